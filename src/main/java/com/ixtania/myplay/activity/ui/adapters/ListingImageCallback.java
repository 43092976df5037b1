/*
 * Image load callback for HomeListingAdapter3 with empty success and error handlers, so load
 * results are ignored.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class ListingImageCallback implements ImageLoader.ImageLoadCallback {
    final HomeListingAdapter3 adapter;

    ListingImageCallback(HomeListingAdapter3 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
    }
}
