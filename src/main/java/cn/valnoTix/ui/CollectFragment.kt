/*
 * Lists MainData's collection in the base layout's content RecyclerView, or shows the empty view
 * with a prompt when nothing is collected. Registering with MainData lets an UPDATE_COLLECT
 * message rebuild the list.
 */
package cn.valnoTix.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.valnoTix.adapter.CollectAdapter
import cn.valnoTix.base.MSG
import cn.valnoTix.base.MainData
import cn.valnoTix.base.MainListener
import cn.magical_pen_manga.R

class CollectFragment : BaseFragment(), MainListener {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        root = super.onCreateView(inflater, container, savedInstanceState)
        root?.apply { setupViews(root) }
        MainData.register(this)
        return root
    }

    private fun setupViews(root: View) {
        val rv = root.findViewById<RecyclerView>(R.id.content)

        // A new adapter is attached on every call, before the empty check. So when the collection
        // becomes empty, the list gets an adapter holding no items rather than keeping stale rows.
        val adapter = CollectAdapter()
        rv.layoutManager = LinearLayoutManager(root.context)

        rv.adapter = adapter
        val empty = root.findViewById<EmptyLayout>(R.id.empty)
        if (MainData.isCollectionListEmpty()) {
            empty.visibility = View.VISIBLE
            empty.text = "快去收藏一本填充您的书架吧"
            // Returning here skips putData, so the fresh adapter stays empty while the prompt is
            // shown.
            return
        }
        empty.visibility = View.GONE
        val list = MainData.getCollectionList()
        adapter.putData(list)
    }

    override fun onCMD(type: MSG, obj: Any?) {
        when (type) {
            MSG.UPDATE_COLLECT -> {
                setupViews(root)
            }
            else -> {
            }
        }
    }


}
