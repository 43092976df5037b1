/*
 * Listener attached to a Glide drawable request. It reports only whether the load ended in failure
 * or success, through onError or onSuccess of an optional ImageLoadCallback.
 */
package com.ixtania.myplay.activity.util;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Forwards the outcome of image loading from a listener to the {@link ImageLoader.ImageLoadCallback}
 * of the {@link ImageLoader}.
 */
class ImageLoadOutcomeForwarder implements RequestListener<Drawable> {
    final ImageLoader.ImageLoadCallback callback;
    final ImageLoader imageLoader;

    ImageLoadOutcomeForwarder(ImageLoader imageLoader, ImageLoader.ImageLoadCallback callback) {
        this.imageLoader = imageLoader;
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (this.callback != null) {
            this.callback.onError();
        }
        // Not consuming the failure keeps Glide's default behaviour, so the target still gets its
        // error placeholder after the callback has run.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                     DataSource dataSource, boolean isFromMemoryCache) {
        if (this.callback != null) {
            this.callback.onSuccess();
        }
        return false;
    }
}
