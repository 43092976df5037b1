package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Keeps a finished blur of the current artwork, on the UI thread, as the background the player
 * pages (info, lyrics) put behind their content.
 */
class UpdateBlurArtworkRunnable implements Runnable {
    final PlayerBarFragment fragment;
    final Bitmap bitmap;
    final Bitmap sourceBitmap;
    final Drawable drawable;
    final String key;

    UpdateBlurArtworkRunnable(PlayerBarFragment fragment, Bitmap bitmap, Bitmap sourceBitmap, Drawable drawable,
            String key) {
        this.fragment = fragment;
        this.bitmap = bitmap;
        this.sourceBitmap = sourceBitmap;
        this.drawable = drawable;
        this.key = key;
    }

    @Override
    public void run() {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        PlayerBarFragment.blurDrawable = drawable;
        PlayerBarFragment.lastBlurKey = key;
    }
}
