/*
 * Wraps an already inflated title-bar view and forwards text, background, click, touch and
 * visibility changes to child views that the constructor looks up by id. Callers build it around a
 * title layout and then configure the bar only through these setters, never by touching the
 * children directly. Each setter changes one child view and returns nothing, so calls can be made
 * in any order after construction.
 */
package com.hq.news.frame.title;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.TextView;

import com.hq.news.R;

@SuppressLint("ResourceAsColor")
public class CustomTitleView {

	/**
	 * Root of the title bar as passed in; public, so callers can reach views the wrapper has no
	 * setter for, and every id lookup in the constructor searches inside it.
	 */
	public View view = null;
	private Button leftButton = null;// 设置左按钮
	private TextView titleText = null; // 设置标题内容
	private Button titleCenterLeftButton = null;// 设置中1按钮
	private Button titleCenterButton = null; // 设置中2按钮
	private Button titleCenterRightButton = null; // 设置中3按钮
	private Button rightButton = null; // 设置右按钮

	/**
	 * Finds title_left_btn, title_center_str and title_right_btn inside the given view; if the
	 * layout lacks one of these ids, findViewById returns null and the setters for that child
	 * throw NullPointerException.
	 */
	public CustomTitleView(View view) {
		this.view = view;
		leftButton = (Button) view.findViewById(R.id.title_left_btn);
		titleText = (TextView) view.findViewById(R.id.title_center_str);

		rightButton = (Button) view.findViewById(R.id.title_right_btn);

	}

	/**
	 * Uses setBackgroundDrawable, which replaces the whole background, including any state list
	 * drawn for pressed or focused states.
	 */
	public void setLeftButtonBackground(Drawable drawable) {
		leftButton.setBackgroundDrawable(drawable);
	}

	/**
	 * resid is a drawable resource id; View.setBackgroundResource(0) removes the background
	 * instead of loading one.
	 */
	public void setLeftButtonBackground(int resid) {
		leftButton.setBackgroundResource(resid);
	}

	public void setRightButtonBackground(Drawable drawable) {
		rightButton.setBackgroundDrawable(drawable);
	}

	public void setRightButtonBackground(int resid) {
		rightButton.setBackgroundResource(resid);
	}

	public void setLeftButtonText(String text) {
		leftButton.setText(text);
	}

	/**
	 * The int overload resolves a string resource through TextView.setText(int), so an id that
	 * names no string throws Resources.NotFoundException.
	 */
	public void setLeftButtonText(int resid) {
		leftButton.setText(resid);
	}

	public void setRightButtonText(String text) {
		rightButton.setText(text);
	}

	public void setRightButtonText(int resid) {
		rightButton.setText(resid);
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	public void setTitleText(int resid) {
		titleText.setText(resid);
	}

	public void setTitleCenterButtonString(String str) {
		titleCenterButton.setText(str);
	}

	public void setTitleCenterButtonString(int resid) {
		titleCenterButton.setText(resid);
	}

	/***
	 * 左按钮的事件
	 * 
	 * @param onClickListener
	 */
	public void setLeftButtonOnClickListener(OnClickListener onClickListener) {
		leftButton.setOnClickListener(onClickListener);
	}

	/***
	 * 中左侧按钮的事件
	 * 
	 * @param onClickListener
	 */
	public void setTitleCenterLeftButtonOnClickListener(
			OnClickListener onClickListener) {
		titleCenterLeftButton.setOnClickListener(onClickListener);
	}

	/***
	 * 中间的按钮的事件
	 * 
	 * @param onClickListener
	 */
	public void setTitleCenterButtonOnClickListener(
			OnClickListener onClickListener) {
		titleCenterButton.setOnClickListener(onClickListener);
	}

	/***
	 * 中右侧按钮的事件
	 * 
	 * @param onClickListener
	 */
	public void setTitleCenterRightButtonOnClickListener(
			OnClickListener onClickListener) {

		titleCenterRightButton.setOnClickListener(onClickListener);
	}

	/***
	 * 右按钮的事件
	 * 
	 * @param onClickListener
	 */
	public void setRightButtonOnClickListener(OnClickListener onClickListener) {
		rightButton.setOnClickListener(onClickListener);
	}
	
	/***
	 * 右按钮OnTouch的事件
	 * 
	 * @param onTouchListener
	 */
	public void setRightButtonOnTouchListener(OnTouchListener onTouchListener) {
		rightButton.setOnTouchListener(onTouchListener);
	}

	/****** 左按钮 ******/
	public void setLeftButtonVisibility(int visibility) {
		leftButton.setVisibility(visibility);
	}

	/****** 中标题 ******/
	public void setTitleTextVisibility(int visibility) {
		titleText.setVisibility(visibility);
	}

	/****** 中左侧按钮 ******/
	public void setTitleCenterLeftButtonVisibility(int visibility) {
		titleCenterLeftButton.setVisibility(visibility);
	}

	/****** 中间按钮 ******/
	public void setTitleCenterButtonVisibility(int visibility) {
		titleCenterButton.setVisibility(visibility);
	}

	/****** 中右侧按钮 ******/
	public void setTitleCenterRightButtonVisibility(int visibility) {
		titleCenterRightButton.setVisibility(visibility);
	}

	/****** 右按钮 ******/
	public void setRightButtonVisibility(int visibility) {
		rightButton.setVisibility(visibility);
	}
}
