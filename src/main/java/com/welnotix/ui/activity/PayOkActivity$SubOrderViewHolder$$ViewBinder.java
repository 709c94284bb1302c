/*
 * Binds one inflated add-on order row to a SubOrderViewHolder: bind looks up nine views by id and
 * stores each in the holder, and unbind clears the same nine fields. Unlike the activity binder,
 * every lookup is required. A row layout that lacks any of these ids therefore fails at bind time
 * with an error naming the field, rather than leaving a null behind.
 */
package com.welnotix.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnotix.R;

public class PayOkActivity$SubOrderViewHolder$$ViewBinder<T extends PayOkActivity.SubOrderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // The description string is what the error reports if the id is missing, which is why it
    // repeats the field name.
    view = finder.findRequiredView(source, R.id.tv_me_order_detail_add_time, "field 'tvAddTime'");
    target.tvAddTime = finder.castView(view, R.id.tv_me_order_detail_add_time, "field 'tvAddTime'");
    view = finder.findRequiredView(source, R.id.tv_me_order_detail_add_guest_num, "field 'tvGuest'");
    target.tvGuest = finder.castView(view, R.id.tv_me_order_detail_add_guest_num, "field 'tvGuest'");
    view = finder.findRequiredView(source, R.id.tv_me_order_detail_add_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_me_order_detail_add_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_me_order_detail_add_drink_price, "field 'tvDrinkPrice'");
    target.tvDrinkPrice = finder.castView(view, R.id.tv_me_order_detail_add_drink_price, "field 'tvDrinkPrice'");
    view = finder.findRequiredView(source, R.id.tv_me_order_detail_add_other_price, "field 'tvOtherPrice'");
    target.tvOtherPrice = finder.castView(view, R.id.tv_me_order_detail_add_other_price, "field 'tvOtherPrice'");
    view = finder.findRequiredView(source, R.id.tv_me_order_detail_add_note, "field 'tvNote'");
    target.tvNote = finder.castView(view, R.id.tv_me_order_detail_add_note, "field 'tvNote'");
    view = finder.findRequiredView(source, R.id.tv_me_order_detail_add_total_price, "field 'tvTotalPrice'");
    target.tvTotalPrice = finder.castView(view, R.id.tv_me_order_detail_add_total_price, "field 'tvTotalPrice'");
    // The total container is bound like the text fields; whether it is visible is decided later by
    // the code that fills the row, not here.
    view = finder.findRequiredView(source, R.id.rl_me_order_detail_add_all_price, "field 'rlAllPrice'");
    target.rlAllPrice = finder.castView(view, R.id.rl_me_order_detail_add_all_price, "field 'rlAllPrice'");
    view = finder.findRequiredView(source, R.id.tv_me_order_detail_add_all_price, "field 'tvAllPrice'");
    target.tvAllPrice = finder.castView(view, R.id.tv_me_order_detail_add_all_price, "field 'tvAllPrice'");
  }

  /**
   * The holder has no parent binder, so there is no super call and only the holder's own fields
   * are released.
   */
  @Override public void unbind(T target) {
    target.tvAddTime = null;
    target.tvGuest = null;
    target.tvPrice = null;
    target.tvDrinkPrice = null;
    target.tvOtherPrice = null;
    target.tvNote = null;
    target.tvTotalPrice = null;
    target.rlAllPrice = null;
    target.tvAllPrice = null;
  }
}
