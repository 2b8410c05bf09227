package com.dorratia.android.sns;

import com.dorratia.android.mineactivity_new.UserLoginActivity;

/**
 * 用于SNS登录相关
 * 
 */
public interface SNSLogin {

	/**
	 * 获取用户昵称
	 */
	public String getUserName(UserLoginActivity context_, SNSCallBack.UserNameCallBack unCallBack);
	
	/**
	 * 获取SNS的用户唯一标识
	 */
	public String getUniqueID(UserLoginActivity context_, SNSCallBack.UniqueIDCallBack uidCallBack);
}
