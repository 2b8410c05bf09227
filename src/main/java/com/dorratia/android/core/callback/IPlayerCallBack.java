package com.dorratia.android.core.callback;

import com.dorratia.android.entity.AudioEntity;

/**
 * 播放器回调接口
 * 
 */
public interface IPlayerCallBack {

	/**
	 * 更新播放时间
	 * 
	 * @param currentTimeInMills
	 *            当前位置
	 * @param audioTimeInMills
	 *            音频总时长
	 */
	public void updateTimes(int currentTimeInMills, int audioTimeInMills);

	/**
	 * 不是wifi
	 */
	public void noWifi();

	/**
	 * 无网络
	 */
	public void noIntnetConnection();

	/**
	 * 完成对音频的修改(前后切换)
	 * 
	 * @param audioEntity
	 */
	public void updateAudio(AudioEntity audioEntity);

	/**
	 * 更新播放状态
	 * 
	 * @param status
	 */
	public void updatePlayStatus(int status);

	/**
	 * 第一次播放，预处理的提示s
	 */
	public void prepareBegin();

	/**
	 * 第一次播放，预处理的提示完成
	 */
	public void prepareEnd();

	/**
	 * 整个音频列表结束后，播放完成后回调
	 */
	public void audioListPlayFinish();

	/**
	 * 当不是wifi，手机网络下验证网络状态后是否继续播放回调
	 * @param status
	 */
	public void validateAudio(int status);

	/**
	 * 亮显高亮item
	 * @param currentPlayedPosition
	 */
	public void hightlightPlayingItem(int currentPlayedPosition);
}
