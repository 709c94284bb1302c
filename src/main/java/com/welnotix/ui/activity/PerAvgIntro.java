/*
 * Shows a kitchen's introduction page in a web view and lets the user share it or go on to order.
 * onCreate binds the views, reads the kitchen and chef extras, configures the web view and shows
 * any HTML cached for this kitchen, then requests fresh HTML. A successful reply is
 * Base64-decoded, displayed and cached per kitchen id, and it supplies the share texts and the
 * supply status that sets the order button. Pull-to-refresh repeats that request after a delay.
 * Ordering checks the network and debounces taps, then either opens the login screen or re-sends
 * the stored phone and code, opening the order page on success.
 */
package com.welnotix.ui.activity;

import Decoder.BASE64Decoder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welnotix.R;
import com.welnotix.app.API;
import com.welnotix.app.AppController;
import com.welnotix.app.Constant;
import com.welnotix.model.BaseData;
import com.welnotix.model.CacheHtml;
import com.welnotix.model.LoginInfo;
import com.welnotix.ui.widget.MyWebView;
import com.welnotix.utils.CommonUtils;
import com.welnotix.utils.ImageDownLoader;
import com.welnotix.utils.JsonTools;
import com.welnotix.utils.NetUtil;
import com.welnotix.utils.PreferencesUtil;
import com.welnotix.utils.ToastUtil;

import java.io.File;
import java.util.Map;

/**
 * 人均介绍页面
 *
 */
