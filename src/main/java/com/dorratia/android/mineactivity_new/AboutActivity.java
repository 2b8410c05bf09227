/*
 * Shows a page bundled in the app's assets inside a WebView, in a window without a title bar. The
 * back button closes the screen with a slide-right animation.
 */
package com.dorratia.android.mineactivity_new;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.BaseActivity;

/**
 * 关于我们: shows the about page bundled in the assets.
 */
public class AboutActivity extends BaseActivity {
	private ImageButton about_back_btn;
	private WebView mywebview1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView or Android throws. BaseActivity
		// sets no content view, so calling it after super.onCreate works.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		about_back_btn = (ImageButton) findViewById(R.id.about_back_btn);
		mywebview1 = (WebView) findViewById(R.id.mywebview1);
		// Lets the local HTML be read as UTF-8 when the page declares no charset.
		mywebview1.getSettings().setDefaultTextEncodingName("utf-8");
		mywebview1.loadUrl("file:///android_asset/about.html");
		about_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
	}
}
