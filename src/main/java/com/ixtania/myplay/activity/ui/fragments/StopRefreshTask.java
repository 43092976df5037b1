/*
 * Runnable that stops the swipe-refresh spinner of a RadioListingFragment when run. If that layout
 * has not been set, it does nothing.
 */
package com.ixtania.myplay.activity.ui.fragments;

class StopRefreshTask implements Runnable {
    final RadioListingFragment fragment;

    StopRefreshTask(RadioListingFragment radioListingFragment) {
        this.fragment = radioListingFragment;
    }

    @Override
    public void run() {
        if (this.fragment.swipeRefreshLayout != null) {
            this.fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
