/*
 * Lets a user add guests and extra charges to an existing order, shows the running total, submits
 * it and then starts payment for the added order. initView reads the order id, guest limit,
 * per-person price and meal time from the launch intent and hooks text watchers to the two price
 * fields. totalPrice is shared state that plus, reduce and both watchers adjust by deltas rather
 * than recompute. Each change to it enables the add button when it is above zero and disables it
 * otherwise. addOrder posts the form, and on a "200" response passes the returned id to pay, whose
 * handler opens PayOkActivity on success.
 */
package com.welnotix.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welnotix.R;
import com.welnotix.app.API;
import com.welnotix.app.AppController;
import com.welnotix.utils.CommonUtils;
import com.welnotix.utils.JsonTools;
import com.welnotix.utils.NetUtil;
import com.welnotix.utils.ToastUtil;
import com.welnotix.utils.alipay.PayResult;
import com.welnotix.utils.alipay.PayUtils;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 追加订单界面
 */

public class AddOrderActivity extends AppCompatActivity {

    @Bind(R.id.tv_toolbar_title)
    TextView tvTitle;
    @Bind(R.id.tv_toolbar_right)
    TextView tvRight;

    @Nullable @Bind(R.id.tv_add_order_repast_time)
    TextView tvRepastTime;
    @Nullable  @Bind(R.id.tv_add_order_price)
    TextView tvPrice;
    @Nullable @Bind(R.id.btn_add_order_reduce)
    Button btnReduce;
    @Nullable  @Bind(R.id.tv_add_order_guest_num)
    TextView tvGuestNum;
    @Nullable @Bind(R.id.btn_add_order_plus)
    Button btnPlus;
    @Nullable @Bind(R.id.et_add_order_drinks_price)
    EditText etDrinksPrice;
    @Nullable @Bind(R.id.et_add_order_other_price)
    EditText etOtherPrice;
    @Nullable @Bind(R.id.et_add_order_note)
    EditText etNote;
    @Nullable @Bind(R.id.tv_add_order_total_price)
    TextView tvTotalPrice;
    @Nullable @Bind(R.id.btn_add_order_add)
    Button btnAddOrder;

    /**
     * Filled from the intent in initView: the order being extended, the meal time shown, the most
     * guests that may be added, and the per-person price.
     */
    private String orderId;
    private String repastTime;
    private int maxGuestNum = 0;
    private float price = 0f;
    /**
     * Running sum of guest count × price plus drinkPrice and otherPrice; drinkPrice and otherPrice
     * keep the last parsed value of each field so its old share can be taken back out.
     */
    private float totalPrice = 0f;
    private float drinkPrice = 0;
    private float otherPrice = 0;


    /**
     * Values of msg.what expected from the PayUtils handler: a payment result string, or a check
     * result.
     */
    private static final int PAY_SURE_FLAG = 1;
    private static final int PAY_CHECK_FLAG = 2;

    @OnClick(R.id.iv_toolbar_back)
    void back() {
        finish();
    }

    @Nullable
    @OnClick(R.id.btn_add_order_reduce)
    void reduce() {
        // Lowers the guest count by one, never below zero, and subtracts one per-person price. For
        // example, with price 50, count 2 and total 100, one tap gives count 1 and total 50.
        // Reaching zero disables this button, and any decrement re-enables plus.
        int num = Integer.parseInt(tvGuestNum.getText().toString());
        if(num > 0) {
            num--;
            tvGuestNum.setText(num + "");
            btnPlus.setBackgroundResource(R.mipmap.ic_plus);
            btnPlus.setEnabled(true);
            totalPrice -= price;
            DecimalFormat df = new DecimalFormat("0.00");
            String totalPriceStr = df.format(totalPrice);
            tvTotalPrice.setText(totalPriceStr);
        }
        if(num == 0) {
            btnReduce.setBackgroundResource(R.mipmap.ic_reduce_cant);
            btnReduce.setEnabled(false);
        }
        // The add button follows the total, not the guest count, so typed drink or other charges
        // alone can enable it.
        if(totalPrice > 0) {
            btnAddOrder.setTextColor(getResources().getColor(R.color.white));
            btnAddOrder.setBackgroundResource(R.drawable.circle_corner_btn_yellow_gold);
            btnAddOrder.setEnabled(true);
        }else {
            btnAddOrder.setTextColor(getResources().getColor(R.color.gray));
            btnAddOrder.setBackgroundResource(R.drawable.circle_corner_btn_white);
            btnAddOrder.setEnabled(false);
        }
    }

