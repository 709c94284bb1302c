/*
 * Binds three optional views of the coupon-history screen after the base binder has bound its own.
 * Each lookup uses findOptionalView, so a missing id leaves its field null instead of throwing,
 * and no listeners are attached. unbind() clears the same three fields once the base class has
 * cleared its own.
 */
package com.welnotix.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.welnotix.R;
import com.welnotix.ui.widget.PullLoadMoreRecyclerView;

public class DiscountHistory$$ViewBinder<T extends DiscountHistory> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findOptionalView(source, R.id.privilege_pull, null);
        target.mRecyclerView = finder.castView(view, R.id.privilege_pull, "field 'mRecyclerView'");
        view = finder.findOptionalView(source, R.id.ll_me_promo_content, null);
        target.llContent = finder.castView(view, R.id.ll_me_promo_content, "field 'llContent'");
        view = finder.findOptionalView(source, R.id.rl_exchange, null);
        target.rlExchange = finder.castView(view, R.id.rl_exchange, "field 'rlExchange'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mRecyclerView = null;
        target.llContent = null;
        target.rlExchange = null;
    }
}
