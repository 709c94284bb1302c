package com.welnotix.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnotix.R;
import com.welnotix.model.PerAvgSupplyBean;
import com.welnotix.ui.activity.OrderActivity;
import com.welnotix.ui.activity.RepastTimePopWin;

import java.util.List;

/**
 * Grid adapter for a run of supply dates, showing only the day part of each date. It works in one
 * of two modes, chosen by the constructor. In the Activity mode the selection is the item whose
 * flag is true, and a tap clears every flag, sets one and reports the day to the activity. In the
 * popup mode the selection lives in RepastTimePopWin's isChoseList and isFullMap, keyed by
 * position, and OrderActivity.positionId records the chosen index. A full day is greyed out and
 * its cell disabled.
 */
public class DateAdapter extends BaseAdapter {

    private List<PerAvgSupplyBean> perAvgSupplyBeanList;
    private Context context;
    /**
     * Index of the previously chosen day, seeded from OrderActivity.positionId in the popup
     * constructor and updated on each click.
     */
    private int tmpPosition = 0;
    private RepastTimePopWin repastTimePopWin;
    private OnDateClickListener onDateClickListener;

    /**
     * PerAvgOrder / ProAppointmentActivity: the chosen day is the one whose flag is true, and a click
     * hands the day to the screen.
     */
    public interface OnDateClickListener {
        void onDateClick(PerAvgSupplyBean perAvgSupplyBean);
    }

    public DateAdapter(List<PerAvgSupplyBean> perAvgSupplyBeanList, Activity activity) {
        this.context = activity;
        this.perAvgSupplyBeanList = perAvgSupplyBeanList;
        // The activity must implement OnDateClickListener; the cast throws ClassCastException
        // otherwise.
        this.onDateClickListener = (OnDateClickListener) activity;
    }

    public DateAdapter(Context context, List<PerAvgSupplyBean> perAvgSupplyBeanList, RepastTimePopWin repastTimePopWin) {
        this.context = context;
        this.perAvgSupplyBeanList = perAvgSupplyBeanList;
        this.repastTimePopWin = repastTimePopWin;
        // The popup constructor requires an OrderActivity context and leaves onDateClickListener
        // null, which is what later selects popup mode in getView.
        tmpPosition = ((OrderActivity) context).positionId;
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
        final PerAvgSupplyBean perAvgSupplyBean = perAvgSupplyBeanList.get(position);
        // A new view is inflated per call, so the background and colour set below never carry over
        // from a previous item.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_view_date, null);
        final RelativeLayout rlItem = (RelativeLayout) view.findViewById(R.id.rl_grid_view_item);
        final TextView tvDate = (TextView) view.findViewById(R.id.tv_grid_view_date);
        //只显示日期，舍弃年月
        tvDate.setText(perAvgSupplyBean.getSupplydate().split("-")[2]);
        // A non-null listener means the Activity constructor was used, and this branch returns
        // without touching repastTimePopWin.
        if (onDateClickListener != null) {
            if (Boolean.TRUE.equals(perAvgSupplyBean.getFlag())) {
                tvDate.setBackgroundResource(R.mipmap.ic_choose_time);
            }
            // Days whose state is not "1" are greyed but remain clickable in this mode.
            if (!TextUtils.equals(perAvgSupplyBean.getState(), "1")) {
                tvDate.setTextColor(getResourcesColor(R.color.gray));
            }
            rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All flags are cleared before the tapped one is set, so at most one day is
                    // chosen; notifyDataSetChanged redraws the grid so the old highlight goes.
                    for (PerAvgSupplyBean bean : perAvgSupplyBeanList) {
                        bean.setFlag(false);
                    }
                    perAvgSupplyBean.setFlag(true);
                    notifyDataSetChanged();
                    onDateClickListener.onDateClick(perAvgSupplyBean);
                }
            });
            return view;
        }
        //已选中的日期显示选中背景，已订满则不可选
        if (repastTimePopWin.isChoseList.get(position)) {
            if (!repastTimePopWin.isFullMap.get(position)) {
                tvDate.setBackgroundResource(R.mipmap.ic_choose_time);
            } else {
                rlItem.setEnabled(false);
            }
        }
        //如果已订满不允许订餐
        if (repastTimePopWin.isFullMap.get(position)) {
            tvDate.setTextColor(getResourcesColor(R.color.gray));
            rlItem.setEnabled(false);
        }


        //点击日期相应的时间事件
        rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last chosen index is read from the activity before positionId is
                // overwritten, so the old entry in isChoseList can be cleared.
                tmpPosition = ((OrderActivity) context).positionId;
                ((OrderActivity) context).positionId = position;
                //只能勾上一个
                repastTimePopWin.isChoseList.put(tmpPosition, false);
                tmpPosition = position;
                if (!repastTimePopWin.isChoseList.get(position)) {
                    if (!repastTimePopWin.isFullMap.get(position)) {
                        tvDate.setBackgroundResource(R.mipmap.ic_choose_time);
                    }
                    repastTimePopWin.isChoseList.put(position, true);
                }
                //通知弹窗所选的日期
                repastTimePopWin.onCalendarDateItemClickEvent(perAvgSupplyBeanList.get(position));
                if (repastTimePopWin.isFullMap.get(position)) {
                    tvDate.setTextColor(getResourcesColor(R.color.gray));
                    tvDate.setBackgroundResource(R.drawable.order_circle_corner_white);
                }
            }
        });

        return view;
    }

    /**
     * Resolves a colour resource id through the adapter's context.
     */
    private int getResourcesColor(int id) {
        return context.getResources().getColor(id);
    }


}
