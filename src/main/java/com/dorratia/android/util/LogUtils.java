/*
 * Thin wrappers over android.util.Log at debug, info and error level.
 */
package com.dorratia.android.util;

import android.util.Log;

/**
 * 日志输出, 仅在 constants.properties 的 debug=true 时打印
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        // The flag is read on every call, through the Constants singleton.
        if (Constants.getInstance().isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (Constants.getInstance().isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (Constants.getInstance().isDebug()) {
            Log.e(tag, msg);
        }
    }
}
