package com.ixtania.myplay.activity.ui.fragments;

/**
 * Posted after a back press on the downloads screen: clears the flag that swallows repeated
 * presses, so the next back press is handled again.
 */
class ResetTabRunnable implements Runnable {
    final DownloadsFragment fragment;

    ResetTabRunnable(DownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.backHandled = false;
    }
}
