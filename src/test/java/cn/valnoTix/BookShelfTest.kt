/*
 * Drives the 书架 page of the home screen through its two tabs, 收藏 and 历史. Records of book b2 are
 * saved straight through MainData, as the detail screen and the reader save them, and each step
 * idles the main looper before reading the tab's on-screen texts with texts(). The shared 编辑
 * button toggles a delete mode on the shown tab. Deleting the last row swaps the list for an
 * empty-state text and hides the button. Tapping a row starts the detail screen or the reader, and
 * the test checks the book, chapter and page in that intent's extras.
 */
package cn.valnoTix

import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cn.magical_pen_manga.R
import cn.valnoTix.activity.DetailActivity
import cn.valnoTix.activity.MainActivity
import cn.valnoTix.activity.ReadActivity
import cn.valnoTix.base.MainData
import cn.valnoTix.model.BookDetail
import cn.valnoTix.model.Record
import cn.valnoTix.ui.BookShelfFragment
import cn.valnoTix.ui.CollectFragment
import cn.valnoTix.ui.RecordFragment

import com.google.gson.Gson

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BookShelfTest : AppTest() {

    /**
     * One string serves both the record's detail JSON and the expected screen texts, so the two
     * cannot drift apart.
     */
    private val desc = "一位退隐剑客在江南小镇开了间茶馆，江湖却找上门来。"

    /** A record of b2 as the detail screen or the reader saves it, with b2's detail from the server. */
    private fun record(chapterId: String, index: Int) = Record().apply {
        bookId = "b2"
        this.chapterId = chapterId
        this.index = index
        time = System.currentTimeMillis()
        // The detail is parsed by Gson, so the JSON keys must match BookDetail's fields. The
        // description goes in through the string template. The chapter list gives each chapter id
        // a title to show, so b2c2 appears as 第2话 一壶龙井.
        detail = Gson().fromJson("""{"title":"剑与茶","desc":"$desc","chapters":[
            {"id":"b2c1","title":"第1话 雨夜来客"},{"id":"b2c2","title":"第2话 一壶龙井"}]}""", BookDetail::class.java)
    }

    /**
     * This runs only main-thread work that is already queued and does not wait for network
     * answers, which is enough here because the records are saved locally.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * first throws NoSuchElementException if the home screen has not added its shelf fragment yet,
     * so the test fails loudly rather than reading the wrong page.
     */
    private fun shelf(activity: MainActivity) =
        activity.supportFragmentManager.fragments.first { it is BookShelfFragment }

    /**
     * Returns the row at adapter position 0. The !! fails the test if that row has not been laid
     * out.
     */
    private fun row(page: View, id: Int) =
        page.findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(0)!!.itemView

    @Test
    fun collectedBookEditDeleteCollectAgainAndOpen() {
        // The record is saved before the home screen opens, so the collect tab starts with one
        // row.
        MainData.saveCollection(record("b2c1", 0))
        val activity = openHomePage(2)
        // The collect page lives in the shelf fragment's child fragment manager, not in the
        // activity's.
        val page = shelf(activity).childFragmentManager.fragments.first { it is CollectFragment }.view!!
        val edit = shelf(activity).view!!.findViewById<TextView>(R.id.edit)
        assertEquals(listOf("剑与茶", desc), texts(page))

        // Turning edit mode on changes the button to 取消 and adds a 删除 view to each row.
        edit.performClick()
        idle()
        assertEquals("取消", edit.text.toString())
        assertEquals(listOf("剑与茶", desc, "删除"), texts(page))

        row(page, R.id.content).findViewById<View>(R.id.del).performClick()
        idle()
        assertEquals(listOf("快去收藏一本填充您的书架吧"), texts(page))
        assertFalse(edit.isShown)

        // Saving while the page is open must bring the row back and reset the button to 编辑, so the
        // tab follows later MainData changes as well as its state at start.
        MainData.saveCollection(record("b2c1", 0))
        idle()
        assertEquals(listOf("剑与茶", desc), texts(page))
        assertEquals("编辑", edit.text.toString())

        // A collected row opens the detail screen, passing the book id in the ID extra.
        row(page, R.id.content).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component!!.className)
        assertEquals("b2", started.getStringExtra("ID"))
    }

    @Test
    fun historyShowsOneRowPerBookResumesReadingAndDeletes() {
        val activity = openHomePage(2)
        // Swipes to the 历史 tab (a tab tap scrolls smoothly, which needs drawing).
        shelf(activity).view!!.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(1, false)
        idle()
        val page = shelf(activity).childFragmentManager.fragments.first { it is RecordFragment }.view!!
        val edit = shelf(activity).view!!.findViewById<TextView>(R.id.edit)
        assertEquals(listOf("忧伤，这位用户老爷一部作品都没看过"), texts(page))
        assertFalse(edit.isShown)

        MainData.saveRecord(record("b2c1", 4))
        // Two records of the same book must still give one row, and that row shows the later
        // chapter b2c2 with its page 2.
        MainData.saveRecord(record("b2c2", 2))
        idle()
        // The time shows as 刚刚 because record() stamps the current time.
        assertEquals(listOf("剑与茶", "看到第2话 一壶龙井", "刚刚", "继续阅读"), texts(page))

        // 继续阅读 starts the reader at the place of the last record saved, not at the first.
        row(page, R.id.recycler).findViewById<View>(R.id.readBtn).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ReadActivity::class.java.name, started.component!!.className)
        assertEquals(listOf("b2", "b2c2", 2), listOf(started.getStringExtra("BOOK_ID"),
            started.getStringExtra("CHAPTER_ID"), started.getIntExtra("INDEX", -1)))

        edit.performClick()
        idle()
        assertEquals("取消", edit.text.toString())
        assertEquals("删除", texts(page).last())
        row(page, R.id.recycler).findViewById<View>(R.id.del).performClick()
        idle()
        // Fails without the fix in RecordFragment: the deleted book's row stayed under the text.
        assertEquals(listOf("忧伤，这位用户老爷一部作品都没看过"), texts(page))
        assertFalse(edit.isShown)
    }
}
