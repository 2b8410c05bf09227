package com.dorratia.android.activity_new;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratia.android.R;
import com.dorratia.android.util.ShareData;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选: three pager tabs (推荐, 专题, 排行). Like MainActivity, each page is the decor view of an
 * activity embedded through this screen's own LocalActivityManager, and a cursor image slides
 * under the selected label.
 */
public class ChoiceActivity extends BaseActivity {

	private TextView choice_viewpager_tuijian, choice_viewpager_zhuanti, choice_viewpager_paihang;
	private TextView[] labels;
	private ImageView cursor;// 游标
	private ViewPager mViewPager_know;// 页卡内容
	private LocalActivityManager manager = null;
	List<View> listviews;
	private int bmpW;// 游标宽度
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	int color_01, color_02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daot_choice);
		// dispatchCreate must run before getView starts any embedded activity.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		initView();
		InitViewPager();
	}

	// 初始化控件
	private void initView() {
		choice_viewpager_tuijian = (TextView) findViewById(R.id.choice_viewpager_tuijian);
		choice_viewpager_zhuanti = (TextView) findViewById(R.id.choice_viewpager_zhuanti);
		choice_viewpager_paihang = (TextView) findViewById(R.id.choice_viewpager_paihang);
		// The label order is the page order built in InitViewPager.
		labels = new TextView[] { choice_viewpager_tuijian, choice_viewpager_zhuanti, choice_viewpager_paihang };
		for (int i = 0; i < labels.length; i++) {
			labels[i].setOnClickListener(new myOnClickListener(i));
		}
		color_01 = getResources().getColor(R.color.text_color_2);
		color_02 = getResources().getColor(R.color.grey_1);
		setLabelColor(0);
		mViewPager_know = (ViewPager) findViewById(R.id.mViewPager_know);
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.daot_navbar_redline).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Left margin that centres the cursor in one label cell.
		offset = (screenW / ShareData.label_count - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	// pager
	private void InitViewPager() {
		listviews = new ArrayList<View>();
		// The add order fixes the page index: 0 推荐, 1 专题, 2 排行.
		listviews.add(getView("ChoiceTuiJianActivity", new Intent(this, ChoiceTuiJianActivity.class)));
		listviews.add(getView("LibraryActivity", new Intent(this, LibraryActivity.class)));
		listviews.add(getView("ChoicePaiHangActivity", new Intent(this, ChoicePaiHangActivity.class)));
		mViewPager_know.setAdapter(new MainActivity.MyPagerAdapter(listviews));
		mViewPager_know.setCurrentItem(0);
		mViewPager_know.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
			int two = one * 2;// 页卡1 -> 页卡3 偏移量

			@Override
			public void onPageSelected(int position) {
				setLabelColor(position);
				if (currIndex == position) {
					return;
				}
				Animation animation = null;
				switch (position) {
					case 0:
						if (currIndex == 1) {
							animation = new TranslateAnimation(one, 0, 0, 0);
						} else if (currIndex == 2) {
							animation = new TranslateAnimation(two, 0, 0, 0);
						}
						break;
					case 1:
						if (currIndex == 0) {
							animation = new TranslateAnimation(offset, one, 0, 0);
						} else if (currIndex == 2) {
							animation = new TranslateAnimation(two, one, 0, 0);
						}
						break;
					case 2:
						if (currIndex == 0) {
							animation = new TranslateAnimation(offset, two, 0, 0);
						} else if (currIndex == 1) {
							animation = new TranslateAnimation(one, two, 0, 0);
						}
						break;
				}
				currIndex = position;
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * The label of the current page gets text_color_2, the others grey_1.
	 */
	private void setLabelColor(int index) {
		for (int i = 0; i < labels.length; i++) {
			labels[i].setTextColor(i == index ? color_01 : color_02);
		}
	}

	public class myOnClickListener implements View.OnClickListener {
		int index = 0;

		public myOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			mViewPager_know.setCurrentItem(index);
		}
	}

	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	// The embedded pages resume, pause, stop and end with this screen.
	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		manager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}
}
