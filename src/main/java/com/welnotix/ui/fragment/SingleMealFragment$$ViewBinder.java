/*
 * Looks up the view with id rv_single_meal_recycler_view in the inflated layout, casts it into the
 * fragment's mRecyclerView field on bind, and sets the field to null on unbind.
 */
package com.welnotix.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.welnotix.R;
import com.welnotix.ui.widget.PullLoadMoreRecyclerView;

/**
 * 单点
 */
public class SingleMealFragment$$ViewBinder<T extends SingleMealFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // When the view is absent, findRequiredView throws, naming the field given in the quoted text.
    view = finder.findRequiredView(source, R.id.rv_single_meal_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_single_meal_recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
