/*
 * Defers a call to the fragment's onRefreshed until this Runnable is run.
 */
package com.ixtania.myplay.activity.ui.fragments;

class RetryRunnable2 implements Runnable {
    final MoreArtistFragment fragment;
    RetryRunnable2(MoreArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.onRefreshed();
    }
}
