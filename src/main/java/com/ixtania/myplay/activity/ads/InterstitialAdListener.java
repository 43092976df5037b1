/*
 * Relays the events of one PublisherInterstitialAd started by AdManager.loadInterstitial to the
 * AdManager's interstitialListener. That listener is read when each event fires, so a listener set
 * after loading began still gets the result. A loaded ad is wrapped in a new AdItem for the
 * listener to show. A load failure is reported as onInterstitialClosed, like a real close, so
 * callers carry on either way.
 */
package com.ixtania.myplay.activity.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.util.AppLogger;

class InterstitialAdListener extends AdListener{

	private final AdManager adManager;
	private final PublisherInterstitialAd interstitialAd;

	InterstitialAdListener(AdManager adManager,PublisherInterstitialAd interstitialAd){
		this.adManager = adManager;
		this.interstitialAd = interstitialAd;
	}
	@Override
	public void onAdClosed() {
		super.onAdClosed();				
		
		AppLogger.log(AdManager.DFP, "Interstitial :::::::: onAdClosed");
		
		if (adManager.interstitialListener!=null)
			adManager.interstitialListener.onInterstitialClosed();
	}
	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		AppLogger.log(AdManager.DFP,"Interstitial ::: developer AD Fail:"+errorCode);
		AppLogger.log(AdManager.DFP, "Interstitial :::::::: onAdFailedToLoad :"+errorCode);
		if (adManager.interstitialListener!=null)
			adManager.interstitialListener.onInterstitialClosed();

	}
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		
		
		AppLogger.log(AdManager.DFP, "Interstitial :::::::: onAdLoaded");
		AppLogger.log(" :::::::::::::::: onAdLoaded ::::::::::::::::: "+IxtaniaApplication.isAppVisible());
		// With no listener set, this code does not store the loaded ad anywhere.
		if (adManager.interstitialListener!=null){
			AdItem adItem = new AdItem();
			adItem.setInterstitialAd(interstitialAd);
			adManager.interstitialListener.onInterstitialLoaded(adItem);
		}

	}
}
