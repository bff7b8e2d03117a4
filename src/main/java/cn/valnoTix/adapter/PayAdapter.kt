/*
 * Shows a grid of recharge options and, on tap, a bottom popup with two payment buttons. putData
 * replaces the items with six fixed price entries, PayPresenter renders each as price and coin
 * amount, and init gives every Item a span of 1 against Const.PAY_SIZE_MAX.
 */
package cn.valnoTix.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.valnoTix.base.Const
import cn.valnoTix.utils.BottomPopupWindowBuilder
import cn.magical_pen_manga.R

class PayAdapter : MagicBaseAdapter() {

    init {
        maxSpanSize = Const.PAY_SIZE_MAX
        addClassPresenter(Item::class.java,PayPresenter())
        addClassSpanSize(Item::class.java,1)
    }

    fun putData() {
        clearItems()
        // Each entry's gold is 100 times its money value, e.g. "5" gives 500; money stays a String
        // so "0.1" displays exactly as written, without float formatting.
        addItem(Item("0.1",10))
        addItem(Item("1",100))
        addItem(Item("5",500))
        addItem(Item("10",1000))
        addItem(Item("20",2000))
        addItem(Item("30",3000))
        notifyDataSetChanged()
    }

    internal class Item(val money: String,val gold: Int)

    private class PayPresenter : Presenter {
        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_pay, parent, false)
            return Holder(itemView)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
            val holderItem = holder as Holder
            val payItem = item as Item
            // Both texts join a fixed currency mark to the value by string templates; the
            // SuppressLint annotation silences the warning about concatenated display text.
            holderItem.moneyText.text = "￥${payItem.money}"
            holderItem.goldText.text = "${payItem.gold}阅币"
            // The click casts the view's context to Activity, so the list must be hosted with an
            // Activity context for the popup to open.
            holder.itemView.setOnClickListener({showDialog(payItem,it.context as Activity)})
        }

        // Payment method buttons currently have no action
        private fun showDialog(item: Item, context: Activity) {
            val builder = BottomPopupWindowBuilder(context)
            builder.addButton("微信",ContextCompat.getColor(context,R.color.color_5), View.OnClickListener {  })
                    .addButton("支付宝",ContextCompat.getColor(context,R.color.color_4), View.OnClickListener {  })
                    .show()
        }
    }

    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val moneyText: TextView = itemView.findViewById<TextView>(R.id.moneyText)!!
        val goldText: TextView = itemView.findViewById<TextView>(R.id.goldText)!!
    }
}
