/*
 * Base class for Glide bitmap transformations. transform validates the requested size, resolves
 * Target.SIZE_ORIGINAL to the source bitmap's own dimensions, hands the pixel work to the
 * subclass's transformBitmap, and wraps the result for Glide. Subclasses still implement
 * updateDiskCacheKey from Glide's Key interface.
 */
package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

/**
 * Resizing Bitmap Transform for Glide
 */
public abstract class ResizingBitmapTransform implements Transformation<Bitmap> {

    /**
     * @param toTransform The bitmap to transform.
     * @param outWidth  The ideal width of the transformed bitmap.
     * @param outHeight The ideal height of the transformed bitmap.
     */
    protected abstract Bitmap transformBitmap(Context context, BitmapPool pool,
                                              Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public final Resource<Bitmap> transform(
            Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        // Positive sizes and SIZE_ORIGINAL are accepted; zero or any other negative value throws.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException(
                    "Cannot apply transformation on width: "
                            + outWidth
                            + " or height: "
                            + outHeight
                            + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }

        BitmapPool pool = Glide.get(context).getBitmapPool();
        Bitmap toTransform = resource.get();

        // Each axis resolves on its own: a request of 200 by SIZE_ORIGINAL on a 400x300 bitmap
        // becomes 200x300.
        if (outWidth == Target.SIZE_ORIGINAL) {
            outWidth = toTransform.getWidth();
        }
        if (outHeight == Target.SIZE_ORIGINAL) {
            outHeight = toTransform.getHeight();
        }
        Bitmap transformed = transformBitmap(context.getApplicationContext(), pool, toTransform, outWidth, outHeight);

        final Resource<Bitmap> result;

        // Bitmap equality here is identity. When the subclass returns its input, the original
        // resource is reused instead of being wrapped a second time.
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            result = BitmapResource.obtain(transformed, pool);
        }

        return result;
    }

    /**
     * Lets subclasses give a newly created bitmap the source's density, so it scales the same way
     * on screen.
     */
    void copyDensity(Bitmap source, Bitmap target) {
        target.setDensity(source.getDensity());
    }
}
