/*
 * Builds a chapter's reading list: putItems replaces the items with each image in order, drawn by
 * ImagePresenter. It then appends the chapter's ChapterItem, looked up in BookData, which
 * PlayerEndPresenter draws as the last row.
 */
package cn.valnoTix.adapter

import android.annotation.SuppressLint

import cn.valnoTix.base.BookData
import cn.valnoTix.model.ChapterItem
import cn.valnoTix.model.Image

class ReadAdapter(private val bookId: String, private val chapterId: String) : MagicBaseAdapter() {

    init {
        addClassPresenter(Image::class.java, ImagePresenter(bookId, chapterId))
        addClassPresenter(ChapterItem::class.java, PlayerEndPresenter(bookId))
    }

    @SuppressLint("NotifyDataSetChanged")
    fun putItems(images: ArrayList<Image>) {
        super.clearItems()
        for (image in images) {
            this.addItem(image)
        }
        val chapter = BookData.instance(bookId).findChapterItem(chapterId)
        this.addItem(chapter)
        this.notifyDataSetChanged()
    }
}
