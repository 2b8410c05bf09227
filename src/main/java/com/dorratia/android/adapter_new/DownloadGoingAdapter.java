/*
 * Backs the list of chapters still downloading and keeps each row's icons and progress bar in step
 * with the download service. getView builds a row from the adapter's list and from
 * DownLoadService's static state: a progress bar for the audio the service is working on, a pause
 * or wait icon for the others, and a delete button that opens DownloadGoingdeDialog. Progress
 * callbacks go to updateView, which finds the reporting audio's list position, maps it to a
 * visible child of the ListView passed to setListView, and patches that row in place.
 * onSuccessView reuses the index and visiblePosition computed by the last updateView call, so it
 * must follow updateView for the same audio; at 100 percent it drops the audio from the list,
 * hands the list to the fragment and redraws.
 */
package com.dorratia.android.adapter_new;

import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorratia.android.R;
import com.dorratia.android.core.DownLoadService;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.fragment_new.DownloadGoingFragment;
import com.dorratia.android.mineactivity_new.LocaldownloadActivity;
import com.dorratia.android.util.EnvironmentUtils;
import com.dorratia.android.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在下载的书籍列表
 *
 */
public class DownloadGoingAdapter extends BaseAdapter {
	/**
	 * Rows to show, replaced wholesale by the constructor or setdownloadList; onSuccessView
	 * removes from this same object and then passes it to the fragment.
	 */
	private List<DownLoadAudio> downloadList = new ArrayList<DownLoadAudio>();
	private DownloadGoingFragment fragment;
	private LocaldownloadActivity activity;
	private List<DownLoadAudio> downloadAudioList = new ArrayList<DownLoadAudio>();
	private AppBookEntity bookentity = null;
	/**
	 * Null until setListView is called, and while it is null updateView and onSuccessView change
	 * nothing.
	 */
	private ListView listView = null;// 获取正在下载的ListView
	private Handler handler;

