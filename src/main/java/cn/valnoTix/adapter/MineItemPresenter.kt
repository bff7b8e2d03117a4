/*
 * Binds a MineItem to a one-line row and maps each entry to its action on a tap. Most entries open
 * an activity through its start method, SHARE opens the system chooser for a plain-text share, and
 * MESSAGE only shows a toast.
 */
package cn.valnoTix.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import cn.valnoTix.activity.AboutActivity
import cn.valnoTix.activity.PayActivity
import cn.valnoTix.activity.ReportActivity
import cn.valnoTix.activity.SettingActivity
import cn.valnoTix.activity.UserInfoActivity
import cn.valnoTix.activity.VipActivity
import cn.magical_pen_manga.R

/**
 * A menu row of the Mine tab; a tap opens the row's screen.
 */
class MineItemPresenter : Presenter {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_mine, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as Holder
        item as MineItem
        holder.title.text = item.title
        holder.itemView.setOnClickListener {
            // The context comes from the tapped view, so every screen is launched from whichever
            // activity hosts the list.
            val context = it.context
            when (item) {
                MineItem.VIP -> VipActivity.start(context)
                MineItem.MONEY -> PayActivity.start(context)
                MineItem.HOME -> UserInfoActivity.start(context)
                MineItem.SHARE -> {
                    // ACTION_SEND with text/plain carries the app's name as the shared text.
                    // createChooser always shows the app picker, titled with the row's title,
                    // instead of going straight to a default app.
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name))
                    context.startActivity(Intent.createChooser(intent, item.title))
                }
                MineItem.REPORT -> ReportActivity.start(context)
                // There is no notice screen; the row only reports that there are no notices.
                MineItem.MESSAGE -> Toast.makeText(context, "暂无通知公告", Toast.LENGTH_SHORT).show()
                MineItem.SETTING -> SettingActivity.start(context)
                MineItem.ABOUT -> AboutActivity.start(context)
            }
        }
    }

    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView>(R.id.title)!!
    }
}
