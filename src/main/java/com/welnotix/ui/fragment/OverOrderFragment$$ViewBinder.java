/*
 * Connects OverOrderFragment's two view fields to the inflated layout for ButterKnife. bind looks
 * up each id in source and assigns the result, and unbind clears both references so the fragment
 * no longer holds the old views.
 */
package com.welnotix.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.welnotix.R;

public class OverOrderFragment$$ViewBinder<T extends com.welnotix.ui.fragment.OverOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is an optional lookup, so a missing id does not throw at this step.
    view = finder.findOptionalView(source, R.id.pull_load_more_rv_me_order, null);
    target.mRecyclerView = finder.castView(view, R.id.pull_load_more_rv_me_order, "field 'mRecyclerView'");
    view = finder.findOptionalView(source, R.id.ll_me_order_content, null);
    target.llContent = finder.castView(view, R.id.ll_me_order_content, "field 'llContent'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.llContent = null;
  }
}
