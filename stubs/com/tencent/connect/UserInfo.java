// Stand-in for the Tencent QQ SDK, which no registry serves: answers the profile of the account
// the token is signed in to, as QQ does (ret 0, nickname, gender "男"/"女", figureurl_qq_2).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        JSONObject placed = token.isSessionValid() ? Tencent.placedAccount(token.getOpenId()) : null;
        try {
            if (placed == null) {
                listener.onComplete(new JSONObject().put("ret", -1).put("msg", "invalid openid or access_token"));
                return;
            }
            listener.onComplete(new JSONObject().put("ret", 0).put("msg", "")
                    .put("nickname", placed.getString("nickname")).put("gender", placed.getString("gender"))
                    .put("figureurl_qq_2", placed.getString("figureurl_qq_2")));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), e.toString()));
        }
    }
}
