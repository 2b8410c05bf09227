/*
 * Adapts a list of book classes to grid cells. Each cell is inflated once, with its image and text
 * views kept in a ViewHolder tag. Every getView call then sets the class name and passes the class
 * image URL to the shared ImageLoader.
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
import com.dorratia.android.entity.AppClassEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid cells showing a book class's image and name.
 */
public class LibraryTypeGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<AppClassEntity> classList;

	public LibraryTypeGridViewAdapter(Context context, List<AppClassEntity> classList) {
		this.context = context;
		this.classList = classList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return null == classList ? 0 : classList.size();
	}

	@Override
	public Object getItem(int position) {
		// Indexes the list directly, so this is only valid for positions below getCount.
		return classList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a cell that is not being recycled is inflated and searched; a recycled one brings
		// its ViewHolder back through getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.library_type_gridview_item, null);
			holder = new ViewHolder();
			holder.library_type_iv = (ImageView) convertView
					.findViewById(R.id.library_type_iv);
			holder.library_type_tv = (TextView) convertView
					.findViewById(R.id.library_type_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppClassEntity entity = classList.get(position);
		holder.library_type_tv.setText(entity.getClassNameCode());
		// The image URL is kept as the view's tag before loading, so a recycled view carries the
		// URL of the class it now shows.
		holder.library_type_iv.setTag(entity.getClassImageUrl());
		ImageLoader.getInstance().displayImage(entity.getClassImageUrl(),
				holder.library_type_iv);
		return convertView;
	}

	class ViewHolder {
		ImageView library_type_iv;
		TextView library_type_tv;
	}
}
