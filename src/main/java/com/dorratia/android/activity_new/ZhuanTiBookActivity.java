/*
 * Shows the books of one subject passed in the intent as zhuanti_info, loads them page by page
 * through RequestService, and opens BookDetailActivity when a book is tapped. onCreate must run
 * initData before initview, which reads the title from it, and before request, which needs its
 * subject id. The first response creates bookList and the adapter; later pages are appended to the
 * same list. pagerEntity is replaced by each response's page filter and drives the scroll
 * listener, which asks for the next page when scrolling stops at the bottom.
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
import com.dorratia.android.entity.PagerEntity;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity.SubjectEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.util.JsonUtil;

import java.util.List;

public class ZhuanTiBookActivity extends BaseActivity {
	private ImageButton zhuantibook_back;//后退按钮
	private ListView zhuantibook_list;//图书列表
	private TextView zhuantibook_title;//title
	private ImageView book_city_zhuantibook_image;//图书
	private RelativeLayout zhuantibook_layout;
    private BookCityFenLeiListAdapter fenlei_adapter;
	private SubjectEntity zhuantiEntity;
	/**
	 * Stays null until the first response, so null means the first page has not been read yet, and
	 * non-null means a response appends.
	 */
	List<AppBookEntity> bookList = null;
	private PagerEntity pagerEntity = null;
	private Handler handler = null;

	private DataManagerService dataManagerService;

    /**
     * 创建时执行
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.daot_city_zhuantibook_fragment);

		dataManagerService = new DataManagerService();

		// Shows the empty layout when bookList is null or empty, otherwise rebuilds the adapter.
		// It reacts only to messages whose arg1 is 0.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 0) {
					if (bookList == null) {//木有数据
						zhuantibook_layout.setVisibility(View.VISIBLE);
						zhuantibook_list.setVisibility(View.GONE);
					} else {
                        if (bookList.size() <= 0) {
                            zhuantibook_layout.setVisibility(View.VISIBLE);
                            zhuantibook_list.setVisibility(View.GONE);
                        }else{//有数据
                            zhuantibook_layout.setVisibility(View.GONE);
                            zhuantibook_list.setVisibility(View.VISIBLE);
                            fenlei_adapter = new BookCityFenLeiListAdapter(ZhuanTiBookActivity.this, bookList);
                            zhuantibook_list.setAdapter(fenlei_adapter);
                            fenlei_adapter.notifyDataSetChanged();
                        }
					}
				}
			}
		};
		initData();
        initview();
        listener();
		pagerEntity = new PagerEntity();
		// Page numbers are 1-based strings; the first request asks for page "1".
		pagerEntity.setCur("1");
		request(pagerEntity.getCur());//请求图书数据
	}


	/**
	 * View初始化
	 */
	private void initview() {
		zhuantibook_layout = (RelativeLayout) findViewById(R.id.book_city_zhuantibook_layout);
		zhuantibook_title = (TextView) findViewById(R.id.book_city_zhuantibook_title);
		zhuantibook_back = (ImageButton) findViewById(R.id.book_city_zhuantibook_btn_back);
		zhuantibook_list = (ListView) findViewById(R.id.book_city_zhuantibook_list);
		book_city_zhuantibook_image = (ImageView) findViewById(R.id.book_city_zhuantibook_image);
		zhuantibook_list.setCacheColorHint(0);//去掉listview滑动到顶部或底部时的阴影与黑边
		// Needs zhuantiEntity, so initData must already have run.
		zhuantibook_title.setText(zhuantiEntity.getSubjectNameCode());//专题名
	}

	private void listener() {
		//去上一页
		zhuantibook_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//跳详情页
		zhuantibook_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The list has no header views, so position indexes bookList directly.
				bundle.putSerializable("book_info", bookList.get(position));
				intent.putExtras(bundle);
				intent.setClass(ZhuanTiBookActivity.this, BookDetailActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});

		zhuantibook_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			// One past the index of the last visible row, updated on every scroll.
			private int lastItem = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Example: 20 rows, first visible 12, 8 visible gives lastItem 20, equal to
					// the count, so the bottom was reached.
					if (view.getAdapter() != null && lastItem == view.getAdapter().getCount()) {
						// A list that never reaches 15 rows, such as a single short page, never
						// requests another page.
						if (view.getAdapter().getCount() >= 15) {//只有满15条数据才加载下一页
							if (Integer.valueOf(pagerEntity.getTotalPages()) > Integer.valueOf(pagerEntity.getCur())) {
								//要更新数据
								pagerEntity.setCur(String.valueOf(Integer.valueOf(pagerEntity.getCur()) + 1));
								Toast.makeText(ZhuanTiBookActivity.this, "第" + pagerEntity.getCur() + "页", Toast.LENGTH_SHORT).show();
								request(pagerEntity.getCur());
							} else {
								Toast.makeText(ZhuanTiBookActivity.this, "当前是最后一页", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});



	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		zhuantiEntity = (SubjectEntity) getIntent().getSerializableExtra("zhuanti_info");
	}


    public void request(String cur){
        RequestService.getBookListBySubjectId(zhuantiEntity.getSubjectIdNo(),cur,this, "ZhuanTiBookActivity", new RequestCallBack() {
            @Override
            public void onResponse(ResponseEntity response) {
                try{
                    if (bookList == null) {
                        // First page: builds the list and the adapter. The adapter's row count
                        // picks the filled or empty view.
                        bookList = JsonUtil.jsonMapToList(response.getModelData(), "bookList", AppBookEntity.class);
                        fenlei_adapter = new BookCityFenLeiListAdapter(ZhuanTiBookActivity.this, bookList);
                        zhuantibook_list.setAdapter(fenlei_adapter);
                        fenlei_adapter.notifyDataSetChanged();

                        if(fenlei_adapter.getCount()>0){
                            unnullData(zhuantibook_list, zhuantibook_layout);
                        }else{
                            nullData(zhuantibook_list, zhuantibook_layout);
                        }
                    }else{//此时要将新数据添加到原有的列表中
                        // Later pages are appended to the list the adapter already holds; the
                        // notifyDataSetChanged below refreshes it.
                        bookList.addAll(JsonUtil.jsonMapToList(response.getModelData(), "bookList", AppBookEntity.class));
                    }
                    // Replaced with each response, so totalPages and cur always reflect the latest
                    // page fetched.
                    pagerEntity = JsonUtil.jsonMapToObject(response.getModelData() ,"pageFilter", PagerEntity.class );
                    fenlei_adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A first page that could not be read shows the empty view.
                    if (bookList == null) {
                        nullData(zhuantibook_list, zhuantibook_layout);
                    }
                }

            }
        });
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the right-slide animation, and the key is still passed on to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}



}
