/*
 * Request callback: a prepare step with a Context, a response entity, and a message signal.
 */
package com.dorratia.android.core.callback;

import android.content.Context;

import com.dorratia.android.entity.ResponseEntity;

public interface IRequestCallBack {
	public void onPrepare(Context context);
	public void onResponse(ResponseEntity entity);
	public void onMessage();
}
