/*
 * Looks up the three toolbar views by id, casts each into the target's field and hooks the back
 * arrow to back(); unbind clears the same three fields.
 */
package com.welnotix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnotix.R;

/**
 * Binds the shared toolbar (layout/toolbar_base) of BaseActivity screens: title, right-hand text
 * and the back arrow, whose click calls back(). Subclass binders call super.bind first.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is missing from the layout, so
    // every screen bound this way must include all three views.
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_toolbar_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "field 'ivBack' and method 'back'");
    target.ivBack = finder.castView(view, R.id.iv_toolbar_back, "field 'ivBack'");
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // double tap does not call back() twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tvRight = null;
    target.ivBack = null;
  }
}
