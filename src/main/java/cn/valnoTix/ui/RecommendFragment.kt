/*
 * Shows the recommendation grid, loading it through MainData when none is cached. setupViews runs
 * both at creation and on LOADED_RECOMMEND. It shows an error view that retries on tap while the
 * list is null or empty, and otherwise builds the grid. A SETTING message redraws the current
 * items without reloading them.
 */
package cn.valnoTix.ui

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.valnoTix.adapter.RecommendAdapter
import cn.valnoTix.base.MSG
import cn.valnoTix.base.MainData
import cn.valnoTix.base.MainListener
import cn.valnoTix.base.UIEnum
import cn.magical_pen_manga.R

class RecommendFragment : BaseFragment(), MainListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = super.onCreateView(inflater, container, savedInstanceState)
        MainData.register(this)
        if (MainData.getRecommendList() == null || MainData.getRecommendList().isEmpty()) {
            loadData()
        } else {
            setupViews(root)
        }
        return root
    }

    private fun loadData() {
        showProcess(UIEnum.LOADING)
        MainData.loadRecommendList()
    }

    private fun setupViews(root: View) {
        val empty = root.findViewById<EmptyLayout>(R.id.empty)

        // This repeats the check from onCreateView, so a load that returns nothing lands on the
        // error view rather than on an empty grid.
        if (MainData.getRecommendList() == null || MainData.getRecommendList().isEmpty()) {
            showProcess(UIEnum.ERROR)
            empty.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loadData()
                }
            })
        } else {
            setupRecyclerView(root)
            showProcess(UIEnum.SHOW)
        }
    }

    private fun setupRecyclerView(root: View) {
        val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = RecommendAdapter()
        // The grid has adapter.maxSpanSize columns, and each position takes adapter.getSpanSize
        // columns. For example, a span equal to maxSpanSize fills a whole row, while smaller spans
        // share one.
        val layoutManager = GridLayoutManager(root.context, adapter.maxSpanSize, GridLayoutManager.VERTICAL, false)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return adapter.getSpanSize(position)
            }
        })
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.putData(MainData.getRecommendList())
    }

    override fun onCMD(type: MSG, obj: Any?) {
        when (type) {
            MSG.LOADED_RECOMMEND -> setupViews(root)
            MSG.SETTING -> {
                val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)
                // This only rebinds the existing items. The ?. call skips the refresh when no
                // adapter has been set yet, as on the error view.
                recyclerView.adapter?.notifyDataSetChanged()
            }
            else -> {
            }
        }
    }
}
