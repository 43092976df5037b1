/*
 * Image load callback for ArtistDetailFragment whose success and error hooks both do nothing, so
 * load results are ignored.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.ImageLoader;

class SimpleCallback implements ImageLoader.ImageLoadCallback {
    final ArtistDetailFragment fragment;

    SimpleCallback(ArtistDetailFragment artistDetailFragment) {
        fragment = artistDetailFragment;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
    }
}
