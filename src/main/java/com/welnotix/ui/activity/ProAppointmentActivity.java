/*
 * Shows a week calendar of a kitchen's supply days and lets the user pick a meal time, a package
 * and a guest count, then passes the booking on to the payment screen. onCreate starts
 * getSupplyDate, whose response fills dateList, stores each package's limits and renders the first
 * bookable day through setMealList, setPrice, initOrderButton and setDisClick; onDateClick repeats
 * the same four calls for a tapped day. The choices are kept per supply date in the clickLunch,
 * clickPrice, perIdMap, priceMap and munberMap maps, so moving back to a day restores its state.
 * Each change of package or guest count asks the server for a price through getOrderSolution.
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
 * Implements DateAdapter.OnDateClickListener so the date grid can send the tapped supply day back
 * to this activity.
 */
public class ProAppointmentActivity extends BaseActivity implements DateAdapter.OnDateClickListener {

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
    @Bind(R.id.tv_toolbar_title)
    TextView tvTitle;
    @Bind(R.id.zheushi1)
    TextView annotation_eat;
    @Bind(R.id.zhushi2)
    TextView annotation_service;
    @Bind(R.id.zhushi3)
    TextView annotation_price;
    @Bind(R.id.iv_per_avg_ordering_img)
    ImageView rotateImage;

    /**
     * Holds the full server list of supply days. dateList receives only the days from today onward
     * and is the list the date grid shows.
     */
    private List<PerAvgSupplyBean> perAvgSupplyBeanList = new ArrayList<>();
    private List<String> weekList = new ArrayList<>();
    private List<PerAvgSupplyBean> dateList = new ArrayList<>();

    /**
     * numberIndex is the guest count as an int, and guestnum is the same count as a string. It is
     * 0 when nothing is chosen, and it jumps to minnum on the first add.
     */
    private int numberIndex = 0;
    private WeekAdapter weekAdapter;
    private DateAdapter dateAdapter;

    private String location;
    private String today;
    private Date curDate;
    private String address;
    private String kitchenId;
    /**
     * minnum and maxnum are strings that are parsed whenever the count changes. They come from the
     * chosen package or from the stored "maxnum,minnum" value for the date.
     */
    private String minnum;
    private String maxnum;

    /**
     * repasttime is the date that was rendered last. selectMeal and content are the meal id and
     * package id chosen for it. Both ids must be set before a price can be requested or an order
     * placed.
     */
    private String repasttime;
    private String selectMeal;
    private String guestnum;
    private String content;
    private PerAvgPo passPerAvgPo;

    /**
     * clickLunch and clickPrice map a supply date to the meal id and package id chosen on that
     * date.
     */
    private Map<String, String> clickLunch = new HashMap<>();
    private Map<String, String> clickPrice = new HashMap<>();
    /**
     * priceMap and munberMap map a supply date to the last total quoted by the server and the
     * guest count sent with that quote. initOrderButton reads them to restore a day.
     */
    private Map<String, String> priceMap = new HashMap<>();
    private Map<String, String> munberMap = new HashMap<>();
    /**
     * maxnumMap maps date plus package id to "maxnum,minnum". perIdMap maps a date to the chosen
     * package id, which completes that key.
     */
    private Map<String, String> maxnumMap = new HashMap<>();
    private Map<String, String> perIdMap = new HashMap<>();
    /**
     * These are the buttons currently drawn as selected in the meal list and in the package list.
     * The next choice resets them to the unselected look.
     */
    private Button lunchTempButton;
    private Button priceTempButton;

