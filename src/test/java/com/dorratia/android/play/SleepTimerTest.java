package com.dorratia.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.PlayerActivity;
import com.dorratia.android.player.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The sleep timer of the player screen pauses playback when its time runs out, and leaves it paused; cancelled, it does nothing. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    @Test
    public void sleepTimerPausesWhenItRunsOut() {
        Playing.startApp();
        // a chapter longer than the timers used here
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        assertTrue(Playing.tapChapter(Playing.openBook(0), 2, "大闹龙宫"));
        PlayerActivity screen = Playing.openPlayer();
        View shown = screen.getWindow().getDecorView();

        choose(screen, R.id.mine_fifteen_min);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        String left = Playing.text(shown, R.id.player_sleep_time);
        assertTrue(left, left.matches("0[45]:\\d\\d"));
        assertEquals(Player.PLAYER_STATUS_PLAYING, Player.player_status);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertEquals(Player.PLAYER_STATUS_PAUSE, Player.player_status);
        assertEquals("", Playing.text(shown, R.id.player_sleep_time));

        screen.findViewById(R.id.daot_player_play).performClick();
        choose(screen, R.id.mine_thirty_min);
        choose(screen, R.id.mine_time_cancel);
        assertEquals("", Playing.text(shown, R.id.player_sleep_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertEquals(Player.PLAYER_STATUS_PLAYING, Player.player_status);

        // paused by hand before the time runs out, it stays paused
        choose(screen, R.id.mine_fifteen_min);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        screen.findViewById(R.id.daot_player_play).performClick();
        assertEquals(Player.PLAYER_STATUS_PAUSE, Player.player_status);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertEquals(Player.PLAYER_STATUS_PAUSE, Player.player_status);
        assertEquals("", Playing.text(shown, R.id.player_sleep_time));
    }

    /** Opens the sleep timer dialog from the player screen and taps one of its buttons. */
    private static void choose(PlayerActivity screen, int button) {
        screen.findViewById(R.id.daot_player_time_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
