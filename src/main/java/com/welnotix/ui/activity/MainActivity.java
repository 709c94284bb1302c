/*
 * Drives the home screen: a pager of kitchens whose backdrop colour follows the current kitchen's
 * picture, a city picker, a pending-order popup and the way into login or profile. onCreate starts
 * a one-shot location request, loads the open-city list, binds the views and requests the home
 * kitchen ids. The id reply leads to getKitchenListContent, which rebuilds the pager adapter and
 * loads the first kitchen's image. setMainBg downloads that image off the UI thread, and
 * colorChange picks a Palette swatch for the backdrop. Network callbacks write shared fields such
 * as kitchenPoList, cityPoList, hasCities, hasCall and the msg fields, and the click handlers read
 * them.
 */
package com.welnotix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import androidx.palette.graphics.Palette;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.welnotix.R;
import com.welnotix.adapter.ViewPagerAdapter;
import com.welnotix.app.API;
import com.welnotix.app.AppController;
import com.welnotix.app.Constant;
import com.welnotix.model.BaseData;
import com.welnotix.model.CityItem;
import com.welnotix.model.KitchenPo;
import com.welnotix.model.ListPo;
import com.welnotix.model.MeOrderPo;
import com.welnotix.ui.utils.DisplayTool;
import com.welnotix.ui.widget.CustomProgressDialog;
import com.welnotix.utils.JsonTools;
import com.welnotix.utils.NetUtil;
import com.welnotix.utils.PreferencesUtil;
import com.welnotix.utils.TimeUtil;
import com.welnotix.utils.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds on CityHostActivity, which supplies location and tvAddress, both used below.
 */
public class MainActivity extends CityHostActivity {

    @Bind(R.id.iv_toolbar_img_up)
    ImageView ivCityImgUp;

    @Bind(R.id.ll_main_bg)
    public LinearLayout llMainBg;

    @Bind(R.id.main_viewpager)
    ViewPager mViewPager;

    @Bind(R.id.ll_main_view_pager)
    LinearLayout llViewPager;

