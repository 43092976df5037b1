/*
 * Image-load callback for HomeListingAdapter9 whose onSuccess and onError are empty, so loads
 * report nothing back.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class TileLoadCallback implements ImageLoader.ImageLoadCallback {
    final HomeListingAdapter9 owner;

    TileLoadCallback(HomeListingAdapter9 adapter) {
        this.owner = adapter;
    }

    public void onSuccess() {
    }

    public void onError() {
    }
}
