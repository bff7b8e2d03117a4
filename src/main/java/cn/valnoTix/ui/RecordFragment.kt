/*
 * Shows the user's records from MainData in a RecyclerView, or an empty layout when there are
 * none. onCreateView builds the views and then registers with MainData, so a later UPDATE_RECORD
 * message reaching onCMD rebuilds the same root view.
 */
package cn.valnoTix.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.valnoTix.adapter.RecordAdapter
import cn.valnoTix.base.MSG
import cn.valnoTix.base.MainData
import cn.valnoTix.base.MainListener
import cn.magical_pen_manga.R

class RecordFragment:BaseFragment(),MainListener
{
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // root is kept in a field so onCMD can rebuild this view after creation.
        root=super.onCreateView(inflater, container, savedInstanceState)
        root?.let {setupViews(it)}
        MainData.register(this)
        return root!!
    }
    private fun setupViews(view:View)
    {
        val recyclerView:RecyclerView=view.findViewById(R.id.recycler)
        recyclerView.layoutManager=LinearLayoutManager(view.context)
        val list=MainData.findRecordList()
        val empty:EmptyLayout=view.findViewById(R.id.empty)
        if(list.isEmpty())
        {
            // Clearing the adapter stops rows from an earlier build staying on screen when a
            // rebuild finds the list empty.
            recyclerView.adapter=null
            empty.visibility=View.VISIBLE
            empty.setText("忧伤，这位用户老爷一部作品都没看过")
        }
        else
        {
            // Each rebuild makes a new adapter rather than refreshing the old one.
            val adapter=RecordAdapter()
            recyclerView.adapter=adapter
            adapter.putData(list)
            empty.visibility=View.GONE
        }
    }

    override fun onCMD(type: MSG, obj: Any?)
    {
        when(type)
        {
            MSG.UPDATE_RECORD->root?.let {setupViews(it)}
            else -> {
            }
        }
    }
}
