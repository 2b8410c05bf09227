/*
 * Builds the "mine" tab screen: a parallax list whose header holds a background image from the
 * dorratia_bg assets folder, the user's round avatar and the user name. A WodeAdapter is given a
 * one-element list and the handler, and the handler's WODE_* codes open the matching screens. The
 * header is filled once in onCreate from saved user state, and again each time the user-update
 * broadcast arrives; a second broadcast swaps the background. An avatar comes from a local file
 * first, otherwise from a remote path on a worker thread that passes the bitmap to the main thread
 * through the handler. Both receivers are registered in initView and unregistered in onDestroy.
 */
package com.dorratia.android.activity_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.adapter_new.ParallaxScollListView;
import com.dorratia.android.adapter_new.WodeAdapter;
import com.dorratia.android.mineactivity_new.CollectActivity;
import com.dorratia.android.mineactivity_new.LocaldownloadActivity;
import com.dorratia.android.mineactivity_new.PlayrecordActivity;
import com.dorratia.android.mineactivity_new.SetActivity;
import com.dorratia.android.mineactivity_new.TaobaoActivity;
import com.dorratia.android.mineactivity_new.UserCenterActivity;
import com.dorratia.android.mineactivity_new.UserLoginActivity;
import com.dorratia.android.mineactivity_new.WodeBackgroundActivity;
import com.dorratia.android.util.EnvironmentUtils;
import com.dorratia.android.util.FileUtils;
import com.dorratia.android.util.PlayerManagerUtil;
import com.dorratia.android.util.ShareData;
import com.dorratia.android.util.SharedPreferenceUtil;
import com.dorratia.android.util.StaticMethod;
import com.dorratia.android.util.UserInit;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WodeActivity extends BaseActivity {
	private LinearLayout wode_user_head_layout;//放置用户图像，用户名等布局
	private TextView dorratia_user_text;//用户名
	private ParallaxScollListView mListView;
	private WodeAdapter adapter;
	View header;//头部视图
	ImageView imageView;//背景图
	ImageView imageicon;//用户图
	private Bitmap headBitmap;//用户头像图片
	ImageView set_wode_bg;//设置背景图片

	/**
	 * Message codes for the single handler switch: 0 and 1 report the avatar load, and 2 to 6 open
	 * menu screens, so all values must stay distinct.
	 */
	public static final int LOGIN_IMAGE = 0;
	public static final int LOGIN_IMAGE_NULL = 1;

	public static final int WODE_XIAZAI = 2;//下载
	public static final int WODE_SHOUCANG = 3;//收藏
	public static final int WODE_JILU = 4;//播放记录
	public static final int WODE_SHANGCHENG = 5;//淘宝商城
	public static final int WODE_SHEZHI = 6;//设置

	/**
	 * Path relative to the dorratia_bg assets folder, read from preferences in initView.
	 */
	private String mDefaultBgPath = null;//背景图路径


	/**
	 * 处理用户头像和菜单项点击
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, so the worker thread's avatar result is applied here.
			// LOGIN_IMAGE relies on headBitmap having been assigned before the message was sent.
			switch (msg.what) {
				case LOGIN_IMAGE://获取用户头像
					imageicon.setImageBitmap(toRoundBitmap(headBitmap));
					break;
				case LOGIN_IMAGE_NULL://获取用户头像失败
					imageicon.setBackgroundResource(R.drawable.button1);
					break;

				case WODE_XIAZAI://下载
					startActivity(LocaldownloadActivity.class);
					getParent().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					break;
				case WODE_SHOUCANG://收藏
					startActivity(CollectActivity.class);
					getParent().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					break;
				case WODE_JILU://播放记录
					startActivity(PlayrecordActivity.class);
					getParent().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					break;
				case WODE_SHANGCHENG://淘宝商城
					// A status of -1 is treated as offline: the shop screen is not opened and a
					// toast is shown instead.
					if (EnvironmentUtils.getNetworkStatus(WodeActivity.this) != -1) {
						startActivity(TaobaoActivity.class);
						getParent().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						// Only the shop and settings entries stop playback here; download,
						// favourites and play record leave the player running.
						PlayerManagerUtil.closePlayer(WodeActivity.this);
					} else {
						Toast.makeText(WodeActivity.this, "网络不给力,请检查网络", Toast.LENGTH_SHORT).show();
					}

					break;
				case WODE_SHEZHI://设置
					startActivity(SetActivity.class);
					getParent().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					PlayerManagerUtil.closePlayer(WodeActivity.this);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 更新wodebg
	 */
	BroadcastReceiver broadcastReceiver_image = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The path is relative to the dorratia_bg assets folder. If it can't be loaded, the
			// current background stays.
			String path = intent.getStringExtra("path");
			Bitmap bitmap = getBitmapByPath(path);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};

	/**
	 * 更新个人信息
	 */
	BroadcastReceiver userBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Follows the same decision tree as initifUser, run again on every message broadcast.
			// Unlike initifUser, the logged-out branches also clear headBitmap, so a previous
			// user's avatar is not kept.
			if (SharedPreferenceUtil.getUserd() != null) {
				if (ShareData.user != null) {
					dorratia_user_text.setText(ShareData.user.getName());  //用户名
					if (ShareData.user.getUserheadimage()) {
						if (ShareData.user.getUserImgLocalPath() != null
								&& (headBitmap = BitmapFactory.decodeFile(ShareData.user.getUserImgLocalPath())) != null) {
							// A readable local avatar file takes precedence over the remote path.
							// The remote image is fetched off the main thread and applied through
							// LOGIN_IMAGE.
							imageicon.setImageBitmap(toRoundBitmap(headBitmap));
						} else if (ShareData.user.getUserImgPath() != null) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									// headBitmap is written on this worker thread and read later
									// by the handler. A null result sends no message, so the
									// current icon stays.
									headBitmap = StaticMethod.getBitmap(WodeActivity.this, ShareData.user.getUserImgPath());
									if (headBitmap != null) {
										Message msg = handler.obtainMessage();
										msg.what = LOGIN_IMAGE;
										msg.sendToTarget();
									}
								}
							}).start();

						} else {
							// There is no readable avatar source, so the user file is deleted and
							// the head-image flag is cleared. Later refreshes then skip loading.
							imageicon.setImageResource(R.drawable.button1);
							FileUtils.deluserFile("user");
							ShareData.user.setUserheadimage(false);
						}
					}
				} else {
					headBitmap = null;
					dorratia_user_text.setText("未登陆");
					imageicon.setImageResource(R.drawable.button1);
				}
			} else {
				headBitmap = null;
				dorratia_user_text.setText("未登陆");
				imageicon.setImageResource(R.drawable.button1);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daot_wode_list);
		// initView must run before initifUser, because initifUser writes into the header views
		// that initView looks up; UserInit.init runs first so that initifUser reads the prepared
		// ShareData.user.
		initView();
		UserInit.init(this);
		initifUser();
	}

	/**
	 * 初始用户相关数据
	 */
	private void initifUser() {
		// The screen counts as logged in only when both the saved user id and ShareData.user are
		// non-null. Every other case shows the not-logged-in label and the default icon.
		if (SharedPreferenceUtil.getUserd() != null) {
			if (ShareData.user != null) {
				dorratia_user_text.setText(ShareData.user.getName());
				if (ShareData.user.getUserheadimage()) {
					if (ShareData.user.getUserImgLocalPath() != null
							&& (headBitmap = BitmapFactory.decodeFile(ShareData.user.getUserImgLocalPath())) != null) {
						imageicon.setImageBitmap(toRoundBitmap(headBitmap));
					} else if (ShareData.user.getUserImgPath() != null) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								headBitmap = StaticMethod.getBitmap(WodeActivity.this, ShareData.user.getUserImgPath());
								if (headBitmap != null) {
									//交给主线程更新头像
									Message msg = handler.obtainMessage();
									msg.what = LOGIN_IMAGE;
									msg.sendToTarget();
								}
							}
						}).start();

					} else {
						imageicon.setImageResource(R.drawable.button1);
						FileUtils.deluserFile("user");
						ShareData.user.setUserheadimage(false);
					}
				}
			} else {
				dorratia_user_text.setText("未登陆");
				imageicon.setImageResource(R.drawable.button1);
			}
		} else {
			dorratia_user_text.setText("未登陆");
			imageicon.setImageResource(R.drawable.button1);
		}
	}

	/**
	 * View初始化
	 */
	protected void initView() {
		mListView = (ParallaxScollListView) findViewById(R.id.daot_layout_listview);
		// Inflated without a parent; initData adds it to the list as a header.
		header = LayoutInflater.from(this).inflate(R.layout.daot_wode_header, null);
		wode_user_head_layout = (LinearLayout) header.findViewById(R.id.wode_user_head_layout);
		imageView = (ImageView) header.findViewById(R.id.layout_header_image);
		imageicon = (ImageView) header.findViewById(R.id.dorratia_imageview1);
		dorratia_user_text = (TextView) header.findViewById(R.id.dorratia_user_text);
		set_wode_bg = (ImageView) header.findViewById(R.id.set_wode_bg);
		mListView.setDividerHeight(0);

		//设置背景图片
		mDefaultBgPath = SharedPreferenceUtil.getbg(this);
		// If the saved name is not found in assets, getBitmapByPath returns null and the image is
		// left empty. A null preference opens "dorratia_bg/null", which fails the same way.
		imageView.setImageBitmap(getBitmapByPath(mDefaultBgPath));
		set_wode_bg.setOnClickListener(all_listener);
		imageicon.setOnClickListener(all_listener);

		// Action strings must match the ones senders broadcast; this receiver replaces the
		// background and userBroadcastReceiver refreshes the name and avatar.
		IntentFilter intentFilter = new IntentFilter("jason.broadcast.action.update.bg");
		registerReceiver(broadcastReceiver_image, intentFilter);

		listener();
		initData();

		IntentFilter intentFilter_message = new IntentFilter("jason.broadcast.action.update.message");
		registerReceiver(userBroadcastReceiver, intentFilter_message);

		listener();
	}


	private void listener() {

	}


	private void initData() {
		final List<String> list = new ArrayList<String>();
		// One blank entry, so the adapter has a single row under the header.
		list.add(" ");
		// The parallax image and the header are set before setAdapter, the order ListView needs
		// for headers on older platforms.
		mListView.setParallaxImageView(imageView);
		mListView.addHeaderView(header);
		adapter = new WodeAdapter(this, list, handler);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 加载背景
	 */
	public Bitmap getBitmapByPath(String path) {
		// Returns null when the asset cannot be opened (the IOException is only printed) or when
		// decodeStream cannot decode it. Callers must accept a null bitmap.
		AssetManager am = getApplicationContext().getAssets();
		InputStream is;
		Bitmap bitmap = null;
		try {
			is = am.open("dorratia_bg/" + path);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}


	/**
	 * 窗口获得焦点时设置视差范围
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Applied on every focus gain, not only the first, once the window has been laid out.
			mListView.setViewsBounds(2);
		}
	}

	/**
	 * 圆形图片
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		// Crops a square with the side of the shorter edge. A portrait image keeps its top rows,
		// for example 100x150 uses rows 0 to 100. A landscape image is centred, for example
		// 200x120 gives roundPx 60, clip 40 and source columns 40 to 160, making a 120x120 output.
		if (width <= height) {
			// Integer division: a width of 101 gives a radius of 50.
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		// Clears the canvas to transparent, so the corners outside the circle stay see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// A rounded rect whose radius is half its side is a full circle; this opaque circle is the
		// mask.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the source pixels only where the circle was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must match the two registerReceiver calls in initView.
		unregisterReceiver(broadcastReceiver_image);
		unregisterReceiver(userBroadcastReceiver);
	}

	View.OnClickListener all_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.dorratia_imageview1:
					// Here login is judged by the saved user id alone, not by ShareData.user. Both
					// branches stop playback before leaving.
					if (SharedPreferenceUtil.getUserd() != null) {
						PlayerManagerUtil.closePlayer(WodeActivity.this);
						startActivity(UserCenterActivity.class);
						getParent().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					} else {
						PlayerManagerUtil.closePlayer(WodeActivity.this);
						startActivity(UserLoginActivity.class);
						getParent().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
					break;

				case R.id.set_wode_bg:
					startActivity(WodeBackgroundActivity.class);
					getParent().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					break;

				default:
					break;
			}
		}
	};


}
