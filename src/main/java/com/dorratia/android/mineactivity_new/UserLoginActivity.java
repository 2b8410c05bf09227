/*
 * Signs a user in with a typed name and password, or through QQ authorization, and records the
 * account the server returns as the current user. On both paths a UserEntity is filled from the
 * reply's modelData, put in ShareData.user, saved with SharedPreferenceUtil and passed to
 * UserInit.init. Each path then posts a message to handler, whose arg1 picks the toast; the
 * handler closes the screen, sends the update broadcast and opens UserCenterActivity. The QQ path
 * runs its server call on a worker thread because snsLogin returns the reply as a String, while
 * the password path gets its reply through a RequestCallBack. Two flags track whether both fields
 * hold text and switch the login button's background.
 */
package com.dorratia.android.mineactivity_new;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dorratia.android.DorratiaSocialService;
import com.dorratia.android.R;
import com.dorratia.android.ShareMedia;
import com.dorratia.android.UserBean;
import com.dorratia.android.activity_new.BaseActivity;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity.UserEntity;
import com.dorratia.android.util.EnvironmentUtils;
import com.dorratia.android.util.PlayerManagerUtil;
import com.dorratia.android.util.ShareData;
import com.dorratia.android.util.SharedPreferenceUtil;
import com.dorratia.android.util.UserInit;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**  
 * 登录
 */
public class UserLoginActivity extends BaseActivity {
	private ImageButton user_login_btn_back, user_login_reg_btn;
	private Button user_QQlogin_btn;
	private Button user_login_btn;
	private Handler handler;
	public ProgressDialog progressDialog;

	private EditText user_login_edittext, user_password_edittext;

	/**
	 * Credentials of the latest attempt: first the intent extras, then whatever the fields held
	 * when the login button was pressed.
	 */
	private String textname;
	private String textpassword;
	String babyimg = null;

	/**
	 * Picture path from the latest server reply, or null when that reply had none.
	 */
	String userimgpath = null;

