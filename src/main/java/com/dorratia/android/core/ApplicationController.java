package com.dorratia.android.core;

import android.app.Application;
import android.text.TextUtils;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorratia.android.util.JsonCache;
import com.dorratia.android.util.SharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application object: holds the Volley request queue, the JSON response cache and the
 * layout params of the floating player window.
 */
public class ApplicationController extends Application {

	/** Tag given to requests added without one. */
	public static final String TAG = "ApplicationController";

	private static ApplicationController sInstance;

	private RequestQueue mRequestQueue;
	private JsonCache mJsonCache;
	/** One instance shared by every caller; the player fills it in for its floating window. */
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 首次启动时还没有选过背景: 记下默认背景, 我的页头部才有背景
		if (SharedPreferenceUtil.getbg(this) == null) {
			SharedPreferenceUtil.setbg(this, "first");
		}
	}

	public static ApplicationController getInstance() {
		return sInstance;
	}

	public JsonCache getJsonCache() {
		if (mJsonCache == null) {
			mJsonCache = new JsonCache();
		}
		return mJsonCache;
	}

	private RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	/**
	 * Adds the request under the given tag, or under TAG when the tag is empty.
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		addToRequestQueue(req, TAG);
	}

	/**
	 * Cancels every queued request carrying this tag.
	 */
	public void cancelPendingRequests(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}
}
