/*
 * Stores one downloaded audio as an ORMLite row in tbl_download_info keyed by audioId, with the
 * book id, name, path, size and status fields all held as strings. equals and hashCode both rest
 * on audioId alone, so collections treat two records for the same audio as one even when their
 * status or path differ.
 */
package com.dorratia.android.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tbl_download_info")
public class DownLoadAudio implements Serializable{

	/**
	 * Primary key of the table: a second record with the same audioId refers to the same row.
	 */
	@DatabaseField(id = true)
	private String audioId;
	@DatabaseField
	private String bookId;
	@DatabaseField
	public String audioName;
	@DatabaseField
	private String audioPath;
	@DatabaseField
	private String audioSize;
	@DatabaseField
	private String timeSize;
	@DatabaseField
	private String downtimes;
	@DatabaseField
	private String audioFree;
	@DatabaseField
	private String downloadStatus; 

	public String getAudioId() {
		return audioId;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getAudioName() {
		return audioName;
	}

	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public String getAudioSize() {
		return audioSize;
	}

	public void setAudioSize(String audioSize) {
		this.audioSize = audioSize;
	}

	public String getTimeSize() {
		return timeSize;
	}

	public void setTimeSize(String timeSize) {
		this.timeSize = timeSize;
	}

	public String getDowntimes() {
		return downtimes;
	}

	public void setDowntimes(String downtimes) {
		this.downtimes = downtimes;
	}

	public String getAudioFree() {
		return audioFree;
	}

	public void setAudioFree(String audioFree) {
		this.audioFree = audioFree;
	}

	public String getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(String downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	@Override
	public boolean equals(Object obj){
		if(obj!=null){
			DownLoadAudio des = (DownLoadAudio)obj;		
			if (des.getAudioId().equals(this.audioId)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Agrees with equals: equal downloads share their audioId and so their hash.
	 */
	@Override
	public int hashCode(){
		return audioId==null ? 0 : audioId.hashCode();
	}
}
