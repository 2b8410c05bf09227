/*
 * A read-only holder of an update check's version data. Because it is Serializable, it can travel
 * in an Intent or Bundle as an extra.
 */
package com.dorratia.android.entity;

import java.io.Serializable;

/**
 * 检查更新返回的版本信息(modelData 中的 versionInfo)
 */
public class AppVersionEntity implements Serializable {

	private int versionCode;
	private String versionName;
	// 更新明细(HTML)
	private String changeLog;
	private String downloadUrl;
	// 0 表示非强制更新
	private int forceUpdate;

	public String getVersionName() {
		return versionName;
	}

	public String getChangeLog() {
		return changeLog;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public int getForceUpdate() {
		return forceUpdate;
	}
}
