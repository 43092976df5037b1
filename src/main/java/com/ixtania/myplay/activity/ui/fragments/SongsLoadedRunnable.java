package com.ixtania.myplay.activity.ui.fragments;

/**
 * The downloaded songs were read from the device: the progress goes and the list shows them.
 */
class SongsLoadedRunnable implements Runnable {

    final PlaylistLoadRunnable3 loader;

    SongsLoadedRunnable(PlaylistLoadRunnable3 loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.fragment.hideProgress();
        loader.fragment.refreshAdapter();
    }
}
