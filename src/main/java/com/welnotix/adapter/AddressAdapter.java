/*
 * Builds one plain TextView per city for the city popup's grid, showing each city's name cut at
 * the first "市" and marking the one that matches the header's current city text with a check
 * drawable. Tapping a cell writes the name and the city id back into the host activity, asks it to
 * reload the home page for that city, then closes the popup. The adapter reads and writes the host
 * activity's tvAddress, choseCityId and location fields, and the popup's progressBar and
 * popupWindow.
 */
package com.welnotix.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnotix.R;
import com.welnotix.model.CityItem;
import com.welnotix.ui.activity.CityPopWin;
import com.welnotix.ui.activity.CityHostActivity;
import com.welnotix.ui.utils.DisplayTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of cities shown in the city popup; the context passed in must be a CityHostActivity
 * (MainActivity or MainActivity1), since getView and the click handler cast it.
 */
public class AddressAdapter extends BaseAdapter {


    private Context context;
    private List<CityItem.CityPo> cityPoList = new ArrayList<CityItem.CityPo>();
    private DisplayTool displayTool;
    private CityPopWin cityPopWin;

    public AddressAdapter(Context context, List<CityItem.CityPo> cityPoList, CityPopWin cityPopWin) {
        this.context = context;
        this.cityPoList = cityPoList;
        this.cityPopWin = cityPopWin;
    }

    @Override
    public int getCount() {
        return cityPoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Building any cell hides the popup's loading spinner, so the spinner disappears as soon
        // as the grid has data to draw.
        cityPopWin.progressBar.setVisibility(View.GONE);
        displayTool = new DisplayTool(context);
        // convertView is ignored, so each call allocates and styles a fresh TextView.
        TextView textView = new TextView(context);


        // Takes the text before the first "市", so "X市" shows as "X"; a name without that character
        // is kept whole.
        String[] c = cityPoList.get(position).getCity().split("市");
        String choseCity = ((CityHostActivity) context).tvAddress.getText().toString();
        // Compares against the header text, which holds the already-cut name, so the stripped c[0]
        // must be used rather than the raw city.
        if (TextUtils.equals(c[0], choseCity)) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_home_city_location_chose);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // from its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        }

        textView.setText(c[0]);
        textView.setPadding(displayTool.dip2px(12f), displayTool.dip2px(8f), displayTool.dip2px(12f), displayTool.dip2px(8f));
        //显示图片的设置
        textView.setBackgroundResource(R.drawable.city_white_graysolid);
        textView.setTextColor(context.getResources().getColor(R.color.light_black));
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setTextSize(15f);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);

        //点击时的事件处理
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                String choseCity = textView.getText().toString();

                // The cell text was already cut in getView, so this split normally returns it
                // unchanged.
                String[] c = choseCity.split("市");
                //当用户切换城市后刷新界面
                ((CityHostActivity) context).tvAddress.setText(c[0]);
                //保存用户所选城市id
                ((CityHostActivity) context).choseCityId = cityPoList.get(position).getId();
                //当用户切换城市后刷新界面
                ((CityHostActivity) context).clickCityRefreshHomePage
                        ("0", cityPoList.get(position).getId(), ((CityHostActivity) context).location);

                //消掉弹出的popWin
                if (cityPopWin.popupWindow.isShowing()) {
                    // Dismiss only while the popup is showing, so a repeat tap does no harm.
                    cityPopWin.popupWindow.dismiss();
                }
            }
        });
        return textView;
    }
}
