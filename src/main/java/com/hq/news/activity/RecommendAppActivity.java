/*
 * Hosts three recommendation lists as swipeable pages under a row of three tab buttons, with a
 * titled header whose left button closes the screen. onCreate sets up the header, then pager()
 * starts three embedded activities and wraps their top-level views in an adapter, then
 * initMessageButton() wires up the tabs. A tab click or radio check moves the pager. A page
 * selection repaints the tab text colours and moves the underline drawable to the matching tab,
 * using the night-mode preference read at that moment. onResume and onPause report the page start
 * and end to the analytics agent.
 */
package com.hq.news.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.hq.news.R;
import com.hq.news.activity.viewpaper.NewGameAppActivity;
import com.hq.news.activity.viewpaper.OtherAppActivity;
import com.hq.news.activity.viewpaper.WeekHotAppActivity;
import com.hq.news.frame.title.ParentTitleActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 推荐应用
 */
@SuppressLint("HandlerLeak")
public class RecommendAppActivity extends ParentTitleActivity implements
		OnClickListener, OnCheckedChangeListener {
	/**
	 * Page name reported to the analytics agent on both resume and pause; the same string must
	 * reach both calls so each start pairs with an end.
	 */
	private final String mPageName = "SubscribeManagerActivity";
	private Context mContext;
	private TextView messageButton01;
	private TextView messageButton02;
	private TextView messageButton03;
	private ViewPager pager;
	/**
	 * Top-level views of the three embedded activities, in tab order; the list index is the pager
	 * position, so tabs 0, 1 and 2 map to entries 0, 1 and 2.
	 */
	private ArrayList<View> pageViews;
	private RadioGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomContentView(R.layout.frame_title,
				R.layout.layout_recommend_app);
		// Kept for the analytics calls in onResume and onPause.
		mContext = this;
		initTitleView();
		// pager() runs before initMessageButton(), so the tab fields are still null at this point.
		// That is only workable because the page-change listener is attached after
		// setCurrentItem(0) and is called on later selections.
		pager();
		initMessageButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);

		RadioGroup message_buttom_radio_group = (RadioGroup) findViewById(R.id.message_buttom_radio_group);
		// Only "0" and "1" restyle the tab bar; any other value, including an unset one, leaves
		// the background and colours as they are. The first tab's colour is not touched here.
		String nmode = spt.readSharedPreferences("nightMode");
		if ("0".equalsIgnoreCase(nmode)) {
			message_buttom_radio_group.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.selete_top_default));
			messageButton02.setTextColor(Color.BLACK);
			messageButton03.setTextColor(Color.BLACK);
		} else if ("1".equalsIgnoreCase(nmode)) {
			message_buttom_radio_group.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.select_to_night));
			messageButton02.setTextColor(Color.WHITE);
			messageButton03.setTextColor(Color.WHITE);
		}
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void onClick(View v) {
		// The parent handles its own clicks first. Each tab click here only moves the pager; the
		// recolouring happens in onPageSelected.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.message_button01:
			pager.setCurrentItem(0);
			break;
		case R.id.message_button02:
			pager.setCurrentItem(1);
			break;
		case R.id.message_button03:
			pager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	private void initTitleView() {
		customTitleView.setTitleText(R.string.app_recommend);
		customTitleView.setLeftButtonBackground(R.drawable.back_btn_selector);
		customTitleView.setLeftButtonVisibility(View.VISIBLE);
		customTitleView.setTitleTextVisibility(View.VISIBLE);
		customTitleView.setRightButtonVisibility(View.GONE);
		// 事件监听
		customTitleView.setLeftButtonOnClickListener(this);

	}

	/**
	 * Registers this activity both as the group's checked-change listener and as each tab's click
	 * listener, so one tap can reach the pager by either path. The first tab starts red because no
	 * page-selection event fires for the initial page 0.
	 */
	public void initMessageButton() {
		messageButton01 = (TextView) findViewById(R.id.message_button01);
		messageButton02 = (TextView) findViewById(R.id.message_button02);
		messageButton03 = (TextView) findViewById(R.id.message_button03);
		group = (RadioGroup) findViewById(R.id.message_buttom_radio_group);

		messageButton01
				.setText(getResources().getString(R.string.weekhot));
		messageButton02
				.setText(getResources().getString(R.string.newgames));
		messageButton03.setText(getResources().getString(R.string.otherapp));

		// 监听RadioGroup的按钮，当改变的时候进行相应的界面切换以及设置按钮底线
		group.setOnCheckedChangeListener(this);
		messageButton01.setOnClickListener(this);
		messageButton02.setOnClickListener(this);
		messageButton03.setOnClickListener(this);

		messageButton01.setTextColor(Color.RED);

	}

	/**
	 * 初始化viewpaper的页面
	 */
	void Init() {
		// Each embedded activity is started under its own id in the local activity manager, and
		// only its decor view is kept. The order in which they are added below fixes the page
		// order used by onClick and onCheckedChanged.
		pageViews = new ArrayList<View>();
		// 分别装载 各个Activity的顶层View
		View view01 = getLocalActivityManager()
				.startActivity("activity01",
						new Intent(this, WeekHotAppActivity.class))
				.getDecorView();
		View view02 = getLocalActivityManager()
				.startActivity("activity02",
						new Intent(this, NewGameAppActivity.class))
				.getDecorView();
		View view03 = getLocalActivityManager()
				.startActivity("activity03",
						new Intent(this, OtherAppActivity.class)).getDecorView();

		pageViews.add(view01);
		pageViews.add(view02);
		pageViews.add(view03);

	}

	/**
	 * 初始化viewpaper
	 */
	public void pager() {
		pager = (ViewPager) findViewById(R.id.vp_contains);
		Init();
		// The adapter reads pageViews, so Init() must fill it first. setCurrentItem(0) runs before
		// the listener is attached and so triggers no recolouring.
		pager.setAdapter(new myPagerView());
		pager.setCurrentItem(0);

		// 每次滑动屏幕的时候对应的设置相关按钮显示的背景，颜色
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageSelected(int position) {
				// setCompoundDrawables uses the bounds already on the drawable, so they are set to
				// its minimum size first; a fresh drawable is loaded on every selection.
				Drawable bottomDrawable = getResources().getDrawable(
						R.drawable.recommend_app_btn_press);
				bottomDrawable.setBounds(0, 0,
						bottomDrawable.getMinimumWidth(),
						bottomDrawable.getMinimumHeight());
				// Read on every selection so that a mode change made elsewhere takes effect on the
				// next swipe. Any value but "1", an unset one too, gets the day colours.
				String nmode = spt.readSharedPreferences("nightMode");

				// The selected tab's text turns red and the other two turn black by day or white
				// by night; only the selected tab keeps the underline, and positions outside 0 to
				// 2 change nothing. For example, swiping to position 1 in night mode gives white,
				// red, white.
				switch (position) {
				case 0:
					// 设置颜色字体
					if (!"1".equalsIgnoreCase(nmode)) {
						messageButton01.setTextColor(Color.RED);
						messageButton02.setTextColor(Color.BLACK);
						messageButton03.setTextColor(Color.BLACK);
					} else if ("1".equalsIgnoreCase(nmode)) {
						messageButton01.setTextColor(Color.RED);
						messageButton02.setTextColor(Color.WHITE);
						messageButton03.setTextColor(Color.WHITE);
					}
					// 底部的底线
					messageButton01.setCompoundDrawables(null, null, null,
							bottomDrawable);
					messageButton02.setCompoundDrawables(null, null, null, null);
					messageButton03.setCompoundDrawables(null, null, null, null);
					break;
				case 1:
					if (!"1".equalsIgnoreCase(nmode)) {
						messageButton01.setTextColor(Color.BLACK);
						messageButton02.setTextColor(Color.RED);
						messageButton03.setTextColor(Color.BLACK);
					} else if ("1".equalsIgnoreCase(nmode)) {
						messageButton01.setTextColor(Color.WHITE);
						messageButton02.setTextColor(Color.RED);
						messageButton03.setTextColor(Color.WHITE);
					}
					messageButton02.setCompoundDrawables(null, null, null,
							bottomDrawable);

					messageButton01.setCompoundDrawables(null, null, null, null);

					messageButton03.setCompoundDrawables(null, null, null, null);

					break;
				case 2:

					if (!"1".equalsIgnoreCase(nmode)) {
						messageButton01.setTextColor(Color.BLACK);
						messageButton02.setTextColor(Color.BLACK);
						messageButton03.setTextColor(Color.RED);
					} else if ("1".equalsIgnoreCase(nmode)) {
						messageButton01.setTextColor(Color.WHITE);
						messageButton02.setTextColor(Color.WHITE);
						messageButton03.setTextColor(Color.RED);
					}
					messageButton03.setCompoundDrawables(null, null, null,
							bottomDrawable);

					messageButton02.setCompoundDrawables(null, null, null, null);

					messageButton01.setCompoundDrawables(null, null, null, null);
					break;
				}

			}
		});
	}

	// 通过group里面的checkId来选择相应的处理按钮事件
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Same underline handling as onPageSelected, but without text colours. When setCurrentItem
		// actually changes the page, it fires onPageSelected, which repaints the colours and sets
		// the underline again.
		Drawable bottomDrawable = getResources().getDrawable(
				R.drawable.recommend_app_btn_press);
		bottomDrawable.setBounds(0, 0,
				bottomDrawable.getMinimumWidth(),
				bottomDrawable.getMinimumHeight());
		switch (checkedId) {
		case R.id.message_button01:
			pager.setCurrentItem(0);

			messageButton01.setCompoundDrawables(null, null, null,
					bottomDrawable);

			messageButton02.setCompoundDrawables(null, null, null, null);
			messageButton03.setCompoundDrawables(null, null, null, null);

			break;
		case R.id.message_button02:
			pager.setCurrentItem(1);

			messageButton02.setCompoundDrawables(null, null, null,
					bottomDrawable);

			messageButton01.setCompoundDrawables(null, null, null, null);
			messageButton03.setCompoundDrawables(null, null, null, null);
			break;
		case R.id.message_button03:
			pager.setCurrentItem(2);

			messageButton03.setCompoundDrawables(null, null, null,
					bottomDrawable);

			messageButton02.setCompoundDrawables(null, null, null, null);
			messageButton01.setCompoundDrawables(null, null, null, null);

			break;

		}
	}

	/**
	 * Serves the prebuilt pages without recreating them. instantiateItem adds the stored view and
	 * returns that view as the page key, which is why isViewFromObject compares by identity.
	 * destroyItem removes the same stored view, so each embedded activity keeps its state while
	 * off screen.
	 */
	class myPagerView extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// The inherited answer keeps every page at its current position, so
			// notifyDataSetChanged would not rebuild the pages.
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}
	}
}
