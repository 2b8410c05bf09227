/*
 * Binds a list of book entities into the rows of a category list, one row per entry, showing a
 * cover, title, announcer, episode count and a monthly popularity figure. The child views of each
 * row are found once, when the row layout is inflated, and kept in a holder stored as the view's
 * tag. Reused rows then skip those lookups.
 */
package com.dorratia.android.adapter_new;

import android.app.Activity;
import android.os.Handler;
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

public class BookCityFenLeiListAdapter extends BaseAdapter {

	private List<AppBookEntity> arrays = null;
	private Activity activity = null;
	private Handler handler = null;

	/**
	 * Keeps the caller's list itself, so getCount and getView read whatever that list holds when
	 * the list redraws.
	 */
	public BookCityFenLeiListAdapter(Activity activity,
			List<AppBookEntity> arrays) {
		this.activity = activity;
		this.arrays = arrays;
	}

	public BookCityFenLeiListAdapter(Activity activity,
			List<AppBookEntity> arrays, Handler handler) {
		this.activity = activity;
		this.arrays = arrays;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return arrays.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Every field is set again on each call, because a recycled view still holds the text and
	 * image of its previous row.
	 */
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.daot_book_city_fenlei_list_item, null);
			viewHolder.fenlei_book_image = (ImageView) view
					.findViewById(R.id.book_city_fenlei_image);
			viewHolder.fenlei_title_text = (TextView) view
					.findViewById(R.id.book_city_fenlei_text);
			viewHolder.book_city_fenlei_announcer = (TextView) view
					.findViewById(R.id.book_city_fenlei_age);
			viewHolder.book_city_audio_size = (TextView) view
					.findViewById(R.id.book_city_audio_size);
			viewHolder.fenlei_text_renqi = (TextView) view
					.findViewById(R.id.book_city_fenlei_text_renqi);

			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// A null entry skips all binding, so a reused row keeps the content it showed before.
		AppBookEntity entity = arrays.get(position);
		if (entity != null) {
			viewHolder.fenlei_title_text.setText(entity.getBNameCode());
			viewHolder.book_city_fenlei_announcer.setText("演播："
					+ entity.getBAnnouncerNameCode());
			viewHolder.book_city_audio_size.setText("共" + entity.getBAudioTimeScaleNo() + "集");
			// "0".equals runs first and is false for null, so the null test after it still decides
			// that case. For example, "42" shows 42, while "0" and null both fall back to the
			// fixed figure.
			if (!"0".equals(entity.getBMonthClick())
					&& entity.getBMonthClick() != null) {
				viewHolder.fenlei_text_renqi.setText(entity.getBMonthClick());// 本月人气
			} else {
				viewHolder.fenlei_text_renqi.setText("168");// 本月人气
			}

			// The cover URL is tagged on the image view before the load starts, which ties the
			// view to the URL of the row it now shows.
			viewHolder.fenlei_book_image.setTag(entity.getBImageCode());
			ImageLoader.getInstance().displayImage(entity.getBImageCode(),
					viewHolder.fenlei_book_image);
		}

		return view;
	}

	/**
	 * Holds the five child views found in the inflated row layout.
	 */
	class ViewHolder {
		ImageView fenlei_book_image;
		TextView fenlei_title_text;
		TextView book_city_fenlei_announcer;
		TextView book_city_audio_size;
		TextView fenlei_text_renqi;
	}
}
