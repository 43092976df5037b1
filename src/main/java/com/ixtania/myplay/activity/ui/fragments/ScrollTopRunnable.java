/*
 * Records the header layout's top as MediaDetailsFragment.topOffset, applies it when positive, and
 * then updates the scroll position.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.widget.LinearLayout;

import com.ixtania.myplay.activity.util.AppLogger;

class ScrollTopRunnable implements Runnable {
	final MediaDetailsFragment owner;
	final LinearLayout layout;

	ScrollTopRunnable(MediaDetailsFragment mediaDetailsFragment, LinearLayout linearLayout) {
		owner = mediaDetailsFragment;
		layout = linearLayout;
	}

	@Override
	public void run() {
		// Measures only while no offset is recorded. A top of 0 leaves it unset, so a later run
		// measures again.
		if (owner.topOffset <= 0) {
			owner.topOffset = layout.getTop();
			if (owner.topOffset > 0) {
				owner.applyTopOffset();
			}
		}
		AppLogger.info("top","top::"+owner.topOffset);
		owner.updateScrollPosition( 1 );
	}
}
