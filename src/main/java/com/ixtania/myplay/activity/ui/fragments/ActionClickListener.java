/*
 * Forwards a click on any view it is attached to to the playlist listing fragment's own
 * onBackPressed, so the tap acts like going back.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	
	final PlaylistListingFragment fragment;

	ActionClickListener(final PlaylistListingFragment playlistlistingfragment) {
		this.fragment = playlistlistingfragment;
	}

	@Override
	public void onClick(View paramView) {
		fragment.onBackPressed();
	}
}
