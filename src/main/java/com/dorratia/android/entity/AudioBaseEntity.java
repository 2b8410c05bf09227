/*
 * Serializable description of one audio item: its remote and local locations, who made it,
 * technical format details and the book it belongs to. Every field is a plain value with a getter
 * and setter and no checks. The two long fields start at 0 and the strings start at null until
 * set. No serialVersionUID is declared, so adding or removing a field changes the derived one.
 */
package com.dorratia.android.entity;

import java.io.Serializable;

public class AudioBaseEntity implements Serializable {
	/**
	 * Duration and size are held as long numbers; this class gives them no unit and does no
	 * conversion.
	 */
	private long audioTime;
	private long audioSize;
	/**
	 * Remote and local locations are separate fields; setting one does not change the other.
	 */
	private String audioURLPath;
	private String audioId;
	private String audioName;
	private String audioLocalPath;
	private String audioAuthor;
	private String audioAnnouncer;
	/**
	 * Format details such as type, mode, frequency, version and bit rate are kept as text, so any
	 * numeric use needs parsing by the caller.
	 */
	private String audioType;
	private String audioMode;
	private String audioFrequency;
	private String audioVersion;
	private String audioBitRate;
	/**
	 * Parent and book id are free-form strings; nothing here checks that they refer to existing
	 * records.
	 */
	private String audioParent;
	private String audioPreCheckURLPath;
	private String bookId;
	
	public long getAudioTime() {
		return audioTime;
	}
	public void setAudioTime(long audioTime) {
		this.audioTime = audioTime;
	}
	public long getAudioSize() {
		return audioSize;
	}
	public void setAudioSize(long audioSize) {
		this.audioSize = audioSize;
	}
	public String getAudioURLPath() {
		return audioURLPath;
	}
	public void setAudioURLPath(String audioURLPath) {
		this.audioURLPath = audioURLPath;
	}
	public String getAudioId() {
		return audioId;
	}
	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}
	public String getAudioName() {
		return audioName;
	}
	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}
	public String getAudioLocalPath() {
		return audioLocalPath;
	}
	public void setAudioLocalPath(String audioLocalPath) {
		this.audioLocalPath = audioLocalPath;
	}
	public String getAudioAuthor() {
		return audioAuthor;
	}
	public void setAudioAuthor(String audioAuthor) {
		this.audioAuthor = audioAuthor;
	}
	public String getAudioAnnouncer() {
		return audioAnnouncer;
	}
	public void setAudioAnnouncer(String audioAnnouncer) {
		this.audioAnnouncer = audioAnnouncer;
	}
	public String getAudioType() {
		return audioType;
	}
	public void setAudioType(String audioType) {
		this.audioType = audioType;
	}
	public String getAudioMode() {
		return audioMode;
	}
	public void setAudioMode(String audioMode) {
		this.audioMode = audioMode;
	}
	public String getAudioFrequency() {
		return audioFrequency;
	}
	public void setAudioFrequency(String audioFrequency) {
		this.audioFrequency = audioFrequency;
	}
	public String getAudioVersion() {
		return audioVersion;
	}
	public void setAudioVersion(String audioVersion) {
		this.audioVersion = audioVersion;
	}
	public String getAudioBitRate() {
		return audioBitRate;
	}
	public void setAudioBitRate(String audioBitRate) {
		this.audioBitRate = audioBitRate;
	}
	public String getAudioParent() {
		return audioParent;
	}
	public void setAudioParent(String audioParent) {
		this.audioParent = audioParent;
	}
	public String getAudioPreCheckURLPath() {
		return audioPreCheckURLPath;
	}
	public void setAudioPreCheckURLPath(String audioPreCheckURLPath) {
		this.audioPreCheckURLPath = audioPreCheckURLPath;
	}
	public String getBookId() {
		return bookId;
	}
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
	
}
