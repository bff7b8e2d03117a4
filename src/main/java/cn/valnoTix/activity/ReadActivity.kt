/*
 * Shows one chapter of a book as a vertical, zoomable list of page images and remembers how far
 * the reader got. onCreate reads the book, chapter and start page from the intent extras,
 * registers this activity with the BookData for that book, and setupViews ends in loadData.
 * loadData either fills the list from chapter images BookData already holds or asks BookData to
 * load them, and onCMD handles the reply, including requests to log in or pay. Login and payment
 * open other activities whose results onActivityResult turns into a reload or a new order after
 * 0.5 s. saveRecord runs on pause and after the list is filled, and uses getPosition to pick the
 * page most in view.
 */
package cn.valnoTix.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.com.airshow.utils.F
import cn.com.airshow.utils.ScreenUtils
import cn.com.airshow.widget.comic.OnTapListener
import cn.com.airshow.widget.comic.ZoomableRecyclerView
import cn.valnoTix.adapter.ReadAdapter
import cn.valnoTix.base.BaseActivity
import cn.valnoTix.base.BookData
import cn.valnoTix.base.DetailListener
import cn.valnoTix.base.MSG
import cn.valnoTix.base.MainData
import cn.valnoTix.base.UIEnum
import cn.valnoTix.model.Image
import cn.valnoTix.model.Record
import cn.valnoTix.model.Result
import cn.valnoTix.net.OrderRequest
import cn.valnoTix.ui.BaseFragment
import cn.valnoTix.ui.EmptyLayout
import cn.magical_pen_manga.R
import com.android.volley.Response
import kotlinx.android.synthetic.main.activity_read.*

