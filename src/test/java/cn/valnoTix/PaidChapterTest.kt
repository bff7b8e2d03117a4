/*
 * Drives the reader onto the paid chapter b2c3 of book b2 and checks which dialog and next screen
 * the app picks for each reader state. The states are anonymous, signed in without coins, signed
 * in with coins, and signed in with 自动购买 switched off. Each test builds ReadActivity from the
 * intent that the detail screen records. Dialogs are answered through confirm, which waits until
 * the latest shown dialog has the expected message before tapping its positive button. Outcomes
 * are read from the started-for-result intents and their request codes, from the page count of the
 * reader's list, or from whether the reader finishes.
 */
package cn.valnoTix

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import cn.magical_pen_manga.R
import cn.valnoTix.activity.LoginActivity
import cn.valnoTix.activity.PayActivity
import cn.valnoTix.activity.ReadActivity
import cn.valnoTix.base.MSG
import cn.valnoTix.base.MainData

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PaidChapterTest : AppTest() {

    /** Opens b2's paid chapter b2c3 the way its row in 目录 does. */
    private fun openPaidChapter(): ReadActivity {
        val book = openBook("b2")
        // The detail screen is the context for the start, so the started intent is taken back from
        // that screen's shadow and built into a real activity on the next line.
        ReadActivity.start(book, "b2", "b2c3", 0)
        return Robolectric.buildActivity(ReadActivity::class.java, shadowOf(book).nextStartedActivity).setup().get()
    }

    /** Waits for a dialog with that message and taps its positive button. */
    private fun confirm(message: String) {
        waitUntil { dialogMessage() == message }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs whatever the click posted, such as starting the login or pay
        // screen, before the caller inspects started activities.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun dialogMessage(): String? {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        // Gives null while no dialog is shown or the latest one is dismissed, so waitUntil keeps
        // polling instead of matching an old dialog.
        return if (dialog?.isShowing == true) dialog.findViewById<TextView>(android.R.id.message)?.text?.toString() else null
    }

    private fun pageCount(reader: ReadActivity) = reader.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount

    @Test
    fun anonymousReaderIsAskedToLogIn() {
        val reader = openPaidChapter()
        confirm("请先登录")
        val login = shadowOf(reader).nextStartedActivityForResult
        // Login is started for a result, and its request code must be MSG.GOTO_LOGIN so the reader
        // can tell which screen returned.
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        assertEquals(MSG.GOTO_LOGIN.code, login.requestCode)
    }

    @Test
    fun withoutCoinsGoesToPayAndWithCoinsOrdersAtOnce() {
        val name = signIn()
        val poor = openPaidChapter()
        confirm("余额不足，请先充值")
        val pay = shadowOf(poor).nextStartedActivityForResult
        assertEquals(PayActivity::class.java.name, pay.intent.component!!.className)
        assertEquals(MSG.NEED_PAY.code, pay.requestCode)

        // After 20 coins are credited, a fresh reader on the same chapter shows no dialog and ends
        // with 5 pages, so the order went through without asking.
        server.credit(name, 20)
        val reader = openPaidChapter()
        waitUntil { pageCount(reader) == 5 }
    }

    @Test
    fun withoutAutoBuyAsksFirstAndReportsNetworkError() {
        signIn()
        // Switching 自动购买 off and saving it makes the reader ask 是否订购这一话 before it orders.
        MainData.getSettingItems().single { it.title == "自动购买" }.isChecked = false
        MainData.saveSetting()
        val reader = openPaidChapter()
        waitUntil { dialogMessage() == "是否订购这一话" }
        // The order request is only sent after the first confirm, so that confirm must run inside
        // offline for the 网络错误 dialog to appear; confirming the error closes the reader.
        offline {
            confirm("是否订购这一话")
            confirm("网络错误")
        }
        assertTrue(reader.isFinishing)
    }
}
