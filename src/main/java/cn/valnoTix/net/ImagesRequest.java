/*
 * Requests the images of one chapter of a book with a cache-first GET, sending the book id, the
 * chapter id and the current user's id. The response is read as a JSON array of Image objects.
 */
package cn.valnoTix.net;

import cn.com.airshow.utils.F;
import cn.valnoTix.base.MainData;
import cn.valnoTix.model.Image;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.qc.networkbaselibrary.request.BaseJsonRequest;

public class ImagesRequest extends BaseJsonRequest {

    private String bid;
    private String cid;

    public ImagesRequest(String bid, String cid, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, BaseJsonRequest.CachePolicy.CACHE_FIRST, Urls.IMAGES.getUrl(), Image.class, listener, errorListener);
        this.bid = bid;
        this.cid = cid;
    }

    @Override
    protected void configParams() {
        params.clear();
        params.put("bid", bid);
        params.put("cid", cid);
        // Read when the parameters are built, not at construction; an anonymous user sends
        // NULL_ID.
        params.put("uid", MainData.getUserInfo().getId());
    }

    @Override
    protected Object parseJson(String json) {
        F.out(url + "\t" + json);
        try {
            // Any body that does not start exactly with "[", such as an object or text with
            // leading whitespace, yields an empty list. The TypeToken carries the generic list
            // type that a Class object can't.
            return json.startsWith("[") ? gson.fromJson(json, new TypeToken<ArrayList<Image>>() {
            }.getType()) : new ArrayList<Image>();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return new ParseError(e);
        }
    }
}
