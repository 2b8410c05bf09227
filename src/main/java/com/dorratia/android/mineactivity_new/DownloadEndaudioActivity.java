/*
 * Shows the downloaded chapters of one book, passed in the intent as "book_info", and lets the
 * user play them or delete one chapter or the whole book. initAdapterAudio loads the book's
 * chapter rows from the database, drops rows whose audio file is absent from the book's download
 * folder, and puts the rest in a new list adapter. handler is given to that adapter and to the
 * delete dialog, and its LD_DEL case removes the chapters from the bound download service, deletes
 * files and rows, and then rebuilds the list or leaves the screen. The back button and the back
 * key both open LocaldownloadActivity and finish this one.
 */
package com.dorratia.android.mineactivity_new;

import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.BaseActivity;
import com.dorratia.android.adapter_new.DownloadDialog;
import com.dorratia.android.adapter_new.DownloadEndAudioAdapter;
import com.dorratia.android.core.DownLoadService;
import com.dorratia.android.core.callback.IDownLoadCallBack;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.player.Player;
import com.dorratia.android.util.Constants;
import com.dorratia.android.util.EnvironmentUtils;
import com.dorratia.android.util.FileUtils;
import com.dorratia.android.util.ShareData;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadEndaudioActivity extends BaseActivity {

	private ImageButton daot_download_end_audio_btn_back;
	private ListView download_end_audio_de_list;
	private ImageView dea_btn_del;
	private TextView download_end_audio_text;
	private DownloadEndAudioAdapter downloadEndAudioAdapter;
	/**
	 * Set only in onServiceConnected, so it stays null until the asynchronous bind completes, and
	 * pauseallaudio removes nothing before then.
	 */
	public DownLoadService.MyBinder binder;
	private List<DownLoadAudio> downloadaudiolist = new ArrayList<DownLoadAudio>();
	/**
	 * Rows that have a database record but no matching file; rebuilt on each initAdapterAudio
	 * call.
	 */
	private List<DownLoadAudio> missingAudioList;
	/**
	 * The what value handleMessage acts on; any other value is ignored.
	 */
	public static final int LD_DEL=0;
	
	private AppBookEntity bookEntity = null;
	/**
	 * Sent after each delete that handleMessage carries out, and not sent when the delete is
	 * refused.
	 */
	public static final String action="jason.broadcast.end.delete.action";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.daot_download_end_audio);
		
		initView();
		
		lisener();
	}

	private void initView() {
		download_end_audio_text = (TextView) findViewById(R.id.download_end_audio_text);
		daot_download_end_audio_btn_back = (ImageButton) findViewById(R.id.daot_download_end_audio_btn_back);
		dea_btn_del = (ImageView) findViewById(R.id.dea_btn_del);
		download_end_audio_de_list = (ListView) findViewById(R.id.download_end_audio_de_list);
		download_end_audio_de_list.setCacheColorHint(Color.TRANSPARENT);

		//绑定下载Service服务
		Intent intent=new Intent(this,DownLoadService.class);
		// The service is unbound in onDestroy, which pairs with this single bind made from
		// onCreate.
		bindService(intent, conn, Service.BIND_AUTO_CREATE);
		// Precondition: the intent must carry an AppBookEntity under "book_info", because
		// initAdapterAudio below calls getBIdNo on it.
		bookEntity = (AppBookEntity) getIntent().getSerializableExtra(
				"book_info");
		// The field starts as an empty list, so on creation this branch always runs and builds the
		// adapter.
		if(downloadaudiolist==null||downloadaudiolist.size()<=0){
			initAdapterAudio();
		}
		if (bookEntity != null) {
			download_end_audio_text.setText(bookEntity.getBNameCode());
		}
	}

	/**
	 * Matches rows to files by comparing each audio id's toString with the file names. For
	 * example, rows 11, 12 and 13 with files "11" and "13" leave 11 and 13 shown and put 12 in
	 * missingAudioList. Each call replaces both the list and the adapter.
	 */
	public void initAdapterAudio(){
		downloadaudiolist = dataBaseService.getDownLoadAudioList(bookEntity.getBIdNo());
		missingAudioList= new ArrayList<DownLoadAudio>();
		List<String> downloadFileAudioList = FileUtils.getDownLoadFileNameList(bookEntity.getBIdNo());
		// When the file-name list is null, no filtering happens and every database row is shown.
		if (downloadFileAudioList != null) {
			// 收集数据库中有记录但文件不存在的章节，并从列表中移除
			for (DownLoadAudio a : downloadaudiolist) {
				if (downloadFileAudioList != null&& downloadFileAudioList.contains(a.getAudioId().toString())) {

				} else {
					missingAudioList.add(a);
				}
			}
			if (missingAudioList != null) {
				// Removing after the loop, not inside it, avoids a ConcurrentModificationException
				// from changing a list during a for-each.
				downloadaudiolist.removeAll(missingAudioList);
			}
		}
		// The handler goes to the adapter, so positions it reports index this filtered list.
		downloadEndAudioAdapter = new DownloadEndAudioAdapter(
				DownloadEndaudioActivity.this, downloadaudiolist, handler,bookEntity);
		download_end_audio_de_list.setAdapter(downloadEndAudioAdapter);
		downloadEndAudioAdapter.notifyDataSetChanged();
	}
	private void lisener() {
		download_end_audio_de_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (Constants.getInstance().getUmengOpt()) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("bIdNo", bookEntity.getBIdNo());
							map.put("bookName", bookEntity.getBNameCode());

							MobclickAgent.onEvent(
									DownloadEndaudioActivity.this,
									Constants.getInstance().getBookListenID(),
									map);
						}
							// Rechecks at click time that the chapter's file is present, using the
							// clicked row's own book id.
							List<String> downloadFileAudioList = FileUtils.getDownLoadFileNameList(downloadaudiolist.get(position).getBookId());
							 if(downloadFileAudioList!=null&&downloadFileAudioList.contains(downloadaudiolist.get(position).getAudioId().toString())){
								 
							// Order matters: the note time is updated, the book is set, then the
							// whole filtered list is played from the clicked index.
							Player.mpBinder.updateNoteCurrPlayTime();
							Player.mpBinder
									.setCurrentBook(DownloadEndaudioActivity.this.bookEntity);
							Player.mpBinder.playDownLoadAudio(
									downloadaudiolist, position,false,
									DownloadEndaudioActivity.this.bookEntity);
							// Static shared state records the playing index and book for other
							// screens.
							ShareData.book_pos = position;
							ShareData.bookEntity = bookEntity;
						} else {
							// A toast appears only when the network status is -1; otherwise a
							// click on a missing file does nothing.
							if (EnvironmentUtils.getNetworkStatus(DownloadEndaudioActivity.this) == -1) {
								Toast.makeText(DownloadEndaudioActivity.this,
										"当前章节未下载完成", Toast.LENGTH_LONG).show();
							}
						}
				}
			});

		// 系统返回按钮
		daot_download_end_audio_btn_back
				.setOnClickListener(new View.OnClickListener() {
					// Starts a new LocaldownloadActivity instead of only finishing, then slides
					// right.
					public void onClick(View v) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						intent.setClass(DownloadEndaudioActivity.this, LocaldownloadActivity.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_right_out);
					}

				});
		dea_btn_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog receives this activity's handler.
				Dialog dialog = 
					new DownloadDialog(DownloadEndaudioActivity.this, R.style.MyDialog, DownloadEndaudioActivity.this.handler,  "您确定要删除所有章节吗？");
			dialog.show();
			}
		});
		
	}
	/**
	 * 删除全部音频
	 */
	private void pauseallaudio(List<DownLoadAudio> audioList){
		// A null or empty list only shows a toast; with no binder yet, each item is skipped
		// silently.
		if(audioList!=null&&audioList.size()>0){
			for(int i=0;i<audioList.size();i++){
				if(binder!=null){
					binder.removeItem(audioList.get(i));
				}
			}
		}else{
			Toast.makeText(DownloadEndaudioActivity.this, "当前无下载内容", Toast.LENGTH_LONG).show();
		}
	}
	public Handler handler=new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case LD_DEL:
				// arg1 is the index into downloadaudiolist of a single chapter to delete. arg2 == 1
				// means delete the whole book.
				int position = msg.arg1;
				int alldelete= msg.arg2;
				// Refuses every delete, single or whole-book, while the service's current audio
				// belongs to this book.
				if(DownLoadService.currentAudio!=null
						&& bookEntity.getBIdNo().equals(DownLoadService.currentAudio.getBookId())){
						Toast.makeText(DownloadEndaudioActivity.this, "您的书籍正在下载，请暂停下载任务再删除或下载完成后再删除", Toast.LENGTH_SHORT).show();
					}else{
						if(downloadaudiolist!=null){
							// Every chapter of the shown list is removed from the service, even
							// for a single-chapter delete.
							pauseallaudio(downloadaudiolist);
						}
						// reDrawList may already call finish; this branch then opens the download
						// manager and finishes as well.
						if(alldelete==1){
							reDrawList();
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							intent.setClass(DownloadEndaudioActivity.this, LocaldownloadActivity.class);
							startActivity(intent);
							finish();
									
						}else{
							// The row and its file are deleted by index before the list is
							// rebuilt, so arg1 must index the list as it was when the message was
							// sent. Example: with list [11, 13], arg1 = 1 deletes chapter 13.
							dataBaseService.delDownAudioByAudioId(
									downloadaudiolist.get(position).getAudioId(),
									DownloadEndaudioActivity.this);
							FileUtils.delSingleFile(downloadaudiolist.get(position).getBookId(),
									downloadaudiolist.get(position).getAudioId());
							initAdapterAudio();
							downloadEndAudioAdapter.notifyDataSetChanged();
						}
									Intent intent = new Intent(action);
									sendBroadcast(intent);
					}
				
				break;

			default:
				break;}
			
		}
	};
	/**
	 * Takes the book id from the first row and deletes the folder AUDIO_DOWNLOAD_PATH + bookId +
	 * separator. Only if the folder is then gone does it delete every row and finish; otherwise a
	 * toast appears and the rows stay.
	 */
	public void reDrawList(){
		// All of the book's rows, also those whose file is missing and so left out of the list.
		downloadaudiolist = dataBaseService.getDownLoadAudioList(bookEntity.getBIdNo());
		// An empty row list skips all deletion, including the temp folder cleanup below.
		if(downloadaudiolist.size()!= 0 && downloadaudiolist != null){
			String bookId = downloadaudiolist.get(0).getBookId();
			Log.d("LocalDownloadActivity====>", "delet");
	    	File file  = new File(ShareData.AUDIO_DOWNLOAD_PATH+bookId+File.separator);
	    	FileUtils.delFileByTMD(file);
				if(!file.exists()){
					//文件夹内容已删除，把该书从数据库中删除
					Log.d("LocalDownloadActivity====>", "delet");
					for(int i = 0 ; i < downloadaudiolist.size(); i++){
						dataBaseService.delDownAudioByAudioId(downloadaudiolist.get(i).getAudioId() , this);
					}
						finish();
					}else{
						Toast.makeText(this, "该书所以章节未删除成功", Toast.LENGTH_SHORT).show();
					}
				// The temp download folder is cleared whether or not the book folder was removed.
				file = new File(ShareData.AUDIO_DOWNLOAD_TEMP_PATH);
				if(file.exists()){
					FileUtils.delFileByTMD(file);
				}
				}
	}
	/**
	 * The registered callback has only empty methods, so download progress does not change this
	 * screen.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownLoadService.MyBinder) service;
			if (binder != null) {
				binder.update(new IDownLoadCallBack() {
					@Override
					public void onSuccess(DownLoadAudio audio) {

					}

					@Override
					public void onFailure(DownLoadAudio audio) {

					}

					@Override
					public void onStop() {

					}

					@Override
					public void onStart(DownLoadAudio audio, int contentlength) {

					}

					@Override
					public void onLoading(DownLoadAudio audio, int percent) {
					}
				});
			}
		}

	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(conn); 
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Behaves like the back button; other keys go straight to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(DownloadEndaudioActivity.this, LocaldownloadActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);

		}
		return super.onKeyDown(keyCode, event);
	}
}
