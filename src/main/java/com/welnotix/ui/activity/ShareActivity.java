/*
 * Shows the user's promo code and invitation copy, and lets them share an invitation through
 * ShareSDK platforms or copy it to the clipboard. onCreate binds the views and, through
 * initToolbar, starts three asynchronous posts. One fetches the code, which is cached in
 * preferences and shown. One fetches formatted copy for the content label. One replaces
 * shareTextPo, the message and link that every later share or copy uses. A JPEG of the app icon is
 * written once to local storage so ShareSDK can attach it by path, and while resumed a receiver
 * for the "login" action clears login data and returns to MainActivity.
 */
package com.welnotix.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;
import com.welnotix.R;
import com.welnotix.app.API;
import com.welnotix.app.AppController;
import com.welnotix.model.BaseData;
import com.welnotix.utils.FileTool;
import com.welnotix.utils.JsonToObject;
import com.welnotix.utils.PreferencesUtil;
import com.welnotix.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

// 分享Activity
public class ShareActivity extends AppCompatActivity implements
        PlatformActionListener, Handler.Callback {
    /**
     * Obtained in initToolbar just before initLinearLayout, because every row builder inflates
     * share_item through it; it is null until then.
     */
    private LayoutInflater inflater;

    /**
     * These fields are package-private so the ButterKnife binder can assign them; they stay null
     * until ButterKnife.bind runs in initToolbar.
     */
    @Bind(R.id.id_toolbar)
    Toolbar mToolbar;

    @Bind(R.id.tv_toolbar_title)
    TextView titleTextView;

    @Bind(R.id.share_code)
    TextView shareCode;

    @Bind(R.id.share_content_textview)
    TextView shareContent;

    /**
     * 发送线性布局
     **/
    @Bind(R.id.share_moth_layout)
    LinearLayout mothLayout;

    /**
     * 当前分享的对象数据
     **/
    private BaseData shareTextPo = new BaseData();

    /**
     * 分享的图片
     **/
    public static String TEST_IMAGE;

    /**
     * 判断是否注册广播
     **/
    private Boolean receiverRegistered = false;

    /**
     * 操作SharedPreferences数据的类
     **/
    private PreferencesUtil preferencesUtil = new PreferencesUtil();

    /**
     * 广播接收器拦截字段
     **/
    private final String ACTION_NAME = "login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, because initToolbar binds views that only exist once
        // this layout is inflated.
        setContentView(R.layout.me_promo_code);
        initToolbar();
        // This default is set on the initial BaseData after the requests were sent. If
        // getShareText succeeds, shareTextPo is replaced by a new object and this default is lost
        // with the old one. If it fails, shares keep this text.
        shareTextPo.setMessage("使用我的优惠码在食享订餐有优惠哦~");
        initImagePath();
        // Initialised here before any share() call; shares are only triggered later, by row
        // clicks.
        ShareSDK.initSDK(this);
        // Shows the code cached from an earlier visit straight away. A successful getSharecode
        // response with state "1" overwrites it later.
        String privilegeCode = preferencesUtil.getPrivilege();
        if (privilegeCode != null && !"".equals(privilegeCode)) {
            shareCode.setText(privilegeCode);
        }
    }

    /*** 初始化toolbar ***/
    private void initToolbar() {
        // Must run first, because every line below touches a bound view.
        ButterKnife.bind(this);
        AppController.getInstance().addActivity(this);
        mToolbar.setTitle("");
        titleTextView.setText("分享");
        // The three requests run asynchronously and their handlers fire later in no fixed order,
        // so nothing here may depend on their results.
        getSharecode();
        getSharecodecontent();
        getShareText();
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initLinearLayout();
    }

    /*** 提供按钮返回响应的toolbar ***/
    @OnClick(R.id.btn_toolbar_back)
    void back() {
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers the receiver on every resume; onStop is the matching unregister.
        registerBoradcastReceiver();
        MobclickAgent.onResume(this);   // 友盟统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the flag gates the call.
        if (mBroadcastReceiver != null && receiverRegistered) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * 添加线性布局
     **/
    private void initLinearLayout() {
        // Clears existing children so that calling this again does not duplicate rows.
        mothLayout.removeAllViews();
        weixinfriends();
        sina();
        weixinChat();
        View message = message();
        View copy = copy();
        View QQ = QQChat();
        View QQZoen = QQZoen();
        // The visible list ends up with four rows in this order: QQ.NAME, QZone.NAME,
        // ShortMessage.NAME, then the clipboard copy row.
        mothLayout.addView(QQ);
        mothLayout.addView(QQZoen);
        mothLayout.addView(message);
        mothLayout.addView(copy);
    }

    private void getSharecodecontent() {
        RequestParams params = new RequestParams();
        // Asks the public-value endpoint for the entry stored under this key.
        params.put("key", "SHARE_COPYWRITING");
        AsyncHttpResponseHandler responHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                if (content != null && content.length() > 0) {
                    BaseData basedate = JsonToObject.jsonToBaseDate(content);
                    // Only state "1" updates the label; any other state leaves whatever text the
                    // layout had.
                    if (basedate.getState().equals("1")) {
                        // Turns the server's <key> markers into font tags before parsing. For
                        // example, "Use <key>AB12</key>" becomes "Use <font
                        // color=...>AB12</font>", and Html.fromHtml renders AB12 in that colour.
                        Spanned tvIntronamestyle = Html.fromHtml(basedate
                                .getMessage()
                                .replace("<key>", "<font color=\"#fc3d39\">")
                                .replace("</key>", "</font>"));

                        shareContent.setText(tvIntronamestyle);
                    }

                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // 请求失败
                super.onFailure(error, content);
            }
        };

        API.post("https://api.foodapp.example/public/getPublicValueForKey.shtml", params, responHandler);
    }

    /**
     * 获取分享接口的数据
     **/
    private void getShareText() {
        AsyncHttpResponseHandler responHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                if (content != null && content.length() > 0) {
                    // Replaces the whole object, so share() and the copy row then use this
                    // response's message and uri.
                    shareTextPo = JsonToObject.jsonToBaseDate(content);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // 请求失败
                super.onFailure(error, content);
                // A failure body containing "HTTP Status 403" opens LoginActivity on top; this
                // activity stays on the back stack.
                if (content != null && content.indexOf("HTTP Status 403") >= 0) {
                    Intent intent = new Intent(ShareActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        };

        API.post("https://api.foodapp.example//user/getShareText.shtml", responHandler);
    }


    // 获取优惠码
    private void getSharecode() {

        AsyncHttpResponseHandler responHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                if (content != null && content.length() > 0) {
                    BaseData basedate = JsonToObject.jsonToBaseDate(content);
                    // 获取到优惠码
                    if (basedate.getMessage() != null && basedate.getMessage().length() > 0) {
                        preferencesUtil.savePrivilege(basedate.getMessage());
                    }

                    setShareView(basedate);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // 请求失败
                super.onFailure(error, content);
                if (content != null && content.indexOf("HTTP Status 403") >= 0) {
                    Intent intent = new Intent(ShareActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        };

        API.post("https://api.foodapp.example/user/getShareCode.shtml", responHandler);

    }

    private void setShareView(BaseData basedate) {
        // Null check only; setShareView is called solely from getSharecode's success path, after a
        // non-empty body was parsed.
        if (basedate != null) {
            if (basedate.getState().equals("1")) {
                shareCode.setText(basedate.getMessage());
            }
        }
    }

    /**
     * 获取图片路径
     **/
    private void initImagePath() {
        try {

            // The image lives in the directory FileTool.url names, under a fixed file name, so
            // every instance reuses the same file.
            TEST_IMAGE = FileTool.url + "/xcs_icon.jpg";
            File file = new File(TEST_IMAGE);
            // An existing non-empty file is reused as is. A missing or zero-length file, such as
            // one left by a write that failed, is recreated from the bundled icon.
            if (!file.exists() || file.length() == 0) {
                file.createNewFile();

                Bitmap pic = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.xcs_icon);

                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // Quality 100 is the highest JPEG quality that Bitmap.compress accepts.
                    pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                    fos.flush();
                } finally {
                    // Closing in finally releases the stream even when compress or flush throws.
                    fos.close();
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            // On any failure the path becomes null, and share() then passes null as the image
            // path.
            TEST_IMAGE = null;
        }
    }

    private void share(String platformName) {
        // Looks up the ShareSDK platform by the NAME constant passed from the clicked row.
        Platform plat = ShareSDK.getPlatform(platformName);

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(" ");// 分享标题

        sp.setText(shareTextPo.getMessage());// 分享正文

        // 分享图片
        sp.setImagePath(TEST_IMAGE);

        sp.setSite("食享");// qq分享时需要用到
        // The same uri serves as both site link and title link; both stay null if the server sent
        // none.
        sp.setSiteUrl(shareTextPo.getUri());// qq分享时需要用到
        sp.setTitleUrl(shareTextPo.getUri());

        // This activity receives onComplete, onCancel and onError for the share.
        plat.setPlatformActionListener(this);

        plat.share(sp);
    }

    private View weixinfriends() {
        // Inflated with a null parent, so the row's root layout params are not applied until
        // addView gives it default ones.
        View view = inflater.inflate(R.layout.share_item, null);// 根据layout文件定义一个View
        ImageView iamgeView = (ImageView) view
                .findViewById(R.id.friendsIamgeView);
        iamgeView.setImageResource(R.mipmap.weixin_friends);
        TextView textViewShare = (TextView) view
                .findViewById(R.id.share_tofriend);
        textViewShare.setText("分享到微信朋友圈");

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                share(WechatMoments.NAME);

            }
        });
        return view;
    }

    private View sina() {
        View view = inflater.inflate(R.layout.share_item, null);// 根据 layout文件定义一个View
        ImageView iamgeView = (ImageView) view
                .findViewById(R.id.friendsIamgeView);
        iamgeView.setImageResource(R.mipmap.share_sina_weibo);
        View topline = view.findViewById(R.id.top_line);
        // The sina and message rows hide both divider lines; the other rows keep them.
        topline.setVisibility(View.GONE);
        View buttomLine = view.findViewById(R.id.bottom_line);
        buttomLine.setVisibility(View.GONE);
        TextView textViewShare = (TextView) view
                .findViewById(R.id.share_tofriend);
        textViewShare.setText("分享到新浪微博");

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                share(SinaWeibo.NAME);
            }
        });
        return view;
    }

    private View weixinChat() {
        View view = inflater.inflate(R.layout.share_item, null);// 根据layout文件定义一个View
        ImageView iamgeView = (ImageView) view
                .findViewById(R.id.friendsIamgeView);
        iamgeView.setImageResource(R.mipmap.share_weixin_chat);
        TextView textViewShare = (TextView) view
                .findViewById(R.id.share_tofriend);
        textViewShare.setText("分享到微信好友");

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                share(Wechat.NAME);

            }
        });
        return view;
    }

    private View QQChat() {
        View view = inflater.inflate(R.layout.share_item, null);// 根据layout文件定义一个View
        ImageView iamgeView = (ImageView) view
                .findViewById(R.id.friendsIamgeView);
        iamgeView.setImageResource(R.mipmap.icon_qq);
        TextView textViewShare = (TextView) view
                .findViewById(R.id.share_tofriend);
        textViewShare.setText("分享到QQ好友");

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                share(QQ.NAME);
            }
        });
        return view;
    }

    private View QQZoen() {
        View view = inflater.inflate(R.layout.share_item, null);// 根据layout文件定义一个View
        ImageView iamgeView = (ImageView) view
                .findViewById(R.id.friendsIamgeView);
        iamgeView.setImageResource(R.mipmap.icon_qzone);
        TextView textViewShare = (TextView) view
                .findViewById(R.id.share_tofriend);
        textViewShare.setText("分享到QQ空间");

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                share(QZone.NAME);

            }
        });
        return view;
    }

    private View message() {
        View view = inflater.inflate(R.layout.share_item, null);// 根据layout文件定义一个View
        ImageView iamgeView = (ImageView) view
                .findViewById(R.id.friendsIamgeView);
        iamgeView.setImageResource(R.mipmap.share_message);
        View topline = view.findViewById(R.id.top_line);
        topline.setVisibility(View.GONE);
        View buttomLine = view.findViewById(R.id.bottom_line);
        buttomLine.setVisibility(View.GONE);
        TextView textViewShare = (TextView) view
                .findViewById(R.id.share_tofriend);
        textViewShare.setText("短信邀请好友");

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                share(ShortMessage.NAME);
            }
        });
        return view;
    }

    private View copy() {
        View view = inflater.inflate(R.layout.share_item, null);// 根据 layout文件定义一个View
        ImageView iamgeView = (ImageView) view
                .findViewById(R.id.friendsIamgeView);
        iamgeView.setImageResource(R.mipmap.share_copy);
        TextView textViewShare = (TextView) view
                .findViewById(R.id.share_tofriend);

        textViewShare.setText("复制邀请内容");
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {

                // 获取剪贴版
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                clipboard.setText(shareTextPo.getMessage());

                ToastUtil.show("复制成功了赶快发送吧！");

            }
        });
        return view;
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        Message msg = new Message();
        // arg1 encodes the outcome: 1 complete, 2 error, 3 cancel. arg2 carries the ShareSDK
        // action code, and obj carries the platform.
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        // Hands the result to this activity's handleMessage through UIHandler.
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Logs the stack trace, then reports the error the same way as the other outcomes.
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Returns false without reading the message, so no share outcome reaches the user from
        // here.
        return false;
    }

    /**
     * 注册广播
     **/
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // Only broadcasts with the "login" action reach this receiver.
        myIntentFilter.addAction(ACTION_NAME);
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
        // Set to true on registration; onStop checks it before unregistering.
        receiverRegistered = true;
    }

    /**
     * 重写广播
     **/
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Checks the action again even though the filter already limits it to ACTION_NAME.
            if (action.equals(ACTION_NAME)) {

                // Calls exitLogin on a new PreferencesUtil instance rather than the activity's
                // preferencesUtil field.
                new PreferencesUtil().exitLogin();// 退出登录清空所有数据
                ShareActivity.this.startActivity(new Intent(ShareActivity.this,
                        MainActivity.class));
                Log.e("分享", "1");
                // Finishing after starting MainActivity keeps this screen out of the back stack.
                ShareActivity.this.finish();
            }
        }
    };
}
