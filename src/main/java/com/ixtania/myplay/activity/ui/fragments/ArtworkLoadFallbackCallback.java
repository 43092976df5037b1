/*
 * Bitmap callback for media-details artwork that also handles the placeholder case. A loaded
 * bitmap goes into the image view and becomes the fragment's background. A placeholder shows the
 * default album tile instead.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ImageLoader;

class ArtworkLoadFallbackCallback implements ImageLoader.BitmapCallback 
{
   final MediaDetailsFragment owner ;
   final ImageView image;
   
   
ArtworkLoadFallbackCallback(MediaDetailsFragment mediaDetailsFragment, ImageView imageView) 
{
       this.owner = mediaDetailsFragment ;
       this.image = imageView ;
}
@Override
public void onBitmapLoaded(Bitmap bitmap) 
{
	
	 try {
         this.image.setImageBitmap(bitmap);
         this.owner.applyBackgroundBitmap(bitmap);
         
         // Set only after applyBackgroundBitmap returns normally, so an exception while showing or
         // applying the bitmap leaves backgroundSet false.
         this.owner.backgroundSet = true;
     } catch (Exception e) {
         AppLogger.logException(e);
     }
}

@Override
public void onPlaceholder(Drawable drawable) {
    // Clearing the bitmap first removes any earlier artwork before the default album tile drawable
    // is set.
    this.image.setImageBitmap(null);
    this.image.setImageResource(R.drawable.background_home_tile_album_default);
}
}
