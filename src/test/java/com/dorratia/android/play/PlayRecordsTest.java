/*
 * Plays one chapter each of two books, then opens 播放记录 from the 我的 page. It checks what the page
 * lists, that tapping a record resumes its chapter, and that deleting the other record removes it
 * from both the database and the list. It also checks that destroying the page cancels its
 * periodic refresh.
 */
package com.dorratia.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dorratia.android.AppHost;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.core.DataBaseService;
import com.dorratia.android.mineactivity_new.PlayrecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Playing keeps a record per book; 我的 → 播放记录 lists them, resumes one and deletes one. */
@RunWith(RobolectricTestRunner.class)
public class PlayRecordsTest {

    @Test
    public void playRecordsResumeAndDelete() {
        MainActivity main = Playing.startApp().get();
        assertTrue(Playing.tapChapter(Playing.openBook(0), 2, "大闹龙宫"));
        assertTrue(Playing.tapChapter(Playing.openBook(1), 1, "海的女儿"));

        // tapWode returns the Intent the row started; the controller is kept so the page can be
        // destroyed later.
        Intent intent = Playing.tapWode(main, R.id.dorratia_jilu);
        ActivityController<PlayrecordActivity> page = Robolectric.buildActivity(PlayrecordActivity.class, intent).setup();
        PlayrecordActivity records = page.get();
        // Lets the page load its records before its texts are gathered.
        AppHost.idle(1200);
        List<String> texts = new ArrayList<String>();
        AppHost.texts(records.getWindow().getDecorView(), texts);
        // 正在听：3集 and 正在听：2集 match the rows tapped above, 2 and 1, counted from one.
        assertTrue(texts.toString(), texts.containsAll(List.of("西游记故事", "正在听：3集", "安徒生童话", "正在听：2集")));

        ListView list = (ListView) records.findViewById(R.id.daot_playrecord_book_list);
        // The list order is not fixed, so the row of 西游记故事 comes from which title appears first
        // among the gathered texts.
        int xiyou = texts.indexOf("西游记故事") < texts.indexOf("安徒生童话") ? 0 : 1;
        assertTrue(Playing.tap(list, xiyou, "大闹龙宫"));

        // the record of the book not playing now is deleted after confirming
        list.getChildAt(1 - xiyou).findViewById(R.id.daot_playrecord_deleteimage).performClick();
        // Confirms the delete in the dialog the tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.book_city_dialog_queren).performClick();
        AppHost.idle(1200);
        // B1003 is the deleted book's id; its record is gone and one record remains in the list.
        assertNull(new DataBaseService(records).getBookMarkBybookId("B1003"));
        assertEquals(1, list.getAdapter().getCount());

        // a closed page stops its once-a-second refresh (a posted Runnable is a message of what 0)
        assertTrue(records.handler.hasMessages(0));
        // Pausing, stopping and destroying the page must clear the pending refresh.
        page.pause().stop().destroy();
        assertFalse(records.handler.hasMessages(0));
    }
}
