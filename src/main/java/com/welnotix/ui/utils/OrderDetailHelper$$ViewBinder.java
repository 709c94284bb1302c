/*
 * Copies views found under source into the matching fields of an OrderDetailHelper, and clears
 * those fields again on unbind. bind works through eighteen ids, each as a lookup through the
 * finder followed by a cast to the field's type, and unbind nulls the same eighteen fields.
 * ButterKnife locates this binder by the target's class name plus $$ViewBinder, so its field list
 * has to stay in step with the @Bind fields of OrderDetailHelper.
 */
package com.welnotix.ui.utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnotix.R;

/**
 * Bounding T by OrderDetailHelper lets a subclass of the helper reuse this binder for the
 * inherited fields.
 */
public class OrderDetailHelper$$ViewBinder<T extends OrderDetailHelper> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root to search, here the inflated order detail view, and finder hides whether
   * that root is a View, an Activity or a Dialog.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // An optional lookup returns null instead of failing when the id is absent, which matches the
    // @Nullable fields: a layout without this id leaves tvOrderId null.
    view = finder.findOptionalView(source, R.id.tv_order_detail_order_id, null);
    // castView casts to the field's declared type, and the quoted field name appears in the error
    // if the types differ, for example if this id were on an ImageView.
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
    // This field is a RelativeLayout rather than a TextView, so the view with this id must be a
    // RelativeLayout or a subclass of it.
    target.rlAddress = finder.castView(view, R.id.rl_order_detail_address, "field 'rlAddress'");
    view = finder.findOptionalView(source, R.id.tv_order_detail_address_detail, null);
    target.tvAddressDetail = finder.castView(view, R.id.tv_order_detail_address_detail, "field 'tvAddressDetail'");
    view = finder.findOptionalView(source, R.id.iv_order_detail_chef_avatar, null);
    // The cast here targets ImageView, so the avatar id has to be on an image view in the layout.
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
    view = finder.findOptionalView(source, R.id.btn_order_detail_pay_state, null);
    // The pay state view is cast to Button, the only Button field in this binder.
    target.btnPayState = finder.castView(view, R.id.btn_order_detail_pay_state, "field 'btnPayState'");
  }

  /**
   * Dropping every view reference stops the target from holding on to the view tree; after this
   * call each field is null until bind runs again.
   */
  @Override public void unbind(T target) {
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
    target.btnPayState = null;
  }
}
