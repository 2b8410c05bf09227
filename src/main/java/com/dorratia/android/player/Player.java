/*
 * Runs audio-book playback as an Android service built around one MediaPlayer and a list of
 * chapter entities. A chapter plays from a local file under the download path when one exists,
 * decrypted first on a single-thread executor if it checks as encrypted; otherwise its url is
 * fetched with an async request and streamed. Clients drive it through MPBinder, whose calls
 * change the shared player_status and report to an IPlayerCallBack; after onStart that callback
 * drives a floating small-player window. playForPos lets only one prepare run at a time, and
 * onPrepared starts playback, seeks to any resume point, then plays the next queued position. A
 * phone listener pauses playback during calls, a receiver handles notification buttons, and a 500
 * ms timer shows or hides the window as the app leaves or returns to the foreground.
 */
package com.dorratia.android.player;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.PlayerActivity;
import com.dorratia.android.core.ApplicationController;
import com.dorratia.android.core.DataBaseService;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.IPlayerCallBack;
import com.dorratia.android.core.callback.PlayerCallBack;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.AudioBaseEntity;
import com.dorratia.android.entity.AudioEntity;
import com.dorratia.android.entity.BookMarkEntity;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity_new.AppBookEntity;
import com.dorratia.android.fragment_new.BookDetailLieBiaoFragment;
import com.dorratia.android.util.EnvironmentUtils;
import com.dorratia.android.util.FileEncryptAndDecrypt;
import com.dorratia.android.util.PlayerManagerUtil;
import com.dorratia.android.util.ShareData;
import com.dorratia.android.util.SharedPreferenceUtil;
import com.dorratia.android.util.StaticMethod;
import com.dorratia.android.util.TimeUtil;
import com.dorratia.android.util.UpdateUserOrderDes;
import com.dorratia.android.util.UserBuyBook;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 播放器类
 */
