/*
 * Shows one order's details, sets the toolbar action and bottom button according to the order's
 * state, and carries out the actions those controls offer. onCreate sets the layout, then initView
 * binds the views, reads state and orderId from the intent, labels the screen for that state and
 * requests the order. The response handler fills the views and stores address, location, phone,
 * per-guest price, remaining guest capacity and overall price in fields that the click handlers
 * read later. Appended orders from the same response are drawn as rows in llAddContent, and each
 * row lowers the capacity later passed to AddOrderActivity. Cancel, confirm and pay each send
 * their own request and update the screen from its result.
 */
package com.welnotix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnotix.R;
import com.welnotix.app.API;
import com.welnotix.app.AppController;
import com.welnotix.app.Constant;
import com.welnotix.model.OrderPo;
import com.welnotix.model.SubOrderPo;
import com.welnotix.utils.FontUtil;
import com.welnotix.utils.ImageUtil;
import com.welnotix.utils.JsonTools;
import com.welnotix.utils.NetUtil;
import com.welnotix.utils.TimeUtil;
import com.welnotix.utils.ToastUtil;
import com.welnotix.utils.alipay.PayResult;
import com.welnotix.utils.alipay.PayUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MeOrderDetail extends BaseActivity {
    /**
     * Each view field is filled by an optional lookup, so it is null when order_detail lacks the
     * id. The methods below use these fields without null checks, so the layout has to provide
     * every one of these ids.
     */
    @Nullable
    @Bind(R.id.tv_order_detail_order_id)
    TextView tvOrderId;
    @Nullable
    @Bind(R.id.tv_order_detail_order_time)
    TextView tvOrderTime;
    @Nullable
    @Bind(R.id.tv_order_detail_state)
    TextView tvState;
    @Nullable
    @Bind(R.id.tv_order_detail_repast_time)
    TextView tvRepastTime;
    @Nullable
    @Bind(R.id.tv_order_detail_need)
    TextView tvNeed;
    @Nullable
    @Bind(R.id.rl_order_detail_address)
    RelativeLayout rlAddress;
    @Nullable
    @Bind(R.id.tv_order_detail_address_detail)
    TextView tvAddressDetail;
    @Nullable
    @Bind(R.id.iv_order_detail_chef_avatar)
    ImageView ivChefAvatar;
    @Nullable
    @Bind(R.id.tv_order_detail_chef_name)
    TextView tvChefName;
    @Nullable
    @Bind(R.id.tv_order_detail_address)
    TextView tvAddress;
    @Nullable
    @Bind(R.id.tv_order_detail_price)
    TextView tvPrice;
    @Nullable
    @Bind(R.id.tv_order_detail_guest_num)
    TextView tvGuestNum;
    @Nullable
    @Bind(R.id.tv_order_detail_total_price)
    TextView tvTotalPrice;
    @Nullable
    @Bind(R.id.tv_order_detail_discount)
    TextView tvDiscount;
    @Nullable
    @Bind(R.id.tv_order_detail_pay_txt)
    TextView tvPayTxt;
    @Nullable
    @Bind(R.id.tv_order_detail_pay_way)
    TextView tvPayWay;
    @Nullable
    @Bind(R.id.tv_order_detail_real_price)
    TextView tvRealPrice;

    @Nullable
    @Bind(R.id.ll_order_detail_add_content)
    LinearLayout llAddContent;

    @Nullable
    @Bind(R.id.btn_order_detail_pay_state)
    Button btnPayState;
    @Nullable
    @Bind(R.id.rl_order_detail_pay_state)
    RelativeLayout rlPayState;


    /**
     * showPopupWin rebuilds this popup each time the contact action opens it. The popup's cancel
     * button reads the field to dismiss whichever popup is current.
     */
    private PopupWindow popupWindow;
    /**
     * These are the Message.what values that pay's handler acts on; any other value is ignored.
     */
    private final static int PAY_SURE_FLAG = 1;
    private final static int PAY_CHECK_FLAG = 2;

    /**
     * orderId and state come from the launching intent. The other values below are set while
     * handling the order-detail response and stay null or 0 until it arrives.
     */
    private String orderId;
    private String address;
    private String location;
    private String repastTime;
    private String state;
    private String phone;
    private float price;
    /**
     * Guests that can still be added: the maximum guests minus the booked guests, then minus the
     * guests of each appended order.
     */
    private int canAddNum;
    /**
     * Overall price text from the response, shown only on the last appended-order row.
     */
    private String allPrice;
    private List<SubOrderPo> subOrderPoList = new ArrayList<>();

    @Nullable
    @OnClick(R.id.btn_order_detail_pay_state)
    void payState() {
        // The button's action depends on state: "0" pays, "1" and "2" open AddOrderActivity, and
        // "3" confirms. Other states do nothing, and for "4", "5" and "6" initView hides the
        // button's row anyway.
        if (TextUtils.equals(state, "0")) {
            pay(orderId);
        } else if (TextUtils.equals(state, "1") || TextUtils.equals(state, "2")) {
            // Passes the per-guest price, meal-time text and remaining capacity from the last
            // order-detail response; before that response arrives they are 0 or null.
            Intent intent = new Intent(this, AddOrderActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("price", price);
            intent.putExtra("repastTime", repastTime);
            intent.putExtra("canAddNum", canAddNum);
            startActivity(intent);
        } else if (TextUtils.equals(state, "3")) {
            confirmOrder(orderId);
        }
    }

    @Nullable
    @OnClick(R.id.rl_order_detail_address)
    void address() {
        // location and address come from the order-detail response. The row that triggers this is
        // visible only in states "1" and "2".
        Intent intent = new Intent(this, MarkerActivity.class);
        intent.putExtra("location", location);
        intent.putExtra("address", address);
        intent.putExtra("city", "");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);
        // initView has to run after setContentView, because it binds against the inflated layout.
        initView();
    }

    private void initView() {
        // Binding has to come first, because every view field declared in this class is null until
        // then.
        ButterKnife.bind(this);
        AppController.getInstance().addActivity(this);
        tvTitle.setText("订单详情");
        // The launching intent must carry extras. state is expected to be one of "0" to "6" and
        // picks the labels below; any other value leaves the layout's defaults.
        Bundle bundle = getIntent().getExtras();
        state = bundle.getString("state");
        orderId = bundle.getString("orderId");

        // The address row stays hidden unless the order is in state "1" or "2", where it is shown
        // and made clickable.
        rlAddress.setVisibility(View.GONE);
        if (TextUtils.equals(state, "0")) {
            tvRight.setText("取消订单");
            btnPayState.setText("确认支付");
            tvState.setText("未支付");
        } else if (TextUtils.equals(state, "1")
                || TextUtils.equals(state, "2")) {
            tvRight.setText("联系私厨");
            btnPayState.setText("追加订单");
            tvState.setText("已支付");
            rlAddress.setVisibility(View.VISIBLE);
            rlAddress.setEnabled(true);
        } else if (TextUtils.equals(state, "3")) {
            tvRight.setText("联系私厨");
            btnPayState.setText("确认订单");
            tvState.setText("待确认");
        } else if (TextUtils.equals(state, "4")) {
            tvRight.setVisibility(View.GONE);
            rlPayState.setVisibility(View.GONE);
            tvPayTxt.setText("应付");
            tvState.setText("已关闭");
        } else if (TextUtils.equals(state, "5")) {
            tvRight.setText("联系私厨");
            rlPayState.setVisibility(View.GONE);
            tvState.setText("已确认");
        } else if (TextUtils.equals(state, "6")) {
            tvRight.setVisibility(View.GONE);
            rlPayState.setVisibility(View.GONE);
            tvState.setText("已取消");
        }
        // This listener acts on the right-hand label's text, not on state, so its strings must
        // match the ones set above. After a successful cancel the label becomes "已取消", and further
        // taps match neither branch.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actionTxt = tvRight.getText().toString();
                if (TextUtils.equals(actionTxt, "取消订单")) {
                    cancelOrder(orderId);
                } else if (TextUtils.equals(actionTxt, "联系私厨")) {
                    // phone is set by the order-detail response, so the contact popup opens only
                    // after that response has arrived with a non-empty number.
                    if (!TextUtils.isEmpty(phone)) {
                        showPopupWin();
                        popupWindow.showAtLocation(tvTitle, Gravity.NO_GRAVITY,
                                0, 10);
                        popupWindow.showAsDropDown(findViewById(R.id.tv_toolbar_title));
                    }
                }

            }
        });
        getOrderInfo(orderId);
    }

    /**
     * Posts the order id. When the response's rspCode is "200", it fills the detail views and the
     * fields the buttons use later; any other code leaves the screen as initView set it.
     */
    private void getOrderInfo(String orderId) {
        RequestParams param = new RequestParams();
        param.put("orderId", orderId);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                Map<String, Object> resultMap = JsonTools.parseJSON2Map(result);
                if (resultMap != null) {
                    if (TextUtils.equals(resultMap.get("rspCode").toString(), "200")) {
                        String orderDetailStr = resultMap.get("orderDetail").toString();
                        // If the detail cannot be parsed, the views and fields keep their old
                        // values, but the appended orders below are still read.
                        OrderPo orderPo = JsonTools.jsonToOrderPo(orderDetailStr);
                        if (orderPo != null) {
                            tvOrderId.setText(FontUtil.setTextDiffColor("订单编号: ", orderPo.getOrderid()));
                            tvOrderTime.setText(FontUtil.setTextDiffColor("下单时间: ", TimeUtil.getHMTimeFormat(orderPo.getAddtime())));
                            // The meal-time text is the repast date, then "午餐" for meal "1" or
                            // "晚餐" for meal "2" (nothing for other values), then the arrival time.
                            // The same text is handed to AddOrderActivity.
                            repastTime = TimeUtil.getYMDTimeDotFormat(orderPo.getRepasttime());
                            String meal = orderPo.getMeal();
                            if (TextUtils.equals(meal, "1")) {
                                repastTime += "午餐";
                            } else if (TextUtils.equals(meal, "2")) {
                                repastTime += "晚餐";
                            }
                            repastTime += orderPo.getArrivaltime();
                            tvRepastTime.setText(repastTime);
                            String message = orderPo.getMessage();
                            if (TextUtils.isEmpty(message)) {
                                message = "无";
                            }
                            tvNeed.setText(message);

                            address = orderPo.getAddress();
                            location = orderPo.getLocation();
                            tvAddressDetail.setText(address);
                            // The avatar URL joins Constant.PIC, the chef's image id, ".jpg" and a
                            // fixed suffix.
                            String imageUrls = Constant.PIC + orderPo.getImageid() + ".jpg" + "@!360hw";
                            ImageLoader.getInstance().displayImage(imageUrls, ivChefAvatar, ImageUtil.getDisplayImageOptions());
                            tvChefName.setText(orderPo.getChefname());
                            tvAddress.setText(orderPo.getKitchenTitle());
                            tvPrice.setText(orderPo.getPerCapitaTitle());
                            tvGuestNum.setText("x" + orderPo.getGuestnum());
                            tvTotalPrice.setText(orderPo.getOriginalprice() + "元");
                            tvDiscount.setText(orderPo.getDiscountAmount() + "元");
                            tvPayTxt.setText("应付");
                            tvRealPrice.setText(orderPo.getPrice() + "元");
                            phone = orderPo.getPhone();

                            // A perCapitaPrice that cannot be parsed is swallowed. price then
                            // keeps its previous value, which starts at 0; allPrice is set before
                            // the parse.
                            try {
                                // For example, with a maximum of 10 guests and 4 booked, canAddNum
                                // is 6 before addExtraOrderView subtracts the appended guests.
                                canAddNum = orderPo.getMaxnum() - orderPo.getGuestnum();
                                allPrice = orderPo.getOrderCountPrice();
                                price = Float.parseFloat(orderPo.getPerCapitaPrice());
                            } catch (Exception e) {
                            }
                        }
                        // Rows are rebuilt only for a non-empty list. An empty or unparsable list
                        // leaves llAddContent as it was, although subOrderPoList is still
                        // replaced.
                        String orderAddListStr = resultMap.get("orderAddList").toString();
                        subOrderPoList = JsonTools.jsonToSubOrderPoList(orderAddListStr);
                        if (subOrderPoList != null && subOrderPoList.size() > 0) {
                            //添加追加订单view
                            addExtraOrderView(subOrderPoList);
                        }
                    }
                }
            }

            // The toast text depends on whether the device currently has a network connection, not
            // on the kind of failure.
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                if (NetUtil.isNetConnected()) {
                    ToastUtil.show("请求失败，请重试！");
                } else {
                    ToastUtil.show("当前网络未连接，请重试！");
                }
            }
        };
        API.post("https://api.orders.example/order/getOrderDetail.shtml", param, responseHandler);
    }

    /**
     * Asks the server to cancel the order. On rspCode "200" it hides the pay row and relabels the
     * right-hand action; otherwise it shows the server's rspDesc. An empty or unparsable reply
     * shows nothing.
     */
    private void cancelOrder(String orderId) {
        RequestParams param = new RequestParams();
        param.put("orderId", orderId);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Map<String, String> resultMap = JsonTools.jsonStr2Map(result);
                if (resultMap != null && resultMap.size() > 0) {
                    if (TextUtils.equals(resultMap.get("rspCode").toString(), "200")) {
                        ToastUtil.show("订单已取消！");
                        tvRight.setText("已取消");
                        rlPayState.setVisibility(View.GONE);
                    } else {
                        ToastUtil.show(resultMap.get("rspDesc"));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // Failures are reported the same way as in getOrderInfo.
                if (NetUtil.isNetConnected()) {
                    ToastUtil.show("请求失败，请重试！");
                } else {
                    ToastUtil.show("当前网络未连接，请重试！");
                }
            }
        };
        API.post("https://api.orders.example/order/cancelOrder.shtml", param, responseHandler);
    }

    /**
     * Follows the same request pattern as cancelOrder. Success only hides the pay row and leaves
     * the labels that initView set.
     */
    private void confirmOrder(String orderId) {
        RequestParams param = new RequestParams();
        param.put("orderId", orderId);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Map<String, String> resultMap = JsonTools.jsonStr2Map(result);
                if (resultMap != null && resultMap.size() > 0) {
                    if (TextUtils.equals(resultMap.get("rspCode").toString(), "200")) {
                        ToastUtil.show("订单已确认！");
                        rlPayState.setVisibility(View.GONE);
                    } else {
                        ToastUtil.show(resultMap.get("rspDesc"));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                if (NetUtil.isNetConnected()) {
                    ToastUtil.show("请求失败，请重试！");
                } else {
                    ToastUtil.show("当前网络未连接，请重试！");
                }
            }
        };
        API.post("https://api.orders.example/order/confirmOrder.shtml", param, responseHandler);
    }

    /**
     * orderId is final because the handler reads it once payment succeeds. The Handler is created
     * on the thread that calls pay, which is the UI thread when reached from the button, so its
     * messages and the screen changes they make run there.
     */
    private void pay(final String orderId) {
        PayUtils payUtils = new PayUtils(MeOrderDetail.this);
        payUtils.getPayInfo(orderId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case PAY_SURE_FLAG:
                        // msg.obj is expected to be the payment result string that PayResult
                        // parses.
                        PayResult payResult = new PayResult((String) msg.obj);
                        // 判断resultStatus 为9000则代表支付成功
                        String resultStatus = payResult.getResultStatus();
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Intent intent = new Intent(MeOrderDetail.this, PayOkActivity.class);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                            // Finishing removes this detail screen, so going back from
                            // PayOkActivity does not return to the unpaid view.
                            finish();
                        } else {
                            // "8000"代表支付结果还在等待确认，其他值表明支付失败
                            if (TextUtils.equals(resultStatus, "8000")) {
                                ToastUtil.show("支付结果确认中");
                            } else {
                                ToastUtil.show("支付失败");
                            }
                        }
                        break;
                    case PAY_CHECK_FLAG:
                        // Shows the string form of whatever object the payment helper sent with
                        // the check message.
                        ToastUtil.show("检查结果为: " + msg.obj);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds, but does not show, a fresh full-screen focusable popup with the chef's phone number
     * and call and cancel buttons; the caller shows it.
     */
    private void showPopupWin() {

        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popwindows_service, null);
        contentView.findViewById(R.id.service_cancel).setOnClickListener(
                new Button.OnClickListener() {
                    public void onClick(View v) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                });
        contentView.findViewById(R.id.service_call).setOnClickListener(
                new Button.OnClickListener() {
                    public void onClick(View v) {
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which on Android requires the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);

                    }
                });
        TextView tvPhone = (TextView) contentView.findViewById(R.id.tv_phone);
        tvPhone.setText(phone);
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets every touch continue to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Giving the popup a background lets it react to back presses and outside touches on older
        // Android versions.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.city_pop_background));
    }

    /**
     * Replaces llAddContent's children with one row per appended order, in list order, and lowers
     * canAddNum by each order's guests. It must therefore run after canAddNum has been set from
     * the same response, and only once per response.
     */
    private void addExtraOrderView(List<SubOrderPo> subOrderPoList) {
        int length = subOrderPoList.size();
        // Clearing first stops a second call from stacking duplicate rows.
        llAddContent.removeAllViews();
        for (int i = 0; i < length; i++) {
            SubOrderPo subOrderPo = subOrderPoList.get(i);
            SubOrderViewHolder holder = new SubOrderViewHolder(this);
            String createTime = TimeUtil.mSecondToDate(subOrderPo.getCreatetime());
            holder.tvAddTime.setText(createTime);
            holder.tvGuest.setText(subOrderPo.getAddguestnum() + " 人");
            // For example, canAddNum 6 with appended orders of 2 and 1 guests ends at 3.
            canAddNum -= subOrderPo.getAddguestnum();
            // A perCapitaPrice that cannot be parsed leaves the row's price blank. For 3 guests
            // at 58.5 the row shows "175.50元".
            try {
                float price = Float.parseFloat(subOrderPo.getPerCapitaPrice());
                int num = subOrderPo.getAddguestnum();
                DecimalFormat df = new DecimalFormat("0.00");
                String priceStr = df.format(num * price) + "元";

                holder.tvPrice.setText(priceStr);
            } catch (Exception e) {
            }
            // An empty drink or other price shows as "0 元", and an empty note as "无".
            String drinkPrice = subOrderPo.getDrinkprice();
            if (TextUtils.isEmpty(drinkPrice)) {
                drinkPrice = "0";
            }
            holder.tvDrinkPrice.setText(drinkPrice + " 元");
            String otherPrice = subOrderPo.getOtherprice();
            if (TextUtils.isEmpty(otherPrice)) {
                otherPrice = "0";
            }
            holder.tvOtherPrice.setText(otherPrice + " 元");
            String note = subOrderPo.getContent();
            if (TextUtils.isEmpty(note)) {
                note = "无";
            }
            holder.tvNote.setText(note);
            holder.tvTotalPrice.setText(subOrderPo.getTotalPrice() + " 元");
            // Only the last row shows the overall price. With three appended orders, only the
            // third row shows allPrice; the other rows leave that line as the row layout defines
            // it.
            if (i == length - 1) {
                holder.rlAllPrice.setVisibility(View.VISIBLE);
                holder.tvAllPrice.setText(allPrice + " 元");
            }
            llAddContent.addView(holder.view);
        }
    }

    /**
     * Holds one inflated appended-order row and its views. The constructor binds them, and the row
     * binder requires every id, so a row layout missing one fails when the holder is constructed.
     */
    class SubOrderViewHolder {
        @Bind(R.id.tv_me_order_detail_add_time)
        TextView tvAddTime;
        @Bind(R.id.tv_me_order_detail_add_guest_num)
        TextView tvGuest;
        @Bind(R.id.tv_me_order_detail_add_price)
        TextView tvPrice;
        @Bind(R.id.tv_me_order_detail_add_drink_price)
        TextView tvDrinkPrice;
        @Bind(R.id.tv_me_order_detail_add_other_price)
        TextView tvOtherPrice;
        @Bind(R.id.tv_me_order_detail_add_note)
        TextView tvNote;
        @Bind(R.id.tv_me_order_detail_add_total_price)
        TextView tvTotalPrice;
        @Bind(R.id.rl_me_order_detail_add_all_price)
        RelativeLayout rlAllPrice;
        @Bind(R.id.tv_me_order_detail_add_all_price)
        TextView tvAllPrice;

        /**
         * The row's root view, which addExtraOrderView adds to llAddContent.
         */
        public View view;

        public SubOrderViewHolder(Context context) {
            // Inflating with no parent drops the root's own layout attributes, so when
            // addExtraOrderView adds the row, it gets llAddContent's default layout parameters.
            view = LayoutInflater.from(context).inflate(R.layout.me_order_detail_add, null);
            ButterKnife.bind(this, view);
        }
    }
}
