package com.ixtania.myplay.activity.ui.fragments;

/**
 * Shows the downloaded songs' progress while their list is read from the device.
 */
class ShowLoadingRunnable implements Runnable {

    final PlaylistLoadRunnable3 loader;

    ShowLoadingRunnable(PlaylistLoadRunnable3 loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.fragment.showProgress();
    }
}
