/*
 * Handles taps on search suggestion rows: a row whose SuggestionTag has type 1 starts a search for
 * its text through the search fragment.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ixtania.myplay.activity.util.AnalyticsParam2;

class SearchKeywordClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SearchFragment fragment;

    SearchKeywordClickListener(SearchFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A tap on row 0 never starts a search.
        if (position == 0) {
            return;
        }
        if (view.getTag() != null) {
            SearchFragment.SuggestionTag itemTag = (SearchFragment.SuggestionTag) view.getTag();
            int tagCategory = itemTag.type;
            // category 1 marks a popular keyword row
            if (tagCategory == 1) {
                String keyword = itemTag.text;
                String mediaType = "0";
                String filterValue = "";
                // The filter label's text chooses the filter. "All:" means no filter, and any
                // other label loses its "s:", so "Albums:" becomes "Album".
                if (!fragment.filterLabel.getText().toString().equalsIgnoreCase("All:")) {
                    filterValue = fragment.filterLabel.getText().toString().replace("s:", "");
                }
                // searchType is set before performSearch, so the search runs with the
                // popular-keyword search type already in place.
                fragment.searchType = AnalyticsParam2.SearchesUsingPopularKeywords.toString();
                fragment.performSearch(keyword, filterValue, mediaType);
            }
        }

    }
}
