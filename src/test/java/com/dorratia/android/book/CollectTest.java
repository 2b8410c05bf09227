/*
 * Collects one ranked book on its detail page and then takes it back. After each step it checks
 * both the button's background drawable and the server's own state. serverCheck calls
 * checkBookCollect over HTTP with the ShareData credentials of the logged-in user, so the server
 * state is read apart from anything the page shows. A second page opened for the same book must
 * also show the collected state.
 */
package com.dorratia.android.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.BookDetailActivity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.util.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/** Collecting a book on its page and taking it back, as the page and the server show it. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @Test
    public void collect() throws Exception {
        BookScreens.startApp();
        AppHost.logIn("keeper7");
        AppBookEntity book = BookScreens.rankedBook(2);
        BookDetailActivity page = BookScreens.open(book).get();
        View button = page.findViewById(R.id.bookdetail_collect);
        // Before any tap the button shows the plain drawable, and the server answers 7 (not
        // collected).
        assertEquals(R.drawable.daot_btn_shoucang, background(button));
        assertEquals(7, serverCheck(book));

        button.performClick();
        // The collect request finishes later than the tap, so the test polls up to 5 s for the
        // success toast before it checks the drawable and the server.
        assertTrue(AppHost.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(R.drawable.daot_btn_shoucang_hover, background(button));
        assertEquals(5, serverCheck(book));
        BookDetailActivity again = BookScreens.open(book).get();
        assertEquals(R.drawable.daot_btn_shoucang_hover, background(again.findViewById(R.id.bookdetail_collect)));

        // The button must be enabled again before the second tap. That tap takes the book back and
        // must return both the drawable and the server answer to their first state.
        assertTrue(button.isEnabled());
        button.performClick();
        assertTrue(AppHost.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(R.drawable.daot_btn_shoucang, background(button));
        assertEquals(7, serverCheck(book));
    }

    private static int background(View view) {
        // Compares resource ids, not pixels: the background must have been created from the
        // expected drawable resource.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The server's answer to checkBookCollect for the logged-in user: 5 collected, 7 not. */
    private static int serverCheck(AppBookEntity book) throws Exception {
        URL url = new URL(AppHost.server.getBaseUrl() + "/user/checkBookCollect.json?uid=" + ShareData.uid + "&pid="
                + ShareData.pwd + "&bIdNo=" + book.getBIdNo());
        try (InputStream in = url.openStream()) {
            String json = new String(in.readAllBytes(), "UTF-8");
            // (?s) lets .* cross line breaks, and the greedy leading .* keeps the last "code": in
            // the body. A body of {"code":5,"msg":""} gives 5. A reply without a code is left
            // whole, so parseInt throws NumberFormatException.
            return Integer.parseInt(json.replaceAll("(?s).*\"code\":(-?\\d+).*", "$1"));
        }
    }
}
