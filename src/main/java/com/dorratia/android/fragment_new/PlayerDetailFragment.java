/*
 * Shows the playing book's cover and current chapter name, with buttons to collect or uncollect
 * the book, share it, and queue the current chapter for download. onCreateView looks up the views
 * and registers the chapter-name receiver, then fills the data, sets the listeners, binds
 * DownLoadService, creates collect_handler and asks the server whether the book is collected. The
 * collect state lives in isCollected. The request callbacks update it and post arg1/arg2 codes
 * that collect_handler turns into toasts and button drawables. A successful share goes through
 * handler_fenxiang to a points request on a new thread, whose result is posted to the
 * constructor's handler. onDestroyView unregisters the receiver, and onDestroy unbinds the service
 * and removes the share listener.
 */
package com.dorratia.android.fragment_new;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.PlayerActivity;
import com.dorratia.android.core.DownLoadService;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.IRequestCallBack;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.AudioEntity;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.player.Player;
import com.dorratia.android.util.Constants;
import com.dorratia.android.util.EnvironmentUtils;
import com.dorratia.android.util.FileUtils;
import com.dorratia.android.util.ShareData;
import com.dorratia.android.util.SharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMWXHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 播放器整本书的描述页面
 */
@SuppressLint("ValidFragment")
public class PlayerDetailFragment extends Fragment {

	/**
	 * Message codes for collect_handler. LOAD_DATA_FINISH, SENT_DATA_FINISH and DELETE_BOOK_COLLE
	 * go in arg1, and the success and failure codes go in arg2. SENT_DATA_FINISH is also used as
	 * what in the points message sent to the constructor's handler.
	 */
	public static final int COLLE_FAILD = 5; //取消收藏失败

	public static final int COLLE_SUCCESS = 4; //取消收藏成功

	public static final int DELETE_BOOK_COLLE = 3; //取消收藏

	public static final int LOAD_DATA_FINISH = 1; //ui更新进行页面刷新

	public static final int OPERATION_FAILD = 6; // 收藏失败

	public static final int OPERATION_SUCCESS = 0; // 收藏成功

	public static final int SENT_DATA_FINISH = 2; //上传数据结束

	private ImageView daot_player_book_iv;
	/**
	 * 当前播放的书籍
	 */
	private AppBookEntity bookEntity;
	/**
	 * 当前播放的音频
	 */
	private AudioEntity audioEntity;
	private PlayerActivity context;
	private ImageView daot_player_collect;
	//书名
	private TextView player_bookname;
	private ImageView daot_player_share;

	//界面信息更新handler
	private Handler handler;
	//当前书籍是否收藏
	private boolean isCollected;

	/**
	 * 下载服务
	 */
	private DownLoadService.MyBinder dbinder;
	private SocializeListeners.SnsPostListener snsPostListener;

	private ImageView daot_player_down;

	/**
	 * Created in onCreateView, and the target of every message posted by the collect and check
	 * request callbacks.
	 */
	public Handler collect_handler;
	
	public PlayerDetailFragment(PlayerActivity context, Handler handler,AppBookEntity bookEntity,AudioEntity audioEntity){
		this.context = context;
		this.handler = handler;
		this.bookEntity = bookEntity;
		this.audioEntity = audioEntity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.daot_player_detail,container,false);
		findViewById(view);
		initData();
		setListener();//事件监听

		Intent intent = new Intent(context,DownLoadService.class);
		context.bindService(intent, conn, Context.BIND_AUTO_CREATE);//绑定下载服务
		
