/*
 * Draws a grid of supply dates for an OrderPopWin and keeps the selection in that object's shared
 * state. positionId holds the selected cell, isChoseList marks chosen positions and isFullMap
 * marks full ones. getView colors each cell from those maps. A click moves the selection, reports
 * the date through onCalendarDateItemClickEvent, and zeroes the total price when the date is full.
 */
package com.welnotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnotix.R;
import com.welnotix.model.PerAvgSupplyBean;
import com.welnotix.ui.activity.OrderPopWin;

import java.util.List;

public class DateAdapter1 extends BaseAdapter {
    private List<PerAvgSupplyBean> perAvgSupplyBeanList;
    private Context context;
    private OrderPopWin orderPopWin;
    /**
     * Starts at the popup's selected position, and the click handler reloads it from positionId
     * before using it.
     */
    private int  tmpPosition=0;

    public DateAdapter1(Context ctx,List<PerAvgSupplyBean> perAvgSupplyBeanList,OrderPopWin orderPopWin){
        context=ctx;
        this.perAvgSupplyBeanList=perAvgSupplyBeanList;
        this.orderPopWin=orderPopWin;
        this.tmpPosition=orderPopWin.positionId;
    }

    @Override
    public int getCount() {
        return perAvgSupplyBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return perAvgSupplyBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PerAvgSupplyBean perAvgSupplyBean=perAvgSupplyBeanList.get(position);
        // A new cell is inflated on every call, so convertView is not reused.
        convertView= LayoutInflater.from(context).inflate(R.layout.grid_view_date,null);
        RelativeLayout rl_item=(RelativeLayout)convertView.findViewById(R.id.rl_grid_view_item);
        final TextView tv_date=(TextView)convertView.findViewById(R.id.tv_grid_view_date);
        // Shows the third dash-separated part, e.g. "x-y-21" gives "21"; a value with fewer than
        // two dashes throws ArrayIndexOutOfBoundsException.
        tv_date.setText(perAvgSupplyBean.getSupplydate().split("-")[2]);

        if(orderPopWin.isChoseList.get(position)){// 默认选中
            if(!orderPopWin.isFullMap.get(position)){
                tv_date.setBackgroundResource(R.drawable.square_red);
                tv_date.setTextColor(getResourcesColor(R.color.red));
            }else{
                tv_date.setTextColor(getResourcesColor(R.color.gray));
                tv_date.setBackgroundResource(R.drawable.order_circle_corner_white);
            }
        }
        // Full cells get gray text whether chosen or not; only chosen cells get a background
        // above.
        if(orderPopWin.isFullMap.get(position)){
            tv_date.setTextColor(getResourcesColor(R.color.gray));
        }
        rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with positionId 3 and a click on 5, entry 3 is cleared, positionId
                // becomes 5, and entry 5 is set true and painted red unless full. Clicking 5 again
                // clears the entry and sets it again.
                tmpPosition=orderPopWin.positionId;
                orderPopWin.positionId=position;//点中的位置
                orderPopWin.isChoseList.put(tmpPosition,false);
                tmpPosition=position;
                if(!orderPopWin.isChoseList.get(position)){//默认有被选中的不往下执行
                    if(!orderPopWin.isFullMap.get(position)){
                        tv_date.setBackgroundResource(R.drawable.square_red);
                        tv_date.setTextColor(getResourcesColor(R.color.red));
                    }
                    orderPopWin.isChoseList.put(position, true);
                }
                orderPopWin.onCalendarDateItemClickEvent(perAvgSupplyBeanList.get(position));

                // This comes after onCalendarDateItemClickEvent, so the zero total is the last
                // price change this click makes.
                if(orderPopWin.isFullMap.get(position)){
                    tv_date.setTextColor(getResourcesColor(R.color.gray));
                    tv_date.setBackgroundResource(R.drawable.order_circle_corner_white);
                    orderPopWin.setTotalPriceZero();
                }
            }
        });
        return convertView;
    }
    /**
     * Resolves a color resource id to its color value through the context's Resources.
     */
    private int getResourcesColor(int ColorId){
        return context.getResources().getColor(ColorId);
    }
}
