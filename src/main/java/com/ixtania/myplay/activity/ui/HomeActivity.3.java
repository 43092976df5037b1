package com.ixtania.myplay.activity.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.AppTheme;
import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.DiscoverSearchResultIndexer;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.PromoUnit;
import com.ixtania.myplay.activity.operations.BackgroundExecutor;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.services.ReloadTracksDataService;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter;
import com.ixtania.myplay.activity.ui.fragments.HomeContentFragment;
import com.ixtania.myplay.activity.ui.fragments.HomeFragment;
import com.ixtania.myplay.activity.ui.fragments.ItemGridFragment;
import com.ixtania.myplay.activity.ui.fragments.MediaListFragment;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.ui.fragments.RadioListingFragment;
import com.ixtania.myplay.activity.ui.inappprompts.AppRatingPrompt;
import com.ixtania.myplay.activity.ui.inappprompts.SocialLoginPrompt;
import com.ixtania.myplay.activity.ui.inappprompts.UserPromptDialog;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.listeners.ItemActionListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.ui.widgets.HomeBottomTabBar;
import com.ixtania.myplay.activity.ui.widgets.VideoActivityView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ConnectivityHelper;
import com.ixtania.myplay.activity.util.GooeyMenu.GooeyMenuConfig;
import com.ixtania.myplay.activity.util.GooeyMenu.RadialButtonLayout;
import com.ixtania.myplay.activity.util.GsonFactory;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.CastPlaybackTracker;
import com.ixtania.sdk.selreto.OnSelreToItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends MainActivity implements ResponseListener,
		MediaItemOptionListener, ItemGridFragment.MediaItemActionListener, HomeFragment.BrowseListener,
		ItemActionListener, HomeListingListener, ConnectivityHelper.ConnectionListener,
		HomeListingAdapter.HomeListingListener3,
		OnSelreToItemClickListener, f.g.a.a.a.a.a_2 {

	public static HomeActivity instance;
	public static boolean isActivityStarted;
	public static boolean isLaunchedFromDeepLink;
	public static boolean isHomeVisible;
	public static f.e.a.a.a_2 appSessionManager;
	public int selectedPosition;
	public MediaItem currentMediaItem;
	PromoUnit promoUnit;
	String subSectionDescription;
	private HomeActivity.OfflineModeReceiver eventReceiver;
	private HomeActivity.RestartReceiver restartReceiver;
	private HomeActivity.LogoutReceiver logoutReceiver;
	private PlayerBarFragment.TrackReloadReceiver trackReloadReceiver;
	private WifiReceiver wifiReceiver;
	public HomeFragment homeFragment;
	VideoActivityView videoView;
	private DiscoverSearchResultIndexer discoverSearchResultIndexer;
	public MediaItem currentMediaItem2;
	Context appContext;
	AppPreferences appSettings;
	public int currentVideoPosition;
	String castItemId;
	protected HomeBottomTabBar bottomTabBar;
	int menuState;
	ViewPager viewPager;
	private Runnable playerTabRunnable;
	RadialButtonLayout radialButtonLayout;
	int retryCount;
	int castRetryCount;
	private Fragment currentFragment;
	LinearLayout bannerLayout;
	private Intent pendingLaunchIntent;
	final Handler uiHandler;
	int bottomTabId;
	private List<ContinueListeningItem> continueListeningItems2;
	Runnable pendingRunnable;
	public int loadedCount;
	String deepLinkType;
	Runnable refreshTask;
	public boolean isPaused;
	boolean pendingRefresh;
	private int currentTabIndex;
	private BroadcastReceiver batteryReceiver;
	boolean isFirstLaunch;
	boolean castConnected;
	public List<MediaItem> mediaItemList;
	CastPlaybackTracker castPlaybackTracker;
	public int nextVideoPosition;
	boolean isCastSessionStarted;
	List<ContinueListeningItem> continueListeningItems;
	private BroadcastReceiver listenerReceiver;
	int currentIndex;
	private ArrayList<Integer> tabHistory;
	float radialMenuRadius;
	GooeyMenuConfig.ItemConfig gooeyItemConfig;
	Runnable pendingRunnable2;
	private boolean castSetupDone;

	private class CacheCheckReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			HomeActivity activity = HomeActivity.this;
			// The cache check runs on the background executor, because onReceive runs on the main
			// thread.
			BackgroundExecutor.execute(activity.new CacheCheckTask(activity));
		}
	}

	private class LogoutReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Playback is paused and the login, social-login and subscription flags are cleared
			// before the activity closes, so the next start sees a logged-out user.
			playerBarFragment.pauseCurrentTrack();
			appSettings.setLoggedIn(false);
			appSettings.setSocialLoggedIn(false);
			appSettings.setSubscribed(false);
			HomeActivity.super.onBackPressed();
			finish();
			releaseOnExit();
		}
	}

	// Clears the cached listings and relaunches the home screen
	private class RestartReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// All cached listings are cleared before the relaunch, so the new home screen reloads
			// its content.
			appSettings.setHomeListingCache(null);
			appSettings.setVideoListingCache(null);
			appSettings.setMusicListingCache(null);
			appSettings.setRadioListingCache(null);
			appSettings.setDiscoverCache(null);
			appSettings.setPodcastCache(null);
			Activity activity = HomeActivity.this;
			activity.startService(new Intent(activity, ReloadTracksDataService.class));
			Intent restartIntent = new Intent(HomeActivity.this, HomeActivity.class);
			// This is FLAG_ACTIVITY_CLEAR_TOP, so an existing HomeActivity in the task is reused
			// with the activities above it closed.
			restartIntent.addFlags(67108864);
			restartIntent.putExtra("finish_restart", true);
			// Several listener interfaces are implemented here so fragments, adapters and the
			// connectivity helper can call straight back into the home screen.
			startActivity(restartIntent);
			releaseOnExit();
		}
	}

	final void resetHomeScreen() {
		closeSearch();
		AppUtils.setInDetailsScreen(false);
		clearFragmentBackStack();
		showActionBarLogo();
		resetActionBarTitle();
		resetHomeState();
		showBottomTabBar();
		setDetailsShown(false);
		// The broadcast is sent after the back stack and action bar are reset, so receivers see
		// the home state.
		sendBroadcast(new Intent("com.ixtania.myplay.activity.HOME_TAB_CHANGE"));
		AppLogger.debug("HomeActivity", "back stack resetHomeScreen");
	}

	// Schedules a relaunch of the app shortly after this activity finishes
	private void restartApp() {
		// This static flag outlives the activity, so it is reset here, or the relaunched app would
		// still see a deep-link launch.
		isLaunchedFromDeepLink = false;
		Intent intent = new Intent(this, OnApplicationStartsActivity.class);
		intent.putExtra("skip_ad", true);
		intent.putExtra("is_restart", true);
		// FLAG_CANCEL_CURRENT replaces any earlier pending relaunch with this request code. The
		// RTC alarm fires 300 ms later, after this activity has finished.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 123456, intent, 268435456);
		((AlarmManager) getSystemService("alarm")).set(1, System.currentTimeMillis() + 300L, pendingIntent);
		super.finish();
	}

	final void scrollToSecondPage() {
		// This switches only when the pager exists and is not already on page 1.
		if (viewPager != null && viewPager.getCurrentItem() != 1) {
			viewPager.setCurrentItem(1);
		}
	}

	// Finds the item that is playing on the cast device and remembers it and the one after it
	private void setCastCurrentIndex() {
		if (!AppUtils.isCastSupported(this)) {
			return;
		}
		if (castPlayer != null && isCastConnected() && isRemotePlaying()) {
			resetMediaItems();
			List<MediaItem> items = mediaItemList;
			if (items != null && items.size() > 0) {
				try {
					MediaInfo info = getCastHelper().getMediaClient().getMediaInfo();
					if (info != null) {
						// A missing "itemId" in the custom data throws and is swallowed, which
						// leaves both positions unchanged. If no item id matches, they also stay
						// unchanged.
						String itemId = info.getCustomData().get("itemId").toString();
						for (int i = 0; i < mediaItemList.size(); i++) {
							MediaItem item = mediaItemList.get(i);
							if (!TextUtils.isEmpty(itemId) && itemId.equals("" + item.getId())) {
								AppLogger.debug("setCastCurrentIndex ",
										"setCastCurrentIndex mCurruntVideoPosition :" + i);
								currentVideoPosition = i;
								// The next position is clamped to the last item. With 5 items, a
								// match at 4 gives next 4, and a match at 2 gives next 3.
								if (currentVideoPosition == mediaItemList.size() - 1) {
									nextVideoPosition = i;
									return;
								}
								nextVideoPosition = i + 1;
								return;
							}
						}
						return;
					}
				} catch (Exception e) {
				}
			}
		}
	}

	private void styleMiniController() {
		currentFragment = getMiniVideoFragment();
		Fragment fragment = currentFragment;
		if (fragment instanceof MiniControllerFragment) {
			try {
				// The title is set to opaque black and the subtitle to opaque grey. If the
				// fragment has no view yet, the exception is logged and the default colours stay.
				ImageView iconView = (ImageView) fragment.getView().findViewById(R.id.icon_view);
				((AppCompatTextView) currentFragment.getView().findViewById(R.id.title_view))
						.setTextColor(-16777216);
				((AppCompatTextView) currentFragment.getView().findViewById(R.id.subtitle_view))
						.setTextColor(-7829368);
				AppLogger.debug("MiniPlayerArtwork", "Image not already available");
			} catch (Exception e) {
				AppLogger.logException(e);
			}
		}
	}

	// Shows at most one in-app prompt, in order of priority
	final void showInAppPrompts() {
		// Prompts are skipped when the launch intent carries skip_ad or show_toast.
		if (!getIntent().getBooleanExtra("skip_ad", false) && !getIntent().getBooleanExtra("show_toast", false)) {
			boolean shown = new AppRatingPrompt(this).showIfNeeded(true);
			// The social-login prompt is tried only if the rating prompt showed nothing. The
			// general prompt is tried only if neither of them showed.
			if (!shown && !new SocialLoginPrompt(this).showIfNeeded(true)) {
				new UserPromptDialog(this).showIfNeeded(true, false);
			}
		}
	}

	private void applyAppTheme() {
		try {
			ImageView themeView = (ImageView) ViewFinder.findView(R.id.img_theme);
			String themeJson = SettingsProvider.getSettings().getAppThemeJson();
			// With no theme JSON, the theme image is hidden (GONE). Otherwise the logo and image
			// URL follow dark mode.
			if (!TextUtils.isEmpty(themeJson)) {
				AppTheme theme = GsonFactory.getInstance().getGson(GsonFactory.TYPE_DEFAULT)
						.fromJson(themeJson, AppTheme.class);
				String imageUrl;
				if (SettingsProvider.getSettings().isDarkMode()) {
					imageUrl = theme.getDarkImageUrl();
					((ImageView) findViewById(R.id.toolbar_actionbar)
							.findViewById(R.id.img_app_logo))
							.setImageResource(R.drawable.splash_logo);
				} else {
					((ImageView) findViewById(R.id.toolbar_actionbar)
							.findViewById(R.id.img_app_logo))
							.setImageResource(R.drawable.home_top_logo_);
					imageUrl = theme.getLightImageUrl();
				}
				ImageLoader.getInstance(this).loadImage(null, imageUrl, themeView,
						appSettings.isDarkMode() ? R.drawable.bg_home_default_dark
								: R.drawable.bg_home_default,
						ImageLoader.DEFAULT_TAG);
			} else {
				themeView.setVisibility(8);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This does nothing when no HomeActivity instance is set.
	 */
	public static void refreshListFragments() {
		HomeActivity activity = instance;
		if (activity != null) {
			List<HomeContentFragment> listFragments = activity.getListFragments();
			if (listFragments != null) {
				for (HomeContentFragment listFragment : listFragments) {
					listFragment.refreshList();
				}
			}
		}
	}

	// Opens the screen requested by the launch intent; returns whether one was opened
	final boolean handleDeepLinkExtras() {
		// Every matching flag below is checked, so one intent carrying several flags calls
		// selectMusicTabDelayed once for each.
		boolean handled = false;
		if (getIntent().getBooleanExtra("video_featured", false)) {
			selectMusicTabDelayed();
			AppLogger.debug("Failure", "video featured should open");
			isLaunchedFromDeepLink = true;
			handled = true;
		}
		if (getIntent().getBooleanExtra("video_latest", false)) {
			selectMusicTabDelayed();
			AppLogger.debug("Failure", "Video latest should open");
			isLaunchedFromDeepLink = true;
			handled = true;
		}
		if (getIntent().getBooleanExtra("audio_featured", false)) {
			selectMusicTabDelayed();
			AppLogger.debug("Failure", "Audio featured should open");
			isLaunchedFromDeepLink = true;
			handled = true;
		}
		if (getIntent().getBooleanExtra("audio_latest", false)) {
			selectMusicTabDelayed();
			AppLogger.debug("Failure", "Audio latest should open");
			isLaunchedFromDeepLink = true;
			handled = true;
		}
		if (getIntent().getBooleanExtra("Video_Playlist", false)) {
			selectMusicTabDelayed();
			AppLogger.debug("Failure", "Video Playlist more should open");
			isLaunchedFromDeepLink = true;
			handled = true;
		}
		if (getIntent().getBooleanExtra("Video_Playlist_Detail", false)) {
			selectMusicTabDelayed();
			AppLogger.debug("Failure", "Video Playlist detail should open");
			isLaunchedFromDeepLink = true;
			handled = true;
		}
		// Any favourites flag opens the download tab first. The favourites view is opened 100 ms
		// later from a runnable posted to the UI handler.
		if (getIntent().getBooleanExtra("fav_songs", false) || getIntent().getBooleanExtra("fav_albums", false)
				|| getIntent().getBooleanExtra("fav_playlists", false)
				|| getIntent().getBooleanExtra("fav_videos", false) || getIntent().getBooleanExtra("fav_artists", false)
				|| getIntent().getBooleanExtra("fav_video_playlist", false)) {
			bottomTabId = R.id.home_bottom_tab_download;
			selectTabSafely(bottomTabId);
			uiHandler.postDelayed(new FavoritesTabRunnable(this), 100L);
			handled = true;
		}
		// The numeric deepLinkType branches run only when no content-id extra and no
		// podcast_content_play extra is present. They do not set handled, so this path returns
		// true only if a flag above matched.
		if (getIntent().getStringExtra("video_content_id") == null
				&& getIntent().getStringExtra("audio_content_id") == null
				&& getIntent().getStringExtra("video_in_audio_content_id") == null
				&& getIntent().getStringExtra("video_album_content_id") == null
				&& getIntent().getStringExtra("live_tv_content_id") == null
				&& !getIntent().hasExtra("podcast_content_play")) {
			if ("76".equals(deepLinkType)) {
				openMediaDetails(-1L);
			} else if ("87".equals(deepLinkType)) {
				selectMusicTabDelayed();
			} else if ("88".equals(deepLinkType)) {
				scrollToSecondPage();
				openPodcastHome();
			} else if ("89".equals(deepLinkType)) {
				scrollToSecondPage();
				ArrayList<MediaItem> items = new ArrayList<>();
				HomeListingContent content = new HomeListingContent();
				content.setBucketType("podcastCategoriesBucket");
				content.setTitle(getIntent().getStringExtra("category_name"));
				MediaItem item = new MediaItem(0L, getIntent().getStringExtra("category_name"), "", "", "", "",
						MediaType.PODCAST.toString(), 0, 0L, SourceSection.ad_deeplink.toString());
				item.setMediaContentType(MediaContentType.PODCAST);
				item.setSourceId("109");
				items.add(item);
				openBucketItem(item, false, items, 0, "podcastCategoriesBucket", content);
			} else if ("95".equals(deepLinkType)) {
				try {
					// The "selreto_id" marker is stripped from the content id, so "selreto_id42"
					// becomes "42". A missing extras bundle or content_id ends up in the catch,
					// and no brand hub is shown.
					String selreToId = getIntent().getExtras().getString("content_id").replace("selreto_id", "");
					instance.showSelreTo(selreToId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return handled;
		}
		// Any content-id extra always selects the music tab, marks the launch as a deep link and
		// reports it as handled.
		selectMusicTabDelayed();
		isLaunchedFromDeepLink = true;
		return true;
	}

	final void applyPromoUnit() {
		List<HomeContentFragment> listFragments = getListFragments();
		if (listFragments != null) {
			for (HomeContentFragment mListFragment : listFragments) {
				mListFragment.setPromoUnit(promoUnit);
			}
		}
		// List fragments always get the promo unit. Media and radio listing fragments get it only
		// after the first launch.
		if (!isFirstLaunch) {
			List<MediaListFragment> mediaFragments = getMediaFragments();
			if (mediaFragments != null) {
				for (MediaListFragment mediaFragment : mediaFragments) {
					mediaFragment.setPromoUnit(promoUnit);
				}
			}
			try {
				List<RadioListingFragment> detailFragments = getDetailFragments();
				if (detailFragments != null) {
					for (RadioListingFragment detailFragment : detailFragments) {
						detailFragment.setPromoUnit(promoUnit);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showNewVersionDialog() {
		try {
			// The dialog is not shown while the activity is finishing, and any failure is logged
			// instead of thrown.
			if (!isFinishing()) {
				CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
				String title = getResources().getString(R.string.new_version_title);
				AppUtils.applyLocale(appContext, title);
				customAlertDialog.setTitle(title);
				String message = getResources().getString(R.string.new_version_message);
				AppUtils.applyLocale(appContext, message);
				AlertDialog.Builder builder = customAlertDialog.setMessage(message).setCancelable(true);
				String positiveButton = getResources().getString(R.string.upgrade_now_button);
				AppUtils.applyLocale(appContext, positiveButton);
				builder = builder.setPositiveButton(positiveButton, new UpgradeClickListener(this));
				String negativeButton = getResources().getString(R.string.remind_me_later_button);
				AppUtils.applyLocale(appContext, negativeButton);
				builder.setNegativeButton(negativeButton, new CancelClickListener(this));
				customAlertDialog.show();
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	private void reloadListFragments() {
		if (instance != null) {
			List<HomeContentFragment> listFragments = getListFragments();
			if (listFragments != null) {
				for (HomeContentFragment listFragment : listFragments) {
					listFragment.resetList();
				}
			}
		}
	}

	private void startCastTracking() {
		if (castPlaybackTracker == null) {
			try {
				// Tracking starts only while no tracker exists. itemId, title and DeliveryId must
				// all be present, and DeliveryId must parse as a long. Otherwise nothing starts,
				// and the next call tries again.
				JSONObject customData = getCastMediaInfo().getCustomData();
				String itemId = customData.get("itemId").toString();
				String title = customData.get("title").toString();
				String deliveryId = customData.get("DeliveryId").toString();
				if (!TextUtils.isEmpty(itemId)) {
					castPlaybackTracker = CastPlaybackTracker.getInstance(this);
					castPlaybackTracker.startTracking(itemId, title, Long.parseLong(deliveryId));
				}
			} catch (Exception e) {
			}
		}
	}

	final void updateVideoDragMargin() {
		if (videoView != null) {
			videoView.updateDragableViewBottomMargin();
		}
	}

	private void updateCastItemId() {
		try {
			MediaInfo info = getCastHelper().getCurrentMediaInfo();
			if (info == null) {
				return;
			}
			JSONObject customData = info.getCustomData();
			if (customData != null && customData.has("itemId")) {
				String itemId = customData.getString("itemId");
				// castItemId is replaced only when the id differs. Media without an "itemId" keeps
				// the previous value.
				if (!TextUtils.equals(castItemId, itemId)) {
					castItemId = itemId;
				}
			}
		} catch (JSONException e) {
			AppLogger.error("HomeActivity", "Exception processing update metadata");
		}
	}

	// Inflates the mini cast player bar; casting counts as supported only if this works
	private void setupMiniCastPlayer() {
		// Any Exception or Error while inflating the bar leaves this false, so a class-loading
		// failure also counts as no cast support.
		boolean isCastingSupport = false;
		try {
			bannerLayout = (LinearLayout) findViewById(R.id.llMiniCastPlayerBar);
			bannerLayout.removeAllViews();
			View view = LayoutInflater.from(this)
					.inflate(R.layout.include_mini_video_cast_player, bannerLayout, false);
			bannerLayout.addView(view);
			styleMiniController();
			isCastingSupport = true;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error er) {
			er.printStackTrace();
		}
		// Only the first result is stored. Once a value has been saved, later checks do not
		// overwrite it.
		if (!appSettings.isCastSupportSaved()) {
			appSettings.setCastSupported(isCastingSupport);
		}
		updateCastButton();
		AppLogger.debug("isCastingSupport", "IxtaniaApplication isCastingSupport:" + isCastingSupport);
	}

	private void setupTouchViews() {
		View view = ViewFinder.findView(R.id.rlTouchView);
		View ivBottom = ViewFinder.findView(R.id.ivBottom);
		// Posting delays both runnables until after the current layout pass, when the views have
		// sizes.
		ivBottom.post(new TouchViewRunnable2(this, ivBottom, view));
		view.post(new TouchViewRunnable(this, view));
	}

	public void refreshMiniController() {
		currentFragment = getMiniVideoFragment();
		if (castPlayer != null) {
			refreshPlayerBar();
		}
	}

	public void selectPreviousTab() {
		try {
			// The first remembered tab is restored and the history is cleared. An empty history
			// throws, the exception is logged, and the tab stays as it is.
			bottomTabBar.selectTab(tabHistory.get(0).intValue());
			tabHistory.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearContinueListening() {
		if (continueListeningItems2 != null) {
			continueListeningItems2.clear();
		}
	}

	public void clearCurrentMediaItem() {
		currentMediaItem2 = null;
	}

	public boolean checkCastSupport() {
		try {
			if (appSessionManager == null) {
				return false;
			}
			appSessionManager.a();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		throw null;
	}

	/**
	 * This never returns null. The list is empty when no matching fragment is attached, and the
	 * same holds for the two lookups below.
	 */
	List<RadioListingFragment> getDetailFragments() {
		List<RadioListingFragment> detailFragments = new ArrayList<>();
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (!AppUtils.isListEmpty(fragments)) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof RadioListingFragment) {
					detailFragments.add((RadioListingFragment) fragment);
				}
			}
		}
		return detailFragments;
	}

	List<HomeContentFragment> getListFragments() {
		List<HomeContentFragment> listFragments = new ArrayList<>();
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (!AppUtils.isListEmpty(fragments)) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof HomeContentFragment) {
					listFragments.add((HomeContentFragment) fragment);
				}
			}
		}
		return listFragments;
	}

	List<MediaListFragment> getMediaFragments() {
		List<MediaListFragment> mediaFragments = new ArrayList<>();
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (!AppUtils.isListEmpty(fragments)) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof MediaListFragment) {
					mediaFragments.add((MediaListFragment) fragment);
				}
			}
		}
		return mediaFragments;
	}

	public Menu getOptionsMenu() {
		return optionsMenu;
	}

	public HomeFragment getHomeFragment() {
		return homeFragment;
	}

	public VideoActivityView getVideoActivityView() {
		return videoView;
	}
}
