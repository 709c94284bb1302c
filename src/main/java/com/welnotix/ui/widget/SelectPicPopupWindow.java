package com.welnotix.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welnotix.R;

/**
 * A full-width popup showing the given view; a touch outside it or Back dismisses it.
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the window takes key events, Back included.
        setFocusable(true);
        // A background is needed for outside touches and Back to dismiss the window.
        setBackgroundDrawable(new ColorDrawable(0x000000));
        setAnimationStyle(R.style.custom_pop_window_anim_style);
    }
}
