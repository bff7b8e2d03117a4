/*
 * Opens book b2's detail screen, switches its pager to the 目录 page and checks the chapter list
 * that CategoryFragment shows. Titles are numbered from 1, and only the paid third chapter shows a
 * price. Once records are saved through MainData, the title colours change to mark chapters that
 * have been read and the one read last. The test then taps each row and reads the chapter and page
 * from the reader intent it starts.
 */
package cn.valnoTix

import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cn.magical_pen_manga.R
import cn.valnoTix.base.MainData
import cn.valnoTix.model.Record
import cn.valnoTix.ui.CategoryFragment

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class CategoryTest : AppTest() {

    @Test
    fun listsChaptersMarksReadingAndOpensReader() {
        val book = openBook("b2")
        // Page 1 of the detail pager holds the chapter list.
        book.findViewById<ViewPager>(R.id.detail_viewpager).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment and list are looked up again on every call, and scrollToRow brings the row
        // on screen and keeps scrolling, because rows can be off screen or move while images
        // arrive.
        fun row(i: Int): View {
            val list = book.supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().single()
                .root.findViewById<RecyclerView>(R.id.content)
            return scrollToRow(list, i)
        }
        fun title(i: Int) = row(i).findViewById<TextView>(R.id.title)
        fun price(i: Int) = row(i).findViewById<TextView>(R.id.price)
        fun colours() = (0..2).map { title(it).currentTextColor }
        fun colour(id: Int) = ContextCompat.getColor(book, id)

        assertEquals(listOf("1 - 第1话 雨夜来客", "2 - 第2话 一壶龙井", "3 - 第3话 旧友"), (0..2).map { title(it).text.toString() })
        assertEquals(View.GONE, price(0).visibility)
        assertEquals(View.VISIBLE, price(2).visibility)
        // Only the third chapter carries a price; the first shows no price view at all.
        assertEquals("12阅币", price(2).text.toString())
        assertEquals(List(3) { colour(R.color.color_5) }, colours())

        // Reading chapter 1, then chapter 2 up to page 2 (records as the reader saves them).
        MainData.saveRecord(Record().apply { bookId = "b2"; chapterId = "b2c1"; index = 3 })
        MainData.saveRecord(Record().apply { bookId = "b2"; chapterId = "b2c2"; index = 2 })
        shadowOf(Looper.getMainLooper()).idle()
        // After the two records, chapter 1 takes color_4, chapter 2 (the last read) takes color_1,
        // and the unread chapter 3 keeps color_5.
        assertEquals(listOf(colour(R.color.color_4), colour(R.color.color_1), colour(R.color.color_5)), colours())

        // The last-read chapter resumes at its page; a read or an unread one starts at 0.
        val opened = (0..2).map {
            row(it).performClick()
            val intent = shadowOf(book).nextStartedActivity
            intent.getStringExtra("CHAPTER_ID") to intent.getIntExtra("INDEX", -1)
        }
        // b2c1 was saved at page 3 but opens at 0, because only the last-read chapter b2c2 resumes
        // at its saved page.
        assertEquals(listOf("b2c1" to 0, "b2c2" to 2, "b2c3" to 0), opened)
    }
}
