/*
 * Binds the recycler view with id rv_set_meal_recycler_view from the inflated layout into the
 * fragment's mRecyclerView field, and clears that field again on unbind.
 */
package com.welnotix.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.welnotix.R;
import com.welnotix.ui.widget.PullLoadMoreRecyclerView;

/**
 * 人均fragment
 */
public class PerAvgFragment$$ViewBinder<T extends PerAvgFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted field text is used in that
    // error message.
    view = finder.findRequiredView(source, R.id.rv_set_meal_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_set_meal_recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
