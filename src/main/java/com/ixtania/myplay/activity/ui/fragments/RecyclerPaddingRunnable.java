/*
 * Reapplies a RecyclerView's padding, keeping left, top and right unchanged and setting the bottom
 * from AppUtils.getBottomPadding for the podcast landing fragment's context; as a Runnable it can
 * be posted to a view or handler.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.util.AppUtils;

class RecyclerPaddingRunnable implements Runnable {
    final RecyclerView recyclerView;
    final PodcastLandingFragment fragment;

    RecyclerPaddingRunnable(PodcastLandingFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), AppUtils.getBottomPadding(fragment.getContext()));
    }
}
