/*
 * Shows a drop-down popup of open cities under the main toolbar of the given activity. Each call
 * to showPopWindow() inflates and binds a new layout, gives the grid adapter the city list and
 * this object, then builds a new PopupWindow. A touch on the blank area dismisses it, and any
 * touch passing the interceptor resets the toolbar arrow image.
 */
package com.welnotix.ui.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.welnotix.R;
import com.welnotix.adapter.AddressAdapter;
import com.welnotix.model.CityItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：引导开通城市弹窗
 */
public class CityPopWin {

    private Activity mActivity;
    private View popLayout;
    /**
     * Null until showPopWindow() runs. popWinDismiss() uses it without a check, but that method is
     * only reached from the layout bound in that call.
     */
    public PopupWindow popupWindow;
    @Bind(R.id.grid_view_open_city)
    GridView gridView;
    public ProgressBar progressBar;
    public AddressAdapter addressAdapter;
    private List<CityItem.CityPo> cityPoList = new ArrayList<>();

    @OnTouch(R.id.ll_open_city_blank)
    boolean popWinDismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Returning false leaves the touch unconsumed after dismissing.
        return false;
    }

    public CityPopWin(Activity activity, List<CityItem.CityPo> cityPos) {
        this.mActivity = activity;
        // The caller's list replaces the initial empty one and is kept by reference, then handed
        // to the adapter.
        this.cityPoList = cityPos;
    }

    public void showPopWindow() {

        // initPopWin must run first, because it creates the popLayout passed to the new
        // PopupWindow.
        initPopWin();
        popupWindow = new PopupWindow(popLayout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //使其可聚焦
        popupWindow.setFocusable(true);
        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        //设置显示位置
        popupWindow.showAsDropDown(mActivity.findViewById(R.id.toolbar_main));
        // The interceptor returns false, so the popup still handles each touch after the arrow
        // image is reset.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView arrow = (ImageView) mActivity.findViewById(R.id.iv_toolbar_img_up);
                arrow.setImageResource(R.mipmap.ic_city_arrow);
                return false;
            }
        });
    }

    private void initPopWin() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        popLayout = inflater.inflate(R.layout.pop_win_open_city, null);
        // Binding to popLayout fills gridView before setAdapter is called on it.
        ButterKnife.bind(this, popLayout);
        progressBar = (ProgressBar) popLayout.findViewById(R.id.progress_bar);

        addressAdapter = new AddressAdapter(mActivity, cityPoList, this);
        gridView.setAdapter(addressAdapter);
    }

}   //end of class
