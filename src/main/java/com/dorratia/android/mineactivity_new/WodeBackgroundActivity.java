/*
 * Shows every image in the assets folder dorratia_bg in a grid and marks the background saved in
 * preferences. A tap saves the chosen file name, moves the mark and broadcasts the name.
 * loadBgList must fill bgList before the adapter is built, because both the adapter and the click
 * handler use that same list.
 */
package com.dorratia.android.mineactivity_new;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.BaseActivity;
import com.dorratia.android.adapter_new.WodeBackgroundAdapter;
import com.dorratia.android.entity_new.BgEntity;
import com.dorratia.android.util.SharedPreferenceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the background of the 我的 page from the images in the assets folder dorratia_bg.
 */
public class WodeBackgroundActivity extends BaseActivity {
	private ImageButton dorratia_wode_btn_back;
	private GridView dorratia_grid_content;
	private WodeBackgroundAdapter adapter;
	private List<BgEntity> bgList = new ArrayList<BgEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daot_wode_background);
		dorratia_wode_btn_back = (ImageButton) findViewById(R.id.dorratia_wode_btn_back);
		dorratia_grid_content = (GridView) findViewById(R.id.dorratia_grid_content);
		dorratia_wode_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
		loadBgList();
		// The saved background name tells the adapter which cell to mark. On first start
		// ApplicationController stores "first" there.
		adapter = new WodeBackgroundAdapter(bgList, this, SharedPreferenceUtil.getbg(this));
		dorratia_grid_content.setAdapter(adapter);
		dorratia_grid_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions in the grid match indexes in bgList, because the adapter was built
				// from that list.
				String path = bgList.get(position).path;
				SharedPreferenceUtil.setbg(WodeBackgroundActivity.this, path);
				adapter.setmDefaultBgPath(path);
				// Redraws the visible cells so the mark moves to the tapped image at once.
				adapter.notifyDataSetChanged();
				// WodeActivity loads "dorratia_bg/" + path as its new background.
				Intent intent = new Intent("jason.broadcast.action.update.bg");
				intent.putExtra("path", path);
				sendBroadcast(intent);
			}
		});
	}

	/**
	 * One entry per file in assets/dorratia_bg; path is the file name inside that folder.
	 */
	private void loadBgList() {
		try {
			String[] names = getAssets().list("dorratia_bg");
			// Entries keep the order in which AssetManager.list returns the names.
			for (String name : names) {
				BgEntity bg = new BgEntity();
				bg.path = name;
				InputStream is = getAssets().open("dorratia_bg/" + name);
				// Each image is decoded at full size before the grid appears, so memory use grows
				// with the number and size of the files in the folder.
				bg.bitmap = BitmapFactory.decodeStream(is);
				is.close();
				bgList.add(bg);
			}
		} catch (IOException e) {
			// An I/O error ends the loop early, and the entries read before it stay in the grid.
			e.printStackTrace();
		}
	}
}
