/*
 * Binds the row that ends a chapter's page list. The item is a ChapterItem, and each of the last
 * and next buttons is enabled only when its matching id is non-null. A click on an enabled button
 * opens ReadActivity on that chapter of the same bookId, with 0 as the last argument.
 */
package cn.valnoTix.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.valnoTix.activity.ReadActivity
import cn.valnoTix.model.ChapterItem
import cn.magical_pen_manga.R

class PlayerEndPresenter(private val bookId: String) : Presenter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_player_end, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as Holder
        item as ChapterItem

        // Disabling the button, instead of clearing its listener, is enough here: a disabled view
        // delivers no clicks, so a listener left by an earlier bind of this recycled holder cannot
        // fire.
        if (item.lastId == null) {
            holder.last.isEnabled = false
        } else {
            holder.last.isEnabled = true
            holder.last.setOnClickListener {
                ReadActivity.start(it.context, bookId, item.lastId, 0)
            }
        }

        if (item.nextId == null) {
            holder.next.isEnabled = false
        } else {
            holder.next.isEnabled = true
            holder.next.setOnClickListener {
                ReadActivity.start(it.context, bookId, item.nextId, 0)
            }
        }
    }

    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val last = itemView.findViewById<TextView>(R.id.last)!!
        val next = itemView.findViewById<TextView>(R.id.next)
    }
}
