/*
 * Image-load callback for ArtistAdapter where both success and failure are empty, so a load
 * outcome triggers no further action.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class ImageLoadCallbackStub2 implements ImageLoader.ImageLoadCallback {
    final ArtistAdapter adapter;

    ImageLoadCallbackStub2(ArtistAdapter artistAdapter) {
        this.adapter = artistAdapter;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess() {
    }
}
