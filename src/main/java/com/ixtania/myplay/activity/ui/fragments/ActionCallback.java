/*
 * Forwards the playlist adapter's pro-upgrade click to the owning PlaylistDownloadFragment by
 * calling its startIxtaniaPay method.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter4;

class ActionCallback implements HomeListingAdapter4.ProUpgradeListener
{
	final PlaylistDownloadFragment outer;
	
	ActionCallback(PlaylistDownloadFragment outer){
		this.outer=outer;
	}
	
	@Override
	public void onProUpgradeClick() {
		outer.startIxtaniaPay(); 
	}
}
