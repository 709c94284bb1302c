/*
 * Reads the booking from the starting intent's extras into fields, shows it, and waits for the pay
 * button. The first press posts the order; on success the returned id is stored and paid at once,
 * and later presses reuse that id. A coupon picked in ChoosePrivilege comes back through
 * onActivityResult and is sent with the order. Payment results arrive on a Handler, and a paid
 * order moves on to PayOkActivity.
 */
package com.welnotix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welnotix.R;
import com.welnotix.app.API;
import com.welnotix.app.AppController;
import com.welnotix.app.Constant;
import com.welnotix.model.BaseData;
import com.welnotix.utils.JsonTools;
import com.welnotix.utils.NetUtil;
import com.welnotix.utils.ToastUtil;
import com.welnotix.utils.alipay.PayResult;
import com.welnotix.utils.alipay.PayUtils;

/**
 * 支付: shows the booking OrderActivity hands on, lets the user pick a coupon in ChoosePrivilege,
 * creates the order (insertOrder) and pays it through PayUtils. An order that is not paid stays
 * in My orders, where it can be paid later.
 */
public class PayActivity extends BaseActivity {
    /**
     * The message code that marks a payment result; handleMessage acts only on messages carrying
     * it.
     */
    private static final int PAY_SURE_FLAG = 1;
    /**
     * Equal to PAY_SURE_FLAG, but one is a Handler message code and the other an activity request
     * code, so they never meet.
     */
    private static final int CHOOSE_PRIVILEGE = 1;

    private String kitchenId;
    private String message;
    private String content;
    private String guestNum;
    private String meal;
    private String repastTime;
    private String reachTime;
    /**
     * Empty until a coupon is chosen and sent unchanged with the order, so without a coupon the
     * order carries an empty privilegeId.
     */
    private String privilegeId = "";
    private String privilegeInfo = "";
    /**
     * Position of the chosen coupon in the picker's list, -1 for none; it is sent to
     * ChoosePrivilege and replaced by what the picker returns.
     */
    private int positionId = -1;
    /**
     * Null until insertOrder succeeds; it is then set from the reply's message field.
     */
    private String orderId;
    private TextView tvPrivilege;
    //优惠券类型: "0" 单点, "1" 人均 (PerAvgPay)
    protected String privilegeType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
        AppController.getInstance().addActivity(this);
        tvTitle.setText("支付");
        tvRight.setVisibility(View.GONE);
        // Needs an intent with extras: with none, bundle is null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        kitchenId = bundle.getString("kitchenId");
        message = bundle.getString("message");
        content = bundle.getString("content");
        guestNum = bundle.getString("guestNum");
        meal = bundle.getString("meal");
        repastTime = bundle.getString("repastTime");
        // Any key the caller did not put reads as null here.
        reachTime = bundle.getString("reachTime");
        ((TextView) findViewById(R.id.tv_pay_repast_time)).setText(repastTime + " " + reachTime);
        ((TextView) findViewById(R.id.tv_pay_meal_price)).setText(bundle.getString("mealPrice"));
        ((TextView) findViewById(R.id.tv_pay_guest_num)).setText("x" + guestNum);
        ((TextView) findViewById(R.id.tv_pay_total_price)).setText(bundle.getString("totalPrice") + "元");
        tvPrivilege = (TextView) findViewById(R.id.tv_pay_privilege);
        findViewById(R.id.rl_pay_privilege).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePrivilege();
            }
        });
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the order exists, paying again pays that order instead of making another.
                if (orderId == null) {
                    insertOrder();
                } else {
                    pay(orderId);
                }
            }
        });
    }

    private void choosePrivilege() {
        Intent intent = new Intent(this, ChoosePrivilege.class);
        // Read at click time, so a subclass must set privilegeType before onCreate for the picker
        // to get its value.
        intent.putExtra("type", privilegeType);
        intent.putExtra("kitchenId", kitchenId);
        intent.putExtra("content", content);
        intent.putExtra("guestNum", guestNum);
        intent.putExtra("meal", meal);
        intent.putExtra("repastTime", repastTime);
        intent.putExtra("positionId", positionId);
        intent.putExtra("privilegeId", privilegeId);
        intent.putExtra("privilegeInfo", privilegeInfo);
        // The picker's answer comes back through onActivityResult under CHOOSE_PRIVILEGE.
        startActivityForResult(intent, CHOOSE_PRIVILEGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any result other than RESULT_OK, keeps the earlier choice and text.
        if (requestCode == CHOOSE_PRIVILEGE && resultCode == RESULT_OK) {
            privilegeId = data.getStringExtra("privilegeId");
            // Falls back to -1 when the picker returns no position.
            positionId = data.getIntExtra("positionId", -1);
            privilegeInfo = data.getStringExtra("privilegeInfo");
            tvPrivilege.setText(privilegeInfo);
        }
    }

    /**
     * Sends every booking field plus the coupon id; the request's field names are lowercase,
     * unlike the intent keys.
     */
    private void insertOrder() {
        RequestParams params = new RequestParams();
        params.put("kitchenid", kitchenId);
        params.put("meal", meal);
        params.put("content", content);
        params.put("guestnum", guestNum);
        params.put("repasttime", repastTime);
        params.put("arrivaltime", reachTime);
        params.put("message", message);
        params.put("privilegeId", privilegeId);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                // A reply that cannot be read into BaseData gives null and falls through both
                // branches, so no toast is shown.
                BaseData baseData = JsonTools.jsonToBaseDate(result);
                // state "1": the order is made and its id is the message; otherwise the message
                // says why not.
                if (baseData != null && TextUtils.equals(baseData.getState(), "1")) {
                    orderId = baseData.getMessage();
                    pay(orderId);
                } else if (baseData != null) {
                    ToastUtil.show(baseData.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // A 403 in the failure text sends the user to log in, marked as coming from the
                // order page; other failures are told apart by whether the device has a
                // connection.
                if (s != null && s.indexOf("HTTP Status 403") >= 0) {
                    Intent intent = new Intent(PayActivity.this, LoginActivity.class);
                    intent.putExtra("fromPage", "OrderPage");
                    startActivity(intent);
                } else if (NetUtil.isNetConnected()) {
                    ToastUtil.show("请求失败，请重试！");
                } else {
                    ToastUtil.show("当前网络未连接，请重试！");
                }
            }
        };
        API.post(Constant.INSERT_ORDER, params, responseHandler);
    }

    /**
     * orderId is final so the Handler below can use it; a Handler built with no arguments runs on
     * the looper of the thread that calls pay.
     */
    private void pay(final String orderId) {
        new PayUtils(this).getPayInfo(orderId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages with any other code are ignored.
                if (msg.what == PAY_SURE_FLAG) {
                    // msg.obj is taken as the raw result string, and PayResult pulls its status
                    // out of it.
                    String resultStatus = new PayResult((String) msg.obj).getResultStatus();
                    // 9000 is paid, 8000 is still being confirmed, anything else is not paid.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(PayActivity.this, PayOkActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        // Finishing takes the pay screen off the back stack, so Back from the
                        // confirmation does not return here.
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.show("支付结果确认中");
                    } else {
                        // The screen stays open with orderId still set, so the next press retries
                        // this same order.
                        ToastUtil.show("支付失败");
                    }
                }
            }
        });
    }
}
