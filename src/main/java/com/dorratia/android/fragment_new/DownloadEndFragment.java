/*
 * Shows the books whose downloads are complete, read from the host activity's dataBaseService, and
 * deletes their chapters one book at a time or all at once. onCreateView binds the views,
 * registers two broadcast receivers and fills the list. The receivers refresh the list when the
 * going or end-delete actions are broadcast. Delete requests arrive as LD_DEL messages on handler,
 * which is handed to both the confirmation dialog and the adapter; arg1 is the row and arg2 is 1
 * for delete-all. Tapping a row opens that book's chapter screen and closes the host.
 */
package com.dorratia.android.fragment_new;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.adapter_new.DownloadEndAdapter;
import com.dorratia.android.adapter_new.DownloadEndDialog;
import com.dorratia.android.core.DownLoadService;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.mineactivity_new.DownloadEndaudioActivity;
import com.dorratia.android.mineactivity_new.LocaldownloadActivity;
import com.dorratia.android.util.FileUtils;
import com.dorratia.android.util.ShareData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists books whose downloads are complete. The host activity supplies dataBaseService, the
 * broadcast receivers and the dialogs.
 */
@SuppressLint("ValidFragment")
public class DownloadEndFragment extends Fragment {
	/**
	 * Host screen; set by the one-argument constructor and replaced in onCreateView by
	 * getActivity().
	 */
	private LocaldownloadActivity activity;
	private ImageView de_btn_del;
	private ListView download_end_book_de_list;
	/**
	 * Replaced wholesale by initAdapterBook; handler positions and row clicks index into it.
	 */
	private List<AppBookEntity> bookEntityList = new ArrayList<AppBookEntity>();
	AppBookEntity bookentity;
	/**
	 * Message what value handled by this fragment's handler; DownloadGoingFragment uses 1 for its
	 * own.
	 */
	public final static int LD_DEL = 2;
	private DownloadEndAdapter downloadEndAdapter;
	private List<DownLoadAudio> downloadAudioList;
	private RelativeLayout book_city_liebiao_layout;
	private RelativeLayout download_end_de_linear;
	private RelativeLayout daot_download_book_null;

	/**
	 * Used when the system recreates the fragment; activity is then filled in by onCreateView.
	 */
	public DownloadEndFragment() {
	}

	@SuppressLint("ValidFragment")
	public DownloadEndFragment(LocaldownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host, also for a fragment the system rebuilt with the no-argument constructor.
		activity = (LocaldownloadActivity) getActivity();
		View view = inflater.inflate(R.layout.daot_download_end, container,
				false);
		findViewById(view);
		initData();
		lisener();
		initAdapterBook();
		return view;

	}

	/**
	 * Empty state: only the placeholder is visible; the delete bar and the list are hidden.
	 */
	private void nullData() {
		download_end_de_linear.setVisibility(View.GONE);
		book_city_liebiao_layout.setVisibility(View.GONE);
		download_end_book_de_list.setVisibility(View.GONE);
		daot_download_book_null.setVisibility(View.VISIBLE);

	}

	/**
	 * The progress layout stays hidden in both the empty and the filled state.
	 */
	private void unnullData() {
		download_end_de_linear.setVisibility(View.VISIBLE);
		book_city_liebiao_layout.setVisibility(View.GONE);
		download_end_book_de_list.setVisibility(View.VISIBLE);
		daot_download_book_null.setVisibility(View.GONE);
	}

	/**
	 * The going action causes a full reload from the database, while the end-delete action only
	 * redraws the current adapter.
	 */
	public void initData() {
		initAdapterBook();

		activity.registerReceiver(broadcastReceiver, new IntentFilter(
				"jason.broadcast.going.action"));
		activity.registerReceiver(deleteReceiver, new IntentFilter(
				"jason.broadcast.end.delete.action"));

	}

	private void findViewById(View view) {
		de_btn_del = (ImageView) view.findViewById(R.id.de_btn_del);
		download_end_book_de_list = (ListView) view
				.findViewById(R.id.download_end_book_list);
		download_end_de_linear = (RelativeLayout) view
				.findViewById(R.id.download_end_de_linear);
		book_city_liebiao_layout = (RelativeLayout) view
				.findViewById(R.id.book_city_liebiao_layout_progress);
		daot_download_book_null = (RelativeLayout) view
				.findViewById(R.id.daot_download_book_null);
		download_end_book_de_list.setCacheColorHint(Color.TRANSPARENT);
	}

