/*
 * Checks the settings list of six switches and how two of them steer the reader. Every call to
 * switches opens a new SettingActivity and asserts the six titles in order, so indexes 0 to 5
 * below follow the titles list. Toggling 观看时屏幕常亮 adds the keep-screen-on window flag to a reader
 * opened afterwards. Toggling 使用音量键翻页 makes the reader handle volume down.
 */
package cn.valnoTix

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.Switch
import android.widget.TextView

import cn.magical_pen_manga.R
import cn.valnoTix.activity.ReadActivity
import cn.valnoTix.activity.SettingActivity
import cn.valnoTix.base.MainData

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class SettingTest : AppTest() {

    private val titles = listOf("接收推送通知", "使用手机系统字体", "WIFI自动缓存", "使用音量键翻页", "观看时屏幕常亮", "自动购买")

    private fun switches(): List<Switch> {
        val list = Robolectric.setupActivity(SettingActivity::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(titles, (0 until 6).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title).text.toString() })
        // All six positions must be laid out for their view holders to be non-null.
        return (0 until 6).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<Switch>(R.id.switchButton) }
    }

    /** Opens b2 on its detail screen, waits for it, then reads its first chapter. */
    private fun openReader(): ReadActivity {
        openBook("b2")
        // The reader is built straight from an intent for b2c1 at page 0, after openBook has shown
        // b2.
        val intent = Intent().putExtra("BOOK_ID", "b2").putExtra("CHAPTER_ID", "b2c1").putExtra("INDEX", 0)
        return Robolectric.buildActivity(ReadActivity::class.java, intent).setup().get()
    }

    private fun keepsScreenOn(reader: ReadActivity) =
        reader.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    private fun volumeDown(reader: ReadActivity) =
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))

    @Test
    fun switchesShowTheirStateAndAToggleIsKeptAcrossRestart() {
        // Defaults: push notifications, system font and 自动购买 on; the other three off.
        assertEquals(listOf(true, true, false, false, false, true), switches().map { it.isChecked })
        switches()[2].performClick()
        assertTrue(MainData.getSetting("WIFI自动缓存"))
        // After resetAppState the toggle still shows as on, so it was saved and not only held in
        // memory.
        resetAppState()
        assertEquals(listOf(true, true, true, false, false, true), switches().map { it.isChecked })

        // The row of 接收推送通知 (on) recycled for 使用音量键翻页 (off) leaves 接收推送通知 on.
        val list = Robolectric.setupActivity(SettingActivity::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        // Binding position 3 into the holder of position 0 must not write the reused switch's
        // state into 接收推送通知.
        list.adapter!!.bindViewHolder(list.findViewHolderForAdapterPosition(0)!!, 3)
        assertTrue(MainData.getSetting("接收推送通知"))
    }

    @Test
    fun readerFollowsVolumeKeyAndScreenOnSettings() {
        switches()[4].performClick()
        val screenOn = openReader()
        assertTrue(keepsScreenOn(screenOn))
        // Volume keys are not handled while 使用音量键翻页 is off, so onKeyDown returns false.
        assertFalse(volumeDown(screenOn))

        // Read from a new screen, flipping index 3 turns volume keys on and flipping index 4 again
        // turns screen-on off.
        switches().let { it[3].performClick(); it[4].performClick() }
        val volumeKeys = openReader()
        assertFalse(keepsScreenOn(volumeKeys))
        assertTrue(volumeDown(volumeKeys))
    }
}
