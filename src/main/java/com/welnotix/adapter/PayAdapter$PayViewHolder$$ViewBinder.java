/*
 * Fills the dish image, name, price and count views of a PayAdapter.PayViewHolder when
 * ButterKnife.bind runs in its constructor. Each id is found in source with findRequiredView,
 * which fails with the quoted field description if absent, and is cast into its field. unbind
 * clears all four fields to null.
 */
package com.welnotix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnotix.R;

public class PayAdapter$PayViewHolder$$ViewBinder<T extends PayAdapter.PayViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_pay_dish_img, "field 'ivDishImg'");

        target.ivDishImg = finder.castView(view, R.id.iv_pay_dish_img, "field 'ivDishImg'");
        view = finder.findRequiredView(source, R.id.tv_pay_dish_name, "field 'tvDishName'");

        target.tvDishName = finder.castView(view, R.id.tv_pay_dish_name, "field 'tvDishName'");
        view = finder.findRequiredView(source, R.id.tv_pay_price, "field 'tvPrice'");

        target.tvPrice = finder.castView(view, R.id.tv_pay_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_pay_dish_num, "field 'tvNum'");

        target.tvNum = finder.castView(view, R.id.tv_pay_dish_num, "field 'tvNum'");
    }

    @Override
    public void unbind(T target) {
        target.ivDishImg = null;
        target.tvDishName = null;
        target.tvPrice = null;
        target.tvNum = null;
    }
}
