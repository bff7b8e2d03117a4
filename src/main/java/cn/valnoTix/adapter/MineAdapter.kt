/*
 * Builds the personal list: init registers a presenter per item class, then putData fills user
 * info, a divider and the menu entries in fixed order. It listens on MainData, so a user-info
 * update rebuilds the whole list.
 */
package cn.valnoTix.adapter

import cn.valnoTix.base.MSG
import cn.valnoTix.base.MainData
import cn.valnoTix.base.MainListener
import cn.valnoTix.model.Line
import cn.valnoTix.model.UserInfo

class MineAdapter : MagicBaseAdapter(),MainListener {

    init {
        addClassPresenter(UserInfo::class.java,InfoPresenter())
        addClassPresenter(Line::class.java,LinePresenter())
        addClassPresenter(MineItem::class.java,MineItemPresenter())

        MainData.register(this)
    }

    override fun onCMD(type: MSG, obj: Any?) {
        when(type){
            MSG.UPDATE_USER_INFO -> putData()
            else -> {
            }
        }
    }

    fun putData(){
        // Clearing first keeps repeated updates from appending duplicate rows.
        clearItems()
        addItem(MainData.getUserInfo())
        addItem(Line())
        addItem(MineItem.VIP)
        addItem(MineItem.MONEY)
        addItem(MineItem.HOME)
        addItem(MineItem.SHARE)
        addItem(MineItem.REPORT)
        addItem(MineItem.MESSAGE)
        addItem(MineItem.SETTING)
        addItem(MineItem.ABOUT)
        notifyDataSetChanged()
    }
}
