package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class LoadCallback implements ImageLoader.ImageLoadCallback {
    final HomeListingVideoAdapter owner;

    LoadCallback(HomeListingVideoAdapter HomeListingVideoAdapter) {
        this.owner = HomeListingVideoAdapter;
    }

    /**
     * Both callbacks are empty, so load results change nothing.
     */
    public void onError() {
    }

    public void onSuccess() {
    }
}
