/*
 * Lists collected books with a cover, title and announcer, and gives each row a settings icon that
 * opens a CollectDialog for that book. The dialog reports the user's choice to the handler passed
 * into this adapter, tagged with the row's position. The handler's owner acts on the choice, not
 * this adapter.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratia.android.R;
import com.dorratia.android.entity_new.AppBookEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectBooklistAdapter extends BaseAdapter {

	private List<AppBookEntity> bookList;
	private Activity activity = null;
	private Handler handler = null;

	/**
	 * Without a handler, the settings icon on each row opens no dialog.
	 */
	public CollectBooklistAdapter(Activity activity, List<AppBookEntity> bookList) {

		this.activity = activity;
		this.bookList = bookList;
	}

	public CollectBooklistAdapter(Activity activity,
			List<AppBookEntity> bookList, Handler handler) {
		this.activity = activity;
		this.bookList = bookList;
		this.handler = handler;
	}

	@Override
	public int getCount() {

		return bookList.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Copied into a final local so the click listener created below can capture this row's
		// position.
		final int pos = position;
		if (view == null) {
			viewHolder = new ViewHolder();

			view = LayoutInflater.from(activity).inflate(
					R.layout.daot_collect_booklist_item, null);
			viewHolder.collect_book_image = (ImageView) view
					.findViewById(R.id.daot_collect_book_image);
			viewHolder.collect_book_title = (TextView) view
					.findViewById(R.id.daot_collect_book_title);
			viewHolder.collect_book_yanbo = (TextView) view
					.findViewById(R.id.daot_collect_book_text_yanbo);

			viewHolder.collect_setimage = (ImageView) view
					.findViewById(R.id.daot_collect_setimage);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Final so the anonymous listener can still read the book name after getView returns.
		final AppBookEntity bookEntity;
		if (bookList != null) {
			bookEntity = bookList.get(pos);
			viewHolder.collect_book_title.setText(bookEntity.getBNameCode());
			viewHolder.collect_book_yanbo.setText("演播："
					+ bookEntity.getBAnnouncerNameCode());
			viewHolder.collect_book_image.setTag(bookEntity.getBImageCode());
			ImageLoader.getInstance().displayImage(bookEntity.getBImageCode(),
					viewHolder.collect_book_image);

			// A new listener is set on every bind and replaces the one a recycled view carried, so
			// the dialog always gets the row's current position and title.
			viewHolder.collect_setimage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
						// The dialog reports the chosen action back through handler, tagged with
						// this row's position. Built without a handler, the adapter has no one to
						// report to, so no dialog opens.
						if (handler == null) {
							return;
						}
						// The position passed here is what the dialog sends back in its message,
						// so the handler must look it up in the same list order this adapter
						// shows.
						Dialog dialog = new CollectDialog(activity,
								R.style.MyDialog, pos, handler,
								bookEntity.getBNameCode());
						dialog.show();
					
				}
			});

		}

		return view;
	}

	/**
	 * Static, so holders keep no reference to the adapter instance.
	 */
	static final class ViewHolder {
		ImageView collect_book_image;
		TextView collect_book_title;
		TextView collect_book_yanbo;
		ImageView collect_setimage;
		RelativeLayout layout;

	}

}
