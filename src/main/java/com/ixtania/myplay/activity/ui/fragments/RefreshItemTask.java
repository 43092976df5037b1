/*
 * Runnable that refreshes the downloads adapter. If a refresh is pending and a clicked position is
 * set, it updates only that row and resets the position to -1. Otherwise it refreshes the whole
 * list. refreshPending is cleared either way, and nothing happens if there is no adapter.
 */
package com.ixtania.myplay.activity.ui.fragments;

class RefreshItemTask implements Runnable {
    final DownloadsLoader loader;

    RefreshItemTask(DownloadsLoader downloadsLoader) {
        loader = downloadsLoader;
    }

    @Override
    public void run() {
        if (loader.fragment.adapter != null) {
            if (!loader.fragment.refreshPending || loader.fragment.clickedPosition <= -1) {
                loader.fragment.adapter.refresh();
            } else {
                loader.fragment.adapter.notifyItemChanged(loader.fragment.clickedPosition);
                loader.fragment.clickedPosition = -1;
            }
            loader.fragment.refreshPending = false;
        }
    }
}
