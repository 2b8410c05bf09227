/*
 * Serializable profile of a baby: name, avatar as a URL and a local path with two Boolean flags,
 * sex, birth day, month and year, and an age. All are kept as separate fields with no checks
 * between them.
 */
package com.dorratia.android.entity;

import java.io.Serializable;

public class BabyEntity implements Serializable {
	private String babyname;// 宝宝名字
	private String headurl;// 头像url
	private String headpath;// 头像本地路径
	private Boolean babyheadimageurl;// 头像是否需要从服务器获取
	private Boolean babyheadimage;// 头像是否设置
	private String babysex;// 性别
	private String babyday;// 出生日
	private String babymonth;// 出生月
	private String babyyear;// 出生年
	/**
	 * Age is stored on its own; this class never derives it from the birth year, month and day.
	 */
	private String babyage;// 宝宝年龄
	
	
	/**
	 * Returns the boxed Boolean, which is null until set; unboxing an unset flag into a boolean
	 * throws NullPointerException.
	 */
	public Boolean getBabyheadimageurl() {
		return babyheadimageurl;
	}

	public Boolean getBabyheadimage() {
		return babyheadimage;
	}

	public String getBabyage() {
		return babyage;
	}

	public String getHeadurl() {
		return headurl;
	}

	public String getBabysex() {
		return babysex;
	}

	public String getBabyday() {
		return babyday;
	}

	public String getBabymonth() {
		return babymonth;
	}

	public String getBabyyear() {
		return babyyear;
	}

	public String getBabyname() {
		return babyname;
	}

	public String getHeadpath() {
		return headpath;
	}

	/**
	 * Setters assign values as given, so any of these fields may be empty or null.
	 */
	public void setBabyage(String babyage) {
		this.babyage = babyage;
	}

	public void setBabyheadimageurl(Boolean babyheadimageurl) {
		this.babyheadimageurl = babyheadimageurl;
	}

	public void setBabyheadimage(Boolean babyheadimage) {
		this.babyheadimage = babyheadimage;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public void setHeadpath(String headpath) {
		this.headpath = headpath;
	}

	public void setBabyname(String babyname) {
		this.babyname = babyname;
	}

	public void setBabyyear(String babyyear) {
		this.babyyear = babyyear;
	}

	public void setBabymonth(String babymonth) {
		this.babymonth = babymonth;
	}

	public void setBabyday(String babyday) {
		this.babyday = babyday;
	}

	public void setBabysex(String babysex) {
		this.babysex = babysex;
	}
}
