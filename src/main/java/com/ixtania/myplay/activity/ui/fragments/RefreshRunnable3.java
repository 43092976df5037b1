package com.ixtania.myplay.activity.ui.fragments;

class RefreshRunnable3 implements Runnable {

    final PlaylistDownloadLoader owner;

    RefreshRunnable3(PlaylistDownloadLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Shows the loaded playlists; a screen already destroyed has no adapter.
        if (owner.owner.adapter != null) {
            owner.owner.adapter.updateItems(owner.owner.dataStore.mediaItems);
            owner.owner.updateAdapterData();
        }
    }
}
