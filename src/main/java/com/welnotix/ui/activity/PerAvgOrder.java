/*
 * Lets the user book per-person meals at one kitchen. It loads the kitchen's supply dates and
 * shows them in a date grid under a rotated weekday header. For the chosen date it lists meal
 * periods, priced packages and a guest counter. Choosing a date, either the first bookable one or
 * a tapped one, runs setMealList, setPrice and initOrderButton in that order; package picks and
 * counter taps call getOrderSolution for the total. Per-date choices live in maps keyed by supply
 * date, so returning to a date restores them, and the order button then opens PerAvgPay.
 */
package com.welnotix.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.welnotix.R;
import com.welnotix.adapter.DateAdapter;
import com.welnotix.adapter.WeekAdapter;
import com.welnotix.app.API;
import com.welnotix.app.AppController;
import com.welnotix.model.BaseData;
import com.welnotix.model.ListPo;
import com.welnotix.model.MealPo;
import com.welnotix.model.PerAvgPo;
import com.welnotix.model.PerAvgSupplyBean;
import com.welnotix.ui.widget.CalendarGridView;
import com.welnotix.utils.JsonToObject;
import com.welnotix.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人均预约界面
 */
public class PerAvgOrder extends BaseActivity implements DateAdapter.OnDateClickListener {

    @Bind(R.id.tv_toolbar_title)
    TextView tvTitle;
    @Bind(R.id.calendar_week)
    CalendarGridView weekGridView;
    @Bind(R.id.calender_day)
    CalendarGridView dateGridView;
    @Bind(R.id.add)
    ImageView addImageView;
    @Bind(R.id.sub)
    ImageView subImageView;
    @Bind(R.id.number)
    TextView number;
    @Bind(R.id.month)
    TextView monthTextView;
    @Bind(R.id.price_layout)
    LinearLayout priceLayout;
    @Bind(R.id.lunchLinear_layout)
    LinearLayout lunchLinearLayout;
    @Bind(R.id.address_layout)
    RelativeLayout addressLayout;
    @Bind(R.id.addressTextView)
    TextView addressTextView;
    @Bind(R.id.tv_per_avg_order_total_price)
    TextView totalPriceTextView;
    @Bind(R.id.btn_per_avg_order_ordered)
    Button orderButton;
    @Bind(R.id.eat_detail)
    TextView eatDetail;
    @Bind(R.id.service_time)
    TextView serviceTime;
    @Bind(R.id.price_intro)
    TextView priceIntro;
    @Bind(R.id.add_layout)
    LinearLayout addLayout;
    @Bind(R.id.sub_layout)
    LinearLayout subLayout;
    @Bind(R.id.zheushi1)
    TextView annotation_eat;
    @Bind(R.id.zhushi2)
    TextView annotation_service;
    @Bind(R.id.zhushi3)
    TextView annotation_price;
    @Bind(R.id.iv_per_avg_ordering_img)
    ImageView rotateImage;

