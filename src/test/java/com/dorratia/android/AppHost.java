package com.dorratia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.LocalActivityManager;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.core.DownLoadService;
import com.dorratia.android.core.db.DBHelper;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.mineactivity_new.UserLoginActivity;
import com.dorratia.android.player.Player;
import com.dorratia.android.util.FileUtils;
import com.dorratia.android.util.ShareData;
import com.dorratia.android.util.SharedPreferenceUtil;
import com.dorratia.stub.ApiStubServer;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What a device and the backend give the app when it runs under Robolectric: the stub API server
 * with RequestService.HOST pointed at it, Wi-Fi, media info for the stub's audio, the services the
 * app starts and binds, and the sandbox-activity flag that LocalActivityManager trips over.
 */
public final class AppHost {
    public static ApiStubServer server;
    private static Player player;

    private AppHost() {
    }

    /** The Player service the host started, null before the app asked for it. */
    public static Player player() {
        return player;
    }

    /** Before the first activity is built. */
    public static void setUp() {
        // what an earlier test's worker threads still post lands before this test's state is set
        if (player != null) {
            idle(1500); // e.g. the chapter list loader sleeps a second before it posts
        }
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        if (server == null) {
            server = ApiStubServer.start();
        }
        RequestService.HOST = server.getBaseUrl();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // a new process: SharedPreferenceUtil keeps the application it found when first loaded
        ReflectionHelpers.setStaticField(SharedPreferenceUtil.class, "context", app);
        // a new install: ORMLite's helper and DBHelper's DAOs keep the first test's database
        OpenHelperManager.setHelper(null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(DBHelper.class, "cache").clear();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DownLoadService downLoadService = Robolectric.buildService(DownLoadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadService.class),
                downLoadService.onBind(new Intent(app, DownLoadService.class)));
        player = null;
        Player.mpBinder = null;
        // a new install and process: no downloads (their files outlive a test in this JVM), none
        // queued, no screen hearing the download worker, the player stopped and its window allowed
        ShareData.isOpenPlayerWindow = true;
        FileUtils.delFileByTMD(new File(ShareData.APP_ROOT_PATH));
        DownLoadService.downloadList.clear();
        DownLoadService.currentAudio = null;
        ShareData.downloadaudiolist.clear();
        ReflectionHelpers.setStaticField(DownLoadService.class, "handler", new Handler(Looper.getMainLooper()));
        Player.player_status = Player.PLAYER_STATUS_STOP;
        // no user logged in
        ShareData.user = null;
        ShareData.uid = "";
        ShareData.pwd = "";
    }

    /** Starts the services the app asked for, as the system would. */
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (!Player.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (player == null) {
                player = Robolectric.buildService(Player.class, intent).get();
                // the app's task is in front
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = new ComponentName(app, MainActivity.class);
                shadowOf((ActivityManager) player.getSystemService(Context.ACTIVITY_SERVICE))
                        .setTasks(Collections.singletonList(task));
                player.onCreate();
            }
            player.onStartCommand(intent, 0, 1);
        }
    }


    /**
     * The activity that parent embeds under id through its LocalActivityManager (field "manager"),
     * with getParent() answering parent as on a device (Robolectric's answers only what setParent gave).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T embedded(Activity parent, String id) {
        Activity child = ((LocalActivityManager) ReflectionHelpers.getField(parent, "manager")).getActivity(id);
        shadowOf(child).setParent(parent);
        return (T) child;
    }

    /** Logs a new user in the app's way: the register screen's call, then the login screen it opens. */
    public static void logIn(String name) {
        RequestService.registerandbaby(name + "@example.com", name, "pw" + name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class);
        intent.putExtra("userName", name);
        intent.putExtra("password", "pw" + name);
        Robolectric.buildActivity(UserLoginActivity.class, intent).setup();
        if (!waitFor(() -> ShareData.user != null && name.equals(ShareData.user.getName()), 10000)) {
            throw new AssertionError(name + " is not logged in");
        }
    }

    /** Runs the main looper for a while, so that worker threads and the stub server can answer. */
    public static void idle(long millis) {
        waitFor(() -> false, millis);
    }

    /** Runs the main looper until the condition holds; false when it never did within the time. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // the services the app asked for start first, so that no message of a slow run finds them missing
            runServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            runServices();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The texts on screen below the view, in layout order. */
    public static void texts(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the view into a PNG file. */
    public static void png(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
