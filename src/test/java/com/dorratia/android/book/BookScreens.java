package com.dorratia.android.book;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.dorratia.android.AppHost;
import com.dorratia.android.DataManagerService;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.BookDetailActivity;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.player.Player;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The way to a book's page as the app goes there, shared by the tests of this package. */
final class BookScreens {
    private BookScreens() {
    }

    /** The app started from its launcher (MainActivity starts the player service). */
    static void startApp() {
        AppHost.setUp();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.waitFor(() -> Player.mpBinder != null, 5000);
    }

    /** A book of the 热门榜 ranking, as the ranking list gets it from the server. */
    static AppBookEntity rankedBook(int index) {
        return new DataManagerService().getRankingBooks("2", RuntimeEnvironment.getApplication(), "test").get(index);
    }

    /** The book's page, opened as the list screens open it. */
    static ActivityController<BookDetailActivity> open(AppBookEntity book) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BookDetailActivity.class);
        intent.putExtra("book_info", book);
        ActivityController<BookDetailActivity> page = Robolectric.buildActivity(BookDetailActivity.class, intent).setup();
        AppHost.idle(1500);
        return page;
    }

    /** Taps the page's tab: 0 目录, 1 the intro (详情). */
    static void tab(BookDetailActivity page, int index) {
        ((ViewGroup) page.findViewById(R.id.bookdetail_linearlayout)).getChildAt(index).performClick();
        AppHost.idle(300);
    }

}
