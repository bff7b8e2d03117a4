/*
 * Fetches the recommended books with a cache-first GET and no parameters, parsing the body as a
 * JSON array of BookItem in the same way as the ranking request.
 */
package cn.valnoTix.net;

import cn.com.airshow.utils.F;
import cn.valnoTix.model.BookItem;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.qc.networkbaselibrary.request.BaseJsonRequest;

public class RecommendRequest extends BaseJsonRequest {

    public RecommendRequest(Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, BaseJsonRequest.CachePolicy.CACHE_FIRST, Urls.RECOMMEND.getUrl(), BookItem.class, listener, errorListener);
    }

    /**
     * No parameters are added.
     */
    @Override
    protected void configParams() {

    }

    @Override
    protected Object parseJson(String json) {
        F.out(url + "\t" + json);
        try {
            // An object body or malformed JSON raises JsonSyntaxException, which is returned below
            // as a ParseError object rather than thrown.
            return gson.fromJson(json, new TypeToken<ArrayList<BookItem>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return new ParseError(e);
        }
    }
}
