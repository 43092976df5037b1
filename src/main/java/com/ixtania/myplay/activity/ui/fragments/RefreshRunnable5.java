/*
 * Defers a call to the fragment's onListingLoaded until this Runnable is run.
 */
package com.ixtania.myplay.activity.ui.fragments;

class RefreshRunnable5 implements Runnable {
    final MoreBucketFragment2 fragment;
    RefreshRunnable5(MoreBucketFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.onListingLoaded();
    }
}
