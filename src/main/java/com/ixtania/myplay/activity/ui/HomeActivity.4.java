package com.ixtania.myplay.activity.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Trace;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.PromoUnit;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.CacheManager2;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.player.AudioFocusHelper;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.services.ReloadTracksDataService;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter3;
import com.ixtania.myplay.activity.ui.fragments.BaseFragment;
import com.ixtania.myplay.activity.ui.fragments.DownloadsFragment;
import com.ixtania.myplay.activity.ui.fragments.DownloadsOnDeviceFragment;
import com.ixtania.myplay.activity.ui.fragments.HomeContentFragment;
import com.ixtania.myplay.activity.ui.fragments.MediaItemFragment;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.listeners.ItemActionListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.ui.widgets.HomeBottomTabBar;
import com.ixtania.myplay.activity.ui.widgets.VideoActivityView;
import com.ixtania.myplay.activity.util.AnalyticsSubSection;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ConnectivityMonitor;
import com.ixtania.myplay.activity.util.GooeyMenu.RadialButtonLayout;
import com.ixtania.myplay.activity.util.analytics.MoEngageTracker;
import com.ixtania.myplay.activity.util.cast.VideoPlayTracker;
import com.ixtania.sdk.selreto.OnSelreToItemClickListener;
import com.ixtania.sdk.selreto.ui.fragments.BrandFragment;
import external.sdk.brand.hub.core.events.BrandHubEvents;
import java.util.HashMap;
import java.util.List;

