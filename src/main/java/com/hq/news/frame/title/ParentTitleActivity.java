/*
 * Base activity that shows every screen as one shared frame: a title slot above a content slot,
 * filled from layouts or views passed to setCustomContentView. The first such call inflates the
 * frame, wraps the title in a CustomTitleView and installs the frame with setContentView; later
 * calls swap only the content, so the title bar and customTitleView stay as they were. onCreate
 * must run before that, since it creates the inflater and the loading dialog whose message
 * setShowText changes. A click on the title_left_btn id finishes the activity, once this class is
 * registered as that button's listener.
 */
package com.hq.news.frame.title;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hq.news.R;
import com.hq.news.utils.SharedPreferencesTools;
import com.hq.news.view.dialog.CustomDialog;

import java.util.List;
import java.util.Map;

public class ParentTitleActivity extends ActivityGroup implements
		OnClickListener {

	protected LayoutInflater inflater;
	protected LinearLayout layout;
	/**
	 * Title and content slots inside frame_gerenal (ids title_layout and content_layout); both
	 * stay null until setCustomContentView has run once.
	 */
	protected LinearLayout titleLayoutView;
	protected LinearLayout contentLayoutView;
	protected CustomTitleView customTitleView;
	protected PopupWindow popupWindow;
	protected ListView popupWindowlistView;
	protected List<Map<String, Object>> data = null;
	public SharedPreferencesTools spt = new SharedPreferencesTools(this);

	public CustomDialog loadingDataDialog;// 载入中的dialog对象。

	public View loadingDataDialogView;// 载入中的dialog对象。

	/**
	 * Root of the frame; whether it is null is how both setCustomContentView overloads tell the
	 * first call from later ones, and setBackgroundColorByResId does nothing while it is null.
	 */
	protected View gerenalView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);

		// 初始化加载对话框使用
		loadingDataDialogView = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_loading, null);
		// Built once per activity and reused; setShowText edits the txt TextView inside
		// loadingDataDialogView to change what this dialog shows.
		loadingDataDialog = new CustomDialog(this, loadingDataDialogView);
		// 点击不消失
		loadingDataDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 
	 * @param customTitleLayoutId
	 *            自定义标题栏的布局文件ID值
	 * @param customContentLayoutId
	 *            自定义内容区域的布局文件ID值
	 */
	protected void setCustomContentView(int customTitleLayoutId,
			int customContentLayoutId) {
		// Only the first call builds the frame and inflates the given title layout. Later calls
		// keep the title bar and replace the content with the given content layout.
		if (gerenalView == null) {
			gerenalView = inflater.inflate(R.layout.frame_gerenal, null);
			contentLayoutView = (LinearLayout) gerenalView
					.findViewById(R.id.content_layout);
			titleLayoutView = (LinearLayout) gerenalView
					.findViewById(R.id.title_layout);
			// The title slot takes full width at its own height, and the content slot takes full
			// width and full height, so the content fills whatever space the title leaves.
			LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			View customTitleLayoutView = inflater.inflate(customTitleLayoutId,
					null);
			View customContentLayoutView = inflater
					.inflate(customContentLayoutId, null);

			// The wrapper searches the freshly inflated title layout for its button and text ids,
			// so customTitleLayoutId must name a layout that contains them.
			customTitleView = new CustomTitleView(customTitleLayoutView);

			titleLayoutView.addView(customTitleLayoutView, titleLayoutParams);
			contentLayoutView.addView(customContentLayoutView,
					contentLayoutParams);

			// setContentView runs only on this first path; later calls change the children of
			// views that are already on screen.
			setContentView(gerenalView);
		} else {
			// A repeated call swaps in the new content and schedules redraws, and the title bar is
			// kept.
			contentLayoutView.removeAllViews();
			contentLayoutView.addView(inflater.inflate(customContentLayoutId, null),
					new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			titleLayoutView.postInvalidate();
			contentLayoutView.postInvalidate();
			gerenalView.postInvalidate();
		}
	}

	/**
	 * 
	 * @param customTitleLayoutView
	 *            自定义标题栏的布局文件
	 * @param customContentLayoutView
	 *            自定义内容区域的布局文件
	 */
	protected void setCustomContentView(View customTitleLayoutView,
			View customContentLayoutView) {
		// Same flow as the id overload, except the views are added as given: a view that already
		// has a parent makes addView throw IllegalStateException.
		if (gerenalView == null) {
			gerenalView = inflater.inflate(R.layout.frame_gerenal, null);
			contentLayoutView = (LinearLayout) gerenalView
					.findViewById(R.id.content_layout);
			titleLayoutView = (LinearLayout) gerenalView
					.findViewById(R.id.title_layout);
			customTitleView = new CustomTitleView(customTitleLayoutView);
			LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			titleLayoutView.addView(customTitleLayoutView, titleLayoutParams);
			contentLayoutView.addView(customContentLayoutView,
					contentLayoutParams);
			setContentView(gerenalView);
		} else {
			// On later calls customTitleLayoutView is ignored entirely; only the content view is
			// replaced.
			contentLayoutView.removeAllViews();
			contentLayoutView.addView(customContentLayoutView,
					new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			titleLayoutView.postInvalidate();
			contentLayoutView.postInvalidate();
			gerenalView.postInvalidate();
		}

	}

	/**
	 * colorId is a color resource id, resolved through getResources().getColor; a call made before
	 * the frame exists is dropped silently.
	 */
	protected void setBackgroundColorByResId(int colorId) {
		if (gerenalView != null) {
			gerenalView.setBackgroundColor(this.getResources()
					.getColor(colorId));
		}
	}

	/**
	 * Only title_left_btn is handled, and only after this activity is set as its listener, for
	 * example via customTitleView.setLeftButtonOnClickListener(this); other ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			this.finish();
			break;

		default:
			break;
		}
	}
	public void dialogButton (){}
	
	/**
	 * Changes the message in the loading dialog's layout; the layout must hold a TextView with id
	 * txt, or tv is null and setText throws.
	 */
	public void setShowText(String str){
		if(loadingDataDialogView!=null){
			TextView tv= (TextView) loadingDataDialogView.findViewById(R.id.txt);
			tv.setText(str);
		}
	}
}
