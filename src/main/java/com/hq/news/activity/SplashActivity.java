/*
 * Shows the launch screen for two seconds, then hands off to either the first-run guide or the
 * home screen. onCreate adds a launcher shortcut once, starts an asynchronous category request
 * whose reply lands in textLoaded, and schedules a Timer task. That task runs off the main thread:
 * it picks the route from the "firstUse" preference and posts a message to myHandler, which raises
 * the use counter and starts the next activity on the main thread. On first use the task also
 * writes the default preferences that other screens read. Analytics and push sessions follow the
 * activity's resume and pause.
 */
package com.hq.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.galhttprequest.GalHttpRequest;
import com.hq.imageload.ImageLoader;
import com.hq.news.R;
import com.hq.news.application.MyApplication;
import com.hq.news.db.DbOperation;
import com.hq.news.domain.Subscibe;
import com.hq.news.frame.guide.GuideHomeActivity;
import com.hq.news.parser.SubParse;
import com.hq.news.utils.SharedPreferencesTools;
import com.hq.news.utils.SharedPreferencesUtil;
import com.qq.e.ads.InterstitialAd;
import com.qq.e.ads.InterstitialAdListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * The lint suppression covers the anonymous Handler subclass in myHandler, which holds a reference
 * to this activity.
 */
@SuppressLint("HandlerLeak") 
public class SplashActivity extends Activity implements  GalHttpRequest.GalHttpLoadTextCallBack {
	private Context mContext = null;
	private static final String TAG = "SplashActivity";
	private ImageLoader imgload;
	private String imgad_url = "";
    /**
     * The same page name goes to both onPageStart and onPageEnd, so the two analytics calls pair
     * up.
     */
    private final String mPageName = "SplashActivity(Begin)";
    public SharedPreferencesTools spt = new SharedPreferencesTools(SplashActivity.this);
	private MyApplication app;
	private InterstitialAd iad;
	private ImageView img_ad;
	/**
	 * Kept as a field so onDestroy can cancel the pending hand-off.
	 */
	private Timer timer;

	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        MobclickAgent.updateOnlineConfig(mContext);
        setContentView(R.layout.frame_splash);
       
        
        // The "iconInstall" flag in the "dxNews" preferences limits the shortcut broadcast to one
        // time until the app's data is cleared.
        if (!isAddShortCut()) {
            addShortCut();
        }
        
        container = (FrameLayout) this.findViewById(R.id.splashcontainer);
        imgload= new ImageLoader(SplashActivity.this);
        img_ad = (ImageView) findViewById(R.id.img_ad);
   
		// Tag 1 comes back in textLoaded or textfail. Reading from and writing to the request
		// cache are both switched off.
		GalHttpRequest request= GalHttpRequest.requestWithURL(getBaseContext(),"http://api.example/Mobile2/index.php/Category/index");
		request.setWriteTocache(false);	
		request.setCacheEnable(false);
		request.startAsynRequestString(this, 1);
        
