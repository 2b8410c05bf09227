package com.dorratia.android.adapter_new;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * ListView whose header image stretches while the list is pulled down past its top, up to the
 * image's drawable height times the zoom ratio, and springs back when the finger is lifted.
 */
public class ParallaxScollListView extends ListView {

	private ImageView mImageView;
	// Height of the image at rest; -1 until setViewsBounds is called.
	private int mImageViewHeight = -1;
	private int mDrawableMaxHeight = -1;

	public ParallaxScollListView(Context context) {
		super(context);
	}

	public ParallaxScollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParallaxScollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setParallaxImageView(ImageView imageView) {
		mImageView = imageView;
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * Records the image's resting height and how far it may grow; call once the image is laid out.
	 */
	public void setViewsBounds(double zoomRatio) {
		if (mImageViewHeight == -1) {
			mImageViewHeight = mImageView.getHeight();
			Drawable drawable = mImageView.getDrawable();
			// Without a drawable the image has nothing to grow into and keeps its height.
			mDrawableMaxHeight = drawable == null ? mImageViewHeight
					: (int) (drawable.getIntrinsicHeight() * zoomRatio);
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		// deltaY < 0 is a pull down past the top of the list.
		if (mImageView != null && isTouchEvent && deltaY < 0
				&& mImageView.getHeight() < mDrawableMaxHeight) {
			mImageView.getLayoutParams().height = Math.min(mImageView.getHeight() - deltaY / 2,
					mDrawableMaxHeight);
			mImageView.requestLayout();
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && mImageView != null
				&& mImageViewHeight > 0 && mImageView.getHeight() > mImageViewHeight) {
			ValueAnimator animator = ValueAnimator.ofInt(mImageView.getHeight(), mImageViewHeight);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mImageView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
					mImageView.requestLayout();
				}
			});
			animator.setDuration(300);
			animator.start();
		}
		return super.onTouchEvent(ev);
	}
}
