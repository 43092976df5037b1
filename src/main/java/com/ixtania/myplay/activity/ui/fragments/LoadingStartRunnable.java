package com.ixtania.myplay.activity.ui.fragments;

/**
 * Shows the progress of the downloaded episodes tab while its list loads.
 */
class LoadingStartRunnable implements Runnable {
    final MediaItemsLoader loader;

    LoadingStartRunnable(MediaItemsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.owner.showProgress();
    }
}
