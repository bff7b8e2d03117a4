/*
 * Shows, as a vertical list, the detail that BookData holds for the id given in the fragment's
 * arguments. It rebuilds the list whenever MainData reports UPDATE_RECORD, and the base layout's
 * content view serves as the RecyclerView.
 */
package cn.valnoTix.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.valnoTix.adapter.CategoryAdapter
import cn.valnoTix.base.BookData
import cn.valnoTix.base.MSG
import cn.valnoTix.base.MainData
import cn.valnoTix.base.MainListener
import cn.magical_pen_manga.R

class CategoryFragment : BaseFragment(), MainListener {
    override fun onCMD(type: MSG, obj: Any?) {
        when (type) {
            MSG.UPDATE_RECORD -> {
                root?.apply { setupViews(root) }
            }
            else -> {
            }
        }
    }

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
        // Unwrapping relies on BaseFragment.onCreate having replaced a missing id with an empty
        // string.
        val id = id!!
        val data = BookData.instance(id)
        val ll = LinearLayoutManager(root.context, RecyclerView.VERTICAL, false)
        rv.layoutManager = ll
        val detail = data.detail
        // With no detail loaded, no adapter is set and the list stays blank. Each rebuild installs
        // a new adapter and a new layout manager.
        detail?.apply {
            val adapter = CategoryAdapter(id)
            rv.adapter = adapter
            adapter.putItems(detail)
        }

    }

}
