/*
 * Builds the rows of the user info screen from MainData's current user and rebuilds them each time
 * MainData reports UPDATE_USER_INFO, because init registers the adapter as a listener. Each row is
 * a UserInfoItem with a label, a text, a picture and an optional click action.
 */
package cn.valnoTix.adapter

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.view.View

import cn.valnoTix.activity.ChangeNameActivity
import cn.valnoTix.base.MSG
import cn.valnoTix.base.MainData
import cn.valnoTix.base.MainListener
import cn.valnoTix.model.UserInfoItem

/**
 * The rows of the user info screen: avatar, nickname, account, balance and, when signed in, log
 * out.
 */
class UserInfoAdapter : MagicBaseAdapter(), MainListener {

    init {
        addClassPresenter(UserInfoItem::class.java, UserInfoItemPresenter())
        MainData.register(this)
    }

    override fun onCMD(type: MSG, obj: Any?) {
        when (type) {
            MSG.UPDATE_USER_INFO -> putData()
            else -> {
            }
        }
    }

    fun putData() {
        // The old rows are cleared first so that a rebuild never doubles them; the
        // notifyDataSetChanged call at the end redraws the whole list.
        clearItems()
        val user = MainData.getUserInfo()
        // Request code 1 marks the picture pick, and the hosting Activity receives the result in
        // onActivityResult. The cast needs the view's context to be that Activity.
        addItem(UserInfoItem("头像", "", user.avatar, View.OnClickListener {
            (it.context as Activity).startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1)
        }))
        addItem(UserInfoItem("昵称", user.name, "", View.OnClickListener { ChangeNameActivity.start(it.context) }))
        // A null userName shows 未登录 instead of an account name.
        addItem(UserInfoItem("账号", user.userName ?: "未登录", "", null))
        addItem(UserInfoItem("余额", "${user.gold}阅币", "", null))
        if (!user.isAnonymous) {
            addItem(UserInfoItem("退出登录", "", "", View.OnClickListener {
                MainData.logout()
                (it.context as Activity).finish()
            }))
        }
        notifyDataSetChanged()
    }
}
