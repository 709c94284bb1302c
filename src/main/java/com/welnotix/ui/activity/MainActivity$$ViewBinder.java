/*
 * Attaches MainActivity's views to its fields and click handlers, and clears those fields again.
 * bind looks up each id in the source, casts it into the matching target field, and for four ids
 * adds a click listener that calls a handler method on the target. The tv_empty view fills a field
 * and also calls clickEmptyRefresh. unbind nulls the six fields but leaves the click listeners on
 * the views.
 */
package com.welnotix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.welnotix.R;

public class MainActivity$$ViewBinder<T extends com.welnotix.ui.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is absent from the source. The quoted text names the field
   * or method in that error message.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_main_bg, "field 'llMainBg'");
    target.llMainBg = finder.castView(view, R.id.ll_main_bg, "field 'llMainBg'");
    view = finder.findRequiredView(source, R.id.tv_top_bar_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_top_bar_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.iv_toolbar_img_up, "field 'ivCityImgUp'");
    target.ivCityImgUp = finder.castView(view, R.id.iv_toolbar_img_up, "field 'ivCityImgUp'");
    view = finder.findRequiredView(source, R.id.main_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.main_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.ll_main_view_pager, "field 'llViewPager'");
    target.llViewPager = finder.castView(view, R.id.ll_main_view_pager, "field 'llViewPager'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty' and method 'clickEmptyRefresh'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    // The listener calls through target rather than holding the reused view variable. The
    // debouncing listener filters out repeated rapid clicks.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickEmptyRefresh();
        }
      });
    // This id and the two after it get only a click handler, not a field.
    view = finder.findRequiredView(source, R.id.rl_city_location, "method 'showAddress'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_toolbar_message, "method 'showNewOrder'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showNewOrder();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_top_bar_me, "method 'showMeModule'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showMeModule();
        }
      });
  }

  /**
   * Only the fields are cleared here; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.llMainBg = null;
    target.tvAddress = null;
    target.ivCityImgUp = null;
    target.mViewPager = null;
    target.llViewPager = null;
    target.tvEmpty = null;
  }
}
