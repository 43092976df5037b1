package com.ixtania.myplay.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.google.android.gms.cast.MediaInfo;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.operations.BackgroundExecutor;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.PromoUnit;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerQueue;
import com.ixtania.myplay.activity.services.ReloadTracksDataService;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter3;
import com.ixtania.myplay.activity.ui.fragments.BaseFragment;
import com.ixtania.myplay.activity.ui.fragments.HomeBrowseFragment;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;
import com.ixtania.myplay.activity.ui.fragments.MediaListingFragment;
import com.ixtania.myplay.activity.ui.fragments.MyMusicFragment;
import com.ixtania.myplay.activity.ui.fragments.OptionsFragment;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.ui.listeners.HomeListingItemListener;
import com.ixtania.myplay.activity.ui.listeners.ItemActionListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.HomeBottomTabBar;
import com.ixtania.myplay.activity.ui.widgets.VideoActivityView;
import com.ixtania.myplay.activity.util.AnalyticsPageKeys;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.DialogHost;
import com.ixtania.myplay.activity.util.ToastDurationHelper;
import com.ixtania.myplay.activity.util.GooeyMenu.RadialButtonLayout;
import com.ixtania.myplay.activity.util.cast.VideoPlayTracker;
import com.ixtania.sdk.selreto.OnSelreToItemClickListener;
import com.ixtania.sdk.selreto.ui.fragments.BrandFragment;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the home screen. It keeps the bottom bar, the sticky and brand-hub banners and the player
 * bar in step with the fragment back stack, mirrors the player queue, and follows remote cast
 * state to keep the video queue position aligned.
 */
