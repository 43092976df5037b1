package com.ixtania.myplay.activity.ui.fragments;

class RefreshRunnable3 implements Runnable {

    final PlaylistDownloadLoader owner;

    RefreshRunnable3(PlaylistDownloadLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Delivers the items and then resets the loader. With no listener, the items stay in the
        // loader.
        if (owner.owner.listener != null) {
            owner.owner.listener.onItemsLoaded(owner.owner.loader.items);
            owner.owner.loader.reset();
        }
    }
}
