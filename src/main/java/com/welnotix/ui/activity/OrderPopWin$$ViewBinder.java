/*
 * Connects OrderPopWin's annotated view fields to views in the inflated order layout and sends
 * taps on the blank area and the close button to its dismissal methods. bind must run on a view
 * tree that holds every listed id before the popup uses any of these fields. unbind clears the
 * thirteen view fields again.
 */
package com.welnotix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnotix.R;

public class OrderPopWin$$ViewBinder<T extends OrderPopWin> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found by id in source and cast to the field's declared type. findRequiredView
   * fails when an id is missing from the tree, and the quoted text names the field or method in
   * that error, so a layout edit that drops an id shows up here at bind time, not later as a null
   * field. A cast fails the same way if a view's class doesn't match the field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radio_group_order_new_meal, "field 'rgMeal'");
    target.rgMeal = finder.castView(view, R.id.radio_group_order_new_meal, "field 'rgMeal'");
    view = finder.findRequiredView(source, R.id.radio_btn_order_new_meal1, "field 'radioBtnMeal1'");
    target.radioBtnMeal1 = finder.castView(view, R.id.radio_btn_order_new_meal1, "field 'radioBtnMeal1'");
    view = finder.findRequiredView(source, R.id.radio_btn_order_new_meal2, "field 'radioBtnMeal2'");
    target.radioBtnMeal2 = finder.castView(view, R.id.radio_btn_order_new_meal2, "field 'radioBtnMeal2'");
    view = finder.findRequiredView(source, R.id.btn_order_new_guest_add, "field 'btnAdd'");
    target.btnAdd = finder.castView(view, R.id.btn_order_new_guest_add, "field 'btnAdd'");
    view = finder.findRequiredView(source, R.id.btn_order_new_guest_sub, "field 'btnSub'");
    target.btnSub = finder.castView(view, R.id.btn_order_new_guest_sub, "field 'btnSub'");
    view = finder.findRequiredView(source, R.id.tv_order_new_guest_num, "field 'tvGuestNum'");
    target.tvGuestNum = finder.castView(view, R.id.tv_order_new_guest_num, "field 'tvGuestNum'");
    view = finder.findRequiredView(source, R.id.tv_order_new_supply_YM, "field 'tvSupplyYM'");
    target.tvSupplyYM = finder.castView(view, R.id.tv_order_new_supply_YM, "field 'tvSupplyYM'");
    view = finder.findRequiredView(source, R.id.calendar_week_order_new, "field 'weekGridView'");
    target.weekGridView = finder.castView(view, R.id.calendar_week_order_new, "field 'weekGridView'");
    view = finder.findRequiredView(source, R.id.calender_day_order_new, "field 'dayGridView'");
    target.dayGridView = finder.castView(view, R.id.calender_day_order_new, "field 'dayGridView'");
    view = finder.findRequiredView(source, R.id.tv_order_new_lunch, "field 'tvLunch'");
    target.tvLunch = finder.castView(view, R.id.tv_order_new_lunch, "field 'tvLunch'");
    view = finder.findRequiredView(source, R.id.tv_order_new_dinner, "field 'tvDinner'");
    target.tvDinner = finder.castView(view, R.id.tv_order_new_dinner, "field 'tvDinner'");
    view = finder.findRequiredView(source, R.id.tv_order_new_total_price, "field 'tvTotalPrice'");
    target.tvTotalPrice = finder.castView(view, R.id.tv_order_new_total_price, "field 'tvTotalPrice'");
    view = finder.findRequiredView(source, R.id.btn_order_new_sure_order, "field 'btnSureOrder'");
    target.btnSureOrder = finder.castView(view, R.id.btn_order_new_sure_order, "field 'btnSureOrder'");
    // The blank area and the close button are not kept as fields; they only get click listeners
    // that call package-private methods on target.
    view = finder.findRequiredView(source, R.id.ll_order_new_blank, "method 'dismissPopWin'");
    // DebouncingOnClickListener ignores further clicks until the one being handled is done, so a
    // quick double tap calls dismissPopWin only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.dismissPopWin();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_order_new_close, "method 'closePage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.closePage();
        }
      });
  }

  /**
   * Only the thirteen view fields are set to null. The two click listeners set in bind stay on
   * their views, and they still hold target.
   */
  @Override public void unbind(T target) {
    target.rgMeal = null;
    target.radioBtnMeal1 = null;
    target.radioBtnMeal2 = null;
    target.btnAdd = null;
    target.btnSub = null;
    target.tvGuestNum = null;
    target.tvSupplyYM = null;
    target.weekGridView = null;
    target.dayGridView = null;
    target.tvLunch = null;
    target.tvDinner = null;
    target.tvTotalPrice = null;
    target.btnSureOrder = null;
  }
}