    /**
     * Today's date formatted as yyyy-MM-dd, set in init. getSupplyDate compares it with each
     * supply date to skip entries listed before today.
     */
    private String today;
    /**
     * Moment the screen was created. initDate passes it to getweek so the weekday header starts on
     * this day.
     */
    private Date curDate;
    /**
     * Every supply date parsed from the last supply-date response, including dates before today.
     * Only the slice from today's entry onward is copied into dateList.
     */
    private List<PerAvgSupplyBean> perAvgSupplyBeanList = new ArrayList<>();
    //一周
    private List<String> weekList = new ArrayList<>();
    //日期
    private List<PerAvgSupplyBean> dateList = new ArrayList<>();
    /**
     * Both adapters hold weekList and dateList themselves. Filling those lists and then calling
     * notifyDataSetChanged refreshes the two grids.
     */
    private WeekAdapter weekAdapter;
    private DateAdapter dateAdapter;
    /**
     * Guest count shown in the counter. It is reset to 0 when a date is shown or a package is
     * picked, and it moves in steps bounded by minnum and maxnum.
     */
    private int numberIndex = 0;
    private String address;
    private String kitchenId;
    /**
     * Id of the chosen meal period for the date on screen. setMealList restores it from
     * clickLunch, and it is sent as meal in the price request.
     */
    private String selectMeal;
    /**
     * Id of the chosen package for the date on screen. setPrice restores it from clickPrice, and
     * it is sent as content in the price request.
     */
    private String content;
    /**
     * Guest count as text. It is "" right after a package is picked, and the order button requires
     * it to be non-empty and not "0".
     */
    private String guestnum;
    /**
     * Supply date last shown by setMealList, sent as repasttime. The counter requests a price only
     * when this and selectMeal are both non-null.
     */
    private String repasttime;
    private String location;
    /**
     * Package whose price is passed to PerAvgPay. It is set when a package is restored in setPrice
     * or tapped in priceSelect.
     */
    private PerAvgPo passPerAvgPo;
    /**
     * clickLunch and clickPrice map a supply date to the meal id and package id chosen on it.
     * Switching to another date and back therefore restores the choice.
     */
    private Map<String, String> clickLunch = new HashMap<>();
    private Map<String, String> clickPrice = new HashMap<>();
    /**
     * priceMap and munberMap keep the last total-price message and guest count returned for each
     * supply date. initOrderButton reads them back when a date is shown again.
     */
    private Map<String, String> priceMap = new HashMap<>();
    private Map<String, String> munberMap = new HashMap<>();
    /**
     * The key is a supply date joined with a package id: date D and id 7 give "D7". The value is
     * "maxnum,minnum", such as "10,2".
     */
    private Map<String, String> maxnumMap = new HashMap<>();
    /**
     * Maps a supply date to the id of the package picked on it. initOrderButton uses it to build
     * the maxnumMap key.
     */
    private Map<String, String> perIdMap = new HashMap<>();
    /**
     * Button currently styled as selected among the meal rows. lunchSelected restyles it back to
     * selectable before marking a new one.
     */
    private Button lunchTempButton;
    /**
     * Button currently styled as selected among the package rows. setPrice makes the first row's
     * button the default.
     */
    private Button priceTempButton;

    //最多和最少人数
    private String maxnum;
    private String minnum;

