/*
 * Runs the four-page swipe guide while storing the subscription list once through
 * DbOperation.insertSub. Offline, onCreate takes the list from UtilsNews.getSub; online, it starts
 * an asynchronous request whose reply arrives in textLoaded, and a shared "sub" flag stops a
 * second storing either way. initView then sets first-run defaults, hosts four guide activities as
 * pager pages and keeps the dots in step with the page. The guide ends from the last page's button
 * or by starting a drag on the last page.
 */
package com.hq.news.frame.guide;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.galhttprequest.GalHttpRequest;
import com.hq.news.R;
import com.hq.news.activity.HomeActivityNewDongGuo;
import com.hq.news.application.MyApplication;
import com.hq.news.db.DbOperation;
import com.hq.news.domain.Subscibe;
import com.hq.news.parser.SubParse;
import com.hq.news.utils.SharedPreferencesTools;
import com.hq.news.utils.SharedPreferencesUtil;
import com.hq.news.utils.UtilsNews;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 引导页
 *
 */
public class GuideHomeActivity extends ActivityGroup implements GalHttpRequest.GalHttpLoadTextCallBack{
	private ViewPager pager;
	private ArrayList<View> pageViews;
	private ImageView guide_point0,guide_point1,guide_point2,guide_point3;
	private MyApplication app;
	/**
	 * Index of the leftmost visible page as last reported by onPageScrolled; -1 until the first
	 * scroll, so an early drag never counts as leaving from the last page.
	 */
	private int pageCount=-1;
	private SharedPreferencesTools spt = new SharedPreferencesTools(GuideHomeActivity.this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_guide_home);
		app=(MyApplication)getApplicationContext();
		if(!UtilsNews.isNetworkAvailable(this)){
			 // Stores only while the "sub" flag is unset; the flag is set inside the loop, so an
			 // empty list leaves it false and the next launch tries again.
			 if(!SharedPreferencesUtil.getBoolean(getApplicationContext(), "sub", false)){
			List<Subscibe> subList = UtilsNews.getSub();
				for (Subscibe item : subList) {
					SharedPreferencesUtil.putBoolean(getApplicationContext(), "sub",true);
					DbOperation.insertSub(getContentResolver(), item.getcName(),item.getIcon(),item.getIsexist(),item.getCid(), "1");
					
				}
			}
		}else{
		GalHttpRequest request = GalHttpRequest.requestWithURL(getBaseContext(),
				"http://open.portal.example/Mobile2/index.php/Category/index");
		request.setWriteTocache(false);
		request.setCacheEnable(false);
		// Request code 1 comes back as requestCode in textLoaded; with caching off, each launch
		// fetches the list again.
		request.startAsynRequestString(GuideHomeActivity.this, 1); 
		}
		initView();
	}
	
	void initView(){
		
		// These settings get these values on the first run's guide (GUIDE 0); a guide opened
		// again later keeps the user's choices.
		if (app.GUIDE == 0) {
			spt.saveSharedPreferences("closeArticle", "1");
			spt.saveSharedPreferences("leftRightBrowse", "1");
			spt.saveSharedPreferences("mainPush", "1");
			spt.saveSharedPreferences("flowControl", "0");
		}
		
		pager=(ViewPager)findViewById(R.id.vp_contains);
		guide_point0=(ImageView)findViewById(R.id.guide_point0);
		guide_point1=(ImageView)findViewById(R.id.guide_point1);
		guide_point2=(ImageView)findViewById(R.id.guide_point2);
		guide_point3=(ImageView)findViewById(R.id.guide_point3);
		
		pageViews=new ArrayList<View>();
		// Each page is a child activity started under its own id by the LocalActivityManager; its
		// decor view becomes the page, and the add order below fixes indexes 0 to 3.
		View view01=getLocalActivityManager().startActivity("activity01",new Intent(GuideHomeActivity.this, GuideOneActivity.class)).getDecorView();
		View view02=getLocalActivityManager().startActivity("activity02",new Intent(GuideHomeActivity.this, GuideTwoActivity.class)).getDecorView();
		View view03=getLocalActivityManager().startActivity("activity03",new Intent(GuideHomeActivity.this, GuideThreeActivity.class)).getDecorView();
		View view04=getLocalActivityManager().startActivity("activity04",new Intent(GuideHomeActivity.this, GuideFourActivity.class)).getDecorView();
		pageViews.add(view01);
		pageViews.add(view02);
		pageViews.add(view03);
		pageViews.add(view04);
		
		pager.setAdapter(new myPagerView());
		pager.setCurrentItem(0);
		
		// onPageSelected marks exactly one of the four dots; positions outside 0 to 3 change
		// nothing.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					guide_point0.setBackgroundResource(R.drawable.point_selete);
					guide_point1.setBackgroundResource(R.drawable.point_default);
					guide_point2.setBackgroundResource(R.drawable.point_default);
					guide_point3.setBackgroundResource(R.drawable.point_default);
					break;
				case 1:
					guide_point0.setBackgroundResource(R.drawable.point_default);
					guide_point1.setBackgroundResource(R.drawable.point_selete);
					guide_point2.setBackgroundResource(R.drawable.point_default);
					guide_point3.setBackgroundResource(R.drawable.point_default);
					break;
				case 2:
					guide_point0.setBackgroundResource(R.drawable.point_default);
					guide_point1.setBackgroundResource(R.drawable.point_default);
					guide_point2.setBackgroundResource(R.drawable.point_selete);
					guide_point3.setBackgroundResource(R.drawable.point_default);
					break;
				case 3:
					guide_point0.setBackgroundResource(R.drawable.point_default);
					guide_point1.setBackgroundResource(R.drawable.point_default);
					guide_point2.setBackgroundResource(R.drawable.point_default);
					guide_point3.setBackgroundResource(R.drawable.point_selete);
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Log.i("", "onPageScrolled: "+"arg1: "+position+"arg2: "+ positionOffsetPixels);
				// Swiping from page 2 to 3 keeps position at 2 until page 3 settles at offset 0,
				// so pageCount reaches 3 only once the last page is fully shown.
				pageCount=position;
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				Log.i("", "onPageScrollStateChanged: "+state);
				// Starting a drag while on the last page leaves the guide.
				if(state==ViewPager.SCROLL_STATE_DRAGGING&&pageCount==3){
					if(app.GUIDE==0){
						Intent intent=new Intent(GuideHomeActivity.this,HomeActivityNewDongGuo.class);
						startActivity(intent);
				}
				finish();
					}
				
			}
		});
		
		// The listener is attached after setCurrentItem(0), so no callback marks the first dot;
		// initPoint sets that starting state directly.
		initPoint();
	}
	
	private void initPoint(){
		guide_point0.setBackgroundResource(R.drawable.point_selete);
		guide_point1.setBackgroundResource(R.drawable.point_default);
		guide_point2.setBackgroundResource(R.drawable.point_default);
		guide_point3.setBackgroundResource(R.drawable.point_default);
	}

	/**
	 * Serves the prebuilt views from pageViews: instantiateItem adds a view and returns it as the
	 * page key, matched by identity in isViewFromObject, and destroyItem only detaches it for
	 * reuse.
	 */
	class myPagerView extends PagerAdapter{

		@Override
		public int getCount() {
			return pageViews.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view==obj;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

	}

	@Override
	public void textLoaded(String text, int requestCode) {
		try {
			List<Subscibe> subscribes =SubParse.getSubLists(text);
			// Stores only a parsed, non-null list and only while the "sub" flag is unset, which
			// skips it when an earlier launch already stored one.
			if(subscribes!=null&&!SharedPreferencesUtil.getBoolean(getApplicationContext(), "sub", false)){
				//初始化订阅列表
				for (Subscibe item : subscribes) {
					SharedPreferencesUtil.putBoolean(getApplicationContext(), "sub",true);
					DbOperation.insertSub(getContentResolver(), item.getcName(),item.getIcon(),item.getIsexist(),item.getCid(), "1");
					
				}
			}
			
		} catch (JSONException e) {
			// A parse failure is only printed; nothing is inserted and the flag stays unset, so a
			// later launch tries again.
			e.printStackTrace();
		}
		
	}

	/**
	 * Does nothing on failure, so no subscriptions are stored and the "sub" flag stays unset.
	 */
	@Override
	public void textfail(int tag, Exception e) {
		
	}

}
