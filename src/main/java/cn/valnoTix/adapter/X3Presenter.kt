/*
 * Shows BookItem entries as cover-and-title cells from item_3x, and tapping a cell opens
 * DetailActivity with the book's id. The class is open and Holder is protected, so a subclass such
 * as X2Presenter can change the layout and padding while reusing this binding. Any such layout
 * must contain the cover and title ids.
 */
package cn.valnoTix.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.valnoTix.activity.DetailActivity
import cn.valnoTix.base.GlideApp
import cn.valnoTix.model.BookItem
import cn.magical_pen_manga.R

open class X3Presenter : Presenter {
    /**
     * The !! makes construction fail when a layout lacks either id.
     */
    protected class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover = itemView.findViewById<ImageView>(R.id.cover)!!
        val title = itemView.findViewById<TextView>(R.id.title)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val holderView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_3x, parent, false)
        return Holder(holderView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, item: Any) {
        val holder = viewHolder as Holder
        val bookItem = item as BookItem
        holder.title.text = bookItem.title
        // The placeholder is shown until the cover image loads.
        GlideApp.with(holder.cover)
                .load(bookItem.cover)
                .placeholder(R.drawable.akalin)
                .into(holder.cover)
        holder.itemView.setOnClickListener { DetailActivity.start(it.context, bookItem.id) }
    }
}
