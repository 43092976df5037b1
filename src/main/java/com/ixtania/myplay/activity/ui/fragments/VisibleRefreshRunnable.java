/*
 * Refreshes HomeFragment ads with refreshAds(true) only while the fragment is visible. Exceptions
 * are printed, not thrown.
 */
package com.ixtania.myplay.activity.ui.fragments;

class VisibleRefreshRunnable implements Runnable {
	final HomeFragment owner;

	VisibleRefreshRunnable(HomeFragment homeFragment) {
		owner = homeFragment;
	}

	@Override
	public void run() {
		try {
			if (owner.isVisible()) {
				owner.refreshAds(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
