/*
 * Requests one book's details by id with a cache-first GET. The URL and raw body go to F.out, then
 * the base class parser turns the body into a BookDetail.
 */
package cn.valnoTix.net;

import cn.com.airshow.utils.F;
import cn.valnoTix.model.BookDetail;

import com.android.volley.Request;
import com.android.volley.Response;

import org.qc.networkbaselibrary.request.BaseJsonRequest;

public class DetailRequest extends BaseJsonRequest {

    private String id;

    public DetailRequest(String id, Response.Listener<BookDetail> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, BaseJsonRequest.CachePolicy.CACHE_FIRST, Urls.DETAIL.getUrl(), BookDetail.class, listener, errorListener);
        this.id = id;
    }

    @Override
    protected void configParams() {
        // Cleared first so only the current id is sent, even if the parameters are built again.
        params.clear();
        params.put("id", id);
    }

    @Override
    protected Object parseJson(String json) {
        F.out(url + "\t" + json);
        return super.parseJson(json);
    }
}
