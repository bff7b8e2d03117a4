/*
 * Checks the recommend list on the first home page. It covers section titles and book names in
 * order, and a tapped book opening DetailActivity with its id. It also covers later sections after
 * scrolling and recovery from a failed load through the retry view.
 */
package cn.valnoTix

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cn.magical_pen_manga.R
import cn.valnoTix.activity.DetailActivity
import cn.valnoTix.activity.MainActivity
import cn.valnoTix.ui.RecommendFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class RecommendTest : AppTest() {

    private fun page(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<RecommendFragment>().single().root

    private fun list(activity: MainActivity) = page(activity).findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun showsSectionsAndOpensTappedBook() {
        val activity = openHomePage(0)
        val rv = list(activity)
        // More than three texts means the first title and at least three books are bound.
        waitUntil { texts(rv).size > 3 }
        val screen = texts(rv)
        // The adapter's title text carries <b> tags, which are rendered, so the shown text holds
        // only the sparkles and the words.
        assertEquals("✨畅销精选✨", screen[0])
        assertEquals(listOf("星河旅店", "剑与茶", "猫咪侦探社"), screen.subList(1, 4))
        // Position 0 is the title, so position 2 is the second book, 剑与茶, whose id is b2.
        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component!!.className)
        assertEquals("b2", started.getStringExtra("ID"))

        // Row 14 lies past the title, nine books, the divider and the 主编力荐 title, in the second
        // section.
        scrollToRow(rv, 14)
        assertTrue(texts(rv).containsAll(listOf("✨主编力荐✨", "小镇天文台")))
    }

    @Test
    fun retryViewReloadsAfterFailedLoad() = offline {
        val activity = openHomePage(0)
        waitUntil { pendingRequests().isEmpty() }
        val empty = page(activity).findViewById<TextView>(R.id.empty)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(activity.getString(R.string.retry), empty.text.toString())
        online()
        empty.performClick()
        // 15 rows are the first title, nine books, the divider, the 主编力荐 title and three more
        // books; the retry view must then be hidden.
        waitUntil { list(activity).adapter?.itemCount == 15 }
        assertEquals(View.GONE, empty.visibility)
    }
}
