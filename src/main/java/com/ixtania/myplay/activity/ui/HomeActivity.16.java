package com.ixtania.myplay.activity.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.cast.MediaInfo;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ActivityTracker;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.dao.ixtania.PlaylistItem;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.DiscoverSearchResultIndexer;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.services.ReloadTracksDataService;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter3;
import com.ixtania.myplay.activity.ui.fragments.BaseFragment;
import com.ixtania.myplay.activity.ui.fragments.HomeScreenFragment;
import com.ixtania.myplay.activity.ui.fragments.MediaListFragment;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.ui.fragments.SearchResultsFragment;
import com.ixtania.myplay.activity.ui.fragments.UserForYouFragment;
import com.ixtania.myplay.activity.ui.listeners.HomeContentListener;
import com.ixtania.myplay.activity.ui.listeners.ItemActionListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.HomeBottomTabBar;
import com.ixtania.myplay.activity.util.AppConstants;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.DialogHost;
import com.ixtania.myplay.activity.util.GooeyMenu;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.AppsFlyerTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;
import com.ixtania.myplay.activity.util.analytics.MoEngageTracker;
import com.ixtania.sdk.selreto.OnSelreToItemClickListener;
import com.ixtania.sdk.selreto.ui.fragments.BrandFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * The main screen of the application. handles the display of fragments and
 * action responsible for navigating between the different application screens.
 * 
 */
