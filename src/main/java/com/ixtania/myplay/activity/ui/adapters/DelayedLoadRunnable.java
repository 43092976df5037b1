package com.ixtania.myplay.activity.ui.adapters;

/**
 * Plays the cached file on the pending holder.
 */
class DelayedLoadRunnable implements Runnable {
    /**
     * Master adapter instance.
     */
    final CarouselAdapter adapter;

    /**
     * Creates runnable for delayed video loading.
     *
     * @param master parent adapter
     */
    DelayedLoadRunnable(CarouselAdapter master) {
        this.adapter = master;
    }

    @Override
    public void run() {
        // pendingHolder and cachedFile are read when this runs, not when it was created, so it
        // plays whatever they hold at that moment. pendingHolder must be non-null.
        this.adapter.pendingHolder.playVideo(this.adapter.cachedFile);
    }
}
