/*
 * Copies views from the order-detail layout into the fields of a MeOrderDetail, and clears them
 * again later. bind first lets the BaseActivity binder fill its own fields. It then looks up each
 * id with an optional lookup, casts the view to the field's type and wires two click handlers.
 * unbind reverses this after the base class has cleared its fields. Because every lookup is
 * optional, a layout without one of these ids leaves that field null instead of failing here.
 */
package com.welnotix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnotix.R;

public class MeOrderDetail$$ViewBinder<T extends com.welnotix.ui.activity.MeOrderDetail> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base fields are bound before this class's own, so whatever the base binder sets up already
    // exists when these fields are assigned.
    super.bind(finder, target, source);

    View view;
    // If the layout has no view with this id, the lookup returns null and the field below ends up
    // null. The text passed to castView only labels the error raised when the view has the wrong
    // type.
    view = finder.findOptionalView(source, R.id.tv_order_detail_order_id, null);
    target.tvOrderId = finder.castView(view, R.id.tv_order_detail_order_id, "field 'tvOrderId'");
    view = finder.findOptionalView(source, R.id.tv_order_detail_order_time, null);
    target.tvOrderTime = finder.castView(view, R.id.tv_order_detail_order_time, "field 'tvOrderTime'");
    view = finder.findOptionalView(source, R.id.tv_order_detail_state, null);
    target.tvState = finder.castView(view, R.id.tv_order_detail_state, "field 'tvState'");
    view = finder.findOptionalView(source, R.id.tv_order_detail_repast_time, null);
    target.tvRepastTime = finder.castView(view, R.id.tv_order_detail_repast_time, "field 'tvRepastTime'");
    view = finder.findOptionalView(source, R.id.tv_order_detail_need, null);
    target.tvNeed = finder.castView(view, R.id.tv_order_detail_need, "field 'tvNeed'");
    view = finder.findOptionalView(source, R.id.rl_order_detail_address, null);
    target.rlAddress = finder.castView(view, R.id.rl_order_detail_address, "field 'rlAddress'");
    // The listener is attached only if the address row was found. The check reads view right after
    // the rlAddress lookup, so putting another lookup between them would make it test the wrong
    // view.
    if (view != null) {
      // DebouncingOnClickListener drops further taps until the main thread has handled the current
      // one, so a quick double tap calls address() once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.address();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.tv_order_detail_address_detail, null);
    target.tvAddressDetail = finder.castView(view, R.id.tv_order_detail_address_detail, "field 'tvAddressDetail'");
    view = finder.findOptionalView(source, R.id.iv_order_detail_chef_avatar, null);
    target.ivChefAvatar = finder.castView(view, R.id.iv_order_detail_chef_avatar, "field 'ivChefAvatar'");
    view = finder.findOptionalView(source, R.id.tv_order_detail_chef_name, null);
    target.tvChefName = finder.castView(view, R.id.tv_order_detail_chef_name, "field 'tvChefName'");
    view = finder.findOptionalView(source, R.id.tv_order_detail_address, null);
    target.tvAddress = finder.castView(view, R.id.tv_order_detail_address, "field 'tvAddress'");
    view = finder.findOptionalView(source, R.id.tv_order_detail_price, null);
    target.tvPrice = finder.castView(view, R.id.tv_order_detail_price, "field 'tvPrice'");
    view = finder.findOptionalView(source, R.id.tv_order_detail_guest_num, null);
    target.tvGuestNum = finder.castView(view, R.id.tv_order_detail_guest_num, "field 'tvGuestNum'");
    view = finder.findOptionalView(source, R.id.tv_order_detail_total_price, null);
    target.tvTotalPrice = finder.castView(view, R.id.tv_order_detail_total_price, "field 'tvTotalPrice'");
    view = finder.findOptionalView(source, R.id.tv_order_detail_discount, null);
    target.tvDiscount = finder.castView(view, R.id.tv_order_detail_discount, "field 'tvDiscount'");
    view = finder.findOptionalView(source, R.id.tv_order_detail_pay_txt, null);
    target.tvPayTxt = finder.castView(view, R.id.tv_order_detail_pay_txt, "field 'tvPayTxt'");
    view = finder.findOptionalView(source, R.id.tv_order_detail_pay_way, null);
    target.tvPayWay = finder.castView(view, R.id.tv_order_detail_pay_way, "field 'tvPayWay'");
    view = finder.findOptionalView(source, R.id.tv_order_detail_real_price, null);
    target.tvRealPrice = finder.castView(view, R.id.tv_order_detail_real_price, "field 'tvRealPrice'");
    view = finder.findOptionalView(source, R.id.ll_order_detail_add_content, null);
    target.llAddContent = finder.castView(view, R.id.ll_order_detail_add_content, "field 'llAddContent'");
    view = finder.findOptionalView(source, R.id.btn_order_detail_pay_state, null);
    target.btnPayState = finder.castView(view, R.id.btn_order_detail_pay_state, "field 'btnPayState'");
    // This guard works the same way for the pay button; payState then picks the action from the
    // order's current state.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.payState();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.rl_order_detail_pay_state, null);
    target.rlPayState = finder.castView(view, R.id.rl_order_detail_pay_state, "field 'rlPayState'");
  }

  /**
   * The fields are cleared after the base unbind, so the activity no longer holds these views and
   * any later use of them in the activity sees null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvOrderId = null;
    target.tvOrderTime = null;
    target.tvState = null;
    target.tvRepastTime = null;
    target.tvNeed = null;
    target.rlAddress = null;
    target.tvAddressDetail = null;
    target.ivChefAvatar = null;
    target.tvChefName = null;
    target.tvAddress = null;
    target.tvPrice = null;
    target.tvGuestNum = null;
    target.tvTotalPrice = null;
    target.tvDiscount = null;
    target.tvPayTxt = null;
    target.tvPayWay = null;
    target.tvRealPrice = null;
    target.llAddContent = null;
    target.btnPayState = null;
    target.rlPayState = null;
  }
}
