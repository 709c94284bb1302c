/*
 * Shows a popup at the bottom of the screen where the user orders per-capita meals from one
 * kitchen: a day from a calendar grid, a price tier, lunch or dinner and a guest count, then
 * confirm, which starts PerAvgPay with the chosen ids, the formatted total and the day. The
 * constructor inflates and binds the layout and sends the supply request. The response fills
 * perAvgSupplyBeanList and preselects the first day not titled 满 through
 * onCalendarDateItemClickEvent. That method and the three listener classes share the selection
 * state (positionId, the two selected ids, price, totalPrice and the guest bounds) and keep each
 * button's enabled look in step with it.
 */
package com.welnotix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welnotix.R;
import com.welnotix.adapter.DateAdapter1;
import com.welnotix.adapter.WeekAdapter;
import com.welnotix.app.API;
import com.welnotix.model.ListPo;
import com.welnotix.model.MealPo;
import com.welnotix.model.PerAvgPo;
import com.welnotix.model.PerAvgSupplyBean;
import com.welnotix.ui.widget.CalendarGridView;
import com.welnotix.ui.widget.CustomProgressDialog;
import com.welnotix.utils.JsonToObject;
import com.welnotix.utils.NetUtil;
import com.welnotix.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resources.getColor(int) is deprecated in newer Android APIs, and this class calls it throughout,
 * directly and through getColorResource.
 */
@SuppressWarnings("deprecation")
public class OrderPopWin{
	@Bind(R.id.radio_group_order_new_meal)RadioGroup rgMeal;//标准
	@Bind(R.id.radio_btn_order_new_meal1)RadioButton radioBtnMeal1;
	@Bind(R.id.radio_btn_order_new_meal2)RadioButton radioBtnMeal2;
	@Bind(R.id.btn_order_new_guest_add)Button btnAdd;//增减人数
	@Bind(R.id.btn_order_new_guest_sub)Button btnSub;
	@Bind(R.id.tv_order_new_guest_num)TextView tvGuestNum;//人数
	@Bind(R.id.tv_order_new_supply_YM)TextView tvSupplyYM;//日期
	@Bind(R.id.calendar_week_order_new)CalendarGridView weekGridView;//周
	@Bind(R.id.calender_day_order_new)CalendarGridView dayGridView;//日期
	@Bind(R.id.tv_order_new_lunch)TextView tvLunch;//午餐
	@Bind(R.id.tv_order_new_dinner)TextView tvDinner;//晚餐
	@Bind(R.id.tv_order_new_total_price)TextView tvTotalPrice;//总价格
	@Bind(R.id.btn_order_new_sure_order)Button btnSureOrder;//确认下单

	private Activity mActivity;
	private View popLayout;
	public PopupWindow popupWindow;
	private List<String> weekList = new ArrayList<>();
	private WeekAdapter weekAdapter;
	private DateAdapter1 dateAdapter;

	private List<PerAvgSupplyBean> perAvgSupplyBeanList = new ArrayList<>();
	private List<PerAvgPo> perAvgList = new ArrayList<>();
	private List<MealPo> mealPoList = new ArrayList<>();
	/**
	 * Index of the selected day in perAvgSupplyBeanList. Every lookup of that day's meals and
	 * tiers goes through it, and getSupplyData sets it to the first day not titled 满.
	 */
	public int positionId = 0;

	//存下单信息
	private String meal;//午晚餐类型ID
	private String content;//用餐标准ID
	/**
	 * Title of the chosen tier. It is filled only on confirm and sent as the "mealPrice" extra.
	 */
	private String mealPrice = "";
	/**
	 * price is parsed from the tier's price string. totalPrice starts at minGuestNum * price and
	 * then moves by one price per add or sub click.
	 */
	private float price = 0f;//单价
	private float totalPrice = 0;//总价

