/*
 * Adapts a book's chapter list for a ListView in the player, showing each chapter's name and
 * formatted duration and marking the row that is playing. Rows reuse inflated views through a
 * ViewHolder stored as the view's tag. The marked row comes from the shared ShareData.book_pos,
 * which is read again on every getView call, so the marker moves only when rows are redrawn after
 * that value changes.
 */
package com.dorratia.android.adapter_new;

import android.content.Context;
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
import com.dorratia.android.util.ShareData;
import com.dorratia.android.util.TimeUtil;
import com.dorratia.android.util.UpdateUserOrderDes;
import com.dorratia.android.util.UserBuyBook;

import java.util.List;

public class PlayerAudioListAdapter extends BaseAdapter {

	private List<AudioEntity> audioList;
	private Context context;
	private boolean isBaoYue, isBuy;
	private AppBookEntity bookEntity = null;
	private int pos = -1;
	private ListView listView;

	public PlayerAudioListAdapter(Context context, List<AudioEntity> audioList, AppBookEntity bookEntity) {
		this.audioList = audioList;
		this.context = context;
		this.bookEntity = bookEntity;
		// Both flags are evaluated once here from static helpers and are not refreshed later.
		// bookEntity must be non-null because its id is read.
		isBaoYue = UpdateUserOrderDes.getUserOrderIsExpired();
		isBuy = UserBuyBook.checkUserBuyBook(bookEntity.getBIdNo());
	}

	public PlayerAudioListAdapter(Context context, List<AudioEntity> audioList, AppBookEntity bookEntity, int pos) {
		this.audioList = audioList;
		this.context = context;
		this.bookEntity = bookEntity;
		isBaoYue = UpdateUserOrderDes.getUserOrderIsExpired();
		isBuy = UserBuyBook.checkUserBuyBook(bookEntity.getBIdNo());
		this.pos = pos;
	}

	@Override
	public int getCount() {

		// A null list yields zero rows, and getView guards against the same case.
		return audioList == null ? 0 : audioList.size();
	}

	@Override
	public Object getItem(int position) {
		return audioList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.daot_player_audiolist_item, null);
			holder = new ViewHolder();
			holder.audioName = (TextView) convertView.findViewById(R.id.player_audiolist_audio_name);
			holder.blue_logo = (ImageView) convertView.findViewById(R.id.player_list_logo);
			holder.time_length = (TextView) convertView.findViewById(R.id.player_audillist_time_length);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (audioList != null) {
			holder.audioName.setText(audioList.get(position).getChapterNameCode());
			// The stored duration is a numeric string that is parsed to a long before formatting.
			// A non-numeric or null value makes parseLong throw.
			holder.time_length.setText(TimeUtil.getStrFromNumric(Long.parseLong(audioList.get(position).getAudioFileTimeLenNo())));

			// 只在当前播放的条目上显示标记
			pos = ShareData.book_pos;
			if (pos == -1) {
				// INVISIBLE, not GONE, keeps the row layout the same whether or not the row is
				// marked.
				holder.blue_logo.setVisibility(View.INVISIBLE);
			} else {
				if (pos == position) {
					holder.blue_logo.setVisibility(View.VISIBLE);
				} else {
					holder.blue_logo.setVisibility(View.INVISIBLE);
				}
			}

		}
		return convertView;
	}

	class ViewHolder {
		TextView audioName;
		ImageView blue_logo;
		TextView time_length;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}
}
