package com.ixtania.myplay.activity.ui;

/**
 * Opens live TV on the channel of a deep link.
 */
class LiveTvTask implements Runnable {
    final HomeActivity activity;
    final long contentId;

    LiveTvTask(HomeActivity activity, long contentId) {
        this.activity = activity;
        this.contentId = contentId;
    }

    @Override
    public void run() {
        activity.openLiveTv(contentId);
    }
}
