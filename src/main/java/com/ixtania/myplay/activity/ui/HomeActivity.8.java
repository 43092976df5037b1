package com.ixtania.myplay.activity.ui;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.services.ReloadTracksDataService;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter3;
import com.ixtania.myplay.activity.ui.fragments.BaseFragment;
import com.ixtania.myplay.activity.ui.fragments.HomeContentFragment;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.ui.fragments.SearchFragment;
import com.ixtania.myplay.activity.ui.fragments.SearchResultsFragment;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.ui.widgets.HomeBottomTabBar;
import com.ixtania.myplay.activity.ui.widgets.VideoActivityView;
import com.ixtania.myplay.activity.util.AnalyticsKeys;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.DialogHost;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;
import com.ixtania.myplay.activity.util.analytics.IxtaniaAnalyticsTracker;
import com.ixtania.sdk.selreto.OnSelreToItemClickListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home screen hosting the bottom tabs, the video panel and the player bar. It routes new intents
 * (search, deep links, alerts, finish and restart flags) and registers its broadcast receivers on
 * resume.
 */
public class HomeActivity extends MainActivity implements ResponseListener,
		com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener,
		SearchResultsFragment.MediaItemActionListener,
		BaseFragment.BrowseListener,
		com.ixtania.myplay.activity.ui.listeners.SeeAllListener,
		com.ixtania.myplay.activity.ui.listeners.ItemActionListener,
		DialogHost.ConnectionListener,
		HomeListingAdapter3.HomeListingListener,
		OnSelreToItemClickListener,
		f.g.a.a.a.a.a_2 {

	VideoActivityView videoView;
	PlayerBarFragment playerBarFragment;

	private d.m.a.b_2 localBroadcastManager;
	private BroadcastReceiver batteryReceiver;
	private OfflineModeReceiver eventReceiver;
	private PlaylistUpdateReceiver broadcastReceiver;
	private CacheStateReceiver cacheReceiver;
	public BaseFragment browseFragment;
	protected HomeBottomTabBar bottomTabBar;
	boolean fromNotification;
	private boolean fromAlert;
	Runnable refreshTask;
	final Handler uiHandler;
	Context appContext;
	AppPreferences appSettings;
	int currentTab;
	private boolean isBusy;
	boolean isMiniPlayerShown;
	public boolean isHomeReady;
	boolean isFirstTabLoad;
	int bottomTabId;
	boolean isBannerVisible;
	ViewPager viewPager;
	public boolean isPaused;
	private boolean fromAlertPending;
	boolean isFirstLaunch;
	int retryCount;
	String currentTitle;
	boolean awaitingResult;
	public int activeTabIndex;
	static boolean homeReloadNeeded;
	boolean isHomeSelected;
	List<ContinueListeningItem> continueListeningItems;
	String deepLinkType;
	MediaContentType contentType;
	MediaContentType lastContentType;

	@Override
	protected void onNewIntent(Intent intent) {
		AppLogger.log("---------------onNewIntent---------------");
		// A search intent sends its query to the fragment tagged with the name of the top
		// back-stack entry, then returns before setIntent, so it never replaces the stored intent.
		// With an empty back stack the index is -1, and the exception falls through to normal
		// intent handling.
		try {
			if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
				String query = intent.getStringExtra(SearchManager.QUERY);
				String backStackName = getSupportFragmentManager()
						.getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1)
						.getName();
				AppLogger.logInfo("HomeActivity", "back stack name " + backStackName);
				Fragment f = getSupportFragmentManager()
						.findFragmentByTag(backStackName);
				// If the top fragment is neither search fragment, the query is dropped but the
				// method still returns.
				if (f instanceof SearchResultsFragment) {
					SearchResultsFragment fragment = (SearchResultsFragment) f;
					fragment.applyQuery(query, "", null);
				} else if (f instanceof SearchFragment) {
					SearchFragment fragment = (SearchFragment) f;
					fragment.performSearch(query, true);
				}
				return;
			}
		} catch (Exception e) {
		}
		// Stored first so every getIntent() below, and the flags onResume reads later, refer to
		// this intent.
		setIntent(intent);

		if (getIntent().getExtras() != null){
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				if (bundle.containsKey("tatasky_token")) {
					String token = bundle.getString("tatasky_token");
					if (bundle.containsKey("tatasky_sub_id")) {
						String subId = bundle.getString("tatasky_sub_id");
						TataSkyHelper.linkAccount(this, token, subId);
					}
				}
			}
			// fromNotification mirrors from_alert here; onResume clears it once.
			fromAlert = getIntent().getExtras().getBoolean("from_alert", false);
			fromNotification = fromAlert;
			boolean hasAppboyPushExtra = getIntent().getExtras().getBoolean("is_from_appboy_notification", false);

			AppLogger.log("Is from Appboy Push ::: " + hasAppboyPushExtra);
			// An Appboy push takes precedence over a plain deep link. Both close the full player
			// so the destination is visible.
			if (hasAppboyPushExtra) {
				// Push Notification Event
				CommonAnalytics.trackAppLaunch("notification");
				IxtaniaAnalyticsTracker.sendAppLaunchEvent();

				if (playerBarFragment != null && playerBarFragment.isFullPlayerVisible()) {
					AppLogger.log("onNewIntent ::: ", "From Notification - Close Full Player");
					playerBarFragment.closeFullPlayer();
				}
			} else if (fromNotification) {
				// DeepLink Event
				CommonAnalytics.trackAppLaunch("deeplink");
				IxtaniaAnalyticsTracker.sendAppLaunchEvent();

				if (playerBarFragment != null && playerBarFragment.isFullPlayerVisible()) {
					AppLogger.log("onNewIntent ::: ", "From Deeplink - Close Full Player");
					playerBarFragment.closeFullPlayer();
				}
			}
			// The flags are tested in the order finish_all, finish_restart, finish_app. The first
			// match returns before the video panel, action bar and super.onNewIntent steps.
			// RestartReceiver relaunches with finish_restart and CLEAR_TOP, so that flag arrives
			// here.
			if (intent.getBooleanExtra("finish_all", false)) {
				super.finish();
				return;
			} else if (intent.getBooleanExtra("finish_restart",
					false)) {
				restartApplication();
				return;
			} else if (intent.getBooleanExtra("finish_app", false)) {
				// Clears registered, paid and logged-in, the same steps LogoutReceiver takes.
				playerBarFragment.pauseCurrentTrack();
				appSettings.setRegistered(false);
				appSettings.setPaid(false);
				appSettings.setLoggedIn(false);
				super.onBackPressed();
				finish();
				return;
			} else if (intent != null) {
				Bundle arguments = intent.getExtras();
				deepLinkType = arguments.getString("code");
				lastContentType = (MediaContentType) arguments.getSerializable("activity_extra_media_content_type");
				AppLogger.log("Alert Code", deepLinkType + " + " + lastContentType);
				if (arguments != null) {
					// Returns after the intent, deepLinkType and lastContentType are stored, so no
					// panel handling or main tab switch happens.
					if (arguments.containsKey("donothing")) {
						// do nothing
						return;
					}
					if (arguments
							.containsKey("activity_extra_media_content_type")) {
						contentType = (MediaContentType) arguments.getSerializable("activity_extra_media_content_type");
					}
					if (arguments
							.containsKey("activity_extra_default_opened_tab_position")) {
						getIntent().putExtra(
								"activity_extra_default_opened_tab_position",
								arguments.getInt("activity_extra_default_opened_tab_position"));
						bottomTabId = arguments.getInt("activity_extra_default_opened_tab_position");
						AppLogger.logInfo("HomeActivity", "TabSelected onNewIntent: " + bottomTabId);
						// The tab bar may not exist yet; the position is also written to the
						// stored intent so it is not lost.
						if (bottomTabBar != null) {
							bottomTabBar.selectTab(bottomTabId, false);
						}
					}
					if (arguments.getBoolean("activity_extra_open_browse_by",
							false)) {
						getIntent().putExtra("activity_extra_open_browse_by", true);
					} else if (arguments.getString("browse_by_content_type") != null) {
						String browseContentType = arguments.getString("browse_by_content_type");
						if (browseContentType.equals("1")) {
							arguments.remove("browse_by_content_type");
							getIntent().putExtra("activity_extra_open_browse_by", true);
						}
					}
					if (arguments.getBoolean("show_languages",
							false)) {
						getIntent().putExtra("show_languages", true);
					}
					AppLogger.log("arguments AlertActivity.ALERT_MARK ::::::::: " + arguments.getBoolean("from_alert", false));
					// The alert is deferred: alertRedirect is cleared and fromAlertPending makes
					// the next onResume post PendingAlertRunnable after 1000 ms. "mail" is removed
					// first and put back below only when this intent carries it as true.
					if (arguments.getBoolean("from_alert", false)) {
						alertRedirect = false;
						fromAlertPending = true;
						getIntent().removeExtra("mail");
					}

					AppLogger.log("NOTIFICATION_MAIL ::::::::: " + arguments.getBoolean("mail", false));
					if (arguments.getBoolean("mail", false)) {
						getIntent().putExtra("mail", arguments.getBoolean("mail", false));
					}
				}

			}
			AppLogger.log("NOTIFICATION_MAIL ::::::::: " + getIntent().getBooleanExtra("mail", false));
		}
		// A video content type or code "8" leaves the panel as it is. Any other code minimizes an
		// open panel after 500 ms. With no code, an open panel is minimized when online or closed
		// when offline, and the main tab is shown.
		if (lastContentType != null && deepLinkType != null) {
			if (lastContentType == MediaContentType.VIDEO
					|| deepLinkType.equalsIgnoreCase("8")) {
			} else {
				if (videoView != null && videoView.isDraggablePanelOpen()) {
					videoView.minimizeDragabblePanel();
				}
			}
		} else if (deepLinkType == null) {
			// Available only if player is opened
			if(videoView != null && videoView.isDraggablePanelOpen()){
				if (AppUtils.isNetworkAvailable()) {
					videoView.minimizeDragabblePanelWithDelay(500);
				} else {
					if (!videoView.isDraggableClosed()){
						videoView.closeDraggablePanal();
					}
				}
			}
			showMainTab();
		} else if (deepLinkType != null) {
			if(!deepLinkType.equalsIgnoreCase("8")) {
				// Available only if player is opened
				if (videoView != null && videoView.isDraggablePanelOpen()) {
					videoView.minimizeDragabblePanelWithDelay(500);
				}
			}

		}
		ActionBar actionBar = getSupportActionBar();
		AppUtils.setActionBarTitle(appContext, actionBar, "");
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		// onResume reads this flag to tell a return from the background apart from the first
		// resume.
		isPaused = true;
		AppLogger.log("onPause HomeScreen");
		IxtaniaApplication.onAppBackground();
		hideLoadingDialog();
		super.onPause();
		if(discoverDialog!=null && isDiscoverDialogShowing()){
			dismissDiscoverDialog();
		}

		if (videoView != null) {
			AppLogger.log("onPause HomeScreen ::::::::::::: 0 " + videoView.isVideoPlaying() + " ::: " + videoView.adHandler.isAdPlaying + " ::: " + videoView.isDraggableClosed());
		}
		// The video is paused only while something is playing, an ad is running or the next video
		// is loading, and the panel is not closed.
		if (videoView != null && (videoView.isVideoPlaying() || videoView.adHandler.isAdPlaying || videoView.isLoadingNextVideo())) {
			if (!videoView.isDraggableClosed()) {
				AppLogger.log("onPause HomeScreen ::::::::::::: 1");
				videoView.onPause();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 10001) {
			// Each result is handled on its own. Every granted entry calls showOnDeviceMusic, and
			// a denied one returns the tab bar to currentTab.
			for (int i = 0; i < grantResults.length; i++){
				AppLogger.log(" :::>>>> "+grantResults[i]);
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					showOnDeviceMusic();
				} else {
					bottomTabBar.selectTab(currentTab);
					try {
						if (AppUtils.isMarshmallowOrAbove()) {
							// No rationale to show after a denial means only the app settings can
							// grant it, so that dialog is offered instead.
							if (!shouldShowRequestPermissionRationale(permissions[i])) {
								// Show dialog to open app settings.
								if(!isFinishing()){
									CustomAlertDialog mDialog = new CustomAlertDialog(this);
									mDialog.setTitle(R.string.text_permission_required);
									mDialog.setMessage(getString(R.string.permission_storage_message_settings));
									mDialog.setPositiveButton(R.string.btn_app_settings, new AppSettingsClickListener(this));
									mDialog.show();
								}
							} else if (isBannerVisible){
								if(!isFinishing()) {
									CustomAlertDialog mDialog = new CustomAlertDialog(this);
									mDialog.setTitle(R.string.text_permission_required);
									mDialog.setMessage(getString(R.string.permission_storage_title) + ": " + getString(R.string.permission_storage_message));
									mDialog.setPositiveButton("Ok", new HomeDialogClickListener(this));
									mDialog.show();
								}
							}
						}}
					catch (Exception e){
						AppLogger.log(e);
					}
				}
			}
			// Reset after every result, so the explanation dialog appears at most once per
			// request.
			isBannerVisible = false;
		}
	}

	@Override
	protected void onResume() {
		boolean isResume = false;
		try {
			// isPaused is false until the first onPause, so isResume is false only on the first
			// resume after creation.
			isResume = isPaused;
			isPaused = false;
			IxtaniaApplication.onAppForeground();
			AppLogger.log(System.currentTimeMillis() + " :::::::::::::Stratup:::::::::::::1 " + getClass().getName());
			AppUtils.applyActivityTheme(this);
		} catch (Exception e) {
			AppLogger.log(e);
		}
		super.onResume();

		getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));

		// The video is resumed only off the first pager page, when it was paused, showing an ad or
		// paused for download, and its panel is open.
		if (viewPager != null && viewPager.getCurrentItem() != 0 && videoView != null
				&& (videoView.isPaused() || videoView.adHandler.isAdPlaying || videoView.isPausedForDownload) && !videoView.isDraggableClosed()) {
			videoView.onResume();
		}

		// Check if activity finishing
		if (isFinishing()){
			return;
		}
		if (isCastConnected() || isLocalPlaybackActive()) {
			showMiniCastPlayerBar();
		} else {
			hideSecondaryLayout();
		}
		// While a result is awaited, the progress indicators stay visible.
		if(!awaitingResult){
			try{
				findViewById(R.id.progressbar).setVisibility(View.GONE);
			}catch (Exception e){
			}
			hideLoadingDialog();
		}

		IxtaniaApplication.onAppForeground();


		// A from_alert extra on the stored intent cancels alertRedirect; otherwise
		// fromNotification is consumed once.
		if (getIntent().getBooleanExtra("from_alert",false)){
			alertRedirect = false;
		} else if (fromNotification){
			fromNotification = false;
		}

		// This path returns early. No welcome dialog is shown, no receivers are registered and
		// refreshTask is not posted on this resume.
		if (alertRedirect){
			alertRedirect = false;
			uiHandler.postDelayed(new AlertDelayRunnable(this), 200);
			return;
		} else {
			if (appSettings.shouldShowWelcome()) {
				showWelcomeDialog();
			}
		}
		AppLogger.log("onResume HomeScreen");
		if (fromAlertPending) {
			fromAlertPending = false;
			uiHandler.postDelayed(new PendingAlertRunnable(this), 1000);
		}

		// The null checks keep each receiver from being registered again on later resumes.
		if(broadcastReceiver == null) {
			broadcastReceiver = new PlaylistUpdateReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_user_playlist_update");
			filter.addAction("action_playlist_edited");
			registerReceiver(broadcastReceiver, filter);
		}
		if(cacheReceiver == null){
			cacheReceiver = new CacheStateReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.ixtania.myplay.activity.intent.action.cache_state_updated");
			filter.addAction("action_local_song_deleted");
			filter.addAction("com.ixtania.myplay.activity.intent.action.track_cached");
			filter.addAction("com.ixtania.myplay.activity.intent.action.updated_cache");
			filter.addAction("com.ixtania.myplay.activity.intent.action.video_cache_state_updated");
			filter.addAction("com.ixtania.myplay.activity.intent.action.video_track_cached");
			filter.addAction("com.ixtania.myplay.activity.intent.action.updated_video_cache");

			registerReceiver(cacheReceiver, filter);
		}
		if(eventReceiver == null){
			eventReceiver = new OfflineModeReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.ixtania.myplay.activity.intent.action.mode_changed");
			registerReceiver(eventReceiver, filter);
		}

		AppLogger.log("---------------onResume---------------"+getIntent().getBooleanExtra("mail", false));
		// With no extras, the static homeReloadNeeded flag is set before runDeferredTask.
		if (getIntent().getExtras() != null) {
			if (getIntent()
					.getExtras()
					.containsKey(
							"activity_extra_from_go_offline")
					&& getIntent()
					.getBooleanExtra(
							"activity_extra_from_go_offline",
							false)) {
				new Handler().postDelayed(new ClearOfflineExtraTask(this), 500);
			} else if(getIntent().getBooleanExtra("from_alert", false)){
				scheduleDelayedAction();
			}
			// Removed before the toast so it shows once per intent.
			if(getIntent().getBooleanExtra("show_toast",false)){
				getIntent().removeExtra("show_toast");
				AppUtils.makeToast(this, getString(R.string.toast_online), Toast.LENGTH_SHORT).show();
			}
			if(getIntent().getBooleanExtra("show_onboarding",false)){
				getIntent().removeExtra("show_onboarding");
			}
		} else {
			homeReloadNeeded = true;
			runDeferredTask();
		}

		openBrowserIntentReceiver();
		// Only the first resume after creation schedules the refresh check.
		if(!isResume) uiHandler.postDelayed(refreshTask,5000);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Check if activity finishing
		if (isFinishing()){
			return;
		}
		try {
			isBusy = false;
			AnalyticsTracker.startSession(HomeActivity.this);
			AnalyticsTracker.startReporting();
			// On an alert redirect the session still starts, but the status event is not sent.
			if (alertRedirect) return;
			final boolean isRegistered = appSettings.isRegistered();
			final boolean isPaid = appSettings.isPaid();
			Map<String, String> eventParams = new HashMap<String, String>();
			// Registration and paid status are sent as "1" or "0".
			eventParams.put(AnalyticsKeys.RegistrationStatus.toString(), String.valueOf(isRegistered ? 1 : 0));
			eventParams.put(AnalyticsKeys.PaidStatus.toString(), String.valueOf(isPaid ? 1 : 0));
			AnalyticsTracker.sendEvent(AnalyticsKeys.Status.toString(), eventParams);

			String gcmToken = AppPreferences.getInstance(IxtaniaApplication.getAppContext()).getGcmToken();
			// Only whether the token exists is logged, never its value.
			AppLogger.log("GCM TOKEN: >>>>>>>>>>>>>>>>>" + (gcmToken != null ? "[present]" : "null"));

			AppLogger.log("4 HomeTime:onStart"+System.currentTimeMillis());


		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStop() {
		AppLogger.log("onStop HomeScreen");
		// isBusy stays true from onStop until the next onStart.
		isBusy = true;
		super.onStop();
		AnalyticsTracker.stopSession(HomeActivity.this);
	}

	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			RequestManager.execute(new CacheCheckTask(HomeActivity.this));
		}
	}

	private class LogoutReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			playerBarFragment.pauseCurrentTrack();
			appSettings.setRegistered(false);
			appSettings.setPaid(false);
			appSettings.setLoggedIn(false);
			// Calls MainActivity's back handling directly, bypassing any override in this class.
			HomeActivity.super.onBackPressed();
			finish();
			hideLoadingDialog();
		}
	}
	private class RestartReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Clears the stored session and user fields before relaunching. The relaunch uses
			// CLEAR_TOP and finish_restart, which onNewIntent turns into restartApplication.
			appSettings.setSessionToken(null);
			appSettings.setUserId(null);
			appSettings.setUserEmail(null);
			appSettings.setUserPhone(null);
			appSettings.setProfileImageUrl(null);
			appSettings.setDeviceId(null);
			startService(new Intent(HomeActivity.this, ReloadTracksDataService.class));

			Intent i = new Intent(HomeActivity.this, HomeActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("finish_restart", true);
			startActivity(i);
			hideLoadingDialog();
		}
	}

	private class PlaylistUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			AppLogger.log("========================= cachestateupdatereceived ========"+intent.getAction());
			// Both actions reload recommendations in every list fragment; a null list is skipped.
			if (intent.getAction().equals("action_user_playlist_update")) {
				List<HomeContentFragment> listFragments = getListFragments();
				if (listFragments != null) {
					for (HomeContentFragment fragment : listFragments) {
						fragment.loadRecommendations();
					}
				}
			} else if (intent.getAction().equals("action_playlist_edited")){
				List<HomeContentFragment> listFragments = getListFragments();
				if (listFragments != null) {
					for (HomeContentFragment fragment : listFragments) {
						fragment.loadRecommendations();
					}
				}
			}
		}
	}

}
