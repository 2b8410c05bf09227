// Stand-in for the Umeng analytics SDK, which no registry serves: it accepts the app's events
// and does nothing with them.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}
