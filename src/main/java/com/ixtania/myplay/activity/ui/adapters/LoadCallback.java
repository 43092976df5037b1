/*
 * Image-load callback for HomeListingVideoAdapter in which both the success and the error hook do
 * nothing.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class LoadCallback implements ImageLoader.ImageLoadCallback {
    final HomeListingVideoAdapter owner;

    LoadCallback(HomeListingVideoAdapter owner) {
        this.owner = owner;
    }

    public void onError() {
    }

    public void onSuccess() {
    }
}
