/*
 * Forwards a Glide drawable request's result to an optional ImageLoadCallback. A failure triggers
 * onError and a ready resource triggers onSuccess; neither one receives the exception or the
 * drawable.
 */
package com.ixtania.myplay.activity.util;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Forwards the result of an image load operation to an
 * image-loading callback.
 */
class ImageLoadResultForwarder implements RequestListener<Drawable> {
    final ImageLoader.ImageLoadCallback callback;
    final ImageLoader imageLoader;

    ImageLoadResultForwarder(ImageLoader imageLoader, ImageLoader.ImageLoadCallback callback) {
        this.imageLoader = imageLoader;
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (this.callback != null) {
            this.callback.onError();
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable result, Object model, Target<Drawable> target,
                     DataSource dataSource, boolean isFromMemoryCache) {
        if (this.callback != null) {
            // The callback fires before Glide hands the drawable to the target, and that hand-off
            // still happens because this method returns false.
            this.callback.onSuccess();
        }
        return false;
    }
}
