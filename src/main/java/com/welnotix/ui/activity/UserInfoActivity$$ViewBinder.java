/*
 * Binds the view fields of UserInfoActivity from a view source after the base binder has run, and
 * clears them again on unbind. Each field is looked up with findOptionalView, so each lookup is
 * optional. Only the avatar view gets a debounced click handler, which calls the activity's
 * changeAvatar. unbind nulls every field that bind assigns.
 */
package com.welnotix.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnotix.R;
import com.welnotix.ui.widget.CircleImageView;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the fields it owns are assigned before this class's fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.circle_iv_user_info_avatar, null);
    target.civAvatar = finder.castView(view, R.id.circle_iv_user_info_avatar, "field 'civAvatar'");
    // The listener is attached only when the avatar view was found, because the optional lookup
    // can return null.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.changeAvatar();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.iv_user_info_sex, null);
    target.ivSex = finder.castView(view, R.id.iv_user_info_sex, "field 'ivSex'");
    view = finder.findOptionalView(source, R.id.btn_user_info_male, null);
    target.btnMale = finder.castView(view, R.id.btn_user_info_male, "field 'btnMale'");
    view = finder.findOptionalView(source, R.id.btn_user_info_female, null);
    target.btnFemale = finder.castView(view, R.id.btn_user_info_female, "field 'btnFemale'");
    view = finder.findOptionalView(source, R.id.et_user_info_family_name, null);
    target.etFamilyName = finder.castView(view, R.id.et_user_info_family_name, "field 'etFamilyName'");
    view = finder.findOptionalView(source, R.id.spinner, null);
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findOptionalView(source, R.id.et_user_info_career, null);
    target.etCareer = finder.castView(view, R.id.et_user_info_career, "field 'etCareer'");
    view = finder.findOptionalView(source, R.id.et_user_info_interest, null);
    target.etInterest = finder.castView(view, R.id.et_user_info_interest, "field 'etInterest'");
  }

  @Override public void unbind(T target) {
    // The base fields are cleared first, then the eight fields that bind set, so the activity
    // holds no view references afterwards.
    super.unbind(target);

    target.civAvatar = null;
    target.ivSex = null;
    target.btnMale = null;
    target.btnFemale = null;
    target.etFamilyName = null;
    target.spinner = null;
    target.etCareer = null;
    target.etInterest = null;
  }
}
