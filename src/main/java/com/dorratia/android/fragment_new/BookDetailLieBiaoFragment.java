/*
 * Shows a book's audio list inside the host book-detail activity and passes row clicks and the
 * all-download and all-pause buttons to the host's handler as messages. After the host activity is
 * created, an InitData thread loads the list through DataManagerService, waits one second, and
 * posts arg1 0 to progress_handler. On the handler's thread, progress_handler then shows either
 * the empty layout or a new adapter. When the player's current book is this one, the adapter is
 * built with ShareData.book_pos so the playing item is marked. The adapter and list view are
 * static, so handlerFragment, returned by getHandler(), can mark a row from elsewhere. request()
 * and initData(response) build the same list from a network response.
 */
package com.dorratia.android.fragment_new;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorratia.android.DataManagerService;
import com.dorratia.android.R;
import com.dorratia.android.activity_new.BookDetailActivity;
import com.dorratia.android.adapter_new.BookDetailLieBiaoAdapter;
import com.dorratia.android.core.ApplicationController;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.AudioEntity;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.player.Player;
import com.dorratia.android.util.JsonUtil;
import com.dorratia.android.util.ShareData;

import java.util.List;

/** 
* @Description: 列表界面
*/
@SuppressLint("ValidFragment")
public class BookDetailLieBiaoFragment extends Fragment {
	
	/**
	 * Null after the system recreates the fragment through the empty constructor, until
	 * onActivityCreated fills it from getActivity().
	 */
	private BookDetailActivity context;
	/**
	 * Host handler that receives the play, download and pause messages built below.
	 */
	private Handler handler;//缓存的handler
	private AppBookEntity bookEntity; 
	/**
	 * Static so the static handlerFragment can reach it. It holds the list view of the most
	 * recently created view.
	 */
	private static ListView listView;
	private RelativeLayout book_city_liebiao_layout;
	private ImageView btn_alldown;
	private ImageView btn_allpause;
	private String tag = getClass().getName();
	/**
	 * Written by the InitData thread and read in progress_handler. The message post orders the
	 * write before the read.
	 */
	private List<AudioEntity> audioList;//音频列表
	private DataManagerService dataManagerService;
	/**
	 * Created in onCreateView, which runs before onActivityCreated starts InitData, so it exists
	 * when the thread posts to it.
	 */
	private Handler progress_handler = null;
	
	public BookDetailLieBiaoFragment() {
	}
	
	public BookDetailLieBiaoFragment(BookDetailActivity context,Handler handler, AppBookEntity bookEntity) {
		this.handler = handler;
		this.context = context;
		this.bookEntity = bookEntity;
	}
	
