/*
 * Shows an ad unless the activity was started with the skip_ad extra set to true.
 */
package com.ixtania.myplay.activity.ui;

class HomeSkipAdRunnable implements Runnable{
	
	final HomeActivity activity;
	
	HomeSkipAdRunnable(HomeActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.getIntent().getBooleanExtra("skip_ad", false)) {
			return;
		}
		activity.appSettings.showAd();
	}
	
	

}
