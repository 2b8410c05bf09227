// Stand-in for the Tencent QQ SDK, which no registry serves: there is no QQ client here, so
// login signs in the QQ account that a run or a test has placed with placeAccount, and fails
// when none is placed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    private static final String EXPIRES_IN = "7776000";
    private static JSONObject account;

    private final QQToken token = new QQToken();

    /** Places the QQ account that the next login signs in; a null openId clears it. */
    public static synchronized void placeAccount(String openId, String nickname, String gender, String picUrl) {
        if (openId == null) {
            account = null;
            return;
        }
        try {
            account = new JSONObject().put("openid", openId).put("nickname", nickname)
                    .put("gender", gender).put("figureurl_qq_2", picUrl);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The placed account's profile if it is the one with this open id, else null. */
    public static synchronized JSONObject placedAccount(String openId) {
        return account != null && account.optString("openid").equals(openId) ? account : null;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject placed;
        synchronized (Tencent.class) {
            placed = account;
        }
        if (placed == null) {
            listener.onError(new UiError(-1, "no QQ account", "no QQ account is signed in"));
            return -1;
        }
        String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        token.setOpenId(placed.optString("openid"));
        token.setAccessToken(accessToken, EXPIRES_IN);
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("openid", token.getOpenId())
                    .put("access_token", accessToken).put("expires_in", Long.parseLong(EXPIRES_IN))
                    .put("pf", "openmobile_android").put("msg", ""));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), e.toString()));
        }
        return 0;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, null);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public String getAccessToken() {
        return token.getAccessToken();
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }
}
