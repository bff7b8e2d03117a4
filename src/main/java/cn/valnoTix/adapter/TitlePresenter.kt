/*
 * Renders each Title as a single TextView whose text is parsed from HTML, so markup in Title.text
 * appears as styled text.
 */
package cn.valnoTix.adapter

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.valnoTix.model.Title
import cn.magical_pen_manga.R

class TitlePresenter : Presenter {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_title, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, item: Any) {
        viewHolder as Holder
        item as Title
        // Tags in item.text are interpreted rather than shown literally, and plain text without
        // tags passes through unchanged.
        viewHolder.title.text = Html.fromHtml(item.text)
    }


    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView>(R.id.title)!!
    }
}
