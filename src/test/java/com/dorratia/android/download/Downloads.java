package com.dorratia.android.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.BookDetailActivity;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.core.DownLoadService;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.mineactivity_new.LocaldownloadActivity;
import com.dorratia.android.util.ShareData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/** What the download tests share: a logged-in user, a book's page, the network, the files. */
final class Downloads {
    private Downloads() {
    }

    /** Opens 我的 → 下载 from the start screen, as the user does. */
    static LocaldownloadActivity openDownloads(MainActivity main) {
        Activity wode = ((LocalActivityManager) ReflectionHelpers.getField(main, "manager")).getActivity("WodeActivity");
        shadowOf(wode).setParent(main); // as on a device, the embedded page's parent
        wode.findViewById(R.id.dorratia_xiazai).performClick();
        AppHost.idle(100);
        return Robolectric.buildActivity(LocaldownloadActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }


    /** A book's page as the book lists open it, once its 目录 is loaded. */
    static BookDetailActivity openBook(String bookId) {
        AppBookEntity book = new AppBookEntity();
        book.setBIdNo(bookId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class);
        intent.putExtra("book_info", book);
        BookDetailActivity page = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        assertTrue(AppHost.waitFor(() -> page.getAudioList() != null, 10000));
        return page;
    }

    /** The book's chapters queued from its page while there is no network: their rows and folder, no files. */
    static void queueOffline(String bookId) {
        BookDetailActivity page = openBook(bookId);
        network(-1);
        page.findViewById(R.id.bookdetail_liebiao_button_alldownload).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowToast.showedToast("已加入下载列表")
                && DownLoadService.downloadList.isEmpty() && DownLoadService.currentAudio == null, 10000));
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** The active network: a ConnectivityManager type, or -1 for none. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Waits, without running the screens, until DownLoadService has worked through its queue. */
    static boolean waitForQueue(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!DownLoadService.downloadList.isEmpty() || DownLoadService.currentAudio != null) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    /** A chapter's downloaded (encrypted) file. */
    static File chapter(String bookId, String audioId) {
        return new File(ShareData.AUDIO_DOWNLOAD_PATH + bookId + File.separator + audioId);
    }

    /** The chapter's audio as the stub server serves it. */
    static byte[] served(String bookId, String audioId) throws Exception {
        URL url = new URL(AppHost.server.getBaseUrl() + "/media/" + bookId + "/" + audioId + ".wav");
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }
}
