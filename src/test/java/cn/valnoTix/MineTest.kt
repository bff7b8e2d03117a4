/*
 * Covers the 我的 page of the home screen, a RecyclerView whose row 0 is the user header and whose
 * menu rows start at position 2. Each check reads a row's texts, taps it and takes the opened
 * screen's class from the next started intent. One test runs as the anonymous user, whose
 * experience stays 0 and whose header opens the login screen. The other signs in, checks the
 * header and the user info screen, then logs out through that screen's last row.
 */
package cn.valnoTix

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.magical_pen_manga.R
import cn.valnoTix.activity.AboutActivity
import cn.valnoTix.activity.LoginActivity
import cn.valnoTix.activity.MainActivity
import cn.valnoTix.activity.PayActivity
import cn.valnoTix.activity.ReportActivity
import cn.valnoTix.activity.SettingActivity
import cn.valnoTix.activity.UserInfoActivity
import cn.valnoTix.activity.VipActivity
import cn.valnoTix.base.MainData
import cn.valnoTix.ui.MineFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MineTest : AppTest() {

    /**
     * The list scrolls and idles so the row is laid out; the !! fails the test if that position is
     * not bound.
     */
    private fun row(activity: MainActivity, position: Int): View {
        val list = activity.supportFragmentManager.fragments.first { it is MineFragment }.view!!
            .findViewById<RecyclerView>(R.id.recyclerView)
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the view and returns the class name of the screen it opened, or null if none. */
    private fun open(activity: MainActivity, view: View): String? {
        view.performClick()
        // The safe calls give null when the tap starts nothing, as with 通知公告, which shows a toast
        // instead of opening a screen.
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    @Test
    fun anonymousHeaderAndEachMenuRowOpensItsScreen() {
        val activity = openHomePage(3)
        // addExp(5) while anonymous leaves the header at 经验：0.
        MainData.addExp(5) // a new user is anonymous and earns nothing
        assertEquals(listOf(MainData.getUserInfo().name, "经验：0", "余额：0阅币"), texts(row(activity, 0)))
        assertEquals(LoginActivity::class.java.name, open(activity, row(activity, 0)))

        // Entry i is the menu row at position i + 2. ACTION_CHOOSER marks the share row, whose
        // chooser intent names no component class.
        val screens = listOf("VIP会员" to VipActivity::class.java.name, "充值中心" to PayActivity::class.java.name,
            "个人中心" to UserInfoActivity::class.java.name, "推荐软件" to Intent.ACTION_CHOOSER,
            "问题反馈" to ReportActivity::class.java.name, "通知公告" to null,
            "软件设置" to SettingActivity::class.java.name, "关于我们" to AboutActivity::class.java.name)
        screens.forEachIndexed { i, (title, screen) ->
            val item = row(activity, i + 2)
            assertEquals(listOf(title), texts(item))
            if (screen == Intent.ACTION_CHOOSER) {
                item.performClick()
                val chooser = shadowOf(activity).nextStartedActivity
                assertEquals(Intent.ACTION_CHOOSER, chooser.action)
                // The chooser wraps an ACTION_SEND intent in EXTRA_INTENT.
                assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
            } else {
                assertEquals(title, screen, open(activity, item))
            }
        }
        // Of the rows tapped, only 通知公告 shows a toast here, so its message must be the latest.
        assertEquals("暂无通知公告", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun signedInHeaderOpensUserInfoAndLogoutReturnsToAnonymous() {
        val activity = openHomePage(3)
        val user = signIn()
        MainData.addExp(5)
        // The header name is 读者 plus the last four digits of the account that signIn registered,
        // and the 5 points now count.
        assertEquals(listOf("读者" + user.takeLast(4), "经验：5", "余额：0阅币"), texts(row(activity, 0)))
        assertEquals(UserInfoActivity::class.java.name, open(activity, row(activity, 0)))

        val info = Robolectric.setupActivity(UserInfoActivity::class.java)
        val rows = info.findViewById<RecyclerView>(R.id.recyclerView)
        // texts reads labels and values across every row in layout order, with the logout row
        // last.
        assertEquals(listOf("头像", "昵称", "读者" + user.takeLast(4), "账号", user, "余额", "0阅币", "退出登录"), texts(rows))
        // Position 4 is the fifth row, 退出登录; the tap must finish the info screen.
        rows.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertTrue(info.isFinishing)

        // Idling lets the logout reach the home page, so the header returns to the anonymous state
        // and opens login again.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(MainData.getUserInfo().isAnonymous)
        assertEquals(listOf(MainData.getUserInfo().name, "经验：0", "余额：0阅币"), texts(row(activity, 0)))
        assertEquals(LoginActivity::class.java.name, open(activity, row(activity, 0)))
    }
}
