/*
 * A Glide target that sets a loaded bitmap on an ImageView only while the view's tag still equals
 * the tag captured with the request.
 */
package com.ixtania.myplay.activity.util;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import android.graphics.Bitmap;
import android.widget.ImageView;

class TaggedBitmapTarget extends SimpleTarget<Bitmap> {
    final ImageLoader owner;
    final ImageView imageView;
    final String tag;

    TaggedBitmapTarget(ImageLoader owner, ImageView imageView,
                                 String tag) {
        this.owner = owner;
        this.imageView = imageView;
        this.tag = tag;
    }

    @Override
    public void onResourceReady(Bitmap errorBitmap, Transition<? super Bitmap> transition) {
        // Only apply the bitmap if the view still belongs to the same request
        if (this.imageView != null && this.imageView.getTag().equals(this.tag)) {
            this.imageView.setImageBitmap(errorBitmap);
        }

    }
}
