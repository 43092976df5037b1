/*
 * Runs a search for the options fragment's current query. It saves the term to the search history,
 * re-runs the search in each results page the pager has cached, then picks the tab for the
 * selected keyword code and posts a results update 50 ms later.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.util.AppLogger;

class TabSyncRunnable implements Runnable {

    final OptionsFragment owner;

    TabSyncRunnable(OptionsFragment searchResultsFragment){
        owner = searchResultsFragment;
    }

    @Override
    public void run() {
        // Any exception is logged, and the steps after it are skipped.
        try {
            AudioCacheManager.saveSearchTerm(this.owner.getActivity(), OptionsFragment.currentQuery);
            OptionsFragment.SearchResultFragment fragment;
            if (this.owner.pagerAdapter != null) {
                for (int i = 0; i < this.owner.pagerAdapter.getCount(); i++) {
                    // getCachedFragment can return null for a page that has not been created, and
                    // such pages are skipped.
                    fragment = (OptionsFragment.SearchResultFragment) this.owner.pagerAdapter.getCachedFragment(i);
                    if (fragment != null) {
                        fragment.search(OptionsFragment.currentQuery, fragment.searchType, this.owner.selectedKeywordCode);
                    }
                }
            }

            if (!TextUtils.isEmpty(this.owner.selectedKeywordCode)) {
                // Codes map to tabs: 21 to 1, 1 to 2, 22 to 3, 55555 to 0. Any other code leaves
                // currentPage as it was, but the update is still posted.
                if (this.owner.selectedKeywordCode.equalsIgnoreCase("21")) {
                    this.owner.currentPage = 1;
                } else if (this.owner.selectedKeywordCode.equalsIgnoreCase("1")) {
                    this.owner.currentPage = 2;
                } else if (this.owner.selectedKeywordCode.equalsIgnoreCase("22")) {
                    this.owner.currentPage = 3;
                } else if (this.owner.selectedKeywordCode.equalsIgnoreCase("55555")) {
                    this.owner.currentPage = 0;
                }
                this.owner.handler.postDelayed(new SearchResultsUpdater2(this), 50L);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
