/*
 * Abstract base with empty request callbacks, so a subclass overrides only the ones it needs.
 */
package com.dorratia.android.core.callback;

import android.content.Context;

import com.dorratia.android.entity.ResponseEntity;

public abstract class RequestCallBack implements IRequestCallBack{
	@Override
	public void onPrepare(Context context) {
	}
	
	@Override
	public void onResponse(ResponseEntity entity) {
	}

	@Override
	public void onMessage() {
	}
}
