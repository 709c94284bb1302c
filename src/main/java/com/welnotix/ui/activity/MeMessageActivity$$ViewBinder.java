/*
 * Binds MeMessageActivity's toolbar, title, right-hand text, message list and content layout
 * fields, and routes the back button click to its back method.
 */
package com.welnotix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnotix.R;

public class MeMessageActivity$$ViewBinder<T extends com.welnotix.ui.activity.MeMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted field description if the id is missing from
    // message_list_layout; castView converts the view to the declared field type.
    view = finder.findRequiredView(source, R.id.toolbar_btn, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar_btn, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.message_pull, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.message_pull, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'titleTextVew'");
    target.titleTextVew = finder.castView(view, R.id.tv_toolbar_title, "field 'titleTextVew'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_right, "field 'editTextView'");
    target.editTextView = finder.castView(view, R.id.tv_toolbar_right, "field 'editTextView'");
    view = finder.findRequiredView(source, R.id.ll_me_message_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_me_message_content, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.btn_toolbar_back, "method 'back'");
    // Clicks on the back button go through a debouncing listener, so quick repeated taps call
    // back() only once.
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
   * All five bound fields are set back to null; the back button keeps its click listener.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.titleTextVew = null;
    target.editTextView = null;
    target.llContent = null;
  }
}
