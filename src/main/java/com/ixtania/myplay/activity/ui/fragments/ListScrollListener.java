package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener for the RecyclerView in AccountFragment; adds no handling of its own.
 */
class ListScrollListener extends RecyclerView.OnScrollListener {

    final AccountFragment owner;

    /**
     * Stores the owner only. onScrolled just calls super, and state changes are ignored.
     */
    ListScrollListener(AccountFragment accountFragment) {
        owner = accountFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) { }
}
