/*
 * Requests the next page of search results when the result list stops scrolling at its end. On
 * each scroll state change it reads counts from the layout manager. It calls fragment.loadMore
 * only when every condition holds: the list is idle, the first visible position is past 0, the end
 * has been reached and the loaded pages suggest more exist.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final OptionsFragment.SearchResultFragment fragment;

    LoadMoreScrollListener(OptionsFragment.SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // While the fragment's loadingMore flag is set, nothing is measured or requested.
        if (!fragment.loadingMore) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) fragment.resultsList.getLayoutManager();
            int childCount = fragment.resultsList.getChildCount();
            int itemCount = linearLayoutManager.getItemCount();
            int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            AppLogger.log("MainSearchResultsFragment", "totalItemCount " + itemCount + " currentFirstVisibleItem " + findFirstVisibleItemPosition + " currentVisibleItemCount " + childCount);
            // Because the first visible position must be above 0, a list that fits on screen
            // without scrolling never asks for more.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && findFirstVisibleItemPosition > 0) {
                AppLogger.log("MainSearchResultsFragment", "totalItemCount inner");
                // Example: first visible item 25 plus 6 attached children gives 31, which reaches
                // an item count of 30.
                boolean reachedEnd = findFirstVisibleItemPosition + childCount >= itemCount;
                // more pages exist only while every loaded page was full (30 items)
                boolean hasMore = !AppUtils.isEmpty(fragment.items) && fragment.items.size() < fragment.searchResponse.getTotalCount() && fragment.items.size() % 30 == 0;
                if (reachedEnd && hasMore) {
                    AppLogger.log("MainSearchResultsFragment", "More Items are requested - throttling !!!");
                    fragment.loadMore();
                }
            }
        }
    }
}