public class PerAvgIntro extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Nullable
    @Bind(R.id.wv_per_avg_intro)
    MyWebView mWebView;
    @Nullable
    @Bind(R.id.btn_per_avg_intro_order)
    Button btnOrder;
    @Nullable
    @Bind(R.id.swipe_refresh_per_avg_intro)
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Share fields stay null until the page request succeeds; the share click does nothing while
     * shareImg is null.
     */
    private String shareText;
    private String shareImg;
    private String shareTitle;
    private String shareUrl;
    private String savePath;

    /**
     * All copied from the launching intent's extras in initView; supplyStatus is later overwritten
     * by the page response.
     */
    private String kitchenId;
    private String status;
    private String location;
    private String address;
    private String chefName;
    private String skill;
    private String chefImgId;
    private String supplyStatus;

    /**
     * Request code for the login screen, started from both order() and login().
     */
    private static final int LOGIN_INTENT = 1;
    private PreferencesUtil preferencesUtil = new PreferencesUtil();

    /**
     * Holds the HTML read from the per-kitchen cache in setWebView; empty means nothing was
     * cached.
     */
    private String htmlString = "";


    /**
     * Offline taps get a toast and fast repeat taps are ignored. A user with no stored login is
     * sent to the login screen; otherwise the stored phone and code are checked again through
     * login().
     */
    @Nullable
    @OnClick(R.id.btn_per_avg_intro_order)
    void order() {
        if (!NetUtil.isNetConnected()) {
            ToastUtil.show("网络异常，请连接后重试！");
            return;
        } else if (CommonUtils.isFastDoubleClick()) {
            return;
        } else {
            //判断是否登录了
            String loginMess = preferencesUtil.getLoginMessage();
            // A null or empty stored login message counts as not logged in.
            if (loginMess == null || loginMess.length() <= 0) {
                //如果没有登陆
                Intent intent = new Intent(PerAvgIntro.this, LoginActivity.class);
                intent.putExtra("fromPage", "OrderPage");
                startActivityForResult(intent, LOGIN_INTENT);
            } else {
                //如果已登录，从文件中得到登录信息
                LoginInfo loginInfo = JsonTools.jsonToLoginInfo(loginMess);
                login(loginInfo.getPhone(), loginInfo.getCode());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before getHTML, because the request sends kitchenId, which initView
        // reads from the extras, and its callback uses the bound button.
        setContentView(R.layout.per_avg_intro);
        initView();
        getHTML();
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(
                android.R.color.holo_green_dark, android.R.color.holo_blue_dark,
                android.R.color.holo_orange_dark);

    }


    private void initView() {
        // Binding comes first because the button, web view and refresh layout are used below.
        ButterKnife.bind(this);
        AppController.getInstance().addActivity(this);
        // The right title-bar view is turned into a share icon by clearing its text and setting an
        // image background.
        tvRight.setText("");
        tvRight.setBackgroundResource(R.mipmap.ic_share_kitchen);
        tvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareImg == null) {
                    return;
                }
                // The image URL is Constant.PIC, then the image id, then a fixed suffix appended
                // as is; for id "abc" it becomes PIC + "abc" + that suffix.
                String imgUrl = Constant.PIC + shareImg + ".jpg@1e_200w_200h_1c_0i_0o_90q_1x.jpg";
                share(imgUrl);
            }
        });
        // The activity expects to be started with these string extras; getExtras() must not be
        // null here.
        Bundle bundle = getIntent().getExtras();
        kitchenId = bundle.getString("kitchenId");
        status = bundle.getString("status");
        chefName = bundle.getString("chefName");
        location = bundle.getString("location");
        address = bundle.getString("address");
        supplyStatus = bundle.getString("supplyStatus");
        skill = bundle.getString("skill");
        chefImgId = bundle.getString("chefImgId");
        tvTitle.setText(chefName);
        // Status "3" shows a disabled gray "meeting soon" button. A later successful page reply
        // resets the button from supplyStatus, so it is enabled again unless that value is "0".
        if (TextUtils.equals(status, "3")) {
            btnOrder.setEnabled(false);
            btnOrder.setText("即将见面");
            btnOrder.setBackgroundResource(R.drawable.order_click_gray);
        }
        setWebView();

    }

    /**
     * Opens the ShareSDK one-key share panel with the title, text and URL from the page response
     * and the given image URL, with SSO disabled during authorization.
     */
    private void share(String shareImgUrl) {
        ShareSDK.initSDK(this);
        OnekeyShare onekeyShare = new OnekeyShare();
        onekeyShare.disableSSOWhenAuthorize();
        onekeyShare.setTitle(shareTitle);
        onekeyShare.setText(shareText);
        onekeyShare.setTitleUrl(shareUrl);
        onekeyShare.setImageUrl(shareImgUrl);
        onekeyShare.setUrl(shareUrl);
        onekeyShare.show(this);
    }

    /**
     * Downloads the image to one fixed file in the cache directory, overwritten on each call. When
     * the downloader reports 0, the local file path is shared as the image URL.
     */
    private void downloadImg(String imgUrl) {
        String saveName = "share_img.jpg";
        savePath = getCacheDir() + File.separator + saveName;
        ImageDownLoader mImageDownLoader = new ImageDownLoader();
        mImageDownLoader.downloadImage(imgUrl, savePath,
                new ImageDownLoader.DownLoaderListener() {
                    @Override
                    public void onResult(int res, String message) {
                        if (res == 0) {
                            share(savePath);
                        }
                    }

                });
    }

    /**
     * Builds a system share chooser: plain text when there is no URI, otherwise a JPEG stream
     * attachment. Subject and text both carry shareTitle.
     */
    private void share(String content, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (uri == null) {
            intent.setType("text/plain");
        } else {
            intent.setType("image/jpg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        intent.putExtra(Intent.EXTRA_TEXT, shareTitle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, "分享到"));
    }


    private void setWebView() {

        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A previously saved page for this kitchen is shown at once, before the network reply
        // arrives.
        htmlString = preferencesUtil.readHtmlCacheByKitchenId(kitchenId);
        if (!TextUtils.isEmpty(htmlString)) {
            mWebView.loadDataWithBaseURL("", htmlString, "text/html", "UTF-8", "");
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBuiltInZoomControls(false);
        //使用默认缓存模式
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //开启 DOM storage API 功能
        mWebView.getSettings().setDomStorageEnabled(true);
        //开启 database storage API 功能
        mWebView.getSettings().setDatabaseEnabled(true);
        // The database and app caches share one directory under the app's files directory.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/xcs_webcache";
        Log.i("WebView", "cacheDirPath=" + cacheDirPath);
        mWebView.getSettings().setDatabasePath(cacheDirPath);
        mWebView.getSettings().setAppCachePath(cacheDirPath);
        mWebView.getSettings().setAppCacheEnabled(true);
        // This later call overrides the earlier false, so built-in zoom ends up enabled.
        webSettings.setBuiltInZoomControls(true);

        // DOM storage is already enabled above; this sets it again on API level 7 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1){
            webSettings.setDomStorageEnabled(true);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon){
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url){
                super.onPageFinished(view, url);
            }

            // Any SSL error cancels the load, so a page with an invalid certificate is not shown.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel(); // 证书无效时不加载
            }
        });
        // Returning true consumes long clicks, which suppresses the web view's default long-press
        // handling.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Posts the kitchen id. The reply, parsed as a flat JSON map, updates the page, the cache, the
     * share fields and the order button.
     */
    private void getHTML() {
        RequestParams params = new RequestParams();
        params.put("kitchenId", kitchenId);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(String result) {
                Map<String, String> resultMap = JsonTools.jsonStr2Map(result);
                if (resultMap != null) {
                    // Only state "1" counts as success; any other state leaves the page, cache and
                    // share fields unchanged.
                    if (TextUtils.equals(resultMap.get("state"), "1")) {
                        supplyStatus = resultMap.get("supplyStatus");
                        // The message field holds Base64-encoded HTML; the decoded bytes become a
                        // String using the platform default charset.
                        String html = new String(decode(resultMap.get("message")));
                        mWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
                        // The decoded page is saved under this kitchen id, so the next visit shows
                        // it immediately from setWebView.
                        CacheHtml cacheHtml = new CacheHtml();
                        cacheHtml.setKitchenId(kitchenId);
                        cacheHtml.setHtmlCache(html);
                        preferencesUtil.saveHtmlCache(cacheHtml);
                        shareText = resultMap.get("kitchenShareContent");
                        shareImg = resultMap.get("kitchenShareImg");
                        shareTitle = resultMap.get("kitchenTitle");
                        shareUrl = resultMap.get("shareUrl");
                    }

                }
                // This runs even when the map is null or the state is not "1", so the button
                // follows the current supplyStatus. "0" gives a disabled gray "fully booked"
                // button; any other value, including null, gives an enabled "order now" button.
                if (TextUtils.equals(supplyStatus, "0")) {
                    btnOrder.setEnabled(false);
                    btnOrder.setText("预定已满");
                    btnOrder.setBackgroundResource(R.drawable.order_click_gray);
                } else {
                    btnOrder.setEnabled(true);
                    btnOrder.setText("立即预定");
                    btnOrder.setBackgroundResource(R.drawable.circle_corner_btn_yellow_gold);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                // The toast tells an unreachable server apart from a device with no connection.
                if (NetUtil.isNetConnected()) {
                    ToastUtil.show("获取数据失败，请稍后重试！");
                } else {
                    ToastUtil.show("当前网络未连接，请重试！");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the refresh spinner after either outcome, including requests started by
                // onRefresh.
                mSwipeRefresh.setRefreshing(false);
            }
        };
        API.post("https://api.sample-host.example/public/getHtmlTextByKitchenId.shtml", params, responseHandler);
    }

    /**
     * Decodes Base64 with BASE64Decoder. Any exception is swallowed, and null is returned.
     */
    public static byte[] decode(String input) {
        byte[] bt = null;
        try {
            BASE64Decoder decoder = new BASE64Decoder();
            bt = decoder.decodeBuffer(input);
        } catch (Exception e) {
        }
        return bt;
    }

    //登录，成功后进入预定页面
    private void login(final String mobile, final String code) {

        // Nothing is sent when either value is empty, so the tap then has no visible effect.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code)) {
            RequestParams param = new RequestParams();
            param.put("mobile", mobile);
            param.put("code", code);

            AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();

                }

                @Override
                public void onSuccess(String result) {
                    // An empty or null reply is ignored.
                    if (result != null && result.length() > 0) {
                        //把得到的json字段串转换成BaseData
                        BaseData baseData = JsonTools.jsonToBaseDate(result);
                        //如果有返回值，并且返回值的state==1，state==1标识登录成功
                        if (baseData != null && baseData.getState().equals("1")) {
                            // On state "1" the order page opens with the kitchen and chef extras.
                            // The same phone and code are then saved again as JSON, and the
                            // app-wide login flag is set.
                            Intent intent = new Intent(PerAvgIntro.this, OrderActivity.class);
                            intent.putExtra("kitchenId", kitchenId);
                            intent.putExtra("chefImgId", chefImgId);
                            intent.putExtra("chefName", chefName);
                            intent.putExtra("skill", skill);
                            intent.putExtra("address", address);
                            startActivity(intent);

                            LoginInfo loginInfo = new LoginInfo();
                            loginInfo.setCode(code);
                            loginInfo.setPhone(mobile);
                            Gson gson = new Gson();
                            String loginString = gson.toJson(loginInfo);
                            preferencesUtil.saveLoginMessage(loginString);
                            AppController.isLogin = true;
                        } else {
                            // Any other reply, including a null BaseData, sends the user to log in
                            // again.
                            Intent intent = new Intent(PerAvgIntro.this, LoginActivity.class);
                            intent.putExtra("fromPage", "OrderPage");
                            startActivityForResult(intent, LOGIN_INTENT);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String content) {
                    super.onFailure(throwable, content);
                    // Same offline-versus-server split as the page request, with a server-error
                    // message.
                    if (NetUtil.isNetConnected()) {
                        ToastUtil.show("服务器异常，请稍后重试！");
                    } else {
                        ToastUtil.show("当前网络未连接，请重试！");
                    }

                }
            };
            API.post("https://api.sample-host.example/public/login.shtml", param, responseHandler);
        }

    }

    /**
     * Re-requests the page after two seconds through a handler on the calling thread; getHTML's
     * onFinish stops the spinner.
     */
    @Override
    public void onRefresh() {
        new Handler()
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHTML();
                    }
                }, 2000);
    }


}
