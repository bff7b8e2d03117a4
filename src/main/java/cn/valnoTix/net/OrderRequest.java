/*
 * Sends an order for one chapter of a book with a GET that bypasses the cache, and parses the
 * reply into a Result through the base class.
 */
package cn.valnoTix.net;

import cn.com.airshow.utils.F;
import cn.valnoTix.base.MainData;
import cn.valnoTix.model.Result;

import com.android.volley.Request;
import com.android.volley.Response;

import org.qc.networkbaselibrary.request.BaseJsonRequest;

public class OrderRequest extends BaseJsonRequest {

    private String bookId, chapterId;

    /**
     * bid and cid are stored as bookId and chapterId and sent back under the keys bid and cid.
     */
    public OrderRequest(String bid, String cid, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, BaseJsonRequest.CachePolicy.NETWORK_ONLY, Urls.ORDER.getUrl(), Result.class, listener, errorListener);
        this.bookId = bid;
        this.chapterId = cid;
    }

    @Override
    protected void configParams() {
        params.clear();
        params.put("bid", bookId);
        params.put("cid", chapterId);
        // The user id is read when the parameters are built, so it follows whoever is current
        // then; an anonymous user sends NULL_ID.
        params.put("uid", MainData.getUserInfo().getId());
    }

    @Override
    protected Object parseJson(String json) {
        F.out(url + "\t" + json);
        return super.parseJson(json);
    }
}
