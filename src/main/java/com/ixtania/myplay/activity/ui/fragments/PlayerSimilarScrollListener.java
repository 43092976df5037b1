/*
 * Pages more results into a PlayerActionFragment. When scrolling comes to rest, it checks whether
 * the last row is visible and the current page is full, then asks the fragment for the next 30.
 * Raising the fragment's expectedItemCount before the request keeps later scroll stops from asking
 * for the same page again.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

class PlayerSimilarScrollListener extends RecyclerView.OnScrollListener {
    final PlayerActionFragment fragment;

    PlayerSimilarScrollListener(PlayerActionFragment playerSimilarFragment) {
        this.fragment = playerSimilarFragment;
    }

    // Requests the next page of 30 items once the end of the list is visible.
    void checkLoadMore(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Number of rows on screen. firstVisible plus this equals itemCount only when the last row
        // is in view.
        int childCount = recyclerView.getChildCount();
        int itemCount = layoutManager.getItemCount();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();

        if (itemCount > 0) {
            // With ads off or no network, the adapter count is compared with expectedItemCount
            // directly, and the next start index is itemCount + 1.
            if (!AppLogger.isAdsEnabled(fragment.getActivity()) || !AppLogger.isNetworkAvailable(fragment.getActivity())) {
                // Every condition must hold to load. The last row is visible, and the count
                // matches the expected one, so each page is requested once. Fewer items are loaded
                // than the response's total, and the loaded count is a multiple of 30, so a short
                // page ends paging. Example: 60 items, total 100 and expected 60 give a request
                // starting at 61 and a new expected count of 90.
                if ((firstVisible + childCount != itemCount) || (itemCount != this.fragment.expectedItemCount) || (this.fragment.items.size() >= this.fragment.response.getTotalCount()) || (this.fragment.items.size() % 30 != 0))
                    return;
                AppLogger.log("PlayerSimilarFragment", "Loading more results");
                if (this.fragment.getActivity() == null)
                    return;
                AppUtils.makeToast(this.fragment.getActivity(), this.fragment.getString(R.string.fetching_more), 0).show();
                this.fragment.expectedItemCount = (itemCount + 30);
                itemCount++;
                AppLogger.log("PlayerSimilarFragment", "Start = " + itemCount);
                this.fragment.loadMoreResults(itemCount);
                return;
            }
            // In this branch the adapter shows one row more than items, so the check compares
            // against expectedItemCount + 1.
            if ((firstVisible + childCount != itemCount) || (itemCount != this.fragment.expectedItemCount + 1) || (this.fragment.items.size() >= this.fragment.response.getTotalCount()) || (this.fragment.items.size() % 30 != 0))
                return;
            AppLogger.log("PlayerSimilarFragment", "Loading more results");
            if (this.fragment.getActivity() == null)
                return;
            AppUtils.makeToast(this.fragment.getActivity(), this.fragment.getString(R.string.fetching_more), 0).show();
            // Example: 60 items plus the extra row give itemCount 61, which matches 60 + 1. The
            // new expected count is 61 - 1 + 30 = 90, and 61 is passed as the start, the same as
            // in the other branch.
            this.fragment.expectedItemCount = (itemCount - 1 + 30);
            AppLogger.log("PlayerSimilarFragment", "Start = " + itemCount);
            this.fragment.loadMoreResults(itemCount);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State 0 is RecyclerView's idle state, so the check runs once per scroll gesture, after
        // motion stops.
        if (newState == 0)
            checkLoadMore(recyclerView);
    }
}
