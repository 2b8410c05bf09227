/*
 * Shows one book's chapters for batch download and sends the chosen ones to a download receiver.
 * Chapters come from the ShareData cache or a server request. The user ticks them one by one or
 * all at once. The start button unticks chapters that are already on disk or currently
 * downloading. If any remain and the user's grade is not "0", it opens a confirmation dialog that
 * holds the handler. In the handler's what=0 branch, a grade update starts, ticked chapters are
 * collected, and a broadcast goes out to the action chosen by the calling screen. Selection lives
 * in the adapter's static map, keyed by the same positions as audioList.
 */
package com.dorratia.android.activity_new;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.adapter_new.DownloadAudioListAdapter;
import com.dorratia.android.adapter_new.DownloadlistDialog;
import com.dorratia.android.core.DownLoadService;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.AudioEntity;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.util.Constants;
import com.dorratia.android.util.EnvironmentUtils;
import com.dorratia.android.util.FileUtils;
import com.dorratia.android.util.JsonUtil;
import com.dorratia.android.util.PlayerManagerUtil;
import com.dorratia.android.util.ShareData;
import com.dorratia.android.util.SharedPreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Daot_download_audiolist
 *
 * TODO <批量下载界面>
 * 
 */
public class DownloadListActivity extends BaseActivity {

    private ImageView back_btn;

    private ImageView download_audio_all;

    private Button download_audio_start;

    /** 目录 */
    private ListView listView;

    private DownloadAudioListAdapter downloadAudioListAdapter;

    /**
     * Chapters of the current book, either reused from ShareData.audiolist or parsed from the
     * server reply; selection map keys are positions in this list.
     */
    private List<AudioEntity> audioList;

    private List<AudioEntity> selectedAudioList = new ArrayList<AudioEntity>();

    private TextView download_audiolist_show_tv;

    // 下载音频根据音频的id显示集合
    public static List<DownLoadAudio> downloadList = new ArrayList<DownLoadAudio>();

    private RelativeLayout download_city_liebiao_layout;

    private RelativeLayout download_manager;

    /**
     * Set only by the start button, to 0 or 1, as an "anything ticked" flag.
     */
    private int number = 0;

    /**
     * Stays null until the start button fetches the adapter's map, so the handler's what=0 branch
     * does nothing before that.
     */
    private HashMap<Integer, Boolean> isSelected = null;

    /**
     * Passed to RequestService with each chapter-list request.
     */
    private String tag = getClass().getName();

    /**
     * Caller name from the "activity" extra; it picks which broadcast action the handler builds.
     */
    private String activity = null;

    /** 图书 **/
    private AppBookEntity bookEntity;

    /** 是否全选 **/
    private boolean choose = false;

    // 发送广播的Action
    public static final String action_collect_download = "jason.broadcast.collect.download";

    // 下载界面广播
    public static final String action_download = "jason.broadcast.download";

    /**
     * Built in the handler's what=0 branch from the caller name, then sent as a broadcast.
     */
    private Intent intent = null;

