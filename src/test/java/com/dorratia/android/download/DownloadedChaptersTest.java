/*
 * Drives the downloaded-chapters screen, DownloadEndaudioActivity, under Robolectric. One test
 * downloads a whole book through DownLoadService, opens it from 我的 → 下载, plays a chapter, then
 * deletes one chapter and then the whole book. The other deletes a book whose chapters were only
 * queued offline, while another book's chapter is marked as downloading. Both tests start with
 * AppHost.setUp and use the shared Downloads helpers. They also rely on DownLoadService's static
 * downloadList and currentAudio, so each waits for that queue to drain before it opens the list
 * screens.
 */
package com.dorratia.android.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.BookDetailActivity;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.core.DownLoadService;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.mineactivity_new.DownloadEndaudioActivity;
import com.dorratia.android.mineactivity_new.LocaldownloadActivity;
import com.dorratia.android.util.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job 3: 已下载 → a book's downloaded chapters: a tap plays one from its file; delete one; delete all. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedChaptersTest {

    @Test
    public void chaptersPlayFromTheirFilesAndAreDeleted() throws Exception {
        AppHost.setUp();
        List<DataSource> played = new CopyOnWriteArrayList<DataSource>();
        // The provider records every data source the shadow media player is given, so the test can
        // see which file playback began on. The 60000 ms duration with no preparation delay lets
        // prepare complete at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        // MainActivity is kept because Downloads.openDownloads reaches the 我的 page through this
        // activity's LocalActivityManager.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 龟兔赛跑: 5 free chapters, all downloaded from the book's page
        BookDetailActivity page = Downloads.openBook("S01");
        page.findViewById(R.id.bookdetail_liebiao_button_alldownload).performClick();
        AppHost.idle(100);
        // waitForQueue polls DownLoadService's static state without running the screens, so the
        // download screens are opened only once all five files are written.
        assertTrue(Downloads.waitForQueue(20000));

        LocaldownloadActivity downloads = Downloads.openDownloads(main);
        AppHost.idle(200);
        ListView books = downloads.findViewById(R.id.download_end_book_list);
        // S01 is the only downloaded book, so row 0 is its row. The click starts
        // DownloadEndaudioActivity, and the test builds that started intent into a live activity.
        books.performItemClick(books.getChildAt(0), 0, 0);
        DownloadEndaudioActivity book = Robolectric.buildActivity(DownloadEndaudioActivity.class,
                shadowOf(downloads).getNextStartedActivity()).setup().get();
        AppHost.idle(200);
        ListView chapters = book.findViewById(R.id.download_end_audio_de_list);
        assertEquals(5, chapters.getCount());

        // a tap plays the chapter from its decrypted file
        chapters.performItemClick(chapters.getChildAt(1), 1, 1);
        assertTrue(AppHost.waitFor(() -> !played.isEmpty(), 5000));
        // Playback uses the single decrypted copy at ShareData.AUDIO_DNCRYPT_FILE rather than the
        // encrypted chapter file. Row 1 is S01_02, so that copy must hold exactly the bytes the
        // stub server serves for S01_02.
        assertEquals(DataSource.toDataSource(ShareData.AUDIO_DNCRYPT_FILE), played.get(0));
        assertArrayEquals(Downloads.served("S01", "S01_02"),
                Files.readAllBytes(new File(ShareData.AUDIO_DNCRYPT_FILE).toPath()));

        // Row 4 is the last chapter, S01_05. Its delete icon only opens a confirm dialog, and the
        // confirm button removes the file and its database row, leaving 4 of each.
        chapters.getChildAt(4).findViewById(R.id.daot_dea_deleteimage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.book_city_dialog_queren).performClick();
        AppHost.idle(200);
        assertEquals(4, chapters.getCount());
        assertFalse(Downloads.chapter("S01", "S01_05").exists());
        assertEquals(4, book.dataBaseService.getDownLoadAudioList("S01").size());

        // dea_btn_del removes the whole book once confirmed: the book's folder and every row go,
        // and the screen finishes and starts LocaldownloadActivity.
        book.findViewById(R.id.dea_btn_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.book_city_dialog_queren).performClick();
        AppHost.idle(200);
        assertFalse(Downloads.chapter("S01", "S01_01").getParentFile().exists());
        assertTrue(book.dataBaseService.getDownLoadAudioList("S01").isEmpty());
        assertTrue(book.isFinishing()); // back to 我的 → 下载
        assertEquals(LocaldownloadActivity.class.getName(),
                shadowOf(book).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBookWithNoFilesIsDeletedWhileAnotherBookDownloads() throws Exception {
        AppHost.setUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(100);
        // 小马过河's chapters queued while offline: the book's rows and folder, none of its files
        Downloads.queueOffline("S02");
        LocaldownloadActivity downloads = Downloads.openDownloads(main);
        AppHost.idle(200);
        // queueOffline leaves all five rows in the database although no file was fetched. The book
        // is therefore listed under 已下载 while its chapter list below is empty.
        assertEquals(5, downloads.dataBaseService.getDownLoadAudioList("S02").size());
        ListView books = downloads.findViewById(R.id.download_end_book_list);
        books.performItemClick(books.getChildAt(0), 0, 0);
        DownloadEndaudioActivity book = Robolectric.buildActivity(DownloadEndaudioActivity.class,
                shadowOf(downloads).getNextStartedActivity()).setup().get();
        AppHost.idle(200);
        assertEquals(0, ((ListView) book.findViewById(R.id.download_end_audio_de_list)).getCount());
        // 删除 all while a chapter of another book downloads
        DownLoadAudio other = new DownLoadAudio();
        other.setAudioId("S01_01");
        other.setBookId("S01");
        // Setting the static currentAudio to a chapter of S01 makes another book look
        // mid-download. Delete-all for S02 must still clear its rows and folder and finish the
        // screen.
        DownLoadService.currentAudio = other;
        book.findViewById(R.id.dea_btn_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.book_city_dialog_queren).performClick();
        AppHost.idle(200);
        assertTrue(book.dataBaseService.getDownLoadAudioList("S02").isEmpty());
        assertFalse(Downloads.chapter("S02", "S02_01").getParentFile().exists());
        assertTrue(book.isFinishing());
    }
}
