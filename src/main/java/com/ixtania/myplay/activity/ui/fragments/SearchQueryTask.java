/*
 * Runnable that reads the search view's query, stores it as currentQuery and then starts instant
 * search with it. Exceptions are logged rather than thrown.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Runnable that starts a search for the current query text.
 */
class SearchQueryTask implements Runnable {

    final SearchFragment fragment;

    SearchQueryTask(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // Trimming turns "  rock " into "rock", and a query of only spaces into an empty
            // string.
            String query = fragment.searchView.getQuery().toString().trim();
            fragment.currentQuery = query;
            AppLogger.log("onStartInstanceSearch", "onStartInstanceSearch:: Start ::: " + query);
            fragment.startInstantSearch(query);
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }
}
