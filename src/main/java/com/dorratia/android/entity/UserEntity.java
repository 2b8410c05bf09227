/*
 * Holds one user's account, settings and sync state as a serializable bean, so the whole object
 * can travel through Java serialization. Every field is a String except userheadimage, which is a
 * Boolean, so values that read as numbers, flags or dates stay as text and callers must parse
 * them. Getters and setters pass references in and out with no checks, so any field may be null
 * until it is set, and toString gives a one-line summary of most fields.
 */
package com.dorratia.android.entity;

import java.io.Serializable;

/**
 * @ClassName: UserEntity
 * @Description: 用户实体（客户端请求，服务端应答）
 */
public class UserEntity implements Serializable {

	/**
	 * 客户唯一标识
	 */
	
	private String uid;
	/**
	 * 客户名称
	 */
	
	private String name;
	/**
	 * 客户唯一标识
	 */
	
	private String kid;

	/**
	 * 密码
	 */
	
	private String pid;
	/**
	 * 用户邮箱
	 */
	
	private String email;
	/**
	 * 用户状态
	 */

	private String status;

	/**
	 * 是否注册
	 */

	private String regFlag;
	/**
	 * 用户等级[0为普通用户、1为VIP]
	 */

	private String cost;

	/**
	 * 用户的积分
	 */

	private String money;
	/**
	 * 用户的级别
	 */

	private String grade;
	/**
	 * 唯一序列号
	 */

	private String phoneId;
	/**
	 * down次数
	 */

	private String downtimes;
	/**
	 * 听书时间全程
	 */

	private String listenend;
	/**
	 * 网络使用设置
	 */

	private String apnSet;
	/**
	 * wifi使用设置
	 */

	private String wifiSet;
	/**
	 * 用户心情/一句话
	 */

	private String outline;
	/**
	 * 系统升级标志
	 */

	private String sysDayUpdate;
	/**
	 * 上次更新日期
	 */

	private String sysLatestUpdateDate;
	/**
	 * rss下载音频数量
	 */

	private String rssDownCount;
	/**
	 * rss剩余时长
	 */

	private String rssDownLeave;
	/**
	 * rss上次下载时间
	 */

	private String rssLatestUpdateDate;
	/**
	 * 本地路径头像
	 */

	private String userImgLocalPath;
	/**
	 * 服务器本地路径头像
	 */

	private String userImgPath;

	/**
	 * Avatar value kept as plain text with no comment of its own; it is the last field toString
	 * prints, after the rss fields.
	 */
	private String userPortrait;

    /**
     * 用户是否设置过头像
     */

    private Boolean userheadimage;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserImgLocalPath() {
		return userImgLocalPath;
	}

	public String getStatus() {
		return status;
	}

	public String getUserImgPath() {
		return userImgPath;
	}
	
 /**
 * 用户是否设置过头像
 */

 public Boolean getUserheadimage() {
		// Returns the Boolean wrapper, which stays null until setUserheadimage is called; unboxing
		// it to boolean before then throws NullPointerException, so a caller should test for null
		// first.
		return userheadimage;
	}

	/**
	 * Accepts null as well as true or false, and null returns the field to its unset state.
	 */
	public void setUserheadimage(Boolean userheadimage) {
		this.userheadimage = userheadimage;
	}

    public void setStatus(String status) {
		this.status = status;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setUserImgLocalPath(String userImgLocalPath) {
		this.userImgLocalPath = userImgLocalPath;
	}

	public void setUserImgPath(String userImgPath) {
		this.userImgPath = userImgPath;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the password text as stored; toString leaves pid out, so logging the object does not
	 * print it.
	 */
	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getApnSet() {
		return apnSet;
	}

	public void setApnSet(String apnSet) {
		this.apnSet = apnSet;
	}

	public String getWifiSet() {
		return wifiSet;
	}

	public void setWifiSet(String wifiSet) {
		this.wifiSet = wifiSet;
	}

	public String getOutline() {
		return outline;
	}

	public void setOutline(String outline) {
		this.outline = outline;
	}

	public String getSysDayUpdate() {
		return sysDayUpdate;
	}

	public void setSysDayUpdate(String sysDayUpdate) {
		this.sysDayUpdate = sysDayUpdate;
	}

	public String getSysLatestUpdateDate() {
		return sysLatestUpdateDate;
	}

	public void setSysLatestUpdateDate(String sysLatestUpdateDate) {
		this.sysLatestUpdateDate = sysLatestUpdateDate;
	}

	public String getRssDownLeave() {
		return rssDownLeave;
	}

	public void setRssDownLeave(String rssDownLeave) {
		this.rssDownLeave = rssDownLeave;
	}

	public String getRssLatestUpdateDate() {
		return rssLatestUpdateDate;
	}

	public void setRssLatestUpdateDate(String rssLatestUpdateDate) {
		this.rssLatestUpdateDate = rssLatestUpdateDate;
	}

	/**
	 * The level codes in the field comment are not enforced; setCost stores any string, so a
	 * caller comparing against "1" gets false for "01" or null.
	 */
	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getDowntimes() {
		return downtimes;
	}

	public void setDowntimes(String downtimes) {
		this.downtimes = downtimes;
	}

	public String getListenend() {
		return listenend;
	}

	public void setListenend(String listenend) {
		this.listenend = listenend;
	}

	public String getPhoneId() {
		return phoneId;
	}

	public void setPhoneId(String phoneId) {
		this.phoneId = phoneId;
	}

	public String getKid() {
		return kid;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	/**
	 * The points value is text, so a caller needing arithmetic must parse it:
	 * Integer.parseInt("120") gives 120, while a null or non-numeric value throws
	 * NumberFormatException.
	 */
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRssDownCount() {
		return rssDownCount;
	}

	public void setRssDownCount(String rssDownCount) {
		this.rssDownCount = rssDownCount;
	}

	public String getRegFlag() {
		return regFlag;
	}

	public void setRegFlag(String regFlag) {
		this.regFlag = regFlag;
	}

	public String getUserPortrait() {
		return userPortrait;
	}

	public void setUserPortrait(String userPortrait) {
		this.userPortrait = userPortrait;
	}

	@Override
	public String toString() {
		// Builds the summary by string concatenation, so unset fields print as the word null; pid,
		// userImgLocalPath, userImgPath and userheadimage are not part of the output.
		return "UserEntity [uid=" + uid + ", name=" + name + ", kid=" + kid
				+ ", email=" + email + ", status=" + status
				+ ", regFlag=" + regFlag + ", cost=" + cost + ", money="
				+ money + ", grade=" + grade + ", phoneId=" + phoneId
				+ ", downtimes=" + downtimes + ", listenend=" + listenend
				+ ", apnSet=" + apnSet + ", wifiSet=" + wifiSet + ", outline="
				+ outline + ", sysDayUpdate=" + sysDayUpdate
				+ ", sysLatestUpdateDate=" + sysLatestUpdateDate
				+ ", rssDownCount=" + rssDownCount + ", rssDownLeave="
				+ rssDownLeave + ", rssLatestUpdateDate=" + rssLatestUpdateDate
				+ ", userPortrait=" + userPortrait + "]";
	}

	
}
