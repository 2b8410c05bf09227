/*
 * Shows the full-screen audio player for the current book, reading the book and chapter state from
 * the shared Player binder. A callback registered with that binder drives the seek bar, the time
 * labels and the play/pause buttons, while the button and seek-bar listeners send play, skip,
 * 15-second jumps and seeks back to the same binder. A two-page ViewPager holds a detail fragment
 * and a chapter-list fragment, both built with this activity's handler; its LOAD_DATA_FINISH case
 * switches chapter and saves a bookmark. A static countdown singleton is the sleep timer:
 * SET_SLEEP_TIME rebuilds and starts it, each tick updates a header label, and when it finishes
 * playback is paused. onCreate calls initView before setListener because the listeners attach to
 * views found in initView.
 */
package com.dorratia.android.activity_new;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.adapter_new.MoreSleepDialog;
import com.dorratia.android.core.callback.PlayerCallBack;
import com.dorratia.android.entity.AudioBaseEntity;
import com.dorratia.android.entity.AudioEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.fragment_new.PlayerAudioListFragment;
import com.dorratia.android.fragment_new.PlayerDetailFragment;
import com.dorratia.android.player.Player;
import com.dorratia.android.util.PlayerManagerUtil;
import com.dorratia.android.util.ShareData;
import com.dorratia.android.util.StaticMethod;
import com.dorratia.android.util.StaticString;
import com.dorratia.android.util.TimeUtil;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;

/**
 * The anonymous Handler subclass below keeps a reference to this activity, which lint reports as a
 * possible leak; the annotation silences that warning for the class.
 */
@SuppressLint("HandlerLeak")
public class PlayerActivity extends BaseActivity
{
	/**
	 * Intent action broadcast on every progress update with a nonzero position and duration, so
	 * about once per player tick while audio is loaded.
	 */
	public static final String action = "jason.broadcast.action";
	private TextView start_time /* 开始时间 */, stop_time /* 结束时间 */,
			bookName, player_stop_time;
	private SeekBar player_seekbar; // 进度条

	private ImageButton play/* 播放 */, pause/* 暂停 */,
			next/* 下一首 */, back/* 上一首 */, back_15, next_15;
	
	private ImageView closePlayer/* 关闭播放器 */, daot_page_image /* 小点矢量图 */,
			daot_page_image_1 /* 小点矢量图 */, player_time_iv;
	
	private ViewPager daot_viewpager_manager;
	private TabFragmentPagerAdapter mAdapter;

	
	// 当前播放位置（毫秒）
	private int playedTime = 0;
	
	private AudioEntity	audioEntity;
	private AppBookEntity bookEntity;
	
	private boolean isCollected;
	/**
	 * Message codes for the handler below; it is passed to the fragments and the sleep dialog, but
	 * only LOAD_DATA_FINISH, SET_SLEEP_TIME and SET_SLEEP_TIME_STOP are acted on in this class.
	 */
	public static final int OPERATION_SUCCESS = 0x000;	//操作成功
	public static final int LOAD_DATA_FINISH = 0x001;
	public static final int SENT_DATA_FINISH = 0x002;
	public static final int DELETE_BOOK_COLLE = 0x003;
	public static final int COLLE_SUCCESS = 0x004;	//收藏成功
	public static final int COLLE_FAILD = 0x005;	//收藏失败
	public static final int OPERATION_FAILD = 0x006;	//操作失败
	public static final int SET_SLEEP_TIME = 0x007;	//设置定时关闭
	public static final int SET_SLEEP_TIME_STOP = 0x008;	//关闭定时关闭
	private Handler collect_handler = null;
	
	private RelativeLayout player_head;
	private PlayerDetailFragment fragment;

	private ArrayList<Fragment> mainFragement = new ArrayList<Fragment>();
	
