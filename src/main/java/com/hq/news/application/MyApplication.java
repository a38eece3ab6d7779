/*
 * Acts as process-wide shared state for the app: onCreate stores the system-created object in
 * instanceApp, starts JPush and configures Universal Image Loader once. It keeps per-column news
 * lists (NewsBean lists plus a News list for pictures) next to integer counters with matching
 * suffixes, which setclearList empties and zeroes together. It also holds two id lists that
 * additem, removeitem and their Integer twins change in place, plus the current user, handlers and
 * a map of subscription selections. Fields are public and getters return the live objects, so any
 * screen reading one sees every other screen's changes.
 */
package com.hq.news.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.hq.news.domain.News;
import com.hq.news.domain.NewsBean;
import com.hq.news.domain.UserInfo;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyApplication extends Application {

	private String cName;
	public String fstring;
	public Handler homeHandler;
	public UserInfo currentLoginUser;
	public List<News> newLists;
	public List<NewsBean> newListnews;
	/**
	 * Static, so it is shared by every MyApplication object, including one getInstance builds
	 * before onCreate.
	 */
	public static int firstItemIndex = 0;
	public String newsClass = "新闻头条";//用于获取新闻子栏目栏目
	/**
	 * Starts as the NEWSHEAD code, paired with the default newsClass value.
	 */
	public String newsClassTemplate = Const.NEWSHEAD;//用于用户激活状态下获取           用户订阅栏目模板
	public boolean isFav;
	public int homeView = 0;
	public int GUIDE = 0;
	public Handler accountSettingHandler = null;
	public int accountSettingHandlerCaseKey = 0;
	
	public boolean menuIsChang = false;
	/**
	 * Assigned in onCreate; getInstance only builds its own object while this is still null.
	 */
	public static MyApplication instanceApp;  
	/**
	 * These lists are created eagerly so the adds and clears below never meet null, unlike
	 * newLists and newListnews, which stay null until their setters run.
	 */
	public List<NewsBean> newListtoutiao = new ArrayList<NewsBean>();
	public List<NewsBean> newListguoji = new ArrayList<NewsBean>();
	public List<NewsBean> newListtoutiaonew = new ArrayList<NewsBean>();
	public List<NewsBean> newListyule = new ArrayList<NewsBean>();
	public List<NewsBean> newListkeji = new ArrayList<NewsBean>();
	public List<News> newListtupian = new ArrayList<News>();
	public int pi = 0;
	public int pittoutiao = 0;
	public int piguoji = 0;
	public int pitupian = 0;
	public int piyule = 0;
	public int pikeji = 0;
	List<List<String>> searchhotstrss = new ArrayList<List<String>>();
	public List<Long> picnids = new ArrayList<Long>();
	public List<Integer> putongnids = new ArrayList<Integer>();
	
	public List<Integer> getPutongnids() {
		return putongnids;
	}
	/**
	 * Replaces the list object itself; a list obtained earlier from getPutongnids keeps pointing
	 * at the old one and no longer sees additions.
	 */
	public void setPutongnids(List<Integer> putongnids) {
		this.putongnids = putongnids;
	}

	
	public List<Long> getPicnids() {
		return picnids;
	}
	public void setPicnids(List<Long> picnids) {
		this.picnids = picnids;
	}
	/**
	 * Appends every given id to the shared list in place, so duplicates build up: [1,2] plus [2,3]
	 * gives [1,2,2,3].
	 */
	public void additem(List<Long> picnids){
		this.picnids.addAll(picnids);
	}
	/**
	 * removeAll drops every occurrence of each given id, so [1,2,2,3] minus [2] leaves [1,3].
	 */
	public void removeitem(List<Long> picnids){
		this.picnids.removeAll(picnids);
	}
	
	/**
	 * Same in-place behaviour as additem and removeitem, applied to the Integer id list.
	 */
	public void addputongitem(List<Integer> putongnids){
		this.putongnids.addAll(putongnids);
	}
	public void removeputongitem(List<Integer> putongnids){
		this.putongnids.removeAll(putongnids);
	}
	
	public List<List<String>> getSearchhotstrss() {
		return searchhotstrss;
	}
	public void setSearchhotstrss(List<List<String>> searchhotstrss) {
		this.searchhotstrss = searchhotstrss;
	}
	
	public List<NewsBean> getNewListyule() {
		return newListyule;
	}
	public void setNewListyule(List<NewsBean> newListyule) {
		this.newListyule = newListyule;
	}
	public List<NewsBean> getNewListkeji() {
		return newListkeji;
	}
	public void setNewListkeji(List<NewsBean> newListkeji) {
		this.newListkeji = newListkeji;
	}
	public List<News> getNewListtupian() {
		return newListtupian;
	}
	public void setNewListtupian(List<News> newListtupian) {
		this.newListtupian = newListtupian;
	}
	public int getPiguoji() {
		return piguoji;
	}
	public void setPiguoji(int piguoji) {
		this.piguoji = piguoji;
	}

	
	public int getPitupian() {
		return pitupian;
	}
	public void setPitupian(int pitupian) {
		this.pitupian = pitupian;
	}
	public int getPiyule() {
		return piyule;
	}
	public void setPiyule(int piyule) {
		this.piyule = piyule;
	}
	public int getPikeji() {
		return pikeji;
	}
	public void setPikeji(int pikeji) {
		this.pikeji = pikeji;
	}
	public int getPittoutiao() {
		return pittoutiao;
	}
	public void setPittoutiao(int pittoutiao) {
		this.pittoutiao = pittoutiao;
	}

	public int getPi() {
		return pi;
	}
	public void setPi(int pi) {
		this.pi = pi;
	}
	public List<NewsBean> getNewListtoutiaonew() {
		return newListtoutiaonew;
	}
	public void setNewListtoutiaonew(List<NewsBean> newListtoutiaonew) {
		this.newListtoutiaonew = newListtoutiaonew;
	}
	public List<NewsBean> getNewListguoji() {
		return newListguoji;
	}
	public void setNewListguoji(List<NewsBean> newListguoji) {
		this.newListguoji = newListguoji;
	}
	public List<NewsBean> getNewListtoutiao() {
		return newListtoutiao;
	}
	public void setNewListtoutiao(List<NewsBean> newListtoutiao) {
		this.newListtoutiao = newListtoutiao;
	}
	
	/**
	 * Clears newListtoutiao, newListguoji, newListyule and newListkeji in place, so references
	 * held elsewhere see them empty too; newListtoutiaonew, newListtupian and pittoutiao are left
	 * as they are.
	 */
	public void setclearList (){
		newListtoutiao.clear();
		newListguoji.clear();
		newListyule.clear();
		newListkeji.clear();
		pi = 0;
		piguoji = 0;
		pitupian = 0;
		piyule = 0;
		pikeji = 0;
	}
	
	public String getcName() {
		return cName;
	}
	public void setcName(String cName) {
		this.cName = cName;
	}
	public List<NewsBean> getNewListnews() {
		return newListnews;
	}
	public void setNewListnews(List<NewsBean> newListnews) {
		this.newListnews = newListnews;
	}

	/**
	 * Returns the application object the system created, which onCreate assigns to instanceApp.
	 */
	public static MyApplication getInstance() {
        // When called before onCreate, a new object is built with the constructor; onCreate later
        // replaces it with the system-created instance, so a caller that kept the earlier object
        // holds a different one.
        if (instanceApp == null) {
        	instanceApp = new MyApplication();  
        }  
        return instanceApp;  
    }  
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so getInstance returns this object from here on, before JPush and the
		// image loader start.
		instanceApp = this;
		JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        // ImageLoader has to be initialised before any screen asks it to load an image; doing it
        // here runs it once per process.
        initImageLoader(getApplicationContext());
		
	}
	public List<News> getNewLists() {
		return newLists;
	}

	public void setNewLists(List<News> newLists) {
		this.newLists = newLists;
	}

	public String getFstring() {
		return fstring;
	}

	public void setFstring(String fstring) {
		this.fstring = fstring;
	}
	public boolean isFav() {
		return isFav;
	}

	public void setFav(boolean isFav) {
		this.isFav = isFav;
	}
	
	
	//存储订阅分类固定栏目的选中状态
	private HashMap<String,Boolean> subMap = new HashMap<String, Boolean>();
	/**
	 * Returns the live map, so a caller's put changes the stored selection state directly.
	 */
	public HashMap<String, Boolean> getSubMap() {
		return subMap;
	}
	public void setSubMap(HashMap<String, Boolean> subMap) {
		this.subMap = subMap;
	}
	/**
	 * Requests cached bitmaps of at most 480x800, disk copies saved as JPEG at quality 75, three
	 * loader threads served first-in first-out, a 2 MB LRU memory cache (2 * 1024 * 1024 =
	 * 2,097,152 bytes), and a disk cache of 50 MB (52,428,800 bytes) and 100 files named by hash
	 * code.
	 */
	public static void initImageLoader(Context context) {//初始化imageLoader框架
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				//自定义缓存过后的图片的大小
				.memoryCacheExtraOptions(480, 800) // default = device screen dimensions
				//自定义存储缓存中心图片的大小
				.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75, null)
						//自定义加载线程池
				.threadPoolSize(3) // default
				.threadPriority(Thread.NORM_PRIORITY - 1) // default
				.tasksProcessingOrder(QueueProcessingType.FIFO) // default
				//true为禁止在内存中缓存多种图片大小，建议，可以在存储时进行优化，否则浪费磁盘空间，如无特殊情况，则不仔细修改
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13) // default
				//自定义disk缓存大小
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(100) // 可以缓存文件的最大个数
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(context)) // default
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple()) // default
				.writeDebugLogs() //输出debug日志
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
}
