/*
 * Bitmap callback for media-details artwork. When the bitmap arrives, it is shown in the given
 * image view and stretched to fill it. The owning fragment is then flagged as having its
 * background set and is asked to apply the same bitmap as its background. Any exception is logged
 * instead of thrown, and placeholders are ignored.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ImageLoader;

class ArtworkLoadCallback2 implements ImageLoader.BitmapCallback {
 final MediaDetailsFragment owner ;
 final ImageView imageView;
 
 
ArtworkLoadCallback2(MediaDetailsFragment mediaDetailsFragment, ImageView imageView) 
{
this.owner = mediaDetailsFragment ;
this.imageView = imageView ;
}
@Override
public void onBitmapLoaded(Bitmap bitmap) 
 {
    try 
    {
        this.imageView.setImageBitmap(bitmap);
        // FIT_XY scales the bitmap to the view's full width and height independently, so the
        // aspect ratio is not kept.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // If setting the image throws, backgroundSet stays false and the background is not
        // updated.
        this.owner.backgroundSet = true;
    	
        // The flag is already true when this runs, so a failure inside applyBackgroundBitmap still
        // leaves backgroundSet true.
        this.owner.applyBackgroundBitmap(bitmap);
    } catch (Exception e) 
    {
        AppLogger.logException(e);
    }
}

@Override
public void onPlaceholder(Drawable drawable) {
	
}
}
