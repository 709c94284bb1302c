/*
 * Copies the card layout's seven views into the matching fields of a CardViewHolder and clears
 * those fields again. Through ButterKnife, bind runs in the holder's constructor. It looks up each
 * view by id and casts it to the field's type.
 */
package com.welnotix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnotix.R;

/**
 * Any ViewHolder subclass is accepted as T, and the fields are written straight onto it.
 */
public class CardViewAdapter$CardViewHolder$$ViewBinder<T extends CardViewAdapter.CardViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the id is absent from the
        // inflated layout, so each id must exist in main_card_view_item.
        view = finder.findRequiredView(source, R.id.rl_main_card_view_top_content, "field 'rlTopContent'");
        // castView turns the found View into the field's declared type, reporting the same field
        // name if the types don't match.
        target.rlTopContent = finder.castView(view, R.id.rl_main_card_view_top_content, "field 'rlTopContent'");
        view = finder.findRequiredView(source, R.id.ll_main_card_view_bottom_content, "field 'llBottomContent'");
        target.llBottomContent = finder.castView(view, R.id.ll_main_card_view_bottom_content, "field 'llBottomContent'");
        view = finder.findRequiredView(source, R.id.tv_main_card_view_tag, "field 'tvTag'");
        target.tvTag = finder.castView(view, R.id.tv_main_card_view_tag, "field 'tvTag'");
        view = finder.findRequiredView(source, R.id.iv_main_card_view_img, "field 'ivChefImg'");
        target.ivChefImg = finder.castView(view, R.id.iv_main_card_view_img, "field 'ivChefImg'");
        view = finder.findRequiredView(source, R.id.tv_main_card_view_chef_name, "field 'tvChefName'");
        target.tvChefName = finder.castView(view, R.id.tv_main_card_view_chef_name, "field 'tvChefName'");
        view = finder.findRequiredView(source, R.id.tv_main_card_view_intro, "field 'tvIntro'");
        target.tvIntro = finder.castView(view, R.id.tv_main_card_view_intro, "field 'tvIntro'");
        view = finder.findRequiredView(source, R.id.tv_main_card_view_address, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.tv_main_card_view_address, "field 'tvAddress'");
    }

    @Override
    public void unbind(T target) {
        // Setting each bound field to null releases the holder's references to its views.
        target.rlTopContent = null;
        target.llBottomContent = null;
        target.tvTag = null;
        target.ivChefImg = null;
        target.tvChefName = null;
        target.tvIntro = null;
        target.tvAddress = null;
    }
}
