package com.dorratia.android;

import android.view.View;

import com.dorratia.android.activity_new.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: `mvn test -Dtest=AppStart`. Starts the stub API server, creates MainActivity as the
 * launcher would, and for each of its three tabs prints the texts on screen and writes
 * target/start/<tab>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private static final int[] TABS = {R.id.dorratia_tab_wode, R.id.dorratia_tab_jingxuan, R.id.dorratia_tab_search};
    private static final String[] NAMES = {"wode", "jingxuan", "faxian"};

    @Test
    public void start() throws Exception {
        AppHost.setUp();
        System.out.println("stub API server: " + AppHost.server.getBaseUrl());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(3000);
        View root = main.getWindow().getDecorView();
        for (int i = 0; i < TABS.length; i++) {
            main.findViewById(TABS[i]).performClick();
            AppHost.idle(1500);
            File png = new File("target/start/" + NAMES[i] + ".png");
            // drawing runs the pager's scroll to the page, then the page is drawn again
            AppHost.png(root, png);
            AppHost.idle(500);
            AppHost.png(root, png);
            List<String> texts = new ArrayList<String>();
            AppHost.texts(root, texts);
            System.out.println("== tab " + NAMES[i] + " (" + png + ")");
            for (String text : texts) {
                System.out.println("  " + text);
            }
        }
        main.findViewById(TABS[0]).performClick();
    }
}
