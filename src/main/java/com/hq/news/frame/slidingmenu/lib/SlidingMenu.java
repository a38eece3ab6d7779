/*
 * Stacks two layers: mBehind holds the menu and mAbove holds the Activity content moved in by
 * attachToActivity. toggle flips mOpen, shows or hides the menu and requests layout. onMeasure
 * then sizes the menu to the width minus mBehindOffset, and onLayout shifts the content right by
 * that width, so opening happens in one step. Touch interception decides when a swipe or tap
 * should toggle, and dispatchDraw paints the shadow along the content's left edge while the menu
 * is open.
 */
package com.hq.news.frame.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧边栏：菜单布局在Activity内容的后面，toggle把内容推到右边露出菜单，再toggle收回。
 * 关闭时从左边缘向右划可打开；打开时点或划内容区收回。
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private final int mMargin;
	private final int mTouchSlop;
	private View mMenu;
	private Drawable mShadow;
	private int mShadowWidth;
	private int mBehindOffset;
	private boolean mMarginTouch;
	private boolean mOpen;
	private boolean mTracking;
	private float mDownX;

	public SlidingMenu(Context context) {
		super(context);
		// Width of the left-edge strip that can start an opening swipe: 30dp, or 60 px at density
		// 2.0.
		mMargin = (int) (30 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBehind = new FrameLayout(context);
		mBehind.setVisibility(View.INVISIBLE);
		mAbove = new FrameLayout(context);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 只有左边菜单 */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
		// Any other mode, such as SLIDING_CONTENT, turns edge swipes off, so only toggle opens the
		// menu.
		mMarginTouch = mode == TOUCHMODE_MARGIN;
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		mShadow = getResources().getDrawable(resId);
	}

	/** 打开时内容区还露出的宽度 */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setBehindWidth(int width) {
		// Turns a menu width into the offset that onMeasure uses: on a 720 px screen, a width of
		// 600 gives an offset of 120.
		mBehindOffset = getResources().getDisplayMetrics().widthPixels - width;
	}

	/** 菜单一下子打开或收起，没有半开的时候，所以不用渐暗 */
	public void setFadeDegree(float degree) {
	}

	/** 把Activity的内容（标题栏以下）移进侧边栏上层 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = contentParent.getChildAt(0);
		// The content must leave its old parent before mAbove can take it, since a View can have
		// only one parent.
		contentParent.removeView(content);
		mAbove.addView(content);
		contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		mMenu = LayoutInflater.from(getContext()).inflate(layoutId, mBehind, false);
		mBehind.removeAllViews();
		mBehind.addView(mMenu);
	}

	public View getMenu() {
		return mMenu;
	}

	public void toggle() {
		mOpen = !mOpen;
		mBehind.setVisibility(mOpen ? View.VISIBLE : View.INVISIBLE);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Menu width is the available width minus the offset: 480 px available and a 60 px offset
		// give a 420 px menu.
		mBehind.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec) - mBehindOffset;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mOpen) {
			// Applied after super.onLayout has put the content back at 0, so each layout moves it
			// to exactly x = 420 in that example instead of pushing it further.
			mAbove.offsetLeftAndRight(mBehind.getMeasuredWidth());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mOpen && mShadow != null) {
			int left = mAbove.getLeft();
			mShadow.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			// Open: any touch on the visible content is tracked. Closed: only touches inside the
			// edge margin, and only in margin mode.
			mTracking = mOpen ? mDownX >= mAbove.getLeft() : mMarginTouch && mDownX < mMargin;
			// While open, the touch is taken at once, so the content's children never see it;
			// while closed, they keep it until it moves right by more than the touch slop.
			return mOpen && mTracking;
		case MotionEvent.ACTION_MOVE:
			return mTracking && ev.getX() - mDownX > mTouchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mTracking) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP
				&& (mOpen || ev.getX() - mDownX > mTouchSlop)) {
			toggle();
		}
		return true;
	}
}
