/*
 * Shows Record items with CollectPresenter and registers itself with MainData in init to receive
 * messages. putData replaces all items with the items of a RecordList. CHANGED_COLLECT_EDIT_MODE
 * and UPDATE_COLLECT both only redraw the current rows, and other messages are ignored.
 */
package cn.valnoTix.adapter

import cn.valnoTix.base.MSG
import cn.valnoTix.base.MainData
import cn.valnoTix.base.MainListener
import cn.valnoTix.model.Record
import cn.valnoTix.model.RecordList

class CollectAdapter: MagicBaseAdapter() ,MainListener{

    init {
        addClassPresenter(Record::class.java, CollectPresenter())
        MainData.register(this)
    }

    fun putData(list: RecordList) {
        super.clearItems()
        for (item in list.items) {
            super.addItem(item)
        }
        notifyDataSetChanged()
    }

    override fun onCMD(type: MSG, obj: Any?) {
        when(type) {
            MSG.CHANGED_COLLECT_EDIT_MODE->{
                notifyDataSetChanged()
            }
            MSG.UPDATE_COLLECT->{
                notifyDataSetChanged()
            }
            else -> {
            }
        }
    }

}
