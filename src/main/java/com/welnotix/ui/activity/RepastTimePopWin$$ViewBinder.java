/*
 * Connects the views of the repast-time popup layout to the fields of a RepastTimePopWin and wires
 * two click handlers. bind looks up each view by id in source, casts it to the field's declared
 * type and stores it on the target. The close and confirm buttons get listeners that call
 * closePage and sure. unbind clears the eight view fields and leaves the listeners attached to
 * their views.
 */
package com.welnotix.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnotix.R;
import com.welnotix.ui.widget.CalendarGridView;

public class RepastTimePopWin$$ViewBinder<T extends RepastTimePopWin> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when source has no view with the id; the quoted text names the field or
   * method in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view local is reused for each lookup, so every find is followed at once by its
    // cast or listener.
    view = finder.findRequiredView(source, R.id.tv_repast_time_supply_YM, "field 'tvSupplyYM'");
    target.tvSupplyYM = finder.castView(view, R.id.tv_repast_time_supply_YM, "field 'tvSupplyYM'");
    view = finder.findRequiredView(source, R.id.calendar_week_repast_time, "field 'weekGridView'");
    target.weekGridView = finder.castView(view, R.id.calendar_week_repast_time, "field 'weekGridView'");
    view = finder.findRequiredView(source, R.id.calender_day_repast_time, "field 'dayGridView'");
    target.dayGridView = finder.castView(view, R.id.calender_day_repast_time, "field 'dayGridView'");
    view = finder.findRequiredView(source, R.id.btn_repast_time_lunch, "field 'btnLunch'");
    target.btnLunch = finder.castView(view, R.id.btn_repast_time_lunch, "field 'btnLunch'");
    view = finder.findRequiredView(source, R.id.btn_repast_time_dinner, "field 'btnDinner'");
    target.btnDinner = finder.castView(view, R.id.btn_repast_time_dinner, "field 'btnDinner'");
    view = finder.findRequiredView(source, R.id.tv_repast_time_reach_time, "field 'tvReachTime'");
    target.tvReachTime = finder.castView(view, R.id.tv_repast_time_reach_time, "field 'tvReachTime'");
    view = finder.findRequiredView(source, R.id.btn_repast_time_add, "field 'btnAddTime'");
    target.btnAddTime = finder.castView(view, R.id.btn_repast_time_add, "field 'btnAddTime'");
    view = finder.findRequiredView(source, R.id.btn_repast_time_reduce, "field 'btnReduceTime'");
    target.btnReduceTime = finder.castView(view, R.id.btn_repast_time_reduce, "field 'btnReduceTime'");
    // The close and confirm buttons are not kept in fields; only their listeners refer back to
    // target, which is final so the anonymous classes can capture it.
    view = finder.findRequiredView(source, R.id.ibtn_repast_time, "method 'closePage'");
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap leads to one
    // closePage call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closePage();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_repast_time_sure, "method 'sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sure();
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views and still
   * hold target.
   */
  @Override public void unbind(T target) {
    target.tvSupplyYM = null;
    target.weekGridView = null;
    target.dayGridView = null;
    target.btnLunch = null;
    target.btnDinner = null;
    target.tvReachTime = null;
    target.btnAddTime = null;
    target.btnReduceTime = null;
  }
}
