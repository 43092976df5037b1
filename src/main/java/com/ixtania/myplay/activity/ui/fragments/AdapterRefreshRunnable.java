/*
 * Refreshes the downloads list adapter, then reports the list size to the parent
 * DownloadsFragment. Both are reached through the loader's holder and its outer fragment.
 */
package com.ixtania.myplay.activity.ui.fragments;

class AdapterRefreshRunnable implements Runnable {
    final PlaylistLoadRunnable runnable;

    AdapterRefreshRunnable(PlaylistLoadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // If the parent is not a DownloadsFragment, the cast throws after the adapter has already
        // been notified, and the exception is only printed.
        try {
            this.runnable.holder.outer.adapter.notifyDataSetChanged();
            ((DownloadsFragment) this.runnable.holder.outer.getParentFragment()).onPageChanged(6, this.runnable.holder.outer.items.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