	/**
	 * Both come from the chosen tier's min and max strings through Integer.parseInt, which throws
	 * on text that is not a number.
	 */
	private int minGuestNum, maxGuestNum;//最大用餐人数和最小用餐人数
	/**
	 * -1 means no tier is chosen yet. Otherwise it indexes the chosen day's per-capita list: 0 for
	 * the first radio button, 1 for the second (0 when it shows the only tier).
	 */
	private int selectedMealPriceId = -1;//所选用餐标准的位置
	/**
	 * This indexes the day's meal list, where entry 0 is treated as lunch and entry 1 as dinner.
	 */
	private int selectedMealTypeId = -1;//0：午餐，1：晚餐
	private String supplyDate;//供餐时间
	/**
	 * Both maps are keyed by day position. getSupplyData puts false in isChoseList for each day
	 * and true for the one it preselects. isFullMap is true when the day's title is 满 or when both
	 * meals have the introduction 暂不提供.
	 */
	public Map<Integer, Boolean> isChoseList = new HashMap<Integer, Boolean>();
	public Map<Integer, Boolean> isFullMap = new HashMap<Integer, Boolean>();

	protected CustomProgressDialog customProgressDialog = null;
	
	private String kitchenId;

	/**
	 * The supply request is sent from here, so its response can arrive before or after
	 * showPopWindow.
	 */
	public OrderPopWin(Activity activity, String kitchenId) {
		mActivity = activity;
		this.kitchenId = kitchenId;
		initPopWin();
	}

