/*
 * Hosts three embedded activities as the pages of a pager, in the order WodeActivity,
 * ChoiceActivity, DiscoveryActivity. They run through a LocalActivityManager, and this activity
 * forwards its own create, resume, pause, stop and destroy calls to it. Three tab layouts switch
 * pages and highlight the chosen tab. onCreate also sets up audio and asks the server whether to
 * open the announcement screen. The app ends either on a second back press within two seconds or
 * on the "jason.broadcast.exit.action" broadcast, and both paths clear shared state and call
 * System.exit.
 */
package com.dorratia.android.activity_new;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.activity.AnnouncementActivity;
import com.dorratia.android.adapter.IndexViewPager;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.player.Player;
import com.dorratia.android.util.MyAudio;
import com.dorratia.android.util.ShareData;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity{
	
	/**
	 * Set to this in onCreate, so other code can reach the running instance through the static
	 * field.
	 */
	public static MainActivity main = null;
	private ImageView tab_wode_iv, tab_jingxuan_iv, tab_search_iv;
	private LinearLayout tab_wode, tab_jingxuan, tab_search;
	private RadioGroup rgs;
	private LocalActivityManager manager = null;
	List<View> listviews;
	private IndexViewPager mTabPager;
	Intent intent;
	private long exitTime = 0;
	private MyAudio myAudio=null;
	/**
	 * Makes playMusic(1) run on the first onStart only, so coming back from another screen does
	 * not restart it.
	 */
	private  Boolean play=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dorratia_main);
		main = this;
		ShareData.isStart = true;
		manager = new LocalActivityManager(this, true);
		// Saved state must reach the manager before getView starts any embedded activity.
		manager.dispatchCreate(savedInstanceState);
		myAudio=new MyAudio();
		myAudio.playinit();
		initView();
		InitViewPager();
		// 活动公告: opened only when the server says one is on (code 0)
		RequestService.checkAnnouncementShow(this, getClass().getName(), new RequestCallBack() {
			@Override
			public void onResponse(ResponseEntity response) {
				if (response != null && response.getCode() == 0) {
					startActivity(AnnouncementActivity.class);
				}
			}
		});
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		if (!play) {
			myAudio.playMusic(1);
			play =true;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		Intent service=new Intent();
		service.setClass(this, Player.class);
	     // Runs on every resume; when Player is already running, startService delivers another
	     // start command rather than a second instance.
	     startService(service); 
		// The embedded pages resume, pause, stop and end with this screen.
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		manager.dispatchStop();
	}

	// 初始化控件
	private void initView() {
		rgs = (RadioGroup) findViewById(R.id.dorratia_tabs_rg);
		tab_jingxuan = (LinearLayout) findViewById(R.id.dorratia_tab_jingxuan);
		tab_search = (LinearLayout) findViewById(R.id.dorratia_tab_search);
		tab_wode = (LinearLayout) findViewById(R.id.dorratia_tab_wode);
		// 精选
		tab_jingxuan_iv = (ImageView) findViewById(R.id.tab_jingxuan_iv);
		// 我的
		tab_wode_iv = (ImageView) findViewById(R.id.tab_wode_iv);
		// 发现
		tab_search_iv = (ImageView) findViewById(R.id.tab_search_iv);
		// Tab indices 0, 1 and 2 must match the order of the pages added in InitViewPager.
		tab_wode.setOnClickListener(new myOnClickListener(0));
		tab_jingxuan.setOnClickListener(new myOnClickListener(1));
		tab_search.setOnClickListener(new myOnClickListener(2));
		 // Registered here and unregistered in onDestroy; the receiver ends the app through
		 // exit().
		 IntentFilter filter = new IntentFilter("jason.broadcast.exit.action");            
		 registerReceiver(broadcastReceiver, filter);  
	}

	// pager
	private void InitViewPager() {

		// The initial highlight on tab_wode matches page 0, which is WodeActivity.
		tab_wode.setBackgroundResource(R.drawable.dorratia_top_bg_hover);
		tab_search.setBackgroundResource(R.drawable.dorratia_top_bg);
		tab_search.setBackgroundResource(R.drawable.dorratia_top_bg);
		mTabPager = (IndexViewPager) findViewById(R.id.dorratia_vPager);
		listviews = new ArrayList<View>();
		intent = new Intent(this, WodeActivity.class);
		// Each page is the decor view of an embedded activity started under its own id string.
		listviews.add(getView("WodeActivity", intent));

		intent = new Intent(this, ChoiceActivity.class);
		listviews.add(getView("ChoiceActivity", intent));
		
		intent = new Intent(this, DiscoveryActivity.class);
		listviews.add(getView("DiscoveryActivity", intent));
		
		mTabPager.setAdapter(new MyPagerAdapter(listviews));
		mTabPager.setCurrentItem(0);
	}

	public class myOnClickListener implements View.OnClickListener {
		int index = 0;

		public myOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			
			mTabPager.setCurrentItem(index);
			if (index == 0) {
				tab_wode.setBackgroundResource(R.drawable.dorratia_top_bg_hover);
				tab_jingxuan.setBackgroundResource(R.drawable.dorratia_top_bg);
				tab_search.setBackgroundResource(R.drawable.dorratia_top_bg);
			} else if (index == 1) {
				tab_jingxuan.setBackgroundResource(R.drawable.dorratia_top_bg_hover);
				tab_search.setBackgroundResource(R.drawable.dorratia_top_bg);
				tab_wode.setBackgroundResource(R.drawable.dorratia_top_bg);
			} else if (index == 2) {
				tab_jingxuan.setBackgroundResource(R.drawable.dorratia_top_bg);
				tab_wode.setBackgroundResource(R.drawable.dorratia_top_bg);
				tab_search.setBackgroundResource(R.drawable.dorratia_top_bg_hover);
			}
		}
	}


	
	/**
	 * Keeps every page view in the list: instantiateItem adds the existing view and destroyItem
	 * removes it, so views are reused rather than rebuilt. isViewFromObject compares by identity
	 * because instantiateItem returns the view itself, and saveState keeps nothing.
	 */
	public static class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1));
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}

	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) { 
        if((event.getKeyCode() == KeyEvent.KEYCODE_BACK)&&(event.getAction()== KeyEvent.ACTION_DOWN)) { 
            // The first press, or any press more than 2000 ms after the last, only shows a toast
            // and records the time; e.g. presses at 10,000 ms and 11,500 ms differ by 1,500, so
            // the second exits.
            if((System.currentTimeMillis()-exitTime) > 2000) 
            {
                // 如果两次按下的时间差大于2秒，不处理，并且弹出提示消息  
            	Toast.makeText(this,"再按一次退出道听途说", Toast.LENGTH_SHORT).show(); 
                // 将系统当前的时间赋值给exitTime  
                exitTime = System.currentTimeMillis();
            } 
            else 
            {
            	// 更新笔记的时间
            	if (Player.mpBinder.getCurrentBook()!=null) {
            		Player.mpBinder.updateNoteCurrPlayTime();
				}
            	ShareData.isbookDetailLieBiaoAdapter=false;
            	ShareData.downloadaudiolist.clear();
            	Intent service=new Intent();
        		service.setClass(this, Player.class);
        		stopService(service); 
            	if(ShareData.manager!= null){
            		ShareData.manager.cancel(ShareData.NOTIFICATION_ID);
        		}
            	// 清理内存
        		System.gc();
            	// 退出程序  
        		System.exit(0);
            } 
            // Returning true consumes every back key-down, so the superclass never sees it.
            return true; 
        } 
        return super.dispatchKeyEvent(event); 
    } 
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The embedded activities are destroyed along with this one, and the exit receiver is
		// released.
		manager.dispatchDestroy(isFinishing());
		unregisterReceiver(broadcastReceiver);
	}
	// 广播接收者  
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() { 
         @Override 
         public void onReceive(Context context, Intent intent) {            
            // 收到退出广播后退出程序  
        	 exit();
         } 
	};
	
    /**
     * Clears the same shared state as the back-key exit, but does not stop the Player service or
     * cancel the notification.
     */
    public void exit(){
    	ShareData.isbookDetailLieBiaoAdapter=false;
    	ShareData.downloadaudiolist.clear();
    	finish();
    	// 清理内存
		System.gc();
		 // 退出程序
		System.exit(0);
    }
}
