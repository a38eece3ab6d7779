/*
 * An AlertDialog whose body is the layout_dialog wrapper with caller content placed in its
 * "dialog" LinearLayout. The content comes either from a layout resource or from a ready view. The
 * constructors build the whole view tree, and onCreate installs it.
 */
package com.hq.news.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hq.news.R;

public class CustomDialog extends AlertDialog{
	
	private Context mContext;
	public View view;
	public ParentDialogView parentDialogView;

	public CustomDialog(Context context,int rid){
		super(context);
		mContext = context;
		view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog, null);
		LinearLayout dialogLayout = (LinearLayout) view.findViewById(R.id.dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with a null parent, so the root's layout params from XML are not applied when
		// it is added below.
		View contentLayout = inflater.inflate(rid, null);
		dialogLayout.addView(contentLayout);
	}
	
	public CustomDialog(Context context,View contentView){
		super(context);
		mContext = context;
		view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog, null);
		LinearLayout dialogLayout = (LinearLayout) view.findViewById(R.id.dialog);
		dialogLayout.addView(contentView);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Calling setContentView here rather than in the constructor lets AlertDialog finish its
		// own setup first.
		setContentView(view);
		
	}
	
}
