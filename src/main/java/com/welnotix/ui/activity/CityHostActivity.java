package com.welnotix.ui.activity;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * A home screen that hosts the city picker (CityPopWin / AddressAdapter): MainActivity and
 * MainActivity1. These are the members AddressAdapter reads and writes.
 */
public abstract class CityHostActivity extends AppCompatActivity {

    //城市名称
    public TextView tvAddress;
    //定位的经纬度
    public String location = "";
    //用户选中城市id
    public String choseCityId = "1";

    /**
     * Each host decides how its home page reloads for the given city id and location; type is
     * passed through as given.
     */
    public abstract void clickCityRefreshHomePage(String type, String cityId, String location);
}
