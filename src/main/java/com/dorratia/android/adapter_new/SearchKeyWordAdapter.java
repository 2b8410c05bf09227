/*
 * Adapts a list of keyword strings to rows. Each row is inflated once and its views are kept in a
 * ViewHolder tag, and only the text changes from one position to the next.
 */
package com.dorratia.android.adapter_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratia.android.R;

import java.util.List;

/**
 * Rows of the saved search keywords, one keyword each.
 */
public class SearchKeyWordAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public SearchKeyWordAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the keyword string itself, so a click handler can read the tapped keyword from
		// the adapter.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled rows skip inflation and reuse the holder stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.searchkeyword_item, null);
			holder = new ViewHolder();
			holder.searchkeyword_layout = convertView
					.findViewById(R.id.searchkeyword_layout);
			holder.searchkeyword_text = (TextView) convertView
					.findViewById(R.id.searchkeyword_text);
			holder.searchkeyword_image = (ImageView) convertView
					.findViewById(R.id.searchkeyword_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.searchkeyword_text.setText(list.get(position));
		return convertView;
	}

	class ViewHolder {
		View searchkeyword_layout;
		TextView searchkeyword_text;
		ImageView searchkeyword_image;
	}
}
