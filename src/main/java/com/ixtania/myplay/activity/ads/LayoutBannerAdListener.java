/*
 * Listener that showBannerWithCallback puts on an ad view already in the layout whose ad unit id
 * matches the placement. On success it only notifies the banner listener, then the load listener,
 * because the view is already the layout's child. Its failure handling follows the same ad-type
 * rules as EmbeddedBannerAdListener. Unlike that listener, a success here does not clear
 * failCounts.
 */
package com.ixtania.myplay.activity.ads;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.ixtania.myplay.activity.ads.AdManager.AdLoadListener;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.util.AppLogger;

class LayoutBannerAdListener extends AdListener{
	private final AdPlacement adType;
	private final RelativeLayout layout;
	private final AdLoadListener loadListener;
	private final AdManager adManager;
	
	LayoutBannerAdListener(AdManager adManager,AdPlacement adType,RelativeLayout layout,AdLoadListener loadListener){
		this.adManager = adManager;
		this.adType = adType;
		this.layout = layout;
		this.loadListener = loadListener;
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		AppLogger.log(AdManager.DFP,"developer AD Fail:::"+adType.get_ad_type());
		
		// The parent becomes INVISIBLE; showBannerWithCallback's reuse branch makes it visible
		// again only for "MEDIUM_RECTANGLE", not for "FLUID,MEDIUM_RECTANGLE".
		if(adType.get_ad_type().equals("MEDIUM_RECTANGLE") || adType.get_ad_type().equals("FLUID,MEDIUM_RECTANGLE")){	
			RelativeLayout parent = (RelativeLayout) layout.getParent();
			if(parent != null){
				parent.setVisibility(View.INVISIBLE);
			}
			// removeAllViews detaches the listened ad view itself, so the next
			// showBannerWithCallback for this layout no longer finds it and takes another branch.
			layout.removeAllViews();			
			
			if (adManager.bannerListener!=null){
				adManager.bannerListener.onBannerFailed(adType);
			}
			
			if (loadListener!=null)
				loadListener.onloadfail(adType, layout);
		}
		else if(adType.get_ad_type().equals("FLUID")){
			// A FLUID failure hides the layout and possibly its tagged grandparent but tells
			// neither listener.
			layout.setVisibility(View.GONE);
			adManager.hideAdParent(layout);
			layout.removeAllViews();			
		}
		else if(adType.get_ad_type().equals("LARGE_BANNER") || adType.get_ad_type().equals("FLUID,LARGE_BANNER")){
			layout.setVisibility(View.GONE);
			layout.removeAllViews();			
			
			if (adManager.bannerListener!=null){
				adManager.bannerListener.onBannerFailed(adType);
			}
			
			if (loadListener!=null)
				loadListener.onloadfail(adType, layout);
		}
		else{
			
			// Offline_Music returns early, leaving its layout visible and unchanged.
			if (adType==AdPlacement.Offline_Music)
				return;
			
			layout.setVisibility(View.GONE);
			layout.removeAllViews();			
			
			if (adManager.bannerListener!=null){
				adManager.bannerListener.onBannerFailed(adType);
			}
			
			if (loadListener!=null)
				loadListener.onloadfail(adType, layout);
		}
		// Counts raised here fall only through resetFailCount or an EmbeddedBannerAdListener
		// success, because onAdLoaded below does not remove them.
		if (adType==AdPlacement.Video_Home_Banner||adType==AdPlacement.Player_Queue){
			if(AdManager.failCounts.containsKey(adType.get_ad_unit_id()))
				AdManager.failCounts.put(adType.get_ad_unit_id(), AdManager.failCounts.get(adType.get_ad_unit_id())+1);
			else
				AdManager.failCounts.put(adType.get_ad_unit_id(), 1);
		}
		
	}

	@Override
	public void onAdLoaded() {
		AppLogger.log(AdManager.DFP,"developer onAdLoaded");

		if (adManager.bannerListener!=null)
			adManager.bannerListener.onBannerLoaded(adType);
		
		if (loadListener!=null)
			loadListener.onloadcomplete(adType, layout);

		super.onAdLoaded();

	}

}
