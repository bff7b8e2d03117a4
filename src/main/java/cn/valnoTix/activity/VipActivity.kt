/*
 * Builds the VIP screen: a toolbar with a back button, the current user name from MainData, a
 * fixed non-VIP status and two order tiles that share one layout. Each tile fills its own
 * moneyText and goldText. Tapping a tile opens a bottom popup from BottomPopupWindowBuilder
 * offering two payment buttons.
 */
package cn.valnoTix.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.valnoTix.base.BaseActivity
import cn.valnoTix.base.MainData
import cn.valnoTix.utils.BottomPopupWindowBuilder
import cn.magical_pen_manga.R

class VipActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context,VipActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
        findViewById<TextView>(R.id.toolBar_title).setText("VIP会员")
        findViewById<ImageView>(R.id.toolBar_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.userName).setText("当前帐号："+ MainData.getUserInfo().getUserName())
        findViewById<TextView>(R.id.vipTime).setText("非VIP")
        setupOrderVIP()
        setupOrderVIPTest()
    }
    /**
     * orderVip and orderVipTest reuse the same child ids, so each lookup is scoped to its
     * FrameLayout first. A lookup from the activity would return only the first matching view in
     * the whole layout.
     */
    private fun setupOrderVIP() {
        findViewById<FrameLayout>(R.id.orderVip).findViewById<TextView>(R.id.moneyText).setText("VIP会员")
        findViewById<FrameLayout>(R.id.orderVip).findViewById<TextView>(R.id.goldText).setText("20元")
        findViewById<FrameLayout>(R.id.orderVip).setOnClickListener {
            showDialog(this)
        }
    }
    private fun setupOrderVIPTest() {
        findViewById<FrameLayout>(R.id.orderVipTest).findViewById<TextView>(R.id.moneyText).setText("体验会员")
        findViewById<FrameLayout>(R.id.orderVipTest).findViewById<TextView>(R.id.goldText).setText("0.1元")
        findViewById<FrameLayout>(R.id.orderVipTest).setOnClickListener {
            showDialog(this)
        }
    }
    /**
     * The value returned by addButton is chained, so both buttons are added before show() displays
     * the popup.
     */
    private fun showDialog(context: Activity) {
        val builder = BottomPopupWindowBuilder(context)
        builder.addButton("微信", ContextCompat.getColor(context, R.color.color_5),
                View.OnClickListener {

                })
                .addButton ("支付宝", ContextCompat.getColor(context, R.color.color_4),
                        View.OnClickListener {

                        }).show()
    }
}
