/*
 * Glide request listener that turns the end of a drawable load into an
 * ImageLoader.ImageLoadCallback call: onError on failure and onSuccess when the drawable is ready.
 * A null callback is allowed and is simply skipped.
 */
package com.ixtania.myplay.activity.util;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Forwards the completion or failure of image downloading to an
 * image-loading callback.
 */
class ImageLoadCallbackForwarder implements RequestListener<Drawable> {
    final ImageLoader.ImageLoadCallback callback;
    final ImageLoader imageLoader;

    ImageLoadCallbackForwarder(ImageLoader imageLoader, ImageLoader.ImageLoadCallback callback) {
        this.imageLoader = imageLoader;
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (this.callback != null) {
            this.callback.onError();
        }
        // Returning false lets Glide go on with its normal handling, such as showing the error
        // drawable on the target; true would consume the event.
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
