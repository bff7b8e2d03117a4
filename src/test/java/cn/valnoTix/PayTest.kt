/*
 * Checks the two purchase screens. VipActivity shows the signed-in account and two membership
 * tiles; PayActivity shows the balance after a server credit and a grid of six recharge packages.
 * Each purchase target goes through choosePayment, which taps it and idles the main looper so the
 * popup exists. It then checks that the popup lists 微信 and 支付宝 in that order and closes once 微信 is
 * picked.
 */
package cn.valnoTix

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.magical_pen_manga.R
import cn.valnoTix.activity.PayActivity
import cn.valnoTix.activity.VipActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

class PayTest : AppTest() {

    /** Taps the tile, checks the payment popup it opens and picks 微信, which closes it. */
    private fun choosePayment(tile: View) {
        tile.performClick()
        // The popup comes from posted work, so it is only there after the looper has run.
        shadowOf(Looper.getMainLooper()).idle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        val buttons = popup.contentView as ViewGroup
        assertEquals(listOf("微信", "支付宝"), (0 until buttons.childCount).map { (buttons.getChildAt(it) as TextView).text.toString() })
        buttons.getChildAt(0).performClick()
        assertFalse(popup.isShowing)
    }

    @Test
    fun vipShowsAccountAndBothTiersOpenThePaymentPopup() {
        val user = signIn()
        val activity = Robolectric.setupActivity(VipActivity::class.java)
        assertEquals("当前帐号：$user", activity.findViewById<TextView>(R.id.userName).text.toString())
        val vip = activity.findViewById<View>(R.id.orderVip)
        val trial = activity.findViewById<View>(R.id.orderVipTest)
        // Each tile gives two texts, its name then its price, so the list holds both tiles' pairs
        // in screen order.
        assertEquals(listOf("VIP会员", "20元", "体验会员", "0.1元"), texts(vip) + texts(trial))
        choosePayment(vip)
        choosePayment(trial)
    }

    @Test
    fun rechargeShowsRefreshedBalanceAndPackages() {
        val user = signIn()
        server.credit(user, 500)
        val activity = Robolectric.setupActivity(PayActivity::class.java)
        val balance = activity.findViewById<TextView>(R.id.balance)
        // The balance is waited for rather than asserted at once, so the credited 500 must show up
        // once the screen has loaded it.
        waitUntil { balance.text.toString() == "余额：500阅币" }

        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("￥0.1", "10阅币", "￥1", "100阅币", "￥5", "500阅币", "￥10", "1000阅币",
            "￥20", "2000阅币", "￥30", "3000阅币"), texts(grid))
        // The twelve texts come in price/coin pairs, one pair per package, so position 5 is the
        // sixth and last package: ￥30 for 3000阅币.
        choosePayment(grid.findViewHolderForAdapterPosition(5)!!.itemView)
    }
}
