/*
 * Presents two choices and relays which one was tapped to the handler given at construction.
 * findbyid wires both layout rows to the dialog itself as their listener. onClick maps each row to
 * a ShareData message code, sends it and closes the dialog.
 */
package com.dorratia.android.adapter_new;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.mineactivity_new.UserCenterActivity;
import com.dorratia.android.util.ShareData;

public class UserImageDialog extends Dialog implements View.OnClickListener{
	private RelativeLayout daot_user_dialog_layout;
	private RelativeLayout daot_user_dialog_layout_1;
	private Handler handler = null;
	private UserCenterActivity activity_user = null;
	public UserImageDialog(Context context, int theme,Handler handler) {
		super(context, theme);
		this.handler=handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daot_user_image_dialog);
		findbyid();
	}

	private void findbyid() {
		daot_user_dialog_layout = (RelativeLayout) findViewById(R.id.daot_user_dialog_layout);
		daot_user_dialog_layout_1 = (RelativeLayout) findViewById(R.id.daot_user_dialog_layout_1);
		daot_user_dialog_layout.setOnClickListener(this);
		daot_user_dialog_layout_1.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No extra data is attached; what alone tells the receiver which row was tapped.
		case R.id.daot_user_dialog_layout:
			Message message = handler.obtainMessage();
			message.what=ShareData.USER_CHOOSE_IMG;
			message.sendToTarget();
			dismiss();
			break;
			
		case R.id.daot_user_dialog_layout_1:
			Message message1 = handler.obtainMessage();
			message1.what=ShareData.USER_CHOOSE_PHONE;
			message1.sendToTarget();
			dismiss();
			// The toast uses the dialog's context and appears after the dialog has closed.
			Toast.makeText(getContext(), "照相", Toast.LENGTH_SHORT).show();
		}
	}

}
