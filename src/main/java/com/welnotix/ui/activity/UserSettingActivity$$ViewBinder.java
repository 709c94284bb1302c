/*
 * Populates the profile screen's view fields by resource id and wires its back button, then clears
 * those fields again on unbind. bind runs once with a finder and a source that locate the views.
 * Each field is fetched with findRequiredView, which fails if the id is absent, and is then cast
 * to the field's declared type. unbind reverses only the field assignments, so it pairs with an
 * earlier bind on the same target.
 */
package com.welnotix.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnotix.R;
import com.welnotix.ui.widget.CircleImageView;

public class UserSettingActivity$$ViewBinder<T extends com.welnotix.ui.activity.UserSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * view is only a scratch variable reused by every lookup. Each description string is what
   * appears in the error if that id is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_setting_head, "field 'setingHeadImageView'");
    target.setingHeadImageView = finder.castView(view, R.id.user_setting_head, "field 'setingHeadImageView'");
    view = finder.findRequiredView(source, R.id.user_setting_familyname, "field 'familyNameEdit'");
    target.familyNameEdit = finder.castView(view, R.id.user_setting_familyname, "field 'familyNameEdit'");
    view = finder.findRequiredView(source, R.id.user_setting_innername, "field 'innerName'");
    target.innerName = finder.castView(view, R.id.user_setting_innername, "field 'innerName'");
    view = finder.findRequiredView(source, R.id.user_setting_aliasname, "field 'aliasName'");
    target.aliasName = finder.castView(view, R.id.user_setting_aliasname, "field 'aliasName'");
    view = finder.findRequiredView(source, R.id.user_setting_fond, "field 'fondEdit'");
    target.fondEdit = finder.castView(view, R.id.user_setting_fond, "field 'fondEdit'");
    view = finder.findRequiredView(source, R.id.id_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.id_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.complete_layout, "field 'completeLayout'");
    target.completeLayout = finder.castView(view, R.id.complete_layout, "field 'completeLayout'");
    // The back button is looked up but not stored. Its click goes through a debouncing listener,
    // so rapid repeated taps reach target.back() once rather than many times.
    view = finder.findRequiredView(source, R.id.btn_toolbar_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Nulls exactly the eight fields that bind assigned; the back button's click listener is left in
   * place.
   */
  @Override public void unbind(T target) {
    target.setingHeadImageView = null;
    target.familyNameEdit = null;
    target.innerName = null;
    target.aliasName = null;
    target.fondEdit = null;
    target.mToolbar = null;
    target.tvTitle = null;
    target.completeLayout = null;
  }
}
