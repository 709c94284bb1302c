/*
 * Fills the five view fields of a MessageListAdapter.MessageViewHolder from its item layout when
 * ButterKnife.bind runs in the holder's constructor. bind finds each id in source with
 * findRequiredView, which fails with the quoted field description if the view is missing, and
 * casts it into the matching field. unbind sets all five fields back to null, so the holder no
 * longer holds the views.
 */
package com.welnotix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnotix.R;

public class MessageListAdapter$MessageViewHolder$$ViewBinder<T extends MessageListAdapter.MessageViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.order_number, "field 'orderNumberTextView'");

        target.orderNumberTextView = finder.castView(view, R.id.order_number, "field 'orderNumberTextView'");
        view = finder.findRequiredView(source, R.id.orderContent, "field 'orderContentTextView'");

        target.orderContentTextView = finder.castView(view, R.id.orderContent, "field 'orderContentTextView'");
        view = finder.findRequiredView(source, R.id.time, "field 'timeTextView'");

        target.timeTextView = finder.castView(view, R.id.time, "field 'timeTextView'");
        view = finder.findRequiredView(source, R.id.status, "field 'statusTextView'");

        target.statusTextView = finder.castView(view, R.id.status, "field 'statusTextView'");
        view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");

        target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    }

    @Override
    public void unbind(T target) {
        target.orderNumberTextView = null;
        target.orderContentTextView = null;
        target.timeTextView = null;
        target.statusTextView = null;
        target.imageView = null;
    }
}
