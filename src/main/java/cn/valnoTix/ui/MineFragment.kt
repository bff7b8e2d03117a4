/*
 * Shows the user's page as a vertical list, where setupViews attaches a MineAdapter with a
 * LinearLayoutManager to the base view's RecyclerView.
 */
package cn.valnoTix.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.valnoTix.adapter.MineAdapter
import cn.magical_pen_manga.R

class MineFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            setupViews(view)
        }

        return view
    }

    private fun setupViews(root: View) {
        val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = MineAdapter()
        val layoutManager = LinearLayoutManager(root.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Data is pushed once, after the adapter is attached, and nothing here refreshes it later.
        adapter.putData()
    }
}
