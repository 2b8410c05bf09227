/*
 * Confirmation dialog for deleting a downloading chapter: it shows the given text, and the confirm
 * button posts a DownloadGoingFragment.LD_DEL message to the handler before dismissing. The
 * message carries the chosen position in arg1 and a delete-all flag in arg2. When only part of the
 * list goes, it also carries the audio itself under the key "audio". The constructor without a
 * list always sends arg1 0 and arg2 1.
 */
package com.dorratia.android.adapter_new;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorratia.android.R;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.fragment_new.DownloadGoingFragment;
import com.dorratia.android.mineactivity_new.DownloadEndaudioActivity;
import com.dorratia.android.mineactivity_new.LocaldownloadActivity;

import java.util.List;

public class DownloadGoingdeDialog extends Dialog {
	private ImageButton book_city_dialog_queren;
	private ImageButton book_city_dialog_quxiao;
	private TextView book_city_dialog_text;

	private int position = 0;
	DownloadGoingFragment fragment = null;
	private List<DownLoadAudio> downloadList = null;
	private String content = null;
	private Handler handler = null;
	private LocaldownloadActivity activity = null;
	private DownloadEndaudioActivity endaudioActivity = null;
	private DownloadGoingAdapter downloadGoingAdapter = null;
	/**
	 * Becomes 1 when confirm is pressed with a one-entry list and is never reset to 0 afterwards.
	 */
	int alldelete = 0;

	/**
	 * 自定义dialog，不带下载列表
	 * 
	 * @param activity
	 * @param fragment
	 * @param theme
	 * @param handler
	 * @param content
	 */
	public DownloadGoingdeDialog(LocaldownloadActivity activity,
			DownloadGoingFragment fragment, int theme, Handler handler,
			String content) {
		super(activity, theme);
		this.handler = handler;
		this.fragment = fragment;
		this.content = content;
	}

	/**
	 * 自定义dialog，用于下载章节删除
	 * 
	 * @param activity
	 * @param fragment
	 * @param theme
	 * @param handler
	 * @param content
	 * @param position
	 * @param downloadList
	 */
	public DownloadGoingdeDialog(LocaldownloadActivity activity,
			DownloadGoingFragment fragment, int theme, Handler handler,
			String content, int position, List<DownLoadAudio> downloadList) {
		super(activity, theme);
		this.handler = handler;
		this.content = content;
		this.position = position;
		this.fragment = fragment;
		this.downloadList = downloadList;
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
		// Two tabs indent the first line of the prompt.
		book_city_dialog_text.setText("\t\t" + content);
		book_city_dialog_queren.setOnClickListener(all_listener);
		book_city_dialog_quxiao.setOnClickListener(all_listener);

	}

	View.OnClickListener all_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.book_city_dialog_queren:
				// obtainMessage sets the handler as the message's target, so sendToTarget delivers
				// it there.
				Message message = handler.obtainMessage();
				if (downloadList==null) {
					message.arg1 = 0;
					message.arg2 = 1;
				} else {
					// Removing the only entry empties the list, so it is reported as a full
					// delete, e.g. size 1 gives arg2 1 and no bundle.
					if (downloadList.size()==1) {
						Log.d("alldelete=========>", "1");
						alldelete = 1;
					}
					message.arg2 = alldelete;

					message.arg1 = position;
					if (alldelete != 1) {
						Bundle bd = new Bundle();
						// Sends the entry at position itself, so position must be within
						// downloadList.
						bd.putSerializable("audio", downloadList.get(position));
						message.setData(bd);
					}
				}
				message.what = DownloadGoingFragment.LD_DEL;
				message.sendToTarget();
				dismiss();
				break;
			// Cancel dismisses without sending anything.
			case R.id.book_city_dialog_quxiao:
				dismiss();
				break;
			default:
				break;
			}
		}
	};

}
