/*
 * Plays chapters of the first ranked book through the running app, using Playing to start
 * MainActivity, open the book page and tap rows until Player reports that chapter playing.
 * MediaPlayer runs as Robolectric's shadow, so the tests shape it with ShadowMediaPlayer: a media
 * info provider fixes each source's length and preparation delay, and addException makes chosen
 * sources fail to load. Player's state is read from its static fields and from its private mp
 * field, reached through ReflectionHelpers. The player screen and the small player exist only once
 * a chapter plays, so each test reaches them in the order a user would.
 */
package com.dorratia.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.BookDetailActivity;
import com.dorratia.android.activity_new.PlayerActivity;
import com.dorratia.android.core.DataBaseService;
import com.dorratia.android.core.DownLoadService;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.entity.UserEntity;
import com.dorratia.android.player.Player;
import com.dorratia.android.util.ShareData;
import com.dorratia.android.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/**
 * A chapter tapped in a book's 目录 plays, and the player screen's controls work on it; a chapter
 * that fails to load or is cancelled leaves the next one playable.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayChapterTest {

    @Test
    public void playChapterAndControlIt() {
        Playing.startApp();
        assertTrue(Playing.tapChapter(Playing.openBook(0), 2, "大闹龙宫"));
        // The service's private MediaPlayer; its shadow records the data source and the state.
        MediaPlayer mp = ReflectionHelpers.getField(AppHost.player(), "mp");
        // Row 2 of the 目录 is the third chapter, so the stream address ends in B1001_03.wav under
        // the server's media path.
        assertEquals(DataSource.toDataSource(AppHost.server.getBaseUrl() + "/media/B1001/B1001_03.wav"),
                shadowOf(mp).getDataSource());

        // openPlayer taps the small player and builds the PlayerActivity that the tap starts.
        PlayerActivity screen = Playing.openPlayer();
        View shown = screen.getWindow().getDecorView();
        assertEquals("西游记故事", Playing.text(shown, R.id.daot_playing_show_tv));
        assertEquals("大闹龙宫", Playing.text(shown, R.id.player_bookname));
        assertEquals("01:00", Playing.text(shown, R.id.daot_stop_time));
        String at = Playing.text(shown, R.id.daot_start_time);
        // Any 00:ss except 00:00 passes, showing that playback has advanced but is still under a
        // minute.
        assertTrue(at, at.matches("00:[0-5]\\d") && !at.equals("00:00"));

        // Pause and play act on the service at once, so the state is checked without idling.
        screen.findViewById(R.id.daot_player_pause).performClick();
        assertEquals(Player.PLAYER_STATUS_PAUSE, Player.player_status);
        assertFalse(mp.isPlaying());
        screen.findViewById(R.id.daot_player_play).performClick();
        assertTrue(mp.isPlaying());

        // The back button moves to the previous chapter, 拜师学艺, row 1 of the 目录.
        screen.findViewById(R.id.daot_player_back).performClick();
        assertTrue(AppHost.waitFor(() -> Playing.playing("拜师学艺"), 5000));
        // the download button queues the chapter playing now
        screen.findViewById(R.id.daot_player_down).performClick();
        // tapped again while the download service is on it, the chapter is not queued twice
        long end = System.currentTimeMillis() + 5000;
        // Busy-waits up to 5000 ms for DownLoadService.currentAudio to be set, so the second tap
        // lands while the download is under way.
        while (DownLoadService.currentAudio == null && System.currentTimeMillis() < end) {
            Thread.onSpinWait();
        }
        screen.findViewById(R.id.daot_player_down).performClick();
        // The second tap must not show the queued toast again.
        assertNotEquals("加入下载队列。", ShadowToast.getTextOfLatestToast());
        DataBaseService db = new DataBaseService(screen);
        // Only B1001_02, the chapter playing at the first tap, is recorded for download.
        assertTrue(db.checkDownloadAudio("B1001_02", "B1001"));
        assertFalse(db.checkDownloadAudio("B1001_03", "B1001"));
        // Next returns to 大闹龙宫, so the seek below acts on the 6 s chapter.
        screen.findViewById(R.id.daot_player_next).performClick();
        assertTrue(AppHost.waitFor(() -> Playing.playing("大闹龙宫"), 5000));

        // seeking to the end of the seek bar: the chapter's length (大闹龙宫: 6 s) in ms
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.daot_playerseek);
        // 100 is the top of the bar; setProgress does not call onStopTrackingTouch, so the seek is
        // committed by calling it directly.
        seekBar.setProgress(100);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        AppHost.idle(100);
        // Integer division by 1000 lets any position from 6000 to 6999 ms pass.
        assertTrue(String.valueOf(mp.getCurrentPosition()), mp.getCurrentPosition() / 1000 == 6);

        // the chapter list page plays the chapter tapped; a VIP chapter (the 7th) is refused unpaid
        ListView list = (ListView) screen.findViewById(R.id.daot_player_audiolist);
        assertTrue(Playing.tap(list, 4, "五行山下"));
        // Row 6 is the seventh chapter; the player switches to it but stays stopped.
        list.performItemClick(null, 6, 6);
        AppHost.idle(1500);
        assertEquals("鹰愁涧收白龙", Player.mpBinder.getAudio().getChapterNameCode());
        assertEquals(Player.PLAYER_STATUS_STOP, Player.player_status);
        assertFalse(mp.isPlaying());
        // A tap after the refusal still plays.
        assertTrue(Playing.tap(list, 1, "拜师学艺"));
    }

    @Test
    public void collectsTheBookFromThePlayerScreen() {
        Playing.startApp();
        assertTrue(Playing.tapChapter(Playing.openBook(0), 2, "大闹龙宫"));
        PlayerActivity screen = Playing.openPlayer();
        View collect = screen.findViewById(R.id.daot_player_collect);
        // logged out, a tap only says so
        collect.performClick();
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
        // The button stays enabled, so the tap can be repeated once logged in.
        assertTrue(collect.isEnabled());

        // a collect the server refuses (the login kept on the phone no longer valid) leaves the
        // book uncollected, so the next tap collects it
        AppHost.logIn("collector");
        // The saved user's pid is swapped for an invalid one and saved back, so the next request
        // sends a login that is refused; the real pid is kept to restore.
        UserEntity user = SharedPreferenceUtil.getUserd();
        String pid = user.getPid();
        user.setPid("expired");
        SharedPreferenceUtil.saveUserd(user);
        collect.performClick();
        // The button is disabled while the request is out, and enabled again once the refusal
        // comes back.
        assertFalse(collect.isEnabled());
        assertTrue(AppHost.waitFor(collect::isEnabled, 5000));
        // With the real pid saved again, the next tap collects the book.
        user.setPid(pid);
        SharedPreferenceUtil.saveUserd(user);
        collect.performClick();
        assertTrue(AppHost.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void skipsFifteenSecondsFromThePositionOfALongChapter() {
        Playing.startApp();
        // Every source now reports a length of 3600000 ms and no preparation delay (0), leaving
        // room for 15 s jumps both ways.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        assertTrue(Playing.tapChapter(Playing.openBook(0), 2, "大闹龙宫"));
        // an hour long, as its list gives it: one percent of it is 36 s
        Player.mpBinder.getAudio().setAudioFileTimeLenNo("3600");
        PlayerActivity screen = Playing.openPlayer();
        MediaPlayer mp = ReflectionHelpers.getField(AppHost.player(), "mp");
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.daot_playerseek);
        // 30 on the bar is 30 × 36 s, about 1080 s in; the seek is committed by calling
        // onStopTrackingTouch directly.
        seekBar.setProgress(30);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Twenty seconds of main-looper time let the seek finish and playback run on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        int at = mp.getCurrentPosition();
        screen.findViewById(R.id.daot_player_next_15).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int to = mp.getCurrentPosition();
        // The forward jump must land more than 13000 and at most 15000 ms past the position read
        // just before the tap.
        assertTrue(at + " to " + to, to > at + 13000 && to <= at + 15000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        at = mp.getCurrentPosition();
        screen.findViewById(R.id.daot_player_back_15).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        to = mp.getCurrentPosition();
        // The backward jump must land more than 15000 and at most 17000 ms before the position
        // read just before the tap.
        assertTrue(at + " to " + to, to < at - 15000 && to >= at - 17000);
    }

    @Test
    public void chaptersThatFailToLoadOrAreCancelledLeaveTheNextPlayable() throws Exception {
        Playing.startApp();
        BookDetailActivity page = Playing.openBook(0);
        ListView toc = (ListView) page.findViewById(R.id.bookdetail_liebiao_listView);
        // the stream of 大闹龙宫 and the kept file of 拜师学艺 cannot be read
        ShadowMediaPlayer.addException(DataSource.toDataSource(AppHost.server.getBaseUrl() + "/media/B1001/B1001_03.wav"),
                new IOException("unreadable"));
        // A one-byte file is written where the download of B1001_02 is kept, and that path is made
        // to fail like the stream.
        String file = ShareData.AUDIO_DOWNLOAD_PATH + File.separator + "B1001" + File.separator + "B1001_02";
        new File(file).getParentFile().mkdirs();
        Files.write(new File(file).toPath(), new byte[] {0});
        ShadowMediaPlayer.addException(DataSource.toDataSource(file), new IOException("unreadable"));
        // Row 2 fails to load: the player ends stopped, and tapping row 0 still plays afterwards.
        toc.performItemClick(null, 2, 2);
        AppHost.idle(1000);
        assertEquals(Player.PLAYER_STATUS_STOP, Player.player_status);
        assertTrue(Playing.tapChapter(page, 0, "石猴出世"));
        // Row 1, whose kept file fails, also ends stopped.
        toc.performItemClick(null, 1, 1);
        AppHost.idle(1000);
        assertEquals(Player.PLAYER_STATUS_STOP, Player.player_status);
        assertTrue(Playing.tapChapter(page, 3, "大闹天宫"));
        // no answer when a chapter's address is asked for
        String host = RequestService.HOST;
        // HOST is a static field, restored right after this tap so that the next tap reaches the
        // server again.
        RequestService.HOST = "http://127.0.0.1:1";
        toc.performItemClick(null, 5, 5);
        AppHost.idle(1000);
        RequestService.HOST = host;
        assertTrue(Playing.tapChapter(page, 0, "石猴出世"));

        // the small player's play button, tapped while a chapter prepares, cancels it for good
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 1000));
        MediaPlayer mp = ReflectionHelpers.getField(AppHost.player(), "mp");
        toc.performItemClick(null, 4, 4);
        // Waits for the shadow to report PREPARING, so the tap below lands while the chapter is
        // still preparing.
        assertTrue(AppHost.waitFor(() -> shadowOf(mp).getState() == ShadowMediaPlayer.State.PREPARING, 5000));
        Playing.bar().findViewById(R.id.player_small_play).performClick();
        AppHost.idle(1500);
        // The cancelled chapter stays stopped even after its preparation would have ended.
        assertEquals(Player.PLAYER_STATUS_STOP, Player.player_status);
        assertFalse(mp.isPlaying());
        assertTrue(Playing.tapChapter(page, 0, "石猴出世"));
        AppHost.idle(1500);
        assertTrue(Playing.playing("石猴出世"));
    }
}
