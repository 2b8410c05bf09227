/*
 * Callback interfaces for social-login lookups, one delivering a user name and one a unique ID;
 * each reports failure with an SNS type and message, or a cancel.
 */
package com.dorratia.android.sns;

/**
 * 定义所有SNS的回调函数接口（如登录成功，分享成功等）
 * 
 */
public interface SNSCallBack {

	/**
	 * 回调获取用户名
	 */
	public interface UserNameCallBack {

		public void onSuccess(String userName);
		
		public void onFail(int snsType, String failMsg);
		
		public void onCancel(int snsType);
	}
	
	
	/**
	 * 回调获取唯一标识
	 */
	public interface UniqueIDCallBack {

		public void onSuccess(String uniqueID);
		
		public void onFail(int snsType, String failMsg);
		
		public void onCancel(int snsType);
	}
}
