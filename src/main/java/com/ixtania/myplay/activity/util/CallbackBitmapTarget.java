/*
 * A Glide target that reports the outcome of a bitmap load to an ImageLoader.BitmapCallback
 * instead of a view. A loaded bitmap goes to onBitmapLoaded and a failure's error drawable goes to
 * onPlaceholder. A cleared load goes to onBitmapLoaded with the placeholder bitmap from AppUtils.
 */
package com.ixtania.myplay.activity.util;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

class CallbackBitmapTarget extends SimpleTarget<Bitmap> {
    final ImageLoader owner;
    final ImageLoader.BitmapCallback callback;
    final Context context;

    CallbackBitmapTarget(ImageLoader owner,
                                   ImageLoader.BitmapCallback callback, Context context) {
        this.owner = owner;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        // The callback is null-checked here, as in onResourceReady.
        if (this.callback != null) {
            this.callback.onBitmapLoaded(AppUtils.getPlaceholderBitmap(this.context));
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (this.callback != null) {
            this.callback.onPlaceholder(errorDrawable);
        }
    }

    @Override
    public void onResourceReady(Bitmap errorBitmap, Transition<? super Bitmap> transition) {
        if (this.callback != null) {
            this.callback.onBitmapLoaded(errorBitmap);
        }

    }
}
