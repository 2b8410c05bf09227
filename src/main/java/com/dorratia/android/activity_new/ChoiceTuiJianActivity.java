/*
 * Builds a recommendation page from one "book city" response: an auto-scrolling image carousel
 * from its "lunboList" and a book grid from its "bookList". The response is cached through
 * SharedPreferenceUtil, so cached content is shown while the request runs and again when the
 * callback's message path fires. Any fresh response replaces the cache and redraws both views.
 * Tapping a grid cell opens BookDetailActivity for the book at that position.
 */
package com.dorratia.android.activity_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorratia.android.R;
import com.dorratia.android.adapter_new.ChoiceTuiJianGridAdapter;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity.SubjectEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.util.JsonUtil;
import com.dorratia.android.util.SharedPreferenceUtil;
import com.dorratia.android.viewflow.CircleFlowIndicator;
import com.dorratia.android.viewflow.ImageAdapter;
import com.dorratia.android.viewflow.ViewFlow;

import java.util.List;

public class ChoiceTuiJianActivity extends BaseActivity {
	private ViewFlow viewFlow;
	private GridView mGridView;
	private String tag = getClass().getName();
	
	/**
	 * Filled by initData each time a response (cached or fresh) is rendered; the grid's click
	 * listener reads bookList by position.
	 */
	List<SubjectEntity> galleryBookList = null;
	List<SubjectEntity> zhuanTiList = null;
	List<AppBookEntity> bookList = null;
	private ChoiceTuiJianGridAdapter dorratia_grid_content;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daot_choice_tuijian);
		findViewById();
		request();
	}
	
	// 动态绑定的控件写此处
	private void findViewById() {
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		mGridView = (GridView) findViewById(R.id.dorratia_grid_book_content);
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				if (bookList != null) {
				}
				Intent intent = new Intent();
				Bundle intent_bundle = new Bundle();
				// The grid adapter is built from bookList, so the tapped position indexes the same
				// list; the book is passed as the "book_info" extra.
				intent_bundle.putSerializable("book_info",bookList.get(position));
				intent.putExtras(intent_bundle);
				intent.setClass(ChoiceTuiJianActivity.this, BookDetailActivity.class);
				startActivity(intent);
				// The slide animation is applied through the activity returned by getParent(), not
				// through this activity.
				getParent().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
	}
	
	public void request(){
		RequestService.getDorratiaBookCity("A19000001",ChoiceTuiJianActivity.this, tag, new RequestCallBack() {
			@Override
			public void onPrepare(Context context) {
				// Renders the cached copy before the network answers, so the page is not empty
				// while loading; with no cache nothing is drawn yet.
				ResponseEntity response = SharedPreferenceUtil.getBookCity();
				if (response != null) {
					initData(response);
				}
			}
			
			@Override
			public void onResponse(ResponseEntity response) {
				// The fresh response is saved first, so it becomes the cached copy shown the next
				// time the page opens.
				SharedPreferenceUtil.saveBookCity(response);
				initData(response);
			}
			
			@Override
			public void onMessage() {
				// On the message path, falls back to the cached copy if one exists.
				ResponseEntity response = SharedPreferenceUtil.getBookCity();
				if (response != null) {
					initData(response);
				}
			}
		});
	}
	
	private void initData(ResponseEntity response) {
		try {
			galleryBookList = JsonUtil.jsonMapToList(response.getModelData(),"lunboList", SubjectEntity.class);
			
			// The side buffer equals the number of carousel images.
			viewFlow.setmSideBuffer(galleryBookList.size()); // 实际图片张数
			viewFlow.setAdapter(new ImageAdapter(ChoiceTuiJianActivity.this,galleryBookList));
			viewFlow.setTimeSpan(3000);
			// The carousel starts at three times the image count, so with 5 images it starts at
			// position 15.
			viewFlow.setSelection(galleryBookList.size() * 3); // 设置初始位置
			viewFlow.startAutoFlowTimer(); // 启动自动播放
			
			// Both the carousel and the grid sit in one try, so an exception while setting up the
			// carousel also skips the grid setup.
			bookList = JsonUtil.jsonMapToList(response.getModelData(), "bookList", AppBookEntity.class);
			// Without a parsed book list, the grid keeps whatever adapter it already had.
			if (bookList != null) {
				dorratia_grid_content = new ChoiceTuiJianGridAdapter(bookList,ChoiceTuiJianActivity.this);
				mGridView.setAdapter(dorratia_grid_content);
				dorratia_grid_content.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
