/*
 * Shows the stored play records (bookmarks) in a list, reloads them from the database once a
 * second, and lets the user resume or delete a record. onCreate finds the views and starts the
 * one-second polling loop. onResume builds the adapter, and the loop needs that adapter before it
 * fills the list. Tapping a row looks up the book and stores it and its chapter index in
 * ShareData, then requests the book's audio list and hands it to Player.mpBinder. Deletion
 * requests reach this screen as RECORD_DEL messages on the handler given to the adapter, and they
 * are refused for the book Player currently holds.
 */
package com.dorratia.android.mineactivity_new;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.BaseActivity;
import com.dorratia.android.adapter_new.PlayrecordAdapter;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.AudioEntity;
import com.dorratia.android.entity.BookMarkEntity;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.player.Player;
import com.dorratia.android.util.JsonUtil;
import com.dorratia.android.util.ShareData;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * @类名： PlayrecordActivity.java
 * @功能描述: 播放记录
 */
public class PlayrecordActivity extends BaseActivity {

    /**
     * 播放记录listView
     */
    private ListView playrecord_book_list;

    /**
     * 删除播放记录命令
     */
    public static final int RECORD_DEL = 0x0;

    /**
     * 返回按钮
     */
    private ImageButton playrecord_btn_back;

    /**
     * 无数据布局
     */
    private RelativeLayout playrecord_book_layout;

    /**
     * 进度条布局
     */
    private RelativeLayout playrecord_layout_progress;

    /**
     * 播放记录Adapter
     */
    private PlayrecordAdapter playrecord_adapter;

    /**
     * 声音列表
     */
    private List<AudioEntity> audioList;

    /**
     * 当前类名
     */
    private String tag = getClass().getName();

    /**
     * 书签列表
     */
    private List<BookMarkEntity> listbook = null;

    /**
     * 书籍信息
     */
    private AppBookEntity bookEntity = null;

    /**
     * 图片
     */
    private Bitmap bitmap = null;

