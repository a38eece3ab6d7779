/*
 * Builds the two pages once in initview by starting each child activity inside this group and
 * taking its window's top view. setInstening then wires the title back button, the tabs and page
 * changes, so initview must run before it. tabs, pageViews and actions are parallel by index, and
 * showTab ties them together on each page change and on resume.
 */
package com.hq.news.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hq.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ActivityGroup with its own layout rather than ParentTitleActivity.
 * 我的收藏：文章(Putong)和图片(PicNews)两页，显示哪一页（切换或回到本界面时）就发那一页的广播让它加载。
 */
public class FavoritesActivity extends ActivityGroup {
	Button title_left_btn;
	private TextView[] tabs;
	private ViewPager pager;
	/**
	 * One broadcast action per page, at the same index as tabs and pageViews; showTab indexes this
	 * array by page position, so a page added without an action here would go past its end.
	 */
	private final String[] actions = { "com.guo.sb", "com.guo.pic" };
	private final List<View> pageViews = new ArrayList<View>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_favorites);
		initview();
		setInstening();
	}
	private void setInstening() {
		title_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FavoritesActivity.this.finish();
			}
		});
		for (int i = 0; i < tabs.length; i++) {
			final int page = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
		}
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTab(position);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate as well, so the first page gets its broadcast at start and the
		// current page gets it again on every return.
		showTab(pager.getCurrentItem());
	}
	private void initview() {
		title_left_btn = (Button) findViewById(R.id.title_left_btn);
		tabs = new TextView[] { (TextView) findViewById(R.id.fav_tab_putong),
				(TextView) findViewById(R.id.fav_tab_pic) };
		pager = (ViewPager) findViewById(R.id.fav_pager);
		// 每页是一个子Activity的顶层View，顺序和tabs、actions一致
		pageViews.add(getLocalActivityManager().startActivity("putong",
				new Intent(this, Putong.class)).getDecorView());
		pageViews.add(getLocalActivityManager().startActivity("picnews",
				new Intent(this, PicNews.class)).getDecorView());
		// The adapter never creates views: it adds and removes the two prebuilt ones, which stay
		// in pageViews. It returns each view as its own key, which is why isViewFromObject
		// compares by identity.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pageViews.get(position));
				return pageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(pageViews.get(position));
			}
		});
	}
	/** 标出当前页，发广播让这一页加载 */
	private void showTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			// Only the selected tab is shown in red.
			tabs[i].setTextColor(i == position ? Color.RED : Color.BLACK);
		}
		sendBroadcast(new Intent(actions[position]));
	}
}
