/*
 * Builds the discovery screen from two network requests sent together: one for search keywords and
 * one for a list of suggested books. The keyword response is split into three pages of at most
 * nine entries, and the book response feeds a second grid. The content layout stays hidden behind
 * a progress layout until both responses have set their flags. Keyword taps and the search
 * controls open SearchActivity, and book taps open BookDetailActivity. Requests are filed under a
 * tag so that onStop can cancel them, and onRestart sends them again if either flag is still
 * false.
 */
package com.dorratia.android.activity_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.adapter_new.ChoiceTuiJianGridAdapter;
import com.dorratia.android.adapter_new.DiscoveryKeyWordGridAdapter;
import com.dorratia.android.core.ApplicationController;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.entity_new.QueryTagInfoEntity;
import com.dorratia.android.util.Constants;
import com.dorratia.android.util.EnvironmentUtils;
import com.dorratia.android.util.JsonUtil;
import com.dorratia.android.util.PlayerManagerUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 发现页
 * @ClassName: DiscoveryActivity
 * 
 */
public class DiscoveryActivity extends BaseActivity {

	/**
	 * Taken from the runtime class name and passed with both requests, so onStop cancels the
	 * requests filed under this screen's tag.
	 */
	private String tag = getClass().getName();
	private DiscoveryKeyWordGridAdapter discoveryKeyWordGridAdapter;

	// 关键字控件
	private GridView discovery_word_gridview;
	// 书籍
	private GridView discovery_xinshu_gridview;
	// 语音搜索
	private ImageButton discovery_search_btn_yuyin;
	// 搜索
	private TextView discovery_search_et;
	// 页面
	private LinearLayout discovery_layout;
	// 大家都在搜
	private ImageButton discovery_exchange;
	/**
	 * Filled from the "guessList" response; book taps index into it by grid position, so it must
	 * be the same list the book adapter was built with.
	 */
	private List<AppBookEntity> bookList;
	private ChoiceTuiJianGridAdapter discoveryXinShuGridViewAdapter;
	private List<QueryTagInfoEntity> searchKeyWordList;

	private ImageView discovery_image_noline;
	private RelativeLayout layout_progress;
	private RelativeLayout layout_noline;

	// 搜索底部按钮
	private ImageView discovery_search_btn;

	/**
	 * Each flag turns true only after its response parses; nothing here sets either back to false.
	 * showlayout needs both, and onRestart repeats the requests while either is false.
	 */
	private boolean xinshu = false;
	private boolean keyword = false;

	/**
	 * Which keyword page (1, 2 or 3) the keyword adapter currently shows; item clicks use it to
	 * pick the list that matches the grid positions.
	 */
	private int change = 1;

