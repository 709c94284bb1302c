/*
 * Binds the booking screen's views to ProAppointmentActivity's fields and wires its back button.
 * bind looks up each required view in the source by resource id, casts it to the type of the
 * matching field and stores it on the target, so the activity can use its fields right after
 * ButterKnife.bind. unbind sets the same fields to null again. The text strings passed with each
 * lookup are the field or method names that ButterKnife puts in its error message when a view is
 * missing.
 */
package com.welnotix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnotix.R;

public class ProAppointmentActivity$$ViewBinder<T extends com.welnotix.ui.activity.ProAppointmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls first finds the view by id and then casts it to the field's declared
    // type, for example TextView for tvTitle or CalendarGridView for weekGridView.
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.calendar_week, "field 'weekGridView'");
    target.weekGridView = finder.castView(view, R.id.calendar_week, "field 'weekGridView'");
    view = finder.findRequiredView(source, R.id.calender_day, "field 'dateGridView'");
    target.dateGridView = finder.castView(view, R.id.calender_day, "field 'dateGridView'");
    view = finder.findRequiredView(source, R.id.add, "field 'addImageView'");
    target.addImageView = finder.castView(view, R.id.add, "field 'addImageView'");
    view = finder.findRequiredView(source, R.id.sub, "field 'subImageView'");
    target.subImageView = finder.castView(view, R.id.sub, "field 'subImageView'");
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.month, "field 'monthTextView'");
    target.monthTextView = finder.castView(view, R.id.month, "field 'monthTextView'");
    view = finder.findRequiredView(source, R.id.price_layout, "field 'priceLayout'");
    target.priceLayout = finder.castView(view, R.id.price_layout, "field 'priceLayout'");
    view = finder.findRequiredView(source, R.id.lunchLinear_layout, "field 'lunchLinearLayout'");
    target.lunchLinearLayout = finder.castView(view, R.id.lunchLinear_layout, "field 'lunchLinearLayout'");
    view = finder.findRequiredView(source, R.id.address_layout, "field 'addressLayout'");
    target.addressLayout = finder.castView(view, R.id.address_layout, "field 'addressLayout'");
    view = finder.findRequiredView(source, R.id.addressTextView, "field 'addressTextView'");
    target.addressTextView = finder.castView(view, R.id.addressTextView, "field 'addressTextView'");
    view = finder.findRequiredView(source, R.id.tv_per_avg_order_total_price, "field 'totalPriceTextView'");
    target.totalPriceTextView = finder.castView(view, R.id.tv_per_avg_order_total_price, "field 'totalPriceTextView'");
    view = finder.findRequiredView(source, R.id.btn_per_avg_order_ordered, "field 'orderButton'");
    target.orderButton = finder.castView(view, R.id.btn_per_avg_order_ordered, "field 'orderButton'");
    view = finder.findRequiredView(source, R.id.eat_detail, "field 'eatDetail'");
    target.eatDetail = finder.castView(view, R.id.eat_detail, "field 'eatDetail'");
    view = finder.findRequiredView(source, R.id.service_time, "field 'serviceTime'");
    target.serviceTime = finder.castView(view, R.id.service_time, "field 'serviceTime'");
    view = finder.findRequiredView(source, R.id.price_intro, "field 'priceIntro'");
    target.priceIntro = finder.castView(view, R.id.price_intro, "field 'priceIntro'");
    view = finder.findRequiredView(source, R.id.add_layout, "field 'addLayout'");
    target.addLayout = finder.castView(view, R.id.add_layout, "field 'addLayout'");
    view = finder.findRequiredView(source, R.id.sub_layout, "field 'subLayout'");
    target.subLayout = finder.castView(view, R.id.sub_layout, "field 'subLayout'");
    // The ids here are spelled differently from one another (zheushi1 against zhushi2 and
    // zhushi3); each must match the layout exactly as written.
    view = finder.findRequiredView(source, R.id.zheushi1, "field 'annotation_eat'");
    target.annotation_eat = finder.castView(view, R.id.zheushi1, "field 'annotation_eat'");
    view = finder.findRequiredView(source, R.id.zhushi2, "field 'annotation_service'");
    target.annotation_service = finder.castView(view, R.id.zhushi2, "field 'annotation_service'");
    view = finder.findRequiredView(source, R.id.zhushi3, "field 'annotation_price'");
    target.annotation_price = finder.castView(view, R.id.zhushi3, "field 'annotation_price'");
    view = finder.findRequiredView(source, R.id.iv_per_avg_ordering_img, "field 'rotateImage'");
    target.rotateImage = finder.castView(view, R.id.iv_per_avg_ordering_img, "field 'rotateImage'");
    // The back button is looked up only to attach a listener; no field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_toolbar_back, "method 'back'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls back() once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Clears exactly the view fields that bind assigned, so the activity keeps no references to the
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.weekGridView = null;
    target.dateGridView = null;
    target.addImageView = null;
    target.subImageView = null;
    target.number = null;
    target.monthTextView = null;
    target.priceLayout = null;
    target.lunchLinearLayout = null;
    target.addressLayout = null;
    target.addressTextView = null;
    target.totalPriceTextView = null;
    target.orderButton = null;
    target.eatDetail = null;
    target.serviceTime = null;
    target.priceIntro = null;
    target.addLayout = null;
    target.subLayout = null;
    target.annotation_eat = null;
    target.annotation_service = null;
    target.annotation_price = null;
    target.rotateImage = null;
  }
}
