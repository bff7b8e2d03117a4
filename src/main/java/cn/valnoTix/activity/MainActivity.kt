/*
 * Builds the home screen from a TabLayout with four tabs and a ViewPager whose pages come from
 * MainPagerAdapter, and keeps the two in step with each other.
 */
package cn.valnoTix.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager

import cn.valnoTix.adapter.MainPagerAdapter
import cn.valnoTix.base.BaseActivity
import cn.magical_pen_manga.R

/**
 * The launcher: the four home pages with their tabs.
 */
class MainActivity : BaseActivity() {
    private val titles = intArrayOf(R.string.tab_recommend, R.string.tab_rank, R.string.tab_bookshelf, R.string.tab_mine)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        // The two listeners link the views both ways: swiping to a page selects its tab, and
        // tapping a tab moves the pager. Labels pair with pages by index, so the order of titles
        // has to match the adapter's page order.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
        for (title in titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title))
        }
        viewPager.adapter = MainPagerAdapter(supportFragmentManager)
    }
}
