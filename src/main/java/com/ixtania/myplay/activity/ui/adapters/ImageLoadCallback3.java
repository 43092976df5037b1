/*
 * Image-load callback whose success and error handlers are both empty, so a load result triggers
 * nothing further.
 */
package com.ixtania.myplay.activity.ui.adapters;

class ImageLoadCallback3 implements com.ixtania.myplay.activity.util.ImageLoader.ImageLoadCallback {
    final HomeListingAdapter8 adapter;

    ImageLoadCallback3(HomeListingAdapter8 adapter) {
        this.adapter = adapter;
    }

    public void onError() {
    }

    public void onSuccess() {
    }
}
