/*
 * Shows the rank list, loading it through MainData when none is cached. onCreateView registers as
 * a listener, then either starts loadRankList in the loading state or builds the list at once. The
 * LOADED_RANK message in onCMD then shows either the list or an error view whose tap retries the
 * load.
 */
package cn.valnoTix.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.valnoTix.adapter.RankAdapter
import cn.valnoTix.base.MSG
import cn.valnoTix.base.MainData
import cn.valnoTix.base.MainListener
import cn.valnoTix.base.UIEnum
import cn.magical_pen_manga.R

class RankChildFragment : BaseFragment(), MainListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = super.onCreateView(inflater, container, savedInstanceState)
        // Registered before any load starts, so the LOADED_RANK message sent when loading ends
        // reaches onCMD.
        MainData.register(this)

        if (MainData.getRankList() == null || MainData.getRankList().isEmpty()) {
            loadData()
        } else {
            setupViews(root)
        }

        return root
    }

    private fun loadData() {
        showProcess(UIEnum.LOADING)
        MainData.loadRankList()
    }

    private fun setupViews(root: View) {
        showProcess(UIEnum.SHOW)
        val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = RankAdapter()
        val layoutManager = LinearLayoutManager(root.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Each call builds a new RankAdapter, so a reload replaces the list rather than appending
        // to it.
        adapter.putData(MainData.getRankList())
    }

    override fun onCMD(type: MSG, obj: Any?) {
        when (type) {
            MSG.LOADED_RANK -> {
                if (MainData.getRankList().isEmpty()) {
                    showProcess(UIEnum.ERROR)
                    // The empty layout acts as a retry button: a tap calls loadData, which shows
                    // the loading state again and waits for another LOADED_RANK.
                    val empty = root.findViewById<EmptyLayout>(R.id.empty)

                    empty.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            loadData()
                        }
                    })
                } else {
                    setupViews(root)
                }
            }
            else -> {
            }
        }
    }


}
