/*
 * Serializable holder for one comment record. It keeps ids for the app and the book, the text, a
 * score, the writer's email code, name and picture name, and a creation time.
 */
package com.dorratia.android.entity;

import java.io.Serializable;

public class AppCommentEntity implements Serializable {
	/**
	 * Explicit value, so serialized copies stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 2992853850965579509L;

	/**
	 * Boxed, so it stays null until set; unboxing an unset id into an int throws
	 * NullPointerException.
	 */
	private Integer commentId;
	private String appIdNo;
	private String bookIdCode;
	private String commentText;
	/**
	 * Score and creation time are kept as text; nothing here parses or checks them.
	 */
	private String commentScore;
	private String userEmailCode;
	private String commentCreateTime;
	private String userName;
	private String uPicName;
	
	public Integer getCommentId() {
		return commentId;
	}

	
	public void setCommentId(Integer commentId) {
		this.commentId = commentId;
	}

	public String getAppIdNo() {
		return appIdNo;
	}


	public void setAppIdNo(String appIdNo) {
		this.appIdNo = appIdNo;
	}

	public String getBookIdCode() {
		return bookIdCode;
	}

	public void setBookIdCode(String bookIdCode) {
		this.bookIdCode = bookIdCode;
	}

	public String getCommentText() {
		return commentText;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

	public String getCommentScore() {
		return commentScore;
	}

	public void setCommentScore(String commentScore) {
		this.commentScore = commentScore;
	}

	public String getUserEmailCode() {
		return userEmailCode;
	}

	public void setUserEmailCode(String userEmailCode) {
		this.userEmailCode = userEmailCode;
	}

	public String getCommentCreateTime() {
		return commentCreateTime;
	}

	public void setCommentCreateTime(String commentCreateTime) {
		this.commentCreateTime = commentCreateTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}


	/**
	 * The getter and setter keep the field's lowercase u, as in getuPicName.
	 */
	public String getuPicName() {
		return uPicName;
	}


	public void setuPicName(String uPicName) {
		this.uPicName = uPicName;
	}
	
}
