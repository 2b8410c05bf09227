/*
 * Shows an announcement page in a full-window WebView, with an image button that closes the
 * screen. onCreate binds the views, configures and loads the WebView, then attaches the close
 * listener.
 */
package com.dorratia.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.BaseActivity;

public class AnnouncementActivity extends BaseActivity {
	private WebView mWebView;
	private ImageView close_webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title window feature has to be requested before setContentView; Android rejects
		// the request once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.announcement);
		initView();
		initData();
		setListener();
	}

	public  void initView(){
		mWebView = (WebView) findViewById(R.id.mywebview);
		close_webview = (ImageView) findViewById(R.id.close_webview);

	}

	public  void initData(){

		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.setHorizontalScrollbarOverlay(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setUseWideViewPort(true);
		// The initial scale is given in percent, so 30 opens the page zoomed out to 30%.
		mWebView.setInitialScale(30);  
		
		mWebView.loadUrl("http://m.app.example/hudong.htm");
	}

	public  void setListener(){
		
		close_webview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}


}
