/*
 * Shows the recharge packages in a grid above the user's gold balance. The balance is drawn
 * straight away from MainData's current user info. The activity then registers with MainData and
 * asks it to refresh the gold, and each UPDATE_USER_INFO message redraws the balance text with the
 * new value.
 */
package cn.valnoTix.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import cn.valnoTix.adapter.PayAdapter
import cn.valnoTix.base.BaseActivity
import cn.valnoTix.base.MSG
import cn.valnoTix.base.MainData
import cn.valnoTix.base.MainListener
import cn.magical_pen_manga.R

/**
 * 充值中心: the balance, refreshed from the server, and the recharge packages.
 */
class PayActivity : BaseActivity(), MainListener {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PayActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        findViewById<ImageView>(R.id.toolBar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolBar_title).text = "充值中心"
        val adapter = PayAdapter()
        // The grid has adapter.maxSpanSize columns, and each position asks the adapter how many of
        // them it covers, so an item spanning maxSpanSize fills a whole row.
        val layoutManager = GridLayoutManager(this, adapter.maxSpanSize)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = adapter.getSpanSize(position)
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.putData()
        showBalance()
        // The listener is registered before updateGold is called, so it is already in place for
        // any UPDATE_USER_INFO that the refresh sends.
        MainData.register(this)
        MainData.updateGold()
    }

    private fun showBalance() {
        findViewById<TextView>(R.id.balance).text = "余额：${MainData.getUserInfo().gold}阅币"
    }

    override fun onCMD(type: MSG, obj: Any?) {
        when (type) {
            MSG.UPDATE_USER_INFO -> showBalance()
            else -> {
            }
        }
    }
}