	public DownloadGoingAdapter(DownloadGoingFragment fragment,
			LocaldownloadActivity activity, List<DownLoadAudio> downloadList,
			AppBookEntity bookentity, Handler handler) {
		this.downloadList = downloadList;
		this.fragment = fragment;
		this.activity = activity;
		this.bookentity = bookentity;
		this.handler = handler;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setdownloadList(List<DownLoadAudio> downloadList) {
		this.downloadList = downloadList;
	}

	@Override
	public int getCount() {

		return downloadList == null ? 0 : downloadList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.downloadList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * This is the audio whose row updateView is tracking: the one that reported last.
	 */
	DownLoadAudio trackedAudio = null;
	/**
	 * Set to true when onSuccessView sees 100 percent, and cleared when updateView starts tracking
	 * an audio with a different id.
	 */
	private boolean finish = false;

	/**
	 * Position of the tracked audio in downloadList and the ListView's first visible position;
	 * updateView sets both and onSuccessView reads them again to find the same row.
	 */
	int index;
	int visiblePosition;

	/**
	 * 更新正在下载条目的进度显示
	 * 
	 * @param tmpAudio
	 * @param percent
	 */
	public void updateView(DownLoadAudio tmpAudio, int percent) {
		// A different audio that reports progress is tracked from then on, finished or not.
		if (trackedAudio == null) {
			trackedAudio = tmpAudio;
		} else {
			// The id check only decides whether finish is cleared; both branches store the new
			// object so its latest fields are kept.
			if (trackedAudio.getAudioId().equals(tmpAudio.getAudioId())) {
				trackedAudio = tmpAudio;
			} else {
				trackedAudio = tmpAudio;
				finish = false;
			}
		}
		audioDownloadPercent = percent;
		// Restarted at 0 on every call; the scan below counts up to the tracked audio's position.
		index = 0;
		if (listView != null) {
			visiblePosition = listView.getFirstVisiblePosition();
			if (downloadList != null && downloadList.size() > 0) {
				for (DownLoadAudio vo : downloadList) {
					// Checked on every pass; when it is -1 the method returns before any row
					// changes, leaving index at the count reached so far.
					int status = EnvironmentUtils.getNetworkStatus(activity);
					if (status == -1) { // 如果断网
						return;// 无网络，
					}

					// Null entries still count, so index stays equal to the list position.
					if (vo == null) {
						index++;
					} else {

						if (downloadList != null
								&& vo.getAudioId()
										.equals(trackedAudio.getAudioId())) {
							// Stops with index equal to the matching position, e.g. list [A, B, C]
							// tracking B gives 1; with no match, index ends at the list size.
							break;
						} else {
							index++;
						}
					}

				}
			}
			// Adapter position minus first visible position gives the child index, e.g. index 7
			// with row 5 first on screen gives child 2; a row scrolled off screen gives an
			// out-of-range index, for which getChildAt returns null, so nothing is drawn.
			View commonView = listView.getChildAt(index - visiblePosition);// 获取指定的item
			if (null != commonView) {
				// 创建缓冲Holder
				ViewHolder holder = new ViewHolder();
				holder.mine_ld_text = (TextView) commonView
						.findViewById(R.id.mine_ld_text_download);
				holder.mine_ld_progressbar = (ProgressBar) commonView
						.findViewById(R.id.mine_ld_progressbar_download);
				holder.mine_ld_image = (ImageView) commonView
						.findViewById(R.id.mine_ld_image_download);
				holder.mine_ld_imagepause = (ImageView) commonView
						.findViewById(R.id.mine_ld_imagepause_download);
				holder.mine_ld_imagewait = (ImageView) commonView
						.findViewById(R.id.mine_ld_imagewait_download);
				holder.mine_ld_deleteimage = (ImageView) commonView
						.findViewById(R.id.mine_ld_deleteimage_download);
				holder.mine_ld_bendi = (ImageView) commonView
						.findViewById(R.id.mine_ld_bendi_download);

				// 根据获取的index做一些更新操作
				if (percent == -1) {
					holder.mine_ld_progressbar.setVisibility(View.GONE);
					holder.mine_ld_imagepause.setVisibility(View.GONE);
					holder.mine_ld_imagewait.setVisibility(View.GONE);
					holder.mine_ld_bendi.setVisibility(View.GONE);
				} else if (percent > 0 && percent < 100) {
					holder.mine_ld_image.setVisibility(View.VISIBLE);
					holder.mine_ld_progressbar.setVisibility(View.VISIBLE);
					holder.mine_ld_progressbar.setProgress(percent);
					holder.mine_ld_bendi.setVisibility(View.GONE);
					holder.mine_ld_imagepause.setVisibility(View.GONE);
					holder.mine_ld_imagewait.setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * 下载成功刷新进度条
	 * 
	 * @param tmpAudio
	 * @param percent
	 */
	public void onSuccessView(final DownLoadAudio tmpAudio, int percent) {

		// Everything here, including the removal at 100, is skipped while no ListView is set.
		if (listView != null) {
			// This reuses index and visiblePosition from the last updateView call.
			View commonView = listView.getChildAt(index - visiblePosition);// 获取指定的item
			if (null != commonView) {
				// 创建缓冲Holder
				ViewHolder holder = new ViewHolder();
				holder.mine_ld_text = (TextView) commonView
						.findViewById(R.id.mine_ld_text_download);
				holder.mine_ld_progressbar = (ProgressBar) commonView
						.findViewById(R.id.mine_ld_progressbar_download);
				holder.mine_ld_image = (ImageView) commonView
						.findViewById(R.id.mine_ld_image_download);
				holder.mine_ld_imagepause = (ImageView) commonView
						.findViewById(R.id.mine_ld_imagepause_download);
				holder.mine_ld_imagewait = (ImageView) commonView
						.findViewById(R.id.mine_ld_imagewait_download);
				holder.mine_ld_deleteimage = (ImageView) commonView
						.findViewById(R.id.mine_ld_deleteimage_download);
				holder.mine_ld_bendi = (ImageView) commonView
						.findViewById(R.id.mine_ld_bendi_download);
			}

			// 根据获取的index做一些更新操作
			// The audio leaves the list whether or not its row is on screen.
			if (percent >= 100) {
				finish = true;
				// List.remove(Object) matches by equals; the same list then goes to the fragment,
				// and notifyDataSetChanged rebuilds the rows so the finished audio disappears.
				downloadList.remove(tmpAudio);
				fragment.setdownloadaudiolist(downloadList);
				notifyDataSetChanged();

			}
		}
	}

	private ImageButton mine_ld_queren;
	private ImageButton mine_ld_quxiao;
	private TextView prompt_text;
	private int audioDownloadPercent = 0;
	private int networkStatus = 0;
	int alldelete = 0;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when there is no view to recycle; its looked-up views are
		// kept in the tag so reused rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.daot_download_going_item, null);
			viewHolder.mine_ld_text = (TextView) convertView
					.findViewById(R.id.mine_ld_text_download);
			viewHolder.mine_ld_progressbar = (ProgressBar) convertView
					.findViewById(R.id.mine_ld_progressbar_download);
			viewHolder.mine_ld_image = (ImageView) convertView
					.findViewById(R.id.mine_ld_image_download);
			viewHolder.mine_ld_imagepause = (ImageView) convertView
					.findViewById(R.id.mine_ld_imagepause_download);
			viewHolder.mine_ld_imagewait = (ImageView) convertView
					.findViewById(R.id.mine_ld_imagewait_download);

			viewHolder.mine_ld_deleteimage = (ImageView) convertView
					.findViewById(R.id.mine_ld_deleteimage_download);
			viewHolder.mine_ld_bendi = (ImageView) convertView
					.findViewById(R.id.mine_ld_bendi_download);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (downloadList != null) {
			viewHolder.mine_ld_text.setText(downloadList.get(position)
					.getAudioName());
			// The row of the audio the service is downloading right now shows the bar filled to
			// the service's static percent.
			if (DownLoadService.currentAudio != null) {
				if (downloadList
						.get(position)
						.getAudioId()
						.equals(DownLoadService.currentAudio.getAudioId())) {
					viewHolder.mine_ld_image.setVisibility(View.VISIBLE);
					viewHolder.mine_ld_bendi.setVisibility(View.GONE);
					viewHolder.mine_ld_progressbar.setVisibility(View.VISIBLE);
					viewHolder.mine_ld_progressbar
							.setProgress(DownLoadService.percent);
					viewHolder.mine_ld_imagepause.setVisibility(View.GONE);
					viewHolder.mine_ld_imagewait.setVisibility(View.GONE);
				}
			}

			// 当未在线为下载状态时，给出已暂停提示
			List<String> downloadFileAudioList = FileUtils
					.getDownLoadFileNameList(downloadList.get(position)
							.getBookId());
			// The row switches to the pause icon when its audio id is not among the file names
			// FileUtils lists for its book and its status is still downloading.
			if (downloadFileAudioList != null) {
				if (!downloadFileAudioList.contains(downloadList.get(position)
						.getAudioId())) {
					if (downloadList
							.get(position)
							.getDownloadStatus()
							.equals(DownLoadService.DOWNLOAD_STATUS_DOWNLOADING)) {
						viewHolder.mine_ld_image.setVisibility(View.GONE);
						viewHolder.mine_ld_bendi.setVisibility(View.GONE);
						viewHolder.mine_ld_progressbar
								.setVisibility(View.GONE);
						viewHolder.mine_ld_imagepause
								.setVisibility(View.VISIBLE);
						viewHolder.mine_ld_imagewait.setVisibility(View.GONE);
					}
				}
			}

			// This check runs last, so for an audio in the service's queue the wait icon overrides
			// whatever the checks above set, such as the pause icon.
			if (DownLoadService.downloadList != null
					&& DownLoadService.downloadList.size() > 0) {
				for (DownLoadAudio vo : DownLoadService.downloadList) {

					if (downloadList.get(position).getAudioId()
							.equals(vo.getAudioId())) {
						viewHolder.mine_ld_image.setVisibility(View.GONE);
						viewHolder.mine_ld_bendi.setVisibility(View.GONE);
						viewHolder.mine_ld_imagepause.setVisibility(View.GONE);
						viewHolder.mine_ld_imagewait
								.setVisibility(View.VISIBLE);
						viewHolder.mine_ld_progressbar.setVisibility(View.GONE);
					}

				}
			}

			// The listener is set again on every bind so the captured position matches the row's
			// current position; the dialog gets this adapter's list and reports the position back
			// through the handler.
			viewHolder.mine_ld_deleteimage
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Dialog dialog = new DownloadGoingdeDialog(
									activity, fragment, R.style.MyDialog,
									handler, "您确定要删除该下载章节吗？", position,
									downloadList);
							dialog.show();
						}
					});
		}

		return convertView;
	}

	/**
	 * Only asks the ListView to redraw from downloadList.
	 */
	public void setadapter() {
		notifyDataSetChanged();
	}

	/**
	 * Row views found once per inflated row in getView; updateView and onSuccessView fill fresh
	 * instances from the child view instead.
	 */
	class ViewHolder {
		TextView mine_ld_text;
		ProgressBar mine_ld_progressbar;
		ImageView mine_ld_image;
		ImageView mine_ld_imagepause;
		ImageView mine_ld_imagewait;
		ImageView mine_ld_deleteimage;
		ImageView mine_ld_bendi;

	}

}
