/*
 * Shows a book's comments in a list, loading them page by page from RequestService and appending
 * each new page as the user scrolls to the end. onCreate reads the book from the "book_info"
 * extra, binds views and listeners, then requests page 1. Each response parses "commentList" into
 * comment_list and replaces pagerEntity with the server's "pageFilter". The first response also
 * sends a handler message that chooses between the empty layout and the list. The scroll listener
 * advances the current page while it is below the total page count.
 */
package com.dorratia.android.activity_new;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratia.android.DataManagerService;
import com.dorratia.android.R;
import com.dorratia.android.adapter_new.CommentlistAdapter;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.AppCommentEntity;
import com.dorratia.android.entity.PagerEntity;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.util.JsonUtil;

import java.util.List;

/**
 * 图书评论列表界面，滚动到底部时分页加载
 */
public class CommentActivity extends BaseActivity {

	/**
	 * Set in onCreate before initView and request, which read its name and id, so it must be in
	 * place before either runs.
	 */
	public AppBookEntity bookEntity;// 图书数据信息
	
	private ImageView comment_list_back;
	private TextView comment_list_text;
	private RelativeLayout comment_list_layout;
	/** 请求类的标志 */
	private String tag = getClass().getName();
	
	/**
	 * Page numbers are kept as strings and parsed with Integer.valueOf; each response replaces
	 * this object, so the scroll listener uses the server's current and total pages.
	 */
	private PagerEntity pagerEntity = null;// 分页信息
	
	private ListView comment_listView = null;
	
	private DataManagerService dataManagerService;
	// 评论集合
	private List<AppCommentEntity> comment_list;
	/**
	 * Built when the first page arrives; later pages reuse it and only call notifyDataSetChanged.
	 */
	private CommentlistAdapter commentlistAdapter; 

	// 处理子线程后的计算
	private Handler handler = null;
	
	/**
	 * Set on the first successful parse, so the empty-or-list handler message is sent at most
	 * once.
	 */
	private Boolean firstLoaded = false;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		dataManagerService = new DataManagerService();
		
		// 根据评论数据切换空数据布局与列表
		handler = new Handler() {
			// Messages whose arg1 is not 0 fall through and do nothing.
			public void handleMessage(Message msg) {
				// arg1 为 0 时：没有评论则显示空数据布局并隐藏 listview，否则显示列表
				if (msg.arg1 == 0) {
					if (comment_list == null) {
						comment_list_layout.setVisibility(View.VISIBLE);
						comment_listView.setVisibility(View.GONE);
					} else {
						if (comment_list.size() <= 0) {
							comment_list_layout.setVisibility(View.VISIBLE);
							comment_listView.setVisibility(View.GONE);
						} else {
							comment_list_layout.setVisibility(View.GONE);
							comment_listView.setVisibility(View.VISIBLE);
							commentlistAdapter = new CommentlistAdapter(CommentActivity.this, comment_list);
							comment_listView.setAdapter(commentlistAdapter);
							commentlistAdapter.notifyDataSetChanged();
						};
					} 
					return;
				}
				
			}
		};
		
		// Must run before initView and request, both of which dereference bookEntity.
		bookEntity = (AppBookEntity) getIntent().getSerializableExtra("book_info");
		initView();
		setListener();
		
		// comment_list is still null here, so the page 1 response takes the branch that creates
		// the list and adapter.
		pagerEntity = new PagerEntity();
		pagerEntity.setCur("1");
		request(pagerEntity.getCur());
	}

	public void initView()
	{
		comment_listView = (ListView) findViewById(R.id.comment_list);
		comment_list_back = (ImageView) findViewById(R.id.comment_list_back);
		comment_list_text = (TextView) findViewById(R.id.comment_list_text);
		comment_list_text.setText(bookEntity.getBNameCode());
		comment_list_layout = (RelativeLayout) findViewById(R.id.comment_list_layout);
	}
	
	public void setListener()
	{
		comment_list_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(
						R.anim.slide_right_in,
						R.anim.slide_right_out);
			}
		});
		
		comment_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// One past the last visible position, kept up to date by onScroll; it equals the
			// adapter count when the final row is on screen.
			private int lastItem = 0;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Acts only when scrolling stops with the last row visible and at least 15 rows
				// loaded, e.g. 15 rows, first visible 10 and 5 visible gives lastItem 15, equal to
				// the count.
				if(scrollState == SCROLL_STATE_IDLE && view.getAdapter() != null){
					if(lastItem == view.getAdapter().getCount() && view.getAdapter().getCount() >= 15){
						// With cur "1" and totalPages "3", cur becomes "2", a toast names page 2
						// and page 2 is requested; once cur reaches the total, only the last-page
						// toast shows.
						if(Integer.valueOf(pagerEntity.getTotalPages()) > Integer.valueOf(pagerEntity.getCur())){
							pagerEntity.setCur(String.valueOf(Integer.valueOf(pagerEntity.getCur())+1));
							Toast.makeText(CommentActivity.this, "第"+pagerEntity.getCur()+"页",Toast.LENGTH_SHORT).show();
							request(pagerEntity.getCur());
						}else{
							Toast.makeText(CommentActivity.this, "当前是最后一页",Toast.LENGTH_SHORT).show();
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
	
	public void request(String currentPage)
	{
		// Fetches one page of comments for this book, passing the second argument as given; the
		// callback either builds the list or appends the new page to it.
		RequestService.getAppCommentList(bookEntity.getBIdNo(),"A19000001",currentPage, this, tag, new RequestCallBack() {
			@Override
			public void onResponse(ResponseEntity response) {
				if (response != null && response.getModelData() != null) {
					try {
						// A null list means no page has been parsed yet, so the list and adapter
						// are created here; after that, responses append.
						if (comment_list == null) 
						{
							comment_list = JsonUtil.jsonMapToList(response.getModelData(), "commentList", AppCommentEntity.class);
							// firstLoaded limits the empty-or-list switch to the first response, sent as a
							// handler message with arg1 0.
							if (!firstLoaded) {
								firstLoaded = true;
								Message msg_finish = handler.obtainMessage();
								msg_finish.arg1 = 0;
								msg_finish.sendToTarget();
							}

							commentlistAdapter = new CommentlistAdapter(CommentActivity.this, comment_list);
							comment_listView.setAdapter(commentlistAdapter);
						} else 
						{
							comment_list.addAll(JsonUtil.jsonMapToList(response.getModelData(), "commentList", AppCommentEntity.class));
						}
						pagerEntity = JsonUtil.jsonMapToObject(response.getModelData(), "pageFilter", PagerEntity.class);
						commentlistAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(
					R.anim.slide_right_in,
					R.anim.slide_right_out);
		}
		// The base handler still runs after finish, so Back is not consumed here.
		return super.onKeyDown(keyCode, event);
	}
	
}
