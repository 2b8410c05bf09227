/*
 * Presents three actions for one collected book, titled with the book's name, and turns each tap
 * into a Message sent to the handler given at construction. Each action dismisses the dialog after
 * sending. The message carries the list position the dialog was opened for, so the receiver can
 * find the book.
 */
package com.dorratia.android.adapter_new;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratia.android.R;

public class CollectDialog extends Dialog {

	private RelativeLayout mine_collect_addplayer_layout;
	private RelativeLayout mine_collect_uncollect_layout;
	private RelativeLayout mine_collect_download_layout;
	private TextView mine_collect_title_text;

	private String book_name = null;
	private int position = 0;
	private Handler handler = null;

	/**
	 * handler must not be null, because every action sends through it. book_name may be null,
	 * which leaves the layout's default title.
	 */
	public CollectDialog(Context context, int theme, int position,
			Handler handler, String book_name) {
		super(context, theme);
		this.handler = handler;
		this.position = position;
		this.book_name = book_name;

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_collect_dialog);
		// init needs the content view in place, since it looks up its child views in this layout.
		init();
	}

	private void init() {
		mine_collect_addplayer_layout = (RelativeLayout) this
				.findViewById(R.id.mine_collect_addplayer_layout);
		mine_collect_uncollect_layout = (RelativeLayout) this
				.findViewById(R.id.mine_collect_uncollect_layout);
		mine_collect_download_layout = (RelativeLayout) this
				.findViewById(R.id.mine_collect_download_layout);
		mine_collect_title_text = (TextView) this.findViewById(R.id.mine_collect_title_text);
		if (book_name != null) {
			mine_collect_title_text.setText(book_name);
		}
		mine_collect_addplayer_layout.setOnClickListener(all_listener);
		mine_collect_uncollect_layout.setOnClickListener(all_listener);
		mine_collect_download_layout.setOnClickListener(all_listener);
	}

	/**
	 * Message codes: add sends what 1 with the position in arg1. Remove sends what 0 with the
	 * position as a string under the key "del" in the data bundle. Download sends what 3 with the
	 * position in arg1. Taps on any other view send nothing.
	 */
	View.OnClickListener all_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Message msg = new Message();
			switch (v.getId()) {
			// 添加到播放列表
			case R.id.mine_collect_addplayer_layout:
				msg.arg1 = position;
				msg.what = 1;
				handler.sendMessage(msg);
				dismiss();
				break;
			// 取消收藏
			case R.id.mine_collect_uncollect_layout:

				Bundle bundle = new Bundle();
				// Unlike the other two actions, the position travels as text in the bundle, so the
				// receiver must read and parse "del" rather than arg1.
				bundle.putString("del", String.valueOf(position));
				msg.setData(bundle);
				msg.what = 0;
				handler.sendMessage(msg);
				dismiss();
				break;
			// 下载
			case R.id.mine_collect_download_layout:
				msg.arg1 = position;
				msg.what = 3;
				handler.sendMessage(msg);
				dismiss();
				break;
			default:
				break;
			}

		}
	};

}
