/*
 * Queues audio chapter downloads and runs them one at a time on a single background thread. Binder
 * methods add items to the static downloadList (and usually ShareData.downloadaudiolist plus a
 * database row), then call start(), which submits downloadRunnable only when no earlier run is
 * active. The runnable takes the head of the list, resumes any partial temp file with an HTTP
 * Range request, encrypts the finished file into the book folder, records the status and removes
 * the item. Progress and results go as Messages to the static handler, which update() swaps for
 * one that forwards to an IDownLoadCallBack; the shared stop flag lets removeItem, cleanAll and
 * stop() cut a transfer short.
 */
package com.dorratia.android.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.dorratia.android.core.callback.IDownLoadCallBack;
import com.dorratia.android.entity.AudioEntity;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.util.EnvironmentUtils;
import com.dorratia.android.util.FileEncryptAndDecrypt;
import com.dorratia.android.util.ShareData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class DownLoadService extends Service {
	/**
	 * Until update() replaces it, messages reach a Handler with no handleMessage override, so they
	 * have no effect.
	 */
	private static Handler handler = new Handler();
	/**
	 * Values for Message.what, mapped to callback methods in update().
	 */
	public final static int onStart = 0;
	private final static int onLoading = 1;
	private final static int onSuccess = 2;
	private final static int onFailure = 3;
	public final static int onStop = 4;
	/**
	 * Last computed progress; the onLoading branch reads this field rather than the message
	 * arguments.
	 */
	public static int percent = 0;
	/**
	 * Checked after each read in the transfer loop and reset to false before each new transfer
	 * starts.
	 */
	private static boolean stop = false;
	/**
	 * Download queue; index 0 is the item being worked on, and an item leaves the list when it is
	 * skipped, finished or fails.
	 */
	public static List<DownLoadAudio> downloadList = new ArrayList<DownLoadAudio>();
	public static DownLoadAudio currentAudio;
	/**
	 * Status strings written to the database for each downloaded audio.
	 */
	public static String DOWNLOAD_STATUS_COMPLETE = "1";
	public static String DOWNLOAD_STATUS_DOWNLOADING = "0";
	public static String DOWNLOAD_STATUS_ERROR = "-1";
	/**
	 * Null or done means no worker is running, which start() relies on.
	 */
	private static FutureTask future;
	// 定义只有一个线程的ExecutorService
	private static ExecutorService exec = Executors.newSingleThreadExecutor();
	private static Object lock = new Object();
	/**
	 * Uptime of the last progress message; it is not reset between items.
	 */
	private long time;

	private DataBaseService dataBaseService = new DataBaseService(DownLoadService.this);
	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder();
	}

	public class MyBinder extends Binder {

		/**
		 * hasAudio uses list equality, so a duplicate is not queued again, but start() still runs.
		 */
		public void addItem(DownLoadAudio downLoadAudio) {
			if (!hasAudio(downLoadAudio)) {
				ShareData.downloadaudiolist.add(downLoadAudio);
				downloadList.add(downLoadAudio);
				
				//存入数据库
				// A database row is written only when checkDownloadAudio finds none.
				if(!dataBaseService.checkDownloadAudio(downLoadAudio.getAudioId(),downLoadAudio.getBookId())){
					dataBaseService.saveDownloadAudio(downLoadAudio);
				}
				
			}
			start();
		}
		/**
		 * Unlike the other add methods, this one leaves ShareData.downloadaudiolist untouched.
		 */
		public void addDownLoadAudioList(List<DownLoadAudio> downLoadAudioList) throws ConcurrentModificationException {
			
			if (downLoadAudioList != null) {
				for (DownLoadAudio downLoadAudio : downLoadAudioList) {
					if (!hasAudio(downLoadAudio)) {
						downloadList.add(downLoadAudio);
						if(!dataBaseService.checkDownloadAudio(downLoadAudio.getAudioId(),downLoadAudio.getBookId())){
							dataBaseService.saveDownloadAudio(downLoadAudio);
						}
					}
				}
				start();
			}
			
		}
		
		/**
		 * Each AudioEntity is converted by setEntity, so new items start with the downloading
		 * status.
		 */
		public void addItemList(List<AudioEntity> audioEntityList) throws ConcurrentModificationException {
			if (audioEntityList != null) {
				for (AudioEntity audioEntity : audioEntityList) {
					DownLoadAudio downLoadAudio = setEntity(audioEntity);
					if (!hasAudio(downLoadAudio)) {
						ShareData.downloadaudiolist.add(downLoadAudio);
						downloadList.add(downLoadAudio);
						if(!dataBaseService.checkDownloadAudio(downLoadAudio.getAudioId(),downLoadAudio.getBookId())){
							dataBaseService.saveDownloadAudio(downLoadAudio);
						}
					}
				}
				start();
			}
			
		}
		
        //去除list并清理
		public void removeItem(DownLoadAudio audio) {
			// Setting stop below breaks the current transfer after its next read; the loop then
			// moves to the new head of the list.
			synchronized (downloadList) {
				downloadList.remove(audio);
			}
			// Matching is by audio ID, not by object equality.
			if (currentAudio != null && audio.getAudioId().equals(currentAudio.getAudioId())) {
				stop = true;
			}
		}
        
		//清除list并清理
		public void cleanAll() {
			// Emptying the list makes the worker loop end once the current transfer breaks; no
			// onStop message is sent here, unlike stop().
			downloadList.clear();
			stop = true;
		}
		
		/**
		 * The new Handler is bound to the calling thread's Looper. onStart always reports 0
		 * percent.
		 */
		public void update(final IDownLoadCallBack callback) {
			handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					if (msg.what == onStart)
						callback.onLoading((DownLoadAudio) msg.obj, 0);
					if (msg.what == onLoading)
						callback.onLoading((DownLoadAudio) msg.obj, percent);
					if (msg.what == onSuccess)
						callback.onSuccess((DownLoadAudio) msg.obj);
					if (msg.what == onFailure)
						callback.onFailure((DownLoadAudio) msg.obj);
					if (msg.what == onStop)
						callback.onStop();
				};
			};
		}
	}

	private Runnable downloadRunnable = new Runnable() {

		@Override
		public void run() {
			
			// Items added while the worker runs are picked up, because the size is read on every
			// pass.
			while (downloadList.size() > 0) {
				currentAudio = downloadList.get(0);
				Log.d("downloadRunnable==========================>", "start");
				// Partial files sit in the temp folder under the audio ID; finished files go in a
				// folder per book.
				new File(ShareData.AUDIO_DOWNLOAD_TEMP_PATH).mkdirs();
				new File(ShareData.AUDIO_DOWNLOAD_PATH + currentAudio.getBookId()).mkdirs();
				File destFile = new File(ShareData.AUDIO_DOWNLOAD_PATH + currentAudio.getBookId() + File.separator
						+ currentAudio.getAudioId());
				File srcFile = new File(ShareData.AUDIO_DOWNLOAD_TEMP_PATH + currentAudio.getAudioId());
				// An existing final file means the chapter is done, so it is dropped with a toast
				// posted through the handler.
				if (destFile.exists()) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(DownLoadService.this, "该章节已下载", Toast.LENGTH_SHORT).show();
						}
					});
					ShareData.downloadaudiolist.remove(currentAudio);
					downloadList.remove(currentAudio);
					currentAudio = null;
					continue;
				}
				int networkStatus = EnvironmentUtils.getNetworkStatus(DownLoadService.this);
				// A network status of -1 fails the item without any transfer.
				if (networkStatus == -1) {
					ShareData.downloadaudiolist.remove(currentAudio);
					downloadList.remove(currentAudio);
					Message msg = handler.obtainMessage();
					msg.what = onFailure;
					handler.sendMessage(msg);
					currentAudio = null;
					continue;
				} else if (networkStatus == 1) {
					Log.d("GPRS_CONNECTED", "GPRS_CONNECTED");
				}
				stop = false;
				String uri = RequestService.getDownLoadURL(currentAudio.getBookId(), currentAudio.getAudioId());
				// A null download URL fails the item and moves on.
				if (uri == null) {
					Message msg = handler.obtainMessage();
					msg.what = onFailure;
					msg.obj = currentAudio;
					handler.sendMessage(msg);
					ShareData.downloadaudiolist.remove(currentAudio);
					downloadList.remove(currentAudio);
					currentAudio = null;
					continue;
				}
				try {
					URL url = new URL(uri);
					URLConnection conn = url.openConnection();
					// Resumes from the temp file's length; e.g. 40000 bytes on disk sends
					// "bytes=40000-", and the file pointer is set to 40000 below.
					conn.setRequestProperty("Range", "bytes=" + srcFile.length() + "-");
					int contentlength = conn.getContentLength();
					Message msg = handler.obtainMessage();
					msg.what = onStart;
					msg.arg1 = contentlength;
					msg.obj = currentAudio;
					handler.sendMessage(msg);
					InputStream inputStream = conn.getInputStream();
					RandomAccessFile randomAccessfile = new RandomAccessFile(srcFile, "rw");
					randomAccessfile.seek(srcFile.length());
					byte[] buffer = new byte[1024];
					int length = 0;
					// The count starts at the bytes already on disk, so progress covers the whole
					// file.
					int total = Long.valueOf(srcFile.length()).intValue();
					while ((length = inputStream.read(buffer)) > 0) {
						if (stop)
							break;
						total += length;
						randomAccessfile.write(buffer, 0, length);
						// For example, total 50000 against contentlength 200000 gives 25.
						percent = total * 100 / contentlength;

						// 进度消息最多每秒发送一次
						long thisTime = SystemClock.uptimeMillis();
						if (thisTime - time >= 1000) {
							time = thisTime; // 如果达到刷新间隔
							msg = handler.obtainMessage();
							msg.what = onLoading;
							msg.arg1 = total;
							msg.arg2 = contentlength;
							msg.obj = currentAudio;
							handler.sendMessage(msg);
						}
					}
					inputStream.close();
					randomAccessfile.close();
					// After a stop the temp file is kept, so a later run resumes from its length.
					if (stop)
						continue;
					// The plain temp file is encrypted into the final path, then marked complete,
					// and the temp copy is deleted last.
					FileEncryptAndDecrypt.encrypt(srcFile.getAbsolutePath(), destFile.getAbsolutePath());
					dataBaseService.updateDownAudioStatus(currentAudio.getAudioId(), DownLoadService.DOWNLOAD_STATUS_COMPLETE);
					msg = handler.obtainMessage();
					msg.what = onSuccess;
					msg.obj = currentAudio;
					handler.sendMessage(msg);
					ShareData.downloadaudiolist.remove(currentAudio);
					downloadList.remove(currentAudio);
					currentAudio = null;
					srcFile.delete();

				} catch (IOException e) {
					// The partial temp file stays, so a retry resumes from it.
					dataBaseService.updateDownAudioStatus(currentAudio.getAudioId(), DownLoadService.DOWNLOAD_STATUS_ERROR);
					Message msg = handler.obtainMessage();
					msg.what = onFailure;
					msg.obj = currentAudio;
					handler.sendMessage(msg);
					ShareData.downloadaudiolist.remove(currentAudio);
					downloadList.remove(currentAudio);
					currentAudio = null;
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * Combined with the single-thread executor, this keeps at most one download loop running.
	 */
	public void start() {
		if (future == null || future.isDone()) {
			future = new FutureTask(downloadRunnable, null);
			exec.execute(future);
			Log.d("DownLoadService======>", "start");

		}
	}

	/**
	 * Static so callers can halt without a binder; it empties the queue, sets stop and sends
	 * onStop.
	 */
	public static void stop() {
		stop = true;
		downloadList.clear();
		Message msg = handler.obtainMessage();
		msg.what = onStop;
		handler.sendMessage(msg);
	}

	/**
	 * Copies chapter ID, name, size, book ID, duration and free flag, and marks the item as
	 * downloading.
	 */
	public DownLoadAudio setEntity(AudioEntity audio) {
		DownLoadAudio downLoadAudio = new DownLoadAudio();
		downLoadAudio.setAudioId(audio.getChapterIdNo());
		downLoadAudio.setAudioName(audio.getChapterNameCode());
		downLoadAudio.setAudioSize(audio.getAudioFileSizeNo());
		downLoadAudio.setBookId(audio.getBIdCode());
		downLoadAudio.setDownloadStatus(DownLoadService.DOWNLOAD_STATUS_DOWNLOADING);
		downLoadAudio.setTimeSize(audio.getAudioFileTimeLenNo());
		downLoadAudio.setAudioFree(String.valueOf(audio.getAudioFree()));
		return downLoadAudio;
	}

	// 检查list表中是否存在已存在
	public static boolean hasAudio(DownLoadAudio audio) {
		// Relies on DownLoadAudio's equals.
		return downloadList.contains(audio);
	}

	// 检查当前是否在下载
	public static boolean isCurrentAudio(DownLoadAudio audio) {
		// Compares by audio ID, so a different object with the same ID counts as current.
		if (currentAudio != null && audio.getAudioId().equals(currentAudio.getAudioId())) {
			return true;
		} else {
			return false;
		}

	}


	@Override
	public void onDestroy() {
		// Releases the database helper before the service is destroyed.
		dataBaseService.releaseHelper();
		super.onDestroy();
	}

}
