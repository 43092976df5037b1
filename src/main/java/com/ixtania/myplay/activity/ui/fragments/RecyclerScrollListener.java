/*
 * Scroll listener for the playlist listing: hide and show events from HidingScrollListener go to
 * HomeActivity.instance, and each scroll-position callback checks the first visible row so the
 * adapter's carousel is refreshed when row 1 becomes the first visible item.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.HidingScrollListener;

class RecyclerScrollListener extends HidingScrollListener {
    final RecyclerView recyclerView;
    final PlaylistListingFragment outer;
    /**
     * First visible position from the previous callback; -1 means none has been seen yet, so the
     * first sighting of row 1 counts as a change.
     */
    int lastFirstVisibleItem = -1;

    RecyclerScrollListener(PlaylistListingFragment outer, Context context, boolean hasActionBar, String sceen, RecyclerView recyclerView) {
        super(context, hasActionBar, sceen);
        this.outer = outer;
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
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrollPosition(int pos) {
        Log.i("onMoved", "onMoved:::::::" + pos);
        try {
            // The cast requires a LinearLayoutManager; any other manager, or none, ends in the
            // catch below, and the stored position is then not updated.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            AppLogger.info("firstVisibleItem", "firstVisibleItem :::::::: " + mFirstVisibleItem);
            // The refresh fires once per arrival at row 1: positions 0, 1, 1, 2, 1, for example,
            // refresh on the second and fifth callbacks only.
            if (mFirstVisibleItem == 1 && lastFirstVisibleItem != mFirstVisibleItem) {
                AppLogger.info("firstVisibleItem", "firstVisibleItem :::::::: Refresh");
                if (outer.adapter != null)
                    outer.adapter.refreshCarousel();
            }
            lastFirstVisibleItem = mFirstVisibleItem;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
