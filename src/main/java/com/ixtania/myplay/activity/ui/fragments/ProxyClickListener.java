/*
 * Click listener that forwards each click to the view it was built with by calling that view's
 * performClick.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class ProxyClickListener implements View.OnClickListener {
	final MediaDetailsFragment owner;
	final View view;

	ProxyClickListener(MediaDetailsFragment mediaDetailsFragment, View view) {
		owner = mediaDetailsFragment;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.performClick();
	}
}
