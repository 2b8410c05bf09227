/*
 * A mutable holder for one third-party login's user data. Setters fill it field by field, and only
 * the open id and the nickname can be read back through getters.
 */
package com.dorratia.android;

/**
 * 第三方登录取得的用户信息
 */
public class UserBean {

	private ShareMedia shareMedia;
	private String openId;
	private String nickName;
	private String accessToken;
	// n 未知 / m 男 / f 女
	private String gender;
	private String picUrl;

	public void setShareMedia(ShareMedia shareMedia) {
		this.shareMedia = shareMedia;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