    @Nullable
    @OnClick(R.id.btn_add_order_plus)
    void plus() {
        // Mirrors reduce but is capped at maxGuestNum. With price 50, max 3 and count 2, one tap
        // gives count 3, adds 50, and disables plus because the cap is reached. If maxGuestNum is
        // 0, the first tap disables plus without changing the count.
        int num = Integer.parseInt(tvGuestNum.getText().toString());
        if(num < maxGuestNum) {
            num++;
            tvGuestNum.setText(num + "");
            btnReduce.setBackgroundResource(R.mipmap.ic_reduce);
            btnReduce.setEnabled(true);
            totalPrice += price;
            DecimalFormat df = new DecimalFormat("0.00");
            String totalPriceStr = df.format(totalPrice);
            tvTotalPrice.setText(totalPriceStr);
        }
        if(num == maxGuestNum) {
            btnPlus.setBackgroundResource(R.mipmap.ic_plus_cant);
            btnPlus.setEnabled(false);
        }
        if(totalPrice > 0) {
            btnAddOrder.setTextColor(getResources().getColor(R.color.white));
            btnAddOrder.setBackgroundResource(R.drawable.circle_corner_btn_yellow_gold);
            btnAddOrder.setEnabled(true);
        }else {
            btnAddOrder.setTextColor(getResources().getColor(R.color.gray));
            btnAddOrder.setBackgroundResource(R.drawable.circle_corner_btn_white);
            btnAddOrder.setEnabled(false);
        }

    }

    @Nullable
    @OnClick(R.id.btn_add_order_add)
    void addOrder() {
        // Skips the upload when CommonUtils reports a fast repeat click, so one tap sends one
        // request.
        if(!CommonUtils.isFastDoubleClick()) {
            uploadAdditionalOrder();
        }
    }


