package com.ixtania.myplay.activity.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

/**
 * Reports swipes of a horizontal carousel (a "bucket" row): when a drag by the user settles, the
 * last visible position (1-based) is sent as a bucket swipe of the bucket's title on the current
 * screen, once per new position.
 */
public class CarouselHelper extends RecyclerView.OnScrollListener {

    private final Context context;
    private final RecyclerView.LayoutManager layoutManager;
    private final String title;
    private boolean dragged;
    private int lastReportedPosition = -1;

    public CarouselHelper(Context context, RecyclerView.LayoutManager layoutManager, String title) {
        this.context = context;
        this.layoutManager = layoutManager;
        this.title = title;
    }

    /** Starts reporting the swipes of the carousel under its title. */
    public static void setupCarousel(Context context, RecyclerView recyclerView, String title) {
        if (recyclerView == null || context == null) {
            return;
        }
        // A row is bound again as it scrolls back into view: the listener of its last bind goes first.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(
                new CarouselHelper(context.getApplicationContext(), recyclerView.getLayoutManager(), title));
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            dragged = true;
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && dragged) {
            dragged = false;
            int position = findLastVisibleItemPosition(layoutManager);
            if (position >= 0 && position != lastReportedPosition) {
                lastReportedPosition = position;
                CommonAnalytics.trackBucketSwiped(ScreenTracker.getCurrentScreen(), title, position + 1);
            }
        }
    }

    /** The last visible adapter position of a linear, grid or staggered list; -1 when unknown. */
    public static int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        return -1;
    }

    /** The position halfway between the first and the last visible item. */
    public static int getCenterPosition(LinearLayoutManager layoutManager) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        return first + (last - first) / 2;
    }

    /**
     * Reports that a snapping carousel (the spotlight) has come to rest at the position, as a
     * bucket swipe of the section on the screen, and returns the position.
     */
    public static int getSnapPosition(LinearLayoutManager layoutManager, String section, String screen, int position) {
        CommonAnalytics.trackBucketSwiped(screen, section, position + 1);
        return position;
    }
}
