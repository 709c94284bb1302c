/*
 * Binds the login screen's views after the base binder has run. Three fields are looked up by id
 * and cast, and click listeners send taps on the send-code text, the voice-code text and the login
 * button to the activity's handlers. Every lookup is optional, so an id missing from the layout
 * leaves that field null and skips its listener.
 */
package com.welnotix.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnotix.R;
import com.welnotix.ui.widget.CustomEditText;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so fields and listeners inherited from BaseActivity are in place
    // before the login-specific ones.
    super.bind(finder, target, source);
    View view;
    view = finder.findOptionalView(source, R.id.et_login_phone, null);
    target.etPhone = finder.castView(view, R.id.et_login_phone, "field 'etPhone'");
    view = finder.findOptionalView(source, R.id.et_login_code, null);
    target.etCode = finder.castView(view, R.id.et_login_code, "field 'etCode'");
    view = finder.findOptionalView(source, R.id.tv_login_send_code, null);
    target.tvSendCode = finder.castView(view, R.id.tv_login_send_code, "field 'tvSendCode'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendCode();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.tv_login_voice_auth_code, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // castParam casts the clicked view to TextView, so voiceAuthCode gets the tapped label
          // itself and can recolour it.
          target.voiceAuthCode(
            finder.<TextView>castParam(p0, "doClick", 0, "voiceAuthCode", 0)
          );
        }
      });
    }
    view = finder.findOptionalView(source, R.id.btn_login, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.loginAction();
        }
      });
    }
  }

  /**
   * Only the three fields are cleared; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.etPhone = null;
    target.etCode = null;
    target.tvSendCode = null;
  }
}
