/*
 * Shows a paged list of news items fetched for the stored user id, along with a no-network view, a
 * not-logged-in overlay and an empty-list placeholder. connection picks which of these to show.
 * When the network is up and a uId other than "0" is stored, it calls http for the first page, and
 * later pages come through httpnext while pi is not -1. Both requests report back to textLoaded,
 * which parses the response, updates pi and posts a message to handler. handler then replaces or
 * extends mylists, stores their nids in application and refreshes CustomListAdapter. Receipts
 * reruns connection on each "com.guo.sb" broadcast, and it is registered from onCreate until
 * onDestroy.
 */
package com.hq.news.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravefen.bitmap.AsyncTaskPool;
import com.dravefen.bitmap.ImageAsyncTaskInterface;
import com.galhttprequest.GalHttpRequest;
import com.hq.custom.CustomListView;
import com.hq.news.R;
import com.hq.news.domain.News;
import com.hq.news.domain.NewsBean;
import com.hq.news.parser.NewParser;
import com.hq.news.utils.SharedPreferencesUtil;
import com.hq.news.utils.UtilsNews;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Both requests report to textLoaded or textfail, told apart by the type passed to
 * startAsynRequestString: 1 for the first page, 2 for a later page.
 */
public class Putong extends BaseScActivity implements GalHttpRequest.GalHttpLoadTextCallBack {
    private CustomListView mListView;
    private View loading;
    private View no_wifi;
    private View noshouchang;
    /**
     * Every adapter method reads this field directly, so replacing it with a new list, as
     * connection and handler case 1 do, takes effect once an adapter is set or notified.
     */
    private List<NewsBean> mylists = new ArrayList<>();  //新闻对象集合
    /**
     * Holds only the page parsed from the last type 2 response, until handler case 2 appends it to
     * mylists.
     */
    private List<NewsBean> nextPage = new ArrayList<NewsBean>();  //新闻对象集合
    /**
     * Starts at 1 and then takes the page value from each parsed response; httpnext sends it
     * unchanged, and -1 stops paging in onLoadMore.
     */
    private int pi = 1;  //页码
    private View nologin;
    private Button loginacction;
    private View nologin1;


    private View scback;
    /**
     * Created with the activity so the same instance is registered in onCreate and unregistered in
     * onDestroy.
     */
    private Receipts re = new Receipts();
    /**
     * Only ever "" in this class; every non-empty title contains the empty string, so the
     * highlight branch in getView is the one that runs.
     */
    private String keyword = "";  //传递到适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picnews);