    @OnClick(R.id.btn_toolbar_back)
    void back() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound before anything below touches them.
        setContentView(R.layout.play_eat_layout);
        ButterKnife.bind(this);
        AppController.getInstance().addActivity(this);
        // getExtras is dereferenced without a check, so this screen expects the caller to supply
        // an extras Bundle with kitchenId, location and address.
        Bundle bundle = this.getIntent().getExtras();
        kitchenId = bundle.getString("kitchenId");
        location = bundle.getString("location");
        address = bundle.getString("address");
        // The request starts first, but its callbacks arrive later on the main thread. By then
        // init has set today and initDate has created dateAdapter, and the success handler needs
        // both.
        getSupplyDate(kitchenId);
        init();
        initDate();
    }

    /**
     * Sets the order controls for one supply date. statuses "1" means the date is bookable; in
     * that case the date's cached total, guest count and package limits are restored and the plus
     * and minus handlers are bound to supplydate. Any other status greys the controls and shows a
     * total of 0. The order button's handler is replaced on every call, so it always refers to the
     * date shown last.
     */
    public void initOrderButton(String statuses, final String supplydate, String eatDetailString) {
        final String indexStatus = statuses;
        orderButton.setBackgroundResource(R.drawable.order_click_effection);
        orderButton.setClickable(true);
        orderButton.setText("下单");
        if (eatDetailString != null && eatDetailString.length() > 0) {
            eatDetail.setText(eatDetailString);
            annotation_eat.setVisibility(View.VISIBLE);
        }
        // Only status "1" restores state. Other statuses fall through to the greyed branch below.
        if (TextUtils.equals(indexStatus, "1")) {
            orderButton.setBackgroundColor(getResources().getColor(R.color.red));
            orderButton.setTextColor(getResources().getColor(R.color.white));
            addImageView.setImageResource(R.drawable.add_click_effection);
            // The cached total is shown only if some date has been priced. A date missing from a
            // non-empty map shows "0", while an empty map leaves the previous text in place.
            if (priceMap.size() > 0) {
                if (priceMap.get(supplydate) != null) {
                    totalPriceTextView.setText(priceMap.get(supplydate));
                } else {
                    totalPriceTextView.setText("0");
                }
            }
            // The count starts at 0 and is replaced only by a stored non-zero count for this date,
            // which is then shown with both plus and minus visible.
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
            // The limits key is the date followed by the chosen package id. With no package stored
            // for the date, id stays "" and the key is the date alone.
            String id = "";
            if (perIdMap.size() > 0 && perIdMap.get(supplydate) != null) {
                id = perIdMap.get(supplydate);
            }
            String mmnumber = "";
            if (maxnumMap.size() > 0 && maxnumMap.get(supplydate + id) != null) {
                mmnumber = maxnumMap.get(supplydate + id);
            }
            // The stored value has the form "maxnum,minnum", so "10,2" gives maxnum "10" and
            // minnum "2".
            if (!TextUtils.isEmpty(mmnumber)) {
                maxnum = mmnumber.split(",")[0];
                minnum = mmnumber.split(",")[1];
            }
            subImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subOnclickListener(supplydate);
                }
            });
            subLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subOnclickListener(supplydate);
                }
            });
            addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexStatus is final and captured, so the check uses the status of the date
                    // that set this listener.
                    if (indexStatus.equals("1")) {
                        addOnclickListener(supplydate);
                    }
                }
            });
            addImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (indexStatus.equals("1")) {
                        addOnclickListener(supplydate);
                    }
                }
            });
        } else {
            addImageView.setImageResource(R.mipmap.cant_add);
            orderButton.setBackgroundColor(getResources().getColor(R.color.cccccc));
            orderButton.setTextColor(getResources().getColor(R.color.gray));
            subImageView.setVisibility(View.GONE);
            number.setVisibility(View.GONE);
            totalPriceTextView.setText("0");
        }
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(indexStatus, "1")) {
                    // An order needs a meal, a package and a guest count that is neither empty nor
                    // "0". With a meal and package but no count the user is asked for the count;
                    // if either the meal or the package is missing, the user is asked to choose
                    // both.
                    if (selectMeal == null || content == null || guestnum == null || guestnum.equals("") || guestnum.equals("0")) {
                        if (selectMeal != null && content != null) {
                            if (guestnum == null || guestnum.equals("") || guestnum.equals("0")) {
                                ToastUtil.show("请选择用餐人数！");
                            }
                        } else {
                            ToastUtil.show("请选择时段和套餐");
                        }
                    } else {
                        // The total is read back from the screen, so the amount passed on is the
                        // last quote that getOrderSolution displayed.
                        Intent intent = new Intent(ProAppointmentActivity.this, PerAvgPay.class);
                        intent.putExtra("kitchenid", kitchenId);
                        intent.putExtra("meal", selectMeal);
                        intent.putExtra("content", content);
                        // passPerAvgPo is set in priceSelect and by setPrice for a restored choice;
                        // the check above ensures content is not null before this runs.
                        intent.putExtra("price", passPerAvgPo.getPrice());
                        String totalPrice = totalPriceTextView.getText().toString();
                        intent.putExtra("totalprice", totalPrice);
                        intent.putExtra("guestnum", guestnum);
                        intent.putExtra("repasttime", supplydate);
                        startActivity(intent);
                    }
                } else {
                    // Status "0" shows the closed message and "2" the fully booked message; any
                    // other status does nothing.
                    if (TextUtils.equals(indexStatus, "0")) {
                        ToastUtil.show("今天店家休息哦！");
                    } else if (TextUtils.equals(indexStatus, "2")) {
                        ToastUtil.show("今天满单了哦，试试别的日期吧！");
                    }
                }
            }
        });
    }

    /**
     * Lowers the guest count for supplydate once a package and a count exist. Above minnum the
     * count drops by one, and at or below it the whole minnum is subtracted: with minnum 4, a
     * count of 6 becomes 5 and a count of 4 becomes 0. The new count is then quoted again when a
     * date and meal are known.
     */
    private void subOnclickListener(final String supplydate) {
        if (content != null && guestnum != null) {
            if (minnum != null && minnum.length() > 0) {
                if (numberIndex > 0 && numberIndex <= Integer.parseInt(minnum.trim())) {
                    numberIndex = numberIndex - Integer.parseInt(minnum.trim());
                } else if (numberIndex > Integer.parseInt(minnum.trim())) {
                    numberIndex = numberIndex - 1;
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
            addImageView.setImageResource(R.drawable.add_click_effection);
            number.setText(numberIndex + "");
            guestnum = numberIndex + "";
            // At zero the minus button is hidden and ordering is disabled until the count is
            // raised again.
            if (numberIndex == 0) {
                subImageView.setVisibility(View.GONE);
                orderButton.setBackgroundColor(getResources().getColor(R.color.cccccc));
                orderButton.setClickable(false);
            }
            // The quote needs the rendered date and a meal. Without a meal only the zero-count
            // hint is shown.
            if (repasttime != null && selectMeal != null) {
                getOrderSolution(supplydate, guestnum);
            } else {
                if (guestnum.equals("0")) {
                    ToastUtil.show("亲，用餐人数为零了哦,快去添加吧！");
                }
            }
        } else {
            ToastUtil.show("请选择用餐时段和套餐");
        }
    }

    /**
     * Raises the guest count for supplydate once a package and a count exist. The first press
     * jumps from 0 straight to minnum, and later presses add one up to maxnum. With minnum 2 and
     * maxnum 5 the count goes 0, 2, 3, 4, 5, and the next press only shows the limit message.
     */
    private void addOnclickListener(final String supplydate) {
        if (content != null && guestnum != null) {
            // The order button is made active again here because reaching zero through the minus
            // button disabled it.
            orderButton.setText("下单");
            orderButton.setBackgroundResource(R.drawable.order_click_effection);
            orderButton.setClickable(true);
            if (minnum != null && minnum.length() > 0) {
                if (numberIndex == 0) {
                    numberIndex = numberIndex + Integer.parseInt(minnum.trim());
                    setSolution(supplydate);
                } else {
                    if (maxnum != null && maxnum.length() > 0) {
                        int max = Integer.parseInt(maxnum);
                        if (numberIndex < max) {
                            numberIndex = numberIndex + 1;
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
     * Shows the new count and stores it as guestnum. When a date and meal are known it requests a
     * quote, and it greys the plus icon once the count reaches maxnum.
     */
    private void setSolution(final String supplydate) {
        number.setText(numberIndex + "");
        number.setVisibility(View.VISIBLE);
        subImageView.setVisibility(View.VISIBLE);
        guestnum = numberIndex + "";
        if (repasttime != null && selectMeal != null) {
            if (numberIndex <= Integer.parseInt(maxnum)) {
                getOrderSolution(supplydate, guestnum);
            }
            if (numberIndex >= Integer.parseInt(maxnum)) {
                addImageView.setImageResource(R.mipmap.cant_add);
            }
        } else {
            if (guestnum.equals("0")) {
                ToastUtil.show("亲，用餐人数为零了哦,快去添加吧！");
            }
        }
    }

    public void init() {
        tvTitle.setText("预约");
        // today is kept in the same "yyyy-MM-dd" form as each supply date, so getSupplyDate can
        // compare the two strings directly.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        curDate = new Date(System.currentTimeMillis());
        today = formatter.format(curDate);
        if (address != null) {
            addressTextView.setText(address);
        }
        // The address row opens MarkerActivity with the location and address this screen received.
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("location", location);
                intent.putExtra("address", address);
                intent.setClass(ProAppointmentActivity.this, MarkerActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the kitchen's supply days. The success handler rebuilds perAvgSupplyBeanList and
     * fills dateList and maxnumMap, then renders the first bookable day.
     */
    private void getSupplyDate(String kitchenid) {
        RequestParams params = new RequestParams();
        params.put("kitchenid", kitchenid);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(ProAppointmentActivity.this);
            }


            @Override
            public void onSuccess(String result) {
                if (result != null && result.length() > 0) {
                    // The raw list is cleared before each fill.
                    if (perAvgSupplyBeanList.size() > 0) {
                        perAvgSupplyBeanList.clear();
                    }
                    ListPo<PerAvgSupplyBean> listPo = JsonToObject.jsonToPerCapitaSupplyBeanList(result);
                    if (listPo != null) {
                        perAvgSupplyBeanList.addAll(listPo.getList());
                    }
                    // index stays 0 when no supply date equals today, so the whole list is copied.
                    int index = 0;
                    if (perAvgSupplyBeanList != null && perAvgSupplyBeanList.size() > 0) {
                        for (int i = 0; i < perAvgSupplyBeanList.size(); i++) {
                            // The copy below starts at today's supply day when there is one.
                            if (today.equals(perAvgSupplyBeanList.get(i).getSupplydate())) {
                                index = i;
                            }
                        }
                        for (int i = index; i < perAvgSupplyBeanList.size(); i++) {
                            PerAvgSupplyBean po = perAvgSupplyBeanList.get(i);
                            dateList.add(po);
                            // Stores every package's limits for each copied day, so
                            // initOrderButton can restore them when the date is shown again.
                            for (PerAvgPo per : po.getPerCapitaList()) {
                                // keyed by supply date + package id, value is "maxnum,minnum"
                                String key = po.getSupplydate() + per.getId();
                                maxnumMap.put(key.trim(), per.getMaxnum() + "," + per.getMinnum());
                            }
                        }
                    }
                    // The first day whose state is "1" is flagged for the date grid and rendered
                    // in full, and the loop stops there. If no day is bookable nothing is
                    // rendered, but the grid is still refreshed.
                    if (dateList.size() > 0) {
                        for (int i = 0; i < dateList.size(); i++) {
                            if (TextUtils.equals(dateList.get(i).getState(), "1")) {
                                // A "yyyy-MM-dd" date splits into year, month and day, and the
                                // first two build the month heading shown above the grid.
                                String[] time = dateList.get(i).getSupplydate().split("-");
                                String month = time[0] + "年" + time[1] + "月";
                                final String dataString = dateList.get(i).getSupplydate();
                                dateList.get(i).setFlag(true);
                                setMealList(dateList.get(i).getMealList(), month, dateList.get(i).getState(), dataString, dateList.get(i).getTitle());
                                setPrice(dateList.get(i).getPerCapitaList(), dateList.get(i).getState(), dataString, dateList.get(i).getTitle());
                                initOrderButton(dateList.get(i).getState(), dateList.get(i).getSupplydate(), dateList.get(i).getStatement());
                                setDisClick(dateList.get(i).getTitle());
                                break;
                            }
                        }
                        dateAdapter.notifyDataSetChanged();
                    }
                }
                // The progress dialog stays up another 500 ms after success, giving the views time
                // to redraw.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                    }
                }, 500);
            }

            @Override
            public void onFailure(Throwable throwable, String message) {
                super.onFailure(throwable, message);
                dismissProgress();
                ToastUtil.show("网络异常");
            }
        };
        API.post("https://api.appointments.example/public/getPerCapitaSupplyListByKitchenid.shtml", params, responseHandler);
    }


    /**
     * A tapped day in the date grid is drawn the same way as the first bookable day in getSupplyDate.
     */
    @Override
    public void onDateClick(PerAvgSupplyBean po) {
        String[] time = po.getSupplydate().split("-");
        String month = time[0] + "年" + time[1] + "月";
        setMealList(po.getMealList(), month, po.getState(), po.getSupplydate(), po.getTitle());
        setPrice(po.getPerCapitaList(), po.getState(), po.getSupplydate(), po.getTitle());
        initOrderButton(po.getState(), po.getSupplydate(), po.getStatement());
        setDisClick(po.getTitle());
    }

    /**
     * Rebuilds the meal time rows for dataString and records the date as repasttime. A meal
     * already chosen for this date is drawn as selected when the date's state is "1". Rows on
     * other dates are grey but still clickable, and lunchSelected ignores those clicks. The last
     * non-empty statement among the meals is the one shown in serviceTime.
     */
    public void setMealList(List<MealPo> mealList, String month, final String state, final String dataString, String statusStr) {
        monthTextView.setText(month);
        lunchLinearLayout.removeAllViews();
        repasttime = dataString;
        String id = "";
        // Once any date has a stored choice, selectMeal becomes this date's choice, or null when
        // this date has none.
        if (clickLunch.size() > 0) {
            id = clickLunch.get(dataString);
            selectMeal = clickLunch.get(dataString);
        }
        if (mealList != null && mealList.size() > 0) {
            for (int i = 0; i < mealList.size(); i++) {
                final MealPo po = mealList.get(i);
                if (po.getStatement() != null && po.getStatement().length() > 0) {
                    serviceTime.setText(po.getStatement());
                    annotation_service.setVisibility(View.VISIBLE);
                }
                final int index = i;
                View priceView = LayoutInflater.from(this).inflate(R.layout.per_price, null);
                TextView priceTextView = (TextView) priceView.findViewById(R.id.price);
                TextView tvStatus = (TextView) priceView.findViewById(R.id.pepole_num);
                final Button selectButton = (Button) priceView.findViewById(R.id.pay_button);
                RelativeLayout selectedLayout = (RelativeLayout) priceView.findViewById(R.id.select_layout);
                if (!TextUtils.isEmpty(po.getTitle())) {
                    priceTextView.setText(po.getTitle());
                }
                String intro = po.getIntroduction();
                if (!TextUtils.isEmpty(intro)) {
                    tvStatus.setText(po.getIntroduction());
                }
                if (TextUtils.equals(state, "1") && TextUtils.equals(po.getId(), id)) {
                    lunchTempButton = selectButton;
                    selectButton.setBackgroundResource(R.drawable.corner_lunch);
                    selectButton.setTextColor(getResources().getColor(R.color.white));
                    selectButton.setText("已选择");
                } else if (TextUtils.equals(state, "1")) {
                    selectButton.setText("选择");
                    selectButton.setBackgroundResource(R.drawable.corner_lunch_anable);
                    selectButton.setTextColor(getResources().getColor(R.color.red));
                } else {
                    selectButton.setText("选择");
                    selectButton.setBackgroundResource(R.drawable.corner_lunch_full);
                    selectButton.setTextColor(getResources().getColor(R.color.gray));
                }

                // The "暂不提供" introduction disables the row even on a bookable date, and this check
                // overrides the styling chosen above.
                if (TextUtils.equals(intro, "暂不提供")) {
                    selectButton.setText("选择");
                    selectButton.setBackgroundResource(R.drawable.corner_lunch_full);
                    selectButton.setTextColor(getResources().getColor(R.color.gray));
                    selectedLayout.setEnabled(false);
                    selectButton.setEnabled(false);
                }
                final List<MealPo> lunch = mealList;
                // The row and its button share one handler, so tapping anywhere on the row selects
                // it.
                selectedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lunchSelected(state, selectButton, index, lunch, dataString);
                    }
                });
                selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lunchSelected(state, selectButton, index, lunch, dataString);

                    }
                });
                lunchLinearLayout.addView(priceView);
            }
        }
    }

    /**
     * Selection applies only on a status "1" date. The previously selected button is drawn as
     * unselected, the tapped one as selected, and the meal id is stored both as selectMeal and for
     * the date in clickLunch.
     */
    private void lunchSelected(String status, Button selectButton, int index, List<MealPo> mealList, String dataString) {
        if (TextUtils.equals(status, "1")) {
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

    /**
     * Rebuilds the package rows for dataString and restores content and passPerAvgPo from the
     * package stored for this date. A row can be chosen only when the date and the package both
     * have state "1". A date titled "满" disables every row.
     */
    public void setPrice(final List<PerAvgPo> perAvgPoList, final String state, final String dataString, String statusStr) {
        priceLayout.removeAllViews();
        String id = "";
        // As with meals, content becomes this date's stored package id, or null when none is
        // stored, once any date has a choice.
        if (clickPrice.size() > 0) {
            id = clickPrice.get(dataString);
            content = clickPrice.get(dataString);
        }
        if (perAvgPoList != null && perAvgPoList.size() > 0) {
            for (int i = 0; i < perAvgPoList.size(); i++) {
                final int index = i;
                final PerAvgPo po = perAvgPoList.get(i);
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
                // The first row is the default for priceTempButton, so a later choice always has a
                // previous button to reset; a restored selection below replaces it.
                if (i == 0) {
                    priceTempButton = selectButton;
                }
                if (TextUtils.equals(state, "1") && TextUtils.equals(po.getId(), id)) {
                    priceTempButton = selectButton;
                    passPerAvgPo = po;
                    selectButton.setBackgroundResource(R.drawable.corner_lunch);
                    selectButton.setTextColor(getResources().getColor(R.color.white));
                    selectButton.setText("已选择");
                } else if (TextUtils.equals(state, "1") && TextUtils.equals(po.getState(), "1")) {
                    selectButton.setText("选择");
                    selectButton.setBackgroundResource(R.drawable.corner_lunch_anable);
                    selectButton.setTextColor(getResources().getColor(R.color.red));
                } else {
                    selectButton.setText("选择");
                    selectButton.setBackgroundResource(R.drawable.corner_lunch_full);
                    selectButton.setTextColor(getResources().getColor(R.color.gray));
                }
                if (TextUtils.equals(statusStr, "满")) {
                    selectButton.setText("选择");
                    selectButton.setBackgroundResource(R.drawable.corner_lunch_full);
                    selectButton.setTextColor(getResources().getColor(R.color.gray));
                    selectedLayout.setEnabled(false);
                    selectButton.setEnabled(false);
                }
                selectedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        priceSelect(state, po, selectButton, dataString, perAvgPoList, index);
                    }
                });
                selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        priceSelect(state, po, selectButton, dataString, perAvgPoList, index);
                    }
                });
                priceLayout.addView(priceView);
            }
        }
    }

    /**
     * Accepts a package only when the date and the package both have state "1". It marks the row,
     * stores the package for the date and takes that package's limits. The guest count is reset to
     * zero and hidden, and a quote is requested with an empty count, which getOrderSolution sends
     * as "0".
     */
    private void priceSelect(String status, PerAvgPo po, Button selectButton, String dataString, List<PerAvgPo> perAvgPoList, int index) {
        if (TextUtils.equals(status, "1") && TextUtils.equals(po.getState(), "1")) {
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
     * Posts the current meal, package, date and guest count to the server for a price. While the
     * call runs, the order button is blanked and a rotating image is shown. On success, the
     * message is the total, which is displayed and cached for supplydate in priceMap along with
     * the count in munberMap.
     */
    private void getOrderSolution(final String supplydate, final String guestnum) {
        RequestParams params = new RequestParams();
        // An empty count is sent as "0"; priceSelect always passes an empty count.
        String temp = guestnum;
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
                    // State "1" means the message holds the total; "0.00" is shown as "0" but
                    // cached unchanged. Any other state shows the message as a toast and leaves
                    // the displayed total as it was.
                    if (baseData != null && baseData.getState().equals("1")) {
                        if (baseData.getMessage().equals("0.00")) {
                            totalPriceTextView.setText("0");
                        } else {
                            totalPriceTextView.setText(baseData.getMessage());
                        }
                        priceMap.put(supplydate, baseData.getMessage());
                        String temp = guestnum;
                        if (temp.length() == 0) {
                            temp = "0";
                        }
                        munberMap.put(supplydate, temp);
                        rotateImage.setVisibility(View.GONE);
                        orderButton.setText("下单");
                        // A zero count leaves the button not clickable, so the quote for a newly
                        // chosen package cannot be ordered until guests are added.
                        if (!guestnum.equals("0")) {
                            orderButton.setClickable(true);
                            orderButton.setBackgroundResource(R.drawable.order_click_effection);
                        }
                    } else if (baseData != null) {
                        rotateImage.setVisibility(View.GONE);
                        orderButton.setText("下单");
                        orderButton.setClickable(!guestnum.equals("0"));
                        ToastUtil.show(baseData.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String message) {
                super.onFailure(throwable, message);
                dismissProgress();
                rotateImage.setVisibility(View.GONE);
                orderButton.setText("下单");
                orderButton.setClickable(!guestnum.equals("0"));
                // A failure message containing "HTTP Status 403" opens the login screen instead of
                // showing the network error.
                if (message != null && message.indexOf("HTTP Status 403") >= 0) {
                    startActivity(new Intent(ProAppointmentActivity.this, LoginActivity.class));
                } else {
                    ToastUtil.show("网络异常");
                }
            }
        };
        API.post("https://api.appointments.example/user/getRuminateOrderSolution.shtml", params, responseHandler);
    }

    /**
     * Creates both grid adapters over the shared weekList and dateList. Later changes to these
     * lists reach the grids through notifyDataSetChanged.
     */
    private void initDate() {
        weekAdapter = new WeekAdapter(this, weekList);
        dateAdapter = new DateAdapter(dateList, this);
        weekGridView.setAdapter(weekAdapter);
        dateGridView.setAdapter(dateAdapter);
        getweek(curDate);
    }

    /**
     * Rotates the weekday names so that the header starts on the day of curDate. For a Wednesday,
     * DAY_OF_WEEK is 4, so w is 3 and the list becomes 三 四 五 六 日 一 二.
     */
    private String getweek(Date curDate) {
        String[] weekDays = {"日", "一", "二", "三", "四", "五", "六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(curDate);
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
            weekAdapter.notifyDataSetChanged();
        }
        return weekDays[w];
    }


    /**
     * A date titled "满" greys the plus icon and the order button and shows a total of 0. A date
     * titled "空" re-enables the plus icon. Any other title leaves the controls as initOrderButton
     * set them.
     */
    public void setDisClick(String statusStr) {
        if (TextUtils.equals(statusStr, "满")) {
            addImageView.setImageResource(R.mipmap.cant_add);
            orderButton.setBackgroundColor(getResources().getColor(R.color.cccccc));
            orderButton.setTextColor(getResources().getColor(R.color.gray));
            subImageView.setVisibility(View.GONE);
            number.setVisibility(View.GONE);
            totalPriceTextView.setText("0");
        } else if (TextUtils.equals(statusStr, "空")) {
            addImageView.setEnabled(true);
            addImageView.setImageResource(R.drawable.add_click_effection);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Resources res = getResources();
        // On every resume the resources are updated with a default Configuration, so they are
        // resolved with default values such as a font scale of 1.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
