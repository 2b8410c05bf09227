/*
 * Runs one logged-in user through the user-centre screen in a single Robolectric test, and checks
 * after each step that the 我的 header embedded in MainActivity shows the same state. Two accounts
 * are registered first so that the rename step can try a name that is already taken. The
 * user-centre screen and the rename screen are built from the intents that the taps recorded,
 * because Robolectric records a start without running it. The avatar step writes a real one-colour
 * PNG and hands it back as the album's result, then polls until the upload sets picPath. Native
 * graphics mode makes bitmaps hold real pixels, so the colour checks can read them.
 */
package com.dorratia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.adapter_new.UserImageDialog;
import com.dorratia.android.mineactivity_new.UserCenterActivity;
import com.dorratia.android.mineactivity_new.UserNameActivity;
import com.dorratia.android.util.ShareData;
import com.dorratia.android.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/**
 * 我的 → avatar (logged in) → 用户中心: name and email; rename (a taken name refused); a new avatar
 * from the album, uploaded and shown; 退出登录. The 我的 header follows each step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterTest {
    /**
     * The colour painted into the picture returned from the album. The test looks for it in the
     * user-centre avatar, in the uploaded copy and in the 我的 avatar, so a match in all three shows
     * the same image went through each step.
     */
    private static final int GREEN = 0xFF2E7D32;

    @Test
    public void userCentre() throws Exception {
        AppHost.setUp();
        Accounts.register("bai@mail.com", "小白");
        Accounts.register("hei@mail.com", "小黑");
        // setup() takes MainActivity through create, start and resume. The short idle lets the
        // start screen settle before the login changes its state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(300);
        Accounts.logIn(main, "小白");
        // The 我的 tab runs as an activity embedded in MainActivity. This instance is kept so that
        // its header can be read after every later step.
        Activity wode = AppHost.embedded(main, "WodeActivity");
        wode.findViewById(R.id.dorratia_imageview1).performClick();
        AppHost.idle(100);
        // The avatar tap only recorded a start request, so the user-centre screen is built from
        // that intent and gets whatever extras the tap put on it.
        ActivityController<UserCenterActivity> centre = Robolectric.buildActivity(UserCenterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        UserCenterActivity c = centre.get();
        assertEquals("小白", Accounts.text(c, R.id.more_name_value));
        assertEquals("bai@mail.com", Accounts.text(c, R.id.more_number_text_value));

        c.findViewById(R.id.daot_user_name).performClick();
        UserNameActivity rename = Accounts.follow(c, UserNameActivity.class);
        // A name that the second account already holds must be refused with the taken-name toast.
        // The free name that follows goes through the same button and must report success.
        Accounts.type(rename, R.id.user_file_name_edittext, "小黑");
        assertEquals("用户已被注册", Accounts.toastOf(rename, R.id.user_file_name_btn));
        Accounts.type(rename, R.id.user_file_name_edittext, "小白兔");
        assertEquals("修改成功", Accounts.toastOf(rename, R.id.user_file_name_btn));
        // Pausing and resuming stands in for coming back from the rename screen. The name field
        // must show the new name after resume, and the stored account record and the 我的 header
        // must agree with it.
        centre.pause().resume();
        assertEquals("小白兔", Accounts.text(c, R.id.more_name_value));
        assertEquals("小白兔", Accounts.account("bai@mail.com").get("userName"));
        assertEquals("小白兔", Accounts.text(wode, R.id.dorratia_user_text));

        // the avatar: the album, a picture chosen there
        c.findViewById(R.id.daot_user_image).performClick();
        UserImageDialog dialog = (UserImageDialog) ShadowDialog.getLatestDialog();
        // The dialog's album row starts a picker for a result. The request is read back so that
        // the result can later be delivered to the same request.
        dialog.findViewById(R.id.daot_user_dialog_layout).performClick();
        AppHost.idle(100);
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        // The picture is 40 by 40 and filled with one colour, then written as PNG into the app
        // cache. Any pixel sampled later, at any scale, should therefore carry that colour.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosen.png");
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult delivers the file Uri to the screen's onActivityResult as the answer to
        // the picker request read above.
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(GREEN, centre(c.findViewById(R.id.daot_user_image)));
        // The upload finishes later than the result, so the account record is polled for up to 5 s
        // until picPath is set. That address is then fetched and the centre pixel (20, 20) of the
        // stored image is compared.
        assertTrue(AppHost.waitFor(() -> Accounts.account("bai@mail.com").get("picPath") != null, 5000));
        URL uploaded = new URL((String) Accounts.account("bai@mail.com").get("picPath"));
        assertEquals(GREEN, BitmapFactory.decodeStream(uploaded.openStream()).getPixel(20, 20));
        assertEquals(GREEN, centre(wode.findViewById(R.id.dorratia_imageview1)));
        // the saved avatar file gone, 我的 shows the plain avatar when it next refreshes
        assertTrue(new File(ShareData.user.getUserImgLocalPath()).delete());
        c.sendBroadcast(new Intent("jason.broadcast.action.update.message"));
        AppHost.idle(100);
        ImageView avatar = wode.findViewById(R.id.dorratia_imageview1);
        assertEquals(R.drawable.button1, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        // Logging off must finish the user-centre screen, clear the stored user id, and put the
        // logged-out text back in the 我的 header.
        c.findViewById(R.id.daot_user_logoff).performClick();
        AppHost.idle(100);
        assertTrue(c.isFinishing());
        assertNull(SharedPreferenceUtil.getUserd());
        assertEquals("未登陆", Accounts.text(wode, R.id.dorratia_user_text));
    }

    /** The colour at the middle of the image the view shows. */
    private static int centre(ImageView view) {
        // The cast requires the view to show a BitmapDrawable; any other drawable makes it throw
        // ClassCastException. For a 40 by 40 bitmap the sampled point is (20, 20).
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }
}
