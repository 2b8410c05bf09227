/*
 * Drives the collected-books page: a new user collects 26 stub books directly on the stub server,
 * logs in through the 我的 tab and opens 我的收藏. The list shows 15 books at first and loads the rest
 * once scrolled to its end. Each row's icon opens a dialog, used to play, uncollect and download a
 * book. The row and title helpers scroll a row into view before reading it, and stub sends each
 * server call with the account's kid and key.
 */
package com.dorratia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.DownloadListActivity;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.mineactivity_new.CollectActivity;
import com.dorratia.android.player.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** 我的 → 我的收藏: the collected books page by page; play, delete and download through a book's dialog. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    private Map<String, Object> account;

    @Test
    public void collections() {
        AppHost.setUp();
        Accounts.register("lv@mail.com", "小绿");
        account = Accounts.account("小绿");
        // For example, i=9 formats as S01 and i=26 as S18.
        for (int i = 1; i <= 26; i++) { // the stub's books B1001-B1008 and S01-S18, S18 collected last
            stub("/user/collectBook.json", i <= 8 ? "B100" + i : String.format("S%02d", i - 8));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(300);
        Accounts.logIn(main, "小绿");
        AppHost.embedded(main, "WodeActivity").findViewById(R.id.dorratia_shoucang).performClick();
        CollectActivity collect = Accounts.follow(main, CollectActivity.class);
        ListView list = collect.findViewById(R.id.daot_collect_book_list);
        // The count must be exactly 15, the first page's share of the 26, before the scroll asks
        // for the second page.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15, 5000));

        // scrolled to the end, the list asks for the next page
        list.smoothScrollToPosition(14);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 26, 5000));
        assertEquals("第2页", ShadowToast.getTextOfLatestToast());
        // Row 0 is S18, the last book collected; playing it below confirms this through its
        // chapter id S18_01.
        assertEquals("嫦娥奔月", title(list, 0));
        assertEquals("西游记故事", title(list, 25));

        dialogAction(list, 0, R.id.mine_collect_addplayer_layout);
        assertTrue(AppHost.waitFor(() -> Player.mpBinder.getAudio() != null
                && "S18_01".equals(Player.mpBinder.getAudio().getChapterIdNo()), 5000));
        assertNotNull(collect.dataBaseService.getBookById("S18")); // for its play record

        // The delete is checked on the stub server as well as in the list: afterwards the server's
        // collect check for S17 answers code 7.
        dialogAction(list, 1, R.id.mine_collect_uncollect_layout);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 25, 5000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("夸父逐日", title(list, 1));
        assertEquals(7, stub("/user/checkBookCollect.json", "S17").get("code"));

        // Download opens DownloadListActivity for the book, titled with its name, and its chapter
        // list has to load 5 chapters.
        dialogAction(list, 0, R.id.mine_collect_download_layout);
        DownloadListActivity chapters = Accounts.follow(collect, DownloadListActivity.class);
        assertEquals("嫦娥奔月", Accounts.text(chapters, R.id.download_audiolist_show_tv));
        ListView chapterList = chapters.findViewById(R.id.download_audiolist);
        assertTrue(AppHost.waitFor(() -> chapterList.getAdapter() != null
                && chapterList.getAdapter().getCount() == 5, 5000));

        // two rows deleted before the first answer comes: those two go
        String third = title(list, 2);
        // Both row views are fetched before either delete is tapped, so the second tap lands on a
        // row as it was before the list changed.
        View first = row(list, 0), second = list.getChildAt(1);
        for (View r : new View[] {first, second}) {
            r.findViewById(R.id.mine_collect_deleteimage).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.mine_collect_uncollect_layout).performClick();
        }
        // The count was 25 after the earlier delete, so two more deletes leave 23, and the book
        // that was third moves to the top.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 23, 5000));
        assertEquals(third, title(list, 0));

        // a closed page lets go of the download service it bound
        int bound = shadowOf(collect.getApplication()).getBoundServiceConnections().size();
        // A separate CollectActivity is built and destroyed; the bound count was read first, so a
        // connection this page made and did not release would show up as one more.
        Robolectric.buildActivity(CollectActivity.class).setup().destroy();
        assertEquals(bound, shadowOf(collect.getApplication()).getBoundServiceConnections().size());
    }

    /**
     * setSelection brings the row into view, and after idling the child index is the row minus the
     * first visible position, e.g. row 20 with position 18 first on screen is child 2.
     */
    private static View row(ListView list, int row) {
        list.setSelection(row);
        AppHost.idle(100);
        return list.getChildAt(row - list.getFirstVisiblePosition());
    }

    private static String title(ListView list, int row) {
        return ((TextView) row(list, row).findViewById(R.id.mine_collect_book_title_text)).getText().toString();
    }

    /** Taps the row's icon, then the action in the book's dialog. */
    private static void dialogAction(ListView list, int row, int action) {
        // The dialog is the latest one shown, the one this icon tap opened; idling 100 ms lets the
        // action's work start before the caller waits on its effect.
        row(list, row).findViewById(R.id.mine_collect_deleteimage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(action).performClick();
        AppHost.idle(100);
    }

    /**
     * Every stub call sends the account's kid as uid and its key as pid, as the stub server
     * returned them at login, with the book id as bIdNo.
     */
    private Map<String, Object> stub(String path, String book) {
        return Accounts.call(path, "uid", (String) account.get("kid"), "pid", (String) account.get("key"),
                "bIdNo", book);
    }
}