		// Every message first re-enables the collect button and then picks its drawable by arg1.
		// For example, arg1=SENT_DATA_FINISH with arg2=OPERATION_SUCCESS shows a toast and the
		// hover drawable, while arg1=LOAD_DATA_FINISH only redraws from isCollected.
		collect_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				daot_player_collect.setEnabled(true);
				if (msg.arg1 == LOAD_DATA_FINISH) {

					if (isCollected) {
						daot_player_collect.setBackgroundResource(R.drawable.daot_btn_shoucang_player_hover);
					} else {
						daot_player_collect.setBackgroundResource(R.drawable.daot_btn_shoucang_player);
					}

				} else if (msg.arg1 == SENT_DATA_FINISH) {

					// A failed collect shows no toast and keeps the current drawable. The button
					// is only enabled again.
					if (msg.arg2 == OPERATION_FAILD) {

					} else if (msg.arg2 == OPERATION_SUCCESS) {
						Toast.makeText(context, "收藏成功", Toast.LENGTH_LONG)
								.show();
						daot_player_collect.setBackgroundResource(R.drawable.daot_btn_shoucang_player_hover);
					}

				} else if (msg.arg1 == DELETE_BOOK_COLLE) {

					if (msg.arg2 == COLLE_FAILD) {
						Toast.makeText(context, "取消收藏失败", Toast.LENGTH_LONG)
								.show();
					} else if (msg.arg2 == COLLE_SUCCESS) {
						Toast.makeText(context, "取消收藏成功", Toast.LENGTH_LONG)
								.show();
						daot_player_collect.setBackgroundResource(R.drawable.daot_btn_shoucang_player);
					}

				}
			}
		};
		//判断当前书籍是否收藏
		ifCollect();
		return view;
	}
	
	/**
	   * 判断是否收藏
	   */
	 private void ifCollect() {
			// The server is asked only when a user is stored. Response code 5 marks the book
			// collected and code 7 marks it not collected. Any other code or a null response
			// leaves isCollected as it was, but LOAD_DATA_FINISH is still posted so the icon is
			// redrawn. With no user, isCollected becomes false and no message is sent.
			if (SharedPreferenceUtil.getUserd()!= null) {
				String pcode =bookEntity.getBIdNo();
				RequestService.checkBookCollect(pcode, context, this.getClass().getName(),
						new IRequestCallBack() {

							@Override
							public void onMessage() {
							}

							@Override
							public void onPrepare(Context context) {
							}

							@Override
							public void onResponse(ResponseEntity response) {
								try {
									if (response != null&& response.getCode() == 5) {
										isCollected = true;
									} else if (response != null&& response.getCode() == 7) {
										isCollected = false;
									}
									Message msg = collect_handler.obtainMessage();
									msg.arg1 = LOAD_DATA_FINISH;
									msg.sendToTarget();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			} else {
				isCollected = false;

			}
		}
	 
	 /**
	   * 收藏书籍
	   */
	  private void collect() {
			// With a user stored, the tap collects when isCollected is false and the book exists,
			// and uncollects when isCollected is true. Without a user, only a login toast is
			// shown.
			if (SharedPreferenceUtil.getUserd() != null) {
				if (!isCollected && bookEntity != null) {

					// The analytics event with the book id and name is sent only when the Umeng
					// option in Constants is on.
					if (Constants.getInstance().getUmengOpt()) {

						HashMap<String, String> eventMap = new HashMap<String, String>();
						eventMap.put("bIdNo", bookEntity.getBIdNo());
						eventMap.put("bookName", bookEntity.getBNameCode());
						MobclickAgent.onEvent(context, Constants.getInstance().getBookCollectID(), eventMap);

					}

					// The button is disabled only when a request is sent. It is enabled again when
					// collect_handler receives its message, which blocks repeat taps while it is
					// pending.
					daot_player_collect.setEnabled(false);
					RequestService.collectBook(bookEntity.getBIdNo(), context,
							this.getClass().getName(), new RequestCallBack() {

								@Override
								public void onResponse(
										ResponseEntity response) {
									Message msg = collect_handler.obtainMessage();
									msg.arg1 = SENT_DATA_FINISH;
									// Only response code 0 counts as success. isCollected is set
									// here in the callback, before collect_handler redraws the
									// icon.
									if (response != null
											&& response.getCode() == 0) {
										msg.arg2 = OPERATION_SUCCESS;
										isCollected = true;
									} else {
										msg.arg2 = OPERATION_FAILD;
									}
									msg.sendToTarget();// 设置收藏状态
								}

							});
				} else if (isCollected) {
					// Uncollecting follows the same pattern: the button stays disabled until
					// collect_handler receives DELETE_BOOK_COLLE with COLLE_SUCCESS or
					// COLLE_FAILD.
					daot_player_collect.setEnabled(false);
					RequestService.deleteBookCollect(bookEntity.getBIdNo(),context, this.getClass().getName(),  
							new RequestCallBack() {

								@Override
								public void onResponse(ResponseEntity response) {
									Message msg = collect_handler.obtainMessage();
									msg.arg1= DELETE_BOOK_COLLE;
									if(response!=null&&response.getCode()==0){
										msg.arg2=COLLE_SUCCESS;//取消收藏成功
										isCollected = false;
									}else{
										msg.arg2=COLLE_FAILD;//取消收藏失败
									}
								msg.sendToTarget();
								}
								
							});
				}
			} else {
				Toast.makeText(context, "您还未登录", Toast.LENGTH_SHORT).show();
			}
		}
	/**
	 * 下载音频
	 */
	public void addAudio(){
		// Queuing needs a current audio and a player that is not stopped. Otherwise the user
		// is told there is no chapter to download.
		if(Player.mpBinder.getAudio()!=null&&Player.player_status != Player.PLAYER_STATUS_STOP){
			Toast.makeText(context, "加入下载队列。", Toast.LENGTH_LONG).show();
			Log.d("BookDetailActivity", "addAudio");
			// dbinder is set only in onServiceConnected. Until the bind completes, the chapter is
			// only logged, yet the queued toast has already been shown.
			if (dbinder != null)
				dbinder.addItem(setEntity(Player.mpBinder.getAudio()));
			else
				Log.d("BookDetailActivity", "addAudio==null");
		}else{
			Toast.makeText(context, "当前没有可下载章节。", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 查找相关控件 
	 */
	private void findViewById(View view) {
		// Besides looking up the views, this starts a collect check and registers the chapter-name
		// receiver on the host activity.
		player_bookname =  (TextView) view.findViewById(R.id.player_bookname);
		daot_player_book_iv = (ImageView) view.findViewById(R.id.daot_player_book_iv);
		daot_player_collect = (ImageView) view.findViewById(R.id.daot_player_collect);
		daot_player_share = (ImageView) view.findViewById(R.id.daot_player_share);
		daot_player_down = (ImageView) view.findViewById(R.id.daot_player_down);
		ifCollect();
		IntentFilter filter = new IntentFilter("jason.broadcast.action");
		// Registered on the host activity for each view, and unregistered in onDestroyView.
		context.registerReceiver(broadcastReceiver, filter);
	}
	
	 /**
	  * 设置事件监听器
	  */
	 public void setListener(){

		 daot_player_collect.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				collect();
			}
		 });
		 
		 daot_player_share.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Sharing needs a stored user and a book. The platform list is rebuilt on every
				// tap by removing two platforms and adding both WX handlers.
				if(SharedPreferenceUtil.getUserd()!=null){
				 if(bookEntity!=null){
						context.mController.getConfig().removePlatform( SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
						String appID = "YOUR_WECHAT_APP_ID";
						
						// 添加微信平台
						UMWXHandler wxHandler = context.mController.getConfig().supportWXPlatform(context, appID, "http://www.audiobooks.example");
						wxHandler.setWXTitle("道听途说");
						// 支持微信朋友圈
						context.mController.getConfig().supportWXCirclePlatform(context, appID, "http://www.audiobooks.example").setCircleTitle("道听途说");
					    wxHandler.addToSocialSDK();
				     // One listener a fragment: the share service is shared, so each tap must not add another.
				     if(snsPostListener==null){
				     snsPostListener=new SocializeListeners.SnsPostListener() {
							@Override
							public void onStart() {
								Toast.makeText(context, "分享开始！", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onComplete(SHARE_MEDIA platform, int eCode,
									SocializeEntity entity) {
								// Only error code 200 counts as a successful share. It posts
								// what=7 to handler_fenxiang, which starts the points update.
								if (eCode == 200) {
									Toast.makeText(context, "分享成功用户积分增加10积分！", Toast.LENGTH_SHORT).show();
									Message mes = handler_fenxiang.obtainMessage();
									mes.what = 7;
									mes.sendToTarget();
								} else {
									Toast.makeText(context, "分享失败！", Toast.LENGTH_SHORT).show();
								}
							}
						};
				     context.mController.getConfig().registerListener(snsPostListener);
				     }
				     
				       // The share text contains the book's name, and the share panel opens from
				       // the host activity's controller.
				       context.mController.setShareContent("我在道听途说客户端听到一本好书，大家一起来听吧！《"+bookEntity.getBNameCode()+"》，http://www.audiobooks.example");
						context.mController.openShare(context, false);
					}
				}else{
					Toast.makeText(context,"请您先登录后再分享给好友！", Toast.LENGTH_SHORT).show();
				}
			}
		 });

		 daot_player_down.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				// Downloaded file names are compared with chapter ids, so a match means this
				// chapter is already on disk. The chapter the download service is working on is
				// checked after the loop, whatever files the book has.
				List<String> downloadFileAudioList = FileUtils.getDownLoadFileNameList(Player.mpBinder.getAudio().getBIdCode());
				Iterator<String> it = downloadFileAudioList.iterator();
				// 已下载或正在下载的章节不再加入下载队列
				while (it.hasNext()) {
					String fileName = it.next();
					if (Player.mpBinder.getAudio().getChapterIdNo().equals(fileName)) {
						Toast.makeText(context, "本章已下载到本地了",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// The chapter counts as downloading only when its id equals the download service's
				// currentAudio id. Otherwise addAudio runs, which checks the player state again.
				if(DownLoadService.currentAudio != null && DownLoadService.currentAudio.getAudioId().equals(Player.mpBinder.getAudio().getChapterIdNo())){
					Toast.makeText(context, "该章正在下载",
							Toast.LENGTH_SHORT).show();
					return;
				}
				addAudio();
				
			}
		 });
	 }
	 
	 /**
	  * Handles only what=7. It passes the fixed value "1" to updatepost, and any other code is
	  * ignored.
	  */
	 private Handler handler_fenxiang = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 7:
					String str_name = "1";
				    updatepost(str_name);
					break;

				default:
					break;
				}
				
			}
		};
		
		/**
		 * The request runs on a new thread. Nothing is sent when ShareData.user is null or the
		 * network status is -1.
		 */
		private void updatepost(final String str_name){
			//积分
			new Thread(new Runnable() {
				@Override
				public void run() {
					//积分
					if(ShareData.user!=null&&EnvironmentUtils.getNetworkStatus(context) != -1){
						RequestService.setGrade(ShareData.user.getEmail(),str_name, context,"1", new RequestCallBack() {
							
							@Override
							public void onResponse(ResponseEntity responseEntity) {
								// A null response is reported as -1. Code 6 resets the stored
								// grade to "0", and code 0 stores the grade from the model data.
								// In both cases the user is saved to preferences before the result
								// goes out as what=SENT_DATA_FINISH, arg2=result.
								int result = 0;
								if (responseEntity == null) {
									result = -1;
								} else if (responseEntity != null) {
									result = responseEntity.getCode();
									if (result == 6) {
										ShareData.user.setGrade("0");
										SharedPreferenceUtil.saveUserd(ShareData.user);
									} else if (result == 0) {
										ShareData.user.setGrade(String.valueOf(responseEntity.getModelData().get("grade")));
										SharedPreferenceUtil.saveUserd(ShareData.user);
									}
								}
								// The result goes to the constructor's handler, not to
								// collect_handler. For example, a null response posts
								// what=SENT_DATA_FINISH, arg2=-1.
								Message msg_finish = handler.obtainMessage();
								msg_finish.what = SENT_DATA_FINISH;
								msg_finish.arg2 = result;
								msg_finish.sendToTarget();
							}
						});
					}
				}
			}).start();
		}
	/**
	 * 音频转换成下载实体
	 */
	public DownLoadAudio setEntity(AudioEntity audio) {
		// Copies the chapter's id, name, size, book id and duration into a new download entry. The
		// entry starts in DOWNLOAD_STATUS_DOWNLOADING and stores the free flag as a string.
		DownLoadAudio downLoadAudio = new DownLoadAudio();
		downLoadAudio.setAudioId(audio.getChapterIdNo());
		downLoadAudio.setAudioName(audio.getChapterNameCode());
		downLoadAudio.setAudioSize(audio.getAudioFileSizeNo());
		downLoadAudio.setBookId(audio.getBIdCode());
		downLoadAudio.setDownloadStatus(DownLoadService.DOWNLOAD_STATUS_DOWNLOADING);
		downLoadAudio.setTimeSize(audio.getAudioFileTimeLenNo());
		downLoadAudio.setAudioFree(String.valueOf(audio.getAudioFree()));
		return downLoadAudio;
	}
	
	 /**
	   * 下载服务
	   */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is cast to the download service's own binder type, and addAudio queues
			// chapters through it.
			dbinder = (DownLoadService.MyBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	
	 /**
	   * 更新广播接收器
	   */
	  BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
		    // Each broadcast rewrites the title view with the player's current chapter name, the
		    // same way initData first fills it.
		    player_bookname.setText(Player.mpBinder.getAudio().getChapterNameCode());
		}
		  
	  };

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// The receiver was registered on the activity in findViewById, so it is removed from
			// the activity as well.
			context.unregisterReceiver(broadcastReceiver);
		}
	  /**
	   * 解绑下载服务
	   */
		@Override
		public void onDestroy() {
			super.onDestroy();
			// The service bound in onCreateView is unbound here. The share listener is
			// unregistered whether or not a share was ever opened.
			context.unbindService(conn);
			context.mController.getConfig().unregisterListener(snsPostListener);
		}

	public void initData(){
		//设置图片
		if(bookEntity != null && bookEntity.getBImageCode() != null){
			// The view is tagged with the image address before the load starts, and the image
			// loader then fetches it into the cover view.
			daot_player_book_iv.setTag(bookEntity.getBImageCode());
			ImageLoader.getInstance().displayImage(bookEntity.getBImageCode(),daot_player_book_iv);
		}
		// The title shows the current chapter name from the player binder rather than a field of
		// the book entity.
		player_bookname.setText(Player.mpBinder.getAudio().getChapterNameCode());
	 }
}
