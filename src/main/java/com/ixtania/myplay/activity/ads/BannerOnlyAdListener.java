/*
 * Keeps preloaded banners from AdManager.loadBannerOnly. When a load succeeds, the view is stored
 * in the shared AdManager.bannerViews map under its placement, and the map is created on first
 * use. showBannerWithCallback can then attach that view instead of requesting a new one. A failure
 * is only logged and leaves the map unchanged.
 */
package com.ixtania.myplay.activity.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.HashMap;

final class BannerOnlyAdListener extends AdListener{
	private final AdPlacement adType;
	private final PublisherAdView adView;
	BannerOnlyAdListener(AdPlacement adType,PublisherAdView adView){
		this.adType = adType;
		this.adView = adView;

	}
	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		AppLogger.log(AdManager.DFP,"loadBannerOnly developer AD Fail ::: "+errorCode+" ::: "+adType.get_ad_unit_id()+":::"+adType.get_ad_type());
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		AppLogger.log(AdManager.DFP,"loadBannerOnly developer onAdLoaded1 ::: "+adType.get_ad_unit_id());

		if (AdManager.bannerViews==null)
			AdManager.bannerViews = new HashMap<AdPlacement, PublisherAdView>();
		// A later successful preload for the same placement replaces the earlier view in the map.
		AdManager.bannerViews.put(adType, adView);

	}
	

}
