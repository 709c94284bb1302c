/*
 * Home screen that shows PerAvgFragment in its content frame and finds the user's city by a single
 * network-based location fix. When the fix arrives, it posts the coordinates to fetch the list of
 * open cities for the city popup and shows the city name in the top bar. The toolbar clicks open
 * that popup or the personal page, choosing between MeActivity and LoginActivity by network state
 * and login state. The back key exits the whole app rather than just this screen.
 */
package com.welnotix.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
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
import com.welnotix.app.API;
import com.welnotix.app.AppController;
import com.welnotix.model.CityItem;
import com.welnotix.ui.fragment.PerAvgFragment;
import com.welnotix.ui.fragment.SingleMealFragment;
import com.welnotix.utils.JsonToObject;
import com.welnotix.utils.NetUtil;
import com.welnotix.utils.PreferencesUtil;
import com.welnotix.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity1 extends CityHostActivity {

    @Bind(R.id.toolbar_main)
    Toolbar mToolbar;
    @Bind(R.id.iv_toolbar_img_up)
    ImageView ivCityImgUp;
    //定位的城市名
    public String city = "";
    @OnClick(R.id.rl_city_location)
    void showAddress(){
        // The arrow image is flipped before the popup opens; the popup shows whatever cityPoList
        // holds at that moment, which is empty until the city list request has succeeded.
        ivCityImgUp.setImageResource(R.mipmap.story_down);
        CityPopWin cityPopWin=new CityPopWin(MainActivity1.this,cityPoList);
        cityPopWin.showPopWindow();
    }
    @OnClick(R.id.rl_toolbar_me_layout)
    void showMeModule(){
        // Online, the in-memory login flag decides the target; offline, a toast is shown and the
        // stored login token is used instead.
        if(NetUtil.isNetConnected()){
            if(AppController.isLogin){
                Intent intent =new Intent(this,MeActivity.class);
                intent.putExtra("city",city);
                startActivity(intent);
            }else{
                startActivity(new Intent(this,LoginActivity.class));
            }
        }else{
            ToastUtil.show("网络异常，请连接后重试！");
            String token=new PreferencesUtil(this).getLoginMessage();
            // An empty stored token means no saved login, so the login screen is opened; otherwise
            // MeActivity receives the current city.
            if(TextUtils.isEmpty(token)){
                startActivity(new Intent(this,LoginActivity.class));
            }else{
                Intent intent =new Intent(this,MeActivity.class);
                intent.putExtra("city",city);
                startActivity(intent);
            }
        }
    }
    //PopWindow的集合
    private List<CityItem.CityPo> cityPoList=new ArrayList<>();

    //当前的Fragment
    private SingleMealFragment singleMealFragment;
    private PerAvgFragment perAvgFragment;
    private LocationManagerProxy mLocationManagerProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main1);
        // Binding has to come before onLocate and the clicks, since they use the bound views.
        ButterKnife.bind(this);
        AppController.getInstance().addActivity(this);
        tvAddress=(TextView) findViewById(R.id.tv_top_bar_address);
        onLocate();
        setDefaultFragment();
        // The top bar starts with a fixed city name, which setTextView replaces once a location
        // fix arrives.
        tvAddress.setText("杭州");
    }
    /**
     * 设置默认的首页显示为第一个
     */
    private void setDefaultFragment()
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        perAvgFragment = new PerAvgFragment();
        // replace removes whatever fragment is in the frame and puts the new PerAvgFragment there.
        transaction.replace(R.id.frame_layout_content, perAvgFragment);
        transaction.commit();
    }

    // =======================设置文本===================

    public String locationCity;
    /**
     * 设置文本
     *
     * @param address 地址
     */
    public void setTextView(String address,String location){
        // Keeps the text before the first "市", so "杭州市" shows as "杭州"; an address without that
        // character is shown whole.
        String[] addr=address.split("市");
        locationCity=addr[0];
        tvAddress.setText(addr[0]);
        // The full address is kept in city and passed to MeActivity, while the shortened form goes
        // to locationCity and the top bar.
        city=address;
        this.location=location;
    }




    // ====================根据城市======================

    /**
     * 根据切换城市刷新
     *
     */
    public void clickCityRefreshHomePage(String type,String cityId,String location) {
        //type固定传1，cityId为空时默认为1
        if(TextUtils.isEmpty(cityId)){
            // The type argument is ignored, and "1" is always passed to the fragment as the type,
            // with "1" also standing in for an empty cityId.
            cityId="1";
        }
        perAvgFragment.getPerAvgKitchenId("1", cityId, location);

    }
    /**
     * 开通的城市的数据
     * @param lon
     * @param lat
     */
    private void getOpenCityList(String lon,String lat){
        RequestParams param = new RequestParams();
        // Longitude and latitude are sent as the decimal strings built in the location callback.
        param.put("lon",lon);
        param.put("lat",lat);
        AsyncHttpResponseHandler responseHandler=new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {

                    CityItem cityItem=JsonToObject.jsonToCityItem(content);
                    // Only a response with rspCode "200" is used, and its cities are appended to
                    // the list the popup reads, without clearing earlier entries.
                    if(cityItem!=null&&TextUtils.equals(cityItem.getRspCode(),"200")){

                        List<CityItem.CityPo> list = cityItem.getList();
                        cityPoList.addAll(list);
                    }

            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);

                // A failure while connected means the server call failed; a failure while offline
                // gets the network message instead.
                if(NetUtil.isNetConnected()){
                    ToastUtil.show("获取数据失败，请重试！");
                }else{
                    ToastUtil.show("网络异常，请连接后重试！");
                }
            }
        };
        API.post("https://api.service.example/public/getOpenCityList.shtml",param,responseHandler);

    }

    /**
     * 设置textView背景
     */
    private  void resetViewBackground(){

    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Resources res = this.getResources();
        // setToDefaults resets values such as font scale, so on each resume the app's resources
        // ignore a changed system font size.
        Configuration conf = new Configuration();
        conf.setToDefaults();
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and closes every activity tracked by AppController instead of only
        // finishing this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppController.getInstance().exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    // 定位
    private void onLocate() {

        try {
            // The package lookup only prints the package name; a lookup failure is logged and
            // location setup continues.
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String packagename = info.packageName;
            System.out.print(packagename);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mLocationManagerProxy = LocationManagerProxy
                .getInstance(this);
        // GPS is turned off, so the "lbs" provider fixes position from the network, with at most
        // one update every 60 seconds and a minimum move of 15 meters.
        mLocationManagerProxy.setGpsEnable(false);
        //使用lbs定位，时间间隔 60000ms/次
        mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {

                // Coordinates are used only when the location error code is 0; the location string
                // is "lat,lon", for example "30.27,120.15".
                if (aMapLocation != null&&aMapLocation.getAMapException().getErrorCode() == 0) {
                    Double geoLng = aMapLocation.getLongitude();
                    Double geoLat = aMapLocation.getLatitude();
                    String cityLon = geoLng + "";
                    String cityLat = geoLat + "";
                    location = cityLat + "," + cityLon;

                    // The same fix both starts the open-city request and updates the top bar text.
                    getOpenCityList(cityLon,cityLat);
                    setTextView(aMapLocation.getCity(),location);
                }
                // Updates are removed and the proxy destroyed after the first callback, whether or
                // not it succeeded, so only one fix is ever used.
                mLocationManagerProxy.removeUpdates(this);
                mLocationManagerProxy.destroy();
            }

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
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the first fix arrives would otherwise keep the location request alive.
        mLocationManagerProxy.destroy();
    }
}
