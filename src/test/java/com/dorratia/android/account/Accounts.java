package com.dorratia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.mineactivity_new.UserCenterActivity;
import com.dorratia.android.mineactivity_new.UserLoginActivity;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Steps the account tests share: asking the stub server, and following the app from screen to screen. */
final class Accounts {
    private Accounts() {
    }

    /** The stub server's JSON answer to GET path?name=value&... */
    @SuppressWarnings("unchecked")
    static Map<String, Object> call(String path, String... pairs) {
        StringBuilder url = new StringBuilder(AppHost.server.getBaseUrl()).append(path);
        for (int i = 0; i < pairs.length; i += 2) {
            url.append(i == 0 ? "?" : "&").append(pairs[i]).append("=")
                    .append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
        }
        try (InputStream in = new URL(url.toString()).openStream()) {
            return new ObjectMapper().readValue(in, Map.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a user with password "pw" on the stub server. */
    static void register(String email, String name) {
        call("/user/hs/register.json", "email", email, "userName", name, "userPwd", "pw");
    }

    /** The account (kid, key, userName, picPath...) the stub server answers a login with. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> account(String nameOrEmail) {
        return (Map<String, Object>) call("/user/login.json", "userName", nameOrEmail, "password", "pw").get("modelData");
    }

    /** The activity the app started last, built from the app's intent. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        AppHost.idle(100);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks the view and returns the toast that follows, waiting for the server if need be. */
    static String toastOf(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowToast.getLatestToast() != null, 5000));
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** 我的 → avatar → 登录 with password "pw"; the app then opens the user centre. */
    static void logIn(MainActivity main, String name) {
        AppHost.embedded(main, "WodeActivity").findViewById(R.id.dorratia_imageview1).performClick();
        Activity login = follow(main, UserLoginActivity.class);
        type(login, R.id.daot_user_name_edit, name);
        type(login, R.id.daot_user_pwd_edit, "pw");
        assertEquals("登录成功！", toastOf(login, R.id.daot_user_login_btn));
        assertEquals(UserCenterActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
