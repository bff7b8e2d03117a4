/*
 * Posts a user name and password to the login address and parses the reply into a LoginResult
 * through the base class, after passing the URL and body to F.out. NETWORK_ONLY means the reply
 * never comes from cache.
 */
package cn.valnoTix.net;

import cn.com.airshow.utils.F;
import cn.valnoTix.model.LoginResult;

import com.android.volley.Request;
import com.android.volley.Response;

import org.qc.networkbaselibrary.request.BaseJsonRequest;

public class LoginRequest extends BaseJsonRequest {

    private String userName;
    private String passWord;

    public LoginRequest(String userName, String passWord, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, BaseJsonRequest.CachePolicy.NETWORK_ONLY, Urls.LOGIN.getUrl(), LoginResult.class, listener, errorListener);
        this.userName = userName;
        this.passWord = passWord;
    }

    @Override
    protected void configParams() {
        // Values are sent as given to the constructor, under the keys username and password.
        params.clear();
        params.put("username", userName);
        params.put("password", passWord);
    }

    @Override
    protected Object parseJson(String json) {
        F.out(url + "\t" + json);
        return super.parseJson(json);
    }
}
