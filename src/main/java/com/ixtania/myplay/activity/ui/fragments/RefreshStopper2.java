/*
 * Runnable that stops the playlist listing's pull-to-refresh spinner, but only if the layout
 * exists.
 */
package com.ixtania.myplay.activity.ui.fragments;

class RefreshStopper2 implements Runnable
{
	final PlaylistListingFragment outer;
	
	RefreshStopper2(PlaylistListingFragment outer){
		this.outer=outer;
	}
	
	@Override
	public void run() {
		if (outer.swipeRefreshLayout != null){
			outer.swipeRefreshLayout.setRefreshing(false);
		}
	}
}