	/**
	 * Set by the two TextWatchers: login is true while the name field holds text, password while
	 * the password field does; the hover background needs both.
	 */
	private Boolean login = false;
	private Boolean password = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.daot_user_login);
		findViewById();
		initData();
		// Created on the main thread, so either login path can post to it from a callback or a
		// worker thread and the toast, finish, broadcast and activity start run on the UI thread.
		// arg1 0 marks a QQ login and 1 a password login; any other value skips the toast but
		// still closes the screen.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.arg1) {
				case 0:
					Toast.makeText(UserLoginActivity.this, "QQ登录成功！",
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(UserLoginActivity.this, "登录成功！",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				finish();
				sendBroadcast(new Intent("jason.broadcast.action.update.message"));
				startActivity(UserCenterActivity.class);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}

		};
	}

	private void findViewById() {
		user_login_edittext = (EditText) findViewById(R.id.daot_user_name_edit);

		user_password_edittext = (EditText) findViewById(R.id.daot_user_pwd_edit);

		user_QQlogin_btn = (Button) this.findViewById(R.id.daot_user_QQlogin_btn);
		user_login_btn = (Button) this.findViewById(R.id.daot_user_login_btn);
		user_login_btn_back = (ImageButton) this
				.findViewById(R.id.daot_login_btn_back);
		user_login_reg_btn = (ImageButton) this
				.findViewById(R.id.daot_reg_btn);
		user_QQlogin_btn.setOnClickListener(all_listener);
		user_login_btn.setOnClickListener(all_listener);
		user_login_btn_back.setOnClickListener(all_listener);
		user_login_reg_btn.setOnClickListener(all_listener);
		// One dialog shared by both login paths; it is shown before a request and dismissed when
		// the reply or failure is handled.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("数据加载中,请稍后......");

	}

	private void initData() {
		Intent intent = getIntent();
		textname = intent.getStringExtra("userName");
		textpassword = intent.getStringExtra("password");

		// A status of -1 means no network; the extras are then ignored and nothing is sent.
		if (EnvironmentUtils.getNetworkStatus(this) == -1) {
			Toast.makeText(this, "网络不给力,请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			// Automatic login runs only when the intent carries both userName and password.
			if (textname != null && textpassword != null) {
				login(textname, textpassword);
			}
		}

		this.user_login_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = user_login_edittext.getText().toString();
				// With "a" typed as the name and the password still empty, password is false and
				// the plain background stays; typing "1" as the password then switches it to hover
				// through the other watcher.
				if (content.length() > 0) {
					login = true;
					// 修改登录按钮背景
					if (password) {
						user_login_btn
								.setBackgroundResource(R.drawable.daot_btn_reg_bg_hover);
					} else {
						user_login_btn
								.setBackgroundResource(R.drawable.daot_btn_reg_bg);
					}

				} else {
					// 修改登录按钮背景
					login = false;
					user_login_btn
							.setBackgroundResource(R.drawable.daot_btn_reg_bg);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		this.user_password_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = user_password_edittext.getText().toString();
				if (content.length() > 0) {
					password = true;
					// 修改登录按钮背景
					if (login) {
						user_login_btn
								.setBackgroundResource(R.drawable.daot_btn_reg_bg_hover);
					} else {
						user_login_btn
								.setBackgroundResource(R.drawable.daot_btn_reg_bg);
					}

				} else {
					password = false;
					user_login_btn
							.setBackgroundResource(R.drawable.daot_btn_reg_bg);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Initialised with the instance, before onCreate runs, so findViewById can register it on all
	 * four buttons.
	 */
	View.OnClickListener all_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.daot_user_QQlogin_btn: {

				if (EnvironmentUtils.getNetworkStatus(UserLoginActivity.this) != -1) {
					// The dialog stays up through the OAuth step and the server call; loginFail,
					// loginCancel or parserJsoncode dismisses it.
					progressDialog.show();
					DorratiaSocialService.getSocialService(UserLoginActivity.this)
							.doOauthVerify(UserLoginActivity.this, ShareMedia.QQ,
									loginListener);

				} else {
					Toast.makeText(UserLoginActivity.this, "网络不给力,请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
				break;

			case R.id.daot_user_login_btn: {
				// The name is checked before the password, and both before the network, so at most
				// one toast shows per press.
				textname = user_login_edittext.getText().toString();
				textpassword = user_password_edittext.getText().toString();
				if (textname.equals("")) {
					Toast.makeText(UserLoginActivity.this, "用户名不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					if (textpassword.equals("")) {
						Toast.makeText(UserLoginActivity.this, "密码不能为空",
								Toast.LENGTH_SHORT).show();
					} else {
						// Shown before the network check, so the no-network branch has to dismiss
						// it again.
						progressDialog.show();
						int network = EnvironmentUtils
								.getNetworkStatus(UserLoginActivity.this);
						if (network == -1) {
							progressDialog.dismiss();
							Toast.makeText(UserLoginActivity.this,
									"网络不给力,请检查网络", Toast.LENGTH_SHORT).show();
						} else {
							login(textname, textpassword);

						}

					}

				}
			}
				break;

			case R.id.daot_login_btn_back:
				// Unlike the back key, this exit sets no transition animation.
				PlayerManagerUtil.openPlayer(UserLoginActivity.this);
				finish();
				break;
			case R.id.daot_reg_btn:
				Intent reg_intent = new Intent(UserLoginActivity.this,
						UserRegActivity.class);
				UserLoginActivity.this.startActivity(reg_intent);
				break;
			default:
				break;
			}
		}
	};

	private DorratiaSocialService.LoginListener loginListener = new DorratiaSocialService.LoginListener() {

		@Override
		public void loginSuccess(UserBean userInfo) {

			// snsLogin returns the reply directly, so qqLoginToServer blocks and must run off the
			// UI thread; the QQ open id and nickname are sent as outNo and userName.
			new Thread(new Runnable() {
				@Override
				public void run() {
					qqLoginToServer(userInfo.getOpenId(),
							userInfo.getNickName(), 1, "1");
				}
			}).start();

		}

		@Override
		public void loginFail(Exception e) {
			Toast.makeText(UserLoginActivity.this, "登录失败", Toast.LENGTH_SHORT)
					.show();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();

			}

		}

		@Override
		public void loginCancel() {
			Toast.makeText(UserLoginActivity.this, "登录取消", Toast.LENGTH_SHORT)
					.show();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		}

	};

	/**
	 * 登录
	 */
	public void login(String userName, String password) {

		// Captured for the callback, which stores the name as typed; the reply is not read for a
		// name.
		final String userNames = userName;
		RequestService.login(userName, password, "A19000001", UserLoginActivity.this,
				this.getClass().getName(), new RequestCallBack() {

					public void onResponse(ResponseEntity responseEntity) {
						try {
							// Only code 0 counts as success; a null entity or any other code shows
							// the wrong-credentials toast.
							if (responseEntity != null
									&& (responseEntity.getCode() == 0)) {
								// Each field is read with toString, so a reply missing any of them
								// throws, and the catch below only prints the trace: no toast, no
								// dismissal and no handler message follow.
								String kid = responseEntity.getModelData()
										.get("kid").toString();
								String key = responseEntity.getModelData()
										.get("key").toString();
								String cost = responseEntity.getModelData()
										.get("cost").toString();
								String grade = responseEntity.getModelData()
										.get("grade").toString();
								String money = responseEntity.getModelData()
										.get("money").toString();
								String downtimes = responseEntity
										.getModelData().get("downtimes")
										.toString();
								String listenend = responseEntity
										.getModelData().get("listen-end-time")
										.toString();
								String mail = responseEntity.getModelData()
										.get("email").toString();
								UserEntity user = new UserEntity();
								if (responseEntity.getModelData()
										.get("picPath") != null) {
									userimgpath = responseEntity
											.getModelData().get("picPath")
											.toString();
									user.setUserheadimage(true);
								} else {
									userimgpath = null;
									user.setUserheadimage(false);
								}
								user.setUserImgPath(userimgpath);
								user.setEmail(mail);
								user.setName(userNames);
								user.setKid(kid);
								user.setPid(key);
								user.setMoney(money);
								user.setCost(cost);
								user.setGrade(grade);
								user.setDowntimes(downtimes);
								user.setListenend(listenend);
								ShareData.user = user;
								// 保存登录用户信息
								SharedPreferenceUtil
										.saveUserd(ShareData.user);
								// 初始化当前用户宝宝信息
								UserInit.init(UserLoginActivity.this);
								// 当前的请求返回
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								// arg1 1 selects the password-login toast before the handler
								// closes the screen and opens the user centre.
								Message msg_finish = handler.obtainMessage();
								msg_finish.arg1 = 1;
								msg_finish.sendToTarget();

								// Cleared after each successful login, on both the password and QQ
								// paths.
								ShareData.listenEndTime = null;

								// 结束界面
								finish();

							} else {
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								Toast.makeText(UserLoginActivity.this,
										"用户名或密码错误！", Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});

	}

	/**
	 * QQ登录
	 */

	public void qqLoginToServer(String outNo, String userName, int snsType,
			String uResourceType) {
		// Stays null when snsLogin returns null or parsing throws, and is then replaced by "-1"
		// below.
		String result = null;
		try {
			result = RequestService.snsLogin("A19000001", outNo, userName, snsType,
					uResourceType, UserLoginActivity.this,"qqLogin",new RequestCallBack(){

					} );
			if (result != null) {
				parserJsoncode(result);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		// A null result, or a reply without modelData or one of its fields, is logged as "-1". It
		// logs no one in: as when QQ itself fails, the user is told and the screen stays open.
		if (result == null) {
			result = "-1";
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loginListener.loginFail(null);
				}
			});
		}
		// Logs the raw reply on success, or "-1" on failure.
		Log.d("@@@@@@@@@@@@@@@@", result);
		// On success the reply text is not "-1", so the screen is closed here as well as from the
		// handler.
		if (!result.equals("-1")) {
			finish();
		}
	}

	// 解析返回的json数据
	public void parserJsoncode(String str) throws JSONException {
		// The same text is parsed twice; reply is used only to read "code".
		JSONObject reply = new JSONObject(str);
		JSONTokener jsonParser = new JSONTokener(str);
		JSONObject parsedReply = (JSONObject) jsonParser.nextValue();
		// getJSONObject throws JSONException when modelData is absent; qqLoginToServer catches it
		// and reports a failed login.
		JSONObject jsonObject = parsedReply.getJSONObject("modelData");

		// Only requires "code" to be present, since getString throws when it is missing; its value
		// does not decide success.
		reply.getString("code");
		UserEntity user = new UserEntity();
		// Read before the try, so a missing email throws JSONException out to qqLoginToServer; the
		// try catches only UnsupportedEncodingException from the decode below.
		user.setEmail(jsonObject.getString("email").toString());

		try {
			user.setEmail(jsonObject.getString("email").toString());
			// The name's chars are turned back into bytes as ISO-8859-1 and read as UTF-8: "é"
			// sent as UTF-8 bytes C3 A9 but read as Latin-1 arrives as "Ã©", and this turns it
			// back into "é".
			user.setName(new String(
					(jsonObject.getString("userName").toString())
							.getBytes("iso-8859-1"), "UTF-8"));
			user.setKid(jsonObject.getString("kid").toString());
			user.setPid(jsonObject.getString("key").toString());
			user.setMoney(jsonObject.getString("money").toString());
			user.setCost(jsonObject.getString("cost").toString());
			user.setGrade(jsonObject.getString("grade").toString());
			user.setDowntimes(jsonObject.getString("downtimes").toString());
			user.setListenend(jsonObject.getString("listen-end-time")
					.toString());
			// picPath is optional; without it (or with null) the user has no head image.
			if (!jsonObject.isNull("picPath")) {
				userimgpath = jsonObject.getString("picPath").toString();
				user.setUserheadimage(true);
				user.setUserImgPath(userimgpath);
			} else {
				user.setUserImgPath(null);
				user.setUserheadimage(false);
			}
			ShareData.user = user;
			// 保存登录用户信息
			SharedPreferenceUtil.saveUserd(ShareData.user);

			// 初始化当前用户宝宝信息
			UserInit.init(UserLoginActivity.this);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Checks the saved copy, not the parsed one; a null here only shows a toast, and the
		// handler message below is still sent.
		if (SharedPreferenceUtil.getUserd() == null) {
			Toast.makeText(UserLoginActivity.this, "用户名或密码不正确！",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				bundle.getString("transfer");

			}
		}

		// 当前的请求返回
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();

		}

		ShareData.listenEndTime = null;
		// arg1 0 selects the QQ toast before the handler finishes, broadcasts and opens
		// UserCenterActivity.
		Message msg_finish = handler.obtainMessage();
		msg_finish.arg1 = 0;
		msg_finish.sendToTarget();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key opens the player first, then closes with the slide-right animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PlayerManagerUtil.openPlayer(UserLoginActivity.this);
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
		}

		return super.onKeyDown(keyCode, event);
	}
}
