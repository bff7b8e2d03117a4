/*
 * Covers the detail screen for book b2. It checks the 详情 texts and the 加入书架/已在书架 toggle, which
 * adds and removes the collect record in MainData. It also checks the read button, which starts
 * the reader at the first chapter or, once a reading record exists, at the saved chapter and page.
 * Two tests run with the server unreachable through offline(). One checks that a destroyed screen
 * is left alone when the same book loads later; the other checks that tapping the retry view loads
 * the detail once the server is back.
 */
package cn.valnoTix

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView

import cn.magical_pen_manga.R
import cn.valnoTix.activity.DetailActivity
import cn.valnoTix.activity.ReadActivity
import cn.valnoTix.base.MainData
import cn.valnoTix.model.Record
import cn.valnoTix.ui.DetailFragment

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class DetailTest : AppTest() {

    /** A text of the 详情 page (the chapter rows of 目录 hold a title view too). */
    private fun DetailActivity.text(id: Int) = supportFragmentManager.fragments.filterIsInstance<DetailFragment>()
        .single().root.findViewById<TextView>(id).text.toString()

    @Test
    fun showsBookTogglesShelfAndStartsReading() {
        val book = openBook("b2")
        assertEquals(listOf("剑与茶", "一位退隐剑客在江南小镇开了间茶馆，江湖却找上门来。", "陈青禾"),
            listOf(R.id.title, R.id.desc, R.id.author).map { book.text(it) })

        val collect = book.findViewById<View>(R.id.collect)
        // The toggle is checked without waiting: the label and the collect record both change
        // within the click.
        collect.performClick()
        assertEquals("已在书架", book.text(R.id.collectText))
        assertNotNull(MainData.findCollect("b2"))
        collect.performClick()
        assertEquals("加入书架", book.text(R.id.collectText))
        assertNull(MainData.findCollect("b2"))

        assertEquals("开始阅读", book.text(R.id.readBtn))
        book.findViewById<View>(R.id.readBtn).performClick()
        val read = shadowOf(book).nextStartedActivity
        assertEquals(ReadActivity::class.java.name, read.component!!.className)
        // With no record, the reader starts at the first chapter, b2c1, on page 0.
        assertEquals(listOf("b2", "b2c1", 0), listOf(read.getStringExtra("BOOK_ID"), read.getStringExtra("CHAPTER_ID"), read.getIntExtra("INDEX", -1)))

        // A reading record (as the reader saves it) turns the button into 继续阅读 at that place.
        MainData.saveRecord(Record().apply { bookId = "b2"; chapterId = "b2c2"; index = 2 })
        // The label is polled because the screen may update after the save returns, not within it.
        waitUntil { book.text(R.id.readBtn) == "继续阅读" }
        book.findViewById<View>(R.id.readBtn).performClick()
        val resume = shadowOf(book).nextStartedActivity
        assertEquals(listOf("b2c2", 2), listOf(resume.getStringExtra("CHAPTER_ID"), resume.getIntExtra("INDEX", -1)))
    }

    @Test
    fun aClosedDetailScreenNoLongerHearsItsBook() {
        // lateinit lets the controller be assigned inside the offline block and used after the
        // server is reachable again.
        lateinit var closed: ActivityController<DetailActivity>
        offline {
            closed = Robolectric.buildActivity(DetailActivity::class.java, Intent().putExtra("ID", "b2")).setup()
            // Waiting until no request is pending means the failed load has been answered, so the
            // screen reaches its empty state before it is closed.
            waitUntil { pendingRequests().isEmpty() }
        }
        // After pause, stop and destroy, the book loads again in a new screen. The closed screen's
        // empty view must stay visible, which would not hold if it still received the book's
        // detail.
        closed.pause().stop().destroy()
        openBook("b2")
        assertEquals(View.VISIBLE, closed.get().findViewById<View>(R.id.empty).visibility)
    }

    @Test
    fun retryViewReloadsAfterFailedLoad() = offline {
        val book = startBook("b2")
        waitUntil { pendingRequests().isEmpty() }
        val empty = book.findViewById<TextView>(R.id.empty)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(book.getString(R.string.retry), empty.text.toString())
        online()
        empty.performClick()
        // Lets main-thread tasks delayed up to 500 ms after the retry tap run before polling for
        // the loaded detail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        waitUntil { book.findViewById<View>(R.id.readBtn) != null }
        assertEquals(View.GONE, empty.visibility)
        assertEquals("剑与茶", book.text(R.id.title))
    }
}
