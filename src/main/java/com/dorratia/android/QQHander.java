/*
 * QQ login handler: a singleton wrapping one Tencent instance. On login it first obtains an OAuth
 * session, then fetches the user's profile and maps it into a UserBean. Results reach the listener
 * through the inherited deliver methods, which post to the main-looper handler built in the
 * constructor. When the profile fetch is rejected or unparsable, it also logs the session out.
 */
package com.dorratia.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.dorratia.android.util.ShareData;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQHander extends SocialAdapter {

	private Tencent mTencent;
	private static QQHander hander;

	private QQHander(Context context) {
		this.context = context;
		this.handler = new Handler(context.getMainLooper());
		mTencent = Tencent.createInstance(ShareData.QQ_ID, context);
	}

	/**
	 * The first caller's context is kept for the singleton's whole lifetime.
	 */
	public static QQHander getInstance(Context context) {
		if (QQHander.hander == null) {
			QQHander.hander = new QQHander(context);
		}
		return QQHander.hander;
	}

	@Override
	public void doOauthVerify(DorratiaSocialService.LoginListener loginListener, final Activity activity) {
		// Stored before login so the asynchronous callbacks can report to it; a later login
		// replaces it.
		this.loginListener = loginListener;
		mTencent.login(activity, ShareData.SCOPE, new IUiListener() {
			@Override
			public void onError(UiError e) {
				// The numeric error code becomes the exception message.
				deliverLoginFail(new SocialException(e.errorCode + ""));
			}

			@Override
			public void onComplete(Object response) {
				// A successful login yields only the session; the profile request chains from
				// here, using the activity as context.
				getUserInfo(activity);
			}

			@Override
			public void onCancel() {
				deliverLoginCannel();
			}
		});
	}

	private void getUserInfo(final Context context) {
		UserInfo info = new UserInfo(context, mTencent.getQQToken());
		info.getUserInfo(new IUiListener() {
			@Override
			public void onError(UiError e) {
				deliverLoginFail(new SocialException(e.errorDetail));
			}

			@Override
			public void onComplete(Object response) {
				try {
					JSONObject profile = new JSONObject(response.toString());
					int ret = profile.getInt("ret");
					// A negative ret marks a profile request the server rejected. Its msg becomes
					// the failure message.
					if (ret < 0) {
						deliverLoginFail(new SocialException(profile.getString("msg")));
						mTencent.logout(context);
					} else {
						UserBean userInfo = new UserBean();
						userInfo.setShareMedia(ShareMedia.QQ);
						userInfo.setOpenId(mTencent.getOpenId());
						userInfo.setNickName(profile.getString("nickname"));
						userInfo.setAccessToken(mTencent.getAccessToken());
						// Gender defaults to n and changes to m or f only when the returned string
						// matches one of the two exact values.
						userInfo.setGender("n");
						String gend = profile.getString("gender");
						if (gend.equals("男")) {
							userInfo.setGender("m");
						} else if (gend.equals("女")) {
							userInfo.setGender("f");
						}
						userInfo.setPicUrl(profile.getString("figureurl_qq_2"));
						deliverLoginSuccess(userInfo);
					}
				} catch (JSONException e) {
					deliverLoginFail(e);
					mTencent.logout(context);
				}
			}

			@Override
			public void onCancel() {
				deliverLoginCannel();
			}
		});
	}

	@Override
	public void removeOauth() {
		// Logs out only when a session exists and is still valid.
		if (mTencent != null && mTencent.isSessionValid()) {
			mTencent.logout(context);
		}
	}

	@Override
	public boolean isOauthed() {
		return mTencent != null && mTencent.isSessionValid();
	}

}
