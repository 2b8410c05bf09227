/*
 * Caches server responses and user and session state in Android SharedPreferences, turning objects
 * into JSON with JsonUtil and parsing them back on read. Most methods use a static application
 * context captured when the class loads, while the display-setting methods use the Context passed
 * in. The ranking, category, announcer and book-city caches, the position and the search history
 * share the "data" file under separate keys. The subject list has its own file. Saving or loading
 * a user also copies its kid and pid into ShareData's static fields, so ShareData holds them once
 * either method has run.
 */
package com.dorratia.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.dorratia.android.core.ApplicationController;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferenceUtil
 * 
 * SharedPreference工具类
 */

public class SharedPreferenceUtil {
	/**
	 * Set once when the class is first loaded, so ApplicationController.getInstance() must already
	 * return an instance before any method here is called.
	 */
	private static Context context = ApplicationController.getInstance()
			.getApplicationContext();

	public static void saveZhuantiList(ResponseEntity response) {
		try {
			// If toJson throws, putString and commit are never reached, so the previously cached
			// value stays as it was.
			Editor sharedata = context.getSharedPreferences("subjectList",
					context.MODE_PRIVATE).edit();
			sharedata.putString("subjectList", JsonUtil.toJson(response));
			sharedata.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ResponseEntity getZhuantiList() {
		try {
			String json = context.getSharedPreferences("subjectList",
					context.MODE_PRIVATE).getString("subjectList", null);
			// Any exception is caught and turned into null, so callers must treat null as "no
			// usable cache".
			return JsonUtil.jsonToObject(json,
					ResponseEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void saveBookCity(ResponseEntity response) {
		try {
			Editor sharedata = context.getSharedPreferences("data",
					context.MODE_PRIVATE).edit();
			sharedata.putString("bookCity", JsonUtil.toJson(response));
			sharedata.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true until this flag is stored as false, and no method in this class writes it.
	 */
	public static boolean isshow(Context context) {
		return context.getSharedPreferences(
				"instruction_dorratia_show", Context.MODE_PRIVATE).getBoolean(
				"instruction_dorratia_isshow", true);
	};

	public static String getbg(Context context) {
		return context.getSharedPreferences("instruction_dorratia_show",
				Context.MODE_PRIVATE).getString("bgshow", null);

	};

	public static void setbg(Context context, String bgName) {
		SharedPreferences pref = context.getSharedPreferences(
				"instruction_dorratia_show", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		// A null bgName throws NullPointerException here. The value "first" is replaced by a fixed
		// default image name, and any other name is stored as given.
		if (bgName.equals("first")) {
			editor.putString("bgshow", "dorratia_480_01.png");
		} else {
			editor.putString("bgshow", bgName);
		}
		editor.commit();

	};

	public static void setbId(Context context, String bId) {
		SharedPreferences pref = context.getSharedPreferences(
				"instruction_dorratia_show", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("bIdshow", bId);
		editor.commit();

	}

	public static String getbId(Context context) {
		return context.getSharedPreferences("instruction_dorratia_show",
				Context.MODE_PRIVATE).getString("bIdshow", null);

	};

	public static ResponseEntity getBookCity() {
		try {
			String json = context.getSharedPreferences("data",
					context.MODE_PRIVATE).getString("bookCity", null);
			return JsonUtil.jsonToObject(json,
					ResponseEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 分类缓存
	public static void saveClassList(ResponseEntity response) {
		try {
			Editor sharedata = context.getSharedPreferences("data",
					context.MODE_PRIVATE).edit();
			sharedata.putString("classList", JsonUtil.toJson(response));
			sharedata.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ResponseEntity getClassList() {
		try {
			String json = context.getSharedPreferences("data",
					context.MODE_PRIVATE).getString("classList", null);
			return JsonUtil.jsonToObject(json,
					ResponseEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 主播缓存
	public static void saveAnnouncerList(ResponseEntity response) {
		try {
			Editor sharedata = context.getSharedPreferences("data",
					context.MODE_PRIVATE).edit();
			sharedata.putString("announcerList", JsonUtil.toJson(response));
			sharedata.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ResponseEntity getAnnouncerList() {
		try {
			String json = context.getSharedPreferences("data",
					context.MODE_PRIVATE).getString("announcerList", null);
			return JsonUtil.jsonToObject(json,
					ResponseEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 排行榜缓存
	public static void savePaiHanglist(ResponseEntity response) {
		try {
			Editor sharedata = context.getSharedPreferences("data",
					context.MODE_PRIVATE).edit();
			sharedata.putString("paiHanglist", JsonUtil.toJson(response));
			sharedata.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ResponseEntity getPaiHanglist() {
		try {
			String json = context.getSharedPreferences("data",
					context.MODE_PRIVATE).getString("paiHanglist", null);
			return JsonUtil.jsonToObject(json,
					ResponseEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Uses commit(), which writes synchronously on the calling thread.
	 */
	public static void savePosition(int position) {

		Editor sharedata = context.getSharedPreferences("data",
				context.MODE_PRIVATE).edit();
		sharedata.putInt("position", position);
		sharedata.commit();

	}

	public static int getPosition() {

		// Returns 0 when no position has been saved yet.
		return context.getSharedPreferences("data", context.MODE_PRIVATE)
				.getInt("position", 0);

	}

	// 用户
	public static void saveUserd(UserEntity user) {
		// ShareData is updated before anything is written, so the in-memory credentials change
		// even if JSON conversion fails below.
		ShareData.uid = user.getKid();
		ShareData.pwd = user.getPid();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"dorratia_login", Activity.MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor = sharedPreferences.edit();
		try {
			editor.putString("user", JsonUtil.toJson(user));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when toJson failed, in which case the commit leaves any earlier stored user
		// unchanged.
		editor.commit();
	}

	public static UserEntity getUserd() {
		String json = context.getSharedPreferences("dorratia_login",
				context.MODE_PRIVATE).getString("user", null);
		// ShareData is updated only after a successful parse. If nothing is stored or parsing
		// fails, the method returns null and ShareData keeps its old values.
		if (json != null) {
			try {
				UserEntity entity = JsonUtil.jsonToObject(json,
						UserEntity.class);
				ShareData.uid = entity.getKid();
				ShareData.pwd = entity.getPid();
				ShareData.user = entity;
				return entity;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getListenEndTime(Context context) {
		// Reads its own preference file and returns null if the end time was never stored.
		String time = context.getSharedPreferences("kangaroo_listenEndTime",
				context.MODE_PRIVATE).getString("listenEndTime", null);
		return time;
	}

	/**
	 * clear() empties the whole dorratia_login file, not only the "user" key.
	 */
	public static void deleteUser() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"dorratia_login", Activity.MODE_PRIVATE);
		// Clears only the in-memory id and password, while the stored user is removed by the
		// commit below.
		ShareData.uid = null;
		ShareData.pwd = null;
		// 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user", null);
		editor.clear().commit();
	}

	// 搜索关键字缓存
	public static void saveSearchKeyWord(String keyWord) {
		// getSearchList never returns null. A keyword that is already present is skipped entirely,
		// so it is not moved to the front.
		List<String> list = getSearchList();
		if (!list.contains(keyWord)) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"data", Activity.MODE_PRIVATE);
			// 实例化SharedPreferences.Editor对象
			SharedPreferences.Editor editor = sharedPreferences.edit();
			try {
				// Newest first; over five entries the oldest is dropped. For example, a..e plus f
				// is stored as f, e, d, c, b.
				list.add(0, keyWord);
				if (list.size() > 5) {
					// subList returns a view of the longer list, which is serialized straight
					// away.
					list = list.subList(0, 5);
				}
				editor.putString("searchList", JsonUtil.toJson(list));
				editor.commit();
			} catch (Exception e) {
				Log.d("saveSearchKeyWord================>", "Exception");
				e.printStackTrace();
			}
		}
	}

	public static List<String> getSearchList() {
		String json = context.getSharedPreferences("data", context.MODE_PRIVATE)
				.getString("searchList", null);

		if (json != null) {
			try {
				// The stored value is a JSON array of strings, written by saveSearchKeyWord.
				return JsonUtil.jsonToList(json, String.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns a new empty list when nothing is stored or parsing fails, so callers can add to
		// it or call contains on it without a null check.
		return new ArrayList<String>();

	}

}
