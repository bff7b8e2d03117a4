/*
 * Renders a collected book record as a list row: it seeds the shared BookData cache with the
 * record's detail, shows title, cover and description, and shows or hides the delete button by
 * MainData's collect-edit flag. Tapping the row opens the detail screen for the record's bookId,
 * and tapping delete hands the record to MainData.deleteCollect.
 */
package cn.valnoTix.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.valnoTix.activity.DetailActivity
import cn.valnoTix.base.BookData
import cn.valnoTix.base.GlideApp
import cn.valnoTix.base.MainData
import cn.valnoTix.model.Record
import cn.magical_pen_manga.R

open class CollectPresenter : Presenter {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_collect, parent, false))
    }

    override fun onBindViewHolder(holderView: RecyclerView.ViewHolder, item: Any) {
        val holderItem = holderView as Holder
        val record = item as Record
        val bookDetail = record.detail
        val bookId = record.bookId
        val bookData = BookData.instance(bookId)
        // Cache the record's detail on the shared book data if it is not loaded yet
        if (bookData.detail == null) {
            bookData.detail = bookDetail
        }
        holderItem.title.text = bookDetail.title
        // GlideApp.with(view) ties the request to the ImageView, so binding a recycled holder
        // replaces its earlier pending load instead of letting an old cover arrive late.
        GlideApp.with(holderItem.cover)
                .load(bookDetail.cover)
                .placeholder(R.drawable.akalin)
                .into(holderItem.cover)
        holderItem.desc.text = bookDetail.desc

        // Both branches set visibility because holders are recycled; a row first bound in edit
        // mode would otherwise keep its delete button after edit mode ends.
        if (MainData.isCollectEdit()) {
            holderItem.del.visibility = View.VISIBLE
        } else {
            holderItem.del.visibility = View.GONE
        }

        // Listeners are reassigned on every bind so a recycled holder acts on the record it
        // currently shows, not the one it was created for.
        holderItem.itemView.setOnClickListener({ DetailActivity.start(it.context, record.bookId) })
        holderItem.del.setOnClickListener { MainData.deleteCollect(record) }
    }

    /**
     * Each lookup uses !!, so inflating a layout that lacks any of these ids throws when the
     * holder is created rather than later during binding.
     */
    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById<ImageView>(R.id.cover)!!
        val title: TextView = itemView.findViewById<TextView>(R.id.title)!!
        var desc: TextView = itemView.findViewById<TextView>(R.id.desc)!!
        var del: View = itemView.findViewById<View>(R.id.del)!!
    }
}
