/*
 * Social platforms the login code can target, each with a name and flags for needing authorization
 * and for sharing through the platform's app.
 */
package com.dorratia.android;

public enum ShareMedia {

	QQ("qq", false, true);

	private String name;
	// 是否需要授权
	private boolean needOauth;
	// 分享到平台里的app
	private boolean shareWithApp;

	ShareMedia(String name, boolean needOauth, boolean shareWithApp) {
		this.name = name;
		this.needOauth = needOauth;
		this.shareWithApp = shareWithApp;
	}

	public String getName() {
		return name;
	}

	public boolean isNeedOauth() {
		return needOauth;
	}

	public boolean isShareWithApp() {
		return shareWithApp;
	}

}
