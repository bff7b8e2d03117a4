/*
 * Exercises BaseJsonRequest's cache policies against JsonCacheManager. It uses a request subclass
 * that records every delivered message and error and reads and writes under a random key, so tests
 * never share entries. Cached JSON is seeded with saveCache. Requests go to one of three places:
 * the register address, which answers a Result with an empty-fields message; the recommend
 * address, whose array does not parse as a Result; or a closed local port, which gives a network
 * error. Answers are awaited with waitUntil, and the stored entry is checked with loadCache.
 */
package cn.valnoTix

import android.os.Looper
import cn.valnoTix.model.Result
import cn.valnoTix.net.Urls
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.qc.networkbaselibrary.cache.JsonCacheManager
import org.qc.networkbaselibrary.request.BaseJsonRequest
import org.qc.networkbaselibrary.request.BaseJsonRequest.CachePolicy
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.util.UUID

class JsonRequestCacheTest : AppTest() {

    /**
     * Each delivered Result adds its msg, or null when the Result itself is null, to msgs; each
     * VolleyError goes to errors.
     */
    private class Req(policy: CachePolicy, url: String, key: String,
                      val msgs: MutableList<String?> = mutableListOf(),
                      val errors: MutableList<VolleyError> = mutableListOf()) :
        BaseJsonRequest<Result>(Request.Method.GET, policy, url, Result::class.java,
            Response.Listener { msgs.add(it?.msg) }, Response.ErrorListener { errors.add(it) }) {
        // The key is set in init so it is in place before start() looks up the cache. configParams
        // is empty, so the request carries no parameters.
        init { cacheKey = key }
        override fun configParams() {}
    }

    private val cache = JsonCacheManager.getInstance()
    private val cached = """{"success":true,"msg":"cached"}"""
    /**
     * The register address answers a request with no parameters with this message.
     */
    private val empty = "用户名、密码和昵称不能为空"
    /**
     * Random keys keep entries from other tests and earlier runs out of each test.
     */
    private fun key() = "test-" + UUID.randomUUID()
    /**
     * The port is bound and closed at once, so connections to this address are refused.
     */
    private fun closedUrl() = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/x"

    @Test
    fun cacheOnlyAnswersFromTheCacheAloneAndDropsABadEntry() {
        val good = key()
        cache.saveCache(good, cached)
        val request = Req(CachePolicy.CACHE_ONLY, Urls.REGISTER.url, good)
        request.start()
        // The cached answer arrives within start() itself, with no waiting.
        assertEquals(listOf("cached"), request.msgs)
        // Never handed to the queue, which numbers every request it takes.
        assertThrows(IllegalStateException::class.java) { request.sequence }

        val bad = key()
        // "[1]" is valid JSON but not a Result object, so parsing fails: the request reports one
        // error and the entry is removed.
        cache.saveCache(bad, "[1]")
        val broken = Req(CachePolicy.CACHE_ONLY, Urls.REGISTER.url, bad)
        broken.start()
        assertEquals(1, broken.errors.size)
        assertTrue(broken.msgs.isEmpty())
        assertNull(cache.loadCache(bad))

        // With no entry, CACHE_ONLY gives one error and no message.
        val uncached = Req(CachePolicy.CACHE_ONLY, Urls.REGISTER.url, key())
        uncached.start()
        assertEquals(1, uncached.errors.size)
        assertTrue(uncached.msgs.isEmpty())
    }

    @Test
    fun cacheFirstDeliversTheCacheThenTheNetworkAnswerAndStoresIt() {
        val k = key()
        cache.saveCache(k, cached)
        val request = Req(CachePolicy.CACHE_FIRST, Urls.REGISTER.url, k)
        request.start()
        // The cached copy comes first, then the network answer, which also replaces the stored
        // entry.
        waitUntil { request.msgs.size == 2 }
        assertEquals(listOf("cached", empty), request.msgs)
        assertTrue(cache.loadCache(k)!!.contains(empty))

        // With nothing cached, only the network answer arrives.
        val uncached = Req(CachePolicy.CACHE_FIRST, Urls.REGISTER.url, key())
        uncached.start()
        waitUntil { uncached.msgs.contains(empty) }
        assertEquals(listOf(empty), uncached.msgs)
    }

    @Test
    fun networkFirstFallsBackToTheCacheOnANetworkError() {
        val k = key()
        cache.saveCache(k, cached)
        // The refused connection is answered from the cache with no error. Without a cached entry,
        // the request gets the error and no message.
        val request = Req(CachePolicy.NETWORK_FIRST, closedUrl(), k)
        val uncached = Req(CachePolicy.NETWORK_FIRST, closedUrl(), key())
        request.start()
        uncached.start()
        waitUntil { request.msgs.isNotEmpty() && uncached.errors.isNotEmpty() }
        assertEquals(listOf("cached"), request.msgs)
        assertTrue(request.errors.isEmpty())
        assertTrue(uncached.msgs.isEmpty())
    }

    @Test
    fun neitherNetworkOnlyNorUnparsableAnswersAreStored() {
        val plain = key()
        val kept = key()
        cache.saveCache(kept, cached)
        val networkOnly = Req(CachePolicy.NETWORK_ONLY, Urls.REGISTER.url, plain)
        // The recommend list is an array, which does not parse as a Result.
        val unparsable = Req(CachePolicy.CACHE_FIRST, Urls.RECOMMEND.url, kept)
        networkOnly.start()
        unparsable.start()
        waitUntil { networkOnly.msgs.isNotEmpty() && unparsable.errors.isNotEmpty() }
        // The NETWORK_ONLY answer is delivered but never stored. The unparsable answer gives an
        // error and leaves the earlier entry unchanged.
        assertEquals(listOf(empty), networkOnly.msgs)
        assertNull(cache.loadCache(plain))
        assertEquals(cached, cache.loadCache(kept))
    }

    @Test
    fun cancelStopsADeliveryInFlight() {
        val k = key()
        val request = Req(CachePolicy.NETWORK_FIRST, Urls.REGISTER.url, k)
        request.start()
        // The loop polls by hand because waitUntil idles the main looper, which would deliver the
        // answer before cancel runs.
        val end = System.currentTimeMillis() + 15000
        // Stored once parsed on the network thread; delivery then waits for the main thread.
        while (cache.loadCache(k) == null && System.currentTimeMillis() < end) Thread.sleep(20)
        request.cancel()
        // The sleep gives the network thread time to post the delivery, and idle then runs it. A
        // cancelled request must deliver nothing, though the cache was already written.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cache.loadCache(k) != null && request.msgs.isEmpty() && request.errors.isEmpty())
    }
}
