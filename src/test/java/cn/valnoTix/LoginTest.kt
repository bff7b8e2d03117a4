/*
 * Registers and signs in a fresh account, logs out, then uses the login screen. A wrong password
 * shows the server's message in the error view and keeps the screen open. The right password
 * finishes the screen with RESULT_OK and makes that account the current user.
 */
package cn.valnoTix

import android.app.Activity
import android.view.View
import android.widget.TextView

import cn.magical_pen_manga.R
import cn.valnoTix.activity.LoginActivity
import cn.valnoTix.base.MainData
import cn.valnoTix.net.LoginRequest

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTest() {

    @Test
    fun wrongPasswordShowsServerMessageRightOneSignsIn() {
        val name = signIn()
        MainData.logout()
        val screen = Robolectric.setupActivity(LoginActivity::class.java)
        val error = screen.findViewById<TextView>(R.id.error)

        fillIn(screen, R.id.userName to name, R.id.password to "wrong99")
        screen.findViewById<View>(R.id.signInButton).performClick()
        // The answer comes over the network, so the test polls until the error view is visible.
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals("用户名或密码错误", error.text.toString())
        assertFalse(screen.isFinishing)

        // Only the password changes; the user name stays as filled in before.
        fillIn(screen, R.id.password to "pass1234")
        screen.findViewById<View>(R.id.signInButton).performClick()
        waitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(name, MainData.getUserInfo().userName)
        // The password goes in the request body, not in the address.
        assertFalse(LoginRequest(name, "pass1234", null, null).getUrl().contains("pass1234"))
    }
}