        // initview must run first because setInstenIng uses the mListView found there.
        initview();  //实例化view
        setInstenIng();  //添加监听事件
        // Neither onCreate nor onResume here calls connection; within this class it runs only from
        // this receiver and from the no_wifi click.
        registerReceiver(re, new IntentFilter("com.guo.sb"));
    }

    private void initview() {
        scback = findViewById(R.id.scback);
        nologin = findViewById(R.id.nologin);
        nologin1 = findViewById(R.id.nologin1);   //点击取消nologin
        loginacction = (Button) findViewById(R.id.loginacction);   //点击去登陆
        noshouchang = findViewById(R.id.noshouchang);
        no_wifi = findViewById(R.id.no_wifi);
        loading = findViewById(R.id.loading);
        mListView = (CustomListView) findViewById(R.id.mListView);
        // With pull refresh and auto load off, later pages come only through the
        // OnLoadMoreListener set in setInstenIng.
        mListView.setCanRefresh(false);    //不能刷新
        mListView.setAutoLoadMore(false);   //不能自动加载更多
        // Tapping the no-network view acts as a retry: it shows the spinner and runs the full
        // connection check again, which may show no_wifi once more.
        no_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_wifi.setVisibility(View.INVISIBLE);
                loading.setVisibility(View.VISIBLE);
                connection();
            }
        });

    }

    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; once it is removed, no later broadcast can call
        // connection on this activity.
        unregisterReceiver(re);
        super.onDestroy();
    }

    /**
     * connection calls this again when it resets the list and adapter.
     */
    private void setInstenIng() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsBean beans = (NewsBean) mListView.getItemAtPosition(position);
                // The whole current list and keyword go into application, and the clicked item
                // travels in the intent. NewsBean must stay Serializable for putSerializable.
                application.setNewListnews(mylists);
                application.setcName(keyword);   //把cname放入application
                Intent intent = new Intent(context, ContentActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("news", beans);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            public void onLoadMore() {
                // pi为-1时没有更多数据
                if (-1 == pi) {
                    // At the end of data the toast shows only while the footer exists, and the
                    // same two completion calls that handler case 2 makes still run, so the list
                    // leaves its loading state either way.
                    if (mListView.isexistlistfoot()) {
                        Toast.makeText(getApplicationContext(), "亲到底了，没有数据了", Toast.LENGTH_SHORT).show();
                    }
                    if (!mListView.isAutoLoadMore()) {
                        mListView.onLoadMoreComplete();
                    }
                    if (mListView.isMoveToFirstItemAfterRefresh()) {
                        mListView.onRefreshComplete();
                    }
                } else {
                    // The result comes back in textLoaded with request type 2.
                    httpnext();
                }

            }
        });
    }

    /**
     * Sends no pi, only the uId and the fontSize preference; a null font turns into the text
     * "null" through string concatenation.
     */
    void http() {
        String font = spt.readSharedPreferences("fontSize");
        NameValuePair fontnews = new BasicNameValuePair("font", font + "");  //请求的字体大小
        loading.setVisibility(View.VISIBLE);
        String uId = spt.readDianXinSharedPreferences("uId");
        NameValuePair uid = new BasicNameValuePair("uid", uId);
        GalHttpRequest request
                = GalHttpRequest.requestWithURL(context, "http://open.news-service.example/Mobilehq/index.php/User/collect", uid, fontnews);// 创建请求对象
        // Caching and cache writes are off for both requests, so every load goes to the network.
        request.setWriteTocache(false);// 设置是写入文件
        request.setCacheEnable(false);// 设置缓存

        // Type 1 makes textLoaded replace mylists rather than append to it.
        request.startAsynRequestString(this, 1);
    }

    /**
     * Unlike http, this sends the current pi and no font parameter.
     */
    void httpnext() {
        String uId = spt.readDianXinSharedPreferences("uId");

        NameValuePair pis = new BasicNameValuePair("pi", pi + "");  //请求的页码
        NameValuePair uid = new BasicNameValuePair("uid", uId);
        GalHttpRequest request
                = GalHttpRequest.requestWithURL(context, "http://open.news-service.example/Mobilehq/index.php/User/collect", uid, pis);// 创建请求对象
        request.setWriteTocache(false);// 设置是写入文件
        request.setCacheEnable(false);// 设置缓存

        // Type 2 makes textLoaded keep the result in nextPage so it can be appended.
        request.startAsynRequestString(this, 2);
    }

    /**
     * The order is: apply the day or night backgrounds from the keysyejian flag, then check the
     * network, then the stored uId, and only after that request data.
     */
    public void connection() {
        // This is set before the branch and again inside both branches, so the final background
        // follows keysyejian.
        scback.setBackgroundResource(R.color.baitianist);
        if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false)) {
            no_wifi.setBackgroundResource(R.drawable.no_wifiyejian);
            scback.setBackgroundResource(R.color.mianyejian);
            noshouchang.setBackgroundResource(R.drawable.no_shouchangyejian);
        } else {
            no_wifi.setBackgroundResource(R.drawable.no_wifi);
            noshouchang.setBackgroundResource(R.drawable.no_shouchang);
            scback.setBackgroundResource(R.color.baitianist);
        }

        // The placeholder is hidden up front; handler or the not-logged-in branch shows it again
        // when needed.
        noshouchang.setVisibility(View.INVISIBLE);
        // A true result here is treated as no usable network: the retry view appears, the spinner
        // hides, a toast is shown, and nothing is requested.
        if (UtilsNews.checkNetIsConn(context, this)) {
            no_wifi.setVisibility(View.VISIBLE);
            loading.setVisibility(View.INVISIBLE);
            Toast.makeText(getApplicationContext(), "网络有误", Toast.LENGTH_SHORT).show();
        } else {

            // A uId of "0" takes the not-logged-in branch; any other value, including null, counts
            // as logged in.
            if (!"0".equals(spt.readDianXinSharedPreferences("uId"))) {
                no_wifi.setVisibility(View.INVISIBLE);
                // With items already shown, the list reloads only when the stored nid list is
                // non-null and its size differs from mylists. For example, 10 rows and 9 stored
                // nids reload from page one, while 10 and 10, or a null stored list, leave the
                // screen as it is.
                if (mylists.size() != 0) {  //数量不等于0
                    //数量与已保存的nid集合一致时不再请求
                    if (application.getPutongnids() != null && mylists.size() != application.getPutongnids().size()) {
                        loading.setVisibility(View.VISIBLE);
                        setInstenIng();
                        mListView.setVisibility(View.INVISIBLE);
                        // The list and adapter are reset before http so old rows are not shown
                        // while the first page loads; pi is not reset here, but the type 1
                        // response overwrites it.
                        mylists = new ArrayList<NewsBean>();
                        mAdapter = new CustomListAdapter();
                        mListView.setAdapter(mAdapter);
                        http();
                    }
                } else {
                    // Nothing is shown yet, so the first page is requested without any comparison.
                    http();
                }
            } else {
                // Not logged in: the placeholder and both nologin overlays are shown, and the list
                // and spinner are hidden.
                noshouchang.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.INVISIBLE);
                loading.setVisibility(View.INVISIBLE);
                nologin.setVisibility(View.VISIBLE);
                nologin1.setVisibility(View.VISIBLE);
                nologin1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides only the overlay pair; the placeholder stays visible.
                        nologin1.setVisibility(View.INVISIBLE);
                        nologin.setVisibility(View.INVISIBLE);
                    }
                });

                loginacction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到登陆页面
                        Intent intent = new Intent(Putong.this, AccountSettingsActivity.class);
                        startActivity(intent);
                        // finish removes this screen from the back stack, so backing out of the
                        // login screen does not return here.
                        finish();
                    }
                });
            }

        }
    }

    @Override
    public void textLoaded(String response, int requesttype) {
        // The parsed list and pi are stored in fields first, then handler, created with the
        // activity on the main thread, applies them to the views.
        switch (requesttype) {
            case 1:
                // This fresh list is replaced at once by the parser's list.
                mylists = new ArrayList<NewsBean>();
                NewParser parser = new NewParser(response);
                // Integer.parseInt throws NumberFormatException if getPi returns null or
                // non-numeric text; mylists is then left as the new empty list and no message is
                // sent.
                pi = Integer.parseInt(parser.getPi()); //分页
                mylists = parser.getNews();  //解析的数据
                handler.sendEmptyMessage(1);
                break;
            case 2:
                nextPage = new ArrayList<NewsBean>();
                NewParser pageParser = new NewParser(response);
                // The same parse rule applies as in case 1; a -1 marks this page as the last, and
                // onLoadMore requests nothing after it.
                pi = Integer.parseInt(pageParser.getPi()); //分页
                nextPage = pageParser.getNews();  //解析的数据
                handler.sendEmptyMessage(2);


                break;
            default:
                break;
        }

    }

    @Override
    public void textfail(int requesttype, Exception exception) {
        // Ends the loading state for either request type: shows the list, hides the spinner, picks
        // the placeholder from the stored nid count and closes load-more.
        mListView.setVisibility(View.VISIBLE);
        loading.setVisibility(View.INVISIBLE);
        // This reads the nid list that handler stores in application after each successful load,
        // not the contents of mylists.
        if (application.getPutongnids().size() == 0) {
            noshouchang.setVisibility(View.VISIBLE);
        } else {
            noshouchang.setVisibility(View.INVISIBLE);
        }
        Toast.makeText(getApplicationContext(), "加载有误，重新加载", Toast.LENGTH_SHORT).show();
        mListView.onLoadMoreComplete();
    }

    /**
     * Recreated on each first-page load and on a reset in connection; handler case 2 creates it
     * only if none exists yet.
     */
    CustomListAdapter mAdapter;

    private List<News> httppNews = new ArrayList<News>();

    /**
     * Rebuilt from mylists after every load and passed to application as the putongnids list that
     * connection and textfail compare against.
     */
    public List<Integer> nids = new ArrayList<>();  //nid集合

    /**
     * Created as a field of the activity, so it runs its messages on the main thread; message 1
     * carries a first page and message 2 a later page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //第一次从网络获取mylists
                    // A first page of under 8 items, for example 5, removes the load-more footer;
                    // 8 or more keeps it.
                    if (mylists.size() < 8) {
                        mListView.removefootview();
                    }

                    // A new list each time, so the list already given to application is not
                    // changed in place by later loads.
                    nids = new ArrayList<>();
                    for (NewsBean news : mylists) {
                        nids.add(news.getNid());
                    }
                    application.setPutongnids(nids);

                    mListView.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.INVISIBLE);

                    // A new adapter is set because mylists was replaced by the parser's list.
                    mAdapter = new CustomListAdapter();
                    mListView.setAdapter(mAdapter);
                    if (mylists.size() == 0) {
                        noshouchang.setVisibility(View.VISIBLE);
                    } else {
                        noshouchang.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 2:

                    // Appends to whatever mylists currently holds; if connection has reset mylists
                    // in the meantime, the page lands on the new list.
                    mylists.addAll(nextPage);

                    nids = new ArrayList<>();
                    for (NewsBean news : mylists) {
                        nids.add(news.getNid());
                    }
                    mListView.setVisibility(View.VISIBLE);
                    application.setPutongnids(nids);

                    loading.setVisibility(View.INVISIBLE);

                    // No adapter means no first page has been set yet, so one is created;
                    // otherwise notifying is enough because mylists was changed in place.
                    if (mAdapter == null) {
                        mAdapter = new CustomListAdapter();
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();

                    }
                    if (mylists.size() == 0) {
                        noshouchang.setVisibility(View.VISIBLE);
                    } else {
                        noshouchang.setVisibility(View.INVISIBLE);
                    }
                    // These are the same completion calls as the end-of-data branch in onLoadMore.
                    if (!mListView.isAutoLoadMore()) {
                        mListView.onLoadMoreComplete();
                    }
                    if (mListView.isMoveToFirstItemAfterRefresh()) {
                        mListView.onRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Renders mylists with four row types chosen by imgType; types 0 and 2 inflate the same layout
     * and differ only in which of its two sections is visible.
     */
    private class CustomListAdapter extends BaseAdapter {
        final int TYPE_0 = 0; //纯小图
        final int TYPE_1 = 1; //大图
        final int TYPE_2 = 2; //小图
        final int TYPE_3 = 3; //3图

        @Override
        public int getItemViewType(int pos) {
            // imgType 0, 1 and 2 map to the matching type, and every other value, including
            // negatives, maps to TYPE_3; imgType 5, for example, gives the three-picture row.
            int type = TYPE_1;
            NewsBean item = mylists.get(pos);
            if (item.getImgType() == 0) {
                type = TYPE_0;  //小图未分离出图片
            } else if (item.getImgType() == 1) {      // 1为大图
                type = TYPE_1;
            } else if (item.getImgType() == 2) {
                type = TYPE_2; //小图
            } else {
                type = TYPE_3;   // 3图
            }
            return type;

        }

        @Override
        public int getViewTypeCount() {
            // Must be one more than the largest type returned above, since ListView uses each type
            // as an index into its recycle bins.
            return 4;   //有4种布局
        }


        public int getCount() {
            return mylists.size();
        }

        @Override
        public Object getItem(int pos) {
            return mylists.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // The position doubles as the id, so ids change whenever rows shift after a reload.
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            NewsBean item = mylists.get(pos);
            View view = null;
            int type = getItemViewType(pos);
            // ListView hands back only a convertView of the same view type, so a recycled view
            // already has the right layout and inflating is needed only when it is null.
            if (convertView == null) {
                switch (type) {
                    case TYPE_0:    //小图未分离出图片
                        view = View.inflate(context, R.layout.layout_lv_item_new_dong_guo_1, null);

                        break;
                    case TYPE_1:
                        view = View.inflate(context, R.layout.layout_mainlv_item_new_dong_guo, null);
                        break;
                    case TYPE_2:   //小图
                        view = View.inflate(context, R.layout.layout_lv_item_new_dong_guo_1, null);
                        break;
                    case TYPE_3:     //3图
                        view = View.inflate(context, R.layout.layout_lv_item_new_dong_guo_2, null);
                        break;
                }

            } else {
                view = convertView;
            }

            // Each field is set on every call because a recycled view still holds the previous
            // row's text, visibility and picture.
            switch (type) {
                case TYPE_0:  //纯小图
                    LinearLayout news_small_t = (LinearLayout) view.findViewById(R.id.news_small_tv);
                    // Because TYPE_0 shares its layout with TYPE_2, the picture section is hidden
                    // and the text-only section shown; TYPE_2 does the reverse.
                    view.findViewById(R.id.news_small_pic).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.news_small_tv).setVisibility(View.VISIBLE);
                    ImageView iv_hotnew1 = (ImageView) view.findViewById(R.id.iv_hotnew1);
                    TextView news_small_tv = (TextView) view.findViewById(R.id.news_small_tvs);
                    TextView news_source_time_tv = (TextView) view.findViewById(R.id.news_source_time_tv);
                    news_source_time_tv.setText(item.getSource() + "   " + item.getTime());
                    // keysyejian picks white text on the night selector or black text on the day
                    // selector; the same check repeats in TYPE_2 and TYPE_3.
                    if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false)) {
                        news_small_tv.setTextColor(getResources().getColor(R.color.white));
                        news_small_t.setBackgroundResource(R.drawable.lv_yejian_selector);
                    } else {
                        news_small_tv.setTextColor(getResources().getColor(R.color.black));
                        news_small_t.setBackgroundResource(R.drawable.newslviten_new_dong_guo_selector);
                    }

                    if (item.isHot()) {
                        iv_hotnew1.setVisibility(View.VISIBLE);
                    } else {
                        iv_hotnew1.setVisibility(View.INVISIBLE);
                    }

                    // A null or empty title leaves the text view untouched, so a recycled view
                    // keeps the earlier row's title.
                    if (!TextUtils.isEmpty(item.getTitle())) {

                        if (item.getTitle().contains(keyword)) {
                            // Only the last occurrence of keyword is wrapped in a red font tag. For
                            // the title "abXcdX" and keyword "X", lastIndexOf gives 5, so the text
                            // becomes "abXcd", then a red "X", then an empty tail. The whole
                            // string goes through Html.fromHtml, so any tags or entities inside
                            // the title are rendered rather than shown as text.
                            news_small_tv.setText(Html.fromHtml(item.getTitle().substring(0, item.getTitle().lastIndexOf(keyword)) + "<font color='#FF0000' type='bold'>" + keyword + "</font>" + item.getTitle().substring(item.getTitle().lastIndexOf(keyword) + keyword.length(), item.getTitle().length())));
                        } else {
                            news_small_tv.setText(item.getTitle());
                            news_source_time_tv.setText(item.getSource() + "   " + item.getTime());
                        }

                    }

                    break;
                case TYPE_1:  //大图
                    TextView tv = (TextView) view.findViewById(R.id.newtitle);
                    TextView newtitles = (TextView) view.findViewById(R.id.newtitles);
                    TextView source_time = (TextView) view.findViewById(R.id.source_time);
                    ImageView news_big_iv_pic = (ImageView) view.findViewById(R.id.news_big_iv_pic);
                    View viepic = view.findViewById(R.id.news_big_pic);
                    View vietv = view.findViewById(R.id.news_big_tv);
                    // Only an exact empty string selects the text-only block; a null imgUrl goes
                    // to the picture branch and is passed to the image loader.
                    if ("".equals(item.getImgUrl())) {
                        // The text-only block gets its background from UtilsNews.getInts each time
                        // the row is bound.
                        vietv.setBackgroundResource(UtilsNews.getInts());
                        viepic.setVisibility(View.INVISIBLE);
                        vietv.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(item.getTitle())) {
                            if (item.getTitle().contains(keyword)) {
                                // The head is cut from the trimmed title and the tail from the
                                // untrimmed one, each with its own lastIndexOf. For " aXb" and
                                // keyword "X", the trimmed "aXb" gives index 1 and head "a", the
                                // untrimmed title gives index 2 and tail "b", so the result is
                                // "a", a red "X", then "b".
                                newtitles.setText(Html.fromHtml(item.getTitle().toString().trim().substring(0, item.getTitle().toString().trim().lastIndexOf(keyword)) + "<font color='#FF0000' type='bold'>" + keyword + "</font>" + item.getTitle().substring(item.getTitle().lastIndexOf(keyword) + keyword.length(), item.getTitle().length())));

                            } else {
                                newtitles.setText(item.getTitle());
                            }
                        }

                    } else {

                        viepic.setVisibility(View.VISIBLE);
                        vietv.setVisibility(View.INVISIBLE);
                        if (!TextUtils.isEmpty(item.getTitle())) {
                            if (item.getTitle().contains(keyword)) {
                                // With the empty keyword this class uses, lastIndexOf returns the
                                // title length, for example 3 for "abc". The head is then "abc",
                                // the red part is empty, and the tail is substring(3, 3), an empty
                                // string.
                                tv.setText(Html.fromHtml(item.getTitle().substring(0, item.getTitle().lastIndexOf(keyword)) + "<font color='#FF0000' type='bold'>" + keyword + "</font>" + item.getTitle().substring(item.getTitle().lastIndexOf(keyword) + keyword.length(), item.getTitle().length())));
                            } else {
                                tv.setText(item.getTitle());
                            }
                        }
                        // The loader gets the ImageView and the URL; the callback sets a bitmap
                        // only when one is returned, so a failed load keeps whatever the recycled
                        // view showed before.
                        AsyncTaskPool.getSingleInstance().execute(new ImageAsyncTaskInterface() {
                            @Override
                            public void updateUiImg(Bitmap result, ImageView imgView) {
                                if (result != null) {
                                    imgView.setImageBitmap(result);
                                }
                            }
                        }, news_big_iv_pic, context, item.getImgUrl());
                    }

                    // Runs in both branches, joining source and time with three spaces.
                    source_time.setText(item.getSource() + "   " + item.getTime());
                    break;
                case TYPE_2: // 小图
                    LinearLayout ll = (LinearLayout) view.findViewById(R.id.news_small_pic);
                    //hotnews
                    ImageView iv_hotnew = (ImageView) view.findViewById(R.id.iv_hotnew);
                    // This is the same view as ll; the picture section is shown and the text-only
                    // section hidden.
                    View viewpicsmall = view.findViewById(R.id.news_small_pic);
                    View viewtvsmall = view.findViewById(R.id.news_small_tv);
                    viewpicsmall.setVisibility(View.VISIBLE);
                    viewtvsmall.setVisibility(View.INVISIBLE);
                    ImageView dianxin_new_lv_pic_small = (ImageView) view.findViewById(R.id.dianxin_new_lv_pic_small);
                    TextView news_small_tv_pic = (TextView) view.findViewById(R.id.news_small_tv_pic);
                    TextView news_source_time_pic = (TextView) view.findViewById(R.id.news_source_time_pic);
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        if (item.getTitle().contains(keyword)) {
                            news_small_tv_pic.setText(Html.fromHtml(item.getTitle().toString().trim().substring(0, item.getTitle().toString().trim().lastIndexOf(keyword)) + "<font color='#FF0000' type='bold'>" + keyword + "</font>" + item.getTitle().substring(item.getTitle().lastIndexOf(keyword) + keyword.length(), item.getTitle().length())));
                        } else {
                            news_small_tv_pic.setText(item.getTitle());
                        }
                    }
                    news_source_time_pic.setText(item.getSource() + "   " + item.getTime());
                    if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false)) {
                        ll.setBackgroundResource(R.drawable.lv_yejian_selector);
                        news_small_tv_pic.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        news_small_tv_pic.setTextColor(getResources().getColor(R.color.black));
                        ll.setBackgroundResource(R.drawable.newslviten_new_dong_guo_selector);
                    }

                    if (item.isHot()) {
                        iv_hotnew.setVisibility(View.VISIBLE);
                    } else {
                        iv_hotnew.setVisibility(View.INVISIBLE);
                    }

                    // No check is made on imgUrl here, so an empty or null URL is still handed to
                    // the loader.
                    AsyncTaskPool.getSingleInstance().execute(new ImageAsyncTaskInterface() {
                        @Override
                        public void updateUiImg(Bitmap result, ImageView imgView) {
                            if (result != null) {
                                imgView.setImageBitmap(result);
                            }
                        }
                    }, dianxin_new_lv_pic_small, context, item.getImgUrl());
                    break;
                case TYPE_3:
                    LinearLayout ll_zuihou = (LinearLayout) view.findViewById(R.id.ll_zuihou);
                    TextView new_pic_title = (TextView) view.findViewById(R.id.new_pic_title);
                    TextView new_pic_source_time = (TextView) view.findViewById(R.id.new_pic_source_time);
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        if (item.getTitle().contains(keyword)) {
                            new_pic_title.setText(Html.fromHtml(item.getTitle().substring(0, item.getTitle().lastIndexOf(keyword)) + "<font color='#FF0000' type='bold'>" + keyword + "</font>" + item.getTitle().substring(item.getTitle().lastIndexOf(keyword) + keyword.length(), item.getTitle().length())));
                        } else {
                            new_pic_title.setText(item.getTitle());
                        }
                    }
                    new_pic_source_time.setText(item.getSource() + "   " + item.getTime());
                    ImageView news_iv_type1 = (ImageView) view.findViewById(R.id.news_iv_type1);
                    ImageView news_iv_type2 = (ImageView) view.findViewById(R.id.news_iv_type2);
                    ImageView news_iv_type3 = (ImageView) view.findViewById(R.id.news_iv_type3);
                    // Looks up iv_hotnew1, the same id that TYPE_0 uses, inside the three-picture
                    // layout.
                    ImageView iv_hotnew11 = (ImageView) view.findViewById(R.id.iv_hotnew1);
                    if (item.isHot()) {
                        iv_hotnew11.setVisibility(View.VISIBLE);
                    } else {
                        iv_hotnew11.setVisibility(View.INVISIBLE);
                    }
                    if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false)) {
                        new_pic_title.setTextColor(getResources().getColor(R.color.white));
                        ll_zuihou.setBackgroundResource(R.drawable.lv_yejian_selector);
                    } else {
                        new_pic_title.setTextColor(getResources().getColor(R.color.black));
                        ll_zuihou.setBackgroundResource(R.drawable.newslviten_new_dong_guo_selector);
                    }
                    // An empty pics string loads nothing and leaves the three image views as they
                    // were. Otherwise at least three ';'-separated URLs are needed: "a;b;c" splits
                    // to length 3, but "a;b" or "a;b;" split to length 2 because split drops
                    // trailing empty strings, and strs[2] then throws
                    // ArrayIndexOutOfBoundsException.
                    if (!"".equals(item.getPics())) {
                        String[] strs = item.getPics().split(";");
                        AsyncTaskPool.getSingleInstance().execute(new ImageAsyncTaskInterface() {
                            @Override
                            public void updateUiImg(Bitmap result, ImageView imgView) {
                                if (result != null) {
                                    imgView.setImageBitmap(result);
                                }
                            }
                        }, news_iv_type1, context, strs[0]);
                        AsyncTaskPool.getSingleInstance().execute(new ImageAsyncTaskInterface() {
                            @Override
                            public void updateUiImg(Bitmap result, ImageView imgView) {
                                if (result != null) {
                                    imgView.setImageBitmap(result);
                                }
                            }
                        }, news_iv_type2, context, strs[1]);
                        AsyncTaskPool.getSingleInstance().execute(new ImageAsyncTaskInterface() {
                            @Override
                            public void updateUiImg(Bitmap result, ImageView imgView) {
                                if (result != null) {
                                    imgView.setImageBitmap(result);
                                }
                            }
                        }, news_iv_type3, context, strs[2]);
                    }

                    break;
            }


            return view;

        }
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread; as an inner class it
     * calls connection on the enclosing activity.
     */
    public class Receipts extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            connection();  //重新判断网络
        }
    }
}
