/*
 * Shows a paged list of the books in one type, where the type arrives in the launching Intent
 * under "book_info". onCreate fetches page 1 through RequestService, and later pages are fetched
 * when the user stops scrolling at the end of the list. The response callback builds the adapter
 * on the first page and only appends to bookList after that. It also replaces pagerEntity with the
 * server's "pageFilter", and the scroll listener compares that entity's current page with its
 * total pages. Tapping a row opens BookDetailActivity with that book. The Handler and the InitData
 * thread form a second loading path that onCreate does not start.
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
import com.dorratia.android.entity.AppTypeEntity;
import com.dorratia.android.entity.PagerEntity;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.util.JsonUtil;

import java.util.List;

/**
 * 专题书籍列表界面
 * 
 */
public class LibraryBookListActivity extends BaseActivity{
	
	private ListView zhuantibook_list;                        // 分类listview
	private ImageButton zhuantibook_back;                     // 返回按钮
	private String tag=getClass().getName();
	/**
	 * Stays null until the first response arrives; request uses null to decide between creating
	 * the adapter and appending a further page to the list the adapter already holds.
	 */
	List<AppBookEntity> bookList=null;
	/** 用于判断到了最底部获取数据和刷新数据 **/
	private PagerEntity pagerEntity=null;
	private Handler handler=null;                              // 用于刷新界面
	private TextView zhuantibook_title;
	private BookCityFenLeiListAdapter fenlei_adapter;
	private ImageView book_city_zhuantibook_image;
	private RelativeLayout zhuantibook_layout;
	private AppTypeEntity appTypeEntity;
	private DataManagerService dataManagerService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daot_library_book_list);
		dataManagerService=new DataManagerService();
		// Created on the main thread, so messages posted from InitData run where views may be
		// touched; a null list and an empty list both show the empty layout and hide the list.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 0) {
					if (bookList == null) {
						 zhuantibook_layout.setVisibility(View.VISIBLE);
						 zhuantibook_list.setVisibility(View.GONE);
				    }else if (bookList.size() <= 0){
						 zhuantibook_layout.setVisibility(View.VISIBLE);
						 zhuantibook_list.setVisibility(View.GONE);
					}else{
						
						zhuantibook_layout. setVisibility(View.GONE);
						zhuantibook_list.setVisibility(View.VISIBLE);
						fenlei_adapter=new BookCityFenLeiListAdapter(LibraryBookListActivity.this, bookList);
						zhuantibook_list.setAdapter(fenlei_adapter);
						fenlei_adapter.notifyDataSetChanged();
					}
				}
			}
		};
		// initData must run before initview, because initview reads appTypeEntity to set the
		// title; swapping them would throw a NullPointerException.
		initData();
		initview();
		listener();
		// Starts at page "1"; its total page count is only known after the first response replaces
		// this object.
		pagerEntity=new PagerEntity();
		pagerEntity.setCur("1");
		request(pagerEntity.getCur());
	}
	/**
	 * 初始化布局
	 */
	private void initview() {
		zhuantibook_layout=(RelativeLayout) findViewById(R.id.book_city_zhuantibook_layout);
		zhuantibook_title=(TextView) findViewById(R.id.book_city_zhuantibook_title);
		zhuantibook_back=(ImageButton) findViewById(R.id.book_city_zhuantibook_btn_back);
		zhuantibook_list=(ListView) findViewById(R.id.library_book_list);
		book_city_zhuantibook_image=(ImageView) findViewById(R.id.book_city_zhuantibook_image);
		zhuantibook_list.setCacheColorHint(0);
		zhuantibook_title.setText(appTypeEntity.getTypeNameCode());
	}
	/**
	 * 监听
	 */
	private void listener() {
		zhuantibook_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LibraryBookListActivity.this.finish();
			}
		});
		zhuantibook_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putSerializable("book_info", bookList.get(position));
				intent.putExtras(bundle);
				intent.setClass(LibraryBookListActivity.this, BookDetailActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		zhuantibook_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Position just past the last visible row, kept up to date by onScroll and read when
			// scrolling stops.
			private int lastItem = 0;
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&& view.getAdapter() != null) {
					// A further page loads only when the last visible row is the final row and at
					// least 15 rows are loaded; e.g. 15 rows, first visible 10, 5 visible gives
					// lastItem 15, equal to the count, so the page check runs.
					if (lastItem == view.getAdapter().getCount()&& view.getAdapter().getCount() >= 15) {
						// Page numbers are strings compared as integers; e.g. total "3" and cur
						// "2" makes cur "3" and requests page 3, while cur "3" only shows the
						// last-page toast.
						if (Integer.valueOf(pagerEntity.getTotalPages()) > Integer.valueOf(pagerEntity.getCur())) {
							pagerEntity.setCur(String.valueOf(Integer.valueOf(pagerEntity.getCur()) + 1));
							Toast.makeText(LibraryBookListActivity.this,"第" + pagerEntity.getCur()+ "页",Toast.LENGTH_SHORT).show();
							request(pagerEntity.getCur());
						}else{
							Toast.makeText(LibraryBookListActivity.this, "当前是最后一页",Toast.LENGTH_SHORT).show(); 	
						}
					} 
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});   
	}
	private void initData() {
		appTypeEntity=(AppTypeEntity) getIntent().getSerializableExtra("book_info");
	}
	/**
	 * 从服务器获取数据
	 * @param currentPage 当前页码
	 */
	public void request(String currentPage) {
		RequestService.getBookByTypeId(appTypeEntity.getTypeIdNo(), currentPage, LibraryBookListActivity.this, tag, new RequestCallBack() {
			@Override
			public void onResponse(ResponseEntity response) {
				try {
					// On the first page the adapter is created and the empty or list layout is
					// chosen by row count; later pages are added to the same list, so the
					// notifyDataSetChanged below refreshes the rows already shown.
					if(bookList==null){
						bookList=JsonUtil.jsonMapToList(response.getModelData(), "list", AppBookEntity.class);
						fenlei_adapter=new BookCityFenLeiListAdapter(LibraryBookListActivity.this, bookList);
						zhuantibook_list.setAdapter(fenlei_adapter);
						fenlei_adapter.notifyDataSetChanged();
						if (fenlei_adapter.getCount()>0) {
							// 有数据
							unnullData(zhuantibook_list, zhuantibook_layout);
						}else{
							// 无数据
							nullData(zhuantibook_list, zhuantibook_layout);
						}
					}else{
						bookList.addAll(JsonUtil.jsonMapToList(response.getModelData(), "list", AppBookEntity.class)) ;
					}
					// The whole paging object is replaced by the server's, so the current page now
					// comes from the response and not from the scroll listener's increment.
					pagerEntity=JsonUtil.jsonMapToObject(response.getModelData(), "pageFilter", PagerEntity.class);
					fenlei_adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}  
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with a slide-right animation, and the event is still passed to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}   
	/**
	 * Loads the list synchronously through DataManagerService off the main thread, waits one
	 * second, then posts arg1 0 so the handler updates the views.
	 */
	class InitData extends Thread{
		public void run(){
			bookList = dataManagerService.getBookByTypeId(appTypeEntity.getTypeIdNo(),LibraryBookListActivity.this, tag);
			
			try{
				sleep(1000);
			} catch (InterruptedException e) {
			}
			Message msg_finish = handler.obtainMessage();
			msg_finish.arg1 = 0;
			msg_finish.sendToTarget();
		}
	}
}