        // Must be assigned before the timer is scheduled, because the task writes app.GUIDE.
        app = (MyApplication) getApplicationContext();

        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {

                // "firstUse" is "0" only until the first hand-off, because saveUseAppCount raises
                // it on each launch.
                String useCount = spt.readSharedPreferences("firstUse");
                Log.i(TAG, "Run Count: " + useCount);
               app.GUIDE=0;
                if ("0".equalsIgnoreCase(useCount)) {
                    // Defaults are written before the message is posted, so the guide and later
                    // screens find nightMode, fontSize and the other keys present.
                    initSharedPreferences();
                    myHandler.sendEmptyMessage(0);                    
                } else {
                    myHandler.sendEmptyMessage(1);
                }
                // finish runs on the timer thread right after posting. The posted message is still
                // handled afterwards by myHandler on the main thread.
                finish();
            }
        }, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
        JPushInterface.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
        JPushInterface.onPause(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed before the 2 seconds are up (back) opens no further screen.
        timer.cancel();
    }

    /**
     * Parses "firstUse" as an integer, so a non-numeric value throws NumberFormatException.
     * Example: "0" becomes "1", after which the timer routes to home on every later launch.
     */
    public void saveUseAppCount() {
        if (spt != null) {
            String count = spt.readSharedPreferences("firstUse");
            int c = Integer.parseInt(count) + 1;
            Log.i(TAG, "Count: " + c);
            spt.saveSharedPreferences("firstUse", String.valueOf(c));
        }
    }

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 0 routes the first run to the guide and 1 routes to home; both raise the use counter
            // before starting the activity.
            switch (msg.what) {
                case 0:
                    saveUseAppCount();
                    Intent intent = new Intent(SplashActivity.this, GuideHomeActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    saveUseAppCount();
                    Intent homeIntent = new Intent(SplashActivity.this, HomeActivityNewDongGuo.class);
                    startActivity(homeIntent);
                    break;
                case 10086:
                	// Loads the image at imgad_url into the ad view, passing the splash drawable
                	// as the resource argument.
                	imgload.displayImage(imgad_url, SplashActivity.this, img_ad, R.drawable.splash);     		
                	break;
            }
        }
    };
    /**
     * Seeds each key with a starting value. Every Sina and Tencent account slot gets "0". The
     * general settings get "0" except flowControl and fontSize, which get "2"; SettingsActivityNew
     * reads fontSize "2" as the middle size.
     */
    public void initSharedPreferences() {
        spt.saveSinaSharedPreferences("wUserName", "0");
        spt.saveSinaSharedPreferences("wNickName", "0");
        spt.saveSinaSharedPreferences("wUserAvatar", "0");
        spt.saveSinaSharedPreferences("weboId", "0");
        spt.saveSinaSharedPreferences("wUserId", "0");
        spt.saveSinaSharedPreferences("platform", "0");
        spt.saveSinaSharedPreferences("openid", "0");
        spt.saveSinaSharedPreferences("token", "0");
        spt.saveSinaSharedPreferences("access_token_secret", "0");
        spt.saveSinaSharedPreferences("expires_in", "0");

        spt.saveTencentSharedPreferences("wUserName", "0");
        spt.saveTencentSharedPreferences("wNickName", "0");
        spt.saveTencentSharedPreferences("wUserAvatar", "0");
        spt.saveTencentSharedPreferences("weboId", "0");
        spt.saveTencentSharedPreferences("wUserId", "0");
        spt.saveTencentSharedPreferences("platform", "0");
        spt.saveTencentSharedPreferences("openid", "0");
        spt.saveTencentSharedPreferences("token", "0");
        spt.saveTencentSharedPreferences("access_token_secret", "0");
        spt.saveTencentSharedPreferences("expires_in", "0");

        spt.saveSharedPreferences("closeArticle", "0");
        spt.saveSharedPreferences("leftRightBrowse", "0");
        spt.saveSharedPreferences("allScreenBrowse", "0");
        spt.saveSharedPreferences("mainPush", "0");
        spt.saveSharedPreferences("flowControl", "2");
        spt.saveSharedPreferences("compressImage", "0");
        spt.saveSharedPreferences("nightMode", "0");
        spt.saveSharedPreferences("fontSize", "2");
    }

    @Override
	public void textLoaded(String json, int tag) {
		try {
			List<Subscibe> subscribes = SubParse
					.getSubLists(json);

			if (subscribes != null) {
				// The "sub" flag is set true on the first item, so later launches skip the
				// inserts. An empty list leaves the flag false.
				if (!SharedPreferencesUtil.getBoolean(
						getApplicationContext(), "sub", false)) {
					for (Subscibe item : subscribes) {
						SharedPreferencesUtil.putBoolean(
								getApplicationContext(), "sub", true);
						DbOperation.insertSub(
								getContentResolver(), item.getcName(), item.getIcon(),
								item.getIsexist(), item.getCid(), "1");
					}
				}
			}

		} catch (JSONException e) {
			// A malformed reply is logged and dropped; the hand-off still happens through the
			// timer.
			e.printStackTrace();
		}
	}

	@Override
	public void textfail(int tag, Exception e) {
		
	}
	/**
	 * 获取启动广告数据
	 * 
	 * @return 请求成功时的响应内容，否则为 null
	 */
	public String getAD() {		
		String response=null;
		final HttpPost request = new HttpPost("http://api.example/Mobilehq/index.php/Ad/index");
		
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Posts an empty form body encoded as GBK.
			request.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					"GBK"));
			HttpParams httpParameters = new BasicHttpParams();


			// The connection and read timeouts are 2000 ms each. execute runs synchronously, so
			// the calling thread blocks until a reply arrives or a timeout fires.
			int timeoutConnection = 2000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 2000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpResponse httpresponse = httpclient.execute(request);
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				response = EntityUtils
						.toString(httpresponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	public boolean isAddShortCut() {
        SharedPreferences share_var = getSharedPreferences("dxNews",
                MODE_PRIVATE);
        return share_var.getBoolean("iconInstall", false);
    }

    /**
     * Builds the launcher's install-shortcut broadcast with the app name and icon. "duplicate" is
     * false, so the launcher is asked not to add a second copy.
     */
    public void addShortCut() {
        Intent shortCutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        String name = getResources().getString(R.string.app_name);
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource
                .fromContext(getApplicationContext(),
                        R.drawable.icon);
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON,
                iconResource);
        shortCutIntent.putExtra("duplicate", false);
        shortCutIntent
                .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this,
                        R.drawable.icon));

        // The shortcut's target intent reopens this splash screen as a launcher MAIN entry.
        Intent actionIntent = new Intent(Intent.ACTION_MAIN);
        actionIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        actionIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        actionIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        actionIntent.setClass(this, SplashActivity.class);
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actionIntent);
        sendBroadcast(shortCutIntent);

        SharedPreferences share_var = getSharedPreferences("dxNews",
                MODE_PRIVATE);
        SharedPreferences.Editor user_write = share_var.edit();
        user_write.putBoolean("iconInstall", true);
        // commit writes the flag synchronously, and isAddShortCut reads it on later launches.
        user_write.commit();
    }
	
	FrameLayout container;
	/**
	 * Loads an interstitial ad and shows it only after the listener reports that it was received;
	 * the back and failure callbacks do nothing.
	 */
	private void show_ad() {
		iad = new InterstitialAd(this, "YOUR_APP_ID",
				"YOUR_AD_POSITION_ID");
		iad.setAdListener(new InterstitialAdListener() {
			@Override
			public void onBack() {
			
			}
			
			@Override
			public void onFail() {

			}
			
			@Override
			public void onAdReceive() {
				Log.i("admsg:","receive ad pic");
				iad.show(SplashActivity.this);

			}

		}); 
		iad.loadAd();
	}
}
