/*
 * Binds the city grid and makes touches on the blank area call popWinDismiss(). findRequiredView
 * throws if either id is missing from the popup layout. The touch listener passes on
 * popWinDismiss()'s false, so the touch isn't consumed. unbind() clears only gridView.
 */
package com.welnotix.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.welnotix.R;

public class CityPopWin$$ViewBinder<T extends CityPopWin> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.grid_view_open_city, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.grid_view_open_city, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.ll_open_city_blank, "method 'popWinDismiss'");
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.popWinDismiss();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.gridView = null;
    }
}
