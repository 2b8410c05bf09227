/*
 * Keeps the user's monthly-subscription end time in a static field and in a private
 * SharedPreferences file. When online, setUserOrderToFile asks the server for endTime and, on a
 * non-null answer, writes it to the file and the field; offline, it reloads the field through
 * SharedPreferenceUtil.getListenEndTime. getUserOrderIsExpired compares the cached value with the
 * current time, and delUserFromFile empties the file.
 */
package com.dorratia.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorratia.android.core.RequestService;
import com.dorratia.android.core.callback.RequestCallBack;
import com.dorratia.android.entity.ResponseEntity;

import java.text.ParseException;
import java.util.Date;

/**
 * 用来获取用户的包月到期时间
 */
public class UpdateUserOrderDes {
	/**
	 * Stays null until setUserOrderToFile loads a value, so getUserOrderIsExpired returns false
	 * before that.
	 */
	public static String LISTEN_END_TIME = null;
	
	private static String getUserOrderDes() {
		return LISTEN_END_TIME;
	}
	
	public static void setUserOrderToFile(final Context mContext){
		int netWorkStatus = -1;
		netWorkStatus = EnvironmentUtils.getNetworkStatus(mContext); 
		// A status of -1 is treated as no network; both branches need a non-null
		// SharedPreferenceUtil.getUserd().
		if(netWorkStatus != -1){
			if(SharedPreferenceUtil.getUserd() != null){
				RequestService.checkUserBaoYueTime(mContext, "checkUserBaoYueTime",new RequestCallBack() {
					@Override
					public void onResponse(ResponseEntity entity) {
						String listenEndTime = null;
						try {
							// A failed parse is printed and leaves listenEndTime null, so neither
							// the file nor the field changes.
							listenEndTime = JsonUtil.jsonMapToObject(entity.getModelData(), "endTime", String.class);
							LogUtils.i("包月到期时间：", listenEndTime);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(listenEndTime != null){
							// 获取SharedPreferences对象
							SharedPreferences shared = mContext.getSharedPreferences("dorratia_listenEndTime", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = shared.edit();
							editor.putString("listenEndTime",listenEndTime);
							editor.commit();
							LISTEN_END_TIME = listenEndTime;
						}
					}
				});
			}
		} else if(SharedPreferenceUtil.getUserd() != null){
			LISTEN_END_TIME = SharedPreferenceUtil.getListenEndTime(mContext);
		}
	}
	
	public static void delUserFromFile(Context mContext){
		SharedPreferences user_sharedPreferences = mContext.getSharedPreferences("dorratia_listenEndTime", Context.MODE_PRIVATE);
		SharedPreferences.Editor user_editor = user_sharedPreferences.edit();
		user_editor.clear().commit();
	}
	
	public static boolean getUserOrderIsExpired(){
		boolean is = false;
		Date nowDate = new Date();
		if(SharedPreferenceUtil.getUserd() != null && ShareData.user != null){
			try {
				if(LISTEN_END_TIME != null){
					// The result is true only when the parsed end time is after now, i.e. the
					// subscription still runs; no user, a null field or an unparsable string gives
					// false.
					Date listenEndTime = DateToolUtil.longsdf.parse(LISTEN_END_TIME);
					if(listenEndTime.after(nowDate)){
						is = true;
					}else{
						is = false;
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else{
			is = false;
		}
		return is;
	}
}
