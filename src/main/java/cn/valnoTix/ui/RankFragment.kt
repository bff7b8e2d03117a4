/*
 * Hosts the rank pages in a ViewPager with a linked TabLayout, reusing the book shelf layout.
 * setupViews wires tabs and pager in both directions and adds one custom tab per titles entry. It
 * then hides the tab strip and the top bar, so only the pages from RankPagerAdapter are visible.
 */
package cn.valnoTix.ui

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.valnoTix.adapter.RankPagerAdapter
import cn.magical_pen_manga.R

class RankFragment : BaseFragment() {

    private val titles = intArrayOf(R.string.title_category)
    private lateinit var edit: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_book_shelf, container, false)
        if (root != null) {
            setupViews(root)
        }
        return root
    }

    private fun setupViews(root: View) {
        edit = root.findViewById<TextView>(R.id.edit)
        val tabLayout = root.findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        val viewPager = root.findViewById<ViewPager>(R.id.view_pager)
        // The two listeners keep tab and page in step: swiping selects the tab, and tapping a tab
        // moves the pager.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))

        for (title in titles) {
            val tab = tabLayout.newTab()
            tab.setCustomView(R.layout.tab_top)
            val customView = tab.customView

            if (customView != null) {
                val tabTitle = customView.findViewById<TextView>(R.id.tab_title)
                tabTitle.setText(title)
            }

            // The tag holds the string resource id, the same value shown in the tab title.
            tab.tag = title
            tabLayout.addTab(tab)
        }

        tabLayout.visibility = View.GONE
        root.findViewById<View>(R.id.topLayout).visibility = View.GONE
        // childFragmentManager is used because the pages are fragments nested inside this one.
        val adapter = RankPagerAdapter(childFragmentManager, root.context)
        viewPager.adapter = adapter
    }
}
