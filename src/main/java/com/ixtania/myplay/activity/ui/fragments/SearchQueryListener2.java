/*
 * Query listener for the options search view: non-empty text requests auto suggestions, cleared or
 * null text empties the suggestion adapter's cursor, and submitting runs the search with two null
 * extra arguments.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.appcompat.widget.SearchView;

import com.ixtania.myplay.activity.util.AppLogger;

class SearchQueryListener2 implements SearchView.OnQueryTextListener {

    final OptionsFragment owner;

    SearchQueryListener2(OptionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        AppLogger.log("Search Query :::::::::::::::::::: " + newText);
        if (newText != null && !newText.isEmpty()) {
            owner.requestAutoSuggestions(newText);
        } else {
            if (owner.suggestionAdapter != null) {
                owner.suggestionAdapter.changeCursor(null);
            }
        }
        // Returning true marks the change as handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        owner.performSearch(query, null, null);
        return true;
    }
}
