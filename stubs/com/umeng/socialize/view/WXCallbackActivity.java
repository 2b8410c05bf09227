// Stand-in for the Umeng socialize SDK, which no registry serves: the screen WeChat calls back.
package com.umeng.socialize.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
