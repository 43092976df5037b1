/*
 * Image-load callback for HomeListingVideoAdapter where both success and failure do nothing, so a
 * load result triggers no further action.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class ImageLoadCallbackStub implements ImageLoader.ImageLoadCallback {
    final HomeListingVideoAdapter adapter;

    ImageLoadCallbackStub(HomeListingVideoAdapter contentListingAdapter) {
        this.adapter = contentListingAdapter;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess() {
    }
}
