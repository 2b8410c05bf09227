/*
 * Fills a grid with search keyword tags, one text cell per tag showing the tag's name. The list
 * can be swapped through setsearchKeyWordList, and a null list shows an empty grid.
 */
package com.dorratia.android.adapter_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorratia.android.R;
import com.dorratia.android.entity_new.QueryTagInfoEntity;

import java.util.List;

public class DiscoveryKeyWordGridAdapter extends BaseAdapter {

	private Context context;
	private List<QueryTagInfoEntity> searchKeyWordList;

	/**
	 * Stores the list as given; null is allowed and counts as empty.
	 */
	public DiscoveryKeyWordGridAdapter(Context context,
			List<QueryTagInfoEntity> searchKeyWordList) {
		this.searchKeyWordList = searchKeyWordList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return null == searchKeyWordList ? 0 : searchKeyWordList.size();
	}

	@Override
	public Object getItem(int position) {
		return searchKeyWordList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.daot_discovery_key_item, null);
			holder = new ViewHolder();
			holder.discovery_word = (TextView) convertView
					.findViewById(R.id.discovery_word);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Guards the lookup against a null list in the same way getCount does.
		if (null != searchKeyWordList) {
			holder.discovery_word.setText(searchKeyWordList.get(position)
					.getQueryTagKeyNameCode());
		}
		return convertView;
	}

	// 设置数据
	public void setsearchKeyWordList(List<QueryTagInfoEntity> searchKeyWordList) {

		// Only replaces the reference; the grid shows the new tags once it redraws, for example
		// after notifyDataSetChanged.
		this.searchKeyWordList = searchKeyWordList;
	}

	class ViewHolder {
		TextView discovery_word;
	}

}
