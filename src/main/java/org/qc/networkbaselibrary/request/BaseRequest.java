package org.qc.networkbaselibrary.request;

import com.android.volley.Request;
import com.android.volley.Response;

import org.qc.networkbaselibrary.NetworkEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A Volley request that keeps its base url and its parameters apart; subclasses fill the
 * parameters in configParams.
 */
public abstract class BaseRequest<T> extends Request<T> {

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    public BaseRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.url = url;
    }

    protected abstract void configParams();

    /**
     * The parameters as a query string, "?a=1&b=2", URL-encoded; empty when there are none.
     */
    protected String getParamsString() {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append(builder.length() == 0 ? '?' : '&')
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    public void start() {
        NetworkEngine.getInstance().add(this);
    }
}
