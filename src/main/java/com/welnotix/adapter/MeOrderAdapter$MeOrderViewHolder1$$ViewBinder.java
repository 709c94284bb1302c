/*
 * Copies the six views of an order row into the matching fields of a MeOrderViewHolder1 and clears
 * them again. ButterKnife runs bind from the holder's constructor, and each view is found by id
 * and cast to the field's type.
 */
package com.welnotix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnotix.R;

public class MeOrderAdapter$MeOrderViewHolder1$$ViewBinder<T extends MeOrderAdapter.MeOrderViewHolder1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Fails with the quoted field name if me_order_item lacks this id, so the layout and the
        // holder fields must stay in step.
        view = finder.findRequiredView(source, R.id.iv_me_order_item_chef_avatar, "field 'ivChefAvatar'");
        target.ivChefAvatar = finder.castView(view, R.id.iv_me_order_item_chef_avatar, "field 'ivChefAvatar'");
        view = finder.findRequiredView(source, R.id.tv_me_order_item_repast_time, "field 'tvRepastTime'");
        target.tvRepastTime = finder.castView(view, R.id.tv_me_order_item_repast_time, "field 'tvRepastTime'");
        view = finder.findRequiredView(source, R.id.tv_me_order_item_reach_time, "field 'tvReachTime'");
        target.tvReachTime = finder.castView(view, R.id.tv_me_order_item_reach_time, "field 'tvReachTime'");
        view = finder.findRequiredView(source, R.id.tv_me_order_item_chef_name, "field 'tvChefName'");
        target.tvChefName = finder.castView(view, R.id.tv_me_order_item_chef_name, "field 'tvChefName'");
        view = finder.findRequiredView(source, R.id.tv_me_order_item_address, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.tv_me_order_item_address, "field 'tvAddress'");
        view = finder.findRequiredView(source, R.id.tv_me_order_item_state, "field 'tvState'");
        target.tvState = finder.castView(view, R.id.tv_me_order_item_state, "field 'tvState'");
    }

    @Override
    public void unbind(T target) {
        // unbind sets each bound field to null, dropping the holder's references to its views.
        target.ivChefAvatar = null;
        target.tvRepastTime = null;
        target.tvReachTime = null;
        target.tvChefName = null;
        target.tvAddress = null;
        target.tvState = null;
    }
}
