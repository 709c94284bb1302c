/*
 * Runs the booking screen for one kitchen's chef and hands the finished order to PayActivity.
 * onCreate reads the chef's details from the launching intent, shows them and posts the kitchen id
 * to fetch its supply days. A successful fetch fills perAvgSupplyBeanList and builds the
 * repast-time popup from it. positionId selects a day in that list, and the meal buttons select a
 * price tier within the day. Picking a tier resets the guest count to the tier's minimum and the
 * total to count times per-head price. The add and reduce buttons move the count within the tier's
 * limits and adjust the total by one price per step. order() resolves the tier and meal ids from
 * these indexes and passes them with the totals to PayActivity.
 */
package com.welnotix.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.welnotix.model.ListPo;
import com.welnotix.model.MealPo;
import com.welnotix.model.PerAvgPo;
import com.welnotix.model.PerAvgSupplyBean;
import com.welnotix.utils.ImageUtil;
import com.welnotix.utils.JsonTools;
import com.welnotix.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends AppCompatActivity {

    /**
     * Read from the intent extras; used as the "kitchenid" request parameter and passed on to
     * PayActivity.
     */
    private String kitchenId;
    private String chefImgId;
    private String chefName;
    private String skill;
    private String address;
    /**
     * Resolved in order() from the chosen day and tier, and passed on as the "content" extra.
     */
    private String content; //人均id
    private String meal;    //饭id
    private String mealPrice;   //饭价格(title)

    @Nullable
    @Bind(R.id.iv_order_chef_avatar)
    ImageView ivChefAvatar;
    @Nullable
    @Bind(R.id.tv_order_chef_name)
    TextView tvChefName;
    @Nullable
    @Bind(R.id.tv_order_chef_intro)
    TextView tvChefIntro;
    @Nullable
    @Bind(R.id.tv_order_address)
    TextView tvAddress;
    @Nullable
    @Bind(R.id.tv_order_repast_time)
    TextView tvRepastTime;
    @Bind(R.id.tv_toolbar_title)
    TextView tvTitle;
    @Bind(R.id.tv_toolbar_right)
    TextView tvRight;
    @Nullable
    @Bind(R.id.btn_order_meal1)
    Button btnMeal1;
    @Nullable
    @Bind(R.id.btn_order_meal2)
    Button btnMeal2;
    @Nullable
    @Bind(R.id.et_order_note)
    EditText etNote;
    @Nullable
    @Bind(R.id.tv_order_guest_num)
    TextView tvGuestNum;
    @Nullable
    @Bind(R.id.btn_order_add)
    Button btnAdd;
    @Nullable
    @Bind(R.id.btn_order_reduce)
    Button btnReduce;
    @Nullable
    @Bind(R.id.tv_order_total_price)
    TextView tvTotalPrice;
    @Nullable
    @Bind(R.id.btn_order_sure_order)
    Button btnOrder;

    /**
     * Null until a supply fetch succeeds; it is built from perAvgSupplyBeanList itself.
     */
    private RepastTimePopWin repastTimePopWin;
    /**
     * Supply days returned by the server; positionId indexes into this list.
     */
    private List<PerAvgSupplyBean> perAvgSupplyBeanList = new ArrayList<>();
    /**
     * Price tiers of the day in use; replaced on each calendar selection and each meal-button tap.
     */
    private List<PerAvgPo> perAvgList = new ArrayList<>();

    /**
     * totalPrice is kept as count × price. A tier with price 88 and minimum 2 starts at 176, and
     * one add makes it 264.
     */
    private float price = 0;        //人均
    private float totalPrice = 0;   //总价
    /*
    * 选中的价格
    * 0:调用第一套菜
    * 1:调用第二套菜
    * */
    private int selectedMealPriceId = 0;
    /**
     * Index of the chosen supply day, read by order() and by the meal-button handler.
     */
    public int positionId;
    /**
     * -1 means no meal chosen; order() then fails its lookup and shows the toast.
     */
    public int selectedMealTypeId = -1;
    public String repastTime;   //用餐时间
    public String reachTime = "";   //到达时间
    /**
     * Both stay 0 until a tier is picked, and they are read from that tier's minnum and maxnum.
     */
    private int minGuestNum;    //到厨娘家门口消费者至少人数
    private int maxGuestNum;    //到厨娘家门口消费者最多人数
    /**
     * With one tier, that tier is shown on btnMeal2, which sets index 1. This flag makes the meal
     * handler map it back to index 0.
     */
    private boolean isSingleMeal = false;   //判断是否只有一种价格

    @OnClick(R.id.iv_toolbar_back)
    void back() {
        // Closes the screen without starting an order.
        finish();
    }

    @Nullable
    @OnClick(R.id.rl_order_choose_repast_time)
    void chooseRepastTime() {
        // repastTimePopWin is created only after a successful supply fetch, so a tap before then,
        // or after a failed fetch, does nothing.
        if (repastTimePopWin != null) {
            repastTimePopWin.showPopWindow();
        }
    }

    @Nullable
    @OnClick(R.id.btn_order_sure_order)
    void order() {
        // PayActivity receives every value as an extra; nothing is returned to this screen.
        Intent orderIntent = new Intent(this, PayActivity.class);
        String note = etNote.getText().toString();  //备注信息
        try {
            // Any lookup failure here, such as no meal type chosen yet (selectedMealTypeId starts
            // at -1), a tier index the chosen day lacks or data not loaded, stops the order.
            content = perAvgSupplyBeanList.get(positionId).getPerCapitaList().get(selectedMealPriceId).getId();
            meal = perAvgSupplyBeanList.get(positionId).getMealList().get(selectedMealTypeId).getId();
            mealPrice = perAvgSupplyBeanList.get(positionId).getPerCapitaList().get(selectedMealPriceId).getTitle();
        } catch (Exception e) {
            ToastUtil.show("请选择用餐时段和套餐");
            return;
        }
        // The guest count is sent as the displayed text, since the count is kept only in that
        // TextView.
        String guestNum = tvGuestNum.getText().toString();
        // A total of 176 is formatted as "176.00", with two decimals always.
        DecimalFormat df = new DecimalFormat("0.00");
        String total = df.format(totalPrice);   //转换为String类型
        orderIntent.putExtra("kitchenId", kitchenId);
        orderIntent.putExtra("message", note);
        orderIntent.putExtra("content", content);
        orderIntent.putExtra("guestNum", guestNum);
        orderIntent.putExtra("meal", meal);
        orderIntent.putExtra("repastTime", repastTime);
        orderIntent.putExtra("totalPrice", total);
        orderIntent.putExtra("mealPrice", mealPrice);
        orderIntent.putExtra("reachTime", reachTime);
        // maxGuestNum and price are sent as int and float extras; the other values are strings.
        orderIntent.putExtra("maxGuestNum", maxGuestNum);
        orderIntent.putExtra("price", price);
        startActivity(orderIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag is set on the window before the layout is inflated, on
        // KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        setContentView(R.layout.order);
        initView();
    }

    private void initView() {
        // Binding must come first, because every field used below is null until then.
        ButterKnife.bind(this);
        AppController.getInstance().addActivity(this);
        tvTitle.setText("预定");
        tvRight.setVisibility(View.GONE);
        // The activity expects the extras kitchenId, chefImgId, chefName, skill and address.
        Bundle extras = getIntent().getExtras();
        kitchenId = extras.getString("kitchenId");
        chefImgId = extras.getString("chefImgId");
        chefName = extras.getString("chefName");
        skill = extras.getString("skill");
        address = extras.getString("address");

        // The avatar URL is the base PIC path, the image id and a fixed suffix.
        String imgUrl = Constant.PIC + chefImgId + ".jpg@!360hw";
        ImageLoader.getInstance().displayImage(imgUrl, ivChefAvatar, ImageUtil.getDisplayImageOptions());
        tvChefName.setText(chefName);
        tvChefIntro.setText(skill);
        tvAddress.setText(address);

        // Both buttons share one handler class, which tells them apart by view id.
        btnAdd.setOnClickListener(new OnChangeGuestNumClick());
        btnReduce.setOnClickListener(new OnChangeGuestNumClick());
        btnMeal1.setOnClickListener(new OnChangeMealPriceClick());
        btnMeal2.setOnClickListener(new OnChangeMealPriceClick());
        // Runs last, so the popup and supply data are ready only after the request returns.
        getSupplyData(kitchenId);
    }

    /**
     * 设置预定界面人均价格
     * 1.如果calendar有一个餐位,只用第二个按钮显示
     * 2.如果calendar有两个餐位,显示为第一套菜,第二套菜
     * 3.如果calendar没有餐位,隐藏两个按钮
     */
    public void setClickCalendarItemState(PerAvgSupplyBean supplyBean) {
        // Public entry point for a calendar selection, keyed on how many tiers the day has. Zero
        // tiers hides both buttons but keeps their space (INVISIBLE). One tier drops btnMeal1 from
        // the layout (GONE) and shows the tier on btnMeal2. Two or more show only the first two
        // tiers. selectedMealPriceId is not reset here; only a meal-button tap changes it.
        perAvgList = supplyBean.getPerCapitaList();
        int perAvgListSize = perAvgList.size();
        if (perAvgListSize == 0) {
            btnMeal1.setVisibility(View.INVISIBLE);
            btnMeal2.setVisibility(View.INVISIBLE);
        } else if(perAvgListSize == 1){
            btnMeal1.setVisibility(View.GONE);
            btnMeal2.setVisibility(View.VISIBLE);
            btnMeal2.setText(perAvgList.get(0).getTitle());
            btnMeal2.setClickable(true);
            isSingleMeal = true;
        } else if(perAvgListSize >= 2){
            btnMeal1.setVisibility(View.VISIBLE);
            btnMeal2.setVisibility(View.VISIBLE);
            btnMeal1.setText(perAvgList.get(0).getTitle());
            btnMeal2.setText(perAvgList.get(1).getTitle());
            isSingleMeal = false;
        }
    }

    /*
    * 获取档期菜订单信息
    * */
    public void getSupplyData(final String kitchenId) {
        RequestParams params = new RequestParams();
        // The server expects the key in lower case, "kitchenid".
        params.put("kitchenid", kitchenId);
        AsyncHttpResponseHandler mAsyncHttpResponseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                // Clearing first keeps repeated fetches from piling up duplicate days.
                if (perAvgSupplyBeanList.size() > 0) {
                    perAvgSupplyBeanList.clear();
                }
                ListPo<PerAvgSupplyBean> supplyBeanPos = JsonTools
                        .jsonToPerAvgSupplyBeanList(content);
                // If parsing gives null, the list stays empty and the popup is not rebuilt.
                if (supplyBeanPos != null) {
                    perAvgSupplyBeanList.addAll(supplyBeanPos.getList());
                    repastTimePopWin = new RepastTimePopWin(
                            OrderActivity.this, perAvgSupplyBeanList);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failed fetch shows no message and leaves repastTimePopWin as it was, null on
                // the first attempt.
                super.onFailure(error, content);
            }
        };
        API.post("https://api.kitchen-app.example/public/getPerCapitaSupplyListByKitchenid.shtml", params, mAsyncHttpResponseHandler);
    }

    /**
     * ==========================改变到厨娘家门口宾客人数==========================
     */
    class OnChangeGuestNumClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The current count is parsed back from the displayed text on every tap.
            int guestNum = Integer.parseInt(tvGuestNum.getText().toString());
            switch (v.getId()) {
                case R.id.btn_order_add:
                    // Adds only below the maximum. With min 2, max 4 and count 3, an add gives 4,
                    // raises the total by one price and disables add.
                    if (guestNum < maxGuestNum) {
                        guestNum++;
                        tvGuestNum.setText("" + guestNum);
                        btnReduce.setEnabled(true);
                        btnReduce.setBackgroundResource(R.mipmap.ic_reduce);
                        // The total changes by one per-head price per step instead of being
                        // recomputed from the count.
                        totalPrice = totalPrice + price;
                        DecimalFormat df = new DecimalFormat("0.00");
                        String total = df.format(totalPrice);   //转换为String类型
                        tvTotalPrice.setText(total);
                    }
                    if (guestNum == maxGuestNum) {
                        btnAdd.setEnabled(false);
                        btnAdd.setBackgroundResource(R.mipmap.ic_plus_cant);
                    }
                    break;

                case R.id.btn_order_reduce:
                    // Mirror of the add case. Going from 3 to 2 with min 2 lowers the total by one
                    // price and disables reduce.
                    if (guestNum > minGuestNum) {
                        guestNum--;
                        tvGuestNum.setText("" + guestNum);
                        btnAdd.setEnabled(true);
                        btnAdd.setBackgroundResource(R.mipmap.ic_plus);
                        totalPrice = totalPrice - price;
                        DecimalFormat df = new DecimalFormat("0.00");
                        String total = df.format(totalPrice);   //转换为String类型
                        tvTotalPrice.setText(total);
                    }
                    if (guestNum == minGuestNum) {
                        btnReduce.setEnabled(false);
                        btnReduce.setBackgroundResource(R.mipmap.ic_reduce_cant);
                    }
                    break;
            }
        }
    }

    /**
     * ==========================改变套餐==========================
     */
    class OnChangeMealPriceClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Before the supply days have loaded, or when there are none, there is no tier to pick.
            if (positionId >= perAvgSupplyBeanList.size()) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_order_meal1:
                    // Only the tapped button gets the selected background; the other goes back to
                    // black text on a white rounded background.
                    selectedMealPriceId = 0;
                    btnMeal1.setBackgroundResource(R.mipmap.ic_meal_price_selected);
                    btnMeal2.setTextColor(getResources().getColor(R.color.black));
                    btnMeal2.setBackgroundResource(R.drawable.order_circle_corner_white);
                    break;
                case R.id.btn_order_meal2:
                    selectedMealPriceId = 1;
                    btnMeal2.setBackgroundResource(R.mipmap.ic_meal_price_selected);
                    btnMeal1.setTextColor(getResources().getColor(R.color.black));
                    btnMeal1.setBackgroundResource(R.drawable.order_circle_corner_white);
                    break;
            }
            // The tiers are reloaded from the current day, because positionId may have changed
            // since the last selection.
            perAvgList = perAvgSupplyBeanList.get(positionId).getPerCapitaList();
            if (isSingleMeal) {
                // Overrides the index chosen by the switch, so tapping the single btnMeal2 still
                // uses tier 0.
                selectedMealPriceId = 0;
            }
            maxGuestNum = Integer.parseInt(perAvgList.get(selectedMealPriceId).getMaxnum());//获取菜信息中的参考消费者最多值
            minGuestNum = Integer.parseInt(perAvgList.get(selectedMealPriceId).getMinnum());//获取菜信息中的参考消费者最少值
            // Changing tier restarts the count at the minimum. With minnum 2 and price 88.5, the
            // total shows "177.00".
            tvGuestNum.setText("" + minGuestNum);
            PerAvgPo perAvgPo = perAvgList.get(selectedMealPriceId);
            price = Float.parseFloat(perAvgPo.getPrice());      //人均价格
            totalPrice = minGuestNum * price;
            DecimalFormat df = new DecimalFormat("0.00");
            String total = df.format(totalPrice);   //转换为String类型
            tvTotalPrice.setText(total);
            // At the minimum, reduce starts disabled and add starts enabled.
            btnReduce.setBackgroundResource(R.mipmap.ic_reduce_cant);
            btnReduce.setEnabled(false);
            btnAdd.setBackgroundResource(R.mipmap.ic_plus);
            btnAdd.setEnabled(true);
        }
    }
}
