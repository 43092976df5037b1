/*
 * Hides the ad view's container and that container's parent, then reschedules the owning
 * HomeFragment's ad refresh task on its adHandler. Any exception is logged and not rethrown.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

class AdRefreshRunnable2 implements Runnable {
	final HomeFragment owner;

	AdRefreshRunnable2(HomeFragment homeFragment) {
		owner = homeFragment;
	}

	@Override
	public void run() {
		try {
			// Both the parent and the grandparent are cast to RelativeLayout, so any other parent
			// type throws and goes to the catch.
			if (owner.adView != null) {
				((RelativeLayout) owner.adView.getParent()).setVisibility(View.INVISIBLE);
				((RelativeLayout) owner.adView.getParent().getParent()).setVisibility(View.INVISIBLE);
			}
			int adRefreshInterval = AppUtils.getAdRefreshInterval((Context) owner.getActivity());
			AppLogger.log("adRefreshInterval ::::::: " + adRefreshInterval);
			owner.adHandler.removeCallbacks(owner.adRefreshTask);
			// The interval is multiplied by 1000 to get milliseconds, so 30 gives 30000 ms.
			// Removing pending copies first keeps a single refresh queued.
			owner.adHandler.postDelayed(owner.adRefreshTask, 1000 * adRefreshInterval);
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}
}
