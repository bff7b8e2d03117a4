/*
 * Checks the nickname screen. It starts from the current user's name. An empty name, or one that
 * breaks the 3–16 character rule, puts an error on the field and keeps the screen open. A valid
 * name shows a success toast and finishes the screen. resetAppState then clears the cached
 * preferences, so the saved name has to come back from storage.
 */
package cn.valnoTix

import android.view.View
import android.widget.EditText

import cn.magical_pen_manga.R
import cn.valnoTix.activity.ChangeNameActivity
import cn.valnoTix.base.MainData

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class ChangeNameTest : AppTest() {

    @Test
    fun nicknameIsCheckedThenSavedAndKeptAcrossRestart() {
        val activity = Robolectric.setupActivity(ChangeNameActivity::class.java)
        val field = activity.findViewById<EditText>(R.id.nickName)
        assertEquals(MainData.getUserInfo().name, field.text.toString())
        // The error is cleared before each click, so the returned error belongs to this save
        // alone; null means the name was accepted.
        fun save(name: String): CharSequence? {
            field.setText(name)
            field.error = null
            activity.findViewById<View>(R.id.save).performClick()
            return field.error
        }
        assertEquals("昵称不能为空", save(""))
        val rule = "昵称由3-16位英文、数字或中文组成"
        // These fail for different reasons: two characters is too short, 17 is too long, and a bar
        // or spaces fall outside the allowed characters. bad is the assertion message, so a
        // failure names the input.
        for (bad in listOf("ab", "a".repeat(17), "ab|c", "a b c")) assertEquals(bad, rule, save(bad))
        assertFalse(activity.isFinishing)

        save("墨客abc")
        assertEquals("昵称更换成功", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        // This drops MainData's fields and the SharedPreferenceUtils instance, so the next read
        // has to reload the name from what was saved.
        resetAppState()
        assertEquals("墨客abc", MainData.getUserInfo().name)
    }
}
