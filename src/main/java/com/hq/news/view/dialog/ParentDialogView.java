/*
 * A holder for a dialog's title and content layouts and its two buttons, where each method
 * forwards to one of those views. The constructor sets nothing. The fields are public, and each
 * method uses its field directly, so a caller must assign the fields before calling any method.
 */
package com.hq.news.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class ParentDialogView{
	/** Contentview 的 title布局 */
	public LinearLayout dialogTitleLayout;
	/** Contentview 的 content布局 */
	public LinearLayout dialogContentLayout;
	public Button dialogLeftButton;
	public Button dialogRightButton;
	
	public ParentDialogView(View view){
		
	}
	
	public void addTitleView(View view){
		dialogTitleLayout.addView(view);
	}
	
	public void addContentView(View view){
		dialogContentLayout.addView(view);
	}
	
	public void setDialogTitleLayoutVisibility(int visibility){
		dialogTitleLayout.setVisibility(visibility);
	}
	public void setDialogLeftButtonText(String text){
		dialogLeftButton.setText(text);
	}
	/**
	 * The int overloads pass a string resource id to setText, while the String overloads set the
	 * literal text.
	 */
	public void setDialogLeftButtonText(int id){
		dialogLeftButton.setText(id);
	}
	public void setDialogRightButton(String text){
		dialogRightButton.setText(text);
	}
	public void setDialogRightButton(int id){
		dialogRightButton.setText(id);
	}
	public void setDialogLeftButtonOnClickListener(View.OnClickListener clickListener){
		dialogLeftButton.setOnClickListener(clickListener);
	}
	public void setDialogRightButtonOnClickListener(View.OnClickListener clickListener){
		dialogRightButton.setOnClickListener(clickListener);
	}
}
