/*
 * Drives RegisterActivity through its four fields (nickname, user name, password, repeated
 * password) and its submit button. A fresh random number starting with 139 registers, finishes the
 * screen with a toast and signs the user in. The stored record and the request URL for that data
 * must not hold the plain password. The same name a second time shows the server's error and keeps
 * the screen open. Malformed input marks the field at fault and sends nothing.
 */
package cn.valnoTix

import android.view.View
import android.widget.TextView

import cn.magical_pen_manga.R
import cn.valnoTix.activity.RegisterActivity
import cn.valnoTix.base.MainData
import cn.valnoTix.net.RegisterRequest
import cn.valnoTix.utils.SharedPreferenceUtils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class RegisterTest : AppTest() {

    /**
     * submit zips these ids with its texts, so texts must come in this order, and any beyond the
     * fourth are dropped.
     */
    private val fields = listOf(R.id.nickName, R.id.userName, R.id.password, R.id.password2)

    private fun submit(screen: RegisterActivity, vararg texts: String) {
        fillIn(screen, *fields.zip(texts).toTypedArray())
        screen.findViewById<View>(R.id.signInButton).performClick()
    }

    @Test
    fun registersSignsInAndRejectsTakenName() {
        // 139 followed by eight digits from 10000000 to 99999999 gives an 11-digit name; it is
        // random so that the first submit finds it unused.
        val name = "139" + (10000000 + java.util.Random().nextInt(90000000))
        val screen = Robolectric.setupActivity(RegisterActivity::class.java)
        submit(screen, "tester", name, "abc123", "abc123")
        waitUntil { screen.isFinishing }
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast())
        assertFalse(MainData.getUserInfo().isAnonymous)
        assertEquals(name, MainData.getUserInfo().userName)
        val stored = SharedPreferenceUtils.getString("UserRecord", "")
        // The user record must be saved yet not contain abc123 in clear, and a RegisterRequest
        // built from the same data must not put it in its URL either.
        assertTrue(stored.isNotEmpty() && !stored.contains("abc123"))
        assertFalse(RegisterRequest("tester", name, "abc123", null, null).getUrl().contains("abc123"))

        val again = Robolectric.setupActivity(RegisterActivity::class.java)
        submit(again, "other", name, "xyz789", "xyz789")
        val error = again.findViewById<TextView>(R.id.error)
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals("该用户名已被注册", error.text.toString())
        assertFalse(again.isFinishing)
    }

    @Test
    fun badFieldsAreMarkedAndNothingIsSent() {
        val screen = Robolectric.setupActivity(RegisterActivity::class.java)
        val badName = screen.getString(R.string.error_invalid_username)
        val badPassword = screen.getString(R.string.error_invalid_password)
        fun errors(vararg texts: String): List<String?> {
            submit(screen, *texts)
            // Each rejected submit must leave no request pending, so the checks happen before
            // anything is sent.
            assertTrue(pendingRequests().isEmpty())
            return fields.map { screen.findViewById<TextView>(it).error?.toString() }
        }
        // ok is a valid 11-digit name starting with 1, so in each case below only the field under
        // test can fail.
        val ok = "13800000000"
        assertEquals(listOf("昵称不能为空", null, null, null), errors("", ok, "abc123", "abc123"))
        val badNick = listOf("昵称由3-16位英文、数字或中文组成", null, null, null)
        // A 2-letter nickname is too short for the 3-16 rule, and ab|c fails on the | character.
        assertEquals(badNick, errors("ab", ok, "abc123", "abc123"))
        assertEquals(badNick, errors("ab|c", ok, "abc123", "abc123"))
        // 23800000000 (starting with 2) and 1380000000 (10 digits) are both refused as user names.
        assertEquals(listOf(null, badName, null, null), errors("abc", "23800000000", "abc123", "abc123"))
        assertEquals(listOf(null, badName, null, null), errors("abc", "1380000000", "abc123", "abc123"))
        // A 5-character password is too short, and one with a space is refused; a mismatch marks
        // only the repeat field.
        assertEquals(listOf(null, null, badPassword, null), errors("abc", ok, "abc12", "abc12"))
        assertEquals(listOf(null, null, badPassword, null), errors("abc", ok, "abc 123", "abc 123"))
        assertEquals(listOf(null, null, null, "两次输入的密码不一致"), errors("abc", ok, "abc123", "abc124"))
    }
}
