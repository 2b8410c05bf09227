package com.dorratia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.adapter.IndexViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity with its three tabs, against the stub API server. */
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
        main.findViewById(R.id.dorratia_tab_search).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.dorratia_tab_jingxuan).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void choiceTabShowsTheStubServersBooks() {
        main.findViewById(R.id.dorratia_tab_jingxuan).performClick();
        View root = main.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> {
            GridView grid = (GridView) AppHost.find(root, R.id.dorratia_grid_book_content);
            return grid != null && grid.getChildCount() > 0;
        }, 10000));
        GridView grid = (GridView) AppHost.find(root, R.id.dorratia_grid_book_content);
        TextView title = (TextView) grid.getChildAt(0).findViewById(R.id.daot_bookcity_xinshu_text);
        assertEquals("西游记故事", title.getText().toString());
    }
}
