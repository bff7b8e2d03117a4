/*
 * Supplies the detail screen's two pages; getItem builds a new fragment per position from the
 * stored context and id, and the state adapter may call it again after discarding pages.
 */
package cn.valnoTix.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import cn.valnoTix.ui.BaseFragment

class DetailPagerAdapter(fragmentManger: FragmentManager,private val context: Context,private val id: String) : FragmentStatePagerAdapter(fragmentManger) {
    override fun getItem(position: Int): Fragment {
        return BaseFragment.newDetailInstance(context, position, id)
    }

    override fun getCount(): Int {
        return 2
    }
}