	public void showPopWindow() {
		// A new PopupWindow is built on each call. It is anchored to the host's
		// btn_per_avg_intro_order view, so the host activity's layout must contain that id.
		popupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);//设置背景半透明
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.custom_pop_window_anim_style);
		popupWindow.showAtLocation((View) mActivity.findViewById(R.id.btn_per_avg_intro_order),
				Gravity.BOTTOM, 0, 0);
	}

	private void initPopWin(){
		LayoutInflater layoutInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popLayout = layoutInflater.inflate(R.layout.order_new, null);
		// This must come before everything below, because the listeners and adapters all use the
		// bound fields.
		ButterKnife.bind(this, popLayout);

		radioBtnMeal1.setOnClickListener(new OnChangeMealPriceClick());
		radioBtnMeal2.setOnClickListener(new OnChangeMealPriceClick());

		btnAdd.setOnClickListener(new OnChangeGuestNumClick());
		btnSub.setOnClickListener(new OnChangeGuestNumClick());

		tvLunch.setOnClickListener(new OnChangeMealTypeClick());
		tvDinner.setOnClickListener(new OnChangeMealTypeClick());

		weekAdapter = new WeekAdapter(mActivity, setWeekList());

		// The list is still the new empty one at this point, so the constructor always sends the
		// request.
		if (perAvgSupplyBeanList == null || perAvgSupplyBeanList.size() <= 0) {
			getSupplyData(kitchenId);
		}

		// The adapter is given the same list object that the response fills, so the
		// notifyDataSetChanged in onSuccess shows the loaded days.
		dateAdapter = new DateAdapter1(mActivity, perAvgSupplyBeanList, this);
		weekGridView.setAdapter(weekAdapter);
		dayGridView.setAdapter(dateAdapter);

		btnSureOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Any index or null failure here is swallowed. meal and content are cleared first, so
				// a failed lookup leaves them null, not at an earlier day's values, and the emptiness
				// checks below decide.
				meal = null;
				content = null;
				try {
					// Both selected ids must be valid indices here. At -1, or past the end of a
					// list, the lookup throws and the catch below swallows it.
					meal = perAvgSupplyBeanList.get(positionId).getMealList()
							.get(selectedMealTypeId).getId();
					content = perAvgSupplyBeanList.get(positionId).getPerCapitaList()
							.get(selectedMealPriceId).getId();

					mealPrice = perAvgSupplyBeanList.get(positionId).getPerCapitaList()
							.get(selectedMealPriceId).getTitle();
				} catch (Exception e) {
				}
				
				// meal holds the lunch/dinner type id and content holds the tier id.
				if (TextUtils.isEmpty(meal)) {
					ToastUtil.show("请选择午晚餐类型！");
				} else if (TextUtils.isEmpty(content)) {
					ToastUtil.show("请选择用餐标准！");
				} else if (!NetUtil.isNetConnected()) {
					ToastUtil.show("网络异常，请稍后重试！");
				} else {
					Intent intent = new Intent(mActivity, PerAvgPay.class);
					intent.putExtra("kitchenid", kitchenId);
					intent.putExtra("meal", meal);
					intent.putExtra("content", content);
					intent.putExtra("mealPrice", mealPrice);


					// For example, a totalPrice of 76.5f becomes "76.50".
					DecimalFormat df = new DecimalFormat("0.00");
					String total = df.format(totalPrice);//数值转换成字符串格式
					intent.putExtra("totalprice", total);

					// The count is taken from the displayed text, which the guest buttons keep
					// between the tier's min and max.
					String guestnum = tvGuestNum.getText().toString();
					intent.putExtra("guestnum", guestnum);
					intent.putExtra("repasttime", supplyDate);

					mActivity.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Rotates the weekday labels so that today comes first. On a Wednesday, DAY_OF_WEEK is 4, so
	 * dayWeek is 3 and the list becomes 三 四 五 六 日 一 二. weekList is cleared first, so a repeat call
	 * doesn't append a second week.
	 */
	private List<String> setWeekList() {
		String[] weekDays = new String[]{"日", "一", "二", "三", "四", "五", "六"};
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(System.currentTimeMillis()));
		// 获得当前日期是一个星期的第几天
		int dayWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayWeek < 0) {
			dayWeek = 0;
		}

		if (weekList.size() > 0) {
			weekList.clear();
		}
		if (dayWeek < 7) {
			for (int i = dayWeek; i < weekDays.length; i++) {
				weekList.add(weekDays[i]);
			}

			for (int i = 0; i < dayWeek; i++) {
				weekList.add(weekDays[i]);
			}
		}

		return weekList;
	}

	public void getSupplyData(String kitchenid) {
		RequestParams params = new RequestParams();
		params.put("kitchenid", kitchenid);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String res) {
				// The list is cleared before parsing, so a null parse result leaves it empty. The
				// flag maps are only overwritten for positions that come back.
				if (perAvgSupplyBeanList.size() > 0) {
					perAvgSupplyBeanList.clear();
				}

				ListPo<PerAvgSupplyBean> perAvgSupplyBeanListPo = JsonToObject.jsonToPerCapitaSupplyBeanList(res);
				if (perAvgSupplyBeanListPo != null) {
					perAvgSupplyBeanList.addAll(perAvgSupplyBeanListPo.getList());
					int size = perAvgSupplyBeanList.size();
					boolean isInitChose = false;
					for (int i = 0; i < size; i++) {
						PerAvgSupplyBean perAvgSupplyBean = perAvgSupplyBeanList.get(i);
						isChoseList.put(i, false);
						//"满"
						if (TextUtils.equals(perAvgSupplyBean.getTitle(), "满")) {
							isFullMap.put(i, true);
						}else {
							isFullMap.put(i, false);
						}
						// Each day must have at least two meal entries, lunch then dinner. With
						// fewer, get(1) throws. A day where both meals are unavailable is marked
						// full, even when its title isn't 满.
						if (TextUtils.equals(perAvgSupplyBean.getMealList().get(0).getIntroduction(), "暂不提供") &&
								TextUtils.equals(perAvgSupplyBean.getMealList().get(1).getIntroduction(), "暂不提供")) {
							isFullMap.put(i, true);
						}

						// Only the title is tested here. A day whose two meals are both 暂不提供 can
						// still be preselected, and setDisClick then greys it out. isFullMap for i
						// is already set at this point and positionId is assigned before the call,
						// which that method needs because it reads isFullMap at positionId.
						if (isInitChose == false && !TextUtils.equals(perAvgSupplyBeanList.get(i).getTitle(), "满")) {
							positionId = i;
							onCalendarDateItemClickEvent(perAvgSupplyBeanList.get(i));
							isChoseList.put(i,true);
							isInitChose = true;
						}
					}
					dateAdapter.notifyDataSetChanged();
				}

				// The progress dialog is closed 500 ms after every success, even when parsing gave
				// null.
				Handler handler1 = new Handler();
				handler1.postDelayed(new Runnable() {
					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						dismissProgress();
					}
				}, 500);
			}

			@Override
			public void onFailure(Throwable error, String res) {
				super.onFailure(error, res);
			}
		};
		API.post("https://api.kitchen.example/public/getPerCapitaSupplyListByKitchenid.shtml", params, handler);
	}

	@OnClick(R.id.ll_order_new_blank)
	void dismissPopWin(){
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@OnClick(R.id.btn_order_new_close)
	void closePage(){
		dismissPopWin();
	}

	class OnChangeGuestNumClick implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			// The displayed text is the count's only store. Text that isn't a number makes
			// parseInt throw.
			int num = Integer.parseInt(tvGuestNum.getText().toString());
			switch (view.getId()) {
				case R.id.btn_order_new_guest_add:
					// Example: min 2, max 4, price 30. The popup starts at 2 guests and 60.00. One
					// add gives 3 and 90.00, the next gives 4 and 120.00, and on that same click
					// the add button is disabled.
					if (num < maxGuestNum) {
						tvGuestNum.setText("" + ++num);
						btnSub.setEnabled(true);
						btnSub.setBackgroundResource(R.mipmap.ic_order_sub);

						totalPrice += price;
						DecimalFormat df = new DecimalFormat("0.00");
						String total = df.format(totalPrice);//数值转换成字符串格式
						tvTotalPrice.setText(total);
					}
					// This tests the already incremented value, so the button is disabled on the
					// click that reaches max.
					if (num == maxGuestNum) {
						btnAdd.setEnabled(false);
						btnAdd.setBackgroundResource(R.mipmap.ic_order_cant_plus);
					}
					break;
				case R.id.btn_order_new_guest_sub:
					if (num > minGuestNum) {
						tvGuestNum.setText("" + --num);
						btnAdd.setEnabled(true);
						btnAdd.setBackgroundResource(R.mipmap.ic_order_plus);

						totalPrice -= price;
						DecimalFormat df = new DecimalFormat("0.00");
						String total = df.format(totalPrice);//数值转换成字符串格式
						tvTotalPrice.setText(total);
					}
					// As with add, sub is disabled on the click that reaches min.
					if (num == minGuestNum) {
						btnSub.setEnabled(false);
						btnSub.setBackgroundResource(R.mipmap.ic_order_cant_sub);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Shows one day's choices. supplydate is split on "-", and the first two parts are shown as
	 * year 年 month 月, so the string needs at least two parts.
	 */
	public void onCalendarDateItemClickEvent(PerAvgSupplyBean perAvgSupplyBean){
		supplyDate = perAvgSupplyBean.getSupplydate();
		String[] time = supplyDate.split("-");
		String supplyYM = time[0] + "年" + time[1] + "月";
		tvSupplyYM.setText(supplyYM);

		// The reset runs first so that the previous day's highlights, total and button states
		// don't carry over.
		resetViewInitState();

		perAvgList = perAvgSupplyBean.getPerCapitaList();
		int size = perAvgList.size();
		// Only one or two tiers fill the buttons. With zero or more than two, both are hidden, and
		// the guest bounds, price and count keep their earlier values.
		if (size != 0 && size <= 2) {
			if (size == 1) {
				// A single tier is shown on the second button. That matches
				// OnChangeMealPriceClick, which maps that button to perAvgList.size() - 1, here 0.
				radioBtnMeal1.setVisibility(View.INVISIBLE);
				radioBtnMeal2.setVisibility(View.VISIBLE);
				radioBtnMeal2.setText(perAvgList.get(0).getTitle());
				radioBtnMeal2.setBackgroundResource(R.drawable.square_red);
				radioBtnMeal2.setTextColor(getColorResource(R.color.red));

				selectedMealPriceId = 0;

			} else if (size == 2) {
				radioBtnMeal1.setVisibility(View.VISIBLE);
				radioBtnMeal2.setVisibility(View.VISIBLE);
				radioBtnMeal1.setText(perAvgList.get(0).getTitle());
				radioBtnMeal2.setText(perAvgList.get(1).getTitle());
				radioBtnMeal1.setBackgroundResource(R.drawable.square_red);
				radioBtnMeal1.setTextColor(getColorResource(R.color.red));

				selectedMealPriceId = 0;
			}

			//initialize
			maxGuestNum = Integer.parseInt(perAvgList.get(0).getMaxnum());
			minGuestNum = Integer.parseInt(perAvgList.get(0).getMinnum());
			tvGuestNum.setText(""+minGuestNum);

			PerAvgPo perAvgPo = perAvgList.get(selectedMealPriceId);
			price = Float.parseFloat(perAvgPo.getPrice());
			totalPrice = minGuestNum * price;
			DecimalFormat df = new DecimalFormat("0.00");
			String total = df.format(totalPrice);//数值转换成字符串格式
			tvTotalPrice.setText(total);
		} else {
			radioBtnMeal1.setVisibility(View.INVISIBLE);
			radioBtnMeal2.setVisibility(View.INVISIBLE);
		}

		mealPoList = perAvgSupplyBean.getMealList();
		String time1 = mealPoList.get(0).getTitle();
		String time2 = mealPoList.get(1).getTitle();
		// Times are appended to both labels only when lunch has a time.
		if (!TextUtils.isEmpty(mealPoList.get(0).getTime())) {
			time1 += "\n" + mealPoList.get(0).getTime();
			time2 += "\n" + mealPoList.get(1).getTime();
		}
		tvLunch.setText(time1);
		tvDinner.setText(time2);

		// Lunch is preselected if it is available. Dinner is preselected only when lunch is 暂不提供.
		boolean hasChoseMealType = false;
		if (TextUtils.equals(mealPoList.get(0).getIntroduction(),"暂不提供")) {
			tvLunch.setEnabled(false);
			tvLunch.setTextColor(mActivity.getResources().getColor(R.color.gray));
		} else {
			tvLunch.setEnabled(true);
			selectedMealTypeId = 0;
			tvLunch.setTextColor(mActivity.getResources().getColor(R.color.red));
			tvLunch.setBackgroundResource(R.drawable.square_red);
			hasChoseMealType = true;
		}
		if (TextUtils.equals(mealPoList.get(1).getIntroduction(),"暂不提供")) {
			tvDinner.setEnabled(false);
			tvDinner.setTextColor(mActivity.getResources().getColor(R.color.gray));
		} else {
			tvDinner.setEnabled(true);
			if (!hasChoseMealType) {
				selectedMealTypeId = 1;
				tvDinner.setTextColor(mActivity.getResources().getColor(R.color.red));
				tvDinner.setBackgroundResource(R.drawable.square_red);
			}
		}
		if (TextUtils.equals(mealPoList.get(0).getIntroduction(), "暂不提供") &&
				TextUtils.equals(mealPoList.get(1).getIntroduction(),"暂不提供")) {
			setDisClick();
		}

		// isFullMap needs an entry for positionId here, or unboxing the null result throws.
		// getSupplyData fills it first. Days with both meals unavailable are already marked full
		// there, so confirm stays disabled for them too.
		if (isFullMap.get(positionId)) {//"满"
			setDisClick();
		}

		if (!isFullMap.get(positionId)) {
			btnSureOrder.setEnabled(true);
			btnSureOrder.setBackgroundResource(R.drawable.order_click_effection);
		}

		dateAdapter.notifyDataSetChanged();
	}

	public void resetViewInitState(){
		totalPrice = 0f;
		// Concatenating the float 0f shows "0.0", not the "0.00" format used elsewhere.
		tvTotalPrice.setText(""+totalPrice);

		// Neither selected id nor the guest count text is reset here. Callers set those
		// afterwards.
		radioBtnMeal1.setEnabled(true);
		radioBtnMeal2.setEnabled(true);
		radioBtnMeal1.setTextColor(getColorResource(R.color.black));
		radioBtnMeal2.setTextColor(getColorResource(R.color.black));
		radioBtnMeal1.setBackgroundResource(R.drawable.order_circle_corner_white);
		radioBtnMeal2.setBackgroundResource(R.drawable.order_circle_corner_white);

		// Sub starts disabled because the count is always put back at the tier's minimum.
		btnSub.setEnabled(false);
		btnSub.setBackgroundResource(R.mipmap.ic_order_cant_sub);
		btnAdd.setEnabled(true);
		btnAdd.setBackgroundResource(R.mipmap.ic_order_plus);

		tvGuestNum.setTextColor(getColorResource(R.color.black));

		tvLunch.setEnabled(true);
		tvDinner.setEnabled(true);
		tvLunch.setTextColor(getColorResource(R.color.black));
		tvDinner.setTextColor(getColorResource(R.color.black));
		tvLunch.setBackgroundResource(R.drawable.order_circle_corner_white);
		tvDinner.setBackgroundResource(R.drawable.order_circle_corner_white);

		btnSureOrder.setEnabled(false);
		btnSureOrder.setBackgroundResource(R.color.global_bg_color);
	}

	public void setTotalPriceZero() {
		// Only the label changes. The totalPrice field keeps its value.
		tvTotalPrice.setText("0.0");
	}

	/**
	 * Picking one meal type highlights it and sets the other back to white. If the other is 暂不提供,
	 * it also stays grey and disabled.
	 */
	class OnChangeMealTypeClick implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.tv_order_new_lunch:
					selectedMealTypeId = 0;
					tvLunch.setTextColor(mActivity.getResources().getColor(R.color.red));
					tvLunch.setBackgroundResource(R.drawable.square_red);
					if (TextUtils.equals(perAvgSupplyBeanList.get(positionId)
							.getMealList().get(1).getIntroduction(), "暂不提供")) {
						tvDinner.setEnabled(false);
						tvDinner.setTextColor(getColorResource(R.color.gray));
						tvDinner.setBackgroundResource(R.drawable.order_circle_corner_white);
					}else {
						tvDinner.setBackgroundResource(R.drawable.order_circle_corner_white);
						tvDinner.setTextColor(mActivity.getResources().getColor(R.color.black));
					}
					break;
				case R.id.tv_order_new_dinner:
					selectedMealTypeId = 1;
					tvDinner.setTextColor(mActivity.getResources().getColor(R.color.red));
					tvDinner.setBackgroundResource(R.drawable.square_red);

					if (TextUtils.equals(perAvgSupplyBeanList.get(positionId)
							.getMealList().get(0).getIntroduction(), "暂不提供")) {
						tvLunch.setEnabled(false);
						tvLunch.setTextColor(getColorResource(R.color.gray));
						tvLunch.setBackgroundResource(R.drawable.order_circle_corner_white);
					}else {
						tvLunch.setBackgroundResource(R.drawable.order_circle_corner_white);
						tvLunch.setTextColor(mActivity.getResources().getColor(R.color.black));
					}
					break;
			}
			// Confirm turns on only when a tier has also been chosen.
			if (selectedMealPriceId != -1) {
				btnSureOrder.setEnabled(true);
				btnSureOrder.setBackgroundResource(R.drawable.order_click_effection);
			}
		}
	}

	/**
	 * Greys out and disables every control, including confirm, for a day that can't be ordered.
	 */
	private void setDisClick() {
		radioBtnMeal1.setEnabled(false);
		radioBtnMeal2.setEnabled(false);
		radioBtnMeal1.setBackgroundResource(R.drawable.order_circle_corner_white);
		radioBtnMeal2.setBackgroundResource(R.drawable.order_circle_corner_white);
		radioBtnMeal1.setTextColor(getColorResource(R.color.gray));
		radioBtnMeal2.setTextColor(getColorResource(R.color.gray));

		btnSub.setEnabled(false);
		btnAdd.setEnabled(false);
		btnSub.setBackgroundResource(R.mipmap.ic_order_cant_sub);
		btnAdd.setBackgroundResource(R.mipmap.ic_order_cant_plus);

		tvGuestNum.setTextColor(getColorResource(R.color.gray));

		tvLunch.setEnabled(false);
		tvDinner.setEnabled(false);
		tvLunch.setTextColor(getColorResource(R.color.gray));
		tvDinner.setTextColor(getColorResource(R.color.gray));
		tvLunch.setBackgroundResource(R.drawable.order_circle_corner_white);
		tvDinner.setBackgroundResource(R.drawable.order_circle_corner_white);

		btnSureOrder.setEnabled(false);
		btnSureOrder.setBackgroundResource(R.color.global_bg_color);
	}

	/**
	 * Switching tier resets the guest count to that tier's minimum and recomputes the total, with
	 * sub disabled and add enabled again.
	 */
	class OnChangeMealPriceClick implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.radio_btn_order_new_meal1:
					selectedMealPriceId = 0;
					radioBtnMeal1.setBackgroundResource(R.drawable.square_red);
					radioBtnMeal1.setTextColor(getColorResource(R.color.red));
					radioBtnMeal2.setTextColor(getColorResource(R.color.black));
					radioBtnMeal2.setBackgroundResource(R.drawable.order_circle_corner_white);
					break;
				case R.id.radio_btn_order_new_meal2:
					// With one tier only this button shows, and it stands for tier 0.
					selectedMealPriceId = perAvgList.size() - 1;
					radioBtnMeal2.setBackgroundResource(R.drawable.square_red);
					radioBtnMeal2.setTextColor(getColorResource(R.color.red));
					radioBtnMeal1.setTextColor(getColorResource(R.color.black));
					radioBtnMeal1.setBackgroundResource(R.drawable.order_circle_corner_white);
					break;
				default:
					break;
			}

			// The tier list is read again from the day at positionId. The bounds and price then
			// come from the chosen tier, not from tier 0. Example: min 3, price 20.0 gives "3"
			// guests and "60.00".
			perAvgList = perAvgSupplyBeanList.get(positionId).getPerCapitaList();
			maxGuestNum = Integer.parseInt(perAvgList.get(selectedMealPriceId).getMaxnum());
			minGuestNum = Integer.parseInt(perAvgList.get(selectedMealPriceId).getMinnum());
			tvGuestNum.setText(""+minGuestNum);

			PerAvgPo perAvgPo = perAvgList.get(selectedMealPriceId);
			price = Float.parseFloat(perAvgPo.getPrice());
			totalPrice = minGuestNum * price;
			DecimalFormat df = new DecimalFormat("0.00");
			String total = df.format(totalPrice);//数值转换成字符串格式
			tvTotalPrice.setText(total);
			btnSub.setEnabled(false);
			btnSub.setBackgroundResource(R.mipmap.ic_order_cant_sub);
			btnAdd.setEnabled(true);
			btnAdd.setBackgroundResource(R.mipmap.ic_order_plus);

			// Confirm turns on only when a meal type has also been chosen.
			if (selectedMealTypeId != -1) {
				btnSureOrder.setEnabled(true);
				btnSureOrder.setBackgroundResource(R.drawable.order_click_effection);
			}
		}
	}

	/**
	 * Any existing dialog is cancelled before a new one is made, so only one shows at a time.
	 * Touches outside it don't close it.
	 */
	protected void showProgress(Context context) {
		if (customProgressDialog != null) {
			customProgressDialog.cancel();
		}
		customProgressDialog = new CustomProgressDialog(context);
		customProgressDialog.setCanceledOnTouchOutside(false);
		customProgressDialog.show();
	}

	/**
	 * The null check lets this run even when showProgress was never called, as in getSupplyData.
	 */
	protected void dismissProgress() {
		if (customProgressDialog != null && customProgressDialog.isShowing()) {
			customProgressDialog.dismiss();
		}
	}

	/**
	 * Colors are resolved through the activity's resources with the deprecated getColor(int),
	 * which the class-level suppression covers.
	 */
	private int getColorResource(int resId) {
		return mActivity.getResources().getColor(resId);
	}
}
