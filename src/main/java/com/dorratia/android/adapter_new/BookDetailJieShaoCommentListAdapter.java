/*
 * Shows at most three comments on a book detail page, each with a rounded avatar, the comment
 * text, the user name and the creation time. getCount caps the number of rows, and getView binds
 * the comment at each position. The avatar display options are rebuilt on every bind, so they
 * exist before the image loader reads them.
 */
package com.dorratia.android.adapter_new;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.BookDetailActivity;
import com.dorratia.android.entity.AppCommentEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class BookDetailJieShaoCommentListAdapter extends BaseAdapter {

	private List<AppCommentEntity> list;
	private BookDetailActivity activity = null;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;

	/**
	 * Keeps the given list, so comments added to it later appear on the next redraw, still capped
	 * at three.
	 */
	public BookDetailJieShaoCommentListAdapter(BookDetailActivity activity,
			List<AppCommentEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {

		// Sizes map as follows: 0 gives 0 rows, 1 or 2 give that many, and 3 or more give 3. For
		// example, five comments give three rows, so positions past 2 are never requested.
		int count = 3;
		if (list.size() > 0 && list.size() < 3) {
			count = list.size();
		} else if (list.size() < 3) {
			count = 0;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		// Must run before displayImage below, which reads options; on the first call options would
		// otherwise still be null.
		initDisplayOptions();
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.daot_bookdetail_jieshao_fragment_list_item, null);
			viewHolder.book_detail_comment_image = (ImageView) view
					.findViewById(R.id.book_detail_comment_image);
			viewHolder.bookdetail_comment_text = (TextView) view
					.findViewById(R.id.bookdetail_comment_text);
			viewHolder.bookdetail_comment_username = (TextView) view
					.findViewById(R.id.bookdetail_comment_username);
			viewHolder.bookdetail_comment_time = (TextView) view
					.findViewById(R.id.bookdetail_comment_time);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Tags the avatar view with its URL before loading, so a recycled view is tied to the row
		// it now shows.
		viewHolder.book_detail_comment_image
				.setTag(list.get(position).getuPicName());
		ImageLoader.getInstance().displayImage(
				list.get(position).getuPicName(),
				viewHolder.book_detail_comment_image, options);
		viewHolder.bookdetail_comment_text.setText(list.get(position)
				.getCommentText());
		viewHolder.bookdetail_comment_username.setText(list.get(position)
				.getUserName());
		viewHolder.bookdetail_comment_time.setText(list.get(position)
				.getCommentCreateTime());

		return view;
	}

	class ViewHolder {
		ImageView book_detail_comment_image;
		TextView bookdetail_comment_text;
		TextView bookdetail_comment_username;
		TextView bookdetail_comment_time;
	}

	/**
	 * Caches each avatar in memory and on disk and draws it through a displayer with a corner
	 * radius of 360.
	 */
	private void initDisplayOptions() {
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(360))
				.build();
		mImageLoader = ImageLoader.getInstance();
	}

}
