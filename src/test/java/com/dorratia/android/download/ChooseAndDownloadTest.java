package com.dorratia.android.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.BookDetailActivity;
import com.dorratia.android.activity_new.DownloadListActivity;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.core.DownLoadService;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.player.Player;
import com.dorratia.android.util.FileEncryptAndDecrypt;
import com.dorratia.android.util.FileUtils;
import com.dorratia.android.util.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Job 1: a book's page → DownloadListActivity → DownLoadService → encrypted files and database rows. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAndDownloadTest {

    @Test
    public void chosenFreeChaptersAreDownloadedEncrypted() throws Exception {
        AppHost.setUp();
        Robolectric.buildActivity(MainActivity.class).setup(); // starts the player
        AppHost.logIn("dl_choose");
        // 格林童话: 8 chapters, the first 3 free
        BookDetailActivity page = Downloads.openBook("B1004");
        page.findViewById(R.id.bookdetail_download_all_btn).performClick();
        DownloadListActivity chooser = Robolectric.buildActivity(DownloadListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ListView list = chooser.findViewById(R.id.download_audiolist);
        assertTrue(AppHost.waitFor(() -> list.getChildCount() > 2, 10000));
        assertEquals(8, list.getCount());

        chooser.findViewById(R.id.download_audio_all).performClick(); // 全选
        AppHost.idle(100);
        list.performItemClick(list.getChildAt(1), 1, 1); // and not chapter 2
        Downloads.network(ConnectivityManager.TYPE_MOBILE);
        chooser.findViewById(R.id.download_audio_start).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.book_city_dialog_queren).performClick();
        assertTrue(AppHost.waitFor(() -> chooser.isFinishing() && DownLoadService.downloadList.isEmpty()
                && DownLoadService.currentAudio == null, 20000));
        assertTrue(ShadowToast.showedToast("您正在使用手机流量下载书籍,建议关闭流量切换成WIFI下载"));

        // the stub gives no URL for a VIP chapter while unpaid, so only free chapters 1 and 3 are on disk
        List<String> names = FileUtils.getDownLoadFileNameList("B1004");
        Collections.sort(names);
        assertEquals(Arrays.asList("B1004_01", "B1004_03"), names);
        File file = Downloads.chapter("B1004", "B1004_03");
        byte[] audio = Downloads.served("B1004", "B1004_03");
        assertTrue(FileEncryptAndDecrypt.checkFileEncrypt(file.getPath()));
        assertArrayEquals(audio, Files.readAllBytes(new File(FileEncryptAndDecrypt.decrypt(file.getPath())).toPath()));
        // each chosen chapter is recorded, as downloaded ("1") or still to download ("0")
        List<DownLoadAudio> rows = chooser.dataBaseService.getDownLoadAudioList("B1004");
        assertEquals(7, rows.size());
        for (DownLoadAudio row : rows) {
            assertEquals(names.contains(row.getAudioId()) ? "1" : "0", row.getDownloadStatus());
        }

        // the page's own 全部下载 afterwards still queues the whole book, past the chapters on disk
        Downloads.network(ConnectivityManager.TYPE_WIFI);
        page.findViewById(R.id.bookdetail_liebiao_button_alldownload).performClick();
        assertTrue(AppHost.waitFor(() -> Downloads.chapter("B1004", "B1004_02").exists()
                && DownLoadService.downloadList.isEmpty() && DownLoadService.currentAudio == null, 20000));
        assertTrue(ShadowToast.showedToast("该章节已下载"));
        // and a tap in the 目录 plays the chapter tapped
        ListView toc = page.findViewById(R.id.bookdetail_liebiao_listView);
        toc.performItemClick(toc.getChildAt(2), 2, 2);
        AppHost.idle(200);
        assertEquals("B1004_03", Player.mpBinder.getAudio().getChapterIdNo());

        // on another book's page, 全部暂停 right after 全部下载 takes that book's chapters off the queue
        BookDetailActivity other = Downloads.openBook("B1005");
        other.findViewById(R.id.bookdetail_liebiao_button_alldownload).performClick();
        other.findViewById(R.id.bookdetail_liebiao_button_allpause).performClick();
        AppHost.idle(100);
        assertTrue(DownLoadService.downloadList.isEmpty());
        // the worker ends with the chapter it had begun, if any (a stopped one keeps currentAudio)
        ReflectionHelpers.<FutureTask<?>>getStaticField(DownLoadService.class, "future").get(20, TimeUnit.SECONDS);
        assertFalse(Downloads.chapter("B1005", "B1005_06").exists());
    }

    @Test
    public void aBookWithNoChaptersLeavesTheNextBooksChaptersToBeLoaded() {
        AppHost.setUp();
        chooser("B0000"); // a book the server has no chapters for
        assertTrue(AppHost.waitFor(() -> ShareData.audiolist != null && ShareData.audiolist.isEmpty(), 10000));
        ListView list = chooser("B1004").findViewById(R.id.download_audiolist);
        assertTrue(AppHost.waitFor(() -> list.getCount() == 8, 10000));
    }

    private static DownloadListActivity chooser(String bookId) {
        AppBookEntity book = new AppBookEntity();
        book.setBIdNo(bookId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadListActivity.class);
        intent.putExtra("book_info", book);
        return Robolectric.buildActivity(DownloadListActivity.class, intent).setup().get();
    }
}
