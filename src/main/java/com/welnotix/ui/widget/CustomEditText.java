/*
 * On each finger lift, checks whether the touch fell on the right drawable's strip and, if a
 * listener is set, reports it and consumes the event. Every other touch goes to the normal
 * EditText handling.
 */
package com.welnotix.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that reports a tap on its right compound drawable (e.g. a clear icon).
 */
public class CustomEditText extends EditText {

    public interface DrawableClickListener {
        /**
         * Only one position exists, so every report carries RIGHT.
         */
        enum DrawablePosition { RIGHT }

        void onClick(EditText editText, DrawablePosition target);
    }

    private DrawableClickListener drawableClickListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.drawableClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && drawableClickListener != null) {
            Drawable[] drawables = getCompoundDrawables();
            // Index 2 of getCompoundDrawables is the right drawable; the order is left, top,
            // right, bottom.
            Drawable right = drawables[2];
            float x = event.getX();
            // The hit zone is the drawable's bounds width measured in from the right padding; for
            // example, width 300, padding 10 and icon 40 count x from 250 up. Only x is tested, so
            // a tap above or below the icon in that strip also counts.
            if (right != null && x >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                drawableClickListener.onClick(this, DrawableClickListener.DrawablePosition.RIGHT);
                // Returning true skips EditText's own handling of this lift.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
