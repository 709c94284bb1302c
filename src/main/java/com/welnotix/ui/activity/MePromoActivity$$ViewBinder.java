/*
 * Binds MePromoActivity's recycler, content container and code input as optional views after the
 * base binder runs, and sends debounced taps on the exchange button to exchange() when that button
 * exists. unbind nulls the three fields after the base class clears its own; the button has no
 * field, so there is nothing of it to clear.
 */
package com.welnotix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnotix.R;

public class MePromoActivity$$ViewBinder<T extends com.welnotix.ui.activity.MePromoActivity> extends com.welnotix.ui.activity.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.privilege_pull, null);
    // Casting a null view leaves the field null, which is why the matching fields in the activity
    // carry @Nullable.
    target.mRecyclerView = finder.castView(view, R.id.privilege_pull, "field 'mRecyclerView'");
    view = finder.findOptionalView(source, R.id.ll_me_promo_content, null);
    target.llContent = finder.castView(view, R.id.ll_me_promo_content, "field 'llContent'");
    view = finder.findOptionalView(source, R.id.et_input_privilege_code, null);
    target.etInput = finder.castView(view, R.id.et_input_privilege_code, "field 'etInput'");
    view = finder.findOptionalView(source, R.id.btn_privilege_exchange, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.exchange();
          }
        });
    }
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.llContent = null;
    target.etInput = null;
  }
}
