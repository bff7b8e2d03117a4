/*
 * Presenter for divider rows: it inflates the item_line layout and binds no data, since the Line
 * item carries none.
 */
package cn.valnoTix.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.magical_pen_manga.R

class LinePresenter : Presenter {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_line, parent, false)
        return Holder(itemView)
    }

    /**
     * Nothing is bound, so every Line item renders identically and recycled holders need no reset.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
    }

    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
