/*
 * Shows the chapters whose download has not finished, and lets the user start, pause, delete or
 * play them. Creating the view binds to DownLoadService; once it is connected, the service's
 * callbacks push progress, success and failure into the static adapter. onResume fills the list
 * from ShareData.downloadaudiolist, or, when that is empty, from the database minus chapters whose
 * files already exist, and then publishes the result as the shared list. The start and pause
 * buttons hand the whole list to the binder. Deletes come back as LD_DEL messages on handler.
 * setdownloadaudiolist takes a changed list and broadcasts the going action that reloads the
 * finished-books list.
 */
package com.dorratia.android.fragment_new;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.adapter_new.DownloadGoingAdapter;
import com.dorratia.android.adapter_new.DownloadGoingdeDialog;
import com.dorratia.android.core.DownLoadService;
import com.dorratia.android.core.callback.IDownLoadCallBack;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.mineactivity_new.LocaldownloadActivity;
import com.dorratia.android.player.Player;
import com.dorratia.android.util.EnvironmentUtils;
import com.dorratia.android.util.FileUtils;
import com.dorratia.android.util.ShareData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class DownloadGoingFragment extends Fragment {
	private ListView download_going_audio_dg_list;
	private ImageView dg_btn_start;
	private ImageView dg_btn_pause;
	private ImageView dg_btn_del;
	private LinearLayout download_going_dg_linear;
	private LocaldownloadActivity activity;
	private List<AppBookEntity> bookEntityList = new ArrayList<AppBookEntity>();
	/**
	 * Null until onServiceConnected runs; every method here that uses it checks for null first and
	 * skips the call otherwise.
	 */
	public DownLoadService.MyBinder binder;
	private RelativeLayout daot_going_layout_progress;
	private RelativeLayout daot_download_going_null;
	/**
	 * Message what value for this fragment's handler; DownloadEndFragment uses 2.
	 */
	public final static int LD_DEL = 1;
	/**
	 * The list the adapter shows, so click and delete positions index it; replaced by
	 * initAdapterAudio and setdownloadaudiolist.
	 */
	private List<DownLoadAudio> downloadaudiolist = new ArrayList<DownLoadAudio>();
	/**
	 * Gathers database chapters whose file already exists in the download folder, so
	 * initAdapterAudio can drop them.
	 */
	private List<DownLoadAudio> completedAudioList = new ArrayList<DownLoadAudio>();
	/**
	 * Null until a chapter is played; it is then passed to each new adapter.
	 */
	private AppBookEntity bookEntity = null;
	/**
	 * Result of EnvironmentUtils.getNetworkStatus; -1 is treated as offline.
	 */
	private int networkStatus = 0;
	/**
	 * Static so the service callbacks and other code reach the adapter of the latest view.
	 */
	public static DownloadGoingAdapter downloadGoingAdapter;
	/**
	 * Only read here; while false, every play reloads the book cover.
	 */
	private boolean bool = false;
	private Bitmap bitmap = null;

	public DownloadGoingFragment() {
	}

	@SuppressLint("ValidFragment")
	public DownloadGoingFragment(LocaldownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host, also for a fragment the system rebuilt with the no-argument constructor.
		activity = (LocaldownloadActivity) getActivity();
		View view = inflater.inflate(R.layout.daot_download_going, container,
				false);
		// findViewById also binds the service, which onDestroyView unbinds.
		findViewById(view);
		lisener();
		return view;
	}

	private void lisener() {
		download_going_audio_dg_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Log.d("mine_audio_ld_list", position + "1");
						// The position indexes downloadaudiolist, the list the adapter shows. A
						// chapter plays only if a file named by its audioId exists in its book's
						// download folder.
						if (Player.mpBinder.getCurrentBook() != null) {
							Player.mpBinder.updateNoteCurrPlayTime();
						}
						List<String> downloadFileAudioList = FileUtils
								.getDownLoadFileNameList(downloadaudiolist
										.get(position).getBookId());
						if (downloadFileAudioList != null
								&& downloadFileAudioList
										.contains(downloadaudiolist
												.get(position).getAudioId()
												.toString())) {

							// The chapter's book is loaded, made current for the player and
							// shared, and playback starts at this position inside
							// downloadaudiolist.
							bookEntity = activity.dataBaseService.getBookById(downloadaudiolist
									.get(position).getBookId());
							Player.mpBinder.setCurrentBook(bookEntity);
							Player.mpBinder.playDownLoadAudio(
									downloadaudiolist, position,
									false, bookEntity);
							ShareData.bookEntity = bookEntity;
							if (!bool) {
								// The cover path is APP_IMAGE_PATH + bookId + ".jpg"; it is
								// decoded into ShareData.bitmapsyk only if the file exists.
								String path = ShareData.APP_IMAGE_PATH
										+ bookEntity.getBIdNo() + ".jpg";
								File mfile = new File(path);
								if (mfile.exists()) {
									bitmap = BitmapFactory.decodeFile(path);
									ShareData.bitmapsyk = bitmap;
								}

							}

						} else {
							// An undownloaded chapter shows a not-finished toast only when
							// offline; when online the tap does nothing.
							if (EnvironmentUtils
									.getNetworkStatus(activity) == -1) {// 是否连网
								Toast.makeText(activity, "当前章节未下载完成",
										Toast.LENGTH_LONG).show();
								return;
							}

						}
					}
				});

		// 全部开始按钮
		dg_btn_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Start-all needs a network status other than -1; the rows are redrawn and the
				// whole list goes to the service.
				networkStatus = EnvironmentUtils.getNetworkStatus(activity);
				if (networkStatus != -1) {

					downloadGoingAdapter.notifyDataSetChanged();
					if (downloadaudiolist != null) {
						addDownloadAudiolist(downloadaudiolist);

					}
				} else {
					Toast.makeText(activity, "网络已经断开，请尝试先连接可用网络",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		// 全部暂停按钮
		dg_btn_pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pause-all removes each chapter from the service queue; an empty list only shows
				// a nothing-downloading toast.
				pauseallaudio(downloadaudiolist);
				downloadGoingAdapter.notifyDataSetChanged();

			}
		});
		// 全部删除按钮
		dg_btn_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming in this dialog comes back as an LD_DEL message on handler.
				Dialog dialog = new DownloadGoingdeDialog(activity,
						DownloadGoingFragment.this, R.style.MyDialog, handler,
						"您确定要删除全部下载章节吗？");
				dialog.show();

			}
		});

	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			int position = msg.arg1;
			// arg2 equal to 1 means delete-all; otherwise the chapter to delete travels in the
			// message data under "audio".
			int alldelete = msg.arg2;
			switch (msg.what) {

			case LD_DEL:
				// Every delete first pauses all chapters, so after a single delete the others stay
				// paused until started again.
				pauseallaudio(downloadaudiolist);
				if (alldelete == 1) {
					reDrawList();
					nullData();
				} else {
					DownLoadAudio downLoadAudio = ((DownLoadAudio) msg.getData()
							.getSerializable("audio"));
					// Single delete: the chapter's database record goes first, then its entry in
					// both lists.
					activity.dataBaseService
							.delDownAudioByAudioId(downLoadAudio.getAudioId(),
									activity);
					// The shared list and the adapter's copy each lose the chapter. Both removes
					// rely on DownLoadAudio equality.
					ShareData.downloadaudiolist.remove(downLoadAudio);
					downloadaudiolist.remove(downLoadAudio);
					downloadGoingAdapter.setadapter();

				}

				break;

			}

		}
	};

	/**
	 * Empty state: the button bar, the progress layout and the list are hidden, and only the
	 * placeholder is shown.
	 */
	private void nullData() {
		download_going_dg_linear.setVisibility(View.GONE);
		daot_going_layout_progress.setVisibility(View.GONE);
		daot_download_going_null.setVisibility(View.VISIBLE);
		download_going_audio_dg_list.setVisibility(View.GONE);

	}

	private void unnullData() {
		download_going_dg_linear.setVisibility(View.VISIBLE);
		daot_going_layout_progress.setVisibility(View.GONE);
		daot_download_going_null.setVisibility(View.GONE);
		download_going_audio_dg_list.setVisibility(View.VISIBLE);
	}

	private void findViewById(View view) {
		dg_btn_start = (ImageView) view.findViewById(R.id.dg_btn_start);
		dg_btn_pause = (ImageView) view.findViewById(R.id.dg_btn_pause);
		dg_btn_del = (ImageView) view.findViewById(R.id.dg_btn_del);
		download_going_dg_linear = (LinearLayout) view
				.findViewById(R.id.download_going_dg_linear);
		daot_going_layout_progress = (RelativeLayout) view
				.findViewById(R.id.daot_going_layout_progress);
		daot_download_going_null = (RelativeLayout) view
				.findViewById(R.id.daot_download_going_null);
		download_going_audio_dg_list = (ListView) view
				.findViewById(R.id.download_going_audio_dg_list);
		download_going_audio_dg_list.setCacheColorHint(Color.TRANSPARENT);
		download_going_audio_dg_list.setDividerHeight(0);
		// BIND_AUTO_CREATE creates the service if it is not running; conn then receives the
		// binder.
		Intent intent = new Intent(activity, DownLoadService.class);
		activity.bindService(intent, conn, Context.BIND_AUTO_CREATE);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs each time the fragment becomes visible, so chapters added or finished elsewhere are
		// shown.
		initAdapterAudio();

	}

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownLoadService.MyBinder) service;
			if (binder != null) {
				// The callback is registered once per connection and forwards events to whichever
				// adapter the static field holds at that moment.
				binder.update(new IDownLoadCallBack() {

					@Override
					public void onSuccess(DownLoadAudio audio) {
						if (downloadGoingAdapter != null && audio != null) {
							// Success is drawn as 100 percent.
							downloadGoingAdapter.onSuccessView(audio, 100);
						}

					}

					@Override
					public void onStop() {

					}

					@Override
					public void onStart(DownLoadAudio audio, int contentlength) {
					}

					@Override
					public void onLoading(DownLoadAudio audio, int percent) {
						if (audio != null && downloadGoingAdapter != null) {
							downloadGoingAdapter.updateView(audio, percent);
						}
					}

					@Override
					public void onFailure(DownLoadAudio audio) {
						if (downloadGoingAdapter != null && audio != null) {
							// Failure is passed as -1 percent.
							downloadGoingAdapter.updateView(audio, -1);
						}
					}
				});
			}
		}
	};

	// 向队列中添加下载任务
	public void addAudio(DownLoadAudio audioVo) {
		// The chapter is marked as downloading only when it is actually queued; without a binder
		// it is left unchanged.
		if (binder != null) {
			audioVo.setDownloadStatus(DownLoadService.DOWNLOAD_STATUS_DOWNLOADING);
			binder.addItem(audioVo);
		}

	}

	public void pauseallaudio(List<DownLoadAudio> audioList) {
		if (audioList != null && audioList.size() > 0) {
			for (int i = 0; i < audioList.size(); i++) {
				if (binder != null) {
					binder.removeItem(audioList.get(i));
				}
			}

		} else {
			Toast.makeText(activity, "当前无下载内容", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Runs only when the shared list has entries: it deletes each shared chapter's record, clears
	 * the current chapter, the service queue and the shared list, and removes the temp download
	 * folder if it exists. The fragment's own downloadaudiolist is left for nullData to hide.
	 */
	public void reDrawList() {
		if (ShareData.downloadaudiolist.size() != 0) {
			ShareData.downloadaudiolist.get(0).getBookId();
			Log.d("LocalDownloadActivity====>", "delet");
			if (DownLoadService.currentAudio != null) {
				DownLoadService.currentAudio = null;
			}
			Log.d("LocalDownloadActivity====>", "delet");
			for (int i = 0; i < ShareData.downloadaudiolist.size(); i++) {
				activity.dataBaseService
						.delDownAudioByAudioId(
								ShareData.downloadaudiolist.get(i).getAudioId(),
								activity);

			}
			DownLoadService.downloadList.clear();
			ShareData.downloadaudiolist.clear();
			File downloadDir = new File(ShareData.AUDIO_DOWNLOAD_TEMP_PATH);
			if (downloadDir.exists()) {
				FileUtils.delFileByTMD(downloadDir);
			}
		}
	}

	public void addDownloadAudiolist(List<DownLoadAudio> listAudio) {
		if (binder != null) {
			binder.addDownLoadAudioList(listAudio);
		}
	}

	/**
	 * 加载未下载完成的章节
	 */
	public void initAdapterAudio() {
		// The adapter gets its own copy of the shared list, because DownLoadService's worker
		// removes chapters from ShareData.downloadaudiolist on its own thread.
		if (ShareData.downloadaudiolist.size() != 0) {
			downloadaudiolist = new ArrayList<DownLoadAudio>(ShareData.downloadaudiolist);
			downloadGoingAdapter = new DownloadGoingAdapter(this, activity,
					downloadaudiolist, bookEntity, handler);

			download_going_audio_dg_list.setAdapter(downloadGoingAdapter);
			downloadGoingAdapter.setListView(download_going_audio_dg_list);
			downloadGoingAdapter.notifyDataSetChanged();
			if (downloadGoingAdapter.getCount() > 0) {
				unnullData();

			} else {
				nullData();
			}
		} else {

			// Database path. Example: book X has chapters A, B and C in the database, and its
			// folder holds a file named with A's audioId; A lands in completedAudioList and is
			// removed, leaving B and C.
			downloadaudiolist = activity.dataBaseService.getDownLoadAudioList();
			if (downloadaudiolist.size() != 0) {
				for (DownLoadAudio downLoadAudio : downloadaudiolist) {
					List<String> downloadFileAudioList = FileUtils
							.getDownLoadFileNameList(downLoadAudio.getBookId());
					if (downloadFileAudioList != null
							&& downloadFileAudioList.size() > 0) {
						for (String fileAudioName : downloadFileAudioList) {
							if (downLoadAudio.getAudioId().equals(
									fileAudioName)) {
								completedAudioList.add(downLoadAudio);

							}
						}

					}

				}
				downloadaudiolist.removeAll(completedAudioList);
				// A copy of the filtered list is published as the shared list.
				ShareData.downloadaudiolist = new ArrayList<DownLoadAudio>(downloadaudiolist);
				// This branch builds the adapter from the same steps as the branch above, but on
				// the filtered database list.
				downloadGoingAdapter = new DownloadGoingAdapter(this, activity,
						downloadaudiolist, bookEntity, handler);
				download_going_audio_dg_list.setAdapter(downloadGoingAdapter);
				downloadGoingAdapter.setListView(download_going_audio_dg_list);
				downloadGoingAdapter.notifyDataSetChanged();
				if (downloadGoingAdapter.getCount() > 0) {
					unnullData();

				} else {
					nullData();
				}
			} else {
				nullData();
			}

		}

	}

	public void setdownloadaudiolist(List<DownLoadAudio> downloadaudiolist) {
		// The broadcast is sent first, so the finished-books list reloads in every branch.
		Intent intent = new Intent("jason.broadcast.going.action");
		activity.sendBroadcast(intent);

		// When both the given list and the service queue are empty, all shared state is cleared.
		// When only the given list is empty, the list is rebuilt and kept.
		if (downloadaudiolist.size() == 0
				&& DownLoadService.downloadList.size() == 0) {
			nullData();
			ShareData.downloadaudiolist.clear();
			DownLoadService.downloadList.clear();

		} else if (downloadaudiolist.size() == 0) {

			initAdapterAudio();
			return;

		}
		// Only the reference is kept; the adapter is not rebuilt here.
		this.downloadaudiolist = downloadaudiolist;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the bindService call in findViewById.
		activity.unbindService(conn);
	}

}
