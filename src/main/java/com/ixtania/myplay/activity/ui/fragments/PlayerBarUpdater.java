/*
 * Runnable that shows the fragment's interstitial ad if one is set and marks it as showing. Any
 * failure while showing is logged rather than thrown.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.AppLogger;

class PlayerBarUpdater implements Runnable
{
	final PlayerBarFragment fragment;
	
	PlayerBarUpdater(PlayerBarFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void run() {
		try {
			if(fragment.interstitialAd!=null){
				fragment.interstitialAd.show();
				fragment.isAdShowing=true;
			}
		} catch (Exception ex){
			AppLogger.logException(ex);
		}
	}
}