    @Bind(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * While the city-list reply has not arrived, hasCities is false, so this retries location; the
     * location fix then refetches the city list. The popup opens either way and may show an empty
     * list at first.
     */
    @OnClick(R.id.rl_city_location)
    void showAddress() {
        ivCityImgUp.setImageResource(R.mipmap.ic_city_arrow_up);
        if(!hasCities){
            onLocate();
        }
        cityPopWin.showPopWindow();
    }

    /**
     * A tap before any order reply only sends the request and shows nothing. After any successful
     * reply, later taps open the popup with whatever the msg fields hold.
     */
    @OnClick(R.id.iv_toolbar_message)
    void showNewOrder() {
        if(!hasCall){
            getNotOverOrderListForMsg();
        }else {
            showMessagePopWin();
        }
    }

    /**
     * Offline, login is judged by the stored login message. Online, it is judged by
     * AppController.isLogin. The login screen gets fromPage "MainPage", and the profile screen
     * gets the full city name.
     */
    @OnClick(R.id.tv_top_bar_me)
    void showMeModule() {

        if (!NetUtil.isNetConnected()) {
            ToastUtil.show("网络异常，请连接后重试！");
            //跳转我的模块
            String message = new PreferencesUtil(MainActivity.this).getLoginMessage();
            if(TextUtils.isEmpty(message)){
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.putExtra("fromPage", "MainPage");
                startActivity(intent);
            }else {
                Intent intent = new Intent(MainActivity.this, MeActivity.class);
                intent.putExtra("city", city);
                startActivity(intent);
            }
        } else {
            if (AppController.isLogin) {
                Intent intent = new Intent(MainActivity.this, MeActivity.class);
                intent.putExtra("city", city);
                startActivity(intent);
            } else {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.putExtra("fromPage", "MainPage");
                startActivity(intent);
            }
        }
    }

    //点击重新加载，为空时点击事件
    @OnClick(R.id.tv_empty)
    void clickEmptyRefresh(){
        tvEmpty.setVisibility(View.GONE);
        llViewPager.setVisibility(View.VISIBLE);
        // Retries with the same kind, type and cityId as the first load in initView, not with a
        // city picked in the popup.
        getPerAvgKitchenId("1", "1", "1", location);
    }

    //定位经纬度(location 在 CityHostActivity)&城市名称
    public String city = "";
    //首页厨房id列表字符串
    public String kitchenIdStr, kitchenId, address, locationCity;
    //ViewPager适配器
    private ViewPagerAdapter mAdapter;
    //厨房列表
    private List<KitchenPo> kitchenPoList = new ArrayList<>();
    /**
     * Created in initView from cityPoList, and shown by showAddress.
     */
    private CityPopWin cityPopWin;
    /**
     * Backdrop colour chosen by colorChange and handed to each new ViewPagerAdapter. It stays 0
     * until the first palette is generated.
     */
    private int colorId;
    /**
     * This same list object is given to CityPopWin, and getOpenCityList refills it in place rather
     * than replacing it.
     */
    private List<CityItem.CityPo> cityPoList = new ArrayList<>();
    /**
     * Stores the raw kitchen-list reply once it parses.
     */
    private PreferencesUtil preferencesUtil = new PreferencesUtil();

    //订单消息实体
    private String msgRepastTime = "", msgChefInfo = "", msgState, msgOrderId;
    //消息判断
    private boolean hasCall = false;
    /**
     * Created on the first showMessagePopWin call. Its close button and content row dismiss it.
     */
    private PopupWindow orderNewPopWin;

    //load框
    private CustomProgressDialog customProgressDialog = null;


    /**
     * setContentView must run before initView, because ButterKnife.bind there looks the views up
     * in this layout. The city list is requested first with "0","0" because no fix exists yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and above, the translucent-status flag is OR-ed into the existing window flags
        // so the other flags are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow()
                    .getAttributes();
            attributes.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | attributes.flags);
        }
        setContentView(R.layout.activity_main);
        //初始化定位
        onLocate();
        getOpenCityList("0", "0");
        //初始化控件
        initView();
        // Placeholder city name, shown until a location fix calls setTextView. It is set after
        // initView, because tvAddress is bound there.
        tvAddress.setText("杭州");
        //检验消息Msg
        getNotOverOrderListForMsg();
    }

    /**
     * Registers this activity with AppController so the back-key exit can close it. It then sizes
     * the pager area and makes the first kitchen-id request.
     */
    private void initView() {
        ButterKnife.bind(this);
        AppController.getInstance().addActivity(this);
        DisplayTool displayTool = new DisplayTool(this);
        cityPopWin = new CityPopWin(MainActivity.this, cityPoList);
        int width = displayTool.getwScreen();
        int height = displayTool.gethScreen();
        //设置viewpager大小
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this
                .llViewPager.getLayoutParams();
        // Margins scale with the screen. On a 1080-pixel-wide screen, each side is 1080*42/750 =
        // 60 px after integer division. The top margin also subtracts the status bar height and
        // 45dp.
        params.setMargins(width * 42 / 750, height * 154 / 1334 - displayTool.getStatusBarHeight() - displayTool.dip2px(45), width * 42 / 750, height * 46 / 1334);
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        // Keeps mAdapter non-null before any kitchens arrive. It is not attached to the pager;
        // getKitchenListContent attaches its own adapter.
        mAdapter = new ViewPagerAdapter(MainActivity.this, kitchenPoList, colorId);
        customProgressDialog = new CustomProgressDialog(MainActivity.this);
        // Uses location as it stands now. The fix from onLocate arrives later and does not trigger
        // a reload.
        getPerAvgKitchenId("1", "1", "1", location);
    }

    /**
     * Keeps the text before the first "市" as the shown city, so "杭州市" becomes "杭州", while city
     * keeps the full name. A null strAddress (a fix without a city) leaves both as they were.
     */
    public void setTextView(String strAddress, String strLocation) {
        if (strAddress == null) return;
        // A name without 市 comes through whole, so strings[0] is the full name.
        String[] strings = strAddress.split("市");
        locationCity = strings[0];
        tvAddress.setText(strings[0]);
        city = strAddress;
        location = strLocation;
    }

    /**
     * 选择城市刷新页面
     *
     * @param cityLocation 城市经度、纬度经纬度
     */
    public void clickCityRefreshHomePage(String type, String cityId, String cityLocation) {
        //首页数据刷新
        getPerAvgKitchenId("2", "1", TextUtils.isEmpty(cityId) ? "1" : cityId, "");
    }

    /**
     * 获取当前定位城市列表
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    private void getOpenCityList(String longitude, String latitude) {
        // Coordinates go as lon and lat strings. onCreate sends "0","0" and the location fix sends
        // real values.
        RequestParams param = new RequestParams();
        param.put("lon", longitude);
        param.put("lat", latitude);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                CityItem cityItem = JsonTools.jsonToCityItem(content);
                // Only rspCode "200" counts. A 200 reply with an empty list keeps the old cities
                // but still sets hasCities.
                if (cityItem != null && TextUtils.equals(cityItem.getRspCode(), "200")) {
                    List<CityItem.CityPo> tempCityPoList = cityItem.getList();
                    if (tempCityPoList != null && tempCityPoList.size() > 0) {
                        cityPoList.clear();
                        cityPoList.addAll(tempCityPoList);
                    }
                    hasCities = true;
                    // The popup's adapter is notified here only while the popup is showing.
                    if (cityPopWin != null && cityPopWin.popupWindow != null && cityPopWin.popupWindow.isShowing()) {
                        cityPopWin.addressAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // hasCities stays false after a failure, so the next tap on the city area retries
                // location.
                super.onFailure(error, content);
                if (NetUtil.isNetConnected()) {
                    ToastUtil.show("数据更新失败，请重试！");
                } else {
                    ToastUtil.show("网络异常");
                }
            }
        };
        API.post("https://api.example/public/getOpenCityList.shtml", param, responseHandler);
    }

    /**
     * 获取XX城市对应id列表
     *
     * @param cityId       城市ID
     * @param cityLocation "经纬度"
     */
    public void getPerAvgKitchenId(String kind, String type, String cityId, String cityLocation) {
        RequestParams params = new RequestParams();
        params.put("kind", kind);
        params.put("type", type);
        params.put("cityId", cityId);
        params.put("location", cityLocation);
        // The progress dialog opens on start and closes in both onSuccess and onFailure.
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(MainActivity.this);
            }

            @Override
            public void onSuccess(String content) {
                // An empty reply leaves the pager and empty view as they were, but still closes
                // the dialog.
                if (!TextUtils.isEmpty(content)) {
                    BaseData baseData = JsonTools.jsonToBaseDate(content);
                    if (baseData != null) {
                        //首页kitchenId列表
                        llViewPager.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);
                        // The message field holds the id string, which is passed unchanged to
                        // getKitchenListContent.
                        kitchenIdStr = baseData.getMessage();
                        getKitchenListContent(kitchenIdStr);
                    } else {
                        // If the reply does not parse, tvEmpty is shown, and tapping it retries
                        // through clickEmptyRefresh.
                        llViewPager.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                }
                dismissProgress();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (NetUtil.isNetConnected()) {
                    ToastUtil.show("数据更新失败，请重试！");
                } else {
                    ToastUtil.show("网络异常");
                }
                llViewPager.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
                dismissProgress();
            }
        };
        API.post("https://api.example/public/getHomeKitchenIds.shtml", params, responseHandler);
    }

    /**
     * 根据Id列表获取厨房对象列表
     *
     * @param kitchenId kitchenIdStr
     */
    private void getKitchenListContent(final String kitchenId) {
        // kitchenIds is the id string from getPerAvgKitchenId, sent as is.
        RequestParams param = new RequestParams();
        param.put("kitchenIds", kitchenId);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                if (!TextUtils.isEmpty(content)) {
                    // The old list is cleared only once the reply parses, so if parsing fails the
                    // pager keeps the old adapter and its kitchens.
                    ListPo<KitchenPo> listPo = JsonTools.jsonToKitchenPoList(content);
                    if (listPo != null) {
                        if (kitchenPoList.size() > 0) {
                            kitchenPoList.clear();
                        }
                        kitchenPoList.addAll(listPo.getList());
                        preferencesUtil.savePerAvgFragment(content);
                        //适配数据
                        mAdapter = new ViewPagerAdapter(MainActivity.this, kitchenPoList, colorId);
                        mAdapter.notifyDataSetChanged();
                        mViewPager.setAdapter(mAdapter);
                        // The background follows the first kitchen, if there is one.
                        if (kitchenPoList.size() > 0) {
                            // The image URL is Constant.PIC plus the kitchen's image id plus
                            // ".jpg". onPageSelected builds it the same way.
                            String path = Constant.PIC + kitchenPoList.get(0).getImageid() + ".jpg";
                            try {
                                setMainBg(path);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failure leaves the pager on its previous adapter and kitchens.
                if (NetUtil.isNetConnected()) {
                    ToastUtil.show("数据更新失败，请重试！");
                } else {
                    ToastUtil.show("网络异常");
                }
            }
        };
        API.post("https://api.example/public/getKitchenListByIds.shtml", param, responseHandler);
    }

    //MSG

    private void showMessagePopWin() {
        View orderNewView = LayoutInflater.from(this).inflate(R.layout.main_new_order, null);
        ImageView ivClose = ((ImageView) orderNewView.findViewById(R.id.iv_main_new_order_close));
        TextView tvRepastTime = ((TextView) orderNewView.findViewById(R.id.tv_main_new_order_repast_time));
        TextView tvChefInfo = ((TextView) orderNewView.findViewById(R.id.tv_main_new_order_chef_info));
        ImageView ivNext = ((ImageView) orderNewView.findViewById(R.id.iv_main_new_order_next));
        RelativeLayout rlNewOrderContent = ((RelativeLayout) orderNewView.findViewById(R.id.rl_main_new_order));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderNewPopWin.dismiss();
            }
        });
        // Both order texts must be present. Otherwise a placeholder is shown, and the content row
        // is disabled so its click listener does not fire.
        if (!TextUtils.isEmpty(msgChefInfo) && !TextUtils.isEmpty(msgRepastTime)) {
            tvRepastTime.setText(msgRepastTime);
            tvChefInfo.setText(msgChefInfo);
        } else {
            tvRepastTime.setText("暂无新订单，赶紧去下单吧~");
            tvChefInfo.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
            rlNewOrderContent.setEnabled(false);
        }
        rlNewOrderContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MeOrderDetail.class);
                // These come from the first order in the latest reply to
                // getNotOverOrderListForMsg.
                intent.putExtra("state", msgState);
                intent.putExtra("orderId", msgOrderId);
                startActivity(intent);
                orderNewPopWin.dismiss();
            }
        });
        if (orderNewPopWin == null) {
            orderNewPopWin = new PopupWindow(orderNewView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        orderNewPopWin.setFocusable(true);
        // Fills the popup background with black at alpha 0xb0, which is 176 of 255.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        orderNewPopWin.setBackgroundDrawable(dw);
        // Anchored below the toolbar message icon.
        orderNewPopWin.showAsDropDown(findViewById(R.id.iv_toolbar_message));
    }

    /**
     * 获取未完成订单
     */
    private void getNotOverOrderListForMsg() {
        RequestParams param = new RequestParams();
        // Asks for page 1 with up to 50 orders, but only the first order is read.
        param.put("curpage", "1");
        param.put("nperpage", "50");
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                Log.e("NotOverOrder", content);
                Map<String, Object> map = JsonTools.parseJSON2Map(content);
                // Needs rspCode "200"; the orders are then parsed from the result entry's string
                // form.
                if (map != null && TextUtils.equals(map.get("rspCode").toString(), "200")) {
                    String rsltStr = map.get("result").toString();
                    List<MeOrderPo> orderPoList = JsonTools.jsonToMeOrderPoNewList(rsltStr);
                    // An empty or missing list leaves the msg fields as they were from earlier
                    // replies.
                    if (orderPoList == null || (orderPoList != null && orderPoList.size() <= 0)) {
                    } else {
                        MeOrderPo meOrderPo = orderPoList.get(0);
                        // For meal "1", msgRepastTime becomes the month-day text, then 午餐, then
                        // the arrival time, joined by single spaces. Meal values other than "1" or
                        // "2" are shown as they come.
                        String showRepastTime = TimeUtil.date2MD(meOrderPo.getRepasttime());
                        //meal：1：午餐2：晚餐
                        String showMeal = meOrderPo.getMeal();
                        if (TextUtils.equals(showMeal, "1")) {
                            showMeal = "午餐";
                        } else if (TextUtils.equals(showMeal, "2")) {
                            showMeal = "晚餐";
                        }
                        String showArriveTime = meOrderPo.getArrivaltime();
                        msgRepastTime = showRepastTime + " " + showMeal + " " + showArriveTime;
                        String chefName = meOrderPo.getKitchen().getChefname();
                        String chefAddress = meOrderPo.getKitchen().getTitle();
                        msgChefInfo = chefName + " · " + chefAddress;
                        msgState = meOrderPo.getState();
                        msgOrderId = meOrderPo.getId();
                    }
                }
                // Set after any successful reply, even a non-200 or empty one. After this,
                // showNewOrder opens the popup instead of requesting.
                hasCall = true;
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // hasCall stays false, so the next tap on the message icon sends the request
                // again.
                super.onFailure(error, content);
            }
        };
        API.post("https://api.example/order/notOverOrder.shtml", param, responseHandler);
    }

    private void onLocate() {
        // 获取包信息
        try {
            // The package name is only printed; nothing else uses it.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // 获取包名
            String packageNames = info.packageName;
            System.out.print(packageNames);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final LocationManagerProxy mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        // GPS is off, so the fix comes from the "lbs" provider, with a 60-second interval and a
        // 15-metre minimum distance.
        mLocationManagerProxy.setGpsEnable(false);
        mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, new AMapLocationListener() {

            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // An error code of 0 marks a usable fix. Otherwise location, the city list and the
                // city name stay as they were.
                if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
                    String longitude = amapLocation.getLongitude() + "";
                    String latitude = amapLocation.getLatitude() + "";
                    // Stored as "latitude,longitude", the reverse of the order used for
                    // getOpenCityList.
                    location = latitude + "," + longitude;
                    //xx城市已开通的城市列表
                    getOpenCityList(longitude, latitude);
                    setTextView(amapLocation.getCity(), location);
                }
                // Runs after the first callback, whether it succeeded or not, so each onLocate
                // call gets one result at most.
                mLocationManagerProxy.removeUpdates(this);
                mLocationManagerProxy.destroy();
            }
        });
    }

    //viewPager Listener
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each page change starts a new image download and palette pass for that kitchen's
            // picture.
            String path = Constant.PIC + kitchenPoList.get(position).getImageid() + ".jpg";
            try {
                setMainBg(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Tells the analytics library this screen is active; onPause ends it.
        MobclickAgent.onResume(this);

        Resources res = getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        // Resets the resources to a default configuration on every resume. For example, the font
        // scale goes back to 1 whatever the system setting is.
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 返回键退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits through AppController.exit instead of only finishing this screen. Returning
        // true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppController.getInstance().exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The download runs in doInBackground off the UI thread. onPostExecute then runs on the UI
     * thread, where colorChange may touch views.
     */
    private void setMainBg(final String path) throws IOException {
        new AsyncTask<String, String, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                // Any network or decode error, including running out of memory, returns null, and
                // the background is left unchanged. The connection is disconnected either way.
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(path);
                    conn = (HttpURLConnection) url.openConnection();
                    // Only a 5-second connect timeout is set; no read timeout is.
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    // Any status other than 200 falls through and returns null.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        return BitmapFactory.decodeStream(inputStream);
                    }
                } catch (Exception | OutOfMemoryError e) {
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    colorChange(bitmap);
                }
            }
        }.execute();
    }

    /**
     * Takes the first swatch found in this order: dark vibrant, light muted, muted, dark muted,
     * vibrant, light vibrant. If there is none, the backdrop and colorId keep their old values.
     */
    private void colorChange(Bitmap bitmap) {
        Palette.generateAsync(bitmap, new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                Palette.Swatch vibrant = palette.getVibrantSwatch();
                Palette.Swatch darkVibrant = palette.getDarkVibrantSwatch();
                Palette.Swatch ligthVibrant = palette.getLightVibrantSwatch();
                Palette.Swatch muted = palette.getMutedSwatch();
                Palette.Swatch darkMuted = palette.getDarkMutedSwatch();
                Palette.Swatch lightMuted = palette.getLightMutedSwatch();
                if (darkVibrant != null) {
                    llMainBg.setBackgroundColor(darkVibrant.getRgb());
                    colorId = darkVibrant.getRgb();
                } else if (lightMuted != null) {
                    llMainBg.setBackgroundColor(lightMuted.getRgb());
                    colorId = lightMuted.getRgb();
                } else if (muted != null) {
                    llMainBg.setBackgroundColor(muted.getRgb());
                    colorId = muted.getRgb();
                } else if (darkMuted != null) {
                    llMainBg.setBackgroundColor(darkMuted.getRgb());
                    colorId = darkMuted.getRgb();
                } else if (vibrant != null) {
                    llMainBg.setBackgroundColor(vibrant.getRgb());
                    colorId = vibrant.getRgb();
                } else if (ligthVibrant != null) {
                    llMainBg.setBackgroundColor(ligthVibrant.getRgb());
                    colorId = ligthVibrant.getRgb();
                }
                // Runs even when no swatch was found.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Cancels any earlier dialog and keeps only the newest one in the field, so dismissProgress
     * closes whichever was opened last.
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
     * Does nothing when no dialog exists or it is already hidden.
     */
    protected void dismissProgress() {
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }

    /**
     * Set by a successful city-list reply and read by showAddress to decide whether to retry
     * location.
     */
    private boolean hasCities = false;
}
