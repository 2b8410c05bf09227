/*
 * Asks the user to confirm removing one play-history entry. The confirm button posts RECORD_DEL,
 * with the entry position in arg1, to the handler supplied at construction and then closes the
 * dialog. The cancel button only closes it, so nothing is sent.
 */
package com.dorratia.android.adapter_new;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.dorratia.android.R;
import com.dorratia.android.mineactivity_new.PlayrecordActivity;

public class PlayrecordDialog extends Dialog {

	private ImageButton book_city_dialog_queren;
	private ImageButton book_city_dialog_quxiao;
	private Handler handler = null;
	private int position = 0;

	public PlayrecordDialog(Context context, int theme, int position, Handler handler) {
		super(context, theme);
		this.handler = handler;
		this.position = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daot_dialog);
		init();
	}

	private void init() {
		book_city_dialog_queren = (ImageButton) findViewById(R.id.book_city_dialog_queren);
		book_city_dialog_quxiao = (ImageButton) findViewById(R.id.book_city_dialog_quxiao);
		book_city_dialog_queren.setOnClickListener(all_listener);
		book_city_dialog_quxiao.setOnClickListener(all_listener);

	}

	View.OnClickListener all_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks on any other view match no case and leave the dialog open.
			switch (v.getId()) {
				case R.id.book_city_dialog_queren:

					// obtainMessage targets this handler, so sendToTarget delivers the request
					// there. The receiver reads the row from arg1.
					Message message = handler.obtainMessage();
					message.arg1 = position;
					message.what = PlayrecordActivity.RECORD_DEL;
					message.sendToTarget();
					dismiss();
					break;
				case R.id.book_city_dialog_quxiao:
					dismiss();
					break;

			}

		}
	};

}
