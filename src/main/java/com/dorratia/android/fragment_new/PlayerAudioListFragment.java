/*
 * Shows the chapter list of the book being played and hands each tapped position back to the host
 * activity through the handler passed to the constructor. onCreateView looks up the list,
 * registers the refresh receiver on the activity, builds the adapter and then sets the click
 * listener. onDestroyView unregisters the receiver. The list always comes from the player binder's
 * play list. Whether the adapter is given the saved position depends on the player's current book
 * being this fragment's book.
 */
package com.dorratia.android.fragment_new;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.PlayerActivity;
import com.dorratia.android.adapter_new.PlayerAudioListAdapter;
import com.dorratia.android.entity.AudioEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.player.Player;
import com.dorratia.android.util.ShareData;

import java.util.List;

/**
 * 播放器整本书的章节列表页面
 */
@SuppressLint("ValidFragment")
public class PlayerAudioListFragment extends Fragment {
	private Handler handler;
	//当前播放的书籍
	private AppBookEntity bookEntity;
	private ListView daot_player_audiolist;
	private PlayerAudioListAdapter playerAudioListAdapter;
	/**
	 * 章节列表
	 */
	private List<AudioEntity> audioList ;
	private PlayerActivity context;
	
	
	/**
	 * The activity, handler and book come only through this constructor, so the fragment depends
	 * on being created by the player activity with all three set.
	 */
	public PlayerAudioListFragment(PlayerActivity context,Handler handler,AppBookEntity bookEntity){
		this.handler = handler;
		this.bookEntity = bookEntity;
		this.context = context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the fragment manager, so the container is
		// used only for layout parameters.
		View view = inflater.inflate(R.layout.daot_player_audiolist,container,false);
		// findViewById must run first because initData sets the adapter on the list view and
		// setListener installs the click listener on it.
		findViewById(view);
		initData();
		setListener();
		return view;
	}
	private void findViewById(View view) {
		daot_player_audiolist = (ListView) view.findViewById(R.id.daot_player_audiolist);
		// The receiver is registered on the host activity, not the fragment, so onDestroyView
		// unregisters it from there. Each broadcast with this action refreshes the list.
		IntentFilter filter = new IntentFilter("jason.broadcast.action");
		context.registerReceiver(broadcastReceiver, filter);
	}
	
	 public void setListener(){
		 /**
		  * itemlistener
		  */
		 daot_player_audiolist.setOnItemClickListener(new ListView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The fragment does not play anything itself. It posts LOAD_DATA_FINISH with arg1 set
				// to the clicked position to the handler given in the constructor.
				Message msg = handler.obtainMessage();
				msg.arg1 = position;
				msg.what = PlayerActivity.LOAD_DATA_FINISH;//播放事件
				msg.sendToTarget();
			}
		 });
	 }
	 /**
	  * 初始化数据
	  */
	 public void initData(){
		// The list is read from the player binder and not from the book entity, so it shows
		// whatever the player currently has queued.
		audioList = Player.mpBinder.getPlayList();
	 	// The ids are compared only when the player has a current book. If the ids match, the
	 	// adapter also gets ShareData.book_pos. If they differ or there is no current book, the
	 	// three-argument constructor is used.
	 	if(Player.mpBinder.getCurrentBook() != null && bookEntity.getBIdNo().equals(Player.mpBinder.getCurrentBook().getBIdNo())){
	 		playerAudioListAdapter = new PlayerAudioListAdapter(context, audioList,bookEntity, ShareData.book_pos);
	 	}else{
	 		playerAudioListAdapter = new PlayerAudioListAdapter(context, audioList,bookEntity);
	 	}
	 	daot_player_audiolist.setAdapter(playerAudioListAdapter);
		// The adapter is also given the list view it is attached to.
		playerAudioListAdapter.setListView(daot_player_audiolist);
		playerAudioListAdapter.notifyDataSetChanged();
	 }
	 
	 /**
	   * 更新广播接收器
	   */
	  BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
		    // Only redraws the existing adapter and does not re-read the play list from the
		    // binder.
		    playerAudioListAdapter.notifyDataSetChanged();//刷新音频列表
		}
		  
	  };

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		context.unregisterReceiver(broadcastReceiver);
	}
	 
}
