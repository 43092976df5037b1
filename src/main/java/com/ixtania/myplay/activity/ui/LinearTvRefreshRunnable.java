/*
 * Restarts playback on the cast listener's activity. It clears isStarted, then requests a new
 * video URL when channelIndex is out of the adapter's range (e.g. -1, or 5 with five items);
 * otherwise it clears currentMediaItem and plays that channel again.
 */
package com.ixtania.myplay.activity.ui;

class LinearTvRefreshRunnable implements Runnable {
    final CastSessionListener2 owner;

    LinearTvRefreshRunnable(CastSessionListener2 listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        this.owner.activity.isStarted = false;
        if (this.owner.activity.channelIndex < 0 || this.owner.activity.channelAdapter.getItemCount() <= this.owner.activity.channelIndex) {
            this.owner.activity.requestVideoUrl();
            return;
        }
        this.owner.activity.currentMediaItem = null;
        this.owner.activity.playChannel(this.owner.activity.channelIndex);
    }
}
