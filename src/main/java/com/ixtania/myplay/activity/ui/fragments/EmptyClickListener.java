/*
 * Click listener for DiscoveryOptionsFragment whose onClick body is empty, so clicks routed to it
 * have no effect.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final DiscoveryOptionsFragment owner;

	EmptyClickListener(DiscoveryOptionsFragment discoveryOptionsFragment) {
		owner = discoveryOptionsFragment;
	}

	@Override
	public void onClick(View v) {}
}
