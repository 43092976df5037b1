/*
 * Image-load callback tied to a MoreListingAdapter; onSuccess and onError are both empty, so load
 * outcomes are ignored.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class ListingLoadCallback implements ImageLoader.ImageLoadCallback {
    final MoreListingAdapter owner;


    ListingLoadCallback(MoreListingAdapter adapter) {
        this.owner = adapter;
    }

    public void onSuccess() {
    }

    public void onError() {
    }
}
