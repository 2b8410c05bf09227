/*
 * Shows the logged-in user held in ShareData.user and lets them change the avatar, open the
 * nickname screen or log off. An avatar change goes through three steps: the dialog sends a choice
 * to the handler, the handler starts the gallery or camera for a result, and onActivityResult
 * decodes the image. It then saves the image as a PNG, records its path in the stored user,
 * uploads it on a separate thread and broadcasts an update. Leaving by button, key or logoff
 * reopens the player first.
 */
package com.dorratia.android.mineactivity_new;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratia.android.DorratiaSocialService;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.BaseActivity;
import com.dorratia.android.adapter_new.UserImageDialog;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.util.PlayerManagerUtil;
import com.dorratia.android.util.ShareData;
import com.dorratia.android.util.SharedPreferenceUtil;
import com.dorratia.android.util.UserInit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 用户中心: shows the logged-in user, changes the avatar and the nickname, and logs off.
 */
public class UserCenterActivity extends BaseActivity {
	private ImageButton dorratia_user_btn_back;
	private ImageView daot_user_image;
	private RelativeLayout daot_user_name, daot_user_number;
	private TextView more_name_value, more_number_text_value;
	private Button daot_user_logoff;

	/**
	 * Receives the choice made in UserImageDialog: album or camera.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ShareData.USER_CHOOSE_IMG:// 相册
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// The result comes back to onActivityResult under FLAG_CHOOSE_IMG, which tells it
				// to read the image from the returned content URI.
				startActivityForResult(intent, ShareData.FLAG_CHOOSE_IMG);
				break;
			case ShareData.USER_CHOOSE_PHONE:// 拍照
				// Without EXTRA_OUTPUT the camera returns a thumbnail in the "data" extra.
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(camera, ShareData.FLAG_CHOOSE_PHONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.daot_user_certer);
		findViewById();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// UserNameActivity may have changed the name in the meantime.
		more_name_value.setText(ShareData.user.getName());
		more_number_text_value.setText(ShareData.user.getEmail());
	}

	private void findViewById() {
		dorratia_user_btn_back = (ImageButton) findViewById(R.id.dorratia_user_btn_back);
		daot_user_image = (ImageView) findViewById(R.id.daot_user_image);
		daot_user_name = (RelativeLayout) findViewById(R.id.daot_user_name);
		daot_user_number = (RelativeLayout) findViewById(R.id.daot_user_number);
		more_name_value = (TextView) findViewById(R.id.more_name_value);
		more_number_text_value = (TextView) findViewById(R.id.more_number_text_value);
		daot_user_logoff = (Button) findViewById(R.id.daot_user_logoff);
		// A saved avatar is shown only when a local path is recorded; otherwise the image from the
		// layout stays.
		if (ShareData.user.getUserImgLocalPath() != null) {
			daot_user_image.setImageBitmap(BitmapFactory.decodeFile(ShareData.user.getUserImgLocalPath()));
		}
		// One listener serves all these views and tells them apart by id. daot_user_number gets no
		// listener, so tapping the email row does nothing.
		dorratia_user_btn_back.setOnClickListener(all_listener);
		daot_user_image.setOnClickListener(all_listener);
		daot_user_name.setOnClickListener(all_listener);
		daot_user_logoff.setOnClickListener(all_listener);
	}

	View.OnClickListener all_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dorratia_user_btn_back:
				back();
				break;
			case R.id.daot_user_image:// 修改头像
				new UserImageDialog(UserCenterActivity.this, R.style.MyDialog, handler).show();
				break;
			case R.id.daot_user_name:// 修改昵称
				startActivity(UserNameActivity.class);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;
			case R.id.daot_user_logoff:// 注销
				// The logout calls run before the broadcast, so the update is sent only after the
				// local login and third-party authorizations have been cleared.
				UserInit.logout(UserCenterActivity.this);
				DorratiaSocialService.getSocialService(UserCenterActivity.this).removeAllOauth();
				sendBroadcast(new Intent("jason.broadcast.action.update.message"));
				back();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * WodeActivity closed the player before opening this screen, so leaving reopens it.
	 */
	private void back() {
		PlayerManagerUtil.openPlayer(UserCenterActivity.this);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture arrives here as a non-OK result or null data and changes
		// nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			if (requestCode == ShareData.FLAG_CHOOSE_IMG) {
				// A gallery result carries a content URI, which is opened through the content
				// resolver. decodeStream returns null for data it cannot decode, and the null
				// check below catches that.
				InputStream is = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} else if (requestCode == ShareData.FLAG_CHOOSE_PHONE) {
				bitmap = (Bitmap) data.getExtras().get("data");
			}
			// An unknown request code also leaves bitmap null and ends here.
			if (bitmap == null) {
				return;
			}
			// 保存头像到本地
			File dir = new File(ShareData.APP_USER_IMAGE_PATH);
			// The return value is ignored because mkdirs reports false when the folder already
			// exists. If the folder is really missing, the FileOutputStream below throws.
			dir.mkdirs();
			// Each avatar is written to the same file name, so a new one replaces the previous
			// file.
			final File file = new File(dir, "user");
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so compress ignores the quality value of 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			// Saved with the user, because WodeActivity reloads the user from the preferences.
			ShareData.user.setUserImgLocalPath(file.getAbsolutePath());
			ShareData.user.setUserheadimage(true);
			SharedPreferenceUtil.saveUserd(ShareData.user);
			// The email is copied into a final local so that the upload thread uses the value from
			// this moment.
			final String email = ShareData.user.getEmail();
			// 上传头像
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs on its own thread so the upload does not block the UI. Nothing waits
					// for it, so the new avatar shows even before the upload ends.
					RequestService.uploadFile(file, email);
				}
			}).start();
			// The image is shown only after the file and preferences are written. An exception
			// above therefore skips both the display and the broadcast.
			daot_user_image.setImageBitmap(bitmap);
			sendBroadcast(new Intent("jason.broadcast.action.update.message"));
		} catch (Exception e) {
			// A failure while decoding, writing or reading the extras is printed and dropped,
			// leaving the old avatar on screen.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first press of a held key, so back() runs once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
}
