package com.dorratia.android.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.dorratia.android.R;

/**
 * A row of dots, one per slide of the ViewFlow, with the active dot following the scroll
 * position. With fadeOut > 0 the row fades out that many ms after the last movement.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	// Values of the activeType/inactiveType enum attributes
	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;

	private float radius;
	private float activeRadius;
	private float circleSeparation;
	private boolean centered;
	private int fadeOut;
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	private int currentScroll = 0;
	private int flowWidth = 0;

	private final Runnable mFadeRunnable = new Runnable() {
		@Override
		public void run() {
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(500);
			animation.setFillAfter(true);
			startAnimation(animation);
		}
	};

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		int activeType = a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL);
		int inactiveType = a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE);
		mPaintActive.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF));
		mPaintActive.setStyle(activeType == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
		mPaintInactive.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF));
		mPaintInactive.setStyle(inactiveType == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4.0f);
		activeRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, radius);
		circleSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation,
				2 * radius + activeRadius);
		centered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
		fadeOut = a.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
		a.recycle();
	}

	private int getCount() {
		return viewFlow != null ? viewFlow.getViewsCount() : 3;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		float maxRadius = Math.max(radius, activeRadius);
		float left = getPaddingLeft() + maxRadius;
		if (centered) {
			left += (getWidth() - getPaddingLeft() - getPaddingRight()
					- ((count - 1) * circleSeparation + 2 * maxRadius)) / 2;
		}
		float y = getPaddingTop() + maxRadius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * circleSeparation, y, radius, mPaintInactive);
		}
		// The flow reports its scroll as if every slide lay side by side, so wrap it to one round.
		float cx = 0;
		if (flowWidth > 0 && count > 0) {
			cx = (currentScroll % (count * flowWidth)) * circleSeparation / flowWidth;
		}
		canvas.drawCircle(left + cx, y, activeRadius, mPaintActive);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float maxRadius = Math.max(radius, activeRadius);
		int width = (int) (getPaddingLeft() + getPaddingRight()
				+ (getCount() - 1) * circleSeparation + 2 * maxRadius) + 1;
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * maxRadius) + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		flowWidth = viewFlow.getWidth();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		flowWidth = viewFlow.getWidth();
		currentScroll = position * flowWidth;
		// The dot count may have changed with the flow's slide count.
		requestLayout();
		showAndFade();
	}

	@Override
	public void onScrolled(int l, int t, int oldl, int oldt) {
		flowWidth = viewFlow.getWidth();
		currentScroll = l;
		showAndFade();
	}

	private void showAndFade() {
		invalidate();
		if (fadeOut > 0) {
			clearAnimation();
			removeCallbacks(mFadeRunnable);
			postDelayed(mFadeRunnable, fadeOut);
		}
	}
}
