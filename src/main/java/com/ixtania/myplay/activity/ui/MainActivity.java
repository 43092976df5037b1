package com.ixtania.myplay.activity.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.dialogs.LoadingPopup;
import com.ixtania.myplay.activity.ui.fragments.LeftMenuFragment;
import com.ixtania.myplay.activity.ui.fragments.NewsFeedFragment;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * Base of the main screens (HomeActivity). It owns what the screens share: the player bar, the
 * toolbar and drawer, the preferences, the loading dialog, the Cast session and the actions that
 * wait for connectivity, login or a subscription check.
 */
public class MainActivity extends AppCompatActivity implements LeftMenuFragment.OnMenuItemSelectedListener {

    /** Marker of an action handed to the activity to run later (after login, when ready). */
    public interface MainActivityCallback {
    }

    /** Marker of an action that waits for connectivity before it opens a media item. */
    public interface MediaItemActionListener {
    }

    /** Marker of a listener a fragment registers on the activity. */
    public interface ActivityListener {
    }

    /** Told when the screen content should be reloaded. */
    public interface RefreshListener {
        void onRefresh();
    }

    /** Told when a Cast session has connected. */
    public interface CastConnectionListener {
        void onCastConnected();
    }

    /** The content a screen shows. */
    public enum ContentTab {
        MUSIC, VIDEOS
    }

    /** Click listener of an action view in the toolbar; keeps the view and its tag. */
    public abstract static class ActionViewClickListener implements View.OnClickListener {
        protected final View view;
        protected final String tag;

        public ActionViewClickListener(View view, String tag) {
            this.view = view;
            this.tag = tag;
        }
    }

    /** Follows the remote player of the Cast session and hands its status to the screen. */
    class CastMediaListener implements RemoteMediaClient.Listener {
        @Override
        public void onStatusUpdated() {
            onRemoteMediaPlayerStatusUpdated();
        }

        @Override
        public void onMetadataUpdated() {
        }

        @Override
        public void onQueueStatusUpdated() {
        }

        @Override
        public void onPreloadStatusUpdated() {
        }

        @Override
        public void onSendingRemoteMediaRequest() {
        }

        @Override
        public void onAdBreakStatusUpdated() {
        }
    }

    /** The search tooltip view; hidden once the user opens the search. */
    public static View searchTooltip;
    /** Set when the user applied another app theme, so the screens redraw. */
    public static boolean themeChanged;
    /** Set once the user's music and video preferences have been loaded from the server. */
    public static boolean preferencesLoaded;
    /** Set while the activity is being recreated, so the Cast session is kept. */
    public static boolean isRecreating;

    public PlayerBarFragment playerBar;
    public Toolbar mainToolbar;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public View navigationDrawer;
    public AppPreferences appSettings;
    public AppPreferences appPreferences;
    public AppPreferences appConfig;
    public AppPreferences userSession;

    CastContext castContext;
    CastSession castSession;
    RemoteMediaClient remoteMediaClient;
    CastMediaListener castMediaListener;
    CastConnectionListener castConnectionListener;
    private CastSessionListener castSessionListener;
    long castStreamPosition;
    long castStreamDuration;

