/*
 * Passes a SearchView's text events to a SearchFragment. An emptied query resets the fragment to
 * its default view, and other text goes to onQueryChanged. A submit marks the query as submitted,
 * logs analytics for non-empty text and starts a search.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.analytics.AnalyticsTracker;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SearchFragment searchFragment;

    SearchQueryListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        AppLogger.log("Search Query :::::::::::::::::::: " + query);
        // Empty or null text is stored as it is in both searchText and searchQuery.
        if (query == null || query.isEmpty()) {
            boolean isFullPlayerVisible = false;
            this.searchFragment.searchText = query;
            this.searchFragment.searchQuery = query;
            try {
                // The full-player check is best-effort: a missing HomeActivity or player bar, or
                // an exception, leaves it false.
                if (!(HomeActivity.instance == null || HomeActivity.instance.playerBar == null)) {
                    isFullPlayerVisible = HomeActivity.instance.playerBar.isFullPlayerVisible();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Results are kept while suppressReset is set or the full player is visible.
            if (!this.searchFragment.suppressReset && !isFullPlayerVisible) {
                this.searchFragment.clearResults();
                this.searchFragment.showDefaultView();
            }
        } else {
            this.searchFragment.onQueryChanged(query);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.searchFragment.isQuerySubmitted = true;
        if (!TextUtils.isEmpty(query)) {
            AnalyticsTracker.sendSearchClicked(query, "Manual");
        }
        this.searchFragment.performSearch(query, false);
        return true;
    }
}
