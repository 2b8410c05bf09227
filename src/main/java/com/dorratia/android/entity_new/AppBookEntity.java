/*
 * Maps one book record to rows of the tbl_book_info table through ORMLite annotations, and
 * implements Serializable so a record can also be passed as a whole object. BIdNo is the primary
 * key; every other field is a plain column named after its field, and every column is a String, so
 * counts, prices, dates and codes are stored and compared as text. ORMLite reads and writes the
 * fields directly rather than through the getters and setters, so renaming a field renames its
 * column.
 */
package com.dorratia.android.entity_new;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Renaming this table or any annotated field changes the schema, so an existing local database
 * would no longer match these columns without a migration.
 */
@DatabaseTable(tableName = "tbl_book_info")
public class AppBookEntity implements Serializable{
	/**
	 * BIdNo 书编号
	 * BNameCode 书名
	 * BSimpleDescrCode 简介 
	 * BImageCode 图片路径
	 * BAddDate 添加日期 yyyymmddHHMMSS
	 * BDayClick 顶气量(天)
	 * BWeekClick 顶气量(周)
	 * BMonthClick顶气量(月)
	 * BHotNo 顶气量(年)
	 * BCriticalNo  书评等级
	 * BVoteNo  推荐票
	 * BPriceNo  0：免费/1：125/2：250
	 * BPTypeNo  0:推荐/1:最新/2:连载/3:完本/4:精品专辑
	 * BStateCode 00：连载/01：完本
	 * BBooktypeCode 分类代码
	 * BDownTimes 下载次数
	 * BBoughtTimes 订购次数
	 * BAudioDownNo 音频整本是否可下载
	 * 0：不可下载/1：可下载
	 * BAudioTimeScaleNo 音频时间长度(单位分钟)
	 * BAuthorNameCode 作者
	 * BAnnouncerNameCode 主播名称
	 * BAuthorSimpleDescrCode 作者简介
	 * BAnnouncerSimpleDescrCode 主播简介
	 * BAgeSection 年龄段 0适合各个年龄段/1：少儿/2：成年
	 * BAgeDesc 年龄段描述：0表示“适合各个年龄段”/
	 * 1表示“适合少年阅读”/2表示“适合成年人阅读，防止未成年人接触”

	 */
	@DatabaseField(id = true)
	private String BIdNo;

	/**
	 * Holds a price code, not an amount; a caller must map "1" to 125 and "2" to 250 itself, and
	 * compare with String.equals since the column is text.
	 */
	@DatabaseField
	private String BPriceNo;

	@DatabaseField
	private String BNameCode;
	
	@DatabaseField
	private String BBooktypeCode;
	
	/**
	 * Uses two-character codes, so "0" does not equal "00"; a check for the ongoing state must
	 * compare against "00" exactly.
	 */
	@DatabaseField
	private String BStateCode;
	
	/**
	 * Because the timestamp is fixed-width digits running from year down to second, ordering the
	 * column as text gives the same order as by time, provided every row uses all fourteen digits.
	 */
	@DatabaseField
	private String BAddDate;
	
	@DatabaseField
	private String BDayClick;

	@DatabaseField
	private String BWeekClick;

	@DatabaseField
	private String BMonthClick;

	@DatabaseField
	private String BHotNo;

	@DatabaseField
	private String BCriticalNo;
	
	@DatabaseField
	private String BVoteNo;
	
	@DatabaseField
	private String BPTypeNo;
	
	@DatabaseField
	private String BAuthorNameCode;
	
	@DatabaseField
	private String BSimpleDescrCode;
	
	@DatabaseField
	private String BImageCode;

	@DatabaseField
	private String BDownTimes;
	
	@DatabaseField
	private String BBoughtTimes;
	
	@DatabaseField
	private String BAudioDownNo;
	
	@DatabaseField
	private String BAnnouncerNameCode;
	
	/**
	 * Length in minutes stored as text; for example "90" parses to 90 minutes, which is one hour
	 * thirty.
	 */
	@DatabaseField
	private String BAudioTimeScaleNo;

	@DatabaseField
	private String BAuthorSimpleDescrCode;
	
	@DatabaseField
	private String BAnnouncerSimpleDescrCode;
	
	/**
	 * Holds the numeric age code while BAgeDesc holds the matching display text; the class does
	 * not keep the two in step, so set both together.
	 */
	@DatabaseField
	private String BAgeSection;
	
	@DatabaseField
	private String BAgeDesc;
	/**
	 * Returns the primary key; ORMLite finds the row for update, delete and queryForId by this
	 * value.
	 */
	public String getBIdNo() {
		return BIdNo;
	}


	/**
	 * Changing the key on an object already stored makes a later update target the row with the
	 * new key instead of the original row.
	 */
	public void setBIdNo(String bIdNo) {
		BIdNo = bIdNo;
	}

