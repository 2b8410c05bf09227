/*
 * Settings screen that opens an about page and feedback, and checks for an app update that it can
 * download and install. Tapping the update row shows a progress dialog, reads the installed
 * version code and, if a network is present, sends that code to the server. A response carrying
 * versionInfo opens a dialog built from appVersion. Accepting the dialog shows a custom progress
 * notification, creates a main-thread handler and starts a background thread that streams the
 * download into AudioSpace.apk. The thread posts byte counts to the handler, which updates the
 * notification and finally opens the installer. apkInstall, fileSize, downLoadFileSize, isStop and
 * handler are shared between the main thread and the download thread.
 */
package com.dorratia.android.mineactivity_new;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.BaseActivity;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.IRequestCallBack;
import com.dorratia.android.entity.AppVersionEntity;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.util.DateManage;
import com.dorratia.android.util.EnvironmentUtils;
import com.dorratia.android.util.JsonUtil;
import com.dorratia.android.util.PlayerManagerUtil;
import com.dorratia.android.util.StaticMethod;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @类名： SetActivity.java
 * @功能描述: 设置其他界面
 */
public class SetActivity extends BaseActivity {

    /**
     * 当前类名
     */
    private String tag = getClass().getName();

    /**
     * 通知
     */
    private Notification notification = null;

    /**
     * 声明通知管理器服务
     */
    private NotificationManager manager = null;

    /**
     * 通知栏ID
     */
    private static final int NOTIFICATION_ID = 0x1001;

    /**
     * 定时停止
     */
    public static final int SET_SLEEP_TIME = 0x7;

    /**
     * 定时停止
     */
    public static final int SET_SLEEP_TIME_STOP = 0x8;

    /**
     * 进度条对话框
     */
    public ProgressDialog progressDialog;

    /**
     * 已经下载的字节数
     */
    int downLoadFileSize = 0;

    /**
     * 进度条返回的结果
     */
    int result = 0;

    /**
     * 文件大小
     */
    int fileSize;

    /**
     * Thread
     */
    private Thread thread = null;

    /**
     * 当前线程停止下载
     */
    private boolean isStop = false;

    /**
     * 判断是否安装
     */
    private boolean apkInstall = false;

    /**
     * lock
     */
    private Lock lock = new ReentrantLock();

    /**
     * 创建一个下载的文件
     */
    File file = new File(EnvironmentUtils.getSDCardDirectoryPath() + File.separator + "AudioSpace.apk");

    /**
     * 下载进度Handler
     */
    private Handler handler = null;

    /**
     * 当前版本名称
     */
    private String versionName;

    /**
     * 当前版本
     */
    private int versionCode;

    /**
     * AppversionEntity
     */
    private AppVersionEntity appVersion;

    /**
     * 设置返回按钮
     */
    private ImageButton dorratia_set_btn_back;

    /**
     * 定时停止
     */
    private TextView sleep_time;

    /**
     * 关于我们
     */
    private RelativeLayout daot_item_mine;

    /**
     * 版本升级
     */
    private RelativeLayout daot_item_update;

    /**
     * 意见反馈
     */
    private RelativeLayout daot_item_user;

    /**
     * 友盟调度反馈
     */
    FeedbackAgent agent;

