package com.dorratia.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The floating small player shows what plays, opens the player screen and comes back when it closes. */
@RunWith(RobolectricTestRunner.class)
public class SmallPlayerTest {

    @Test
    public void smallPlayerOpensAndFollowsThePlayerScreen() {
        Playing.startApp();
        assertTrue(Playing.tapChapter(Playing.openBook(0), 2, "大闹龙宫"));
        View bar = Playing.bar();
        assertEquals("大闹龙宫", Playing.text(bar, R.id.playing_show_text));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.player_small_pause).getVisibility());

        // a tap opens the player screen, which hides the bar; closing the screen shows it again
        PlayerActivity screen = Playing.openPlayer();
        assertNull(Playing.bar());
        screen.findViewById(R.id.daot_player_close_slidingdrawer).performClick();
        AppHost.idle(300);
        assertTrue(screen.isFinishing());
        assertEquals(bar, Playing.bar());
    }
}
