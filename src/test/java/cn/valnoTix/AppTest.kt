package cn.valnoTix

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import cn.magical_pen_manga.R
import cn.valnoTix.activity.DetailActivity
import cn.valnoTix.activity.MainActivity
import cn.valnoTix.base.BookData
import cn.valnoTix.base.MainData
import cn.valnoTix.model.Result
import cn.valnoTix.net.RegisterRequest
import cn.valnoTix.utils.SharedPreferenceUtils
import comicserver.ComicServer
import com.android.volley.RequestQueue
import java.net.ServerSocket
import java.time.Duration
import org.qc.networkbaselibrary.NetworkEngine

import org.junit.Before
import org.junit.runner.RunWith
import com.android.volley.Response
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Base of the app's tests: the comic server stand-in reached through the JVM's proxy settings,
 * the app's static state cleared before each test, and helpers to wait for the main thread.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        val server: ComicServer by lazy {
            ComicServer.start(0).also {
                System.setProperty("http.proxyHost", "127.0.0.1")
                System.setProperty("http.proxyPort", it.port().toString())
            }
        }
    }

    @Before
    fun resetAppState() {
        server
        for (field in MainData::class.java.declaredFields) {
            field.isAccessible = true
            when (field.name) {
                "recommendList", "rankList" -> field.set(null, ArrayList<Any>())
                "observerList" -> (field.get(null) as MutableList<*>).clear()
                "recordEdit", "collectEdit" -> field.set(null, false)
                else -> field.set(null, null)
            }
        }
        val prefs = SharedPreferenceUtils::class.java.getDeclaredField("sharedPrefreferences")
        prefs.isAccessible = true
        prefs.set(null, null)
        val books = BookData::class.java.getDeclaredField("map")
        books.isAccessible = true
        (books.get(null) as MutableMap<*, *>).clear()
    }

    /** Runs the main thread until the condition holds, while the network threads answer. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
    }

    /** The texts of the text views on screen under a view, in layout order. */
    fun texts(view: View): List<String> {
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return emptyList()
        if (view is TextView) return listOf(view.text.toString())
        if (view !is ViewGroup) return emptyList()
        return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    }

    /** Opens the home screen on one of its pages (0 推荐, 1 排行, 2 书架, 3 我的). */
    fun openHomePage(page: Int): MainActivity {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (root.getChildAt(0) as ViewPager).setCurrentItem(page, false)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Registers a new account on the server and signs it in through MainData; returns its user name. */
    fun signIn(): String {
        val user = "139" + (10000000 + java.util.Random().nextInt(90000000))
        var registered: Boolean? = null
        RegisterRequest("读者" + user.takeLast(4), user, "pass1234",
            Response.Listener<Any> { registered = (it as Result).isSuccess }, Response.ErrorListener { registered = false }).start()
        waitUntil { registered != null }
        MainData.login(user, "pass1234")
        waitUntil { !MainData.getUserInfo().isAnonymous }
        return user
    }

    /**
     * Scrolls a list to a position and returns that row once laid out (on a later frame; the
     * scroll is repeated since pages whose images arrive change height and move the rows).
     */
    fun scrollToRow(list: RecyclerView, position: Int): View {
        waitUntil {
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            list.findViewHolderForAdapterPosition(position) != null
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Runs [block] with the server unreachable (the proxy port closed) until [block] calls [online]. */
    fun offline(block: () -> Unit) {
        System.setProperty("http.proxyPort", ServerSocket(0).use { it.localPort }.toString())
        try { block() } finally { online() }
    }

    fun online() { System.setProperty("http.proxyPort", server.port().toString()) }

    /** The app's Volley requests not yet answered on the main thread. */
    fun pendingRequests(): Set<*> {
        val queue = NetworkEngine::class.java.getDeclaredField("requestQueue").apply { isAccessible = true }
        val current = RequestQueue::class.java.getDeclaredField("mCurrentRequests").apply { isAccessible = true }
        val set = current.get(queue.get(NetworkEngine.getInstance())) as Set<*>
        return synchronized(set) { set.toSet() }
    }

    /** Starts a book's detail screen through DetailActivity.start, as the home lists do. */
    fun startBook(id: String): DetailActivity {
        val from = Robolectric.setupActivity(Activity::class.java)
        DetailActivity.start(from, id)
        return Robolectric.buildActivity(DetailActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    /** [startBook], then waits for the detail to load. */
    fun openBook(id: String) = startBook(id).also { book -> waitUntil { book.findViewById<View>(R.id.readBtn) != null } }

    fun fillIn(activity: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> activity.findViewById<TextView>(id).text = text }
}
