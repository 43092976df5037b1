/*
 * Handles taps on search suggestions by running a search for the tapped suggestion's text,
 * filtered by the current filter label.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ixtania.myplay.activity.util.AnalyticsParam2;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment fragment;

    SearchItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View clickedView, int position, long id) {
        // The row at position 0 never starts a search.
        if (position == 0)
            return;
        if (clickedView.getTag() != null) {
            SearchFragment.SuggestionTag tag = (SearchFragment.SuggestionTag) clickedView.getTag();
            // Only tags of type 1 start a search; rows without a tag are ignored.
            if (tag.type == 1) {
                String query = tag.text;
                String source = "";
                // The label "All:" (in any case) means no source filter; any other label loses
                // every "s:", so "Songs:" becomes "Song".
                if (!fragment.filterLabel.getText().toString().equalsIgnoreCase("All:")) {
                    source = fragment.filterLabel.getText().toString().replace("s:", "");
                }
                // The search is recorded as a popular-keyword search before it runs.
                fragment.searchType = AnalyticsParam2.SearchesUsingPopularKeywords.toString();
                fragment.performSearch(query, source, "0");
            }
        }
    }
}
