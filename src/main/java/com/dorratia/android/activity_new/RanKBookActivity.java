/*
 * Shows the books of one ranking list passed in through the intent, loading them from the server
 * one page at a time. onCreate reads the AppRankEntity first, because initview and request both
 * use it, then wires the listeners and asks for page 1. Each response in request either builds the
 * adapter from the first page or appends a later page to bookList. It also replaces pagerEntity
 * with the server's page info, which the scroll listener reads to decide whether another page
 * exists. The handler and InitData form a second path: bookList is filled from DataManagerService,
 * then a message shows either the list or the empty view.
 */
package com.dorratia.android.activity_new;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratia.android.DataManagerService;
import com.dorratia.android.R;
import com.dorratia.android.adapter_new.BookCityFenLeiListAdapter;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.AppRankEntity;
import com.dorratia.android.entity.PagerEntity;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.util.JsonUtil;

import java.util.List;

public class RanKBookActivity extends BaseActivity
{
	/** 专题详情 */
	private ListView zhuantibook_list;
	
	/** 添加返回按钮 */
	private ImageButton zhuantibook_back;
	
	/** 顶部标题 */
	private TextView zhuantibook_title;
	
	/** 添加背景 */
	private ImageView book_city_zhuantibook_image;
	
	/** 本地小说列表存储 */
	private List<AppBookEntity> bookList = null;
	
	/** 显示无网络提示图片 */
	private RelativeLayout zhuantibook_layout;
	
	private AppRankEntity rankEntity;
	
	private BookCityFenLeiListAdapter fenlei_adapter;
	
	private DataManagerService dataManagerService;
	
	private PagerEntity pagerEntity = null;
	
	private Handler handler = null;
	
	private String tag = getClass().getName();
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daot_city_zhuantibook_fragment);
		dataManagerService = new DataManagerService();
		// Runs on the main thread, so views can be changed here. arg1 0 marks a finished local
		// load, and a null or an empty bookList both show the no-data layout instead of the list.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.arg1 == 0)
				{
					if (bookList == null)
					{
						zhuantibook_layout.setVisibility(View.VISIBLE);
						zhuantibook_list.setVisibility(View.GONE);
					}else{
						if(bookList.size()<=0)
						{
							zhuantibook_layout.setVisibility(View.VISIBLE);
							zhuantibook_list.setVisibility(View.GONE);
						}else{
							zhuantibook_layout.setVisibility(View.GONE);
							zhuantibook_list.setVisibility(View.VISIBLE);
							fenlei_adapter = new BookCityFenLeiListAdapter(RanKBookActivity.this, bookList);
							zhuantibook_list.setAdapter(fenlei_adapter);
							fenlei_adapter.notifyDataSetChanged();
						}
					}
				}
			}
		};
		// initData has to run before initview, which sets the title from rankEntity.
		initData();
		initview();
		listener();
		// 处理分页信息
		pagerEntity=new PagerEntity();
		// Page numbers are kept as strings, and the first request asks for "1".
		pagerEntity.setCur("1");
		request(pagerEntity.getCur());
	}
	
	private void initview()
	{
		zhuantibook_layout = (RelativeLayout) findViewById(R.id.book_city_zhuantibook_layout);
		zhuantibook_title = (TextView) findViewById(R.id.book_city_zhuantibook_title);
		zhuantibook_back = (ImageButton) findViewById(R.id.book_city_zhuantibook_btn_back);
		zhuantibook_list = (ListView) findViewById(R.id.book_city_zhuantibook_list);
		book_city_zhuantibook_image=(ImageView) findViewById(R.id.book_city_zhuantibook_image);
		zhuantibook_list.setCacheColorHint(0);// 去黑屏
		zhuantibook_title.setText(rankEntity.getBookListNameCode());
	}
	
	private void listener()
	{
		zhuantibook_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		zhuantibook_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("book_info", bookList.get(position));
				intent.putExtras(bundle);
				intent.setClass(RanKBookActivity.this, BookDetailActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		
		zhuantibook_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Position one past the last visible row; it is updated on every scroll event and read
			// when scrolling stops.
			private int lastItem = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动到底部且已满一页时加载下一页
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getAdapter() != null) {
					// A next page is requested only when the last row is on screen and the list
					// holds at least 15 rows, so a short first page never triggers paging. For
					// example, cur "1" with totalPages "3" becomes cur "2", shows the "第2页" toast
					// and requests page 2; with cur "3" only the last-page toast appears.
					if (lastItem == view.getAdapter().getCount()&&view.getAdapter().getCount()>=15) {
						if(Integer.valueOf(pagerEntity.getTotalPages())>Integer.valueOf(pagerEntity.getCur()))
						{
							pagerEntity.setCur(String.valueOf(Integer.valueOf(pagerEntity.getCur())+1));
							Toast.makeText(RanKBookActivity.this, "第"+pagerEntity.getCur()+"页", Toast.LENGTH_SHORT).show();
							request(pagerEntity.getCur());
						}else
						{
							Toast.makeText(RanKBookActivity.this, "当前是最后一页",Toast.LENGTH_SHORT).show();
						}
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
	private void initData()
	{
		// The activity needs this extra: initview and request call methods on rankEntity.
		rankEntity=(AppRankEntity)getIntent().getSerializableExtra("zhuanti_info");
	}
	/**
	 * Loads the ranking's books through DataManagerService off the main thread and waits one
	 * second. It then posts arg1 0, so the handler updates the views on the main thread.
	 */
	class InitData extends Thread
	{
		public void run()
		{
			//从本地加载数据
			bookList = dataManagerService.getRankingBooks(String.valueOf(rankEntity.getBookListIdNo()),RanKBookActivity.this, tag);
			try
			{
				sleep(1000);
			}
			catch (InterruptedException e)
			{
			}
			Message msg_finish = handler.obtainMessage();
			msg_finish.arg1 = 0;
			msg_finish.sendToTarget();
		}
	}
	
	public void request(String currentPage)
	{
		RequestService.getRankingBooks(rankEntity.getBookListIdNo()+"", currentPage,this, tag, new RequestCallBack()
		{
			@Override
			public void onResponse(ResponseEntity response)
			{
				try
				{
					// A null bookList means this is the first page. The adapter is built around
					// this list object, so later pages added to the same list appear after
					// notifyDataSetChanged.
					if (bookList == null)
					{
						bookList = JsonUtil.jsonMapToList(response.getModelData(), "list", AppBookEntity.class);
						fenlei_adapter = new BookCityFenLeiListAdapter(RanKBookActivity.this, bookList);
						zhuantibook_list.setAdapter(fenlei_adapter);
						fenlei_adapter.notifyDataSetChanged();
						if (fenlei_adapter.getCount() > 0)
						{
							unnullData(zhuantibook_list, zhuantibook_layout);
						}else{
							nullData(zhuantibook_list, zhuantibook_layout);
						}
					}else{
						bookList.addAll(JsonUtil.jsonMapToList(response.getModelData(), "list", AppBookEntity.class));
					}
					// Replacing pagerEntity keeps cur and totalPages matched to the page the
					// server returned, which is what the scroll listener compares.
					pagerEntity=JsonUtil.jsonMapToObject(response.getModelData(), "pageFilter", PagerEntity.class);
					fenlei_adapter.notifyDataSetChanged();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// A first page that could not be read shows the empty-state view.
					if (bookList == null)
					{
						nullData(zhuantibook_list, zhuantibook_layout);
					}
				}
			}
		});
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Finishes with the slide-right animation and still passes the event on to super.
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
