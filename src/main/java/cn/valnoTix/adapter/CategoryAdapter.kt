/*
 * Lists a book's chapters through ChapterItemPresenter. putItems clears the old items and stamps
 * each chapter with its list position before adding it. The third chapter gets index 2, which the
 * presenter shows as "3 - title".
 */
package cn.valnoTix.adapter

import cn.valnoTix.model.BookDetail
import cn.valnoTix.model.ChapterItem

class CategoryAdapter (val bookId:String): MagicBaseAdapter(){

    init {
        addClassPresenter(ChapterItem::class.java, ChapterItemPresenter(bookId))
    }

    fun putItems(book: BookDetail){
        super.clearItems()
        val size =book.getChapters().size
        for (i in 0 until size){
            val chapterItem = book.getChapters()[i]
            chapterItem.index=i
            addItem(chapterItem)
        }
        println("ChapterSize="+itemCount)
        notifyDataSetChanged()
    }


}
