/*
 * Binds the optional views of the coupon-choosing screen onto the activity's fields, after the
 * base binder has bound its own. It also wires two buttons to the activity's noUse() and
 * exchange() methods through debouncing listeners. Each lookup uses findOptionalView, so a missing
 * id leaves the field null instead of throwing. unbind() clears the same five fields after the
 * base class clears its own, while the exchange button keeps no field and is reached only through
 * its listener.
 */
package com.welnotix.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnotix.R;

public class ChoosePrivilege$$ViewBinder<T extends ChoosePrivilege> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first so inherited fields are filled before this screen's own.
        super.bind(finder, target, source);

        View view;
        view = finder.findOptionalView(source, R.id.swipe_refresh, null);
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
        view = finder.findOptionalView(source, R.id.et_input_privilege_code, null);
        target.etInput = finder.castView(view, R.id.et_input_privilege_code, "field 'etInput'");
        view = finder.findOptionalView(source, R.id.rv_choose_privilege, null);
        target.mRecyclerView = finder.castView(view, R.id.rv_choose_privilege, "field 'mRecyclerView'");
        view = finder.findOptionalView(source, R.id.ll_choose_privilege_content, null);
        target.llContent = finder.castView(view, R.id.ll_choose_privilege_content, "field 'llContent'");
        view = finder.findOptionalView(source, R.id.btn_choose_privilege_no_use, null);
        target.btnNoUse = finder.castView(view, R.id.btn_choose_privilege_no_use, "field 'btnNoUse'");
        // The listener is attached only when the optional view exists; without it, noUse() can't
        // be reached from a click.
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.noUse();
                }
            });
        }

        // This button is looked up only to attach its listener, so it needs no field and nothing
        // to clear in unbind().
        view = finder.findOptionalView(source, R.id.btn_privilege_exchange, null);
        if (view != null){
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.exchange();
                }
            });
        }
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // These nulls mirror the five fields bound above.
        target.swipeRefreshLayout = null;
        target.etInput = null;
        target.mRecyclerView = null;
        target.llContent = null;
        target.btnNoUse = null;
    }
}
