/*
 * Binds a list of Comment objects to rows of list_item_comment, showing author name, time, text
 * (with the quoted parent for replies), avatar and praise/stamp counts, styled for day or night
 * mode from a stored preference. Tapping a row shows its action bar for two seconds. The bar's
 * praise and stamp buttons pass the request to the RequstServer callback given through
 * setRequestServer, and its comment button opens CommentAnswerActivity. The public ding and cai
 * maps, keyed by comment id as a string, decide which buttons are drawn selected, and showPmt
 * flashes a "+1"/"-1" prompt in a row.
 */
package com.hq.news.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hq.news.R;
import com.hq.news.activity.CommentAnswerActivity;
import com.hq.news.domain.Comment;
import com.hq.news.domain.NewsBean;
import com.hq.news.utils.SharedPreferencesTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

@SuppressLint("NewApi")
public class CommentAdapter extends BaseAdapter {

	private Context context;
	private List<Comment> comments;
	private NewsBean news;

	private SharedPreferencesTools spt;
	/**
	 * One flag for the whole adapter, not per row: while it is true, a tap on any row takes the
	 * hide branch instead of showing that row's bar.
	 */
	private boolean isShow = false;
	private Activity activity;

	public CommentAdapter(Context context, List<Comment> comments,
			NewsBean news, Activity activity) {
		super();
		this.context = context;
		this.comments = comments;
		this.news = news;
		this.activity = activity;
		spt = new SharedPreferencesTools(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested and getView never indexes into it.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, not the Comment; code needing the data must index comments
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		// Inflate and look up child views only for a new row; a recycled row reuses the Holder in
		// its tag, so every value below must be set on each call or the row keeps the previous
		// comment's state.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_comment, null);

			initView(holder, convertView);

			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		final Comment comment = comments.get(position);
		// A FinalBitmap is created on every bind; it is only used for the avatar at the end of the
		// method.
		final FinalBitmap fb = FinalBitmap.create(context);
		// This branches on the comment author's uid. An author uid of 0 (an anonymous comment) shows
		// the fixed name.
		String uId = comment.getUid() + "";
		if ("0".equals(uId)) {
			holder.userName.setText("热心网友");
		} else {
			// With a non-zero uid a nickname is preferred; a null or empty nickname falls back to
			// the account user name ("".equals(null) is false, so the null check still catches
			// it).
			if (!"0".equals(uId) && !"".equals(comment.getNickName())
					&& comment.getNickName() != null) {
				holder.userName.setText(comment.getNickName());
			} else
				holder.userName.setText(comment.getUserName());
		}
		holder.time.setText(comment.getTime());
		// A pid of 0 marks a top-level comment; otherwise the parent is appended, e.g. content
		// "Yes", aim user "A" and aim content "No" give "Yes//A:No".
		if (comment.getPid() == 0) {
			holder.commentContent.setText(comment.getContent());
		} else {
			holder.commentContent.setText(comment.getContent() + "//"
					+ comment.getAim_userName() + ":"
					+ comment.getAim_content());
		}
		// Listeners are replaced on every bind so a recycled row's buttons act on its current
		// position and Holder.
		holder.commentItemLayout.setOnClickListener(new MyClickListener(holder));
		int id = comment.getId();
		// Only the presence of the id in ding (praise) or cai (stamp) matters, never the Boolean
		// value; both branches set a drawable so a recycled row drops a stale selection.
		if(ding.containsKey(id+""))
			holder.good.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comment_praised_sel_btn_selector));
		else
			holder.good.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comment_praised_btn_selector));
		if(cai.containsKey(id+""))
			holder.stamp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comment_praised_sel_btn_selector));
		else
			holder.stamp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comment_praised_btn_selector));
		// The count follows the label, e.g. a praised count of 5 shows "赞5".
		holder.good.setText("赞" + comment.getPraised());
		holder.stamp.setText("踩" + comment.getStamp());
		holder.good.setOnClickListener(new ClickListener(holder, position));
		holder.stamp.setOnClickListener(new ClickListener(holder, position));
		holder.comment.setOnClickListener(new ClickListener(holder, position));
		// Only "0" (day) and "1" (night) restyle the row; any other value, including null, leaves
		// the colours and icon the recycled view last had.
		String nightMode = spt.readSharedPreferences("nightMode");
		
		// 夜间模式
		if ("0".equalsIgnoreCase(nightMode)) {
			holder.commentItemLayout
					.setBackgroundResource(R.drawable.list_select);
			holder.userName.setTextColor(Color.parseColor("#333333"));
			holder.time.setTextColor(Color.parseColor("#999999"));
			holder.commentContent.setTextColor(Color.parseColor("#333333"));
			holder.userHead.setBackgroundResource(R.drawable.user_ico_default);
		} else if ("1".equalsIgnoreCase(nightMode)) {
			holder.commentItemLayout
					.setBackgroundResource(R.drawable.lv_yejian_selector);
			holder.userName.setTextColor(Color.parseColor("#858992"));
			holder.time.setTextColor(Color.parseColor("#4b535d"));
			holder.commentContent.setTextColor(Color.parseColor("#858992"));
			holder.userHead.setBackgroundResource(R.drawable.user_ico_night);
		}
		// Loads the avatar from the comment's icon URL into userHead, passing 1024 for both size
		// arguments.
		fb.display(holder.userHead, comment.getUserIcon(), 1024, 1024);
		return convertView;
	}

	/**
	 * Called once per inflated row; it fills only these ten Holder fields and leaves the others
	 * null.
	 */
	void initView(Holder holder, View convertView) {
		holder.commentItemLayout = (RelativeLayout) convertView
				.findViewById(R.id.comment_item_layout);
		holder.userHead = (ImageView) convertView.findViewById(R.id.user_head);
		holder.userName = (TextView) convertView.findViewById(R.id.user_name);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.commentContent = (TextView) convertView
				.findViewById(R.id.comment_content);
		holder.commentBtn = (LinearLayout) convertView
				.findViewById(R.id.comment_btn);
		holder.good = (Button) convertView.findViewById(R.id.good);
		holder.stamp = (Button) convertView.findViewById(R.id.stamp);
		holder.comment = (Button) convertView.findViewById(R.id.comment);
		holder.pmt = (TextView) convertView.findViewById(R.id.pmt);

	}

	/**
	 * 自定义点击事件
	 * 
	 */
	class MyClickListener implements View.OnClickListener {
		Holder holder;

		public MyClickListener(Holder holder) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// Shows the bar and posts a hide 2000 ms later on the clicking thread's looper; that
			// delayed task also resets isShow, whatever later taps did to it.
			if (!isShow) {
				// 显示
				holder.commentBtn.setVisibility(View.VISIBLE);
				isShow = true;
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						holder.commentBtn.setVisibility(View.GONE);
						isShow = false;
					}
				}, 2000);
			} else {
				// 隐藏
				holder.commentBtn.setVisibility(View.GONE);
				// isShow is always true in this branch, so this sets it back to false.
				isShow = !isShow ? true : false;
			}
		}
	}

	class ClickListener implements View.OnClickListener {
		Holder holder;
		Intent intent;
		String good = context.getResources().getString(R.string.good);
		String stamp = context.getResources().getString(R.string.stamp);

		private int position;

		public ClickListener(Holder holder, int position) {
			this.holder = holder;
			this.position = position;
		}

		/**
		 * Sends the tapped comment and the news item as extras; request code 1 lets the hosting
		 * activity identify the result in onActivityResult.
		 */
		void skipCommentAnswer() {
			intent = new Intent(context, CommentAnswerActivity.class);
			intent.putExtra("comment",
					comments.get(position));
			intent.putExtra("news", news);
			activity.startActivityForResult(intent, 1);

		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.good:
				Comment comment = comments.get(position);
				
				// An already praised comment only flashes "已赞过" for two seconds and returns,
				// leaving the action bar open and not calling the callback.
				if(comment.isPraised()){
					new Handler().post(new Runnable() {
						
						@Override
						public void run() {
							holder.pmt.setVisibility(View.VISIBLE);
							holder.pmt.setText("已赞过");
						}
					});
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							holder.pmt.setVisibility(View.GONE);
						}
					}, 2000);
					return;
				}
				
				// Arguments are 0 (praise), the row position, the Holder and whether the id is
				// already in ding; the comment is marked praised only when a callback exists, so
				// without one the tap can repeat.
				if (requestServer != null) {
					requestServer.opration(0,position,holder,ding.containsKey(comments.get(position).getId()+""));
					comment.setPraised(true);	
				}
				holder.commentBtn.setVisibility(View.GONE);
				break;
			case R.id.stamp:
				Comment commentToStamp = comments.get(position);
				// Same flow as praise, with the stamp flag, the "已踩过" prompt, code 1 and the cai
				// map.
				if(commentToStamp.isStamp()){
					new Handler().post(new Runnable() {
						
						@Override
						public void run() {
							holder.pmt.setVisibility(View.VISIBLE);
							holder.pmt.setText("已踩过");
						}
					});
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							holder.pmt.setVisibility(View.GONE);
						}
					}, 2000);
					return;
				}
				if (requestServer != null) {
					requestServer.opration(1,position,holder,cai.containsKey(comments.get(position).getId()+""));
					commentToStamp.setStamp(true);
				}
				holder.commentBtn.setVisibility(View.GONE);
				break;
			case R.id.comment:
				
				skipCommentAnswer();
				break;
			}
		}
	}

	/**
	 * Per-row cache of child views, stored in the row's tag so findViewById runs only on
	 * inflation.
	 */
	public class Holder {
		TextView userName, time, commentContent, goodCount, userNameAnswer,
				timeAnswer, commentContentAnswer, goodCountAnswer,pmt;
		ImageView userHead, userHeadAnswer;
		Button good, stamp, comment, goodAnswer, stampAnswer, commentAnswer;
		RelativeLayout commentItemLayout;
		LinearLayout commentBtn, answerLayout, commentBtnAnswer;
	}
	/**
	 * type "0" means praise and "1" stamp, the same codes the click listener passes to opration as
	 * integers; isOption true shows "-1", false "+1", e.g. ("0", false) shows "赞+1". Any other
	 * type makes the prompt visible with its old text; it hides after 2000 ms.
	 */
	public void showPmt(Holder holder,String type,boolean isOption){
		holder.pmt.setVisibility(View.VISIBLE);
		if("0".equals(type)){
			if(!isOption){
				holder.pmt.setText("赞+1");
			}else{
				holder.pmt.setText("赞-1");
			}
		}else if("1".equals(type)){
			if(!isOption){
				holder.pmt.setText("踩+1");
			}else{
				holder.pmt.setText("踩-1");
			}
		}
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				holder.pmt.setVisibility(View.GONE);
			}
		}, 2000);
	}
	/**
	 * Comment ids as strings whose praise (ding) or stamp (cai) button is drawn selected; this
	 * class only checks membership.
	 */
	public Map<String,Boolean> ding =new HashMap<String,Boolean>();
	public Map<String,Boolean> cai =new HashMap<String,Boolean>();

	private RequstServer requestServer;

	public RequstServer getRequestServer() {
		return requestServer;
	}

	public void setRequestServer(RequstServer requestServer) {
		this.requestServer = requestServer;
	}

	/**
	 * Praise/stamp callback; the varargs arrive as Objects in the order type, position, Holder,
	 * already-in-map flag, so the receiver must cast them positionally.
	 */
	public interface RequstServer {
		void opration(Object... objects);
	}

}