public class HomeActivity extends MainActivity implements ResponseListener,
        MediaItemOptionListener, MediaItemFragment.MediaItemActionListener, BaseFragment.BrowseListener,
        ItemActionListener, HomeListingListener,
        ConnectivityMonitor.ConnectionListener, HomeListingAdapter3.HomeListingListener, OnSelreToItemClickListener,
        BrandHubEvents {

    public static HomeActivity instance;
    public static boolean isAppVisible = false;
    public static boolean isExiting = false;
    public static boolean isActivityStarted = false;
    public static DisplayMetrics displayMetrics;
    /**
     * SCREEN_ORIENTATION_SENSOR_LANDSCAPE exists only from API 9, so older devices fall back to
     * fixed landscape; the lint suppression covers referencing the newer constant.
     */
    @SuppressLint("InlinedApi")
    private static final int defaultOrientation = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
            ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public int currentIndex;
    PromoUnit promoUnit2;
    public BaseFragment browseFragment;
    VideoActivityView videoView;
    String currentTitle;
    Context appContext;
    AppPreferences appSettings;
    PlayerBarFragment playerBarFragment;
    private AdManager playbackController;
    private ConnectivityFlagReceiver actionReceiver;
    private boolean isPremiumUser;
    HomeActivity.OrientationMode homeTab;
    protected HomeBottomTabBar bottomTabBar;
    OrientationEventListener orientationListener;
    private View mProgressBar;
    private CacheManager2 dataManager;
    private Bundle savedState;
    RadialButtonLayout radialButtonLayout;
    private Fragment currentFragment;
    LinearLayout bannerLayout;
    boolean isPlayerVisible;
    private boolean fromAlert;
    boolean fromNotification;
    final Handler uiHandler;
    MediaContentType contentType;
    int bottomTabId;
    private List<Integer> loadingDialogCodes;
    private boolean isBusy;
    boolean isFirstTabLoad;
    private List<ContinueListeningItem> continueListeningItems2;
    Runnable pendingRunnable;
    public int activeTabIndex;
    boolean awaitingResult;
    Runnable refreshTask;
    private boolean isInitialized;
    private boolean audioCacheStarted;
    boolean castConnected;
    boolean isLandscapeLocked;
    VideoPlayTracker downloadManager;
    boolean distanceMoved;
    boolean hasPendingUpdate;
    boolean isBannerVisible;
    List<ContinueListeningItem> continueListeningItems;
    int retryCount;
    float radialMenuRadius;

    /**
     * Records which orientation change is being watched; startOrientationWatch sets
     * WATCH_FOR_LANDSCAPE_CHANGES before enabling the listener.
     */
    enum OrientationMode {
        WATCH_FOR_LANDSCAPE_CHANGES, SWITCH_FROM_LANDSCAPE_TO_STANDARD, WATCH_FOR_POTRAIT_CHANGES, SWITCH_FROM_POTRAIT_TO_STANDARD
    }

    /**
     * Submits a CacheCheckTask for every broadcast it receives, whatever the action.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            RequestManager.submit(new CacheCheckTask(HomeActivity.this));
        }

    }

    /**
     * Only records that the broadcast arrived; setupHome registers it for the ualink action, at
     * most once per instance.
     */
    private class ConnectivityFlagReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            fromAlertPending = true;
        }

    }

    /**
     * Pauses playback and clears all three player-active flags before leaving, so a player is not
     * reported active after logout.
     */
    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            playerBarFragment.pauseCurrentTrack();
            appSettings.setPlayerActive(false);
            appSettings.setVideoPlayerActive(false);
            appSettings.setRadioPlayerActive(false);

            // Calls the superclass's back handling directly, bypassing any override of
            // onBackPressed in this class.
            HomeActivity.super.onBackPressed();
            finish();
            cleanupSession();
        }
    }

    /**
     * Clears the last-played items and cached listings, starts the reload service, then relaunches
     * this activity with "finish_restart" so that setupHome takes its restart path.
     */
    private class RestartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            appSettings.setLastPlayedTrack(null);
            appSettings.setLastPlayedAlbum(null);
            appSettings.setLastPlayedPlaylist(null);
            appSettings.setLastPlayedVideo(null);

            appSettings.setCachedHomeListing(null);
            appSettings.setCachedRadioListing(null);

            startService(new Intent(HomeActivity.this, ReloadTracksDataService.class));

            Intent i = new Intent(HomeActivity.this, HomeActivity.class);
            // CLEAR_TOP brings the existing HomeActivity to the front instead of stacking a second
            // copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("finish_restart", true);
            startActivity(i);
            cleanupSession();
        }
    }

    /**
     * Reloads the recommendations of the listed home fragments when a user
     * playlist is updated or edited.
     */
    private class PlaylistUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.log("========================= cachestateupdatereceived ========" + intent.getAction());

            // Only these two actions reload recommendations; any other action is just logged.
            if (intent.getAction().equals("action_user_playlist_update") || intent.getAction().equals("action_playlist_edited")) {
                List<HomeContentFragment> fragments = getListFragments();
                if (fragments != null) {
                    for (HomeContentFragment f : fragments) {
                        f.loadRecommendations();
                    }
                }
            }
        }
    }

    /**
     * Locks to landscape, creates the orientation listener on the first call and only re-enables
     * it on later calls.
     */
    public void startOrientationWatch() {
        setRequestedOrientation(defaultOrientation);
        homeTab = OrientationMode.WATCH_FOR_LANDSCAPE_CHANGES;
        if (orientationListener == null) {
            createOrientationListener(true);
        } else {
            orientationListener.enable();
        }
    }

    /**
     * True only when ads and sticky ads are both enabled and at least one banner container has a
     * child and is VISIBLE. Any exception, such as a missing view, gives false.
     */
    public boolean isAdBannerVisible() {
        try {
            if (!AppLogger.isAdsEnabled(this) || !AppLogger.isStickyAdEnabled(this))
                return false;

            RelativeLayout rl_ad_banner_sticky = (RelativeLayout) ViewFinder.find(R.id.rl_ad_banner_sticky);
            RelativeLayout rl_ad_banner_selreto = (RelativeLayout) ViewFinder.find(R.id.rl_ad_banner_selreto);
            if ((rl_ad_banner_sticky.getChildCount() > 0 && rl_ad_banner_sticky.getVisibility() == View.VISIBLE)
                    || (rl_ad_banner_selreto.getChildCount() > 0 && rl_ad_banner_selreto.getVisibility() == View.VISIBLE))
                return true;
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        return false;
    }

    /**
     * Tells whether either ad banner holds content, whatever its visibility.
     */
    public boolean hasAdBannerContent() {
        try {
            if (!AppLogger.isAdsEnabled(this) || !AppLogger.isStickyAdEnabled(this))
                return false;

            RelativeLayout rl_ad_banner_sticky = (RelativeLayout) ViewFinder.find(R.id.rl_ad_banner_sticky);
            RelativeLayout rl_ad_banner_selreto = (RelativeLayout) ViewFinder.find(R.id.rl_ad_banner_selreto);
            return (rl_ad_banner_sticky.getChildCount() > 0 || rl_ad_banner_selreto.getChildCount() > 0);
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        return false;
    }

    /**
     * Does nothing unless both homeLayout and bannerLayout exist.
     */
    public void hideSecondaryLayout() {
        if (homeLayout != null && bannerLayout != null) {
            onPlaybackStopped();
            currentFragment = getMiniVideoFragment();
            if (bannerLayout.getVisibility() != View.GONE) {
                bannerLayout.setVisibility(View.GONE);
            }
        }
    }

    public void onLayoutReady() {
        hideMiniPlayer();
    }

    public void hideToolbar() {
        try {
            findViewById(R.id.toolbar_actionbar).setVisibility(View.GONE);
            findViewById(R.id.toolbar_shadow).setVisibility(View.GONE);
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    public void handlePendingState() {
        if (distanceMoved) {
        }
    }

    public void setupHome() {
        setupMiniCastPlayerBar();
        applyThemeBackground();
        dataManager = new CacheManager2(this);
        setupViews();
        initRadialMenu();
        AppLogger.log("Track HomeActivity onCreate");
        AppLogger.log("1 HomeTime:" + System.currentTimeMillis());

        // The static instance always points to the most recently set up activity.
        HomeActivity.instance = null;
        HomeActivity.instance = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("from_alert")) {
            fromAlert = bundle.getBoolean("from_alert");
        }
        // Mirrors the "from_alert" extra and stays false when the extra is absent.
        this.fromNotification = fromAlert;
        // The exit flags are checked in the order finish_all, finish_restart, finish_app. Each
        // returns early, so receivers, tabs, login and ads are not set up on those paths. The
        // views set up above are already created.
        if (getIntent().getBooleanExtra("finish_all", false)) {
            super.finish();
            return;
        }

        if (getIntent().getBooleanExtra("finish_restart", false)) {
            restartApplication();
            return;
        }
        if (getIntent().getBooleanExtra("finish_app", false)) {
            playerBarFragment.pauseCurrentTrack();

            appSettings.setPlayerActive(false);
            appSettings.setVideoPlayerActive(false);
            appSettings.setRadioPlayerActive(false);

            super.onBackPressed();
            finish();
            return;
        }

        AppLogger.log("2 HomeTime:" + System.currentTimeMillis());

        androidx.fragment.app.l.a(false);

        AppLogger.log("3 HomeTime:" + System.currentTimeMillis());

        this.setupActionBar();
        AppLogger.log("4 HomeTime:" + System.currentTimeMillis());

        WindowManager w = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
        Display d = w.getDefaultDisplay();
        displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        AppLogger.log("6 HomeTime:" + System.currentTimeMillis());
        RequestManager.initialize();
        RequestManager.submit(new HomeSkipAdRunnable(this));
        AppLogger.log("7 HomeTime:" + System.currentTimeMillis());

        AppLogger.log("8 HomeTime:" + System.currentTimeMillis());

        if (Boolean.parseBoolean(appContext.getResources().getString(R.string.rate_app_on_off))) {
            RatingHelper.setEnabled(true);
        }

        AppLogger.log("9 HomeTime:" + System.currentTimeMillis());

        playerBarFragment = createPlayerBar();

        AppLogger.log("10 HomeTime:" + System.currentTimeMillis());

        AppLogger.info("AudioFocusHelper", "AudioFocusManager Instance" + (AudioFocusHelper.peekInstance() != null));

        mProgressBar = findViewById(R.id.toolbar_shadow);

        try {
            bottomTabBar = (HomeBottomTabBar) ViewFinder.find(R.id.home_bottom_tab_bar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ColorStateList uses the first state spec that matches, so an enabled item resolves to
        // the first color whatever its checked state. Reordering these rows changes which tint
        // wins.
        if (bottomTabBar != null && appSettings.isWhiteTabTintEnabled()) {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled}, // enabled
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_checked}  // checked
            };

            int[] colors = new int[]{
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.home_bottom_tab_color_gray),
                    getResources().getColor(R.color.home_bottom_tab_color_gray),
                    getResources().getColor(R.color.white),
            };

            ColorStateList myList = new ColorStateList(states, colors);
            bottomTabBar.setItemIconTintList(myList);
            bottomTabBar.setItemTextColor(myList);
        }
        if (this.bottomTabBar != null) {
            this.bottomTabBar.setOnTabChangeListener(new BottomTabChangeListener(this));
        }
        AppLogger.log("14 HomeTime:" + System.currentTimeMillis());
        // The launch intent goes through onNewIntent once at setup, unless the app is exiting.
        if (!isExiting) {
            onNewIntent(getIntent());
            awaitingResult = true;
        }

        AppLogger.log("15 HomeTime:" + System.currentTimeMillis());
        // pendingRunnable runs 3 s after setup, not straight away.
        uiHandler.postDelayed(pendingRunnable, 3000);

        AppLogger.log("16 HomeTime:" + System.currentTimeMillis());
        if (actionReceiver == null) {
            actionReceiver = new ConnectivityFlagReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.ixtania.myplay.activity.intent.action.ualink");
            registerReceiver(actionReceiver, intentFilter);
        }
        AppLogger.log("Track HomeActivity onCreate finish");
        appSettings.setHomeLoaded(false);
        appSettings.setAppLaunched(true);
        appSettings.setRefreshHomeListing(true);
        registerReceivers();
        applyHomeFlags(true);
        // The subscriber check runs on every setup until the preference marks it done.
        if (!appSettings.isSubscriberStatusChecked()) {
            SessionHelper.checkSubscriberStatus(this);
        }
        String dataToken = appSettings.getDataToken();

        appSettings.getSessionToken();

        // Login runs only for non-silent users who have a data token, and is skipped when the
        // launch extras carry "tatasky_token".
        if (!appSettings.isSilentUser() && !TextUtils.isEmpty(dataToken)) {
            isPremiumUser = appSettings.isPremiumUser();
            if (bundle == null || !bundle.containsKey("tatasky_token")) {
                String emailId = appSettings.getSavedEmail();
                String encryptedId = appSettings.getEncryptedId();
                // Silent login needs both a saved email and an encrypted id, and a last-login date
                // different from today's "dd-MM-yy". For example, last login "05-03-24" on that
                // same day falls through to device-id login.
                if (!TextUtils.isEmpty(emailId) && !TextUtils.isEmpty(encryptedId) && !appSettings.getLastLoginDate().equals(AppUtils.formatDate(System.currentTimeMillis(), "dd-MM-yy"))) {
                    SessionHelper.silentLogin(this, emailId, encryptedId);
                } else {
                    String deviceId = AppUtils.getDeviceId(getApplicationContext());
                    SessionHelper.loginWithDeviceId(this, deviceId);
                }
            }
        }

        selectHomeTabSafely(bottomTabId);

        getSupportFragmentManager().a(new HomeBackStackListener(this));

        updateCastCurrentIndex();

        if (AppUtils.isCastEnabled()) {
            // Cast startup is deferred by 2 s.
            uiHandler.postDelayed(new DelayedStartRunnable(this), 2000);
        }

        // restore last view
        if (savedState != null) {
            try {
                int backCount = getSupportFragmentManager().c();
                int bCount = backCount;

                // Runs i from backCount down to 2, so the entry at index 0 is never visited. With
                // backCount 4 it runs for i = 4, 3 and 2.
                for (int i = backCount; i > 1; i--) {
                    AppLogger.debug("backCount", "" + bCount);

                    int id = getSupportFragmentManager().b(i - 1).getId();

                    // 1: also pop the entry with this id
                    getSupportFragmentManager().b(id, 1);
                }

                // Restoring runs only after the loop has finished, and any exception skips both
                // restore calls.
                restoreBackStack();
                restoreLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        refreshPlayerBar();

        playbackController = AdManager.getInstance(this);
        // The 50 ms delay lets this task run after setup returns.
        uiHandler.postDelayed(new HomeMbTask(this), 50);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.endSection();
        }
        AppLogger.info("Time Diff Test", "End Time ::::::::::::::::" + AppUtils.getTimestamp());

        showStickyAd(AdPlacement.Home_Sticky_Banner);
        // set no of downloaded files to MoEngage
        int downloadCount = AudioCacheManager.getCachedTracks(IxtaniaApplication.getAppContext()).size();
        if (downloadCount >= appSettings.getDownloadedSongCount()) {
            HashMap<String, String> moengageAttributesMap = new HashMap<>();
            moengageAttributesMap.put("no_of_downloaded_songs", String.valueOf(downloadCount));
            MoEngageTracker.sendUserAttributes(moengageAttributesMap);
        } else {
            HashMap<String, String> moengageAttributesMap = new HashMap<>();
            moengageAttributesMap.put("no_of_downloaded_songs", String.valueOf(appSettings.getDownloadedSongCount()));
            MoEngageTracker.sendUserAttributes(moengageAttributesMap);
        }
    }

    public boolean isBottomTabBarVisible() {
        return bottomTabBar != null && bottomTabBar.getVisibility() == View.VISIBLE;
    }

    public boolean isSlidingPanelOpen() {
        // True when translationY is zero or positive.
        return slidingPanel.getTranslationY() >= 0;
    }

    /**
     * Looks up the fragment whose tag equals the back stack entry's name. The result is true only
     * for a BrandFragment that requires full screen; any exception gives false.
     */
    public boolean isFullScreenBrandTop() {
        boolean isFullScreenReq = false;
        try {
            String name = getSupportFragmentManager().b(getSupportFragmentManager().c() - 1).getName();
            AppLogger.info("HomeActivity", "back stack name " + name);
            Fragment fragment = getSupportFragmentManager().a(name);
            if (fragment != null && fragment instanceof BrandFragment && ((BrandFragment) fragment).isFullScreenRequired())
                isFullScreenReq = true;
            else
                isFullScreenReq = false;
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        return isFullScreenReq;
    }


    /**
     * A missing fragment fails the instanceof check, so it gives false, as does any exception.
     */
    public boolean isBrandFragmentOnTop()
    {
        boolean result = false;

        try
        {
            String name = getSupportFragmentManager().b(getSupportFragmentManager().c() - 1).getName();
            AppLogger.info("HomeActivity", "back stack name " + name);
            result = getSupportFragmentManager().a(name) instanceof BrandFragment;
        }
        catch (Exception ex)
        {
            AppLogger.logException(ex);
        }

        return result;
    }

    public boolean isPendingRestore() {
        return isInitialized;
    }

    public void refreshFromPlayer() {
        toggleRadialMenu();
    }

    public void onHomeResume() {
        handleBackStackChange();
    }

    public void showOfflineBrowse() {
        refreshHomeActivity(this);


        findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);

        // Other fragments are refreshed before the Offline fragment is added.
        this.refreshFragments2();

        androidx.fragment.app.y transaction = this.getSupportFragmentManager().a();
        DownloadsFragment browseOffline = new DownloadsFragment();
        browseOffline.setArguments(this.getIntent().getExtras());
        transaction.a(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
        transaction.a(R.id.home_browse_by_fragmant_container, browseOffline, "Offline");
        transaction.a("Offline");
        openFragment(browseOffline);
        transaction.b();

        onBrowseShown();
    }

    public void selectDownloadTab() {
        // The tab is selected with false, and the home reload is posted 200 ms later.
        bottomTabId = R.id.home_bottom_tab_download;
        bottomTabBar.selectTab(bottomTabId, false);
        final int postDelay = 200;
        uiHandler.postDelayed(new HomeReloadRunnable(this), postDelay);
    }

    /**
     * On Marshmallow and above without storage permission, the first call shows an explanation
     * dialog and marks permission as asked. Later calls request the permission directly under
     * request code 10001, which the result handling has to match. Pre-Marshmallow devices, or ones
     * with permission granted, open the on-device list.
     */
    public void showOnDeviceMusic() {

        if (AppUtils.isMarshmallowOrAbove() && !AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            // isBannerVisible is set once the dialog is shown and blocks a second dialog or
            // request while it stays true.
            if (isBannerVisible) return;
            try {
                if (appSettings.isStoragePermissionAsked()) {
                    this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
                } else {
                    if (!this.isFinishing()) {
                        CustomAlertDialog alertDialog = new CustomAlertDialog(this);
                        alertDialog.setTitle(R.string.text_permission_required);
                        alertDialog.setMessage(getString(R.string.permission_storage_title) + ": " + getString(R.string.permission_storage_message));
                        alertDialog.setPositiveButton("Ok", new PermissionOkListener(this));
                        alertDialog.setOnCancelListener(new PermissionCancelListener(this));
                        alertDialog.show();
                        // Marked only after show(), so a failure while building the dialog leaves
                        // the next call to show it again.
                        appSettings.setStoragePermissionAsked(true);
                        isBannerVisible = true;
                    }
                }
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }
        } else {
            // A finishing activity must not commit a fragment transaction.
            if (isFinishing()) return;
            findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);

            this.refreshFragments2();

            androidx.fragment.app.y transaction = this.getSupportFragmentManager().a();
            DownloadsOnDeviceFragment downloadsFragment = new DownloadsOnDeviceFragment();
            downloadsFragment.setListType(7);
            Bundle bundle = new Bundle();
            // Tags the opened list with the OfflineMusic source section for analytics.
            bundle.putString("flurry_source_section", AnalyticsSubSection.OfflineMusic.toString());
            downloadsFragment.setArguments(bundle);
            transaction.a(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
            transaction.a(R.id.home_browse_by_fragmant_container, downloadsFragment, "on_device");
            transaction.a("on_device");
            transaction.b();
        }
    }
}
