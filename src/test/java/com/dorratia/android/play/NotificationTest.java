package com.dorratia.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.core.DataBaseService;
import com.dorratia.android.player.Player;
import com.dorratia.android.util.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * The player's notification shows the chapter, and its buttons pause, play, skip and exit; the
 * service then destroyed leaves nothing of it running.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void notificationButtonsControlThePlayer() {
        ActivityController<MainActivity> main = Playing.startApp();
        assertTrue(Playing.tapChapter(Playing.openBook(0), 2, "大闹龙宫"));
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        View shown = shown(nm);
        assertEquals("大闹龙宫", Playing.text(shown, R.id.play_apk_tv));
        assertEquals(View.GONE, shown.findViewById(R.id.play_play).getVisibility());

        shown.findViewById(R.id.play_pause).performClick();
        AppHost.idle(300);
        assertEquals(Player.PLAYER_STATUS_PAUSE, Player.player_status);
        shown = shown(nm);
        shown.findViewById(R.id.play_play).performClick();
        AppHost.idle(300);
        assertEquals(Player.PLAYER_STATUS_PLAYING, Player.player_status);
        shown.findViewById(R.id.play_next).performClick();
        assertTrue(AppHost.waitFor(() -> Playing.playing("大闹天宫"), 5000));
        AppHost.idle(1500);

        Player.mpBinder.sleepTime(60000);
        // exit: MainActivity, which ends the process on the exit broadcast (System.exit, which would
        // end this JVM), listens for it; it is closed before the tap
        Intent exit = new Intent(Player.exit_action);
        assertEquals(MainActivity.class, shadowOf(app).getReceiversForIntent(exit).get(0).getClass().getEnclosingClass());
        main.pause().stop().destroy();
        DataBaseService db = new DataBaseService(app);
        String savedTime = db.getBookMarkBybookId("B1001").getCurMilliTime();
        shown(nm).findViewById(R.id.play_back).performClick();
        AppHost.idle(300);
        assertTrue(shadowOf(AppHost.player()).isStoppedBySelf());
        assertNull(shadowOf(nm).getNotification(4097));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(sent -> exit.filterEquals(sent)));
        // the play time of 大闹天宫 is kept for resuming
        assertNotEquals(savedTime, db.getBookMarkBybookId("B1001").getCurMilliTime());

        // the system destroys the stopped service: a call, a trip to the home screen and the sleep
        // timer's end then reach nothing of it
        Player player = AppHost.player();
        player.onDestroy();
        TelephonyManager tm = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(ShareData.isOpenPlayerWindow);
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf((ActivityManager) player.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(home));
        AppHost.idle(1000);
        assertTrue(ShareData.isOpenPlayerWindow);
        assertFalse(ShareData.showWindow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
    }

    /** The player's notification (id 4097) as the status bar shows it. */
    private static View shown(NotificationManager nm) {
        return shadowOf(nm).getNotification(4097).contentView.apply(RuntimeEnvironment.getApplication(), null);
    }
}
