/*
 * A ListView with a pull-to-refresh header and a load-more footer. A downward drag that starts at
 * the top grows the header, and releasing past mRefreshHeight calls OnRefreshListener; the header
 * stays open until onRefreshComplete collapses it. The footer runs loadMore on a click or, with
 * auto-load on, when scrolling stops on the last row. It then stays locked in mLoading until
 * onLoadMoreComplete, setFool or setAdapter resets it. mRefreshing and mLoading keep each callback
 * from firing twice.
 */
package com.hq.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、加载更多的ListView：在顶部下拉松开后刷新；底部footer点击（自动加载时滑到底）加载更多。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnRefreshListener mOnRefreshListener;
	private OnLoadMoreListener mOnLoadMoreListener;
	private boolean mCanRefresh = true;
	private boolean mIsAutoLoadMore = true;
	private boolean mIsMoveToFirstItemAfterRefresh = false;
	private boolean mRefreshing;
	private boolean mLoading;
	/**
	 * Finger Y where the pull began, or -1 while the gesture has not been at the top.
	 */
	private float mDownY = -1;
	/** 下拉超过这个高度松手才刷新 */
	private int mRefreshHeight;

	private TextView mHeadText;
	private View mFootView;
	private ProgressBar mFootProgress;
	private TextView mFootText;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// 60dp in pixels; at density 2.0 the header must reach 120 px before a release refreshes.
		mRefreshHeight = (int) (60 * density);
		int padding = (int) (12 * density);

		// 头部：收起时文字GONE，FrameLayout高度为0；下拉时文字高度跟着手指
		FrameLayout head = new FrameLayout(context);
		mHeadText = new TextView(context);
		mHeadText.setGravity(Gravity.CENTER);
		mHeadText.setTextColor(Color.GRAY);
		head.addView(mHeadText, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 0));
		// Must follow addView, because setHeadHeight writes into the text's LayoutParams, which
		// only exist once it has been added.
		setHeadHeight(0);
		addHeaderView(head, null, false);

		LinearLayout foot = new LinearLayout(context);
		foot.setGravity(Gravity.CENTER);
		foot.setPadding(padding, padding, padding, padding);
		mFootProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFootText = new TextView(context);
		mFootText.setPadding(padding, 0, 0, 0);
		mFootText.setTextColor(Color.GRAY);
		foot.addView(mFootProgress);
		foot.addView(mFootText);
		foot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		mFootView = foot;
		setFootState(false, "点击加载更多");
		addFooterView(mFootView, null, false);

		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		mIsAutoLoadMore = autoLoadMore;
	}

	public boolean isAutoLoadMore() {
		return mIsAutoLoadMore;
	}

	public boolean isMoveToFirstItemAfterRefresh() {
		return mIsMoveToFirstItemAfterRefresh;
	}

	public boolean isexistlistfoot() {
		return getFooterViewsCount() > 0;
	}

	public void removefootview() {
		removeFooterView(mFootView);
	}

	public void addfootview() {
		// The footer-count check keeps the same footer from being added twice.
		if (!isexistlistfoot()) {
			addFooterView(mFootView, null, false);
		}
	}

	/** 新的数据：footer回到可加载状态 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Clears mLoading, so a load still marked in progress for the old data no longer blocks
		// loadMore.
		onLoadMoreComplete();
	}

	public void onRefreshComplete() {
		// Until this runs, pulling stays off, because onTouchEvent hands every event to super
		// while mRefreshing is true.
		mRefreshing = false;
		setHeadHeight(0);
		if (mIsMoveToFirstItemAfterRefresh) {
			setSelection(0);
		}
	}

	public void onLoadMoreComplete() {
		mLoading = false;
		setFootState(false, "点击加载更多");
	}

	/** footer显示没有数据 */
	public void setFool() {
		mLoading = false;
		setFootState(false, "没有数据了");
	}

	private void loadMore() {
		// mLoading keeps a click and a scroll stop from starting a second load before the first
		// reports back.
		if (mLoading || mOnLoadMoreListener == null) {
			return;
		}
		mLoading = true;
		setFootState(true, "正在加载...");
		mOnLoadMoreListener.onLoadMore();
	}

	private void setFootState(boolean loading, String text) {
		mFootProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		mFootText.setText(text);
	}

	private void setHeadHeight(int height) {
		mHeadText.getLayoutParams().height = height;
		mHeadText.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		mHeadText.requestLayout();
	}

	private boolean isAtTop() {
		// True only when row 0 is shown and its top has not scrolled above the top padding; an
		// empty list counts as at the top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mCanRefresh || mRefreshing || mOnRefreshListener == null) {
			return super.onTouchEvent(ev);
		}
		// Header height left by the previous event; the release branch uses it to decide whether
		// the pull went far enough.
		int pulled = mHeadText.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = isAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownY < 0 && isAtTop()) {
				// The list reached the top during this gesture, so the pull starts here and the
				// header does not jump.
				mDownY = ev.getY();
			}
			// Half the finger distance: a 300 px drag gives a 150 px header, which passes a 120 px
			// threshold and shows the release text.
			int height = mDownY < 0 ? 0 : (int) ((ev.getY() - mDownY) / 2);
			if (height > 0) {
				setHeadHeight(height);
				mHeadText.setText(height >= mRefreshHeight ? "松开刷新" : "下拉刷新");
				// Consuming the move keeps the ListView from also scrolling while the header
				// grows.
				return true;
			}
			if (pulled > 0) {
				setHeadHeight(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDownY = -1;
			if (pulled >= mRefreshHeight) {
				mRefreshing = true;
				setHeadHeight(mRefreshHeight);
				mHeadText.setText("正在刷新...");
				mOnRefreshListener.onRefresh();
			} else {
				setHeadHeight(0);
			}
			if (pulled > 0) {
				// After a visible pull, super gets CANCEL instead of UP, so the release is not
				// taken as a click on a row.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && mIsAutoLoadMore && isexistlistfoot()
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
