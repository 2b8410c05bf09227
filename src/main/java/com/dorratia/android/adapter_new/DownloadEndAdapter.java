/*
 * Lists downloaded books, one row each with cover, name, folder size, file count and a delete
 * button. Size and count come from scanning the book's folder under the audio download path every
 * time a row is bound. The delete button opens DownloadEndDialog with the row position and the
 * whole list, and that dialog reports back through the handler passed to this adapter.
 */
package com.dorratia.android.adapter_new;

import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratia.android.R;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.fragment_new.DownloadEndFragment;
import com.dorratia.android.mineactivity_new.LocaldownloadActivity;
import com.dorratia.android.util.GetFileSizeUtil;
import com.dorratia.android.util.ShareData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class DownloadEndAdapter extends BaseAdapter {

	private LocaldownloadActivity activity;
	private ListView listView;
	private List<AppBookEntity> bookentitylist=null;
	private DownloadEndFragment fragment=null;
	private Handler handler=null;
	/**
	 * Shared by all rows and kept between getView calls. If a scan throws, the values from the
	 * last successful scan stay here.
	 */
	String size=null;
	String number=null;
	public DownloadEndAdapter(LocaldownloadActivity activity, List<AppBookEntity>list,DownloadEndFragment fragment,Handler handler){
		this.bookentitylist = list;
		this.activity = activity;
		this.fragment = fragment;
		this.handler=handler;
		 
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}
	@Override
	public int getCount() {
		// The list must be non-null; this adapter has no null check.
		return bookentitylist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null; rows read their data from bookentitylist by position.
		return null;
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
			view = LayoutInflater.from(activity).inflate(R.layout.daot_download_end_item, null);
			viewHolder.mine_local_download_book_image = (ImageView) view
					.findViewById(R.id.daot_deb_image);
			viewHolder.daot_deb_deleteimage=(ImageView) view
					.findViewById(R.id.daot_deb_deleteimage);
			viewHolder.mine_local_download_text = (TextView) view
					.findViewById(R.id.daot_deb_title);
			viewHolder.daot_deb_text_size=(TextView) view
					.findViewById(R.id.daot_deb_text_size);
			viewHolder.mine_deb_text_number=(TextView) view
					.findViewById(R.id.mine_deb_text_number);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag(); 
		}

		AppBookEntity bookEntity = bookentitylist.get(position);
	    viewHolder.mine_local_download_text.setText(bookEntity.getBNameCode());
	    // The folder path is the download path, then the book id, then a separator. The scan runs
	    // on the calling thread for each bind.
	    File downloadDir=new File(ShareData.AUDIO_DOWNLOAD_PATH+bookEntity.getBIdNo()+File.separator);
	    try {
		   size =String.valueOf(GetFileSizeUtil.getFolderSize(downloadDir));
	       number=String.valueOf(GetFileSizeUtil.getFileCount(downloadDir));
		} catch (Exception e) {
			e.printStackTrace();
		}
	    // Text is set only when both values are set and non-empty. Otherwise a recycled row keeps
	    // its earlier text.
	    if(size!=null&&number!=null&&!size.equals("")&&!number.equals("")){
	    	// The folder size is shown as returned, with an "M" appended.
	    	viewHolder.daot_deb_text_size.setText(size+"M");
	    	viewHolder.mine_deb_text_number.setText(number);
	    }
	    viewHolder.mine_local_download_book_image.setTag(bookEntity
				.getBImageCode());
		ImageLoader.getInstance().displayImage(
				bookEntity.getBImageCode(), viewHolder.mine_local_download_book_image);
		// A new listener is set on each bind so a recycled row captures the current position.
		viewHolder.daot_deb_deleteimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog gets the live list so it can tell whether this book is the last one.
				Dialog dialog=new DownloadEndDialog(activity,fragment,R.style.MyDialog,handler,"您确定要删除这本书吗？",position,bookentitylist);
				dialog.show();	
				
			}
		});
		return view;

		
	}

	class ViewHolder { 
		ImageView mine_local_download_book_image,daot_deb_deleteimage;
		TextView mine_local_download_text,daot_deb_text_size,mine_deb_text_number;

	}

	

  
}
