/*
 * Feeds a ViewPager exactly three ranking pages, each built by BaseFragment.newRankInstance with
 * its page index 0, 1 or 2. The state pager base may destroy off-screen pages and call getItem
 * again later.
 */
package cn.valnoTix.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import cn.valnoTix.ui.BaseFragment

class RankPagerAdapter(fragmentManger: FragmentManager, private val context: Context)
    : FragmentStatePagerAdapter(fragmentManger) {

    override fun getItem(position: Int): Fragment {
        return BaseFragment.newRankInstance(context, position)
    }

    override fun getCount(): Int {
       return 3
    }
}
