/*
 * Offers fixed sleep-timer lengths and reports the pick to the player screen through the Handler
 * given at construction. onCreate inflates the layout, and init binds all seven buttons to one
 * listener. Each click takes a Message from the handler, fills it, sends it and closes the dialog.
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
import com.dorratia.android.activity_new.PlayerActivity;

/**
 * Sleep timer picker. Every duration button sends SET_SLEEP_TIME with the minutes in arg1, and
 * the cancel button sends SET_SLEEP_TIME_STOP.
 */
public class MoreSleepDialog extends Dialog
{

	/**
	 * Target of every message. The dialog never acts on the choice itself.
	 */
	private Handler handler = null;
	private ImageButton mine_fifteen_min, mine_thirty_min, mine_forty_five_min, mine_sixty_min, mine_ninety_min, mine_hundred_twenty_min, mine_time_cancel;

	public MoreSleepDialog(Context context, int theme, Handler handler)
	{
		super(context, theme);
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_sleep_time_dialog);
		init();
	}

	private void init()
	{
		mine_time_cancel = (ImageButton) findViewById(R.id.mine_time_cancel);
		mine_fifteen_min = (ImageButton) findViewById(R.id.mine_fifteen_min);
		mine_thirty_min = (ImageButton) findViewById(R.id.mine_thirty_min);
		mine_forty_five_min = (ImageButton) findViewById(R.id.mine_forty_five_min);
		mine_sixty_min = (ImageButton) findViewById(R.id.mine_sixty_min);
		mine_ninety_min = (ImageButton) findViewById(R.id.mine_ninety_min);
		mine_hundred_twenty_min = (ImageButton) findViewById(R.id.mine_hundred_twenty_min);

		mine_time_cancel.setOnClickListener(all_listener);
		mine_fifteen_min.setOnClickListener(all_listener);
		mine_thirty_min.setOnClickListener(all_listener);
		mine_forty_five_min.setOnClickListener(all_listener);
		mine_sixty_min.setOnClickListener(all_listener);
		mine_ninety_min.setOnClickListener(all_listener);
		mine_hundred_twenty_min.setOnClickListener(all_listener);

	}

	View.OnClickListener all_listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// obtainMessage binds the message to this handler, so sendToTarget delivers it there.
			// It is taken before the switch, so an unrecognised view id leaves the message
			// obtained but never sent.
			Message message = handler.obtainMessage();

			switch (v.getId())
			{
				case R.id.mine_fifteen_min:
					// arg1 holds whole minutes, e.g. the fifteen-minute button posts arg1 = 15,
					// and the other buttons follow the same pattern up to 120.
					message.arg1 = 15;
					message.what = PlayerActivity.SET_SLEEP_TIME;
					message.sendToTarget();
					// Each choice closes the dialog right after posting, so one tap yields one
					// message.
					dismiss();
					break;
				case R.id.mine_thirty_min:
					message.arg1 = 30;
					message.what = PlayerActivity.SET_SLEEP_TIME;
					message.sendToTarget();
					dismiss();
					break;
				case R.id.mine_forty_five_min:
					message.arg1 = 45;
					message.what = PlayerActivity.SET_SLEEP_TIME;
					message.sendToTarget();
					dismiss();
					break;
				case R.id.mine_sixty_min:
					message.arg1 = 60;
					message.what = PlayerActivity.SET_SLEEP_TIME;
					message.sendToTarget();
					dismiss();
					break;
				case R.id.mine_ninety_min:
					message.arg1 = 90;
					message.what = PlayerActivity.SET_SLEEP_TIME;
					message.sendToTarget();
					dismiss();
					break;
				case R.id.mine_hundred_twenty_min:
					message.arg1 = 120;
					message.what = PlayerActivity.SET_SLEEP_TIME;
					message.sendToTarget();
					dismiss();
					break;

				case R.id.mine_time_cancel:
					// arg1 is not set for a cancel, so only what tells the receiver that the timer
					// should stop.
					message.what = PlayerActivity.SET_SLEEP_TIME_STOP;
					message.sendToTarget();
					dismiss();
					break;
				default:
					break;
			}
		}
	};
}
