package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

/**
 * Click listener that passes its string to the owning fragment.
 */
class ItemClickListener implements View.OnClickListener {

    final BackNavigationFragment.Listener listener;
    final String query;

    ItemClickListener(BackNavigationFragment.Listener listener, String query) {
        this.listener = listener;
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        // Hands the query fixed at construction to the listener's owner.
        listener.owner.handleItemClick(query);
    }
}