    /**
     * Handler
     */
    public Handler handler = new Handler() {
	// msg.arg1 carries the row index into listbook. A RECORD_DEL removes that record from the
	// database and from the list, unless Player.bookMarkEntity exists and has the same book id, in
	// which case only a toast is shown.
	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    int position = msg.arg1;
	    switch (msg.what) {
	    case RECORD_DEL:
		// With no bookmark loaded in Player there is no playing book to protect, so the record is
		// deleted at once.
		if (Player.bookMarkEntity == null) {
		    dataBaseService.delBookMarkById(listbook.get(position));
		    refreshlist(position);
		} else {
		    // Book ids are compared with equals, so Player's bookmark must have a non-null book id
		    // here.
		    if (!Player.bookMarkEntity.getBookId().equals(listbook.get(position).getBookId())) {
			dataBaseService.delBookMarkById(listbook.get(position));
			refreshlist(position);
		    } else {
			Toast.makeText(PlayrecordActivity.this, "该书籍正在播放，亲，请一会收听完毕再删除", Toast.LENGTH_SHORT).show();
		    }
		}
	    default:
		break;
	    }

	}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The layout must be set before initView looks views up by id, and listener needs the ListView
	// that initView finds.
	setContentView(R.layout.daot_playrecord_booklist);
	// 初始化组件
	initView();
	// 监听
	listener();

    }

    /**
     * 初始化组件
     */
    private void initView() {
	playrecord_book_layout = (RelativeLayout) findViewById(R.id.daot_playrecord_book_layout);
	playrecord_layout_progress = (RelativeLayout) findViewById(R.id.daot_playrecord_layout_progress);
	playrecord_btn_back = (ImageButton) findViewById(R.id.daot_playrecord_btn_back);
	playrecord_book_list = (ListView) findViewById(R.id.daot_playrecord_book_list);
	playrecord_btn_back.setOnClickListener(all_listener);
	// A cache color hint of 0 makes the list's scrolling cache transparent, so the background
	// shows through while scrolling.
	playrecord_book_list.setCacheColorHint(0);
	// At this point playrecord_adapter is still null, so the first pass only schedules the next
	// one; the list starts filling after onResume creates the adapter.
	this.startUpdaterProgress();
    }

    /**
     * 每秒刷新播放记录
     */
    public void startUpdaterProgress() {
	// The adapter check skips work until initData has run. Each pass then reloads every bookmark,
	// switches between the list and the empty layout, and pushes the new list into the adapter.
	if (playrecord_adapter != null) {
	    listbook = dataBaseService.getBookMarkList();
	    if (listbook.size() != 0) {
		unnullData();
	    } else {
		nullData();
	    }
	    playrecord_adapter.setarrays(listbook);
	    playrecord_adapter.notifyDataSetChanged();
	}

	// The runnable calls this method again, and each call posts a new runnable 1000 ms ahead. The
	// loop therefore runs until onDestroy clears the handler queue.
	Runnable notification = new Runnable() {
	    public void run() {
		startUpdaterProgress();
	    }
	};
	handler.postDelayed(notification, 1000);

    }

    /**
     * 无数据
     */
    private void nullData() {
	playrecord_book_list.setVisibility(View.GONE);
	playrecord_book_layout.setVisibility(View.VISIBLE);
	playrecord_layout_progress.setVisibility(View.GONE);
    }

    /**
     * 显示ListView
     */
    private void unnullData() {
	playrecord_book_list.setVisibility(View.VISIBLE);
	playrecord_book_layout.setVisibility(View.GONE);
	playrecord_layout_progress.setVisibility(View.GONE);
    }

    /**
     * 监听
     */
    private void listener() {
	playrecord_book_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    // 传bookListview的position
	    @Override
	    public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
		// 通知显示
		playrecord_adapter.notifyDataSetChanged();
		// listbook is null only before initData runs. position indexes the list that the polling
		// loop swaps every second.
		if (listbook != null) {
		    bookEntity = dataBaseService.getBookById(listbook.get(position).getBookId());
		    ShareData.bookEntity = bookEntity;
		    // The idx string becomes a zero-based position by subtracting 1; for example, "3"
		    // gives book_pos 2. A non-numeric idx makes parseInt throw here.
		    ShareData.book_pos = Integer.parseInt(listbook.get(position).getIdx()) - 1;
		    // 开始请求声音
		    request(position);
		}
	    }
	});
    }

    /**
     * @param position
     * @Description：开始请求
     */
    private void request(final int position) {
	// The callback reads bookEntity and listbook when the response arrives, not when the request
	// was sent.
	RequestService
		.getAudioListByBIdNo(bookEntity.getBIdNo(), "1", PlayrecordActivity.this, tag, new RequestCallBack() {

		    @Override
		    public void onResponse(ResponseEntity response) {
			if (response != null) {
			    try {
				// Any exception while parsing or starting playback is only printed.
				audioList = JsonUtil.jsonMapToList(response.getModelData(), "audioList", AudioEntity.class);
				// 更新点击时播放时间
				Player.mpBinder.updateNoteCurrPlayTime();
				// updateNoteCurrPlayTime runs before setCurrentBook switches books. play starts at
				// the same zero-based index stored in ShareData.book_pos, with false as its third
				// argument.
				Player.mpBinder.setCurrentBook(bookEntity);
				Player.mpBinder.play(audioList, Integer.parseInt(listbook.get(position).getIdx()) - 1, false);
				// The id is saved only after play returns without an exception.
				saveString(bookEntity.getBIdNo());
			    } catch (Exception e) {
				e.printStackTrace();
			    }
			}

		    }
		});
    }

    /**
     * @param bookIdNo
     * @Description：保存string
     */
    private void saveString(String bookIdNo) {
	// MODE_PRIVATE replaces the file's contents, so the file holds only the id of the last book
	// started. getBytes uses the platform default charset.
	String dorratia_text = "dorratia.txt";// 保存的文件名
	FileOutputStream fos = null;
	try {
	    fos = openFileOutput(dorratia_text, MODE_PRIVATE);
	    fos.write(bookIdNo.getBytes());
	    fos.flush();
	    fos.close();
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	} finally {
	    // The close in finally covers a write that failed before the close inside the try.
	    if (fos != null) {
		try {
		    fos.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}
    }

    /**
     * 初始化数据
     */
    private void initData() {
	// This runs on every onResume, so each return to the screen builds a fresh list and adapter.
	// Creating the adapter is also what lets the polling loop start refreshing.
	listbook = dataBaseService.getBookMarkList();
	playrecord_adapter = new PlayrecordAdapter(PlayrecordActivity.this, listbook, handler);
	playrecord_book_list.setAdapter(playrecord_adapter);

    }

    @Override
    protected void onResume() {
	super.onResume();
	initData();
    }

    @Override
    protected void onDestroy() {
	// Passing null removes every pending callback and message, including queued RECORD_DEL
	// requests.
	super.onDestroy();
	// 停止每秒刷新
	handler.removeCallbacksAndMessages(null);
    }

    /**
     * @param position
     * @Description：刷新播放记录
     */
    private void refreshlist(int position) {
	// The row is dropped locally and a new adapter is built on the same list. The polling loop
	// replaces listbook from the database within a second anyway.
	listbook.remove(position);
	playrecord_adapter = new PlayrecordAdapter(PlayrecordActivity.this, listbook, handler);
	playrecord_adapter.notifyDataSetChanged();
	playrecord_book_list.setAdapter(playrecord_adapter);
    }

    // 监听事件
    View.OnClickListener all_listener = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.daot_playrecord_btn_back: // 返回上一界面
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		break;
	    }

	}
    };

    /**
     * 返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The back key finishes with a slide-right animation, and the event is still passed on to
	// super.onKeyDown.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    finish();
	    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	return super.onKeyDown(keyCode, event);
    }

}
