/*
 * Receives a bitmap from ImageLoader, installs it as the background of the given ImageView, sets
 * the fragment's backgroundSet flag and passes the same bitmap on to applyBackgroundBitmap.
 * Placeholder drawables are ignored.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ImageLoader;

class BackgroundBitmapCallback implements ImageLoader.BitmapCallback {
    final MediaDetailsFragment fragment;
    final ImageView imageView;

    BackgroundBitmapCallback(MediaDetailsFragment mediaDetailsFragment, ImageView imageView) {
        this.fragment = mediaDetailsFragment;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        try {
            // API level 16 added View.setBackground, and older levels use setBackgroundDrawable.
            // Both branches wrap the bitmap with the activity's resources so the drawable takes
            // the screen density.
            if (Build.VERSION.SDK_INT >= 16) {
                this.imageView.setBackground(new BitmapDrawable(this.fragment.getActivity().getResources(), bitmap));
                this.fragment.backgroundSet = true;
            } else {
                this.imageView.setBackgroundDrawable(new BitmapDrawable(this.fragment.getActivity().getResources(), bitmap));
                this.fragment.backgroundSet = true;
            }
            // backgroundSet is already true when this callback runs.
            this.fragment.applyBackgroundBitmap(bitmap);
        } catch (Exception e) {
            // With the fragment detached, getActivity() is null. The exception is logged and
            // backgroundSet stays unchanged.
            AppLogger.logException(e);
        }
    }

    /**
     * Error and placeholder drawables leave the current background as it is.
     */
    @Override
    public void onPlaceholder(Drawable errorDrawable) {
    }
}
