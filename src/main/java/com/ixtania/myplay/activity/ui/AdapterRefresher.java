/*
 * Runnable that calls notifyDataSetChanged on the activity's channel adapter, so the list redraws
 * from its current data whenever it runs.
 */
package com.ixtania.myplay.activity.ui;

class AdapterRefresher implements Runnable {
    final LinearTvActivity activity;

    AdapterRefresher(LinearTvActivity linearTvActivity)
    {
        activity = linearTvActivity;
    }

    @Override
    public void run() {
        activity.channelAdapter.notifyDataSetChanged();
    }
}
