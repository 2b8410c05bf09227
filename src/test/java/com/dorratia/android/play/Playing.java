package com.dorratia.android.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratia.android.AppHost;
import com.dorratia.android.DataManagerService;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.BookDetailActivity;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.activity_new.PlayerActivity;
import com.dorratia.android.player.Player;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The way to a playing chapter as the app goes there, shared by the tests of this package. */
final class Playing {
    private Playing() {
    }

    /** The app started from its launcher (MainActivity starts the player service). */
    static ActivityController<MainActivity> startApp() {
        AppHost.setUp();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.waitFor(() -> Player.mpBinder != null, 5000);
        return main;
    }

    /** A book of the 热门榜 ranking (0 西游记故事, 1 安徒生童话), its page open as the lists open it. */
    static BookDetailActivity openBook(int rank) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BookDetailActivity.class);
        intent.putExtra("book_info", new DataManagerService().getRankingBooks("2", app, "test").get(rank));
        BookDetailActivity page = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        AppHost.waitFor(() -> {
            ListView chapters = (ListView) page.findViewById(R.id.bookdetail_liebiao_listView);
            return chapters != null && chapters.getAdapter() != null && chapters.getAdapter().getCount() > 0;
        }, 8000);
        return page;
    }

    /** Taps a row of the list; true once the Player plays the chapter of that title. */
    static boolean tap(ListView list, int row, String title) {
        list.performItemClick(null, row, row);
        return AppHost.waitFor(() -> playing(title), 5000);
    }

    /** Taps a chapter in the book page's 目录; true once it plays. */
    static boolean tapChapter(BookDetailActivity page, int row, String title) {
        return tap((ListView) page.findViewById(R.id.bookdetail_liebiao_listView), row, title);
    }

    static boolean playing(String title) {
        return Player.player_status == Player.PLAYER_STATUS_PLAYING
                && title.equals(Player.mpBinder.getAudio().getChapterNameCode());
    }

    /** The small player's floating window, or null while it is not on screen. */
    static View bar() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : wm.getViews()) {
            if (view.findViewById(R.id.daot_player_small_title) != null) {
                return view;
            }
        }
        return null;
    }

    /** Opens PlayerActivity as the user does: a tap on the small player. */
    static PlayerActivity openPlayer() {
        bar().findViewById(R.id.daot_player_small_title).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        AppHost.idle(1200);
        return screen;
    }


    /** Taps a row of the 我的 page (embedded in MainActivity, whose getParent() answers MainActivity). */
    static Intent tapWode(MainActivity main, int id) {
        AppHost.<Activity>embedded(main, "WodeActivity").findViewById(id).performClick();
        AppHost.idle(100);
        return shadowOf(main).getNextStartedActivity();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
