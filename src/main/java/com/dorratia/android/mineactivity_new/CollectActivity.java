/*
 * Shows the signed-in user's collected books in a paged list: page 1 loads on create, and the next
 * page loads when scrolling stops at the end of a full list. Row actions raised by the adapter
 * come back through the Handler, which deletes a collection entry, starts playback of a book's
 * audio, or opens the download list for a book. The activity binds to DownLoadService and listens
 * for a broadcast carrying audio entries, which it hands to the service binder once bound. Across
 * these paths, booklist grows page by page and is indexed by the positions sent in messages.
 */
package com.dorratia.android.mineactivity_new;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.BaseActivity;
import com.dorratia.android.activity_new.BookDetailActivity;
import com.dorratia.android.activity_new.DownloadListActivity;
import com.dorratia.android.adapter_new.MineCollectBooklistAdapter_New;
import com.dorratia.android.core.DownLoadService;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.AudioBaseEntity;
import com.dorratia.android.entity.AudioEntity;
import com.dorratia.android.entity.PagerEntity;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.player.Player;
import com.dorratia.android.util.Constants;
import com.dorratia.android.util.JsonUtil;
import com.dorratia.android.util.PlayerManagerUtil;
import com.dorratia.android.util.ShareData;
import com.dorratia.android.util.SharedPreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectActivity extends BaseActivity{
	/*
	 * 收藏书籍页面
	 */
	public static final int COLLECT_DOWN = 3;
	private ListView daot_collect_book_list;
	private ImageButton daot_collect_btn_back;
	private MineCollectBooklistAdapter_New collect_adapter;
	/**
	 * Holds the current and total page numbers as strings; each successful response replaces it
	 * with that page's pageFilter.
	 */
	private PagerEntity pagerEntity = null;
	private RelativeLayout collect_book_layout, mine_collect_progress_layout;
	private Boolean resume = false;
    /**
     * Stays null until onServiceConnected runs, since binding completes asynchronously;
     * addDownloadAudiolist drops lists that arrive before then.
     */
    private DownLoadService.MyBinder dbinder;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daot_collect_booklist);
		initView();
		listener();
		pagerEntity = new PagerEntity();
		pagerEntity.setCur("1");
		request(pagerEntity.getCur());
		
	}

	private Bitmap bitmap = null;
    
	private void initView() {
		/*bindService 绑定服务和activity*/
		Intent intent = new Intent(CollectActivity.this, DownLoadService.class);
		// BIND_AUTO_CREATE starts the service if it is not running; the binder reaches conn later,
		// not during this call.
		bindService(intent, conn,Context.BIND_AUTO_CREATE);
		
		/*配置IntentFilter，接收服务传递过来的广播*/
		IntentFilter filter = new IntentFilter();
		filter.addAction("jason.broadcast.collect.download");
		// The overload that takes a receiver flag exists from API 33. RECEIVER_NOT_EXPORTED
		// accepts only broadcasts sent by this app; before API 33 the app's own signature
		// permission does the same.
		if (Build.VERSION.SDK_INT >= 33) {
			this.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(broadcastReceiver,filter, getPackageName() + ".permission.DYNAMIC_RECEIVER_NOT_EXPORTED", null);
		}
		
		mine_collect_progress_layout = (RelativeLayout) findViewById(R.id.daot_collect_layout_progress);
		collect_book_layout = (RelativeLayout) findViewById(R.id.daot_collect_book_layout);
		daot_collect_btn_back = (ImageButton) findViewById(R.id.daot_collect_btn_back);
		daot_collect_book_list = (ListView) findViewById(R.id.daot_collect_book_list);
		// A zero cache colour hint and zero divider height let the rows draw without a solid
		// scroll background or separators.
		daot_collect_book_list.setCacheColorHint(0);
		daot_collect_book_list.setDividerHeight(0);
		
	}

	private void listener() {
		// 后退
		daot_collect_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});

		daot_collect_book_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The position indexes booklist directly, because the adapter is built on that
				// same list object.
				bundle.putSerializable("book_info",booklist.get(position));
				intent.putExtras(bundle);
				intent.setClass(CollectActivity.this, BookDetailActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
				resume = true;
			}
		});
		daot_collect_book_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			// One past the index of the last visible row, refreshed on every onScroll call.
			private int lastItem = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging fires only when scrolling has stopped with the last row visible. For
				// example, with 20 rows, firstVisibleItem 12 and 8 visible rows give lastItem 20,
				// which equals the count.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getAdapter() != null
						&& lastItem == view.getAdapter().getCount()) {
					// A list shorter than one page means the server had no more rows, so no
					// request is made.
					if (view.getAdapter().getCount() < ShareData.PAGE_COUNT) {
						return;
					}
					// Both values are parsed from strings. With totalPages "3" and cur "1", cur
					// becomes "2" and request("2") fetches the next page.
					if (Integer.valueOf(pagerEntity.getTotalPages()) > Integer
							.valueOf(pagerEntity.getCur())) {
						pagerEntity.setCur(String.valueOf(Integer.valueOf(pagerEntity.getCur()) + 1));
						Toast.makeText(CollectActivity.this,
							"第"+pagerEntity.getCur()+"页",Toast.LENGTH_SHORT).show();
						request(pagerEntity.getCur());
					}else {
						Toast.makeText(CollectActivity.this, "当前是最后一页", Toast.LENGTH_SHORT).show();
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}
	/**
	 * Null until the first response arrives; the first page creates it and later pages are
	 * appended to it.
	 */
	List<AppBookEntity> booklist = null;
	public AppBookEntity bookEntity = null;

	/**
	 * Fetches one page of collected books for the logged-in user and feeds it into the list. On
	 * the first page it builds the adapter; on later pages it only appends.
	 */
	public void request(final String currentPage) {
		if (SharedPreferenceUtil.getUserd() != null) {
			RequestService.getUserCollectBookList(currentPage,
					CollectActivity.this, CollectActivity.this.getClass()
							.getName(), new RequestCallBack() {
						@Override
						public void onResponse(ResponseEntity response) {
							try {
								// Later pages go into the same list the adapter holds, so the
								// notifyDataSetChanged call below is enough to show them.
								if (booklist != null) {
									booklist.addAll(JsonUtil.jsonMapToList(
											response.getModelData(),
											"bookList", AppBookEntity.class));
								} else {
									booklist = JsonUtil.jsonMapToList(
											response.getModelData(), "bookList",
											AppBookEntity.class);
									// An empty first page shows the empty layout and returns
									// before pageFilter is read, so pagerEntity keeps the values
									// set in onCreate.
									if (booklist.size() == 0) {
										nullData();
										Toast.makeText(CollectActivity.this,
												"您还没有收藏过书籍",
												Toast.LENGTH_SHORT).show();
										return;
									}
									collect_adapter = new MineCollectBooklistAdapter_New(
											CollectActivity.this, booklist,
											handler);
									daot_collect_book_list.setAdapter(collect_adapter);
									if (collect_adapter.getCount() > 0) {
										unnullData();
									} else {
										mine_collect_progress_layout.setVisibility(View.VISIBLE);
										daot_collect_book_list.setVisibility(View.GONE);
									}
								}
								// The new pageFilter supplies the totalPages that the scroll
								// listener compares against.
								pagerEntity = JsonUtil.jsonMapToObject(response
										.getModelData(), "pageFilter",PagerEntity.class);
								collect_adapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
		} else {
			// With no stored user, no request is sent and the empty layout is shown at once.
			nullData();
			Toast.makeText(CollectActivity.this, "您还没有登录",Toast.LENGTH_SHORT).show();
		}

	}

	private void refreshlist(final int position) {
		// The entity is captured before the asynchronous call, so the callback removes this book,
		// not whatever sits at the position by then.
		AppBookEntity bookEntity = booklist.get(position);
		RequestService.deleteBookCollect(bookEntity.getBIdNo(), CollectActivity.this,
				CollectActivity.this.getClass().getName(),
				new RequestCallBack() {
					@Override
					public void onResponse(ResponseEntity response) {
						// The row is removed only after the server confirms the delete (code 0). On
						// failure the list is left as it is. It goes by the book, as an earlier
						// delete may have moved it since.
						if (response != null && response.getCode() == 0) {
							booklist.remove(bookEntity);
							collect_adapter.notifyDataSetChanged();
							Toast.makeText(CollectActivity.this, "删除成功",Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(CollectActivity.this, "删除失败",Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onMessage() {
						Toast.makeText(CollectActivity.this, "删除失败,请检查网络状态",Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * Shows the empty-collection layout and hides both the list and the progress layout.
	 */
	private void nullData(){
		daot_collect_book_list.setVisibility(View.GONE);
		collect_book_layout.setVisibility(View.VISIBLE);
		mine_collect_progress_layout.setVisibility(View.GONE);
	}
	/**
	 * The reverse of nullData: shows the list and hides both the empty and progress layouts.
	 */
	private void unnullData(){
		daot_collect_book_list.setVisibility(View.VISIBLE);
		collect_book_layout.setVisibility(View.GONE);
		mine_collect_progress_layout.setVisibility(View.GONE);
	}
	/**
	 * Message code for deleting a row; its position arrives as a string in the "del" bundle entry,
	 * not in arg1.
	 */
	public static final int DEL = 0;
	
	

	

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			dbinder = (DownLoadService.MyBinder) service;
		}
	};

	public void addDownloadAudiolist(List<AudioEntity> listAudio) {
		if (this.dbinder != null) {
			this.dbinder.addItemList(listAudio);
		}
	}
	
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case DEL:
				int del = Integer.parseInt(msg.getData().getString("del"));
				refreshlist(del);
				break;
			case 1:
				// Code 1 starts playback of the book whose list position is in arg1.
				getaudiolist(booklist.get(msg.arg1));
				break;
			case COLLECT_DOWN:
				// Playback is closed before the download list opens.
				PlayerManagerUtil.closePlayer(CollectActivity.this);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("book_info", booklist.get(msg.arg1));
				bundle.putString("activity", "CollectActivity");
				intent.putExtras(bundle);
				intent.setClass(CollectActivity.this,DownloadListActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
				// Remembered so the broadcast receiver can report which book was downloaded.
				bookEntity = booklist.get(msg.arg1);
				break;
			default:
				break;
			}

		}

	};
	
	 private List<AudioEntity> audioList = null;
	 BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The analytics event is sent only when the option is enabled, using the book last
			// chosen for download.
			if (Constants.getInstance().getUmengOpt()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("bIdNo",bookEntity.getBIdNo());
				map.put("bookName",bookEntity.getBNameCode());
				MobclickAgent.onEvent(CollectActivity.this,
				Constants.getInstance().getBookDownloadID(),map);
			}
			Bundle bundle = intent.getExtras();
			Map<String, Object> map = new HashMap<String, Object>();
			// The broadcast's "map" extra is a serializable map whose "AudioEntity" entry holds
			// the audio list to queue.
			map = (Map<String, Object>) bundle.getSerializable("map");
			audioList = (List<AudioEntity>) map.get("AudioEntity");
			if (audioList != null) {
				addDownloadAudiolist(audioList);
			}
		}
	};
	
	 //获得音频列表开始播放
    private void getaudiolist(final AppBookEntity appentity){
		RequestService.getAudioListByBIdNo(appentity.getBIdNo(), "1", CollectActivity.this,
		CollectActivity.this.getClass().getName(),
		new RequestCallBack() {
			
			@Override
			public void onResponse(ResponseEntity response) {
				try {
	    			if(response!=null){
	    				audioList = JsonUtil.jsonMapToList(response.getModelData(),
								"audioList", AudioEntity.class);
	    				if(audioList!=null){
	    					// The player's current play time is noted before the book changes, so
	    					// it is stored against the previous book.
	    					Player.mpBinder.updateNoteCurrPlayTime();
	        				Player.mpBinder.setCurrentBook(appentity);
	        				Player.mpBinder.play(audioList, 0, false);//开始播放功能
	        				AudioBaseEntity audioBaseEntity = new AudioBaseEntity();
	        				audioBaseEntity.setAudioId(audioList.get(0).getChapterIdNo());
	        				dataBaseService.noteMarkService(audioBaseEntity,1,appentity);
	        				dataBaseService.saveBookEntity(appentity);
	        				ShareData.book_pos = 0;
	        				saveString(appentity.getBIdNo());
	    				}
	    			 }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
    }
    
    /**
     * Replaces the content of dorratia.txt in the app's private storage with the id's bytes, in
     * the platform default charset. MODE_PRIVATE overwrites rather than appends.
     */
    private void saveString(String bookIdNo){//保存前一次听的书的id
		String dorratia_text = "dorratia.txt";
        FileOutputStream os = null;
        try {
            os = openFileOutput(dorratia_text,Context.MODE_PRIVATE );
            os.write(bookIdNo.getBytes());
            os.flush();
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
			// The finally block closes the stream when write or flush throws before the close in
			// the try block runs.
			try {
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These match the registerReceiver and bindService calls in initView, made once per
		// activity instance.
		unregisterReceiver(broadcastReceiver);
		unbindService(conn);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same slide-right animation as the back button, then the key still
		// passes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
