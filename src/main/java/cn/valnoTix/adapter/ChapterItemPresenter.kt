/*
 * Binds one chapter row in the chapter list and opens the reader when the row is tapped. The
 * book's reading records and its last record are read from MainData once, when the presenter is
 * constructed. Each bind then looks the chapter up in that list by chapter id. The row color and
 * the reader's start position both depend on whether the chapter has no record, holds the last
 * record or holds some other record.
 */
package cn.valnoTix.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.valnoTix.activity.ReadActivity
import cn.valnoTix.base.MainData
import cn.valnoTix.model.ChapterItem
import cn.valnoTix.model.Record
import cn.magical_pen_manga.R

class ChapterItemPresenter(private val bookId:String): Presenter {
    private var recordList: ArrayList<Record> = MainData.findRecordByBookId(bookId)
    private var lastRecord = MainData.findLastRecord(bookId)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as Holder
        item as ChapterItem
        // index is zero-based, so index 0 is shown as "1 - title".
        holder.title.text = "${item.index+1} - ${item.title}"
        val id = item.getId()
        val record = findRecord(id)
        if (record == null) {
            holder.title.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.color_5))
        }else if (record == lastRecord) {
            holder.title.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.color_1))
        }else {
            holder.title.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.color_4))
        }
        val free = item.isFree()
        if ( free ) {
            holder.icon.setImageResource(R.drawable.unlock)
            holder.price.visibility = View.GONE
        }else {
            holder.icon.setImageResource(R.drawable.locked)
            holder.price.visibility = View.VISIBLE
            holder.price.text = "${item.getPrice()}阅币"
        }
        holder.itemView.setOnClickListener {
            val targetRecord = findRecord(item.getId())
            if ( targetRecord == null ) {
                ReadActivity.start(it.context,bookId,item.getId(),0)
            }else if ( targetRecord == lastRecord ) {
                // Only the last-read chapter resumes at its saved index. A chapter with any other
                // record, or with none, opens at 0.
                ReadActivity.start(it.context,bookId,item.getId(),lastRecord!!.index)
            }else {
                ReadActivity.start(it.context,bookId,item.getId(),0)
            }
        }
    }

    /**
     * Linear scan that returns the first record whose chapter id matches, or null if none does.
     */
    private fun findRecord(chapterId: String): Record? {
        for (record in recordList) {
            if(chapterId == record .getChapterId()){
                return record
            }
        }
        return null
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_chapter,parent,false))
    }

    private class Holder(itemView: View):RecyclerView.ViewHolder(itemView){
        val title = itemView.findViewById<TextView>(android.support.v4.R.id.title)!!
        val icon = itemView.findViewById<ImageView>(android.support.v4.R.id.icon)!!
        val price = itemView.findViewById<TextView>(R.id.price)!!
    }

}
