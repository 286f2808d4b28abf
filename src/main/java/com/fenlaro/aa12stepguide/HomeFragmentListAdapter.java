/*
 * Draws each HomeFragmentListData as a row of icon and title, inflated from the layout id given at
 * construction. The fragments that own the list fill it through ArrayAdapter.add.
 */
package com.fenlaro.aa12stepguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of icon and title, inflated from the row layout it is given.
 */
public class HomeFragmentListAdapter extends ArrayAdapter<HomeFragmentListData> {
    /**
     * Layout id kept for getView to inflate new rows. The superclass receives it too, but its own
     * row drawing is replaced here.
     */
    private final int resource;

    public HomeFragmentListAdapter(Context context, int resource) {
        super(context, resource);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the ListView offers one, or else inflates a new one without
        // attaching it. The layout must contain imageViewIcon and textViewTitle.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        HomeFragmentListData data = getItem(position);
        ((ImageView) row.findViewById(R.id.imageViewIcon)).setImageResource(data.icon);
        ((TextView) row.findViewById(R.id.textViewTitle)).setText(data.title);
        return row;
    }
}
