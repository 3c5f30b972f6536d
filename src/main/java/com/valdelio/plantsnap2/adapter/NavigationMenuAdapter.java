/*
 * Shows one TextView row per title. Rows are reused through convertView, and getView resets the
 * text, left icon, padding and background each time, so a recycled row keeps nothing from its last
 * position. setSelectedPosition stores the highlighted index and redraws the list.
 */
package com.valdelio.plantsnap2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdelio.plantsnap2.R;

import java.util.List;

/**
 * Rows of the navigation drawer: a title with its icon on the left. titles.get(i) pairs with
 * icons[i]. The titles list is the caller's own instance, so rows added or removed there show
 * after notifyDataSetChanged.
 */
public class NavigationMenuAdapter extends BaseAdapter {

    private Context context;
    private List<String> titles;
    private Integer[] icons;
    private LayoutInflater layoutInflater;
    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public NavigationMenuAdapter(Context context, List<String> titles, Integer[] icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Marks the row of the screen being shown.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws every visible row so the old highlight clears and the new one shows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only titles sets the count, so icons needs at least as many entries or getView fails for
        // the extra rows.
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast works because every row comes from simple_list_item_1, whose root is a single
        // TextView, and only such rows return here as convertView.
        TextView row = (TextView) (convertView != null ? convertView
                : layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(titles.get(position));
        // The icon goes on the left; the zeros mean no drawable on the top, right and bottom.
        row.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        row.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.nav_icon_padding));
        // The background is set in both cases so a reused row loses its old highlight. Example:
        // after setSelectedPosition(2), row 2 gets nav_item_selected and rows 0, 1 and 3 become
        // transparent.
        row.setBackgroundColor(position == selectedPosition ? ContextCompat.getColor(context, R.color.nav_item_selected) : Color.TRANSPARENT);
        return row;
    }
}
