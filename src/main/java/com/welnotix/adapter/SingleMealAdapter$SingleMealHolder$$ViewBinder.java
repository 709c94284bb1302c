/*
 * Fills the five view fields of a SingleMealAdapter row holder and clears them again.
 * ButterKnife.bind in the holder's constructor finds this class by its name. bind looks up each id
 * with findRequiredView, which throws when the row layout lacks it, and casts the view to the
 * field's type; unbind nulls all five fields.
 */
package com.welnotix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnotix.R;
import com.welnotix.ui.widget.CircleImageView;

public class SingleMealAdapter$SingleMealHolder$$ViewBinder<T extends com.welnotix.adapter.SingleMealAdapter.SingleMealHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_single_meal_item_img, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.iv_single_meal_item_img, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.circle_iv_single_meal_item_avatar, "field 'civAvatar'");
    target.civAvatar = finder.castView(view, R.id.circle_iv_single_meal_item_avatar, "field 'civAvatar'");
    view = finder.findRequiredView(source, R.id.tv_single_meal_item_chef_name, "field 'tvChefName'");
    target.tvChefName = finder.castView(view, R.id.tv_single_meal_item_chef_name, "field 'tvChefName'");
    view = finder.findRequiredView(source, R.id.tv_single_meal_item_brief, "field 'tvBrief'");
    target.tvBrief = finder.castView(view, R.id.tv_single_meal_item_brief, "field 'tvBrief'");
    view = finder.findRequiredView(source, R.id.tv_single_meal_item_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_single_meal_item_address, "field 'tvAddress'");
  }

  /**
   * Mirrors bind field for field, so a field added there needs clearing here too.
   */
  @Override
  public void unbind(T target) {
    target.ivImg = null;
    target.civAvatar = null;
    target.tvChefName = null;
    target.tvBrief = null;
    target.tvAddress = null;
  }
}
