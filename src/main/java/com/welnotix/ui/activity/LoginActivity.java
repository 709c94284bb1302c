/*
 * Login screen that uses a phone number and a one-time code. The user enters a number, asks for a
 * text or voice code, then submits the phone and code. Each request goes through API.post with a
 * response handler that shows server or network messages as toasts. On a successful login the
 * login info and session are saved to preferences. jumpPage then fetches account info and picks
 * the next screen from the result and the fromPage extra. TimeCount locks the send-code label for
 * 30 seconds after each request; it is created in initView, so sendCode relies on onCreate having
 * finished.
 */
package com.welnotix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.welnotix.R;
import com.welnotix.app.API;
import com.welnotix.app.AppController;
import com.welnotix.model.BaseData;
import com.welnotix.model.LoginInfo;
import com.welnotix.model.UserInfoPo;
import com.welnotix.ui.widget.CustomEditText;
import com.welnotix.utils.CommonUtils;
import com.welnotix.utils.JsonTools;
import com.welnotix.utils.NetUtil;
import com.welnotix.utils.PreferencesUtil;
import com.welnotix.utils.ToastUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {
    @Nullable
    @Bind(R.id.et_login_phone)
    CustomEditText etPhone;
    @Nullable
    @Bind(R.id.et_login_code)
    CustomEditText etCode;
    @Nullable
    @Bind(R.id.tv_login_send_code)
    TextView tvSendCode;

    /**
     * Holds the serialized login info and the session written after a successful login.
     */
    private PreferencesUtil preferencesUtil = new PreferencesUtil();
    /**
     * Created in initView and cancelled in onDestroy, so it exists for the whole visible life of
     * the screen.
     */
    private TimeCount timeCount;
    /**
     * Read only in jumpPage, where the value "MainPage" sends the user to MeActivity after login.
     */
    private String fromPage;

    @Nullable
    @OnClick(R.id.tv_login_send_code)
    void sendCode() {
        String phone = etPhone.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            // Checks run in order: empty, then exactly 11 characters, then connectivity. A
            // 10-character entry stops here with the wrong-number toast and no request.
            if (etPhone.length() == 11) {
                if (NetUtil.isNetConnected()) {
                    getMsgCode(phone);
                    // The countdown starts as soon as the request is posted, not when the response
                    // arrives, so it runs even if the server later rejects the request.
                    timeCount.start();
                } else {
                    ToastUtil.show("当前网络未连接，请连接后重试！");
                }
            } else {
                ToastUtil.show("您的手机号码有误，请重新输入！");
            }
        } else {
            ToastUtil.show("手机号不能为空！");
        }
    }

    @Nullable
    @OnClick(R.id.tv_login_voice_auth_code)
    void voiceAuthCode(final TextView tvVoiceCode) {
        // An extra guard on top of the binder's debouncing; the method returns early when
        // CommonUtils reports a fast double click.
        if (CommonUtils.isFastDoubleClick())
            return;
        String mobile = etPhone.getText().toString();
        if (!TextUtils.isEmpty(mobile)) {
            if (etPhone.length() == 11) {
                if (NetUtil.isNetConnected()) {
                    getVoiceAuthCode(mobile);
                    // Only the colour changes; the label stays clickable during the 30000 ms grey
                    // period and turns light blue again when the posted runnable fires on the main
                    // thread.
                    tvVoiceCode.setTextColor(getResources().getColor(R.color.gray));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvVoiceCode.setTextColor(getResources().getColor(
                                    R.color.light_blue));
                        }
                    }, 30000);
                } else {
                    ToastUtil.show("当前网络未连接，请连接后重试！");
                }
            } else {
                ToastUtil.show("您的手机号码有误，请重新输入！");
            }
        } else {
            ToastUtil.show("手机号不能为空！");
        }
    }

    @Nullable
    @OnClick(R.id.btn_login)
    void loginAction() {
        // Shares the same login path as the keyboard Done or Enter action in editorActionListener.
        login();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Binding must come before initView, which uses etPhone, etCode and the inherited title
        // views right away.
        ButterKnife.bind(this);
        AppController.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        // tvTitle, tvRight and ivBack are inherited from BaseActivity and bound by its binder.
        tvTitle.setText("一键登录");
        tvRight.setVisibility(View.GONE);
        ivBack.setImageResource(R.mipmap.ic_login_close);

        // A missing "fromPage" (or no extras at all) gives null, and jumpPage then goes back to
        // the screen that opened this one.
        fromPage = getIntent().getStringExtra("fromPage");

        etPhone.setFocusable(true);
        etPhone.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Focus is set before SHOW_FORCED so the keyboard opens on the phone field as soon as the
        // screen appears.
        imm.showSoftInput(etPhone, InputMethodManager.SHOW_FORCED);

        etPhone.setOnEditorActionListener(editorActionListener);
        etPhone.addTextChangedListener(phoneEtWatcher);
        // One shared listener serves both fields, because it acts on whichever EditText reports
        // the tap.
        etPhone.setDrawableClickListener(drawableClickListener);
        etCode.setDrawableClickListener(drawableClickListener);
        etCode.setOnEditorActionListener(editorActionListener);
        etCode.addTextChangedListener(codeEtWatcher);
        // 30000 ms total with 1000 ms ticks gives the seconds countdown shown on tvSendCode.
        timeCount = new TimeCount(30000, 1000);
    }

    private TextView.OnEditorActionListener editorActionListener
            = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // NEXT is left empty and the method returns false, so the keyboard's default focus
            // move still happens.
            if (actionId == EditorInfo.IME_ACTION_NEXT) {

            } else if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent
                    .KEYCODE_ENTER
                    == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                // Runs on DONE or on the Enter key's ACTION_DOWN only, so one Enter press does not
                // submit twice through its UP event.
                login();
            }
            return false;
        }
    };

    private TextWatcher phoneEtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than s; the clear icon shows whenever there is text and is
            // removed when the field is empty.
            String str = etPhone.getText().toString();
            if (str.length() > 0) {
                Drawable clearImg = getResources().getDrawable(R.mipmap
                        .ic_login_clear_all);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to the image's minimum size first.
                clearImg.setBounds(0, 0, clearImg.getMinimumWidth(), clearImg
                        .getMinimumHeight());
                etPhone.setCompoundDrawables(null, null, clearImg, null);
            } else {
                etPhone.setCompoundDrawables(null, null, null, null);
            }

            if (str.length() > 11) {
                // Only flags the field; the text is not trimmed, and sendCode refuses any length
                // other than 11 anyway.
                etPhone.setError("手机号长度不能超过11位");
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher codeEtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same clear-icon logic as the phone watcher, with no length warning.
            String str = etCode.getText().toString();
            if (str.length() > 0) {
                Drawable clearImg = getResources().getDrawable(R.mipmap
                        .ic_login_clear_all);
                clearImg.setBounds(0, 0, clearImg.getMinimumWidth(), clearImg
                        .getMinimumHeight());
                etCode.setCompoundDrawables(null, null, clearImg, null);
            } else {
                etCode.setCompoundDrawables(null, null, null, null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private CustomEditText.DrawableClickListener drawableClickListener = new CustomEditText
            .DrawableClickListener() {
        @Override
        public void onClick(EditText editText, DrawablePosition target) {
            // Any drawable tap clears the whole field whatever its position; the text watcher then
            // removes the icon because the text is now empty.
            editText.setText("");
        }
    };

    private Boolean verifyPhone(String phone) {
        Pattern p = Pattern.compile(
                "1([\\d]{10})|((\\+[0-9]{2,4})?\\(?[0-9]+\\)?-?)?[0-9]{7,8}");
        Matcher m = p.matcher(phone);
        return m.find();
    }

    private void getMsgCode(String phone) {
        RequestParams param = new RequestParams();
        param.put("mobile", phone);

        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                // An empty body or an unparsable map is ignored silently; the countdown already
                // started in sendCode keeps running.
                if (!TextUtils.isEmpty(result)) {
                    Map<String, String> resultMap = JsonTools.jsonStr2Map(result);
                    if (resultMap != null) {
                        // A "200" code is treated as sent and shows nothing. Any other code shows
                        // the server's rspDesc, which may be null if that key is absent.
                        if (!TextUtils.equals(resultMap.get("rspCode"), "200")) {
                            ToastUtil.show(resultMap.get("rspDesc"));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // Connectivity is checked again when the failure arrives, so the toast tells a
                // dropped connection apart from a server-side failure.
                if (NetUtil.isNetConnected()) {
                    ToastUtil.show("获取验证码失败，请重试！");
                } else {
                    ToastUtil.show("当前网络未连接，请连接后重试！");
                }
            }
        };
        API.post("https://api.app.example/public/sendMessageVc.shtml", param, responseHandler);
    }

    private void getVoiceAuthCode(String mobile) {
        RequestParams param = new RequestParams();
        param.put("mobile", mobile);

        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                Map<String, String> resultMap = JsonTools.jsonStr2Map(result);
                // Unlike the text-code handler, an empty or unparsable response here shows the
                // generic network toast.
                if (resultMap != null && resultMap.size() > 0) {
                    String rspCode = resultMap.get("rspCode");
                    if (!TextUtils.equals(rspCode, "200")) {
                        // Among non-200 codes, only 301, 201 and 300 show the server's
                        // description; any other code is silent.
                        if (TextUtils.equals(rspCode, "301") || TextUtils.equals(rspCode, "201")
                                || TextUtils.equals(rspCode,
                                "300")) {
                            ToastUtil.show(resultMap.get("rspDesc"));
                        }
                    }
                } else {
                    ToastUtil.show("网络异常，请稍后重试~");
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                if (NetUtil.isNetConnected()) {
                    ToastUtil.show("获取语音验证失败，请稍后重试！");
                } else {
                    ToastUtil.show("当前网络未连接，请连接后重试！");
                }
            }
        };
        API.post("https://api.app.example/public/getVoiceCode.shtml", param, responseHandler);
    }

    private void login() {
        final String mobile = etPhone.getText().toString();
        final String code = etCode.getText().toString();

        // Both-empty is tested first so the user gets one combined message instead of only the
        // phone one.
        if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(code)) {
            ToastUtil.show("手机号和验证码不能为空！");
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show("手机号不能为空！");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show("验证码不能为空！");
        } else {
            // The code is sent as typed, with no length or format check; the server decides
            // whether it matches.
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
                    try {
                        BaseData baseData = JsonTools.jsonToBaseDate(result);
                        // A null parse result means the body could not be read and shows the
                        // generic network toast.
                        if (baseData != null) {
                            // getState() is compared without a null check. A missing state throws,
                            // and the catch below reports it as a network error.
                            if (baseData.getState().equals("1")) {
                                // The phone and code are serialized to JSON with Gson before being
                                // stored, so a reader must parse the same LoginInfo shape.
                                LoginInfo loginInfo = new LoginInfo();
                                loginInfo.setCode(code);
                                loginInfo.setPhone(mobile);
                                Gson g = new Gson();
                                String loginString = g.toJson(loginInfo);
                                // 保存登录信息到SharedPreferences中
                                preferencesUtil.saveLoginMessage(loginString);
                                String session = baseData.getSession();
                                // 保存session到SharedPreferences中
                                preferencesUtil.saveSession(session);

                                // jumpPage only posts an async request and returns, so isLogin is
                                // already true by the time its response picks the next screen.
                                jumpPage();

                                //设置已登录状态
                                AppController.isLogin = true;
                            } else {
                                // Any state other than "1" is a rejected login, for example a
                                // wrong code, and shows the server's message; the screen stays
                                // open for another try.
                                Toast.makeText(LoginActivity.this, baseData.getMessage(), Toast
                                        .LENGTH_SHORT).show();
                            }
                        } else {
                            ToastUtil.show("网络异常，请稍后重试~");
                        }


                    } catch (Exception e) {
                        // Also catches parse errors and a missing state, so every failure inside
                        // the success path looks the same to the user.
                        ToastUtil.show("网络异常，请稍后重试~");
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String s) {
                    super.onFailure(throwable, s);
                    if (NetUtil.isNetConnected()) {
                        // A failed request while online is reported as a login failure; offline it
                        // gets the connectivity message instead.
                        ToastUtil.show("登录失败，请重试！");
                    } else {
                        ToastUtil.show("当前网络未连接，请连接后重试！");
                    }

                }
            };
            API.post("https://api.app.example/public/login.shtml", param, responseHandler);
        }
    }

    private void jumpPage() {
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                UserInfoPo userInfoPo = JsonTools.jsonToUserInfoPo(result);

                // State 0 opens UserInfoActivity, passing the "login" marker and the original
                // fromPage on. A null result or any other state falls through to the fromPage
                // routing.
                if (userInfoPo != null && userInfoPo.getState() == 0) {
                    Intent intent = new Intent(LoginActivity.this, UserInfoActivity.class);
                    intent.putExtra("login", "login");
                    intent.putExtra("fromPage", fromPage);
                    startActivity(intent);
                    finish();
                } else {
                    // Any other fromPage value, or null, goes back to the screen that opened this
                    // one after a successful login.
                    if (TextUtils.equals(fromPage, "MainPage")) {
                        // Opens MeActivity first, then finishes, so back from there does not
                        // return to the login screen.
                        Intent intent = new Intent(LoginActivity.this, MeActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // An online failure shows nothing and leaves the login screen open, even though
                // the session is already saved.
                if (!NetUtil.isNetConnected()) {
                    ToastUtil.show("当前网络未连接，请连接后重试！");
                }
            }
        };
        API.post("https://api.app.example/user/getAccountInfo.shtml", responseHandler);
    }

    /**
     * An inner class, not static, so onTick and onFinish can reach tvSendCode and getResources of
     * this activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the original label and colour and makes it clickable again for another
            // request.
            tvSendCode.setText("发送验证码");
            tvSendCode.setTextColor(getResources().getColor(R.color
                    .yellow_gold_txt_color));
            tvSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Made unclickable on every tick, so the label stays locked for the whole countdown.
            tvSendCode.setClickable(false);
            tvSendCode.setTextColor(getResources().getColor(R.color
                    .yellow_gold_txt_color));
            // Integer division drops the remainder: 29400 ms left shows "29s".
            tvSendCode.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, so the analytics agent records each visible session
        // of this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, which would otherwise keep updating tvSendCode after the
        // activity is destroyed.
        timeCount.cancel();
    }
}
