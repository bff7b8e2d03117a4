/*
 * Binds a UserInfo to the header row of the Mine list: a round, bordered avatar loaded through
 * GlideApp, then the name, experience and gold. onCreateViewHolder inflates the row into a Holder,
 * and onBindViewHolder receives that holder back and casts both it and the item.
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
import cn.valnoTix.activity.LoginActivity
import cn.valnoTix.activity.UserInfoActivity
import cn.valnoTix.base.GlideApp
import cn.valnoTix.model.UserInfo
import cn.valnoTix.utils.CircleTransformation
import cn.magical_pen_manga.R

/**
 * The user header of the Mine tab; a tap opens the login, or the user info when signed in.
 */
class InfoPresenter : Presenter {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_mine_info, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as Holder
        item as UserInfo
        // The avatar is cropped to a circle with a 2dp border in color_7. CircleTransformation
        // compares equal on border width and colour, so identical borders share cached results.
        GlideApp.with(holder.avatar).load(item.avatar)
                .transform(CircleTransformation(ScreenUtils.dipToPx(holder.avatar.context, 2f), ContextCompat.getColor(holder.avatar.context, R.color.color_7)))
                .into(holder.avatar)
        holder.name.text = item.name
        holder.exp.text = "经验：${item.exp}"
        holder.gold.text = "余额：${item.gold}阅币"
        // The listener captures the item bound here, so the choice between login and user info
        // follows isAnonymous as it was at bind time until the row is bound again.
        holder.itemView.setOnClickListener {
            if (item.isAnonymous) LoginActivity.start(it.context) else UserInfoActivity.start(it.context)
        }
    }

    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar = itemView.findViewById<ImageView>(R.id.avatar)!!
        val name = itemView.findViewById<TextView>(R.id.name)!!
        val exp = itemView.findViewById<TextView>(R.id.exp)!!
        val gold = itemView.findViewById<TextView>(R.id.gold)!!
    }
}
