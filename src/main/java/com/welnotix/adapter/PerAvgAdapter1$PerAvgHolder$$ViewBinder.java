/*
 * Fills the four view fields of a PerAvgAdapter1 row holder and clears them again. bind finds each
 * layout id in the source with findRequiredView, which throws if the row lacks it, then casts the
 * view to the field's type; unbind nulls the same four fields.
 */
package com.welnotix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnotix.R;
import com.welnotix.ui.widget.CircleImageView;

public class PerAvgAdapter1$PerAvgHolder$$ViewBinder<T extends com.welnotix.adapter.PerAvgAdapter1.PerAvgHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_per_avg_item_img, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.iv_per_avg_item_img, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.circle_iv_per_avg_item_avatar, "field 'civAvatar'");
    target.civAvatar = finder.castView(view, R.id.circle_iv_per_avg_item_avatar, "field 'civAvatar'");
    view = finder.findRequiredView(source, R.id.tv_per_avg_item_chef_name, "field 'tvChefName'");
    target.tvChefName = finder.castView(view, R.id.tv_per_avg_item_chef_name, "field 'tvChefName'");
    // The skill container is found as a plain view and cast to the LinearLayout the holder
    // declares.
    view = finder.findRequiredView(source, R.id.ll_per_avg_item_skill_list, "field 'llSkillList'");
    target.llSkillList = finder.castView(view, R.id.ll_per_avg_item_skill_list, "field 'llSkillList'");
  }

  @Override
  public void unbind(T target) {
    target.ivImg = null;
    target.civAvatar = null;
    target.tvChefName = null;
    target.llSkillList = null;
  }
}
