/*
 * Implements the image loader's success and error callback for a MoreListingAdapter2, holding the
 * adapter passed in at construction.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class AlbumArtFallbackCallback implements ImageLoader.ImageLoadCallback {
    private final MoreListingAdapter2 section;

    AlbumArtFallbackCallback(MoreListingAdapter2 section) {
        this.section = section;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
    }
}
