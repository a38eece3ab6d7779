/*
 * A list view with a footer row for loading more items, driven by clicks on the footer rather than
 * by scrolling, since both scroll callbacks are empty. A click while the footer is idle shows a
 * spinner and calls the registered listener's onLoadMore. The host reports the outcome through
 * onLoadMoreComplete, which sets the footer's state again. showFoot decides whether the footer is
 * shown at all.
 */
package com.hq.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hq.news.R;

public class FootMoteListView extends ListView implements AbsListView.OnScrollListener,
		View.OnClickListener {
	private View mFootView;
	private TextView mLoadMoreTextView;
	private View mLoadMoreView;
	private ProgressBar mLoadingView;
	private OnRefreshLoadingMoreListener onRefreshLoadingMoreListener;
	/**
	 * Footer state, updated only by updateLoadMoreViewState; onClick reads it to refuse a second
	 * load while one is running or after the footer is in the done state.
	 */
	private DListViewLoadingMore loadingMoreState = DListViewLoadingMore.LV_NORMAL;
	
	public FootMoteListView(Context context) {
		super(context, null);
		initDragListView(context);
	}

	public FootMoteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDragListView(context);
	}

	public void setOnRefreshListener(
			OnRefreshLoadingMoreListener onRefreshLoadingMoreListener) {
		this.onRefreshLoadingMoreListener = onRefreshLoadingMoreListener;
	}

	/**
	 * Runs from both constructors, so the footer is added before any adapter can be set; older
	 * Android versions need footers added before setAdapter.
	 */
	public void initDragListView(Context context) {
		initLoadMoreView(context);

		setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	
	}

	private void initLoadMoreView(Context context) {
		mFootView = LayoutInflater.from(context).inflate(
				R.layout.footer, null);
		mLoadMoreView = mFootView.findViewById(R.id.load_more_view);
		mLoadMoreTextView = (TextView) mFootView
				.findViewById(R.id.more_txt);
		mLoadingView = (ProgressBar) mFootView.findViewById(R.id.loading);
		// The listener goes on the inner load_more_view, not on the footer root, so only that
		// region starts a load.
		mLoadMoreView.setOnClickListener(this);
		addFooterView(mFootView);
	}

	/**
	 * Acts only when num is 0; any other num leaves the footer as it is. For example, len 15 shows
	 * the footer and makes it clickable, while len 10 hides it with GONE.
	 */
	public void showFoot(int len, int num) {
		if (num == 0) {
			if (len > 10) {
				mFootView.setClickable(true);
				mFootView.setVisibility(View.VISIBLE);
			} else {
				mFootView.setClickable(false);
				mFootView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Passing true moves to LV_OVER, after which onClick ignores taps. Passing false returns to
	 * LV_NORMAL, so the next tap can load again.
	 */
	public void onLoadMoreComplete(boolean isHaveMoreLoad) {
		if (isHaveMoreLoad) {
			updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
		} else {
			updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
		}
	}

	private void updateLoadMoreViewState(DListViewLoadingMore state) {
		switch (state) {
		case LV_NORMAL:
			mLoadingView.setVisibility(View.GONE);
			mLoadMoreTextView.setText("查看更多");
			break;
		case LV_LOADING:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadMoreTextView.setText("正在加载......");
			break;
		case LV_OVER:
			mLoadingView.setVisibility(View.GONE);
			mLoadMoreTextView.setText("加载完毕");
			break;
		default:
			break;
		}
		loadingMoreState = state;
	}

	public interface OnRefreshLoadingMoreListener {

	

		void onLoadMore();
	}
	private enum DListViewLoadingMore {

		LV_NORMAL,

		LV_LOADING,

		LV_OVER

	}

	@Override
	public void onClick(View v) {
		
		// Checking the state first stops repeated taps from firing onLoadMore twice. The state
		// switches to LV_LOADING before the callback runs.
		if (onRefreshLoadingMoreListener != null
				&& loadingMoreState == DListViewLoadingMore.LV_NORMAL) {
			updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
			onRefreshLoadingMoreListener.onLoadMore();
		}
		
	}

	/**
	 * Changes only the label and leaves loadingMoreState alone, so clicks still follow the current
	 * state.
	 */
	public void initFootView(){
		mLoadMoreTextView.setText("正在获取数据!请稍等.......");
	}
}
