package com.dorratia.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

        // a player screen that is destroyed leaves no page hearing the player's updates
        Application app = RuntimeEnvironment.getApplication();
        Intent update = new Intent(PlayerActivity.action);
        int hearing = shadowOf(app).getReceiversForIntent(update).size();
        bar.findViewById(R.id.daot_player_small_title).performClick();
        Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause().stop()
                .destroy();
        assertEquals(hearing, shadowOf(app).getReceiversForIntent(update).size());
    }
}
