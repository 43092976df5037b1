/*
 * Runnable that blurs the fragment's bitmap, sets it as the app bar background, then fades the app
 * bar in from 30% to full opacity over 500 ms. Because it touches views, it must run on the UI
 * thread.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.animation.AlphaAnimation;

import com.ixtania.myplay.activity.util.AppLogger;

class BackgroundFadeTask implements Runnable {

    final PodcastDetailFragment owner;
    final Drawable drawable;

    BackgroundFadeTask(PodcastDetailFragment owner, Drawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // The drawable must be a BitmapDrawable. The cast and the blur are outside the try, so
        // failures there reach the caller unlogged.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Bitmap blurredBitmap = owner.blurBitmap(bitmap);
        BitmapDrawable blurredDrawableTop = null;
        try {
            // setBackground needs API 16, so older devices use setBackgroundDrawable. Both
            // branches clear the old background first.
            if (Build.VERSION.SDK_INT > 15) {
                owner.appBarLayout.setBackground(null);
                blurredDrawableTop = new BitmapDrawable(blurredBitmap);
                owner.appBarLayout.setBackground(blurredDrawableTop);
            } else {
                owner.appBarLayout.setBackgroundDrawable(null);
                blurredDrawableTop = new BitmapDrawable(blurredBitmap);
                owner.appBarLayout.setBackgroundDrawable(blurredDrawableTop);
            }
            AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1.0f);
            fadeIn.setDuration(500L);
            owner.appBarLayout.startAnimation(fadeIn);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
