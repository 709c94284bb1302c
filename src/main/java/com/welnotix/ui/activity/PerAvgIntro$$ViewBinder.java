/*
 * Binds the intro screen's swipe-refresh layout, web view and order button into the activity's
 * fields after the base binder has run. It wires the order button to order() through a debouncing
 * click listener, and unbind clears the same three fields.
 */
package com.welnotix.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnotix.R;
import com.welnotix.ui.widget.MyWebView;

public class PerAvgIntro$$ViewBinder<T extends PerAvgIntro> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is optional, so a layout without one of these ids does not make binding fail.
    view = finder.findOptionalView(source, R.id.swipe_refresh_per_avg_intro, null);
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh_per_avg_intro, "field 'mSwipeRefresh'");
    view = finder.findOptionalView(source, R.id.wv_per_avg_intro, null);
    target.mWebView = finder.castView(view, R.id.wv_per_avg_intro, "field 'mWebView'");
    view = finder.findOptionalView(source, R.id.btn_per_avg_intro_order, null);
    target.btnOrder = finder.castView(view, R.id.btn_per_avg_intro_order, "field 'btnOrder'");
    // The click listener is attached only when the order button exists, so a missing button leaves
    // ordering unwired.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.order();
        }
      });
    }
  }

  /**
   * The base unbind runs first, then the three fields are nulled so the activity stops holding
   * these views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSwipeRefresh = null;
    target.mWebView = null;
    target.btnOrder = null;
  }
}
