/*
 * Stores a bookmark as one ORMLite row in table tbl_book_mark_info, keyed by bookId. Each row
 * holds the book name, the bookmarked audio's descriptive fields and a time value, all as strings.
 * ORMLite reads and writes the annotated fields directly and names each column after its field, so
 * the getters and setters serve only application code.
 */
package com.dorratia.android.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tbl_book_mark_info")
public class BookMarkEntity implements Serializable {
    /**
     * bookId is the primary key, so the table holds at most one bookmark per book; saving another
     * bookmark for the same bookId has to update that row, not add a second one.
     */
    @DatabaseField(id = true)
    private String bookId;
    @DatabaseField
    private String bookName;
    /**
     * The column is named bSize after the field; renaming the field renames the column, and stored
     * tables would then no longer match it.
     */
    @DatabaseField
    private String bSize;
    @DatabaseField
    private String idx;
    @DatabaseField
    private String date;
    @DatabaseField
    private String audioId;
    @DatabaseField
    private String audioTime;
    @DatabaseField
    private String audioSize;
    @DatabaseField
    private String audioURLPath;
    @DatabaseField
    private String audioPreCheckURLPath;
    @DatabaseField
    private String audioParent;
    @DatabaseField
    private String audioName;
    @DatabaseField
    private String audioLocalPath;
    /**
     * Stored as text, so ordering rows by this column compares characters, not numbers: "999"
     * sorts after "1000" because '9' is greater than '1'. Parse it before comparing times.
     */
    @DatabaseField
    private String curMilliTime;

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

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBSize() {
        return bSize;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this prefix; the value
     * still lands in the bSize column.
     */
    public void setBSize(String size) {
        bSize = size;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getCurMilliTime() {
        return curMilliTime;
    }

    public void setCurMilliTime(String curMilliTime) {
        this.curMilliTime = curMilliTime;
    }

    /**
     * These columns are declared below the accessors but are mapped the same way, because ORMLite
     * finds annotated fields wherever they stand in the class.
     */
    @DatabaseField
    private String audioAuthor;
    @DatabaseField
    private String audioAnnouncer;
    @DatabaseField
    private String audioType;
    @DatabaseField
    private String audioMode;
    @DatabaseField
    private String audioFrequency;
    @DatabaseField
    private String audioVersion;
    @DatabaseField
    private String audioBitRate;
    /**
     * The accessors use a lowercase b after get and set (getbImageCode), unlike getBSize; since
     * the column comes from the field name, either spelling leaves the stored data unchanged.
     */
    @DatabaseField
    private String bImageCode;

    public void setbImageCode(String bImageCode) {
        this.bImageCode = bImageCode;
    }

    public String getbImageCode() {
        return bImageCode;
    }
}
