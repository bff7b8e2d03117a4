/*
 * Shows the detail screen for the book id passed to start(). onCreate registers this activity as a
 * DetailListener on the BookData instance for that id and asks it to load. When onCMD receives
 * LOADED_BOOK, it either builds the toolbar, blurred backdrop, cover and two-tab pager, or shows a
 * retry view. showProcess switches among the loading, content and error views, and onDestroy
 * unregisters from the same BookData instance.
 */
package cn.valnoTix.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valnoTix.adapter.DetailPagerAdapter
import cn.valnoTix.base.BaseActivity
import cn.valnoTix.base.BookData
import cn.valnoTix.base.DetailListener
import cn.valnoTix.base.GlideApp
import cn.valnoTix.base.MSG
import cn.valnoTix.base.UIEnum
import cn.valnoTix.model.BookDetail
import cn.valnoTix.ui.AppBarStateChangeListener
import cn.valnoTix.ui.EmptyLayout
import cn.valnoTix.utils.ApiCompat
import cn.valnoTix.utils.FastBlurUtil
import cn.magical_pen_manga.R

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
* 漫画书籍详情
* */
class DetailActivity : BaseActivity(), DetailListener {
    /**
     * Titles and icons are parallel arrays read with the same index when the tabs are built, so
     * both must keep the same length and order.
     */
    private val titles = intArrayOf(R.string.tab_detail, R.string.tab_category)
    private val icons = intArrayOf(R.drawable.icon_book_details_read, R.drawable.icon_book_details_category)
    /**
     * Set from the "ID" extra in onCreate. Every later use applies !!, so a launch without that
     * extra throws a NullPointerException.
     */
    private var bookId: String? = ""

    companion object {
        fun start(context: Context, id: String?) {
            val intent = Intent(context, DetailActivity::class.java)
            val bundle = Bundle()
            // This key must match the one read back in onCreate.
            bundle.putString("ID", id)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        bookId = intent?.extras?.getString("ID")

        // Registers before loadDetail runs, so this activity is already listening when the load
        // starts.
        BookData.instance(bookId!!).register(this)
        loadData()

    }

    override fun onDestroy() {
        // Removes this activity from the listeners of the same id's BookData before the activity
        // is torn down.
        BookData.instance(bookId!!).unregister(this)
        super.onDestroy()
    }

    /**
    * 控制loading页面刷新
    * */
    fun showProcess(uiEnum: UIEnum) {
        val loading: View = findViewById(R.id.progress)
        val content: View = findViewById(R.id.contextLayout)
        val error: EmptyLayout = findViewById(R.id.empty)

        // Each handled state leaves exactly one of the three views visible; any other UIEnum value
        // changes nothing.
        when (uiEnum) {
            UIEnum.SHOW -> {
                loading.visibility = View.GONE
                content.visibility = View.VISIBLE
                error.visibility = View.GONE
            }
            UIEnum.LOADING -> {
                loading.visibility = View.VISIBLE
                content.visibility = View.GONE
                error.visibility = View.GONE
            }
            UIEnum.ERROR -> {
                loading.visibility = View.GONE
                content.visibility = View.GONE
                error.visibility = View.VISIBLE
                error.setText(R.string.retry)
            }
            else -> {
            }
        }
    }

    /**
    * 加载数据
    * */
    fun loadData() {
        // The loading view stays until onCMD handles LOADED_BOOK and switches to SHOW or ERROR.
        showProcess(UIEnum.LOADING)
        BookData.instance(bookId!!).loadDetail()
    }


    private fun setupViews(book: BookDetail) {
        setSupportActionBar(findViewById(R.id.detail_toolbar))
        // Wraps the title in <b> and parses it as HTML so it shows in bold.
        supportActionBar?.title = ApiCompat.fromHtml("<b>${book.title}</b>")

        findViewById<Toolbar>(R.id.detail_toolbar).setNavigationIcon(R.drawable.icon_top_back_min)

        // Every state branch is empty, so this listener has no visible effect.
        findViewById<AppBarLayout>(R.id.detail_appbar).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                when (state) {
                    State.EXPANDED -> {
                    }
                    State.COLLAPSED -> {
                    }
                    else -> {
                    }
                }
            }
        })

        findViewById<Toolbar>(R.id.detail_toolbar).setNavigationOnClickListener {
            finish()
        }

        // Fetches the cover a second time as a raw Bitmap so FastBlurUtil can set a blurred copy
        // as the backdrop; the values 320, 250 and 15 are passed through as given.
        GlideApp.with(findViewById<ImageView>(R.id.detail_backdrop)).asBitmap().load(book.cover).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                FastBlurUtil.setBackground(
                        findViewById(R.id.detail_backdrop),
                        resource,
                        320,
                        250,
                        15)
            }
        })

        GlideApp.with(findViewById<ImageView>(R.id.detail_cover)).load(book.cover).placeholder(R.drawable.akalin).into(findViewById(R.id.detail_cover))

        // 初始化Tab

        findViewById<TabLayout>(R.id.detail_tabLayout).tabMode = TabLayout.MODE_FIXED

        findViewById<TabLayout>(R.id.detail_tabLayout).isSmoothScrollingEnabled = true

        // These two listeners sync both ways: swiping the pager selects the matching tab, and
        // tapping a tab moves the pager.
        findViewById<ViewPager>(R.id.detail_viewpager).addOnPageChangeListener(TabLayout
                .TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.detail_tabLayout)))

        findViewById<TabLayout>(R.id.detail_tabLayout).addOnTabSelectedListener(TabLayout
                .ViewPagerOnTabSelectedListener(findViewById<ViewPager>(R.id.detail_viewpager)))

        // Each tab gets the tab_detail custom layout with its icon and title. If the custom view
        // comes back null, the tab is added without them.
        for (i in titles.indices) {
            val tab = findViewById<TabLayout>(R.id.detail_tabLayout).newTab()
            tab.setCustomView(R.layout.tab_detail)
            val customView = tab.customView
            if (customView != null) {
                val icon = customView.findViewById<ImageView>(R.id.tab_icon)
                val title = customView.findViewById<TextView>(R.id.tab_title)

                icon.setImageResource(icons[i])
                title.setText(titles[i])
            }
            findViewById<TabLayout>(R.id.detail_tabLayout).addTab(tab)
        }

        // The adapter receives the same bookId that this activity loaded.
        findViewById<ViewPager>(R.id.detail_viewpager).adapter = DetailPagerAdapter(supportFragmentManager, this, bookId!!)
    }

    /**
    * 观察者更新消息用
    * */
    override fun onCMD(type: MSG) {
        when (type) {
            MSG.LOADED_BOOK -> {
                // Reads the detail BookData holds for this id; a null detail is treated as a
                // failed load.
                val book = BookData.instance(bookId!!).detail

                if (book != null) {
                    showProcess(UIEnum.SHOW)
                    setupViews(book)
                } else {
                    showProcess(UIEnum.ERROR)
                    // Tapping the error view shows the loading view at once and calls loadData 500
                    // ms later, which restarts the same load-and-notify cycle.
                    findViewById<EmptyLayout>(R.id.empty).setOnClickListener {
                        showProcess(UIEnum.LOADING)
                        it.postDelayed(object : Runnable {
                            override fun run() {
                                loadData()
                            }
                        }, 500)
                    }
                }
            }
            else -> {
            }
        }
    }


}
