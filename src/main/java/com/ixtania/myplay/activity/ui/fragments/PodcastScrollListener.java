/*
 * Connects the podcast landing list's scrolling to the home screen and to paging. The inherited
 * hide and show callbacks reach the current HomeActivity, which is read fresh each time and
 * skipped when null. Each scroll position report checks whether the list has reached its last row.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.HidingScrollListener;

/**
 * Scrolling of the podcast landing list: hiding and showing go to HomeActivity's pending state
 * handling, and reaching the last row asks for the next page.
 */
class PodcastScrollListener extends HidingScrollListener {
    final PodcastLandingFragment fragment;
    final RecyclerView recyclerView;

    PodcastScrollListener(PodcastLandingFragment fragment, Context context, boolean hasActionBar, String screen,
            RecyclerView recyclerView) {
        super(context, hasActionBar, screen);
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onHide() {
        HomeActivity activity = HomeActivity.instance;
        if (activity != null)
            activity.handlePendingState();
    }

    @Override
    public void onShow() {
        HomeActivity activity = HomeActivity.instance;
        if (activity != null)
            activity.clearPendingBackAction();
    }

    @Override
    public void onScrollPosition(int position) {
        // A missing or non-linear layout manager throws here; the exception is logged so the
        // scroll callback never fails.
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            int count = layoutManager.getItemCount();
            // With 20 rows, a last visible position of 19 equals count - 1 and loads the next
            // page; an empty list never asks.
            if (count > 0 && lastVisible >= count - 1) {
                fragment.loadNextPage();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
