/*
 * Image load callback for the media details fragment that does nothing on success or on error, so
 * a finished load brings no further UI change.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.ImageLoader;

class MediaDetailsImageCallback implements ImageLoader.ImageLoadCallback {
    final MediaDetailsFragment fragment;

    MediaDetailsImageCallback(MediaDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }
}
