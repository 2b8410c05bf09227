/*
 * Holds app-wide constants and mutable static state shared between screens: request codes,
 * share-service settings, broadcast actions, storage paths under one SD-card root, and the current
 * user, book, audio lists and notification objects. Other classes read and write these static
 * fields directly, so their values last for the life of the process. Two helpers convert between
 * dp and px using the display density.
 */
package com.dorratia.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.dorratia.android.entity.AudioEntity;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.entity.UserEntity;
import com.dorratia.android.entity_new.AppBookEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareData {
    /** 用户选择头像图片标志 */
    public final static int USER_CHOOSE_IMG = 0;
    /** 用户选择头像相机标志 */
    public final static int USER_CHOOSE_PHONE = 1;
    /** 页面跳转消息框选择图片标志 */
    public final static int FLAG_CHOOSE_IMG = 2;
    /** 页面跳转消息框选择拍照标志 */
    public final static int FLAG_CHOOSE_PHONE = 3;
    /** 图片裁剪后得到的结果标志 */
    public final static int FLAG_MODIFY_FINISH = 4;

    //QQ好友分享ID
    public final static String QQ_ID = "YOUR_QQ_APP_ID";
    //QQ分享
    public final static String SCOPE = "all";//QQ分享权限
    //微信
    public final static String wx_appId = "YOUR_WX_APP_ID";
    public static final int NOTIFICATION_ID = 0x1001;
    //朋友圈分享内容
    public final static String shareContent = "我在道听途说客户端听到一本好书，大家一起来听吧！";
    //设置目标地址
    public final static String targetUrl = "http://www.audiobooks.example" ;
    //设置标题
    public final static String from = "道听途说";
    //易信分享
    public final static String yx_appId = "YOUR_YX_APP_ID";
    //来往分享
    public final static String laiwang_appToken = "YOUR_LAIWANG_APP_TOKEN";
    public final static String laiwang_secretId = "YOUR_LAIWANG_SECRET_ID";


    // 木分享绑定的用户ID
    public static String uid = "";
    public static String pwd = "";
    // 宝宝的出生年月日
    public static int baby_year = 0;
    public static int baby_month = 0;
    public static int baby_day = 0;
    // Intent传值时间的标识
    public final static String INTENT_BUTTONID_TAG = "ButtonId";
    public final static String BUTTON_CLICK_ACTION = "com.dorratia.android.action.BUTTON_CLICK";
    //更新广播接收
    public final static String CHOICE_ACTION = "com.dorratia.android.UPDATE_ACTION";
    //播放器显示窗口广播接收
    public final static String PLAYER_ACTION = "com.dorratia.android.UPDATE_ACTION";
    // 页数
    public final static int PAGE_COUNT = 15;
    // 用户登录后的数据存储
    public static UserEntity user = null;
    // 用户切换标签首页获取获取的数据
    public static String ageSection = "Z";
    // 用户切换标签首页页数
    public static int index = 0;
    public static boolean isBookDetailActivityShow = false;
    public static boolean isStart = false;
    public static int label_count = 3;
    public static int bookdetail_label_count = 2;
    public static int book_pos = -1;//返回上一个BookDetailActivity后，对listview的选中项的记录
    public static boolean isNetworkAvailable = true;
    /**
     * Starts true and is set by PlayerManagerUtil.openPlayer and closePlayer, which broadcast the
     * new value.
     */
    public static boolean isOpenPlayerWindow = true;
    public static boolean showWindow = false;
    //点击收藏或取消收藏后，其列表也会更新的标志
    public static boolean isbookDetailLieBiaoAdapter = false;
    /** 应用在SD卡上的根目录 */
    public static final String APP_ROOT_PATH = EnvironmentUtils.getSDCardDirectoryPath() + File.separator + "daotingplayer" + File.separator;
    /**
     * Each download, temp and image directory is APP_ROOT_PATH plus a folder name and a trailing
     * separator, so a file name can be appended directly; the root is fixed once when the class
     * loads.
     */
    public static final String AUDIO_DOWNLOAD_PATH = APP_ROOT_PATH + "out_line" + File.separator;
    public static final String AUDIO_DOWNLOAD_TEMP_PATH = APP_ROOT_PATH + "tmp" + File.separator;
    public static final String APP_IMAGE_PATH = APP_ROOT_PATH + "book_image" + File.separator;
    public static final String APP_USER_IMAGE_PATH = APP_ROOT_PATH + "user_image" + File.separator;
    public static final String ADVERTISEMENT_IMAGE_PATH = APP_ROOT_PATH + "advertisement_image" + File.separator;
    /**
     * AUDIO_DNCRYPT_FILE resolves to the root plus cache/cache.tmp. It can use
     * AUDIO_FILE_TMP_SUFFIX before that field's declaration because it is a compile-time constant
     * reached through the class name.
     */
    public static final String AUIDO_DNCRYPT_NAME = "cache";
    //加密文件存放路径
    public static final String AUDIO_DNCRYPT_FILE = APP_ROOT_PATH + AUIDO_DNCRYPT_NAME + File.separator + AUIDO_DNCRYPT_NAME + ShareData.AUDIO_FILE_TMP_SUFFIX;
    public static final String AUDIO_FILE_SUFFIX = ".audio";
    public static final String AUDIO_FILE_TMP_SUFFIX = ".tmp";
    /**
     * Both download lists start empty, while audiolist starts null, so readers of audiolist must
     * check for null before iterating.
     */
    public static List<DownLoadAudio> downloadDownloadAudioList = new ArrayList<>();//离线列表
    public static Bitmap bitmapsyk = null;                   //存放需要分享的图片
    public static final int AUDIO_NO_FREE = 0;        // 音频段VIP专享标志
    /**
     * Marks a free audio segment, paired with AUDIO_NO_FREE for VIP-only segments.
     */
    public static final int AUDIO_FREE = 1;
    public static AppBookEntity bookEntity =  null;//存储一本书的详细信息
    public static List<DownLoadAudio> downloadaudiolist = new ArrayList<>();//存放需要下载的列表
    public static List<AudioEntity> audiolist = null;
    /**
     * The notification, its manager and its remote layout stay null until assigned, and are shared
     * by whatever updates the status-bar notification.
     */
    public static Notification notification = null;  //通知
    public static NotificationManager manager = null;    //通知管理类
    public static RemoteViews remote = null;      //通知栏自定义布局
    //游客状态听书倒计时时间
    public static String listenEndTime = null;


    /**
     * 根据手机分辨率从dp转为px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        // Multiplies by density and adds 0.5 so the cast rounds non-negative results: 15 dp at
        // density 1.5 gives 22.5 + 0.5 = 23 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机分辨率从px转为dp
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        // The inverse of dip2px with the same rounding: 45 px at density 1.5 gives 30 + 0.5, cast
        // to 30 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


}
