/*
 * Bridges Glide's per-request result events to ImageLoader.ImageLoadCallback. A failed load maps
 * to onError, a ready drawable maps to onSuccess, and a null callback is ignored.
 */
package com.ixtania.myplay.activity.util;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * This class forwards the events of an image load operation to the callback
 * used by {@link ImageLoader}.
 */
class ImageLoadEventForwarder implements RequestListener<Drawable> {
    final ImageLoader.ImageLoadCallback callback;
    final ImageLoader imageLoader;

    ImageLoadEventForwarder(ImageLoader imageLoader, ImageLoader.ImageLoadCallback callback) {
        this.imageLoader = imageLoader;
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                     boolean isFirstResource) {
        if (this.callback != null) {
            this.callback.onError();
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                     DataSource dataSource, boolean isFromMemoryCache) {
        if (this.callback != null) {
            this.callback.onSuccess();
        }
        // false leaves the drawable to Glide, which still sets it on the target; the callback only
        // learns that the load succeeded and never receives the drawable itself.
        return false;
    }
}
