/*
 * Bitmap callback for the full music player's album art. A loaded bitmap is set directly or
 * cross-faded into the album art view, and the player's background colour is derived from it. A
 * placeholder puts the default album tile in the view and resets the cover through
 * setDefaultCover.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.ImageLoader;

class FullPlayerArtworkCallback implements ImageLoader.BitmapCallback {
    final FullMusicPlayerFragment fragment;
    final boolean useDirectBitmap;

    FullPlayerArtworkCallback(FullMusicPlayerFragment fullMusicPlayerFragment, boolean useDirectBitmap) {
        this.fragment=fullMusicPlayerFragment;
        
        this.useDirectBitmap = useDirectBitmap;
    }
    @Override
    public void onBitmapLoaded(Bitmap bitmap) 
    {
    	if(fragment.albumArtView != null) {
            // useDirectBitmap chooses an immediate swap; otherwise the static crossfadeArtwork
            // animates from the current artwork to the new bitmap.
            if (useDirectBitmap) {
                this.fragment.albumArtView.setImageBitmap(bitmap);
            }
            else {
            	FullMusicPlayerFragment.crossfadeArtwork( this.fragment.getActivity(), this.fragment.albumArtView, bitmap);
            }
    	}

    	     // Runs even when albumArtView is null, so the background colour follows the loaded
    	     // bitmap whether or not the art view exists.
    	     this.fragment.updateBackgroundColor(bitmap);
    }

    @Override
    public void onPlaceholder(Drawable drawable) {
        if(fragment.albumArtView != null) {
        	this.fragment.albumArtView.setImageResource(R.drawable.background_home_tile_album_default);
        }

        // Called regardless of the view check, so the default cover is applied even without an
        // album art view.
        fragment.setDefaultCover();
    }
}
