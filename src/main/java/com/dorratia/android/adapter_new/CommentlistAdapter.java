/*
 * Lists every comment it is given on the comment screen, each with a rounded avatar, the comment
 * text, the user name and the creation time. It uses the same row layout as the book detail
 * comment list. getView reuses row views through a tagged holder and rebuilds the avatar display
 * options on each call before loading the image.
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
import com.dorratia.android.activity_new.CommentActivity;
import com.dorratia.android.entity.AppCommentEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class CommentlistAdapter extends BaseAdapter {

	private final String TAG = "CommentlistAdapter";
	private Context context = null;

	private List<AppCommentEntity> commentList = null;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;

	/**
	 * Keeps the caller's list, which getCount and getView read directly, so it must not be null.
	 */
	public CommentlistAdapter(CommentActivity act,
			List<AppCommentEntity> commentList) {

		this.context = act;
		this.commentList = commentList;
	}

	@Override
	public int getCount() {
		// Unlike the book detail comment list, no cap applies: every entry gets a row.
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		// Fills options before displayImage reads it; without this, options would still be null on
		// the first call.
		initDisplayOptions();
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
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

		// Each bind rewrites the tag and all three texts, so a recycled row keeps nothing from its
		// previous comment.
		viewHolder.book_detail_comment_image.setTag(commentList.get(position)
				.getuPicName());
		ImageLoader.getInstance().displayImage(
				commentList.get(position).getuPicName(),
				viewHolder.book_detail_comment_image, options);
		viewHolder.bookdetail_comment_text.setText(commentList.get(position)
				.getCommentText());
		viewHolder.bookdetail_comment_username.setText(commentList.get(position)
				.getUserName());
		viewHolder.bookdetail_comment_time.setText(commentList.get(position)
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
	 * Builds options that cache each avatar in memory and on disk and draw it with a corner radius
	 * of 360.
	 */
	private void initDisplayOptions() {
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(360))
				.build();
		mImageLoader = ImageLoader.getInstance();
	}
}
