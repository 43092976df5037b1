package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.util.AppUtils;

/**
 * Run once the playlist listing is attached: the list gets the app's bottom padding so its last
 * rows clear the player bar and the tabs.
 */
class DelayedListRunnable implements Runnable {
    final PlaylistListingFragment fragment;
    final RecyclerView recyclerView;

    DelayedListRunnable(PlaylistListingFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        if (fragment.getContext() == null) {
            return;
        }
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(), AppUtils.getBottomPadding(fragment.getContext()));
    }
}
