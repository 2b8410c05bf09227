/*
 * Builds one row per chapter for picking chapters to download, and shows each row in one of three
 * states. A row shows the in-progress icon when its chapter id equals the audio the download
 * service is currently handling. It shows the local icon when the file-name list for the book's id
 * contains the chapter id. Otherwise it shows a checkbox. Checkbox states live in a static map
 * keyed by row position: the constructor fills it with false, getView reads it back, and other
 * code can reach it through the static getter and setter.
 */
package com.dorratia.android.adapter_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratia.android.R;
import com.dorratia.android.core.DownLoadService;
import com.dorratia.android.entity.AudioEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.util.FileUtils;
import com.dorratia.android.util.TimeUtil;

import java.util.HashMap;
import java.util.List;

public class DownloadAudioListAdapter extends BaseAdapter {

	private Context context;
	private AppBookEntity bookEntity = null;
	private ListView listView;
	private LayoutInflater inflater = null;
	private List<AudioEntity> audioList;
	/**
	 * Static, so all instances share one map, and each constructor call replaces it with a new
	 * one. Keys are row positions 0 to size-1.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public DownloadAudioListAdapter(Context context, List<AudioEntity> audioList, AppBookEntity bookEntity) {
		this.audioList = audioList;
		this.context = context;
		this.bookEntity = bookEntity;
		inflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		// audioList must not be null here, because initData calls size() on it.
		initData();

	}

	// 初始化 isSelected的数据
	private void initData() {
		// Every position starts unchecked. The map must hold an entry for every position getView
		// can reach, because setChecked unboxes the stored Boolean.
		for (int i = 0; i < audioList.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	@Override
	public int getCount() {
		if (audioList == null) {
			return 0;
		}
		return audioList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// findViewById runs only for a newly inflated row. A recycled row reuses the holder kept
		// in its tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.download_audiolist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.audioName = (TextView) convertView.findViewById(R.id.player_audiolist_audio_name);
			viewHolder.lockbutton = (ImageView) convertView.findViewById(R.id.lockbutton);
			viewHolder.goingbutton = (ImageView) convertView.findViewById(R.id.goingbutton);
			viewHolder.bendibutton = (ImageView) convertView.findViewById(R.id.bendibutton);
			viewHolder.dotbutton = (CheckBox) convertView.findViewById(R.id.dotbutton);

			viewHolder.time_length = (TextView) convertView.findViewById(R.id.player_audillist_time_length);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (audioList != null) {
			List<String> downloadFileAudioList = null;
			// Downloaded file names for this chapter's book. The result may be null, which the
			// second branch checks.
			downloadFileAudioList = FileUtils.getDownLoadFileNameList(audioList.get(position).getBIdCode());
			// Branch order matters: a chapter that is downloading shows the going icon even if its
			// id is already in the file list. Each branch sets all four views, because a recycled
			// row still carries the previous row's visibility.
			if (DownLoadService.currentAudio != null
					&& audioList.get(position).getChapterIdNo().equals(DownLoadService.currentAudio.getAudioId())) {
				viewHolder.lockbutton.setVisibility(View.GONE);
				viewHolder.dotbutton.setVisibility(View.GONE);
				viewHolder.goingbutton.setVisibility(View.VISIBLE);
				viewHolder.bendibutton.setVisibility(View.GONE);
			} else if (null != downloadFileAudioList && downloadFileAudioList.contains(audioList.get(position).getChapterIdNo().toString())) {
				viewHolder.lockbutton.setVisibility(View.GONE);
				viewHolder.dotbutton.setVisibility(View.GONE);
				viewHolder.goingbutton.setVisibility(View.GONE);
				viewHolder.bendibutton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.lockbutton.setVisibility(View.GONE);
				viewHolder.dotbutton.setVisibility(View.VISIBLE);
				viewHolder.goingbutton.setVisibility(View.GONE);
				viewHolder.bendibutton.setVisibility(View.GONE);
				// Only the checkbox branch restores the checked state, read from the shared map by
				// position.
				viewHolder.dotbutton.setChecked(getIsSelected().get(position)); 
			}

			viewHolder.audioName.setText(audioList.get(position).getChapterNameCode());
			// The duration is stored as text and parsed as a long before formatting, so
			// non-numeric text throws NumberFormatException.
			viewHolder.time_length.setText(TimeUtil.getStrFromNumric(Long.parseLong(audioList.get(position)
					.getAudioFileTimeLenNo())));
		}

		return convertView;
	}

	public final class ViewHolder {

		TextView audioName;
		public CheckBox dotbutton;
		ImageView lockbutton;
		ImageView bendibutton;
		ImageView goingbutton;
		TextView time_length;
	}

	/**
	 * Returns the map itself, so callers that change it change what getView shows.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		DownloadAudioListAdapter.isSelected = isSelected;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}
 
}
