package com.ixtania.myplay.activity.ads;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * A loaded interstitial, handed to AdManager.InterstitialListener to be shown when the app is
 * ready for it.
 */
public class AdItem {

	private PublisherInterstitialAd interstitialAd;

	public void setInterstitialAd(PublisherInterstitialAd interstitialAd) {
		this.interstitialAd = interstitialAd;
	}

	public boolean isLoaded() {
		return interstitialAd != null && interstitialAd.isLoaded();
	}

	public void show() {
		if (interstitialAd != null) {
			interstitialAd.show();
		}
	}
}
