/*
 * Opens the register screen from the login screen and submits the form through submit, which fills
 * in the three fields and returns the register button's toast. It checks an empty name, an email
 * without @, a successful registration that starts the login screen with the name and password
 * filled in, and a second form refused for the same email. Finally the login screen built from
 * that intent has to log the first user in without any tap.
 */
package com.dorratia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.mineactivity_new.UserCenterActivity;
import com.dorratia.android.mineactivity_new.UserLoginActivity;
import com.dorratia.android.mineactivity_new.UserRegActivity;
import com.dorratia.android.util.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的 → avatar → 登录 → 注册: the form's rules, a taken email, and success into the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void register() {
        AppHost.setUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(300);
        AppHost.embedded(main, "WodeActivity").findViewById(R.id.dorratia_imageview1).performClick();
        UserLoginActivity login = Accounts.follow(main, UserLoginActivity.class);
        login.findViewById(R.id.daot_reg_btn).performClick();
        Intent toReg = shadowOf(login).getNextStartedActivity();
        // The intent is kept in toReg so that a second, fresh register screen can be built from it
        // below.
        UserRegActivity reg = Robolectric.buildActivity(UserRegActivity.class, toReg).setup().get();

        assertEquals("用户名不能为空", submit(reg, "", "", ""));
        assertEquals("邮箱格式规则非法，没有@字符", submit(reg, "小红", "xiaohong.com", "pw1"));
        assertEquals("注册成功", submit(reg, "小红", "xiaohong@mail.com", "pw1"));
        // The screen started after a successful registration carries the typed name and password
        // as extras, which lets the login screen log in without typing.
        Intent filledIn = shadowOf(reg).getNextStartedActivity();
        assertEquals("小红", filledIn.getStringExtra("userName"));
        assertEquals("pw1", filledIn.getStringExtra("password"));
        UserRegActivity again = Robolectric.buildActivity(UserRegActivity.class, toReg).setup().get();
        assertEquals("该邮箱已经被注册，请更换邮箱！", submit(again, "小蓝", "xiaohong@mail.com", "pw2"));
        assertEquals("注册成功", submit(again, "小蓝", "xiaolan@mail.cn", "pw2")); // any domain, not only .com

        // the login screen, opened with the new account, logs it in and opens the user centre
        UserLoginActivity login2 = Robolectric.buildActivity(UserLoginActivity.class, filledIn).setup().get();
        // No click happens here: the login screen logs in from its extras, and the wait ends once
        // it starts an activity, which follow then checks is UserCenterActivity.
        assertTrue(AppHost.waitFor(() -> shadowOf(login2).peekNextStartedActivity() != null, 5000));
        Accounts.follow(login2, UserCenterActivity.class);
        assertEquals("小红", ShareData.user.getName());
        assertEquals("xiaohong@mail.com", ShareData.user.getEmail());
    }

    /**
     * Every field is set on each call, empty text included, so input from an earlier submit never
     * carries over.
     */
    private static String submit(UserRegActivity reg, String name, String email, String password) {
        Accounts.type(reg, R.id.daot_reg_name_edit, name);
        Accounts.type(reg, R.id.daot_reg_mail_edit, email);
        Accounts.type(reg, R.id.daot_reg_pwd_edit, password);
        return Accounts.toastOf(reg, R.id.daot_reg_btn);
    }
}
