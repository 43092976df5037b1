/*
 * Sets a loaded bitmap as the background of a given image view, records on the media details
 * fragment that a background is set, and forwards the bitmap to applyBackgroundBitmap. The
 * fragment's activity is read without a check, so when getActivity returns null the exception
 * lands in the catch, is logged, and the view keeps its old background.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ImageLoader;

class BackgroundBitmapCallback2 implements ImageLoader.BitmapCallback {

    final ImageView imageView;
    final MediaDetailsFragment fragment;

    BackgroundBitmapCallback2(MediaDetailsFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        try {
            // setBackground is only available from API 16, which is why the older
            // setBackgroundDrawable call is kept for earlier platforms.
            if (Build.VERSION.SDK_INT >= 16) {
                /* API version >= 16 */
                BitmapDrawable drawable = new BitmapDrawable(fragment.getActivity().getResources(), bitmap);
                imageView.setBackground(drawable);
                fragment.backgroundSet = true;
            } else {
                /* API version < 16 */
                BitmapDrawable drawable = new BitmapDrawable(fragment.getActivity().getResources(), bitmap);
                imageView.setBackgroundDrawable(drawable);
                fragment.backgroundSet = true;
            }
            fragment.applyBackgroundBitmap(bitmap);
        } catch (Exception error) {
            AppLogger.logException(error);
        }
    }

    @Override
    public void onPlaceholder(Drawable drawable) {
    }
}
