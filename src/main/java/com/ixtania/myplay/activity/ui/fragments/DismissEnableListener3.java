/*
 * Dismiss listener for a drop-down menu. When the menu closes, it re-enables the view it was built
 * with so that the view can take input again.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.DropDownMenu;

class DismissEnableListener3 implements DropDownMenu.OnDismissListener {
	
	final ArtistDetailFragment.ArtistResultsAdapter adapter;
	final View view ;
	
	
DismissEnableListener3(
			ArtistDetailFragment.ArtistResultsAdapter artistResultsAdapter, View view) {
		this.adapter = artistResultsAdapter;
		this.view = view ;
	}

@Override
public void onDismiss() {
    // Runs on every dismissal, whether or not the view was disabled before.
    this.view.setEnabled(true);
}
}
