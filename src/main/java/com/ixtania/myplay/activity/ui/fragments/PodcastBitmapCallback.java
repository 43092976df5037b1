/*
 * Passes a loaded artwork bitmap to the podcast detail fragment's onArtworkLoaded; the placeholder
 * drawable is ignored.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ixtania.myplay.activity.util.ImageLoader;

class PodcastBitmapCallback implements ImageLoader.BitmapCallback {
    final PodcastDetailFragment owner;

    PodcastBitmapCallback(PodcastDetailFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPlaceholder(Drawable drawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        this.owner.onArtworkLoaded(bitmap);
    }
}
