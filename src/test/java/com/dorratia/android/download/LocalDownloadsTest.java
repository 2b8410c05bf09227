/*
 * Exercises LocaldownloadActivity's 正在下载 and 已下载 tabs against chapters queued from a book's page
 * while there is no network, which leaves them in the database as rows still to download. With
 * Wi-Fi restored, the screen's 全部开始 and 全部暂停 buttons drive DownLoadService to fetch them. The
 * tests check that a finished row leaves 正在下载 even when scrolled off screen, and that progress
 * reaches its own row. They also check that the screen survives recreation and releases its
 * receivers and service bindings once destroyed. State passes through DownLoadService's static
 * queue and currentAudio, the static DownloadGoingFragment.downloadGoingAdapter and the database.
 */
package com.dorratia.android.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.BookDetailActivity;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.core.DownLoadService;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.fragment_new.DownloadGoingFragment;
import com.dorratia.android.mineactivity_new.LocaldownloadActivity;
import com.dorratia.android.player.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: 我的 → 下载: chapters still to download under 正在下载, finished books under 已下载. */
@RunWith(RobolectricTestRunner.class)
public class LocalDownloadsTest {

    @Test
    public void goingChaptersFinishAndTheBookIsListedThenDeleted() throws Exception {
        AppHost.setUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 伊索寓言: 6 free chapters, all queued from the book's page while there is no network
        BookDetailActivity page = Downloads.openBook("B1005");
        Downloads.network(-1);
        page.findViewById(R.id.bookdetail_liebiao_button_alldownload).performClick();
        // With no active network, 全部下载 only records rows and shows the 已加入下载列表 toast. The wait
        // also requires an empty service queue and no currentAudio, so nothing is still pending
        // when Wi-Fi is switched back on.
        assertTrue(AppHost.waitFor(() -> ShadowToast.showedToast("已加入下载列表")
                && DownLoadService.downloadList.isEmpty() && DownLoadService.currentAudio == null, 10000));
        Downloads.network(ConnectivityManager.TYPE_WIFI);

        LocaldownloadActivity downloads = Downloads.openDownloads(main);
        ViewGroup tabs = downloads.findViewById(R.id.download_manager_linearlayout);
        // Child 1 of the tab bar is 正在下载. All 6 queued chapters are listed there, and the first
        // row shows its pause icon.
        tabs.getChildAt(1).performClick(); // 正在下载
        AppHost.idle(200);
        ListView going = downloads.findViewById(R.id.download_going_audio_dg_list);
        assertEquals(6, going.getCount());
        assertEquals(View.VISIBLE, going.getChildAt(0).findViewById(R.id.mine_ld_imagepause_download).getVisibility());

        // Row 5 is the last of the 6. After confirmation it leaves both the list and the database,
        // leaving 5 rows for B1005.
        going.getChildAt(5).findViewById(R.id.mine_ld_deleteimage_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.book_city_dialog_queren).performClick();
        AppHost.idle(200);
        assertEquals(5, going.getCount());
        assertEquals(5, downloads.dataBaseService.getDownLoadAudioList("B1005").size());

        downloads.findViewById(R.id.dg_btn_start).performClick(); // 全部开始
        // Pausing straight after starting empties the queue at once. The second 全部开始 then queues
        // the 5 remaining chapters for real.
        downloads.findViewById(R.id.dg_btn_pause).performClick(); // 全部暂停
        assertTrue(DownLoadService.downloadList.isEmpty());
        downloads.findViewById(R.id.dg_btn_start).performClick();
        // a chapter that finished before the screen heard of it is still listed, and a tap plays it
        assertTrue(Downloads.waitForQueue(20000));
        going.performItemClick(going.getChildAt(0), 0, 0);
        assertEquals("B1005", Player.mpBinder.getCurrentBook().getBIdNo());
        assertEquals("B1005_01", Player.mpBinder.getAudio().getChapterIdNo());
        // each row leaves 正在下载 as the screen hears its chapter finished
        assertTrue(AppHost.waitFor(() -> going.getCount() == 0, 20000));
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.daot_download_going_null).getVisibility());

        tabs.getChildAt(0).performClick(); // 已下载: the book, its chapter count and size
        AppHost.idle(200);
        ListView books = downloads.findViewById(R.id.download_end_book_list);
        assertEquals(1, books.getCount());
        View row = books.getChildAt(0);
        assertEquals("伊索寓言", ((TextView) row.findViewById(R.id.daot_deb_title)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.mine_deb_text_number)).getText().toString());
        // 3+4+5+3+4 s of 8 kHz 8-bit audio with their headers: 152280 bytes
        assertEquals("0.15M", ((TextView) row.findViewById(R.id.daot_deb_text_size)).getText().toString());

        // Deleting the book from 已下载 removes its folder and all its rows. With no books left, the
        // daot_download_book_null view is shown.
        row.findViewById(R.id.daot_deb_deleteimage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.book_city_dialog_queren).performClick();
        AppHost.idle(200);
        assertFalse(Downloads.chapter("B1005", "B1005_01").getParentFile().exists());
        assertTrue(downloads.dataBaseService.getDownLoadAudioList("B1005").isEmpty());
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.daot_download_book_null).getVisibility());
    }

    @Test
    public void progressGoesToItsOwnRowAndFinishedRowsLeaveFromOffScreen() throws Exception {
        AppHost.setUp();
        Robolectric.buildActivity(MainActivity.class).setup(); // starts the player
        AppHost.idle(100);
        // 唐诗三百首: 20 chapters, the first 8 free, all queued while there is no network
        Downloads.queueOffline("B1007");
        LocaldownloadActivity downloads = Robolectric.buildActivity(LocaldownloadActivity.class).setup().get();
        ListView going = goingList(downloads);
        assertEquals(20, going.getCount());

        // updateView is called directly on the static adapter with 30 and 60 for items 0 and 1.
        // Each value must land on its own row's ProgressBar and not on a neighbouring row.
        DownloadGoingFragment.downloadGoingAdapter.updateView((DownLoadAudio) going.getItemAtPosition(0), 30);
        DownloadGoingFragment.downloadGoingAdapter.updateView((DownLoadAudio) going.getItemAtPosition(1), 60);
        assertEquals(30, ((ProgressBar) going.getChildAt(0).findViewById(R.id.mine_ld_progressbar_download)).getProgress());
        assertEquals(60, ((ProgressBar) going.getChildAt(1).findViewById(R.id.mine_ld_progressbar_download)).getProgress());

        // Scrolling to row 19 moves the eight free chapters' rows out of view, so their finish
        // events arrive for rows with no visible child view.
        going.setSelection(19); // the free chapters' rows are off screen while they download
        AppHost.idle(200);
        downloads.findViewById(R.id.dg_btn_start).performClick();
        assertTrue(Downloads.waitForQueue(20000));
        // Of the 20 rows, only the 8 free chapters download and leave the list, so 20 − 8 = 12
        // rows stay for chapters still to download.
        assertTrue(AppHost.waitFor(() -> going.getCount() == 12, 20000));
    }

    @Test
    public void theScreenOutlivesRecreationAndLetsGoWhenClosed() throws Exception {
        AppHost.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.idle(100);
        Downloads.queueOffline("B1005");
        // Receiver and bound-connection counts are taken before the screen is built. The final
        // checks then prove the screen gives back exactly what it registered.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        int connections = shadowOf(app).getBoundServiceConnections().size();
        ActivityController<LocaldownloadActivity> screen = Robolectric.buildActivity(LocaldownloadActivity.class).setup();
        AppHost.idle(200);
        screen.recreate(); // e.g. turned: the system rebuilds its fragments with no arguments
        AppHost.idle(200);
        LocaldownloadActivity downloads = screen.get();
        // After recreation, the rebuilt 正在下载 fragment still lists all 6 queued chapters of B1005.
        assertEquals(6, goingList(downloads).getCount());

        // Pausing, stopping and destroying the screen must unregister every receiver and unbind
        // every service connection it added.
        screen.pause().stop().destroy();
        AppHost.idle(200);
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
        assertEquals(connections, shadowOf(app).getBoundServiceConnections().size());
    }

    /** 正在下载 on the screen. */
    private static ListView goingList(LocaldownloadActivity downloads) {
        ((ViewGroup) downloads.findViewById(R.id.download_manager_linearlayout)).getChildAt(1).performClick();
        // Idling after the tab click lets the fragment's list view exist before it is looked up.
        AppHost.idle(200);
        return downloads.findViewById(R.id.download_going_audio_dg_list);
    }
}
