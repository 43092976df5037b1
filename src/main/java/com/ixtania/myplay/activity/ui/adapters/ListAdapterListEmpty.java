/*
 * Adapter for a list with nothing to show: it always reports exactly one row, which carries the
 * given message, and that row cannot be selected. The row uses the platform's one-line list item
 * layout, and a recycled view is reused rather than inflated again.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The adapter of a list that has nothing to show: one row, not clickable, with the message saying why.
 */
public class ListAdapterListEmpty extends BaseAdapter {

    private final String message;
    private final LayoutInflater inflater;

    public ListAdapterListEmpty(String message, Context context) {
        this.message = message;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return message;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // The only row returns false, so taps on the message do nothing and it is not highlighted.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only its text is set again below.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(message);
        return convertView;
    }
}
