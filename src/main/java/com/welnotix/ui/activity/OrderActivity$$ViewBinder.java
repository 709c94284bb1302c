/*
 * Binds the order screen's views onto an OrderActivity and wires three of its click handlers.
 * bind() looks up each view id in source, casts it and stores it in the matching field of target.
 * It attaches debouncing click listeners that call order(), back() and chooseRepastTime(). Only
 * the toolbar title, toolbar right text and back icon are required lookups. The other ids may be
 * absent from the layout. unbind() clears the stored fields but leaves the listeners on their
 * views.
 */
package com.welnotix.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnotix.R;

/**
 * The type parameter lets the same binder fill the fields of any OrderActivity subclass.
 */
public class OrderActivity$$ViewBinder<T extends OrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local view is reused for every lookup, so each listener must be attached right after
        // the lookup it belongs to, before view is reassigned.
        View view;
        // A required lookup passes a description such as "field 'tvTitle'" so the finder's error
        // can name the missing binding.
        view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_toolbar_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_toolbar_right, "field 'tvRight'");
        // Optional lookups pass null as the description, so a layout without these ids still
        // binds; castView still gets a field description for its own messages.
        view = finder.findOptionalView(source, R.id.iv_order_chef_avatar, null);
        target.ivChefAvatar = finder.castView(view, R.id.iv_order_chef_avatar, "field 'ivChefAvatar'");
        view = finder.findOptionalView(source, R.id.tv_order_chef_name, null);
        target.tvChefName = finder.castView(view, R.id.tv_order_chef_name, "field 'tvChefName'");
        view = finder.findOptionalView(source, R.id.tv_order_chef_intro, null);
        target.tvChefIntro = finder.castView(view, R.id.tv_order_chef_intro, "field 'tvChefIntro'");
        view = finder.findOptionalView(source, R.id.tv_order_address, null);
        target.tvAddress = finder.castView(view, R.id.tv_order_address, "field 'tvAddress'");
        view = finder.findOptionalView(source, R.id.tv_order_repast_time, null);
        target.tvRepastTime = finder.castView(view, R.id.tv_order_repast_time, "field 'tvRepastTime'");
        view = finder.findOptionalView(source, R.id.btn_order_meal1, null);
        target.btnMeal1 = finder.castView(view, R.id.btn_order_meal1, "field 'btnMeal1'");
        view = finder.findOptionalView(source, R.id.btn_order_meal2, null);
        target.btnMeal2 = finder.castView(view, R.id.btn_order_meal2, "field 'btnMeal2'");
        view = finder.findOptionalView(source, R.id.btn_order_add, null);
        target.btnAdd = finder.castView(view, R.id.btn_order_add, "field 'btnAdd'");
        view = finder.findOptionalView(source, R.id.btn_order_reduce, null);
        target.btnReduce = finder.castView(view, R.id.btn_order_reduce, "field 'btnReduce'");
        view = finder.findOptionalView(source, R.id.tv_order_guest_num, null);
        target.tvGuestNum = finder.castView(view, R.id.tv_order_guest_num, "field 'tvGuestNum'");
        view = finder.findOptionalView(source, R.id.et_order_note, null);
        target.etNote = finder.castView(view, R.id.et_order_note, "field 'etNote'");
        view = finder.findOptionalView(source, R.id.tv_order_total_price, null);
        target.tvTotalPrice = finder.castView(view, R.id.tv_order_total_price, "field 'tvTotalPrice'");
        view = finder.findOptionalView(source, R.id.btn_order_sure_order, null);
        target.btnOrder = finder.castView(view, R.id.btn_order_sure_order, "field 'btnOrder'");
        // This view is still the order button just stored in btnOrder, so the order() listener is
        // added only when that button exists.
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.order();
                }
            });
        }
        // The back icon is required but has no field; it is bound only for its click.
        view = finder.findRequiredView(source, R.id.iv_toolbar_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // The repast-time row is optional and also has no field, so its listener is attached only
        // when the row is present.
        view = finder.findOptionalView(source, R.id.rl_order_choose_repast_time, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.chooseRepastTime();
                }
            });
        }
    }

    @Override
    public void unbind(T target) {
        // Clears all fifteen fields that bind() set, so the activity no longer holds those views;
        // the click listeners are not removed.
        target.tvTitle = null;
        target.tvRight = null;
        target.ivChefAvatar = null;
        target.tvChefName = null;
        target.tvChefIntro = null;
        target.tvAddress = null;
        target.tvRepastTime = null;
        target.btnMeal1 = null;
        target.btnMeal2 = null;
        target.btnAdd = null;
        target.btnReduce = null;
        target.tvGuestNum = null;
        target.etNote = null;
        target.tvTotalPrice = null;
        target.btnOrder = null;
    }
}
