/*
 * Second image load callback for HomeListingAdapter3; both handlers are empty and have no effect.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class ListingImageCallback2 implements ImageLoader.ImageLoadCallback {
    final HomeListingAdapter3 adapter;

    ListingImageCallback2(HomeListingAdapter3 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
    }
}
