/*
 * Lays out the recommendation grid: init maps each item class to a presenter and to a span width
 * out of maxSpanSize. putData splits a flat list of books into up to four titled sections
 * separated by lines. Titles and lines fill the whole row, plain BookItem rows take 4 spans, and
 * the wrapper classes at the end take 3 or 6 spans through their own presenters.
 */
package cn.valnoTix.adapter

import android.annotation.SuppressLint

import cn.valnoTix.base.Const
import cn.valnoTix.model.BookItem
import cn.valnoTix.model.Line
import cn.valnoTix.model.Title

class RecommendAdapter : MagicBaseAdapter() {

    init {
        maxSpanSize = Const.RECOMMEND_SPAN_SIZE_MAX
        super.addClassPresenter(Title::class.java, TitlePresenter())
        super.addClassSpanSize(Title::class.java, Const.RECOMMEND_SPAN_SIZE_MAX)
        super.addClassPresenter(BookItem::class.java, X3Presenter())
        super.addClassSpanSize(BookItem::class.java, 4)
        super.addClassPresenter(Line::class.java, LinePresenter())
        super.addClassSpanSize(Line::class.java, Const.RECOMMEND_SPAN_SIZE_MAX)
        super.addClassPresenter(BookItem4x::class.java, X4Presenter())
        super.addClassSpanSize(BookItem4x::class.java, 3)
        super.addClassPresenter(BookItem2xL::class.java, X2Presenter(true))
        super.addClassSpanSize(BookItem2xL::class.java, 6)
        super.addClassPresenter(BookItem2xR::class.java, X2Presenter(false))
        super.addClassSpanSize(BookItem2xR::class.java, 6)
    }

    /**
     * The first three sections take at most 9 books each and the fourth takes the rest, stopping
     * as soon as the list runs out. For 20 books the result is a title, books 0–8, a line, a
     * title, books 9–17, a line, a title and books 18–19. An empty list leaves only the first
     * title, and exactly 9 books end with no trailing line.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun putData(list: ArrayList<BookItem>) {
        super.clearItems()
        var i = 0
        super.addItem(Title("✨<b>畅销精选</b>✨"))
        var k = 0
        while (i < list.size && k < 9) {
            this.addItem(list[i])
            i++
            k++
        }
        if (i >= list.size) {
            this.notifyDataSetChanged()
            return
        }
        super.addItem(Line())
        super.addItem(Title("✨<b>主编力荐</b>✨"))
        k = 0
        while (i < list.size && k < 9) {
            this.addItem(list[i])
            i++
            k++
        }
        if (i >= list.size) {
            this.notifyDataSetChanged()
            return
        }
        super.addItem(Line())
        super.addItem(Title("✨<b>精品漫画</b>✨"))
        k = 0
        while (i < list.size && k < 9) {
            this.addItem(list[i])
            i++
            k++
        }
        if (i >= list.size) {
            this.notifyDataSetChanged()
            return
        }
        super.addItem(Line())
        super.addItem(Title("✨<b>强势新作</b>✨"))
        while (i < list.size) {
            this.addItem(list[i])
            i++
        }
        this.notifyDataSetChanged()
    }

    /**
     * Copies only id, title and cover from the wrapped book, so its class rather than its data
     * selects X4Presenter and a 3-span width.
     */
    class BookItem4x(obj: BookItem) : BookItem() {

        init {
            this.id = obj.id
            this.title = obj.title
            this.cover = obj.cover
        }
    }

    class BookItem2xL(obj: BookItem) : BookItem() {

        init {
            this.id = obj.id
            this.title = obj.title
            this.cover = obj.cover
        }
    }

    class BookItem2xR(obj: BookItem) : BookItem() {

        init {
            this.id = obj.id
            this.title = obj.title
            this.cover = obj.cover
        }
    }
}
