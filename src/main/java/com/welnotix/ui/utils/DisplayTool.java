package com.welnotix.ui.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion for the given context.
 */
public class DisplayTool {

    private Context context;
    private DisplayMetrics dm;

    public DisplayTool(Context context) {
        this.context = context;
        this.dm = context.getResources().getDisplayMetrics();
    }

    /**
     * Screen width in pixels.
     */
    public int getwScreen() {
        return dm.widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public int gethScreen() {
        return dm.heightPixels;
    }

    /**
     * dp to pixels, rounded.
     */
    public int dip2px(float dipValue) {
        // Adding 0.5 before truncating rounds half up: 3dp at density 1.5 is 4.5, giving 5.
        return (int) (dipValue * dm.density + 0.5f);
    }

    /**
     * Height of the status bar in pixels, 0 if the system does not name one.
     */
    public int getStatusBarHeight() {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for an unknown name.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
