/*
 * Pages through the image addresses passed in the intent, one full-screen ImageView per page, each
 * filled by ImageLoader with tubg_top shown while loading or after a failure.
 */
package com.hq.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hq.imageload.ImageLoader;
import com.hq.news.R;

import java.util.List;

/**
 * 全屏看图：extra "mList" 的图片逐张翻页，从第 "index" 张开始。
 */
public class SpacePageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_space_page);
		final List<String> urls = getIntent().getStringArrayListExtra("mList");
		final ImageLoader imgload = new ImageLoader(this);
		ViewPager pager = (ViewPager) findViewById(R.id.space_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page gets a new ImageView that is returned as its own key, which is why
				// isViewFromObject compares by identity and destroyItem can remove the object
				// directly.
				ImageView image = new ImageView(SpacePageActivity.this);
				imgload.displayImage(urls.get(position), SpacePageActivity.this, image,
						R.drawable.tubg_top);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Opens on the page given by the index extra, or on the first image when that extra is
		// absent.
		pager.setCurrentItem(getIntent().getIntExtra("index", 0));
	}
}
