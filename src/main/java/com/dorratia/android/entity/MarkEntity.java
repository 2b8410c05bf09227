/*
 * Plain in-memory holder for a bookmark-like record: a book id and name, a date, a progress value,
 * a current time and the same audio fields BookMarkEntity stores. It has no ORMLite annotations,
 * so it maps to no table, and it is not Serializable, so it cannot travel through Java
 * serialization the way BookMarkEntity can. Moving data between the two is a field-by-field copy,
 * since neither class converts to the other. Here the time is curTime while BookMarkEntity has
 * curMilliTime, and bSize, idx and bImageCode have no counterpart.
 */
package com.dorratia.android.entity;

public class MarkEntity {
	private String audioPreCheckURLPath;
	/**
	 * Holds the time as a string; nothing here checks its unit or format, so compare it only after
	 * parsing, as with BookMarkEntity's curMilliTime.
	 */
	private String curTime;
	private String bookId;
	private String date;
	/**
	 * Progress is text like every other field; callers must parse it before doing arithmetic, and
	 * a null or non-numeric value fails there, not here.
	 */
	private String progress;
	private String audioId;
	private String audioName;
	private String audioLocalPath;
	private String audioAuthor;
	private String audioAnnouncer;
	private String audioType;
	private String audioMode;
	private String audioFrequency;
	private String audioVersion;
	private String audioBitRate;
	private String audioTime;
	private String audioSize;
	private String audioURLPath;
	private String audioParent;
	private String bookName;

	public String getAudioURLPath() {
		return audioURLPath;
	}

	public void setAudioURLPath(String audioURLPath) {
		this.audioURLPath = audioURLPath;
	}

	public String getAudioPreCheckURLPath() {
		return audioPreCheckURLPath;
	}

	public void setAudioPreCheckURLPath(String audioPreCheckURLPath) {
		this.audioPreCheckURLPath = audioPreCheckURLPath;
	}

	public String getAudioParent() {
		return audioParent;
	}

	public void setAudioParent(String audioParent) {
		this.audioParent = audioParent;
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

	public String getProgress() {
		return progress;
	}

	/**
	 * Stores whatever string is given, including null, with no range check, so a value beyond a
	 * total is not caught here.
	 */
	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getAudioTime() {
		return audioTime;
	}

	public void setAudioTime(String audioTime) {
		this.audioTime = audioTime;
	}

	public String getAudioSize() {
		return audioSize;
	}

	public void setAudioSize(String audioSize) {
		this.audioSize = audioSize;
	}

	public String getCurTime() {
		return curTime;
	}

	public void setCurTime(String curTime) {
		this.curTime = curTime;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

}
