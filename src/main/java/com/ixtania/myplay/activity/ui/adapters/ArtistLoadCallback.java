/*
 * Image-load callback tied to a HomeListingAdapter3 whose success and error handlers are both
 * empty, so a finished load changes nothing.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class ArtistLoadCallback implements ImageLoader.ImageLoadCallback {
    final HomeListingAdapter3 owner;

    ArtistLoadCallback(HomeListingAdapter3 adapter) {
        this.owner = adapter;
    }

    public void onSuccess() {
    }

    public void onError() {
    }
}
