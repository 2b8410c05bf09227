/*
 * Confirmation dialog for deleting a whole downloaded book from the finished-downloads list.
 * Unlike DownloadDialog it deletes no files. On confirm it only sends DownloadEndFragment.LD_DEL
 * to the given handler, with the position in arg1 and, in arg2, 1 when the list held one book.
 * Cancel just dismisses.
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
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.fragment_new.DownloadEndFragment;
import com.dorratia.android.mineactivity_new.LocaldownloadActivity;

import java.util.List;

public class DownloadEndDialog  extends Dialog{
	private TextView book_city_dialog_text;
	private ImageButton book_city_dialog_queren;
	private ImageButton book_city_dialog_quxiao;
	private int position=0;
	private List<AppBookEntity> bookEntityList=null;
	private String content=null;
	private Handler handler=null; 
	private LocaldownloadActivity activity=null;
	private  DownloadEndFragment fragment=null;

	/**
	 * With no list, confirm sends arg1=0 and arg2=1 instead of a position.
	 */
	public DownloadEndDialog(LocaldownloadActivity activity,DownloadEndFragment fragment,int theme,Handler handler,String content){
		super(activity, theme);
		this.activity=activity;
		this.handler=handler;
		this.fragment=fragment;
		this.content=content;
	}
	public DownloadEndDialog(LocaldownloadActivity activity,DownloadEndFragment fragment,int theme,Handler handler,String content,int position,List<AppBookEntity> bookEntityList){
		super(activity, theme);
		this.activity=activity;
		this.handler=handler;
		this.fragment=fragment;
		this.content=content;
		this.position=position;
		this.bookEntityList=bookEntityList;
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
	 * Set to 1 only when the list has exactly one entry at confirm time. For example, a list of 3
	 * with position 1 gives arg1=1 and arg2=0.
	 */
	int alldelete=0;
	View.OnClickListener all_listener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
			case R.id.book_city_dialog_queren:
				
				// The handler must be non-null, since the message is taken from it here.
				Message message=handler.obtainMessage();
				if(bookEntityList==null){
					message.arg1=0;
					message.arg2=1;
					
				}else{
					if(bookEntityList.size()==1){
						Log.d("alldelete=========>", "1");
						alldelete=1;
					}
					message.arg2=alldelete;
					message.arg1=position;
				}
				
					// Both branches use the same code, so the receiver tells the cases apart by
					// arg1 and arg2 alone.
					message.what=DownloadEndFragment.LD_DEL;
					message.sendToTarget();
					
				DownloadEndDialog.this.dismiss();
					
					
				break;
			case R.id.book_city_dialog_quxiao:
			DownloadEndDialog.this.dismiss();
				break;
			}

		}
	};

	
	
}
