/*
 * Browses the 精选 and 发现 tabs of MainActivity against the test server, one flow per test, each from
 * a fresh MainActivity. Tab screens are activities embedded in MainActivity and are found with
 * AppHost.embedded. Each screen a tap opens is built by next from the intent recorded on main,
 * because Robolectric records a start without running it. Lists load asynchronously, so checks
 * poll with AppHost.waitFor before reading rows, and the row readers see only what is laid out on
 * the fixed 360 by 640 dp screen. One test stops the server to check the subject cache, and
 * pagingRule pins the rule of 15 rows per page.
 */
package com.dorratia.android.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.BookDetailActivity;
import com.dorratia.android.activity_new.LibraryBookListActivity;
import com.dorratia.android.activity_new.LibraryClassTypeActivity;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.activity_new.RanKBookActivity;
import com.dorratia.android.activity_new.SearchActivity;
import com.dorratia.android.activity_new.ZhuanTiBookActivity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.viewflow.ViewFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Browsing the 精选 and 发现 tabs from the start, against the stub API server (stubs/.../data.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseTest {
    /**
     * Rebuilt before each test. Every started intent that the helpers read is read from this
     * activity.
     */
    private MainActivity main;

    @Before
    public void start() {
        AppHost.setUp();
        // setup() takes the activity through create, start and resume, so its tabs exist before a
        // test taps them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void recommendPage() {
        Activity tuijian = AppHost.embedded(jingxuan(), "ChoiceTuiJianActivity");
        AdapterView<?> grid = (AdapterView<?>) tuijian.findViewById(R.id.dorratia_grid_book_content);
        // The grid cells appear only after the recommendation request returns, so the test polls
        // for the first child.
        assertTrue(AppHost.waitFor(() -> grid.getChildCount() > 0, 5000));
        assertEquals(Arrays.asList("西游记故事", "小王子", "安徒生童话"), texts(grid).subList(0, 3));

        // the banner shows the subjects one by one, turning every 3 s
        ViewFlow banner = (ViewFlow) tuijian.findViewById(R.id.viewflow);
        // The banner holds three subject slides.
        assertEquals(3, banner.getViewsCount());
        assertTrue(AppHost.waitFor(() -> subject(banner).equals("Z2"), 8000));
        // Waiting for Z2 ends just after a turn. After 2.5 s more, still under the 3 s period, the
        // slide must be Z2. At 3.5 s, past one period, it must be Z3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("Z2", subject(banner));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Z3", subject(banner));

        // Tapping the shown slide's picture must open the subject's book list.
        banner.getSelectedView().findViewById(R.id.gallery_imgview_default).performClick();
        Activity zhuanti = next(ZhuanTiBookActivity.class);
        ListView list = (ListView) zhuanti.findViewById(R.id.book_city_zhuantibook_list);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null, 5000));
        assertEquals("睡前小故事", text(zhuanti, R.id.book_city_zhuantibook_title));
        // The subject list shows its title and a full page of 15 books. The first row is read from
        // the laid-out views.
        assertEquals(15, list.getAdapter().getCount());
        assertEquals("龟兔赛跑", titles(list).get(0));

        // Tapping the second cell (position 1) must open the detail page with that book as its
        // book_info extra.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("小王子", book(shadowOf(main).getNextStartedActivity()).getBNameCode());

        // a subject seen once opens again from the cache while the server is down
        AppHost.server.stop();
        AppHost.server = null; // the next test starts another
        // The server is stopped and the field cleared, so requests cannot be answered. A new
        // subject screen built from the same intent must still list the first title, which can
        // only come from data kept from the earlier visit.
        Activity again = Robolectric.buildActivity(ZhuanTiBookActivity.class, zhuanti.getIntent()).setup().get();
        ListView cached = (ListView) again.findViewById(R.id.book_city_zhuantibook_list);
        assertTrue(AppHost.waitFor(() -> cached.getAdapter() != null, 5000));
        assertEquals("龟兔赛跑", titles(cached).get(0));
    }

    @Test
    public void rankings() {
        Activity choice = jingxuan();
        choice.findViewById(R.id.choice_viewpager_paihang).performClick();
        Activity paihang = AppHost.embedded(choice, "ChoicePaiHangActivity");
        // texts walks the whole window, so the ranking screen must show these four labels in this
        // order and no other non-empty visible text.
        assertEquals(Arrays.asList("新书榜", "热门榜", "评论榜", "收藏榜"), texts(paihang.getWindow().getDecorView()));
        AppHost.idle(1000);

        paihang.findViewById(R.id.choice_paihang_newbook).performClick();
        Activity rank = next(RanKBookActivity.class);
        ListView list = (ListView) rank.findViewById(R.id.book_city_zhuantibook_list);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null, 5000));
        assertEquals("新书榜", text(rank, R.id.book_city_zhuantibook_title));
        // The new-books ranking has five books, fewer than a page of 15, and all of them are on
        // screen.
        assertEquals(Arrays.asList("昆虫记", "唐诗三百首", "嫦娥奔月", "大禹治水", "夸父逐日"), titles(list));

        paihang.findViewById(R.id.choice_paihang_shoucang).performClick();
        Activity empty = next(RanKBookActivity.class);
        View emptyView = empty.findViewById(R.id.book_city_zhuantibook_layout);
        assertTrue(AppHost.waitFor(() -> emptyView.getVisibility() == View.VISIBLE, 5000));
        assertEquals("收藏榜", text(empty, R.id.book_city_zhuantibook_title));
        // The 收藏榜 ranking comes back empty. The empty layout must show, and the list must be GONE.
        assertEquals(View.GONE, empty.findViewById(R.id.book_city_zhuantibook_list).getVisibility());
    }

    @Test
    public void library() {
        Activity choice = jingxuan();
        choice.findViewById(R.id.choice_viewpager_zhuanti).performClick();
        AdapterView<?> classes = (AdapterView<?>) AppHost.embedded(choice, "LibraryActivity")
                .findViewById(R.id.library_type_gridview);
        assertTrue(AppHost.waitFor(() -> classes.getChildCount() > 0, 5000));
        // The class grid must show exactly these three class names.
        assertEquals(Arrays.asList("童话寓言", "国学经典", "科普百科"), texts(classes));

        classes.performItemClick(classes.getChildAt(0), 0, 0);
        Activity types = next(LibraryClassTypeActivity.class);
        AdapterView<?> typeList = (AdapterView<?>) types.findViewById(R.id.library_class_type_list);
        assertTrue(AppHost.waitFor(() -> typeList.getChildCount() > 0, 5000));
        assertEquals("童话寓言", text(types, R.id.library_class_type_title));
        // Tapping the first class opens its type list, titled with the class name and holding two
        // types.
        assertEquals(Arrays.asList("外国童话", "寓言故事"), texts(typeList));

        typeList.performItemClick(typeList.getChildAt(1), 1, 1);
        Activity books = next(LibraryBookListActivity.class);
        ListView list = (ListView) books.findViewById(R.id.library_book_list);
        assertTrue(AppHost.waitFor(() -> list.getChildCount() > 0, 5000));
        assertEquals("寓言故事", text(books, R.id.book_city_zhuantibook_title));
        // The second type opens its book list: a full first page of 15 rows, with the first three
        // titles checked.
        assertEquals(15, list.getAdapter().getCount());
        assertEquals(Arrays.asList("伊索寓言", "龟兔赛跑", "小马过河"), titles(list).subList(0, 3));
    }

    @Test
    public void discovery() {
        main.findViewById(R.id.dorratia_tab_search).performClick();
        Activity faxian = AppHost.embedded(main, "DiscoveryActivity");
        AdapterView<?> words = (AdapterView<?>) faxian.findViewById(R.id.discovery_grid_book_content);
        AdapterView<?> guess = (AdapterView<?>) faxian.findViewById(R.id.discovery_xinshu_gridview);
        // 发现 fills two grids from separate data, so the test polls until both have cells.
        assertTrue(AppHost.waitFor(() -> words.getChildCount() > 0 && guess.getChildCount() > 0, 5000));
        assertEquals(Arrays.asList("西游记", "小王子", "安徒生", "格林童话", "伊索", "三国", "唐诗", "昆虫记", "王晓"),
                texts(words));
        // Each exchange tap replaces the nine words with the next group. The third tap brings back
        // the first group, so three groups cycle.
        faxian.findViewById(R.id.discovery_exchange).performClick();
        AppHost.idle(200);
        assertEquals(Arrays.asList("陈小雨", "神话", "成语", "李安然", "赵一鸣", "民间", "寓言", "童话", "法布尔"),
                texts(words));
        faxian.findViewById(R.id.discovery_exchange).performClick();
        AppHost.idle(200);
        assertEquals("吴承恩", texts(words).get(0));
        faxian.findViewById(R.id.discovery_exchange).performClick();
        AppHost.idle(200);
        assertEquals("西游记", texts(words).get(0));

        // Tapping the second word must open the search screen, whose result list shows exactly one
        // book.
        words.performItemClick(words.getChildAt(1), 1, 1);
        Activity search = next(SearchActivity.class);
        ListView found = (ListView) search.findViewById(R.id.search_booklist);
        assertTrue(AppHost.waitFor(() -> found.getChildCount() > 0, 5000));
        assertEquals(Arrays.asList("小王子"), titles(found));

        assertEquals("安徒生童话", texts(guess).get(0));
        guess.performItemClick(guess.getChildAt(0), 0, 0);
        // The first guessed book opens the detail page with id B1003.
        assertEquals("B1003", book(shadowOf(main).getNextStartedActivity()).getBIdNo());
    }

    /** 发现 started offline asks again for its lists when the user comes back to the start screen. */
    @Test
    public void discoveryAsksAgainOnReturn() {
        // The active network is kept and then cleared, so the second MainActivity starts with no
        // connection, and its 发现 page must stay GONE.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<MainActivity> offline = Robolectric.buildActivity(MainActivity.class).setup();
        View page = AppHost.embedded(offline.get(), "DiscoveryActivity").findViewById(R.id.layout_all);
        AppHost.idle(300);
        assertEquals(View.GONE, page.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(wifi);
        // With the network restored, the lifecycle round trip back to the start screen must make
        // 发现 ask again and show its page within 5 s.
        offline.pause().stop().restart().start().resume();
        assertTrue(AppHost.waitFor(() -> page.getVisibility() == View.VISIBLE, 5000));
    }

    /** The next page is asked for only at the bottom of a full page (15 rows); the last one says so. */
    @Test
    public void pagingRule() {
        Activity choice = jingxuan();
        choice.findViewById(R.id.choice_viewpager_paihang).performClick();
        Activity paihang = AppHost.embedded(choice, "ChoicePaiHangActivity");
        AppHost.idle(1000);
        // a finger scrolls the lists
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);

        paihang.findViewById(R.id.choice_paihang_newbook).performClick();
        ListView shortList = (ListView) next(RanKBookActivity.class).findViewById(R.id.book_city_zhuantibook_list);
        assertTrue(AppHost.waitFor(() -> shortList.getChildCount() > 0, 5000));
        // A 5-row list is shorter than a page, so a drag to its end must show no toast and load
        // nothing more.
        drag(shortList);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(5, shortList.getAdapter().getCount());

        paihang.findViewById(R.id.choice_paihang_hot).performClick();
        ListView list = (ListView) next(RanKBookActivity.class).findViewById(R.id.book_city_zhuantibook_list);
        assertTrue(AppHost.waitFor(() -> list.getChildCount() > 0, 5000));
        // Row 9 as the last on screen is short of the page's end: no toast, and still 15 rows.
        scrollTo(list, 9);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(15, list.getAdapter().getCount());

        // Bringing row 14, the last of the first full page, into view asks for page 2. Its toast
        // shows, and 5 more rows make 20.
        scrollTo(list, 14);
        assertEquals("第2页", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 20, 5000));

        // Row 19 ends a page shorter than 15, so the list announces the last page. Half a second
        // later it still holds 20 rows.
        scrollTo(list, 19);
        assertEquals("当前是最后一页", ShadowToast.getTextOfLatestToast());
        AppHost.idle(500);
        assertEquals(20, list.getAdapter().getCount());
    }

    /** Taps the 精选 tab; the ChoiceActivity embedded in MainActivity. */
    private Activity jingxuan() {
        main.findViewById(R.id.dorratia_tab_jingxuan).performClick();
        return AppHost.embedded(main, "ChoiceActivity");
    }

    /** Follows the user to the screen the app started last. */
    private Activity next(Class<? extends Activity> screen) {
        // Every intent is read from main, including taps made in embedded tabs. A tap that started
        // nothing leaves null here, and getComponent then throws NullPointerException.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static AppBookEntity book(Intent intent) {
        assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Fails unless the intent opens the detail page. The book travels as the serializable
        // book_info extra.
        return (AppBookEntity) intent.getSerializableExtra("book_info");
    }

    /** The subject id of the banner slide on screen, from its picture's address. */
    private static String subject(ViewFlow banner) {
        // The picture's tag holds its address, and the id is the part between the last slash and
        // the last dot, so an address ending in /Z2.png gives Z2. A null tag, or no dot after the
        // last slash, makes this throw.
        String url = (String) banner.getSelectedView().findViewById(R.id.gallery_imgview_default).getTag();
        return url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
    }

    private static String text(Activity activity, int id) {
        // Fails with ClassCastException if the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The book titles of the rows on screen. */
    private static List<String> titles(ListView list) {
        // Only rows that exist as child views are read, so the result covers the rows on screen,
        // not the adapter's full count. Each row must contain book_city_fenlei_text.
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.book_city_fenlei_text)).getText().toString());
        }
        return out;
    }

    /** The texts below the view that are shown, in layout order (pager pages not yet scrolled to included). */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // Texts are gathered depth-first, each parent before its children, which gives the order
        // used in the list assertions.
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree. Pager pages
        // that are laid out but not scrolled to are still visible, so their texts count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels don't shift the indexes the tests read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Scrolls until the row is the last one on screen, and lets the list come to rest. */
    private static void scrollTo(ListView list, int position) {
        // smoothScrollToPosition only brings the row into view. The wait is capped at 3 s and its
        // result is ignored, so a list that never gets there is caught by the assertions that
        // follow.
        list.smoothScrollToPosition(position);
        AppHost.waitFor(() -> list.getLastVisiblePosition() == position, 3000);
        AppHost.idle(300);
    }

    /** A slow finger drag upwards over the list, then release. */
    private static void drag(ListView list) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at the horizontal middle and 80% down the list's height.
        float x = list.getWidth() / 2f;
        float y = list.getHeight() * 0.8f;
        // The down, move and up events share the down time t, which makes them one gesture. Ten
        // moves go 40 px up each, 50 ms apart, and the release comes 400 px above the start at 800
        // ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x, y - 400, 0));
        // The idle lets any load or toast that the release triggered happen before the caller
        // checks for it.
        AppHost.idle(300);
    }
}
