package com.dorratia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.mineactivity_new.UserCenterActivity;
import com.dorratia.android.mineactivity_new.UserLoginActivity;
import com.dorratia.android.util.ShareData;
import com.dorratia.android.util.SharedPreferenceUtil;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** 登录 → QQ登录: fails with no QQ account on the device; with one, snsLogin makes and logs in its user. */
@RunWith(RobolectricTestRunner.class)
public class QqLoginTest {

    @Test
    @SuppressWarnings("unchecked")
    public void logInWithQq() throws Exception {
        AppHost.setUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(300);
        AppHost.embedded(main, "WodeActivity").findViewById(R.id.dorratia_imageview1).performClick();
        UserLoginActivity login = Accounts.follow(main, UserLoginActivity.class);

        Tencent.placeAccount(null, null, null, null);
        assertEquals("登录失败", Accounts.toastOf(login, R.id.daot_user_QQlogin_btn));
        // the server answers an empty QQ id without modelData: no one is logged in, and the screen says so
        Tencent.placeAccount("", "小空", "男", "http://qq.example/0.png");
        assertEquals("登录失败", Accounts.toastOf(login, R.id.daot_user_QQlogin_btn));
        assertFalse(login.isFinishing());
        assertFalse(login.progressDialog.isShowing());

        Tencent.placeAccount("QQ-OPEN-7", "小青", "女", "http://qq.example/7.png");
        assertEquals("QQ登录成功！", Accounts.toastOf(login, R.id.daot_user_QQlogin_btn));
        Accounts.follow(login, UserCenterActivity.class);
        assertEquals("小青", ShareData.user.getName());
        assertEquals(ShareData.user.getKid(), SharedPreferenceUtil.getUserd().getKid());
        // the stub server made the user of this QQ account, and finds the same one again
        Map<String, Object> again = (Map<String, Object>) Accounts.call("/user/snsLogin.json",
                "outNo", "QQ-OPEN-7", "userName", "x", "snsType", "1").get("modelData");
        assertEquals(ShareData.user.getKid(), again.get("kid"));
        assertEquals("小青", again.get("userName"));

        // a reply without picPath logs its user in, with no head image
        Map<String, Object> reply = Accounts.call("/user/snsLogin.json", "outNo", "QQ-OPEN-8", "snsType", "1");
        ((Map<String, Object>) reply.get("modelData")).remove("picPath");
        login.parserJsoncode(new JSONObject(reply).toString());
        assertEquals(((Map<String, Object>) reply.get("modelData")).get("kid"), SharedPreferenceUtil.getUserd().getKid());
        assertFalse(ShareData.user.getUserheadimage());
    }
}
