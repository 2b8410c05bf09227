/*
 * Adapts a list of book entities to grid cells. getView inflates a cell only once, keeps its image
 * and text views in a ViewHolder stored as the cell's tag, and on every call sets the title and
 * hands the cover URL to the shared ImageLoader.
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
import com.dorratia.android.entity_new.AppBookEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid cells showing a book's cover and title.
 */
public class ChoiceTuiJianGridAdapter extends BaseAdapter {

	private List<AppBookEntity> bookList;
	private Context context;

	public ChoiceTuiJianGridAdapter(List<AppBookEntity> bookList, Context context) {
		this.bookList = bookList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing instead of failing.
		return null == bookList ? 0 : bookList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getView index the list directly, so they depend on getCount having allowed
		// this position.
		return bookList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// A recycled cell already holds its ViewHolder in its tag, so inflation and
			// findViewById run only for new cells.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.daot_book_item, null);
			holder = new ViewHolder();
			holder.book_image = (ImageView) convertView
					.findViewById(R.id.daot_bookcity_xinshu);
			holder.book_text = (TextView) convertView
					.findViewById(R.id.daot_bookcity_xinshu_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppBookEntity book = bookList.get(position);
		holder.book_text.setText(book.getBNameCode());
		// The cover URL is also stored as the image view's tag, so the view records which book's
		// cover it was last asked to show.
		holder.book_image.setTag(book.getBImageCode());
		ImageLoader.getInstance().displayImage(book.getBImageCode(),
				holder.book_image);
		return convertView;
	}

	class ViewHolder {
		ImageView book_image;
		TextView book_text;
	}
}
