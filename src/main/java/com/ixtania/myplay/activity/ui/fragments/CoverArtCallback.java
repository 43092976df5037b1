package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
        // The header background is made from the loaded cover (blurred and faded in on the UI
        // thread).
        if (fragment.getActivity() != null && bitmap != null) {
            fragment.onBlurredImageReady(bitmap, new BitmapDrawable(fragment.getResources(), bitmap), null);
        }
    }

    @Override
    public void onPlaceholder(Drawable drawable) {
    }
}