    @OnClick(R.id.btn_toolbar_back)
    void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.per_avg_order);
        ButterKnife.bind(this);
        AppController.getInstance().addActivity(this);

        // The extras must be present: kitchenId drives the supply request, and location and
        // address feed the address row and the map screen.
        Bundle bundle = getIntent().getExtras();
        kitchenId = bundle.getString("kitchenId");
        location = bundle.getString("location");
        address = bundle.getString("address");
        // Starts the asynchronous supply-date request before init and initDate run. Its onSuccess
        // reads today and dateAdapter, so the response has to arrive after those two calls.
        getSupplyDate(kitchenId);

        init();
        initDate();
    }

    /**
     * Sets up the order button, guest counter and total price for one supply date. A statuses
     * value of "1" makes the date bookable; any other value greys the controls. The counter
     * listeners capture supplydate, so later price requests are recorded under this date.
     */
    public void initOrderButton(final String statuses, final String supplydate, String eatDetailString) {

        //下单add button 可点、间隔显示
        orderButton.setBackgroundResource(R.drawable.order_click_effection);
        orderButton.setClickable(true);
        orderButton.setText("下单");

        // Shows the date's eating note only when it is non-empty. An empty note leaves the
        // previous text in place.
        if (eatDetailString != null && eatDetailString.length() > 0) {
            eatDetail.setText(eatDetailString);
            annotation_eat.setVisibility(View.VISIBLE);
        }

        //可预订
        if (TextUtils.equals(statuses, "1")) {

            // For bookable dates, solid colours replace the drawable set at the top of the method.
            orderButton.setBackgroundColor(getResources().getColor(R.color.red));
            orderButton.setTextColor(getResources().getColor(R.color.white));

            //添加按钮可点
            addImageView.setImageResource(R.drawable.add_click_effection);

            // An empty priceMap leaves the total text unchanged. Otherwise a date with no stored
            // price shows "0".
            if (priceMap.size() > 0) {
                if (priceMap.get(supplydate) != null) {
                    totalPriceTextView.setText("" + priceMap.get(supplydate));
                } else {
                    totalPriceTextView.setText("0");
                }
            }

            // The counter starts at 0 and is restored only from a munberMap entry that is not "0".
            // A stored "4", for example, shows 4 with the minus button visible.
            numberIndex = 0;
            guestnum = numberIndex + "";
            if (munberMap.size() > 0) {
                if (munberMap.get(supplydate) != null && !munberMap.get(supplydate).equals("0")) {
                    guestnum = munberMap.get(supplydate);
                    numberIndex = Integer.parseInt(guestnum.trim());

                    number.setText(guestnum);
                    number.setVisibility(View.VISIBLE);
                    subImageView.setVisibility(View.VISIBLE);
                    addImageView.setVisibility(View.VISIBLE);
                } else {
                    number.setText("");
                    number.setVisibility(View.GONE);
                    subImageView.setVisibility(View.GONE);

                }
            } else {
                number.setText("");
                number.setVisibility(View.GONE);
                subImageView.setVisibility(View.GONE);
            }

            // The package picked on this date, taken from perIdMap, selects the maxnumMap entry.
            // An entry of "10,2" yields maxnum 10 and minnum 2; with no entry, both keep their
            // previous values.
            String id = "";
            if (perIdMap.size() > 0 && perIdMap.get(supplydate) != null) {
                id = perIdMap.get(supplydate);
            }

            String mmnumber = "";
            if (maxnumMap.size() > 0 && maxnumMap.get(supplydate + id) != null) {
                mmnumber = maxnumMap.get(supplydate + id);
            }

            if (!TextUtils.isEmpty(mmnumber)) {
                maxnum = mmnumber.split(",")[0];
                minnum = mmnumber.split(",")[1];
            }

            // The minus icon and its surrounding layout call the same handler, so a tap on either
            // lowers the count.
            subImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    subOnclickListener(supplydate);
                }
            });

            subLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    subOnclickListener(supplydate);
                }
            });

            // Add taps still check statuses, which holds the value captured when this listener was
            // attached.
            addLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (statuses.equals("1")) {
                        addOnclickListener(supplydate);
                    }
                }
            });

            addImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (statuses.equals("1")) {
                        addOnclickListener(supplydate);
                    }
                }
            });

        } else {
            // On a non-bookable date the counter is hidden, the add icon is shown as disabled and
            // the total is reset to "0". Listeners attached on an earlier bookable date stay in
            // place.
            addImageView.setImageResource(R.mipmap.cant_add);
            orderButton.setBackgroundColor(getResources().getColor(R.color.cccccc));
            orderButton.setTextColor(getResources().getColor(R.color.gray));
            subImageView.setVisibility(View.GONE);
            number.setVisibility(View.GONE);
            totalPriceTextView.setText("0");
        }

        // The order button stays clickable for every status, so a tap can always produce a
        // message.
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(statuses, "1")) {

                    // Ordering needs a meal period, a package and a guest count that is neither
                    // empty nor "0". The total currently on screen is passed as totalprice.
                    if (selectMeal != null && content != null && guestnum != null && guestnum != null && !guestnum.equals("") && !guestnum.equals("0")) {

                        Intent intent = new Intent();
                        intent.setClass(PerAvgOrder.this, PerAvgPay.class);
                        intent.putExtra("kitchenid", kitchenId);
                        intent.putExtra("meal", selectMeal);
                        intent.putExtra("content", content);
                        intent.putExtra("price", passPerAvgPo.getPrice());
                        String totalPrice = totalPriceTextView.getText().toString();
                        intent.putExtra("totalprice", totalPrice);
                        intent.putExtra("guestnum", guestnum); //用餐人数
                        intent.putExtra("repasttime", supplydate);
                        startActivity(intent);

                    } else if (selectMeal != null && content != null) {
                        // With both picks made, only a missing or zero guest count blocks the
                        // order.
                        if (guestnum == null ||guestnum.equals("") || guestnum.equals("0")) {
                            ToastUtil.show("请选择用餐人数！");
                        }
                    } else {
                        ToastUtil.show("请选择时段和套餐");
                    }

                } else if (TextUtils.equals(statuses, "0")) {
                    // Statuses "0" and "2" each show their own message. Any other value that is
                    // not "1" does nothing.
                    ToastUtil.show("今天店家休息哦！");
                } else if (TextUtils.equals(statuses, "2")) {
                    ToastUtil.show("今天满单了哦，试试别的日期吧！");
                }

            }
        });
    }

    /**
     * Lowers the guest count by one, or clears it once it is at or below minnum. With minnum 3, a
     * count of 5 becomes 4 but a count of 3 becomes 0. Nothing happens without a package and a
     * guest count, and an empty minnum leaves the count unchanged before the display update.
     */
    private void subOnclickListener(String supplydate) {
        if (content != null && guestnum != null) {
            if (minnum != null && minnum.length() > 0) {
                if (numberIndex > 0 && numberIndex <= Integer.parseInt(minnum.trim())) {
                    numberIndex -= Integer.parseInt(minnum.trim());
                } else if (numberIndex > Integer.parseInt(minnum.trim())) {
                    numberIndex--;
                    number.setText(numberIndex + "");
                } else if (numberIndex == 0) {
                    number.setVisibility(View.GONE);
                    subImageView.setVisibility(View.GONE);
                } else {
                    numberIndex = 0;
                    number.setVisibility(View.GONE);
                    subImageView.setVisibility(View.GONE);
                }
            }

            // Lowering the count always re-enables the add icon, even if it had been greyed at
            // maxnum.
            addImageView.setImageResource(R.drawable.add_click_effection);

            number.setText(numberIndex + "");
            guestnum = numberIndex + "";
            // At zero the order button is greyed and made unclickable. It stays that way until a
            // later add or price response enables it again.
            if (numberIndex == 0) {
                subImageView.setVisibility(View.GONE);
                orderButton.setBackgroundColor(getResources().getColor(R.color.cccccc));
                orderButton.setClickable(false);
            }
            //请求价格
            if (repasttime != null && selectMeal != null) {
                // A new total is requested only once a date and a meal period are set.
                getOrderSolution(supplydate, guestnum);
            } else if (guestnum.equals("0")) {
                ToastUtil.show("亲，用餐人数为零了哦,快去添加吧！");
            }
        } else {
            ToastUtil.show("请选择用餐时段和套餐");
        }
    }

    /**
     * Raises the guest count. From 0 it jumps straight to minnum, so minnum 2 gives 2; otherwise
     * it goes up by one until maxnum, after which a toast shows the limit. The order button is
     * re-enabled first, because lowering the count to zero may have disabled it.
     */
    private void addOnclickListener(String supplydate) {

        if (content != null && guestnum != null) {

            orderButton.setText("下单");
            orderButton.setBackgroundResource(R.drawable.order_click_effection);
            orderButton.setClickable(true);

            if (minnum != null && minnum.length() > 0) {
                //为0时
                if (numberIndex == 0) {
                    numberIndex += Integer.parseInt(minnum.trim());
                    setSolution(supplydate);
                } else {
                    //不为0时
                    if (maxnum != null && maxnum.length() > 0) {

                        int max = Integer.parseInt(maxnum);

                        if (numberIndex < max) {
                            numberIndex++;
                            setSolution(supplydate);
                        } else {
                            ToastUtil.show("最多可接待" + maxnum + "人");
                        }
                    }
                }
            }

        } else {
            ToastUtil.show("请选择用餐时段和套餐");
        }
    }

    /**
     * Shows the new count and requests its price. When the count reaches maxnum, for example 10 of
     * 10, the add icon turns disabled in the same step.
     */
    private void setSolution(String supplydate) {
        number.setText(numberIndex + "");
        number.setVisibility(View.VISIBLE);
        subImageView.setVisibility(View.VISIBLE);
        guestnum = numberIndex + "";
        //请求价格
        if (repasttime != null && selectMeal != null) {
            if (numberIndex <= Integer.parseInt(maxnum)) {
                getOrderSolution(supplydate, guestnum);
            }
            if (numberIndex >= Integer.parseInt(maxnum)) {
                addImageView.setImageResource(R.mipmap.cant_add);
            }
        } else if (guestnum.equals("0")) {
            ToastUtil.show("亲，用餐人数为零了哦,快去添加吧！");
        }
    }

    /**
     * Sets today from the current time in yyyy-MM-dd format and shows the address that was passed
     * in. A tap on the address row opens MarkerActivity with location and address.
     */
    public void init() {
        tvTitle.setText("预约");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        curDate = new Date(System.currentTimeMillis());//获取当前系统时间
        today = formatter.format(curDate);

        if (address != null) {
            addressTextView.setText(address);
        }
        addressLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("location", location);
                intent.putExtra("address", address);
                intent.setClass(PerAvgOrder.this, MarkerActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the kitchen id. On success it fills perAvgSupplyBeanList and dateList, builds
     * maxnumMap and shows the first bookable date. A progress indicator appears on start; it is
     * hidden 500 ms after any success, or at once on failure.
     */
    private void getSupplyDate(String kitchenid) {

        RequestParams params = new RequestParams();
        params.put("kitchenid", kitchenid);

        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(PerAvgOrder.this);
            }

            @Override
            public void onSuccess(String result) {
                if (result != null && result.length() > 0) {
                    // Clears the previous response's dates before adding the new ones.
                    if (perAvgSupplyBeanList.size() > 0) {
                        perAvgSupplyBeanList.clear();
                    }

                    ListPo<PerAvgSupplyBean> listPo = JsonToObject.jsonToPerCapitaSupplyBeanList(result);
                    if (listPo != null) {
                        perAvgSupplyBeanList.addAll(listPo.getList());
                    }

                    //第一条非休息日的显示
                    int index = 0;
                    // Finds today's entry. If today is missing, index stays 0 and every date is
                    // kept; with today as the third entry, index is 2 and the first two are
                    // skipped.
                    if (perAvgSupplyBeanList != null && perAvgSupplyBeanList.size() > 0) {
                        for (int i = 0; i < perAvgSupplyBeanList.size(); i++) {
                            if (today.equals(perAvgSupplyBeanList.get(i).getSupplydate())) {
                                index = i;
                                break;
                            }
                        }

                        // Copies the remaining dates into dateList and records each package's
                        // "maxnum,minnum" under the supply date plus package id. Keys are trimmed
                        // here.
                        for (int i = index; i < perAvgSupplyBeanList.size(); i++) {
                            PerAvgSupplyBean po = perAvgSupplyBeanList.get(i);
                            dateList.add(po);

                            List<PerAvgPo> perAvgPos = po.getPerCapitaList();
                            for (PerAvgPo per : perAvgPos) {
                                String key = po.getSupplydate() + per.getId();
                                maxnumMap.put(key.trim(), per.getMaxnum() + "," + per.getMinnum());
                            }
                        }
                    }
                    if (dateList.size() > 0) {
                        for (int j = 0; j < dateList.size(); j++) {
                            // Only the first date with state "1" is flagged and shown. Its
                            // yyyy-MM-dd date becomes a "yyyy年MM月" month label.
                            if (TextUtils.equals(dateList.get(j).getState(), "1")) {
                                String[] time = dateList.get(j).getSupplydate().split("-");
                                String month = time[0] + "年" + time[1] + "月";
                                final String dataString = dateList.get(j).getSupplydate();
                                PerAvgSupplyBean perAvgSupplyBean = dateList.get(j);
                                // Sets the flag on this bean, which DateAdapter reaches through
                                // dateList.
                                perAvgSupplyBean.setFlag(true);
                                setMealList(dateList.get(j).getMealList(), month, dateList.get(j).getState(), dataString);
                                setPrice(dateList.get(j).getPerCapitaList(), dateList.get(j).getState(), dataString);

                                initOrderButton(dateList.get(j).getState(), dateList.get(j).getSupplydate(), dateList.get(j).getStatement());
                                break;
                            }
                        }
                        // Refreshes the date grid even when no date is bookable, because dateList
                        // was filled above.
                        dateAdapter.notifyDataSetChanged();
                    }

                }
                // Dismissal runs after any success response, empty or not, 500 ms later on this
                // thread's looper.
                Handler mHander = new Handler();
                mHander.postDelayed(new Runnable() {
                    public void run() {
                        dismissProgress();
                    }
                }, 500);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                dismissProgress();
                ToastUtil.show("网络异常");
            }

        };

        API.post("https://api.mealbooking.example/public/getPerCapitaSupplyListByKitchenid.shtml", params, responseHandler);
    }

    //点击日期
    @Override
    public void onDateClick(PerAvgSupplyBean po) {
        // A tapped date goes through the same three steps as the first bookable date in
        // getSupplyDate, so choices stored for it are restored.
        String[] time = po.getSupplydate().split("-");
        setMealList(po.getMealList(), time[0] + "年" + time[1] + "月", po.getState(), po.getSupplydate());
        setPrice(po.getPerCapitaList(), po.getState(), po.getSupplydate());
        initOrderButton(po.getState(), po.getSupplydate(), po.getStatement());
    }

    //设置时段
    public void setMealList(final List<MealPo> mealList, String month, final String state, final String dataString) {

        // Rebuilds the meal-period rows for one date and makes that date the repasttime.
        monthTextView.setText(month);
        lunchLinearLayout.removeAllViews();
        repasttime = dataString;

        String id = "";
        // When any choices are stored, selectMeal becomes this date's stored meal id, or null if
        // none was picked here. When nothing is stored, selectMeal keeps its value.
        if (clickLunch.size() > 0) {
            id = clickLunch.get(dataString);
            selectMeal = clickLunch.get(dataString);
        }

        if (mealList != null && mealList.size() > 0) {
            for (int i = 0; i < mealList.size(); i++) {

                final MealPo po = mealList.get(i);

                // Each meal with a statement overwrites serviceTime, so the last such meal's text
                // is the one shown.
                if (po.getStatement() != null && po.getStatement().length() > 0) {
                    serviceTime.setText(po.getStatement());
                    annotation_service.setVisibility(View.VISIBLE);
                }

                final int index = i;
                // Each row inflates per_price, the same row layout that setPrice uses.
                final View priceView = LayoutInflater.from(this).inflate(R.layout.per_price, null);

                final TextView priceTextView = (TextView) priceView.findViewById(R.id.price);
                final TextView tvStatus = (TextView) priceView.findViewById(R.id.pepole_num);
                final Button selectButton = (Button) priceView.findViewById(R.id.pay_button);
                final RelativeLayout selectedLayout = (RelativeLayout) priceView.findViewById(R.id.select_layout);
                if (!TextUtils.isEmpty(po.getTitle())) {
                    priceTextView.setText(po.getTitle());
                }

                String intro = po.getIntroduction();
                if (!TextUtils.isEmpty(intro)) {
                    tvStatus.setText(po.getIntroduction());
                }

                // A row is marked chosen only on a bookable date whose stored meal id matches.
                // Other rows on a bookable date are selectable, and every row on a non-bookable
                // date is greyed.
                if (TextUtils.equals(state, "1") && TextUtils.equals(po.getId(), id)) {    //已选过
                    lunchTempButton = selectButton;             //选中
                    selectButton.setBackgroundResource(R.drawable.corner_lunch);
                    selectButton.setTextColor(getResources().getColor(R.color.white));
                    selectButton.setText("已选择");
                } else if (TextUtils.equals(state, "1")) {       //可下单
                    selectButton.setText("选择");
                    selectButton.setBackgroundResource(R.drawable.corner_lunch_anable);
                    selectButton.setTextColor(getResources().getColor(R.color.red));
                } else {                                        //全部按钮禁用
                    selectButton.setText("选择");
                    selectButton.setBackgroundResource(R.drawable.corner_lunch_full);
                    selectButton.setTextColor(getResources().getColor(R.color.gray));
                }

                // This fixed introduction text greys the row and disables both of its views,
                // overriding the styling above.
                if (TextUtils.equals(intro,"暂不提供")){
                    selectButton.setText("选择");
                    selectButton.setBackgroundResource(R.drawable.corner_lunch_full);
                    selectButton.setTextColor(getResources().getColor(R.color.gray));
                    selectedLayout.setEnabled(false);
                    selectButton.setEnabled(false);
                }

                // The row layout and its button share one listener.
                View.OnClickListener onClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lunchSelected(state, selectButton, index, mealList, dataString);
                            }
                        };

                selectedLayout.setOnClickListener(onClick);
                selectButton.setOnClickListener(onClick);
                lunchLinearLayout.addView(priceView);
            }
        }

    }

    /**
     * Moves the selected style from lunchTempButton to the tapped button and stores the meal id
     * for the date. Nothing happens unless the date's state is "1".
     */
    private void lunchSelected(String state, Button selectButton, int index,
                               List<MealPo> mealList, String dataString) {

        if (TextUtils.equals(state, "1")) {

            if (lunchTempButton != null) {
                lunchTempButton.setBackgroundResource(R.drawable.corner_lunch_anable);
                lunchTempButton.setText("选择");
                lunchTempButton.setTextColor(getResources().getColor(R.color.red));
            }

            selectButton.setBackgroundResource(R.drawable.corner_lunch);
            selectButton.setText("已选择");
            selectButton.setTextColor(getResources().getColor(R.color.white));
            lunchTempButton = selectButton;
            selectMeal = mealList.get(index).getId();
            clickLunch.put(dataString, mealList.get(index).getId());
        }
    }

    public void setPrice(final List<PerAvgPo> perAvgPoList, final String state, final String dataString) {
        // Rebuilds the package rows for one date and restores the package stored in clickPrice, as
        // setMealList does for meals.
        priceLayout.removeAllViews();

        String id = "";
        if (clickPrice.size() > 0) {
            id = clickPrice.get(dataString);
            content = clickPrice.get(dataString);
        }

        if (perAvgPoList != null && perAvgPoList.size() > 0) {
            for (int i = 0; i < perAvgPoList.size(); i++) {

                final int index = i;
                final PerAvgPo po = perAvgPoList.get(i);

                // As with meals, the last package that has a statement sets the shown price note.
                if (po.getStatement() != null && po.getStatement().length() > 0) {
                    priceIntro.setText(po.getStatement());
                    annotation_price.setVisibility(View.VISIBLE);
                }

                View priceView = LayoutInflater.from(this).inflate(R.layout.per_price, null);
                TextView priceTextView = (TextView) priceView.findViewById(R.id.price);
                TextView pepoleNum = (TextView) priceView.findViewById(R.id.pepole_num);
                final Button selectButton = (Button) priceView.findViewById(R.id.pay_button);
                RelativeLayout selectedLayout = (RelativeLayout) priceView.findViewById(R.id.select_layout);
                if (po.getTitle() != null && po.getTitle().length() > 0) {
                    priceTextView.setText(po.getTitle());
                }
                if (po.getIntroduction() != null && po.getIntroduction().length() > 0) {
                    pepoleNum.setText(po.getIntroduction());
                }

                // The first row's button becomes the default priceTempButton. A later pick on this
                // date therefore restyles it to selectable even if nothing had been chosen.
                if (i == 0) {
                    priceTempButton = selectButton;
                }

                // A restored package also becomes passPerAvgPo. A row is selectable only when both
                // the date and the package have state "1".
                if (TextUtils.equals(state, "1") && TextUtils.equals(po.getId(), id)) {    //已选过
                    priceTempButton = selectButton;             //选中
                    passPerAvgPo = po;
                    selectButton.setBackgroundResource(R.drawable.corner_lunch);
                    selectButton.setTextColor(getResources().getColor(R.color.white));
                    selectButton.setText("已选择");
                } else if (TextUtils.equals(state, "1") && TextUtils.equals(po.getState(), "1")) { //可下单
                    selectButton.setText("选择");
                    selectButton.setBackgroundResource(R.drawable.corner_lunch_anable);
                    selectButton.setTextColor(getResources().getColor(R.color.red));
                } else {                                        //全部按钮禁用
                    selectButton.setText("选择");
                    selectButton.setBackgroundResource(R.drawable.corner_lunch_full);
                    selectButton.setTextColor(getResources().getColor(R.color.gray));
                }

                View.OnClickListener onClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        priceSelect(state, po, selectButton, dataString, perAvgPoList, index);
                    }
                };

                selectedLayout.setOnClickListener(onClick);
                selectButton.setOnClickListener(onClick);

                priceLayout.addView(priceView);
            }
        }
    }

    /**
     * Picks a package on a bookable date. It restyles the buttons, stores the id in clickPrice,
     * content and perIdMap, and takes maxnum and minnum from the package. It then resets the guest
     * count to empty and requests the price with no guests, which getOrderSolution sends as "0".
     */
    private void priceSelect(String state, PerAvgPo po, Button selectButton,
                             String dataString, List<PerAvgPo> perAvgPoList, int index) {

        if (TextUtils.equals(state, "1") && TextUtils.equals(po.getState(), "1")) {  //可下单

            addImageView.setImageResource(R.drawable.add_click_effection);

            if (priceTempButton != null) {
                priceTempButton.setBackgroundResource(R.drawable.corner_lunch_anable);
                priceTempButton.setText("选择");
                priceTempButton.setTextColor(getResources().getColor(R.color.red));
            }
            selectButton.setBackgroundResource(R.drawable.corner_lunch);
            selectButton.setText("已选择");
            selectButton.setTextColor(getResources().getColor(R.color.white));
            priceTempButton = selectButton;
            clickPrice.put(dataString, perAvgPoList.get(index).getId());
            content = perAvgPoList.get(index).getId();
            passPerAvgPo = perAvgPoList.get(index);
            maxnum = passPerAvgPo.getMaxnum();
            minnum = passPerAvgPo.getMinnum();

            numberIndex = 0;
            number.setText(numberIndex + "");
            subImageView.setVisibility(View.GONE);
            number.setVisibility(View.GONE);
            guestnum = "";

            perIdMap.put(dataString, passPerAvgPo.getId());
            getOrderSolution(dataString, guestnum);
        }
    }

    /**
     * Posts kitchen, meal, date, package and guest count to get the total. The order button shows
     * a spinning image and is unclickable until a response arrives.
     */
    private void getOrderSolution(final String supplydate, final String guestnum) {

        RequestParams params = new RequestParams();

        String temp = guestnum;
        // An empty count is sent as "0".
        if (temp.length() == 0) {
            temp = "0";
        }
        params.put("kitchenid", kitchenId);
        params.put("meal", selectMeal);
        params.put("repasttime", repasttime);
        params.put("content", content);
        params.put("guestnum", temp);

        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                orderButton.setText("");
                orderButton.setClickable(false);
                rotateImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String result) {

                if (result != null && result.length() > 0) {
                    BaseData baseData = JsonToObject.jsonToBaseDate(result);
                    // On state "1" the message holds the total. "0.00" is shown as "0" but stored
                    // unchanged in priceMap.
                    if (null != baseData && baseData.getState().equals("1")) {
                        if (baseData.getMessage().equals("0.00")) {
                            totalPriceTextView.setText("0");
                        } else {
                            totalPriceTextView.setText(baseData.getMessage());
                        }
                        //记录当天预订的价格
                        priceMap.put(supplydate, baseData.getMessage());
                        // munberMap stores the count under the captured supply date, with "" saved
                        // as "0". initOrderButton then hides the counter for that date.
                        String temp = guestnum;
                        if (temp.length() == 0) {
                            temp = "0";
                        }
                        munberMap.put(supplydate, temp);

                        rotateImage.setVisibility(View.GONE);
                        orderButton.setText("下单");
                        // Only a count of "0" leaves the button unclickable. The "" left by a
                        // fresh package pick passes this check.
                        if (!guestnum.equals("0")){
                            orderButton.setClickable(true);
                            orderButton.setBackgroundResource(R.drawable.order_click_effection);

                        }
                    } else if (baseData != null) {
                        // Any other state restores the button and shows the server's message.
                        rotateImage.setVisibility(View.GONE);
                        orderButton.setText("下单");
                        orderButton.setClickable(!guestnum.equals("0"));
                        ToastUtil.show(baseData.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                dismissProgress();
                rotateImage.setVisibility(View.GONE);
                orderButton.setText("下单");
                orderButton.setClickable(!guestnum.equals("0"));

                // A failure text containing the 403 status opens LoginActivity; any other failure
                // shows a toast.
                if (s != null && s.indexOf("HTTP Status 403") >= 0) {
                    startActivity(new Intent(PerAvgOrder.this, LoginActivity.class));
                } else {
                    ToastUtil.show( "网络异常");
                }
            }

        };

        API.post("https://api.mealbooking.example/user/getRuminateOrderSolution.shtml", params, responseHandler);

    }

    /**
     * Creates the adapters over the shared lists and fills weekList for curDate. It must run after
     * init, which sets curDate.
     */
    private void initDate() {
        weekAdapter = new WeekAdapter(this, weekList);
        dateAdapter = new DateAdapter(dateList, this);
        weekGridView.setAdapter(weekAdapter);
        dateGridView.setAdapter(dateAdapter);
        getweek(curDate);
    }

    /**
     * Rotates the weekday labels so curDate's weekday comes first, and returns that label.
     * DAY_OF_WEEK runs from 1 for Sunday to 7, so a Wednesday gives w = 3 and the order becomes
     * indexes 3, 4, 5, 6, 0, 1, 2.
     */
    private String getweek(Date curDate) {
        //星期
        String[] weekDays = {"日", "一", "二", "三", "四", "五", "六"};
        // 获得一个日历
        Calendar cal = Calendar.getInstance();

        cal.setTime(curDate);

        // 指示一个星期中的某天。天从星期日的 1 开始，到星期六的 7 结束， SUNDAY = 1,SATURDAY = 7
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }

        if (weekList.size() > 0) {
            weekList.clear();
        }

        if (w < 7) {

            for (int i = w; i < weekDays.length; i++) {
                weekList.add(weekDays[i]);
            }

            for (int i = 0; i < w; i++) {
                weekList.add(weekDays[i]);
            }
            // The week adapter holds weekList itself, so this redraws the header with the rotated
            // labels.
            weekAdapter.notifyDataSetChanged();
        }

        return weekDays[w];
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent's onResume here pairs with its onPause in onPause.
        MobclickAgent.onResume(this);

        // Applies a default Configuration to the resources. This sets the font scale back to 1, so
        // the system font-size setting does not resize this screen's text.
        Resources res = getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
