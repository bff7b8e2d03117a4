/*
 * Opens the about screen under Robolectric and checks that its version view reads exactly 当前版本
 * v1.0.0, with two spaces before the v.
 */
package cn.valnoTix

import android.widget.TextView

import cn.magical_pen_manga.R
import cn.valnoTix.activity.AboutActivity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class AboutTest : AppTest() {

    @Test
    fun showsTheManifestVersion() {
        val activity = Robolectric.setupActivity(AboutActivity::class.java)
        assertEquals("当前版本  v1.0.0", activity.findViewById<TextView>(R.id.version).text.toString())
    }
}
