/*
 * Lists the audio chapters of one book, each row with the chapter name, its length formatted as
 * text and a marker shown on one chosen row. Rows alternate between two background colours. The
 * marked row is the index stored in pos, set at construction or through setAudioEntity. Both
 * constructors also read the user's order status and the purchase status for this book, once, when
 * the adapter is built.
 */
package com.dorratia.android.adapter_new;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratia.android.R;
import com.dorratia.android.entity.AudioEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.util.TimeUtil;
import com.dorratia.android.util.UpdateUserOrderDes;
import com.dorratia.android.util.UserBuyBook;

import java.util.List;

public class BookDetailLieBiaoAdapter extends BaseAdapter {

	private List<AudioEntity> list = null;
	private Context context = null;
	private Handler handler = null;
	/**
	 * Order and purchase flags are read once at construction and do not follow later changes.
	 */
	private boolean isBaoYue = false;
	private boolean isBuy = false;
	private AppBookEntity bookentity = null;
	/**
	 * Index of the marked row; -1 marks none.
	 */
	private int pos = -1;
	private ListView listView;

	/**
	 * Changes only the stored index; visible rows show the new marker after the list redraws them,
	 * for example after notifyDataSetChanged.
	 */
	public void setAudioEntity(int curPos) {
		this.pos = curPos;
	}

	/**
	 * entity must not be null, since its id is read here to check the purchase.
	 */
	public BookDetailLieBiaoAdapter(Context context, List<AudioEntity> list,
			Handler handler, AppBookEntity entity) {
		this.list = list;
		this.context = context;
		this.handler = handler;
		this.bookentity = entity;
		isBaoYue = UpdateUserOrderDes.getUserOrderIsExpired();// 判断用户是否包月状态
		isBuy = UserBuyBook.checkUserBuyBook(entity.getBIdNo());// 判断用户是否购买单本书籍
	}

	public BookDetailLieBiaoAdapter(Context context, List<AudioEntity> list,
			Handler handler, AppBookEntity entity, int pos) {
		this.list = list;
		this.context = context;
		this.handler = handler;
		this.bookentity = entity;
		isBaoYue = UpdateUserOrderDes.getUserOrderIsExpired();// 判断用户是否包月状态
		isBuy = UserBuyBook.checkUserBuyBook(entity.getBIdNo());// 判断用户是否购买单本书籍
		this.pos = pos;
	}

	@Override
	public int getCount() {		
		// A null list counts as empty, so getView is never asked for a row.
		return null==list?0:list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.daot_bookdetail_liebiao_fragment_item, null);
			holder  = new ViewHolder();
			holder.audioName = (TextView) convertView
					.findViewById(R.id.audio_name);
			holder.time_length = (TextView) convertView
					.findViewById(R.id.time_length);
			holder.blue_logo = (ImageView) convertView
					.findViewById(R.id.blue_logo);
			convertView.setTag(holder);
		} else {  
			holder = (ViewHolder) convertView.getTag();			
		}
		// 每两个item的背景颜色是不同的
		convertView.setBackgroundColor(position % 2 == 0 ? Color.WHITE
				: 0xfff5f5f5);
		if (null!=list) {
			holder.audioName.setText(list.get(position).getChapterNameCode());
			// Only the row whose position equals pos shows the marker. With pos at -1 no position
			// matches, and every other row hides the marker, which also clears one left on a
			// recycled view.
			if (pos == -1) {

				holder.blue_logo.setVisibility(View.INVISIBLE);
			} else if (pos == position) {
				holder.blue_logo.setVisibility(View.VISIBLE);
			} else {
				holder.blue_logo.setVisibility(View.INVISIBLE);
			}

			// The stored length must be a decimal integer string, since Long.parseLong throws
			// NumberFormatException on anything else. TimeUtil then turns that number into display
			// text.
			holder.time_length.setText((TimeUtil.getStrFromNumric(Long
					.parseLong(list.get(position).getAudioFileTimeLenNo()))));
		}
		return convertView;
	}

	public void setListView(ListView listView){
		this.listView = listView;
	}
	
	class ViewHolder {
		public TextView audioName;
		public TextView time_length;
		public ImageView blue_logo;
	}
}
