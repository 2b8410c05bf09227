/*
 * Carries user account, settings and sync fields as a serializable bean, all as String apart from
 * the Boolean userheadimage. Accessors store and return references with no checks or conversion,
 * so every field starts null and keeps whatever text a setter gives it. toString lists most
 * fields, the password included, on one bracketed line.
 */
package com.dorratia.android.entity;

import java.io.Serializable;

/**
 * @ClassName: UserEntity_New
 * @Description: 用户实体（客户端请求，服务端应答）
 */
public class UserEntity_New implements Serializable {

	private String uid;

	private String name;

	/**
	 * Kept apart from uid; no accessor here ties the two together or checks that they match.
	 */
	private String kid;

	/**
	 * 密码
	 */
	
	private String pid;

	private String email;

	private String status;

	private String regFlag;

	/**
	 * Level flag held as text; no accessor checks its value, so parse it or compare it as a
	 * string.
	 */
	private String cost;

	private String money;

	private String grade;

	/**
	 * Device serial kept as text; nothing in this class checks that it is unique.
	 */
	private String phoneId;

	/**
	 * Count held as text; Integer.parseInt("3") gives 3, while a null or empty value throws
	 * NumberFormatException.
	 */
	private String downtimes;

	private String listenend;

	private String apnSet;

	private String wifiSet;

	private String outline;

	private String sysDayUpdate;

	/**
	 * Date kept as a String with no format enforced here, so comparisons must follow whatever
	 * format the writer used.
	 */
	private String sysLatestUpdateDate;

	private String rssDownCount;

	private String rssDownLeave;

	private String rssLatestUpdateDate;

	private String userImgLocalPath;	// 本地路径头像

	private String userImgPath;	// 服务器本地路径头像

	/**
	 * Avatar value with no comment of its own; toString prints it last.
	 */
	private String userPortrait;

	 // 用户是否设置过头像
	 private Boolean userheadimage;



	public String getUserImgLocalPath() {
		return userImgLocalPath;
	}

	/**
	 * Returns the wrapper itself, which is null until setUserheadimage runs; unboxing it to
	 * boolean before that throws NullPointerException.
	 */
	public Boolean getUserheadimage() {
		return userheadimage;
	}

	public String getUserImgPath() {
		return userImgPath;
	}
	 
	 public void setUserheadimage(Boolean userheadimage) {
			this.userheadimage = userheadimage;
		}
	 
	public void setUserImgLocalPath(String userImgLocalPath) {
		this.userImgLocalPath = userImgLocalPath;
	}

	public void setUserImgPath(String userImgPath) {
		this.userImgPath = userImgPath;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getStatus() {
		return status;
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

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the password text exactly as it was set, with no hashing or masking in this class.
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
		// Output starts with the text "UserEntity [" rather than this class name and includes pid,
		// so the password text appears wherever the result is logged; userImgLocalPath,
		// userImgPath and userheadimage are left out, and unset fields print as null.
		return "UserEntity [uid=" + uid + ", name=" + name + ", kid=" + kid
				+ ", pid=" + pid + ", email=" + email + ", status=" + status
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
