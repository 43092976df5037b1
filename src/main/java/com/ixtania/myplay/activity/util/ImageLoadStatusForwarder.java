/*
 * Relays a Glide drawable load's final status to ImageLoader.ImageLoadCallback, calling onError
 * for a failed load and onSuccess for a ready one. With no callback, both events pass silently.
 */
package com.ixtania.myplay.activity.util;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The class forwards the status of image load operation to the callback used by {@link ImageLoader}.
 */
class ImageLoadStatusForwarder implements RequestListener<Drawable> {
    final ImageLoader.ImageLoadCallback callback;
    final ImageLoader imageLoader;

    ImageLoadStatusForwarder(ImageLoader imageLoader, ImageLoader.ImageLoadCallback callback) {
        this.imageLoader = imageLoader;
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (this.callback != null) {
            // The GlideException is not passed on, so callers learn only that the load failed, not
            // why.
            this.callback.onError();
        }
        // false keeps Glide's own failure handling on the target.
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
