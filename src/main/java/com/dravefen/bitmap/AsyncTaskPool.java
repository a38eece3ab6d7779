/*
 * Runs image-loading tasks on one shared thread pool, reached through a lazily created singleton.
 * execute builds a new ImageAsyncTask for each request and hands it the URL. On API 11 and up the
 * task runs on the static executor, and on older platforms it uses AsyncTask's own execute. The
 * executor keeps five core threads and queues up to ten tasks. It adds threads, up to 128, only
 * once that queue is full, and extra threads end after one idle second. Because the executor is
 * static, shutDown stops it for every caller.
 */
package com.dravefen.bitmap;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * AsyncTaskPool管理
 */
public class AsyncTaskPool {

	private static final int CORE_POOL_SIZE = 5;
	private static final int MAXIMUM_POOL_SIZE = 128;
	private static final int KEEP_ALIVE = 1;
	private static AsyncTaskPool singleInstance;//单态实体
	
	//任务队列容量为10
	private static final BlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<Runnable>(10);
	//图片加载线程池
	private static final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
			TimeUnit.SECONDS, mWorkQueue);
    /**
     * Guards creation of the singleton so that concurrent first calls build only one instance.
     */
    private static Object INSTANCE_LOCK = new Object();//单态锁
    
    public static AsyncTaskPool getSingleInstance(){
        // The check is done once outside the lock and again inside it, so later calls skip
        // synchronization while racing first calls still create a single instance.
        if (singleInstance == null) {
        	synchronized (INSTANCE_LOCK) {
				if (singleInstance == null) {
					singleInstance = new AsyncTaskPool();
				}
       			Log.d("AsyncTaskPool", "图标异步线程池实例化完成...");
			}
        }
        return singleInstance;
    }
	
	/**
	 * The task loads url off the UI thread and then calls inface.updateUiImg on the UI thread with
	 * the bitmap and imageView.
	 */
	public void execute(ImageAsyncTaskInterface inface, ImageView imageView, Context context, String url)
	{
		ImageAsyncTask imageAsyncTask = new ImageAsyncTask(context, imageView, inface);
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {//如果版本大于等于11，则使用该方法
			imageAsyncTask.executeOnExecutor(threadPoolExecutor, new String[] { url });
		} else {
			imageAsyncTask.execute(new String[] { url });
		}
	}
	
	/**
	 * 关闭threadPoolExecutor
	 */
	public void shutDown()
	{
		// The guard makes repeated calls harmless, because only the first call shuts the pool down
		// and logs.
		if (!threadPoolExecutor.isShutdown()) {
			threadPoolExecutor.shutdown();
			Log.d("ExitApplication", "ExitApplication threadPoolExecutor isShutdown Successful : "+threadPoolExecutor.isShutdown());
		}
	}
	
}
