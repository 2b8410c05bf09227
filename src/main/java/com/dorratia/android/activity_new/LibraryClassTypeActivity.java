/*
 * Lists the types inside one class, where the class arrives under "book_class_info". Tapping a row
 * opens LibraryBookListActivity with the chosen AppTypeEntity under "book_info", the key that
 * activity reads. onCreate loads the data on the InitData thread through DataManagerService, then
 * a handler message with arg1 0 switches between the empty layout and the list on the main thread.
 * request() does the same load through RequestService and updates the views in its callback, but
 * onCreate does not call it.
 */
package com.dorratia.android.activity_new;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratia.android.DataManagerService;
import com.dorratia.android.R;
import com.dorratia.android.adapter_new.LibraryClassTypeListViewAdapter;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.AppClassEntity;
import com.dorratia.android.entity.AppTypeEntity;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.util.JsonUtil;

import java.util.List;

/**
 * 专题书籍分类界面
 * 
 */
public class LibraryClassTypeActivity extends BaseActivity{
	
	private ListView library_class_type_list;                                    // 分类listview
	private ImageButton library_class_type_btn_back;                             // 返回按钮
	/**
	 * Null until loaded; written by the InitData thread or the request callback and read by the
	 * handler and the row click listener.
	 */
	public List<AppTypeEntity> typeList; 
	public AppClassEntity classEntity;
	private LibraryClassTypeListViewAdapter libraryClassTypeGridViewAdapter;
	private String tag=getClass().getName();
	private Handler handler = null; 
	private TextView library_class_type_title;
	private RelativeLayout library_layout;
	private DataManagerService dataManagerService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daot_library_class_type);
		dataManagerService=new DataManagerService();
		// A null list and an empty list both show library_layout and hide the list; otherwise a
		// fresh adapter is attached.
		handler =new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1==0) {
					if (typeList==null) {
						 library_layout.setVisibility(View.VISIBLE);
						 library_class_type_list.setVisibility(View.GONE);
					}else if (typeList.size()<=0) {
						 library_layout.setVisibility(View.VISIBLE);
						 library_class_type_list.setVisibility(View.GONE);
					}else{
						
						library_layout.setVisibility(View.GONE);
						library_class_type_list.setVisibility(View.VISIBLE);
						libraryClassTypeGridViewAdapter=new LibraryClassTypeListViewAdapter(LibraryClassTypeActivity.this, typeList);
						library_class_type_list.setAdapter(libraryClassTypeGridViewAdapter);
						libraryClassTypeGridViewAdapter.notifyDataSetChanged();
					}
				}
			}
			
		};
		// initView must come before initData, which sets the title text, and both must run before
		// the thread starts, because InitData reads classEntity.
		initView();
		initData();
		setListener();
		
		new InitData().start();
	}
	public void initView(){
		library_class_type_list=(ListView) findViewById(R.id.library_class_type_list);
		library_class_type_list.setSelector(R.drawable.selector_null);
		library_class_type_list.setCacheColorHint(0);
		library_class_type_btn_back=(ImageButton) findViewById(R.id.library_class_type_btn_back);
		library_class_type_title=(TextView) findViewById(R.id.library_class_type_title);
		library_layout=(RelativeLayout) findViewById(R.id.library_classtype_layout);
		
	}
	public void initData(){
		classEntity=(AppClassEntity) getIntent().getSerializableExtra("book_class_info");
		library_class_type_title.setText(classEntity.getClassNameCode());
	}
	public void request(){
		
		RequestService.getClassTypeList(classEntity.getClassIdNo(), LibraryClassTypeActivity.this, tag, new RequestCallBack() {
			@Override
			public void onResponse(ResponseEntity response) {
				try {
					typeList=JsonUtil.jsonMapToList(response.getModelData(), "appTypeList", AppTypeEntity.class);
					libraryClassTypeGridViewAdapter=new LibraryClassTypeListViewAdapter(LibraryClassTypeActivity.this, typeList);
					library_class_type_list.setAdapter(libraryClassTypeGridViewAdapter);
					libraryClassTypeGridViewAdapter.notifyDataSetChanged();
					// A missing list and an empty list are handled the same way, showing the empty
					// layout instead of the list.
					if (typeList!=null&&typeList.size()>0) {
						library_layout.setVisibility(View.GONE);
						library_class_type_list.setVisibility(View.VISIBLE);
					}else{
						library_layout.setVisibility(View.VISIBLE);
						library_class_type_list.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	public void  setListener(){
		
		library_class_type_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LibraryClassTypeActivity.this.finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
		library_class_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				// The key "book_info" matches the key LibraryBookListActivity reads in its
				// initData.
				bundle.putSerializable("book_info", typeList.get(position));
				intent.putExtras(bundle);
				intent.setClass(LibraryClassTypeActivity.this, LibraryBookListActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});  
		
	} 
	
	class InitData extends Thread{
		public void run(){
			typeList = dataManagerService.getClassTypeList(classEntity.getClassIdNo(),LibraryClassTypeActivity.this, tag);
			try{
				// The one-second wait ends early if the thread is interrupted; the interruption is
				// ignored and the message is still sent.
				sleep(1000);
			} catch (InterruptedException e) {
			}
			Message msg_finish = handler.obtainMessage();
			msg_finish.arg1 = 0;
			msg_finish.sendToTarget();
		}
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
}
