/*
 * Connects a SearchView to the main search fragment: text changes update or clear the suggestions,
 * and submitting the query runs the search.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.CursorAdapter;

import com.ixtania.myplay.activity.util.AppLogger;

class SearchQueryListener3 implements SearchView.OnQueryTextListener {
    final MainSearchFragment fragment;

    SearchQueryListener3(MainSearchFragment mainSearchFragment) {
        this.fragment = mainSearchFragment;
    }

    @Override
    public boolean onQueryTextChange(String str) {
        AppLogger.log("Search Query :::::::::::::::::::: " + str);
        // Null or empty text gives both the suggestion and result adapters a null cursor, which
        // removes their stale rows.
        if (str == null || str.isEmpty()) {
            CursorAdapter suggestionAdapter = this.fragment.suggestionAdapter;
            if (suggestionAdapter != null) {
                suggestionAdapter.changeCursor(null);
            }
            CursorAdapter resultsAdapter = this.fragment.resultsAdapter;
            if (resultsAdapter != null) {
                resultsAdapter.changeCursor(null);
            }
        } else {
            this.fragment.showSuggestions(str);
        }
        // Returning true tells the SearchView the change was handled, so it takes no default
        // action.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        this.fragment.submitSearch(str);
        return true;
    }
}
