package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.util.ImageLoader;

/**
 * Starts a cover-art task for each loaded bitmap.
 */
class CoverArtCallback implements ImageLoader.BitmapCallback {
    final ArtistDetailFragment fragment;

    CoverArtCallback(ArtistDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The field is replaced with the newest task, built with coverArtDetails as they are when
        // the bitmap arrives.
        fragment.coverArtTask = fragment.new CoverArtTask(bitmap, fragment.coverArtDetails);
        RequestManager.execute(fragment.coverArtTask);
    }

    @Override
    public void onDrawableLoaded(Drawable drawable) {
    }
}
