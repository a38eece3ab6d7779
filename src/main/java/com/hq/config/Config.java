/*
 * Holds the server endpoint URLs the news client calls, as interface fields that are implicitly
 * public static final strings. Two URL roots appear, one for index and refresh calls and one for
 * image lists and image collections.
 */
package com.hq.config;

public interface Config {
	
	String contentRefesh="http://open.news.example/Mobilehq/index.php/Index/Refresh";
	String picurl="http://open.news.example/index1.php/Article/imagelist";
	String picurlrefesh="http://open.news.example/index1.php/Article/imagelistrefresh";
	String dxlvurl="http://open.news.example/Mobilehq/index.php/Index/trunk";
	String scputong="http://open.news.example/Mobilehq/index.php/User/collect";
	String scpiclist="http://open.news.example/index1.php/User/collect";
	
	/**
	 * Adding and removing a favourite use the same collect endpoint, and the action is given as a
	 * trailing path segment.
	 */
	String addsc="http://open.news.example/Mobilehq/index.php/User/collect/action/add";
	String removesc="http://open.news.example/Mobilehq/index.php/User/collect/action/remove";
	String ad_index="http://open.news.example/Mobilehq/index.php/Ad/index";
	String ad_sum="http://open.news.example/Mobilehq/index.php/Ad/click";
	String ad_details = "http://open.news.example/Mobilehq/index.php/Ad/detail";
	String details_only = "http://open.news.example/Mobilehq/index.php/article/detail";
	String appupdate="http://open.news.example/Mobilehq/index.php/Index/appupdate";
}
