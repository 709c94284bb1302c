/*
 * Wires MeActivity's views and click handlers for ButterKnife. bind calls the base binder first so
 * the inherited fields are filled, then looks up each id in source as optional: a missing view
 * leaves its field null instead of failing, and a click listener is attached only to a view that
 * exists. The three row ids are looked up twice, once to attach a click handler and once more to
 * gather them into rlMeContent in a fixed order. unbind clears the fields bound here after the
 * base class clears its own.
 */
package com.welnotix.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnotix.R;

public class MeActivity$$ViewBinder<T extends com.welnotix.ui.activity.MeActivity> extends com.welnotix.ui.activity.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.iv_me_user_avatar, null);
    target.civAvatar = finder.castView(view, R.id.iv_me_user_avatar, "field 'civAvatar'");
    if (view != null) {
      // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap on the
      // avatar starts one UserInfoActivity rather than two.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.showUserInfo();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.iv_me_user_sex, null);
    target.ivUserSex = finder.castView(view, R.id.iv_me_user_sex, "field 'ivUserSex'");
    view = finder.findOptionalView(source, R.id.tv_me_username, null);
    target.tvUserName = finder.castView(view, R.id.tv_me_username, "field 'tvUserName'");
    view = finder.findOptionalView(source, R.id.i_me_order, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.order();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.i_me_discount, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.privilege();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.i_me_setting, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.setting();
          }
        });
    }
    // The list order is order, discount, setting; MeActivity indexes its icon and title arrays by
    // this position, so reordering these lookups reorders the labels on screen.
    target.rlMeContent = finder.listOf(
        finder.<RelativeLayout>findOptionalView(source, R.id.i_me_order, "field 'rlMeContent'"), 
        finder.<RelativeLayout>findOptionalView(source, R.id.i_me_discount, "field 'rlMeContent'"), 
        finder.<RelativeLayout>findOptionalView(source, R.id.i_me_setting, "field 'rlMeContent'"));
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are cleared; the listeners set in bind stay on the views and still refer to
    // target.
    target.civAvatar = null;
    target.ivUserSex = null;
    target.tvUserName = null;
    target.rlMeContent = null;
  }
}