    // 点击更改服务器积分
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // what=0 runs the confirmed batch download; what=1 reports the grade update, whose
            // result code arrives in arg2.
            switch (msg.what) {
            case 0:
                // A network status of 1 only shows a warning toast; the download goes ahead.
                if (EnvironmentUtils.getNetworkStatus(DownloadListActivity.this) == 1) {
                    Toast.makeText(DownloadListActivity.this, "您正在使用手机流量下载书籍,建议关闭流量切换成WIFI下载", Toast.LENGTH_SHORT).show();
                }
                // Runs on a background thread and reports back through a what=1 message, so its
                // toast may appear after finish() below.
                updatepost("0");
                if (audioList != null && isSelected != null) {
                    // The same index i is used for the map and for audioList, which relies on the
                    // map having keys 0..size-1 that match list positions.
                    for (int i = 0; i < isSelected.size(); i++) {

                        if (isSelected.get(i)) {
                            // Appends to the field, so anything already in selectedAudioList is sent
                            // along with this selection.
                            selectedAudioList.add(audioList.get(i));
                        }
                    }
                    if (activity != null) {
                        if (activity.equals("CollectActivity")) {
                            intent = new Intent(action_collect_download);
                        } else if (activity.equals("BookDetailActivity")) {
                            intent = new Intent(action_download);
                        }
                    }
                    // Stores the book locally before its chapters are broadcast for download.
                    if (bookEntity != null) {
                        dataBaseService.saveBookEntity(bookEntity);
                    }
                    Bundle bd = new Bundle();
                    // Receivers must unwrap the list under the "AudioEntity" key, inside a map
                    // stored under the "map" key of the extras.
                    Map map = new HashMap();
                    map.put("AudioEntity", selectedAudioList);
                    bd.putSerializable("map", (Serializable) map);
                    intent.putExtras(bd);
                    sendBroadcast(intent);
                    // Same exit as the back button: reopen the player, then close this screen.
                    PlayerManagerUtil.openPlayer(DownloadListActivity.this);
                    finish();
                }
                break;
            case 1:
                // arg2 is the server code, or -1 when the reply was null; code 0 and unlisted
                // codes show no toast.
                switch (msg.arg2) {
                case -1: {
                    Toast.makeText(DownloadListActivity.this, "系统错误，更改失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 4: {
                    Toast.makeText(DownloadListActivity.this, "请求参数丢失", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 6: {
                    Toast.makeText(DownloadListActivity.this, "积分不足10分", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 9: {
                    Toast.makeText(DownloadListActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
                    break;
                }
                }
                break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daot_download_audiolist);
        initView();
        initData();
        setListener();
    }

    /**
     * update grade on server
     */
    private void updatepost(final String audioId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ShareData.user != null && EnvironmentUtils.getNetworkStatus(DownloadListActivity.this) != -1) {
                    RequestService.setGrade(ShareData.user.getEmail(), audioId, DownloadListActivity.this, "1",
                            new RequestCallBack() {
                                @Override
                                public void onResponse(ResponseEntity responseEntity) {
                                    int result = 0;
                                    if (responseEntity == null) {
                                        result = -1;
                                    } else if (responseEntity != null) {
                                        result = responseEntity.getCode();
                                        if (result == 6) {
                                            ShareData.user.setGrade("0");
                                            SharedPreferenceUtil.saveUserd(ShareData.user);
                                        } else if (result == 0) {
                                            ShareData.user.setGrade(String
                                                    .valueOf(responseEntity.getModelData().get("grade")));
                                            SharedPreferenceUtil.saveUserd(ShareData.user);
                                        }
                                    }
                                    // 发送消息修改成否
                                    Message msg_finish = handler.obtainMessage();
                                    msg_finish.what = 1;
                                    msg_finish.arg2 = result;
                                    msg_finish.sendToTarget();
                                }
                            });
                }
            }
        }).start();
    }

    /**
     * TODO <初始化控件>
     * 
     */
    public void initView() {
        back_btn = (ImageView) findViewById(R.id.download_audiolist_back_btn);
        download_audio_all = (ImageView) findViewById(R.id.download_audio_all);
        download_audio_start = (Button) findViewById(R.id.download_audio_start);
        listView = (ListView) findViewById(R.id.download_audiolist);
        download_audiolist_show_tv = (TextView) findViewById(R.id.download_audiolist_show_tv);
        download_city_liebiao_layout = (RelativeLayout) findViewById(R.id.download_city_liebiao_layout);
        download_manager = (RelativeLayout) findViewById(R.id.download_manager);
    }

    /**
     * TODO <设置点击事件>
     * 
     */
    public void setListener() {
        // 开始下载
        download_audio_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is checked through the saved user, but the grade check below reads
                // ShareData.user.
                if (SharedPreferenceUtil.getUserd() != null) {
                    if (Constants.getInstance().getUmengOpt()) {
                        HashMap<String, String> eventMap = new HashMap<String, String>();
                        eventMap.put("bIdNo", bookEntity.getBIdNo());
                        eventMap.put("bookName", bookEntity.getBNameCode());
                        MobclickAgent.onEvent(DownloadListActivity.this, Constants.getInstance().getBookDownloadID(),
                                eventMap);
                    }
                    // Uses the adapter's live map, so the unticking below is also reflected in the
                    // list once it is redrawn.
                    isSelected = DownloadAudioListAdapter.getIsSelected();

                    // Unticks any chapter that is the current download, or whose chapter id is
                    // among the downloaded file names for its book code. For example, if id "12"
                    // is in that file list, its position becomes false.
                    for (int i = 0; i < isSelected.size(); i++) {
                        List<String> downloadFileAudioList = FileUtils
                                .getDownLoadFileNameList(audioList.get(i).getBIdCode());

                        if (null != DownLoadService.currentAudio
                                && audioList.get(i).getChapterIdNo().equals(DownLoadService.currentAudio.getAudioId())) {
                            isSelected.put(i, false);

                        } else if (downloadFileAudioList != null
                                && downloadFileAudioList.contains(audioList.get(i).getChapterIdNo().toString())) {
                            isSelected.put(i, false);
                        }

                    }
                    number = 0;
                    // Stops at the first ticked entry, so number ends at 0 or 1.
                    for (int i = 0; i < isSelected.size(); i++) {

                        if (isSelected.get(i)) {
                            number++;
                            break;
                        }
                    }
                    if (number == 0) {
                        Toast.makeText(DownloadListActivity.this, "请选择要下载的章节", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Only the exact string "0" blocks the download; any other grade value opens
                    // the dialog.
                    if (!ShareData.user.getGrade().equals("0")) {
                        // The dialog gets the handler, and the handler's what=0 branch carries out
                        // the download.
                        Dialog dialog = new DownloadlistDialog(DownloadListActivity.this, R.style.MyDialog, handler,
                                "您是否要进行批量下载操作？我们将扣除您10.0积分");
                        dialog.show();

                    } else {
                        Toast.makeText(DownloadListActivity.this, "您的积分已经用完，请通过将喜爱的书籍分享给好友来赚取积分", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DownloadListActivity.this, "请您先登录后，再继续下载操作", Toast.LENGTH_LONG).show();

                }

            }
        });

        // 是否全选
        download_audio_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.getInstance().getUmengOpt()) {
                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("bIdNo", bookEntity.getBIdNo());
                    eventMap.put("bookName", bookEntity.getBNameCode());
                    MobclickAgent.onEvent(DownloadListActivity.this, Constants.getInstance().getBookDownloadID(),
                            eventMap);
                }
                if (audioList != null) {

                    // 若没有全选
                    if (!choose) {
                        for (int i = 0; i < audioList.size(); i++) {
                            List<String> downloadFileAudioList = FileUtils
                                    .getDownLoadFileNameList(audioList.get(i).getBIdCode());
                            if (null != DownLoadService.currentAudio
                                    && audioList.get(i).getChapterIdNo().equals(DownLoadService.currentAudio.getAudioId())) {
                                DownloadAudioListAdapter.getIsSelected().put(i, false);
                            } else if (downloadFileAudioList != null
                                    && downloadFileAudioList.contains(audioList.get(i).getChapterIdNo().toString())) {
                                DownloadAudioListAdapter.getIsSelected().put(i, false);
                            } else {
                                DownloadAudioListAdapter.getIsSelected().put(i, true);
                            }
                        }
                        download_audio_all.setBackgroundResource(R.drawable.bookdetail_ico_select);
                        choose = true;
                    } else { // 全选状态
                        for (int i = 0; i < audioList.size(); i++) {
                            DownloadAudioListAdapter.getIsSelected().put(i, false);
                        }
                        download_audio_all.setBackgroundResource(R.drawable.bookdetail_ico_no_select);
                        choose = false;
                    }
                }
                // Redraws the rows so the checkboxes match the changed map.
                downloadAudioListAdapter.notifyDataSetChanged();
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerManagerUtil.openPlayer(DownloadListActivity.this);
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the row's checkbox, then records its new state under the row position.
                DownloadAudioListAdapter.ViewHolder holder = (DownloadAudioListAdapter.ViewHolder) view.getTag();
                holder.dotbutton.toggle();
                DownloadAudioListAdapter.getIsSelected().put(position, holder.dotbutton.isChecked());

            }
        });
    }

    /**
     * 请求音频目录列表
     */
    private void request() {
        // 如果从详细界面传送来的书籍在已经查询过,则直接加载
        if (ShareData.audiolist != null && ShareData.audiolist.size() != 0 && bookEntity != null) {
            if (ShareData.audiolist.size() != 0) {
                if (ShareData.audiolist.get(0).getBIdCode().equals(bookEntity.getBIdNo())) {
                    audioList = ShareData.audiolist;
                    downloadAudioListAdapter = new DownloadAudioListAdapter(DownloadListActivity.this, audioList,
                            bookEntity);
                    listView.setAdapter(downloadAudioListAdapter);
                    downloadAudioListAdapter.notifyDataSetChanged();
                    // An empty list hides the list and download controls and shows the empty-state
                    // layout instead.
                    if (downloadAudioListAdapter.getCount() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        download_manager.setVisibility(View.VISIBLE);
                        download_city_liebiao_layout.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.GONE);
                        download_manager.setVisibility(View.GONE);
                        download_city_liebiao_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    RequestService.getAudioListByBIdNo(bookEntity.getBIdNo(), "1", DownloadListActivity.this, tag,
                            new RequestCallBack() {
                                @Override
                                public void onResponse(ResponseEntity response) {
                                    initData(response);
                                }
                            });
                }
            }
        } else {
            RequestService.getAudioListByBIdNo(bookEntity.getBIdNo(), "1", DownloadListActivity.this, tag,
                    new RequestCallBack() {
                        @Override
                        public void onResponse(ResponseEntity response) {
                            initData(response);
                        }
                    });
        }

    }

    /**
     * TODO <初始化界面>
     * 
     */
    private void initData(ResponseEntity response) {

        try {

            if (response != null) {

                audioList = JsonUtil.jsonMapToList(response.getModelData(), "audioList", AudioEntity.class);
                downloadAudioListAdapter = new DownloadAudioListAdapter(DownloadListActivity.this, audioList, bookEntity);
                listView.setAdapter(downloadAudioListAdapter);
                ShareData.audiolist = audioList;
                downloadAudioListAdapter.notifyDataSetChanged();
                if (downloadAudioListAdapter.getCount() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    download_manager.setVisibility(View.VISIBLE);
                    download_city_liebiao_layout.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    download_manager.setVisibility(View.GONE);
                    download_city_liebiao_layout.setVisibility(View.VISIBLE);
                }
            } else {
                Log.d("ResponseEntity", "response=null");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * TODO <初始化数据>
     * 
     */
    public void initData() {
        // The "book_info" extra must be present, since its name is set straight away. initView
        // must run before this, because the views are used here.
        bookEntity = (AppBookEntity) getIntent().getSerializableExtra("book_info");
        activity = getIntent().getStringExtra("activity");
        download_audiolist_show_tv.setText(bookEntity.getBNameCode());
        request();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // After finishing, the key is still passed on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PlayerManagerUtil.openPlayer(DownloadListActivity.this);
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        }

        return super.onKeyDown(keyCode, event);
    }
}
