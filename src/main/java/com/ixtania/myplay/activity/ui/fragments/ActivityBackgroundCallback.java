/*
 * Sets a loaded bitmap as the background of an image view owned by a media details fragment, marks
 * the fragment's background as set and passes the same bitmap to its applyBackgroundBitmap. All of
 * this is skipped while the fragment has no activity, because the drawable is built from the
 * activity's resources, and any exception is logged rather than thrown.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ImageLoader;

class ActivityBackgroundCallback implements ImageLoader.BitmapCallback {
    final MediaDetailsFragment fragment;
    final ImageView imageView;

    ActivityBackgroundCallback(MediaDetailsFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        try {
            if (fragment.getActivity() != null) {
                // View.setBackground exists only from API 16, so older platforms take the
                // setBackgroundDrawable branch, which does the same job.
                if (Build.VERSION.SDK_INT >= 16) {
                    BitmapDrawable drawable = new BitmapDrawable(fragment.getActivity().getResources(), bitmap);
                    imageView.setBackground(drawable);
                    fragment.backgroundSet = true;
                } else {
                    BitmapDrawable drawable = new BitmapDrawable(fragment.getActivity().getResources(), bitmap);
                    imageView.setBackgroundDrawable(drawable);
                    fragment.backgroundSet = true;
                }
                fragment.applyBackgroundBitmap(bitmap);
            }
        } catch (Exception error) {
            AppLogger.logException(error);
        }
    }

    @Override
    public void onPlaceholder(Drawable drawable) {
    }
}