	private void lisener() {
		download_end_book_de_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String bookId = bookEntityList.get(position)
								.getBIdNo();
						// A valid row carries its whole book entity as a serializable "book_info"
						// extra to DownloadEndaudioActivity, and the download screen is then
						// finished.
						if (bookEntityList.get(position) != null && bookId != null
								&& bookId.length() > 0) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();

							bundle.putSerializable("book_info",
									bookEntityList.get(position));
							intent.putExtras(bundle);
							intent.setClass(activity,
									DownloadEndaudioActivity.class);
							startActivity(intent);
							activity.finish();

						}

					}

				});
		de_btn_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog gets this fragment and handler, so confirming a delete-all arrives
				// back as an LD_DEL message.
				Dialog dialog = new DownloadEndDialog(activity,
						DownloadEndFragment.this, R.style.MyDialog, handler,
						"您确定要删除所有章节吗？");
				dialog.show();

			}
		});
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int position = msg.arg1;
			int alldelete = msg.arg2;
			switch (msg.what) {
			case LD_DEL:
				// Deletion is refused with a toast while the service's current chapter belongs to
				// the book at arg1; that check uses arg1 even for delete-all.
				if ((DownLoadService.currentAudio != null)
						&& (bookEntityList.get(position).getBIdNo()
								.equals(DownLoadService.currentAudio
										.getBookId()))) {
					Toast.makeText(activity, "您的书籍正在下载，请暂停下载任务再删除或下载完成后再删除",
							Toast.LENGTH_SHORT).show();

				} else {
					// Delete-all wipes every listed book's records and folders through reDrawList
					// and shows the placeholder without reloading from the database.
					if (alldelete == 1) {
						reDrawList();
						nullData();
					} else {
						// Single delete: removes the folder AUDIO_DOWNLOAD_PATH + bookId +
						// separator, then each chapter record of that book, then the row, and
						// finally reloads the list from the database.
						File downloadDir = new File(ShareData.AUDIO_DOWNLOAD_PATH
								+ bookEntityList.get(position).getBIdNo()
								+ File.separator);
						FileUtils.delFileByTMD(downloadDir);
						List<DownLoadAudio> downloadaudiolist = activity.dataBaseService
								.getDownLoadAudioList(bookEntityList.get(position)
										.getBIdNo());
						for (int i = 0; i < downloadaudiolist.size(); i++) {
							activity.dataBaseService.delDownAudioByAudioId(
									downloadaudiolist.get(i).getAudioId(),
									activity);
						}
						bookEntityList.remove(bookEntityList.get(position));
						initAdapterBook();

					}
				}

				break;
			}

		}

		

	};

	/**
	 * Clears the service's current chapter and queue first, then for each listed book deletes its
	 * chapter records and its download folder; bookEntityList itself is not emptied.
	 */
	public void reDrawList() {

		if (bookEntityList != null) {
			if (DownLoadService.currentAudio != null) {
				DownLoadService.currentAudio = null;
			}
			DownLoadService.downloadList.clear();

			for (AppBookEntity temp : bookEntityList) {

				List<DownLoadAudio> downloadaudiolist = activity.dataBaseService
						.getDownLoadAudioList(temp.getBIdNo());

				for (int i = 0; i < downloadaudiolist.size(); i++) {
					activity.dataBaseService.delDownAudioByAudioId(
							downloadaudiolist.get(i).getAudioId(), activity);

				}
				File downloadDir = new File(ShareData.AUDIO_DOWNLOAD_PATH
						+ temp.getBIdNo() + File.separator);
				FileUtils.delFileByTMD(downloadDir);
			}

		}

	}

	/**
	 * Reloads bookEntityList from the database; with books it builds a fresh adapter and shows the
	 * list, and with none it shows the placeholder and leaves the previous adapter on the hidden
	 * ListView.
	 */
	public void initAdapterBook() {
		bookEntityList = activity.dataBaseService.getDownloadBookEntityByBookId();
		if (bookEntityList.size()>0) {
			downloadEndAdapter = new DownloadEndAdapter(activity, bookEntityList,
					this, handler);
		
		download_end_book_de_list.setAdapter(downloadEndAdapter);
		downloadEndAdapter.notifyDataSetChanged();
		if (downloadEndAdapter.getCount()>0) {
			unnullData();
			
		}else {
			nullData();
		}}else {
			nullData();
		}
	}


	/**
	 * Reacts to the going action, which DownloadGoingFragment sends from setdownloadaudiolist.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			initAdapterBook();

		}
	};
	/**
	 * Only redraws the rows; the data behind the adapter is unchanged.
	 */
	BroadcastReceiver deleteReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			downloadEndAdapter.notifyDataSetChanged();

		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registrations in initData, which runs for each created view.
		activity.unregisterReceiver(broadcastReceiver);
		activity.unregisterReceiver(deleteReceiver);
	}

}
