/*
 * Shows the main signed-in account and the accounts bound from Weibo (User rows with tag '1') and
 * Tencent (tag '2') on one settings screen, and lets the user sign out, bind or unbind each of
 * them. State lives in two places: values read and written through spt under keys such as "uId",
 * "uNick", "uAvatar" and "tCode", and User rows in the "dianxin_db" FinalDb, selected by tag.
 * onCreate looks up the views and loads the bound rows, onResume refreshes the main account row
 * and the day/night colours, and onClick starts a login, an authorization or an unbind. Network
 * calls run on new threads and report back through myHandler, which is also stored on
 * MyApplication so other screens can reach it.
 */
package com.hq.news.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hq.news.R;
import com.hq.news.application.MyApplication;
import com.hq.news.domain.User;
import com.hq.news.frame.title.ParentTitleActivity;
import com.hq.news.net.NetWorkType;
import com.hq.news.net.PostNetRequest;
import com.hq.news.utils.AsyncImageLoader;
import com.hq.news.utils.ReadAssets;
import com.hq.news.weibo.authentication.TencentLoginActivity;
import com.hq.news.weibo.other.AuthLoginListener;
import com.hq.news.weibo.utils.AssetsProperties;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.keep.AccessTokenKeeper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号管理
 */
public class AccountSettingsActivity extends ParentTitleActivity {

    private static final String TAG = "AccountSettingsActivity";

    /**
     * Static and public, so it is shared by every instance. It is assigned only in the QQ bind
     * branch of onClick, from whatever AccessTokenKeeper holds right after the login screen is
     * started, which is before that screen has returned.
     */
    public static Oauth2AccessToken accessToken;

    private ImageView userAvate;
    private TextView userName;
    private TextView userNick;
    private Button login;

    private ImageView userAvateSina;
    private TextView userNameSina;
    private TextView userNickSina;
    private Button bindingSina;

    private ImageView userAvateWeixin;
    private TextView userNameWeixin;
    private TextView userNickWeixin;

    private ImageView userAvateQQ;
    private TextView userNameQQ;
    private TextView userNickQQ;
    private Button bindingQQ;

    private ImageView userAvateQQZone;
    private TextView userNameQQZone;
    private TextView userNickQQZone;

    /**
     * Chooses what the login button does: 0 opens LoginActivity, 1 asks to sign out. onResume,
     * handleMessage and each sign-out path set it together with the button text so the two stay in
     * step.
     */
    private int loginTag = 0;//0:未登陆  1:登陆
    /**
     * 1 makes the Sina button unbind instead of authorize. init sets it from the tag '1' rows, the
     * SINA message sets it to 1, and message 10000 clears it.
     */
    private int bindingSinaChanged = 0;//0:未绑定   1：已绑定
    /**
     * 1 makes the QQ button take the local unbind path. init and the TENCENT message set it, and
     * the QQ unbind branch in onClick clears it.
     */
    private int bindingQQChanged = 0;// 0:未绑定  1：已绑定

    private MyApplication app;

    private Weibo mWeibo;
    private String appkey;
    private String redirecturl;

    /**
     * These what codes are handled by myHandler. The successful Sina unbind uses the separate
     * literal code 10000.
     */
    private static final int FAILURE = 0;
    private static final int SINA = 1;
    private static final int TENCENT = 2;
    private static final int BAND = 3;
    private static final int UNBAND = 4;

