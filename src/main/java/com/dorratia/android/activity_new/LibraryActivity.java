/*
 * Shows the library's top-level categories in a grid and opens the category screen for the one
 * tapped. The request callback renders the list cached by SharedPreferenceUtil in onPrepare and in
 * onMessage, and onResponse caches the fresh reply before rendering it. So the grid can be filled
 * twice, first from the cache and then from the network. initData parses the "list" entry into
 * ageClassList and rebuilds the adapter. The click handler indexes the same list by grid position.
 */
package com.dorratia.android.activity_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.adapter_new.LibraryTypeGridViewAdapter;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.AppClassEntity;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.util.EnvironmentUtils;
import com.dorratia.android.util.JsonUtil;
import com.dorratia.android.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Daot_library
 * 
 * TODO <书库界面>
 * 
 */
public class LibraryActivity extends BaseActivity {

    /** 宝贝故事 二级分类 书库一级分类**/
    private List<AppClassEntity> ageClassList;

    /**
     * Holds one cell per entry of ageClassList.
     */
    private GridView library_type_gridView;

    /** library_type_gridview的适配器 宝贝故事 */
    private LibraryTypeGridViewAdapter libraryTypeGridViewAdapter;

    /** 年龄分类Json */
    private String ageDesc = "";

    private int index = 11;

    private long exitTime = 0;

    /** 全部分类 */
    private ArrayList<Map<String, ArrayList<AppClassEntity>>> classList;

    private String tag = getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.daot_library);
        initView();
        setListener();
        request();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * TODO <绑定控件>
     * 
     */
    public void initView() {
        library_type_gridView = (GridView) findViewById(R.id.library_type_gridview);
        library_type_gridView.setSelector(R.drawable.selector_null);
    }

    /**
     * TODO <初始化View>
     * 
     */
    public void initData(ResponseEntity response) {
        try {
            // If parsing throws, ageClassList keeps its earlier value and the adapter below is
            // rebuilt from that.
            ageClassList = JsonUtil.jsonMapToList(response.getModelData(), "list", AppClassEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (ageClassList != null) {
                libraryTypeGridViewAdapter = new LibraryTypeGridViewAdapter(LibraryActivity.this, ageClassList);
                library_type_gridView.setAdapter(libraryTypeGridViewAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络请求
     *
     */
    public void request() {
        RequestService.getAppClassList("A19000001", this, tag, new RequestCallBack() {
            @Override
            public void onPrepare(Context mContext) {
                // 先从缓存中拿，值不为null，先加载缓存数据
                ResponseEntity response = SharedPreferenceUtil.getClassList();
                if (response != null) {
                    initData(response);
                }
            }

            @Override
            public void onResponse(ResponseEntity response) {
                // Caches the reply before rendering it, so later fallbacks in onPrepare and
                // onMessage show this list.
                SharedPreferenceUtil.saveClassList(response);
                initData(response);
            }

            @Override
            public void onMessage() {
                ResponseEntity response = SharedPreferenceUtil.getClassList();
                if (response != null) {
                    initData(response);
                }
            }
        });
    }


    /**
     * TODO <设置事件监听>
     * 
     */
    public void setListener() {

        library_type_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                // A network status of -1 blocks opening the category and shows a toast instead.
                if (EnvironmentUtils.getNetworkStatus(LibraryActivity.this) != -1) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The next screen reads the class under "book_class_info".
                    bundle.putSerializable("book_class_info", ageClassList.get(position));
                    intent.putExtras(bundle);
                    intent.setClass(LibraryActivity.this, LibraryClassTypeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                } else {
                    Toast.makeText(LibraryActivity.this, "网络不给力,请检查网络", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
