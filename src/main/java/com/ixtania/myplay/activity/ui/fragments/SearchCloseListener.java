/*
 * Close listener for the search view that takes no action and returns true.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.appcompat.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener {
    final SearchFragment host;

    SearchCloseListener(SearchFragment host) {
        this.host = host;
    }

    @Override
    public boolean onClose() {
        // Returning true overrides the SearchView's default close behaviour of clearing the query
        // and collapsing the view.
        return true;
    }
}