class ReadActivity : BaseActivity(), DetailListener {
    // Both ids are set only in onCreate, from the "BOOK_ID" and "CHAPTER_ID" extras; nearly every
    // method asserts them with !!, so a missing extra makes those calls throw.
    var bookId: String? = null
    var chapterId: String? = null
    // Start page from the "INDEX" extra, read only by setupRecyclerView; saveRecord declares a
    // local variable with the same name that hides it.
    private var index: Int = 0
    // Starting at 0 means the first press always passes the 500 ms check.
    private var lastKeyVolumeTime: Long = 0                                                        //记录上次按音量键的时间，防止两次同时按

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read)

        // Without the BOOK_ID extra this is null and the !! on the next line throws, so the reader
        // cannot open.
        bookId = intent?.extras?.getString("BOOK_ID")
        chapterId = intent?.extras?.getString("CHAPTER_ID")
        index = intent?.extras?.getInt("INDEX") ?: 0

        // Registered before setupViews, so the listener is in place before loadData can start
        // loadImages; onDestroy unregisters the same instance.
        BookData.instance(bookId!!).register(this)

        setupViews()

        // The keep-screen-on flag is decided once per creation from the stored setting and is not
        // checked again on resume.
        if (MainData.getSetting("观看时屏幕常亮")) {
            openScreenOn()
        } else {
            removeScreenOn()
        }
    }

    //取消屏幕常亮
    private fun removeScreenOn() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    //屏幕常亮
    private fun openScreenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * 显示等待
     */
    private fun showProcess(ui: UIEnum) {
        // Exactly one of the three views is left visible for SHOW, ERROR and LOADING; any other
        // UIEnum value leaves all three as they were.
        val progress = findViewById<View>(R.id.progress)
        val content = findViewById<View>(R.id.contextLayout)
        val error = findViewById<EmptyLayout>(R.id.empty)

        when (ui) {
            UIEnum.SHOW -> {
                progress.visibility = View.GONE
                content.visibility = View.VISIBLE
                error.visibility = View.GONE
            }
            UIEnum.ERROR -> {
                progress.visibility = View.GONE
                content.visibility = View.GONE
                error.visibility = View.VISIBLE
                // Only the retry text is set here; the click handler that reloads is attached in
                // onCMD.
                error.setText(R.string.retry)
            }
            UIEnum.LOADING -> {
                progress.visibility = View.VISIBLE
                content.visibility = View.GONE
                error.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    // Volume keys page through the chapter only when that setting is on; otherwise they fall
    // through to super and act as usual. Back closes an open category first and finishes only when
    // none is shown.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP -> {
                //是否设置使用音量键翻页
                if (MainData.getSetting("使用音量键翻页")) {
                    // Example: a press at t=1000 is stored; a press at 1300 gives 300 < 500 and is
                    // swallowed without updating the time, so a press at 1550 scrolls again.
                    if (System.currentTimeMillis() - lastKeyVolumeTime < 500) {
                        return true                                                             //防止两次同时按键
                    }
                    lastKeyVolumeTime = System.currentTimeMillis()
                    try {
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                            // The target is one page before or after the page getPosition judges
                            // most in view, not simply the first visible item.
                            recyclerView.smoothScrollToPosition(getPosition(recyclerView.layoutManager as LinearLayoutManager) - 1)//向上滚动
                        } else {
                            recyclerView.smoothScrollToPosition(getPosition(recyclerView.layoutManager as LinearLayoutManager) + 1)//向下滚动
                        }
                    } catch (e: Exception) {
                        F.out(e)
                    }

                    // The key is reported as handled even when the scroll threw.
                    return true
                }
            }
            KeyEvent.KEYCODE_BACK -> {
                if (isCategoryShown()) {
                    showCategory(false)
                    return true
                } else {
                    finish()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        // The record is written each time the reader leaves the foreground, not only on exit.
        saveRecord()
        super.onPause()
    }

    override fun onDestroy() {
        BookData.instance(bookId!!).unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Five experience points are added on every resume, including the first one after onCreate
        // and each return from the login or pay screen.
        MainData.addExp(5)
    }

    // Key-ups of the volume keys are consumed when paging is on, to match onKeyDown; every other
    // key returns false without calling super.
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP ->
                //是否设置使用音量键翻页
                if (MainData.getSetting("使用音量键翻页")) {
                    return true
                }
        }
        return false
    }

    /**
     * 保存观看记录
     */
    private fun saveRecord() {
        val b = BookData.instance(bookId!!)
        // The existing check on detail is repeated here because the record stores detail and would
        // be incomplete without it.
        if (b.detail == null) {                                                                       //没有加载完成，尚未初始化
            return
        }
        // If the chapter's images are not yet in memory, nothing is saved.
        val images = b.chapters[chapterId] ?: return

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        var index = getPosition(layoutManager)
        val r = Record()
        r.bookId = this.bookId
        r.chapterId = this.chapterId
        // Clamps the page into 0..size-1. Example: on an empty list getPosition returns -1, which
        // becomes 0; with an empty image list the next line still yields size - 1 = -1.
        if (index < 0) index = 0
        r.index = if (index >= images.size) images.size - 1 else index
        r.time = System.currentTimeMillis()
        r.detail = BookData.instance(bookId!!).detail
        MainData.saveRecord(r)
    }

    /**
     * 获取现在看到的项是第几项（防止停在少数的视图上）
     */
    private fun getPosition(layoutManager: LinearLayoutManager): Int {
        // Picks the page that fills more than half the screen height. The first visible item is
        // checked before the last. Example: on a 1920 px screen, a first item spanning 0..1100
        // shows 1100 px, more than 960, so its position is returned.
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        val viewFirst = layoutManager.findViewByPosition(first)
        val viewLast = layoutManager.findViewByPosition(last)
        if (viewFirst != null) {
            // Each view's top and bottom are clipped to 0..height, where height is the full screen
            // height, not the list's own height.
            val top = if (viewFirst.top > 0) viewFirst.top else 0
            val bottom = if (viewFirst.bottom < height) viewFirst.bottom else height
            val firstH = bottom - top
            if (firstH > height / 2) {
                return first
            }
        }

        if (viewLast != null) {
            val top = if (viewLast.top > 0) viewLast.top else 0
            val bottom = if (viewLast.bottom < height) viewLast.bottom else height
            val lastH = bottom - top
            if (lastH > height / 2) {
                return last
            }
        }

        // Fallback when neither end item covers more than half the screen: the first completely
        // visible item, or else the midpoint; e.g. first 3 and last 6 with none complete gives (3
        // + 6) / 2 = 4.
        val average = (first + last) / 2

        val firstComplete = layoutManager.findFirstCompletelyVisibleItemPosition()
        return if (firstComplete == -1) {
            average
        } else {
            firstComplete
        }
    }

    // Read again from ScreenUtils on every access, so it follows the current screen height.
    private val height: Int
        get() = ScreenUtils.getScreenHeight(this)

    /**
     * 初始化组件
     */
    private fun setupViews() {
        val b = BookData.instance(bookId!!)
        val readTitle = findViewById<TextView>(R.id.read_title)
        // If detail or the chapter item is missing, string templates print the text "null" in the
        // title.
        readTitle.text = "${b.detail?.title}  ${b.findChapterItem(chapterId!!)?.title}"

        val readBack = findViewById<ImageView>(R.id.read_back)
        readBack.setOnClickListener { finish() }

        val readCategory = findViewById<ImageView>(R.id.read_category)
        // Opening the category also hides the toolbar so the two do not overlap.
        readCategory.setOnClickListener {
            showCategory(true)
            val toolBar = findViewById<RelativeLayout>(R.id.read_toolBar)//隐藏工具栏
            toolBar.visibility = View.GONE
        }

        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        val rv = findViewById<ZoomableRecyclerView>(R.id.recyclerView)
        rv.layoutManager = linearLayoutManager
        // A tap flips the toolbar between VISIBLE and GONE (an INVISIBLE toolbar is left alone)
        // and always hides the category.
        rv.setOnSingleTapListener(object : OnTapListener() {                                    //单击屏幕切换工具栏的显示
            override fun onTap(x: Float, y: Float) {
                val toolBar = findViewById<RelativeLayout>(R.id.read_toolBar)
                when (toolBar.visibility) {
                    View.VISIBLE -> {
                        toolBar.visibility = View.GONE
                    }
                    View.GONE -> {
                        toolBar.visibility = View.VISIBLE
                    }
                }

                showCategory(false)
            }
        })

        // Called last, after the layout manager is set, since setupRecyclerView and getPosition
        // depend on it.
        loadData()
    }

    /**
     * 判断目录是否显示
     *
     * @return 是否可见
     */
    private fun isCategoryShown(): Boolean {
        // The "Category" tag comes from setupCategory; shown means the fragment has been added and
        // is not hidden.
        val f = supportFragmentManager.findFragmentByTag("Category")
        return if (f != null) !f.isHidden else false
    }

    /**
     * 显示目录
     *
     * @param show 是否显示
     */
    private fun showCategory(show: Boolean) {
        val category = supportFragmentManager.findFragmentByTag("Category")
        // The fragment is created lazily on the first show; a hide request before that does
        // nothing.
        if (category == null) {
            if (show)
                setupCategory()
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
        if (category.isHidden) {
            if (show)
                transaction.show(category)
        } else if (!show) {
            transaction.hide(category)
        }
        // Committed even when neither show nor hide was queued, in which case the transaction is
        // empty.
        transaction.commit()
    }


    /**
     * 添加目录
     */
    private fun setupCategory() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
        // Added under the "Category" tag that showCategory and isCategoryShown look up.
        transaction.add(R.id.read_category_context, BaseFragment.newDetailInstance(this, 1, bookId!!), "Category").commit()
    }

    /**
     * 加载数据
     */
    internal fun loadData() {
        // The loading view stays up until setupRecyclerView or onCMD replaces it.
        showProcess(UIEnum.LOADING)
        val images = BookData.instance(bookId!!).chapters[chapterId!!]    //从内存中读取

        if (images != null) {                                                                          //如果有数据
            setupRecyclerView(images)
        } else {                                                                                    //没有数据就加载数据
            // This branch returns with the loading view still showing; onCMD's LOADED_IMAGES case
            // reads the chapter again once loading ends.
            BookData.instance(bookId!!).loadImages(chapterId!!)                     //执行加载
        }
    }

    private fun setupRecyclerView(images: ArrayList<Image>) {
        showProcess(UIEnum.SHOW)

        // A new adapter is built on every call, so a reload after login or payment replaces the
        // whole list.
        val adapter = ReadAdapter(bookId!!, chapterId!!)
        val rv = findViewById<ZoomableRecyclerView>(R.id.recyclerView)
        rv.adapter = adapter

        adapter.putItems(images)

        // Scrolls to the page of the INDEX extra; a missing INDEX reads as 0, the first page.
        rv.scrollToPosition(index)                                                              //跳转到中断时的index位置
        // The record is written as soon as the pages are shown, before the reader has scrolled.
        saveRecord()
    }

    /**
     * 接收蔟消息（加载图片的回调等）
     *
     * @param type 消息的类型
     */
    override fun onCMD(type: MSG) {
        // Messages come from the BookData this activity registered with in onCreate.
        when (type) {
            MSG.LOADED_IMAGES -> {
                val images = BookData.instance(bookId!!).chapters[chapterId!!]    //从内存中读取
                if (images != null) {                                                                  //如果有图片数据
                    setupRecyclerView(images)
                } else {                                                                            //没有图片数据一律认为是加载失败或无网络
                    // A null chapter is treated as a failed load. Each failure sets a new click
                    // handler on the error layout, replacing the previous one.
                    showProcess(UIEnum.ERROR)
                    val error = findViewById<EmptyLayout>(R.id.empty)
                    error.setOnClickListener { v ->
                        showProcess(UIEnum.LOADING)
                        v.postDelayed({ loadData() }, 500)                              //0.5秒后重新加载
                    }
                }
            }
            MSG.GOTO_LOGIN -> showLoginDialog()
            // With the auto-buy setting on, the chapter is ordered at once; otherwise the reader
            // is asked first.
            MSG.NEED_PAY -> if (MainData.getSetting("自动购买")) {
                order()
            } else {
                showOrderNowDialog()
            }
            else -> {
            }
        }
    }

    /**
     * 显示登录界面
     */
    private fun showLoginDialog() {
        // Confirming opens LoginActivity with request code MSG.GOTO_LOGIN.code, handled in
        // onActivityResult; cancelling or dismissing the dialog closes the reader.
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("请先登录")
                .setPositiveButton("确定"
                ) { _, _ ->
                    startActivityForResult(Intent(this@ReadActivity, LoginActivity::class.java), MSG.GOTO_LOGIN.code)
                }
                .setNegativeButton("取消"
                ) { _, _ -> finish() }
                .setOnCancelListener { finish() }
                .show()
    }

    /**
     * 确认订阅
     */
    private fun order() {
        // On success the chapter is loaded again through loadData; a failed result leads to the
        // top-up prompt, and a network error to a dialog that closes the reader.
        OrderRequest(this.bookId, this.chapterId,
                Response.Listener<Result> { result ->
                    if (result.isSuccess) {                                                                //订阅成功，重新加载数据
                        loadData()
                    } else {
                        showPayDialog()           //订阅失败，显示充值提示
                    }
                },
                Response.ErrorListener { _ -> showErrorDialog("网络错误") }).start()                                               //网络错误
    }

    /**
     * 余额不足，显示充值界面
     */
    private fun showPayDialog() {
        // Uses request code MSG.NEED_PAY.code, so onActivityResult retries the order after a
        // top-up.
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("余额不足，请先充值")
                .setPositiveButton("确定"
                ) { _, _ -> startActivityForResult(Intent(this@ReadActivity, PayActivity::class.java), MSG.NEED_PAY.code) }
                .setNegativeButton("取消"
                ) { _, _ -> finish() }
                .setOnCancelListener { finish() }
                .show()
    }

    /**
     * 显示订阅确认界面
     */
    private fun showOrderNowDialog() {
        // Declining or dismissing closes the reader, since the chapter cannot be shown unpaid.
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否订购这一话")
                .setPositiveButton("确定"
                ) { _, _ -> order() }
                .setNegativeButton("取消"
                ) { _, _ -> finish() }
                .setOnCancelListener { finish() }
                .show()
    }

    /**
     * 显示错误提示框
     */
    private fun showErrorDialog(error: String) {
        // Both the button and cancelling finish the activity.
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(error)
                .setPositiveButton("确定"
                ) { _, _ -> finish() }
                .setOnCancelListener { finish() }
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK are ignored and the screen stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                MSG.GOTO_LOGIN.code //登录成功，加载数据
                -> {
                    val info = MainData.getUserInfo()
                    // If the user is still anonymous after the login screen, the login prompt is
                    // shown again.
                    if (info.isAnonymous) {
                        showLoginDialog()
                    } else {
                        showProcess(UIEnum.LOADING)
                        recyclerView.postDelayed({ loadData() }, 500)                             //0.5秒后重新加载
                    }
                }
                // After a top-up the order is retried after 500 ms, again following the auto-buy
                // setting.
                MSG.NEED_PAY.code -> {
                    showProcess(UIEnum.LOADING)
                    recyclerView.postDelayed({
                        if (MainData.getSetting("自动购买")) {
                            order()
                        } else {
                            showOrderNowDialog()
                        }
                    }, 500)                             //0.5秒后重新加载
                }
            }
        }
    }

    companion object {

        /**
         * 开始本Activity
         *
         * @param context   上下文
         * @param bookId    漫画ID
         * @param chapterId 章节ID
         * @param index     起始位置
         */
        fun start(context: Context, bookId: String, chapterId: String, index: Int) {
            val intent = Intent(context, ReadActivity::class.java)
            val bundle = Bundle()
            bundle.putString("BOOK_ID", bookId)
            bundle.putString("CHAPTER_ID", chapterId)
            bundle.putInt("INDEX", index)
            intent.putExtras(bundle)
            context.startActivity(intent)
            // When called from a reader, for example to switch chapters, the old reader is
            // finished so only the new one remains.
            if (context is ReadActivity) {
                context.finish()
            }
        }
    }
}
