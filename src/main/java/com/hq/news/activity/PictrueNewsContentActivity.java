/*
 * Shows one picture news item as a swipeable gallery with a caption, title, source and time, and
 * bottom buttons to go back, favourite, save the current image and forward. The item's
 * comma-separated image URLs become pager pages. Each selected page asks the server for that
 * page's caption on a worker thread, and the caption is cached by image URL. Worker threads for
 * captions, favourites and image saving never touch views; they post codes to myHandler, which
 * runs on the main thread, closes the loading dialog and updates the UI. The "push" extra decides
 * whether back returns a result to the caller or opens the home screen.
 */
package com.hq.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hq.news.ForwordContentActivity;
import com.hq.news.R;
import com.hq.news.adapter.PictrueNewsContentAdapter;
import com.hq.news.application.MyApplication;
import com.hq.news.domain.News;
import com.hq.news.net.NetWorkType;
import com.hq.news.net.PostNetRequest;
import com.hq.news.parser.ParserTools;
import com.hq.news.utils.AsyncImageLoader;
import com.hq.news.utils.ReadAssets;
import com.hq.news.utils.SharedPreferencesTools;
import com.hq.news.view.dialog.CustomDialog;
import com.hq.news.view.dialog.ForwardDialog;
import com.hq.news.weibo.utils.AssetsProperties;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.weibo.sdk.android.Weibo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class PictrueNewsContentActivity extends Activity implements View.OnClickListener{
    private static final String TAG ="PictrueNewsContentActivity";
    /**
     * Message code posted by getPageData when a caption arrives; myHandler shows the caption text
     * carried in the "content" bundle entry.
     */
    private static final int SUCCESS =111110;
    /**
     * Message code posted when the caption response has code 1; the bundle's "msg" text is shown
     * as a toast.
     */
    private static final int FAILURE =111111;
    /**
     * Message code posted by onPageSelected on a caption cache miss so the "n/total" counter is
     * set through the handler.
     */
    private static final int CHANGEDPAGE =1;
    /**
     * Handler code with no work of its own; handleMessage still closes the loading dialog first
     * for any message.
     */
    private static final int DISMISSDIALOG =0;
    private ViewPager img_contains;
    private TextView title;
    private TextView source;
    private TextView time;
    private TextView content;
    private TextView count;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    ImageLoader imageLoaders ;
    private LinearLayout buttom;

    private Button back;
    private Button star;
    private Button down;
    private Button transmit;
    /**
     * Image URLs in page order, refilled by initData. Pager clicks, the download button and
     * onPageSelected all index it by page position.
     */
    private List<String> imgList = new ArrayList<String>();
    /**
     * Caption cache keyed by image URL. getPageData fills it from its worker thread and
     * onPageSelected reads it so a page seen before needs no new request.
     */
    private HashMap<String,String> captions = new HashMap<String,String>();
    private PictrueNewsContentAdapter pictrueNewsContentAdapter;
    private News news;
    private MyApplication application;
    private List<News> nList;
    /**
     * Taken from the launch extras and only handed back in the result intent.
     */
    private int posation;
    /**
     * Page currently shown, set in onPageSelected; the download button saves imgList.get(index)
     * and the back result carries it.
     */
    private int index;
    private int newsIndex;
    private String acType;
    private int allIndex;
    private Weibo mWeibo;
    private String appkey;
    private String redirecturl;
    private String forwordActivity;
    private boolean isFav=false;
    /**
     * Latest position reported by onPageScrolled, checked when scrolling becomes idle to detect
     * the first or last page.
     */
    private int currentPage;
    private boolean isFirst = true;
    private int pageNum = 0;
    private int mub=0;//主要记录屏页的是当前页为第一页或最后一页时候状态 
    private int pageCount;
    private DisplayImageOptions options ;
    /**
     * Whether the bottom button bar is shown in full-screen browse mode; each toggle flips it and
     * sets the bar's visibility to match.
     */
    private boolean isShow=false;
    /**
     * Preferences helper built at field initialisation with this activity; allScreenBrowse,
     * flowControl and the uId login value are read through it.
     */
    public SharedPreferencesTools spt = new SharedPreferencesTools(this);
    /**
     * news must be read from the extras before initView, because initView calls initData, which
     * reads news's images and text. The "push" extra is empty or absent when opened from a list;
     * only then are index, posation, acType and the favourite flag read. When isF is true the star
     * shows as already favourited.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pictrue_content);   
        
        application = (MyApplication)this.getApplication();
        // Stub, empty-URI and failure images all use the same drawable; memory and disk caching
        // are both on.
        options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.tubg_top)
        .showImageForEmptyUri(R.drawable.tubg_top)
        .showImageOnFail(R.drawable.tubg_top)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .displayer(new RoundedBitmapDisplayer(1))
        .build();
        Intent intent = getIntent(); 
        Bundle bundle = intent.getExtras();
        news = (News) bundle.getSerializable("news");
        String push = bundle.getString("push");
        initView();
        // Runs after initView so that star already exists when its background is set here.
        if("".equals(push) || null == push){
          newsIndex = bundle.getInt("index");
          posation = bundle.getInt("posation");
          acType =bundle.getString("acType");
          boolean isF = bundle.getBoolean("isF");
          if(isF){
            isFav = isF;
            star.setBackgroundDrawable(getResources().getDrawable(R.drawable.collect_push));
          }
        }
        nList = application.getNewLists();   
    }
     /**
      * Reads the Weibo key and redirect URL from the configure.properties asset. On an IOException
      * it only logs, and the instance is then created with whichever values are still null.
      */
     void initWeibo(){
        try {
            appkey = AssetsProperties.readProperties(getAssets(), "configure.properties", "SINA_CONSUMER_KEY");
            redirecturl = AssetsProperties.readProperties(getAssets(),
                "configure.properties", "SINA_REDIRECT_URL");
        } catch (IOException e) {
            Log.i(TAG, "Assets文件读取错误！");
        }               
        mWeibo = Weibo.getInstance(appkey,redirecturl);  
     }
     /**
      * Configures the shared ImageLoader singleton that initData and onPageSelected use to fetch
      * images. Settings: 3 threads below normal priority, a 2 MB (2*1024*1024 bytes)
      * usage-frequency-limited memory cache, and an unlimited disk cache in the app's own
      * "myApplication/Cache" directory. Only one size of each image is kept in memory. The default
      * display options cache in memory and on disk, and power-of-two subsampling shrinks large
      * images.
      */
     void setimage(){
         imageLoaders =ImageLoader.getInstance();
         File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
                 "myApplication/Cache");
         ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                 getApplicationContext());
         config.threadPoolSize(3);
         config.threadPriority(Thread.NORM_PRIORITY - 1);
         config.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024));
         config.discCache(new UnlimitedDiscCache(cacheDir));
         config.denyCacheImageMultipleSizesInMemory();
         

         DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
         displayImageOptionsBuilder.cacheInMemory();  
         displayImageOptionsBuilder.cacheOnDisc();  
         displayImageOptionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
         config.defaultDisplayImageOptions(displayImageOptionsBuilder.build());  
         imageLoaders.init(config.build());

     }
    public CustomDialog loadingDataDialog;
    public View loadingDataDialogView;
    /**
     * Order matters here: the image loader is configured first, then views are looked up, and only
     * then does initData fill them. The loading dialog's text is set, but the dialog is not shown
     * here. The gesture detector is created last and onTouchEvent depends on it.
     */
    void initView(){
      setimage();
      
        application = MyApplication.getInstance();
        loadingDataDialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_loading, null);
        loadingDataDialog = new CustomDialog(this,loadingDataDialogView);
        img_contains = (ViewPager)findViewById(R.id.img_contains);
        
        count =  (TextView)findViewById(R.id.count);
        title =(TextView) findViewById(R.id.title);
        source =(TextView) findViewById(R.id.source);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);
        buttom = (LinearLayout) findViewById(R.id.buttom);
        back =(Button) findViewById(R.id.pic_back);
        star =(Button) findViewById(R.id.pic_star);
        down = (Button) findViewById(R.id.pic_down);
        transmit =(Button) findViewById(R.id.pic_transmit);
        back.setOnClickListener(this);
        star.setOnClickListener(this);
        down.setOnClickListener(this);
        transmit.setOnClickListener(this);
        
        if(loadingDataDialog != null){
          setShowText("正在获取数据!请稍等.......");
        }
        initData(0);
        gestureDetector =new GestureDetector(this,onGestureListener);
    }
    /**
     * Builds one ImageView per URL for the pager and fills the text views. Only page 0's image
     * loads now; onPageSelected loads the others. The first page's caption is requested with
     * 1-based page posation+1, so initData(0) asks for page "1". The star appears favourited when
     * the application's pic nid list holds this news id.
     */
    private void initData(int posation) {
        ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        if(application.getPicnids() !=null && application.getPicnids().contains(news.getNid())){
            star.setBackgroundDrawable(getResources().getDrawable(R.drawable.collect_push));
          }      
        // split never returns null; an empty image string yields one empty URL, which gives a
        // single page whose image load is skipped by the isEmpty check.
        String []  imageUrls =news.getImage().split(",");
        imgList.clear();
        List<ImageView> mList = new ArrayList<ImageView>();
        if(imageUrls !=null){
    
            for(int i=0;i<imageUrls.length;i++){
                // This inflated view is what goes into the pager list and receives the image.
                ImageView images = (ImageView) View.inflate(getApplicationContext(), R.layout.layout_pic_default, null);
                String url = imageUrls[i];
                imgList.add(url);
                ImageView image= new ImageView(this);
                image.setLayoutParams(
                        new Gallery.LayoutParams(
                                Gallery.LayoutParams.FILL_PARENT, 
                                Gallery.LayoutParams.FILL_PARENT));
                mList.add(images);
                // only the first image is loaded up front, the rest on page change
                if(i<1){
                        if( !TextUtils.isEmpty(imageUrls[i]) ){
                            imageLoaders.displayImage(imageUrls[i], images);
                        }
                    }
                }
               }
       // Number of pages, used in every "n/total" counter, e.g. 3 URLs on page 0 shows "1/3".
       pageCount = imageUrls.length;
       count.setText((posation+1)+"/"+pageCount);
       title.setText(news.getTitle() );
       source.setText(news.getSource());
       time.setText(news.getTime());
       content.setText("     "+news.getContent());
       // The caption request is keyed by the first image URL, so captions.get(imageUrls[0]) is
       // filled when the reply succeeds.
       getPageData(new StringBuilder(String.valueOf(posation+1)).toString(),news.getNid()+"",imageUrls[0]);
       img_contains.setAdapter(new myPagerView(mList));
       img_contains.setOnPageChangeListener(new PageChangeListener(mList));
    }
    
    /**
     * In full-screen browse mode ("1") each resume toggles the bottom bar, using the same rule as
     * dispatchTouchEvent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String allScreenBrowseSharedPreferences = spt.readSharedPreferences("allScreenBrowse");
        if("1".equalsIgnoreCase(allScreenBrowseSharedPreferences)){
            
            if(!isShow){
                isShow = true;
                buttom.setVisibility(View.VISIBLE);
            }else{
                buttom.setVisibility(View.INVISIBLE);
                isShow  = !isShow ? true:false;
            }
        }
    }
    /**
     * Handles pager events. onPageSelected loads the image, counter and caption for the chosen
     * page. The scroll callbacks track edge pages while the activity was opened from a list.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener{
        private  List<ImageView> mList;
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        private PageChangeListener(List<ImageView> mList) {
            this.mList = mList;
        }

        @Override
        public void onPageSelected(int position) {
            // The view is fetched before the size check, so position must be a valid page index.
            ImageView imgView = mList.get(position);
            if(mList.size()>0 && position ==mList.size()-1){
                Toast.makeText(PictrueNewsContentActivity.this, "已是最后一张图片了", 300).show();
            }
            if( !TextUtils.isEmpty(imgList.get(position)) )
                imageLoaders.displayImage(imgList.get(position),imgView);
            // Cache hit: caption and counter are set directly. Cache miss: a caption request
            // starts and the counter is updated through myHandler with CHANGEDPAGE. Either way the
            // caption for a new page is stored under its URL once it arrives.
            if(captions.containsKey(imgList.get(position))){
                content.setText("     "+captions.get(imgList.get(position)));
                index = position;
                count.setText((position+1)+"/"+pageCount);
            }else{
                getPageData(new StringBuilder(String.valueOf(position+1)).toString(),news.getNid()+"",imgList.get(position));
                Bundle bundle = new Bundle();
                Message message = new Message();
                message.what= CHANGEDPAGE ;
                // Set before the message is sent so a download pressed right after the swipe saves
                // this page's image.
                index = position;
                String countStr =  (position+1)+"/"+pageCount;
                Log.i(TAG, "Count: "+countStr);
                bundle.putString("count", countStr);
                message.setData(bundle);
                myHandler.sendMessage(message);
            }
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            pageNum = position;
        }
        @Override
        public void onPageScrollStateChanged(int position) {
            Intent in = getIntent();  
            String push = in.getExtras().getString("push");
            if("".equals(push) || null == push){
              // Idle at the first page raises mub to at most 2. When this is also the first news
              // item (newsIndex 0), a toast is shown and mub returns to 0.
              if(position ==0 && pageNum ==0){
                    if(mub<2)
                        mub++;
                      if (position ==0 && newsIndex == 0) {
                          Toast.makeText(PictrueNewsContentActivity.this, "已是第一篇", 300).show();
                          mub =0;
                      }
              } 
              // Idle at the last page, e.g. pageNum 2 with pageCount 3, also raises mub, but only
              // while it is below 2.
              if (position ==0 && pageNum+1 == pageCount && mub<2) {
                  if(mub<2)
                      mub++;
              }
            }
          }
        }
    

     @Override  
    protected void onDestroy() {
         super.onDestroy();
         if(imgList!=null){
             imgList.clear();
             imgList = null;
         }
         if(captions!=null){
             captions.clear();
             captions =null;
         }
         System.gc();
         finish();    
    } 
     /**
      * 图片内容加载
      * @param page .加载图片当前页码
      * @param nid .新闻id
      * @param imgUrl .当前页图片地址
      */
    void getPageData(final String page,final String nid,final String imgUrl){
        // Runs the request on a new thread, because network calls cannot run on the main thread.
        // Results reach the UI only as messages to myHandler.
        new Thread(new Runnable(){
            public void run(){
                try {
                    String resultJson = requestPageData(page,nid);
                if(resultJson !=null || "".equals(resultJson)){
                        // A reply without a "data" object throws JSONException from getJSONObject;
                        // that case is only logged, and no message is sent.
                        JSONObject json = new JSONObject(resultJson);
                        int code = json.optInt("code");
                        String msg = json.optString("msg");
                        JSONObject data= json.getJSONObject("data");
                        String content = data.optString("content");
                        // Code 1 is treated as failure and carries "msg"; any other code caches
                        // the caption under imgUrl and posts SUCCESS.
                        if(code ==1 ){
                            Message message =new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.what = FAILURE;
                            message.setData(bundle);
                            myHandler.sendMessage(message);
                        }else{
                            Message message =new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("content", content);
                            // The cache entry is written on this worker thread before the message
                            // is posted, so the handler and later page selections can see it.
                            captions.put(imgUrl, content);
                            message.what = SUCCESS;
                            message.setData(bundle);
                            myHandler.sendMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    Log.w(TAG, "图片分页数据解析错误，请检查json格式是否正确！");
                }catch (Exception e) {
                    Log.w(TAG, "图片分页数据请求失败，请检查网络是否连接正常！");
                }
            }
        }).start();
    }
    /**
     * Created on the main thread during construction, so handleMessage runs on the UI thread.
     * Every message first closes the loading dialog if it is showing. Besides the named codes,
     * 5151 is favourite failure, 3000 is removal success, 3001 is add success, 1000 is a saved
     * image with its path in obj, and 2000 is a failed save.
     */
    Handler myHandler =new Handler(){
        @Override
        public void handleMessage(Message msg){
            if (loadingDataDialog!=null &&loadingDataDialog.isShowing()) {
                loadingDataDialog.dismiss();
            }
            switch (msg.what) {
            case SUCCESS:
                content.setText("     "+msg.getData().getString("content"));
                break;
                case FAILURE:
                    // Posts DISMISSDIALOG, which only repeats the dialog check at the top of
                    // handleMessage.
                    myHandler.sendEmptyMessage(DISMISSDIALOG);
                    String message = msg.getData().getString("msg");
                    Toast.makeText(PictrueNewsContentActivity.this, message, 5000).show();
                    break;
                case CHANGEDPAGE:
                        count.setText(msg.getData().getString("count"));
                    break;
                case DISMISSDIALOG:
                    break;
                case 5151:
                    Toast.makeText(getApplicationContext(),"收藏出错",Toast.LENGTH_SHORT).show();
                    // Re-enables the star, which onClick disabled while the favourite request was
                    // running.
                    star.setClickable(true);
                    break;
                case 3000:
                    String removedMsg = msg.getData().getString("msg");
                    Toast.makeText(PictrueNewsContentActivity.this, removedMsg, Toast.LENGTH_SHORT).show();
                    // Removes this news id from the application's favourite list so the next star
                    // click sends an add request.
                    List<Long> removedIds = new ArrayList<Long>();
                    removedIds.add(news.getNid());
                    application.removeitem(removedIds);
                    star.setClickable(true);
                    star.setBackgroundDrawable(getResources().getDrawable(R.drawable.pic_star_checkbox_selector));
                    star.setClickable(true);
                    break; 
                case 3001:  
                    String addedMsg = msg.getData().getString("msg");
                    Toast.makeText(PictrueNewsContentActivity.this, addedMsg, Toast.LENGTH_SHORT).show(); 
                    star.setBackgroundDrawable(getResources().getDrawable(R.drawable.collect_push));
                    // Adds this news id to the application's favourite list, so the next star
                    // click sends a remove request and initData shows the star as set.
                    List<Long> addedIds = new ArrayList<Long>();
                    addedIds.add(news.getNid());
                    application.additem(addedIds);
                    star.setClickable(true);
                break;
                case 1000:
                    Toast.makeText(PictrueNewsContentActivity.this, "图片保存在:"+msg.obj, 300).show();
                    break;
                case 2000:
                    Toast.makeText(PictrueNewsContentActivity.this, "图片保存失败！", 300).show();
                    break;
            }
        }
    };    
   
    @Override
    public void onClick(View v) {
        // Back: if opened from a push, the home screen starts when application.homeHandler is null
        // and the activity finishes. Otherwise the activity finishes with RESULT_CANCELED and an
        // intent holding news, posation, index and acType.
        switch(v.getId()){
            case R.id.pic_back:
              Intent launchIntent = getIntent();  
              String push = launchIntent.getExtras().getString("push");
              if(!"".equals(push) && null != push){
                if(application.homeHandler == null){
                  Intent it =new Intent(this,HomeActivityNewDongGuo.class);
                  startActivity(it);
                }
                finish();
              }else{
                Intent intent = new Intent();
                intent.putExtra("news", news);
                intent.putExtra("posation", posation);
                intent.putExtra("index", index);
                intent.putExtra("acType", acType);
                this.setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
            break;
            case R.id.pic_star:
                // A uId of "0" is taken as not logged in; a toast is shown and no request is sent.
                String uId = spt.readDianXinSharedPreferences("uId");
                if("0".equals(uId)){
                    Toast.makeText(this, "请先登录点心账号！", 300).show();
                    break;
                }
                if(loadingDataDialog != null)
                    loadingDataDialog.show();
                // The add or remove choice follows the application's pic nid list. With no list,
                // the request is always an add.
                if(application.getPicnids() !=null){
                    if(application.getPicnids().contains(news.getNid())){
                        requestRemoveFavoriteData(uId,String.valueOf(news.getNid()));
                        }else{
                        requestAddFavoriteData(uId,String.valueOf(news.getNid()));
                        }
                }else{
                    requestAddFavoriteData(uId,String.valueOf(news.getNid()));
                }
                // Disabled until myHandler handles 5151, 3000 or 3001, so double clicks cannot
                // start two requests.
                star.setClickable(false);
              break;
            case R.id.pic_down:
                // Saves the image of the page last selected; with no swipe yet, index is 0.
                final String url = imgList.get(index);
                new Thread(new DownLoadRun(url)).start();
              break;
            case R.id.pic_transmit:
                // A new dialog is built on every click, so the getShow check runs on a fresh
                // instance.
                ForwardDialog forwardDialog = new ForwardDialog();
                forwardDialog.setAb(new MyActivityListener());
                if(!forwardDialog.getShow()){
                    forwardDialog.showForword(this);
                }else{
                    forwardDialog.dismiss();
                }   
              break;
        }
    }
    private class MyActivityListener implements ForwardDialog.ActivityCallBackInterface {
        Intent intent = null;
        @Override
        public void option(Object... type) {
            int ty = (Integer) type[0];
            switch (ty) {
            case 0:
                intent = new Intent(PictrueNewsContentActivity.this,ForwordContentActivity.class);
                intent.putExtra("lx", "1");
                intent.putExtra("type", 0);
                intent.putExtra("news", news);
                startActivity(intent);

                break;
            case 1:
                intent = new Intent(PictrueNewsContentActivity.this,ForwordContentActivity.class);
                intent.putExtra("lx", "1");
                intent.putExtra("type", 1);
                intent.putExtra("news", news);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(PictrueNewsContentActivity.this,ForwordContentActivity.class);
                intent.putExtra("lx", "1");
                intent.putExtra("type", 2);
                intent.putExtra("news", news);
                startActivity(intent);
                break;
            }

        }

    }
    /**
     * Sends the add request on a worker thread. A success flag in the parsed reply posts 3001 with
     * the server message. A false flag, a null reply, a parse error or any exception posts 5151,
     * which re-enables the star.
     */
    void   requestAddFavoriteData(final String uid,final String nid){
        new Thread(new Runnable() {
            public void run() {
                try {
                    String resultJson =requestAddFavorite(uid,nid);
                    if(resultJson !=null || "".equals(resultJson)){
                        Map<String,Object> result = ParserTools.gerenalMsgParser(resultJson);
                        // The cast assumes the parser always puts a Boolean under "success"; a
                        // missing value makes the unboxing throw, which the general catch turns
                        // into 5151.
                        boolean success = (Boolean)result.get("success");
                        if(success){
                          String msg = (String)result.get("msg");
                          Message message = new Message();
                          Bundle bundle = new Bundle();
                          bundle.putString("msg", msg);
                          message.setData(bundle);
                          message.what = 3001;
                          myHandler.sendMessage(message);
                      }else{
                          if(loadingDataDialog !=null &&loadingDataDialog.isShowing())
                            loadingDataDialog.dismiss();
                          myHandler.sendEmptyMessage(5151);
                      }
                    }else{
                      myHandler.sendEmptyMessage(5151);
                    }
              } catch (JSONException e) {
                  Log.w(TAG, "添加收藏解析错误，请检查JSON格式是否正确！");
                  if(loadingDataDialog !=null &&loadingDataDialog.isShowing())
                      loadingDataDialog.dismiss();
                  myHandler.sendEmptyMessage(5151);
              }catch (Exception e) {
                e.printStackTrace();
                if(loadingDataDialog !=null &&loadingDataDialog.isShowing())
                    loadingDataDialog.dismiss();
                myHandler.sendEmptyMessage(5151);
            }
        }
        }).start();
    }
    /**
     * Posts uid, nid and ispic "2" as form fields and returns the raw response body; any network
     * failure propagates to the caller.
     */
    String   requestAddFavorite(String uid,String nid)throws Exception{
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("uid", uid));
        nameValuePairs.add(new BasicNameValuePair("nid", nid));
        nameValuePairs.add(new BasicNameValuePair("ispic", "2"));
        String addFavoriteUrl =  "http://api.newsapp.example/Mobilehq/index.php/User/collect/action/add";
        return PostNetRequest.requestByHttpPost(addFavoriteUrl, nameValuePairs);
    }
    /**
     * Same fields as the add request, sent to the remove endpoint.
     */
    String   requestRemoveFavorite(String uid,String nid)throws Exception{
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("uid", uid));
        nameValuePairs.add(new BasicNameValuePair("nid", nid));
        nameValuePairs.add(new BasicNameValuePair("ispic", "2"));
        String removeFavoriteUrl =  "http://api.newsapp.example/Mobilehq/index.php/User/collect/action/remove";
        return PostNetRequest.requestByHttpPost(removeFavoriteUrl, nameValuePairs);
    }
    /**
     * Mirrors requestAddFavoriteData, but posts 3000 on success so the handler clears the
     * favourite state.
     */
    void   requestRemoveFavoriteData(final String uid,final String nid){
        new Thread(new Runnable() {
            public void run() {
                    try {
                        String resultJson =requestRemoveFavorite(uid,nid);
                        if(resultJson !=null || "".equals(resultJson)){
                            Map<String,Object> result = ParserTools.gerenalMsgParser(resultJson);
                            boolean success = (Boolean)result.get("success");
                            if(success){
                              String msg = (String)result.get("msg");
                              Message message = new Message();
                              Bundle bundle = new Bundle();
                              bundle.putString("msg", msg);
                              message.setData(bundle);
                              message.what = 3000;
                              myHandler.sendMessage(message);
                          }else{
                              if(loadingDataDialog !=null &&loadingDataDialog.isShowing())
                                loadingDataDialog.dismiss();
                              myHandler.sendEmptyMessage(5151);
                          }
                    }else{
                      myHandler.sendEmptyMessage(5151);
                    }
                  } catch (JSONException e) {
                      if(loadingDataDialog !=null &&loadingDataDialog.isShowing())
                          loadingDataDialog.dismiss();
                      myHandler.sendEmptyMessage(5151);
                      Log.w(TAG, "移除收藏解析错误，请检查JSON格式是否正确！");
                  }catch (Exception e) {
                      if(loadingDataDialog !=null &&loadingDataDialog.isShowing())
                          loadingDataDialog.dismiss();
                        myHandler.sendEmptyMessage(5151);
                      e.printStackTrace();
                  }
            }
        }).start();
    }
    
    
    /**
     * page is 1-based text, e.g. "2" for the second image. The endpoint address is read from the
     * PICTRUEPAGE key of the configure.properties asset on each call.
     */
    String  requestPageData(String page,String nid)throws Exception{
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("page", page));
        nameValuePairs.add(new BasicNameValuePair("nid", nid));
        String pageUri = ReadAssets.readAssets(this,"configure.properties", "PICTRUEPAGE");
        return PostNetRequest.requestByHttpPost(pageUri, nameValuePairs);
    }
    /**
     * Downloads one image on a worker thread and writes it under /mnt/sdcard/dianxin/. The result
     * is reported to myHandler as 1000 with the path, or as 2000.
     */
    private class DownLoadRun implements Runnable{
      String url;
      private DownLoadRun(String url) {
        super();
        this.url = url;
    }
      @Override
      public void run() {
          InputStream bitmapIs =null;
              try {
               // If the request fails, bitmapIs stays null and decoding below yields no bitmap,
               // which becomes a 2000 failure.
               bitmapIs = getImageStream(url);
           } catch (Exception e) {
               e.printStackTrace();
           }
              Bitmap bitmap = BitmapFactory.decodeStream(bitmapIs);
              if(bitmap == null){
                  myHandler.sendEmptyMessage(2000);
                  return;
              }
              File dir = new File("/mnt/sdcard/dianxin/");
              if(!dir.exists()){
                  dir.mkdirs();
              }
              // The file name is the text after the URL's last "/", e.g. ".../pics/a1.jpg" becomes
              // "a1.jpg". An existing file with that name is overwritten.
              File bitmapFile = new File("/mnt/sdcard/dianxin/"+url.substring(url.lastIndexOf("/")+1));
              if(!bitmapFile.exists()){
                  try {
                      bitmapFile.createNewFile();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              };
              try {
                  FileOutputStream fos = new FileOutputStream(bitmapFile);
                  // Always written as PNG, whatever the file name's extension says.
                  bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                 
                  fos.close();
                  Message message = myHandler.obtainMessage();
                  message.what =1000;
                  message.obj = "/mnt/sdcard/dianxin/"+url.substring(url.lastIndexOf("/")+1);
                  myHandler.sendMessage(message);
                  return;
              } catch (FileNotFoundException e) {
                  e.printStackTrace();
              } catch (IOException e) {
                  e.printStackTrace();
              }
              // Reached only when opening or writing the file threw, so the user sees the failure
              // toast.
              myHandler.sendEmptyMessage(2000);
      }
    }
    /**
     * Opens a GET connection with a 5 second connect timeout. The body stream is returned only for
     * HTTP 200; any other status returns null.
     */
    public InputStream getImageStream(String path) throws Exception{  
        URL url = new URL(path);  
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
        conn.setConnectTimeout(5*1000);  
        conn.setRequestMethod("GET");  
        if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){  
            return conn.getInputStream();  
        }  
        return null;  
      }  
     
    /**
     * Pager adapter over the prebuilt ImageViews, one per page, that keeps every view in memory
     * and only attaches and detaches them.
     */
    class myPagerView extends PagerAdapter{
        private List<ImageView> mList;
        
        public myPagerView(List<ImageView> mList) {
            super();
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return (mList==null)?0:mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
        @Override
        public void destroyItem(View container, final int position, Object object) {
            ((ViewPager) container).removeView(mList.get(position));
        }
        @Override
        public Object instantiateItem(View container, final int position) {
            ((ViewPager) container).removeView(mList.get(position));
            ((ViewPager) container).addView(mList.get(position));
            // Tapping a page opens SpacePageActivity with the tapped URL, its index and the full
            // URL list.
            mList.get(position).setOnClickListener(new View.OnClickListener() { 
                
                @Override
                public void onClick(View v) {
                    String url = imgList.get(position);
                    Intent intent = new Intent(PictrueNewsContentActivity.this, SpacePageActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("index", position);
                    intent.putStringArrayListExtra("mList", (ArrayList<String>)imgList);
                    startActivity(intent);
                }
            });
            return mList.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                Object object) {
            
        }
    }
    
    /**
     * Loads uri into imageView through AsyncImageLoader depending on the flowControl preference.
     * "0" always loads, "2" loads only when NetWorkType.connectedType returns 1, and any other
     * value does nothing. A null or empty uri is only logged.
     */
    void setBackground(String uri,ImageView imageView){
        String  flowControl =spt.readSharedPreferences("flowControl");
        if("0".equalsIgnoreCase(flowControl)){
          if(!"".equals(uri) && null != uri ){
            AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
            asyncImageLoader.loadDrawable(uri, imageView,new AsyncImageLoader.ImageCallback() {
              @Override
              public void imageLoaded(Drawable imageDrawable,ImageView imageView, String imageUrl) {
                // The result is applied only when the view's tag still equals the loaded URL, so a
                // view reused for another URL keeps its newer image; a null drawable shows the
                // default background.
                String url = (String) imageView.getTag(); 
                if(imageUrl.equals(url)){
                if(imageDrawable != null){
                  imageView.setImageDrawable(imageDrawable);
                }else{
                  imageView.setImageResource(R.drawable.image_default_bg);
                }
                }
              }
            });
          }else{
            Log.i(TAG, "image's address is null");
          }
        } else if("2".equalsIgnoreCase(flowControl)){
          if ((NetWorkType.connectedType(this) == 1)) {
            if(!"".equals(uri) && null != uri ){
              AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
              asyncImageLoader.loadDrawable(uri, imageView,new AsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable,ImageView imageView, String imageUrl) {
                  String url = (String) imageView.getTag(); 
                  if(imageUrl.equals(url)){
                  if(imageDrawable != null){
                    imageView.setImageDrawable(imageDrawable);
                  }else{
                    imageView.setImageResource(R.drawable.image_default_bg);
                  }
                  }
                }
              });
            }else{
              Log.i(TAG, "image's address is null");
            }
        } else {
          return;
        }
      }
    }
    
  @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      Intent launchIntent = getIntent();  
        String push = launchIntent.getExtras().getString("push");
        if(keyCode == KeyEvent.KEYCODE_BACK && !"".equals(push) && null != push){
          if(application.homeHandler == null){
            Intent it =new Intent(this,HomeActivityNewDongGuo.class);
            startActivity(it);
          }
          finish();
        }else{
          if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
              Intent intent = new Intent();
              intent.putExtra("news", news);
              intent.putExtra("posation", posation);
              intent.putExtra("index", index);
              intent.putExtra("acType", acType);
              this.setResult(Activity.RESULT_CANCELED, intent);
              finish();
          }
        }
    return super.onKeyDown(keyCode, event);
}
    /**
     * Fades an image in over 500 ms the first time its URI finishes loading. The list of shown
     * URIs is static and synchronised, so it is shared by every instance and safe for the loader's
     * threads.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
    
  /**
   * Sets the text of the R.id.txt view inside the loading dialog layout; it does nothing before
   * the layout is inflated.
   */
  public void setShowText(String text) {
    if (loadingDataDialogView != null) {
      TextView tv = (TextView) loadingDataDialogView.findViewById(R.id.txt);
      tv.setText(text);
    }
}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        String allScreenBrowseSharedPreferences = spt.readSharedPreferences("allScreenBrowse");
        int action = ev.getAction();
        if(action ==1 && "1".equalsIgnoreCase(allScreenBrowseSharedPreferences)){
            if(!isShow){
                isShow = true;
                buttom.setVisibility(View.VISIBLE);
            }else{
                buttom.setVisibility(View.INVISIBLE);
                isShow  = !isShow ? true:false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    
    private GestureDetector gestureDetector =null;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // gestureDetector is created at the end of initView, which onCreate calls before any touch
        // can arrive.
        return gestureDetector.onTouchEvent(event);
    }
    int allY=0;
    /**
     * Consumes flings that reach the activity by returning true; no other gesture is handled.
     */
    GestureDetector.OnGestureListener  onGestureListener = new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
                return true;
        }
        
    };
    
}
