/*
 * Hides the cast button in the home toolbar menu.
 */
package com.ixtania.myplay.activity.ui;

import android.view.Menu;
import android.view.MenuItem;

import com.ixtania.music.songs.R;

class HomeHideCastMenuItemRunnable implements Runnable {
	
	final HomeActivity activity;
	
	HomeHideCastMenuItemRunnable(HomeActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		
		Menu optionsMenu = activity.optionsMenu;
		// Does nothing if the options menu has not been created yet or has no cast item.
		if (optionsMenu == null) {
			return;
		}
		
		final MenuItem mediaRouteItem = optionsMenu.findItem(R.id.media_route_menu_item);
		if (mediaRouteItem == null) {
			return;
		}
				
		activity.invalidateToolbar();
		mediaRouteItem.setVisible(false);
	}

}
