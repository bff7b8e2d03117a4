/*
 * Volley request that turns a JSON response body into an object of the given class with Gson, and
 * can read or fall back to JSON text stored under cacheKey, as the CachePolicy directs. start()
 * consults the cache first for CACHE_FIRST and CACHE_ONLY, parseNetworkResponse decodes, logs and
 * parses the body and saves the raw text, and deliverError falls back to the cache for
 * NETWORK_FIRST. Both network and cache paths go through parseJson, whose result is null, a
 * ParseError or the parsed object, told apart by type.
 */
package org.qc.networkbaselibrary.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.qc.networkbaselibrary.cache.JsonCacheManager;

public abstract class BaseJsonRequest<T> extends BaseRequest {

    /**
     * Timeout in milliseconds, retry count and backoff multiplier passed to DefaultRetryPolicy in
     * the constructor; being static, a change affects only requests built after it.
     */
    static protected int TIMEOUT = 5000;
    static protected int RETRIES = 3;
    static protected float MULTIPLIER = 1f;

    private final static String TAG = BaseJsonRequest.class.getSimpleName();
    private final Class<T> clazz;
    protected final Gson gson = new Gson();
    protected Response.Listener<T> listener;
    protected JsonCacheManager jsonCacheManager;

    protected CachePolicy cachePolicy = CachePolicy.NETWORK_ONLY;
    protected String cacheKey = null;
    private boolean isUsingCache = false;

    public BaseJsonRequest(int method, CachePolicy cachePolicy, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, RETRIES, MULTIPLIER));
        jsonCacheManager = JsonCacheManager.getInstance();
        this.cachePolicy = cachePolicy;
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    public String getUrl() {
        // For GET the params are appended to the URL; other methods send them through getParams
        // instead. configParams runs again on every call.
        String url = this.url;
        if (getMethod() == Request.Method.GET) {
            configParams();
            url += getParamsString();
        }
        return url;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        configParams();
        return params;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {

        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            Log.e(TAG, "url=" + url);
            // Long bodies are logged in 4000-character slices, so a 9000-character body gives
            // slices 0 to 4000, 4000 to 8000 and 8000 to 9000.
            final int maxLogSize = 4000;
            if (json.length() > maxLogSize) {
                for (int i = 0; i < json.length(); i += maxLogSize) {
                    if (i + maxLogSize < json.length())
                        Log.e(TAG, json.substring(i, i + maxLogSize));
                    else
                        Log.e(TAG, json.substring(i, json.length()));
                }
            } else {
                Log.e(TAG, json);
            }

            // A null result becomes a "json empty" error and a ParseError is passed on as the
            // error.
            Object result = parseJson(json);
            if (result == null) {
                return Response.error(new VolleyError("json empty"));
            } else if (result instanceof ParseError) {
                return Response.error((VolleyError) result);
            }

            // Only text that parsed into clazz is saved, and only when a key is set and the policy
            // uses the cache.
            if (cachePolicy != CachePolicy.NETWORK_ONLY && cacheKey != null)
                jsonCacheManager.saveCache(cacheKey, json);
            // These headers feed Volley's own HTTP cache, separate from jsonCacheManager.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Object response) {
        if (isUsingCache)
            isUsingCache = false;
        // The listener is null after cancel, so a cancelled request delivers nothing.
        if (listener != null)
            listener.onResponse((T) response);
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        if (isUsingCache) {
            Log.w(TAG, "Bad Cache");
            jsonCacheManager.deleteCache(cacheKey);
            isUsingCache = false;
        } else if (cachePolicy == CachePolicy.NETWORK_FIRST) {
            Object response = tryToUseCache();
            if (response != null && !(response instanceof ParseError)) {
                isUsingCache = true;
                deliverResponse(response);
                return;
            }
        }

        super.deliverError(volleyError);
    }

    @Override
    public void start() {
        // CACHE_FIRST delivers the cached value and still goes on to the network, so the listener
        // can be called twice; CACHE_ONLY stops here. With nothing cached, CACHE_FIRST waits for
        // the network and CACHE_ONLY reports an error.
        if (cachePolicy == CachePolicy.CACHE_FIRST || cachePolicy == CachePolicy.CACHE_ONLY) {
            // A cache entry that fails to parse is reported as an error only under CACHE_ONLY;
            // CACHE_FIRST then just waits for the network.
            Object response = tryToUseCache();
            if (response instanceof ParseError) {
                if (cachePolicy == CachePolicy.CACHE_ONLY)
                    deliverError((VolleyError) response);
            } else if (response != null) {
                deliverResponse(response);
            } else if (cachePolicy == CachePolicy.CACHE_ONLY) {
                deliverError(new VolleyError("no cache"));
            }

            if (cachePolicy == CachePolicy.CACHE_ONLY)
                return;
        }

        super.start();
    }

    /**
     * Returns null when no key is set; an entry that fails to parse is deleted so it is not tried
     * again, and a good one is also put into memory.
     */
    private Object tryToUseCache() {

        if (cacheKey == null)
            return null;

        Object response = null;

        String cachedJson = jsonCacheManager.loadCache(cacheKey);
        response = parseJson(cachedJson);
        if (response instanceof ParseError) {
            Log.w(TAG, "Bad Cache");
            jsonCacheManager.deleteCache(cacheKey);
        } else {
            jsonCacheManager.saveCacheToMemory(cacheKey, cachedJson);
        }

        return response;
    }

    /**
     * Returns a ParseError instead of throwing, so callers can test the result with instanceof.
     */
    protected Object parseJson(String json) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return new ParseError(e);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // Clearing the listener keeps a late response from reaching the caller.
        listener = null;
    }

    public enum CachePolicy {
        NETWORK_FIRST,
        NETWORK_ONLY,
        CACHE_FIRST,
        CACHE_ONLY
    }
}
