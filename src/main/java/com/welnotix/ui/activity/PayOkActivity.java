/*
 * Shows the screen reached after an order is paid. onCreate inflates the order-detail layout, and
 * initView binds views, sets up the toolbar, reads the order id from the launching intent and
 * posts a request for that order. The response handler fills the header, chef and amount views
 * from the main order and saves the phone, address, location and overall total in fields. It then
 * builds one row per add-on order through SubOrderViewHolder. The saved fields drive later taps:
 * the contact popup needs the phone, and the address row passes the location to a map screen.
 */
package com.welnotix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayOkActivity extends BaseActivity {
	/**
	 * Read from the launching intent's extras in initView and sent as the only request parameter.
	 */
	private String orderId;
	private String phone;
	private PopupWindow popupWindow;
	private String repastTime;
	private String address,location;
	/**
	 * Replaced by the parsed add-on list on success; the caller checks for null and empty before
	 * building rows.
	 */
	private List<SubOrderPo> subOrderPoList = new ArrayList<>();
	/**
	 * Assigned from the main order before the add-on rows are built, because only the last row
	 * displays it.
	 */
	private String allPrice;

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
	@Bind(R.id.tv_order_detail_address_detail)
	TextView tvAddressDetail;//地址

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
	TextView tvTotalPrice;//总额
	@Nullable
	@Bind(R.id.tv_order_detail_discount)
	TextView tvDiscount;//优惠
	@Nullable
	@Bind(R.id.tv_order_detail_pay_txt)
	TextView tvPayTxt;//实付/应付
	@Nullable
	@Bind(R.id.tv_order_detail_real_price)
	TextView tvRealPrice;//实付款或应付款

	//加订列表容器
	@Nullable
	@Bind(R.id.ll_order_detail_add_content) LinearLayout llAddContent;

	@Nullable
	@Bind(R.id.btn_order_detail_pay_state)
	Button btnPayState;

	@Nullable
	@OnClick(R.id.rl_order_detail_address)
	void detailAddress(){
		// location and address come from the loaded order, so they are null until the response
		// arrives; the city extra is always empty.
		Intent intent=new Intent(this, MarkerActivity.class);
		intent.putExtra("location",location);
		intent.putExtra("address",address);
		intent.putExtra("city","");
		startActivity(intent);
	}

	@Nullable
	@OnClick(R.id.btn_order_detail_pay_state)
	void returnHomePage() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing after starting the home screen keeps a back press from returning to this page.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);
		initView();
	}

	private void initView() {
		// Binding must come before any view field is touched below. The fields are nullable, so an
		// id missing from the layout leaves its field null.
		ButterKnife.bind(this);
		AppController.getInstance().addActivity(this);
		tvTitle.setText("订单支付成功");
		ivBack.setImageResource(R.mipmap.ic_login_close);
		// Closing goes to MainActivity, like the bottom button.
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PayOkActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});

		tvRight.setText("联系私厨");
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// phone is set only by a successful order response, so taps before then do
				// nothing. A fresh popup is built on each tap so it shows the current number.
				if (!TextUtils.isEmpty(phone)) {
					showPopupWin();
					popupWindow.showAtLocation(tvTitle, Gravity.NO_GRAVITY, 0, 10);
					popupWindow.showAsDropDown(findViewById(R.id.tv_toolbar_title));
				}
			}
		});
		Bundle extras = getIntent().getExtras();
		orderId = extras.getString("orderId");
		// This label is overwritten with a different one once the order loads.
		tvPayTxt.setText("实付");
		btnPayState.setText("返回首页");
		getOrderInfo(orderId);
	}

	/**
	 * 获取订单信息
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
				// Only a response whose rspCode reads "200" updates the screen; any other code
				// leaves the views as the layout set them and shows no message.
				if (resultMap != null && TextUtils.equals(resultMap.get("rspCode").toString(), "200")) {
					//顶部主订单信息
					String orderDetailStr = resultMap.get("orderDetail").toString();
					// If the order fails to parse, every main-order field is skipped, including
					// phone and allPrice, but the add-on list below is still processed.
					OrderPo orderPo = JsonTools.jsonToOrderPo(orderDetailStr);
					if (orderPo != null) {
						tvOrderId.setText(FontUtil.setTextDiffColor("订单编号: ", orderPo.getOrderid()));
						String time = TimeUtil.getHMTimeFormat(orderPo.getAddtime());
						tvOrderTime.setText(FontUtil.setTextDiffColor("下单时间: ", time));
						tvState.setVisibility(View.GONE);

						// The meal code picks a label: "1" and "2" each append their own text, and
						// any other value appends nothing. The arrival time is then appended with
						// no separator, giving date text, then meal label, then arrival time.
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

						//地址
						address = orderPo.getAddress();
						location = orderPo.getLocation();
						tvAddressDetail.setText(address);

						//中间私厨信息
						String imageUrls = Constant.PIC + orderPo.getImageid() + ".jpg@!360hw";
						// The avatar address joins the picture prefix constant, the order's image
						// id and a fixed suffix; the image loader fetches it into the view
						// asynchronously.
						ImageLoader.getInstance().displayImage(imageUrls, ivChefAvatar, ImageUtil.getDisplayImageOptions());
						tvChefName.setText(orderPo.getChefname());
						tvAddress.setText(orderPo.getKitchenTitle());
						tvPrice.setText(orderPo.getPerCapitaTitle());
						tvGuestNum.setText("x" + orderPo.getGuestnum());

						//底部金额
						tvTotalPrice.setText(orderPo.getOriginalprice()+"元");
						tvDiscount.setText(orderPo.getDiscountAmount() + "元");
						tvPayTxt.setText("应付");
						tvRealPrice.setText(orderPo.getPrice() + "元");
						phone = orderPo.getPhone();

						// Must be set before addExtraOrderView runs below, because the last add-on
						// row reads it.
						allPrice=orderPo.getOrderCountPrice();

					}
					//加订情况
					String orderAddListStr = resultMap.get("orderAddList").toString();
					// orderAddList is read even when the main order failed to parse; a null or
					// empty list adds no rows.
					subOrderPoList = JsonTools.jsonToSubOrderPoList(orderAddListStr);
					if (subOrderPoList != null && subOrderPoList.size() > 0) {
						addExtraOrderView(subOrderPoList);
					}
				}
			}

			@Override
			public void onFailure(Throwable throwable, String responseString) {
				super.onFailure(throwable, responseString);
				// The toast text depends on connectivity, so the user can tell a missing
				// connection from a failed request.
				if (NetUtil.isNetConnected()) {
					ToastUtil.show("请求失败，请重试！");
				} else {
					ToastUtil.show("当前网络未连接，请重试！");
				}
			}
		};
		API.post("https://api.privatekitchen.example/order/getOrderDetail.shtml", param, responseHandler);
	}

	/**
	 * 联系私厨popwindow
	 */
	private void showPopupWin() {
		View promptView = LayoutInflater.from(this).inflate(R.layout.popwindows_service, null);
		promptView.findViewById(R.id.service_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		promptView.findViewById(R.id.service_call).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL dials the number directly instead of opening the dialer, and needs
				// the phone-call permission.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + phone));
				startActivity(intent);
			}

		});
		((TextView) promptView.findViewById(R.id.tv_phone)).setText(phone);

		popupWindow = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		popupWindow.setTouchable(true);
		// Returning false passes every touch on to the popup's normal handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.city_pop_background));
	}

	/**
	 * 加订情况view
	 */
	private void addExtraOrderView(List<SubOrderPo> subOrderList) {
		int length = subOrderList.size();
		// Clearing first keeps a repeated load from stacking duplicate rows.
		llAddContent.removeAllViews();
		for (int i = 0; i < length; i++) {
			SubOrderPo subOrderPo = subOrderList.get(i);
			SubOrderViewHolder holder = new SubOrderViewHolder(this);

			//加订时间
			String createTime = TimeUtil.mSecondToDate(subOrderPo.getCreatetime());
			holder.tvAddTime.setText(createTime);

			//加订人数
			holder.tvGuest.setText(subOrderPo.getAddguestnum() + " 人");

			//加订金额
			try {
				// Row price is guest count times per-capita price, formatted to two decimals; for
				// example, 3 guests at "58.5" gives "175.50元". If the per-capita value does not
				// parse, this step is skipped and the price view keeps its inflated text.
				float price = Float.parseFloat(subOrderPo.getPerCapitaPrice());
				int num = subOrderPo.getAddguestnum();
				DecimalFormat df = new DecimalFormat("0.00");
				String priceStr = df.format(num * price) + "元";
				holder.tvPrice.setText(priceStr);
			} catch (Exception e) {
			}

			//加定饮品
			String drinkPrice = subOrderPo.getDrinkprice();
			// A missing drink fee or other fee is shown as 0, and a missing note as a fixed
			// placeholder, so no line is left blank.
			if (TextUtils.isEmpty(drinkPrice))
				drinkPrice = "0";
			holder.tvDrinkPrice.setText(drinkPrice + " 元");

			//其他费用
			String otherPrice = subOrderPo.getOtherprice();
			if (TextUtils.isEmpty(otherPrice))
				otherPrice = "0";
			holder.tvOtherPrice.setText(otherPrice + " 元");

			//备注
			String note = subOrderPo.getContent();
			if (TextUtils.isEmpty(note))
				note = "无";
			holder.tvNote.setText(note);

			//小计
			holder.tvTotalPrice.setText(subOrderPo.getTotalPrice() + " 元");

			//合计
			if(i==length-1){
				// Only the last row (i == length - 1) shows the total container with allPrice;
				// with a single add-on, that one row carries it.
				holder.rlAllPrice.setVisibility(View.VISIBLE);
				holder.tvAllPrice.setText(allPrice+" 元");
			}
			llAddContent.addView(holder.view);
		}
	}

	 /**
	  * An inner class: each holder inflates one row layout without a parent, binds the nine fields
	  * onto it, and leaves adding the view to the container to the caller.
	  */
	 class SubOrderViewHolder {
		@Bind(R.id.tv_me_order_detail_add_time)
		TextView tvAddTime;//加订时间
		@Bind(R.id.tv_me_order_detail_add_guest_num)
		TextView tvGuest;//加订人数
		@Bind(R.id.tv_me_order_detail_add_price)
		TextView tvPrice;//加订费用
		@Bind(R.id.tv_me_order_detail_add_drink_price)
		TextView tvDrinkPrice;//饮品
		@Bind(R.id.tv_me_order_detail_add_other_price)
		TextView tvOtherPrice;//其他
		@Bind(R.id.tv_me_order_detail_add_note)
		TextView tvNote;//备注
		@Bind(R.id.tv_me_order_detail_add_total_price)
		TextView tvTotalPrice;//小计

		@Bind(R.id.rl_me_order_detail_add_all_price)
		RelativeLayout rlAllPrice;
		@Bind(R.id.tv_me_order_detail_add_all_price)
		TextView tvAllPrice;//合计

		public View view;

		public SubOrderViewHolder(Context context) {
			this.view = LayoutInflater.from(context).inflate(R.layout.me_order_detail_add, null);
			ButterKnife.bind(this, view);
		}
	}
}
