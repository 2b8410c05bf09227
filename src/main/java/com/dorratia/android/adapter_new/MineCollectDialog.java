/*
 * Shows an action menu for one collected book and reports the user's choice to the screen that
 * opened it, through the Handler passed in. The constructor stores the row position, the handler
 * and the title. onCreate inflates the layout and wires three rows to one shared click listener.
 * Each recognised click builds a Message that carries the position, sends it to the handler and
 * closes the dialog, so the receiver decides what the action does.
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
import com.dorratia.android.mineactivity_new.CollectActivity;

public class MineCollectDialog extends Dialog
{

	// 删除书名
	private String book_name = null;
	/**
	 * Index of the chosen row in the caller's list. It is sent back unchanged with every action so
	 * the handler knows which book to act on.
	 */
	private int position = 0;
	private Handler handler = null;
	private TextView mine_collect_title_text;
	private RelativeLayout mine_collect_addplayer_layout, mine_collect_uncollect_layout, mine_collect_download_layout;

	public MineCollectDialog(Context context, int theme, int position, Handler handler, String book_name)
	{
		super(context, theme);
		this.handler = handler;
		this.position = position;
		this.book_name = book_name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_collect_dialog);
		init();
	}

	private void init()
	{
		mine_collect_addplayer_layout = (RelativeLayout) findViewById(R.id.mine_collect_addplayer_layout);
		mine_collect_uncollect_layout = (RelativeLayout) findViewById(R.id.mine_collect_uncollect_layout);
		mine_collect_download_layout = (RelativeLayout) findViewById(R.id.mine_collect_download_layout);

		mine_collect_title_text = (TextView) findViewById(R.id.mine_collect_title_text);
		// A null name leaves whatever title the layout itself defines.
		if (book_name != null)
		{
			mine_collect_title_text.setText(book_name);
		}
		mine_collect_addplayer_layout.setOnClickListener(all_listener);
		mine_collect_uncollect_layout.setOnClickListener(all_listener);
		mine_collect_download_layout.setOnClickListener(all_listener);

	}

	View.OnClickListener all_listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			Message msg = new Message();
			switch (v.getId())
			{
				case R.id.mine_collect_addplayer_layout:
					msg.arg1 = position;
					msg.what = 1;
					handler.sendMessage(msg);
					dismiss();
					break;
				case R.id.mine_collect_uncollect_layout:
					Bundle bundle = new Bundle();
					// The delete action carries the position as a decimal string under the key
					// "del" in the data Bundle, e.g. position 3 becomes "3". The other two actions
					// put it in arg1 instead.
					bundle.putString("del", position + "");
					msg.setData(bundle);
					msg.what = CollectActivity.DEL;
					handler.sendMessage(msg);
					dismiss();
					break;
				case R.id.mine_collect_download_layout:
					msg.arg1 = position;
					msg.what = CollectActivity.COLLECT_DOWN;
					handler.sendMessage(msg);
					dismiss();
					break;
				default:
					break;
			}
		}
	};
}
