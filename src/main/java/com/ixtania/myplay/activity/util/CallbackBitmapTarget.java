package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Delivers the loaded bitmap to a callback. A placeholder bitmap is delivered when the load is
 * cleared.
 */
class CallbackBitmapTarget extends f.c.a.g.a.f_2<Bitmap> {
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
    public void c(Drawable placeholder) {
        super.c(placeholder);
        // The callback is not null-checked here, unlike in a.
        this.callback.onBitmapLoaded(AppUtils.getPlaceholderBitmap(this.context));
    }

    @Override
    public void a(Bitmap errorBitmap, f.c.a.g.b.d_2<? super Bitmap> transition) {
        // A null callback means the bitmap is dropped.
        if (this.callback != null) {
            this.callback.onBitmapLoaded(errorBitmap);
        }

    }
}
