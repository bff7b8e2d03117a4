/*
 * Shows one book's detail page as a single-row list. setupViews looks up the book through BookData
 * and, if its detail is loaded, binds it with Adapter, whose one Holder shows the title,
 * description, author, a shelf toggle and a read button. The fragment registers with MainData and,
 * on UPDATE_RECORD, rebuilds the adapter so the read button follows the latest reading record.
 */
package cn.valnoTix.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.valnoTix.activity.ReadActivity
import cn.valnoTix.base.BookData
import cn.valnoTix.base.MSG
import cn.valnoTix.base.MainData
import cn.valnoTix.base.MainListener
import cn.valnoTix.model.BookDetail
import cn.valnoTix.model.Record
import cn.magical_pen_manga.R

class DetailFragment : BaseFragment(), MainListener {

    /**
     * Only UPDATE_RECORD is handled. Replacing the adapter makes setupReadBtn call
     * MainData.findLastRecord again, so the button switches to the second label once a record
     * exists.
     */
    override fun onCMD(type: MSG, obj: Any?) {
        when (type) {
            MSG.UPDATE_RECORD -> {
                if (root != null) {
                    setupViews(root)
                }
            }
            else -> {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = super.onCreateView(inflater, container, savedInstanceState)
        if (root != null) {
            setupViews(root)
        }
        // Registration lets onCMD receive UPDATE_RECORD. root is stored first because onCMD reuses
        // it.
        MainData.register(this)
        return root
    }

    private fun setupViews(root: View) {
        val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)
        // Throws if id was never set, so the fragment must be given a book id before its view is
        // created.
        val id = id!!
        val bookData = BookData.instance(id)
        val layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        val data = bookData.detail
        // When the detail is not loaded, no adapter is set and the list stays empty, and nothing
        // here retries.
        if (data != null) {
            val adapter = Adapter(id, data)
            recyclerView.adapter = adapter
        }
    }

    /**
     * Binds the whole book to one item. bookId is kept separately because the MainData lookups and
     * ReadActivity take it.
     */
    private class Adapter(val bookId: String, val book: BookDetail) : RecyclerView.Adapter<Holder>() {

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.title.text = book.title
            holder.desc.text = book.desc
            setupCollectSate(holder)
            setupReadBtn(holder)

            val author = book.author
            if (author == null) {
                holder.authorTitle.visibility = View.GONE
            } else {
                holder.author.text = author.name
                holder.authorDesc.text = author.desc
            }

            holder.authorTitle.visibility = View.GONE
            holder.authorDesc.visibility = View.GONE
        }

        private fun setupReadBtn(holder: Holder) {
            // The record is read once per bind and captured by the click listener, so a record
            // saved later is seen only after a rebind such as the UPDATE_RECORD rebuild.
            val record = MainData.findLastRecord(bookId)

            if (record == null) {
                holder.readBtn.text = "开始阅读"
            } else {
                holder.readBtn.text = "继续阅读"
            }

            holder.readBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (record == null) {
                        // With no record, reading starts at the first chapter at position 0. This
                        // needs a non-empty chapters list, since index 0 on an empty list throws.
                        ReadActivity.start(v.context, bookId, book.chapters[0].id, 0)
                    } else {
                        ReadActivity.start(v.context, bookId, record.chapterId, record.index)
                    }
                }
            })
        }

        private fun setupCollectSate(holder: Holder) {
            if (MainData.findCollect(bookId) == null) {
                holder.collectText.text = "加入书架"
                holder.collectIcon.setImageResource(R.drawable.collect)
            } else {
                holder.collectText.text = "已在书架"
                holder.collectIcon.setImageResource(R.drawable.collected)
            }

            holder.collect.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A new Record stamped with the current time is built on every tap, and the
                    // delete path is passed it as well, carrying the same bookId.
                    val item = Record()
                    item.detail = book
                    item.time = System.currentTimeMillis()
                    item.bookId = bookId

                    // Unlike the read button, membership is checked again at click time, so
                    // repeated taps alternate between saving and deleting.
                    if (MainData.findCollect(bookId) == null) {
                        MainData.saveCollection(item)
                    } else {
                        MainData.deleteCollect(item)
                    }
                    // Running this again refreshes the label and icon and installs a fresh
                    // listener on the same view, replacing the old one.
                    setupCollectSate(holder)
                }
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_detail, parent, false)
            return Holder(view)
        }

        override fun getItemCount(): Int {
            return 1
        }
    }

    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val title = itemView.findViewById<TextView>(R.id.title)!!
        val desc = itemView.findViewById<TextView>(R.id.desc)!!

        val collect = itemView.findViewById<View>(R.id.collect)!!
        val collectIcon = itemView.findViewById<ImageView>(R.id.collectIcon)!!
        val collectText = itemView.findViewById<TextView>(R.id.collectText)!!
        val readBtn = itemView.findViewById<TextView>(R.id.readBtn)!!

        val authorTitle = itemView.findViewById<TextView>(R.id.authorTitle)!!
        val author = itemView.findViewById<TextView>(R.id.author)!!
        val authorDesc = itemView.findViewById<TextView>(R.id.authorDesc)!!
    }
}