    /**
     * Built when the activity is constructed, so it handles messages on the main thread. That is
     * what lets the worker threads below post results that end up touching views. db and uList are
     * fields of the handler and are reused from one message to the next.
     */
    private Handler myHandler = new Handler() {
        FinalDb db = null;
        List<User> uList = null;

        public void handleMessage(Message msg) {
            String tCode = null;
            switch (msg.what) {
                // Redraws the Sina row from the first tag '1' User row. The string cast from
                // msg.obj is not used afterwards. The flag becomes 1 even when no row is found, so
                // the next tap on the button takes the unbind path.
                case SINA:
                    bindingSinaChanged = 1;
                    String uName = (String) msg.obj;
                    db = FinalDb.create(AccountSettingsActivity.this, "dianxin_db", true);
                    uList = db.findAllByWhere(User.class, "tag='1'");
                    if (uList != null && uList.size() > 0) {
                        User user = uList.get(0);
                        userNickSina.setText(user.getNickName());
                        setBackground(user.getUserAvatar(), userAvateSina);
                        bindingSina.setBackgroundDrawable(getResources().getDrawable(R.drawable.subscribe_delete_btn_selector));

                    }
                    break;
                // Same as SINA but for the tag '2' rows and the QQ views. The flag is set before
                // the lookup, so an empty result still leaves the button in unbind mode.
                case TENCENT:
                    bindingQQChanged = 1;
                    db = FinalDb.create(AccountSettingsActivity.this, "dianxin_db", true);
                    uList = db.findAllByWhere(User.class, "tag='2'");
                    if (uList != null && uList.size() > 0) {
                        User user = uList.get(0);
                        userNickQQ.setText(user.getNickName());
                        setBackground(user.getUserAvatar(), userAvateQQ);
                        bindingQQ.setBackgroundDrawable(getResources().getDrawable(R.drawable.subscribe_delete_btn_selector));
                    }
                    break;
                // Posted by getUserBandData when the server answers status 1. It fills the main
                // row from the stored nick and avatar, switches the button to sign-out and sends
                // message 5 to the home handler when MyApplication holds one. uName and tCode are
                // read here but not used in this branch.
                case BAND:
                    String nick;
                    String uAvatar;
                    uName = spt.readDianXinSharedPreferences("uName");
                    nick = spt.readDianXinSharedPreferences("uNick");
                    uAvatar = spt.readDianXinSharedPreferences("uAvatar");

                    setBackground(uAvatar, userAvate);

                    tCode = spt.readDianXinSharedPreferences("tCode");

                    userNick.setText(nick);
                    login.setText("退出");
                    loginTag = 1;
                    MyApplication myApp = MyApplication.getInstance();
                    if (null != myApp.homeHandler) {
                        myApp.homeHandler.sendEmptyMessage(5);
                    }
                    break;
                // Sent by unbindSina only when the server replies result "true". It deletes every
                // tag '1' row and resets the Sina row to its default icon and add button. Only
                // then does it check whether the main session must end too.
                case 10000:
                    bindingSinaChanged = 0;
                    db = FinalDb.create(AccountSettingsActivity.this, "dianxin_db", true);
                    db.deleteByWhere(User.class, "tag='1'");
                    userNickSina.setText("");
                    userAvateSina.setImageDrawable(getResources().getDrawable(R.drawable.sina_normal));
                    bindingSina.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_btn_selector));
                    tCode = spt.readDianXinSharedPreferences("tCode");
                    // Only a tCode of exactly "sina" passes. In that case the main account, which
                    // the user signed into through Sina, is cleared the same way the sign-out
                    // dialog clears it.
                    if (!"".equals(tCode) && tCode != null && "sina".equals(tCode)) {
                        userAvate.setBackgroundResource(R.drawable.user_ico_default);
                        spt.saveDianXinSharedPreferences("uId", "0");
                        spt.saveDianXinSharedPreferences("uName", "");
                        spt.saveDianXinSharedPreferences("uAvatar", "");
                        spt.saveDianXinSharedPreferences("uNick", "");
                        userAvate.setImageDrawable(null);
                        userNick.setText("");
                        login.setText("登录");
                        loginTag = 0;
                    }
                    break;
                // Posted by the bind and unbind requests with the server's msg in the bundle.
                case FAILURE:
                case UNBAND:
                    Toast.makeText(AccountSettingsActivity.this, msg.getData().getString("msg"), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The content view must be set before initView looks views up, and initView must run before
     * init writes bound-account data into those views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        setCustomContentView(R.layout.frame_title, R.layout.layout_account_settings);
        initView();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A uId of "0" or "" means signed out. Re-reading it on every resume lets the row show a
        // login finished in LoginActivity as soon as the user returns here.
        String uId = spt.readDianXinSharedPreferences("uId");
        if ("0".equals(uId) || "".equals(uId))//未登录
        {
            userNick.setText("");
            login.setText("登录");
            loginTag = 0;

        } else {
            String nick = spt.readDianXinSharedPreferences("uNick");

            userNick.setText(nick);
            login.setText("退出");

            loginTag = 1;
            String avatar = spt.readDianXinSharedPreferences("uAvatar");

            setBackground(avatar, userAvate);
        }

        // "0" selects the day backgrounds and black names, and "1" the night ones with white
        // names. Any other value leaves the look from the layout or the previous resume unchanged.
        String nightMode = spt.readSharedPreferences("nightMode");
        LinearLayout bg = (LinearLayout) findViewById(R.id.setting_bg);
        RelativeLayout dianxin_accout_layout = (RelativeLayout) findViewById(R.id.dianxin_accout_layout);
        RelativeLayout sina_layout = (RelativeLayout) findViewById(R.id.sina_layout);
        RelativeLayout qq_layout = (RelativeLayout) findViewById(R.id.qq_layout);

        if ("0".equalsIgnoreCase(nightMode))// 正常模式
        {
            bg.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.content_gerenal_bg));
            dianxin_accout_layout
                    .setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.selete_top_default));
            sina_layout.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.selete_top_default));
            qq_layout.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.selete_top_default));
            userName.setTextColor(Color.BLACK);
            userNameSina.setTextColor(Color.BLACK);
            userNameQQ.setTextColor(Color.BLACK);
        } else if ("1".equalsIgnoreCase(nightMode))// 夜间模式
        {
            bg.setBackgroundResource(R.color.night);
            userName.setTextColor(Color.WHITE);
            userNameSina.setTextColor(Color.WHITE);
            userNameQQ.setTextColor(Color.WHITE);
            dianxin_accout_layout
                    .setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.select_to_night));
            sina_layout.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.select_to_night));
            qq_layout.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.select_to_night));
        }
    }

    /**
     * Runs once at creation and shows only the first row of each tag. A list with rows sets the
     * matching flag to 1 so its button unbinds. With no rows, the platform row keeps its layout
     * defaults and the flag stays 0.
     */
    private void init() {
        FinalDb db = FinalDb.create(this, "dianxin_db", true);
        List<User> userList = db.findAllByWhere(User.class, "tag='1'");
        List<User> tencentList = db.findAllByWhere(User.class, "tag='2'");

        if (userList.size() > 0) {
            System.out.println("********************************新浪已登录");
            bindingSinaChanged = 1;
            User user = userList.get(0);
            userNickSina.setText(user.getNickName());
            setBackground(user.getUserAvatar(), userAvateSina);
            bindingSina.setBackgroundDrawable(getResources().getDrawable(R.drawable.subscribe_delete_btn_selector));
            // This sets the view's background, not its image, so the platform badge stays behind
            // whatever image setBackground placed in front.
            userAvateSina.setBackgroundResource(R.drawable.sina_wb);
        }
        if (tencentList.size() > 0) {
            System.out.println("********************************腾讯已登录");
            bindingQQChanged = 1;
            User user = tencentList.get(0);
            userNickQQ.setText(user.getNickName());
            setBackground(user.getUserAvatar(), userAvateQQ);
            bindingQQ.setBackgroundDrawable(getResources().getDrawable(R.drawable.subscribe_delete_btn_selector));
            userAvateQQ.setBackgroundResource(R.drawable.tencent_wb);
        }
    }

    @Override
    public void onClick(View v) {
        // After the switch, every click, whichever branch ran, is also passed on to super.onClick.
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.login:      //“登录/退出”按钮
                if (loginTag == 0)//未登录
                {
                    Intent intent = new Intent(this, LoginActivity.class);
                    // Storing the handler on the application before starting LoginActivity gives
                    // the login screen a way to post back to this activity.
                    app.accountSettingHandler = myHandler;
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("是否确定退出？");
                    builder.setIcon(android.R.drawable.ic_dialog_info);
                    // Confirming clears only the stored main-account values and the visible row.
                    // Bound platform rows in the database are left in place, so the Sina and QQ
                    // rows keep their state.
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            userAvate.setBackgroundResource(R.drawable.user_ico_default);
                            spt.saveDianXinSharedPreferences("uId", "0");
                            spt.saveDianXinSharedPreferences("uName", "");
                            spt.saveDianXinSharedPreferences("uAvatar", "");
                            spt.saveDianXinSharedPreferences("uNick", "");
                            userAvate.setImageDrawable(null);
                            userNick.setText("");
                            login.setText("登录");
                            loginTag = 0;
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                }
                break;
            case R.id.binding_sina:
                // The handler and the SINA code are stored on the application before authorization
                // starts, so they are already in place when the authorization result arrives.
                app.accountSettingHandler = myHandler;
                app.accountSettingHandlerCaseKey = SINA;
                // initWeibo re-reads the key and redirect URL on every tap, so mWeibo is rebuilt
                // before both authorize and unbind.
                initWeibo();
                // When Sina is already bound, unbinding needs a non-empty tCode. The request sends
                // the token stored under "token", and the row resets only after the server agrees,
                // through message 10000.
                switch (bindingSinaChanged) {
                    case 0:
                        mWeibo.authorize(AccountSettingsActivity.this, new AuthLoginListener(this, 2));
                        break;
                    case 1:
                        String tCode = spt.readDianXinSharedPreferences("tCode");
                        if (!("".equals(tCode)) && tCode != null) {
                            String access_token = spt.readSinaSharedPreferences("token");
                            unbindSina(access_token);
                        }
                        break;
                }
                break;
            case R.id.binding_qq:
                app.accountSettingHandler = myHandler;
                app.accountSettingHandlerCaseKey = TENCENT;
                switch (bindingQQChanged) {
                    case 0:
                        // Starts the Tencent login screen with type 2 and request code 10. The
                        // TENCENT code stored on the application just above is what lets the
                        // outcome be handled as a QQ binding.
                        Intent intent = new Intent(AccountSettingsActivity.this, TencentLoginActivity.class);
                        intent.putExtra("type", 2);
                        startActivityForResult(intent, 10);
                        accessToken = AccessTokenKeeper.readAccessToken(AccountSettingsActivity.this);
                        break;
                    case 1:
                        // Unlike Sina, unbinding QQ sends no request. It deletes the tag '2' rows
                        // and resets the row at once. If tCode is "qq", it first signs the main
                        // account out, since that session came from QQ.
                        String tCode = spt.readDianXinSharedPreferences("tCode");

                        if (!("".equals(tCode)) && tCode != null && "qq".equals(tCode)) {

                            userAvate.setBackgroundResource(R.drawable.user_ico_default);
                            spt.saveDianXinSharedPreferences("uId", "0");
                            spt.saveDianXinSharedPreferences("uName", "");
                            spt.saveDianXinSharedPreferences("uAvatar", "");
                            spt.saveDianXinSharedPreferences("uNick", "");
                            userAvate.setImageDrawable(null);

                            userNick.setText("");
                            login.setText("登录");
                            loginTag = 0;
                        }

                        bindingQQChanged = 0;
                        FinalDb db = FinalDb.create(this, "dianxin_db", true);
                        db.deleteByWhere(User.class, "tag='2'");
                        userNickQQ.setText("");
                        userAvateQQ.setImageDrawable(getResources().getDrawable(R.drawable.qq_normal));

                        bindingQQ.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_btn_selector));
                        break;
                }
                break;
        }
        super.onClick(v);
    }

    /**
     * Looks up the main, Sina and QQ views. It sets the title bar to a back button plus title with
     * no right button, and sends the back, login and both binding buttons to onClick.
     */
    private void initView() {
        userAvate = (ImageView) findViewById(R.id.userAvate);
        userName = (TextView) findViewById(R.id.userName);
        userNick = (TextView) findViewById(R.id.userNick);
        login = (Button) findViewById(R.id.login);

        userAvateSina = (ImageView) findViewById(R.id.useravate_sina);
        userNameSina = (TextView) findViewById(R.id.username_sina);
        userNickSina = (TextView) findViewById(R.id.userNick_sina);
        bindingSina = (Button) findViewById(R.id.binding_sina);

        userAvateQQ = (ImageView) findViewById(R.id.useravate_qq);
        userNameQQ = (TextView) findViewById(R.id.username_qq);
        userNickQQ = (TextView) findViewById(R.id.usernick_qq);
        bindingQQ = (Button) findViewById(R.id.binding_qq);

        customTitleView.setLeftButtonBackground(R.drawable.back_btn_selector);
        customTitleView.setTitleText(R.string.account_settings);
        customTitleView.setLeftButtonVisibility(View.VISIBLE);
        customTitleView.setTitleTextVisibility(View.VISIBLE);
        customTitleView.setRightButtonVisibility(View.GONE);
        customTitleView.setLeftButtonOnClickListener(this);

        login.setOnClickListener(this);
        bindingSina.setOnClickListener(this);
        bindingQQ.setOnClickListener(this);

    }

    /**
     * Reads the consumer key and redirect URL from configure.properties in assets. An IOException
     * is only logged, and Weibo.getInstance then gets whatever the two fields already held, which
     * is null if no read has succeeded yet.
     */
    void initWeibo() {
        try {
            appkey = AssetsProperties.readProperties(getAssets(), "configure.properties", "SINA_CONSUMER_KEY");
            redirecturl = AssetsProperties.readProperties(getAssets(), "configure.properties", "SINA_REDIRECT_URL");
        } catch (IOException e) {
            Log.i(TAG, "Assets文件读取错误！");
        }

        mWeibo = Weibo.getInstance(appkey, redirecturl);
    }

    /**
     * 提交第三方账号与点心账号的绑定请求，返回服务器响应。
     */
    String requestUserBand(Context context, String username, String nick, String avatar, String tId, String tCode, String openid, String access_token, String access_token_secret, String expires_in) throws Exception {
        // Builds one POST with the third-party profile, its tokens and the current uId, sent to
        // the URL stored under USERBAND, and returns the raw reply text. A stored uId of "0" is
        // sent as an empty string, so a signed-out user sends no account id.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String uId = spt.readDianXinSharedPreferences("uId");
        if ("0".equals(uId)) {
            uId = "";
        }
        nameValuePairs.add(new BasicNameValuePair("username", username));
        nameValuePairs.add(new BasicNameValuePair("nick", nick));
        nameValuePairs.add(new BasicNameValuePair("avatar", avatar));
        nameValuePairs.add(new BasicNameValuePair("tId", tId));
        nameValuePairs.add(new BasicNameValuePair("uId", uId));
        nameValuePairs.add(new BasicNameValuePair("tCode", tCode));
        nameValuePairs.add(new BasicNameValuePair("openid", openid));
        nameValuePairs.add(new BasicNameValuePair("access_token", access_token));

        nameValuePairs.add(new BasicNameValuePair("access_token_secret", access_token_secret));
        nameValuePairs.add(new BasicNameValuePair("expires_in", expires_in));
        String userBandUri = ReadAssets.readAssets(context, "configure.properties", "USERBAND");
        return PostNetRequest.requestByHttpPost(userBandUri, nameValuePairs);
    }

    /**
     * Posts only the given access token to the URL stored under UNBINDSINA and returns the raw
     * reply for unbindSina to parse.
     */
    String requestUnbindSina(String access_token) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("access_token", access_token));

        String unbindSinaRequestUrl = ReadAssets.readAssets(this, "configure.properties", "UNBINDSINA");
        return PostNetRequest.requestByHttpPost(unbindSinaRequestUrl, nameValuePairs);
    }

    /**
     * Runs the request on a new thread because it does network I/O. Only a JSON "result" of
     * exactly "true" posts 10000. Any other value leaves the screen unchanged, and any exception
     * is printed and dropped, so the user sees nothing in those cases.
     */
    void unbindSina(final String access_token) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String result = requestUnbindSina(access_token);
                    JSONObject json = new JSONObject(result);
                    String rs = json.optString("result");
                    if ("true".equals(rs)) {
                        myHandler.sendEmptyMessage(10000);
                    }
                    System.out.println(rs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the bind request off the main thread and turns the reply into a handler message.
     * caseKey 1 stores the returned uId for Sina and 2 for Tencent. Any other caseKey parses the
     * reply but posts nothing. JSON errors and other failures are only logged, with no message
     * posted.
     */
    void getUserBandData(final Context context, final String username, final String nick, final String avatar,
                         final String tId, final String tCode, final String openid, final String access_token, final String access_token_secret, final String expires_in, final int caseKey) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String resultJson = requestUserBand(context, username, nick, avatar, tId, tCode, openid, access_token, access_token_secret, expires_in);
                    if (resultJson != null || "".equals(resultJson)) {
                        JSONObject json = new JSONObject(resultJson);
                        int code = json.optInt("status");
                        String msg = json.optString("msg");
                        // "userinfo" is read only for status 1; a failure reply may lack it.
                        JSONObject userinfo = code == 1 ? json.getJSONObject("userinfo") : new JSONObject();
                        // opt reads return 0 or "" for missing keys, so a reply whose userinfo
                        // lacks a field gives default values instead of throwing.
                        long uId = userinfo.optLong("uId");
                        String uName = userinfo.optString("uName");
                        String uNick = userinfo.optString("uNick");
                        String uAvatar = userinfo.optString("uAvatar");
                        switch (caseKey) {
                            case 1:
                                // The uId is written to this platform's preferences before status
                                // is checked; a failure, or a reply without uId, stores "0".
                                spt.saveSinaSharedPreferences("uId", String.valueOf(uId));
                                // With status 1, BAND is posted with the caseKey in arg1, which
                                // the BAND branch does not read. Otherwise FAILURE carries the
                                // server's msg. For example, a reply with status 0 and msg "error"
                                // posts FAILURE and shows "error" as a toast.
                                Message message = new Message();
                                if (code == 1) {
                                    message.what = BAND;
                                    message.arg1 = caseKey;
                                    myHandler.sendMessage(message);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("msg", msg);
                                    message.setData(bundle);

                                    message.what = FAILURE;
                                    myHandler.sendMessage(message);
                                }
                                break;
                            case 2:
                                // Same steps as case 1, but the uId is written under the Tencent
                                // preference calls, so each platform keeps its own stored id.
                                spt.saveTencentSharedPreferences("uId", String.valueOf(uId));
                                message = new Message();
                                if (code == 1) {
                                    message.what = BAND;
                                    message.arg1 = caseKey;
                                    myHandler.sendMessage(message);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("msg", msg);
                                    message.setData(bundle);

                                    message.what = FAILURE;
                                    myHandler.sendMessage(message);
                                }
                                break;
                        }
                    }
                } catch (JSONException e) {
                    Log.w(TAG, "微博账号绑定解析错误，请检查json格式是否正确！");
                } catch (Exception e) {
                    Log.w(TAG, "获取微博账号绑定数据请求失败，请检查网络是否连接正常！");
                }
            }
        }).start();
    }

    /**
     * Uses the same "0"-to-empty uId rule as requestUserBand. It posts tId, uId, tCode and a fixed
     * Plateform of "1" to the URL stored under UNUSERBAND.
     */
    String requestUnUserBand(Context context, String tId, String tCode) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String uId = spt.readDianXinSharedPreferences("uId");
        if ("0".equals(uId)) {
            uId = "";
        }
        nameValuePairs.add(new BasicNameValuePair("tId", tId));
        nameValuePairs.add(new BasicNameValuePair("uId", uId));
        nameValuePairs.add(new BasicNameValuePair("tCode", tCode));
        nameValuePairs.add(new BasicNameValuePair("Plateform", "1"));
        String unUserBandUri = ReadAssets.readAssets(context, "configure.properties", "UNUSERBAND");
        return PostNetRequest.requestByHttpPost(unUserBandUri, nameValuePairs);
    }

    /**
     * Sends the unbind request on a new thread and reports through myHandler, where UNBAND and
     * FAILURE both only show the msg as a toast. The bound rows and views are not changed by this
     * path.
     */
    void getUnUserBandData(final Context context, final String tId, final String tCode, final int caseKey) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String resultJson = requestUnUserBand(context, tId, tCode);
                    if (resultJson != null || "".equals(resultJson)) {
                        JSONObject json = new JSONObject(resultJson);
                        int code = json.optInt("status");
                        String msg = json.optString("msg");
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        // Any non-zero status counts as success; a missing status reads as 0
                        // through optInt and is reported as FAILURE; both carry the msg bundle.
                        if (code != 0) {
                            message.what = UNBAND;
                            message.arg1 = caseKey;
                            message.setData(bundle);
                        } else {
                            message.what = FAILURE;
                            message.setData(bundle);
                        }
                        myHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    Log.w(TAG, "微博账号解除绑定解析错误，请检查json格式是否正确！");
                } catch (Exception e) {
                    Log.w(TAG, "获取微博账号解除绑定数据请求失败，请检查网络是否连接正常！");
                }
            }
        }).start();
    }

    /**
     * Fills an avatar view, choosing the placeholder by view id: the Sina, QQ or default user
     * icon. Images are fetched only when flowControl is "0", or when it is "2" and
     * NetWorkType.connectedType returns 1. For example, flowControl "1" never fetches and shows
     * the placeholder.
     */
    void setBackground(String uri, final ImageView imageView) {
        String flowControl = spt.readSharedPreferences("flowControl");
        Bitmap cachedImage = null;
        if ("0".equalsIgnoreCase(flowControl) ||
                ("2".equalsIgnoreCase(flowControl) && NetWorkType.connectedType(AccountSettingsActivity.this) == 1)) {
            if (!"".equals(uri) && uri != null) {
                AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
                // A non-null Bitmap returned here is shown at once below. When it is null, the
                // placeholder is set now, and the callback can later swap in the loaded drawable
                // or set the placeholder again if loading gave nothing.
                cachedImage = asyncImageLoader.loadDrawable(uri, imageView,
                        new AsyncImageLoader.ImageCallback() {
                            public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
                                if (imageDrawable != null) {
                                    imageView.setImageDrawable(imageDrawable);
                                } else {
                                    if (imageView.getId() == R.id.useravate_sina) {
                                        imageView.setImageResource(R.drawable.sina_normal);
                                    } else if (imageView.getId() == R.id.useravate_qq) {
                                        imageView.setImageResource(R.drawable.qq_normal);
                                    } else {
                                        imageView.setImageResource(R.drawable.user_ico_default);
                                    }
                                }
                            }
                        }
                );
            } else {
                if (imageView.getId() == R.id.useravate_sina) {
                    imageView.setImageResource(R.drawable.sina_normal);
                } else if (imageView.getId() == R.id.useravate_qq) {
                    imageView.setImageResource(R.drawable.qq_normal);
                } else {
                    imageView.setImageResource(R.drawable.user_ico_default);
                }
            }
        }
        // This runs for every branch above, so a view always gets either the returned Bitmap or
        // its placeholder before the method returns.
        if (cachedImage == null) {
            if (imageView.getId() == R.id.useravate_sina) {
                imageView.setImageResource(R.drawable.sina_normal);
            } else if (imageView.getId() == R.id.useravate_qq) {
                imageView.setImageResource(R.drawable.qq_normal);
            } else {
                imageView.setImageResource(R.drawable.user_ico_default);
            }
        } else {
            imageView.setImageBitmap(cachedImage);
        }
    }
}
