/*
 * Logs in as "sharer", plays 大闹龙宫 from the first ranked book's page, opens the player screen and
 * taps its share button twice. Each tap raises the user's grade by 10, from 20 to 40, both in
 * ShareData.user and on the stub server. Sharing leaves playback and the book's bookmark
 * untouched.
 */
package com.dorratia.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.PlayerActivity;
import com.dorratia.android.core.DataBaseService;
import com.dorratia.android.util.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Sharing the book from the player screen adds to the user's score on the server; playback goes on. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareRaisesTheScoreAndKeepsPlaying() throws Exception {
        Playing.startApp();
        AppHost.logIn("sharer");
        // The starting grade the logged-in user has; the later values 30 and 40 are counted from
        // it.
        assertEquals("20", ShareData.user.getGrade());
        assertTrue(Playing.tapChapter(Playing.openBook(0), 2, "大闹龙宫"));
        PlayerActivity screen = Playing.openPlayer();

        screen.findViewById(R.id.daot_player_share).performClick();
        assertTrue(AppHost.waitFor(() -> "30".equals(ShareData.user.getGrade()), 5000));
        // each share counts once
        screen.findViewById(R.id.daot_player_share).performClick();
        assertTrue(AppHost.waitFor(() -> "40".equals(ShareData.user.getGrade()), 5000));
        AppHost.idle(1000);
        // A fresh login to the stub server reads back the grade it has stored, so the check does
        // not depend on the app's own copy in ShareData.user.
        try (InputStream in = new URL(AppHost.server.getBaseUrl() + "/user/login.json?userName=sharer&password=pwsharer")
                .openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"grade\":\"40\""));
        }
        // the chapter playing and its bookmark stay as they were
        assertTrue(Playing.playing("大闹龙宫"));
        // Row 2 of the 目录, tapped above, is kept in the bookmark as index "3".
        assertEquals("3", new DataBaseService(screen).getBookMarkBybookId("B1001").getIdx());
    }
}
