/*
 * Covers the reader screen on book b2: page rows and the saved reading record, toolbar toggling by
 * taps, the 目录 panel and the back key, a reader built before its book is loaded, the next-chapter
 * button, experience on resume, and reopening at a saved page. openReader goes through the detail
 * screen's read button and waits for six rows. Later tests take those as b2c1's pages plus a
 * footer row.
 */
package cn.valnoTix

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import cn.magical_pen_manga.R
import cn.valnoTix.activity.ReadActivity
import cn.valnoTix.base.MainData
import cn.valnoTix.model.Record

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class ReadTest : AppTest() {

    /** Opens b2 and taps its read button (开始阅读 / 继续阅读), then waits for the chapter's pages. */
    private fun openReader(): ActivityController<ReadActivity> {
        val book = openBook("b2")
        book.findViewById<View>(R.id.readBtn).performClick()
        val reader = Robolectric.buildActivity(ReadActivity::class.java, shadowOf(book).nextStartedActivity).setup()
        // Six rows are b2c1's five pages and, at position 5, the footer with the previous and next
        // chapter buttons.
        waitUntil { pages(reader.get()).adapter?.itemCount == 6 }
        return reader
    }

    private fun pages(reader: ReadActivity) = reader.findViewById<RecyclerView>(R.id.recyclerView)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(view: View) {
        // A down and an up at one point, 50 ms apart, make a tap; idling 500 ms of looper time
        // lets handling that was posted with a delay run before the caller checks visibility.
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50f, 50f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun showsPagesSavesRecordAndTogglesPanels() {
        val reader = openReader().get()
        val rv = pages(reader)
        // Rows 0, 1 and 4 show page numbers 1, 2 and 5, so each shown number is the position plus
        // one.
        assertEquals(listOf("1", "2", "5"), listOf(0, 1, 4).map { scrollToRow(rv, it).findViewById<TextView>(R.id.num).text.toString() })
        // Opening the chapter has already saved b2c1 as the book's last record.
        assertEquals("b2c1", MainData.findLastRecord("b2")!!.chapterId)

        val toolBar = reader.findViewById<View>(R.id.read_toolBar)
        tap(rv)
        assertEquals(View.GONE, toolBar.visibility)
        tap(rv)
        assertEquals(View.VISIBLE, toolBar.visibility)

        reader.findViewById<View>(R.id.read_category).performClick()
        idle()
        val panel = reader.supportFragmentManager.findFragmentByTag("Category")!!
        assertTrue(panel.isVisible)
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // With the panel open, back is consumed and only hides the panel; the second back reaches
        // the activity and finishes it.
        assertTrue(reader.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        idle()
        assertTrue(panel.isHidden)
        assertFalse(reader.isFinishing)
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(reader.isFinishing)
    }

    @Test
    fun readerRestoredBeforeItsBookIsLoadedShowsThePages() {
        // The reader is built straight from an intent, without INDEX and without opening b3's
        // detail screen first, so it must get the book itself; b3c1 ends with 4 rows.
        val intent = Intent().putExtra("BOOK_ID", "b3").putExtra("CHAPTER_ID", "b3c1")
        val reader = Robolectric.buildActivity(ReadActivity::class.java, intent).setup().get()
        waitUntil { pages(reader).adapter?.itemCount == 4 }
    }

    @Test
    fun nextButtonOpensNextChapterInPlaceOfReader() {
        val reader = openReader().get()
        val footer = scrollToRow(pages(reader), 5)
        // On the first chapter the previous-chapter button is disabled.
        assertFalse(footer.findViewById<View>(R.id.last).isEnabled)
        footer.findViewById<View>(R.id.next).performClick()
        val next = shadowOf(reader).nextStartedActivity
        // The next chapter opens at page index 0, and the current reader finishes, so the new one
        // replaces it rather than stacking on it.
        assertEquals(listOf("b2", "b2c2", 0), listOf(next.getStringExtra("BOOK_ID"), next.getStringExtra("CHAPTER_ID"), next.getIntExtra("INDEX", -1)))
        assertTrue(reader.isFinishing)
    }

    @Test
    fun resumingGivesExpToSignedInUserOnly() {
        val reader = openReader()
        // The reader was opened while anonymous, so no exp yet; after signIn, one pause and resume
        // grants 5.
        assertEquals(0, MainData.getUserInfo().exp)
        signIn()
        reader.pause().resume()
        assertEquals(5, MainData.getUserInfo().exp)
    }

    @Test
    fun continueReadingOpensSavedPage() {
        // A saved record at page index 1 makes the read button open b2c1 at its second page, and
        // pausing writes that same index back.
        MainData.saveRecord(Record().apply { bookId = "b2"; chapterId = "b2c1"; index = 1 })
        val reader = openReader()
        val pages = pages(reader.get()).layoutManager as LinearLayoutManager
        assertEquals(1, pages.findFirstVisibleItemPosition())
        reader.pause()
        assertEquals(1, MainData.findLastRecord("b2")!!.index)
    }
}
