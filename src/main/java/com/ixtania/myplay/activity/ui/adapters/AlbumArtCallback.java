/*
 * Supplies the image-load callback that HomeListingAdapter2 hands to the shared image loader when
 * it loads podcast artwork from a URL.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class AlbumArtCallback implements ImageLoader.ImageLoadCallback {
    private final HomeListingAdapter2 adapter;

    AlbumArtCallback(HomeListingAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
    }
}
