/*
 * Draws one ranked book row. The holder caches the cover, title, rank, click count and description
 * views. Binding loads the cover through Glide, opens DetailActivity for the book's id on tap,
 * styles the rank badge and formats the click count in Chinese units.
 */
package cn.valnoTix.adapter

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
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

import java.text.DecimalFormat

class RankPresenter : X3Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rank, parent, false)
        return Holder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, item: Any) {
        // These casts throw ClassCastException if the adapter routes any other holder or item type
        // here.
        viewHolder as Holder
        item as BookItem

        viewHolder.title.text = item.title
        // The placeholder fills the recycled ImageView until this book's cover has loaded.
        GlideApp.with(viewHolder.cover).load(item.cover).placeholder(R.drawable.akalin).into(viewHolder.cover)

        viewHolder.itemView.setOnClickListener { v ->
            DetailActivity.start(v.context, item.id)
        }

        viewHolder.rank.text = item.rank.toString()
        when (item.rank) {
            1 -> {
                viewHolder.rank.setTextColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.color_2))
                viewHolder.rank.setBackgroundResource(R.drawable.rank_1)
            }
            2 -> {
                viewHolder.rank.setTextColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.color_2))
                viewHolder.rank.setBackgroundResource(R.drawable.rank_2)
            }
            3 -> {
                viewHolder.rank.setTextColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.color_2))
                viewHolder.rank.setBackgroundResource(R.drawable.rank_3)
            }
            else -> {
                // Every branch sets both the text color and the background, because otherwise a
                // recycled holder would keep the top-three style of the row it showed before.
                viewHolder.rank.setTextColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.color_4))
                viewHolder.rank.setBackgroundResource(R.drawable.rank)
            }
        }

        viewHolder.desc.text = item.desc
        viewHolder.clickNum.text = getClickNumStr(item.clickNum)
    }

    /**
     * Values above 100000000 are shown in 亿 and values above 10000 in 万, with two decimals: 123456
     * becomes 12.35万 and 250000000 becomes 2.50亿. Both bounds are strict, so exactly 10000 stays
     * 10000 and exactly 100000000 becomes 10000.00万.
     */
    private fun getClickNumStr(clickNum: Int): String {
        val decimalFormat: DecimalFormat?
        return when {
            clickNum > 100000000 -> {
                decimalFormat = DecimalFormat("#.00")
                decimalFormat.format(clickNum / 100000000.0f) + "亿"
            }
            clickNum > 10000 -> {
                decimalFormat = DecimalFormat("#.00")
                decimalFormat.format(clickNum / 10000.0f) + "万"
            }
            else -> clickNum.toString()
        }
    }

    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover = itemView.findViewById<ImageView>(R.id.cover)!!
        val title = itemView.findViewById<TextView>(R.id.title)!!
        val rank = itemView.findViewById<TextView>(R.id.rank)!!
        val clickNum = itemView.findViewById<TextView>(R.id.clickNum)!!
        val desc = itemView.findViewById<TextView>(R.id.desc)!!
    }
}
