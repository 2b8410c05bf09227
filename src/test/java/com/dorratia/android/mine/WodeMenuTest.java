/*
 * Drives the 我的 page embedded in a MainActivity under Robolectric. Each test clicks one of its
 * views, takes the Intent that MainActivity's shadow recorded as started, and builds the target
 * activity from that Intent, so each screen is reached as a user would reach it. start resets the
 * app through AppHost and lets startup work settle before every test. Losing the network is
 * simulated by clearing the active network. Image checks compare one pixel of a decoded asset with
 * the header's bitmap, under native graphics so bitmaps hold real pixels.
 */
package com.dorratia.android.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.mineactivity_new.AboutActivity;
import com.dorratia.android.mineactivity_new.CollectActivity;
import com.dorratia.android.mineactivity_new.LocaldownloadActivity;
import com.dorratia.android.mineactivity_new.PlayrecordActivity;
import com.dorratia.android.mineactivity_new.SetActivity;
import com.dorratia.android.mineactivity_new.TaobaoActivity;
import com.dorratia.android.mineactivity_new.WodeBackgroundActivity;
import com.dorratia.android.util.ShareData;
import com.dorratia.android.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The 我的 page: its menu rows, the background choice, the shop and the settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WodeMenuTest {
    /**
     * Built anew by start for each test; open and the tests find the embedded 我的 page through it.
     */
    private MainActivity main;

    @Before
    public void start() {
        AppHost.setUp();
        // setup() takes the activity through create, start and resume, so the embedded pages exist
        // before any test looks them up.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(300);
    }

    /** Clicks a view of the 我的 page and follows the user to the screen it opens. */
    private <T extends Activity> T open(int id, Class<T> cls) {
        // The ids belong to the page embedded under the name WodeActivity, not to MainActivity's
        // own layout, so the lookup goes through AppHost.embedded.
        AppHost.embedded(main, "WodeActivity").findViewById(id).performClick();
        AppHost.idle(100);
        // getNextStartedActivity removes the Intent it returns, so each call consumes one start;
        // if the click started nothing, the result is null and getComponent fails.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the captured Intent gives the new screen the extras the page sent, and the
        // caller gets it already set up.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        // Each row is checked by the class of the activity its click starts; open fails on the
        // first row whose Intent names another class.
        open(R.id.dorratia_xiazai, LocaldownloadActivity.class);
        open(R.id.dorratia_shoucang, CollectActivity.class);
        open(R.id.dorratia_jilu, PlayrecordActivity.class);
        open(R.id.dorratia_shangcheng, TaobaoActivity.class);
        open(R.id.dorratia_shezhi, SetActivity.class);

        // From here to the end of the test, the connectivity service reports no active network.
        offline(); // the shop opens only online
        // Clicked directly rather than through open, because open would fail on the missing
        // Intent.
        AppHost.embedded(main, "WodeActivity").findViewById(R.id.dorratia_shangcheng).performClick();
        AppHost.idle(100);
        assertEquals("网络不给力,请检查网络", ShadowToast.getTextOfLatestToast());
        // Null proves the offline click started nothing; open already consumed the earlier starts.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void chosenBackgroundIsSavedAndShownInTheHeader() throws Exception {
        // Looked up once, before the choice: the same ImageView is checked afterwards, so the
        // header must change in place, not only when the page is built again.
        ImageView header = (ImageView) AppHost.embedded(main, "WodeActivity").findViewById(R.id.layout_header_image);
        // pixel(String) decodes the named file from the dorratia_bg assets, and pixel(ImageView)
        // reads the header's bitmap, both at (1, 1); equal colours there stand for the same image.
        assertEquals(pixel("dorratia_480_01.png"), pixel(header)); // the first run's default

        WodeBackgroundActivity choose = open(R.id.set_wode_bg, WodeBackgroundActivity.class);
        GridView grid = (GridView) choose.findViewById(R.id.dorratia_grid_content);
        // Three backgrounds are offered, and position 0 carries the select mark as the current
        // one.
        assertEquals(3, grid.getCount());
        assertEquals(R.drawable.dorratia_select, checkMark(grid, 0));
        assertEquals(R.drawable.dorratia_no_select, checkMark(grid, 1));

        // The shadow's performItemClick runs the grid's item click listener as a tap on position 1
        // would.
        shadowOf(grid).performItemClick(1);
        AppHost.idle(100);
        // The choice is saved by asset file name and read back through SharedPreferenceUtil.getbg.
        assertEquals("dorratia_480_02.png", SharedPreferenceUtil.getbg(choose));
        assertEquals(R.drawable.dorratia_select, checkMark(grid, 1));
        assertEquals(pixel("dorratia_480_02.png"), pixel(header));
        // Checking against the first asset as well keeps the test from passing on an unchanged
        // header if both assets had the same colour at (1, 1).
        assertNotEquals(pixel("dorratia_480_01.png"), pixel(header));
    }

    @Test
    public void shopShowsItsPageAndBackReturns() {
        TaobaoActivity shop = open(R.id.dorratia_shangcheng, TaobaoActivity.class);
        WebView web = (WebView) shop.findViewById(R.id.taobao_mywebview1);
        // The WebView's shadow records the last URL passed to it.
        assertEquals("http://shop.audiobooks.example/", shadowOf(web).getLastLoadedUrl());
        assertFalse(ShareData.isOpenPlayerWindow); // the shop closed the player window

        // Only the ACTION_DOWN of Back is sent; the screen finishes on it and sets
        // ShareData.isOpenPlayerWindow back to true.
        shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shop.isFinishing());
        assertTrue(ShareData.isOpenPlayerWindow);
    }

    @Test
    public void settingsCheckUpdateFeedbackAndAbout() throws Exception {
        SetActivity set = open(R.id.dorratia_shezhi, SetActivity.class);
        set.findViewById(R.id.daot_item_update).performClick();
        // No newer version is set yet, so the check ends in this toast; waitFor polls until it is
        // the latest toast and gives up after 10000.
        assertTrue(AppHost.waitFor(() -> "当前为最新版本！".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // Publishes code 2, name 1.1 and an HTML note; the dialog must show the note without its
        // tags, as 修正播放记录.
        AppHost.server.setLatestVersion(2, "1.1", "<b>修正</b>播放记录");
        // The finally block leaves the server with no newer version even when an assertion here
        // fails.
        try {
            set.findViewById(R.id.daot_item_update).performClick();
            // A ProgressDialog is shown during the check; the wait ends when the latest dialog is
            // something else, the update offer.
            assertTrue(AppHost.waitFor(
                    () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            String message = shadowOf(dialog).getMessage().toString();
            assertTrue(message, message.startsWith("有新版本可用啦:V1.1") && message.contains("修正播放记录"));

            NotificationManager nm = (NotificationManager) set.getSystemService(Context.NOTIFICATION_SERVICE);
            // the stub answers under its own lock: holding it keeps the download open while its
            // notification is looked at
            synchronized (AppHost.server) {
                // Accepting starts the download; idling the main looper lets its notification be
                // posted.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // Applying the RemoteViews inflates the view the status bar would show for the
                // download.
                Notification notification = shadowOf(nm).getAllNotifications().get(0);
                View progress = notification.contentView.apply(set, null);
                // 0% is seen because the download cannot finish while this block holds the
                // server's lock.
                assertEquals("进度0%", ((TextView) progress.findViewById(R.id.download_apk_tv)).getText());
            }
            // Once the lock is released, the download completes: the toast appears, the progress
            // notification is cancelled and an install Intent is started.
            assertTrue(AppHost.waitFor(() -> "下载完毕".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertEquals(0, shadowOf(nm).size());
            Intent install = shadowOf(set).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The file the install Intent points to holds exactly the body served for version 1.1
            // (2).
            assertEquals("placeholder package of version 1.1 (2)\n",
                    new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));

            // the package gone when it is fetched: the user is told, and may check again
            SetActivity retry = open(R.id.dorratia_shezhi, SetActivity.class);
            // Two passes prove that, after a failed download, checking works again and the failure
            // is reported again.
            for (int i = 0; i < 2; i++) {
                // Cleared so that the toast waited for below can only come from this pass.
                ShadowToast.reset();
                retry.findViewById(R.id.daot_item_update).performClick();
                assertTrue(AppHost.waitFor(
                        () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000));
                // The click and the reset happen under the lock, so the version is gone before the
                // download's request is answered and the fetch fails.
                synchronized (AppHost.server) {
                    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    AppHost.server.setLatestVersion(0, null, null);
                }
                assertTrue(AppHost.waitFor(() -> "下载失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()), 10000));
                // A failed download leaves no notification behind.
                assertEquals(0, shadowOf(nm).size());
                // Publishes the version again, with an empty note, for the next pass to find.
                AppHost.server.setLatestVersion(2, "1.1", "");
            }
        } finally {
            AppHost.server.setLatestVersion(0, null, null);
        }

        // From here on, the device is offline, and set, the first settings screen, is still open.
        offline();
        // Offline, this row only shows the network toast.
        set.findViewById(R.id.daot_item_user).performClick();
        assertEquals("网络不给力,请检查网络", ShadowToast.getTextOfLatestToast());

        // The about row still works offline, because its page loads a bundled asset.
        set.findViewById(R.id.daot_item_mine).performClick();
        Intent intent = shadowOf(set).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        WebView web = (WebView) about.findViewById(R.id.mywebview1);
        assertEquals("file:///android_asset/about.html", shadowOf(web).getLastLoadedUrl());
        about.findViewById(R.id.about_back_btn).performClick();
        // The about screen's back button finishes it, and the settings screen's own back button
        // does the same below.
        assertTrue(about.isFinishing());

        set.findViewById(R.id.dorratia_set_btn_back).performClick();
        assertTrue(set.isFinishing());
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active NetworkInfo null, code asking the application's ConnectivityManager sees
        // no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static int checkMark(GridView grid, int position) {
        // Builds a fresh cell for the position through the adapter instead of reading a laid-out
        // child.
        View cell = grid.getAdapter().getView(position, null, grid);
        // Returns the resource id that the check-mark view's background drawable was created from.
        return shadowOf(cell.findViewById(R.id.dorratia_gridview_item_checked_iv).getBackground())
                .getCreatedFromResId();
    }

    private static int pixel(ImageView view) {
        // The view must show a BitmapDrawable, or the cast fails.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
    }

    private static int pixel(String asset) throws Exception {
        // Assets are looked up under dorratia_bg/, and try-with-resources closes the stream
        // whether decoding succeeds or not.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("dorratia_bg/" + asset)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // A null bitmap means the asset could not be decoded; failing here is clearer than a
            // NullPointerException on getPixel.
            assertNotNull(bitmap);
            return bitmap.getPixel(1, 1);
        }
    }
}
