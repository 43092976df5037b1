package com.ixtania.myplay.activity.ui.fragments;

/**
 * Posted after the delete bar changes the header height: the list's top padding is measured
 * again.
 */
class TopPaddingRunnable implements Runnable {
    final DownloadsBaseFragment fragment;

    TopPaddingRunnable(DownloadsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.applyTopPadding();
    }
}
