/*
 * Fills the six view fields of a PerAvgAdapter row holder and clears them again; ButterKnife.bind
 * in the holder's constructor reaches this class through its name. bind looks each layout id up in
 * the source with findRequiredView, which throws when the id is absent from the inflated row, then
 * casts the view into the field of the declared type. unbind nulls the same six fields so the
 * holder stops referring to the row's views.
 */
package com.welnotix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnotix.R;
import com.welnotix.ui.widget.CircleImageView;

public class PerAvgAdapter$PerAvgHolder$$ViewBinder<T extends com.welnotix.adapter.PerAvgAdapter.PerAvgHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The field name in each string is used only for the finder's error message.
    View view;
    view = finder.findRequiredView(source, R.id.iv_per_avg_item_img, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.iv_per_avg_item_img, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.tv_per_avg_dish_tag, "field 'tvDishTag'");
    target.tvDishTag = finder.castView(view, R.id.tv_per_avg_dish_tag, "field 'tvDishTag'");
    view = finder.findRequiredView(source, R.id.circle_iv_per_avg_item_avatar, "field 'civAvatar'");
    target.civAvatar = finder.castView(view, R.id.circle_iv_per_avg_item_avatar, "field 'civAvatar'");
    view = finder.findRequiredView(source, R.id.tv_per_avg_item_chef_name, "field 'tvChefName'");
    target.tvChefName = finder.castView(view, R.id.tv_per_avg_item_chef_name, "field 'tvChefName'");
    view = finder.findRequiredView(source, R.id.tv_per_avg_item_brief, "field 'tvBrief'");
    target.tvBrief = finder.castView(view, R.id.tv_per_avg_item_brief, "field 'tvBrief'");
    view = finder.findRequiredView(source, R.id.tv_per_avg_item_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_per_avg_item_address, "field 'tvAddress'");
  }

  @Override
  public void unbind(T target) {
    target.ivImg = null;
    target.tvDishTag = null;
    target.civAvatar = null;
    target.tvChefName = null;
    target.tvBrief = null;
    target.tvAddress = null;
  }
}
