package com.dorratia.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.PlayerActivity;
import com.dorratia.android.core.DataBaseService;
import com.dorratia.android.player.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** A chapter tapped in a book's 目录 plays, and the player screen's controls work on it. */
@RunWith(RobolectricTestRunner.class)
public class PlayChapterTest {

    @Test
    public void playChapterAndControlIt() {
        Playing.startApp();
        assertTrue(Playing.tapChapter(Playing.openBook(0), 2, "大闹龙宫"));
        MediaPlayer mp = ReflectionHelpers.getField(AppHost.player(), "mp");
        assertEquals(DataSource.toDataSource(AppHost.server.getBaseUrl() + "/media/B1001/B1001_03.wav"),
                shadowOf(mp).getDataSource());

        PlayerActivity screen = Playing.openPlayer();
        View shown = screen.getWindow().getDecorView();
        assertEquals("西游记故事", Playing.text(shown, R.id.daot_playing_show_tv));
        assertEquals("大闹龙宫", Playing.text(shown, R.id.player_bookname));
        assertEquals("01:00", Playing.text(shown, R.id.daot_stop_time));
        String at = Playing.text(shown, R.id.daot_start_time);
        assertTrue(at, at.matches("00:[0-5]\\d") && !at.equals("00:00"));

        screen.findViewById(R.id.daot_player_pause).performClick();
        assertEquals(Player.PLAYER_STATUS_PAUSE, Player.player_status);
        assertFalse(mp.isPlaying());
        screen.findViewById(R.id.daot_player_play).performClick();
        assertTrue(mp.isPlaying());

        screen.findViewById(R.id.daot_player_back).performClick();
        assertTrue(AppHost.waitFor(() -> Playing.playing("拜师学艺"), 5000));
        // the download button queues the chapter playing now
        screen.findViewById(R.id.daot_player_down).performClick();
        DataBaseService db = new DataBaseService(screen);
        assertTrue(db.checkDownloadAudio("B1001_02", "B1001"));
        assertFalse(db.checkDownloadAudio("B1001_03", "B1001"));
        screen.findViewById(R.id.daot_player_next).performClick();
        assertTrue(AppHost.waitFor(() -> Playing.playing("大闹龙宫"), 5000));

        // seeking to the end of the seek bar: the chapter's length (大闹龙宫: 6 s) in ms
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.daot_playerseek);
        seekBar.setProgress(100);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        AppHost.idle(100);
        assertTrue(String.valueOf(mp.getCurrentPosition()), mp.getCurrentPosition() / 1000 == 6);

        // the chapter list page plays the chapter tapped; a VIP chapter (the 7th) is refused unpaid
        ListView list = (ListView) screen.findViewById(R.id.daot_player_audiolist);
        assertTrue(Playing.tap(list, 4, "五行山下"));
        list.performItemClick(null, 6, 6);
        AppHost.idle(1500);
        assertEquals("鹰愁涧收白龙", Player.mpBinder.getAudio().getChapterNameCode());
        assertEquals(Player.PLAYER_STATUS_STOP, Player.player_status);
        assertFalse(mp.isPlaying());
        assertTrue(Playing.tap(list, 1, "拜师学艺"));
    }
}