	public final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daot_player);
		initView();
		setListener();
	}
	
	private void initView()
	{
		player_head = (RelativeLayout) findViewById(R.id.player_head);
		player_stop_time=(TextView)findViewById(R.id.player_sleep_time);
		bookName = (TextView) findViewById(R.id.daot_playing_show_tv);
		
		// The current book comes from the shared player binder, not from the Intent, so the screen
		// shows whatever the player already holds; null leaves the title unset.
		bookEntity = Player.mpBinder.getCurrentBook();
		if( bookEntity != null ){
			bookName.setText(bookEntity.getBNameCode());
		}
		
		closePlayer = (ImageView) findViewById(R.id.daot_player_close_slidingdrawer);
		daot_viewpager_manager = (ViewPager) findViewById(R.id.daot_viewpager_manager);
		player_time_iv = (ImageView) findViewById(R.id.daot_player_time_iv);
		daot_viewpager_manager = (ViewPager) findViewById(R.id.daot_viewpager_manager);
		daot_page_image = (ImageView) findViewById(R.id.daot_page_image);
		daot_page_image_1 = (ImageView) findViewById(R.id.daot_page_image_01);
		player_seekbar = (SeekBar) findViewById(R.id.daot_playerseek);
		start_time = (TextView) findViewById(R.id.daot_start_time);
		stop_time = (TextView) findViewById(R.id.daot_stop_time);
		
		play = (ImageButton) findViewById(R.id.daot_player_play);
		pause = (ImageButton) findViewById(R.id.daot_player_pause);
		next = (ImageButton) findViewById(R.id.daot_player_next);
		back = (ImageButton) findViewById(R.id.daot_player_back);
		back_15 = (ImageButton) findViewById(R.id.daot_player_back_15);
		next_15 =(ImageButton) findViewById(R.id.daot_player_next_15);
		
		// The adapter is attached while the fragment list is still empty; notifyDataSetChanged
		// after initNavigationHSV makes the pager pick up the two pages.
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		daot_viewpager_manager.setAdapter(mAdapter);
		initData();
		initNavigationHSV();
		mAdapter.notifyDataSetChanged();
	}
	

	
	
	private void initNavigationHSV()
	{
		// The handler field is already set here: field initializers run when the activity is
		// constructed, before onCreate reaches this call.
		mainFragement.add(new PlayerDetailFragment(this, handler, bookEntity , audioEntity));
		mainFragement.add(new PlayerAudioListFragment(this, handler, bookEntity));
	}
	
	
	
	private void initData()
	{
		Player.mpBinder.callback(new PlayerCallBack()
		{
			@Override
			public void updateTimes(int currentTimeInMills,
					int audioTimeInMills)
			{

				// Zero for either value is treated as no audio loaded: the bar and labels reset
				// and both 15-second buttons are disabled, so they cannot seek within nothing.
				if (currentTimeInMills != 0 && audioTimeInMills != 0)
				{
					Intent intent = new Intent(action);  
			        //发送广播  
			        sendBroadcast(intent);;
					/**
					 * 格式化
					 */
					playedTime = currentTimeInMills;
					// Progress is a percentage of the 0–100 bar, e.g. 300000 ms played of 600000
					// ms gives 300000*100/600000 = 50.
					player_seekbar.setProgress((currentTimeInMills * 100)
							/ audioTimeInMills);
					start_time.setText(TimeUtil
							.getStrFromNumric(currentTimeInMills / 1000));
					stop_time.setText(TimeUtil
							.getStrFromNumric(audioTimeInMills / 1000));
					back_15.setEnabled(true);
					next_15.setEnabled(true);
				} else {
					player_seekbar.setProgress(0);
					start_time.setText("00:00");
					stop_time.setText("00:00");
					back_15.setEnabled(false);
					next_15.setEnabled(false);
				} 

			}

			@Override
			public void updatePlayStatus(int status)
			{
				// Playing shows the pause button and the playing notification. Stopped and paused
				// show the play button and the paused notification.
				if (status == Player.PLAYER_STATUS_PLAYING)
				{
					StaticMethod.playNotification(PlayerActivity.this,
							PlayerActivity.this.getPackageName(), Player.mpBinder.getAudio()
									.getChapterNameCode());
					play.setVisibility(View.GONE);
					pause.setVisibility(View.VISIBLE);
				}

				if (status == Player.PLAYER_STATUS_PAUSE)
				{
					StaticMethod.pauseNotification(PlayerActivity.this,
							PlayerActivity.this.getPackageName(), Player.mpBinder.getAudio()
									.getChapterNameCode());
					play.setVisibility(View.VISIBLE);
					pause.setVisibility(View.GONE);
				}
				
				if (status == Player.PLAYER_STATUS_STOP)
				{
					StaticMethod.pauseNotification(PlayerActivity.this,
							PlayerActivity.this.getPackageName(), Player.mpBinder.getAudio()
									.getChapterNameCode());
					play.setVisibility(View.VISIBLE);
					pause.setVisibility(View.GONE);
				}
				
				
			}
			
			@Override
			public void updateAudio(AudioEntity audio)
			{
				audioEntity = audio;
			}
		});

        if( bookEntity != null && bookEntity.getBImageCode() != null )
        {
        }
		
		// When a sleep time is recorded, the shared timer is re-bound to this screen's header so
		// its ticks write into this label; otherwise the label is cleared.
		if(StaticString.SLEEPMODE_TIME!="0"){
			MyCount_player.setview(player_head);
		}else{
			player_stop_time.setText("");
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (bookEntity != null)
		{
			bookName.setText(bookEntity.getBNameCode());
		}
	}
	
	private void setListener()
	{
		
		daot_viewpager_manager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// Position 0 is the detail page and 1 the chapter list; the two indicator dots
				// swap drawables so the selected page's dot uses daot_page_01.
				switch (position)
				{
				case 0:
					daot_page_image
							.setBackgroundResource(R.drawable.daot_page_01);
					daot_page_image_1
							.setBackgroundResource(R.drawable.daot_page_02);
					break;
				case 1:
					daot_page_image
							.setBackgroundResource(R.drawable.daot_page_02);
					daot_page_image_1
							.setBackgroundResource(R.drawable.daot_page_01);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
		 back_15.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// playedTime is only updated by the progress callback, so a jump backwards starts
				// from the last reported position, which may be up to one tick behind.
				if(Player.mpBinder.getAudio()!=null){
					// Zero means no progress has been reported, so nothing is done.
					if(playedTime!=0){
						// The position played in ms, e.g. 300000, minus 15000 gives 285000.
						int pa_i=playedTime-15000;
						if(pa_i>=0){
							Player.mpBinder.seekto(pa_i);
						}else{
							Player.mpBinder.seekto(0);
							Toast.makeText(PlayerActivity.this, "已经在本章最开始了", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		 next_15.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Player.mpBinder.getAudio()!=null){
					if(playedTime!=0){
						// The chapter length is read as a string and parsed on every click, so a
						// non-numeric value would throw NumberFormatException here.
						int length = Integer.parseInt(Player.mpBinder.getAudio().getAudioFileTimeLenNo());
						int pa_i=playedTime+15000;
						// The file length is in seconds, so the end of the chapter in ms is
						// length * 1000. Seeks past it are clamped there.
						if(pa_i<=length*100*10){
							Player.mpBinder.seekto(pa_i);
						}else{
							Player.mpBinder.seekto(length*100*10);
							Toast.makeText(PlayerActivity.this, "已经到结尾", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		
		// Closing hands control back through PlayerManagerUtil.openPlayer before finishing, then
		// plays the slide-down exit animation.
		closePlayer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PlayerManagerUtil.openPlayer(PlayerActivity.this);
				PlayerActivity.this.finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			}
		});
		
		player_time_iv.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The dialog is given this activity's handler, whose SET_SLEEP_TIME and
				// SET_SLEEP_TIME_STOP cases start or stop the sleep timer.
				Dialog dialog=new MoreSleepDialog(PlayerActivity.this, R.style.MyDialog, handler);
				dialog.show();
			}
		});
		
		// Play and pause both call the same toggle; which button is visible is decided only by
		// updatePlayStatus, not here.
		play.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Player.mpBinder.pauseOrStart();
			}
		});

		pause.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Player.mpBinder.pauseOrStart();
			}
		});

		next.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only the binder is told to move; the new chapter's times and buttons arrive
				// through the registered callback.
				Player.mpBinder.next();
				if ( bookEntity != null )
				{
				}
				
			}
		});
		
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Player.mpBinder.pre();
				if ( bookEntity != null )
				{
				}
			}
		});

		player_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// The bar's percentage is turned into milliseconds from the length in seconds,
				// e.g. length 600 and progress 50 give 600*50 = 30000, times 10 = 300000 ms, half
				// of 600000 ms.
				int i = seekBar.getProgress();
				if(Player.mpBinder.getAudio()!=null){
				int pa = Integer.parseInt(Player.mpBinder.getAudio().getAudioFileTimeLenNo())
						* i;
				// 乘以10
				Player.mpBinder.seekto(pa * 10);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser)
			{

			}
		});

	}
	
	/**
	 * Runs on the main thread, so the view updates in its cases need no extra posting.
	 */
	private Handler handler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			// arg1 is the chapter index for LOAD_DATA_FINISH and the minute count for SET_SLEEP_TIME.
			int index = msg.arg1;

			// The old chapter's play time is saved before the book and playlist position change,
			// then playback starts at the chapter index from arg1 and a bookmark records index + 1
			// along with that chapter's id.
			if (msg.what == LOAD_DATA_FINISH)
			{
				// 刷新书籍数据 ，播放书籍对象 和 播放时间
				Player.mpBinder.updateNoteCurrPlayTime();
				Player.mpBinder.setCurrentBook(bookEntity);
				Player.mpBinder.play(Player.mpBinder.getPlayList(), index, false);
				AudioBaseEntity entity = new AudioBaseEntity();
				entity.setAudioId(Player.mpBinder.getPlayList().get(index).getChapterIdNo());
				dataBaseService.noteMarkService(entity, index + 1, bookEntity);
				ShareData.book_pos = index;
			}
			
			if(msg.what==SET_SLEEP_TIME){
				int minutes=msg.arg1;
				// Minutes are converted to milliseconds, e.g. 30 becomes 30*1000*60 = 1800000.
				minutes=minutes*1000*60;
				StaticString.SLEEPMODE_TIME=String.valueOf(minutes);
				// The running timer is cancelled before setsLEEPMODE_TIME replaces the singleton;
				// a CountDownTimer keeps the duration it was built with, so a new instance is
				// needed for the new length.
				MyCount_player.getInstance(player_head).cancel();
				MyCount_player.setsLEEPMODE_TIME(Long.parseLong(StaticString.SLEEPMODE_TIME));
				MyCount_player.getInstance(player_head).start();
			}
			if(msg.what==SET_SLEEP_TIME_STOP){
				if(StaticString.SLEEPMODE_TIME!=null){
					TextView tv2=(TextView)MyCount_player.getInstance(player_head).view.findViewById(R.id.player_sleep_time);
					tv2.setText("");
					MyCount_player.getInstance(player_head).cancel();
					StaticString.SLEEPMODE_TIME="0";
				}
			}

		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key finishes the screen, clears the open-window flag and reopens the player
		// with the slide animation, and the event still goes on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.finish();
			ShareData.isOpenPlayerWindow = false;
			PlayerManagerUtil.openPlayer(this);
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/*******************************************************
	 * 
	 * ViewPager 与 FragmentActivity 关联
	 * 
	 ******************************************************/
	
	
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter
	{

		public TabFragmentPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			// Pages are the two fragments built in initNavigationHSV, in order, so page indexes
			// match the cases in onPageSelected.
			return mainFragement.get(position);
		}

		@Override
		public int getCount()
		{
			return mainFragement.size();
		}
	}
	/**
	 * One static timer shared by every PlayerActivity instance: it outlives the screen, and its
	 * static view is swapped to whichever header last called getInstance.
	 */
	static class MyCount_player extends CountDownTimer{
		private static long sLEEPMODE_TIME=0;
		public static long countDownInterval=1000;
		private static MyCount_player myCount=null;
		private static View view;
		/**
		 * Each call re-points the target view, but a timer is created only when none exists, using
		 * the sLEEPMODE_TIME stored at that moment.
		 */
		public static MyCount_player getInstance(View view_i){
			view=view_i;
			if(myCount==null){
				myCount=new MyCount_player(sLEEPMODE_TIME, countDownInterval);
			}
			return myCount;
		}
		
		private MyCount_player(long millisInFuture, long interval) {
			super(millisInFuture, interval);
		}

		@Override
		public void onFinish() {
			// Pauses only if the player is playing, then clears the label and resets the shared
			// sleep time to "0" so a new screen shows no timer.
			if(Player.player_status==Player.PLAYER_STATUS_PLAYING)
				Player.mpBinder.pause();
			TextView tv2=(TextView)view.findViewById(R.id.player_sleep_time);
			tv2.setText("");
			StaticString.SLEEPMODE_TIME="0";
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if(StaticString.SLEEPMODE_TIME!=null){
				TextView tv2=(TextView)view.findViewById(R.id.player_sleep_time);
				// Shows the remaining time as whole seconds formatted by TimeUtil, refreshed once
				// per countDownInterval (1000 ms).
				tv2.setText(TimeUtil.getStrFromNumric(millisUntilFinished/1000));
			}
		}
		public long getsLEEPMODE_TIME() {
			return sLEEPMODE_TIME;
		}
		/**
		 * Dropping the singleton first forces getInstance to build a new timer with the new
		 * duration; the caller still has to call start.
		 */
		public static void setsLEEPMODE_TIME(long sLEEPMODE_TIME) {
			myCount=null;
			MyCount_player.sLEEPMODE_TIME = sLEEPMODE_TIME;
			myCount=getInstance(view);
		}
		public static void setview(View view_i) {
			myCount=getInstance(view_i);
		}
		public long getCountDownInterval() {
			return countDownInterval;
		}
		/**
		 * Changes the static interval, which affects only timers built after this call.
		 */
		public void setCountDownInterval(long countDownInterval) {
			MyCount_player.countDownInterval = countDownInterval;
		}
	}
}
