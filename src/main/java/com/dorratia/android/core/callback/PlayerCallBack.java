package com.dorratia.android.core.callback;

import com.dorratia.android.entity.AudioEntity;

/**
 * 播放器默认回调接口
 * 
 */
public class PlayerCallBack implements IPlayerCallBack {

	/**
	 * 更新播放时间
	 * 
	 * @param currentTimeInMills
	 *            当前位置
	 * @param audioTimeInMills
	 *            音频总时长
	 */
	@Override
	public void updateTimes(int currentTimeInMills, int audioTimeInMills) {

	}

	/**
	 * 不是wifi
	 */
	@Override
	public void noWifi() {

	}

	/**
	 * 完成对音频的修改(前后切换)
	 * 
	 * @param audioEntity
	 */
	@Override
	public void updateAudio(AudioEntity audioEntity) {

	}

	/**
	 * 更新播放状态
	 * 
	 * @param status
	 */
	@Override
	public void updatePlayStatus(int status) {

	}

	/**
	 * 第一次播放，预处理的提示s
	 */
	@Override
	public void prepareBegin() {

	}

	/**
	 * 第一次播放，预处理的提示完成
	 */
	@Override
	public void prepareEnd() {

	}

	/**
	 * 整个音频列表结束后，播放完成后回调
	 */
	@Override
	public void audioListPlayFinish() {

	}

	/**
	 * 验证网络状态后是否继续播放回调
	 * @param status
	 */
	@Override
	public void validateAudio(int status) {

	}

	/**
	 * 无网络
	 */
	@Override
	public void noIntnetConnection() {
		
	}

	/**
	 * 亮显高亮item
	 * @param currentPlayedPosition
	 */
	@Override
	public void hightlightPlayingItem(int currentPlayedPosition) {
		
	}
}
