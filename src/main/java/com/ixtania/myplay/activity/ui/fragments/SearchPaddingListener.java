/*
 * Reserves space at the top of a search result list when a banner ad loads. The list's top padding
 * becomes three screen heights and the other sides keep their values. A list whose first visible
 * item is the first item is then smooth-scrolled to position 0.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.util.AppUtils;

class SearchPaddingListener implements AdManager.AdStateListener {
    final OptionsFragment.SearchResultFragment fragment;

    SearchPaddingListener(OptionsFragment.SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override
    public void onBannerFailed(AdPlacement adPlacement) {
    }

    @Override
    public void onBannerLoaded(AdPlacement adPlacement) {
        try {
            // Example: a screen height of 800 gives a top padding of 2400.
            int screenHeight = AppUtils.getScreenHeight(this.fragment.getActivity()) * 3;
            // The song banner pads the fragment at pager position 1, not this one. Its left, right
            // and bottom padding are still copied from this fragment's list.
            if (adPlacement == AdPlacement.Search_Result_Song_Banner) {
                // If the pager holds no fragment at position 1, or the one there is not a
                // SearchResultFragment, the exception is caught below and only printed.
                OptionsFragment.SearchResultFragment searchResultFragment = (OptionsFragment.SearchResultFragment) OptionsFragment.instance.pagerAdapter.getCachedFragment(1);
                int findFirstVisibleItemPosition = ((LinearLayoutManager) searchResultFragment.resultsList.getLayoutManager()).findFirstVisibleItemPosition();
                searchResultFragment.resultsList.setPadding(this.fragment.resultsList.getPaddingLeft(), screenHeight, this.fragment.resultsList.getPaddingRight(), this.fragment.resultsList.getPaddingBottom());
                // The first visible position is read before the padding changes, so this check
                // reflects the list as it was before the padding was applied.
                if (findFirstVisibleItemPosition == 0) {
                    searchResultFragment.resultsList.smoothScrollToPosition(0);
                    return;
                }
                return;
            }
            // Every placement other than the song banner pads this fragment's own list.
            int findFirstVisibleItemPosition = ((LinearLayoutManager) this.fragment.resultsList.getLayoutManager()).findFirstVisibleItemPosition();
            this.fragment.resultsList.setPadding(this.fragment.resultsList.getPaddingLeft(), screenHeight, this.fragment.resultsList.getPaddingRight(), this.fragment.resultsList.getPaddingBottom());
            if (findFirstVisibleItemPosition == 0) {
                this.fragment.resultsList.smoothScrollToPosition(0);
            }
        } catch (Exception e) {
            // Failures are printed and not rethrown, so an error in this ad callback never
            // propagates out of it.
            e.printStackTrace();
        }
    }
}
