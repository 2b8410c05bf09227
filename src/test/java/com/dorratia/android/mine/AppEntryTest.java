/*
 * Covers how the app is entered and left. The announcement page opens only when the stub server
 * reports it on. A push-notification click broadcast starts MainActivity only when
 * ShareData.isStart shows no MainActivity is running. The first back press only shows a toast, and
 * the MainActivityTest screen is filled from the server's gallery answer. Each test uses AppHost's
 * stub server and reads started intents through the Robolectric application shadow.
 */
package com.dorratia.android.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorratia.android.AppHost;
import com.dorratia.android.MainActivityTest;
import com.dorratia.android.R;
import com.dorratia.android.activity.AnnouncementActivity;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.util.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The announcement page, a push notification's click, leaving the app, and the MainActivityTest screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // shares the sandbox of the other tests here
public class AppEntryTest {

    @Test
    public void announcementOpensWhenTheServerSaysItIsOn() {
        AppHost.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.idle(500);
        // With the announcement off, building MainActivity and idling 500 ms starts no other
        // activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        AppHost.server.setAnnouncement(true);
        Intent open;
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            AppHost.idle(500);
            open = shadowOf(app).getNextStartedActivity();
        } finally {
            // The finally block turns the server's flag off again even when building the activity
            // throws, so later tests on the same server see no announcement.
            AppHost.server.setAnnouncement(false);
        }
        assertEquals(AnnouncementActivity.class.getName(), open.getComponent().getClassName());
        AnnouncementActivity page = Robolectric.buildActivity(AnnouncementActivity.class, open).setup().get();
        WebView web = (WebView) page.findViewById(R.id.mywebview);
        // The started page loads this URL in its WebView, and its close button finishes the page.
        assertEquals("http://m.app.example/hudong.htm", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.close_webview).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pushClickOpensMainActivityWhenTheAppIsNotRunning() {
        Application app = RuntimeEnvironment.getApplication();
        // With isStart false, the receiver treats the click as a cold start and passes the title
        // and content extras on to the MainActivity it starts.
        ShareData.isStart = false; // a new process: no MainActivity yet
        Intent click = new Intent("com.baidu.android.pushservice.action.notification.CLICK")
                .setPackage(app.getPackageName())
                .putExtra("notification_title", "新书上架")
                .putExtra("notification_content", "小王子全集已上线");
        app.sendBroadcast(click);
        AppHost.idle(100);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("新书上架", open.getStringExtra("notification_title"));
        assertEquals("小王子全集已上线", open.getStringExtra("notification_content"));

        AppHost.setUp();
        // After AppHost.setUp, a MainActivity built from the click's intent makes the app count as
        // running, so the same broadcast starts nothing.
        Robolectric.buildActivity(MainActivity.class, open).setup();
        app.sendBroadcast(click); // the app runs now: a click opens nothing more
        AppHost.idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void firstBackOnMainActivityAsksForASecond() {
        AppHost.setUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(300);
        // a second press within 2 s stops the player and calls System.exit, which would end this JVM
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The first back press is consumed, returning true, and only shows this toast; the
        // activity keeps running.
        assertEquals("再按一次退出道听途说", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void mainActivityTestShowsTheServersGalleryAnswer() {
        AppHost.setUp();
        MainActivityTest screen = Robolectric.buildActivity(MainActivityTest.class).setup().get();
        assertNotNull(screen.findViewById(R.id.lkImage));
        TextView text = (TextView) screen.findViewById(R.id.textView1);
        // The text view fills asynchronously with the server's JSON. The wait polls for up to 5 s
        // for the lunboList key before checking the content, and the failure message shows the
        // received text.
        assertTrue(AppHost.waitFor(() -> text.getText().toString().contains("lunboList"), 5000));
        assertTrue(text.getText().toString(), text.getText().toString().contains("\"subjectNameCode\":\"名著故事\""));
    }
}
