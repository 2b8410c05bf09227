/*
 * Confirmation dialog for deleting one downloaded chapter, opened from either the
 * finished-chapters activity or the downloading fragment. On confirm it deletes the chapter's file
 * and builds a message on the caller's handler. The message carries the caller's LD_DEL code, the
 * list position in arg1, and in arg2 a flag set to 1 when the item was the last one. The dialog
 * then dismisses, while cancel only dismisses. The constructors without position, book and list
 * leave bookentity null, so confirm then sends arg1=0, arg2=1 and deletes nothing.
 */
package com.dorratia.android.adapter_new;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorratia.android.R;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.fragment_new.DownloadGoingFragment;
import com.dorratia.android.mineactivity_new.DownloadEndaudioActivity;
import com.dorratia.android.mineactivity_new.LocaldownloadActivity;
import com.dorratia.android.util.FileUtils;

import java.util.List;

public class DownloadDialog  extends Dialog{
	private TextView book_city_dialog_text;
	private ImageButton book_city_dialog_queren;
	private ImageButton book_city_dialog_quxiao;
	private int position=0;
	private AppBookEntity bookentity=null;
	DownloadGoingFragment fragment=null;
	private List<DownLoadAudio> downloadList = null;
	private String content=null;
	private Handler handler=null; 
	private LocaldownloadActivity activity=null;
	private  DownloadEndaudioActivity endActivity=null;
	private DownloadGoingAdapter downloadGoingAdapter =null;

	public DownloadDialog(DownloadEndaudioActivity endActivity,int theme,Handler handler,String content){
		
		super(endActivity, theme);
		this.endActivity=endActivity;
		this.handler=handler;
		this.content=content;
		
	}
	public DownloadDialog(DownloadEndaudioActivity endActivity,int theme,Handler handler,String content,int position,AppBookEntity bookentity,List<DownLoadAudio> downloadList){
		super(endActivity, theme);
		this.endActivity=endActivity;
		this.handler=handler;
		this.content=content;
		this.position=position;
		this.bookentity=bookentity;
		this.downloadList=downloadList;
	}
	/**
	 * Unlike the DownloadEndaudioActivity constructors, this one stores only the fragment, so the
	 * fragment decides the message code on confirm.
	 */
	public DownloadDialog(LocaldownloadActivity activity,DownloadGoingFragment fragment,int theme,Handler handler,String content){
		super(activity, theme);
		
		this.handler=handler;
		this.fragment=fragment;
		this.content=content;
	}
	public DownloadDialog(LocaldownloadActivity activity,DownloadGoingFragment fragment,int theme,Handler handler,String content,int position,AppBookEntity bookentity,List<DownLoadAudio> downloadList){
		super(activity, theme);
		
		this.handler=handler;
		this.content=content;
		this.position=position;
		this.bookentity=bookentity;
		this.fragment=fragment;
		this.downloadList=downloadList;
	}
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
  
        setContentView(R.layout.daot_dialog);  
        init();
    }
	private void init(){
		book_city_dialog_queren=(ImageButton) findViewById(R.id.book_city_dialog_queren);
		book_city_dialog_quxiao=(ImageButton) findViewById(R.id.book_city_dialog_quxiao);
        book_city_dialog_text=(TextView) findViewById(R.id.book_city_dialog_text);
        
        // Two tab characters indent the prompt text.
        book_city_dialog_text.setText("\t\t"+content);
        book_city_dialog_queren.setOnClickListener(all_listener);
        book_city_dialog_quxiao.setOnClickListener(all_listener);
	}
	/**
	 * Stays 0 unless the list held exactly one item when confirm was pressed.
	 */
	int alldelete=0;
	View.OnClickListener all_listener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
			case R.id.book_city_dialog_queren:
				// The handler must be non-null, since the message is taken from it here.
				Message message=handler.obtainMessage();
				// Taken when no book was given, as by the delete-all constructors. The pair arg1=0,
				// arg2=1 is the signal for that case.
				if(bookentity==null){
					message.arg1=0;
					message.arg2=1;
					
				}else{
					
					// The file is removed before the message is sent, so the receiver runs after
					// the deletion.
					FileUtils.delSingleFile(bookentity.getBIdNo(), downloadList.get(position).getAudioId());
					// A size of 1 means this deletion empties the list. For example, with one
					// chapter left at position 0, the message gets arg1=0 and arg2=1.
					if(downloadList.size()==1){
						Log.d("alldelete=========>", "1");
						alldelete=1;
					}
					message.arg2=alldelete;
					message.arg1=position;
					// Only the fragment path attaches the removed item under "audio", and only
					// when other items remain. It also passes the item to the fragment binder's
					// removeItem.
					if(fragment!=null){
						if(alldelete!=1){
						Bundle bd=new Bundle();
						bd.putSerializable("audio", downloadList.get(position));
						message.setData(bd);
						}
						fragment.binder.removeItem(downloadList.get(position));
					}
				}
				
				// endActivity is set only by the first two constructors and fragment only by the
				// last two, so this picks the receiver's own LD_DEL constant.
				if(endActivity!=null){
					message.what=DownloadEndaudioActivity.LD_DEL;
				}else if(fragment!=null){
					message.what=DownloadGoingFragment.LD_DEL;
				}
				
				message.sendToTarget();
			
			// The dialog dismisses after sending, whatever branch built the message.
			DownloadDialog.this.dismiss();
				break;
			case R.id.book_city_dialog_quxiao:
			DownloadDialog.this.dismiss();
				break;
			}

		}
	};

	
	
}
