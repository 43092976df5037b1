package com.ixtania.myplay.activity.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.HashMap;

/**
 * Loads and displays DFP banner and interstitial ads.
 */
public class AdManager {

	/**
	 * Set by the first getInstance call. The contexts passed to later calls are ignored, and
	 * release() clears it.
	 */
	private Context context;
	InterstitialListener interstitialListener;
	AdStateListener bannerListener;

	// Singleton instance
	private static AdManager instance;
	/**
	 * Static, so release() keeps it. Keyed by placement, and holds at most one view per placement.
	 */
	static HashMap<AdPlacement,PublisherAdView> bannerViews;
	/**
	 * Failure counts keyed by ad unit id. They are only touched for Video_Home_Banner and
	 * Player_Queue.
	 */
	static HashMap<String, Integer> failCounts = new HashMap<String, Integer>();
	

	public interface AdStateListener{
		
		public void onBannerLoaded(AdPlacement adType);
		public void onBannerFailed(AdPlacement adType);
	}
	public interface InterstitialListener{
		public void onInterstitialLoaded(AdItem adItem);
		public void onInterstitialClosed();
	}
	
	
	/**
	 * Callback invoked when a banner load completes or fails
	 */
	public interface AdLoadListener {
		public void onloadcomplete(AdPlacement adType, RelativeLayout layout);
		public void onloadfail(AdPlacement adType, RelativeLayout layout);
	}
	
	/**
	 * Acts only when the layout is visible and its first child is an ad view; an ad in a hidden
	 * layout is not resumed. Exceptions are logged, not thrown.
	 */
	public static void onResume(Class clas,RelativeLayout layout){
		try{
			if (layout!=null && layout.getVisibility()==View.VISIBLE && layout.getChildCount()>0){
				View child = layout.getChildAt(0);
				if (child instanceof PublisherAdView){
					AppLogger.log("dfpOnResume", "*AD*DF::"+clas);
					PublisherAdView ad = (PublisherAdView) child; 
					ad.resume();
				}
			}
		}catch(Exception e){
			AppLogger.logException(e);
		}
	}
	public static void onPause(Class clas,RelativeLayout layout){
		try{
			if (layout!=null && layout.getVisibility()==View.VISIBLE && layout.getChildCount()>0){
				View child = layout.getChildAt(0);
				if (child instanceof PublisherAdView){
					AppLogger.log("dfpOnPause", "*AD*DF::"+clas);
					PublisherAdView ad = (PublisherAdView) child; 
					ad.pause();
				}
			}
		}catch(Exception e){
			AppLogger.logException(e);
		}
	}
	/**
	 * Destroys the ad whatever the layout's visibility, so an ad inside a GONE or INVISIBLE layout
	 * is destroyed too.
	 */
	public static void onDestroy(Class clas,RelativeLayout layout){
		try{
			if (layout!=null && layout.getChildCount()>0){
				View child = layout.getChildAt(0);
				if (child instanceof PublisherAdView){
					AppLogger.log("dfpOnDestroy", "*AD*DF::"+clas);
					PublisherAdView ad = (PublisherAdView) child; 
					ad.destroy();
				}
			}
		}catch(Exception e){
			AppLogger.logException(e);
		}
	}

	public void setBannerListener(AdStateListener instance){
		this.bannerListener = instance;
	}
	public void setInterstitialListener(InterstitialListener listener){
		this.interstitialListener = listener;
	}
	/**
	 * @param appContext The context kept by the ad manager.
	 * @return The singleton instance of the ad manager
	 */
	public static final synchronized AdManager getInstance(Context appContext) {
		// Once the instance exists, the appContext passed to later calls is ignored.
		if (instance == null) {
			instance = new AdManager(appContext);
		}
		return instance;
	}

	/**
	 * The next getInstance builds a new manager. Listeners set on this one do not carry over,
	 * while the static maps are kept.
	 */
	public void release(){
		instance = null;
		this.context = null;
	}

	/**
	 * The user is leaving the app (an external link, a social login, the system equaliser, the
	 * home screen): preloaded banners stop refreshing until a screen resumes them.
	 */
	public void onLeaveApp(){
		if (bannerViews!=null){
			for (PublisherAdView adView : bannerViews.values()){
				adView.pause();
			}
		}
	}

	/**
	 * Instantiates the ad manager singleton instance
	 * @param appContext The context kept by the ad manager.
	 */
	private AdManager(Context appContext) {
		this.context = appContext;
	}



	public static final void initialize(Context context){

	}



