/*
 * Runnable that blurs a drawable's bitmap through the artist detail fragment and installs the
 * result as the app bar background. It then fades the app bar in. The fragment supplies both the
 * blur routine and the app bar view, so the runnable must run while that view exists.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.animation.AlphaAnimation;

import com.ixtania.myplay.activity.util.AppLogger;

class BackgroundFadeRunnable implements Runnable {
    final ArtistDetailFragment fragment;
    final Drawable drawable;

    BackgroundFadeRunnable(ArtistDetailFragment artistDetailFragment, Drawable drawable) {
        this.fragment=artistDetailFragment;
        this.drawable = drawable;
    }
    @Override
    public void run() 
    {
    	// The drawable must be a BitmapDrawable. The cast and the blur run before the try, so an
    	// exception here is not caught or logged by this runnable.
    	Bitmap bitmap = fragment.blurBitmap(((BitmapDrawable) drawable).getBitmap());
    	try 
    	{
            // setBackground is only available from API 16 on
            if (Build.VERSION.SDK_INT > 15) 
            {
            	// The old background is cleared before the new blurred drawable is set, on both
            	// API branches.
            	fragment.appBar.setBackground(null);
            	fragment.appBar.setBackground(new BitmapDrawable(bitmap));
            } 
            else 
            {
            	fragment.appBar.setBackgroundDrawable(null);
            	fragment.appBar.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
    		// Starts at 30% opacity and reaches full opacity over 500 ms. The new background
    		// therefore appears with a short fade rather than all at once.
    		AlphaAnimation animation = new AlphaAnimation(0.3f, 1f);
    		animation.setDuration(500L);
    		fragment.appBar.startAnimation(animation);
        } 
        catch (Exception e) 
        {
            AppLogger.logException(e);
        }
    }
}
