package com.dorratia.android.core.callback;

import com.dorratia.android.entity.DownLoadAudio;

/**
 * 下载音频回调
 * 
 */
public interface IDownLoadCallBack {
	
	/**
	 * 当开始下载音频时候触发
	 * 
	 * @param audio
	 * @param contentlength
	 */
	public void onStart(DownLoadAudio audio,int contentlength);
	/**
	 * 当音频下载过程中回调
	 * @param audio
	 * @param percent 下载进度
	 */
	public void onLoading(DownLoadAudio audio,int percent);
	/**
	 * 当音频下载完成之后回调
	 * @param audio 
	 */
	public void onSuccess(DownLoadAudio audio);
	/**
	 * 当音频下载失败之后回调
	 * @param audio 
	 */
	public void onFailure(DownLoadAudio audio);
	/**
	 * 当音频下载停止回调
	 */
	public void onStop();
}