	/**
	 * Result goes to bannerViews via BannerOnlyAdListener. The request is sent only when
	 * connected.
	 */
	public static void loadBannerOnly(Context context,AdPlacement adType){

		FacebookAdapter.FacebookExtrasBundleBuilder extrasBuilder = new FacebookAdapter.FacebookExtrasBundleBuilder();
		extrasBuilder.setNativeBanner(false);
		Bundle extras = extrasBuilder.build();

		PublisherAdRequest request = new PublisherAdRequest.Builder().addNetworkExtrasBundle(FacebookAdapter.class, extras).build();

		final PublisherAdView adView = new PublisherAdView(context);
		adView.setAdUnitId(adType.get_ad_unit_id());

		// Unknown type strings fall back to BANNER. The "FLUID,..." values allow either size.
		if(adType.get_ad_type().equals("MEDIUM_RECTANGLE"))
			adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
		else if(adType.get_ad_type().equals("FLUID"))
			adView.setAdSizes(AdSize.FLUID);
		else if(adType.get_ad_type().equals("LARGE_BANNER"))
			adView.setAdSizes(AdSize.LARGE_BANNER);
		else if(adType.get_ad_type().equals("FLUID,LARGE_BANNER"))
			adView.setAdSizes(AdSize.FLUID,AdSize.LARGE_BANNER);
		else if(adType.get_ad_type().equals("FLUID,MEDIUM_RECTANGLE"))
			adView.setAdSizes(AdSize.FLUID,AdSize.MEDIUM_RECTANGLE);
		else
			adView.setAdSizes(AdSize.BANNER);

		adView.setAdListener(new BannerOnlyAdListener(adType, adView));

		// If no singleton exists yet, this creates one that keeps the passed context.
		if(AppLogger.isNetworkAvailable(AdManager.getInstance(context).context))
			adView.loadAd(request);		
	}

	/**
	 * @param adType The type of the ad to display
	 */
	public void loadInterstitial(Context context,AdPlacement adType){

		// No connectivity check here. The outcome arrives only through interstitialListener.
		final PublisherInterstitialAd interstitialAd = new PublisherInterstitialAd(context);

		AppLogger.log(DFP_TYPE, adType.toString()+" DFP ID::" + adType.get_ad_unit_id());

		// Set the ad unit ID for the interstitial ad
		interstitialAd.setAdUnitId(adType.get_ad_unit_id());
		// Create ad request
		FacebookAdapter.FacebookExtrasBundleBuilder extrasBuilder = new FacebookAdapter.FacebookExtrasBundleBuilder();
		extrasBuilder.setNativeBanner(false);
		Bundle extras = extrasBuilder.build();

		PublisherAdRequest request = new PublisherAdRequest.Builder().addNetworkExtrasBundle(FacebookAdapter.class, extras).build();

		interstitialAd.setAdListener(new InterstitialAdListener(this,interstitialAd));
		AppLogger.log(DFP, "Interstitial :::::::: loadAd Request");
		interstitialAd.loadAd(request);
	}
	static final String DFP ="DFP ::";
	private static final String DFP_TYPE ="DFP TYPE ::";

	/**
	 * To display an ad in a layout
	 * The ad type parameter is used to map to its corresponding DFP ID
	 * @param activity The activity context 
	 * @param layout The layout in which the ad should be displayed
	 * @param adType The type of the ad to display
	 */
	public void showBanner(final Activity activity,final RelativeLayout layout, final AdPlacement adType){
		showBannerWithCallback(activity, layout, adType, null);
	}

