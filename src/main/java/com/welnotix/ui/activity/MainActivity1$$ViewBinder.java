/*
 * Binds MainActivity1's toolbar and up-arrow image fields and routes two layout clicks to its
 * showAddress and showMeModule methods.
 */
package com.welnotix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnotix.R;

public class MainActivity1$$ViewBinder<T extends com.welnotix.ui.activity.MainActivity1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout, and castView converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.toolbar_main, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar_main, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.iv_toolbar_img_up, "field 'ivCityImgUp'");
    target.ivCityImgUp = finder.castView(view, R.id.iv_toolbar_img_up, "field 'ivCityImgUp'");
    view = finder.findRequiredView(source, R.id.rl_city_location, "method 'showAddress'");
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // opens the city popup only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_toolbar_me_layout, "method 'showMeModule'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showMeModule();
        }
      });
  }

  /**
   * Only the two view fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.ivCityImgUp = null;
  }
}
