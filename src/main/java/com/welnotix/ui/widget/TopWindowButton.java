/*
 * Builds one button row at a time from a layout resource, appends it to a given LinearLayout and
 * returns the row's button so that the caller can attach a click listener. There are two row
 * layouts; the blue one also holds a second button with id linebutton, which can be hidden.
 */
package com.welnotix.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welnotix.R;

public class TopWindowButton {

    private LayoutInflater lf;

    /**
     * 构造函数
     */
    public TopWindowButton(Activity activity) {
        lf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Button initRedButton(View topWindow, LinearLayout frameLayout, String text) {

        // Each call inflates a fresh row, so calling this twice adds two rows to frameLayout.
        View topWindowDeleteItem = lf.inflate(R.layout.popwindows_reditem, null);
        Button button = (Button) (topWindowDeleteItem.findViewById(R.id.button));
        button.setText(text);
        frameLayout.addView(topWindowDeleteItem);
        return button;
    }

    public Button initBlueButton(View topWindow, LinearLayout frameLayout, String text) {
        // Defaults to showing linebutton.
        return initBlueButton( topWindow, frameLayout, text, true );
    }

    public Button initBlueButton(View topWindow, LinearLayout frameLayout, String text, boolean isLineDisplay) {
        View topWindowDeleteItem = lf.inflate(R.layout.popwindows_greyedit, null);
        Button button = (Button) (topWindowDeleteItem.findViewById(R.id.button));
        Button linebutton = (Button) topWindowDeleteItem.findViewById(R.id.linebutton);
        // GONE removes linebutton from the row's layout entirely, not just from view, so the row
        // takes no space for it.
        if( !isLineDisplay ) {
            linebutton.setVisibility( View.GONE );
        }
        button.setText(text);
        frameLayout.addView(topWindowDeleteItem);
        return button;
    }


}
