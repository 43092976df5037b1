/*
 * Receives the result of the player bar's artwork load. On success it shows the bitmap in the mini
 * artwork view, notifies the player service and starts a blur task on the bitmap. On failure it
 * shows the default album tile instead. The static URLs on PlayerBarFragment record which artwork
 * was last taken for blurring.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

class ArtworkLoadCallback implements ImageLoader.BitmapCallback {

	final PlayerBarFragment fragment;

	ArtworkLoadCallback(final PlayerBarFragment playerBarFragment) {
		this.fragment = playerBarFragment;
	}

	@Override
	public void onBitmapLoaded(final Bitmap resource) {
		// Set before anything that can fail, so the key is recorded even when the view is gone or
		// a later step throws.
		PlayerBarFragment.lastBlurKey = PlayerBarFragment.currentArtworkUrl;
		try {
			if (this.fragment.rootView != null) {
				CircleImageView miniArtwork = (CircleImageView) this.fragment.rootView
						.findViewById(R.id.ivArtworkNew);
				this.fragment.activity.runOnUiThread(new ArtworkBitmapSetter(
						this, miniArtwork, resource));
				if (this.fragment.playerService != null) {

					AppLogger
							.info(
									"Notification",
									"Notification Img Url:::::: PlayerBarFragment");
					// The playing track's notification and session get the art; nothing starts again.
					this.fragment.playerService.replayCurrentTrack();
				}
			}
		     	
	    	// Runs whether or not rootView exists; the task is kept in the fragment's field and is
	    	// keyed with the current artwork URL read at this moment.
	    	this.fragment.bitmapBlurTask = this.fragment.new ArtworkBitmapBlurTask(resource,
			        PlayerBarFragment.currentArtworkUrl);
	    	
			RequestManager.execute(this.fragment.bitmapBlurTask);
			    
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}
	
	@Override
	public void onPlaceholder(Drawable drawable) {
		// Clears the fragment's lastBlurUrl, then swaps in the default album tile if the view
		// still exists.
		this.fragment.lastBlurUrl = null;
		if (this.fragment.rootView != null) {
			CircleImageView blurImageView = (CircleImageView) this.fragment.rootView
					.findViewById(R.id.ivArtworkNew);
			blurImageView.setImageResource(R.drawable.background_home_tile_album_default);
		}
		AppLogger.info("Bitmap", "Error BlurImgBitmap");
	}
}
