/*
 * Declares what an activity offers for a sliding menu: setting the view shown behind the content,
 * reaching the SlidingMenu, and switching between content, menu and secondary menu.
 */
package com.hq.news.frame.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.hq.news.frame.slidingmenu.lib.SlidingMenu;

public interface SlidingActivityBase {	
	
	public void setBehindContentView(int id);
	
	public void setBehindContentView(View v);
	
	public void setBehindContentView(View v, ViewGroup.LayoutParams params);
	
	public SlidingMenu getSlidingMenu();
			
	public void toggle();
	
	public void showContent();
	
	public void showMenu();
	
	public void showSecondaryMenu();
	
	public void setSlidingActionBarEnabled(boolean b);	
}
