/*
 * Handles taps in the search suggestion list by rerunning a recent search with the current filter
 * category; the first row and untagged rows are ignored.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsTracker;

class SearchSuggestionClickListener implements AdapterView.OnItemClickListener {

   final SearchFragment fragment;

   SearchSuggestionClickListener(SearchFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

      if (position == 0) {
         return;
      } else {
         if (view.getTag() != null) {
            SearchFragment.SuggestionTag suggestionTag = (SearchFragment.SuggestionTag) view
                    .getTag();
            // type 1 marks a recent search entry
            if (suggestionTag.type == 1) {
               String searchString = suggestionTag.text;
               String category = "";
               // A filter label of All: means no category; otherwise every s: in the label is
               // stripped, so a label like Songs: becomes Song.
               if (fragment.filterLabel.getText().toString().equalsIgnoreCase("All:")) {
                  category = "";
               } else {
                  category = fragment.filterLabel.getText().toString().replace("s:", "");
               }
               // The search is tracked as a recent search before performSearch runs with the
               // chosen text and category.
               AnalyticsTracker.trackEvent(AnalyticsCategory.Search.toString(),
                       AnalyticsAction.SearchRecentSearches.toString(), searchString, 0);
               fragment.performSearch(searchString, category, "0");
            }
         }
      }

   }
}
