/*
 * Calls openFragment(null) on the home activity unless loadedCount equals currentVideoPosition
 * plus one.
 */
package com.ixtania.myplay.activity.ui;

class HomeTabResetTask implements Runnable {
	
	final HomeActivity activity;
	
	HomeTabResetTask(HomeActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		
		if(activity.loadedCount == activity.currentVideoPosition + 1) {
			return;
		}
		
		activity.openFragment(null);
	}

}
