/*
 * Prepares the search result tab at index tabType in OptionsFragment's pager. It maps 0 to
 * Playlist, 1 to Song, 2 to Album and 3 to Videos, with any other index falling back to Song. It
 * then loads that tab's banner ad and marks it user-visible. A missing or mismatched cached
 * fragment makes it print the exception and stop.
 */
package com.ixtania.myplay.activity.ui.fragments;

class TabTitleTask implements Runnable {
    final OptionsFragment owner;
    final int tabType;

    TabTitleTask(OptionsFragment owner, int tabType) {
        this.owner = owner;
        this.tabType = tabType;
    }

    public void run() {
        try {
            String fullSearchContentType = "Song";
            if (tabType != 1) {
                if (tabType == 2) {
                    fullSearchContentType = "Album";
                } else if (tabType == 0) {
                    fullSearchContentType = "Playlist";
                } else if (tabType == 3) {
                    fullSearchContentType = "Videos";
                }
            }
            OptionsFragment.SearchResultFragment searchResultsFragment = (OptionsFragment.SearchResultFragment) owner.pagerAdapter.getCachedFragment(tabType);
            searchResultsFragment.loadBannerAd(fullSearchContentType);
            searchResultsFragment.setUserVisibleHint(true);
        } catch (Exception e) {
          e.printStackTrace();
        }

    }
}
