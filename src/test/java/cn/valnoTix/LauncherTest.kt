/*
 * Starts the home screen and checks that its tab bar lists the four pages in order. It then waits
 * until the recommend list loaded from the server shows a known title and a section heading.
 */
package cn.valnoTix

import android.support.design.widget.TabLayout
import android.view.ViewGroup

import cn.valnoTix.activity.MainActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class LauncherTest : AppTest() {

    @Test
    fun showsFourTabsAndTheRecommendList() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        // The home pages hold tab layouts of their own under the same id.
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // The tab bar is child 1 of the root layout and the pager is child 0, the same layout
        // openHomePage relies on.
        val tabs = root.getChildAt(1) as TabLayout
        assertEquals(listOf("推荐", "排行", "书架", "我的"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        waitUntil { texts(activity.window.decorView).contains("星河旅店") }
        assertTrue(texts(activity.window.decorView).contains("✨畅销精选✨"))
    }
}