	/**
	 * Returns the shared static handler, not the host handler held in the handler field.
	 */
	public static Handler getHandler() {
		return handlerFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		dataManagerService = new DataManagerService();
		
		progress_handler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				// InitData only ever sends arg1 0, and any other value is ignored.
				if (msg.arg1 == 0) {
					if (audioList == null) {
						book_city_liebiao_layout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}else{
						if (audioList.size()<=0) {
							book_city_liebiao_layout.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}else{
							// Compares BIdNo values. A match passes ShareData.book_pos so the
							// adapter marks the playing item. This reads Player.mpBinder directly.
							if (Player.mpBinder.getCurrentBook() != null && bookEntity.getBIdNo().equals(Player.mpBinder.getCurrentBook().getBIdNo())) {
								bookDetailLieBiaoAdapter = new BookDetailLieBiaoAdapter(context,audioList, handler,bookEntity,ShareData.book_pos);
							} else {
								bookDetailLieBiaoAdapter = new BookDetailLieBiaoAdapter(context,audioList, handler,bookEntity);
							}
							listView.setAdapter(bookDetailLieBiaoAdapter);
							bookDetailLieBiaoAdapter.setListView(listView);
							bookDetailLieBiaoAdapter.notifyDataSetChanged();
							// Gives the loaded list to the host activity as well.
							context.setAudioList(audioList);
							book_city_liebiao_layout.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		};
		
		View view = inflater.inflate(R.layout.daot_bookdetail_liebiao_fragment, container ,false);
		
		findViewById(view);
		
		// Set to true every time the view is created.
		ShareData.isbookDetailLieBiaoAdapter=true;
		return view;
	}
	
	/**
	 * 根据ID查找控件
	 * @param view
	 */
	private void findViewById(View view){
		book_city_liebiao_layout = (RelativeLayout) view.findViewById(R.id.book_city_liebiao_layout);
		listView = (ListView) view.findViewById(R.id.bookdetail_liebiao_listView);
		btn_alldown = (ImageView) view.findViewById(R.id.bookdetail_liebiao_button_alldownload);
		btn_allpause=(ImageView) view.findViewById(R.id.bookdetail_liebiao_button_allpause);
		// One listener handles both buttons and switches on the view id.
		btn_alldown.setOnClickListener(all_listener);
		btn_allpause.setOnClickListener(all_listener);
		
		//点击条目的事件处理
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				//通知播放
				Message message = handler.obtainMessage();
				// The host handler receives LOAD_DATA_FINISH with arg1 set to the clicked row position.
				message.arg1 = position;
				message.what = BookDetailActivity.LOAD_DATA_FINISH;
				message.sendToTarget();
				
				if(bookDetailLieBiaoAdapter!=null){
					BookDetailLieBiaoAdapter lieBiaoAdapter = (BookDetailLieBiaoAdapter) listView.getAdapter();
					// Marks the clicked row in the adapter, then redraws the list.
					lieBiaoAdapter.setAudioEntity(position);
				}else{
					bookDetailLieBiaoAdapter.setAudioEntity(position);
				}
				bookDetailLieBiaoAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Static and shared by all instances. Each new list replaces it.
	 */
	public static BookDetailLieBiaoAdapter bookDetailLieBiaoAdapter;
	public static Handler handlerFragment =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Before any list has loaded there is no row to mark.
			if (msg.what == 1 && bookDetailLieBiaoAdapter != null) {
				if(bookDetailLieBiaoAdapter!=null){
					BookDetailLieBiaoAdapter lieBiaoAdapter = (BookDetailLieBiaoAdapter) listView.getAdapter();
					lieBiaoAdapter.setAudioEntity(msg.arg1);
				}else{
					bookDetailLieBiaoAdapter.setAudioEntity(msg.arg1);
				}
				bookDetailLieBiaoAdapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * 全部下载
	 */
	private void alldown(){
		Message message = handler.obtainMessage();
		// All-download posts OPERATION_SUCCESS with arg2 100 to the host handler. All-pause posts
		// COLLE_SUCCESS.
		message.arg2 = 100;
		message.what=BookDetailActivity.OPERATION_SUCCESS;
		message.sendToTarget();
	}
	
	/**
	 * 全部暂停
	 */
	private void allpause(){
		Message message = handler.obtainMessage();
		message.what=BookDetailActivity.COLLE_SUCCESS;
		message.sendToTarget();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (context == null) {
			// Recreated by the system through the empty constructor: the host supplies the rest.
			context = (BookDetailActivity) getActivity();
			handler = context.getHandler();
			bookEntity = context.getBookEntity();
		}
		// A new loading thread starts each time the host activity is created, keeping the data
		// load off the main thread.
		new InitData().start();
	}
	
	class InitData extends Thread{
		@Override
		public void run(){
			// With no book, audioList keeps its value, which is null on a first load, so the empty
			// layout is shown.
			if (bookEntity != null) {
				audioList = dataManagerService.getAudioListByBIdNo(bookEntity.getBIdNo(), getActivity(), tag);
			}
			try {
				// Waits one second before posting. If interrupted, it still posts at once.
				sleep(1000);
			} catch (InterruptedException e1) {
			}
			// Posts back to progress_handler, whose thread can then touch the views.
			Message msg_finish =progress_handler.obtainMessage();
			msg_finish.arg1 = 0;
			msg_finish.sendToTarget();
		}
	}
	
	/**
	 * 获取音频列表
	 */
	private void request(){
		// Fetches this book's audio list from the network and passes the response to initData.
		RequestService.getAudioListByBIdNo(bookEntity.getBIdNo(), "1", getActivity(), tag, new RequestCallBack() {
			@Override
			public void onResponse(ResponseEntity response) {
				initData(response);
			}
		});
	}
	
	/**
	 * 初始化数据
	 * @param response
	 */
	private void initData(ResponseEntity response){
		try {
			if(response != null){
				// Parses the "audioList" entry. A null response changes nothing, and a failure is
				// printed with the views left as they were.
				audioList = JsonUtil.jsonMapToList(response.getModelData(), "audioList", AudioEntity.class);
				if (Player.mpBinder.getCurrentBook() != null && bookEntity.getBIdNo().equals(Player.mpBinder.getCurrentBook().getBIdNo())) {
					bookDetailLieBiaoAdapter = new BookDetailLieBiaoAdapter(context,audioList, handler,bookEntity,ShareData.book_pos);
				} else {
					bookDetailLieBiaoAdapter = new BookDetailLieBiaoAdapter(context,audioList, handler,bookEntity);
				}
				listView.setAdapter(bookDetailLieBiaoAdapter);
				bookDetailLieBiaoAdapter.setListView(listView);
				bookDetailLieBiaoAdapter.notifyDataSetChanged();
				
				context.setAudioList(audioList);
				// An adapter count of zero shows the placeholder layout instead of the list.
				if (bookDetailLieBiaoAdapter.getCount()>0) {
					listView.setVisibility(View.VISIBLE);
					book_city_liebiao_layout.setVisibility(View.GONE);
				}else{
					listView.setVisibility(View.GONE);
					book_city_liebiao_layout.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	View.OnClickListener all_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Each press hides the pressed button and shows the other, so exactly one of the two
			// is visible afterwards.
			switch (view.getId()) {
			case R.id.bookdetail_liebiao_button_alldownload:
				alldown();
				btn_alldown.setVisibility(View.GONE);
				btn_allpause.setVisibility(View.VISIBLE);
				break;
			case R.id.bookdetail_liebiao_button_allpause:
				allpause();
				btn_allpause.setVisibility(View.GONE);
				btn_alldown.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onStop() {
		super.onStop();
		// Cancels any pending requests carrying this fragment's tag.
		ApplicationController.getInstance().cancelPendingRequests(tag);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
