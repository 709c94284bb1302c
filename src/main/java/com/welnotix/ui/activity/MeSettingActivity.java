/*
 * Settings screen showing the app's version name, a contact row, a version-check row and a logout
 * button. On creation it binds views, registers itself with AppController, fills the title and row
 * labels, and posts a request whose successful response stores a phone number and a url in fields.
 * Tapping the contact row builds a full-screen popup around that number, but only once it has
 * arrived, and the popup's call button starts a call intent with it. The version row posts the
 * current version name and shows a toast chosen by the server's result. Logout clears login state
 * and returns to MainActivity, and resume and pause are reported to MobclickAgent.
 */
package com.welnotix.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.welnotix.R;
import com.welnotix.app.API;
import com.welnotix.app.AppController;
import com.welnotix.utils.AppUtils;
import com.welnotix.utils.JsonTools;
import com.welnotix.utils.NetUtil;
import com.welnotix.utils.PreferencesUtil;
import com.welnotix.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class MeSettingActivity extends BaseActivity {

    /**
     * Phone number from the setup request; it stays null until that request succeeds, and until
     * then contact() does nothing.
     */
    private String mobile;
    private String url;
    /**
     * Rebuilt on each contact tap by showPopupWin, so the cancel listener dismisses whichever
     * window the field holds at click time.
     */
    private PopupWindow popupWindow;
    /**
     * Label resources indexed in the same order as rlMeSetting, so the list must not have more
     * entries than this array.
     */
    private int[] titleIds = {R.string.me_setting_contact};

    @Nullable
    @Bind(R.id.tv_me_setting_version_code)
    TextView tvVersionCode;

    @Nullable
    @Bind(R.id.i_me_setting_contact)
    List<RelativeLayout> rlMeSetting;

    @Nullable
    @OnClick(R.id.i_me_setting_contact)
    void contact() {
        // A null or empty number means the setup request has not yet succeeded, so the tap is
        // ignored.
        if (!TextUtils.isEmpty(mobile)) {
            showPopupWin();
            popupWindow.showAtLocation(tvTitle, Gravity.NO_GRAVITY, 0, 10);
            popupWindow.showAsDropDown(findViewById(R.id.tv_toolbar_title));
        }
    }

    @Nullable
    @OnClick(R.id.rl_me_setting_update_version)
    void updateVersion() {
        getNewVersion();
    }

    @Nullable
    @OnClick(R.id.btn_me_setting_exit)
    void exitAccount() {
        // Login state is cleared before MainActivity starts, and finish() then closes this screen.
        new PreferencesUtil().exitLogin();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting);
        initView();
        // The request runs asynchronously, so taps on the contact row before the response arrives
        // find mobile empty.
        getAboutUsInfo();
    }

    private void initView() {
        // Binding has to come first because the following lines read tvVersionCode and
        // rlMeSetting.
        ButterKnife.bind(this);
        AppController.getInstance().addActivity(this);
        tvTitle.setText("\u8bbe\u7f6e");
        tvRight.setVisibility(View.GONE);

        tvVersionCode.setText(AppUtils.getVersionName(this));

        // Row i gets the label titleIds[i]; with the single bound row, index 0 takes the array's
        // only entry.
        for (int i = 0; i < rlMeSetting.size(); i++) {
            TextView tvMyListTitle = (TextView) rlMeSetting.get(i).findViewById(R.id.tv_me_setting_item_title);
            tvMyListTitle.setText(titleIds[i]);
        }
    }

    /**
     * 获取关于我们信息
     */
    private void getAboutUsInfo() {
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                Map<String, String> resultMap = JsonTools.jsonStr2Map(result);
                // The fields change only when the body parses to a map and rspCode is the text
                // 200; any other response keeps the earlier values.
                if (resultMap != null && TextUtils.equals(resultMap.get("rspCode"), "200")) {
                    mobile = resultMap.get("phone");
                    url = resultMap.get("url");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // The message is chosen by connectivity at the moment of failure: one text while
                // connected, another while offline.
                if (NetUtil.isNetConnected()) {
                    ToastUtil.show("\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
                } else {
                    ToastUtil.show("\u5f53\u524d\u7f51\u7edc\u672a\u8fde\u63a5\uff0c\u8bf7\u91cd\u8bd5\uff01");
                }
            }
        };
        API.post("https://api.app.example/user/setUp.shtml", responseHandler);
    }

    /**
     * 获取新版本信息
     */
    private void getNewVersion() {
        RequestParams param = new RequestParams();
        // The request carries type "0" and the same version name that initView shows in
        // tvVersionCode.
        param.put("type", "0");
        param.put("version", AppUtils.getVersionName(this));
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                Map<String, String> resultMap = JsonTools.jsonStr2Map(result);
                if (resultMap != null && TextUtils.equals(resultMap.get("rspCode"), "200")) {
                    String isNew = resultMap.get("result");
                    // result is compared as text: "false" and "true" each select a toast, and any
                    // other value, including a missing one, shows nothing.
                    if (TextUtils.equals(isNew, "false")) {
                        ToastUtil.show("\u5f53\u524d\u7248\u672c\u5df2\u662f\u6700\u65b0\uff01");
                    } else if (TextUtils.equals(isNew, "true")) {
                        ToastUtil.show("\u8bf7\u5230\u5e94\u7528\u5e02\u573a\u66f4\u65b0\u65b0\u7248\u672c~");
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (NetUtil.isNetConnected()) {
                    ToastUtil.show("\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
                } else {
                    ToastUtil.show("\u5f53\u524d\u7f51\u7edc\u672a\u8fde\u63a5\uff0c\u8bf7\u91cd\u8bd5\uff01");
                }
            }
        };
        API.post("https://api.app.example/user/updateVersion.shtml", param, responseHandler);
    }

    /**
     * 显示弹出框
     */
    private void showPopupWin() {

        // A fresh layout and window are built on every call; the phone label is filled now, while
        // the call button reads mobile when it is clicked.
        View view = LayoutInflater.from(this).inflate(R.layout.popwindows_service, null);
        view.findViewById(R.id.service_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                });
        view.findViewById(R.id.service_call).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL places the call directly and requires the CALL_PHONE
                        // permission.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + mobile));
                        startActivity(intent);
                    }
                });
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        tvPhone.setText(mobile);

        // The window fills the screen and is focusable, so it covers the whole activity while
        // shown.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        // Returning false passes every touch on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.city_pop_background));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics library can track time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