public class HomeActivity extends MainActivity implements ResponseListener, MediaItemOptionListener,
		SearchResultsFragment.MediaItemActionListener, BaseFragment.BrowseListener, ItemActionListener,
		HomeContentListener,
		DialogHost.ConnectionListener, HomeListingAdapter3.HomeListingListener, OnSelreToItemClickListener,
		f.g.a.a.a.a.a_2 {
	
	public static boolean isActivityStarted;
	boolean awaitingResult;

	public int activeTabIndex;
	public static DisplayMetrics displayMetrics;
	boolean contentRefreshPending;

	protected HomeBottomTabBar bottomTabBar;

	private final int defaultTabId;

	
	private RestartReceiver restartReceiver;
	private CacheStateReceiver cacheReceiver;
	private OfflineModeReceiver offlineModeReceiver;
	private LogoutReceiver logoutReceiver;
	private d.m.a.b_2 localBroadcastManager;
	PlayerBarFragment homePlayerBar;


	ViewPager viewPager;

	private boolean connectivityChanged;
	private BroadcastReceiver networkReceiver;
	boolean isNextVideoAdded;
	boolean layoutPending;
	
	/**
	 * Fills the shared static displayMetrics. The default display is read first; when the context
	 * is an Activity, its own window manager overwrites those values, so an Activity context takes
	 * precedence.
	 */
	public static void initDisplayMetrics(Context context){
		AppLogger.log("4 HomeTime:"+System.currentTimeMillis());
		Display display = ((WindowManager) context.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
		displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		if (context instanceof Activity) {
			Activity dummyActivity = (Activity) context;
			dummyActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		}
	}
	
	/**
	 * Custom cast data is itemId 1 and isVideo "1", plus videoPos only when a media is given.
	 * Loading starts at position 0. Any exception is printed and swallowed.
	 */
	private void loadCastVideo(int startIndex, boolean playWhenReady, MediaInfo mSelectedMedia) {
		if (MusicService.playerService != null) {
			if(MusicService.playerService.isPlayingOrPaused()){
				// A paused player is left alone. A playing one is stopped and the state change is
				// broadcast.
				if ( MusicService.playerService.getPlayerState() == PlayerService.PlayerState.PLAYING) {
					MusicService.playerService.stopPlayback();
					MusicService.playerService.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.play_state_changed"));
				}
			}

		}
        try {
			JSONObject dataObject = new JSONObject();
			dataObject.put("itemId",1);
			dataObject.put("isVideo", "1");
			if(mSelectedMedia !=null)
				dataObject.put("videoPos", mediaItemList.indexOf(mSelectedMedia));
			showToast(AppConstants.castLoadingMessage);
			getCastManager().loadMedia(mSelectedMedia, playWhenReady, 0L, dataObject);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	// method to add next video cast
	private void queueNextVideo(MediaInfo mMediaInfo) {
		
		AppLogger.info("NextVideoAdd","NextVideoCast::::::::"+isNextVideoAdded);
		// The flag is set before the request, so repeated calls do not request related videos
		// again until it is reset.
		if (!isNextVideoAdded) {
			isNextVideoAdded = true;
			AppLogger.info("NextVideoAdd","NextVideoCast::::::::"+isNextVideoAdded+" ::: mCurruntVideoPosition:"+currentVideoPosition+" :: loadedCount:"+loadedCount);
			contentLoader.loadRelatedVideos(null,currentMediaItem2,new RelatedVideoCallback(this),1,"");
		}
	}

	/**
	 * Replaces the contents of mediaItemList in place, or creates it, even when nothing ends up
	 * playing. Casting starts only for a position in [0, size) while a cast session is connected.
	 * If that item is already playing, only a toast is shown.
	 */
	public void setPlaylistAndPlay(List<MediaItem> playlistItems, int playlistPosition) {
		if (mediaItemList != null) {
			mediaItemList.clear();
		} else {
			mediaItemList = new ArrayList<MediaItem>();
		}
		mediaItemList.addAll(playlistItems);
		if (playlistPosition > -1) {
			if (playlistItems.size() > playlistPosition) {
				MediaItem mediaItem = playlistItems.get(playlistPosition);
				if(isCastConnected()){
					if (!isItemPlaying(mediaItem)) {
						AppUtils.makeToast(this, "Please wait..", Toast.LENGTH_SHORT).show();
						if (MusicService.playerService != null) {
							removeVideoItemsFromQueue();
							MusicService.playerService.clearQueue();
							MusicService.playerService.clearMediaListener();
						}
						if (MusicService.playerService != null) {
							if(MusicService.playerService.isPlayingOrPaused())
								if ( MusicService.playerService.getPlayerState() == PlayerService.PlayerState.PLAYING) {
									MusicService.playerService.saveLastPlayed();
									MusicService.playerService.stopPlayback();
									MusicService.playerService.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.play_state_changed"));

								}
							}
						isPlayPending = true;
						isHomeReady = true;
						// indexOf returns the first match, so with the same item at positions 1
						// and 3, selecting 3 sets both counters to 1. For a list without
						// duplicates, position 3 gives 3 for both.
						currentVideoPosition = mediaItemList.indexOf(mediaItem);
						this.loadedCount= mediaItemList.indexOf(mediaItem);   // update the loaded count
						selectedMediaItem = mediaItem;
						prepareVideoQueue();

						showMiniCastPlayerBar();

						// Cast list
						contentLoader.loadVideoDetails(mediaItem,mNextItemType, mSourceSectionName, mSourceTitle,this,castSourceTag);
					}
					else{
						AppUtils.makeToast(this, "Video already playing", Toast.LENGTH_SHORT).show();

					}
				}
			}
		}
	}
	
	/**
	 * Any context that is not a HomeActivity, including null, is ignored.
	 */
	public static void selectTab(Context context, int tabId) {
		if (context != null && context instanceof HomeActivity)
			((HomeActivity) context).applyDistanceOffset(tabId);
	}

	@Override
	protected void onActivityReady() {
	}

	@Override
	public void onItemPrimaryAction(final int in_ItemType, final MediaItem item,
									final String source) {
		// If the full player is open, it is collapsed only when ready and not loading. It is then
		// closed and base back handling runs.
		if (this.playerBar.getFullPlayer() != null) {
			if (playerBar != null) {
				if (playerBar.isFullPlayerVisible()) {
					if (!playerBar.isFullPlayerLoading()) {
						if (playerBar.isFullPlayerReady()) {
							playerBar.collapseFullPlayer();
						}
					}
					playerBar.closeFullPlayer();
					HomeActivity.super.onBackPressed();
				}
			}
		}
		// The item plays 700 ms later on uiHandler, after the steps above have run.
		uiHandler.postDelayed(new PlayItemTask(this,source,item),700);
	}

	/**
	 * Converts event coordinates relative to pParent into screen coordinates. The parent's left
	 * and top plus the status bar height are added. Example: event (10, 20), parent left 0 and top
	 * 100, status bar 24 gives (10, 144).
	 */
	private boolean isTouchInside(final View pView, final MotionEvent event, final View pParent) {
		final float x = event.getX() + pParent.getLeft();
		final float y = event.getY() + pParent.getTop() + AppUtils.getStatusBarHeight(HomeActivity.this);
		final Rect rect = getViewBounds(pView);
		return rect.contains((int) x, (int) y);
	}

	static int[] lastScreenLocation;

	/**
	 * lastScreenLocation changes only when x is positive, so a view at x 0 keeps the previous
	 * value. It stores the array itself, not a copy.
	 */
	private Rect getViewBounds(final View pView) {
		final Rect rect = new Rect();
		final int[] location = new int[2];
		pView.getLocationOnScreen(location);
		if (location[0] > 0)
			lastScreenLocation = location;
		rect.left = location[0];
		rect.top = location[1];
		rect.right = location[0] + pView.getWidth();
		rect.bottom = location[1] + pView.getHeight();
		return rect;
	}

	private void postMenuAction(final GooeyMenu.MenuButton.Type buttonType) {
		// The menu action runs 300 ms later on uiHandler.
		uiHandler.postDelayed(new MenuActionTask(this, buttonType), 300);
	}



	public boolean isPlayPending;
	public boolean isHomeReady;


	public void showToolbarIfHome(){

	}



	@Override
	public void onItemSecondaryAction(PlaylistItem itemData, int index) {
	}

	

	

	public boolean handleIntentResult(Intent intent, boolean _autoStart,int _autoStartType)  {
		return false;
		
	}

	@Override
	public void onItemPrimaryAction(PlaylistItem itemData, int index) {

	}
	/**
	 * Two fixed pages: 0 is "For you", 1 is "Home".
	 */
	class HomePagerAdapter extends androidx.fragment.app.x {


		private final List<Fragment> fragments = new ArrayList<>();
		private final List<String> titles = new ArrayList<>();

		public HomePagerAdapter(androidx.fragment.app.l fm) {
			super(fm);
			titles.add("For you");
			titles.add("Home");
		}

		@Override
		public Fragment a(int position) {
			Fragment fragment;
			if (position == 0) {
				HomeActivity.this.forYouFragment = new UserForYouFragment();
				addFragment(HomeActivity.this.forYouFragment, "");
				fragment = HomeActivity.this.forYouFragment;
			} else {
				HomeActivity.this.homeScreenFragment = new HomeScreenFragment();
				addFragment(HomeActivity.this.homeScreenFragment, "");
				fragment = HomeActivity.this.homeScreenFragment;
			}
			return fragment;
		}




		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return 2;
		}



		@Override
		public CharSequence getPageTitle(int position)
		{
			// Only positions 0 and 1 have titles; any other position throws.
			return titles.get(position);
		}

		/**
		 * An empty title adds nothing, which keeps titles at the two constructor entries. The
		 * fragments list grows on every page creation.
		 */
		public void addFragment (Fragment fragment, String title) {
			fragments.add(fragment);
			if (!TextUtils.isEmpty(title))
				titles.add(title);
		}

	}
	/**
	 * Existing fragment arguments are kept and ad_id is added, creating a bundle if none exists.
	 * The bottom bar is hidden when the brand fragment needs full screen.
	 */
	public void openSelreToScreen(BrandFragment brandFragment, String brandUrl, 
			boolean fromSideMenu, String source, boolean fullScreen, String adId) {
		AppLogger.log("openSelreToScreen :::::::::: " + brandFragment.isFullScreenRequired() + " :::::::: " +  fromSideMenu + " ::: " + adId);
		CommonAnalytics.logSection(this, "brand");
		setBottomBarVisible(!brandFragment.isFullScreenRequired());
		Bundle bundle = brandFragment.getArguments();
		if(bundle == null)
			bundle = new Bundle();
		bundle.putString("ad_id", adId);
		brandFragment.setArguments(bundle);
		ScreenTracker.setCurrentScreen("brand_" + source);
		FragmentTransaction ftransaction = getSupportFragmentManager().a();
		ftransaction.a(R.id.home_browse_by_fragmant_container, brandFragment, "SelreToScreen");
		// Being on the back stack lets back navigation leave the brand screen.
		ftransaction.addToBackStack("SelreToScreen");
		ftransaction.b();
		hideActionBar();
		hidePlayerBar();
		showSelretoBanner(adId);
	}

	final void onDataisReady() {

	}

	private void refreshLayout() {

	}

	public int getHeaderCount() {
		return 0;
	}

	@Override
	public void onMediaListEvent(MediaItem itemData, List<MediaItem> listingItems, boolean playWhenReady) {

	}

	@Override
	public void onMediaItemEvent(MediaItem itemData) {
	}


	@Override
	public void onMediaItemOptionShowVideoSelected(MediaItem itemData, int resultPosition) {
	}
	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			HomeActivity activity;
			RequestManager.execute((activity = HomeActivity.this).new CacheCheckTask(activity));
		}
	}
	public void setAutoplayEnabled(boolean autoplayEnabled) {

	}

	public void prepareVideoQueue() {

	}

	@Override
	public void onMediaItemToggle(MediaItem item, boolean didAdded) {
	}

	enum OrientationChangeMode {
		WATCH_FOR_LANDSCAPE_CHANGES,
		SWITCH_FROM_LANDSCAPE_TO_STANDARD,
		WATCH_FOR_POTRAIT_CHANGES,
		SWITCH_FROM_POTRAIT_TO_STANDARD
	}

	public class WifiReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// With Wi-Fi-only streaming on, streaming is disabled while online over a
				// non-Wi-Fi connection.
				if (appSettings.isWifiOnlyStreaming() && !AppUtils.isWifiConnected(context) && AppUtils.isOnline()) {
					HomeActivity.this.enableStreaming(false);
				}

				// Offline and online flags are always set as opposites. The offline dialog appears
				// only outside the download tab and when a current activity exists.
				if (!AppUtils.isOnline()) {
					appSettings.setOfflineMode(true);
					appSettings.setOnlineMode(false);

					if (bottomTabBar.getSelectedTabId() != R.id.home_bottom_tab_download) {
						Activity activityContext = ActivityTracker.getCurrentActivity();
						if (activityContext != null) {
							AppLogger.logTagged("checkcheck",getIntent().hasExtra("code")+"/"+(getIntent().hasExtra("code")?getIntent().getStringExtra("code").equalsIgnoreCase("53"):false)+"/false/"+fromAlert+"/");
							if (getIntent().hasExtra("code"))
								getIntent().getStringExtra("code").equalsIgnoreCase("53");
							AppLogger.debug("checkcheck",  "/1");
							AppUtils.showOfflineDialog(activityContext,false);
						}
					}

					if (LinearTvActivity.instance != null) {
						LinearTvActivity.instance.onConnectionLost();
					}

				} else {

					AppLogger.info("startSilentLoginService", "startSilentLoginService: 1");
					String source = AppUtils.getConnectionType(context);
					if (!TextUtils.isEmpty(source))
						CommonAnalytics.setUserAttribute(context, AppboyEventHelper.currentConnectivity, source);
					appSettings.setOfflineMode(false);
					appSettings.setOnlineMode(true);

					AppUtils.onNetworkAvailable();
					try {
						// The sticky broadcast delivered at registration is skipped. The cache
						// check and the For-you reload run only on a real connectivity change.
						if (!isInitialStickyBroadcast()) {
							RequestManager.execute(new CacheCheckTask(HomeActivity.this));
							try {
								// For-you is reloaded only when it has not finished loading yet.
								if (HomeActivity.this.forYouFragment !=null && !HomeActivity.this.forYouFragment.isLoaded)
									HomeActivity.this.forYouFragment.reload();
							} catch (Exception ex){
								AppLogger.logException(ex);
							}
						}

					} catch (Exception ex) {
						AppLogger.logException(ex);
					}

					if (LinearTvActivity.instance != null) {
						LinearTvActivity.instance.onConnectionRestored();
					}

				}

				if (homePlayerBar != null) {
					homePlayerBar.onConnectivityChanged();
				}

			} catch (Exception ex) {
				AppLogger.logException(ex);
			}
		}

	}

	private class ConnectivityFlagReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only records that connectivity changed.
			HomeActivity.this.connectivityChanged = true;
		}

	}

	private class LogoutReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			homePlayerBar.clearPlayer();
			// Login, subscription and social-login flags are cleared before back handling and
			// finish.
			appSettings.setLoggedIn(false);
			appSettings.setSubscriptionActive(false);
			appSettings.setSocialLoginActive(false);
			HomeActivity.super.onBackPressed();
			HomeActivity.this.finish();
			HomeActivity.this.clearLoadingState();
		}

	}


	private class RestartReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			appSettings.setHomeContentCache(null);
			appSettings.setMusicContentCache(null);
			appSettings.setVideoContentCache(null);
			appSettings.setRadioContentCache(null);
			appSettings.setPlaylistContentCache(null);
			appSettings.setArtistContentCache(null);
			startService(new Intent(HomeActivity.this, ReloadTracksDataService.class));
			Intent i = new Intent(HomeActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("finish_restart", true);
			startActivity(i);
			HomeActivity.this.clearLoadingState();
		}
	}

	private class OfflineModeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only while the offline-mode preference is on.
			if (AppPreferences.getInstance(getApplicationContext()).isOfflineModeOn()) {
				try {
					// Launches from a notification show no progress bar.
					if (!getIntent().getBooleanExtra("from_notification", false)) {
						findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
					}
				} catch (Exception ex) {}
				MainActivity activity = HomeActivity.this;
				if (activity.castSession != null && activity.isCastConnected()) {
					try {
						HomeActivity.this.getCastManager().stopCasting();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				if (homePlayerBar.isFullPlayerVisible()) {
					HomeActivity.this.onBackPressed();
				}
				if (viewPager != null) {
					// Page 1 is the Home page.
					viewPager.setCurrentItem(1, true);
				}
				HomeActivity.this.resetToHomeTab();
				Intent i = new Intent(HomeActivity.this, HomeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("from_alert", getIntent().getBooleanExtra("from_notification", false));
				i.putExtra("activity_extra_media_content_type", MediaContentType.MUSIC);
				// The relaunch opens the download tab with the given media category.
				i.putExtra("activity_extra_default_opened_tab_position", R.id.home_bottom_tab_download);
				i.putExtra("activity_extra_default_media_category_type", 1000001);
				startActivity(i);
				homePlayerBar.onOfflineModeStarted();
				HomeActivity.this.clearLoadingState();
			}
		}
	}

	private class PlaylistUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			AppLogger.log("========================= cachestateupdatereceived ========" + intent.getAction());
			if (intent.getAction().equals("action_user_playlist_update")
					|| intent.getAction().equals("action_playlist_edited")) {
				List<MediaListFragment> list = getListFragments();
				if (list != null) {
					for (MediaListFragment listing : list) {
						listing.onPlaylistUpdated();
					}
				}
			}
		}
	}

	private DiscoverSearchResultIndexer discoverSearchResultIndexer;
	private boolean fromAlert;
	final Handler uiHandler;



	private class CacheStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			AppLogger.log("========================= cachestateupdatereceived ========" + intent.getAction());

			// All three actions refresh the player bar's cache state. List fragments are notified
			// only for track_cached and action_local_song_deleted, not for cache_state_updated.
			if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.cache_state_updated")
					|| intent.getAction().equals("com.ixtania.myplay.activity.intent.action.track_cached") 
					|| intent.getAction().equals("action_local_song_deleted")) {
				try {
					homePlayerBar.refreshCacheState();
				} catch (Exception ex) {
					AppLogger.logException(ex);
				}
				
				if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.track_cached")) {
					List<MediaListFragment> list = getListFragments();
					if (list != null) {
						for (MediaListFragment listing : list) {
							listing.onCacheStateUpdated();
						}
					}
				}

				if (intent.getAction().equals("action_local_song_deleted")) {
					List<MediaListFragment> list = getListFragments();
					if (list != null) {
						for (MediaListFragment listing : list) {
							listing.onCacheStateUpdated();
						}
					}
				}

				try {
					if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.track_cached")) {
						// The prompt needs both the cached-track list size and the stored count to
						// equal the free download limit. For example, with a limit of 5, caching
						// the fifth track triggers it and the sixth does not. The analytics event
						// and attribute are sent once, guarded by isFreeDownloadsCompleted. The
						// prompt itself repeats whenever the counts match.
						if (AudioCacheManager.getCachedTracks(appContext).size() == SubscriptionChecker.getFreeDownloadLimit(appContext)) {
							if (appSettings.getCachedTrackCount() == SubscriptionChecker.getFreeDownloadLimit(appContext)) {
								if (!appSettings.isFreeDownloadsCompleted()){
									AppsFlyerTracker.trackEvent(getApplicationContext(), "completed_20_free_downloads");
									appSettings.setFreeDownloadsCompleted(true);
									HashMap<String, String> attributes = new HashMap<String, String>();
									attributes.put("completed_20_free_downloads", "true");
									MoEngageTracker.trackAttributes(attributes);
								}
								AppUtils.showInAppPrompt(context,getString(
										R.string.inapp_prompt_action_apppromptofflinecaching3rdsong));
							}
						}
					}
				} catch (Exception ex) {
					AppLogger.logException(ex);
				}

			}
		}

	}

	class CacheCheckTask implements Runnable {
		private Context context;

		public CacheCheckTask(Context context) {
			this.context = context;
		}

		/**
		 * Order matters here. Availability is checked first, then counts are updated, then
		 * cache_state_updated is broadcast (handled by CacheStateReceiver), then the content
		 * loader is notified. Errors as well as exceptions are caught, so a failure here is only
		 * logged or printed.
		 */
		@Override
		public void run() {
			try {
				IxtaniaApplication.ensureInitialized();
				AppLogger.log("CM ---------- 2");
				AppLogger.log(" :::::::::::::checkTracksAvailability:::::::::::::::  started");
				AudioCacheManager.checkTracksAvailability(context);
				AppLogger.log(" :::::::::::::checkVideoTracksAvailability:::::::::::::::  started");
				AudioCacheManager.checkVideoTracksAvailability(context);
				HomeActivity.this.onTracksAvailabilityChecked();
				SubscriptionChecker.updateCacheCounts(context);
				Intent intent = new Intent("com.ixtania.myplay.activity.intent.action.cache_state_updated");
				IxtaniaApplication.getContext().sendBroadcast(intent);
				HomeActivity.this.contentLoader.notifyTracksChanged();
				HomeActivity.this.contentLoader.notifyVideosChanged();
				HomeActivity.this.contentLoader.notifyPlaylistsChanged();
				HomeActivity.this.contentLoader.notifyCacheChanged();
				AppLogger.log("CM ---------- 3");
			} catch (Exception ex) {
				AppLogger.logException(ex);
			} catch (Error err) {
				err.printStackTrace();
			}
		}
	}

	static boolean homeReloadNeeded;
	int mNextItemType;
	String mSourceSectionName;
	String mSourceTitle;
	String castSourceTag;
	AppPreferences appSettings;
	Context appContext;
	public BaseFragment browseFragment;
	// Cast fields
	public int currentVideoPosition;
	public int loadedCount;
	int retryCount;
	float clearPendingActions;
	String subSectionDescription;
	public MediaItem currentMediaItem;
	public MediaItem currentMediaItem2;
	public MediaItem selectedMediaItem;
	public List<MediaItem> mediaItemList;
}
