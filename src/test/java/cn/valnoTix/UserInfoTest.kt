/*
 * Checks the profile screen of an anonymous user. It covers the row texts and the avatar row,
 * whose photo pick sets the avatar only on RESULT_OK and survives resetAppState. It also covers
 * the nickname row opening ChangeNameActivity.
 */
package cn.valnoTix

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.RecyclerView

import cn.magical_pen_manga.R
import cn.valnoTix.activity.ChangeNameActivity
import cn.valnoTix.activity.UserInfoActivity
import cn.valnoTix.base.MainData

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class UserInfoTest : AppTest() {

    @Test
    fun rowsAvatarPickKeptAcrossRestartAndNicknameRow() {
        val activity = Robolectric.setupActivity(UserInfoActivity::class.java)
        val rows = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Anonymous defaults: the account shows 未登录 and the balance 0阅币.
        assertEquals(listOf("头像", "昵称", MainData.getUserInfo().name, "账号", "未登录", "余额", "0阅币"), texts(rows))

        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val pick = shadowOf(activity).peekNextStartedActivityForResult()
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The pick uses request code 1, and both results below are delivered for that same intent.
        assertEquals(1, pick.requestCode)
        val photo = Intent().setData(Uri.parse("file:///sdcard/DCIM/me.jpg"))
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, photo)
        // A cancelled pick leaves the bundled default avatar.
        assertEquals("file:///android_asset/avatar.jpg", MainData.getUserInfo().avatar)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, photo)
        assertEquals("/sdcard/DCIM/me.jpg", MainData.getUserInfo().avatar)
        resetAppState()
        assertEquals("/sdcard/DCIM/me.jpg", MainData.getUserInfo().avatar)

        // Work posted while handling the result runs before the nickname row is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(ChangeNameActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
