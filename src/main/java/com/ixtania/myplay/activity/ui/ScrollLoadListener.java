package com.ixtania.myplay.activity.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks the search results for their next page once the list has been scrolled down to its
 * last row (SearchResultsFragment.loadMoreIfNeeded decides whether there is one).
 */
class ScrollLoadListener extends RecyclerView.OnScrollListener {
    final SearchResultsFragment fragment;
    final Context context;

    ScrollLoadListener(SearchResultsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            fragment.loadMoreIfNeeded();
        }
    }
}
