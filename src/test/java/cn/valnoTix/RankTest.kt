/*
 * Opens the second home page, takes the rank child fragment whose id is "0", and checks each row's
 * rank number, title and shortened click count in descending click order, along with the badge
 * colours of ranks 3 and 4.
 */
package cn.valnoTix

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import cn.magical_pen_manga.R
import cn.valnoTix.ui.RankChildFragment
import cn.valnoTix.ui.RankFragment

import org.junit.Assert.assertEquals
import org.junit.Test

class RankTest : AppTest() {

    @Test
    fun ranksByClicksWithShortenedCounts() {
        val activity = openHomePage(1)
        val rank = activity.supportFragmentManager.fragments.filterIsInstance<RankFragment>().single()
        // Several RankChildFragment instances sit under the rank page; the checks below apply only
        // to the one whose id is "0".
        val child = rank.childFragmentManager.fragments.filterIsInstance<RankChildFragment>().first { it.id == "0" }
        val rv = child.root.findViewById<RecyclerView>(R.id.recyclerView)
        // The list fills asynchronously, and 12 rows is the full ranking the assertions rely on.
        waitUntil { rv.adapter?.itemCount == 12 }

        // row first scrolls row i into view, because a row off screen has no bound view to read;
        // it returns the rank, title and click-count views in that order.
        fun row(i: Int) = scrollToRow(rv, i).let { item -> listOf(R.id.rank, R.id.title, R.id.clickNum).map { item.findViewById<TextView>(it) } }
        fun shown(i: Int) = row(i).map { it.text.toString() }
        assertEquals(listOf("1", "星河旅店", "2.50亿"), shown(0))
        assertEquals(listOf("2", "零点食堂", "330.00万"), shown(1))
        assertEquals(listOf("3", "篮下之王", "150.00万"), shown(2))
        assertEquals(listOf("4", "剑与茶", "12.35万"), shown(3))
        // The 万 rule starts above 10000: b9 has 10001 clicks, b4 exactly 10000.
        assertEquals(listOf("6", "时间修理铺", "1.00万"), shown(5))
        assertEquals(listOf("7", "雾都少年", "10000"), shown(6))
        // Ranks 1 to 3 have their own badge colour, later ranks the common one.
        assertEquals(ContextCompat.getColor(activity, R.color.color_2), row(2)[0].currentTextColor)
        assertEquals(ContextCompat.getColor(activity, R.color.color_4), row(3)[0].currentTextColor)
    }
}
