package com.ixtania.myplay.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.core.PlaybackController;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.DiscoverSearchResultIndexer;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaCategoryType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.PromoUnit;
import com.ixtania.myplay.activity.services.ReloadTracksDataService;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter3;
import com.ixtania.myplay.activity.ui.fragments.BaseFragment;
import com.ixtania.myplay.activity.ui.fragments.HomeContentFragment;
import com.ixtania.myplay.activity.ui.fragments.OptionsFragment;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.ui.fragments.PlaylistListingFragment;
import com.ixtania.myplay.activity.ui.fragments.PodcastLandingFragment;
import com.ixtania.myplay.activity.ui.listeners.HomeSectionListener;
import com.ixtania.myplay.activity.ui.listeners.ItemActionListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.ui.widgets.HomeBottomTabBar;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsSubSection;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ConnectivityHelper;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.GooeyMenu.RadialButtonLayout;
import com.ixtania.myplay.activity.util.cast.VideoPlayTracker;
import com.ixtania.sdk.selreto.OnSelreToItemClickListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class HomeActivity extends MainActivity implements ResponseListener, MediaItemOptionListener,
        OptionsFragment.MediaItemActionListener, BaseFragment.BrowseListener, ItemActionListener,
        HomeSectionListener, ConnectivityHelper.ConnectionListener, HomeListingAdapter3.HomeListingListener,
        OnSelreToItemClickListener, f.g.a.a.a.a.a_2 {

    public static HomeActivity instance;
    public static boolean isActivityStarted;
    public static f.e.a.a.a_2 sdkClient;
    public int currentVideoPosition;
    public MediaItem currentMediaItem;
    PromoUnit promoUnit;
    String subSectionDescription;
    private HomeActivity.CacheStateReceiver cacheReceiver;
    private HomeActivity.OfflineModeReceiver eventReceiver;
    private HomeActivity.RestartReceiver restartReceiver;
    private HomeActivity.LogoutReceiver logoutReceiver;
    private PlayerBarFragment.TrackReloadReceiver trackReloadReceiver;
    private WifiReceiver wifiReceiver;
    private HomeActivity.RefreshReceiver redownloadReceiver;
    public BaseFragment browseFragment;
    private DiscoverSearchResultIndexer searchResultIndexer;
    String currentTitle;
    public MediaItem selectedMediaItem;
    public MediaItem pendingMediaItem;
    Context appContext;
    AppPreferences appSettings;
    String mSourceTitle;
    PlayerBarFragment playerBarFragment;
    String mSourceSectionName;
    String castSourceTag;
    int retryCount;
    public int selectedTabPosition;
    String castItemId;
    private PlaybackController playbackController;
    HomeActivity.HomeOrientationState homeTab;
    protected HomeBottomTabBar bottomTabBar;
    OrientationEventListener orientationListener;
    int currentTab;
    private Bundle savedState;
    RadialButtonLayout radialButtonLayout;
    int menuState;
    private final int defaultTabId;
    boolean fromAlert;
    private boolean pendingReset;
    boolean fromNotification;
    final Handler uiHandler;
    MediaContentType contentType;
    boolean isFirstTabLoad;
    Runnable pendingRunnable;
    boolean awaitingResult;
    String deepLinkType;
    MediaContentType lastContentType;
    private boolean isInitialized;
    private BroadcastReceiver castStateReceiver;
    private BroadcastReceiver listenerReceiver;
    private BroadcastReceiver adapterNotifyReceiver;
    private BroadcastReceiver downloadReceiver;
    public boolean isPlayPending;
    public boolean isHomeReady;
    public List<MediaItem> pendingAdd;
    VideoPlayTracker videoPlayTracker;
    public int currentIndex;
    boolean isPlayerVisible;
    boolean isVideoAutoPlay;
    boolean hasPendingUpdate;
    List<ContinueListeningItem> continueListeningItems;
    private BroadcastReceiver continueListeningReceiver;
    int pendingTabIndex;
    boolean isMiniPlayerShown;

    // Clears the cached listings and restarts the home screen after a language change.
    private class RestartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Every listing cache is cleared before the relaunch, so the new screen cannot show
            // listings built for the old language.
            appSettings.setHomeListingCache(null);
            appSettings.setMusicListingCache(null);
            appSettings.setVideoListingCache(null);
            appSettings.setPodcastListingCache(null);
            appSettings.setRadioListingCache(null);
            appSettings.setCategoriesCache(null);

            startService(new Intent(HomeActivity.this, ReloadTracksDataService.class));

            Intent intent1 = new Intent(HomeActivity.this, HomeActivity.class);
            // With CLEAR_TOP, activities above an existing HomeActivity in the task are removed
            // instead of a second copy being stacked on top.
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent1.putExtra("finish_restart", true);
            startActivity(intent1);
            releaseResources();

        }
    }


    /**
     * Handles "action_redownload_tracks_needed" by running a new CacheCheckTask through
     * RequestManager on every broadcast.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeActivity activity = HomeActivity.this;
            RequestManager.execute(activity.new CacheCheckTask(activity));
        }
    }


    /**
     * Handles "action_close_app": releases the player, clears the running, player-open and launch
     * flags, then closes this screen.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            playerBarFragment.releasePlayer();

            appSettings.setAppRunning(false);
            appSettings.setPlayerOpen(false);
            appSettings.setLaunchHandled(false);
            // HomeActivity.super runs MainActivity's onBackPressed, bypassing any back handling
            // this class overrides.
            HomeActivity.super.onBackPressed();
            finish();
            releaseResources();

        }
    }

    // Opens the content referenced by the launching intent's extras.
    final void handleIntentContent() {

        // mediaType stays null when neither extra is "0", "1" or "2".
        MediaType mediaType = null;
        long contentId = 0;
        if (getIntent().getStringExtra("content_type") != null) {
            if (getIntent().getStringExtra("content_type").equals("0")) {
                mediaType = MediaType.TRACK;
            } else if (getIntent().getStringExtra("content_type").equals("1")) {
                mediaType = MediaType.ALBUM;
            } else if (getIntent().getStringExtra("content_type").equals("2")) {
                mediaType = MediaType.PLAYLIST;
            }
            AppLogger.log(" :::::: content_type :::::::::::::: " + getIntent().getStringExtra("content_type"));
        }

        // "Category" is read after "content_type", so when both hold "0", "1" or "2", "Category"
        // decides the type.
        if (getIntent().getStringExtra("Category") != null) {
            if (getIntent().getStringExtra("Category").equals("0")) {
                mediaType = MediaType.TRACK;

            } else if (getIntent().getStringExtra("Category").equals("1")) {
                mediaType = MediaType.ALBUM;

            } else if (getIntent().getStringExtra("Category").equals("2")) {
                mediaType = MediaType.PLAYLIST;

            }
        }


        // Only the first non-null id extra in this order is parsed. A value that is not a decimal
        // long makes parseLong throw; the catch logs it and contentId stays 0, so nothing is
        // opened.
        try {
            if (getIntent().getStringExtra("video_content_id") != null) {
                contentId = Long.parseLong(getIntent().getStringExtra("video_content_id"));
            } else if (getIntent().getStringExtra("audio_content_id") != null) {
                contentId = Long.parseLong(getIntent().getStringExtra("audio_content_id"));
            } else if (getIntent().getStringExtra("video_in_audio_content_id") != null) {
                contentId = Long.parseLong(getIntent().getStringExtra("video_in_audio_content_id"));
            } else if (getIntent().getStringExtra("video_album_content_id") != null) {
                contentId = Long.parseLong(getIntent().getStringExtra("video_album_content_id"));
            }
            else if (getIntent().getStringExtra("live_tv_content_id") != null) {
                contentId = Long.parseLong(getIntent().getStringExtra("live_tv_content_id"));
            }

            else if (getIntent().getStringExtra("activity_extra_default_media_content_id") != null) {
                contentId = Long.parseLong(getIntent().getStringExtra("activity_extra_default_media_content_id"));
            }
            else if (getIntent().getStringExtra("podcast_id") != null) {
                contentId = Long.parseLong(getIntent().getStringExtra("podcast_id"));
            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }

        // Zero means no id extra was found or it failed to parse; the main tab is then left as it
        // is and no task is posted.
        if (contentId != 0) {
            showMainTab();

            // This check stands apart from the chain below, so the podcast task is posted and the
            // chain is still evaluated.
            if (getIntent().getStringExtra("podcast_id") != null) {
                // Each task is posted with a delay instead of being run here, so it runs only
                // after showMainTab has returned and this method has finished.
                uiHandler.postDelayed(new PodcastOpenTask(this, contentId), 200);
            }

            if (getIntent().getStringExtra("video_content_id") != null) {

                uiHandler.postDelayed(new VideoDetailsTask(this, contentId), 200);

            }
            else if (getIntent().getStringExtra("audio_content_id") != null && AlertActivity.isAppReady) {
                // This branch is taken only while AlertActivity.isAppReady is true; otherwise an
                // audio id falls through to the later branches. A null mediaType means neither
                // extra held "0", "1" or "2", so a track is assumed.
                if (mediaType == null) {
                    mediaType = MediaType.TRACK;
                }

                uiHandler.postDelayed(new PlayAudioTask(this, contentId, mediaType), 200);
            } else if (getIntent().getStringExtra("live_tv_content_id") != null && AlertActivity.isAppReady) {
                // Live TV waits 500 ms, longer than the 200 ms used by the other content tasks.
                uiHandler.postDelayed(new LiveTvTask(this, contentId), 500);

            } else if (getIntent().getStringExtra("video_in_audio_content_id") != null && !isActivityStarted) {
                // This branch is taken only while isActivityStarted is false; the same track
                // default applies.
                if (mediaType == null) {
                    mediaType = MediaType.TRACK;
                }
                uiHandler.postDelayed(new PlayVideoInAudioTask(this, contentId, mediaType), 200);

            }
            else if (getIntent().getStringExtra("video_album_content_id") != null) {
                uiHandler.postDelayed(new VideoAlbumTask(this, contentId), 200);

            }
            else if (deepLinkType.equals("62")) {
                try {
                    String typeContent = getIntent().getExtras().getString("activity_extra_default_media_content_id");
                    if (!TextUtils.isEmpty(typeContent)) {
                        HomeListingData homeListingData = new HomeListingData();
                        homeListingData.setId(typeContent);
                        homeListingData.setTitle("");
                        homeListingData.setType("video_pl");

                        // The listing carries only the id string, an empty title and type
                        // "video_pl", and opens after 1000 ms.
                        uiHandler.postDelayed(new HomeListingTask(this, homeListingData), 1000);


                    }
                } catch (Exception e) {
                   e.printStackTrace();
                }

                // fromNotification is cleared only on this branch, also when the id is empty or
                // reading it throws.
                fromNotification = false;
            }
            else if (deepLinkType.equals("63")) {
                try {
                    String typeContent = getIntent().getExtras().getString("activity_extra_default_media_content_id");
                    if (!TextUtils.isEmpty(typeContent)) {


                        HomeListingContent homeListingContent = new HomeListingContent();
                        // The id stored here is the already parsed contentId, not typeContent;
                        // typeContent only decides whether the task is posted at all.
                        homeListingContent.setId(contentId);
                        homeListingContent.setTitle("");

                        homeListingContent.setSource(SourceSection.notification.toString());
                        homeListingContent.setSection("notification");
                        homeListingContent.setType("video_pl");


                        uiHandler.postDelayed(new NotificationContentTask(this, homeListingContent), 1000);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }

    }

     final void runDeferredTask() {
         // Both this and handleIntentIfReady do nothing unless awaitingResult is set.
         if (awaitingResult) {
             uiHandler.postDelayed(new DeferredHomeTask(this), 200);
         }
     }

     final void handleIntentIfReady() {
         if (awaitingResult) {
             handleIntentContent();
         }
     }

     final void checkSessionAndNavigate() {
         // Logged-in users have the pending-login flag cleared; those also subscribed go to the
         // subscribed home and the audio cache loader is not started.
         boolean isLoggedIn = appSettings.isUserLoggedIn();
         if (isLoggedIn) {
             appSettings.setLoginPending(false);
         }

         if (isLoggedIn && appSettings.isSubscribed()) {
             AppSessionManager.openSubscribedHome(this);
             return;
         }
         RequestManager.execute(new HomeAudioCacheLoader(this));
     }

     final void selectMusicTabDelayed() {
         // Posted on the tab bar, so bottomTabBar must be non-null; the task runs on the UI thread
         // after 1000 ms.
         bottomTabBar.postDelayed(new SelectMusicTabTask(this), 1000);
     }

    final void selectDownloadTabDelayed() {
        bottomTabBar.postDelayed(new SelectDownloadTabTask(this), 1000);
    }

    final void refreshHomeData() {
        RequestManager.prepare();
        RequestManager.execute(new OfferUrlFetchTask(this, this));
    }

    // Shows the message of the start-up server response once, if it asks for it.
    private void showServerMessage() {
        try {
            String host = AppSessionManager.getInstance().getSubscriptionId();
            Boolean isLoggedIn = AppSessionManager.getInstance().isSubscribed();
            // Runs only when there is no subscription id or the user is not subscribed, and a
            // start-up response is stored.
            if ((TextUtils.isEmpty(host) || !isLoggedIn) && OnApplicationStartsActivity.serverResponse != null) {
                JSONObject json = new JSONObject(OnApplicationStartsActivity.serverResponse);
                JSONObject response = json.getJSONObject("response");
                // pro_redirect is read in its own try, so a missing key leaves the redirect flag
                // as it was and the message is still handled.
                try {
                    if (response.getInt("pro_redirect") == 1) {
                         AppSessionManager.getInstance().setProRedirect(true);
                    } else {
                        AppSessionManager.getInstance().setProRedirect(false);
                    }
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
                // If "code" or "display" is missing, getInt throws into the outer catch before
                // serverResponse is cleared, so the same response is parsed again on the next
                // call.
                if (response.getInt("code") == 1 && response.getInt("display") == 1) {
                    String message = response.getString("message");
                    if (message != null && message.length() > 0 && !isFinishing()) {
                        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
                        AppUtils.translate(appContext, message);
                        customAlertDialog.setMessage(message);
                        // With "signup" set to 1 the msisdn from the response is stored and Ok
                        // gets the registration listener; otherwise Ok has no listener.
                        if (response.getInt("signup") == 1) {
                            String message_sms = response.getString("msisdn");
                            if (message_sms != null) {
                                appSettings.setMsisdn(message_sms);

                            } else {
                                appSettings.setMsisdn("");
                            }
                            AppUtils.translate(appContext, "Ok");
                            customAlertDialog.setPositiveButton("Ok", new RegistrationDialogListener(this));

                        } else {
                            AppUtils.translate(appContext, "Ok");
                            customAlertDialog.setPositiveButton("Ok", null);
                        }
                        customAlertDialog.show();
                    }
                }
                // Cleared after a full parse so the same message is shown only once.
                OnApplicationStartsActivity.serverResponse = null;
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    final void showCategoryPlaylist() {
        PlaylistListingFragment categoryPlaylistFragment = new PlaylistListingFragment();
        categoryPlaylistFragment.setListener(this);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        String fragmentTag = "CategoryPlaylistFragment";

        transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit,
                R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);

        transaction.a(R.id.home_browse_by_fragmant_container, categoryPlaylistFragment, fragmentTag);
        // The back stack name equals the fragment tag; handleBackStackChange looks the fragment up
        // by that name.
        transaction.addToBackStack(fragmentTag);
        transaction.b();
        findViewById(R.id.progressbar).setVisibility(View.GONE);
        refreshFragments2();


    }

    final void showCategoryPodcast() {
        PodcastLandingFragment categoryPodcastFragment = new PodcastLandingFragment();
        categoryPodcastFragment.setListener(this);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        String fragmentTag = "CategoryPodcasttFragment";

        transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit,
                R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);

        transaction.a(R.id.home_browse_by_fragmant_container, categoryPodcastFragment, fragmentTag);
        transaction.addToBackStack(fragmentTag);
        transaction.b();
        findViewById(R.id.progressbar).setVisibility(View.GONE);
        refreshFragments2();
    }

    final void showFavorites() {
        FavoritesFragment fragment = new FavoritesFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        String fragmentTag = "FavoritesActivity";

        transaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit,
                R.anim.slide_right_enter, R.anim.slide_right_exit);

        transaction.a(R.id.home_browse_by_fragmant_container, fragment, fragmentTag);
        transaction.addToBackStack(fragmentTag);
        transaction.b();
        findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
        closeDrawer();
        refreshFragments2();

    }

    // Open a mini game with login.
    final void openMiniGamesLogin() {

        // The login result comes back to onActivityResult under request code 1002; NO_ANIMATION
        // suppresses the transition.
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.putExtra("login_source", "Mini Games");
        loginIntent.putExtra("argument_home_activity", "home_activity");
        loginIntent.putExtra("flurry_source", "Mini Games");
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(loginIntent, 1002);
    }

    final void toggleRadialMenu() {
        // Acts only while the mini player is shown and the menu is collapsed; the player bar is
        // collapsed before the menu expands, and the shadow view is shown with it.
        if (isMiniPlayerShown == true) {
            if (!radialButtonLayout.isExpanded()) {
                collapsePlayerBar();
                radialButtonLayout.expand();
                viewFinder.findView(R.id.viewMiniPlayerShadow).setVisibility(View.VISIBLE);
            }
        }
    }

    final void selectMusicTab() {
        AppUtils.setVideoMode(false);
        subSectionDescription = "No sub section description";
        currentTab = R.id.home_bottom_tab_music;
        contentType = MediaContentType.MUSIC;

        updateToolbarDividerAndShadow(false, true);
        setSearchVisible(false);
        String eventName = null;
        try {
            // contentType was set to MUSIC just above, so the else branch supplies the event name
            // and replaces the placeholder sub-section description.
            if (contentType == MediaContentType.VIDEO) {
                eventName = AnalyticsEvent.VideoSection.toString();
            } else {
                subSectionDescription = AnalyticsSubSection.MusicNew.toString();
                eventName = AnalyticsEvent.MusicSection.toString();
            }
        } catch (Exception ex) {
        }

        // Set the content fragment.
        HomeContentFragment contentFragment = new HomeContentFragment();
        contentFragment.setContinueListeningItems(continueListeningItems);
        contentFragment.setListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The first load adds the fragment without animation or back stack entry, so it stays as
        // the base of the container; later loads animate and push a "tab_music" entry. The flag is
        // cleared so the first path runs once.
        if (isFirstTabLoad) {
            fragmentTransaction.a(R.id.home_browse_by_fragmant_container, contentFragment, "tab_music");
            isFirstTabLoad = false;
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit,
                    R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
            fragmentTransaction.a(R.id.home_browse_by_fragmant_container, contentFragment, "tab_music");
            fragmentTransaction.addToBackStack("tab_music");
        }
        fragmentTransaction.b();

        applyPromoUnit();

        setHomeHeaderVisible(true);

        if (appSettings.getUserType() == 2 && appSettings.isUpgradePending()) {
            appSettings.clearUpgradePending();
        }
        // Track Music Tab click
        String selectedTab = MediaCategoryType.NEW.toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyticsParam.TabSelected.toString(), selectedTab);

        AppLogger.info("HomeActivity", "TabSelected: " + selectedTab);

        AnalyticsTracker.logEvent(eventName, params);

        // Also schedules SelectMusicTabTask on the tab bar after 1000 ms.
        selectMusicTabDelayed();


    }

    final void openWebGame() {
        fromAlert = false;
        Intent intent = new Intent(this, WebViewGameActivity.class);
        // The session id is joined with "&" when the address already has a query and with "?"
        // otherwise, e.g. "g?lvl=1" becomes "g?lvl=1&session_id=…". currentTitle itself is
        // rewritten, so a second call appends another session_id.
        if (currentTitle.contains("?")) {
            currentTitle = currentTitle + "&session_id=" + AppPreferences.getInstance(getApplicationContext()).getSessionId();

        } else {
            currentTitle = currentTitle + "?session_id=" + AppPreferences.getInstance(getApplicationContext()).getSessionId();
        }
        intent.putExtra("web_address",
                currentTitle);
        startActivity(intent);
    }

    private void registerReceivers() {
        AppLogger.log(" ::::::::::::::::::- - registerReceivers");
        // App-internal actions use RECEIVER_NOT_EXPORTED, so only broadcasts sent from this app
        // reach these receivers.
        IntentFilter filter = new IntentFilter();
        filter.addAction("preference_change");
        ContextCompat.registerReceiver(this, downloadReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("notify_adapter");
        ContextCompat.registerReceiver(this, adapterNotifyReceiver, filter2, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("notify_theme_change");
        ContextCompat.registerReceiver(this, castStateReceiver, filter3, ContextCompat.RECEIVER_NOT_EXPORTED);

        ContextCompat.registerReceiver(this, continueListeningReceiver,
                new IntentFilter("action_continue_listening_updated"), ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filter5 = new IntentFilter();
        filter5.addAction("listener");
        ContextCompat.registerReceiver(this, listenerReceiver, filter5, ContextCompat.RECEIVER_NOT_EXPORTED);

        // The restart and logout receivers are created and registered only once; the receivers
        // below get new objects on every call.
        if (restartReceiver == null) {
            restartReceiver = new HomeActivity.RestartReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.ixtania.myplay.activity.intent.action.language_changed");
            ContextCompat.registerReceiver(this, restartReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        if (logoutReceiver == null) {
            logoutReceiver = new HomeActivity.LogoutReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_close_app");
            ContextCompat.registerReceiver(this, logoutReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        // TrackReloadReceiver is an inner class of PlayerBarFragment, so playerBarFragment must be
        // set before this runs.
        trackReloadReceiver = playerBarFragment.new TrackReloadReceiver();
        IntentFilter trackReloadFilter = new IntentFilter();

        trackReloadFilter.addAction("action_media_detail_reloaded");
        ContextCompat.registerReceiver(this, trackReloadReceiver, trackReloadFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        wifiReceiver = new WifiReceiver();
        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a system broadcast, so it is registered without the not-exported
        // flag.
        registerReceiver(wifiReceiver, intentFilter3);

        redownloadReceiver = new HomeActivity.RefreshReceiver();
        IntentFilter filter6 = new IntentFilter();
        filter6.addAction("action_redownload_tracks_needed");
        ContextCompat.registerReceiver(this, redownloadReceiver, filter6, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    // Pops every back stack entry above the first one.
    final void popAllFragments() {
        // Walks from the top entry down to index 1 and leaves entry 0. With 4 entries it pops the
        // entries at 3, 2 and 1. A failure on one entry is printed and the loop goes on.
        int backCount = getSupportFragmentManager().getBackStackEntryCount();

        for (int i = backCount; i > 1; i--) {
            AppLogger.debug("backCount", backCount + "");
            try {
                getSupportFragmentManager().b(getSupportFragmentManager().getBackStackEntryAt(i - 1).getId(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void scheduleDelayedAction() {
        // A no-argument Handler binds to the calling thread's Looper, so this must be called from
        // a thread that has one, such as the main thread.
        new Handler().postDelayed(new HomeIntentHandler(this), 500);
    }

    /**
     * With one entry the home header is shown. Otherwise the top entry's name is used as a
     * fragment tag, and the header is shown only when that fragment is a HomeContentFragment; it
     * is never hidden here. With zero entries getBackStackEntryAt(-1) throws and the catch logs
     * it.
     */
    private void handleBackStackChange() {
        try {
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();

            if (backStackCount == 1) {
                setHomeHeaderVisible(true);
            } else {
                String backStackName = getSupportFragmentManager().getBackStackEntryAt(backStackCount - 1).getName();

                AppLogger.info("HomeActivity", "back stack name " + backStackName);

                if (getSupportFragmentManager().findFragmentByTag(backStackName) instanceof HomeContentFragment) {
                    setHomeHeaderVisible(true);
                }
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    private void resetHomeState() {
        // pendingReset is cleared before the reset steps run; DelayedResetTask follows 700 ms
        // after they have all been issued.
        pendingReset = false;
        if (bottomTabBar != null && bottomTabBar.getSelectedTabId() == R.id.home_bottom_tab_download) {
            updateToolbarDividerAndShadow(false, true);
        } else {
            updateToolbarDividerAndShadow(false, true);
        }

        AppUtils.hideKeyboard(this);
        closeDrawer();
        viewFinder.findView(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
        refreshActionBar();
        notifyFragmentsRefresh();
        if (instance != null) {
            instance.setAutoplayEnabled(true);
        }
        browseFragment = null;
        updateNavigationState();
        postDelayedUpdate(true);
        refreshHomeActivity(this);
        IxtaniaApplication.resetSessionState();

        uiHandler.postDelayed(new DelayedResetTask(this), 700);
    }
}
