/*
 * Image-load callback for the home listing video adapter; its success and error handlers are both
 * empty, so a load using it triggers nothing afterwards.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class ContentImageCallback implements ImageLoader.ImageLoadCallback {
    final HomeListingVideoAdapter adapter;

    ContentImageCallback(HomeListingVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }
}
