/*
 * Contract that each platform handler fulfils: check, start and clear authorization.
 */
package com.dorratia.android;

import android.app.Activity;

public interface ISocialService {

	// 是否已经授权
	public boolean isOauthed();

	public void doOauthVerify(DorratiaSocialService.LoginListener loginListener, Activity activity);

	public void removeOauth();

}
