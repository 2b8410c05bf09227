/*
 * Checks a book's detail page against the test server in two tests. The first follows a ranked
 * book through its header, the locally saved copy, the chapter list, the intro and comment tab,
 * the more-comments link, receiver registration, recreation and an offline open. The second opens
 * an id the server does not know. Pages are opened through BookScreens, which starts MainActivity
 * and waits for the player binder first. Lists fill asynchronously, so each list check polls until
 * its adapter is set. Static state is shared between steps: Player.mpBinder, the chapter
 * fragment's static adapter and handler, and RequestService.HOST, which the first test changes at
 * its end.
 */
package com.dorratia.android.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.BookDetailActivity;
import com.dorratia.android.activity_new.CommentActivity;
import com.dorratia.android.activity_new.DownloadListActivity;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.entity.AudioEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.fragment_new.BookDetailLieBiaoFragment;
import com.dorratia.android.player.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** A book's page: its header from getBookByBIdNo, the local copy, the 目录 and intro tabs, "more", recreation. */
@RunWith(RobolectricTestRunner.class)
public class BookPageTest {

    @Test
    public void bookPage() {
        BookScreens.startApp();
        AppHost.logIn("page7");
        // The book at index 0 of the ranking list is the one whose name, author and chapter count
        // the header assertions expect.
        AppBookEntity book = BookScreens.rankedBook(0);
        ActivityController<BookDetailActivity> controller = BookScreens.open(book);
        BookDetailActivity page = controller.get();
        assertEquals("西游记故事", ((TextView) page.findViewById(R.id.book_name)).getText().toString());
        assertEquals("王晓", ((TextView) page.findViewById(R.id.author_name)).getText().toString());
        assertEquals("共18集", ((TextView) page.findViewById(R.id.audiosize_tv)).getText().toString());
        // Opening the page must also save the book. Reading it back by its id through the page's
        // own database service shows that the copy was written.
        assertEquals("西游记故事", page.dataBaseService.getBookById(book.getBIdNo()).getBNameCode());

        ListView chapters = (ListView) page.findViewById(R.id.bookdetail_liebiao_listView);
        // The chapter list fills only after its request returns, so the test polls before counting
        // 18 rows and reading the twelfth row (index 11).
        assertTrue(AppHost.waitFor(() -> chapters.getAdapter() != null, 5000));
        assertEquals(18, chapters.getAdapter().getCount());
        assertEquals("三打白骨精", ((AudioEntity) chapters.getAdapter().getItem(11)).getChapterNameCode());

        BookScreens.tab(page, 1);
        // Tapping tab 1 must move the pager to page 1, where the intro text and the comment list
        // are shown.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.bookdetail_vPager)).getCurrentItem());
        assertEquals("石猴出世、大闹天宫、师徒四人西天取经，一路降妖除魔的故事。",
                ((TextView) page.findViewById(R.id.bookdetail_introduce)).getText().toString().trim());
        ListView comments = (ListView) page.findViewById(R.id.bookdetail_commentlist_lv);
        assertTrue(AppHost.waitFor(() -> comments.getAdapter() != null, 5000));
        // The comment list also loads asynchronously; this book has 2 comments on the server.
        assertEquals(2, comments.getAdapter().getCount());

        page.findViewById(R.id.bookdetail_pinglun_check_more).performClick();
        // The more link must start CommentActivity and pass the same book, compared by id, as the
        // book_info extra.
        Intent more = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(book.getBIdNo(), ((AppBookEntity) more.getSerializableExtra("book_info")).getBIdNo());

        // the page hears the download screen's broadcast from this app alone
        int heard = 0;
        // Only receivers whose filter has the download action are counted. Each one must carry
        // RECEIVER_NOT_EXPORTED, which is checked by masking the flags, and exactly one such
        // receiver must exist.
        for (ShadowApplication.Wrapper receiver : shadowOf(page.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction(DownloadListActivity.action_download)) {
                assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
                heard++;
            }
        }
        assertEquals(1, heard);

        // turned: the system recreates the page with its two tabs, and a chapter still plays
        BookDetailActivity turned = controller.recreate().get();
        // recreate() destroys the activity and builds a new instance, as a configuration change
        // does. The new list must refill and lay out rows before one can be tapped.
        ListView again = (ListView) turned.findViewById(R.id.bookdetail_liebiao_listView);
        assertTrue(AppHost.waitFor(() -> again.getAdapter() != null && again.getChildCount() > 0, 5000));
        assertEquals(18, again.getAdapter().getCount());
        // Tapping the first row must start this book in the player, checked through the binder
        // that startApp waited for.
        again.performItemClick(again.getChildAt(0), 0, 0);
        AppHost.idle(200);
        assertEquals(book.getBIdNo(), Player.mpBinder.getCurrentBook().getBIdNo());
        BookScreens.tab(turned, 1);
        assertEquals("石猴出世、大闹天宫、师徒四人西天取经，一路降妖除魔的故事。",
                ((TextView) turned.findViewById(R.id.bookdetail_introduce)).getText().toString().trim());

        // with the server out of reach, a book not saved yet shows what its list gave
        AppBookEntity other = BookScreens.rankedBook(2);
        // Requests to port 1 on the local host cannot connect, so the server is out of reach for
        // the rest of this test. The page for a book not yet saved must then show the name that
        // the ranking list gave.
        RequestService.HOST = "http://127.0.0.1:1";
        BookDetailActivity offline = BookScreens.open(other).get();
        assertEquals(other.getBNameCode(), ((TextView) offline.findViewById(R.id.book_name)).getText().toString());
    }

    /** A book the server no longer knows: the page shows no intro and no chapters, and does not fail. */
    @Test
    public void unknownBook() {
        BookScreens.startApp();
        BookDetailLieBiaoFragment.bookDetailLieBiaoAdapter = null; // a new process: no chapter list yet
        AppBookEntity gone = new AppBookEntity();
        // An id the server has no book for. Only the id is set, so nothing else on the entity can
        // fill the header.
        gone.setBIdNo("B9999");
        ActivityController<BookDetailActivity> controller = BookScreens.open(gone);
        BookDetailActivity page = controller.get();
        View noChapters = page.findViewById(R.id.book_city_liebiao_layout);
        // The empty-chapter layout becomes visible once the chapter request comes back with
        // nothing. The test polls for up to 5 s.
        assertTrue(AppHost.waitFor(() -> noChapters.getVisibility() == View.VISIBLE, 5000));
        controller.pause().stop().restart().start().resume(); // back from another screen
        BookScreens.tab(page, 1);
        // After the lifecycle round trip, the intro tab must show its own empty layout and not
        // fail.
        assertEquals(View.VISIBLE, page.findViewById(R.id.book_city_jieshao_layout).getVisibility());
        // the player marks its chapter in a list that is not there
        BookDetailLieBiaoFragment.getHandler().obtainMessage(1, 0, 0).sendToTarget();
        AppHost.idle(100);
    }
}
