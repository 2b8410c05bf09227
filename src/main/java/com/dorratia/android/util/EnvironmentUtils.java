/*
 * Reads device facts: current connectivity as a small code, the external storage root, and this
 * package's version code and name from PackageManager.
 */
package com.dorratia.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * 手机环境信息: 网络状态, SD卡路径, 版本号
 */
public class EnvironmentUtils {

    /**
     * 网络状态: -1 无网络, 1 手机流量(GPRS/3G), 2 WIFI
     */
    public static int getNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, both count as offline.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        // Any other connected type, not only Wi-Fi, also yields 2.
        return 2;
    }

    /**
     * SD卡根目录
     */
    public static String getSDCardDirectoryPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Looks up the app's own package; NameNotFoundException is passed on to the caller.
     */
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
