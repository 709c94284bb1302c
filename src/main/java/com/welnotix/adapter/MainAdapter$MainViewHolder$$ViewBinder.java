/*
 * Fills the four view fields of a MainAdapter.MainViewHolder from its item layout when
 * ButterKnife.bind runs in the holder's constructor. bind looks up each id in source with
 * findRequiredView, which fails with the quoted field description if the id is absent, and then
 * casts the view into its field. unbind sets all four fields back to null, so the holder no longer
 * references the views.
 */
package com.welnotix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnotix.R;

public class MainAdapter$MainViewHolder$$ViewBinder<T extends MainAdapter.MainViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_main_item_img, "field 'nivImg'");

        target.nivImg = finder.castView(view, R.id.iv_main_item_img, "field 'nivImg'");
        view = finder.findRequiredView(source, R.id.tv_main_item_cook_name, "field 'tvCookName'");

        target.tvCookName = finder.castView(view, R.id.tv_main_item_cook_name, "field 'tvCookName'");
        view = finder.findRequiredView(source, R.id.tv_main_item_brief, "field 'tvBrief'");

        target.tvBrief = finder.castView(view, R.id.tv_main_item_brief, "field 'tvBrief'");
        view = finder.findRequiredView(source, R.id.tv_main_list_item_type, "field 'tvType'");

        target.tvType = finder.castView(view, R.id.tv_main_list_item_type, "field 'tvType'");
    }

    @Override
    public void unbind(T target) {
        target.nivImg = null;
        target.tvCookName = null;
        target.tvBrief = null;
        target.tvType = null;
    }
}
