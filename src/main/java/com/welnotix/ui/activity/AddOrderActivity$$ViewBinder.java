/*
 * Wires the add-order screen's views into its activity and routes button taps to its handler
 * methods. bind looks up each id in the source, casts the view and stores it on the matching field
 * of the target. The reduce, plus and add buttons get a listener only when their view exists,
 * while the back icon's listener is always attached. unbind then clears the same fields, dropping
 * the activity's references to the views.
 */
package com.welnotix.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnotix.R;

public class AddOrderActivity$$ViewBinder<T extends AddOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The two toolbar views are required: findRequiredView fails with the given description if the
    // id is absent, so every layout used with this screen must include them.
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_toolbar_right, "field 'tvRight'");
    // The remaining views are optional: when an id is missing, the view is null, the field stays
    // null and no listener is attached, which is why each setOnClickListener below is guarded.
    view = finder.findOptionalView(source, R.id.tv_add_order_repast_time, null);
    target.tvRepastTime = finder.castView(view, R.id.tv_add_order_repast_time, "field 'tvRepastTime'");
    view = finder.findOptionalView(source, R.id.tv_add_order_price, null);
    target.tvPrice = finder.castView(view, R.id.tv_add_order_price, "field 'tvPrice'");
    view = finder.findOptionalView(source, R.id.btn_add_order_reduce, null);
    target.btnReduce = finder.castView(view, R.id.btn_add_order_reduce, "field 'btnReduce'");
    if (view != null) {
      // The debouncing listener collapses rapid repeated taps, so a burst of taps does not run
      // reduce several times.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.reduce();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.tv_add_order_guest_num, null);
    target.tvGuestNum = finder.castView(view, R.id.tv_add_order_guest_num, "field 'tvGuestNum'");
    view = finder.findOptionalView(source, R.id.btn_add_order_plus, null);
    target.btnPlus = finder.castView(view, R.id.btn_add_order_plus, "field 'btnPlus'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.plus();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.et_add_order_drinks_price, null);
    target.etDrinksPrice = finder.castView(view, R.id.et_add_order_drinks_price, "field 'etDrinksPrice'");
    view = finder.findOptionalView(source, R.id.et_add_order_other_price, null);
    target.etOtherPrice = finder.castView(view, R.id.et_add_order_other_price, "field 'etOtherPrice'");
    view = finder.findOptionalView(source, R.id.et_add_order_note, null);
    target.etNote = finder.castView(view, R.id.et_add_order_note, "field 'etNote'");
    view = finder.findOptionalView(source, R.id.tv_add_order_total_price, null);
    target.tvTotalPrice = finder.castView(view, R.id.tv_add_order_total_price, "field 'tvTotalPrice'");
    view = finder.findOptionalView(source, R.id.btn_add_order_add, null);
    target.btnAddOrder = finder.castView(view, R.id.btn_add_order_add, "field 'btnAddOrder'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.addOrder();
        }
      });
    }
    // The back icon has no field; it is looked up only to attach its listener, and because it is
    // required it must exist in the layout.
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvRight = null;
    target.tvRepastTime = null;
    target.tvPrice = null;
    target.btnReduce = null;
    target.tvGuestNum = null;
    target.btnPlus = null;
    target.etDrinksPrice = null;
    target.etOtherPrice = null;
    target.etNote = null;
    target.tvTotalPrice = null;
    target.btnAddOrder = null;
  }
}
