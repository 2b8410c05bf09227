package com.dorratia.android.activity_new;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorratia.android.core.DataBaseService;

/**
 * Common base of the app's screens. It leaves onCreate to FragmentActivity and sets no content
 * view, because subclasses request window features after calling super.onCreate.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Public so that fragments in other packages can reach it through their activity. The
	 * constructor only stores the context, so it is safe to create before onCreate.
	 */
	public DataBaseService dataBaseService = new DataBaseService(this);

	/**
	 * Starts the given screen with no extras.
	 */
	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * 无数据：隐藏列表，显示空数据布局
	 */
	public void nullData(ListView listView, RelativeLayout layout) {
		listView.setVisibility(View.GONE);
		layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 有数据：显示列表，隐藏空数据布局
	 */
	public void unnullData(ListView listView, RelativeLayout layout) {
		listView.setVisibility(View.VISIBLE);
		layout.setVisibility(View.GONE);
	}
}
