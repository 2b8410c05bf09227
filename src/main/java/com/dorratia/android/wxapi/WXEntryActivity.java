/*
 * Activity that receives WeChat callbacks, with all behavior inherited from WXCallbackActivity.
 */
package com.dorratia.android.wxapi;

import com.umeng.socialize.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
