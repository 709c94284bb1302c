package com.welnotix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the kitchen introduction page.
 */
public class MyWebView extends WebView {

    /**
     * Only the layout constructor exists, so it cannot be created with a context alone.
     */
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
