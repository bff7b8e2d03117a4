/*
 * Lets an adapter hand row creation and binding to one presenter for each item class.
 */
package cn.valnoTix.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

interface Presenter {

    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any)
}
