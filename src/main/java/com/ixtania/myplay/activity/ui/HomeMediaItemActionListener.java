/*
 * Holds the home activity and the media item for a MainActivity callback; it declares no methods
 * of its own.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

class HomeMediaItemActionListener implements MainActivity.MainActivityCallback {
	
	final HomeActivity activity;
	
	final MediaItem item;
	
	HomeMediaItemActionListener(HomeActivity activity, MediaItem item){
		this.activity = activity;
		this.item = item;
	}

}
