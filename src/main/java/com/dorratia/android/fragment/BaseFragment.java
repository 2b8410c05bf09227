/*
 * Base fragment whose handler reloads data by calling request() on any message it gets; request()
 * does nothing unless a subclass overrides it.
 */
package com.dorratia.android.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * 普通fragment基类
 */
public class BaseFragment extends Fragment{

	//刷新的消息
	protected Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			request();
		}
	};
	
	/**
	 * 加载数据
	 */
	public void request(){
		
	}

}
