/*
 * Holds one book's loaded data, shared by id, and tells weakly held listeners when requests
 * finish. A caller gets the object through instance, registers a DetailListener, then calls
 * loadDetail or loadImages. Each Volley response updates detail or the chapters cache and
 * broadcasts an MSG through notifyChange.
 */
package cn.valnoTix.base

import cn.com.airshow.utils.F
import cn.valnoTix.model.BookDetail
import cn.valnoTix.model.ChapterItem
import cn.valnoTix.model.Image
import cn.valnoTix.net.DetailRequest
import cn.valnoTix.net.ImagesRequest

import com.android.volley.Response
import com.android.volley.VolleyError

import java.lang.ref.WeakReference

class BookData(val id: String) {

    var detail: BookDetail? = null

    val chapters = HashMap<String, ArrayList<Image>>()

    private val observerList = arrayListOf<WeakReference<DetailListener>>()

    companion object {
        private val map = hashMapOf<String, BookData>()

        // Returns the cached object for this id, creating it on first request, so every caller
        // with the same id shares detail, chapters and listeners; entries are never removed.
        fun instance(id: String): BookData {
            var data = map[id]
            if (data == null) {
                data = BookData(id)
                map[id] = data
            }
            return data
        }
    }

    /**
     * Linear scan of the loaded chapters; returns null when detail is not loaded yet or no chapter
     * has this id.
     */
    fun findChapterItem(chapterId: String): ChapterItem? {
        for (item in detail?.chapters ?: return null) {
            if (chapterId == item.id)
                return item
        }
        return null
    }

    fun register(observer: DetailListener) {
        try {
            observerList.add(WeakReference(observer))
        } catch (e: Exception) {
            F.out(e)
        }
    }

    fun unregister(observer: DetailListener) {
        try {
            // Matching references are gathered first and removed together afterwards, so the list
            // is not changed while it is being indexed.
            val list = arrayListOf<WeakReference<DetailListener>>()
            for (i in 0 until observerList.size) {
                //需要注销的参数
                if (observerList[i] == null || observerList[i].get() == observer) {
                    list.add(observerList[i])
                }
            }
            observerList.removeAll(list)
        } catch (e: Exception) {
            F.out(e)
        }
    }

    fun notifyChange(type: MSG) {
        try {
            for (i in 0 until observerList.size) {
                // A collected listener yields null and is skipped; each call is wrapped on its own
                // so one throwing listener does not stop the rest.
                val listener = observerList[i].get()
                try {
                    listener?.onCMD(type)
                } catch (e: Exception) {
                    F.out(e)
                }
            }
        } catch (e: Exception) {
            F.out(e)
        }
    }

    fun loadDetail() {
        DetailRequest(id, Response.Listener {
            detail = it
            notifyChange(MSG.LOADED_BOOK)
        }, Response.ErrorListener {
            notifyChange(MSG.LOADED_BOOK)
        }).start()
    }

    fun loadImages(chapterId: String) {
        ImagesRequest(id, chapterId, Response.Listener<ArrayList<Image>?> {
            // A null result is reported as loaded without caching; an empty list sends GOTO_LOGIN
            // for anonymous users and NEED_PAY otherwise.
            if (it == null)
                notifyChange(MSG.LOADED_IMAGES)
            else if (it.isEmpty()){
                val userInfo = MainData.getUserInfo()
                if (userInfo.isAnonymous)
                    notifyChange(MSG.GOTO_LOGIN)
                else
                    notifyChange(MSG.NEED_PAY)
            } else {
                chapters[chapterId] = it
                notifyChange(MSG.LOADED_IMAGES)
            }
        }, Response.ErrorListener {
            it.printStackTrace()
            notifyChange(MSG.LOADED_IMAGES)
        }).start()

    }
}
