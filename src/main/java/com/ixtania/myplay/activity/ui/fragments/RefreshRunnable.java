/*
 * Runnable that asks the downloads fragment to select its tab from its arguments each time it
 * runs.
 */
package com.ixtania.myplay.activity.ui.fragments;

class RefreshRunnable implements Runnable {
    final DownloadsFragment fragment;

    RefreshRunnable(DownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.selectTabFromArguments();
    }
}
