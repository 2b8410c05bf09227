/*
 * Writes comments on a ranked book's page in one test, on a fixed 360 by 640 dp xhdpi screen. It
 * checks the logged-out refusal, an all-whitespace comment refused by the form, and a two-line
 * comment that comes back with its line break turned into a space and a score of 5.0. Thirteen
 * more comments then bring the total to sixteen, counting the book's existing ones. The full
 * comment screen must list the newest 15 first and add the sixteenth when scrolled to the bottom.
 * Every form is built from the intent that the page's write button recorded.
 */
package com.dorratia.android.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.BookDetailActivity;
import com.dorratia.android.activity_new.CommentActivity;
import com.dorratia.android.activity_new.CommentCommitActivity;
import com.dorratia.android.entity.AppCommentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Writing a comment from a book's page, refused when empty or logged out, and the paged list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentsTest {

    @Test
    public void comments() {
        BookScreens.startApp();
        ActivityController<BookDetailActivity> controller = BookScreens.open(BookScreens.rankedBook(1));
        BookDetailActivity page = controller.get();
        BookScreens.tab(page, 1);
        page.findViewById(R.id.bookdetail_woyaopinglun).performClick();
        // Logged out, the write button only shows a toast and starts no screen.
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        AppHost.logIn("reader7");
        page.findViewById(R.id.bookdetail_woyaopinglun).performClick();
        Intent write = shadowOf(page).getNextStartedActivity();
        // The page is paused and stopped as if the form covered it. Restarting and resuming it
        // later must bring the new comment into its list.
        controller.pause().stop();
        CommentCommitActivity form = Robolectric.buildActivity(CommentCommitActivity.class, write).setup().get();
        ((EditText) form.findViewById(R.id.comment_edittext)).setText(" \n ");
        // Whitespace alone counts as empty. The form refuses it with the length toast and keeps
        // its text area visible.
        form.findViewById(R.id.comment_text_done_commit).performClick();
        assertEquals("评论文字为空或大于140字", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, form.findViewById(R.id.comment_text_ll).getVisibility());
        ((EditText) form.findViewById(R.id.comment_edittext)).setText("猪八戒\n好好笑");
        form.findViewById(R.id.comment_text_done_commit).performClick();
        // Posting finishes later than the tap, so the test polls until the form finishes itself
        // and only then reads the success toast.
        assertTrue(AppHost.waitFor(form::isFinishing, 5000));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        controller.restart().resume();
        ListView first = (ListView) page.findViewById(R.id.bookdetail_commentlist_lv);
        // The page's list must now hold 3 comments, with the new one first. The test polls because
        // the reload after resume is asynchronous.
        assertTrue(AppHost.waitFor(() -> first.getAdapter() != null && first.getAdapter().getCount() == 3, 5000));
        AppCommentEntity mine = (AppCommentEntity) first.getAdapter().getItem(0);
        assertEquals("猪八戒 好好笑", mine.getCommentText());
        assertEquals("reader7", mine.getUserName());
        // The rating bar was not touched, so 5.0 is the score that a plain submit sends.
        assertEquals("5.0", mine.getCommentScore());

        // Each round builds a fresh form from a copy of the first write intent. The 3 comments
        // already there plus 13 more make 16, one more than a page of 15.
        for (int i = 0; i < 13; i++) { // 16 comments: two pages
            Intent again = new Intent(write);
            CommentCommitActivity next = Robolectric.buildActivity(CommentCommitActivity.class, again).setup().get();
            ((EditText) next.findViewById(R.id.comment_edittext)).setText("第" + i + "条");
            if (i == 12) { // the newest, rated three stars
                ((RatingBar) next.findViewById(R.id.comment_ratingbar_ll)).setRating(3);
            }
            next.findViewById(R.id.comment_text_done_commit).performClick();
            assertTrue(AppHost.waitFor(next::isFinishing, 5000));
        }
        page.findViewById(R.id.bookdetail_pinglun_check_more).performClick();
        CommentActivity list = Robolectric.buildActivity(CommentActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get();
        ListView rows = (ListView) list.findViewById(R.id.comment_list);
        // The first page holds 15 rows, newest first, so the last comment written (第12条, rated 3
        // stars) must lead with a score of 3.0.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 15, 5000));
        assertEquals("第12条", ((AppCommentEntity) rows.getAdapter().getItem(0)).getCommentText());
        assertEquals("3.0", ((AppCommentEntity) rows.getAdapter().getItem(0)).getCommentScore());
        // Scrolling far past the end reaches the last row, which asks for page 2. That page adds
        // one row, the sixteenth, which must be the oldest comment, written by another user.
        rows.smoothScrollBy(100000, 100);
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getCount() == 16, 5000));
        assertEquals("第2页", ShadowToast.getTextOfLatestToast());
        assertEquals("豆豆爸", ((AppCommentEntity) rows.getAdapter().getItem(15)).getUserName());
    }
}
