/*
 * Hides the layouts that hold the player bar, then schedules the fragment's ad runnable again on
 * its handler after the interval AppUtils reports for the activity.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

class AdRefreshRunnable implements Runnable {

	final FullMusicPlayerFragment fragment;

	AdRefreshRunnable(
			final FullMusicPlayerFragment fullmusicplayerfragment) {
		this.fragment = fullmusicplayerfragment;
	}

	@Override
	public void run() {
		if (this.fragment.playerBarLayout != null) {
			try {
				// Only the first hide depends on rootView; the grandparent hide runs whenever
				// playerBarLayout exists, and a missing parent or a parent that is not a
				// RelativeLayout ends in the logged catch.
				if (this.fragment.rootView != null) {
					((RelativeLayout) this.fragment.playerBarLayout.getParent())
							.setVisibility(View.INVISIBLE);
				}
				((RelativeLayout) this.fragment.playerBarLayout
						.getParent().getParent())
						.setVisibility(View.INVISIBLE);
			} catch (Exception e) {
				AppLogger.logException(e);
			}

		}
		if (this.fragment.getActivity() != null) {
			int adRefreshInterval = AppUtils
					.getAdRefreshInterval((this.fragment.getActivity()));
			AppLogger.log("adRefreshInterval ::::::: "
					+ adRefreshInterval);
			// Removing pending posts of adRunnable first means this run leaves one pending post
			// instead of adding another.
			this.fragment.handler
					.removeCallbacks(this.fragment.adRunnable);
			// The interval is in seconds, so a value of 30 becomes a 30000 ms delay.
			this.fragment.handler.postDelayed(
					this.fragment.adRunnable, adRefreshInterval * 1000);
		}
	}
}
