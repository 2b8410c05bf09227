/*
 * Serializable audio entry for a chapter, kept mostly as strings. Its free flag is read back as an
 * int, and identity is decided by the chapter id alone.
 */
package com.dorratia.android.entity;

import java.io.Serializable;

/**
 * 音频实体
 * 
 */
public class AudioEntity implements Serializable {
	private String chapterIdNo;// 章节id
	private String chapterNameCode;// 章节名称
	private String audioTypeNameCode;// 音频样式名称
	private String audioFileTimeLenNo;// 音频文件播放时长
	private String audioFileSizeNo;// 音频文件大小
	/**
	 * Held as text; getAudioFree turns it into an int.
	 */
	private String audioFree;
	private String BIdCode;// 书籍id

	public String getChapterIdNo() {
		return chapterIdNo;
	}

	public void setChapterIdNo(String chapterIdNo) {
		this.chapterIdNo = chapterIdNo;
	}

	public String getChapterNameCode() {
		return chapterNameCode;
	}

	public void setChapterNameCode(String chapterNameCode) {
		this.chapterNameCode = chapterNameCode;
	}

	public String getAudioTypeNameCode() {
		return audioTypeNameCode;
	}

	public void setAudioTypeNameCode(String audioTypeNameCode) {
		this.audioTypeNameCode = audioTypeNameCode;
	}

	public String getAudioFileTimeLenNo() {
		return audioFileTimeLenNo;
	}

	public void setAudioFileTimeLenNo(String audioFileTimeLenNo) {
		this.audioFileTimeLenNo = audioFileTimeLenNo;
	}

	public String getAudioFileSizeNo() {
		return audioFileSizeNo;
	}

	public void setAudioFileSizeNo(String audioFileSizeNo) {
		this.audioFileSizeNo = audioFileSizeNo;
	}

	public String getBIdCode() {
		return BIdCode;
	}

	/**
	 * The parameter is named idCode but fills BIdCode.
	 */
	public void setBIdCode(String idCode) {
		BIdCode = idCode;
	}

	public int getAudioFree() {
		// Starts at 1, so a null or non-numeric value yields 1. For example, "0" gives 0, while
		// "abc" or null gives 1, since parseInt throws and the catch keeps the default.
		int i = 1;
		try {
			i = Integer.parseInt(audioFree);
		} catch (Exception e) {

		}
		return i;
	}

	public void setAudioFree(String audioFree) {
		this.audioFree = audioFree;
	}

	/**
	 * 根据音频的id判别相同的音频
	 */
	@Override
	public boolean equals(Object o) {
		// Only chapterIdNo is compared; a null argument or any non-AudioEntity gives false because
		// instanceof fails.
		boolean result = false;
		if (o instanceof AudioEntity) {
			AudioEntity temp = (AudioEntity) o;
			result = (temp.getChapterIdNo()).equals(this.chapterIdNo);
		}
		return result;
	}
}
