/*
 * Runs a search for a tapped popular keyword: hides the keyboard, then when online records the tap
 * with several analytics helpers and calls performSearch with the keyword and current filter;
 * offline, it shows the offline message instead.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsParam2;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class PopularSearchClickListener implements View.OnClickListener {
    final SearchFragment owner;
    final String keyWord;

    PopularSearchClickListener(SearchFragment searchFragment, String keyword) {
        this.owner = searchFragment;
        this.keyWord = keyword;
    }

    @Override
    public void onClick(View v) {
        String letters = "";
        this.owner.hideKeyboard();
        if (AppUtils.isOnline()) {
            String keyword = this.keyWord;
            // Label "All:", compared ignoring case, means no filter and empty letters; any other
            // label has "s:" removed, e.g. "Songs:" becomes "Song".
            if (!this.owner.filterLabel.getText().toString().equalsIgnoreCase("All:")) {
                letters = this.owner.filterLabel.getText().toString().replace("s:", "");
            }
            // searchType is set before the search runs, so performSearch sees the popular-keyword
            // value.
            this.owner.searchType = AnalyticsParam2.SearchesUsingPopularKeywords.toString();
            CommonAnalytics.trackPopularSearchTapped(keyword);
            FragmentActivity activity = this.owner.getActivity();
            String eventName = AppboyEventHelper.clickedPopularSearch;
            AppboyEventHelper.logStringEvent(activity, eventName, eventName);
            AnalyticsTracker.trackEvent(AnalyticsCategory.Search.toString(), AnalyticsAction.SearchPopularSearches.toString(), keyword, 0L);
            this.owner.performSearch(keyword, letters, "0");
            return;
        }
        AppUtils.showOfflineMessage(this.owner.getActivity(), false);
    }
}
