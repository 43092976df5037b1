/*
 * Click handler that passes a tap on one view on to a given LinearLayout.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

class LayoutClickForwarder implements View.OnClickListener {
    final LinearLayout layout;
    final MediaDetailsFragment fragment;

    LayoutClickForwarder(MediaDetailsFragment fragment, LinearLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // performClick runs the layout's own click listener, so both views act alike.
        layout.performClick();
    }
}
