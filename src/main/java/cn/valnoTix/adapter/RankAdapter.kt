/*
 * Ranking list adapter: putData replaces all items with the given books and sets each rank to its
 * index plus one, so the first book gets rank 1, before RankPresenter draws it.
 */
package cn.valnoTix.adapter

import android.annotation.SuppressLint

import cn.valnoTix.model.BookItem

class RankAdapter : MagicBaseAdapter() {

    init {
        addClassPresenter(BookItem::class.java, RankPresenter())
    }

    @SuppressLint("NotifyDataSetChanged")
    fun putData(list: ArrayList<BookItem>) {
        super.clearItems()
        list.forEachIndexed { index, bookItem ->
            bookItem.rank = index + 1
            super.addItem(list[index])
        }
        notifyDataSetChanged()
    }
}
