/*
 * Binds MeSettingActivity's views and click handlers after the base class has bound its own, and
 * clears the bound fields on unbind. bind looks up each view by id in source through the finder.
 * It stores the version text view and a one-element list holding the contact row in the target's
 * fields, and attaches debouncing click listeners that forward to contact, updateVersion and
 * exitAccount. unbind nulls the same two fields after the base class does its part.
 */
package com.welnotix.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnotix.R;

public class MeSettingActivity$$ViewBinder<T extends MeSettingActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // The lookup is optional, so a layout without this id is not rejected here, and castView
        // receives whatever was found.
        view = finder.findOptionalView(source, R.id.tv_me_setting_version_code, null);
        target.tvVersionCode = finder.castView(view, R.id.tv_me_setting_version_code, "field 'tvVersionCode'");
        view = finder.findOptionalView(source, R.id.i_me_setting_contact, null);
        // A listener is attached only when its view exists, and the debouncing listener forwards
        // the click to the matching target method.
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.contact();
                }
            });
        }
        view = finder.findOptionalView(source, R.id.rl_me_setting_update_version, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.updateVersion();
                }
            });
        }
        view = finder.findOptionalView(source, R.id.btn_me_setting_exit, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.exitAccount();
                }
            });
        }
        // The contact row is looked up a second time so the same view also fills the list field,
        // which holds exactly this one entry.
        target.rlMeSetting = ButterKnife.Finder.listOf(
            (RelativeLayout) finder.findOptionalView(source, R.id.i_me_setting_contact, "field 'rlMeSetting'")
        );
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.tvVersionCode = null;
        target.rlMeSetting = null;
    }
}
