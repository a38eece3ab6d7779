package com.dravefen.configs;

/**
 * 定义常量
 */
public interface Configs {

	/**
	 * 横向显示
	 */
	final int SCREEN_ORIENTATION_LANDSCAPE = 0x0;
	/**
	 * 竖向显示
	 */
	final int SCREEN_ORIENTATION_PORTRAIT = 0x1;
	
}
