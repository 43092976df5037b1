/*
 * Image load callback for ArtistDetailFragment whose success and error handlers both do nothing,
 * so the outcome of the load has no effect.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.ImageLoader;

class ImageLoadCallback2 implements ImageLoader.ImageLoadCallback {
    final ArtistDetailFragment fragment;

    ImageLoadCallback2(ArtistDetailFragment artistDetailFragment) {
        this.fragment = artistDetailFragment;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
    }
}
