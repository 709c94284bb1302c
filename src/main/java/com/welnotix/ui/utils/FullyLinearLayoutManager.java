package com.welnotix.ui.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager for a list laid out at its full height inside a scrolling page
 * (wrap_content is measured by the support library's auto-measure).
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Adds nothing to LinearLayoutManager; the orientation stays vertical by default.
     */
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
