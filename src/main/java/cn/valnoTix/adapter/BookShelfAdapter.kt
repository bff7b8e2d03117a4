/*
 * Supplies a pager with exactly two pages. Each page is a fragment from
 * BaseFragment.newBookShelfInstance, given the context and its position, 0 or 1.
 */
package cn.valnoTix.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import cn.valnoTix.ui.BaseFragment

class BookShelfAdapter(fragmentManger: FragmentManager,private val context: Context) : FragmentStatePagerAdapter(fragmentManger) {

    override fun getItem(position: Int): Fragment = BaseFragment.newBookShelfInstance(context, position)

    override fun getCount(): Int = 2
}
