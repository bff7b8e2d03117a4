/*
 * Posts a new account's user name, password and nickname to the register address, bypassing the
 * cache, and parses the reply into a Result through the base class.
 */
package cn.valnoTix.net;

import cn.com.airshow.utils.F;
import cn.valnoTix.model.Result;

import com.android.volley.Request;
import com.android.volley.Response;

import org.qc.networkbaselibrary.request.BaseJsonRequest;

public class RegisterRequest extends BaseJsonRequest {

    private String userName, passWord, nickName;

    /**
     * The nickname comes first among the arguments, ahead of user name and password, which is not
     * the order the fields are declared in.
     */
    public RegisterRequest(String nickName, String userName, String passWord, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, BaseJsonRequest.CachePolicy.NETWORK_ONLY, Urls.REGISTER.getUrl(), Result.class, listener, errorListener);
        this.userName = userName;
        this.passWord = passWord;
        this.nickName = nickName;
    }

    @Override
    protected void configParams() {
        // Cleared first so that a rebuild sends only these three keys: username, password and
        // nickname.
        params.clear();
        params.put("username", userName);
        params.put("password", passWord);
        params.put("nickname", nickName);
    }

    @Override
    protected Object parseJson(String json) {
        F.out(url + "\t" + json);
        return super.parseJson(json);
    }
}
