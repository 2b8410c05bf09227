/*
 * Shows the detail screen for one book. It reads the book passed in the launching intent, then
 * loads full details from the local database or, failing that, from a network request, fills the
 * header views and builds two pager tabs. The first tab's fragment receives `handler`; its
 * messages trigger playback and the saved play record, or queue chapters with the bound download
 * service through `dbinder`, and a broadcast receiver can also queue whole chapter lists. Collect
 * state is requested on each resume for a logged-in user and toggled by the collect button;
 * network callbacks only post messages to `collect_handler`, which redraws the button and shows
 * toasts. A cursor image under the tabs slides between positions worked out from the screen width
 * and the cursor image's width.
 */
package com.dorratia.android.activity_new;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.core.DownLoadService;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.IRequestCallBack;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.AudioBaseEntity;
import com.dorratia.android.entity.AudioEntity;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.fragment_new.BookDetailJieShaoFragment;
import com.dorratia.android.fragment_new.BookDetailLieBiaoFragment;
import com.dorratia.android.player.Player;
import com.dorratia.android.util.Constants;
import com.dorratia.android.util.EnvironmentUtils;
import com.dorratia.android.util.JsonUtil;
import com.dorratia.android.util.PlayerManagerUtil;
import com.dorratia.android.util.ShareData;
import com.dorratia.android.util.SharedPreferenceUtil;
import com.dorratia.android.util.StackBlurManager;
import com.dorratia.android.util.UpdateUserOrderDes;
import com.dorratia.android.util.UserBuyBook;
import com.dorratia.android.util.UserInit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookDetailActivity extends BaseActivity{
	private String tag = getClass().getName();
	private ImageButton bookdetail_collect;
	private ImageView back,bookdetail_viewpager_jieshao_image, bookdetail_viewpager_liebiao_image;
	private TextView bookdetail_viewpager_jieshao,bookdetail_viewpager_liebiao;
	/**
	 * Set once in initView from the decoded red-line drawable, in pixels.
	 */
	private int bmpW;// 游标宽度
	/**
	 * Left margin that centres the cursor under the first tab: (screenW / bookdetail_label_count -
	 * bmpW) / 2; for example 720 px wide, 2 labels and a 100 px cursor give (360 - 100) / 2 = 130.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Index of the tab the cursor sits under; changed only in onPageSelected, after the
	 * animation's start and end points are chosen from its old value.
	 */
	private int currIndex = 0;// 当前页卡编号
	private ImageView cursor;// 游标
	private LinearLayout rg_nav_content;	//滚动导航
	private ViewPager mViewPager;// 页卡内容
	private TabFragmentPagerAdapter mAdapter;
	/**
	 * Stays 0 until initData reads it from EnvironmentUtils; the value 1 makes every download path
	 * show the mobile-data warning toast.
	 */
	private int networkStatus = 0;
	/**
	 * Recomputed just before use; in addAudio either flag being true lets a paid chapter be
	 * queued.
	 */
	private boolean isBaoYue = false, isBuy = false;
	private TextView bookName, audio_size, author_name, bookdetail_age;
	private ImageView book_iv, download_all;
	/**
	 * Backing list for the pager adapter, filled by initNavigationHSV: index 0 is the chapter-list
	 * fragment and index 1 the description fragment.
	 */
	private ArrayList<Fragment> mainFragement = new ArrayList<Fragment>();
	/**
	 * Chooses what a collect click sends: false sends a collect request, true sends a delete
	 * request; the callbacks of those requests update it.
	 */
	private boolean isCollected;       //是否已收藏
	private AppBookEntity bookEntity;
	/**
	 * Indexed by msg.arg1 in `handler`, so a sender's position must be valid for this list;
	 * assigned through setAudioList.
	 */
	private List<AudioEntity> audioList;
	private StackBlurManager _stackBlurManager;		//模糊化工具
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	private Bitmap bitmap = null;
	//Handler部分
	public static final int LOAD_DATA_FINISH = 1;            //播放
	public static final int SENT_DATA_FINISH = 2;            //传完数据
	public static final int OPERATION_SUCCESS = 0;			//添加到下载列表 & 收藏成功
	public static final int COLLE_SUCCESS = 4;               //收藏成功 & 取消收藏成功
	public static final int DELETE_BOOK_COLLE = 3;            //删除书籍收藏
	public static final int COLLE_FAILD = 5;                          //收藏失败
	public static final int OPERATION_FAILD = 6;            //put数据失败（收藏）
	/**
	 * Created in onCreate after request(), on the main thread, so any message posted to it is
	 * handled on the UI thread.
	 */
	public Handler collect_handler;
	int color_01, color_02;
	Resources resources;
	/**
	 * Null until the download service connects; each download path checks it and does nothing when
	 * it is null.
	 */
	private DownLoadService.MyBinder dbinder;
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast holds only because the bound service is DownLoadService, whose binder is a
			// MyBinder.
			dbinder = (DownLoadService.MyBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	private Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Chapter index chosen in the list fragment; it indexes audioList in both the play
				// case and the single-download case.
				int position = msg.arg1;
				switch (msg.what) {
					//播放
					case LOAD_DATA_FINISH:
						isBaoYue = UpdateUserOrderDes.getUserOrderIsExpired();		//是否包月
						isBuy =  UserBuyBook.checkUserBuyBook(getBookEntity().getBIdNo());
						if(Constants.getInstance().getUmengOpt()){
							HashMap<String, String> eventMap = new HashMap<String, String>();
							eventMap.put("bIdNo", bookEntity.getBIdNo());
							eventMap.put("bookName", bookEntity.getBNameCode());
							MobclickAgent.onEvent(BookDetailActivity.this, Constants.getInstance().getBookListenID(), eventMap);
						}
						// Called before setCurrentBook and play, so it runs while the previous
						// book is still the current one.
						Player.mpBinder.updateNoteCurrPlayTime();
						Player.mpBinder.setCurrentBook(getBookEntity());
						Player.mpBinder.play(getAudioList(),	position, false);

						//保存播放记录
						AudioBaseEntity audioBaseEntity = new AudioBaseEntity();
						audioBaseEntity.setAudioId(audioList.get(position).getChapterIdNo());
						dataBaseService.noteMarkService(audioBaseEntity, position + 1, bookEntity);
						ShareData.bitmapsyk = bitmap;
						ShareData.book_pos = position;
						// Overwrites the private file with this book's id each time a chapter is
						// played.
						saveString(getBookEntity().getBIdNo());
						break;
					//添加到下载列表
					case OPERATION_SUCCESS:
						if (Constants.getInstance().getUmengOpt()) {
							HashMap<String, String> eventMap = new HashMap<String,String>() ;
							eventMap.put("bIdNo", bookEntity.getBIdNo());
							eventMap.put("bookName", bookEntity.getBNameCode());
							MobclickAgent.onEvent(BookDetailActivity.this, Constants.getInstance().getBookDownloadID(), eventMap);
						}
						// arg2 == 100 queues every chapter through addDownloadAudiolist, which
						// does no purchase check; any other value goes through addAudio, which
						// checks one chapter's access first.
						if (msg.arg2 == 100) {                //下载整书
							addDownloadAudiolist(audioList);
						} else {
							addAudio(audioList.get(position));
						}
						break;
					//全部暂停: this book's chapters leave the download queue
					case COLLE_SUCCESS:
						// Each chapter is turned into a DownLoadAudio by setEntity before removal,
						// the same mapping used when it was queued.
						if (dbinder != null) {
							for (AudioEntity audio : audioList) {
								dbinder.removeItem(setEntity(audio));
							}
						}
						break;
					default:
						break;
				}
			}
	};

	/**
	 * Writes the string to dorratia.txt in the app's private files directory; MODE_PRIVATE
	 * replaces any existing content, and I/O errors are only printed.
	 */
	private void saveString(String string) {
		String dorratia_text = "dorratia.txt";
		FileOutputStream fos = null;

		try {
			fos = openFileOutput(dorratia_text, Context.MODE_PRIVATE);
			fos.write(string.getBytes());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		} finally{
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Handles the "jason.broadcast.download" broadcast registered in initView; its extras carry a
	 * Serializable map under "map" whose "AudioEntity" entry is the chapter list to queue.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent intent) {
				if (Constants.getInstance().getUmengOpt()) {
					HashMap<String, String> eventMap = new HashMap<String,String>() ;
					eventMap.put("bIdNo", bookEntity.getBIdNo());
					eventMap.put("bookName", bookEntity.getBNameCode());
					MobclickAgent.onEvent(BookDetailActivity.this, Constants.getInstance().getBookDownloadID(), eventMap);
				}
				// Creates the book's download directory under AUDIO_DOWNLOAD_PATH before queueing;
				// mkdirs returns false when it already exists, and the result is not checked.
				new File(ShareData.AUDIO_DOWNLOAD_PATH + bookEntity.getBIdNo()).mkdirs();
				Bundle bundle = intent.getExtras();
				Map map = new HashMap();
				map = (Map) bundle.getSerializable("map");
				List<AudioEntity> audioList = (List<AudioEntity>) map.get("AudioEntity");
				if (audioList != null) {
					if (networkStatus == 1) {
						Log.d("GPRS_CONNECTED","GPRS_CONNECTED");
						Toast.makeText(
								BookDetailActivity.this,
								"您正在使用手机流量下载书籍,建议关闭流量切换成WIFI下载",
								Toast.LENGTH_SHORT).show();
					}
					addDownloadAudiolist(audioList);
				} else {
					Toast.makeText(BookDetailActivity.this, "audioList==null",
							Toast.LENGTH_SHORT).show();
				}
			}
	};

	/**
	 * 是否已收藏
	 */
	private void ifCollect(){
		if (SharedPreferenceUtil.getUserd() != null) {
			RequestService.checkBookCollect(bookEntity.getBIdNo(), BookDetailActivity.this, getClass().getName(), new IRequestCallBack() {

				@Override
				public void onResponse(ResponseEntity response) {
					try {
						// A null response or any other code leaves isCollected unchanged, but the
						// LOAD_DATA_FINISH message is still posted, so the button is redrawn and
						// re-enabled.
						if (response != null && response.getCode() == ResponseEntity.DATA_EXIST) { //已收藏
							isCollected = true;
						} else if (response != null && response.getCode() == ResponseEntity.DATA_NOT_EXIST) {   //未收藏
							isCollected = false;
						}
						// The flag is set here, but the button is redrawn by collect_handler.
						Message msg = collect_handler.obtainMessage();
						msg.arg1 = LOAD_DATA_FINISH;
						msg.sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPrepare(Context context) {
				}

				@Override
				public void onMessage() {
				}
			});
		} else {
			isCollected = false;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daot_bookdetail);
		initView();
		setListener();
		request();
		UserInit.init(this);
		collect_handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message re-enables the button, which each collect click disables.
				bookdetail_collect.setEnabled(true);
				if (msg.arg1 == LOAD_DATA_FINISH) {		//收藏状态
					if (isCollected) {      //已收藏
						bookdetail_collect.setBackgroundResource(R.drawable.daot_btn_shoucang_hover);
					} else {
						bookdetail_collect.setBackgroundResource(R.drawable.daot_btn_shoucang);
					}

				} else if (msg.arg1 == SENT_DATA_FINISH) {     //Post
					//添加收藏
					if (msg.arg2 == OPERATION_FAILD) {
						//收藏失败
					} else if (msg.arg2 == OPERATION_SUCCESS) {    //0收藏成功
						Toast.makeText(BookDetailActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
						bookdetail_collect.setBackgroundResource(R.drawable.daot_btn_shoucang_hover);
					}

				} else if (msg.arg1 == DELETE_BOOK_COLLE) {    //delete
					//取消收藏
					if (msg.arg2 == COLLE_FAILD) {  //取消失败
						Toast.makeText(BookDetailActivity.this, "取消收藏失败", Toast.LENGTH_LONG).show();
					} else if (msg.arg2 == COLLE_SUCCESS) {   //取消成功
						Toast.makeText(BookDetailActivity.this, "取消收藏成功", Toast.LENGTH_LONG).show();
						bookdetail_collect.setBackgroundResource(R.drawable.daot_btn_shoucang);
					}
				}

			}
		};
		// Removes two platforms from the share configuration used by this screen's share
		// controller.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN);
	}


	@Override
	protected void onResume() {
		super.onResume();
		ifCollect();
		UserInit.init(this);
	}

	private void initView() {
		// BIND_AUTO_CREATE starts the service if needed; dbinder arrives asynchronously, so
		// download requests made before the connection completes are dropped.
		Intent intent = new Intent(BookDetailActivity.this, DownLoadService.class);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
		//注册广播: from API 33 on, for this app's own senders only
		IntentFilter filter = new IntentFilter("jason.broadcast.download");
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}
		bookdetail_collect = (ImageButton) findViewById(R.id.bookdetail_collect);
		back = (ImageView) findViewById(R.id.bookdetail_back_btn);
		bookdetail_viewpager_jieshao = (TextView) findViewById(R.id.bookdetail_viewpager_jieshao);
		bookdetail_viewpager_liebiao = (TextView) findViewById(R.id.bookdetail_viewpager_liebiao);
		bookdetail_viewpager_liebiao_image = (ImageView) findViewById(R.id.bookdetail_viewpager_liebiao_image);
		bookdetail_viewpager_jieshao_image = (ImageView) findViewById(R.id.bookdetail_viewpager_jieshao_image);
		bookName = (TextView) findViewById(R.id.book_name);
		author_name = (TextView) findViewById(R.id.author_name);
		audio_size = (TextView) findViewById(R.id.audiosize_tv);
		download_all = (ImageView) findViewById(R.id.bookdetail_download_all_btn);
		book_iv = (ImageView) findViewById(R.id.book_image);
		rg_nav_content = (LinearLayout) findViewById(R.id.bookdetail_linearlayout);
		mViewPager = (ViewPager) findViewById(R.id.bookdetail_vPager);
		cursor = (ImageView) findViewById(R.id.bookdetail_cursor);
		// The bitmap is decoded only to read its width.
		bmpW = BitmapFactory.decodeResource(getResources(),	R.drawable.daot_navbar_redline).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = (screenW /	ShareData.bookdetail_label_count-bmpW) / 2;
		Matrix matrix = new Matrix();
		// Places the cursor under the first tab at start; setImageMatrix takes effect only when
		// the ImageView's scale type is MATRIX.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
	}

	/**
	 * Expects a serializable AppBookEntity under the "book_info" extra; its getBIdNo is read
	 * straight away.
	 */
	private void request() {
		bookEntity = (AppBookEntity) getIntent().getSerializableExtra("book_info");	//传递bookEntity现成对象
		if(Constants.getInstance().getUmengOpt()){
			// 书籍点击事件
			HashMap<String, String> eventMap = new HashMap<String,String>() ;
			eventMap.put("bIdNo",bookEntity.getBIdNo());
			eventMap.put("bookName", bookEntity.getBNameCode());
			MobclickAgent.onEvent(this, Constants.getInstance().getBookClickID(), eventMap);
		}
		// The condition reduces to a reference inequality, so ShareData.bookEntity ends up
		// pointing at this intent's entity.
		if (ShareData.bookEntity == null || ShareData.bookEntity != bookEntity) {
			ShareData.bookEntity = bookEntity;
		}
		// A database hit skips the network; the network path saves the parsed book, so the next
		// visit is served from the database.
		AppBookEntity bookEntityDB = dataBaseService.getBookById(bookEntity.getBIdNo());
		if(bookEntityDB!=null) {
			initData(bookEntityDB);
		} else {
			RequestService.getBookByBIdNo(bookEntity.getBIdNo(),	this, tag,
					new RequestCallBack() {
						@Override
						public void onResponse(ResponseEntity response) {
							if (response != null) {
								try {
									// Replaces the intent's entity with the parsed "bookInfo"
									// object; if parsing throws, initData is not called from this
									// branch.
									bookEntity = JsonUtil.jsonMapToObject(response.getModelData(),	"bookInfo",AppBookEntity.class);
									BookDetailActivity.this.dataBaseService.saveBookEntity(bookEntity);
									initData(bookEntity);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						}

						@Override
						public void onMessage() {
							// When the callback reports through onMessage, the screen is filled
							// from the entity that came with the intent.
							initData(bookEntity);
						}
					});
			if (Constants.getInstance().getUmengOpt()) {
				// 书籍点击事件
				HashMap<String, String> eventMap = new HashMap<String, String>();
				eventMap.put("bIdNo", bookEntity.getBIdNo());
				eventMap.put("bookName", bookEntity.getBNameCode());
				MobclickAgent.onEvent(this, Constants.getInstance().getBookClickID(), eventMap);
			}
		}
	}

	/**
	 * A null entity skips the header views but still stores null and builds the tabs.
	 */
	private void initData(AppBookEntity bookEntity) {
		if (bookEntity != null) {
			bookName.setText(bookEntity.getBNameCode());
			author_name.setText(bookEntity.getBAnnouncerNameCode());
			audio_size.setText("共" + bookEntity.getBAudioTimeScaleNo() + "集");
			networkStatus = EnvironmentUtils.getNetworkStatus(this);
			// The image URL is set as the view's tag before the image loader is asked to display
			// that URL.
			book_iv.setTag(bookEntity.getBImageCode());
			ImageLoader.getInstance().displayImage(bookEntity.getBImageCode(),
					book_iv);
		}
		// Stores the database or network copy in the field, so later handlers and the list
		// fragment use it rather than the intent's copy.
		setBookEntity(bookEntity);
		initNavigationHSV();
		// Needed because the fragments are added after setAdapter ran in initView, when the list
		// was empty.
		mAdapter.notifyDataSetChanged();
	}

	/*********************************************Viewpager部分************************************************/
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// 每个Fragment对应一个Tab
		@Override
		public Fragment getItem(int position) {
			return mainFragement.get(position);
		}

		@Override
		public int getCount() {
			return mainFragement.size();
		}
	}

	/**
	 * This is where `handler` and the current book reach the list fragment. Tapping navigation
	 * child i selects page i, so the layout's children must be in the same order as mainFragement.
	 */
	private void initNavigationHSV() {
		mainFragement.add(new BookDetailLieBiaoFragment(this, handler, bookEntity));
		mainFragement.add(new BookDetailJieShaoFragment(this));
		for (int i = 0; i < rg_nav_content.getChildCount(); i++) {
			View linearLayout = rg_nav_content.getChildAt(i);
			if (i == 0) {
				linearLayout.setSelected(true);
			}
			// Until this runs, color_01 and color_02 are 0; the values are re-read on each pass of
			// the loop.
			resources = getBaseContext().getResources();
			color_01 = resources.getColor(R.color.text_color_2);
			color_02 = resources.getColor(R.color.grey_1);
			linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					for (int i = 0; i < rg_nav_content.getChildCount(); i++) {
						View child = rg_nav_content.getChildAt(i);
						if (child != v) {
							child.setSelected(false);
						} else {
							if (i == 0) {
								bookdetail_viewpager_jieshao.setTextColor(color_02);
								bookdetail_viewpager_liebiao.setTextColor(color_01);
								bookdetail_viewpager_liebiao_image.setBackgroundResource(R.drawable.daot_icon_list);
								bookdetail_viewpager_jieshao_image.setBackgroundResource(R.drawable.daot_icon_xiangqing_hover);
							} else {
								bookdetail_viewpager_jieshao.setTextColor(color_01);
								bookdetail_viewpager_liebiao.setTextColor(color_02);
								bookdetail_viewpager_liebiao_image.setBackgroundResource(R.drawable.daot_icon_list_hover);
								bookdetail_viewpager_jieshao_image.setBackgroundResource(R.drawable.daot_icon_xiangqing);
							}
							mViewPager.setCurrentItem(i);
							child.setSelected(true);
						}
					}
				}
			});
		}
	}

	/**
	 * Queues the whole list in one addItemList call with no access check; when the service is not
	 * bound, nothing is queued and no toast is shown.
	 */
	public void addDownloadAudiolist(final List<AudioEntity> listAudio) {
		if (dbinder != null) {
			if (networkStatus == 1) {
				//流量网络
				Toast.makeText(
						BookDetailActivity.this,
						"您正在使用手机流量下载书籍,建议关闭流量切换成WIFI下载",
						Toast.LENGTH_SHORT).show();
			}
			Toast.makeText(BookDetailActivity.this, "已加入下载列表",
					Toast.LENGTH_SHORT).show();
			dbinder.addItemList(listAudio);
		}
	}

	/**
	 * A chapter can be queued if its audioFree flag is 1, the book is bought, or isBaoYue is true;
	 * for example audioFree 0, not bought and isBaoYue false only shows the subscription toast.
	 */
	public void addAudio(AudioEntity audioEntity) {
		isBaoYue = UpdateUserOrderDes.getUserOrderIsExpired();		//是否包月
		isBuy =  UserBuyBook.checkUserBuyBook(getBookEntity().getBIdNo());
		if (audioEntity.getAudioFree() == 1   || isBuy || isBaoYue){    //判断是否试听&&是否包月
			if (networkStatus == 1) {
				Toast.makeText(
						BookDetailActivity.this,
						"您正在使用手机流量下载书籍,建议关闭流量切换成WIFI下载",
						Toast.LENGTH_SHORT).show();
			}
			Log.d("BookDetailActivity", "addAudio");
			if (dbinder != null) {
				Toast.makeText(BookDetailActivity.this, "已加入下载列表",
						Toast.LENGTH_SHORT).show();
				dbinder.addItem(setEntity(audioEntity));
			}else {
				Log.d("BookDetailActivity", "addAudio==null");
			}
		}else{
			Toast.makeText(this,
					"您未包月,请您到包月中心进行包月。",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Copies chapter fields into a new download record whose status starts as DOWNLOADING;
	 * audioFree becomes a string, so 1 becomes "1".
	 */
	public DownLoadAudio setEntity(AudioEntity audio) {
		final DownLoadAudio downloadAudio = new DownLoadAudio();
		downloadAudio.setAudioId(audio.getChapterIdNo());
		downloadAudio.setAudioName(audio.getChapterNameCode());
		downloadAudio.setAudioSize(audio.getAudioFileSizeNo());
		downloadAudio.setBookId(audio.getBIdCode());
		downloadAudio.setDownloadStatus(DownLoadService.DOWNLOAD_STATUS_DOWNLOADING);
		downloadAudio.setTimeSize(audio.getAudioFileTimeLenNo());
		downloadAudio.setAudioFree(String.valueOf(audio.getAudioFree()));
		return downloadAudio;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		unbindService(conn);
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BookDetailActivity.this.finish();
				BookDetailActivity.this.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			}
		});
		// Logged in and not collected sends a collect request; logged in and collected sends a
		// delete request; the result comes back through collect_handler.
		bookdetail_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SharedPreferenceUtil.getUserd() != null) {		//判断是否登录
					if (!isCollected && bookName != null)		//未收藏
					{
						if (Constants.getInstance().getUmengOpt()) {
							// 收藏事件
							HashMap<String, String> eventMap = new HashMap<String, String>();
							eventMap.put("bIdNo", bookEntity.getBIdNo());
							eventMap.put("bookName", bookEntity.getBNameCode());
							MobclickAgent.onEvent(BookDetailActivity.this, Constants.getInstance().getBookCollectID(), eventMap);
						}
						RequestService.collectBook(bookEntity.getBIdNo(), BookDetailActivity.this, getClass().getName(), new RequestCallBack() {
							@Override
							public void onResponse(ResponseEntity response) {
								Message msg = collect_handler.obtainMessage();
								msg.arg1 = SENT_DATA_FINISH;
								if (response != null && response.getCode() == 0) {        //成功
									msg.arg2 = OPERATION_SUCCESS;
								} else {        //失败
									msg.arg2 = OPERATION_FAILD;
								}
								msg.sendToTarget();
								// collect_handler reads isCollected only for LOAD_DATA_FINISH, so
								// setting it after sending a SENT_DATA_FINISH message does not
								// change that message's handling.
								isCollected = response != null && response.getCode() == 0;
							}
						});
					} else if (isCollected) {     //已收藏,取消收藏功能

						RequestService.deleteBookCollect(bookEntity.getBIdNo(), BookDetailActivity.this, getClass().getName(), new RequestCallBack() {
							@Override
							public void onResponse(ResponseEntity response) {
								Message msg = collect_handler.obtainMessage();
								msg.arg1 = DELETE_BOOK_COLLE;
								if (response != null && response.getCode() == 0) { //成功
									msg.arg2 = COLLE_SUCCESS;
								} else {
									msg.arg2 = COLLE_FAILD;
								}
								msg.sendToTarget();
								// Remains true when the delete fails or the response is null, so
								// the next click tries the delete again.
								isCollected = response == null || response.getCode() != 0;
							}
						});
					}
				} else {
					Toast.makeText(BookDetailActivity.this, "您还没有登录！", Toast.LENGTH_SHORT).show();
				}
				// Disables the button on every click; only a message to collect_handler enables it
				// again.
				bookdetail_collect.setEnabled(false);
			}
		});
		download_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bookEntity != null) {
					PlayerManagerUtil.closePlayer(BookDetailActivity.this);
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putSerializable("book_info", bookEntity);
					b.putString("activity", "BookDetailActivity");
					intent.putExtras(b);
					intent.setClass(BookDetailActivity.this,
							DownloadListActivity.class);
					BookDetailActivity.this.startActivity(intent);
					BookDetailActivity.this.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
				}
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Computed when setListener runs, after initView has set offset and bmpW. One tab's
			// width is offset * 2 + bmpW: with offset 130 and bmpW 100, one = 360 and two = 720.
			int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
			int two = one * 2;// 页卡1 -> 页卡3 偏移量

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					bookdetail_viewpager_jieshao.setTextColor(color_02);
					bookdetail_viewpager_liebiao.setTextColor(color_01);
					bookdetail_viewpager_liebiao_image.setBackgroundResource(R.drawable.daot_icon_list);
					bookdetail_viewpager_jieshao_image.setBackgroundResource(R.drawable.daot_icon_xiangqing_hover);

				} else {
					bookdetail_viewpager_jieshao.setTextColor(color_01);
					bookdetail_viewpager_liebiao.setTextColor(color_02);
					bookdetail_viewpager_liebiao_image.setBackgroundResource(R.drawable.daot_icon_list_hover);
					bookdetail_viewpager_jieshao_image.setBackgroundResource(R.drawable.daot_icon_xiangqing);

				}
				// Positions outside the fragment list, and re-selecting the current page, change
				// only the tab colours and not the cursor.
				if (position < 0 || position > mainFragement.size() - 1) {
					return;
				}
				if (currIndex == position) {
					return;
				}
				Animation animation = null;
				switch (position) {

					case 0:
						if (currIndex == 1) {
							animation = new TranslateAnimation(one, 0, 0, 0);
						} else if (currIndex == 2) {
							animation = new TranslateAnimation(two, 0, 0, 0);
						}
						break;
					case 1:
						if (currIndex == 0) {
							animation = new TranslateAnimation(offset, one, 0, 0);
						} else if (currIndex == 2) {
							animation = new TranslateAnimation(two, one, 0, 0);
						}
						break;
					case 2:
						if (currIndex == 0) {
							animation = new TranslateAnimation(offset, two, 0, 0);
						} else if (currIndex == 1) {
							animation = new TranslateAnimation(one, two, 0, 0);
						}
						break;
				}
				currIndex = position;
				animation.setFillAfter(true);// True:图片停在动画结束位置
				// Each cursor slide lasts 300 ms.
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	public AppBookEntity getBookEntity() {
		return bookEntity;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setBookEntity(AppBookEntity bookEntity) {
		this.bookEntity = bookEntity;
	}

	public List<AudioEntity> getAudioList() {
		return audioList;
	}

	/**
	 * Also publishes the list through the static ShareData.audiolist, so other code reading it
	 * sees this same list object.
	 */
	public void setAudioList(List<AudioEntity> audioList) {
		this.audioList = audioList;
		ShareData.audiolist = audioList;
	}

	/**
	 * Back finishes the screen with the slide-out transition and still returns the superclass
	 * result, so the key is not consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BookDetailActivity.this.finish();
			BookDetailActivity.this.overridePendingTransition(
					R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