    /**
     * Swaps this field's share of the total on every edit: beforeTextChanged removes the old
     * drinkPrice, onTextChanged reparses it, and afterTextChanged adds the new value and refreshes
     * the display and button. For example, a total of 100 with "10" edited to "15" goes 100 − 10 =
     * 90, then 90 + 15 = 105.
     */
    private TextWatcher drinkPriceEtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            totalPrice -= drinkPrice;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String drinkPriceStr = etDrinksPrice.getText().toString();
            try {
                // Empty or unparsable text counts as 0, so clearing the field removes its amount
                // from the total.
                drinkPrice = Float.parseFloat(drinkPriceStr);
            }catch (Exception e) {
                drinkPrice = 0;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            totalPrice += drinkPrice;
            DecimalFormat df = new DecimalFormat("0.00");
            String totalPriceStr = df.format(totalPrice);
            tvTotalPrice.setText(totalPriceStr);
            if(totalPrice > 0) {
                btnAddOrder.setTextColor(getResources().getColor(R.color.white));
                btnAddOrder.setBackgroundResource(R.drawable.circle_corner_btn_yellow_gold);
                btnAddOrder.setEnabled(true);
            }else {
                btnAddOrder.setTextColor(getResources().getColor(R.color.gray));
                btnAddOrder.setBackgroundResource(R.drawable.circle_corner_btn_white);
                btnAddOrder.setEnabled(false);
            }
        }
    };

    /**
     * Runs the same subtract, reparse and add cycle as the drink watcher, for otherPrice.
     */
    private TextWatcher otherPriceEtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            totalPrice -= otherPrice;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String otherPriceStr = etOtherPrice.getText().toString();
            try {
                otherPrice = Float.parseFloat(otherPriceStr);
            }catch (Exception e) {
                otherPrice = 0;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            totalPrice += otherPrice;
            DecimalFormat df = new DecimalFormat("0.00");
            String totalPriceStr = df.format(totalPrice);
            tvTotalPrice.setText(totalPriceStr);
            if(totalPrice > 0) {
                btnAddOrder.setTextColor(getResources().getColor(R.color.white));
                btnAddOrder.setBackgroundResource(R.drawable.circle_corner_btn_yellow_gold);
                btnAddOrder.setEnabled(true);
            }else {
                btnAddOrder.setTextColor(getResources().getColor(R.color.gray));
                btnAddOrder.setBackgroundResource(R.drawable.circle_corner_btn_white);
                btnAddOrder.setEnabled(false);
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //19
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // OR-ing keeps the window's existing flags while adding the translucent status flag.
            layoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    layoutParams.flags);
        }
        setContentView(R.layout.add_order);
        // The layout must be set before initView binds views from it.
        initView();
    }

    private void initView() {
        // Binding must come before any of the field accesses below, or they would hit null views.
        ButterKnife.bind(this);
        AppController.getInstance().addActivity(this);
        tvRight.setVisibility(View.GONE);
        tvTitle.setText("追加订单");
        // The intent must carry these extras. A missing canAddNum or price reads as 0, which
        // leaves plus unable to raise the count and adds nothing per guest.
        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getString("orderId");
        maxGuestNum = bundle.getInt("canAddNum");
        price = bundle.getFloat("price");
        repastTime = bundle.getString("repastTime");
        tvRepastTime.setText(repastTime);
        tvPrice.setText(price + "元/人");
        // The watchers are attached last, so the total starts at 0 and changes only through later
        // edits.
        etDrinksPrice.addTextChangedListener(drinkPriceEtWatcher);
        etOtherPrice.addTextChangedListener(otherPriceEtWatcher);
    }


    /**
     * 上传追加订单信息
     */
    private void uploadAdditionalOrder() {
        // These locals shadow the fields of the same names: the raw field text is sent, not the
        // parsed floats, and only empty fields are replaced with "0".
        String drinkPrice = etDrinksPrice.getText().toString();
        String otherPrice = etOtherPrice.getText().toString();
        String content = etNote.getText().toString();
        String guestNum = tvGuestNum.getText().toString();
        if(TextUtils.isEmpty(drinkPrice)) drinkPrice = "0";
        if(TextUtils.isEmpty(otherPrice)) otherPrice = "0";
        RequestParams params = new RequestParams();
        params.put("orderId",orderId);
        params.put("drinkPrice",drinkPrice);
        params.put("otherPrice",otherPrice);
        params.put("content",content);
        params.put("addGuestnum",guestNum);
        // The per-person price is sent as a float string; for example, 50 becomes "50.0".
        params.put("perPrice",price + "");
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                // Payment starts only when the reply parses to a map with rspCode "200" and a
                // non-empty id. A null map is ignored silently, and any other code shows rspDesc.
                Map<String, String> messageMap = JsonTools.jsonStr2Map(content);
                if(messageMap != null) {
                    if(TextUtils.equals(messageMap.get("rspCode"),"200")) {
                        String addOrderId = messageMap.get("id");
                        if(!TextUtils.isEmpty(addOrderId)) {
                            pay(addOrderId);
                        }
                    }else {
                        ToastUtil.show(messageMap.get("rspDesc"));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // The failure message depends on whether the device is connected, so the user is
                // told which case applies.
                if(NetUtil.isNetConnected()) {
                    ToastUtil.show("更新失败，请重试！");
                }else {
                    ToastUtil.show("当前网络未连接，请重试！");
                }
            }
        };
        API.post("https://api.app.example/order/additionalOrder.shtml",params,handler);
    }


    /**
     * 跳转到支付
     * @param addOrderId
     */
    private void pay(final String addOrderId) {
        // PayUtils fetches payment info for the added order's id and reports back through this
        // Handler, which is created with the current thread's looper.
        PayUtils payUtils = new PayUtils(this);
        payUtils.getPayInfo(addOrderId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case PAY_SURE_FLAG:
                        PayResult payResult = new PayResult((String) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // PayOkActivity receives the original orderId, not addOrderId, and
                            // this screen then closes so that back does not return to it.
                            Intent intent = new Intent(AddOrderActivity.this,PayOkActivity.class);
                            intent.putExtra("orderId",orderId);
                            startActivity(intent);
                            finish();

                        } else {
                            // “8000”代表支付结果确认中
                            if (TextUtils.equals(resultStatus, "8000")) {
                                ToastUtil.show("支付结果确认中");
                            } else {
                                // 其他值视为支付失败
                                ToastUtil.show("支付失败");
                            }
                        }
                        break;
                    // Check results are only shown to the user; the screen stays as it is.
                    case PAY_CHECK_FLAG:
                        ToastUtil.show("检查结果为: " + msg.obj);
                        break;
                    default:
                        break;
                }
            };
        });
    }

}
