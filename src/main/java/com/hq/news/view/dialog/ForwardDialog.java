/*
 * A full-screen translucent share dialog with three buttons and a cancel label. A button click
 * passes its index (0, 1 or 2) to the ActivityCallBackInterface set through setAb, then dismisses
 * the dialog. Before showing, iconState reads saved User rows from the local FinalDb store and
 * swaps the background of any button whose account has a row.
 */
package com.hq.news.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.hq.news.R;
import com.hq.news.domain.User;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class ForwardDialog {

	private Activity activity;
	private Dialog lDialog;

	Button sina_btn;

	Button tencent_btn;

	Button weixin_btn;
	private boolean sina_isBind;
	private boolean ten_isBind;
	private ActivityCallBackInterface ab;

	/**
	 * Builds a new Dialog on every call and keeps the activity for iconState, which must run after
	 * the buttons are found.
	 */
	public void showForword(Activity context) {
		activity = context;
		lDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.layout_forword);

		TextView txt = (TextView) lDialog.findViewById(R.id.cancel);
		txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});

		sina_btn = (Button) lDialog.findViewById(R.id.sina_btn);

		tencent_btn = (Button) lDialog.findViewById(R.id.tencent_btn);

		weixin_btn = (Button) lDialog.findViewById(R.id.weixin_btn);
		iconState();

		sina_btn.setOnClickListener(new OptionOnClickListner(0));
		tencent_btn.setOnClickListener(new OptionOnClickListner(1));
		weixin_btn.setOnClickListener(new OptionOnClickListner(2));
		
		lDialog.show();
	}

	/**
	 * The null check covers calls made before showForword has ever run.
	 */
	public void dismiss() {
		if (lDialog != null) {
			lDialog.dismiss();
		}
	}

	public ActivityCallBackInterface getAb() {
		return ab;
	}

	public void setAb(ActivityCallBackInterface ab) {
		this.ab = ab;
	}

	private class OptionOnClickListner implements View.OnClickListener {
		private int type;

		private OptionOnClickListner(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// ab is called without a null check, so setAb must be called before any button can be
			// tapped.
			ab.option(type);
			lDialog.dismiss();
		}

	}

	public interface ActivityCallBackInterface {
		public void option(Object... objects);
	}

	/**
	 * A row with tag '1' marks the first button's account as bound, and a row with tag '2' marks
	 * the second; an empty list keeps the default background.
	 */
	private void iconState() {
		FinalDb finalDb = FinalDb.create(activity, "dianxin_db", true);
		List<User> userList = finalDb.findAllByWhere(User.class, "tag='1'");
		List<User> tencentList = finalDb.findAllByWhere(User.class, "tag='2'");
		if (userList.size() > 0) {
			sina_btn.setBackgroundResource(R.drawable.sina_2);
		}
		if (tencentList.size() > 0) {
			tencent_btn.setBackgroundResource(R.drawable.qq_2);
		}

	}
	public boolean getShow(){
		// Returns false before showForword has created the dialog.
		return lDialog == null ? false : lDialog.isShowing();
	}
}
