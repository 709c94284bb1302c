/*
 * Sets up the shared toolbar, then gives both tab labels one click listener; the tapped label
 * decides which order list is shown. Each switch recolours the two labels and swaps a newly made
 * fragment into the frame.
 */
package com.welnotix.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnotix.R;
import com.welnotix.app.AppController;
import com.welnotix.ui.fragment.NotOverOrderFragment;
import com.welnotix.ui.fragment.OverOrderFragment;

/**
 * 我的订单: two tabs, the unfinished orders (NotOverOrderFragment) and the finished ones
 * (OverOrderFragment).
 */
public class MeOrderActivity extends BaseActivity {
    private TextView tvNotOver;
    private TextView tvOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_order);
        initView();
    }

    private void initView() {
        // Must run before tvTitle and tvRight are touched, because the binder is what fills those
        // fields.
        ButterKnife.bind(this);
        AppController.getInstance().addActivity(this);
        tvTitle.setText("我的订单");
        tvRight.setVisibility(View.GONE);
        tvNotOver = (TextView) findViewById(R.id.tv_me_order_not_over);
        tvOver = (TextView) findViewById(R.id.tv_me_order_over);
        View.OnClickListener tabClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An identity check against the first label: any other view given this listener
                // selects the finished tab.
                showTab(v == tvNotOver);
            }
        };
        tvNotOver.setOnClickListener(tabClick);
        tvOver.setOnClickListener(tabClick);
        // Without this call the frame would stay empty until a label is tapped.
        showTab(true);
    }

    /**
     * A new fragment each time, because a fragment binds its adapter only on its first view.
     */
    private void showTab(boolean notOver) {
        // The selected label turns red and the other black; for example, notOver true gives
        // tvNotOver red and tvOver black.
        tvNotOver.setTextColor(getResources().getColor(notOver ? R.color.red : R.color.black));
        tvOver.setTextColor(getResources().getColor(notOver ? R.color.black : R.color.red));
        Fragment fragment = notOver ? new NotOverOrderFragment() : new OverOrderFragment();
        // replace removes whatever fragment is already in the frame, so only one list exists at a
        // time; commit queues the change rather than applying it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_me_order, fragment).commit();
    }
}
