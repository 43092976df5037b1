/*
 * Watches the scroll state of HomeListingAdapter7's spotlight carousel and reports the item it
 * settles on after a user drag.
 */
package com.ixtania.myplay.activity.ui.adapters;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.util.CarouselHelper;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;

class SpotlightScrollListener extends RecyclerView.OnScrollListener {
    boolean isScrolling;
    final LinearLayoutManager mLayoutManager;
    private int mScrollPosition;
    final HomeListingAdapter7 owner;

    SpotlightScrollListener(HomeListingAdapter7 owner, LinearLayoutManager linearLayoutManager) {
        this.isScrolling = false;
        this.owner = owner;
        this.mLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The states 0, 1 and 2 are RecyclerView's idle, dragging and settling. Only dragging arms
        // the report, so scrolls started by code are not reported.
        switch (newState) {
            case 0:
                System.out.println("Spotlight Scroll SCROLL_STATE_IDLE ::::" + isScrolling);
                if (isScrolling) {
                    // The modulo maps an index in a repeating list back to a real item. A center
                    // of 23 with 10 real items gives 3.
                    int centerPosition = CarouselHelper.getCenterPosition(this.mLayoutManager) % this.owner.carouselAdapter.getRealItemCount();
                    // A report is sent only when the settled item differs from the stored one. The
                    // stored value is what getSnapPosition returns, and it starts at 0, so a first
                    // landing on item 0 is not reported.
                    if (this.mScrollPosition != centerPosition) {
                        this.mScrollPosition = CarouselHelper.getSnapPosition(this.mLayoutManager, SourceSection.spotlight.toString(), ScreenTracker.getCurrentScreen(), centerPosition);

                    }
                }
                // Cleared at every idle, so the next report needs a new drag.
                isScrolling = false;
                return;
            case 1:
                isScrolling = true;
                System.out.println("Spotlight Scroll SCROLL_STATE_DRAGGING ::::" + isScrolling);
                return;
            case 2:
                System.out.println("Spotlight Scroll SCROLL_STATE_SETTLING ::::" + isScrolling);
                return;
            default:
                return;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
