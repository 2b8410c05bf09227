/*
 * Builds MainActivity after AppHost.setUp has reset the stub server, network and the app's static
 * state. It then checks that the tab pager holds three pages and opens on the first, and that
 * tapping a tab moves the pager to that tab's page.
 */
package com.dorratia.android;

import static org.junit.Assert.assertEquals;

import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.adapter.IndexViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity with its three tabs (their pages' data: browse.BrowseTest). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private MainActivity main;

    @Before
    public void setUp() {
        AppHost.setUp();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void threeTabsAndATapShowsItsPage() {
        IndexViewPager pager = (IndexViewPager) main.findViewById(R.id.dorratia_vPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Search is page 2 and jingxuan page 1. Tapping search first, past page 1, shows that a
        // tap selects its own page rather than stepping to the next one.
        main.findViewById(R.id.dorratia_tab_search).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.dorratia_tab_jingxuan).performClick();
        assertEquals(1, pager.getCurrentItem());
    }
}