    /**
     * requestWindowFeature must come before setContentView, because Android rejects window
     * features once content has been added. agent.sync runs before the layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	agent = new FeedbackAgent(this);
	agent.sync(); // 回复用户意见
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.daot_more);
	initView();
    }

    @Override
    protected void onRestart() {
	super.onRestart();
    }

    /**
     * @Description：初始化组件
     */
    private void initView() {
	daot_item_mine = (RelativeLayout) findViewById(R.id.daot_item_mine);
	daot_item_user = (RelativeLayout) findViewById(R.id.daot_item_user);
	daot_item_update = (RelativeLayout) findViewById(R.id.daot_item_update);
	dorratia_set_btn_back = (ImageButton) findViewById(R.id.dorratia_set_btn_back);
	// 点击事件
	daot_item_mine.setOnClickListener(all_listener);
	daot_item_user.setOnClickListener(all_listener);
	daot_item_update.setOnClickListener(all_listener);
	dorratia_set_btn_back.setOnClickListener(all_listener);
	// This one Notification is built here with an icon, ticker text and the current time, and it
	// is reused for every later progress update.
	notification = new Notification(R.drawable.bookdetail_list_download_hover, "客户端下载开始...",
		System.currentTimeMillis());
	// 返回服务类型，即获得通知管理器的对象
	manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * @功能描述：监听
     */
    View.OnClickListener all_listener = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.dorratia_set_btn_back: // 监听返回按钮
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		// The back button finishes with a slide-right animation and then calls
		// PlayerManagerUtil.openPlayer. The about row calls closePlayer before starting
		// AboutActivity.
		PlayerManagerUtil.openPlayer(SetActivity.this);
		break;
	    case R.id.daot_item_mine: // 关于我们
		PlayerManagerUtil.closePlayer(SetActivity.this);
		startActivity(new Intent(SetActivity.this, AboutActivity.class));
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		break;

	    case R.id.daot_item_user: // 意见反馈
		// -1 表示没有网络
		if (EnvironmentUtils.getNetworkStatus(SetActivity.this) == -1) {
		    Toast.makeText(SetActivity.this, "网络不给力,请检查网络", Toast.LENGTH_SHORT).show();
		} else {
		    agent.startFeedbackActivity();
		}
		break;
	    case R.id.daot_item_update: // 检查更新
		// The progress dialog stays up until the no-network branch or the request callback
		// dismisses it.
		progressDialog = new ProgressDialog(SetActivity.this);
		progressDialog.setMessage("数据加载中,请稍后......");
		progressDialog.show();
		try {
		    // 获取当前手机软件版本号
		    versionCode = EnvironmentUtils.getVersionCode(SetActivity.this);
		    // 获取手机软件版本名称
		    versionName = EnvironmentUtils.getVersionName(SetActivity.this);
		    // -1 表示没有网络
		    if (EnvironmentUtils.getNetworkStatus(SetActivity.this) == -1) {
			progressDialog.dismiss();
			Toast.makeText(SetActivity.this, "网络不给力,请检查网络", Toast.LENGTH_SHORT).show();
		    } else {
			request(versionCode);
		    }
		} catch (PackageManager.NameNotFoundException e) {
		}
		break;
	    }

	}
    };

    /**
     * @功能描述：请求接口
     */
    private void request(int currVersionCode) {
	// A response with model data is treated as an available update. A null response or null model
	// data shows the already-latest toast instead.
	RequestService.checkUpdate(currVersionCode, this, tag, new IRequestCallBack() {

	    @Override
	    public void onResponse(ResponseEntity response) {
		if (response != null && response.getModelData() != null) {
		    try {
			// apkInstall is false when no update dialog or download is active. It becomes true
			// only after a non-null appVersion is parsed and the dialog is shown. It returns to
			// false when the user picks the negative button or the download reports failure; while
			// it is true, later checks only show the in-progress toast.
			if (apkInstall == false) {
			    appVersion = JsonUtil.jsonMapToObject(response.getModelData(), "versionInfo",
				    AppVersionEntity.class);
			    if (appVersion != null) {
				progressDialog.dismiss();
				doNewVersionUpdate();
				apkInstall = true;
			    }
			} else {
			    progressDialog.dismiss();
			    Toast.makeText(SetActivity.this, "您正在更新下载中@.^", Toast.LENGTH_SHORT).show();
			}
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		} else {
		    // 提示更新
		    progressDialog.dismiss();
		    Toast.makeText(SetActivity.this, "当前为最新版本！", Toast.LENGTH_SHORT).show();
		}
	    }

	    @Override
	    public void onMessage() {
	    }

	    @Override
	    public void onPrepare(Context context) {
	    }
	});
    }

    /**
     * 弹出对话框通知用户更新程序 弹出对话框的步骤： 1.创建alertDialog的builder. 2.要给builder设置属性, 对话框的内容,样式,按钮 3.通过builder
     * 创建一个对话框 4.对话框show()出来
     */
    private void doNewVersionUpdate() {
	// Concatenating the Spanned from Html.fromHtml calls its toString, so the change log appears
	// as plain text without styling.
	StringBuffer sb = new StringBuffer();
	sb.append("有新版本可用啦:V").append(appVersion.getVersionName());
	sb.append(", 是否更新?\r\n");
	sb.append("更新明细：\r\n" + Html.fromHtml(appVersion.getChangeLog()));
	// 显示对话框
	Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新").setMessage(sb.toString())// 设置内容
		.setPositiveButton("【立即升级】", new DialogInterface.OnClickListener() {
		    // The network is checked again here, with the application context. Only when a network
		    // is present are the notification, handler and download thread set up.
		    public void onClick(DialogInterface dialog, int which) {
			// -1 表示没有网络
			if (EnvironmentUtils.getNetworkStatus(getApplicationContext()) != -1) {
			    // 设置通知内容
			    notification.flags = Notification.FLAG_NO_CLEAR;
			    // 自定义Notification的显示
			    RemoteViews remote = new RemoteViews(getPackageName(), R.layout.download_apk_notification);
			    // 设定该Notification的状态跟随“RemoteViews remote”来转换
			    notification.contentView = remote;
			    // The intent is wrapped in an immutable PendingIntent, which starts an activity
			    // when the notification is tapped.
			    Intent toLaunch = new Intent("com.kangaroo.android.action.BUTTON_CLICK");
			    // 点击通知时启动的Intent
			    PendingIntent intentBack = PendingIntent.getActivity(SetActivity.this, 0, toLaunch, PendingIntent.FLAG_IMMUTABLE);
			    notification.contentIntent = intentBack;
			    // The icon bitmap is fetched by StaticMethod.getBitmap from a fixed address and
			    // placed in the notification's image view.
			    Bitmap bitmat = StaticMethod.getBitmap("http://img.audio-app.example/style/icon/daot_icon.png");
			    // 加载图片
			    notification.contentView.setImageViewBitmap(R.id.download_apk_image, bitmat);
			    // 加载进度条
			    notification.contentView.setProgressBar(R.id.download_apk_pb, 100, 0, false);
			    // 加载文字进度
			    notification.contentView.setTextViewText(R.id.download_apk_tv, "进度0%");
			    // Reusing NOTIFICATION_ID for every notify updates the one notification rather
			    // than adding new ones.
			    manager.notify(NOTIFICATION_ID, notification);
			    // This handler is created inside the click, on the main thread, so messages from
			    // the download thread run their UI updates there. Progress messages have what 0
			    // and carry a byte count in arg1, failure uses what -1, and completion sends arg1
			    // = 100.
			    handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
				    // 下载失败: 清除通知, 可再次检查更新
				    if (msg.what == -1) {
					manager.cancel(NOTIFICATION_ID);
					apkInstall = false;
					Toast.makeText(SetActivity.this, "下载失败,请检查网络", Toast.LENGTH_SHORT).show();
					return;
				    }
				    // 进行更新
				    result = (int) ((long) msg.arg1 * 100 / fileSize);
				    if (result != 0) {
					notification.contentView.setProgressBar(R.id.download_apk_pb, 100, result, false);
					notification.contentView.setTextViewText(R.id.download_apk_tv, "进度" + result + "%");
					manager.notify(NOTIFICATION_ID, notification);
				    }
				    // arg1 == 100 is the completion marker sent after the read loop ends. The bar
				    // is set to 100%, the notification is removed, and ACTION_VIEW with the APK
				    // MIME type opens the installer on the file.
				    if (msg.arg1 == 100) {
					notification.contentView.setProgressBar(R.id.download_apk_pb, 100, 100, false);
					notification.contentView.setTextViewText(R.id.download_apk_tv, "进度" + 100 + "%");
					manager.notify(NOTIFICATION_ID, notification);
					manager.cancel(NOTIFICATION_ID);
					isStop = false;
					Toast.makeText(SetActivity.this, "下载完毕", 1000).show();
					// 安装apk
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					startActivity(intent);
				    }
				    super.handleMessage(msg);
				}
			    };
			    // While isStop is true the read loop keeps going; once it is false, the loop
			    // breaks after the current chunk is written.
			    isStop = true;
			    Runnable downloadRunnable = new Runnable() {
				// Taking the lock makes a second download thread wait until the first releases it.
				// Both threads write the same file and add to downLoadFileSize.
				@Override
				public void run() {
				    // 在这里进行http request.网络请求相关操作
				    lock.lock();
				    Thread.currentThread();
				    FileOutputStream fos = null;
				    InputStream is = null;
				    int numread = 0;// 单次读取文件流量
				    int tmpNumread = 0;// 读取文件总流量
				    URLConnection conn = null;
				    try {
					// The URL comes from appVersion. A content length of zero or less throws an
					// IOException, which reaches the handler as what -1.
					URL myURL = new URL(appVersion.getDownloadUrl());
					conn = myURL.openConnection();
					conn.connect();
					is = conn.getInputStream();
					// 获取文件的大小
					fileSize = conn.getContentLength();
					if (fileSize <= 0) {
					    throw new IOException("无法获知文件大小 ");
					}

					// Any earlier copy of the file is deleted and an empty file is created before
					// writing starts.
					if (is != null) {
					    // 如果手机中存在此文件删除此文件,再进行下载
					    if (file.exists()) {
						file.delete();
					    }
					    // 创建此文件
					    file.createNewFile();
					}

					fos = new FileOutputStream(file);
					// downLoadFileSize adds up every chunk, and tmpNumread counts bytes since the
					// last report. A progress message therefore goes out once more than 100,000
					// bytes have arrived; if every read fills the 1024-byte buffer, that happens
					// after the 98th chunk (100,352 bytes).
					byte[] buf = new byte[1024];
					while ((numread = is.read(buf)) != -1) {
					    // 写入到文件流
					    fos.write(buf, 0, numread);
					    downLoadFileSize += numread;
					    tmpNumread += numread;
					    if (tmpNumread > 100000) {
						Message msg = handler.obtainMessage();
						msg.arg1 = downLoadFileSize;
						msg.sendToTarget();
						tmpNumread = 0;
					    }
					    // 停止标志被清除时中断下载
					    if (isStop == false) {
						break;
					    }
					}
					// This message is sent once the loop ends, whether the stream ran out or the
					// loop broke on isStop.
					Message msg = handler.obtainMessage();
					msg.arg1 = 100;
					msg.sendToTarget();

				    } catch (FileNotFoundException e1) {
					e1.printStackTrace();
					handler.sendEmptyMessage(-1);
				    } catch (MalformedURLException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				    } catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				    }
				    // The unlock follows the catch blocks, so it also runs after any of the three
				    // handled exceptions and frees the lock for the next download.
				    lock.unlock();
				}
			    };
			    // The thread runs the download off the main thread. The toast shows at once,
			    // without waiting for the download.
			    thread = new Thread(downloadRunnable);
			    thread.start();
			    Toast.makeText(SetActivity.this, "后台下载中，下载完成后将自动安装！", Toast.LENGTH_LONG).show();
			} else {
			    // 没有网络
			    Toast.makeText(SetActivity.this, "网络访问出现问题，请您前往配置查看", Toast.LENGTH_SHORT).show();
			}
		    }
		}).setNegativeButton("【稍后再说】", new DialogInterface.OnClickListener() {
	    // When getForceUpdate is 0, today's date from DateManage is stored under record_currTime
	    // in the update preferences file. apkInstall is reset so a later check can show the dialog
	    // again.
	    public void onClick(DialogInterface dialog, int whichButton) {
		if (appVersion.getForceUpdate() == 0) {
		    SharedPreferences sharedPreferences = SetActivity.this.getSharedPreferences("kangraoo_update", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = sharedPreferences.edit();
		    editor.putString("record_currTime", DateManage.GetCurrentDay());
		    editor.commit();
		}
		apkInstall = false;
	    }
	}).create();
	// fasle-弹出的dialog以外的地方是不可点击
	dialog.setCanceledOnTouchOutside(false);
	// On the back key's ACTION_UP the dialog is dismissed and, when getForceUpdate is 0, the same
	// date is stored as the negative button stores. Returning true consumes the key; other keys
	// return false and get default handling.
	dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	    @Override
	    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean flag = true;
		// 按返回键且升级对话框显示时屏蔽该按键处理
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
		    dialog.dismiss();
		    if (appVersion.getForceUpdate() == 0) {
			SharedPreferences sharedPreferences = SetActivity.this.getSharedPreferences("kangraoo_update", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("record_currTime", DateManage.GetCurrentDay());
			editor.commit();
		    }
		} else {
		    flag = false;
		}
		return flag;
	    }
	});
	dialog.show();
    }

    /**
     * 返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Only a back press with repeat count 0 finishes the screen and calls openPlayer, as the back
	// button does. The event is still passed to super.onKeyDown.
	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	    finish();
	    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	    PlayerManagerUtil.openPlayer(SetActivity.this);
	}
	return super.onKeyDown(keyCode, event);
    }

}
