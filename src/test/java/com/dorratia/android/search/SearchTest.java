/*
 * Drives the search screen from MainActivity's 发现 tab, as a user does, against the stub server.
 * Before each test the app is started and the pager is moved to the 发现 page, whose view is kept
 * for its search box. Each openSearch builds a new SearchActivity from the intent the box starts;
 * the helpers then type or speak into it, wait until the progress view is hidden, and read the
 * result and history lists from its adapters. Text placed with SpeechRecognizer.placeText is what
 * the next voice input yields, so it is cleared after each test.
 */
package com.dorratia.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.BookDetailActivity;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.activity_new.SearchActivity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Searching from the 发现 tab, by typing and by speaking, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Set by start and kept for the whole test.
     */
    private MainActivity main;
    /**
     * The 发现 page's root view, searched instead of main.
     */
    private View discovery;
    /**
     * Replaced by every openSearch, so the helpers below always work on the newest search screen.
     */
    private SearchActivity search;

    @Before
    public void start() {
        AppHost.setUp();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(1000);
        main.findViewById(R.id.dorratia_tab_search).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.dorratia_vPager);
        // The 发现 tab is pager item 2; the embedded page is taken from the adapter at that same
        // index.
        assertEquals(2, pager.getCurrentItem());
        // the page is an embedded activity's decor view, which main's findViewById does not enter
        discovery = ((MainActivity.MyPagerAdapter) pager.getAdapter()).mListViews.get(2);
    }

    @After
    public void unplace() {
        // Clears the placed speech text so it does not reach the next test.
        SpeechRecognizer.placeText(null);
    }

    /** Taps the 发现 tab's search box and follows the user to the search screen. */
    private void openSearch() {
        discovery.findViewById(R.id.discovery_search_et).performClick();
        // The intent the search box started is the one the user's tap would follow.
        Intent intent = shadowOf(main).getNextStartedActivity();
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private View view(int id) {
        return search.findViewById(id);
    }

    private String box() {
        return ((EditText) view(R.id.search_et)).getText().toString();
    }

    private void tapSearch() {
        view(R.id.search_btn).performClick();
        // A hidden progress view means the server's answer has been handled; the wait gives up
        // after 5 seconds.
        assertTrue(AppHost.waitFor(() -> !view(R.id.search_layout_progress).isShown(), 5000));
    }

    private void type(String text) {
        ((EditText) view(R.id.search_et)).setText(text);
        tapSearch();
    }

    private void speak(String text) {
        SpeechRecognizer.placeText(text);
        view(R.id.search_btn_yuyin).performClick();
        // Lets the recognizer's dialog or listener deliver its result to the search box.
        AppHost.idle(200);
    }

    /** The titles in the result list on screen. */
    private List<String> titles() {
        ListView list = (ListView) view(R.id.search_booklist);
        // The list must be on screen, so a search that showed the no-result layout fails here.
        assertTrue(list.isShown());
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Building each row with a null convertView also counts rows that are not on screen.
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.book_city_fenlei_text)).getText().toString());
        }
        return titles;
    }

    private List<String> history() {
        ListView list = (ListView) view(R.id.search_searchKeyWord_booklist);
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            words.add((String) list.getAdapter().getItem(i));
        }
        return words;
    }

    @Test
    public void typedSearch() {
        openSearch();
        view(R.id.search_btn).performClick();
        // An empty box only shows this toast and starts no search.
        assertEquals("请输入您想要搜索的书籍名称或作者姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(view(R.id.search_layout_progress).isShown());

        type("哈利波特");
        // A word with no matching book shows the no-result layout.
        assertTrue(view(R.id.search_layout_datanull).isShown());
        type("安徒生");
        assertEquals(Arrays.asList("安徒生童话"), titles());

        openSearch();
        // Both words typed earlier are listed, the newest first.
        assertEquals(Arrays.asList("安徒生", "哈利波特"), history());
        ListView words = (ListView) view(R.id.search_searchKeyWord_booklist);
        // Tapping a history word fills the box and searches again.
        words.performItemClick(words.getChildAt(0), 0, 0);
        assertTrue(AppHost.waitFor(() -> !view(R.id.search_layout_progress).isShown(), 5000));
        assertEquals("安徒生", box());
        assertEquals(Arrays.asList("安徒生童话"), titles());

        ListView books = (ListView) view(R.id.search_booklist);
        books.performItemClick(books.getChildAt(0), 0, 0);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The book's id travels in the "book_info" extra to the detail page.
        assertEquals("B1003", ((AppBookEntity) intent.getSerializableExtra("book_info")).getBIdNo());
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        AppHost.idle(500);
        List<String> texts = new ArrayList<String>();
        AppHost.texts(detail.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("安徒生童话"));
    }

    @Test
    public void voiceSearch() {
        openSearch();
        // the dialog, as the preference iat_show defaults
        speak("王晓");
        // With iat_show at its default, voice input goes through a RecognizerDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RecognizerDialog);
        assertEquals("王晓", box());
        tapSearch();
        assertEquals(Arrays.asList("西游记故事", "格林童话", "小马过河", "狐假虎威", "井底之蛙", "女娲补天", "嫦娥奔月"),
                titles());

        // no dialog: the recognizer's own listener
        search.getSharedPreferences(search.getPackageName(), 0).edit()
                .putBoolean(search.getString(R.string.preference_key_iat_show), false).commit();
        speak("伊索");
        // With the dialog turned off, the recognizer's own listener shows this toast when speech
        // ends.
        assertEquals("结束说话", ShadowToast.getTextOfLatestToast());
        assertEquals("伊索", box());
        tapSearch();
        assertEquals(Arrays.asList("伊索寓言", "龟兔赛跑", "乌鸦喝水"), titles());

        // No placed text yields the no-speech error and leaves the box empty.
        speak(null);
        assertEquals("没有听到说话(错误码:10118)", ShadowToast.getTextOfLatestToast());
        assertEquals("", box());
    }

    @Test
    public void historyKeepsTheFiveNewestNewestFirst() {
        openSearch();
        // Eight searches with one repeat, so the five-entry history has to drop its oldest words.
        for (String word : new String[] {"西游记", "小王子", "安徒生", "格林童话", "伊索", "西游记", "三国", "唐诗"}) {
            type(word);
        }
        openSearch();
        // a..e, a again, f, g: the repeat is skipped; f gives f e d c b, then g gives g f e d c
        assertEquals(Arrays.asList("唐诗", "三国", "伊索", "格林童话", "安徒生"), history());
    }
}