public final class Player extends Service implements
		AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener {
	/**
	 * Built during field initialisation with the service as context, and released in onDestroy
	 * through releaseHelper.
	 */
	protected DataBaseService dataBaseService = new DataBaseService(Player.this);
	/**
	 * player_status always holds one of these three values. STOP (0) is also its start value, and
	 * UpdateRunnable and TeleListener treat any other value as a loaded source.
	 */
	public static final int PLAYER_STATUS_PLAYING = 1;
	public static final int PLAYER_STATUS_PAUSE = 2;
	public static final int PLAYER_STATUS_STOP = 0;

	/**
	 * Assigned only by getInstance, which builds a Player with new when the field is null.
	 * onCreate never sets it.
	 */
	private static Player player;
	private MediaPlayer mp;
	/**
	 * Replaced as a whole by play and playDownLoadAudio, and set to null in onDestroy.
	 */
	private List<AudioEntity> playList;
	/**
	 * Refreshed by every non-download playForPos call. It is null when no bookmark exists for the
	 * book.
	 */
	public static BookMarkEntity bookMarkEntity = null;
	/**
	 * Resume point in milliseconds that onPrepared seeks to when it is above 0.
	 */
	private int resumeTime = 0;
	/**
	 * Position of the last in-range entry passed to playAudio. pre and next step from it, and the
	 * load queue removes it when a load ends.
	 */
	private int currPos = 0;
	/**
	 * Positions requested but not yet prepared. Removal always wraps the value in an Integer, so
	 * it goes by value: with [3, 4], remove(new Integer(3)) leaves [4], while remove(3) would
	 * treat 3 as an index.
	 */
	private ArrayList<Integer> loadingPool = new ArrayList<Integer>();
	/**
	 * True while a source is being prepared, which blocks playForPos from starting another load.
	 */
	private boolean loadingPlay = false;
	/**
	 * Set by setCurrentBook, pre and next. When it is true, playForPos ignores the bookmark time
	 * and starts at 0.
	 */
	private boolean sameBook = false;
	/**
	 * Chosen by play (false) or playDownLoadAudio (true), and decides whether playForPos reads a
	 * bookmark.
	 */
	private boolean downLoadaudio = false;
	/**
	 * Static so that TeleListener and outside code can read the state without the binder.
	 */
	public static int player_status = PLAYER_STATUS_STOP;
	/**
	 * Index that the list highlight and the saved play time refer to. playAudio updates it through
	 * setCurrentPlayPosition.
	 */
	private int currentPlayPosition = 0;
	/**
	 * Created in onCreate and set to null in onDestroy. The phone listener and the button receiver
	 * reach the player through this static field.
	 */
	public static MPBinder mpBinder;
	/**
	 * A single worker, so local-file prepares run off the main thread one at a time, in the order
	 * they were submitted.
	 */
	private ExecutorService exec = Executors.newSingleThreadExecutor();
	private String tag = "Player";
	/**
	 * Entity last picked by playAudio. It is null after an out-of-range position.
	 */
	private AudioEntity audio = null;
	public Handler handler;
	/**
	 * A plain PlayerCallBack at first, then replaced by resetCallBack or by MPBinder.callback.
	 * Many call sites use it without a null check.
	 */
	private IPlayerCallBack callback;
	public UpdateRunnable updateRunnable;
	/**
	 * Milliseconds played in the current chapter. UpdateRunnable, seekto and onPrepared set it,
	 * and it is what the time-saving calls store.
	 */
	private int currentPlayedTime = 0;
	/**
	 * Reused for every play-time note instead of building a new entity each time.
	 */
	private AudioBaseEntity audioBaseEntity = new AudioBaseEntity();

	/**
	 * 电话管理器
	 */
	private TelephonyManager mTelephonyMgr;
	/**
	 * Registered for call-state changes in onCreate and detached with LISTEN_NONE in onDestroy.
	 */
	private TeleListener mPhoneListener;

	/**
	 * Returns the static instance, creating one with new on the first call.
	 */
	public static Player getInstance() {
		if (player == null)
			player = new Player();
		return player;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The player, the list, the binder and the main-thread handler must exist before any
		// client binds, because onBind returns mpBinder.
		mp = new MediaPlayer();
		playList = new ArrayList<AudioEntity>();
		mpBinder = new MPBinder();
		handler = new Handler();

		callback = new PlayerCallBack();
		// This service is both listeners, so every finished source leads to onCompletion and every
		// prepareAsync leads to onPrepared.
		mp.setOnCompletionListener(this);// 播放完毕监听
		mp.setOnPreparedListener(this);
		updateRunnable = new UpdateRunnable();

		mTelephonyMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 创建一个PhoneStateListener，监听通话状态
		mPhoneListener = new TeleListener();
		// 监听来电状态
		mTelephonyMgr.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		// Inflated once with no parent. createView attaches it to the window later, and onStart
		// reuses it.
		view = LayoutInflater.from(this).inflate(
				R.layout.daot_player_small, null);
		// A linear interpolator keeps the cover spinning at a steady speed rather than easing at
		// each turn.
		operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.player_play_rotate_animation);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);

		// Registered here and unregistered in onDestroy.
		initButtonReceiver();
		// The notification and its manager are kept in ShareData, and onDestroy and the back
		// button cancel ShareData.NOTIFICATION_ID through that manager.
		ShareData.notification = new Notification(R.drawable.daot_icon,
				"道听途说播讲了", System.currentTimeMillis());
		ShareData.manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Stops the once-a-second refresh. A later MPBinder.callback call posts it again.
		handler.removeCallbacks(updateRunnable);
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		// The sleep timer, the refresh timer and runnable and the phone listener all use mp or
		// mpBinder, so they end before those are released.
		if (timer != null)
			timer.cancel();
		if (timer_show_player != null)
			timer_show_player.cancel();
		handler.removeCallbacks(updateRunnable);
		mTelephonyMgr.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
		// stop is called only while playing, and release always, so a paused or idle player is
		// still freed.
		if (mp.isPlaying())
			mp.stop();
		mp.release();

		// Fields are cleared after release, so any later binder call would meet a null player.
		mp = null;
		mpBinder = null;
		playList = null;
		loadingPool = null;
		// shutdown accepts no new tasks, while tasks already submitted are still allowed to run.
		exec.shutdown();

		// The floating view is removed only when isHome is false, that is when the top task
		// belongs to this app.
		if (!isHome()) {
			wm.removeView(view);
		}

		if (ShareData.manager != null) {
			ShareData.manager.cancel(ShareData.NOTIFICATION_ID);
		}
		dataBaseService.releaseHelper();
		unregisterReceiver(bReceiver);
		unregisterReceiver(playerShowBroadCastReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every client gets the same binder instance.
		return mpBinder;
	}

	/**
	 * position + 1 <= size is the same test as position < size. With 3 entries, positions 0 to 2
	 * return an entry and -1 or 3 return null.
	 */
	public AudioEntity getPlayAudio(int position) {
		if (position >= 0 && position + 1 <= playList.size())
			return playList.get(position);
		else
			return null;
	}

	/**
	 * Picks the source for one position. A null entity only marks the player stopped. Otherwise a
	 * missing local file goes to getAudioUrlAndPlay, and an existing file is prepared on the
	 * executor.
	 */
	public void playAudio(int position) {
		// Runs before the null check, so the highlight moves even when the position has no entry.
		setCurrentPlayPosition(position);
		audio = getPlayAudio(position);
		if (audio == null) {
			player_status = PLAYER_STATUS_STOP;
		} else {
			// currPos changes only for an in-range position, so pre and next keep stepping from
			// the last real chapter.
			currPos = position;
			if (null != callback && playList.size() > 0) {
				callback.updateAudio(audio);
				callback.prepareBegin();
			}
			// A null path means no downloaded file exists, so the url must be fetched.
			final String path = getAudioPath(audio);
			if (null == path)
				getAudioUrlAndPlay(audio);
			else {
				// Decryption can be slow, so it happens on the executor. prepareAsync then reports
				// back through onPrepared.
				Runnable run = new Runnable() {
					@Override
					public void run() {
						// 本地路径解密
						String tmp = path;
						// Whatever decrypt returns is used as the data source in place of the
						// stored path.
						if (FileEncryptAndDecrypt.checkFileEncrypt(path)) {
							tmp = FileEncryptAndDecrypt.decrypt(path);
						}
						// setDataSource only works after reset, which playForPos and onCompletion
						// do before reaching here.
						try {
							mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
							mp.setDataSource(tmp);
							mp.prepareAsync();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							loadFailed();
						} catch (IllegalStateException e) {
							e.printStackTrace();
							loadFailed();
						} catch (IOException e) {
							e.printStackTrace();
							loadFailed();
						}
					}
				};
				exec.submit(run);
			}
		}
	}

	/**
	 * A url request ends in one of three ways: startNetPlay, a cancelled load when no url is
	 * given, or loadFailed when no answer comes.
	 */
	public void getAudioUrlAndPlay(AudioEntity audio) {
		// -1 from getNetworkStatus means no connection. loadingPlay is cleared and the position
		// leaves the queue, so a later playForPos is not blocked and does not replay it.
		if (EnvironmentUtils.getNetworkStatus(getApplicationContext()) == -1) {
			if (callback != null) {
				callback.prepareEnd();
				callback.noIntnetConnection();
			}
			loadingPlay = false;
			loadingPool.remove(new Integer(currPos));
			callback.prepareEnd();
		} else {

			// Asks for the chapter's url by book id code and chapter id. The answer comes later
			// through the RequestCallBack, so this method returns at once.
			RequestService.getAsyncDownLoadURL(audio.getBIdCode(),
					audio.getChapterIdNo(), this, tag, new RequestCallBack() {

						@Override
						public void onResponse(ResponseEntity responseEntity) {
							// A null response or null model data gives no url either.
							String urlString = null;
							// The url is read from the "url" key of the model data map and cast to
							// String.
							if (null != responseEntity
									&& null != responseEntity.getModelData())
								urlString = (String) responseEntity
										.getModelData().get("url");
							// No url in the response: the player is stopped and the play
							// button re-enabled. The load ends, so later taps can play.
							if (urlString == null) {
								mpBinder.stop();
								loadingPlay = false;
								loadingPool.remove(new Integer(currPos));
								if (callback != null) {
									callback.prepareEnd();
								}
							} else
								startNetPlay(urlString);
						}

						@Override
						public void onMessage() {
							// No answer at all ends the load as a missing url does.
							loadFailed();
						}

					});
		}
	}

	/**
	 * Streams from the url through a Uri and the service context. prepareAsync returns at once and
	 * onPrepared follows when the stream is ready.
	 */
	public void startNetPlay(String urlString) {
		try {
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setDataSource(this, Uri.parse(urlString));
			mp.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			loadFailed();
		} catch (SecurityException e) {
			e.printStackTrace();
			loadFailed();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			loadFailed();
		} catch (IOException e) {
			e.printStackTrace();
			loadFailed();
		}
	}

	/**
	 * A source that cannot be set or prepared ends the load as a missing url does, on the main
	 * thread: the player is reset and stopped, and later play requests are taken again.
	 */
	private void loadFailed() {
		// The executor thread calls this method, and the callback set by resetCallBack changes
		// views, so the cleanup is posted to the main handler.
		handler.post(new Runnable() {
			@Override
			public void run() {
				mpBinder.stop();
				loadingPlay = false;
				loadingPool.remove(new Integer(currPos));
				if (callback != null) {
					callback.prepareEnd();
				}
			}
		});
	}

	public String getAudioPath(AudioEntity audio) {
		// Built as download root / bIdCode / chapterIdNo. For example, book code 12 and chapter
		// 345 give <AUDIO_DOWNLOAD_PATH>/12/345.
		String path = ShareData.AUDIO_DOWNLOAD_PATH + File.separator
				+ audio.getBIdCode() + File.separator + audio.getChapterIdNo();// 获取音频路径
		File file = new File(path);
		// Only existence is checked. A file of any size counts as downloaded.
		if (!file.exists())
			path = null;
		return path;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// play next
		mp.reset();
		// Setting STOP first makes playForPos skip mp.stop on a player that was just reset.
		player_status = PLAYER_STATUS_STOP;
		// At the last chapter, next asks for an out-of-range position and playForPos only calls
		// prepareEnd, so playback stays stopped.
		mpBinder.next();
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
	}

	public void setCurrentPlayPosition(int currentPlayPosition) {
		// The highlight callback runs only when the index actually changes, so replaying the same
		// chapter does not highlight it again.
		if (this.currentPlayPosition != currentPlayPosition) {
			this.currentPlayPosition = currentPlayPosition;
			callback.hightlightPlayingItem(this.currentPlayPosition);
		}
	}

	public synchronized void playForPos(int position) {
		// Downloaded playback skips the bookmark lookup. playDownLoadAudio has already set
		// resumeTime to 0, so those files start from the beginning.
		if (!downLoadaudio) {
			// Resume point comes from the saved bookmark in milliseconds. It is ignored when it is
			// "" or "0", or when sameBook is set by setCurrentBook, pre or next. If no bookmark is
			// found, resumeTime keeps its previous value.
			bookMarkEntity = dataBaseService.getBookMarkBybookId(currentBook
					.getBIdNo());
			if (bookMarkEntity != null
					&& bookMarkEntity.getCurMilliTime() != null) {
				if (!bookMarkEntity.getCurMilliTime().equals("")
						&& !bookMarkEntity.getCurMilliTime().equals("0")
						&& !sameBook)
					resumeTime = Integer.parseInt(bookMarkEntity
							.getCurMilliTime());
				else
					resumeTime = 0;
			}
		}

		// The played time starts at 0 for every new request. onPrepared raises it to resumeTime
		// when there is one.
		currentPlayedTime = 0;
		callback.prepareBegin();
		// An empty list or an out-of-range position only re-enables the play button through
		// prepareEnd.
		if (playList != null && playList.size() >= 1) {
			if (position >= 0 && position + 1 <= playList.size()) {
				/**
				 * 更新用户订单订制状态
				 */
				UpdateUserOrderDes.getUserOrderIsExpired();
				/**
				 * 检查本书是否已经购买过
				 */
				UserBuyBook.checkUserBuyBook(currentBook.getBIdNo());
				// contains autoboxes the position, so it matches by value and a position is queued
				// only once.
				if (!loadingPool.contains(position))
					loadingPool.add(position);
				// Only one prepare runs at a time: loadingPlay stays true until onPrepared, a
				// failed network lookup or source, or a forced play clears it. Calls made meanwhile
				// change nothing here.
				if (!loadingPlay) {
					loadingPlay = true;
					// The window is shown as stopped with play enabled, then playAudio disables
					// play again through prepareBegin.
					callback.updatePlayStatus(PLAYER_STATUS_STOP);
					callback.prepareEnd();
					// stop is called only on a started or paused player. reset then puts it in the
					// idle state that setDataSource needs.
					if (player_status != PLAYER_STATUS_STOP) {
						mp.stop();
						mp.reset();
					}
					player_status = PLAYER_STATUS_STOP;
					playAudio(position);
					// The refresh starts a second after the load begins. play and
					// playDownLoadAudio remove any pending one before calling here.
					handler.postDelayed(updateRunnable, 1000);
				}
			} else {
				callback.prepareEnd();
			}
		} else
			callback.prepareEnd();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback starts and then seeks to the resume point. For example, resumeTime 90000
		// continues at 1:30.
		mp.start();
		if (resumeTime > 0) {
			currentPlayedTime = resumeTime;
			mp.seekTo(resumeTime);
			player_status = PLAYER_STATUS_PLAYING;
		}
		// The saved position is what changePlayOrPause replays when the user presses play while
		// stopped.
		SharedPreferenceUtil.savePosition(currPos);// 保存播放位置
		player_status = PLAYER_STATUS_PLAYING;
		callback.updatePlayStatus(player_status);
		if (callback != null)
			callback.prepareEnd();
		// Cleared before the queue is drained, so the playForPos call below is able to start a new
		// load.
		loadingPlay = false;
		callback.prepareEnd();
		// remove again goes by value, so only the chapter just prepared leaves the queue.
		if (loadingPool.contains(currPos))
			loadingPool.remove(new Integer(currPos));
		// Any position queued during the load is played next, which stops the chapter that was
		// just started.
		if (loadingPool.size() > 0) {
			playForPos(loadingPool.get(0));
		}
	}

	/**
	 * 取得已播放的时间，由UpdateRunnable定时更新
	 */
	public int getCurrentPlayedTime() {
		return currentPlayedTime;
	}

	/**
	 * Runs on the main handler every 1000 ms and always posts itself again. Only removeCallbacks
	 * in onUnbind, onDestroy, play or playDownLoadAudio stops it.
	 */
	private class UpdateRunnable implements Runnable {
		@Override
		public void run() {
			if (callback != null) {
				if (player_status != PLAYER_STATUS_STOP) {
					// Kept in milliseconds so the time-saving calls can store it as a bookmark.
					currentPlayedTime = mp.getCurrentPosition();
					callback.updateTimes(mp.getCurrentPosition(),
							mp.getDuration());
					// The percentage uses integer division. For example, 45000 of 180000 ms gives
					// 4500000 / 180000 = 25.
					player_small_progressbar.setProgress((mp
							.getCurrentPosition() * 100 / mp.getDuration()));
				} else {
					callback.updateTimes(0, 0);
					player_small_progressbar.setProgress(0);
				}
				// While stopped, STOP is sent again on every tick, so the window keeps showing the
				// play button.
				if (player_status == PLAYER_STATUS_STOP) {
					callback.updatePlayStatus(PLAYER_STATUS_STOP);
				}
			}
			handler.postDelayed(updateRunnable, 1000);
		}
	};

	/**
	 * The sleep countdown. sleepTime keeps at most one running by cancelling the previous timer
	 * first.
	 */
	private CountDownTimer timer;

	/**
	 * Handed out by onBind and also kept in the static mpBinder. Its synchronized methods lock the
	 * binder, while playForPos locks the service.
	 */
	public class MPBinder extends Binder {
		/**
		 * Sleep-timer label. It is updated each second while counting, set to a finished label at
		 * the end, and reset by cancelSleep.
		 */
		private String timeStr = "未定时";

		public void removeView() {
			// Uses the same window manager and layout params that createView set up.
			wm.removeView(view);
		}

		public void addView() {
			wm.addView(view, wmParams);
		}

		/**
		 * sameBook is true only when the new book has the same id as the current one.
		 */
		public void setCurrentBook(AppBookEntity bookEntity) {
			// The ids are compared with equals, and the new entity replaces the old one in both
			// branches.
			if (currentBook != null
					&& currentBook.getBIdNo().equals(bookEntity.getBIdNo())) {
				sameBook = true;
				currentBook = bookEntity;
			} else {
				sameBook = false;
				currentBook = bookEntity;
			}
		}

		public AppBookEntity getCurrentBook() {
			return currentBook;
		}

		public List<AudioEntity> getPlayList() {
			return playList;
		}

		public AudioEntity getAudio() {
			return audio;
		}

		/**
		 * With force set during a load, the load is cancelled and nothing new plays. Otherwise the
		 * list is replaced and playForPos runs. For example, changePlayOrPause passes force true,
		 * so a second tap on play during loading cancels the load.
		 */
		public synchronized void play(List<AudioEntity> audioList, int pos,
				boolean force) {
			// Marks streamed or library playback, so playForPos reads the bookmark.
			downLoadaudio = false;
			if (loadingPlay && force) {
				loadingPlay = false;
				loadingPool.remove(new Integer(currPos));
				mpBinder.stop();
				callback.prepareEnd();
			} else {
				// Removed here because playForPos posts the refresh again, and this avoids two
				// pending copies.
				handler.removeCallbacks(updateRunnable);
				// A current book is required because playForPos reads its id.
				if (currentBook != null && audioList != null) {
					playList = audioList;
					playForPos(pos);
				} else
					Toast.makeText(Player.this, "当前无播放内容。", Toast.LENGTH_LONG)
							.show();
			}
		}

		/**
		 * Same flow as play, but for downloaded files: the entries are converted, a bookmark is
		 * noted, and playback always starts from 0.
		 */
		public synchronized void playDownLoadAudio(
				List<DownLoadAudio> audioList, int pos, boolean force,
				AppBookEntity bookEntity) {

			downLoadaudio = true;
			// Reset before anything else, because playForPos skips the bookmark lookup on this
			// path.
			resumeTime = 0;
			if (loadingPlay && force) {
				loadingPlay = false;
				loadingPool.remove(new Integer(currPos));
				mpBinder.stop();
				callback.prepareEnd();
			} else {
				handler.removeCallbacks(updateRunnable);
				if (currentBook != null && audioList != null) {
					ArrayList<AudioEntity> downloadPlayList = new ArrayList<AudioEntity>();
					for (DownLoadAudio audio : audioList) {
						AudioEntity audioEntity = setEntity(audio);
						downloadPlayList.add(audioEntity);
					}
					// 保存音频id 记录播放的时间，和第几个音频文件
					AudioBaseEntity audioBaseEntity = new AudioBaseEntity();
					// pos must index audioList here, because get throws before playForPos does its
					// own range check. The bookmark stores pos + 1, a number counted from 1.
					audioBaseEntity.setAudioId(audioList.get(pos).getAudioId());
					dataBaseService.noteMarkService(audioBaseEntity, pos + 1,
							bookEntity);

					playList = downloadPlayList;
					Log.d("playDownLoadAudio======================>", ""
							+ playList.size());
					playForPos(pos);
				} else
					Toast.makeText(Player.this, "当前无播放内容。", Toast.LENGTH_LONG)
							.show();
			}
		}

		/**
		 * The audio id becomes the chapter id and the book id becomes bIdCode, so getAudioPath
		 * finds the downloaded file under bookId/audioId.
		 */
		public AudioEntity setEntity(DownLoadAudio audio) {
			AudioEntity audioEntity = new AudioEntity();
			audioEntity.setChapterIdNo(audio.getAudioId());
			audioEntity.setChapterNameCode(audio.getAudioName());
			audioEntity.setAudioFileSizeNo(audio.getAudioSize());
			audioEntity.setBIdCode(audio.getBookId());
			audioEntity.setAudioFileTimeLenNo(audio.getTimeSize());

			audioEntity.setAudioFree(String.valueOf(audio.getAudioFree()));
			return audioEntity;
		}

		public synchronized void changePlayOrPause(List<AudioEntity> audioList) {
			// Playing pauses and paused resumes. When stopped, it replays the position saved by
			// onPrepared, with force so that a tap during loading cancels the load.
			if (player_status == PLAYER_STATUS_PLAYING)
				pause();
			else if (player_status == PLAYER_STATUS_PAUSE)
				start();
			else if (player_status == PLAYER_STATUS_STOP)
				play(audioList, SharedPreferenceUtil.getPosition(), true);
		}

		public synchronized void pauseOrStart() {
			// Unlike changePlayOrPause, this does nothing when stopped.
			if (player_status == PLAYER_STATUS_PLAYING)
				pause();
			else if (player_status == PLAYER_STATUS_PAUSE)
				start();
		}

		public synchronized void start() {
			// The status is set before mp.start, and the callback is told afterwards so the window
			// shows the pause button.
			player_status = PLAYER_STATUS_PLAYING;
			mp.start();
			callback.updatePlayStatus(player_status);
		}

		public synchronized void pause() {
			Log.d("Player==========>", "pause()");
			player_status = PLAYER_STATUS_PAUSE;
			mp.pause();
			callback.updatePlayStatus(player_status);
		}

		/**
		 * <p>
		 * 更新播放时间
		 * </p>
		 */
		public void updateNoteCurrPlayTime() {
			// 更新时间
			if (playList != null && !playList.isEmpty()) {
				// Stores currentPlayedTime for the current chapter as a number counted from 1.
				// getCurrentBook must not be null; the back button checks that before calling.
				audioBaseEntity
						.setAudioId(playList.get(currentPlayPosition)
								.getChapterIdNo());
				dataBaseService.noteCurrPlayTime(audioBaseEntity,
						currentPlayedTime, (currentPlayPosition + 1),
						getCurrentBook().getBIdNo(), currentBook);
			}
		}

		/**
		 * 上一集
		 */
		public void pre() {
			if (playList != null && !playList.isEmpty()) {
				// 更新时间
				audioBaseEntity
						.setAudioId(playList.get(currentPlayPosition)
								.getChapterIdNo());
				// The time is saved only when some of the chapter has played, so an unplayed
				// chapter does not overwrite its bookmark with 0.
				if (mp != null && currentPlayedTime > 0
						&& getCurrentBook().getBIdNo() != null) {
					dataBaseService.noteCurrPlayTime(audioBaseEntity,
							currentPlayedTime, (currentPlayPosition + 1),
							getCurrentBook().getBIdNo(), currentBook);
				}
				// With sameBook set, the earlier chapter starts at 0 instead of a bookmark time.
				sameBook = true;
				// From position 0 this asks for -1, which playForPos answers only with prepareEnd.
				playForPos(currPos - 1);

				if (getCurrentBook() != null) {
					// Reads currentPlayPosition after playForPos, which has already moved it when
					// a load started.
					dataBaseService.noteCurrPlayAudio(getCurrentBook()
							.getBIdNo(), currentPlayPosition + 1,
							getPlayAudio(currentPlayPosition).getChapterIdNo());// 播放上一首插入数据
				}
				ShareData.book_pos = currentPlayPosition;
				// When the list fragment shows the same book, its static handler gets message 1
				// with the new position so it can move the highlight.
				if (ShareData.isbookDetailLieBiaoAdapter) {
					if (currentBook.getBIdNo().equals(
							ShareData.bookEntity.getBIdNo())
							&& BookDetailLieBiaoFragment.bookDetailLieBiaoAdapter != null) {
						ShareData.book_pos = currentPlayPosition;
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = currentPlayPosition;
						BookDetailLieBiaoFragment.getHandler().sendMessage(msg);
					}
					AudioEntity audioEntitypre = playList.get(0);

					String chapterIdNo = audioEntitypre.getChapterIdNo();// 第一个音频的id
					String currentChapterIdNo = audio.getChapterIdNo();// 当前音频的id

					// StaticMethod.playNotification is called unless the current audio is the
					// first in the list.
					if (!chapterIdNo.equals(currentChapterIdNo)) {
						StaticMethod.playNotification(Player.this,
								getPackageName(), audio.getChapterNameCode());
					}

				}

			} else
				Toast.makeText(Player.this, "当前无播放内容。", Toast.LENGTH_LONG)
						.show();
		}

		/**
		 * 下一集
		 */
		public void next() {
			if (playList != null && !playList.isEmpty()) {
				AudioEntity audioEntitypre = playList.get(currentPlayPosition);
				String chapterIdNoPre = audioEntitypre.getChapterIdNo();
				String chapterIdNoCurr = audio.getChapterIdNo();
				// 更新时间
				if (chapterIdNoPre.equals(chapterIdNoCurr)) {
					audioBaseEntity.setAudioId(playList.get(currentPlayPosition)
							.getChapterIdNo());
					dataBaseService.noteCurrPlayTime(audioBaseEntity,
							currentPlayedTime, (currentPlayPosition + 1),
							getCurrentBook().getBIdNo(), currentBook);
				}
				sameBook = true;
				// sameBook makes the next chapter start at 0. At the end of the list playForPos
				// only calls prepareEnd.
				playForPos(currPos + 1);
				if (getCurrentBook() != null
						&& getCurrentBook().getBIdNo() != null
						&& getPlayAudio(currPos).getChapterIdNo() != null) {
					dataBaseService.noteCurrPlayAudio(getCurrentBook()
							.getBIdNo(), currentPlayPosition + 1,
							getPlayAudio(currentPlayPosition).getChapterIdNo());// 插入数据
				}
				ShareData.book_pos = currentPlayPosition;
				if (ShareData.isbookDetailLieBiaoAdapter) {
					if (currentBook.getBIdNo().equals(
							ShareData.bookEntity.getBIdNo())
							&& BookDetailLieBiaoFragment.bookDetailLieBiaoAdapter != null) {
						ShareData.book_pos = currentPlayPosition;
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = currentPlayPosition;
						BookDetailLieBiaoFragment.getHandler().sendMessage(msg);
					}
					AudioEntity audioEntityNext = playList.get(playList.size() - 1);

					String chapterIdNo = audioEntityNext.getChapterIdNo();// 最后一个音频的id
					String currentChapterIdNo = audio.getChapterIdNo();// 当前音频的id

					// StaticMethod.playNotification is skipped when the current audio is the last
					// in the list.
					if (!chapterIdNo.equals(currentChapterIdNo)) {
						StaticMethod.playNotification(Player.this,
								getPackageName(), audio.getChapterNameCode());
					}
				}

			} else
				Toast.makeText(Player.this, "当前无播放内容。", Toast.LENGTH_LONG)
						.show();
		}

		public void stop() {
			// reset also ends a prepare still running, so a cancelled load never starts playing.
			if (player_status != PLAYER_STATUS_STOP) {
				mp.stop();
			}
			mp.reset();
			// The status is STOP after this whether or not the player was playing, and the window
			// shows play.
			player_status = PLAYER_STATUS_STOP;
			callback.updatePlayStatus(PLAYER_STATUS_STOP);
		}

		public void seekto(int progress) {
			// Ignored when stopped. progress is in milliseconds, and start() makes a paused
			// chapter play again after the seek.
			if (player_status != PLAYER_STATUS_STOP) {
				currentPlayedTime = progress;
				mp.seekTo(progress);
				start();
				player_status = PLAYER_STATUS_PLAYING;
			}
		}

		public int getPlayerStatus() {
			return player_status;
		}

		/**
		 * time is in milliseconds, with a tick every 1000 ms. For example, 90500 ms left becomes
		 * 90 seconds by integer division before formatting.
		 */
		public void sleepTime(long time) {
			if (timer != null)
				timer.cancel();
			timer = new CountDownTimer(time, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					timeStr = TimeUtil.getStrFromNumric(millisUntilFinished / 1000);
				}

				@Override
				public void onFinish() {
					timeStr = "已完成";
					// When the countdown ends the binder's stop runs, which resets the player.
					mpBinder.stop();
				}
			}.start();
		}

		public void cancelSleep() {
			// The label is reset only when a timer was ever made. The field is not cleared, so a
			// second cancel only cancels the same timer again.
			if (timer != null) {
				timer.cancel();
				timeStr = "未定时";
			}
		}

		public String getSleepTimeString() {
			return timeStr;
		}

		public void callback(IPlayerCallBack callback) {
			// The new listener gets the current status and list entry at once, then the refresh is
			// posted with no delay.
			Player.this.callback = callback;
			callback.updatePlayStatus(player_status);
			if (playList != null && playList.size() > 0)
				callback.updateAudio(playList.get(currentPlayPosition));
			handler.post(updateRunnable);
		}
	}

	class TeleListener extends PhoneStateListener {
		/**
		 * Set only when this listener itself paused for a call, so that idle resumes nothing the
		 * user paused.
		 */
		private boolean isCalling = false;
		private boolean oldPlayStatus = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			// Calls do nothing while stopped. Ringing or off-hook pauses
			// playback. Idle resumes only a pause that a call caused.
			if (Player.player_status != PLAYER_STATUS_STOP) {
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:// 空闲状态
					if (Player.player_status == PLAYER_STATUS_PAUSE && !oldPlayStatus && isCalling) {
						Player.mpBinder.start();
						isCalling = false;
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:// 摘机状态
					if (Player.player_status != PLAYER_STATUS_PAUSE) {
						mpBinder.pause();
						isCalling = true;
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING:// 响铃状态
					if (Player.player_status != PLAYER_STATUS_PAUSE) {
						mpBinder.pause();
						isCalling = true;
					}
					break;
				}
			}
		}
	}

	/**
	 * Broadcast once the back button has stopped the service.
	 */
	public static final String exit_action = "jason.broadcast.exit.action";

	public class ButtonBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (intent.getAction().equals("com.dorratia.android.action.BUTTON_CLICK")) {
				// A missing extra gives 0, which matches no case.
				int buttonId = intent.getIntExtra("ButtonId", 0);

				switch (buttonId) {
				case BUTTON_PAUSE_ID:
					mpBinder.pauseOrStart();
					break;
				// Pause and play both toggle, because pauseOrStart chooses by the current status.
				case BUTTON_PALY_ID:
					mpBinder.pauseOrStart();
					break;
				case BUTTON_NEXT_ID:
					mpBinder.next();
					break;
				case BUTTON_BACK_ID:
					// NOTIFICATION_ID is also cancelled in onDestroy. The play time is
					// saved before the service stops and the exit broadcast is sent.
					ShareData.manager.cancel(ShareData.NOTIFICATION_ID);
					if (mpBinder.getCurrentBook() != null)
						mpBinder.updateNoteCurrPlayTime();

					// Cleared so that later pre and next calls skip the list-fragment update.
					ShareData.isbookDetailLieBiaoAdapter = false;
					Player.this.stopSelf();
					Intent intent1 = new Intent(exit_action);
					sendBroadcast(intent1);// 该函数用于发送广播
					break;

				default:
					break;
				}
			}
		}
	}

	public static final int BUTTON_PAUSE_ID = 1;
	public static final int BUTTON_PALY_ID = 2;
	public static final int BUTTON_NEXT_ID = 3;
	public static final int BUTTON_BACK_ID = 4;
	public ButtonBroadcastReceiver bReceiver;

	/**
	 * Listens for the button action. onDestroy unregisters it.
	 */
	public void initButtonReceiver() {
		bReceiver = new ButtonBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dorratia.android.action.BUTTON_CLICK");// 哪里需要哪里就要写
		registerReceiver(bReceiver, intentFilter);
	}

	private DisplayImageOptions options;
	private ImageLoader mImageLoader;

	public RelativeLayout daot_player_small_title;
	public ImageView player_next;
	public ImageView player_play;
	public ImageView player_pause;
	public ImageView player_book;
	public TextView playing_show_tv;
	public ProgressBar player_small_progressbar;
	public TextView name;
	/**
	 * Started on the cover while playing and cleared on pause or stop.
	 */
	Animation operatingAnim;
	/**
	 * Set through setCurrentBook. playForPos, the callback and the click listeners read it, and
	 * several do so without a null check.
	 */
	private AppBookEntity currentBook;

	/**
	 * Each start re-attaches the window if needed, looks up its views again, sets listeners and
	 * installs a new callback. stopForeground(true) drops any foreground notification this service
	 * had.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		Log.d("FloatService", "onStart");
		this.stopForeground(true);
		createView();
		initView();
		setLisener();
		resetCallBack();
		super.onStart(intent, startId);
	}

	private void resetCallBack() {
		// Binds playback events to the floating window. updateAudio reads currentBook, so a book
		// must be set before any entry is shown.
		callback = new PlayerCallBack() {

			@Override
			public void updateAudio(AudioEntity audio) {
				playing_show_tv.setText(audio.getChapterNameCode());
				player_book.setTag(currentBook.getBImageCode());
				mImageLoader.displayImage(currentBook.getBImageCode(),
						player_book, options);
			}

			@Override
			public void updatePlayStatus(int status) {
				// Playing shows pause and spins the cover, pause shows play and stops the spin,
				// and stop also hides pause.
				if (status == PLAYER_STATUS_PLAYING) {
					StaticMethod.playNotification(Player.this,
							Player.this.getPackageName(), audio
									.getChapterNameCode());
					player_play.setVisibility(View.GONE);
					player_book.setVisibility(View.VISIBLE);
					player_pause.setVisibility(View.VISIBLE);
					player_book.startAnimation(operatingAnim);
				}
				if (status == PLAYER_STATUS_PAUSE) {
					StaticMethod.pauseNotification(Player.this,
							Player.this.getPackageName(), audio
									.getChapterNameCode());
					player_play.setVisibility(View.VISIBLE);
					player_pause.setVisibility(View.GONE);
					player_book.setVisibility(View.VISIBLE);
					player_book.clearAnimation();
				}
				if (status == PLAYER_STATUS_STOP) {
					player_play.setVisibility(View.VISIBLE);
					player_pause.setVisibility(View.GONE);
					player_book.clearAnimation();
				}
			}

			@Override
			public void prepareBegin() {
				// Play is disabled while a source loads and enabled again by prepareEnd, so the
				// user cannot start a second load from the window.
				player_play.setEnabled(false);
			}

			@Override
			public void prepareEnd() {
				player_play.setEnabled(true);
			}
		};

		// Installs the callback through the binder, which also pushes the current status and posts
		// the refresh.
		mpBinder.callback(callback);
	}

	private void initDisplayOptions() {
		// The same placeholder drawable is used for loading, empty and failed images. Images are
		// cached in memory and on disc, and corners are rounded with radius 360.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.daot_play_bottom_cd)
				.showImageForEmptyUri(R.drawable.daot_play_bottom_cd)
				.showImageOnFail(R.drawable.daot_play_bottom_cd).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(360))
				.build();
		mImageLoader = ImageLoader.getInstance();
	}

	public View view;// 悬窗口View

	WindowManager wm = null;// 窗口管理

	/**
	 * Taken from the application object, so the params are shared with other code and changed in
	 * place by createView.
	 */
	WindowManager.LayoutParams wmParams = null;

	private void initView() {
		initDisplayOptions();
		// Every lookup goes into the view inflated in onCreate, so these fields stay valid across
		// window remove and add.
		daot_player_small_title = (RelativeLayout) view
				.findViewById(R.id.daot_player_small_title);
		player_next = (ImageView) view.findViewById(R.id.player_small_next);
		player_play = (ImageView) view.findViewById(R.id.player_small_play);
		player_book = (ImageView) view.findViewById(R.id.player_small_book);
		player_pause = (ImageView) view.findViewById(R.id.player_small_pause);
		player_small_progressbar = (ProgressBar) view
				.findViewById(R.id.player_small_progressbar);
		playing_show_tv = (TextView) view.findViewById(R.id.playing_show_text);
	}

	/**
	 * 创建浮动窗口
	 */
	private void createView() {

		// 获取WindowManager
		wm = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		// TYPE_PHONE places the small player above other app windows.
		wmParams = ((ApplicationController) getApplication()).getMywmParams();
		// 设置LayoutParams(全局变量）相关参数
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		// Not focusable, so keys go to the window behind. Not touch-modal, so touches outside the
		// bar pass through to other windows.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// Anchored to the bottom edge, full width, and only as tall as its content, with zero
		// offsets.
		wmParams.gravity = Gravity.BOTTOM;

		wmParams.x = 0;// 相对于gravity那个方向的x坐标
		wmParams.y = 0;// 相对于gravity那个方向的y坐标

		wmParams.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
		wmParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.format = PixelFormat.RGBA_8888;
		// 显示悬浮窗口
		if (view.getParent() == null) {
			// The view is added only when it has no parent, because WindowManager refuses a view
			// that is already attached.
			wm.addView(view, wmParams);
		}

	}

	protected void setLisener() {
		// The title bar opens PlayerActivity in a new task, which a service context needs, after
		// closing the floating player.
		daot_player_small_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (currentBook != null) {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(Player.this, PlayerActivity.class);
					PlayerManagerUtil.closePlayer(Player.this);
					startActivity(intent);
				} else {
					Toast.makeText(Player.this, "当前播放列表为空！", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		player_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toggles playback, then hides play and shows the chapter name. mpBinder.getAudio
				// must not be null when a book is set.
				if (playList != null)
					mpBinder.changePlayOrPause(playList);
				if (currentBook != null) {
					player_play.setVisibility(View.GONE);
					playing_show_tv.setText(mpBinder.getAudio()
							.getChapterNameCode());

					// Tells the list fragment the position only when it shows the same book and
					// its adapter exists.
					if (currentBook.getBIdNo().equals(
							ShareData.bookEntity.getBIdNo())
							&& BookDetailLieBiaoFragment.bookDetailLieBiaoAdapter != null) {

						ShareData.book_pos = currentPlayPosition;
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = currentPlayPosition;
						BookDetailLieBiaoFragment.getHandler().sendMessage(msg);
					}
				}
			}
		});

		player_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (playList != null)
					mpBinder.changePlayOrPause(playList);
			}
		});

		player_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The title is refreshed right away, but the chapter may still be loading.
				mpBinder.next();
				if (currentBook != null)
					playing_show_tv.setText(mpBinder.getAudio()
							.getChapterNameCode());
			}
		});

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The refresh timer is created only on the first start command. The receiver below is
		// created and registered on every call.
		if (timer_show_player == null) {
			timer_show_player = new Timer();
			// Runs every 500 ms from the start on the Timer's own thread, so RefreshTask posts its
			// window changes to the main handler.
			timer_show_player.scheduleAtFixedRate(new RefreshTask(), 0, 500);
		}

		// 注册广播接收器
		playerShowBroadCastReceiver = new PlayerShowBroadCastReceiver();
		IntentFilter filter_update = new IntentFilter();
		filter_update.addAction("com.dorratia.android.UPDATE_ACTION"); // 发送的Action要匹配此Action
		registerReceiver(playerShowBroadCastReceiver, filter_update);

		return super.onStartCommand(intent, flags, startId);
	}

	private Timer timer_show_player;
	private Handler handler_show_player = new Handler();
	private PlayerShowBroadCastReceiver playerShowBroadCastReceiver;

	class PlayerShowBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dorratia.android.UPDATE_ACTION")) {
				// A missing extra falls back to ShareData.isOpenPlayerWindow.
				boolean playerShow = intent.getBooleanExtra("playerShow",
						ShareData.isOpenPlayerWindow);
				if (!playerShow) {
					// Removal is posted to the main thread and skipped when the view is not
					// attached.
					handler.post(new Runnable() {
						public void run() {
							if (view.getParent() == null) {
								return;
							} else {
								wm.removeView(view);
							}
						}
					});
				} else {
					// Reads the same extra again, so it is true in this branch. The callback is
					// reinstalled after the view is re-added.
					boolean playerShows = intent.getBooleanExtra("playerShow",
							ShareData.isOpenPlayerWindow);
					if (playerShows) {
						handler.post(new Runnable() {
							public void run() {
								if (view.getParent() == null) {
									wm.addView(view, wmParams);
								}
								resetCallBack();
							}
						});
					}
				}
			}
		}
	}

	/**
	 * 判断前台界面是否不属于本应用
	 */
	private boolean isHome() {
		// getRunningTasks(1) returns only the top task, whose top activity's package is checked.
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> rti = mActivityManager
				.getRunningTasks(1);
		// Looks only at the top task, so the result is true whenever the foreground package is not
		// com.dorratia.android.
		return !rti.get(0).topActivity.getPackageName().equals(
				"com.dorratia.android");
	}

	/**
	 * 获得属于桌面的应用的应用包名称
	 * 
	 * @return 返回包含所有包名的字符串列表
	 */
	private List<String> getHomes() {
		// Collects the package of every activity that answers ACTION_MAIN with CATEGORY_HOME,
		// using default-category matches only.
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = this.getPackageManager();
		// 属性
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	/**
	 * Checked every 500 ms. Outside the app with the window open, it marks showWindow and closes
	 * the player. Back in the app with showWindow set and the window closed, it clears the mark,
	 * reopens the player and reinstalls the callback. For example, pressing home while playing
	 * closes the window, and coming back reopens it.
	 */
	class RefreshTask extends TimerTask {
		@Override
		public void run() {
			// Outside the app with the window already closed, there is nothing to do.
			if (isHome() && !ShareData.isOpenPlayerWindow) {
				return;
			} else {
				if (isHome() && ShareData.isOpenPlayerWindow) {
					handler.post(new Runnable() {
						public void run() {
							ShareData.showWindow = true;
							PlayerManagerUtil.closePlayer(Player.this);
						}
					});
				} else {// 回到本应用界面且需要显示窗口时，重新打开
					if (!isHome() && ShareData.showWindow
							&& !ShareData.isOpenPlayerWindow) {
						handler.post(new Runnable() {
							public void run() {
								ShareData.showWindow = false;
								PlayerManagerUtil.openPlayer(Player.this);
								resetCallBack();
							}
						});
					}
				}
			}
		}
	}

}
