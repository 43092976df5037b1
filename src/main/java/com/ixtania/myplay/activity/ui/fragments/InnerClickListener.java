/*
 * Click listener for a playlist adapter item that sends the click to the owning fragment's content
 * listener as a pro-upgrade click.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class InnerClickListener implements View.OnClickListener 
{
	final PlaylistDownloadFragment.PlaylistAdapter outer;
	
	InnerClickListener(PlaylistDownloadFragment.PlaylistAdapter outer){
		this.outer=outer;
	}
	
	@Override
	public void onClick(View v){
		outer.owner.contentListener.onProUpgradeClick();
	}
}