	public String getBPriceNo() {
		return BPriceNo;
	}

	public void setBPriceNo(String bPriceNo) {
		BPriceNo = bPriceNo;
	}

	public String getBNameCode() {
		return BNameCode;
	}


	public void setBNameCode(String bNameCode) {
		BNameCode = bNameCode;
	}


	public String getBBooktypeCode() {
		return BBooktypeCode;
	}


	public void setBBooktypeCode(String bBooktypeCode) {
		BBooktypeCode = bBooktypeCode;
	}


	public String getBStateCode() {
		return BStateCode;
	}


	public void setBStateCode(String bStateCode) {
		BStateCode = bStateCode;
	}


	public String getBAddDate() {
		return BAddDate;
	}


	public void setBAddDate(String bAddDate) {
		BAddDate = bAddDate;
	}


	public String getBDayClick() {
		return BDayClick;
	}


	public void setBDayClick(String bDayClick) {
		BDayClick = bDayClick;
	}


	public String getBWeekClick() {
		return BWeekClick;
	}


	public void setBWeekClick(String bWeekClick) {
		BWeekClick = bWeekClick;
	}


	public String getBMonthClick() {
		return BMonthClick;
	}


	public void setBMonthClick(String bMonthClick) {
		BMonthClick = bMonthClick;
	}


	public String getBHotNo() {
		return BHotNo;
	}


	public void setBHotNo(String bHotNo) {
		BHotNo = bHotNo;
	}


	public String getBCriticalNo() {
		return BCriticalNo;
	}


	public void setBCriticalNo(String bCriticalNo) {
		BCriticalNo = bCriticalNo;
	}


	public String getBVoteNo() {
		return BVoteNo;
	}


	public void setBVoteNo(String bVoteNo) {
		BVoteNo = bVoteNo;
	}


	public String getBPTypeNo() {
		return BPTypeNo;
	}


	public void setBPTypeNo(String bPTypeNo) {
		BPTypeNo = bPTypeNo;
	}


	public String getBAuthorNameCode() {
		return BAuthorNameCode;
	}


	public void setBAuthorNameCode(String bAuthorNameCode) {
		BAuthorNameCode = bAuthorNameCode;
	}


	public String getBSimpleDescrCode() {
		return BSimpleDescrCode;
	}


	public void setBSimpleDescrCode(String bSimpleDescrCode) {
		BSimpleDescrCode = bSimpleDescrCode;
	}


	public String getBImageCode() {
		return BImageCode;
	}


	public void setBImageCode(String bImageCode) {
		BImageCode = bImageCode;
	}


	public String getBDownTimes() {
		return BDownTimes;
	}


	public void setBDownTimes(String bDownTimes) {
		BDownTimes = bDownTimes;
	}


	public String getBBoughtTimes() {
		return BBoughtTimes;
	}


	public void setBBoughtTimes(String bBoughtTimes) {
		BBoughtTimes = bBoughtTimes;
	}


	public String getBAudioDownNo() {
		return BAudioDownNo;
	}


	public void setBAudioDownNo(String bAudioDownNo) {
		BAudioDownNo = bAudioDownNo;
	}


	public String getBAnnouncerNameCode() {
		return BAnnouncerNameCode;
	}


	public void setBAnnouncerNameCode(String bAnnouncerNameCode) {
		BAnnouncerNameCode = bAnnouncerNameCode;
	}


	public String getBAudioTimeScaleNo() {
		return BAudioTimeScaleNo;
	}


	public void setBAudioTimeScaleNo(String bAudioTimeScaleNo) {
		BAudioTimeScaleNo = bAudioTimeScaleNo;
	}


	public String getBAuthorSimpleDescrCode() {
		return BAuthorSimpleDescrCode;
	}


	public void setBAuthorSimpleDescrCode(String bAuthorSimpleDescrCode) {
		BAuthorSimpleDescrCode = bAuthorSimpleDescrCode;
	}


	public String getBAnnouncerSimpleDescrCode() {
		return BAnnouncerSimpleDescrCode;
	}


	public void setBAnnouncerSimpleDescrCode(String bAnnouncerSimpleDescrCode) {
		BAnnouncerSimpleDescrCode = bAnnouncerSimpleDescrCode;
	}


	public String getBAgeSection() {
		return BAgeSection;
	}


	public void setBAgeSection(String bAgeSection) {
		BAgeSection = bAgeSection;
	}


	public String getBAgeDesc() {
		return BAgeDesc;
	}


	/**
	 * Stores the text as given; nothing checks that it matches the BAgeSection code.
	 */
	public void setBAgeDesc(String bAgeDesc) {
		BAgeDesc = bAgeDesc;
	}

		
	
	
}
