/*
 * Runs on the UI thread after LoadPlaylistsRunnable to show the new playlist data in the home
 * adapter.
 */
package com.ixtania.myplay.activity.ui.fragments;

class NotifyAdapterRunnable implements Runnable {
    final LoadPlaylistsRunnable owner;

    NotifyAdapterRunnable(LoadPlaylistsRunnable loadPlaylistsRunnable) {
        this.owner = loadPlaylistsRunnable;
    }

    @Override
    public void run() {
        if (this.owner.owner.adapter != null) {
            // When a refresh is pending and a row is selected, only that row is updated and the
            // selection is reset to -1; otherwise the whole adapter refreshes.
            if (this.owner.owner.refreshPending && this.owner.owner.selectedIndex > -1) {
                this.owner.owner.adapter.notifyItemChanged(this.owner.owner.selectedIndex);
                this.owner.owner.selectedIndex = -1;
            } else {
                this.owner.owner.adapter.refresh();
            }
            this.owner.owner.refreshPending = false;
        }
    }
}
