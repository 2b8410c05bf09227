/*
 * Shows a bundled HTML page in a WebView inside a themed dialog, with one button that closes it.
 */
package com.dorratia.android.adapter_new;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.dorratia.android.R;

public class JifenDialog extends Dialog {
	private ImageButton jifen_dialog_queren;

	private WebView jifenWebView;

    /**
     * Only the theme is passed on; the page is loaded later in onCreate.
     */
    public JifenDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daot_jifen_dialog);
		init();
	}

	/**
	 * 设置内容显示
	 */
	private void init() {
		jifenWebView=(WebView)findViewById(R.id.jifen_mywebview_1);
		jifen_dialog_queren = (ImageButton) findViewById(R.id.jifen_dialog_queren);
		jifen_dialog_queren.setOnClickListener(all_listener);
		
		// JavaScript is enabled for the local asset page. The transparent background lets the
		// dialog theme show behind the page.
		jifenWebView.getSettings().setJavaScriptEnabled(true);
		// Used as the charset for the page when it does not declare one.
		jifenWebView.getSettings().setDefaultTextEncodingName("utf-8");
		jifenWebView.setBackgroundColor(Color.TRANSPARENT);
		jifenWebView.loadUrl("file:///android_asset/jifen.html");
		
	}

	View.OnClickListener all_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The button's only action is to close the dialog.
			case R.id.jifen_dialog_queren:
				dismiss();
				break;
			default:
				break;
			}
		}
	};

}
