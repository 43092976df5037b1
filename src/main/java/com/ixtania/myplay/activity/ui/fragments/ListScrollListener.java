package com.ixtania.myplay.activity.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener for a fragment's RecyclerView; adds no handling of its own.
 */
class ListScrollListener extends RecyclerView.OnScrollListener {

    final Fragment owner;

    /**
     * Stores the owner only. onScrolled just calls super, and state changes are ignored.
     */
    ListScrollListener(Fragment fragment) {
        owner = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) { }
}