public class HomeActivity extends MainActivity implements ResponseListener, MediaItemOptionListener,
        OptionsFragment.MediaItemActionListener, BaseFragment.BrowseListener, ItemActionListener,
        HomeListingItemListener, DialogHost.ConnectionListener, HomeListingAdapter3.HomeListingListener,
        OnSelreToItemClickListener, f.g.a.a.a.a_2 {

    /**
     * Static, so it is shared across instances. It is set when launched for search, video search
     * or song catcher, and is never cleared in this class.
     */
    public static boolean isExiting;
    public static f.e.a.a.a_2 appSessionManager;
    /**
     * SENSOR_PORTRAIT needs API 9 or higher. Older devices fall back to fixed portrait, which is
     * why the lint check is suppressed.
     */
    @SuppressLint("InlinedApi")
    private final static int portraitOrientation = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    PromoUnit promoUnit;
    public BaseFragment browseFragment;
    VideoActivityView videoView;
    String type;
    public MediaItem currentMediaItem2;
    Context appContext;
    AppPreferences appSettings;
    PlayerBarFragment playerBarFragment;
    String pendingMessage;
    public int currentVideoPosition;
    OrientationMode homeTab;
    protected HomeBottomTabBar bottomTabBar;
    OrientationEventListener homeOrientationListener;
    public float dragOffset;
    private d.m.a.b_2 localBroadcastManager;
    private Runnable playerTabRunnable;
    HomeActivity.HomePagerAdapter pagerAdapter;
    RadialButtonLayout radialButtonLayout;
    int currentTab2;
    private Fragment currentFragment;
    LinearLayout bannerLayout;
    final Handler uiHandler;
    MediaContentType contentType;
    private List<ContinueListeningItem> continueListeningItems2;
    public int selectedTab;
    Runnable delayedRunnable;
    public int fragmentCount;
    boolean awaitingResult;
    MediaContentType previousContentType;
    private boolean castCheckPending;
    public boolean isPaused;
    private boolean audioCacheStarted;
    private boolean isPlayerPaged;
    private BroadcastReceiver reloadReceiver;
    private BroadcastReceiver closeReceiver;
    boolean isLoading;
    private BroadcastReceiver restartReceiver;
    public boolean isHomeReady;
    public boolean isPlayPending;
    public List<MediaItem> mediaItemList;
    VideoPlayTracker downloadManager;
    public int loadedCount;
    boolean isBannerVisible;
    int activeTabIndex;
    boolean deleteVisible;
    Runnable pendingUpdateRunnable;
    private boolean isMiniPlayerShown;

    // Orientation handling modes
    enum OrientationMode {WATCH_FOR_LANDSCAPE_CHANGES, SWITCH_FROM_LANDSCAPE_TO_STANDARD, WATCH_FOR_POTRAIT_CHANGES, SWITCH_FROM_POTRAIT_TO_STANDARD}

    /**
     * The reload work runs through BackgroundExecutor, off the main thread.
     */
    private class ReloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BackgroundExecutor.execute(new ReloadTask(HomeActivity.this));
        }
    }

    /**
     * Playback is stopped and the running, home and player flags are cleared before the activity
     * ends, so the next launch starts from a clean state. super.onBackPressed() skips this class's
     * own back handling.
     */
    private class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeActivity.this.playerBarFragment.stopPlayback();
            HomeActivity.this.appSettings.setAppRunning(false);
            HomeActivity.this.appSettings.setHomeLaunched(false);
            HomeActivity.this.appSettings.setPlayerLaunched(false);
            HomeActivity.super.onBackPressed();
            HomeActivity.this.finish();
            HomeActivity.this.releaseResources();
        }
    }

    /**
     * All six cached content sections are cleared so the restarted home screen fetches them again.
     * CLEAR_TOP brings the existing HomeActivity forward and drops activities above it.
     */
    private class RestartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeActivity.this.appSettings.setCachedHomeContent(null);
            HomeActivity.this.appSettings.setCachedMusicContent(null);
            HomeActivity.this.appSettings.setCachedVideoContent(null);
            HomeActivity.this.appSettings.setCachedRadioContent(null);
            HomeActivity.this.appSettings.setCachedTrendContent(null);
            HomeActivity.this.appSettings.setCachedPlaylistContent(null);
            Activity activity = HomeActivity.this;
            activity.startService(new Intent(activity, ReloadTracksDataService.class));
            Intent restartIntent = new Intent(HomeActivity.this, HomeActivity.class);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            restartIntent.putExtra("finish_restart", true);
            HomeActivity.this.startActivity(restartIntent);
            HomeActivity.this.releaseResources();
        }
    }

    /**
     * The two moderate trim levels are ignored. Every other level clears the memory cache.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppLogger.verbose("onTrimMemory", "onTrimMemory" + level);
        if (level == TRIM_MEMORY_RUNNING_MODERATE || level == TRIM_MEMORY_MODERATE) {

        } else {
            AppUtils.clearMemoryCache(true);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    /**
     * The orientation listener is created once, on first use, and only re-enabled after that.
     */
    public void lockPortraitOrientation2() {
        HomeActivity.this.setRequestedOrientation(portraitOrientation);
        homeTab = OrientationMode.WATCH_FOR_POTRAIT_CHANGES;
        if (this.homeOrientationListener == null) {
            createOrientationListener(true);
        } else {
            this.homeOrientationListener.enable();
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Only a list that already has items is refreshed. An empty list stays empty. Nothing happens
     * when the activity is not running.
     */
    public void refreshQueueFromPlayer() {
        if (!isRunning()) return;
        if (mediaItemList.size() > 0) {
            mediaItemList.clear();
            mediaItemList.addAll(PlayerQueue.getInstance().getQueue());
        }
    }

    public void refreshQueueAndScheduleUpdate() {
        if (!isRunning()) return;
        if (mediaItemList.size() > 0) {
            mediaItemList.clear();
            mediaItemList.addAll(PlayerQueue.getInstance().getQueue());
            // Position and loadedCount are synced only when the queue has a next item. The tab
            // reset then runs after 500 ms.
            if (PlayerQueue.getNextItem() != null) {
                currentVideoPosition = PlayerQueue.getInstance().getCurrentPosition();
                loadedCount = currentVideoPosition;
                removeVideoItemsFromQueue();
                uiHandler.postDelayed(new HomeTabResetTask(this), 500L);
            }
        }
    }

    public void refreshNavigationFragment() {
        try {
            if (browseFragment != null && browseFragment instanceof HomeBrowseFragment) {
                ((HomeBrowseFragment) browseFragment).reloadResults();
            } else if (browseFragment != null && browseFragment instanceof SearchResultsFragment) {
                ((SearchResultsFragment) browseFragment).updateListPadding();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRemoteMediaPlayerStatusUpdated() {
        try {
            if (!AppUtils.isCastSessionActive(this))
                return;

            if (!isCastingToThisDevice() && !castCheckPending) {
                int currentState;
                try {
                    currentState = getCastPlayer().getPlayerState();
                } catch (Exception ee) {
                    ee.printStackTrace();
                    // A failed read only affects the log line below, so 0 is used in its place.
                    currentState = 0;
                }

                AppLogger.info("HomeActivity", "onRemoteMediaPlayerStatusUpdated isRealUserCasting ::::::::::: " + currentState);

                hideSecondaryLayout();
            }
            boolean isVideoPlay = isVideoPlaying();
            boolean isLinearTvPlay = isLinearTvPlaying();
            // While the local music service is playing or paused and no video or linear TV is
            // playing, cast updates are ignored so local audio is left untouched.
            if (MusicService.playerService != null && (MusicService.playerService.isPlaying() || MusicService.playerService.isPaused()) && !isVideoPlay && !isLinearTvPlay) {
                return;
            }
            if (bannerLayout != null) {
                if (bannerLayout.getVisibility() != View.VISIBLE && (isVideoPlay || isLinearTvPlay)) {

                    showMiniCastPlayerBar();
                    castCheckPending = false;
                    return;
                }
            }
            // Once isHomeReady is set, the state handling below is skipped entirely.
            if (isHomeReady) return;
            long currentState = getCastPlayer().getPlayerState();
            int currentIdleReason = getCastPlayer().getIdleReason();
            AppLogger.info("HomeActivity", "onRemoteMediaPlayerStatusUpdated ::::::::::: " + currentState);
            AppLogger.debug("HomeActivity", "updatePlaybackState PLAYER_STATE_IDLE :::::::: " + currentVideoPosition);
            // On state 1 with idle reason 1 or 3, and no play request pending, the position moves
            // one past the cast index. For example, cast index 4 gives position 5 and loadedCount
            // 5. loadedCount is set to match so the later state 2 check can compare against it.
            if (currentState == 1L) {
                if ((currentIdleReason == 1 || currentIdleReason == 3) && !isPlayPending) {
                    currentVideoPosition = getCurrentVideoCastIndex() + 1;
                    loadedCount = currentVideoPosition;
                    PlayerQueue.getInstance().setPosition(this.currentVideoPosition);
                }
                onPlaybackStopped();
                if (currentIdleReason == 1) {
                    // Only idle reason 1 reports the playback as ended. Every other reason saves
                    // it as not ended.
                    savePlaybackProgress(true);
                } else {
                    savePlaybackProgress(false);
                }
            } else if (currentState == 16L) {
                AppLogger.debug("status", "SKIP Forward");
            } else if (currentState == 4L) {
                if (!isVideoPlaying() && !isLinearTvPlaying() || !isCastingToThisDevice()) {
                    hideSecondaryLayout();
                } else {
                    showMiniCastPlayerBar();
                }
            } else if (currentState == 2L) {
                try {
                    AppLogger.debug("", "VideoPosition ::: mCurruntVideoPosition:" + currentVideoPosition);
                    AppLogger.debug("", "VideoPosition ::: loadedCount:" + loadedCount);
                    AppLogger.debug("", "VideoPosition ::: isRealUserCasting:" + isCastingToThisDevice());
                    AppLogger.debug("", "VideoPosition ::: isVideoPlaying:" + isVideoPlaying());
                    AppLogger.debug("", "VideoPosition ::: isLinearTvPlaying:" + isLinearTvPlaying());
                    // Clearing this on state 2 lets the next state 1 update advance the position
                    // again.
                    isPlayPending = false;
                    if (isCastingToThisDevice() && isVideoPlaying() && !isLinearTvPlaying()) {
                        currentVideoPosition = getCurrentVideoCastIndex();
                        PlayerQueue.getInstance().setPosition(this.currentVideoPosition);

                        // The queue is rebuilt only when the cast item is not the one already
                        // loaded, or when nothing follows it. For example, with position 3 and
                        // loadedCount 4, 3 + 1 == 4, so a queue that still has a next item is left
                        // alone.
                        if ((currentVideoPosition + 1) != loadedCount || !PlayerQueue.hasNext()) {
                            removeVideoItemsFromQueue();
                            AppLogger.debug("", "VideoPosition :::1 mCurruntVideoPosition:" + currentVideoPosition);
                            AppLogger.debug("", "VideoPosition :::1 loadedCount:" + loadedCount);
                            currentMediaItem2 = getCastMediaItem();
                            currentMediaItem2.setContentType(MediaContentType.VIDEO);
                            startDownloadFromMetadata();
                            onPlaybackStopped();
                            updateMiniPlayer();
                            MediaInfo media = getCastPlayer().getMediaInfo();
                            if (media != null) {
                                playNextVideoOnCast(media);
                            }
                        }
                    }

                    // The full player is collapsed through the normal back handling whenever state
                    // 2 arrives.
                    if (playerFragment != null && playerFragment.isFullPlayerVisible()) {
                        onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentState == 3L) {
                updateCastMetadata();
            } else {
                AppLogger.info("HomeActivity", "State default : " + currentState);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void updateVideoViewMargin() {
        if (videoView != null)
            videoView.updateDragableViewBottomMargin();
    }

    /**
     * When offline, only the alert is shown and no analytics event is logged. Request code 1001
     * identifies the subscription result.
     */
    public void showDownloadUpgrade() {
        if (!AppUtils.isOnline()) {
            AppLogger.warn("checkcheck", "/2");
            AppUtils.showOfflineAlert(this);
        } else {
            Boolean isLoggedIn = AppPreferences.getInstance(this).isUserLoggedIn();
            Map<String, String> taps = new HashMap<>();
            taps.put(AnalyticsPageKeys.SourcePage.toString(), AnalyticsParam.OfflineMusic.toString());
            taps.put(AnalyticsPageKeys.LoggedIn.toString(), isLoggedIn.toString());
            AnalyticsTracker.logEvent(AnalyticsPageKeys.TapsOnUpgrade.toString(), taps);

            Intent subscriptionIntent = new Intent(HomeActivity.this, IxtaniaPayActivity.class);
            subscriptionIntent.putExtra("Source", "Download Page");
            subscriptionIntent.putExtra("is_trial", true);
            startActivityForResult(subscriptionIntent, 1001);
        }
    }

    public void handleIntentExtras() {
        AppLogger.log("isOnCreate ::::::::::::::: " + awaitingResult);
        // awaitingResult is consumed once. A failure to hide the progress bar is ignored so the
        // startup task is still posted.
        if (awaitingResult) {
            awaitingResult = false;
            try {
                findViewById(R.id.progressbar).setVisibility(View.GONE);
            } catch (Exception e) {
            }
            uiHandler.postDelayed(new HomeStartupRunnable(this), 100L);
        }
        if (getIntent().getBooleanExtra("search", false)) {
            {
                openSearchScreen(true, true);
            }
            isExiting = true;
        }
        if (getIntent().hasExtra("argument_search_video")) {
            final String searchVideo = getIntent().getStringExtra("argument_search_video");
            // An empty search string is ignored. Otherwise the search opens after a 1 second
            // delay.
            if (!TextUtils.isEmpty(searchVideo)) {
                uiHandler.postDelayed(new SearchFragmentRunnable(this, searchVideo), 1000L);
                isExiting = true;
            }
        }
        if (getIntent().getBooleanExtra("song_catcher", false)) {
            {
                openSearchScreen(true, true);
            }
            isExiting = true;
        }
        // Once set, audioCacheStarted stays true for the life of the activity.
        if (!audioCacheStarted) {
            if (SubscriptionChecker.isSubscribed(appContext) && appSettings.isAudioCachingEnabled()) {
                audioCacheStarted = true;
            }
        }
        showServerMessage();
    }

    /**
     * A null message shows nothing. The toast is kept on screen for 5 seconds through the helper
     * rather than the LENGTH_LONG default.
     */
    private void showToast(String message) {
        if (message != null) {
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            ToastDurationHelper.show(toast, 5000L);
        }
    }

    /**
     * Uses the normal sensor delay and enables the listener only when asked.
     */
    private void createOrientationListener(boolean isEnable) {
        homeOrientationListener = new HomeOrientationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
        if (isEnable) homeOrientationListener.enable();
    }

    @Override
    protected MainActivity.ContentTab getContentTab() {
        // Any type other than MUSIC, including null, maps to VIDEOS.
        if (contentType == MediaContentType.MUSIC) {
            return MainActivity.ContentTab.MUSIC;
        } else {
            return MainActivity.ContentTab.VIDEOS;
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
    }

    public void postDelayedUpdate(boolean isLaunch) {
        uiHandler.postDelayed(new HomeHideCastMenuItemRunnable(this), 500L);
    }

    /**
     * fragmentCount holds the entry count from the previous call. When the stack has been emptied
     * from a non-empty state, the navigation fragment is rebuilt and the method returns before
     * fragmentCount is updated. A pop, or forceRefresh, refreshes the UI for the new top fragment.
     * A push without forceRefresh only records the new count.
     */
    public void handleBackStackChanged(boolean forceRefresh) {
        try {
            int entryCount = getSupportFragmentManager().getBackStackEntryCount();
            AppLogger.debug("HomeActivity", "back stack changed " + entryCount);
            AppLogger.debug("HomeActivity", "back stack fragmentCount " + fragmentCount);
            if (entryCount == 0 && fragmentCount > 0) {
                setUpNavigationFragment();
                AppLogger.debug("HomeActivity", "back stack setUpNavigationFragment");
                return;
            }
            boolean showBottomBar = true;
            if (entryCount == 1 && fragmentCount > 0) {
                restoreActionBarTitle();
                setHomeUp(true);
            }
            if (fragmentCount <= entryCount && !forceRefresh) {
                if (fragmentCount < entryCount && browseFragment != null) {
                    boolean isMyMusic = browseFragment instanceof MyMusicFragment;
                }
            } else {
                // The top entry's name doubles as the fragment tag, so the lookup by tag finds the
                // fragment just uncovered.
                String name = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
                AppLogger.debug("HomeActivity", "back stack name " + name);
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(name);
                onFragmentChanged(fragment);
                refreshActionBar();
                if (fragment instanceof BrandFragment) {
                    // A brand fragment that needs full screen hides the bottom bar and the player
                    // bar. The sticky banner is always hidden while a brand fragment is on top.
                    setBottomBarVisible(((BrandFragment) fragment).isFullScreenRequired() ? false : showBottomBar);
                    setStickyBannerVisible(false);
                    Bundle arguments = fragment.getArguments();
                    // A brand-hub ad is loaded only for a non-empty ad_id. It is removed again
                    // when banner ads are disabled or not allowed.
                    if (arguments != null && arguments.containsKey("ad_id")) {
                        String adId = arguments.getString("ad_id");
                        if (!TextUtils.isEmpty(adId)) {
                            loadSelreToAd(adId);
                        }
                    }
                    if (!AppLogger.isBannerAdsEnabled(this) || !AppLogger.isBannerAdsAllowed(this)) {
                        removeSelreToAd();
                    }
                } else {
                    setBottomBarVisible(true);
                    setStickyBannerVisible(true);
                    setSelreToBannerVisible(false);
                    updateVideoViewMargin();
                }
                try {
                    if (!(fragment instanceof MediaDetailsFragment)) {
                        boolean isListing = fragment instanceof MediaListingFragment;
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
            fragmentCount = entryCount;
            // Sent after every change that did not return early, including pushes.
            sendBroadcast(new Intent("com.ixtania.myplay.activity.HOME_TAB_CHANGE"));
        } catch (Exception e) {
            AppLogger.logException(e);
        } catch (Error e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Shown only when requested and banner ads are both enabled and allowed. A lookup failure is
     * logged.
     */
    public void setSelreToBannerVisible(boolean visible) {
        try {
            RelativeLayout ll_ad_banner_selreto = (RelativeLayout) viewFinder.findView(R.id.rl_ad_banner_selreto);
            if (visible && AppLogger.isBannerAdsEnabled(this) && AppLogger.isBannerAdsAllowed(this)) {
                ll_ad_banner_selreto.setVisibility(View.VISIBLE);
            } else {
                ll_ad_banner_selreto.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void setStickyBannerVisible(boolean visible) {
        try {
            RelativeLayout ll_ad_banner_sticky = (RelativeLayout) viewFinder.findView(R.id.rl_ad_banner_sticky);
            if (visible && AppLogger.isBannerAdsEnabled(this) && AppLogger.isBannerAdsAllowed(this)) {
                ll_ad_banner_sticky.setVisibility(View.VISIBLE);
            } else {
                ll_ad_banner_sticky.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * When a brand fragment is on top, the brand-hub banner is shown instead of the sticky one and
     * the sticky banner keeps its current visibility. With an empty back stack the lookup throws,
     * isShow stays true, and the sticky banner is shown.
     */
    public void updateStickyBannerForFragment(boolean visible) {
        try {
            RelativeLayout ll_ad_banner_sticky = (RelativeLayout) viewFinder.findView(R.id.rl_ad_banner_sticky);
            if (visible && AppLogger.isBannerAdsEnabled(this) && AppLogger.isBannerAdsAllowed(this)) {
                boolean isShow = true;
                try {
                    String name = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
                    AppLogger.debug("HomeActivity", "back stack name " + name);
                    Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(name);
                    if (currentFragment instanceof BrandFragment) {
                        isShow = false;
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                if (isShow) {
                    ll_ad_banner_sticky.setVisibility(View.VISIBLE);
                } else {
                    setSelreToBannerVisible(true);
                }
            } else {
                ll_ad_banner_sticky.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * The tab bar and the player bar are shown or hidden together.
     */
    public void setBottomBarVisible(boolean visible) {
        FrameLayout tabBar = bottomTabBar;
        if (tabBar != null) {
            tabBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        PlayerBarFragment playerFragment = this.playerFragment;
        if (playerFragment != null) {
            if (visible) {
                playerFragment.showPlayerBar(true);
            } else {
                playerFragment.hidePlayerBar();
            }
        }
    }

    public void setPlayerBarVisible(boolean visible) {

        try {
            View rlTouchView = null;
            if (viewFinder != null) {
                rlTouchView = viewFinder.findView(R.id.rlTouchView);
            }

            // The mini player is hidden in both branches. The touch view, radial buttons and
            // backdrop follow the requested visibility.
            if (visible) {
                hideMiniPlayer();
                if (rlTouchView != null) {
                    rlTouchView.setVisibility(View.VISIBLE);
                }
                radialButtonLayout.setVisibility(View.VISIBLE);
                viewFinder.findView(R.id.view_mini_music_player_back).setVisibility(View.VISIBLE);
                if (currentTab2 <= 0)
                    setupTouchViews();
            } else {
                hideMiniPlayer();
                if (rlTouchView != null) {
                    rlTouchView.setVisibility(View.GONE);
                }
                radialButtonLayout.setVisibility(View.GONE);
                viewFinder.findView(R.id.view_mini_music_player_back).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        try {
            AppLogger.debug("BottomView", "BottomView isVisible : " + visible + " ::Loading " + MusicService.playerService.isLoading());
            AppLogger.debug("BottomView", "BottomView isVisible : " + visible + " ::Size " + MusicService.playerService.getQueueSize());
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        try {
            // A non-empty player queue keeps the player tab visible even when hiding was
            // requested.
            if (playerBarFragment != null && !visible) {
                if (playerBarFragment.getQueueSize() > 0) {
                    visible = true;
                }
            }
            if (bottomTabBar != null) {
                Menu menu = bottomTabBar.getMenu();
                if (menu != null) {
                    MenuItem item = menu.findItem(R.id.home_bottom_tab_player);
                    if (item != null) {
                        // Any pending tab update is cancelled first, so among calls less than 1.5
                        // seconds apart only the last one takes effect.
                        if (playerTabRunnable != null) uiHandler.removeCallbacks(playerTabRunnable);
                        uiHandler.postDelayed(playerTabRunnable = new PlayerTabUpdateRunnable(this, item, visible), 1500L);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Reports the cast position for the current item once, then drops the tracker and resets the
     * start position. Later calls do nothing until a new tracker is set.
     */
    public void savePlaybackProgress(boolean playbackEnded) {
        if (downloadManager != null) {
            try {
                String mediaId = "" + currentMediaItem2.getId();
                if (!TextUtils.isEmpty(mediaId)) {
                    VideoPlayTracker.TrackingEntry tracker = downloadManager.trackingMap.get(mediaId);
                    int playerPosition = (int) originalStartPosition;
                    if (!TextUtils.isEmpty(tracker.mediaId) && mediaId.equals(tracker.mediaId)) {
                        try {
                            if (playbackEnded) {
                                long currentPlayerPosition = getCastPlayer().getStreamPosition();
                                // A zero stream position falls back to the recorded start
                                // position. Nothing is reported when both are zero.
                                if (currentPlayerPosition == 0) {
                                    currentPlayerPosition = playerPosition;
                                }
                                if (currentPlayerPosition > 0) {
                                    downloadManager.stopTracking(playbackEnded, (int) (currentPlayerPosition), mediaId);
                                }
                            } else {
                                long currentPlayerPosition = getCastPlayer().getStreamPosition();
                                if (currentPlayerPosition == 0) {
                                    currentPlayerPosition = playerPosition;
                                }
                                if (currentPlayerPosition > 0) {
                                    downloadManager.stopTracking(playbackEnded, (int) (currentPlayerPosition), mediaId);
                                }
                            }
                        } catch (Exception e) {
                            // If the cast position cannot be read, the recorded start position is
                            // reported instead, when it is above zero.
                            if (playerPosition > 0) {
                                downloadManager.stopTracking(playbackEnded, playerPosition, mediaId);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            originalStartPosition = 0L;
            downloadManager = null;
        }
    }
}
