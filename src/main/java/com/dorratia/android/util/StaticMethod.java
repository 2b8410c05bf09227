/*
 * Fetches remote images through HttpUtil.download and draws the playback notification. The play
 * and pause methods differ only in which of the two toggle buttons shows; both rebuild the whole
 * RemoteViews, store it in ShareData.remote and push it through ShareData.manager under
 * ShareData.NOTIFICATION_ID, reusing the shared ShareData.notification object.
 */
package com.dorratia.android.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RemoteViews;

import com.dorratia.android.R;
import com.dorratia.android.player.Player;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 公用静态方法: 网络图片, 播放通知栏
 */
public class StaticMethod {

    /**
     * 取网络图片, 出错时返回 null
     */
    public static Bitmap getBitmap(String url) {
        try {
            byte[] data = HttpUtil.download(url);
            // decodeByteArray returns null when the bytes are not an image, so callers see null in
            // that case too.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 下载用户头像并保存到 APP_USER_IMAGE_PATH/user, 出错时返回 null(在子线程调用)
     */
    public static Bitmap getBitmap(Context context, String url) {
        try {
            byte[] data = HttpUtil.download(url);
            new File(ShareData.APP_USER_IMAGE_PATH).mkdirs();
            // The raw bytes are saved before decoding, overwriting the previous avatar each time.
            FileOutputStream out = new FileOutputStream(ShareData.APP_USER_IMAGE_PATH + "user");
            out.write(data);
            out.close();
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 通知栏显示正在播放(显示暂停按钮)
     */
    public static void playNotification(Context context, String packageName, String title) {
        showNotification(context, packageName, title, true);
    }

    /**
     * 通知栏显示已暂停(显示播放按钮)
     */
    public static void pauseNotification(Context context, String packageName, String title) {
        showNotification(context, packageName, title, false);
    }

    private static void showNotification(Context context, String packageName, String title, boolean playing) {
        // 播放服务未启动时还没有通知对象
        if (ShareData.manager == null || ShareData.notification == null) {
            return;
        }
        RemoteViews remote = new RemoteViews(packageName, R.layout.play_apk_notification);
        remote.setImageViewResource(R.id.play_apk_image, R.drawable.daot_icon);
        remote.setTextViewText(R.id.play_apk_tv, title);
        // Exactly one of pause and play is visible: pause while playing, play while paused.
        remote.setViewVisibility(R.id.play_pause, playing ? View.VISIBLE : View.GONE);
        remote.setViewVisibility(R.id.play_play, playing ? View.GONE : View.VISIBLE);
        remote.setOnClickPendingIntent(R.id.play_pause, getButtonIntent(context, Player.BUTTON_PAUSE_ID));
        remote.setOnClickPendingIntent(R.id.play_play, getButtonIntent(context, Player.BUTTON_PALY_ID));
        remote.setOnClickPendingIntent(R.id.play_next, getButtonIntent(context, Player.BUTTON_NEXT_ID));
        remote.setOnClickPendingIntent(R.id.play_back, getButtonIntent(context, Player.BUTTON_BACK_ID));
        ShareData.remote = remote;
        // The notification object is reused, so replacing contentView and calling notify with the
        // same id updates the existing entry rather than adding another.
        ShareData.notification.contentView = remote;
        ShareData.manager.notify(ShareData.NOTIFICATION_ID, ShareData.notification);
    }

    /**
     * 通知栏按钮广播, 由 Player.ButtonBroadcastReceiver 处理; 按钮编号作请求码, 各按钮互不覆盖
     */
    private static PendingIntent getButtonIntent(Context context, int buttonId) {
        // Each button's broadcast carries its id under INTENT_BUTTONID_TAG so one receiver can
        // tell the buttons apart.
        Intent intent = new Intent(ShareData.BUTTON_CLICK_ACTION);
        intent.putExtra(ShareData.INTENT_BUTTONID_TAG, buttonId);
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching earlier PendingIntent, and
        // FLAG_IMMUTABLE stops receivers of the intent from altering it.
        return PendingIntent.getBroadcast(context, buttonId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
