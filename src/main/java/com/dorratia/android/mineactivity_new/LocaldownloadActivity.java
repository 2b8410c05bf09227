/*
 * Hosts a two-page ViewPager, with DownloadEndFragment first and DownloadGoingFragment second,
 * under a row of tab views and an animated cursor image. initView measures the cursor bitmap and
 * the screen to get offset, builds the pager adapter and, through initNavigationHSV, fills the
 * pages and wires the tab clicks. onResume attaches the page listener, which moves the cursor, and
 * binds DownLoadService, whose binder pauseallaudio uses. reDrawList deletes a book's folder and
 * rows taken from the list passed to setdownloadaudiolist, so that setter must be called first.
 */
package com.dorratia.android.mineactivity_new;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.IBinder;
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
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.BaseActivity;
import com.dorratia.android.core.DownLoadService;
import com.dorratia.android.core.callback.IDownLoadCallBack;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.fragment_new.DownloadEndFragment;
import com.dorratia.android.fragment_new.DownloadGoingFragment;
import com.dorratia.android.util.FileUtils;
import com.dorratia.android.util.ShareData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocaldownloadActivity extends BaseActivity{
	
	private ImageButton daot_download_manager_btn_back;
	public DownLoadService.MyBinder binder;
	/**
	 * Replaced by setdownloadaudiolist; reDrawList reads the book id from its first item.
	 */
	private List<DownLoadAudio> downloadaudiolist = new ArrayList<DownLoadAudio>();
	private ViewPager download_manager_vPager = null;
	private ImageView cursor;
	/**
	 * Width in pixels of the cursor bitmap, set in initView.
	 */
	private int bmpW;
	/**
	 * Left margin that centres the cursor under the first tab.
	 */
	private int offset = 0;
	/**
	 * Page the cursor currently sits under; it starts at 0 to match the first tab being selected.
	 */
	private int currIndex = 0;
	private LinearLayout download_manager_linearlayout;
	/**
	 * Page list; its order fixes each page index and must match the order of the tab views.
	 */
	private ArrayList<Fragment> mainFragement = new ArrayList<Fragment>();
	public static final int LD_DEL=1;
	public static final String action="jason.broadcast.going.action";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.daot_download);
		initView();
	
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// setOnPageChangeListener replaces the listener from an earlier resume, so each resume
		// leaves exactly one listener.
		setListener();
		//绑定下载Service服务
		Intent intent=new Intent(this,DownLoadService.class);
		bindService(intent, conn, Service.BIND_AUTO_CREATE);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// One unbind releases the connection, however many resumes bound it.
		unbindService(conn);
	}
	/**
	 * 删除全部音频
	 */
	private void pauseallaudio(List<DownLoadAudio> audioList){
		// A null or empty list shows a toast; before the service connects, each item is skipped.
		if(audioList!=null&&audioList.size()>0){
			for(int i=0;i<audioList.size();i++){
				if(binder!=null){
					binder.removeItem(audioList.get(i));
				}
			}
		}else{
			Toast.makeText(LocaldownloadActivity.this, "当前无下载内容", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Keeps the caller's list itself, so later changes the caller makes to it are seen by
	 * reDrawList.
	 */
	public void setdownloadaudiolist(List<DownLoadAudio> downloadaudiolist){
		this.downloadaudiolist =downloadaudiolist;
	}
	/**
	 * Same deletion as in DownloadEndaudioActivity, except that this one never finishes the
	 * activity. Example: for book id "B7" the folder is AUDIO_DOWNLOAD_PATH + "B7" + separator,
	 * and its rows are deleted only if that folder no longer exists.
	 */
	public void reDrawList(){
		if(downloadaudiolist.size()!= 0 && downloadaudiolist != null){
			String bookId = downloadaudiolist.get(0).getBookId();
			Log.d("LocalDownloadActivity====>", "delet");
	    	File file  = new File(ShareData.AUDIO_DOWNLOAD_PATH+bookId+File.separator);
	    	FileUtils.delFileByTMD(file);
				if(!file.exists()){
					//文件夹内容已删除，把该书从数据库中删除
					Log.d("LocalDownloadActivity====>", "delet");
					for(int i = 0 ; i < downloadaudiolist.size(); i++){
						dataBaseService.delDownAudioByAudioId(downloadaudiolist.get(i).getAudioId() , this);
					}
				}else{
					Toast.makeText(this, "该书所以章节未删除成功", Toast.LENGTH_SHORT).show();
				}
				file = new File(ShareData.AUDIO_DOWNLOAD_TEMP_PATH);
				if(file.exists()){
					FileUtils.delFileByTMD(file);
				}
			}
	}
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Stored for pauseallaudio; the callback registered below ignores every event.
			binder = (DownLoadService.MyBinder) service;
			if (binder != null) {
				binder.update(new IDownLoadCallBack() {
					@Override
					public void onSuccess(DownLoadAudio audio) {

					}

					@Override
					public void onFailure(DownLoadAudio audio) {

					}

					@Override
					public void onStop() {

					}

					@Override
					public void onStart(DownLoadAudio audio, int contentlength) {

					}

					@Override
					public void onLoading(DownLoadAudio audio, int percent) {

					}
				});
			}
		}

	};
	/**
	 * 初始化View
	 */
	private void initView() {
		daot_download_manager_btn_back = (ImageButton) findViewById(R.id.daot_download_manager_btn_back);
		cursor = (ImageView) findViewById(R.id.download_manager_cursor);
		download_manager_linearlayout=(LinearLayout) findViewById(R.id.download_manager_linearlayout);
		download_manager_vPager = (ViewPager) findViewById(R.id.download_manager_vPager);
		// 系统返回按钮
		daot_download_manager_btn_back.setOnClickListener(all_listener);
		cursor = (ImageView) findViewById(R.id.download_manager_cursor);
		// The drawable is decoded only to read its width.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.daot_navbar_redline).getWidth();
		/* 获取分辨率宽度 */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度

		// Centres the cursor in one tab slot. Example: screenW 720, two labels and bmpW 100 give
		// (360 - 100) / 2 = 130.
		offset = (screenW / ShareData.bookdetail_label_count - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
		// The adapter is set before initNavigationHSV fills mainFragement, so notifyDataSetChanged
		// afterwards is what makes the pager see both pages.
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		download_manager_vPager.setAdapter(mAdapter);
		initNavigationHSV();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * ViewPager切换监听方法
	 */
	private void setListener() {
		download_manager_vPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					// Computed once, when the listener is created from the current offset and
					// bmpW. With offset 130 and bmpW 100, one = 360 (one tab width) and two = 720.
					int one = offset * 2 + bmpW;
					int two = one * 2;

					public void onPageScrollStateChanged(int arg0) {
						
					}

					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					public void onPageSelected(int position) {
						// Out-of-range pages and reselecting the current page are ignored, so the
						// animation runs only on a real change.
						if (position < 0 || position > mainFragement.size() - 1) {

							return;
						}
						if (currIndex == position) {
							return;
						}
						Animation animation = null;
					 
						// X values run from the old slot to the new one, except that leaving page
						// 0 starts from offset while returning to page 0 ends at 0.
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
								animation = new TranslateAnimation(offset, one,
										0, 0);
							} else if (currIndex == 2) {
								animation = new TranslateAnimation(two, one, 0,
										0);
							}
							break;
						case 2:
							if (currIndex == 0) {
								animation = new TranslateAnimation(offset, two,
										0, 0);
							} else if (currIndex == 1) {
								animation = new TranslateAnimation(one, two, 0,
										0);
							}
							break;
						}
						 currIndex = position;
						 // Keeps the cursor drawn at the end point, since the animation does not
						 // move the view itself.
						 animation.setFillAfter(true);
						 animation.setDuration(300);// 设置动画时间 单位毫秒
						 cursor.startAnimation(animation);
					}
				});
	}

	private void initNavigationHSV() {
		// Tab click j selects page j, so the child views of the layout must be in this same order.
		mainFragement.add(new DownloadEndFragment(this));
		mainFragement.add(new DownloadGoingFragment(this));
		for (int i = 0; i < download_manager_linearlayout.getChildCount(); i++) {
			final View view = download_manager_linearlayout.getChildAt(i);
			if (i == 0) {
				view.setSelected(true);// 默认进来就是选中第一个
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int j = 0; j < download_manager_linearlayout
							.getChildCount(); j++) {
						View childView = download_manager_linearlayout
								.getChildAt(j);
						if (childView != v) {
							childView.setSelected(false);

						} else {
							download_manager_vPager.setCurrentItem(j);
							// view is the clicked child itself, because it was captured when this
							// listener was attached.
							view.setSelected(true);
						}
					}

				}
			});

		}
	 
	}

	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Returns the same stored instance each time; no new fragment is made here.
		 */
		public Fragment getItem(int type) {
			return mainFragement.get(type);
		}

		public int getCount() {
			return mainFragement.size();
		}
	}

	private TabFragmentPagerAdapter mAdapter;
	 
	View.OnClickListener all_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the back button is handled; clicks on any other view do nothing.
			switch (v.getId()) {

			case R.id.daot_download_manager_btn_back:// 返回
				finish();
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
				break;
			 
			}

		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat check makes a held back key finish the activity once.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
