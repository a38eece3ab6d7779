/*
 * Draws one dot per page in a centred row, with the dot at mCurrentPageIndex in the selected
 * drawable. Dot and gap sizes are 8 dp and 6 dp, converted to pixels once in the constructor.
 * setPageSize triggers a relayout because the width depends on the page count, while
 * setCurrentPageIndex only redraws.
 */
package com.hq.viewpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.hq.news.R;

/**
 * 广告图的页码圆点：一页一个点，当前页用选中的点。
 */
public class PageControlView extends View {
	private final Drawable mSelected;
	private final Drawable mDefault;
	private final int mDot;
	private final int mGap;
	private int mPageSize;
	private int mCurrentPageIndex;

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSelected = getResources().getDrawable(R.drawable.point_selete);
		mDefault = getResources().getDrawable(R.drawable.point_default);
		float density = getResources().getDisplayMetrics().density;
		mDot = (int) (8 * density);
		mGap = (int) (6 * density);
	}

	public void setPageSize(int pageSize) {
		mPageSize = pageSize;
		requestLayout();
		invalidate();
	}

	public void setCurrentPageIndex(int index) {
		mCurrentPageIndex = index;
		invalidate();
	}

	private int dotsWidth() {
		// With 3 pages at density 2, dots are 16 px and gaps 12 px, so the width is 3 × 28 − 12 =
		// 72 px with no trailing gap.
		return mPageSize == 0 ? 0 : mPageSize * (mDot + mGap) - mGap;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(
				resolveSize(dotsWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(mDot + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = (getWidth() - dotsWidth()) / 2;
		int top = (getHeight() - mDot) / 2;
		for (int i = 0; i < mPageSize; i++) {
			// An index outside 0 to mPageSize − 1 leaves every dot unselected.
			Drawable dot = i == mCurrentPageIndex ? mSelected : mDefault;
			dot.setBounds(left, top, left + mDot, top + mDot);
			dot.draw(canvas);
			left += mDot + mGap;
		}
	}
}
