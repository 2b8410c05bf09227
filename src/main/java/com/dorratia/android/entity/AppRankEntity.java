/*
 * Serializable holder for a book list: its numeric id, a name code, the app id, small and big
 * image URLs and a description code. It declares no serialVersionUID, so Java derives one from the
 * class shape, and any field change breaks reading older serialized copies.
 */
package com.dorratia.android.entity;

import java.io.Serializable;

public class AppRankEntity implements Serializable{

	/**
	 * Boxed Integer: null until set, and unboxing an unset value throws NullPointerException.
	 */
	private Integer bookListIdNo;
	private String bookListNameCode;
	private String appIdNo;
	private String appBookListSmallImageURL;
	private String appBookListBigImageURL;
	private String bookListDescCode;
	

	public Integer getBookListIdNo() {
		return bookListIdNo;
	}

	public void setBookListIdNo(Integer bookListIdNo) {
		this.bookListIdNo = bookListIdNo;
	}

	public String getBookListNameCode() {
		return bookListNameCode;
	}

	public void setBookListNameCode(String bookListNameCode) {
		this.bookListNameCode = bookListNameCode;
	}

	public String getAppIdNo() {
		return appIdNo;
	}

	public void setAppIdNo(String appIdNo) {
		this.appIdNo = appIdNo;
	}

	public String getAppBookListSmallImageURL() {
		return appBookListSmallImageURL;
	}

	public void setAppBookListSmallImageURL(String appBookListSmallImageURL) {
		this.appBookListSmallImageURL = appBookListSmallImageURL;
	}

	public String getAppBookListBigImageURL() {
		return appBookListBigImageURL;
	}

	public void setAppBookListBigImageURL(String appBookListBigImageURL) {
		this.appBookListBigImageURL = appBookListBigImageURL;
	}

	public String getBookListDescCode() {
		return bookListDescCode;
	}

	public void setBookListDescCode(String bookListDescCode) {
		this.bookListDescCode = bookListDescCode;
	}
}
