package com.dorratia.android.mineactivity_new;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.BaseActivity;
import com.dorratia.android.util.Constants;
import com.dorratia.android.util.PlayerManagerUtil;

/**
 * 淘宝商城: shows the shop page, whose address is the taobaoUrl key of constants.properties.
 */
public class TaobaoActivity extends BaseActivity {
	private ImageButton taobao_back_btn;
	private WebView taobao_mywebview1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.daot_taobao);
		taobao_back_btn = (ImageButton) findViewById(R.id.taobao_back_btn);
		taobao_mywebview1 = (WebView) findViewById(R.id.taobao_mywebview1);
		taobao_mywebview1.getSettings().setJavaScriptEnabled(true);
		// Links open inside this WebView instead of the browser.
		taobao_mywebview1.setWebViewClient(new WebViewClient());
		taobao_mywebview1.loadUrl(Constants.getInstance().getPropertites("taobaoUrl"));
		taobao_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	/**
	 * WodeActivity closed the player before opening the shop, so leaving reopens it.
	 */
	private void back() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		PlayerManagerUtil.openPlayer(TaobaoActivity.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
}
