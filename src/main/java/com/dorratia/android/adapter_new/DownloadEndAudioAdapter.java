/*
 * Lists the downloaded chapters of one book, each row showing the chapter name, its formatted
 * duration and a delete button. The button opens a DownloadDialog built with the row position, the
 * book and this adapter's own list. That dialog deletes the chapter file and notifies the handler
 * given here.
 */
package com.dorratia.android.adapter_new;

import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratia.android.R;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.mineactivity_new.DownloadEndaudioActivity;
import com.dorratia.android.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadEndAudioAdapter extends BaseAdapter {

	private DownloadEndaudioActivity activity;
	/**
	 * The constructor replaces this empty list with its argument, which may be null; getCount then
	 * reports 0.
	 */
	private List<DownLoadAudio> downloadList=new ArrayList<DownLoadAudio>();
	private AppBookEntity bookentity=null;
	private Handler handler=null;
	
	public DownloadEndAudioAdapter(DownloadEndaudioActivity activity,List<DownLoadAudio>list,Handler handler,AppBookEntity bookentity){
		this.downloadList = list;
		this.activity = activity;
		this.handler=handler;
		this.bookentity=bookentity;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not called and never reaches get(position).
		if (downloadList == null) {
			return 0;
		}

		return downloadList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return downloadList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position,  View view, ViewGroup parent) {
		ViewHolder viewHolder;
		//viewholder优化
		if (view == null) {
			//优化list写法
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.daot_download_end_audio_item, null);
			viewHolder.daot_dea_book_title = (TextView) view
					.findViewById(R.id.daot_dea_book_title);
			viewHolder.daot_dea_text_time = (TextView) view
					.findViewById(R.id.daot_dea_text_time);
			viewHolder.daot_dea_deleteimage=(ImageView) view
					.findViewById(R.id.daot_dea_deleteimage);
			
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		if(downloadList!=null){
			
		viewHolder.daot_dea_book_title.setText(downloadList.get(position).getAudioName());
		// The size field holds a number as text and is parsed as a long before formatting.
		// Non-numeric text throws NumberFormatException.
		viewHolder.daot_dea_text_time.setText(TimeUtil.getStrFromNumric(Long.parseLong(downloadList.get(position).getTimeSize())));
		
		// The listener is reset on each bind so a recycled row deletes the chapter at its current
		// position.
		viewHolder.daot_dea_deleteimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passing the live list lets the dialog read the item at this position and set the
				// last-item flag from the list's size.
				Dialog dialog=new DownloadDialog(activity,R.style.MyDialog,handler,"您确定要删除该章节吗？",position,bookentity,downloadList);
				dialog.show();
				
				
			}
		});
		
		}
		return view;

		
	}

	class ViewHolder {
		TextView daot_dea_book_title,daot_dea_text_time;
		ImageView daot_dea_deleteimage;

	}

	

  
}
