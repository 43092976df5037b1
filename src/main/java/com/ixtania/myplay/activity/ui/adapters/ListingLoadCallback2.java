/*
 * Image-load callback tied to a MoreListingAdapter; both hooks are empty and the stored adapter is
 * not read here.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class ListingLoadCallback2 implements ImageLoader.ImageLoadCallback {
    final MoreListingAdapter owner;

    ListingLoadCallback2(MoreListingAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess() {
    }
}
