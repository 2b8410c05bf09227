package com.dorratia.android;

import android.content.Context;
import android.os.Handler;

/**
 * Base for platform handlers. Subclasses set the listeners, context and handler. Each deliver
 * method posts the matching listener callback onto the handler's thread and does nothing when that
 * listener is null.
 */
public abstract class SocialAdapter implements ISocialService {

	// 授权监听
	protected DorratiaSocialService.LoginListener loginListener;
	// 分享监听
	protected DorratiaSocialService.ShareListener shareListener;
	protected Context context;

	/**
	 * Must be assigned before any deliver call; QQHander binds it to the main looper.
	 */
	protected Handler handler;

	public void deliverLoginSuccess(final UserBean userInfo) {
		if (loginListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					loginListener.loginSuccess(userInfo);
				}
			});
		}
	}

	/**
	 * The exception is captured as final so the posted runnable can pass it on later.
	 */
	public void deliverLoginFail(final Exception ex) {
		if (loginListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					loginListener.loginFail(ex);
				}
			});
		}
	}

	public void deliverLoginCannel() {
		if (loginListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					loginListener.loginCancel();
				}
			});
		}
	}

	public void deliverShareSuccess() {
		if (shareListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					shareListener.shareSuccess();
				}
			});
		}
	}

	public void deliverShareFail(final Exception ex) {
		if (shareListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					shareListener.shareFail(ex);
				}
			});
		}
	}

}
