package com.welnotix.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnotix.R;

import java.util.List;

/**
 * The weekday header row above a day grid: one centred label per cell, in the order of the list
 * (the callers rotate it so the first label is today's weekday).
 */
public class WeekAdapter extends BaseAdapter {

    private Context context;
    private List<String> weekList;

    public WeekAdapter(Context context, List<String> weekList) {
        this.context = context;
        this.weekList = weekList;
    }

    @Override
    public int getCount() {
        return weekList.size();
    }

    @Override
    public Object getItem(int position) {
        return weekList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps the gravity, padding and colour set below, so only a newly made
        // TextView gets them; the label is set on every call.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // Padding is in pixels, not dp.
            textView.setPadding(0, 12, 0, 12);
            textView.setTextColor(context.getResources().getColor(R.color.gray));
        }
        textView.setText(weekList.get(position));
        return textView;
    }
}
