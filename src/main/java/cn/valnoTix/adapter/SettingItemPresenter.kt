/*
 * Shows each SettingItem as a title with a switch and writes every toggle back into that item.
 * Each toggle then saves all settings at once through MainData.saveSetting().
 */
package cn.valnoTix.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import cn.valnoTix.base.MainData
import cn.valnoTix.model.SettingItem
import cn.magical_pen_manga.R

class SettingItemPresenter : Presenter {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_setting, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as Holder
        item as SettingItem
        holder.title.text = item.title
        // The listener of the setting this recycled row showed before must not hear the change.
        holder.switchButton.setOnCheckedChangeListener(null)
        // No listener is attached at this point, so restoring the item's stored state does not
        // trigger a save.
        holder.switchButton.isChecked = item.isChecked
        // The new listener captures the item from this bind, so a toggle changes and saves only
        // the setting the row currently shows.
        holder.switchButton.setOnCheckedChangeListener { _, isChecked ->
            item.isChecked = isChecked
            MainData.saveSetting()
        }
    }

    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView>(R.id.title)!!
        val switchButton = itemView.findViewById<Switch>(R.id.switchButton)!!
    }
}
