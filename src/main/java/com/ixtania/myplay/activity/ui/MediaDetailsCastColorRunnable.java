/*
 * Colors the cast button in the media details menu white.
 */
package com.ixtania.myplay.activity.ui;

import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.widgets.CustomMediaRouteButton;
import com.ixtania.myplay.activity.util.AppLogger;

class MediaDetailsCastColorRunnable implements Runnable {
	
	final MediaDetailsActivity activity;
	
	MediaDetailsCastColorRunnable(MediaDetailsActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// The provider is cast to MediaRouteActionProvider and its button to
			// CustomMediaRouteButton. Any failure in these lookups or casts, such as a null menu,
			// is logged and not thrown.
			MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(activity.menu.findItem(R.id.media_route_menu_item));
			
			// A provider without a button leaves the color unchanged.
			if(mediaRouteActionProvider != null && mediaRouteActionProvider.getMediaRouteButton() != null)
				((CustomMediaRouteButton) mediaRouteActionProvider.getMediaRouteButton()).setColor(R.color.white);
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		
	}

}
