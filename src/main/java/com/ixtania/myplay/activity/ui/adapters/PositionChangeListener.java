/*
 * Connects a carousel pager in HomeListingAdapter7 back to its adapter and slows the pager when it
 * lands on the first page.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.util.Log;

import com.ixtania.myplay.activity.util.carousal.RecyclerViewPager;

class PositionChangeListener implements RecyclerViewPager.OnPageChangedListener {
    final HomeListingAdapter7 owner;
    final HomeListingAdapter7.CarouselViewHolder holder;

    PositionChangeListener(HomeListingAdapter7 owner, HomeListingAdapter7.CarouselViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    /**
     * Reaching position 0 sets the pager's speed to 100 ms per inch. startCarouselScroll is called
     * after every change.
     */
    @Override
    public void onPageChanged(int oldPosition, int newPosition) {
        // Debug log under the tag "test" for every page change, showing the old and the new
        // position.
        Log.d("test", "oldPosition:" + oldPosition + " newPosition:" + newPosition);
        if (newPosition == 0) {
            // Only reaching page 0 changes the speed. Leaving page 0 does not reset it here.
            this.holder.pager.setMillisecondsPerInch(100.0f);
        }
        this.owner.startCarouselScroll();
    }
}
