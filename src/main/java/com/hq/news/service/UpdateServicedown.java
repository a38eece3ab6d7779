/*
 * Starts a background thread for each start command. The thread copies the update file into the
 * app's external files directory, opens the package installer on it and then stops the service for
 * that startId.
 */
package com.hq.news.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.hq.news.domain.AppUpdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载新版本（extra "app" 的 AppUpdate.getUrl()）到存储卡，下载完打开安装界面。
 */
public class UpdateServicedown extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final AppUpdate app = (AppUpdate) intent.getSerializableExtra("app");
		new Thread() {
			@Override
			public void run() {
				try {
					String url = app.getUrl();
					File apk = new File(getExternalFilesDir(null),
							url.substring(url.lastIndexOf("/") + 1));
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
					// 告诉系统安装
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk),
							"application/vnd.android.package-archive");
					// Needed because startActivity is called from a Service context, which has no
					// task of its own.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Runs after a success or an IOException alike, so each start request ends the
				// service for its own startId.
				stopSelf(startId);
			}
		}.start();
		// The system does not restart the service if it is killed during a download.
		return START_NOT_STICKY;
	}
}
