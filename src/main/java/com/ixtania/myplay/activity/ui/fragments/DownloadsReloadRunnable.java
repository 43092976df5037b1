/*
 * Runnable that, when run, calls refreshDownloads on the held downloads fragment, the same call
 * DownloadsRefreshRunnable makes.
 */
package com.ixtania.myplay.activity.ui.fragments;

class DownloadsReloadRunnable implements Runnable {
    final DownloadsBaseFragment target;

    DownloadsReloadRunnable(DownloadsBaseFragment downloadsBaseFragment) {
        this.target = downloadsBaseFragment;
    }

    @Override
    public void run() {
        this.target.refreshDownloads();
    }
}
