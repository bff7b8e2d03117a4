/*
 * Supplies the home screen's four pages; each position becomes a fresh fragment from
 * BaseFragment.newHomePageInstance, so getCount must match the positions it handles.
 */
package cn.valnoTix.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import cn.valnoTix.ui.BaseFragment

class MainPagerAdapter(fragmentManger: FragmentManager) : FragmentStatePagerAdapter(fragmentManger) {
    override fun getItem(position: Int): Fragment {
        return BaseFragment.newHomePageInstance(position)
    }

    override fun getCount(): Int {
        return 4
    }
}
