package com.ixtania.myplay.activity.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Trace;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.core.PlaybackController;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.operations.TaskExecutor;
import com.ixtania.myplay.activity.player.PlayerQueue;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.services.ReloadTracksDataService;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter3;
import com.ixtania.myplay.activity.ui.fragments.BaseFragment;
import com.ixtania.myplay.activity.ui.fragments.HomeScreenFragment;
import com.ixtania.myplay.activity.ui.fragments.MediaActionsFragment;
import com.ixtania.myplay.activity.ui.fragments.MyMusicFragment;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.ui.fragments.SearchFragment;
import com.ixtania.myplay.activity.ui.fragments.UserForYouFragment;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.listeners.ItemActionListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.HomeBottomTabBar;
import com.ixtania.myplay.activity.ui.widgets.VideoActivityView;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.DialogHost;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.ActivityTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;
import com.ixtania.myplay.activity.util.analytics.UserAttributeTracker;
import com.ixtania.sdk.selreto.SelreTo;
import com.ixtania.sdk.selreto.ISelreToItem;
import com.ixtania.sdk.selreto.OnSelreToItemClickListener;
import com.ixtania.sdk.selreto.ui.fragments.BrandFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeActivity extends MainActivity
		implements ResponseListener, MediaItemOptionListener, MediaActionsFragment.MediaItemActionListener,
		BaseFragment.BrowseListener, ItemActionListener, HomeListingListener, DialogHost.ConnectionListener,
		HomeListingAdapter3.HomeListingListener3, OnSelreToItemClickListener, f.g.a.a.a.a.a_2 {
	/**
	 * Set elsewhere, and cleared to null in onDestroy.
	 */
	public static HomeActivity instance;
	/**
	 * Reset to false in onDestroy.
	 */
	static boolean homeReloadNeeded;
	public static boolean isExiting;
	String subSectionDescription;
	private CacheStateReceiver cacheReceiver;
	private OfflineModeReceiver eventReceiver;
	private PlaylistUpdateReceiver broadcastReceiver;
	private RestartReceiver restartReceiver;
	private LogoutReceiver logoutReceiver;
	private PlayerBarFragment.TrackReloadReceiver trackReloadReceiver;
	private WifiReceiver wifiReceiver;
	private RefreshReceiver redownloadReceiver;
	public BaseFragment browseFragment;
	VideoActivityView videoView;
	Context appContext;
	AppPreferences appSettings;
	PlayerBarFragment playerBarFragment;
	private PlaybackController playbackController;
	private ConnectivityFlagReceiver actionReceiver;
	protected HomeBottomTabBar bottomTabBar;
	MyMusicFragment castMiniFragment;
	private d.m.a.b_2 localBroadcastManager;
	private Bundle savedState;
	ViewPager viewPager;
	private Fragment currentFragment;
	LinearLayout bannerLayout;
	/**
	 * Created on the thread that builds the activity, so posted work runs there.
	 */
	final Handler uiHandler = new Handler();
	public int selectedTab;
	/**
	 * pending runnable to be executed after next minimize/maximize of drawer
	 */
	Runnable pendingRunnable;
	/**
	 * Removed from uiHandler and set to null in onDestroy.
	 */
	Runnable refreshTask;
	private BroadcastReceiver castStateReceiver;
	private BroadcastReceiver listenerReceiver;
	private BroadcastReceiver adapterNotifyReceiver;
	private BroadcastReceiver downloadReceiver;
	boolean hasPendingUpdate;
	private BroadcastReceiver batteryReceiver;
	int retryCount;

	/**
	 * Reloads the cached data in the background.
	 */
	private class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The cache check runs through TaskExecutor, not inside onReceive.
			TaskExecutor.execute(new CacheCheckTask(HomeActivity.this));
		}
	}

	/**
	 * Stops playback and closes the app on logout.
	 */
	private class LogoutReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The player flags are cleared before the activity closes so no stale state is left.
			playerBarFragment.pauseCurrentTrack();
			appSettings.setPlayerActive(false);
			appSettings.setPlaybackStarted(false);
			appSettings.setPlayerOpened(false);
			// Calls the base back handling directly, skipping this class's pager, drawer and
			// player checks.
			HomeActivity.super.onBackPressed();
			finish();
			clearActivityStack();
		}
	}

	/**
	 * Clears the cached data, reloads the tracks and restarts the home screen.
	 */
	private class RestartReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The cached lists are cleared before the reload service starts, so it does not reuse
			// them.
			appSettings.setCachedSongs(null);
			appSettings.setCachedAlbums(null);
			appSettings.setCachedPlaylists(null);
			appSettings.setCachedVideos(null);
			appSettings.setCachedArtists(null);
			appSettings.setCachedRadio(null);
			Activity activity = HomeActivity.this;
			activity.startService(new Intent(activity, ReloadTracksDataService.class));
			final Intent mStartActivity = new Intent(HomeActivity.this, HomeActivity.class);
			// CLEAR_TOP brings a fresh HomeActivity to the top. The "finish_restart" extra marks
			// this launch as a restart.
			mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mStartActivity.putExtra("finish_restart", true);
			startActivity(mStartActivity);
			clearActivityStack();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onBackPressed() {

		AppUtils.onUserNavigation();
		try {
			if (viewPager != null) {
				// On the first pager page, back moves to page 1 and stops there, so it never exits
				// from page 0.
				if (viewPager.getCurrentItem() == 0) {
					viewPager.setCurrentItem(1, true);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A true result means the cast UI took the back press.
		if (checkCastSupport()) {
			return;
		}
		// close drawer if opened
		if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END)) {
			drawerLayout.closeDrawers();
			return;
		}

		// close full player if visible
		if (playerBarFragment != null && playerBarFragment.isFullPlayerVisible()) {

			// While the full player is loading, back is taken and nothing else happens.
			if (!playerBarFragment.isFullPlayerLoading()) {
				if (playerBarFragment.isFullPlayerReady()) {
					playerBarFragment.collapseFullPlayer();
				} else {
					playerBarFragment.closeFullPlayer();
					super.onBackPressed();

					Intent intent = new Intent();
					intent.setAction("playerdraweropen");
					intent.putExtra("isDrawerOpen", false);
					drawerToggle.syncState();
				}
			}
			return;
		}

		if (videoView != null) {

			if (videoView.isDraggablePanelOpen()) {
				// In landscape, back first returns to portrait. Only a later press minimizes the
				// panel.
				if (videoView.isLandScapeModeOpen()) {
					lockPortraitOrientation2();
				} else {
					videoView.minimizeDragabblePanel();
					handleBackStackChange();
				}
				return;

			}
		}

		int count = getSupportFragmentManager().getBackStackEntryCount();
		AppLogger.debug("count:*", "count**" + count);
		if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END)) {
			drawerLayout.closeDrawers();
			return;
		}
		try {
			// A visible progress bar is hidden and the back press ends there.
			if (findViewById(com.ixtania.music.songs.R.id.progressbar) != null
					&& findViewById(com.ixtania.music.songs.R.id.progressbar).getVisibility() == View.VISIBLE) {
				findViewById(com.ixtania.music.songs.R.id.progressbar).setVisibility(View.GONE);
				return;
			}
		} catch (Exception e) {
		}
		isExiting = false;
		// With one back stack entry or none and no sub-screen open, this counts as the last screen
		// and the app is stopped or sent to the background below.
		if (isSubScreenOpen() || count > 1) {
			// The current browse fragment gets the first chance to use the back press.
			if (browseFragment != null)
				if (browseFragment.handleBackPressed()) {
					return;
				}

			if (browseFragment != null) {
				if (browseFragment instanceof SearchFragment) {
					closeSearchView();
				}
			}

			try {
				// The top entry's name is used as a fragment tag. This only finds the fragment if
				// it was added with a tag equal to its back stack name.
				String name = getSupportFragmentManager()
						.getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
				AppLogger.info("HomeActivity", "back stack name " + name);
				if (getSupportFragmentManager().findFragmentByTag(name) instanceof BrandFragment) {
					ScreenTracker.popScreen();
					// Leaving a brand screen pops its screen record and brings back the home
					// sticky banner. A failure here is logged and back still proceeds.
					showStickyAd(AdPlacement.Home_Sticky_Banner);
				}
			} catch (Exception e) {
				AppLogger.logException(e);
			}
			super.onBackPressed();
			return;
		}

		// last screen: either leave the app running in the background or shut it down
		if (videoView != null && !videoView.isDraggableClosed()) {
			videoView.closeDraggablePanal();
		}
		if (playerBarFragment != null && playerBarFragment.isFullPlayerVisibleSafe()) {
			// If the full player's drawer does not take the back press, the full player is closed
			// instead.
			if (!playerBarFragment.handleDrawerBack()) {
				playerBarFragment.closeFullPlayerIfOpen();
			}
		} else {

			// Shut down fully only when the player service is not loading. Otherwise the task is
			// just moved to the background so loading can go on.
			if (playerBarFragment != null && (!playerBarFragment.isServiceLoading())) {
				AppLogger.error("HomeActivity", "################# explicit stopping the service, Ahhhhhhhhhhhhhhhhhhh #################");
				playerBarFragment.pauseCurrentTrack();
				// Playback flags are cleared before release so the next launch does not see a
				// running player.
				appSettings.setPlayerActive(false);
				appSettings.setPlaybackStarted(false);
				appSettings.setPlayerOpened(false);
				appSettings.setAppRunning(false);
				if (playbackController != null)
					playbackController.release();
				playerBarFragment.resetRefresh();
				try {
					DataManager.getInstance(getApplicationContext()).notifyApplicationExit();
				} catch (Exception e) {
					AppLogger.logException(e);
				}
				AdManager.getInstance(getBaseContext()).stop();

				// Sends SIGNAL_QUIT to this app's own process before the cast session is handled
				// and the activity finishes.
				android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_QUIT);
				try {
					if (isCastEnabled() && castSession != null) {
						getCastContext().c().a(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			} else {
				AdManager.getInstance(getBaseContext()).onMoveToBackground(true, this);
				if (playerBarFragment != null)
					playerBarFragment.resetRefresh();
				moveTaskToBack(true);
				ImageLoader.clearCache();
				AppUtils.setAppInBackground(true);
			}

		}

	}

	@Override
	public void onSelreToBucketSwipe(String bucketName, int position) {
		CommonAnalytics.trackBucketSwiped(ScreenTracker.getCurrentScreen(), bucketName, position);
	}

	@Override
	public void onSelreToItemClick(ISelreToItem item, int position) {
		try {
			AppLogger.debug("onSelreToItemClick", "getName:" + item.getName() + "--" + position);
			HomeListingContent list = new HomeListingContent();
			// A non-numeric id throws NumberFormatException. It is logged, and nothing opens and
			// no banner changes. Only that exception is caught here.
			list.setId(Long.parseLong(item.getId()));
			list.setTitle(item.getName());
			list.setBucketName(item.getBucketName());
			list.setParentId(item.getParentId());
			list.setParentName(item.getParentName());
			list.setTypeId(item.getTypeId());
			list.setImage(item.getImage());
			String section = getSectionName(item.getTypeId());
			// Analytics positions are 1-based, so position 2 is reported as 3.
			CommonAnalytics.trackArtworkTapped(item.getSource(), item.getBucketName(), section, position + 1);
			list.setSource(item.getSource());
			openListingItem(list);

			setSelreToBannerVisible(false);
			// Bars are restored only for types other than "22". For type "22" they stay as they
			// are.
			if (!item.getTypeId().equalsIgnoreCase("22")) {
				setBottomBarVisible(true);
				setStickyBannerVisible(true);
				updateVideoViewMargin();
			}
		} catch (NumberFormatException e) {
			AppLogger.logException(e);
		}
	}

	@Override
	public void onSelreToItemClickInList(ArrayList<ISelreToItem> arrayList, int i) {

		try {
			AppLogger.debug("onSelreToItemClickInList", "arrayList:" + arrayList.size() + " -- i:" + i);
			List<HomeListingContent> dataList = new ArrayList<HomeListingContent>();
			// Every id must parse as a long. One bad id anywhere in the list throws, the catch
			// below logs it, and nothing opens, not even the tapped item.
			for (int k = 0; k < arrayList.size(); k++) {
				ISelreToItem item = arrayList.get(k);
				HomeListingContent list = new HomeListingContent();
				list.setId(Long.parseLong(item.getId()));
				list.setTitle(item.getName());
				list.setBucketName(item.getBucketName());
				list.setParentId(item.getParentId());
				list.setParentName(item.getParentName());
				list.setTypeId(item.getTypeId());
				list.setImage(item.getImage());
				// Only the tapped item gets its source set and an analytics event. The rest of the
				// list carries no source.
				if (i == k) {
					String section = getSectionName(item.getTypeId());
					// Analytics positions are 1-based: a tap at index 0 is reported as 1.
					CommonAnalytics.trackArtworkTapped(item.getSource(), item.getBucketName(), section, i + 1);
					list.setSource(item.getSource());
				}
				dataList.add(list);
			}
			// Items of type "22" go into the player queue and start the video activity at the
			// tapped index. Any other type opens as a listing, with the whole list passed along.
			if (!arrayList.get(i).getTypeId().equalsIgnoreCase("22")) {
				openListingItemInList(dataList.get(i), dataList, i);
			} else {
				// type 22 items are videos: queue them all and start playing from the tapped one
				ArrayList<MediaItem> mediaItems = new ArrayList<>();
				for (int idx = 0; idx < dataList.size(); idx++) {
					MediaItem mediaItem = AppUtils.toMediaItem(dataList.get(idx));
					mediaItems.add(mediaItem);
				}

				PlayerQueue.clear();
				PlayerQueue.addAll(mediaItems);
				if (i >= 0) {
					PlayerQueue.getInstance().setCurrentPosition(i);
					Intent data = new Intent();
					data.putExtra("extra_media_item_video", PlayerQueue.getItem(i));
					data.putExtra("play_from_position", true);
					data.putExtra("flurry_source_section", SourceSection.video_playlist.toString());
					data.putExtra("ixtania_source_section", SourceSection.video_playlist.toString());
					PlayerService.startVideoActivity(this, data);
				}
			}
			setSelreToBannerVisible(false);
			// Same rule as the single-item click: the bottom bar, sticky banner and video margin
			// come back only for types other than "22".
			if (!arrayList.get(i).getTypeId().equalsIgnoreCase("22")) {
				setBottomBarVisible(true);
				setStickyBannerVisible(true);
				updateVideoViewMargin();
			}

		} catch (Exception e) {
			AppLogger.logException(e);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppLogger.log("onConfigurationChanged :::::::::::::::::::::: " + newConfig.orientation);
		// 2 is Configuration.ORIENTATION_LANDSCAPE. The video resizes here only when its own
		// landscape mode is not already open.
		if (newConfig.orientation == 2) {
			if (videoView != null && !videoView.isLandScapeModeOpen()) {
				videoView.updateVideoPlayerResize();
			}
		} else {
			getRequestedOrientation();
			if (videoView != null) {
				videoView.updateVideoPlayerResize();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Trace.beginSection needs API 18 or later.
		if (Build.VERSION.SDK_INT >= 18) {
			Trace.beginSection("HomeActivity.onCreate");
		}
		AppLogger.info("Time Diff Test", "Time Diff Test2:" + AppUtils.getStartupTimeDiff());
		AppLogger.log(System.currentTimeMillis() + " :::::::::::::Stratup::::::::::::: "
				+ HomeActivity.class.getName() + " :: " + IxtaniaApplication.isFirstLaunch);
		// preCreate runs before super.onCreate.
		preCreate();
		AppLogger.log(System.currentTimeMillis() + " :::::::::::::Stratup::::::::::::: 21 "
				+ HomeActivity.class.getName());
		AppLogger.log(System.currentTimeMillis() + " :::::::::::::SetContentView::::::::::::: Start");
		super.onCreate(savedInstanceState);
		ActivityTracker.onActivityCreated(this);
		// If the activity is already finishing after super.onCreate, all setup below is skipped.
		if (isFinishing()) {
			return;
		}
		savedState = savedInstanceState;
		appContext = getApplicationContext();
		HashMap<String, String> attributes = new HashMap<>();
		attributes.put("onboarding_completed", "true");
		UserAttributeTracker.setUserAttributes(attributes);
		dataManager = DataManager.getInstance(appContext);
		AppLogger.log("5 HomeTime:" + System.currentTimeMillis());
		appSettings = dataManager.getAppPreferences();
		SelreTo.setSelreToItemClickListener(this);
		// After recreation the fragment manager has already rebuilt the fragments. Take the
		// existing ones instead of making duplicates.
		if (savedInstanceState != null) {
			// restore references to the fragments recreated by the fragment manager
			List fragments = getSupportFragmentManager().getFragments();
			AppLogger.debug("Fragment_size", "" + fragments.size());
			for (int i = 0; i < fragments.size(); i++) {
				if (fragments.get(i) instanceof HomeScreenFragment) {
					homeScreenFragment = (HomeScreenFragment) fragments.get(i);
				} else if (fragments.get(i) instanceof UserForYouFragment) {
					userForYouFragment = (UserForYouFragment) fragments.get(i);
				}
			}
		}
		// The static flag makes first-launch work run once per process, even if this activity is
		// created again.
		if (IxtaniaApplication.isFirstLaunch) {
			dataManager.onFirstLaunch((Context) this);
			IxtaniaApplication.isFirstLaunch = false;
		}
		localBroadcastManager = d.m.a.b_2.a(this);
		setContentView(com.ixtania.music.songs.R.layout.activity_home);
		setupMiniCastPlayerBar();
		// 1280 is SYSTEM_UI_FLAG_LAYOUT_STABLE (256) plus SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN (1024),
		// so the layout draws under the status bar.
		getWindow().getDecorView().setSystemUiVisibility(1280);
		// View pager setup is posted 50 ms later instead of running inside onCreate.
		uiHandler.postDelayed(new HomeViewPagerSetup(this), 50L);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLogger.info("onDestroy", "onDestroy:::::: Home Activity");
		if (GsonProvider.getInstance() != null) {
			GsonProvider.getInstance().clear();
		}

		try {
			SelreTo.setSelreToItemClickListener(null);
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		try {
			uiHandler.removeCallbacks(refreshTask);
			refreshTask = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// When the activity is only being recreated, the cast call is skipped.
			if (isCastEnabled() && castSession != null && !MainActivity.isRecreating) {
				getCastContext().c().a(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			uiHandler.removeCallbacks(pendingRunnable);
			pendingRunnable = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppLogger.log("::::::::::::::::: onDestroy ::::::::::::;; home");
		AppUtils.unbindDrawables(findViewById(com.ixtania.music.songs.R.id.homeScreenMain));
		// The static state is reset so a later instance does not see this one's values.
		homeReloadNeeded = false;
		instance = null;
		if (this.videoView != null && !this.videoView.isDraggableClosed()) {
			videoView.closeDraggablePanal();
		}
		if (this.videoView != null) {
			videoView.onDestroy();
			videoView = null;
		}
		// Each receiver is unregistered in its own try block. A receiver that was never registered
		// throws, and that must not stop the rest from being unregistered.
		try {
			if (this.cacheReceiver != null) {
				unregisterReceiver(this.cacheReceiver);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		this.cacheReceiver = null;

		try {
			if (this.castStateReceiver != null) {
				unregisterReceiver(this.castStateReceiver);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		this.castStateReceiver = null;

		try {
			if (this.broadcastReceiver != null) {
				unregisterReceiver(this.broadcastReceiver);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		this.broadcastReceiver = null;

		try {
			if (this.eventReceiver != null) {
				unregisterReceiver(this.eventReceiver);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		this.eventReceiver = null;

		try {
			if (this.restartReceiver != null) {
				unregisterReceiver(this.restartReceiver);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		this.restartReceiver = null;

		try {
			if (this.logoutReceiver != null) {
				unregisterReceiver(this.logoutReceiver);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		this.logoutReceiver = null;

		try {
			if (this.actionReceiver != null) {
				unregisterReceiver(this.actionReceiver);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		try {
			if (this.downloadReceiver != null) {
				unregisterReceiver(this.downloadReceiver);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		try {
			if (this.batteryReceiver != null) {
				unregisterReceiver(this.batteryReceiver);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		try {
			if (this.adapterNotifyReceiver != null) {
				unregisterReceiver(this.adapterNotifyReceiver);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		try {
			if (this.listenerReceiver != null) {
				unregisterReceiver(this.listenerReceiver);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}

		try {
			if (this.trackReloadReceiver != null) {
				unregisterReceiver(this.trackReloadReceiver);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}

		this.trackReloadReceiver = null;

		try {
			if (this.wifiReceiver != null) {
				unregisterReceiver(this.wifiReceiver);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}

		try {
			if (this.redownloadReceiver != null) {
				unregisterReceiver(this.redownloadReceiver);

			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		this.actionReceiver = null;

		hideMiniCastPlayerBar();

		if (castManager != null) {
			if (isCastConnected() || isCastConnecting()) {
				try {
					getCastPlayer().stopCasting();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		this.bottomTabBar = null;
		drawerContent = null;
		drawerList = null;
		drawerAdapter = null;
		toolbar = null;
		drawerLayout = null;
		castMiniFragment = null;
		toolbarTitle = null;
		this.playerBarFragment = null;
		currentFragment = null;
		castManager = null;
		optionsMenu = null;
		this.wifiReceiver = null;
		this.redownloadReceiver = null;
		this.appContext = null;
		this.playbackController = null;
		this.browseFragment = null;
		// The recreate flag is cleared only after the cast check above has read it.
		MainActivity.isRecreating = false;
		if (dataManager != null) {
			dataManager = null;
		}

	}

	@Override
	public void onDetachedFromWindow() {
		AppLogger.log("onDetachedFromWindow HomeScreen");
		super.onDetachedFromWindow();
	}
}
