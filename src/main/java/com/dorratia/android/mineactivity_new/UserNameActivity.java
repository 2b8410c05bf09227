/*
 * Lets the signed-in user change their name. The submit button sends the entered text, with the
 * current user's email, to RequestService.updateUserAndBaby from a new thread; the callback posts
 * the server code in arg1 and the sent name in obj to handler. The handler maps the code to a
 * toast and, only on 0, updates ShareData.user, saves it, broadcasts an update and closes. Nothing
 * is sent when the field is empty, the network is down or ShareData.user is null.
 */
package com.dorratia.android.mineactivity_new;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.BaseActivity;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.util.EnvironmentUtils;
import com.dorratia.android.util.ShareData;
import com.dorratia.android.util.SharedPreferenceUtil;

public class UserNameActivity extends BaseActivity {
	private ImageButton user_file_name_btn_back;
	private EditText user_file_name_edittext;

	private Button user_file_name_btn;
	private String str_name = null;
	/**
	 * A field of the activity, which Android creates on the main thread, so toasts and finish run
	 * there though the request comes from a worker thread. arg1 is -1 when no reply came,
	 * otherwise the server's code; 8, for example, shows the already-registered toast and leaves
	 * the screen open.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case -1:
				Toast.makeText(UserNameActivity.this, "修改出现异常，请重新修改！",
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(UserNameActivity.this, "修改成功",
						Toast.LENGTH_SHORT).show();
				// The name is applied and persisted locally only after the server reports 0. It is
				// the value the request sent, carried in obj.
				ShareData.user.setName((String) msg.obj);
				// 保存昵称
				SharedPreferenceUtil.saveUserd(ShareData.user);
				sendBroadcast(new Intent("jason.broadcast.action.update.message"));
				finish();
				break;
			// Like -1, codes 4, 7 and 8 only show a toast and leave the screen open for another
			// try; any code not listed is ignored.
			case 4:
				Toast.makeText(UserNameActivity.this, "修改出现异常，请重新修改！",
						Toast.LENGTH_SHORT).show();
				break;
			case 7:
				Toast.makeText(UserNameActivity.this, "用户或宝贝信息不存在！",
						Toast.LENGTH_SHORT).show();
				break;
			case 8:
				Toast.makeText(UserNameActivity.this, "用户已被注册",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daot_user_name);
		findViewById();
	}

	private void findViewById() {
		this.user_file_name_edittext = (EditText) findViewById(R.id.user_file_name_edittext);
		this.user_file_name_btn = (Button) this
				.findViewById(R.id.user_file_name_btn);
		this.user_file_name_btn_back = (ImageButton) this
				.findViewById(R.id.user_file_name_btn_back);
		user_file_name_btn_back.setOnClickListener(all_listener);
		user_file_name_btn.setOnClickListener(all_listener);
	}

	private void updatedata() {

	}

	View.OnClickListener all_listener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_file_name_btn_back:
				finish();
				break;
			case R.id.user_file_name_btn:
				// updatepost gets this value through its parameter and hands it back to the handler.
				str_name = user_file_name_edittext.getText().toString();
				// Only an exactly empty string is rejected; a name of spaces is sent as typed.
				if (str_name.equals("")) {
					Toast.makeText(UserNameActivity.this, "新用户名不能为空",
							Toast.LENGTH_SHORT).show();
				} else {

					updatepost(str_name);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The final parameter is what the thread and callback capture; it shadows the field of the
	 * same name.
	 */
	private void updatepost(final String str_name) {

		// -1 means no network; then only a toast is shown.
		if (EnvironmentUtils.getNetworkStatus(UserNameActivity.this) != -1) {

			new Thread(new Runnable() {
				public void run() {
					// With no signed-in user nothing is sent and no message is posted, so the
					// screen gives no feedback.
					if (ShareData.user != null) {
						RequestService.updateUserAndBaby(
								ShareData.user.getEmail(),
								str_name,
								"1", UserNameActivity.this,"update",
								new RequestCallBack() {
									public void onResponse(ResponseEntity responseEntity) {

										// -1 stands for a missing reply; otherwise the server's
										// code passes on unchanged, 0 meaning success.
										int result = 0;
										if (responseEntity == null) {
											result = -1;
										} else {

											if(responseEntity!=null)
											{
												result=responseEntity.getCode();
											}
										}
										Message msg_finish = handler
												.obtainMessage();
										msg_finish.arg1 = result;
										msg_finish.obj = str_name;
										msg_finish.sendToTarget();
									}

								});
					}
				}
			}).start();
		} else {
			Toast.makeText(UserNameActivity.this, "网络不给力,请检查网络",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Closes with the slide-right animation, unlike the toolbar back button, which only
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
		}

		return super.onKeyDown(keyCode, event);
	}

}
