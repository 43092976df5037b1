/*
 * Moves the carousel pager held by a HomeListingAdapter7 forward one page per run, wrapping from
 * the last page back to the first. Each run moves once, and whatever posts it decides when it runs
 * again.
 */
package com.ixtania.myplay.activity.ui.adapters;

class AutoScrollRunnable implements Runnable {
    final HomeListingAdapter7 adapter;

    AutoScrollRunnable(HomeListingAdapter7 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        try {
            // If the carousel adapter, the holder or the pager is null, the run does nothing.
            if (this.adapter.carouselAdapter != null && this.adapter.carouselHolder != null && this.adapter.carouselHolder.pager != null) {
                // After the last page, scroll back to the first one.
                if (this.adapter.carouselAdapter.getItemCount() == this.adapter.carouselHolder.pager.getCurrentPosition() + 1) {
                    // The 25 ms-per-inch speed is set only on the wrap-back. For example, at
                    // position 4 of a 5-item carousel, 5 equals 4 + 1, so the pager returns to 0
                    // at this speed. The speed is not reset for later forward scrolls.
                    this.adapter.carouselHolder.pager.setMillisecondsPerInch(25.0f);
                    this.adapter.carouselHolder.pager.smoothScrollToPosition(0);
                    return;
                }
                this.adapter.carouselHolder.pager.smoothScrollToPosition(this.adapter.carouselHolder.pager.getCurrentPosition() + 1);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a failed scroll does not propagate out of
            // run.
            e.printStackTrace();
        }
    }
}
