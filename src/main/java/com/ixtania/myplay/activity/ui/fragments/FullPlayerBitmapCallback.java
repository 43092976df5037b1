/*
 * Bitmap callback that puts loaded artwork into the full player's album art view and recolours the
 * player from it. The constructor flag chooses between setting the bitmap directly and
 * cross-fading to it. Placeholders fall back to the default album tile and the default cover.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.ImageLoader;

class FullPlayerBitmapCallback implements ImageLoader.BitmapCallback 
{
	final FullMusicPlayerFragment fragment;
	final boolean useDirectBitmap;


	FullPlayerBitmapCallback(FullMusicPlayerFragment fullMusicPlayerFragment, boolean directBitmap) 
	{
		this.fragment=fullMusicPlayerFragment;
	
		this.useDirectBitmap = directBitmap;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) 
	{
		if(fragment.albumArtView != null) 
		{
			// With directBitmap false, the change is animated through crossfadeArtwork using the
			// fragment's activity.
			if(useDirectBitmap) 
			{
				this.fragment.albumArtView.setImageBitmap(bitmap);
			}
			else 
			{
				FullMusicPlayerFragment.crossfadeArtwork(this.fragment.getActivity(), this.fragment.albumArtView, bitmap);
			}
		}

		// The background update depends only on the bitmap, not on whether albumArtView was
		// available.
		this.fragment.updateBackgroundColor(bitmap);
	}

	@Override
	public void onPlaceholder(Drawable drawable)
	{
		if(this.fragment.albumArtView != null) 
		{
			this.fragment.albumArtView.setImageResource(R.drawable.background_home_tile_album_default);
		}

		fragment.setDefaultCover();
	}
}
