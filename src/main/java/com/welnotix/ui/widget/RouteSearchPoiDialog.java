/*
 * Shows the titles of a list of PoiItems as a plain one-line list inside a dialog. A tap dismisses
 * the dialog and passes the PoiItem at the tapped position, together with the dialog, to the
 * listener set through setOnListClickListener, if one is set.
 */
package com.welnotix.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog listing the titles of the places a search found; tapping one closes the dialog and
 * hands that place to the listener.
 */
public class RouteSearchPoiDialog extends Dialog {

    public interface OnListItemClick {
        void onListItemClick(RouteSearchPoiDialog dialog, PoiItem item);
    }

    private OnListItemClick onListItemClick;

    public RouteSearchPoiDialog(Context context, final List<PoiItem> poiItems) {
        super(context);
        List<String> titles = new ArrayList<>();
        // Titles are added in list order, so adapter position i maps straight back to
        // poiItems.get(i) in the click handler.
        for (PoiItem item : poiItems) {
            titles.add(item.getTitle());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dismiss comes before the callback, so the listener runs while this dialog is
                // already closing; with no listener set, a tap only closes it.
                dismiss();
                if (onListItemClick != null) {
                    onListItemClick.onListItemClick(RouteSearchPoiDialog.this, poiItems.get(position));
                }
            }
        });
        setContentView(listView);
    }

    public void setOnListClickListener(OnListItemClick listener) {
        this.onListItemClick = listener;
    }
}
