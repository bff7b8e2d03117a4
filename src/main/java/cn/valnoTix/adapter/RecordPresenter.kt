/*
 * Binds each Record into an item_record row showing the book's title, cover, chapter label and a
 * time formatted by TimeHelper. Holder looks up the row's views once, and onBindViewHolder fills
 * them from the record's detail and from the shared BookData for its bookId. Tapping the row opens
 * DetailActivity for the book. The read button starts ReadActivity at the record's chapter and
 * index. The delete control is visible only while MainData.isRecordEdit() is true, and it passes
 * the record to MainData.delete.
 */
package cn.valnoTix.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.valnoTix.activity.DetailActivity
import cn.valnoTix.activity.ReadActivity
import cn.valnoTix.base.BookData
import cn.valnoTix.base.GlideApp
import cn.valnoTix.base.MainData
import cn.valnoTix.model.Record
import cn.valnoTix.utils.TimeHelper
import cn.magical_pen_manga.R

class RecordPresenter : Presenter {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val holderView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_record, parent, false)
        return Holder(holderView)
    }

    override fun onBindViewHolder(holderView: RecyclerView.ViewHolder, item: Any) {
        holderView as Holder
        item as Record
        val detail = item.detail
        val bookData = BookData.instance(item.bookId)
        // This only fills a missing detail; when the shared BookData already has one, the record's
        // copy does not replace it.
        if (bookData.detail == null) {
            bookData.detail = detail
        }
        holderView.title.text = detail.title
        GlideApp.with(holderView.cover)
                .load(detail.cover)
                .placeholder(R.drawable.akalin)
                .into(holderView.cover)
        // The chapter title comes from looking up item.chapterId in the book's shared data, not
        // from the record itself.
        holderView.index.text = "看到${bookData.findChapterItem(item.chapterId)?.title}"
        holderView.time.text = TimeHelper.getTime(item.time)

        // Both branches set visibility on every bind, because a recycled row would otherwise keep
        // the previous row's delete state.
        when {
            MainData.isRecordEdit() -> holderView.del.visibility = View.VISIBLE
            else -> holderView.del.visibility = View.GONE
        }
        holderView.itemView.setOnClickListener {
            DetailActivity.start(it.context, item.bookId)
        }
        holderView.readBtn.setOnClickListener {
            ReadActivity.start(it.context, item.bookId, item.chapterId, item.index)
        }
        holderView.del.setOnClickListener {
            MainData.delete(item)
        }
    }

    /**
     * Each lookup ends in !!, so a layout missing any of these ids fails when the row is created
     * rather than later during binding.
     */
    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover = itemView.findViewById<ImageView>(R.id.cover)!!
        val title = itemView.findViewById<TextView>(R.id.title)!!
        val readBtn = itemView.findViewById<TextView>(R.id.readBtn)!!
        var index = itemView.findViewById<TextView>(R.id.index)!!
        var time = itemView.findViewById<TextView>(R.id.time)!!
        var del = itemView.findViewById<View>(R.id.del)!!
    }
}
