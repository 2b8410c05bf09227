/*
 * Lists play-history entries, each with a cover image, a title and the chapter index being
 * listened to, and lets the user ask to delete one. Rows reuse views through a ViewHolder tag, and
 * Universal Image Loader loads each cover asynchronously. Tapping a row's delete icon opens a
 * PlayrecordDialog for that position, which posts the confirmed deletion to the handler given at
 * construction. setarrays swaps the backing list.
 */
package com.dorratia.android.adapter_new;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratia.android.R;
import com.dorratia.android.entity.BookMarkEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PlayrecordAdapter extends BaseAdapter {
	private Activity activity;
	private List<BookMarkEntity> bookMarkEntityList = null;
	private Handler handler = null;

	public PlayrecordAdapter(Activity activity, List<BookMarkEntity> arrays) {
		this.bookMarkEntityList = arrays;
		this.activity = activity;
	}

	public PlayrecordAdapter(Activity activity, List<BookMarkEntity> arrays, Handler handler) {
		this.bookMarkEntityList = arrays;
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Only the reference is replaced. Rows are not redrawn until notifyDataSetChanged is called.
	 */
	public void setarrays(List<BookMarkEntity> bookMarkEntityList) {
		this.bookMarkEntityList = bookMarkEntityList;
	}

	@Override
	public int getCount() {

		// The list must be non-null before the adapter is attached, since size() is called without
		// a check.
		return bookMarkEntityList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;

	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {

		ViewHolder viewHolder;

		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.daot_playrecord_booklist_item, null);
			viewHolder.playrecord_book_image = (ImageView) view.findViewById(R.id.daot_playrecord_book_image);
			viewHolder.playrecord_book_title = (TextView) view.findViewById(R.id.daot_playrecord_book_title);
			viewHolder.playrecord_book_audiocount = (TextView) view.findViewById(R.id.daot_playrecord_book_text_author);
			viewHolder.playrecord_deleteimage = (ImageView) view.findViewById(R.id.daot_playrecord_deleteimage);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.playrecord_book_image.setTag(bookMarkEntityList.get(position).getbImageCode());
		ImageLoader.getInstance().displayImage(bookMarkEntityList.get(position).getbImageCode(), viewHolder.playrecord_book_image);
		viewHolder.playrecord_book_title.setText(bookMarkEntityList.get(position).getBookName());

		// Puts the entry's index inside the fixed label, e.g. index 5 gives "正在听：5集".
		viewHolder.playrecord_book_audiocount.setText("正在听：" + bookMarkEntityList.get(position).getIdx() + "集");

		// A new listener is set on every bind so that the captured position matches the current
		// row after the view is recycled.
		viewHolder.playrecord_deleteimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming in the dialog uses this handler. Only the three-argument constructor
				// sets one; without it no dialog opens.
				if (handler == null) {
					return;
				}
				// The dialog receives only the position, so the handler has to map it back to an
				// index in this adapter's list.
				Dialog dialog = new PlayrecordDialog(activity, R.style.MyDialog, position, handler);
				dialog.show();
			}
		});

		return view;

	}

	static final class ViewHolder {

		ImageView playrecord_book_image, playrecord_deleteimage;
		TextView playrecord_book_title, playrecord_book_audiocount;

	}
}
