package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.CacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.DiscoverSearchResultIndexer;
import com.ixtania.myplay.activity.data.dao.ixtania.LiveStationDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.MusicCategoriesResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.manager.config.AppConfig;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlaybackManager;
import com.ixtania.myplay.activity.player.PlayerController;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.DownloadConnectingActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.dialogs.DiscoveryTrendDialog;
import com.ixtania.myplay.activity.ui.dialogs.EqualiserAlertDialog;
import com.ixtania.myplay.activity.ui.listeners.OnActionListener;
import com.ixtania.myplay.activity.ui.widgets.ActiveButton;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.TwoStatesActiveButton;
import com.ixtania.myplay.activity.ui.widgets.TwoStatesButton;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsKeys;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.FullPlayerSettingsPopup;
import com.ixtania.myplay.activity.util.NetworkResultDispatcher;
import com.ixtania.myplay.activity.util.OptionsPopup2;
import com.ixtania.myplay.activity.util.OptionsPopup3;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen player screen. It binds to the player service and reacts to play state, queue,
 * error, network and seek bar events.
 */
public class FullMusicPlayerFragment extends BaseFragment2 implements View.OnClickListener, ServiceConnection,
        PlayerService.PlayerStateListener, NetworkResultDispatcher.OnNetworkResultListener, ResponseListener,
        PlayerGymModeFragment.FavoriteListener, PlayerService.ErrorListener, PlayerService.OnQueueChangeListener,
        SeekBar.OnSeekBarChangeListener, FullPlayerSettingsPopup.SettingsSelectionListener,
        OptionsPopup2.OptionSelectedListener, OptionsPopup3.OptionSelectedListener {

    private class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // HEADSET_PLUG is a sticky broadcast, so registering the receiver immediately replays
            // the last plug state. Skipping that initial delivery keeps a toast from appearing
            // just because the fragment registered. A missing "state" extra reads as -1 and
            // matches neither branch.
            if (intent.getAction().equals("android.intent.action.HEADSET_PLUG") && !isInitialStickyBroadcast()) {
                int state = intent.getIntExtra("state", -1);
                // Only an unplug (state 0) refreshes the play state and shows a short toast. A
                // plug (state 1) is only logged.
                if (state != 0) {
                    if (state == 1) {
                        AppLogger.log("PlayerBarFragment", "Headset plugged");
                    }
                } else {
                    AppLogger.log("PlayerBarFragment", "Headset unplugged");
                    try {
                        FullMusicPlayerFragment.this.refreshPlayState();
                        // A duration of 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(context, "Headset unplugged", 0).show();
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
            }
        }
    }

    /**
     * Refreshes the play state on the app's play-state-changed broadcast only.
     */
    class PlayStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.play_state_changed")) {
                FullMusicPlayerFragment.this.refreshPlayState();
            }
        }
    }
    /**
     * Static fields are shared by every instance and outlive any single fragment and its views.
     */
    private static BitmapDrawable sBlurredBackground;
    public static boolean isOpen;
    private static boolean sIsInitialized;
    private static long sLastSeekTime;
    private static int sRetryCount;
    static int sPlayState;
    private static long sStartTime;
    private static long sPauseTime;
    private static long sLastUpdateTime;
    public static boolean isActive;
    public static boolean isExpanded;
    private static TwoStatesActiveButton.State sActiveState = TwoStatesActiveButton.State.ACTIVE;
    /**
     * Page indices of the player pager, from 0 to 3.
     */
    public static int firstPage = 0;
    public static int secondPage = 1;
    public static int thirdPage = 2;
    public static int fourthPage = 3;
    FragmentActivity activity;
    RelativeLayout footerLayout;
    ProgressBar loadingProgressBar;
    DataManager dataManager;
    ProgressBar bufferingProgressBar;
    AppConfig appConfig;
    int selectedPosition;
    private NetworkResultDispatcher networkResultDispatcher;
    private RelativeLayout progressBarLayout;
    private boolean isPaused;
    LiveStationDetails nextLiveStation;
    SeekBar seekBar;
    TextView currentTimeText;
    TextView totalTimeText;
    DiscoveryTrendDialog trendDialog;
    private AppCompatImageButton rewindButton;
    private AppCompatImageButton forwardButton;
    private ActiveButton playButton;
    private ActiveButton previousButton;
    private ActiveButton nextButton;
    private ActiveButton settingsButton;
    private GlymphTextView favoriteButton;
    private RelativeLayout saveOfflineLayout;
    private RelativeLayout cacheStateLayout;
    LinearLayout actionsLayout;
    private TextView titleText;
    PlayerDetailsFragment detailsFragment;
    private TextView additionalText;
    private TextView comingUpNextLabel;
    private GlymphTextView viewSettingsButton;
    private GlymphTextView headerInfoButton;
    private LinearLayout playlistButton;
    Discover discover;
    private TwoStatesButton triviaButton;
    private GlymphTextView shuffleButton;
    PlayerGymModeFragment gymModeFragment;
    private GlymphTextView loopButton;
    private LinearLayout moreButton;
    LiveStationDetails liveStation;
    private TwoStatesButton lyricsButton;
    private String currentTitle;
    private String currentSubtitle;
    private long lastRefreshTime;
    private d.m.a.b_2 broadcastManager;
    String selectedOption;
    private FavoriteStateReceiver favoriteStateReceiver;
    private HeadsetPlugReceiver headsetPlugReceiver;
    private TrackReloadReceiver trackReloadReceiver;
    /**
     * The media route fields are typed as Object and cast back by the getters below. Storing any
     * other type makes those getters throw ClassCastException.
     */
    private Object mediaRouter;
    private PlayStateReceiver playStateReceiver;
    private Object mediaRouteSelector;
    androidx.fragment.app.FragmentManager mFragmentManager;
    ViewPager viewPager;
    private Object mediaRouterCallback;
    PlayerPagerAdapter pagerAdapter;
    private Object mediaRouteButton;
    boolean isPagerReady;
    private Object castSession;
    CustomCacheStateProgressBar cacheStateProgressBar;
    private RelativeLayout drawerHeader;
    Bitmap artworkBitmap;
    ImageView artworkImage;
    private MusicCategoriesResponse categoriesResponse;
    ImageView darkOverlayImage;
    int contentHeight;
    ViewGroup playerBarGroup;
    private EqualiserAlertDialog equaliserDialog;
    View bottomShadow;
    View rootView;
    private DiscoverSearchResultIndexer searchResultIndexer;
    private final boolean enableAutoRotate;
    private final long animationDelay;
    private boolean isSeeking;
    private boolean isDragging;
    Handler handler;
    PlaybackManager.PlaybackMode playbackMode;
    public PlayerService playerService;
    MediaTrackDetails trackDetails;
    String currentMediaId;
    public Track currentTrack;
    int selectedTrackPosition;
    Track previousTrack;
    private String searchAction;
    public boolean isFullPlayerShown;
    boolean isDiscoveryMode;
    Runnable adRefreshRunnable;
    int lastPagePosition;
    Handler uiHandler;
    Handler adHandler;
    Runnable progressRunnable;
    boolean isPlayerReady;
    boolean isLoading;
    boolean isTriviaLoaded;
    boolean isLyricsLoaded;
    boolean isInfoLoaded;
    boolean isSimilarLoaded;
    boolean isVideoLoaded;
    boolean showLyricsTab;
    boolean showTriviaTab;
    boolean showInfoTab;
    boolean showPlaylistTab;
    boolean isAdShown;
    boolean isGymMode;
    private View.OnClickListener actionClickListener;
    private OnActionListener favoriteActionListener;
    private OnActionListener playlistActionListener;
    public MediaItem mediaItem;
    private boolean pendingPageSelection;
    long gymModeStartTime;
    String currentText;
    private int retryCount;
    Runnable updateRunnable;
    private int pageScrollState;
    PlayerController playerController;
    private Runnable lyricsAutoRotateRunnable;
    boolean isLyricsAutoRotate;
    Runnable hideControlsRunnable;
    boolean isDetailsLoaded;
    boolean isInfoRequested;
    Runnable trackInfoTimeoutRunnable;
    boolean isLiveInfoRequested;
    Runnable liveInfoTimeoutRunnable;

    public FullMusicPlayerFragment() {
        enableAutoRotate = true;
        animationDelay = 500L;
        isSeeking = false;
        isDragging = false;
        handler = new Handler();
        playbackMode = null;
        playerService = null;
        trackDetails = null;
        currentMediaId = null;
        currentTrack = null;
        selectedTrackPosition = 0;
        previousTrack = null;
        searchAction = "No search action selected";
        isFullPlayerShown = false;
        isDiscoveryMode = false;
        // Each runnable is created once per instance. removeCallbacks only cancels a post made
        // with the same object, so these fields must not be replaced while a post is pending.
        adRefreshRunnable = new AdRefreshRunnable(this);
        lastPagePosition = -1;
        uiHandler = new Handler();
        adHandler = new Handler();
        progressRunnable = new PlayerProgressRunnable(this);
        isPlayerReady = false;
        isLoading = false;
        isTriviaLoaded = false;
        isLyricsLoaded = false;
        isInfoLoaded = false;
        isSimilarLoaded = false;
        isVideoLoaded = false;
        // Only the lyrics and playlist tabs start enabled. resetTabs turns all four off.
        showLyricsTab = true;
        showTriviaTab = false;
        showInfoTab = false;
        showPlaylistTab = true;
        isAdShown = false;
        isGymMode = false;
        actionClickListener = new ActionButtonClickListener(this);
        favoriteActionListener = new FavoriteActionListener(this);
        playlistActionListener = new PlaylistActionListener(this);
        mediaItem = null;
        pendingPageSelection = false;
        gymModeStartTime = 0L;
        currentText = "";
        retryCount = 0;
        updateRunnable = new PlayerUpdateRunnable(this);
        pageScrollState = 0;
        playerController = null;
        lyricsAutoRotateRunnable = new LyricsAutoRotateRunnable(this);
        isLyricsAutoRotate = false;
        hideControlsRunnable = new HideControlsRunnable(this);
        isDetailsLoaded = false;
        isInfoRequested = false;
        trackInfoTimeoutRunnable = new TrackInfoTimeoutRunnable(this);
        isLiveInfoRequested = false;
        liveInfoTimeoutRunnable = new LiveInfoTimeoutRunnable(this);
    }

    private void resetTabs() {
        // Controls are hidden along with disabling every tab.
        setControlsVisible(false);
        showInfoTab = false;
        showPlaylistTab = false;
        showTriviaTab = false;
        showLyricsTab = false;
    }

    final void refreshAd() {
        AppLogger.log("adRefreshInterval ::::::: 0");
        try {
            // Removing before posting keeps at most one pending ad refresh in the queue. The
            // refresh then runs on the next loop pass with no delay.
            adHandler.removeCallbacks(adRefreshRunnable);
            adHandler.post(adRefreshRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeGymMode() {
        Fragment fragment = mFragmentManager.findFragmentByTag("PlayerGymModeFragment");
        if (fragment != null && fragment.isVisible()) {
            gymModeFragment = (PlayerGymModeFragment) fragment;
            // Listeners are detached before removal so the departing gym fragment no longer calls
            // back into this one.
            gymModeFragment.setGymModeListener(null);
            gymModeFragment.setFavoriteListener(null);
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_and_show_bottom_enter,
                    R.anim.slide_and_show_bottom_exit,
                    R.anim.slide_and_show_bottom_enter,
                    R.anim.slide_and_show_bottom_exit);
            transaction.c(fragment);
            transaction.commit();
        }
        // Report how many minutes gym mode was used
        if (gymModeStartTime != 0L) {
            // Integer division truncates, e.g. 150000 ms gives "2". Any stay under a minute
            // reports "0".
            int minutes = (int) ((System.currentTimeMillis() - gymModeStartTime) / 60000L);
            Map map = new HashMap<>();
            map.put(AnalyticsKeys.TimeOfDay.toString(), AppUtils.getTimeOfDay());
            map.put(AnalyticsKeys.Duration.toString(), "" + minutes);
            AnalyticsTracker.trackEvent(AnalyticsKeys.GymModeUsed.toString(), map);
        }
    }

    final void disableLyricsAutoRotate() {
        try {
            // This only drops a pending post. isLyricsAutoRotate is left unchanged and is only
            // logged.
            handler.removeCallbacks(lyricsAutoRotateRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.info("FullMusicPlayer", "AutoLyrics::: disableLyricsAutoRotate " + isLyricsAutoRotate);
    }

    private void loadLiveStationInfo() {
        try {
            // The cast throws if the host is not MainActivity. The catch below logs it, and no
            // request or timeout is then issued. liveStation may still be null, and it is passed
            // on as is.
            liveStation = ((MainActivity) getActivity()).getPlayerBarFragment().liveStationDetails;
            if (liveStation != null) {
                nextLiveStation = liveStation.getNext();
            }
            clearLiveStationInfo();
            isInfoRequested = true;
            isLiveInfoRequested = true;
            // Any earlier timeout is cancelled first, so only one 10 second timeout is pending per
            // request. The timeout is posted after requestDetails is called, so the 10 seconds
            // count from the request.
            handler.removeCallbacks(liveInfoTimeoutRunnable);
            requestDetails(liveStation, true);
            handler.postDelayed(liveInfoTimeoutRunnable, 10000L);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private void loadTrackInfo() {
        try {
            // Old track info is cleared even when an ad is playing. During an ad no request is
            // made and no timeout is posted. A null playerService throws here and is only logged.
            clearTrackInfo();
            if (playerService.isAdPlaying()) {
                return;
            }
            isInfoRequested = true;
            handler.removeCallbacks(trackInfoTimeoutRunnable);
            requestDetails(playerService.getCurrentTrack(), true);
            handler.postDelayed(trackInfoTimeoutRunnable, 10000L);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private void startDownload() {
        Track track = playerService.getCurrentTrack();
        if (track != null) {
            // The player is collapsed before the download screen starts. Nothing happens, and no
            // analytics event is sent, when there is no current track.
            collapsePlayer();
            MediaItem item = new MediaItem(track.getId(), track.getTitle(), track.getAlbumName(), track.getArtistName(),
                    getTrackImageUrl(track), track.getBigImageUrl(), MediaType.TRACK.toString(), 0, 0,
                    track.getAlbumId(), track.getArtistId(), track.getCategory());
            Intent intent = new Intent(activity, DownloadConnectingActivity.class);
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
            intent.addFlags(67108864);
            intent.putExtra("extra_media_item", item);
            startActivity(intent);
            Map<String, String> map = new HashMap<>();
            map.put(AnalyticsParam.TitleOfTheSong.toString(), track.getTitle());
            map.put(AnalyticsParam.SourceSection.toString(), AnalyticsParam.Fullplayer.toString());
            AnalyticsTracker.trackEvent(AnalyticsEvent.Download.toString(), map);
        }
    }

    private void onDownloadClicked() {
        // The download starts only when checkAndShowDialog returns false and a service is bound.
        // Any exception from the download path is logged, not rethrown.
        if (!checkAndShowDialog(1012) && playerService != null) {
            try {
                startDownload();
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    // Header view of the page currently shown in the pager
    private View getPageHeaderView() {
        // This returns null until initViewPager has created the adapter, or while the adapter has
        // no current page.
        PlayerPagerAdapter adapter = this.pagerAdapter;
        if (adapter != null) {
            PlayerPageFragment pageFragment = adapter.getCurrentPageFragment();
            if (pageFragment != null) {
                return pageFragment.getHeaderView();
            }
        }
        return null;
    }

    private RelativeLayout getPageHeaderLayout() {
        // This returns null under the same conditions as getPageHeaderView.
        PlayerPagerAdapter adapter = this.pagerAdapter;
        if (adapter != null) {
            PlayerPageFragment pageFragment = adapter.getCurrentPageFragment();
            if (pageFragment != null) {
                return pageFragment.getHeaderLayout();
            }
        }
        return null;
    }

    private void searchDiscover() {
        // The search key is cleared before each request. Results come back to this fragment as the
        // listener.
        discover.setSearchKey(null);
        dataManager.getDiscoverSearchResult(discover, searchResultIndexer, this);
    }

    private MediaRouteButton getMediaRouteButton() {
        return (MediaRouteButton) mediaRouteButton;
    }

    private MediaRouteSelector getMediaRouteSelector() {
        return (MediaRouteSelector) mediaRouteSelector;
    }

    private MediaRouter.Callback getMediaRouterCallback() {
        return (MediaRouter.Callback) mediaRouterCallback;
    }

    private void initViewPager() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager1);
        // A limit of 3 keeps the current page plus three on each side. With the four pages
        // (indices 0 to 3), every page fragment stays alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new PlayerPagerAdapter(getChildFragmentManager());
        // The adapter is marked as having no data before it is attached, so pages start out in the
        // unloaded state.
        pagerAdapter.setDataLoaded(false);
        viewPager.setAdapter(pagerAdapter);
        // A pending page selection is consumed once. It is run 500 ms later so it happens after
        // the adapter has been attached to the pager.
        if (pendingPageSelection) {
            pendingPageSelection = false;
            handler.postDelayed(new SelectPageRunnable(this), 500L);
        }
        ((TabLayout) rootView.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager, true);
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.rl3Dot);
        int screenHeight = AppUtils.getScreenHeight(getActivity());
        // The artwork area is square, with its height set to the screen width. For example, a
        // 1080x1920 screen with a 150 px player bar gives a 1080 px artwork and a contentHeight of
        // 1920 - 1080 - 150 = 690.
        int artworkHeight = AppUtils.getScreenWidth(getActivity());
        artworkImage = (ImageView) rootView.findViewById(R.id.ivArtwork);
        ((ViewGroup) rootView.findViewById(R.id.rlArtwork)).getLayoutParams().height = artworkHeight;
        darkOverlayImage = (ImageView) rootView.findViewById(R.id.ivDark);
        bottomShadow = rootView.findViewById(R.id.ivBottomShadow);
        // Height left below the artwork and the player bar
        contentHeight = screenHeight - artworkHeight - AppUtils.getPlayerBarHeight(getActivity());
        playerBarGroup = (ViewGroup) rootView.findViewById(R.id.main_player_bar);
        // The player bar and rl3Dot are given the same height.
        playerBarGroup.getLayoutParams().height = AppUtils.getPlayerBarHeight(getActivity());
        group.getLayoutParams().height = AppUtils.getPlayerBarHeight(getActivity());
        // This is the same view as playerBarGroup, fetched again as a RelativeLayout for the page
        // change listener.
        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.main_player_bar);
        viewPager.setOnTouchListener(new PagerTouchListener(this));
        viewPager.setOnPageChangeListener(new PagerPageChangeListener(this, layout, group));
        showArtworkOverlay(false);
        showLyrics(false);
        initPagerState();
        // Lyrics auto-rotation first fires 6 seconds after the pager is built.
        // disableLyricsAutoRotate cancels it.
        handler.postDelayed(lyricsAutoRotateRunnable, 6000L);
    }

    private void initViews() {
        drawerHeader = (RelativeLayout) rootView.findViewById(R.id.main_player_drawer_header_new);
        progressBarLayout = (RelativeLayout) rootView.findViewById(R.id.main_player_bar_progress_bar);
        seekBar = (SeekBar) rootView.findViewById(R.id.main_player_bar_progress_bar_seek_bar);
        currentTimeText = (TextView) rootView.findViewById(R.id.main_player_bar_progress_bar_scale_text_current);
        totalTimeText = (TextView) rootView.findViewById(R.id.main_player_bar_progress_bar_scale_text_length);
        shuffleButton = (GlymphTextView) rootView.findViewById(R.id.main_player_bar_button_shuffle);
        loopButton = (GlymphTextView) rootView.findViewById(R.id.main_player_bar_button_loop);
        shuffleButton.setOnClickListener(this);
        loopButton.setOnClickListener(this);
        playButton = (ActiveButton) rootView.findViewById(R.id.main_player_bar_button_play);
        previousButton = (ActiveButton) rootView.findViewById(R.id.main_player_bar_button_previous);
        rewindButton = (AppCompatImageButton) rootView.findViewById(R.id.main_player_bar_button_rew_15_secs);
        forwardButton = (AppCompatImageButton) rootView.findViewById(R.id.main_player_bar_button_forward_15_secs);
        nextButton = (ActiveButton) rootView.findViewById(R.id.main_player_bar_button_next);
        favoriteButton = (GlymphTextView) rootView.findViewById(R.id.main_player_bar_button_add_to_favorites);
        favoriteButton.setOnClickListener(this);
        rootView.findViewById(R.id.main_player_bar_button_add_to_favorites_parent)
                .setOnClickListener(this);
        rootView.findViewById(R.id.main_player_bar_button_add_to_favorites_).setOnClickListener(this);
        settingsButton = (ActiveButton) rootView.findViewById(R.id.main_player_bar_button_settings);
        ((RelativeLayout) rootView.findViewById(R.id.rlExpandHandle)).setOnClickListener(this);
        ((GlymphTextView) rootView.findViewById(R.id.ivDownArrow)).setOnClickListener(this);
        // The seek bar range is 0 to 99.
        seekBar.setMax(99);
        seekBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        playButton.setSelected(false);
        cacheStateProgressBar = (CustomCacheStateProgressBar) rootView.findViewById(R.id.main_player_bar_progress_cache_state);
        cacheStateProgressBar.setWhiteIconOnly(true);
        cacheStateProgressBar.setNotCachedStateVisibility(true);
        cacheStateProgressBar.setCacheState(CacheManager.CacheStatus.NOT_CACHED);
        cacheStateProgressBar.setProgress(0);
        actionsLayout = (LinearLayout) rootView.findViewById(R.id.main_player_content_actions);
        // Visibility values used in this method: 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE. The
        // actions layout keeps its space while hidden.
        actionsLayout.setVisibility(4);
        titleText = (TextView) rootView.findViewById(R.id.main_player_content_info_bar_text_title_handle);
        comingUpNextLabel = (TextView) rootView.findViewById(R.id.tvComingUpNextLbl);
        additionalText = (TextView) rootView.findViewById(R.id.main_player_content_info_bar_text_additional_handle);
        viewSettingsButton = (GlymphTextView) rootView.findViewById(R.id.main_player_content_info_bar_button_view_settings);
        viewSettingsButton.setOnClickListener(this);
        rootView.findViewById(R.id.iv_full_player_share).setOnClickListener(this);
        headerInfoButton = (GlymphTextView) rootView.findViewById(R.id.main_player_content_actions_bar_button_header_info);
        triviaButton = (TwoStatesButton) rootView.findViewById(R.id.main_player_content_actions_bar_button_trivia);
        moreButton = (LinearLayout) rootView.findViewById(R.id.main_player_content_actions_bar_button_more);
        playlistButton = (LinearLayout) rootView.findViewById(R.id.main_player_content_actions_bar_button_playlist);
        lyricsButton = (TwoStatesButton) rootView.findViewById(R.id.main_player_content_actions_bar_button_lyrics);
        saveOfflineLayout = (RelativeLayout) rootView.findViewById(R.id.main_player_bar_button_rl_save_offline);
        saveOfflineLayout.setVisibility(0);
        cacheStateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_progress_cache_state);
        cacheStateLayout.setVisibility(0);
        headerInfoButton.setOnClickListener(this);
        playlistButton.setOnClickListener(this);
        saveOfflineLayout.setOnClickListener(this);
        headerInfoButton.setVisibility(8);
        playlistButton.setVisibility(0);
        triviaButton.setVisibility(8);
        lyricsButton.setVisibility(8);
        // The tags let the one shared actionClickListener tell the trivia and lyrics buttons
        // apart.
        triviaButton.setTag(Integer.valueOf(1004));
        lyricsButton.setTag(Integer.valueOf(1003));
        moreButton.setOnClickListener(actionClickListener);
        triviaButton.setOnClickListener(actionClickListener);
        lyricsButton.setOnClickListener(actionClickListener);
        updateControls();
        // Share the discover selection with the running player service
        PlayerService service = MusicService.playerService;
        Discover currentDiscover;
        // If a service is running and this fragment has a discover, the fragment's value wins and
        // is pushed to the service. If the fragment has none, it takes the service's value. With
        // no service, neither side changes.
        if (service != null && (currentDiscover = discover) != null) {
            service.discover = currentDiscover;
        } else {
            PlayerService runningService = MusicService.playerService;
            if (runningService != null && discover == null) {
                discover = runningService.discover;
            }
        }
        // The pager is built last, after all controls are bound and the discover has been
        // resolved.
        initViewPager();
    }
}
