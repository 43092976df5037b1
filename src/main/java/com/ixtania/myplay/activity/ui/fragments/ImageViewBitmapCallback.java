/*
 * Shows a loaded bitmap inside an image view, stretched to fill it, marks the media details
 * fragment's background as set and forwards the bitmap to applyBackgroundBitmap; errors are
 * logged.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ImageLoader;

class ImageViewBitmapCallback implements ImageLoader.BitmapCallback {
    final ImageView imageView;
    final MediaDetailsFragment fragment;

    ImageViewBitmapCallback(MediaDetailsFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        try {
            imageView.setImageBitmap(bitmap);
            // FIT_XY scales width and height independently, so the image fills the view and may
            // lose its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            fragment.backgroundSet = true;
            fragment.applyBackgroundBitmap(bitmap);
        } catch (Exception error) {
            AppLogger.logException(error);
        }
    }

    @Override
    public void onPlaceholder(Drawable drawable) {
    }
}