	/**
	 * Keyword pages filled by initData from entries 0–8, 9–17 and 18–26 of the response; any
	 * entries past index 26 are dropped.
	 */
	private List<QueryTagInfoEntity> searchKeyWordList_1 = new ArrayList<QueryTagInfoEntity>();
	private List<QueryTagInfoEntity> searchKeyWordList_2 = new ArrayList<QueryTagInfoEntity>();
	private List<QueryTagInfoEntity> searchKeyWordList_3 = new ArrayList<QueryTagInfoEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views must be found before request() runs, because its callbacks write to the grids
		// and layouts.
		setContentView(R.layout.daot_discovery);
		findViewById();
		setListener();
		request();
	}

	private void findViewById() {
		discovery_layout = (LinearLayout) findViewById(R.id.layout_all);
		discovery_exchange = (ImageButton) findViewById(R.id.discovery_exchange);
		layout_progress = (RelativeLayout) findViewById(R.id.discovery_layout_progress);
		layout_noline = (RelativeLayout) findViewById(R.id.discovery_layout_noline);

		discovery_search_btn_yuyin = (ImageButton) findViewById(R.id.discovery_search_btn_yuyin);
		discovery_search_et = (TextView) findViewById(R.id.discovery_search_et);

		discovery_image_noline = (ImageView) findViewById(R.id.discovery_image_noline);

		discovery_search_btn = (ImageView) findViewById(R.id.discovery_search_btn);
		discovery_word_gridview = (GridView) findViewById(R.id.discovery_grid_book_content);

		discovery_xinshu_gridview = (GridView) findViewById(R.id.discovery_xinshu_gridview);

		discovery_xinshu_gridview.setSelector(R.drawable.selector_null);
		discovery_word_gridview.setSelector(R.drawable.selector_null);

	}

	public void setListener() {
		// 语音搜索
		discovery_search_btn_yuyin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Constants.getInstance().getUmengOpt()) {
					MobclickAgent.onEvent(DiscoveryActivity.this, Constants.getInstance().getBookSearchID());
				}
				Intent intent = new Intent();
				intent.setClass(DiscoveryActivity.this, SearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		// 搜文字
		discovery_search_et.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Constants.getInstance().getUmengOpt()) {
					MobclickAgent.onEvent(DiscoveryActivity.this, Constants.getInstance().getBookSearchID());
				}
				Intent intent = new Intent();
				intent.setClass(DiscoveryActivity.this, SearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});

		discovery_search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Constants.getInstance().getUmengOpt()) {
					MobclickAgent.onEvent(DiscoveryActivity.this, Constants.getInstance().getBookSearchID());
				}
				// Unlike the other two search controls, this button and the keyword grid close the
				// player before leaving the screen.
				PlayerManagerUtil.closePlayer(DiscoveryActivity.this);
				Intent intent = new Intent();
				intent.setClass(DiscoveryActivity.this, SearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});

		discovery_word_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A network status of -1 is treated as offline: the search is not opened and only
				// a toast is shown.
				if (EnvironmentUtils.getNetworkStatus(DiscoveryActivity.this) != -1) {
					PlayerManagerUtil.closePlayer(DiscoveryActivity.this);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The position is read from the page the grid shows. For example, with change
					// 2 and position 3 the word comes from searchKeyWordList_2.get(3), which was
					// index 12 of the full response.
					if (change == 1) {
						bundle.putString("book_info", searchKeyWordList_1.get(position).getQueryTagKeyNameCode());
					} else if (change == 2) {
						bundle.putString("book_info", searchKeyWordList_2.get(position).getQueryTagKeyNameCode());
					} else if (change == 3) {
						bundle.putString("book_info", searchKeyWordList_3.get(position).getQueryTagKeyNameCode());

					}
					intent.putExtras(bundle);
					intent.setClass(DiscoveryActivity.this, SearchActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				} else {
					Toast.makeText(DiscoveryActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 新书推荐
		discovery_xinshu_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (EnvironmentUtils.getNetworkStatus(DiscoveryActivity.this) != -1) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The whole book entity is passed as a Serializable under "book_info", the
					// same key the keyword grid uses for a plain string.
					bundle.putSerializable("book_info", bookList.get(position));
					intent.putExtras(bundle);
					intent.setClass(DiscoveryActivity.this, BookDetailActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				} else {
					Toast.makeText(DiscoveryActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		});
		discovery_exchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cycles 1 → 2 → 3 → 1. Pages can be short or empty: with 12 keywords, page 2
				// holds 3 entries and page 3 holds none, so one step shows an empty grid.
				if (change == 1) {
					discoveryKeyWordGridAdapter.setsearchKeyWordList(searchKeyWordList_2);
					discoveryKeyWordGridAdapter.notifyDataSetChanged();
					change = 2;
				} else if (change == 2) {
					discoveryKeyWordGridAdapter.setsearchKeyWordList(searchKeyWordList_3);
					discoveryKeyWordGridAdapter.notifyDataSetChanged();
					change = 3;
				} else if (change == 3) {
					discoveryKeyWordGridAdapter.setsearchKeyWordList(searchKeyWordList_1);
					discoveryKeyWordGridAdapter.notifyDataSetChanged();
					change = 1;
				}
			}
		});
		discovery_image_noline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Lets the user retry the loading requests by tapping the offline image once the
				// network is back.
				if (EnvironmentUtils.getNetworkStatus(DiscoveryActivity.this) != -1) {
					DiscoveryActivity.this.request();
				} else {
					Toast.makeText(DiscoveryActivity.this, "网络不给力,请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void request() {
		// Both requests go out at once and their callbacks may arrive in either order. Each
		// callback calls showlayout, so the second response to succeed is the one that reveals the
		// content.
		if (EnvironmentUtils.getNetworkStatus(this) != -1) {
			layout_noline.setVisibility(View.GONE);
			RequestService.getSearchKeyWordList(DiscoveryActivity.this, tag, new RequestCallBack() {
				@Override
				public void onResponse(ResponseEntity response) {
					DiscoveryActivity.this.initData(response);
				}
			});
			RequestService.getGuessBookList("A19000001", DiscoveryActivity.this, tag, new RequestCallBack() {
				@Override
				public void onResponse(ResponseEntity response) {
					try {
						// If parsing throws, the exception is only printed: xinshu stays unchanged
						// and the progress layout stays visible.
						bookList = JsonUtil.jsonMapToList(response.getModelData(), "guessList", AppBookEntity.class);
						discoveryXinShuGridViewAdapter = new ChoiceTuiJianGridAdapter(bookList, DiscoveryActivity.this);
						discovery_xinshu_gridview.setAdapter(discoveryXinShuGridViewAdapter);
						// An empty book list leaves xinshu false, so the screen keeps showing
						// progress and onRestart will request again.
						if (discoveryXinShuGridViewAdapter.getCount() > 0) {
							xinshu = true;
						}
						showlayout();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			Toast.makeText(this, "网络不给力,请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Switches between the content layout and the progress layout; any other outcome than both
	 * flags true keeps the progress layout shown.
	 */
	private void showlayout() {
		if (xinshu && keyword) {
			discovery_layout.setVisibility(View.VISIBLE);
			layout_progress.setVisibility(View.GONE);
		} else {
			discovery_layout.setVisibility(View.GONE);
			layout_progress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Parses "keyWordList" and spreads it across the three pages. Twenty keywords, for example,
	 * give pages of 9, 9 and 2. Unlike the book callback, it sets keyword to true even when the
	 * list is empty.
	 */
	private void initData(ResponseEntity response) {
		try {
			searchKeyWordList = JsonUtil.jsonMapToList(response.getModelData(), "keyWordList",
					QueryTagInfoEntity.class);
			// A repeated request fills the pages anew.
			searchKeyWordList_1.clear();
			searchKeyWordList_2.clear();
			searchKeyWordList_3.clear();
			for (int i = 0; i < searchKeyWordList.size(); i++) {
				if (i >= 0 && i < 9) {
					searchKeyWordList_1.add(searchKeyWordList.get(i));
				} else if (i >= 9 && i < 18) {
					searchKeyWordList_2.add(searchKeyWordList.get(i));
				} else if (i >= 18 && i < 27) {
					searchKeyWordList_3.add(searchKeyWordList.get(i));
				}
			}
			// A new adapter is built on page 1 each time the response arrives, and the exchange
			// button later swaps its list in place.
			discoveryKeyWordGridAdapter = new DiscoveryKeyWordGridAdapter(DiscoveryActivity.this, searchKeyWordList_1);
			discovery_word_gridview.setAdapter(discoveryKeyWordGridAdapter);
			keyword = true;
			discoveryKeyWordGridAdapter.notifyDataSetChanged();
			showlayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancel requests still pending under this tag, so their callbacks do not touch this
		// screen after it stops. onRestart asks again for what has not arrived.
		ApplicationController.getInstance().cancelPendingRequests(tag);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Both requests are sent again even if only one of them is missing, so the one that
		// already succeeded is reloaded and its adapter rebuilt.
		if (!xinshu || !keyword) {
			request();
		}
	}

	/**
	 * Click listener bound to a fixed word. It closes the player and opens SearchActivity with
	 * that word under "book_info", as a keyword-grid tap does.
	 */
	class SearchKeyWordListOnClickListener implements View.OnClickListener {
		private String searchWord = "";

		public SearchKeyWordListOnClickListener(String searchWord) {
			this.searchWord = searchWord;
		}

		@Override
		public void onClick(View v) {
			PlayerManagerUtil.closePlayer(DiscoveryActivity.this);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("book_info", searchWord);
			intent.putExtras(bundle);
			intent.setClass(DiscoveryActivity.this, SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}

}
