/*
 * Shows a full-screen popup in which the user picks a supply day from a calendar grid, then lunch
 * or dinner, then an arrival time in 30-minute steps, and writes the choice back to the hosting
 * activity. The constructor inflates and binds the layout, builds the weekday header and the day
 * adapter (which is handed this popup), and runs initState, which fills the chosen and full maps
 * and selects the first day not titled "满". onCalendarDateItemClickEvent loads one day's meals and
 * resets the meal buttons and arrival time; the inner listeners then change mealTypeId and the
 * shown time. closePage and sure publish the result and enable or disable the activity's order
 * button. Every step casts mActivity to OrderActivity, so the host must be one.
 */
package com.welnotix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnotix.R;
import com.welnotix.adapter.DateAdapter;
import com.welnotix.adapter.WeekAdapter;
import com.welnotix.model.MealPo;
import com.welnotix.model.PerAvgSupplyBean;
import com.welnotix.ui.widget.CalendarGridView;
import com.welnotix.utils.TimeUtil;
import com.welnotix.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepastTimePopWin {

    @Bind(R.id.tv_repast_time_supply_YM)
    TextView tvSupplyYM;//供餐年月
    @Bind(R.id.calendar_week_repast_time)
    CalendarGridView weekGridView;//星期行
    @Bind(R.id.calender_day_repast_time)
    CalendarGridView dayGridView;//日历天
    @Bind(R.id.btn_repast_time_lunch)
    Button btnLunch;//午餐按钮
    @Bind(R.id.btn_repast_time_dinner)
    Button btnDinner;//晚餐按钮
    @Bind(R.id.tv_repast_time_reach_time)
    TextView tvReachTime;//到达时间
    @Bind(R.id.btn_repast_time_add)
    Button btnAddTime;//时间增加
    @Bind(R.id.btn_repast_time_reduce)
    Button btnReduceTime;//时间减少


    /**
     * Created anew in showPopWindow and set back to null in closePage, so it is null before the
     * first show and after each close.
     */
    public PopupWindow popupWindow;
    /**
     * Inflated once in the constructor and reused as the content of each new PopupWindow.
     */
    private View popLayout;
    private DateAdapter dateAdapter;
    private WeekAdapter weekAdapter;

    private List<String> weekList = new ArrayList<>();
    /**
     * The constructor replaces this with the caller's list; its indices are the keys of
     * isChoseList and isFullMap and the values of OrderActivity.positionId.
     */
    private List<PerAvgSupplyBean> perAvgSupplyBeanList = new ArrayList<>();
    /**
     * Meals of the day last passed to onCalendarDateItemClickEvent; index 0 is lunch and 1 is
     * dinner, the same numbering as mealTypeId.
     */
    private List<MealPo> mealPoList = new ArrayList<>();

    public Map<Integer, Boolean> isChoseList = new HashMap<>();
    /**
     * True for a day whose title is "满" or whose lunch and dinner are both "暂不提供";
     * onCalendarDateItemClickEvent reads it at positionId to disable the meal buttons.
     */
    public Map<Integer, Boolean> isFullMap = new HashMap<>();

    private int minMinutes, maxMinutes;//对应自定义时间控件最小最大时间，对应分钟，例如：12:30对应750
    /**
     * Stays null until a day is chosen, and closePage returns early while it is null; it must have
     * at least three "-" separated parts because closePage reads time[2].
     */
    public String supplyDate;
    /**
     * 0 for lunch and 1 for dinner; closePage uses it as the index into mealPoList to get the meal
     * title.
     */
    private int mealTypeId;


    private Activity mActivity;

    /**
     * The whole view is built and the default day chosen here, but nothing is shown until
     * showPopWindow is called.
     */
    public RepastTimePopWin(Activity mActivity, List<PerAvgSupplyBean> perAvgSupplyBeanList) {
        this.mActivity = mActivity;
        this.perAvgSupplyBeanList = perAvgSupplyBeanList;
        initPopWin();
    }

    /**
     * 显示PopUpwindow
     */
    public void showPopWindow() {
        // A new PopupWindow is made on each call over the same popLayout, filling the screen in
        // both directions.
        popupWindow = new PopupWindow(popLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);// 设置弹出窗体可点击，默认false
        // The color 0x000000 has zero alpha, so the background draws nothing.
        ColorDrawable dw = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.custom_pop_window_anim_style);
        // The anchor is looked up in the activity's own layout, and the popup is centered
        // vertically on screen.
        popupWindow.showAtLocation((View) mActivity.findViewById(R.id.rl_order_choose_repast_time), Gravity.CENTER_VERTICAL, 0, 0);
    }

    private void initPopWin() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popLayout = inflater.inflate(R.layout.repast_time, null);

        // Binding must come before the listener setup below, because the view fields are null
        // until then.
        ButterKnife.bind(this, popLayout);

        // Each button gets its own listener instance; the handlers tell the buttons apart by view
        // id.
        btnLunch.setOnClickListener(new OnChangeMealTypeClick());
        btnDinner.setOnClickListener(new OnChangeMealTypeClick());
        btnAddTime.setOnClickListener(new OnChangeReachTimeClick());
        btnReduceTime.setOnClickListener(new OnChangeReachTimeClick());

        // dateAdapter must exist before initState runs, because onCalendarDateItemClickEvent calls
        // notifyDataSetChanged on it.
        weekAdapter = new WeekAdapter(mActivity, setWeekList());
        dateAdapter = new DateAdapter(mActivity, perAvgSupplyBeanList, this);
        weekGridView.setAdapter(weekAdapter);
        dayGridView.setAdapter(dateAdapter);

        initState();
    }

    /**
     * 获取日历星期行数据
     *
     * @return
     */
    private List<String> setWeekList() {
        // Rotates the weekday labels so the list starts at today. On a Wednesday DAY_OF_WEEK is 4,
        // so w is 3 and the list reads 三 四 五 六 日 一 二.
        String[] weekDays = {"日", "一", "二", "三", "四", "五", "六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }

        // Clearing first keeps a repeated call from appending a second week of labels.
        if (weekList.size() > 0) {
            weekList.clear();
        }
        // Calendar.DAY_OF_WEEK runs 1–7, so w is 0–6 here.
        if (w < 7) {
            for (int i = w; i < weekDays.length; i++) {
                weekList.add(weekDays[i]);
            }
            for (int i = 0; i < w; i++) {
                weekList.add(weekDays[i]);
            }
        }
        // The field itself is returned, so WeekAdapter holds the same list object.
        return weekList;
    }

    /**
     * 初始化日期控件的选择状态
     */
    private void initState() {
        // Ensures at most one day becomes chosen in this pass; if every day is titled "满", none is
        // chosen and supplyDate stays null.
        boolean isInitChose = false;
        int length = perAvgSupplyBeanList.size();
        for (int i = 0; i < length; i++) {
            PerAvgSupplyBean perAvgSupplyBean = perAvgSupplyBeanList.get(i);
            //初始化选择状态、初始化显示状态
            isChoseList.put(i, false);
            if (TextUtils.equals(perAvgSupplyBean.getTitle(), "满")) {
                //日历状态为满
                isFullMap.put(i, true);
            } else {
                isFullMap.put(i, false);
            }
            //若午晚餐都不提供，则该餐日期不可点
            if (TextUtils.equals(perAvgSupplyBean.getMealList().get(0).getIntroduction(), "暂不提供")
                    && TextUtils.equals(perAvgSupplyBean.getMealList().get(1).getIntroduction(), "暂不提供")) {
                isFullMap.put(i, true);
            }
            //设置默认选中的日历天位置
            if (!isInitChose && !TextUtils.equals(perAvgSupplyBeanList.get(i).getTitle(), "满")) {
                ((OrderActivity) mActivity).positionId = i;
                onCalendarDateItemClickEvent(perAvgSupplyBeanList.get(i));
                isChoseList.put(i, true);
                isInitChose = true;
            }
        }
    }

    /**
     * 日历天的Item的点击事件
     */
    public void onCalendarDateItemClickEvent(PerAvgSupplyBean perAvgSupplyBean) {
        // The adapter is notified at the start and again at the end of this method.
        dateAdapter.notifyDataSetChanged();

        ((OrderActivity) mActivity).setClickCalendarItemState(perAvgSupplyBean);//改变日历天、午餐、晚餐选择的点击状态

        //显示供餐年月、供餐时间以及到达时间
        supplyDate = perAvgSupplyBean.getSupplydate();
        ((OrderActivity) mActivity).repastTime = supplyDate;
        // For a supplydate of yyyy-MM-dd form, parts 0 and 1 give the "yyyy年MM月" header text.
        String[] time = supplyDate.split("-");
        String supplyYM = time[0] + "年" + time[1] + "月";
        tvSupplyYM.setText(supplyYM);

        //重置日期选择后是初始状态
        resetViewInitState();

        //获取午餐、晚餐时间内容以及是否提供的选择状态
        mealPoList = perAvgSupplyBean.getMealList();
        String lunchTime = mealPoList.get(0).getTitle();
        String dinnerTime = mealPoList.get(1).getTitle();
        btnLunch.setText(lunchTime);
        btnDinner.setText(dinnerTime);

        // Lunch is preferred: when offered it is selected at 11:00, and dinner is selected at
        // 17:00 only if lunch is not offered. If neither is offered, mealTypeId and the shown time
        // keep their earlier values.
        boolean hasChoseMealType = false;
        if (TextUtils.equals(mealPoList.get(0).getIntroduction(), "暂不提供")) {
            btnLunch.setEnabled(false);
            btnLunch.setTextColor(mActivity.getResources().getColor(R.color.gray));
        } else {
            btnLunch.setEnabled(true);
            ((OrderActivity) mActivity).selectedMealTypeId = 0;
            btnLunch.setBackgroundResource(R.mipmap.ic_meal_type_selected);
            hasChoseMealType = true;
            mealTypeId = 0;
            tvReachTime.setText("11:00");
        }
        if (TextUtils.equals(mealPoList.get(1).getIntroduction(), "暂不提供")) {
            btnDinner.setEnabled(false);
            btnDinner.setTextColor(mActivity.getResources().getColor(R.color.gray));
        } else {
            btnDinner.setEnabled(true);
            if (!hasChoseMealType) {
                ((OrderActivity) mActivity).selectedMealTypeId = 1;
                btnDinner.setBackgroundResource(R.mipmap.ic_meal_type_selected);
                mealTypeId = 1;
                tvReachTime.setText("17:00");
            }
        }

        //时间起始状态下，减时按钮不可点，加时按钮可点
        btnReduceTime.setBackgroundResource(R.mipmap.ic_reduce_cant);
        btnReduceTime.setEnabled(false);
        btnAddTime.setBackgroundResource(R.mipmap.ic_plus);
        btnAddTime.setEnabled(true);

        //设置按钮是否可点
        if (TextUtils.equals(mealPoList.get(0).getIntroduction(), "暂不提供")
                && TextUtils.equals(mealPoList.get(1).getIntroduction(), "暂不提供")) {
            setDisClick();
        }
        //若日历状态为满，则不可点
        if (isFullMap.get(((OrderActivity) mActivity).positionId)) {
            setDisClick();
        }
        dateAdapter.notifyDataSetChanged();

    }

    /**
     * 日期选择后，改变餐食类型按钮为初始状态
     */
    public void resetViewInitState() {
        // Restores black text and white backgrounds on both buttons; the selected background is
        // applied afterwards by the caller.
        btnLunch.setEnabled(true);
        btnDinner.setEnabled(true);
        btnLunch.setTextColor(getColorResource(R.color.black));
        btnDinner.setTextColor(getColorResource(R.color.black));
        btnLunch.setBackgroundResource(R.drawable.order_circle_corner_white);
        btnDinner.setBackgroundResource(R.drawable.order_circle_corner_white);
    }

    /**
     * 按钮不可点
     */
    private void setDisClick() {
        // Backgrounds go back to white so no selected highlight remains; mealTypeId and
        // selectedMealTypeId are left unchanged.
        btnLunch.setEnabled(false);
        btnDinner.setEnabled(false);
        btnLunch.setTextColor(getColorResource(R.color.gray));
        btnDinner.setTextColor(getColorResource(R.color.gray));
        btnLunch.setBackgroundResource(R.drawable.order_circle_corner_white);
        btnDinner.setBackgroundResource(R.drawable.order_circle_corner_white);
    }

    /**
     * 关闭弹窗，并更新订单页的用餐时间和下单按钮状态
     */
    @OnClick(R.id.ibtn_repast_time)
    void closePage() {
        // The window may already be gone; the order page is still updated below, unless no day
        // was chosen (every day full, or none at all).
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Setting the field to null makes the next showPopWindow build a fresh window.
            popupWindow = null;
        }
        if (supplyDate == null) {
            return;
        }

        ((OrderActivity) mActivity).reachTime = tvReachTime.getText().toString();
        // With supplydate parts y, m, d and lunch chosen at 11:00, the text becomes "m.d <lunch
        // title> 11:00".
        String[] time = supplyDate.split("-");
        String mealType = mealPoList.get(mealTypeId).getTitle();
        String reachTime = tvReachTime.getText().toString();
        String repastTime = time[1] + "." + time[2] + " " + mealType + " " +reachTime;
        ((OrderActivity) mActivity).tvRepastTime.setText(repastTime);

        // Builds a "<supplyDate> HH:mm:00" string for TimeUtil; when timesDiffIn12H returns true,
        // a toast is shown and the order button is greyed out and disabled.
        String targetTime=supplyDate+" "+reachTime+":00";
        if (TimeUtil.timesDiffIn12H(targetTime)) {
            ToastUtil.show("只能下12小时之后的订单！");
            ((OrderActivity) mActivity).btnOrder.setBackgroundResource(R.drawable.circle_corner_btn_white);
            ((OrderActivity) mActivity).btnOrder.setTextColor(getColorResource(R.color.gray));
            ((OrderActivity) mActivity).btnOrder.setEnabled(false);
        }else{
            ((OrderActivity) mActivity).btnOrder.setBackgroundResource(R.drawable.circle_corner_btn_yellow_gold);
            ((OrderActivity) mActivity).btnOrder.setTextColor(getColorResource(R.color.white));
            ((OrderActivity) mActivity).btnOrder.setEnabled(true);
        }
    }

    /**
     * 点击确定关闭弹窗
     */
    @OnClick(R.id.btn_repast_time_sure)
    void sure() {
        // Confirming does exactly what closing does, including publishing the chosen time.
        closePage();
    }

    /**
     * 改变餐食时间
     */
    class OnChangeMealTypeClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Selecting one meal highlights it and returns the other to a white background, greyed
            // and disabled if that meal is "暂不提供".
            switch (v.getId()) {
                case R.id.btn_repast_time_lunch://中餐按钮被点击
                    mealTypeId = 0;
                    ((OrderActivity) mActivity).selectedMealTypeId = 0;
                    btnLunch.setBackgroundResource(R.mipmap.ic_meal_type_selected);
                    //检测此时另一个餐食类型是否可点
                    if (TextUtils.equals(perAvgSupplyBeanList.get(((OrderActivity) mActivity).positionId)
                            .getMealList().get(1).getIntroduction(), "暂不提供")) {
                        //晚餐不可点
                        btnDinner.setEnabled(false);
                        btnDinner.setTextColor(getColorResource(R.color.gray));
                        btnDinner.setBackgroundResource(R.drawable.order_circle_corner_white);
                    } else {
                        btnDinner.setBackgroundResource(R.drawable.order_circle_corner_white);
                        btnDinner.setTextColor(mActivity.getResources().getColor(R.color.black));
                    }
                    // Picking a meal resets the arrival time to the start of its range, so the
                    // steps below disable reduce and enable add.
                    tvReachTime.setText("11:00");
                    break;
                case R.id.btn_repast_time_dinner:
                    mealTypeId = 1;
                    ((OrderActivity) mActivity).selectedMealTypeId = 1;
                    btnDinner.setBackgroundResource(R.mipmap.ic_meal_type_selected);
                    //检测此时另一个餐食类型是否可点
                    if (TextUtils.equals(perAvgSupplyBeanList.get(((OrderActivity) mActivity).positionId)
                            .getMealList().get(0).getIntroduction(), "暂不提供")) {
                        //午餐不可点
                        btnLunch.setEnabled(false);
                        btnLunch.setTextColor(getColorResource(R.color.gray));
                        btnLunch.setBackgroundResource(R.drawable.order_circle_corner_white);
                    } else {
                        btnLunch.setBackgroundResource(R.drawable.order_circle_corner_white);
                        btnLunch.setTextColor(mActivity.getResources().getColor(R.color.black));
                    }
                    tvReachTime.setText("17:00");
                    break;
            }
            btnReduceTime.setBackgroundResource(R.mipmap.ic_reduce_cant);
            btnReduceTime.setEnabled(false);

            btnAddTime.setBackgroundResource(R.mipmap.ic_plus);
            btnAddTime.setEnabled(true);
        }
    }

    /**
     * 设置到达的时间
     */
    class OnChangeReachTimeClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The range is recomputed on every click from selectedMealTypeId; a value other than 0
            // or 1 leaves the previous bounds in place, which start at 0.
            setMinMaxReachTime(((OrderActivity) mActivity).selectedMealTypeId);

            String reachTime = tvReachTime.getText().toString();
            // The shown text is parsed back to minutes, for example "12:30" to 750.
            int time = getReachTimeInt(reachTime);

            switch (v.getId()) {
                case R.id.btn_repast_time_add://加时按钮被点击
                    // Add moves up 30 minutes only while below the max. For lunch at 13:00 (780),
                    // 780 < 810 gives 810 ("13:30"), which equals the max, so add is then
                    // disabled.
                    if (time < maxMinutes) {
                        time += 30;
                        reachTime = getReachTimeStr(time);
                        tvReachTime.setText(reachTime);
                        btnReduceTime.setEnabled(true);
                        btnReduceTime.setBackgroundResource(R.mipmap.ic_reduce);
                    }
                    if (time == maxMinutes) {
                        btnAddTime.setEnabled(false);
                        btnAddTime.setBackgroundResource(R.mipmap.ic_plus_cant);
                    }
                    break;
                case R.id.btn_repast_time_reduce://减时按钮被点击
                    // Reduce mirrors add. From 11:30 (690), 690 > 660 gives 660 ("11:00"), which
                    // equals the min, so reduce is then disabled.
                    if (time > minMinutes) {
                        time -= 30;
                        reachTime = getReachTimeStr(time);
                        tvReachTime.setText(reachTime);
                        btnAddTime.setEnabled(true);
                        btnAddTime.setBackgroundResource(R.mipmap.ic_plus);
                    }
                    if (time == minMinutes) {
                        btnReduceTime.setEnabled(false);
                        btnReduceTime.setBackgroundResource(R.mipmap.ic_reduce_cant);
                    }
                    break;
            }
        }
    }

    /**
     * 设置最大、最小分钟数
     */
    private void setMinMaxReachTime(int selectedMealTypeId) {

        // Lunch runs 660–810 (11:00–13:30) and dinner 1020–1170 (17:00–19:30); with 30-minute
        // steps each range has six times.
        if (selectedMealTypeId == 0) {//午餐
            minMinutes = 11 * 60;
            maxMinutes = 13 * 60 + 30;
        } else if (selectedMealTypeId == 1) {//晚餐
            minMinutes = 17 * 60;
            maxMinutes = 19 * 60 +30;
        }
    }

    /**
     * 获取达到时间的显示Str 例：660 ——> 11:00
     *
     * @param minutes
     * @return
     */
    private String getReachTimeStr(int minutes) {
        // 750 gives h 12 and min 30, so "12:30"; 660 gives "11:00". Only minutes of 0 or 30 come
        // from the 30-minute steps.
        int h = minutes / 60;
        int min = minutes % 60;
        if (min == 0) {
            return h + ":00";
        } else {
            return h + ":" + min;
        }
    }

    /**
     * 获取达到时间对应的分钟数 例：11:00 ——> 660
     *
     * @param reachTime
     * @return
     */
    private int getReachTimeInt(String reachTime) {
        // Expects "H:MM" text with a colon; non-numeric parts make Integer.parseInt throw
        // NumberFormatException.
        String[] time = reachTime.split(":");
        int h = Integer.parseInt(time[0]);
        int min = Integer.parseInt(time[1]);
        return h * 60 + min;
    }

    /**
     * 获取颜色资源值
     *
     * @param color
     * @return
     */
    private int getColorResource(int color) {
        // Resolves a color resource id to its color value through the activity's resources.
        return mActivity.getResources().getColor(color);
    }

}
