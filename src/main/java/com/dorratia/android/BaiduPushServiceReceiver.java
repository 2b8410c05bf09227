/*
 * Reacts to push-service broadcasts, but only the notification-click action does any work. That
 * action opens MainActivity with the notification's title and content copied as extras, and it
 * does so only while ShareData.isStart is false. The message and bind-result actions fall into
 * empty branches.
 */
package com.dorratia.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorratia.android.activity_new.MainActivity;
import com.dorratia.android.util.ShareData;

public class BaiduPushServiceReceiver extends BroadcastReceiver {

  private final String TAG="NetBroadCaseReceive";

  @Override
  public void onReceive(Context context, Intent intent) {

    if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
      // push messages are not handled
    } else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
      // bind results are not handled
    } else if (intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")) {
      if (!ShareData.isStart){
        Log.d(TAG, "intent=" + intent.toUri(0));
        Intent aIntent = new Intent();
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one.
        // NEW_TASK is required because a receiver's context is not an Activity.
        aIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        aIntent.setClass(context, MainActivity.class);
        String title = intent.getStringExtra("notification_title");
        aIntent.putExtra("notification_title", title);
        String content = intent.getStringExtra("notification_content");
        aIntent.putExtra("notification_content", content);
        context.startActivity(aIntent);
      }

    }
  }
}