    /** Set by screens that turn the action bar's home (up) button on. */
    public boolean homeButtonEnabled;
    /** Set when the full player starts another screen (trends, download) over the activity. */
    public boolean launchingFromPlayer;
    /** While set, the full player skips its resume work (playback state and progress updates). */
    public boolean isPlayerResumeBlocked;
    int currentVolume;
    String selectedLanguage;
    boolean pendingSubscriptionAction;
    boolean searchVisible = true;
    private MainActivityCallback pendingAction;
    private Runnable pendingReadyAction;
    private Object pendingOnlineAction;
    private LoadingPopup loadingDialog;
    LeftMenuFragment leftMenuFragment;
    private VolumeChangeReceiver volumeReceiver;
    private DrawerStateReceiver drawerStateReceiver;
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Runs before super.onCreate: a new instance is not being recreated any more. */
    protected void preCreate() {
        isRecreating = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSettings = AppPreferences.getInstance(this);
        appPreferences = appSettings;
        appConfig = appSettings;
        userSession = appSettings;
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeReceiver = new VolumeChangeReceiver(this, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        }
        drawerStateReceiver = new DrawerStateReceiver(this);
        registerReceiver(drawerStateReceiver, new IntentFilter("playerdraweropen"));
        try {
            castContext = CastContext.getSharedInstance(this);
            castSessionListener = new CastSessionListener(this);
        } catch (Exception e) {
            // No Cast support on this device (no Play services): the app runs without Cast.
            AppLogger.logException(e);
            castContext = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (volumeReceiver != null) {
            registerReceiver(volumeReceiver, new android.content.IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        }
        if (castContext != null) {
            castContext.getSessionManager().addSessionManagerListener(castSessionListener, CastSession.class);
            if (castSession == null) {
                castSession = castContext.getSessionManager().getCurrentCastSession();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (volumeReceiver != null) {
            try {
                unregisterReceiver(volumeReceiver);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
        if (castContext != null) {
            castContext.getSessionManager().removeSessionManagerListener(castSessionListener, CastSession.class);
        }
    }

    @Override
    protected void onDestroy() {
        if (drawerStateReceiver != null) {
            try {
                unregisterReceiver(drawerStateReceiver);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            drawerStateReceiver = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public PlayerBarFragment getPlayerBar() {
        return playerBar;
    }

    public PlayerService getPlayerService() {
        return MusicService.playerService;
    }

    public void setLeftMenuFragment(LeftMenuFragment fragment) {
        this.leftMenuFragment = fragment;
    }

    /** Makes the left menu fragment the screen keeps for its menu entries. */
    LeftMenuFragment createLeftMenuFragment() {
        leftMenuFragment = new LeftMenuFragment();
        return leftMenuFragment;
    }

    @Override
    public void onMenuItemSelected(Object item, String title) {
        AppLogger.log("MainActivity", "menu item selected: " + title);
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    protected ContentTab getContentTab() {
        return ContentTab.MUSIC;
    }

    // ---- Cast ----

    public CastContext getCastContext() {
        return castContext;
    }

    public boolean isCastEnabled() {
        return castContext != null;
    }

    public boolean isCastConnected() {
        return castSession != null && castSession.isConnected();
    }

    public boolean isCastConnecting() {
        return castSession != null && castSession.isConnecting();
    }

    /** The remote player of the current Cast session, or null without one. */
    public RemoteMediaClient getCastPlayer() {
        if (remoteMediaClient == null && castSession != null) {
            remoteMediaClient = castSession.getRemoteMediaClient();
        }
        return remoteMediaClient;
    }

    void handleCastConnected() {
        if (remoteMediaClient != null && castMediaListener != null) {
            remoteMediaClient.addListener(castMediaListener);
        }
    }

    void handleCastDisconnected() {
        if (remoteMediaClient != null && castMediaListener != null) {
            remoteMediaClient.removeListener(castMediaListener);
        }
        remoteMediaClient = null;
        castMediaListener = null;
        castSession = null;
    }

    /** Status of the remote player changed; screens that follow the Cast queue override this. */
    public void onRemoteMediaPlayerStatusUpdated() {
    }

    /** The media volume changed; isUp tells the direction, level is the new fraction of the maximum. */
    public void onVolumeChanged(boolean isUp, double level) {
        AppLogger.log("MainActivity", "volume " + (isUp ? "up " : "down ") + level);
    }

    // ---- Loading dialog ----

    public void showLoadingDialog(int messageId) {
        showLoadingDialog(getString(messageId));
    }

    public void showLoadingDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingPopup(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // ---- Deferred actions ----

    /**
     * Keeps an action (a MediaItemActionListener or MainActivityCallback holder) for when the app
     * is online again and tells the user that it is offline.
     */
    public void checkConnection(Object action) {
        pendingOnlineAction = action;
        AppUtils.showOfflineMessage(this);
    }

    /** Keeps the action for after the login and asks the user to log in. */
    public void showLoginDialog(MainActivityCallback action) {
        runWhenReady(action);
        AppUtils.showLogin(this);
    }

    /** Keeps an action until the pending check (login, subscription) completes. */
    public void runWhenReady(MainActivityCallback action) {
        pendingAction = action;
    }

    /** Keeps a call until the app is ready; it runs once when the pending check completes. */
    public void runWhenReady(Runnable action) {
        pendingReadyAction = action;
    }

    /** The pending check completed: the kept call runs once, unless the check was cancelled. */
    void completePendingAction(boolean cancelled) {
        AppLogger.log("MainActivity", "pending action completed, cancelled: " + cancelled);
        Runnable action = pendingReadyAction;
        pendingReadyAction = null;
        pendingAction = null;
        if (!cancelled && action != null) {
            action.run();
        }
    }

    void abortPendingAction() {
        pendingAction = null;
        pendingReadyAction = null;
        pendingSubscriptionAction = false;
    }

    /** The subscription check answered; without a subscription the adapters are told to refresh. */
    void onSubscriptionStatusChanged(boolean subscribed) {
        appPreferences.setSubscribed(subscribed);
        if (pendingSubscriptionAction) {
            pendingSubscriptionAction = false;
            abortPendingAction();
        }
        Intent intent = new Intent("notify_adapter");
        intent.putExtra("is_subscription_change", true);
        sendBroadcast(intent);
    }

    /** New music or video preferences came from the server: the home content is reloaded. */
    void applyPreferences(int source, String musicPreferences, MediaContentType contentType,
                          String videoPreferences, boolean showToast) {
        Intent intent = new Intent("preference_change");
        intent.putExtra("preference_change", true);
        intent.putExtra("selectedLanguage", selectedLanguage);
        sendBroadcast(intent);
        refreshHome();
    }

    /** Reloads the home screen content; screens with home content override this. */
    void refreshHome() {
        sendBroadcast(new Intent("notify_adapter"));
    }

    // ---- Search and drawer ----

    /**
     * Opens the main search for a search or song-catcher request of the launch intent; the
     * request extras are removed once the search is shown. With delayed set it opens after the
     * screen has settled.
     */
    public void openSearchScreen(boolean delayed, boolean startSearch) {
        mainHandler.postDelayed(new MainSearchRunnable(this, startSearch), delayed ? 500L : 0L);
    }

    void openMainSearch() {
        showSearchFragment("fragment_tag_main_search", "ActionBarSearch", false);
    }

    /** Opens the search screen for the query, as asked from source. */
    public void openSearch(String query, String source, boolean startSearch) {
        AppLogger.log("MainActivity", "search for " + query);
        showSearchFragment("fragment_tag_main_search", source, startSearch);
    }

    /** Opens the search screen; the main screen overrides this with its search fragment. */
    void showSearchFragment(String tag, String source, boolean startSearch) {
        AppLogger.log("MainActivity", "search requested: " + tag + " from " + source);
    }

    void onDrawerOpened() {
        if (searchTooltip != null) {
            searchTooltip.setVisibility(View.GONE);
        }
    }

    void onDrawerClosed() {
        invalidateToolbar();
    }

    // ---- Toolbar and tabs ----

    /** A fragment brings its own toolbar: it becomes the action bar and the main one is hidden. */
    public void setFragmentToolbar(Toolbar fragmentToolbar) {
        if (fragmentToolbar == null) {
            return;
        }
        hideMainToolbar();
        toolbar = fragmentToolbar;
        setSupportActionBar(fragmentToolbar);
    }

    /** Makes the main toolbar the action bar again, as before a fragment set its own. */
    public void resetToolbar() {
        if (mainToolbar != null) {
            mainToolbar.setVisibility(View.VISIBLE);
            toolbar = mainToolbar;
            setSupportActionBar(mainToolbar);
        }
        refreshActionBar();
    }

    /** Prepares the toolbar for a fragment screen: no logo, no bottom tabs. */
    public void prepareFragmentToolbar() {
        setLogoVisible(false);
        hideHomeTabBar();
    }

    /** A screen of this activity was created: the drawer closes and the toolbar shows no title. */
    public void onFragmentCreated() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
        resetActionBarTitle();
    }

    /** Back was pressed on a screen: the open drawer closes first. */
    public void onFragmentBackPressed() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    /** A detail screen opened over the tabs: no logo and no bottom tabs. */
    public void onDetailScreenOpened() {
        prepareFragmentToolbar();
    }

    /** A detail screen closed (pairs with onDetailScreenOpened): the main toolbar is back. */
    public static void onDetailScreenClosed(MainActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.resetToolbar();
        }
    }

    /** The main toolbar is the action bar again for a screen that has none of its own. */
    public void initLayout() {
        setupActionBar();
    }

    /** A screen with its own toolbar: the up arrow shows instead of the drawer icon. */
    public void setupBackNavigation() {
        setDrawerIndicatorEnabled(false);
        setHomeButtonVisible(true);
    }

    /** Hides the screen's download progress bar. */
    public void hideDownloadBar() {
        View progressBar = findViewById(R.id.progressbar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /** Shows or hides the mini player bar. */
    public void setPlayerBarVisible(boolean visible) {
        View miniPlayer = findViewById(R.id.mini_music_player);
        if (miniPlayer != null) {
            miniPlayer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Opens a screen over the home content, back-stacked. */
    public void openFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_browse_by_fragmant_container, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public void openNewsFeed() {
        openFragment(new NewsFeedFragment());
    }

    /** Back to the home screen: every screen opened over it is closed. */
    public void showHome() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /** The content language changed: the screens reload their content. */
    public void onLanguageChanged() {
        refreshHome();
    }

    /** Makes the main toolbar the action bar: logo shown, no title. */
    protected void setupActionBar() {
        if (mainToolbar == null) {
            mainToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        }
        if (mainToolbar != null) {
            toolbar = mainToolbar;
            setSupportActionBar(mainToolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /** Clears the title the screens set, as on the home screen. */
    public void resetActionBarTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(null);
            actionBar.setSubtitle(null);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /** Shows or hides the search of the toolbar; hiding it also hides its tooltip. */
    public void setSearchVisible(boolean visible) {
        searchVisible = visible;
        if (!visible && searchTooltip != null) {
            searchTooltip.setVisibility(View.GONE);
        }
        invalidateToolbar();
    }

    /** The search screen opens: the search tooltip has done its job and the logo gives way. */
    void prepareSearch() {
        if (searchTooltip != null) {
            searchTooltip.setVisibility(View.GONE);
        }
        setLogoVisible(false);
    }

    public void hideMainToolbar() {
        if (mainToolbar != null) {
            mainToolbar.setVisibility(View.GONE);
        }
    }

    public void setToolbarVisible(boolean visible) {
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setActionBarTitle(String title, String subtitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
            actionBar.setSubtitle(subtitle);
        }
    }

    /** Shows or hides the up button of the action bar. */
    public void setHomeButtonVisible(boolean visible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(visible);
            actionBar.setHomeButtonEnabled(visible);
        }
    }

    /** Locks the navigation drawer closed, or unlocks it again. */
    public void setDrawerEnabled(boolean enabled) {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /** Shows the drawer icon, or with false lets the toolbar show the up arrow instead. */
    public void setDrawerIndicatorEnabled(boolean enabled) {
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(enabled);
        }
    }

    public void setLogoVisible(boolean visible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(visible);
        }
    }

    public void setTitleVisible(boolean visible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(visible);
        }
    }

    public void hideHomeTabBar() {
        setHomeTabBarVisible(false);
    }

    public void setHomeTabBarVisible(boolean visible) {
        View tabBar = findViewById(R.id.home_bottom_tab_bar);
        if (tabBar != null) {
            tabBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Redraws the mini player bar from the current playback state. */
    public void refreshPlayerBar() {
        if (playerBar != null) {
            playerBar.refreshMiniPlayer();
        }
    }

    public void refreshActionBar() {
        invalidateToolbar();
    }

    /** Shows or hides the logo and the title, then redraws the toolbar. */
    public void refreshActionBar(boolean showLogo, boolean showTitle) {
        setLogoVisible(showLogo);
        setTitleVisible(showTitle);
        invalidateToolbar();
    }

    public void invalidateToolbar() {
        supportInvalidateOptionsMenu();
    }

    /** Frees what the activity holds before it goes away. */
    public void releaseResources() {
        hideLoadingDialog();
        loadingDialog = null;
        pendingAction = null;
        pendingReadyAction = null;
        pendingOnlineAction = null;
        leftMenuFragment = null;
        castConnectionListener = null;
    }
}
