/*
 * Shows the bookshelf as two tabs, collect and record, backed by a ViewPager, plus an edit toggle
 * above them. The toggle's visibility, label, color and click action follow the selected tab and
 * MainData's edit flags for that list. The fragment registers with MainData in onCreateView, and
 * onCMD redraws the toggle when record or collection data or an edit mode changes. The field
 * current holds the string resource id of the selected tab, which setupEdit switches on.
 */
package cn.valnoTix.ui

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.valnoTix.adapter.BookShelfAdapter
import cn.valnoTix.base.MSG
import cn.valnoTix.base.MainData
import cn.valnoTix.base.MainListener
import cn.magical_pen_manga.R

class BookShelfFragment : BaseFragment(), MainListener {
    /**
     * Every record or collection change and every edit-mode change only redraws the edit toggle;
     * all other messages are ignored.
     */
    override fun onCMD(type: MSG, obj: Any?) {
        when (type) {
            MSG.UPDATE_RECORD, MSG.CHANGED_RECORD_EDIT_MODE, MSG.CHANGED_COLLECT_EDIT_MODE, MSG.UPDATE_COLLECT -> {
                setupEdit()
            }
            else -> {
            }
        }
    }

    /**
     * The order here fixes the tab order. Each tab's tag is its string resource id, which is also
     * the value current compares against.
     */
    private val titles = intArrayOf(R.string.tab_collect, R.string.tab_record)
    private lateinit var edit: TextView
    /**
     * Starts on the collect tab, matching the first tab that TabLayout selects when it is added.
     */
    private var current = R.string.tab_collect
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        root = inflater.inflate(R.layout.fragment_book_shelf, container, false)
        root?.apply { setupViews(root) }
        MainData.register(this)
        return root
    }

    private fun setupViews(root: View) {
        edit = root.findViewById(R.id.edit)
        val tab = root.findViewById<TabLayout>(R.id.tab_layout)
        tab.tabGravity = TabLayout.GRAVITY_CENTER
        val vp = root.findViewById<ViewPager>(R.id.view_pager)
        vp.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tab))
        // This listener is registered before the tabs are added, so adding the first tab (which
        // TabLayout selects automatically) already runs onTabSelected and sets current. Together
        // with the pager listener above, it keeps swipes and tab taps in step.
        tab.addOnTabSelectedListener(object : TabLayout.ViewPagerOnTabSelectedListener(vp) {
            override fun onTabSelected(tabs: TabLayout.Tab) {
                super.onTabSelected(tabs)
                current = tabs.tag as Int
                setupEdit()
            }
        })
        titles.forEach {
            val t = tab.newTab()
            t.setCustomView(R.layout.tab_top)
            t.customView?.findViewById<TextView>(R.id.tab_title)?.setText(it)
            // The tag must be set before addTab, because selecting the first tab reads it back
            // with an Int cast that would fail on null.
            t.tag = it
            tab.addTab(t)
        }

        val adapter = BookShelfAdapter(childFragmentManager, root.context)
        vp.adapter = adapter
        setupEdit()
    }

    /**
     * Draws the toggle for the current tab from MainData. An empty list hides the toggle and
     * forces that list's edit flag off, so emptying a list also leaves edit mode. Otherwise the
     * toggle is shown: in edit mode with color_5 and a click that turns edit mode off, and outside
     * it with color_1 and a click that turns it on.
     */
    private fun setupEdit() {
        if (edit != null) {
            when (current) {
                R.string.tab_collect -> {
                    if (MainData.isCollectionListEmpty()) {
                        edit.visibility = View.GONE
                        MainData.setCollectEdit(false)
                    } else {
                        if (MainData.isCollectEdit()) {
                            edit.visibility = View.VISIBLE
                            edit.setTextColor(
                                ContextCompat.getColor(
                                    edit.context,
                                    R.color.color_5
                                )
                            )
                            edit.text = "取消"
                            // The click only changes the flag in MainData; the label and color are
                            // redrawn only when setupEdit runs again, for example from onCMD.
                            edit.setOnClickListener {
                                MainData.setCollectEdit(false)
                            }
                        } else {
                            edit.visibility = View.VISIBLE
                            edit.setTextColor(
                                ContextCompat.getColor(
                                    edit.context,
                                    R.color.color_1
                                )
                            )
                            edit.text = "编辑"
                            edit.setOnClickListener {
                                MainData.setCollectEdit(true)
                            }
                        }
                    }
                }
                R.string.tab_record -> {
                    // Emptiness is judged from the items of the record list, whereas the collect
                    // branch asks MainData directly.
                    val recordList = MainData.getRecordList()
                    if (recordList.items.isEmpty()) {
                        edit.visibility = View.GONE
                        MainData.setRecordEdit(false)
                    } else {
                        if (MainData.isRecordEdit()) {
                            edit.visibility = View.VISIBLE
                            edit.setTextColor(
                                ContextCompat.getColor(
                                    edit.context,
                                    R.color.color_5
                                )
                            )
                            edit.text = "取消"
                            edit.setOnClickListener {
                                MainData.setRecordEdit(false)
                            }
                        } else {
                            edit.visibility = View.VISIBLE
                            edit.setTextColor(ContextCompat.getColor(edit.context, R.color.color_1))
                            edit.text = "编辑"
                            edit.setOnClickListener {
                                MainData.setRecordEdit(true)
                            }
                        }
                    }
                }
            }
        }
    }

}
