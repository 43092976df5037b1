/*
 * Listens to a new banner that showBannerWithCallback created and started loading. The ad view is
 * added to the layout only after it has loaded. On success it replaces the layout's children with
 * the view, then notifies the AdManager's banner listener and then the per-call load listener. On
 * failure it hides or empties the layout according to the ad type string and raises the fail count
 * for Video_Home_Banner and Player_Queue. showBannerWithCallback skips those two placements once
 * the counts under both their ad unit id and vmax unit id reach 2.
 */
package com.ixtania.myplay.activity.ads;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ixtania.myplay.activity.ads.AdManager.AdLoadListener;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.util.AppLogger;

class EmbeddedBannerAdListener extends AdListener{
	private final AdPlacement adType;
	private final RelativeLayout layout;
	private final AdLoadListener loadListener;
	private final PublisherAdView adView;
	private final AdManager adManager;
	
	EmbeddedBannerAdListener(AdManager adManager,AdPlacement adType,RelativeLayout layout,AdLoadListener loadListener,PublisherAdView adView){
		this.adManager = adManager;
		this.adType = adType;
		this.layout = layout;
		this.loadListener = loadListener;
		this.adView = adView;
	}
	
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		AppLogger.log(AdManager.DFP,"developer AD Fail ::: "+errorCode+" ::: "+adType.get_ad_unit_id()+":::"+adType.get_ad_type());
		
		// Medium-rectangle types leave the layout's own visibility alone and make its parent
		// INVISIBLE, so the parent still takes up its space.
		if(adType.get_ad_type().equals("MEDIUM_RECTANGLE") || adType.get_ad_type().equals("FLUID,MEDIUM_RECTANGLE")){	
			RelativeLayout parent = (RelativeLayout) layout.getParent();
			if(parent != null){
				parent.setVisibility(View.INVISIBLE);
			}
			layout.removeAllViews();			
			
			if (adManager.bannerListener!=null){
				adManager.bannerListener.onBannerFailed(adType);
			}
			
			if (loadListener!=null)
				loadListener.onloadfail(adType, layout);
		}
		else if(adType.get_ad_type().equals("FLUID")){
			// A FLUID failure hides the layout and, through hideAdParent, its grandparent when
			// tagged with the hide_ad_view string; neither listener is notified.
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
		else {
			
			// For Offline_Music in this branch the layout is left as it is and no listener hears
			// of the failure.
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
		// Example: the first failure stores 1 and a second makes it 2; a later success in
		// onAdLoaded removes the entry, so counting starts again at 1.
		if (adType==AdPlacement.Video_Home_Banner||adType==AdPlacement.Player_Queue){
			if(AdManager.failCounts.containsKey(adType.get_ad_unit_id()))
				AdManager.failCounts.put(adType.get_ad_unit_id(), AdManager.failCounts.get(adType.get_ad_unit_id())+1);
			else
				AdManager.failCounts.put(adType.get_ad_unit_id(), 1);
		}
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		AppLogger.log(AdManager.DFP,"developer onAdLoaded1");
		// The "MEDIUM_RECTANGLE" and "FLUID,MEDIUM_RECTANGLE" values re-show the parent,
		// which a failure may have hidden.
		if(!adType.get_ad_type().equals("MEDIUM_RECTANGLE") && !adType.get_ad_type().equals("FLUID,MEDIUM_RECTANGLE")){
			// Removing the children first ensures the layout holds only this ad, dropping any
			// earlier view.
			layout.removeAllViews();
			layout.addView(adView);

			if (adManager.bannerListener!=null)
				adManager.bannerListener.onBannerLoaded(adType);

			if (loadListener!=null)
				loadListener.onloadcomplete(adType, layout);
		}
		else{
			// Makes the parent visible again in case an earlier failure set it INVISIBLE.
			if(layout.getParent() != null){
				RelativeLayout parent = (RelativeLayout) layout.getParent();
				if(parent != null){
					parent.setVisibility(View.VISIBLE);
				}				
			}
			
			layout.removeAllViews();
			layout.addView(adView);

			if (adManager.bannerListener!=null)
				adManager.bannerListener.onBannerLoaded(adType);

			if (loadListener!=null)
				loadListener.onloadcomplete(adType, layout);
		}

		if (adType==AdPlacement.Video_Home_Banner||adType==AdPlacement.Player_Queue){
			// A success clears only the ad-unit-id count; any vmax-unit-id count is left as it is.
			AdManager.failCounts.remove(adType.get_ad_unit_id());
		}

	}
	

}
