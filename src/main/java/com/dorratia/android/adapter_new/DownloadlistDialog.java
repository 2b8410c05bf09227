/*
 * Generic confirmation dialog: it shows the given text and, when confirmed, sends an empty message
 * with what 0 to the handler and closes; cancelling only closes it.
 */
package com.dorratia.android.adapter_new;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorratia.android.R;

public class DownloadlistDialog extends Dialog {
	private ImageButton book_city_dialog_queren;
	private ImageButton book_city_dialog_quxiao;
	
	private TextView book_city_dialog_text;

	private Context context;
	private String content = null;
	private Handler handler = null;

	/**
	 * 自定义确认dialog
	 * 
	 * @param context
	 * @param theme
	 * @param handler
	 * @param content
	 */
	public DownloadlistDialog(Context context, int theme,
			Handler handler,String content) {
		// The handler must be non-null, since confirm obtains its message from it.
		super(context, theme);
		this.handler = handler;
		this.content=content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daot_dialog);
		init();
	}

	/**
	 * 设置内容显示
	 */
	private void init() {
		book_city_dialog_queren = (ImageButton) findViewById(R.id.book_city_dialog_queren);
		book_city_dialog_quxiao = (ImageButton) findViewById(R.id.book_city_dialog_quxiao);
		
		book_city_dialog_text = (TextView) findViewById(R.id.book_city_dialog_text);
		// A single tab indents the prompt, one fewer than DownloadGoingdeDialog uses.
		book_city_dialog_text.setText("\t"+content);
		book_city_dialog_queren.setOnClickListener(all_listener);
		book_city_dialog_quxiao.setOnClickListener(all_listener);
		
	}

	View.OnClickListener all_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.book_city_dialog_queren:
				Message message = handler.obtainMessage();
				// what 0 is the only signal; no args or data are set, so the handler cannot tell
				// which list or item the prompt was about.
				message.what = 0;
				message.sendToTarget();
				dismiss();
				break;
			case R.id.book_city_dialog_quxiao:
                dismiss();
				break;
			default:
				break;
			}
		}
	};

}
