/*
 * An image load callback for the podcast detail fragment that ignores both success and error, for
 * calls that need a listener but no reaction.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.ImageLoader;

class ListLoadCallbackAdapter implements ImageLoader.ImageLoadCallback {
    final PodcastDetailFragment callbackOwner;

    ListLoadCallbackAdapter(PodcastDetailFragment callbackOwner) {
        this.callbackOwner = callbackOwner;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
    }
}
