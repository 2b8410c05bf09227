/*
 * Registers a user on the stub server and then logs in through the 我的 tab's avatar using the
 * email. A wrong password shows an error toast and stores no user. The right password stores the
 * user with the server's key and opens the user centre.
 */
package com.dorratia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.mineactivity_new.UserCenterActivity;
import com.dorratia.android.mineactivity_new.UserLoginActivity;
import com.dorratia.android.util.ShareData;
import com.dorratia.android.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的 → avatar → 登录 with email and password: a wrong password is refused, the right one logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logInWithEmail() {
        AppHost.setUp();
        Accounts.register("lan@mail.com", "小兰");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(300);
        // The embedded 我的 activity is kept in wode so that its header can be read again after the
        // login.
        Activity wode = AppHost.embedded(main, "WodeActivity");
        assertEquals("未登陆", Accounts.text(wode, R.id.dorratia_user_text));

        wode.findViewById(R.id.dorratia_imageview1).performClick();
        UserLoginActivity login = Accounts.follow(main, UserLoginActivity.class);
        Accounts.type(login, R.id.daot_user_name_edit, "lan@mail.com");
        Accounts.type(login, R.id.daot_user_pwd_edit, "nope");
        assertEquals("用户名或密码错误！", Accounts.toastOf(login, R.id.daot_user_login_btn));
        assertNull(SharedPreferenceUtil.getUserd());

        Accounts.type(login, R.id.daot_user_pwd_edit, "pw");
        assertEquals("登录成功！", Accounts.toastOf(login, R.id.daot_user_login_btn));
        Accounts.follow(login, UserCenterActivity.class);
        assertEquals("lan@mail.com", ShareData.user.getEmail());
        // The saved user's pid must equal the key the stub server gives this account, fetched here
        // by a second login through Accounts.account.
        assertEquals(Accounts.account("lan@mail.com").get("key"), SharedPreferenceUtil.getUserd().getPid());
        // the 我的 header names the user as typed on the login screen
        assertEquals("lan@mail.com", Accounts.text(wode, R.id.dorratia_user_text));
    }
}
