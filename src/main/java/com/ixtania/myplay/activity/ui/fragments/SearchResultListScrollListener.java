package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paging of a search results page: when the last row shows, no page is in flight and the
 * server holds more results than are shown, the next page is requested.
 */
class SearchResultListScrollListener extends RecyclerView.OnScrollListener {
    final OptionsFragment.SearchResultFragment fragment;

    SearchResultListScrollListener(OptionsFragment.SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || fragment.loadingMore || fragment.searchResponse == null || fragment.items == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager.findLastVisibleItemPosition() >= fragment.items.size() - 1
                && fragment.items.size() < fragment.searchResponse.getTotalCount()) {
            fragment.loadMore();
        }
    }
}
