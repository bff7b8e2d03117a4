/*
 * Lists records through RecordPresenter and registers itself with MainData when created. A
 * CHANGED_RECORD_EDIT_MODE message rebinds every row so that each one reflects the new edit mode;
 * other messages are ignored. putData replaces all items.
 */
package cn.valnoTix.adapter

import android.annotation.SuppressLint

import cn.valnoTix.base.MSG
import cn.valnoTix.base.MainData
import cn.valnoTix.base.MainListener
import cn.valnoTix.model.Record

class RecordAdapter : MagicBaseAdapter(), MainListener {
    init {
        super.addClassPresenter(Record::class.java, RecordPresenter())
        MainData.register(this)
    }

    override fun onCMD(type: MSG, obj: Any?) {
        when (type) {
            MSG.CHANGED_RECORD_EDIT_MODE -> {
                notifyDataSetChanged()
            }
            else -> {
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun putData(list: ArrayList<Record>) {
        super.clearItems()
        for (i in list) {
            super.addItem(i)
        }
        notifyDataSetChanged()
    }
}
