/*
 * Binds a ShareActivity's annotated view fields to views in its layout and wires its back button,
 * then clears those fields on unbind. bind finds each required view by id through the Finder,
 * casts it to the field's type and assigns it. The quoted text names the field or method the view
 * belongs to. The back button gets a debouncing listener that calls target.back(). unbind nulls
 * the five view fields but leaves that listener on the view.
 */
package com.welnotix.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnotix.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.id_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.tv_toolbar_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.share_code, "field 'shareCode'");
    target.shareCode = finder.castView(view, R.id.share_code, "field 'shareCode'");
    view = finder.findRequiredView(source, R.id.share_content_textview, "field 'shareContent'");
    target.shareContent = finder.castView(view, R.id.share_content_textview, "field 'shareContent'");
    view = finder.findRequiredView(source, R.id.share_moth_layout, "field 'mothLayout'");
    target.mothLayout = finder.castView(view, R.id.share_moth_layout, "field 'mothLayout'");
    // The back button is looked up only to attach its click handler and is never stored in a
    // field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_toolbar_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.titleTextView = null;
    target.shareCode = null;
    target.shareContent = null;
    target.mothLayout = null;
  }
}
