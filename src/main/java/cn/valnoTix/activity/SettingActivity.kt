/*
 * Settings screen that shows MainData.getSettingItems() in a vertical RecyclerView. A
 * MagicBaseAdapter subclass maps each SettingItem to a SettingItemPresenter. The list is filled
 * once in setupViews, after the layout manager and adapter are attached.
 */
package cn.valnoTix.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cn.valnoTix.adapter.MagicBaseAdapter
import cn.valnoTix.adapter.SettingItemPresenter
import cn.valnoTix.base.BaseActivity
import cn.valnoTix.base.MainData
import cn.valnoTix.model.SettingItem
import cn.magical_pen_manga.R

/**
 * 说明：设置界面
 */
class SettingActivity : BaseActivity(){
    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
    /**  创建界面 */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout used here is activity_user_info, and it must contain the toolbar views and a
        // recyclerView.
        setContentView(R.layout.activity_user_info)
        setupViews()
    }

    private fun setupViews() {
        findViewById<View>(R.id.toolBar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolBar_title).text = "设置"
        val adapter = SettingAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Data is loaded only once at creation and is not refreshed when the screen resumes.
        adapter.putData()
    }

    /** 个人设置列表 */
    private class SettingAdapter  : MagicBaseAdapter() {
        /**
         * The presenter is registered in init, so every SettingItem added later in putData already
         * has a presenter for its class.
         */
        init {
            super.addClassPresenter(SettingItem::class.java, SettingItemPresenter())
        }

        /** 加载数据列表 */
        fun putData() {
            // Items are cleared before being re-added, so repeated calls replace the list instead
            // of duplicating it. notifyDataSetChanged then redraws every row.
            super.clearItems()
            MainData.getSettingItems().forEach { super.addItem(it) }
            this.notifyDataSetChanged()
        }
    }
}
