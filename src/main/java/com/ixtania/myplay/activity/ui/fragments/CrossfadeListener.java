/*
 * Chains two animations on one image view: this is the listener of a fade-out, and the bitmap swap
 * happens only when that fade-out ends.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * At the end of the fade-out the new bitmap is set and faded in.
 */
class CrossfadeListener implements Animation.AnimationListener {
    final ImageView imageView;
    final Bitmap bitmap;
    final Animation fadeIn;

    CrossfadeListener(ImageView imageView, Bitmap bitmap, Animation fadeIn) {
        this.imageView = imageView;
        this.bitmap = bitmap;
        this.fadeIn = fadeIn;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Swapping here, not at the start, keeps the old picture visible until it has fully faded.
        imageView.setImageBitmap(bitmap);
        imageView.startAnimation(fadeIn);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
