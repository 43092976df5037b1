/*
 * Runs on the UI thread after LinearTvFindContentTask has matched a channel. It refreshes the
 * title and casting views, syncs the playback state, then redraws the channel list if an adapter
 * exists.
 */
package com.ixtania.myplay.activity.ui;

class LinearTvRefreshTask implements Runnable {
    final LinearTvFindContentTask task;

    LinearTvRefreshTask(LinearTvFindContentTask linearTvFindContentTask) {
        this.task = linearTvFindContentTask;
    }

    @Override
    public void run() {
        this.task.tvActivity.updateTitleViews();
        this.task.tvActivity.updateCastingView();
        this.task.tvActivity.syncPlaybackState();
        if (this.task.tvActivity.channelAdapter != null) {
            this.task.tvActivity.channelAdapter.notifyDataSetChanged();
        }
    }
}
