/*
 * Lists the user's collected books, one row per AppBookEntity with title, announcer, episode count
 * and cover image, the cover fetched through Universal Image Loader's shared instance. Each row's
 * delete icon opens a MineCollectDialog carrying the row position, the handler given to the
 * constructor and the book's name. That lets the handler's owner learn which row to drop.
 */
package com.dorratia.android.adapter_new;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratia.android.R;
import com.dorratia.android.entity_new.AppBookEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的收藏适配器
 */
public class MineCollectBooklistAdapter_New extends BaseAdapter {
	private List<AppBookEntity> bookList;
	private Activity activity;
	private ImageButton mine_ld_queren;
	private ImageButton mine_ld_quxiao;
	private TextView prompt_text;
	private Handler handler = null;

	/**
	 * This form leaves handler null, and that null is what each row's MineCollectDialog receives.
	 */
	public MineCollectBooklistAdapter_New(Activity activity,
			List<AppBookEntity> bookList) {
		this.activity = activity;
		this.bookList = bookList;

	}

	public MineCollectBooklistAdapter_New(Activity activity,
			List<AppBookEntity> bookList, Handler handler) {
		this.activity = activity;
		this.bookList = bookList;
		this.handler = handler;

	}

	@Override
	public int getCount() {
		// No null check here, unlike in getView, so bookList must be non-null.
		return bookList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; a row's entity is only reached through bookList.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 根据列表位置加载书目
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// 重新绘制导致重复利用
		if (convertView == null) {
			// A fresh row is built only when none is recycled; its views go into the tag for later
			// binds.
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.mine_collect_booklist_item_new, null);
			viewHolder.layout = (RelativeLayout) convertView
					.findViewById(R.id.relative_layout_collect);
			viewHolder.collect_book_image = (ImageView) convertView
					.findViewById(R.id.mine_collect_book_image_1);
			viewHolder.collect_book_title = (TextView) convertView
					.findViewById(R.id.mine_collect_book_title_text);
			viewHolder.collect_book_author = (TextView) convertView
					.findViewById(R.id.mine_collect_book_text_author);
			viewHolder.collect_book_new = (TextView) convertView
					.findViewById(R.id.mine_collect_book_text_new);

			viewHolder.collect_deleteimage = (ImageView) convertView
					.findViewById(R.id.mine_collect_deleteimage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (bookList != null) {
			// Final so the delete listener below can capture this row's entity.
			final AppBookEntity bookEntity = bookList.get(position);

			viewHolder.collect_book_title.setText(bookEntity.getBNameCode());
			// Announcer and episode count get fixed label prefixes before their values.
			viewHolder.collect_book_author.setText("演播："
					+ bookEntity.getBAnnouncerNameCode());
			viewHolder.collect_book_new.setText("集数："
					+ bookEntity.getBAudioTimeScaleNo());
			viewHolder.collect_book_image.setTag(bookEntity.getBImageCode());
			// The cover is loaded from getBImageCode, the same value just stored as the image
			// view's tag.
			ImageLoader.getInstance().displayImage(bookEntity.getBImageCode(),
					viewHolder.collect_book_image);
			// Set on every bind so a recycled row's listener uses the current position and book
			// rather than those of the row it last showed.
			viewHolder.collect_deleteimage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Dialog dialog=new MineCollectDialog(activity, R.style.MyDialog,position,handler,bookEntity.getBNameCode());
					dialog.show();
				}
			});
		}
		return convertView;
	}

	/**
	 * Static so holders keep no reference to the adapter.
	 */
	static final class ViewHolder {
		RelativeLayout layout;
		ImageView collect_book_image;
		TextView collect_book_title;
		TextView collect_book_author;// 演播人
		TextView collect_book_new;// 集数
		ImageView collect_deleteimage;

	}
}
