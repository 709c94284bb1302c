/*
 * Wires one promo row's views into a PromoViewHolder. bind looks up each of the four required ids
 * in source, casts each view into the matching holder field, and passes the field name for the
 * lookup's error message. unbind clears the same four fields so the holder stops referencing the
 * row's views.
 */
package com.welnotix.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.welnotix.R;

public class PromoAdapter$PromoViewHolder$$ViewBinder<T extends PromoAdapter.PromoViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws rather than return null when the id is missing, so a holder is
        // never left with one of these fields unset.
        view = finder.findRequiredView(source, R.id.tv_discount_item_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_discount_item_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_discount_item_type, "field 'tvType'");
        target.tvType = finder.castView(view, R.id.tv_discount_item_type, "field 'tvType'");
        view = finder.findRequiredView(source, R.id.tv_discount_item_date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tv_discount_item_date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.iv_discount_item_state_mark, "field 'ivMark'");
        target.ivMark = finder.castView(view, R.id.iv_discount_item_state_mark, "field 'ivMark'");
    }

    @Override
    public void unbind(T target) {
        target.tvPrice = null;
        target.tvType = null;
        target.tvDate = null;
        target.ivMark = null;
    }
}
