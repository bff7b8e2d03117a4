/*
 * Binds each UserInfoItem into a row with a title, an optional circular image and optional
 * secondary text, and attaches the item's own click listener. An empty image or text string hides
 * the matching view. Both branches set visibility on every bind, so a recycled row never keeps the
 * previous item's state.
 */
package cn.valnoTix.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.com.airshow.utils.ScreenUtils
import cn.valnoTix.base.GlideApp
import cn.valnoTix.model.UserInfoItem
import cn.valnoTix.utils.CircleTransformation
import cn.magical_pen_manga.R

class UserInfoItemPresenter : Presenter {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_info, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as Holder
        item as UserInfoItem
        holder.title.text = item.title
        if(item.image == ""){
            holder.image.visibility = View.GONE
        }
        else{
            holder.image.visibility = View.VISIBLE
            // CircleTransformation receives 2dp converted to pixels for this screen and the
            // color_7 resource as its two arguments.
            GlideApp.with(holder.image).load(item.image)
                    .transform(CircleTransformation(ScreenUtils.dipToPx(holder.image.context,2f),ContextCompat.getColor(holder.image.context,R.color.color_7)))
            .into(holder.image)
        }

        if(item.text == ""){
            holder.contextText.visibility = View.GONE
        }
        else{
            holder.contextText.visibility = View.VISIBLE
            holder.contextText.text = item.text
        }
        // The item's listener replaces the one left by the previous row bound to this view.
        holder.itemView.setOnClickListener(item.listener)
    }

    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView>(R.id.title)!!
        val contextText = itemView.findViewById<TextView>(R.id.contextText)!!
        val image = itemView.findViewById<ImageView>(R.id.image)!!
    }
}
