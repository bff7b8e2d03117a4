package cn.valnoTix.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.valnoTix.base.BookData
import cn.valnoTix.base.GlideApp
import cn.valnoTix.model.Image
import cn.valnoTix.utils.ApiCompat
import cn.magical_pen_manga.R

class ImagePresenter(private val bookId: String,private val chapterId: String) : Presenter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false)
        return Holder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, item: Any) {
        val holder = viewHolder as Holder

        val image = item as Image
        GlideApp.with(holder.image)
                .load(image.url)
                .into(holder.image)

        // Pages are numbered from 1; an image not found in the chapter shows 0.
        val i = findIndex(image)
        holder.num.text = ApiCompat.fromHtml("<b>$i</b>")
    }

    // Position of the image within its chapter, or 0 when it is not found
    private fun findIndex(image: Image): Int {
        val bookData = BookData.instance(bookId)
        // The !! throws if this chapter has not been stored in BookData yet.
        val list = bookData.chapters[chapterId]
        list!!.withIndex().forEach {
            // Compares with equals and returns the first match. Each bind scans the chapter, so
            // the cost grows with chapter length.
            if (image == it.value) {
                return it.index + 1
            }
        }
        return 0
    }

    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById<ImageView>(R.id.image)!!
        val num: TextView = itemView.findViewById<TextView>(R.id.num)!!
    }
}