	/**
	 * To display an ad in a layout
	 * The ad type parameter is used to map to its corresponding DFP ID
	 * @param activity The activity context 
	 * @param layout The layout in which the ad should be displayed
	 * @param adType The type of the ad to display
	 * @param loadListener The callback to be invoked once the ad view is ready. 
	 */
	public void showBannerWithCallback(final Activity activity,final RelativeLayout layout, final AdPlacement adType,final AdLoadListener loadListener){
		
		// A null activity returns without notifying any listener.
		if (activity==null){
			return;
		}
		
		try{

			// Skips only when both the ad unit id and the vmax unit id have 2 or more failures.
			// For example, counts of 3 and 1 still load.
			if ((adType==AdPlacement.Video_Home_Banner||adType==AdPlacement.Player_Queue)&&failCounts.containsKey(adType.get_ad_unit_id())&&failCounts.containsKey(adType.get_vmax_unit_id())&&failCounts.get(adType.get_ad_unit_id())>=2&&failCounts.get(adType.get_vmax_unit_id())>=2){
				return;
			}
			
			FacebookAdapter.FacebookExtrasBundleBuilder extrasBuilder = new FacebookAdapter.FacebookExtrasBundleBuilder();
			extrasBuilder.setNativeBanner(false);
			Bundle extras = extrasBuilder.build();
			
			PublisherAdRequest request = new PublisherAdRequest.Builder().addNetworkExtrasBundle(FacebookAdapter.class, extras).build();

			// Same ad unit already shown: keep that view and only swap its listener. No new
			// request is made here.
			if (layout.getChildCount()>0 && layout.getChildAt(0) instanceof PublisherAdView && ((PublisherAdView)layout.getChildAt(0)).getAdUnitId().equals(adType.get_ad_unit_id())){
				AppLogger.log(DFP_TYPE, "Local ::"+adType.toString()+" DFP ID::" + adType.get_ad_unit_id()+" :: "+((PublisherAdView)layout.getChildAt(0)).getAdUnitId()+":::"+adType.get_ad_type());
				PublisherAdView adView = (PublisherAdView) layout.getChildAt(0);
				
				if(adType.get_ad_type().equals("MEDIUM_RECTANGLE")){	
					// Requires the layout's parent to be a RelativeLayout; re-shows a slot that an
					// earlier failure made invisible.
					RelativeLayout parent = (RelativeLayout) layout.getParent();
					if(parent != null){
						parent.setVisibility(View.VISIBLE);
					}
				}

				adView.setAdListener(new LayoutBannerAdListener(this,adType,layout,loadListener));
			}

			else if ((bannerViews!=null && bannerViews.containsKey(adType)) && !adType.get_ad_type().equals("MEDIUM_RECTANGLE")){
				// Reuse a preloaded banner, detaching it from its previous container
				PublisherAdView adView = bannerViews.get(adType);

				// A View can have only one parent, so the cached view is detached first. That
				// clears every child of its old container, which must be a RelativeLayout.
				layout.removeAllViews();
				if (adView != null && adView.getParent()!=null) {
					((RelativeLayout) adView.getParent()).removeAllViews();
				}
				layout.addView(adView);

				if (bannerListener!=null)
					bannerListener.onBannerLoaded(adType);

				if (loadListener!=null)
					loadListener.onloadcomplete(adType, layout);

				return;
			}


			else{
				AppLogger.log(DFP_TYPE, adType.toString()+" DFP ID::" + adType.get_ad_unit_id()+":::"+adType.get_ad_type());
				// Old content stays in the layout until this view loads and
				// EmbeddedBannerAdListener swaps it in.
				final PublisherAdView adView = new PublisherAdView(activity);
				adView.setAdUnitId(adType.get_ad_unit_id());
				
				if(adType.get_ad_type().equals("MEDIUM_RECTANGLE"))			
					adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
				else if(adType.get_ad_type().equals("FLUID"))
					adView.setAdSizes(AdSize.FLUID);
				else if(adType.get_ad_type().equals("LARGE_BANNER"))
					adView.setAdSizes(AdSize.LARGE_BANNER);	
				else if(adType.get_ad_type().equals("FLUID,LARGE_BANNER"))
					adView.setAdSizes(AdSize.FLUID,AdSize.LARGE_BANNER);
				else if(adType.get_ad_type().equals("FLUID,MEDIUM_RECTANGLE"))
					adView.setAdSizes(AdSize.FLUID,AdSize.MEDIUM_RECTANGLE);	
				else
					adView.setAdSizes(AdSize.BANNER);
				
				adView.setAdListener(new EmbeddedBannerAdListener(this,adType,layout,loadListener,adView));


				adView.loadAd(request);
			}

		}catch(Exception e){
			AppLogger.logException(e);	
		}
	}

	/**
	 * Null clears every count. Otherwise only the ad unit id entry is removed, and the vmax id
	 * entry stays.
	 */
	public static void resetFailCount(AdPlacement adType){
		if (adType==null){
			failCounts.clear();
		}
		else
			failCounts.remove(adType.get_ad_unit_id());
	}

	// hide the view two levels above the ad layout if it is tagged as hideable
	void hideAdParent(View pView){
		try{
			// Needs a grandparent whose tag equals the hide_ad_view string. After release() the
			// context is null, and the resulting exception is only logged.
			if (pView!=null && pView.getParent()!=null && pView.getParent().getParent()!=null &&  pView.getParent().getParent() instanceof View){
				View grandparent = (View) pView.getParent().getParent();
				if (grandparent!=null && grandparent.getTag() instanceof String){
					String tag = (String) grandparent.getTag();
					if (tag!=null && tag.equals(context.getResources().getString(R.string.hide_ad_view))){
						grandparent.setVisibility(View.GONE);
					}
				}
			}
		}catch(Exception e){
			AppLogger.logException(e);
		}
	}

}
