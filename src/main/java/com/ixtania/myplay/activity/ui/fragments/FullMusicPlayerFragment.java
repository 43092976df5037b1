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
import androidx.fragment.app.FragmentStatePagerAdapter;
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
import com.ixtania.myplay.activity.player.PlayerService.PlayerController;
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
import com.ixtania.myplay.activity.util.PlaybackProgressTimer;
import com.ixtania.myplay.activity.util.OptionsPopup2;
import com.ixtania.myplay.activity.util.OptionsPopup3;
import java.util.HashMap;
import java.util.Map;
import android.annotation.TargetApi;
import android.graphics.BitmapFactory;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.dialogs.PlaylistDialogFragment;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.util.GsonProvider;
import java.util.ArrayList;
import java.util.List;
import android.graphics.PorterDuff;
import android.widget.ImageButton;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.player.PlaybackMode;
import android.app.Activity;
import com.ixtania.myplay.activity.ads.CacheManager2;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.share.ShareDialogFactory;
import com.ixtania.myplay.activity.ui.SettingsActivity;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsLabel;
import com.ixtania.myplay.activity.util.PlaybackProgressTimer;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.player.ServiceBinder;
import com.ixtania.myplay.activity.util.AnalyticsSubSection;
import com.ixtania.myplay.activity.util.AppRater;
import com.ixtania.myplay.activity.util.ContextMenuSection;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.AppsFlyerTracker;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.view.LayoutInflater;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.ui.TrendNowActivity;
import com.ixtania.myplay.activity.ui.dialogs.SleepTimerDialogFragment;
import com.ixtania.myplay.activity.util.ScreenTracker;
import android.annotation.SuppressLint;
import com.ixtania.myplay.activity.data.dao.ixtania.ArtistFollow;
import com.ixtania.myplay.activity.data.dao.ixtania.BaseIxtaniaResponse;
import com.ixtania.myplay.activity.util.AnalyticsUtil;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import java.util.Set;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;

import com.ixtania.myplay.activity.ui.CommentsActivity;
import com.ixtania.myplay.activity.ui.widgets.CustomMediaRouteButton;
import android.graphics.drawable.GradientDrawable;
import com.ixtania.myplay.activity.data.dao.ixtania.LiveStation;
import com.ixtania.myplay.activity.network.request.MediaStreamUrlRequest;
import com.ixtania.myplay.activity.ui.dialogs.RadioPlayerInfoDialog;
import com.ixtania.myplay.activity.util.AnalyticsParam2;
import com.ixtania.myplay.activity.util.ImageLoader;
import java.util.Iterator;
import android.animation.ValueAnimator;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.CastMediaControlIntent;
import androidx.core.content.ContextCompat;
import android.animation.ArgbEvaluator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.palette.graphics.Palette;
import com.ixtania.myplay.activity.ads.playback.errors.AdError;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.util.DialogHost;
import com.google.android.gms.cast.CastDevice;
import com.ixtania.myplay.activity.player.PlayQueue;
import java.lang.ref.WeakReference;
import org.json.JSONObject;

/**
 * Full-screen player screen. It binds to the player service and reacts to play state, queue,
 * error, network and seek bar events.
 *
 * Full-screen player fragment. playerService can be null when no service is bound, so most members
 * check it before use; a few fall back to other sources or defaults instead.
 *
 * Full-screen player. It relays button taps to PlayerService and keeps the play/pause, loop,
 * shuffle, favourite and offline controls in step with the service. Many controls go inactive
 * while isAdShown is set or an ad is playing.
 *
 * Full-screen player. It follows the shared PlayerService through state, load and error listeners,
 * and it registers broadcast receivers in pairs across the lifecycle: onCreate and onStop, onStart
 * and onStop, onResume and onStop.
 *
 * Full-screen player controls. Network results for all of its requests (details, favorites,
 * follows, discover) come back through the single onSuccess callback and are routed by status
 * code.
 */
public class FullMusicPlayerFragment extends BaseFragment2 implements View.OnClickListener, ServiceConnection,
        PlayerService.PlaybackListener, PlayerService.LiveStationListener, PlaybackProgressTimer.Listener,
        ResponseListener, GymModeFragment.FavoriteListener, PlayerService.ErrorListener, PlayerService.OnQueueChangeListener,
        SeekBar.OnSeekBarChangeListener, FullPlayerSettingsPopup.SettingsSelectionListener,
        OptionsPopup2.OptionSelectedListener, OptionsPopup3.OptionSelectedListener {

    /**
     * Listens for ACTION_HEADSET_PLUG while registered from onStart to onStop. Unplugging
     * refreshes the play/pause icon, because the platform may pause output when the headset goes
     * away, and shows a short toast. Plugging in is only logged.
     */
    private class HeadsetPlugReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                // The headset broadcast is sticky, so each registration in onStart first delivers
                // the current plug state again. isInitialStickyBroadcast is true for that replayed
                // delivery, and returning here keeps every start from toasting about a state that
                // did not change.
                if (isInitialStickyBroadcast()) return;
                // The platform puts 0 in "state" for unplugged and 1 for plugged. The -1 default
                // only applies when the extra is missing, and that case falls through to default
                // and does nothing.
                switch (intent.getIntExtra("state", -1)) {
                    case 0:
                        AppLogger.log("PlayerBarFragment", "Headset unplugged");

                        // The receiver can fire while the views are being torn down, so the icon
                        // refresh and the toast are guarded. A failure is logged and the receiver
                        // carries on.
                        try{
                            updatePlayPauseIcon();
                            Toast.makeText(context, "Headset unplugged", Toast.LENGTH_SHORT).show();
                        }catch (Exception ignored){
                            AppLogger.logException(ignored);
                        }

                        break;
                    case 1:
                        AppLogger.log("PlayerBarFragment", "Headset plugged");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Registered in onResume for the play-state action and two video actions, and unregistered in
     * onStop. Only the play-state action redraws the icon. onClick sends this same broadcast after
     * each play tap, so the icon follows the service even when the tap came from another screen.
     */
    class PlayStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter lets in three actions, and the two video actions fall past this test
            // without doing anything.
            if (intent.getAction().equals(
                    "com.ixtania.myplay.activity.intent.action.play_state_changed")) {
                updatePlayPauseIcon();
            }
        }
    }
    private static BitmapDrawable sBlurredBackground;
    /**
     * Static, so the value is shared by every instance of the player and by any code that reads it
     * directly.
     */
    public static boolean isOpen;
    private static boolean sIsInitialized;
    private static long sLastSeekTime;
    private static int sRetryCount;
    static int sPlayState;
    private static long sStartTime;
    private static long sPauseTime;
    private static long sLastUpdateTime;
    /**
     * Written only through setActive. Because it is static, the last instance to call setActive
     * decides the value for all of them.
     */
    public static boolean isActive;
    public static boolean isExpanded;
    private static TwoStatesActiveButton.State sActiveState = TwoStatesActiveButton.State.ACTIVE;
        /**
         * The host activity, stored in onAttach and cleared in onDestroy. Many methods cast it to
         * MainActivity, and any exception that cast throws is caught by each caller's try block.
         */
        FragmentActivity activity;
    RelativeLayout footerLayout;
    ProgressBar loadingProgressBar;
    ProgressBar bufferingProgressBar;
    AppConfig appConfig;
    int selectedPosition;
    private PlaybackProgressTimer networkResultDispatcher;
    private RelativeLayout progressBarLayout;
    /**
     * True from onCreateView until the first onPause. onServiceConnected loads track info only
     * while it is false, and refreshPlayerState reloads artwork only while it is true, so the two
     * paths split on the first pause.
     */
    private boolean isPaused;
    /**
     * Filled by loadLiveStationInfo from the station's getNext entry, so the station after the
     * current one is at hand.
     */
    LiveStationDetails nextLiveStation;


        /** The Player's seekbar which displays the player's current playback time. */
        SeekBar seekBar;
    private AppCompatImageButton rewindButton;
    private AppCompatImageButton forwardButton;
    private ActiveButton playButton;
    private AppCompatImageButton previousButton;

    private AppCompatImageButton nextButton;
    private ActiveButton settingsButton;
    private GlymphTextView favoriteButton;
    private RelativeLayout saveOfflineLayout;
    private RelativeLayout cacheStateLayout;
    LinearLayout actionsLayout;
    private TextView titleText;
    private TextView additionalText;
        private TextView comingUpNextLabel;
    private GlymphTextView viewSettingsButton;
    private GlymphTextView headerInfoButton;
    private LinearLayout playlistButton;
        Discover discover;
    private TwoStatesButton triviaButton;

        private GlymphTextView shuffleButton;
    /**
     * Held while gym mode is open. closeGymMode reassigns it from the fragment manager before
     * detaching its listeners, so it stays valid even after the view was recreated.
     */
    GymModeFragment gymModeFragment;
    private GlymphTextView loopButton;
    private LinearLayout moreButton;
    LiveStationDetails liveStation;
    private TwoStatesButton lyricsButton;
    private String currentTitle;
    private String currentSubtitle;
    private long lastRefreshTime;
    String selectedOption;
    private TrackReloadReceiver trackReloadReceiver;
    /**
     * Kept as Object and cast back in getMediaRouter. registerAccountReceiver creates it only when
     * casting is enabled, so it stays null on devices or builds without casting.
     */
    private Object mediaRouter;
    private PlayStateReceiver playStateReceiver;
    /**
     * The route selector built in registerAccountReceiver for the cast application id.
     * getMediaRouteSelector casts it back.
     */
    private Object mediaRouteSelector;
    FragmentManager mFragmentManager;
        ViewPager viewPager;
    /**
     * The MediaRouterCallback instance added and removed by startMediaRouteDiscovery and
     * stopMediaRouteDiscovery.
     */
    private Object mediaRouterCallback;

    /**
     * Created in initViewPager and set to null in onDestroyView. Callers check it for null because
     * other callbacks can arrive before the pager exists or after it has been dropped.
     */
    PlayerPagerAdapter pagerAdapter;
    private Object mediaRouteButton;
    /**
     * Set by initPagerState once the first page set is built.
     */
    boolean isPagerReady;
    private Object castSession;
    CustomCacheStateProgressBar cacheStateProgressBar;
    private RelativeLayout drawerHeader;
    Bitmap artworkBitmap;
    private MusicCategoriesResponse categoriesResponse;
    ImageView darkOverlayImage;
    /**
     * What is left of the screen height after the square artwork and the player bar, computed in
     * initViewPager.
     */
    int contentHeight;
    ViewGroup playerBarGroup;
    View bottomShadow;


        /** Holds the full player view. */
        public View rootView;
    private DiscoverSearchResultIndexer searchResultIndexer;
    private final boolean enableAutoRotate;
    private final long animationDelay;
    private boolean isSeeking;
    private boolean isDragging;
    /**
     * Runs the lyrics auto-rotate, the delayed page selection, the track and live-info timeouts
     * and adRunnable. It is created in the constructor on the looper of the constructing thread.
     * onDestroy sets it to null, so posts that touch it must be removed before then, which
     * onDestroyView does for the timeouts and auto-rotate.
     */
    Handler handler;
    PlaybackMode playbackMode;

        /** The Service that handles and manages the Player. */
        public PlayerService playerService;

        /** Details of the currently shown track. */
        MediaTrackDetails trackDetails;
    String currentMediaId;
    /**
     * playTracks uses it to drop the matching track from a new list before queueing, then clears
     * it, so each value takes effect for one call only.
     */
    public Track currentTrack;
    int selectedTrackPosition;
    Track previousTrack;
    private String searchAction;
    public boolean isFullPlayerShown;
    boolean isDiscoveryMode;
    /**
     * Posted at once by refreshAd and after the refresh interval by scheduleAutoAdvance. Both post
     * it on the same handler, because autoAdvanceHandler and adHandler point to one object.
     */
    Runnable adRefreshRunnable;
    int lastPagePosition;
    /**
     * The constructor assigns this same Handler to autoAdvanceHandler. The removeCallbacks in
     * refreshAd therefore also cancels a refresh that scheduleAutoAdvance queued.
     */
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
    /**
     * A track-change lock. It is set when a previous or next move starts, when resetTrackState
     * runs for a new track, and when a track changes before playback runs. It is cleared by
     * onTrackLoaded, onTrackCached, onPlaybackChanged and onPlaybackError. While it is set,
     * previous and next taps only show "Please wait...".
     */
    boolean isAdShown;
    boolean isGymMode;
    private View.OnClickListener actionClickListener;
    private OnActionListener favoriteActionListener;
    private OnActionListener playlistActionListener;
    public MediaItem mediaItem;
    /**
     * When it is set before initViewPager runs, a SelectPageRunnable is posted 500 ms later and
     * the flag is cleared, so the selection happens once.
     */
    private boolean pendingPageSelection;
    /**
     * The time gym mode was opened, in epoch milliseconds. closeGymMode reports the elapsed whole
     * minutes only while it is not zero.
     */
    long gymModeStartTime;
    String currentText;
    private int retryCount;
    /**
     * A PlayerProgressRunnable posted on handler2 by scheduleUpdate after 6 s. hideExpandHandle
     * and releasePlayerViews remove it.
     */
    Runnable updateRunnable;
    private int pageScrollState;
    PlayerController playerController;
    private Runnable lyricsAutoRotateRunnable;
    boolean isLyricsAutoRotate;
    Runnable hideControlsRunnable;
    boolean isDetailsLoaded;
    boolean isInfoRequested;
    /**
     * Posted on handler 10 s after loadTrackInfo shows the track, and removed again when a new
     * request starts or the view is destroyed.
     */
    Runnable trackInfoTimeoutRunnable;
    boolean isLiveInfoRequested;
    /**
     * The live-station counterpart of trackInfoTimeoutRunnable, armed by loadLiveStationInfo with
     * the same 10 s delay.
     */
    Runnable liveInfoTimeoutRunnable;

    /**
     * Creates every runnable and listener once, each holding a back-reference to this fragment, so
     * later removeCallbacks calls can find the same instances. The Handlers are created on the
     * thread that constructs the fragment. The defaults turn the lyrics and playlist tabs on and
     * the trivia and info tabs off, and set lastPagePosition to -1, a value that cannot be a page
     * index.
     */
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
        adRefreshRunnable = new AdRefreshRunnable(this);
        lastPagePosition = -1;
        handler2 = new Handler();
        adHandler = new Handler();
        // Both fields share one Handler, so auto-advance posts and ad refresh posts run in one
        // queue and cancel each other by runnable.
        autoAdvanceHandler = adHandler;
        progressRunnable = new PlayerProgressRunnable(this);
        isPlayerReady = false;
        isLoading = false;
        isTriviaLoaded = false;
        isLyricsLoaded = false;
        isInfoLoaded = false;
        isSimilarLoaded = false;
        isVideoLoaded = false;
        showLyricsTab = true;
        showTriviaTab = false;
        showInfoTab = false;
        showPlaylistTab = true;
        isAdShown = false;
        isGymMode = false;
        actionClickListener = new FullPlayerClickListener2(this);
        favoriteActionListener = new FavoriteActionListener(this);
        playlistActionListener = new PlaylistActionListener(this);
        mediaItem = null;
        pendingPageSelection = false;
        gymModeStartTime = 0L;
        currentText = "";
        retryCount = 0;
        updateRunnable = new PlayerProgressRunnable(this);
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
        // hideTask is what startPlayerTrack posts for the top-artists radio rotation, and
        // cancelHideTask removes it.
        hideTask = new RadioRefreshTask(this);
        // dismissTask is what startLiveStation posts for the live-station rotation, and
        // cancelDismissTask removes it.
        dismissTask = new LiveStationToggleRunnable(this);
    }

    /**
     * Hides the action bar and clears all four tab flags. Unlike showLyrics, it leaves the lyrics
     * button's own visibility alone.
     */
    private void resetTabs() {
        setControlsVisible(false);
        showInfoTab = false;
        showPlaylistTab = false;
        showTriviaTab = false;
        showLyricsTab = false;
    }

    /**
     * Removing before posting keeps at most one pending copy of adRefreshRunnable. Posting rather
     * than running it directly lets the refresh happen after the current message, on the handler's
     * thread. The log text is fixed and does not reflect the real interval.
     */
    final void refreshAd() {
        AppLogger.log("adRefreshInterval ::::::: 0");
        try {
            adHandler.removeCallbacks(adRefreshRunnable);
            adHandler.post(adRefreshRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the gym fragment's listeners before removing it, so a click still in flight cannot
     * call back into a player that is closing the page. Only a fragment that is found and visible
     * is removed. The four animation ids give the same slide for enter, exit and their pop pairs.
     */
    private void closeGymMode() {
        Fragment fragment = mFragmentManager.findFragmentByTag("PlayerGymModeFragment");
        if (fragment != null && fragment.isVisible()) {
            gymModeFragment = (GymModeFragment) fragment;
            gymModeFragment.setGymModeListener(null);
            gymModeFragment.setFavoriteListener(null);
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_and_show_bottom_enter,
                    R.anim.slide_and_show_bottom_exit,
                    R.anim.slide_and_show_bottom_enter,
                    R.anim.slide_and_show_bottom_exit);
            transaction.remove(fragment);
            transaction.commit();
        }
        // Report how many minutes gym mode was used
        if (gymModeStartTime != 0L) {
            // Integer division rounds down to whole minutes. For example, 150000 ms since opening
            // gives (int)(150000 / 60000) = 2.
            int minutes = (int) ((System.currentTimeMillis() - gymModeStartTime) / 60000L);
            Map map = new HashMap<>();
            map.put(AnalyticsKeys.TimeOfDay.toString(), AppUtils.getTimeOfDay());
            map.put(AnalyticsKeys.Duration.toString(), "" + minutes);
            AnalyticsTracker.logEvent(AnalyticsKeys.GymModeUsed.toString(), map);
        }
    }

    /**
     * Cancels the rotation that initViewPager posted after 6 s. onDestroyView calls it before
     * onDestroy sets handler to null.
     */
    final void disableLyricsAutoRotate() {
        try {
            handler.removeCallbacks(lyricsAutoRotateRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.info("FullMusicPlayer", "AutoLyrics::: disableLyricsAutoRotate " + isLyricsAutoRotate);
    }

    /**
     * The station comes from MainActivity's player bar, not from the service. The order is: clear
     * the labels, raise both requested flags, replace any pending timeout, show the station as now
     * playing, then arm a fresh 10 s timeout. A host that is not MainActivity throws at the cast,
     * and the catch only logs it.
     */
    private void loadLiveStationInfo() {
        try {
            liveStation = ((MainActivity) getActivity()).getPlayerBar().liveStationDetails;
            if (liveStation != null) {
                nextLiveStation = liveStation.getNext();
            }
            clearLiveStationInfo();
            isInfoRequested = true;
            isLiveInfoRequested = true;
            // Removing before posting restarts the 10-second window instead of stacking a second
            // timeout.
            handler.removeCallbacks(liveInfoTimeoutRunnable);
            updateLiveStationInfo(liveStation, true);
            handler.postDelayed(liveInfoTimeoutRunnable, 10000L);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Clears the labels first, then stops while an ad plays, so ad metadata never shows as track
     * info. Otherwise it shows the current track as now playing and arms the 10 s timeout. Without
     * a bound service the first call throws, and the catch only logs it. The overload taking a
     * Track is a different path.
     */
    private void loadTrackInfo() {
        try {
            clearTrackInfo();
            if (playerService.isAdPlaying()) {
                return;
            }
            isInfoRequested = true;
            handler.removeCallbacks(trackInfoTimeoutRunnable);
            updateTrackInfo(playerService.getCurrentTrack(), true);
            handler.postDelayed(trackInfoTimeoutRunnable, 10000L);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * goBack runs first, so the full player is left before the download screen opens.
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing DownloadConnectingActivity in the task and
     * finishes any activities above it. The artwork URL comes from getArtworkUrl, so the matching
     * trackDetails images win over the track's own URL.
     */
    private void startDownload() {
        Track track = playerService.getCurrentTrack();
        if (track != null) {
            goBack();
            MediaItem item = new MediaItem(track.getId(), track.getTitle(), track.getAlbumName(), track.getArtistName(),
                    getArtworkUrl(track), track.getBigImageUrl(), MediaType.TRACK.toString(), 0, 0,
                    track.getImages(), track.getAlbumId(), track.getCategory());
            Intent intent = new Intent(activity, DownloadConnectingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_media_item", item);
            startActivity(intent);
            Map<String, String> map = new HashMap<>();
            map.put(AnalyticsParam.TitleOfTheSong.toString(), track.getTitle());
            map.put(AnalyticsParam.SourceSection.toString(), AnalyticsParam.Fullplayer.toString());
            AnalyticsTracker.logEvent(AnalyticsEvent.Download.toString(), map);
        }
    }

    /**
     * ensureNetwork returns true when offline, after showing the offline message. The negation
     * lets the download start only online and with a bound service, and any failure while building
     * the item is logged.
     */
    private void onDownloadClicked() {
        if (!ensureNetwork(1012) && playerService != null) {
            try {
                startDownload();
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    // Header view of the page currently shown in the pager
    private View getPageHeaderView() {
        // The view comes from the FullPlayerPagerFragment held by the adapter, whatever page is on
        // screen. It is null while the adapter or that page does not exist.
        PlayerPagerAdapter adapter = this.pagerAdapter;
        if (adapter != null) {
            FullPlayerPagerFragment pageFragment = adapter.getQueueFragment();
            if (pageFragment != null) {
                return pageFragment.getFooterView();
            }
        }
        return null;
    }

    /**
     * The ad container of the same player page. setPlaying stores it in playerBarLayout and shows
     * the banner inside it.
     */
    private RelativeLayout getPageHeaderLayout() {
        PlayerPagerAdapter adapter = this.pagerAdapter;
        if (adapter != null) {
            FullPlayerPagerFragment pageFragment = adapter.getQueueFragment();
            if (pageFragment != null) {
                return pageFragment.getAdContainer();
            }
        }
        return null;
    }

    /**
     * Clearing the search key makes the request use only the selection fields of discover. The
     * result comes back to onSuccess as status 200032, which stores the new indexer and starts
     * discovery playback.
     */
    private void searchDiscover() {
        discover.setSearchKey(null);
        cacheHelper.searchDiscover(discover, searchResultIndexer, this);
    }

    /**
     * castButtonHolder is filled by registerAccountReceiver, showMediaRouteButton or
     * hideMediaRouteButton. A view of another class makes the cast throw, and every caller catches
     * that.
     */
    private MediaRouteButton getMediaRouteButton() {
        return (MediaRouteButton) castButtonHolder;
    }

    private MediaRouteSelector getMediaRouteSelector() {
        return (MediaRouteSelector) mediaRouteSelector;
    }

    private MediaRouter.Callback getMediaRouterCallback() {
        return (MediaRouter.Callback) mediaRouterCallback;
    }

    /**
     * Builds the pager and sizes the artwork area. The adapter starts without data, and
     * initPagerState then builds the first pages without lyrics. The tabs are bound to the pager,
     * the artwork block is made square, the player bar and the three-dot row get the shared bar
     * height, and a lyrics auto-rotate is posted 6 s later.
     */
    private void initViewPager() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager1);
        // The adapter holds at most three pages (lyrics, player, and a tab or discovery page), so
        // a limit of 3 keeps each of them alive while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new PlayerPagerAdapter(getChildFragmentManager());
        pagerAdapter.setDataLoaded(false);
        viewPager.setAdapter(pagerAdapter);
        if (pendingPageSelection) {
            pendingPageSelection = false;
            // The delay gives the adapter time to build its pages before SelectPageRunnable
            // chooses one.
            handler.postDelayed(new SelectPageRunnable(this), 500L);
        }
        ((TabLayout) rootView.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager, true);
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.rl3Dot);
        int screenHeight = AppUtils.getScreenHeight(getActivity());
        // The artwork height is the screen width, which keeps the artwork square: a 1080 px wide
        // screen gives a 1080 px tall block.
        int artworkHeight = AppUtils.getScreenWidth(getActivity());
        albumArtView = (ImageView) rootView.findViewById(R.id.ivArtwork);
        blurredArtView = (ImageView) rootView.findViewById(R.id.ivBlurredArtwork);
        overlayView = rootView.findViewById(R.id.viewArtworkOverlay);
        artContainer = (ViewGroup) rootView.findViewById(R.id.rlArtwork);
        artContainer.getLayoutParams().height = artworkHeight;
        darkOverlayImage = (ImageView) rootView.findViewById(R.id.ivDark);
        bottomShadow = rootView.findViewById(R.id.ivBottomShadow);
        // Height left below the artwork and the player bar
        contentHeight = screenHeight - artworkHeight - AppUtils.getPlayerBarHeight(getActivity());
        playerBarGroup = (ViewGroup) rootView.findViewById(R.id.main_player_bar);
        playerBarGroup.getLayoutParams().height = AppUtils.getPlayerBarHeight(getActivity());
        group.getLayoutParams().height = AppUtils.getPlayerBarHeight(getActivity());
        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.main_player_bar);
        viewPager.setOnTouchListener(new AdTouchBlocker(this));
        viewPager.setOnPageChangeListener(new FullPlayerPageChangeListener(this, layout, group));
        showArtworkOverlay(false);
        showLyrics(false);
        initPagerState();
        handler.postDelayed(lyricsAutoRotateRunnable, 6000L);
    }

    /**
     * Looks up every control, hooks most of them to onClick, and fills several alias fields
     * (shuffleBtn, nextBtn, favoriteIcon, likeButton, moreButtonLayout, lyricsActionButton,
     * cacheStatusLayout, cacheProgress) that later methods use in place of the originals. At the
     * end it shares discover with the running service and builds the pager, so the views must
     * exist before initViewPager runs.
     */
    private void initViews() {
        drawerHeader = (RelativeLayout) rootView.findViewById(R.id.main_player_drawer_header_new);
        progressBarLayout = (RelativeLayout) rootView.findViewById(R.id.main_player_bar_progress_bar);
        seekBar = (SeekBar) rootView.findViewById(R.id.main_player_bar_progress_bar_seek_bar);
        currentTimeView = (TextView) rootView.findViewById(R.id.main_player_bar_progress_bar_scale_text_current);
        timeText = (TextView) rootView.findViewById(R.id.main_player_bar_progress_bar_scale_text_length);
        shuffleButton = (GlymphTextView) rootView.findViewById(R.id.main_player_bar_button_shuffle);
        loopButton = (GlymphTextView) rootView.findViewById(R.id.main_player_bar_button_loop);
        shuffleButton.setOnClickListener(this);
        loopButton.setOnClickListener(this);
        playButton = (ActiveButton) rootView.findViewById(R.id.main_player_bar_button_play);
        // previousButton and shuffleBtn hold the same view. When updateQueueButtons activates or
        // deactivates shuffleBtn, it is the previous control that changes.
        previousButton = shuffleBtn = (ActiveButton) rootView.findViewById(R.id.main_player_bar_button_previous);
        rewindButton = (AppCompatImageButton) rootView.findViewById(R.id.main_player_bar_button_rew_15_secs);
        forwardButton = (AppCompatImageButton) rootView.findViewById(R.id.main_player_bar_button_forward_15_secs);
        // nextButton and nextBtn hold the same view.
        nextButton = nextBtn = (ActiveButton) rootView.findViewById(R.id.main_player_bar_button_next);
        // favoriteIcon and favoriteButton hold the same view. The favourite tap reads its selected
        // state to choose between add and remove.
        favoriteIcon = favoriteButton = (GlymphTextView) rootView.findViewById(R.id.main_player_bar_button_add_to_favorites);
        favoriteButton.setOnClickListener(this);
        rootView.findViewById(R.id.main_player_bar_button_add_to_favorites_parent)
                .setOnClickListener(this);
        rootView.findViewById(R.id.main_player_bar_button_add_to_favorites_).setOnClickListener(this);
        settingsButton = (ActiveButton) rootView.findViewById(R.id.main_player_bar_button_settings);
        ((RelativeLayout) rootView.findViewById(R.id.rlExpandHandle)).setOnClickListener(this);
        ((GlymphTextView) rootView.findViewById(R.id.ivDownArrow)).setOnClickListener(this);
        // The range is 0 to 99 and progress is written as a percentage of the duration. For
        // example, 45 s into a 180 s track gives 25.
        seekBar.setMax(99);
        seekBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        // The play button's selected state is what onClick passes to togglePlayback as forcePlay.
        // updatePlayPauseIcon sets it whenever the play or replay icon shows, so starting
        // unselected means the first tap may pause.
        playButton.setSelected(false);
        // cacheProgress and cacheStateProgressBar hold the same widget. It starts in the
        // not-cached state at 0.
        cacheProgress = cacheStateProgressBar = (CustomCacheStateProgressBar) rootView.findViewById(R.id.main_player_bar_progress_cache_state);
        cacheStateProgressBar.setWhiteIconOnly(true);
        cacheStateProgressBar.setNotCachedStateVisibility(true);
        cacheStateProgressBar.setCacheState(CacheStatus.CacheState.NOT_CACHED);
        cacheStateProgressBar.setProgress(0);
        actionsLayout = (LinearLayout) rootView.findViewById(R.id.main_player_content_actions);
        // INVISIBLE keeps the bar's space in the layout, so the content below does not jump when
        // setControlsVisible shows it later.
        actionsLayout.setVisibility(View.INVISIBLE);
        titleView = (TextView) rootView.findViewById(R.id.main_player_content_info_bar_text_title_handle);
        comingUpNextLabel = (TextView) rootView.findViewById(R.id.tvComingUpNextLbl);
        subtitleView = (TextView) rootView.findViewById(R.id.main_player_content_info_bar_text_additional_handle);
        viewSettingsButton = (GlymphTextView) rootView.findViewById(R.id.main_player_content_info_bar_button_view_settings);
        viewSettingsButton.setOnClickListener(this);
        rootView.findViewById(R.id.iv_full_player_share).setOnClickListener(this);
        headerInfoButton = (GlymphTextView) rootView.findViewById(R.id.main_player_content_actions_bar_button_header_info);
        triviaButton = likeButton = (TwoStatesButton) rootView.findViewById(R.id.main_player_content_actions_bar_button_trivia);
        moreButtonLayout = moreButton = (LinearLayout) rootView.findViewById(R.id.main_player_content_actions_bar_button_more);
        fullPlayerLayout = (RelativeLayout) rootView.findViewById(R.id.main_player);
        controlsLayout = (LinearLayout) rootView.findViewById(R.id.ll_full_player_controls);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.rl_full_player_bottom);
        bottomBar = (LinearLayout) rootView.findViewById(R.id.ll_full_player_bottom_bar);
        prevArrow = (GlymphTextView) rootView.findViewById(R.id.full_player_prev_arrow);
        downloadIcon = (GlymphTextView) rootView.findViewById(R.id.full_player_download);
        discoveryIcon = (GlymphTextView) rootView.findViewById(R.id.full_player_discovery);
        castIcon = (GlymphTextView) rootView.findViewById(R.id.full_player_cast);
        playlistButton = (LinearLayout) rootView.findViewById(R.id.main_player_content_actions_bar_button_playlist);
        lyricsButton = lyricsActionButton = (TwoStatesButton) rootView.findViewById(R.id.main_player_content_actions_bar_button_lyrics);
        // cacheStatusLayout and saveOfflineLayout hold the same view. Its tag carries the cache
        // state that the save-offline tap reads: true for cached, false for not cached, null while
        // caching.
        cacheStatusLayout = saveOfflineLayout = (RelativeLayout) rootView.findViewById(R.id.main_player_bar_button_rl_save_offline);
        saveOfflineLayout.setVisibility(View.VISIBLE);
        cacheStateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_progress_cache_state);
        cacheStateLayout.setVisibility(View.VISIBLE);
        headerInfoButton.setOnClickListener(this);
        playlistButton.setOnClickListener(this);
        saveOfflineLayout.setOnClickListener(this);
        headerInfoButton.setVisibility(View.GONE);
        playlistButton.setVisibility(View.VISIBLE);
        triviaButton.setVisibility(View.GONE);
        lyricsButton.setVisibility(View.GONE);
        // These tags equal the page ids that createPageFragment maps to BackNavigationFragment
        // (1004) and LyricsFragment2 (1003), and both buttons use the shared actionClickListener.
        triviaButton.setTag(Integer.valueOf(1004));
        lyricsButton.setTag(Integer.valueOf(1003));
        moreButton.setOnClickListener(actionClickListener);
        triviaButton.setOnClickListener(actionClickListener);
        lyricsButton.setOnClickListener(actionClickListener);
        updateControls();
        // Share the discover selection with the running player service
        PlayerService service = MusicService.playerService;
        Discover currentDiscover;
        // The fragment's own selection wins. When it has one it is pushed to the service, and only
        // when the fragment has none is the service's copy taken over.
        if (service != null && (currentDiscover = discover) != null) {
            service.discoverData = currentDiscover;
        } else {
            PlayerService runningService = MusicService.playerService;
            if (runningService != null && discover == null) {
                discover = runningService.discoverData;
            }
        }
        initViewPager();
    }

    /**
     * Static and set through setViewMode, which also saves it to preferences. updateFavoriteIcon
     * treats 1 as favourite in the modes that do not use the track's favourite flag.
     */
    private static int currentPlayerState;
    static int savedIndex;
    private static long savedTimestamp;
    public static boolean sharedFlag;

        /**
         * Page type of the LyricsFragment in PlayerPagerAdapter. The adapter's isPageOfType and
         * getPageType compare against this value.
         */
        public static int MODE_PLAYLIST = 0;

    /**
     * Page type of the FullPlayerPagerFragment, the player page itself.
     */
    public static int DEFAULT_STATE = 1;
    /**
     * Set in onAttach from the DataManager's user preferences, then replaced in onCreateView by
     * AppPreferences.getInstance.
     */
    AppPreferences cacheManager;

        TextView currentTimeView;

        TextView timeText;
    private ActiveButton actionButton;
        private GlymphTextView favoriteIcon;
    private RelativeLayout infoLayout;
    LinearLayout controlsLayout;
    PlayerPanelFragment panelFragment;
    /**
     * The latest details from onStationDetails. updateTitleText uses its name as the title in live
     * radio mode, and onTrackCached clears it.
     */
    LiveStationDetails liveStationDetails;
    /**
     * The id of the trackDetails that updateInfoBar last drew. The counts are redrawn only when it
     * changes, except in live radio mode.
     */
    private long lastSyncTime;
    /**
     * Filled lazily by updateInfoBar with the translated number-of-plays label.
     */
    String currentLyrics;
    private FullMusicPlayerFragment.HeadsetPlugReceiver headsetReceiver;
    private Object castSessionManager;
    private Object castListener;

        Bitmap artwork;
    private MusicCategoriesResponse musicCategoriesResponse;

        ImageView blurredArtView;
    private EqualiserAlertDialog bottomSheet;
    private boolean featureEnabled;
    private long refreshInterval;
    private boolean pendingUpdate;

    /**
     * A second queue for the scheduleRefresh, scheduleUpdate, radio-rotation, setup and delayed
     * refresh runnables, kept apart from the lyrics and timeout posts on handler.
     */
    Handler handler2;
    int autoAdvanceDelaySec;
    Handler autoAdvanceHandler;
    Runnable adRunnable;
    boolean isQueueOpen;
    boolean isLyricsOpen;
    boolean isRecentlyPlayedShown;
    boolean isGymModeOpen;
    boolean isDetailsOpen;
    boolean isRadioMode;
    private View.OnClickListener clickListener;
    private MediaItemOptionListener mediaItemOptionListener;
    private MediaItemOptionListener queueOptionListener;
    public MediaItem currentMediaItem;
    private boolean isFirstLoad;
    String sourceName;
    private int lastPosition;
    private int savedPage;
    Runnable refreshRunnable;
    /**
     * Cleared by cancelHideTask and cancelDismissTask. onStationDetails reads it: when it is set,
     * the whole station is shown as now playing, otherwise the station's nowPlaying entry is shown
     * under the coming-up-next label.
     */
    boolean deferLiveStation;
    Runnable hideTask;
    Runnable dismissTask;

    /**
     * Opens the system audio-effect panel for this player's audio session, so effects chosen there
     * apply to its output. The result is requested with code 1. Any failure, such as no app
     * handling the intent, is swallowed and the tap does nothing.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    final void openEqualizer() {
        AppLogger.log(
                "------------------- " + Build.VERSION.SDK_INT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            try {
                // Launch system equalizer activity
                final Intent audioEffectIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                audioEffectIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, playerService.musicPlayer.getAudioSessionId());
                audioEffectIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, activity.getPackageName());
                startActivityForResult(audioEffectIntent, 1);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Records the start time for closeGymMode's report, wires the gym page's controls, favourite
     * and exit callbacks back to this fragment, and adds it to the shared container under
     * "PlayerGymModeFragment". closeGymMode and isDrawerOpen look it up under that same tag.
     */
    private void showGymModeFragment() {
        gymModeStartTime = System.currentTimeMillis();
        gymModeFragment = new GymModeFragment();
        gymModeFragment.setPlayerControlsListener(new PlayerControlsListener(this));
        gymModeFragment.setFavoriteListener(this);
        gymModeFragment.setGymModeListener(this);

        rootView.findViewById(R.id.full_player_container_addtional).setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.full_player_container_addtional, gymModeFragment, "PlayerGymModeFragment");
        fragmentTransaction.setTransition(4097);
        fragmentTransaction.commit();
    }

    /**
     * Runs only while the activity is alive and both cover preferences are on. Posting to the UI
     * thread lets callers on any thread use it. A detached fragment makes getActivity() null, and
     * the silent catch absorbs that.
     */
    private void refreshCoverArt() {

        try {
            if (getActivity().isFinishing()) return;
            if (!cacheManager.isFullPlayerCoverEnabled()) return;
            if (!cacheManager.isCoverDownloadEnabled()) return;
            getActivity().runOnUiThread(new CoverArtRunnable(this));
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when the lyrics page is first. It resumes the lyrics timing, marks the adapter as
     * playing, and when the lyrics or player page is current, it jumps to the player page without
     * scrolling and forces setRepeat to lay out the artwork again.
     */
    private void restartPagerPlayback() {
        if (pagerAdapter != null && pagerAdapter.isPageOfType(0, FullMusicPlayerFragment.MODE_PLAYLIST)) {
            resumeActivePage();
            pagerAdapter.setPlaybackActive(true);

            if (pagerAdapter.getPageType(viewPager.getCurrentItem()) == FullMusicPlayerFragment.MODE_PLAYLIST || pagerAdapter.getPageType(viewPager.getCurrentItem()) == DEFAULT_STATE) {
                FullMusicPlayerFragment.this.setCurrentPage(false);
                FullMusicPlayerFragment.this.setRepeat(true);
            }
        }
    }

    /**
     * Zeroes both progress values and both time labels, and leaves the bar enabled so the next
     * track can be sought at once.
     */
    private void clearPlayerUi() {
        AppLogger.info("PlayerBarFragment", "CLEAR PLAYER");
        try {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
            seekBar.setEnabled(true);
            timeText.setText("00:00");
            currentTimeView.setText("00:00");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the details as JSON only in top-artists radio mode and otherwise stores an empty
     * string. restoreTopArtistsDetails skips empty text, so leaving that mode clears what it could
     * restore.
     */
    private void saveTopArtistsRadio() {
        if (trackDetails != null && getPlaybackMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
            cacheManager.setTopArtistTrackDetails(GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(trackDetails));
        } else {
            cacheManager.setTopArtistTrackDetails("");
        }
    }

    /**
     * Takes this.artwork first, then the player bar's blurred bitmap, which also becomes
     * this.artwork, and otherwise falls back to the default blur. A missing HomeActivity instance
     * throws, and the catch absorbs it.
     */
    private void loadBlurredCover() {
        try {
            if (blurredArtView == null) {
                return;
            }
            if (this.artwork != null) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new BlurredCoverRunnable(this));
                }
            } else {
                if (HomeActivity.instance.playerBar != null) {
                    Bitmap b = HomeActivity.instance.playerBar.getBlurredBitmap();
                    if (b != null) {
                        AppUtils.applyArtworkBackground(getActivity(),
                                b,
                                getActivity().getResources().getColor(R.color.white_transparant_artist));
                        this.artwork = b;
                        this.blurredArtView.setImageBitmap(this.artwork);
                    }
                } else {
                    setDefaultCover();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Null-safe, because the method is reached from callbacks after onDestroy has cleared
     * blurredArtView.
     */
    final void setDefaultCover() {
        if (blurredArtView != null) {
            blurredArtView.setImageResource(R.drawable.ic_default_blur_music);
        }
    }

    /**
     * Decodes the default album tile only to derive a background colour from it through
     * updateBackgroundColor.
     */
    private void setDefaultAlbumArt() {
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.background_home_tile_album_default);
        updateBackgroundColor(bmp);
    }

    /**
     * Gives the player bar and the three-dot row the same height from AppUtils, so the bar and its
     * menu line up. It returns before the view exists or after the activity is gone.
     */
    private void adjustPlayerBarHeight() {
        try {
            if (activity == null || rootView == null) return;
            activity.getResources().getDimensionPixelSize(R.dimen.main_player_bar_height);
            int height = AppUtils.getPlayerBarHeight(getActivity());

            RelativeLayout bar = (RelativeLayout) rootView.findViewById(R.id.main_player_bar);
            bar.getLayoutParams().height = height;


            // Adjust 3dot menu
            ViewGroup moreContainer = (ViewGroup) rootView.findViewById(R.id.rl3Dot);
            moreContainer.getLayoutParams().height = height;
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts from an empty placeholder Track so that isPlayable can be asked when the service
     * holds nothing. In music, discovery and top-artists radio, or for a playable track, the icon
     * follows the service track's favourite flag. In other cases it stays blue once selected, or
     * when the stored view mode is 1.
     */
    private void updateFavoriteIcon() {

        Track track = new Track("");
        if (MusicService.playerService != null && MusicService.playerService.getCurrentTrack() != null)
            track = MusicService.playerService.getCurrentTrack();

        if (getPlaybackMode() == PlaybackMode.MUSIC
                || getPlaybackMode() == PlaybackMode.DISCOVERY_MUSIC ||
                getPlaybackMode() == PlaybackMode.TOP_ARTISTS_RADIO ||
                track.isPlayable()) {
            if (playerService != null ? playerService.getCurrentTrack().isFavorite() : false) {
                favoriteIcon.setImageResource(R.string.icon_main_player_favorites_blue);
                favoriteIcon.setSelected(true);
            } else {
                favoriteIcon.setImageResource(R.string.icon_main_player_favorites_white);
                favoriteIcon.setSelected(false);
            }
        } else {
            // currentPlayerState comes from setViewMode, which FavoriteStateReceiver calls with 1
            // or 0 outside music mode.
            if (currentPlayerState == 1 || favoriteIcon.isSelected()) {
                favoriteIcon.setImageResource(R.string.icon_main_player_favorites_blue);
                favoriteIcon.setSelected(true);
            } else {
                favoriteIcon.setImageResource(R.string.icon_main_player_favorites_white);
                favoriteIcon.setSelected(false);
            }
        }
    }

    /**
     * Reads back what saveTopArtistsRadio stored. Empty text is skipped, and bad JSON is ignored,
     * leaving trackDetails as it was.
     */
    private void restoreTopArtistsDetails() {
        if (getPlaybackMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
            String data = AppPreferences.getInstance(getActivity()).getTopArtistTrackDetails();
            if (!TextUtils.isEmpty(data)) {
                try {
                    trackDetails = GsonProvider.getInstance().getGson(GsonProvider.sequence).fromJson(data, MediaTrackDetails.class);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Each call with a queue position flips the title row: a visible row is hidden, with the play
     * and favourite counts redrawn when details exist, and a hidden row is shown again. The
     * favourites row stays invisible in both branches. Without a queue position the title row is
     * forced visible.
     */
    final void updateInfoBar() {
        try {
            if (currentLyrics == null) {
                String noOfPlay = getResources().getString(R.string.media_details_no_of_play);
                noOfPlay = AppUtils.getTranslatedText(activity, noOfPlay);
                currentLyrics = noOfPlay;
            }
            int pos = getPlayerIndex();

            RelativeLayout favorites = (RelativeLayout) rootView.findViewById(R.id.rlExpandHandleFavorite);
            RelativeLayout info = (RelativeLayout) rootView.findViewById(R.id.rlExpandHandleTitle);

            if (pos != -1) {

                if (info.getVisibility() == View.VISIBLE) {
                    if (trackDetails != null) {
                        info.setVisibility(View.INVISIBLE);
                        favorites.setVisibility(View.INVISIBLE);

                        // Counts are redrawn only for a new details id, except in live radio mode,
                        // where each call redraws them.
                        if (getPlaybackMode() == PlaybackMode.LIVE_STATION_RADIO || lastSyncTime != trackDetails.getId()) {
                            lastSyncTime = trackDetails.getId();

                            String totalPlay = trackDetails.getNumOfPlays() + "";
                            String totalFav = trackDetails.getFavoriteCount() + "";


                            final TextView txtPlayed = (TextView) rootView.findViewById(R.id.main_player_content_info_bar_text_played);
                            final TextView txtLyrics = (TextView) rootView.findViewById(R.id.main_player_content_info_bar_text_played1);
                            final TextView txtFavorite = (TextView) rootView.findViewById(R.id.main_player_content_info_bar_text_favorite);

                            AppLogger.info("value", "totalPlayed value:" + totalPlay);
                            // The test is on the decimal string, so "1000" and above go through
                            // AppUtils.formatCount and "999" is shown as is.
                            if (totalFav.length() > 3) {
                                totalFav = AppUtils.formatCount(totalFav, 0);
                            }
                            if (totalPlay.length() > 3) {

                                totalPlay = AppUtils.formatCount(totalPlay, 0);

                                AppLogger.info("value", "totalPlayed value new:" + totalPlay);
                            }


                            txtLyrics.setText(currentLyrics);
                            txtPlayed.setText(totalPlay);
                            txtFavorite.setText("" + totalFav);

                            favorites.invalidate();
                            info.invalidate();
                        }

                    }

                } else {
                    info.setVisibility(View.VISIBLE);
                    favorites.setVisibility(View.INVISIBLE);

                }

            } else {
                if (info.getVisibility() != View.VISIBLE) {
                    info.setVisibility(View.VISIBLE);
                    favorites.setVisibility(View.INVISIBLE);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replacing any pending copy keeps at most one refresh queued, 500 ms after the last call.
     */
    final void scheduleRefresh() {
        handler2.removeCallbacks(refreshRunnable);
        int delay = 500;
        handler2.postDelayed(refreshRunnable, delay);
    }

    /**
     * Online, it opens the add-to-playlist dialog for the current track. Offline, it asks
     * MainActivity to check the connection with a listener. The screen name sent with the dialog
     * comes from the track's source. The Bundle from getArguments is the one newInstance created,
     * and it is written back with the extra.
     */
    private void showPlaylistDialog() {
        try {
            if (cacheHelper.isNetworkAvailable()) {

                List<Track> tracks = new ArrayList<Track>();
                tracks.add(playerService.getCurrentTrack());

                PlaylistDialogFragment playlistDialogFragment = PlaylistDialogFragment.newInstance(tracks, false, AnalyticsSubSection.FullPlayer.toString());

                String pageName = null;
                Track model = playerService.getCurrentTrack();
                if (model != null) {
                    // "mood_radio" maps to radio_mood. For "radio" and "Recently Played" sources,
                    // the source MediaItem decides: era radio gives radio_era and ARTIST_OLD gives
                    // radio_artist.
                    if (model.getSource().equals("mood_radio")) {
                        pageName = "radio_mood";
                    } else if (model.getSource().equals("radio")) {
                        MediaItem mediaItem = (MediaItem) model.getSourceItem();
                        if (mediaItem != null && mediaItem.isEraRadio()) {
                            pageName = "radio_era";
                        } else if (mediaItem != null && mediaItem.getMediaType() == MediaType.ARTIST_OLD) {
                            pageName = "radio_artist";
                        }
                    } else if (model.getSourceItem() != null && model.getSource().equals("Recently Played")) {
                        MediaItem mediaItem = (MediaItem) model.getSourceItem();
                        if (mediaItem != null && mediaItem.isEraRadio()) {
                            pageName = "radio_era";
                        } else if (mediaItem != null && mediaItem.getMediaType() == MediaType.ARTIST_OLD) {
                            pageName = "radio_artist";
                        }
                    }
                }

                // Any case left unset becomes "full_player". For example, a "radio" track whose
                // item is neither an era radio nor ARTIST_OLD sends "full_player".
                pageName = (TextUtils.isEmpty(pageName) ? "full_player" : pageName);

                Bundle bundle = playlistDialogFragment.getArguments();
                bundle.putString("extra_screen_source", pageName);
                playlistDialogFragment.setArguments(bundle);

                playlistDialogFragment.setPlaylistListener(new PlayerStateListener3(this));
                playlistDialogFragment.show(mFragmentManager, "PlaylistDialogFragment");
                setAnyDialogOpen(true);
            } else {
                ((MainActivity) activity).checkConnection(new FullPlayerListener2(this));
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }


    }

    /**
     * Does nothing unless casting is enabled. During an ad, or when casting is turned off in
     * preferences, the button is hidden. Otherwise it shows only while the router reports a route
     * matching the cast selector. A router that registerAccountReceiver never built throws, and
     * the catch logs it.
     */
    private void switchMediaRoute() {
        if (AppUtils.isCastEnabled(activity)) {
            try {
                if (playerService.isAdPlaying() || cacheManager.isCastDisabled()) {
                    hideMediaRouteButton();
                } else {
                    if (getMediaRouter().isRouteAvailable(getMediaRouteSelector(), 3)
                            && AppUtils.isCastEnabled(getActivity())) {
                        showMediaRouteButton();
                    } else {
                        hideMediaRouteButton();
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * When the equaliser alert preference is on and the activity is alive, it shows the alert with
     * confirm and cancel listeners and marks a dialog as open. Otherwise it tells AdManager the
     * app is being left and opens the system equaliser directly.
     */
    private void showConfirmDialog() {
        try {
            if (cacheManager != null && cacheManager.isEqualiserAlertEnabled() == true) {
                if (!getActivity().isFinishing()) {
                    bottomSheet = new EqualiserAlertDialog(getActivity());
                    bottomSheet.setPositiveButton("", new PlayerDialogConfirmListener(this));
                    bottomSheet.setNegativeButton("", new NoOpDialogListener(this));
                    bottomSheet.show();
                    bottomSheet.setOnCancelListener(new FullPlayerCancelListener(this));
                    setAnyDialogOpen(true);
                }
            } else {
                AdManager.getInstance(getActivity()).onLeaveApp();
                openEqualizer();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * The interval from AppUtils is in seconds. For example, 30 becomes a 30000 ms delay before
     * adRefreshRunnable runs on the shared ad handler.
     */
    private void scheduleAutoAdvance() {
        autoAdvanceDelaySec = AppUtils.getAdRefreshInterval((Context) getActivity());
        this.autoAdvanceHandler.postDelayed(this.adRefreshRunnable, autoAdvanceDelaySec * 1000);
    }

    private MediaRouter getMediaRouter() {
        return (MediaRouter) mediaRouter;
    }

    /**
     * Outside a fragment attached to an activity, the interval falls back to 30 s. Music mode
     * re-arms adRunnable and the 6 s update, discovery only the update, and both radio modes hide
     * the expand handle and let RadioDetailsFragment schedule its own update.
     */
    private void startProgressTimer() {

        int delay2Sec = getActivity() != null ? AppUtils.getAdRefreshInterval((Context) getActivity()) : 30;
        // The removal runs in every mode, so moving away from music mode also cancels a pending
        // adRunnable that is not posted again.
        this.handler.removeCallbacks(this.adRunnable);
        if (getPlaybackMode() == PlaybackMode.MUSIC) {

            this.handler.postDelayed(this.adRunnable, delay2Sec * 1000);
            scheduleUpdate();

        } else if (getPlaybackMode() == PlaybackMode.DISCOVERY_MUSIC) {

            scheduleUpdate();

        } else if (getPlaybackMode() == PlaybackMode.LIVE_STATION_RADIO
                || getPlaybackMode() == PlaybackMode.TOP_ARTISTS_RADIO
        ) {
            hideExpandHandle(true);
            RadioDetailsFragment radioDetailsFragment = (RadioDetailsFragment) this.mFragmentManager.findFragmentByTag("RadioDetailsFragment");
            if (radioDetailsFragment != null) {
                radioDetailsFragment.scheduleUpdate();
            }
        }

    }

    /**
     * Stops the lyrics line timing only when page 0 is the lyrics page. resumeActivePage is its
     * counterpart.
     */
    final void pauseActivePage() {
        PlayerPagerAdapter adapter = this.pagerAdapter;
        if (adapter != null && adapter.isPageOfType(0, FullMusicPlayerFragment.MODE_PLAYLIST)) {
            LyricsFragment fragment = pagerAdapter.getFirstFragment();
            if (fragment != null) fragment.stopLrcPlay();
        }
    }

    /**
     * The service resumes its progress callbacks and the seek bar accepts input again.
     * stopProgressUpdater disables the bar only when a service exists.
     */
    private void startProgressUpdater() {
        AppLogger.info("PlayerBarFragment", "startProgressUpdater");
        if (playerService != null) playerService.startProgressUpdates();
        seekBar.setEnabled(true);
    }

    /**
     * Music mode refreshes this fragment's own ad, discovery refreshes nothing, and the radio
     * modes hand the refresh to RadioDetailsFragment when it is present.
     */
    private void refreshContent() {
        if (getPlaybackMode() == PlaybackMode.MUSIC) {
            refreshAd();
        } else if (getPlaybackMode() != PlaybackMode.DISCOVERY_MUSIC) {
            RadioDetailsFragment radioDetailsFragment = (RadioDetailsFragment) this.mFragmentManager.findFragmentByTag("RadioDetailsFragment");
            if (radioDetailsFragment != null) {
                radioDetailsFragment.refreshAd();
            }
        }
    }

    final void resumeActivePage() {
        PlayerPagerAdapter adapter = this.pagerAdapter;
        if (adapter != null && adapter.isPageOfType(0, FullMusicPlayerFragment.MODE_PLAYLIST)) {
            LyricsFragment fragment = pagerAdapter.getFirstFragment();
            if (fragment != null) fragment.startLrcPlay();
        }
    }

    private void stopProgressUpdater() {

        if (playerService != null) {
            playerService.stopProgressUpdates();
            seekBar.setEnabled(false);
        }
    }

    /**
     * Clearing deferLiveStation first makes later station details show under the coming-up-next
     * label until a rotation sets the flag again.
     */
    private void cancelDismissTask() {
        try {
            deferLiveStation = false;
            handler2.removeCallbacks(dismissTask);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Same as cancelDismissTask, for the top-artists rotation posted by startPlayerTrack.
     */
    private void cancelHideTask() {
        try {
            deferLiveStation = false;
            handler2.removeCallbacks(hideTask);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Fades the controls, info area and favourite icon to 0.3 while an ad plays or the current
     * track is not playable, and back to 1 otherwise. setViewAlpha skips views that are null.
     */
    final void dimPlayerControls() {
        float alpha = 1.0f;
        if (playerService != null &&
                controlsLayout != null &&
                (playerService.isAdPlaying() || (playerService.getCurrentTrack() != null && !playerService.getCurrentTrack().isPlayable()))) {
            alpha = 0.3f;
        }

        setViewAlpha(controlsLayout, alpha);
        setViewAlpha(infoLayout, alpha);
        setViewAlpha(favoriteIcon, alpha);
    }


    /**
     * Lays out the controls for the service's PlaybackMode. Music shows everything and hides the
     * cast icon and the coming-up label. Other modes hide the seek bar (keeping its space), both
     * times and the more button. Live radio then also hides the controls, favourite, discovery
     * icon and bottom bar, and shows the coming-up label. The remaining modes show the controls,
     * cast icon and bottom bar, and top-artists radio and discovery each adjust the label and
     * discovery icon.
     */
    private void updateComponentsVisibility() {
        // Skip if the UI is already set up for this mode
        if (playerListener == playerService.getPlayMode()) {
            // playerListener is written only by loadTrackInfo(Track), right after its call to this
            // method, so the first call after a mode change always runs in full.
            AppLogger.verbose("FullMusicPlayerFragment", "updateComponentsVisibility:: UI aleady updated for " + playerListener.name());
            return;
        }

        if (playerService.getPlayMode() == PlaybackMode.MUSIC) {
            // Each setVisibility is guarded by a comparison, so repeated refreshes skip views that
            // are already in the wanted state.
            if (comingUpNextLabel.getVisibility() != View.GONE) {
                comingUpNextLabel.setVisibility(View.GONE);
            }
            if (seekBar.getVisibility() != View.VISIBLE) {
                seekBar.setVisibility(View.VISIBLE);
            }
            if (controlsLayout.getVisibility() != View.VISIBLE) {
                controlsLayout.setVisibility(View.VISIBLE);
            }
            if (cacheStatusLayout.getVisibility() != View.VISIBLE) {
                cacheStatusLayout.setVisibility(View.VISIBLE);
            }
            if (bottomLayout.getVisibility() != View.VISIBLE) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            if (playButton.getVisibility() != View.VISIBLE) {
                playButton.setVisibility(View.VISIBLE);
            }
            if (((View) favoriteIcon.getParent()).getVisibility() != View.VISIBLE) {
                ((View) favoriteIcon.getParent()).setVisibility(View.VISIBLE);
            }
            if (castIcon.getVisibility() != View.GONE) {
                castIcon.setVisibility(View.GONE);
            }
            if (fullPlayerLayout.getVisibility() != View.VISIBLE) {
                fullPlayerLayout.setVisibility(View.VISIBLE);
            }
            if (currentTimeView.getVisibility() != View.VISIBLE) {
                currentTimeView.setVisibility(View.VISIBLE);
            }
            if (timeText.getVisibility() != View.VISIBLE) {
                timeText.setVisibility(View.VISIBLE);
            }
            if (bottomBar.getVisibility() != View.VISIBLE) {
                bottomBar.setVisibility(View.VISIBLE);
            }
            if (moreButtonLayout.getVisibility() != View.VISIBLE) {
                moreButtonLayout.setVisibility(View.VISIBLE);
            }
            // In music mode the lyrics, trivia, info and playlist action bar is shown; the other
            // branch hides it while keeping its space.
            setControlsVisible(true);
            if (controlsLayout.getVisibility() != View.VISIBLE) {
                controlsLayout.setVisibility(View.VISIBLE);
            }

            updateLoopShuffleButtons();

        } else {
            if (seekBar.getVisibility() != View.INVISIBLE) {
                seekBar.setVisibility(View.INVISIBLE);
            }
            if (fullPlayerLayout.getVisibility() != View.GONE) {
                fullPlayerLayout.setVisibility(View.GONE);
            }
            if (currentTimeView.getVisibility() != View.GONE) {
                currentTimeView.setVisibility(View.GONE);
            }
            if (timeText.getVisibility() != View.GONE) {
                timeText.setVisibility(View.GONE);
            }
            // The controls are shown here for every non-music mode, and the live radio branch
            // below hides them again.
            if (controlsLayout.getVisibility() != View.VISIBLE) {
                controlsLayout.setVisibility(View.VISIBLE);
            }
            if (moreButtonLayout.getVisibility() != View.GONE) {
                moreButtonLayout.setVisibility(View.GONE);
            }
            setControlsVisible(false);

            updateLoopShuffleButtons();
            // Live radio is the only mode without a favourite, cast or bottom bar. Its play button
            // stays, because onClick can still stop or start the stream.
            if (getPlaybackMode() == PlaybackMode.LIVE_STATION_RADIO) {
                if (playButton.getVisibility() != View.VISIBLE) {
                    playButton.setVisibility(View.VISIBLE);
                }
                if (castIcon.getVisibility() != View.GONE) {
                    castIcon.setVisibility(View.GONE);
                }
                if (((View) favoriteIcon.getParent()).getVisibility() != View.GONE) {
                    ((View) favoriteIcon.getParent()).setVisibility(View.GONE);
                }
                if (discoveryIcon.getVisibility() != View.GONE) {
                    discoveryIcon.setVisibility(View.GONE);
                }
                if (controlsLayout.getVisibility() != View.GONE) {
                    controlsLayout.setVisibility(View.GONE);
                }
                if (comingUpNextLabel.getVisibility() != View.VISIBLE) {
                    comingUpNextLabel.setVisibility(View.VISIBLE);
                }
                if (bottomBar.getVisibility() != View.GONE) {
                    bottomBar.setVisibility(View.GONE);
                }
            } else {
                if (controlsLayout.getVisibility() != View.VISIBLE) {
                    controlsLayout.setVisibility(View.VISIBLE);
                }
                if (playButton.getVisibility() != View.VISIBLE) {
                    playButton.setVisibility(View.VISIBLE);
                }
                if (castIcon.getVisibility() != View.VISIBLE) {
                    castIcon.setVisibility(View.VISIBLE);
                }
                if (bottomBar.getVisibility() != View.VISIBLE) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
                if (bottomLayout.getVisibility() != View.VISIBLE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                if (cacheStatusLayout.getVisibility() != View.VISIBLE) {
                    cacheStatusLayout.setVisibility(View.VISIBLE);
                }
                if (((View) favoriteIcon.getParent()).getVisibility() != View.VISIBLE) {
                    ((View) favoriteIcon.getParent()).setVisibility(View.VISIBLE);
                }

            }

            if (getPlaybackMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
                if (discoveryIcon.getVisibility() != View.GONE) {
                    discoveryIcon.setVisibility(View.GONE);
                }
                if (comingUpNextLabel.getVisibility() != View.VISIBLE) {
                    comingUpNextLabel.setVisibility(View.VISIBLE);
                }
            }
            if (getPlaybackMode() == PlaybackMode.DISCOVERY_MUSIC) {
                if (comingUpNextLabel.getVisibility() != View.GONE) {
                    comingUpNextLabel.setVisibility(View.GONE);
                }
                if (discoveryIcon.getVisibility() != View.VISIBLE) {
                    discoveryIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }



    /**
     * Returns early without a service or track, and always refreshes the favourite icon first. In
     * music, discovery and top-artists radio it maps the cache state onto the save-offline tag:
     * CACHED becomes true, QUEUED and CACHING become null with their current progress, and
     * anything else becomes false. The save-offline tap starts a download only for false.
     */
    void updateCacheState() {
        if (playerService == null) {
            return;
        }
        Track track = playerService.getCurrentTrack();
        if (track == null) {
            return;
        }
        updateFavoriteIcon();
        // The cache is keyed by the track id turned into a string, e.g. id 123 becomes "123".
        CacheStatus.CacheState trackCacheStatus = AudioCacheManager.getTrackCacheState(activity, "" + track.getId());
        if (playerService.getPlayMode() == PlaybackMode.MUSIC
                || playerService.getPlayMode() == PlaybackMode.DISCOVERY_MUSIC
                || playerService.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
            cacheProgress.setNotCachedStateVisibility(true);
            if (trackCacheStatus == CacheStatus.CacheState.CACHED) {
                cacheStatusLayout.setTag(true);
            } else if (trackCacheStatus == CacheStatus.CacheState.QUEUED) {
                cacheProgress.showProgressOnly(true);
                cacheStatusLayout.setTag(null);
                cacheProgress.setProgress(AudioCacheManager.getTrackCacheProgress(activity, "" + track.getId()));
            } else if (trackCacheStatus == CacheStatus.CacheState.CACHING) {
                cacheStatusLayout.setTag(null);
                cacheProgress.setProgress(AudioCacheManager.getTrackCacheProgress(activity, "" + track.getId()));
            } else {
                cacheProgress.showProgressOnly(false);
                cacheStatusLayout.setTag(false);

            }
            // The widget's state is set last, after the progress value, so its display matches the
            // progress it already holds.
            cacheProgress.setCacheState(trackCacheStatus);
        }
    }

    /**
     * The cached or offline branch and the streaming branch choose the same icons. While playing,
     * live radio shows stop and the other modes show pause, and the button is unselected.
     * Otherwise, a finished queue (COMPLETED with no next track, or COMPLETED_QUEUE) shows replay,
     * any other state shows play, and the button is selected. The selected state becomes
     * togglePlayback's forcePlay on the next tap. changeImage skips the change when the button
     * already shows that state.
     */
    final void updatePlayPauseIcon() {
        if (playerService == null) {
            return;
        }
        Track track = playerService.getCurrentTrack();
        if (track == null) {
            return;
        }
        ImageButton v = playButton;
        PlaybackMode mode = getPlaybackMode();
        AppLogger.verbose("PlayerbarFragment", "PlayerbarFragment updatePlayPauseIcon::::" + mode.name() + " State::" + playerService.getState());
        if (cacheManager.isOfflineMode() || track.isCached()) {
            if (playerService.getState() == PlayerService.PlayerState.PLAYING) {
                if (mode == PlaybackMode.LIVE_STATION_RADIO) {
                    changeImage(activity, v, R.drawable.ic_mini_player_stop, PlayerBarFragment.ICON_STATE_STOP);
                } else {
                    changeImage(activity, v, R.drawable.icon_pause_new, PlayerBarFragment.ICON_STATE_PAUSE);
                }
                v.setSelected(false);
            } else {
                if ((playerService.getState() == PlayerService.PlayerState.COMPLETED && !playerService.hasNext())
                        || playerService.getState() == PlayerService.PlayerState.COMPLETED_QUEUE) {
                    changeImage(activity, v, R.drawable.icon_main_player_repeat_white, PlayerBarFragment.ICON_STATE_REPLAY);
                } else {
                    changeImage(activity, v, R.drawable.icon_play_new, PlayerBarFragment.ICON_STATE_PLAY);
                }
                v.setSelected(true);
            }
        } else {
            if (playerService.getState() == PlayerService.PlayerState.PLAYING) {
                if (mode == PlaybackMode.LIVE_STATION_RADIO) {
                    changeImage(activity, v, R.drawable.ic_mini_player_stop, PlayerBarFragment.ICON_STATE_STOP);
                } else {
                    changeImage(activity, v, R.drawable.icon_pause_new, PlayerBarFragment.ICON_STATE_PAUSE);
                }
                v.setSelected(false);
            } else {
                if ((playerService.getState() == PlayerService.PlayerState.COMPLETED && !playerService.hasNext())
                        || playerService.getState() == PlayerService.PlayerState.COMPLETED_QUEUE) {
                    changeImage(activity, v, R.drawable.icon_main_player_repeat_white, PlayerBarFragment.ICON_STATE_REPLAY);
                } else {
                    changeImage(activity, v, R.drawable.icon_play_new, PlayerBarFragment.ICON_STATE_PLAY);
                }
                v.setSelected(true);
            }
        }
    }

    /**
     * Music mode uses pbPlayHorizontal and every other mode uses pbPlayHorizontal1, and the unused
     * bar is hidden. The chosen bar shows and the seek bar hides while the static service is in
     * the INTIALIZED state; in any other state the seek bar shows.
     */
    private void updateProgressBarVisibility() {
        ProgressBar progressBar = rootView.findViewById(R.id.pbPlayHorizontal);
        ProgressBar progressBar1 = rootView.findViewById(R.id.pbPlayHorizontal1);

        // indeterminateTint exists only from API 21, so older devices get the colour through a
        // filter on the drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.player_progress_bar_color), PorterDuff.Mode.SRC_IN);
        }

        // Music mode uses the first bar, every other mode the second one
        if (getPlaybackMode() == PlaybackMode.MUSIC) {
            if (progressBar1.getVisibility() != View.INVISIBLE) {
                progressBar1.setVisibility(View.INVISIBLE);
            }
        } else {
            if (progressBar.getVisibility() != View.INVISIBLE) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            progressBar = progressBar1;
        }

        if (playerService.isPrepared()) {
            progressBar.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.VISIBLE);

            if (MusicService.playerService.getState() == PlayerService.PlayerState.INTIALIZED) {
                progressBar.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.INVISIBLE);
            }

        } else if (playerService != null) {
            if (MusicService.playerService.getState() == PlayerService.PlayerState.INTIALIZED) {
                progressBar.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                seekBar.setVisibility(View.VISIBLE);
            }
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * In music mode prevArrow is white while the alternate queue is active and grey otherwise, and
     * downloadIcon shows the loop-single, loop or plain loop glyph for REAPLAY_SONG, ON or OFF. In
     * every other mode both are disabled, grey and show the plain loop glyph.
     */
    private void updateLoopShuffleButtons() {

        if (getPlaybackMode() == PlaybackMode.MUSIC) {

            if (playerService.isAlternateQueueActive()) {
                prevArrow.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                prevArrow.setTextColor(activity.getResources().getColor(R.color.player_gray_icon_color));
            }

            if (playerService.getRepeatMode() == PlayerService.RepeatMode.REAPLAY_SONG) {
                downloadIcon.setImageResource(R.string.icon_main_player_loop_single_blue);
            } else if (playerService.getRepeatMode() == PlayerService.RepeatMode.ON) {
                downloadIcon.setImageResource(R.string.icon_main_player_loop_blue);
            } else {
                downloadIcon.setImageResource(R.string.icon_main_player_loop_white);
            }
            downloadIcon.setTextColor(activity.getResources().getColor(R.color.white));

            prevArrow.setEnabled(true);

            downloadIcon.setEnabled(true);
        } else {
            prevArrow.setEnabled(false);
            downloadIcon.setEnabled(false);
            prevArrow.setTextColor(activity.getResources().getColor(R.color.player_gray_icon_color));
            downloadIcon.setImageResource(R.string.icon_main_player_loop_white);
            downloadIcon.setTextColor(activity.getResources().getColor(R.color.player_gray_icon_color));
        }
    }

        private boolean isFirstLaunch;
        private long startTime;

    /**
     * Builds the two title lines by mode. Music and discovery use the track title and album. Live
     * radio uses the translated live-radio label as subtitle, and when station details exist it
     * uses the station name as title and "label - track" as subtitle; for example, station
     * "Station A" playing "Song B" gives "Station A" over "<label> - Song B". Top-artists radio
     * uses the translated radio label as title, with the artist or else the album below. An empty
     * title clears both lines.
     */
    private void updateTitleText() {
        if (getActivity() == null || activity == null) {
            return;
        }
        PlaybackMode mode = getPlaybackMode();
        Track track = playerService.getCurrentTrack();
        if (track == null) {
            titleView.setText("");
            subtitleView.setText("");
            return;
        }
        String title = "";
        String subTitle = "";
        if (mode == PlaybackMode.MUSIC) {
            title = track.getTitle();
            subTitle = track.getAlbumName();
        } else if (mode == PlaybackMode.LIVE_STATION_RADIO) {
            title = track.getTitle();
            subTitle = lastSearchQuery;
            if (liveStationDetails != null) {
                subTitle = lastSearchQuery + " - " + title;
                title = liveStationDetails.getName();
            }
        } else if (mode == PlaybackMode.TOP_ARTISTS_RADIO) {
            title = lastPlayedTitle;
            subTitle = track.getArtistName();
            if (TextUtils.isEmpty(subTitle)) {
                subTitle = track.getAlbumName();
            }
        } else if (mode == PlaybackMode.DISCOVERY_MUSIC) {
            title = track.getTitle();
            subTitle = track.getAlbumName();
        }


        AppLogger.verbose("updateTitleText", "updateTitleText Called::::" + title);
        if (TextUtils.isEmpty(title)) {
            titleView.setText("");
            subtitleView.setText("");
        } else {
            titleView.setText(title);
            if (!TextUtils.isEmpty(subTitle)) {
                subtitleView.setText(subTitle);
            } else {
                subtitleView.setText("");
            }
        }
    }

    /**
     * Shows the loop and alternate-queue views (downloadIcon and prevArrow) and hides previous and
     * next. hidePlayerControls does the reverse for tracks whose category or content type id is
     * "110".
     */
    private void showPlayerControls() {
        downloadIcon.setVisibility(View.VISIBLE);
        prevArrow.setVisibility(View.VISIBLE);

        previousButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
    }

    /**
     * Decides whether the lyrics page stays. Live radio and cached music tracks leave the pager as
     * it is. When the details carry lyrics and the device is online, the service is asked for the
     * lyrics with a PlayerStateListener callback. Offline, or without lyrics, the first page is
     * removed if it is the lyrics page.
     */
    private void startPlaybackIfNeeded() {
        if (getPlaybackMode() == PlaybackMode.LIVE_STATION_RADIO) {
            return;
        }

        if (getPlaybackMode() == PlaybackMode.MUSIC) {
            if (playerService != null && playerService.getCurrentTrack() != null) {
                if (playerService.getCurrentTrack().isCached()) {
                    return;
                }
            }
        }

        // Lyrics text in the details is not enough on its own: offline, the page is removed
        // anyway, because the timed lyrics come from the service request.
        if (pagerAdapter != null && trackDetails != null && !TextUtils.isEmpty(trackDetails.getLyrics())) {

            if (!AppUtils.isOnline()) {
                pagerAdapter.removeFirstPage(true);
            } else {
                playerService.fetchLyricsForTrack(new PlayerStateListener(this), playerService.getCurrentTrack().getId());
            }
        } else {
            pagerAdapter.removeFirstPage(true);
        }
    }

    private void hidePlayerControls() {
        downloadIcon.setVisibility(View.GONE);
        prevArrow.setVisibility(View.GONE);
        previousButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
    }

    private RelativeLayout fullPlayerLayout;

        private RelativeLayout bottomLayout;
    private RelativeLayout cacheStatusLayout;

    ImageView albumArtView;
    private GlymphTextView prevArrow;
    private GlymphTextView downloadIcon;
    private GlymphTextView discoveryIcon;
    private GlymphTextView castIcon;
    private LinearLayout moreButtonLayout;
    private LinearLayout bottomBar;
        private TextView titleView;
        private TextView subtitleView;
    private Runnable defaultRunnable;
    private static int counter;
    ViewGroup artContainer;

        View overlayView;
    private String lastSearchQuery;
    private String lastPlayedTitle;
    private String extraText;
    boolean isAnyDialogOpen;

    // Caching button properties
    CustomCacheStateProgressBar cacheProgress;
    PlaybackMode playerListener;
    /**
     * Static, so it is shared by every instance. onResume clears it together with pauseOnResume.
     */
    private static boolean isAdShowing;
    static int activeInstances;

    private static long lastSeekTime;
    private static long trackStartTime;
    public static int PAGE_TYPE_DETAILS = 1;
        public static int PAGE_TYPE_LYRICS = 2;
        public static int PAGE_TYPE_SIMILAR = 3;
    DataManager cacheHelper;
    private ActiveButton downloadButton;
    private RelativeLayout topLayout;
    PlayerInfoFragment contentFragment;
    private GlymphTextView moreIcon;
    private LinearLayout favoriteButtonLayout;
    private TwoStatesButton lyricsActionButton;

    private Object castButtonHolder;
    private boolean expandedByQueueButton;


        private boolean expandedByTextButton;

    private String currentKey;
        public boolean isAttached;
    boolean isAdRefreshing;
    boolean isUserSeeking;
    private boolean isDiscoverShown;
    boolean hasRepeat;
    String adErrorCode;
    private int backgroundColor;
        /** Number of available media routes. */
        private int dimState;

    /**
     * Brings the full player up to date with the service. It restarts the progress updater, stops
     * the live updater outside live mode, fills the time and seek position or clears them, reuses
     * cached details, refreshes the title, radio rotation, cache state, visibility, icons and
     * queue buttons, handles ad dimming, adds or removes the radio details page, broadcasts
     * "playerdraweropen" and logs how the player was opened. It ends by updating the cast button
     * and the lyrics page.
     */
    private void onPanelExpand() {
        stopProgressUpdater();
        // Live station mode keeps its live radio updater running; every other mode stops it.
        if(!(playerService.getPlayMode() == PlaybackMode.LIVE_STATION_RADIO))
            stopPlayerService();
        if (playerService != null && playerService.isPlayingOrPaused() && playerService.getPlayMode() == PlaybackMode.MUSIC) {
            startProgressUpdater();
            timeText.setText(AppUtils.formatTime(playerService.getDuration() / 1000));

            try {
                int currentPosition = playerService.getCurrentPosition();
                if (currentPosition >= 0) {
                    currentTimeView.setText(AppUtils.formatTime(currentPosition/1000));
                    // The float division keeps the fraction: 45000 of 180000 ms gives 0.25 * 100 =
                    // 25, where integer division would give 0. A zero duration yields infinity,
                    // which the int cast turns into Integer.MAX_VALUE, and setProgress clamps that
                    // to the bar's maximum of 99.
                    int progress = (int) ((float)currentPosition / playerService.getDuration() * 100);
                    seekBar.setProgress(progress);
                }else{
                    currentTimeView.setText("00:00");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            clearPlayerUi();
        }

        // Details already attached to the track by onSuccess are reused, so the menu flags match
        // without a new request.
        if(playerService != null && playerService.getPlayMode()==PlaybackMode.MUSIC && playerService.getCurrentTrack()!=null && playerService.getCurrentTrack().details!=null){
            trackDetails=playerService.getCurrentTrack().details;
            updateDetailsButtons(trackDetails);
        }
        updateTitleText();
        if(playerService != null) {
            if (playerService.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
                startPlayerTrack();
            } else if (playerService.getPlayMode() == PlaybackMode.LIVE_STATION_RADIO) {
                startLiveStation();
            }
        }
        updateCacheState();

        // PlayerRefreshRunnable runs half a second later on handler2, after the layout changes
        // below have settled.
        handler2.postDelayed(new PlayerRefreshRunnable(this), 500);

        updateComponentsVisibility();
        updatePlayPauseIcon();
        updateProgressBarVisibility();
        updateQueueButtons(false);

        // During an ad, the handle is hidden and the controls dimmed only when the service reports
        // an ad error outside live radio. Without an ad, music mode starts the 6 s update.
        if (playerService.isAdPlaying()) {
            if(playerService.getAdError()!=null && !(getPlaybackMode() == PlaybackMode.LIVE_STATION_RADIO)) {
                hideExpandHandle(true);
                dimPlayerControls();
            }
        } else if(getPlaybackMode() == PlaybackMode.MUSIC){
            scheduleUpdate();
        }
        adjustPlayerBarHeight();
        String section = "No type";
        if (playerService != null) {
            PlaybackMode playMode = playerService.getPlayMode();
            if (playMode == PlaybackMode.MUSIC) {
                section = AnalyticsKeys.Music.toString();
            } else if (playMode == PlaybackMode.LIVE_STATION_RADIO || playMode == PlaybackMode.TOP_ARTISTS_RADIO) {
                section = AnalyticsKeys.Radio.toString();
            } else if (playMode == PlaybackMode.DISCOVERY_MUSIC) {
                section = AnalyticsKeys.DiscoveryMusic.toString();
            }
        }
        if (playerService != null && !playerService.isAdPlaying()) {
            startProgressTimer();
        }
        RadioDetailsFragment fragment = (RadioDetailsFragment) mFragmentManager.findFragmentByTag("RadioDetailsFragment");
        // In either radio mode an existing RadioDetailsFragment is refreshed instead of being
        // added twice. In the other modes a leftover one is removed, so it does not stay over the
        // player.
        if (getPlaybackMode() == PlaybackMode.TOP_ARTISTS_RADIO || getPlaybackMode() == PlaybackMode.LIVE_STATION_RADIO) {
            if (fragment != null) {
                fragment.refresh();
            } else {
                // The radio's details page comes over the player while a radio plays.
                rootView.findViewById(R.id.full_player_container_addtional).setVisibility(View.VISIBLE);
                mFragmentManager.beginTransaction().add(R.id.full_player_container_addtional, new RadioDetailsFragment(), "RadioDetailsFragment").commit();
            }
        } else if (fragment != null) {
            mFragmentManager.beginTransaction().remove(fragment).commit();
        }
        // Sent through the activity's sendBroadcast, not the local broadcast manager, so only
        // receivers registered with a Context see it, with isDrawerOpen set to true.
        Intent intent = new Intent();
        intent.setAction("playerdraweropen");
        intent.putExtra("isDrawerOpen" , true);
        activity.sendBroadcast(intent);
        AppLogger.info("onPanelExpand", "onPanelExpand: 4");
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyticsKeys.Type.toString(), section);

        // These two flags record how the expand was triggered. Each one is reset here, so it is
        // reported for the next expand only. expandedByQueueButton wins over expandedByTextButton;
        // with neither set, the expand is logged as a drag.
        if (expandedByQueueButton) {
            expandedByQueueButton = false;
            params.put(AnalyticsKeys.ActionDone.toString(), AnalyticsKeys.QueueButtonClicked.toString());
        } else if (expandedByTextButton) {
            expandedByTextButton = false;
            params.put(AnalyticsKeys.ActionDone.toString(), AnalyticsKeys.TextButtonClicked.toString());
        } else {
            params.put(AnalyticsKeys.ActionDone.toString(), AnalyticsKeys.Drag.toString());
        }

        AnalyticsTracker.logEvent(AnalyticsEvent.FullPlayer.toString(), params);
        AppLogger.info("onPanelExpand", "onPanelExpand: 5");
        AppLogger.info("onPanelExpand", "onPanelExpand: 13");
        switchMediaRoute();
        startPlaybackIfNeeded();
    }

    /**
     * Cancels the DataManager's pending track request, so a response for a track that is no longer
     * wanted does not arrive.
     */
    private void notifyAppIdle() {
        cacheHelper.cancelTrackRequest();
    }

    /**
     * Returns null without a service. The offline previous and next scans call this and index into
     * the result, so they rely on a bound service.
     */
    public List<Track> getPlayerQueue(){
        if(playerService!=null) return this.playerService.getQueue();
        return null;
    }
    public int getPlayerQueueSize(){
        if(playerService!=null) return this.playerService.getQueueSize();
        return 0;
    }

    public Discover getDiscover() {
        return discover;
    }

    public MusicCategoriesResponse getCategoriesResponse() {
        return categoriesResponse;
    }

    /**
     * Falls back to the static service and then to MUSIC, so mode checks still give a value before
     * binding and after disconnecting.
     */
    public PlaybackMode getPlaybackMode(){
        if(playerService!=null) return playerService.getPlayMode();
        else if(MusicService.playerService!=null) return MusicService.playerService.getPlayMode();
        else return PlaybackMode.MUSIC;
    }

    /**
     * Finds the cast button lazily when registerAccountReceiver has not run, then hides it. Lookup
     * or cast failures are logged.
     */
    public void hideMediaRouteButton(){
        if(AppUtils.isCastEnabled(activity)) {
            try {
                if (castButtonHolder == null && rootView!=null) castButtonHolder = rootView.findViewById(com.ixtania.music.songs.R.id.media_route_button);
                getMediaRouteButton().setVisibility(View.GONE);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * 1005 is the album page, which createPageFragment builds as a PlaylistFragment.
     */
    public void onAlbumClicked(){
        showAdditionalContent(1005);
        AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(), AnalyticsAction.ThreeDotsBottom.toString(), AnalyticsLabel.Album.toString(),0L);
    }
    /**
     * 1002 is the related-videos page, which createPageFragment builds as a RelatedVideosFragment.
     */
    public void onVideoClicked(){
        showAdditionalContent(1002);
        AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(), AnalyticsAction.ThreeDotsBottom.toString(), AnalyticsLabel.Video.toString(),0L);
    }

    /**
     * Works only online. The MediaItem uses getTrackId, which returns the same artwork URL that
     * getArtworkUrl picks, in its fifth argument. refreshDisplay then closes gym mode so the
     * comments screen is not opened behind it. The analytics events are logged even when no
     * service is bound.
     */
    public void onCommentClicked(){

        if (!ensureNetwork(1011)){
            if (playerService!=null) {
                Track track = playerService.getCurrentTrack();
                if (null != track){
                    openComments(new MediaItem(track.getId(), track.getTitle(), track.getAlbumName(), track.getArtistName(),
                            getTrackId(track), track.getImageUrl(), MediaType.TRACK.name().toLowerCase(), 0, 0, track.getImages(), track.getAlbumId(), track.getSource()));
                }
                refreshDisplay();
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put(AnalyticsKeys.OptionSelected.toString(), AnalyticsKeys.Comment.toString());
            AnalyticsTracker.logEvent(AnalyticsKeys.FullPlayerMore.toString(), params);

            AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(), AnalyticsAction.ThreeDotsBottom.toString(), AnalyticsLabel.Comments.toString(),0L);
        }
    }
    /**
     * Checks the network twice: ensureNetwork first, then DataManager's own availability check,
     * which shows a long no-connectivity toast when it fails. The share dialog gets title, album,
     * thumbnail, type and id, and any failure while building it is ignored.
     */
    public void onShareClicked() {
        if ((!ensureNetwork(1013)) && playerService != null) {
            if(cacheHelper.isNetworkAvailable()) {
                try {
                    Track track = playerService.getCurrentTrack();

                    Map<String, Object> dataHolder = new HashMap<String, Object>();
                    dataHolder.put("title_data", track.getTitle());
                    dataHolder.put("sub_title_data", track.getAlbumName());
                    dataHolder.put("thumb_url_data",
                            MediaUrlResolver.getImageUrl(track.getImages()));
                    dataHolder.put("media_type_data", MediaType.TRACK);
                    dataHolder.put("content_id_data", track.getId());

                    ShareDialogFactory.newInstance(dataHolder,
                            AnalyticsSubSection.FullPlayer.toString()).show(mFragmentManager, "ShareDialogFragment");

                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AnalyticsKeys.OptionSelected.toString(), AnalyticsKeys.Share.toString());
                    AnalyticsTracker.logEvent(AnalyticsKeys.FullPlayerMore.toString(), params);

                    AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(), AnalyticsAction.ThreeDotsBottom.toString(), AnalyticsLabel.Share.toString(),0L);
                } catch (Exception e) {
                }

            }else{
                final Toast toast = AppUtils.makeToast(activity,
                        getResources().getString(com.ixtania.music.songs.R.string.player_error_no_connectivity), Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }
    /**
     * 1000 is the info page, built as a PlayerInfoFragment once the network check in
     * createPageFragment passes.
     */
    public void onInfoClicked() {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put(AnalyticsKeys.OptionSelected.toString(), AnalyticsKeys.Info.toString());
            AnalyticsTracker.logEvent(AnalyticsKeys.FullPlayerMore.toString(), params);
            showAdditionalContent(1000);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * performClick sends the tap through the lyrics button's actionClickListener, so the menu
     * entry takes the same path as tapping the button.
     */
    public void onLyricsClicked() {
        lyricsActionButton.performClick();
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyticsKeys.OptionSelected.toString(), AnalyticsKeys.Lyrics.toString());
        AnalyticsTracker.logEvent(AnalyticsKeys.FullPlayerMore.toString(), params);
    }

    public void onSimilarClicked() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyticsKeys.OptionSelected.toString(), AnalyticsKeys.Similar.toString());
        AnalyticsTracker.logEvent(AnalyticsKeys.FullPlayerMore.toString(),params);
        AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(), AnalyticsAction.ThreeDotsBottom.toString(), AnalyticsLabel.Similar.toString(),0L);
        showAdditionalContent(1001);
    }

    /**
     * Same route as onLyricsClicked, through the trivia button's listener.
     */
    public void onTriviaClicked() {
        triviaButton.performClick();
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyticsKeys.OptionSelected.toString(), AnalyticsKeys.Trivia.toString());
        AnalyticsTracker.logEvent(AnalyticsKeys.FullPlayerMore.toString(), params);
        AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(), AnalyticsAction.ThreeDotsBottom.toString(), AnalyticsLabel.Trivia.toString(),0L);
    }

    public void stopMediaRouteDiscovery() {
        if(AppUtils.isCastEnabled(activity)) {
            if (mediaRouter != null)
                getMediaRouter().removeCallback(getMediaRouterCallback());
        }
        super.onPause();
    }

    /**
     * The router, selector and callback come from registerAccountReceiver, so that method must run
     * first whenever casting is enabled.
     */
    public void startMediaRouteDiscovery() {
        if(!AppUtils.isCastEnabled(activity)) return;
        getMediaRouter().addCallback(getMediaRouteSelector(), getMediaRouterCallback(), 4);
    }

    public void onSleepModeClicked() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyticsKeys.SleepMode.toString(), "Sleep Mode");
        AnalyticsTracker.logEvent(AnalyticsKeys.SleepMode.toString(), params);
    }
    public void onGymModeClicked() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyticsKeys.SleepMode.toString(), "Gym Mode");
        AnalyticsTracker.logEvent(AnalyticsEvent.FullPlayerTrivia.toString(), params);
        showGymModeFragment();
    }

    /**
     * Runs before onCreate, which needs this.activity. Categories are loaded from the local cache
     * only when setMusicCategories has not supplied them, and cacheManager is taken from the
     * DataManager's user preferences.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
        cacheHelper = DataManager.getInstance(this.activity);
        try {
            if (categoriesResponse == null) {
                categoriesResponse = new CacheManager2(getActivity()).getMusicCategories();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        cacheManager = cacheHelper.getUserPrefs();
    }

    /**
     * The tag is the one showAdditionalContent uses for every extra page, so this is true while
     * any of those pages exists.
     */
    public boolean hasActionButtonFragment() {
        boolean hasFragment = false;
        try {
            if (mFragmentManager.findFragmentByTag("drawer_content_action_button_fragment_tag") != null) {
                hasFragment = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasFragment;
    }

    /**
     * True when the current page holds the DiscoveryOptionsFragment, the type that
     * PAGE_TYPE_SIMILAR stands for in the adapter.
     */
    public boolean isSimilarPageShown() {
        try {
            if (viewPager != null && pagerAdapter != null) {
                if (pagerAdapter.isPageOfType(viewPager.getCurrentItem(), PAGE_TYPE_SIMILAR)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * True for local tracks: the message dialog opens, or nothing happens when the activity is
     * finishing. Callers stop on true, and false means the track is not local and the caller may
     * go on.
     */
    public boolean showLocalSongMessage() {
        if (playerService != null && playerService.getCurrentTrack() != null && playerService.getCurrentTrack().isLocal()) {
            try {
                if(getActivity().isFinishing()) return true;
                final CustomAlertDialog prompt = new CustomAlertDialog(activity);
                String message = getResources().getString(com.ixtania.music.songs.R.string.local_song_message);
                message = AppUtils.getTranslatedText(activity, message);
                prompt.setMessage(message);
                String ok = getResources().getString(com.ixtania.music.songs.R.string.ok);
                ok = AppUtils.getTranslatedText(activity, ok);
                prompt.setNegativeButton(ok, null);
                prompt.show();
                setAnyDialogOpen(true);
                prompt.setOnCancelListener(new FullPlayerCancelHandler(this));
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            return true;
        }
        return false;
    }

    /**
     * Scrolls back to the player page with animation and returns true only when the discovery
     * options page was on screen.
     */
    public boolean dismissSimilarPage() {
        if (isSimilarPageShown()) {
            setCurrentPage(true);
            return true;
        }
        return false;
    }
    /** A drawer, gym mode or a More page, is open over the full player: Back collapses it (refreshOnResume) before the player. */
    public boolean isDrawerOpen() {
        Fragment fragment = mFragmentManager == null ? null : mFragmentManager.findFragmentByTag("PlayerGymModeFragment");
        Fragment page = mFragmentManager == null ? null : mFragmentManager.findFragmentByTag("drawer_content_action_button_fragment_tag");
        // && binds tighter than ||, so either page being visible is enough.
        return fragment != null && fragment.isVisible() || page != null && page.isVisible();
    }

    /** The queue changed: the queue controls follow it. */
    public void refreshQueue() {
        updateQueueButtons(false);
    }

    /**
     * True when page 0 is on screen and holds the LyricsFragment (MODE_PLAYLIST).
     */
    public boolean isQueuePageShown(){
        try {
            if (viewPager != null && pagerAdapter != null){
                if (viewPager.getCurrentItem()==0 && pagerAdapter.isPageOfType(0, MODE_PLAYLIST)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Returns the TabFragment only while its page is current, and null on any other page.
     */
    public TabFragment getActiveTabFragment() {
        try {
            if (viewPager != null && pagerAdapter != null) {
                if (pagerAdapter.getPageType(viewPager.getCurrentItem()) == PAGE_TYPE_LYRICS) {
                    return pagerAdapter.getLyricsFragment();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean isPlaybackActive() {
        return playerService != null && playerService.isPlayingOrPaused();
    }

    /**
     * Returning true tells the caller the tap was used to close the tab page.
     */
    public boolean closeActiveTab() {
        TabFragment f = getActiveTabFragment();
        if (f != null) {
            f.close();
            return true;
        }

        return false;
    }

    /**
     * The isAudioSetting extra is what SettingsActivity receives for this entry.
     */
    public void openAudioSettings() {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("isAudioSetting", true);
        startActivity(intent);
    }

    /**
     * Lets the host activity decide what Back does. Several paths call it to leave the full
     * player.
     */
    public void goBack() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }
    
    public void onConfirmClicked() {
        showConfirmDialog();
    }

    public static boolean pauseOnResume;
    private static boolean userDragging;
        private static long lastUpdateTime;
    static int mCurrentBufferPercentage;

        private static long bufferedMs;
    public static boolean serverErrorHandled;

    private static TwoStatesActiveButton.State activeState = TwoStatesActiveButton.State.ACTIVE;
    RelativeLayout handleLayout;
    private PlaybackProgressTimer appSettings;
    private RelativeLayout headerLayout;
    private TextView totalTimeView;
    private boolean isBusy;
    boolean isTrackChangeRequested;
    boolean isMinimiseVisible;


    /**
     * Splits on ad playback. While an ad plays, only the play button (to resume a paused ad) and
     * the two handles react, and every other tap shows the playing-advertisement toast. Otherwise
     * each control id is handled in full below.
     */
    @Override
    public void onClick(View view) {

        if (playerService != null && playerService.isAdPlaying()) {
            switch (view.getId()) {
                case R.id.main_player_bar_button_play:
                case R.id.main_player_bar_button_play_handle:
                    try {
                        if (playerService != null && !playerService.isQueueEmpty()) {
                            // During an ad, only a paused ad can be resumed. A tap on a playing ad
                            // shows the toast instead of pausing it.
                            if (playerService.getState() == PlayerService.PlayerState.PAUSED) {

                                togglePlayback(view.isSelected());

                                // The play-state broadcast lets PlayStateReceiver and any other
                                // listener redraw the icon after the toggle.
                                activity.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.play_state_changed"));
                            } else {


                                AppUtils.makeToast(getActivity(), getString(R.string.txt_playing_advertisement), Toast.LENGTH_SHORT).show();

                            }
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                    break;
                case R.id.main_player_bar_handle:
                case R.id.rlExpandHandle:
                    if (activity != null) {
                        if (!isAdPlaying()) {


                            activity.onBackPressed();
                        }

                    }
                    break;


                default:
                    AppUtils.makeToast(getActivity(), getString(R.string.txt_playing_advertisement), Toast.LENGTH_SHORT).show();
            }
        } else {
            switch (view.getId()) {
                case R.id.ivDownArrow:
                    if (activity != null) {
                        if (!isAdPlaying()) {


                            activity.onBackPressed();
                            AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(),
                                    AnalyticsAction.Minimize.toString(),
                                    "", (long) 0);
                        }
                    }
                    break;
                case R.id.rlExpandHandle:
                case R.id.main_player_bar_handle:
                    if (activity != null) {
                        if (!isAdPlaying()) {


                            activity.onBackPressed();
                        }

                    }
                    break;
                case R.id.main_player_bar_button_play:
                case R.id.main_player_bar_button_play_handle:
                    try {
                        if (playerService != null && !playerService.isQueueEmpty()) {
                            // A tap while the service is still starting playback returns early, so
                            // it neither toggles twice nor broadcasts.
                            if (playerService.isPlayPending()) {
                                return;
                            }
                            // On a finished queue the button shows replay, and the tap restarts
                            // the queue instead of toggling.
                            if (playerService.getState() == PlayerService.PlayerState.COMPLETED_QUEUE) {
                                playerService.repeatQueue();
                            } else {
                                togglePlayback(view.isSelected());
                            }


                            activity.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.play_state_changed"));
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                    break;
                case R.id.main_player_bar_button_rew_15_secs:
                    if (MusicService.playerService != null) {
                        playerService.rewind();
                        if (playerService.isPlayingOrPaused()) {
                            // The position is read after rewind() and the bar shows 15 s less, as
                            // a percentage: 75 s into 300 s gives (75 - 15) * 100 / 300 = 20. At
                            // 15 s or less it shows 0.
                            int progress = playerService.musicPlayer.getPositionInSeconds() > 15 ? (playerService.musicPlayer.getPositionInSeconds() - 15) * 100 / playerService.musicPlayer.getDurationInSeconds() : 0;
                            seekBar.setProgress(progress);
                        }
                        refreshProgress();
                    }
                    break;
                case R.id.main_player_bar_button_forward_15_secs:
                    if (MusicService.playerService != null) {
                        playerService.fastForward();
                        if (playerService.isPlayingOrPaused()) {
                            // When more than 15 s remain, the bar shows the position plus 15 s:
                            // 100 s into 300 s gives 115 * 100 / 300 = 38. With 15 s or less left
                            // it is set to 0.
                            int progress = playerService.musicPlayer.getDurationInSeconds() - playerService.musicPlayer.getPositionInSeconds() > 15 ? (playerService.musicPlayer.getPositionInSeconds() + 15) * 100 / playerService.musicPlayer.getDurationInSeconds() : 0;
                            seekBar.setProgress(progress);
                        }
                        refreshProgress();
                    }
                    break;
                case R.id.main_player_bar_button_previous:
                    PlayerService service = MusicService.playerService;
                    // && binds tighter than ||, so isAdShown blocks the tap even without a
                    // service. It stays set from a started move until onTrackLoaded, so a second
                    // tap during a track change only shows "Please wait...".
                    if (service != null && service.getState() == PlayerService.PlayerState.INTIALIZED || isAdShown) {
                        AppUtils.makeToast(activity, "Please wait...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    isTrackChangeRequested = true;

                    if (playerService != null && !playerService.isQueueEmpty()) {
                        if (playerService.hasPrevious()) {
                            Track previousTrack = null;
                            if (cacheManager.isOfflineMode()) {
                                // Offline: jump to the nearest earlier track that is local or cached
                                List<Track> listTracks = getPlayerQueue();
                                int indexTrack = getPlayerIndex();
                                int jumpIndex = -1;
                                // Scans backwards from one before the current index for a track
                                // that is local or fully cached. For example, at index 5 with
                                // track 4 uncached and track 3 cached, it jumps to 3. When nothing
                                // qualifies and the device is offline, the offline message shows.
                                for (int i = indexTrack - 1; i >= 0; i--) {
                                    Track track = listTracks.get(i);
                                    if (track == null) {
                                        continue;
                                    }
                                    CacheStatus.CacheState cacheState = AudioCacheManager.getTrackCacheState(activity.getApplicationContext(), "" + track.getId());
                                    if (track.isLocal() || cacheState == CacheStatus.CacheState.CACHED) {
                                        jumpIndex = i;
                                        break;
                                    }
                                }


                                if (jumpIndex != -1) {
                                    playerService.jumpToIndex(jumpIndex);
                                    isAdShown = true;
                                } else if (playerService != null && shouldShowOfflineMessage()) {
                                    AppUtils.showOfflineMessage(getActivity());
                                }
                            } else {
                                // Online, the service moves itself. A non-null result means a move
                                // started, so the lock is set, the favourite control is re-enabled
                                // and the 200 ms timer is re-attached. After onPause the timer is
                                // null, and the catch logs that.
                                previousTrack = playerService.moveToPreviousTrack();

                            }
                            if (previousTrack != null) {
                                try {
                                    isAdShown = true;
                                    favoriteIcon.setClickable(true);
                                    appSettings.setListener(this);
                                } catch (Exception e) {
                                    AppLogger.error(FullMusicPlayerFragment.class.getName() + ":1139", e.toString());
                                }
                            }
                        }
                    }
                    // Both events are logged on every tap that gets past the guard, whether or not
                    // a move happened.
                    AnalyticsTracker.logEvent(AnalyticsKeys.PrevFromFullPlayer.toString());
                    AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(),
                            AnalyticsAction.SkipToPrevious.toString(),
                            "", (long) 0);
                    break;
                case R.id.main_player_bar_button_next:
                    PlayerService service2 = MusicService.playerService;
                    // Same guard as for previous: no new move while the service initialises or a
                    // change is in flight.
                    if (service2 != null && service2.getState() == PlayerService.PlayerState.INTIALIZED || isAdShown) {
                        AppUtils.makeToast(activity, "Please wait...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    isTrackChangeRequested = true;


                    if (playerService != null && !playerService.isQueueEmpty()) {
                        if (playerService.hasNext()) {
                            if (cacheManager.isOfflineMode()) {
                                // Offline: jump to the nearest later track that is local or cached
                                List<Track> listTracks = getPlayerQueue();
                                int indexTrack = getPlayerIndex();
                                int jumpIndex = -1;
                                // The forward version of the offline scan, starting one after the
                                // current index up to the end of the queue.
                                for (int i = indexTrack + 1; i < listTracks.size(); i++) {
                                    Track track = listTracks.get(i);
                                    if (track == null) {
                                        continue;
                                    }
                                    CacheStatus.CacheState cacheState = AudioCacheManager.getTrackCacheState(activity.getApplicationContext(), "" + track.getId());
                                    if (track.isLocal() || cacheState == CacheStatus.CacheState.CACHED) {
                                        jumpIndex = i;
                                        break;
                                    }
                                }


                                if (jumpIndex != -1) {
                                    playerService.jumpToIndex(jumpIndex);
                                    isAdShown = true;
                                } else if (playerService != null && shouldShowOfflineMessage()) {
                                    AppUtils.showOfflineMessage(getActivity());
                                }
                            } else {
                                // moveToNextTrack starts the next track itself.
                                Track nextTrack = playerService.moveToNextTrack();
                                if (nextTrack != null) {
                                    isAdShown = true;
                                }

                            }

                            // The favourite control is re-enabled whenever a next track exists,
                            // even when no move was made.
                            favoriteIcon.setClickable(true);
                        }
                    }
                    AnalyticsTracker.logEvent(AnalyticsKeys.NextFromFullPlayer.toString());
                    AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(),
                            AnalyticsAction.SkipToNext.toString(),
                            "", (long) 0);


                    break;
                case R.id.main_player_bar_button_loop:
                    try {
                        AnalyticsTracker.logEvent(AnalyticsKeys.OnLoop.toString());
                        PlayerService.RepeatMode mode = playerService.getRepeatMode();
                        String LoopModeString;
                        // Cycles ON to OFF to REAPLAY_SONG and back to ON. The first two steps are
                        // also announced for accessibility, and every step shows a short toast and
                        // redraws the loop glyph.
                        if (mode == PlayerService.RepeatMode.ON) {
                            LoopModeString = getResources().getString(R.string.player_loop_mode_off);
                            AppUtils.announceMessage(activity, LoopModeString);
                            playerService.setRepeatMode(PlayerService.RepeatMode.OFF);
                        } else if (mode == PlayerService.RepeatMode.OFF) {
                            LoopModeString = getResources().getString(R.string.player_loop_mode_replay_song);
                            AppUtils.announceMessage(activity, LoopModeString);
                            playerService.setRepeatMode(PlayerService.RepeatMode.REAPLAY_SONG);
                        } else {
                            LoopModeString = getResources().getString(R.string.player_loop_mode_on);
                            playerService.setRepeatMode(PlayerService.RepeatMode.ON);
                        }

                        updateLoopShuffleButtons();
                        AppUtils.makeToast(activity, LoopModeString, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                    break;
                case R.id.main_player_bar_button_shuffle:
                    try {
                        AnalyticsTracker.logEvent(AnalyticsKeys.Shuffle.toString());
                        String modeString;
                        // Toggles the alternate queue, redraws the related views, broadcasts the
                        // queue change through updateQueueButtons(true), and refreshes a
                        // TabFragment on the last page so its list matches the new order.
                        if (playerService.isAlternateQueueActive()) {
                            modeString = getResources().getString(R.string.player_shuffle_mode_off);
                            AppUtils.announceMessage(activity, modeString);
                            playerService.disableAlternateQueue();
                            AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(),
                                    AnalyticsAction.Shuffle.toString(),
                                    "", (long) 0);
                        } else {
                            modeString = getResources().getString(R.string.player_shuffle_mode_on);
                            AppUtils.announceMessage(activity, modeString);
                            playerService.enableAlternateQueue();

                            AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(),
                                    AnalyticsAction.Shuffle.toString(),
                                    "", (long) 0);
                        }

                        updateLoopShuffleButtons();
                        AppUtils.makeToast(activity, modeString, Toast.LENGTH_SHORT).show();
                        updateQueueButtons(true);
                        if (pagerAdapter != null) {
                            int lastPage = pagerAdapter.getCount() - 1;
                            if (pagerAdapter.getPageType(lastPage) == PAGE_TYPE_LYRICS) {
                                // getItem returns the instance stored in the adapter's list, so
                                // refreshContent reaches the live TabFragment rather than a new
                                // one.
                                TabFragment tabFragment = (TabFragment) pagerAdapter.getItem(lastPage);
                                tabFragment.refreshContent();
                            }
                        }

                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                    break;
                case R.id.main_player_content_actions_bar_button_playlist:
                    // Local tracks return silently; other tracks need the network before the
                    // dialog opens.
                    if (playerService != null && playerService.getCurrentTrack() != null) {
                        if (playerService.getCurrentTrack().isLocal()) {
                            return;
                        }
                    }
                    if (!ensureNetwork(1014)) {
                        AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(),
                                AnalyticsAction.AddToPlaylist.toString(),
                                "", (long) 0);
                        showPlaylistDialog();
                    }

                    break;
                case R.id.iv_full_player_share:
                    onShareClicked();

                    break;

                case R.id.main_player_content_info_bar_button_view_settings:
                    // startLiveStation runs first in every mode. The radio modes then show the
                    // OptionsPopup3 menu and return; other modes show the FullPlayerSettingsPopup.
                    startLiveStation();
                    if (getPlaybackMode() == PlaybackMode.LIVE_STATION_RADIO ||
                            getPlaybackMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
                        bindPlayerBar(view);

                        return;
                    }

                    bindControls(view);

                    break;

                case R.id.player_gym_mode_exit_button:
                    closeGymMode();
                    break;


                case R.id.main_player_bar_button_settings:
                    bindControls(view);

                    break;


                case R.id.main_player_bar_button_add_to_favorites_parent:
                case R.id.main_player_bar_button_add_to_favorites_:
                case R.id.main_player_bar_button_add_to_favorites:
                    // Three ids lead here: the parent, the inner wrapper and the icon. The first
                    // two are mapped to favoriteIcon, so its selected state decides whether to add
                    // or remove whichever was tapped. Local tracks are ignored, logged-out users
                    // get the login dialog, and an icon that is not clickable means a previous
                    // request is still in flight.
                    if (playerService != null && playerService.getCurrentTrack() != null) {
                        if (playerService.getCurrentTrack().isLocal()) {
                            return;
                        }
                    }
                    if (!cacheHelper.getUserPrefs().isUserLoggedIn()) {
                        ((MainActivity) activity).showLoginDialog(new PlayerStateListener2(this));
                        return;
                    } else {
                        if (!favoriteIcon.isClickable()) {
                            return;
                        }
                    }
                    View mView;
                    if (view.getId() == R.id.main_player_bar_button_add_to_favorites_parent) {
                        mView = favoriteIcon;
                    } else if (view.getId() == R.id.main_player_bar_button_add_to_favorites_) {
                        mView = favoriteIcon;
                    } else {
                        mView = view;
                    }

                    if (!ensureNetwork(1010)) {
                        if (cacheHelper.getUserPrefs().isUserLoggedIn()) {
                            try {
                                if (playerService != null) {
                                    // The tapped view stays unclickable until onSuccess or
                                    // onFailure re-enables favoriteIcon. The request is sent with
                                    // this fragment as its listener.
                                    mView.setClickable(false);

                                    Track currentTrack = playerService.getCurrentTrack();

                                    // A selected icon means the track is a favourite, so this is a
                                    // removal. The icon turns white before the server answers, and
                                    // both service track objects are marked at once.
                                    if (mView.isSelected()) {
                                        favoriteIcon.setImageResource(R.string.icon_main_player_favorites_white);

                                        if (trackDetails == null && currentTrack != null) {
                                            trackDetails = MusicService.playerService.getCurrentTrack().details;
                                        }

                                        if (trackDetails != null) {
                                            playerService.getCurrentTrack().setFavorite(false);
                                            MusicService.playerService.getCurrentTrack().setFavorite(false);

                                        }

                                        AnalyticsTracker.trackEvent(
                                                AnalyticsCategory.Player.toString(),
                                                AnalyticsAction.Favorite.toString(),
                                                "", (long) 0);

                                        playerService.getCurrentTrack();
                                        // Category "110" tracks are sent with the type
                                        // "podcast_track"; everything else goes as "song".
                                        if (currentTrack != null && currentTrack.getCategory() != null && currentTrack.getCategory().equalsIgnoreCase("110")) {
                                            cacheHelper.removeFavorite(String.valueOf(currentTrack.getId()), "podcast_track", this);
                                        } else if (currentTrack != null) {
                                            cacheHelper.removeFavorite(String.valueOf(currentTrack.getId()), "song", this);
                                        }
                                    } else {
                                        favoriteIcon.setImageResource(R.string.icon_main_player_favorites_blue);

                                        if (trackDetails == null && currentTrack != null) {
                                            trackDetails = MusicService.playerService.getCurrentTrack().details;
                                        }

                                        if (trackDetails != null) {
                                            playerService.getCurrentTrack().setFavorite(true);
                                            MusicService.playerService.getCurrentTrack().setFavorite(true);
                                        }

                                        playerService.getCurrentTrack();
                                        if (currentTrack != null && getActivity() != null) {
                                            if (currentTrack.getCategory() != null && currentTrack.getCategory().equalsIgnoreCase("110")) {
                                                cacheHelper.addFavorite(String.valueOf(currentTrack.getId()), "podcast_track", this);
                                                AppsFlyerTracker.trackFavourite(getActivity().getApplicationContext(), "podcast_track", String.valueOf(lastUpdateTime));
                                            } else {
                                                cacheHelper.addFavorite(String.valueOf(currentTrack.getId()), "song", this);
                                                AppsFlyerTracker.trackFavourite(getActivity().getApplicationContext(), "song", String.valueOf(lastUpdateTime));

                                            }
                                        }
                                        // Only adding a favourite counts as a significant event
                                        // for the rating prompt.
                                        new AppRater(activity).onSignificantEvent(true);

                                    }

                                    Map<String, String> map = new HashMap<String, String>();
                                    Enum mode = playerService.getPlayMode();


                                    map.put(AnalyticsParam.TitleContentID.toString(),
                                            playerService.getCurrentTrack().getTitle() + "_"
                                                    + playerService.getCurrentTrack().getId());
                                    map.put(AnalyticsParam.Type.toString(), mode.toString());
                                    if (view.getId() == R.id.main_player_bar_button_add_to_favorites) {
                                        map.put(AnalyticsParam.Source.toString(), AnalyticsSubSection.MiniPlayer.toString());
                                    }


                                    AnalyticsTracker.logEvent(AnalyticsEvent.FavoriteButton.toString(), map);

                                }

                            } catch (Exception e) {
                                AppLogger.error(FullMusicPlayerFragment.class.getName() + ":1345", e.toString());
                            }
                        } else {
                            ((MainActivity) activity).showLoginDialog(new PlayerListenerAdapter(this));
                        }
                    }
                    break;
                case R.id.main_player_bar_button_rl_save_offline:
                    if (playerService != null && playerService.getCurrentTrack() != null) {
                        if (playerService.getCurrentTrack().isLocal()) {
                            return;
                        }
                    }
                    AppLogger.info("Offline Tag", "view.getTag():" + view.getTag());
                    // The tag comes from updateCacheState. When it is still null, the state is
                    // computed once. Only false, meaning not cached, starts a download, and only
                    // online. true (cached) and a remaining null (in progress) do nothing.
                    Object tagObj = view.getTag();
                    if (tagObj == null) {
                        updateCacheState();
                        tagObj = view.getTag();
                    }
                    if (playerService != null && tagObj != null) {

                        boolean isCached = (boolean) tagObj;
                        if (!isCached && !ensureNetwork(1016)) {
                            Track track = playerService.getCurrentTrack();
                            if (track != null) {
                                Track trackCopy = track.copy();
                                String radioSection = null;

                                // The sub source section is derived from the track source the same
                                // way showPlaylistDialog derives its page name.
                                if (track.getSource().equals("mood_radio")) {
                                    radioSection = "radio_mood";
                                } else if (track.getSource().equals("radio")) {
                                    MediaItem section = (MediaItem) track.getSourceItem();

                                    if (section != null && section.isEraRadio()) {
                                        radioSection = "radio_era";
                                    } else if (section != null && section.getMediaType() == MediaType.ARTIST_OLD) {
                                        radioSection = "radio_artist";
                                    }

                                } else if (track.getSourceItem() != null && track.getSource().equals("Recently Played")) {
                                    MediaItem section = (MediaItem) track.getSourceItem();

                                    if (section != null && section.isEraRadio()) {
                                        radioSection = "radio_era";
                                    } else if (section != null && section.getMediaType() == MediaType.ARTIST_OLD) {
                                        radioSection = "radio_artist";
                                    }

                                }
                                trackCopy.setSubSourceSection(radioSection);

                                // A copy already tagged as discovery keeps that attribution;
                                // anything else is tagged as coming from the full player.
                                if (trackCopy.sourcesection == null || !trackCopy
                                        .sourcesection.equals(
                                        SourceSection.discovery
                                                .toString())) {
                                    trackCopy.sourcesection = SourceSection.fullplayer.toString();
                                }
                                MediaItem item = new MediaItem(track.getId(),
                                        track
                                                .getTitle(),
                                        track.getAlbumName(), track.getArtistName(),
                                        getTrackId(track),
                                        track.getBigImageUrl(), MediaType.TRACK.name()
                                        .toLowerCase(), 0, 0,
                                        track.getImages(),
                                        track.getAlbumId(), track.getSource());
                                item.setCategory(track.getCategory());


                                SubscriptionChecker.saveOffline(activity, item, trackCopy);
                                // The widget shows progress only until updateCacheState or
                                // updateSaveOfflineCacheState reports the real state.
                                cacheProgress.showProgressOnly(true);
                                AnalyticsTracker.logContextMenuEvent(activity,
                                        ContextMenuSection.FullPlayer.toString(), item);
                                AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(),
                                        AnalyticsAction.Downloads.toString(),
                                        "", (long) 0);
                            }
                        }
                    }
                    break;

                case R.id.main_player_content_actions_bar_button_header_info:
                    // The info page opens only for a playing or paused track, and not while
                    // isLoading is set.
                    if (playerService.getState() == PlayerService.PlayerState.PLAYING ||
                            playerService.getState() == PlayerService.PlayerState.PAUSED) {
                        if (isOperationInProgress()) {
                            return;
                        }

                        showAdditionalContent(1000);
                    }
                    break;

            }
        }
    }
    private long minTimeToRefreshAdOnSeek;
    private boolean debugEnabled;
    private static BitmapDrawable cachedBackground;
    String trackId;
    String currentArtUrl = "";

        /** The currently selected cast device, if any. */
        private Object castButtonView;
    /**
     * The token from bindActivityService in onStart, released in onStop. The null check in onStart
     * keeps a second start from binding twice.
     */
    ServiceBinder.ServiceToken mediaSession;
    private FavoriteStateReceiver favoriteReceiver;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Cleared in onResume; not read elsewhere in this class.
     */
    boolean isResumed;
    private TwoStatesButton likeButton;
    RelativeLayout playerBarLayout;
        private RelativeLayout bottomLayout2;
    private RelativeLayout actionBarLayout;
        boolean isFavoriteVisible;

        ProgressBar bufferingProgress;

        ProgressBar loadingProgress;
    boolean detailsLoaded;
    DiscoveryTrendDialog optionsDialog;

    /**
     * Counts this instance, takes the child fragment manager that the gym, radio and extra pages
     * live in, and points the volume keys at the media stream. It builds the receivers here, but
     * registers them later in onStart and onResume. It also translates the live-radio and
     * top-artist labels used by updateTitleText.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decremented in onDestroyView. The static cachedBackground is recycled only when the
        // count reaches zero.
        activeInstances++;
        AppLogger.log("FullMusicPlayerFragment :::::::::::::::::::::::::::: onCreateView");
        mFragmentManager = getChildFragmentManager();

        // STREAM_MUSIC makes the hardware volume keys change media volume while this activity is
        // in front.
        activity.setVolumeControlStream(
                AudioManager.STREAM_MUSIC);

        localBroadcastManager = LocalBroadcastManager
                .getInstance(activity);
        favoriteReceiver = new FavoriteStateReceiver(
                this);
        trackReloadReceiver = new TrackReloadReceiver();
        lastSearchQuery = getResources().getString(com.ixtania.music.songs.R.string.live_radio_blue_title);
        lastSearchQuery = AppUtils.getTranslatedText(this.activity, lastSearchQuery);
        lastPlayedTitle = getResources().getString(com.ixtania.music.songs.R.string.radio_top_artist_radio);
        lastPlayedTitle = AppUtils.getTranslatedText(this.activity, lastPlayedTitle);
        headsetReceiver = new HeadsetPlugReceiver();

    }

    /**
     * Marks the view attached, so isCollapsed is false, inflates the layout and binds the
     * controls, and sets isPaused to true before refreshPlayerState runs. onPanelExpand runs only
     * when a service already exists. restoreTopArtistsDetails then brings back saved radio
     * details.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isAttached = true;

        ((MainActivity) activity).getSupportActionBar().setShowHideAnimationEnabled(true);

        cacheManager = AppPreferences.getInstance(getActivity());

        rootView = inflater.inflate(com.ixtania.music.songs.R.layout.fragment_full_music_player,
                container, false);
        initViews();
        isPaused = true;
        PlayerService service = MusicService.playerService;
        if (service != null) {
            playerService = service;
            if (playerService.getPlayMode() == PlaybackMode.MUSIC) {
                refreshPlayerState(rootView);
                // isAdRefreshing gates onStart, onResume and onPause: until it is true, those
                // methods run only the superclass lifecycle.
                isAdRefreshing = true;
            } else {
                refreshPlayerState(rootView);
                isAdRefreshing = true;
            }
            onPanelExpand();
        } else {
            refreshPlayerState(rootView);
            isAdRefreshing = true;
        }
        restoreTopArtistsDetails();
        ScreenTracker.startScreen("full_player");

        return rootView;
    }

    /**
     * Runs after onDestroyView. It releases the banner, unbinds the drawables of the whole tree,
     * and clears most view and helper references, including handler. Anything that still runs
     * after this and uses those fields hits null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rootView != null && playerBarLayout != null) {
            AdManager.onDestroy(FullMusicPlayerFragment.class, playerBarLayout);
        }
        if (rootView != null)
            try {
                int currentapiVersion = Integer.parseInt("" + android.os.Build.VERSION.SDK_INT);
                AppUtils.unbindDrawables(rootView);
            } catch (Exception e) {

                AppLogger.logException(e);
            }

        artwork = null;
        bottomLayout2 = null;
        playerService = null;
        bottomLayout = null;
        bufferingProgress = null;
        loadingProgress = null;
        albumArtView = null;
        blurredArtView = null;
        overlayView = null;
        currentArtUrl = null;
        downloadIcon = null;
        prevArrow = null;
        artContainer = null;
        activity = null;
        rootView = null;
        cacheHelper = null;
        cacheProgress = null;
        likeButton = null;
        lyricsActionButton = null;
        seekBar = null;
        localBroadcastManager = null;
        fullPlayerLayout = null;
        currentTimeView = null;
        timeText = null;
        subtitleView = null;
        actionBarLayout = null;
        titleView = null;
        comingUpNextLabel = null;
        discoveryIcon = null;
        controlsLayout = null;
        playButton = null;
        trackDetails = null;
        mediaRouter = null;
        bottomBar = null;
        moreButtonLayout = null;
        favoriteIcon = null;
        castIcon = null;
        castButtonHolder = null;
        mFragmentManager = null;
        actionButton = null;
        shuffleButton = null;
        previousButton = null;
        nextButton = null;
        discover = null;
        mediaRouteSelector = null;
        downloadButton = null;
        headsetReceiver = null;
        optionsDialog = null;
        currentKey = null;
        favoriteReceiver = null;
        lastSearchQuery = null;
        lastPlayedTitle = null;
        handler = null;
    }

    @Override
    public void onDestroyView() {
        // The screen timer started for a track is ended first, then every screen timer is stopped.
        if (!TextUtils.isEmpty(trackId)) {
            ScreenTracker.endScreen(trackId);
            trackId = null;
        }

        ScreenTracker.stopAll();
        AppLogger.log("FullMusicPlayerFragment :::::::::::::::::::::::::::: onDestoryView");
        // Pending posts and the attached flag are cleared before the pager goes away, so no
        // runnable works on a pager that is half torn down.
        disableLyricsAutoRotate();
        cancelHideTask();
        cancelDismissTask();
        isAttached = false;
        if (pagerAdapter != null) {
            try {
                // Detaching the adapter first stops the pager from asking for pages while
                // destroyAllFragments tears them down.
                viewPager.setAdapter(null);
                pagerAdapter.destroyAllFragments();
                pagerAdapter = null;
                viewPager = null;
            } catch (Exception er) {
                er.printStackTrace();
            }
        }

        releasePlayerViews();
        activeInstances--;
        if (playerService != null)
            playerService.removeStateListener(this);
        // Calling onServiceDisconnected directly removes the error and state listeners and clears
        // playerService, so service callbacks stop reaching this view.
        onServiceDisconnected(null);

        // cachedBackground is static and shared. Recycling only when activeInstances is zero
        // avoids recycling a bitmap that another instance still shows.
        if (activeInstances == 0 && cachedBackground != null && cachedBackground.getBitmap() != null
                && (!cachedBackground.getBitmap().isRecycled())) {
            cachedBackground.getBitmap().recycle();
            cachedBackground = null;
        }
        clearReferences();

        super.onDestroyView();

    }

    // Operation ids: 200015 media details, 200201/200414 add to favorites,
    // 200202/200417 remove from favorites.
    @Override
    public void onFailure(int operationId, ApiRequest.ErrorType errorType, String errorMessage) {
        // A failed details request resets the details flag, dismisses the dialog and closes the
        // info page. A failed add or remove re-enables the favourite control and dismisses the
        // dialog. 200014, the request that onStart(int) shows a loading dialog for, only dismisses
        // it, and 200423, the favourite-state request, re-enables the control.
        try {
            if (operationId == 200015) {
                AppLogger.log("PlayerBarFragment",
                        "Failed loading media details: " + errorType.toString() + " " + errorMessage);
                onMediaDetailsFailed();
                if (contentFragment != null) {
                    // The page under the shared tag is removed whatever it is, and contentFragment
                    // is cleared so later details are not delivered to it.
                    removeAdditionalFragment(false);
                    contentFragment = null;
                }
            } else if (operationId != 200201 && operationId != 200414) {
                if (operationId != 200202 && operationId != 200417) {
                    if (operationId == 200014) {
                        dismissLoadingDialog();
                    } else if (operationId == 200423) {
                        favoriteIcon.setClickable(true);
                    }
                } else {
                    AppLogger.log("PlayerBarFragment", "Failed Removing from favorites");
                    favoriteIcon.setClickable(true);
                    dismissLoadingDialog();
                }
            } else {
                AppLogger.log("PlayerBarFragment", "Failed Adding to Favorites");
                favoriteIcon.setClickable(true);
                dismissLoadingDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the chosen label against the localized menu strings, so the popup must pass the same
     * texts. The equaliser opens directly, without the alert. Sleep mode shows the timer dialog
     * through the parent fragment manager. Download and trend stop with a toast during ads, and
     * trend opens TrendNowActivity with the item and, in discovery mode, the hashtag.
     */
    @Override
    public void onItemSelected(String menuString) {
        try {
            String audioMenuString = activity
                    .getString(com.ixtania.music.songs.R.string.full_player_setting_menu_Audio_Settings);
            String equalizerMenuString = activity.getString(
                    com.ixtania.music.songs.R.string.full_player_setting_menu_Equalizer_Settings);
            String sleepModeString = activity
                    .getString(com.ixtania.music.songs.R.string.full_player_setting_menu_Sleep_Mode);
            String gymModeString = activity
                    .getString(com.ixtania.music.songs.R.string.full_player_setting_menu_Gym_Mode);
            String download_Mp3String = activity.getString(
                    com.ixtania.music.songs.R.string.full_player_setting_menu_Download_Mp3);


            String trendString = activity
                    .getString(com.ixtania.music.songs.R.string.full_player_setting_menu_Trend_This);


            if (menuString.equals(audioMenuString)) {
                if (!ensureNetwork(1015)) {
                    openAudioSettings();
                    AnalyticsTracker
                            .trackEvent(AnalyticsCategory.Player.toString(),
                                    AnalyticsAction.ThreeDotsTop
                                            .toString(),
                                    AnalyticsLabel.AudioSettings
                                            .toString(), 0);
                }
            } else if (menuString.equals(equalizerMenuString)) {
                openEqualizer();
                AnalyticsTracker
                        .trackEvent(AnalyticsCategory.Player.toString(),
                                AnalyticsAction.ThreeDotsTop
                                        .toString(),
                                AnalyticsLabel.EqualizerSettings
                                        .toString(), 0);
            } else if (menuString.equals(sleepModeString)) {
                DialogFragment dialogFragment = SleepTimerDialogFragment
                        .newInstance();
                dialogFragment.show(getFragmentManager(),
                        "ShareDialogFragment");
                // The cancel listener and the open-dialog flag are attached only when the dialog
                // already exists at this point.
                if (dialogFragment.getDialog() != null) {
                    dialogFragment.getDialog().setOnCancelListener(
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    setAnyDialogOpen(false);
                                }
                            });
                    setAnyDialogOpen(true);
                }

                onSleepModeClicked();
                AnalyticsTracker
                        .logEvent(AnalyticsKeys.SleepModeUsed
                                .toString());

                AnalyticsTracker
                        .trackEvent(AnalyticsCategory.Player.toString(),
                                AnalyticsAction.ThreeDotsTop
                                        .toString(),
                                AnalyticsLabel.SleepMode.toString(),
                                0);

            } else if (menuString.equals(gymModeString)) {
                AnalyticsTracker
                        .logEvent(AnalyticsKeys.GymModeUsed
                                .toString());

                showGymModeFragment();
                AnalyticsTracker
                        .trackEvent(AnalyticsCategory.Player.toString(),
                                AnalyticsAction.ThreeDotsTop
                                        .toString(),
                                AnalyticsLabel.GymMode.toString(), 0);
            } else if (menuString.equals(download_Mp3String)) {
                if (!isActionBlocked()) {
                    onDownloadClicked();
                } else {
                    return;
                }

            } else if (menuString.equals(trendString)) {

                if (isActionBlocked()) {
                    return;
                } else {
                    if (!ensureNetwork(1017)) {
                        Track track = playerService.getCurrentTrack();
                        if (track != null) {
                            MediaItem item = new MediaItem(track.getId(),
                                    track.getTitle(), track.getAlbumName(), track.getArtistName(),
                                    getTrackId(track), track.getImageUrl(), MediaType.TRACK
                                    .name().toLowerCase(), 0, 0, track.getImages(), track.getAlbumId(),
                                    track.getSourceTag());
                            Intent intent = new Intent(
                                    getActivity(), TrendNowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(
                                    "extra_data_media_item",
                                    item);
                            intent.putExtras(bundle);

                            // For the hashtag..
                            if (playerService != null
                                    && playerService.getPlayMode() == PlaybackMode.DISCOVERY_MUSIC
                                    && discover != null
                                    && !TextUtils.isEmpty(discover.getHashTag())) {
                                intent.putExtra("hashTag", discover.getHashTag());
                            }
                            startActivity(intent);

                        }
                    }
                }

            }
        } catch (Exception pE) {
            AppLogger.logException(pE);
        }
    }



    @Override
    public void onPause() {
        // Before the view is set up, only the superclass runs, matching onResume and onStart.
        if(!isAdRefreshing){
            super.onPause();
            return;
        }

        if (rootView != null && playerBarLayout != null) {
            AdManager.onPause(FullMusicPlayerFragment.class, playerBarLayout);
        }
        // isBusy stops setPlaying from showing a banner while paused, and onResume clears it. The
        // 200 ms timer is cancelled and dropped, and the error listener is removed, so no updates
        // arrive while the screen is in the background.
        isBusy = true;
        isPaused = false;
        isFavoriteVisible = false;
        if (appSettings != null) {
            appSettings.setListener(null);
            appSettings.cancel();
        }
        appSettings = null;
        if (playerService != null)
            playerService.removeErrorListener(FullMusicPlayerFragment.this);
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // During a drag isUserSeeking is set, so these per-step changes do not seek and
        // onStopTrackingTouch seeks once. Changes from the user outside a drag, such as key
        // presses, seek immediately.
        if (fromUser && !isUserSeeking) {
            seekToProgress(seekBar);
            AnalyticsTracker
                    .trackEvent(AnalyticsCategory.Player.toString(),
                            AnalyticsAction.Seekbar.toString(), "", 0);
        }
    }

    @Override
    public void onResume() {
        // Registers the play-state receiver once, adds the load listener and, unless MainActivity
        // blocks player resume, handles pauseOnResume and restarts the progress updater. Before
        // the view is set up, it returns after the superclass call.
        super.onResume();
        if(!isAdRefreshing){

            return;
        }

        if (rootView != null && playerBarLayout != null) {
            AdManager.onResume(FullMusicPlayerFragment.class, playerBarLayout);
        }

        isBusy = false;
        isResumed = false;
        isDiscoverShown = false;

        // A new 200 ms timer is made on each resume, and onPause cancels and drops it, so one
        // timer runs while the fragment is resumed.
        appSettings = new PlaybackProgressTimer(200);
        appSettings.setListener(FullMusicPlayerFragment.this);


        try {
            // The null check prevents a second registration, and onStop unregisters it and sets it
            // back to null.
            if (playStateReceiver == null) {
                playStateReceiver = new FullMusicPlayerFragment.PlayStateReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.ixtania.myplay.activity.intent.action.play_state_changed");
                intentFilter.addAction("com.ixtania.myplay.activity.intent.action.video_player_start");
                intentFilter.addAction("com.ixtania.myplay.activity.intent.action.video_player_end");
                activity.registerReceiver(playStateReceiver, intentFilter);
            }
        } catch (Exception | Error er) {
        }
        if (playerService != null)
            playerService.addLoadListener(FullMusicPlayerFragment.this);
        // When resume is blocked, the pauseOnResume handling and the progress updater are skipped.
        // The load listener is still added.
        if (activity != null && ((MainActivity) activity).isPlayerResumeBlocked) {
            return;
        }
        try {
            // pauseOnResume is consumed here together with the static isAdShowing.
            if (pauseOnResume) {
                setPlaying(false);
                pauseOnResume = false;
                isAdShowing = false;

            }
        } catch (Exception er) {
            er.printStackTrace();
        }

        startProgressUpdater();
    }

    /**
     * Reached from the binding and directly from onStart with null arguments, which are not read;
     * the static service is used instead. It adds the state and load listeners, loads track info
     * only after the first pause, reloads artwork, restores radio details and refreshes the play
     * icon and cast button. Called from onStart before any service exists, it throws, and
     * onStart's catch ends it.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        playerService = MusicService.playerService;
        playerService.addStateListener(FullMusicPlayerFragment.this);
        playerService.addLoadListener(FullMusicPlayerFragment.this);
        if (!isPaused) {
            loadTrackInfo();
            setRepeatMode(false);
        }
        restoreTopArtistsDetails();

        onPlayerServiceReady();

    }

    /**
     * Called by the system with a component name and directly from onDestroyView with null. The
     * name is not read.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

        AppLogger.log("PlayerBarFragment", "Player bar disconnected from service.");
        if (playerService != null) {
            playerService.removeErrorListener(FullMusicPlayerFragment.this);
            // Without the service, track events must no longer reach this fragment.
            playerService.removeStateListener(FullMusicPlayerFragment.this);
        }
        playerService = null;
    }

    @Override
    public void onStart() {
        // Before the view is set up, only the superclass runs.
        if(!isAdRefreshing){
            super.onStart();
            return;
        }


        try {
            super.onStart();
            isFavoriteVisible = false;
            // bindActivityService returns a token that onStop passes back to unbind.
            if (mediaSession == null) {
                mediaSession = ServiceBinder.bindActivityService(activity,
                        this);
            }
            IntentFilter filter = null;
            filter = new IntentFilter(
                    "action_media_item__favorite_state_changed");
            // Both local receivers are registered with LocalBroadcastManager, so they only see
            // broadcasts sent inside this app through that manager, such as the favourite changes
            // this fragment sends itself.
            localBroadcastManager.registerReceiver(favoriteReceiver,
                    filter);
            IntentFilter reloadFilter = new IntentFilter("action_media_detail_reloaded");
            localBroadcastManager.registerReceiver(trackReloadReceiver, reloadFilter);
            /*Register for headset listener*/
            // Registered here and unregistered in onStop, so every start registers it again.
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            activity.registerReceiver(headsetReceiver, intentFilter);
            // Calling onServiceConnected directly attaches the listeners without waiting for the
            // binding callback. The catch swallows any exception or Error from the steps above.
            onServiceConnected(null, null);

        } catch (Exception | Error er) {
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While this is set, onProgressChanged does not seek, so a drag ends in a single seek.
        isUserSeeking = true;
    }

    @Override
    public void onStop() {
        AppLogger.log("FullMusicPlayerFragment :::::::::::::::::::::::::::: onStop");
        // Undoes what onStart set up: the service binding, both local receivers and the headset
        // receiver, plus the play-state receiver from onResume. playStateReceiver is set to null
        // so the next onResume registers it again. hideExpandHandle(true) cancels the pending
        // update and resets the title rows.
        ServiceBinder.unbindService(mediaSession);
        mediaSession = null;
        localBroadcastManager.unregisterReceiver(favoriteReceiver);
        localBroadcastManager.unregisterReceiver(trackReloadReceiver);
        try {
            activity.unregisterReceiver(headsetReceiver);
        } catch (Exception e) {
        }
        try {
            if (playStateReceiver != null) {
                activity.unregisterReceiver(playStateReceiver);
                playStateReceiver = null;
            }
        } catch (Exception mE) {
            AppLogger.logException(mE);
        }
        hideExpandHandle(true);
        super.onStop();
        AnalyticsTracker.endSession(activity);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Clearing the flag first lets seekToProgress run for the final drag position.
        isUserSeeking = false;
        seekToProgress(seekBar);
    }
    private long creationTime;

    /**
     * Set from the 200032 discover results.
     */
    private DiscoverSearchResultIndexer searchIndexer;

    /**
     * Hides the activity's progress bar first, then handles each request by status code. Any
     * exception escaping the big try ends the call early, and the loading dialog then stays.
     * Otherwise the dialog is dismissed at the end.
     */
    @SuppressLint("NewApi")
    @Override
    public void onSuccess(int statusCode, Map<String, Object> results) {
        try {
            activity.findViewById(R.id.progressbar).setVisibility(View.GONE);
        } catch (Exception e1) {
            try {
                e1.printStackTrace();
            } catch (Exception e2) {
                return;
            }
        }
        try {
            // media details loaded
            if (statusCode == 200015) {
                AppLogger.info("PlayerBarFragment", "Success loading media details");

                // getPlayerState returns 0 when the queue is empty. Details that arrive for a
                // queue that has been emptied meanwhile make the service stop and reset instead.
                if (playerService != null && getPlayerState() == 0) {
                    resetPlayerState();
                    return;
                }

                try {
                    // The details may be null. In that case an open info page is closed below
                    // instead of being filled.
                    this.trackDetails = (MediaTrackDetails) results.get("response_key_media_details");
                    saveTopArtistsRadio();
                    // check if details are loaded after the track that has been played before details returned
                    if (playerService.getCurrentTrack() != null && playerService.getCurrentTrack().details == null
                            && trackDetails != null && playerService.getCurrentTrack().getId() == trackDetails.getId()) {
                        playerService.getCurrentTrack().details = trackDetails;
                    }
                    if (trackDetails != null) {
                        // The track's media URI is filled in only when it has none that resolves
                        // and the details have one.
                        if (TextUtils.isEmpty(MediaUrlResolver.resolve(playerService.getCurrentTrack().getMediaUri()))
                                && !TextUtils.isEmpty(MediaUrlResolver.resolve(trackDetails.getMediaUrl()))) {
                            playerService.getCurrentTrack().setMediaUri(trackDetails.getMediaUrl());
                        }

                        if (this.contentFragment != null) {
                            this.contentFragment.setDetails(this.trackDetails);
                        }
                    } else if (this.contentFragment != null) {
                        refreshOnResume();
                        this.contentFragment = null;
                    }

                    // The UI is touched only while this fragment is attached and not being
                    // removed, and the activity is alive.
                    if (!isDetached() && !isRemoving() && activity != null && !activity.isFinishing()) {
                        if (playerService.getPlayMode() == PlaybackMode.MUSIC) {
                            updateDetailsButtons(trackDetails);
                        }
                        updateCacheState();
                    }
                    startPlaybackIfNeeded();

                } catch (Exception e) {
                    AppLogger.error("PlayerBarFragment:2955", e.toString());
                } catch (Error e) {
                    AppLogger.error("PlayerBarFragment:2955", e.toString());
                }
            // item removed from favorites
            } else if (statusCode == 200202) {

                // Code 1 means the removal succeeded. The count in the details drops by one, the
                // track is marked as not a favourite, the service's favourite record is updated,
                // and a local broadcast with is_favorite false carries the new count. This
                // fragment's own FavoriteStateReceiver also gets that broadcast and applies the
                // count.
                BaseIxtaniaResponse response = (BaseIxtaniaResponse) results
                        .get("result_key_remove_from_favorite");
                Track currentTrack = playerService.getCurrentTrack();

                // The control may be null if the screen is destroyed.
                if (!isRemoving() && activity != null && !activity.isFinishing()) {

                    if (response.getCode() == 1) {
                        AppUtils.makeToast(activity, response.getMessage(), Toast.LENGTH_LONG).show();
                        MediaItem mediaItem = new MediaItem(currentTrack.getId(), currentTrack.getTitle(),
                                currentTrack.getAlbumName(), currentTrack.getArtistName(), getTrackId(currentTrack),
                                currentTrack.getImageUrl(), MediaType.TRACK.toString().toLowerCase(), 0, 0,
                                currentTrack.getImages(), currentTrack.getAlbumId(), currentTrack.sourcesection);
                        mediaItem.setStandalone(currentTrack.isStandalone());

                        if (currentTrack.isStandalone()) {
                            if (trackDetails != null) {
                                AppboyEventHelper.setFavouriteAttribute(getActivity(), AppboyEventHelper.favourited,
                                        MediaType.TRACK, trackDetails, currentTrack.getSourceItem());
                            }
                        } else {
                            if (trackDetails != null) {
                                AppboyEventHelper
                                        .setFavouriteAttribute(
                                                getActivity(),
                                                AppboyEventHelper.favourited,
                                                currentTrack.getMediaType() == MediaType.ALBUM
                                                        || currentTrack.getMediaType() == MediaType.PLAYLIST
                                                        ? MediaType.TRACK
                                                        : currentTrack.getMediaType(), trackDetails,
                                                currentTrack.getSourceItem());
                            }
                        }

                        if (trackDetails != null) {
                            // For example, 42 becomes 41 and the broadcast carries 41, which the
                            // receiver takes as is. 1 becomes 0, and the receiver, seeing 0, moves
                            // by one itself and stops at max(0, -1) = 0.
                            trackDetails.setFavoriteCount(trackDetails.getFavoriteCount() - 1);
                        }
                        playerService.getCurrentTrack().setFavorite(false);
                        updateTrackRating(false, playerService.getCurrentTrack());

                        Intent intent = new Intent("action_media_item__favorite_state_changed");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_media_item", mediaItem);
                        bundle.putBoolean("extra_media_item_favorite_is_favorite", false);
                        bundle.putBoolean("extra_media_item_favorite_is_podcast", false);
                        if (trackDetails != null) {
                            bundle.putInt("extra_media_item_favorite_count", trackDetails.getFavoriteCount());
                        }
                        intent.putExtras(bundle);
                        localBroadcastManager.sendBroadcast(intent);

                        if (playerService != null)
                            playerService.disablePlayerFlag();
                    } else {
                        if (currentTrack != null && currentTrack.getTitle() != null)
                            AppUtils.makeToast(
                                    activity,
                                    getResources().getString(R.string.favorite_error_removing,
                                            currentTrack.getTitle()),
                                    Toast.LENGTH_LONG).show();
                    }
                }
                // Re-enabled after both outcomes, so the next tap can send another request.
                favoriteIcon.setClickable(true);

            // discover items loaded
            } else if (statusCode == 200032) {
                try {
                    // The indexer is kept for the next page of discover results.
                    this.searchIndexer = (DiscoverSearchResultIndexer) results
                            .get("result_key_discover_search_result_indexer");

                    List items = (List) results.get("result_key_media_items");

                    // "discover_used" is added to the sent-once set only the first time, so it is
                    // saved once.
                    Set<String> discoverPref = AppUtils.getSentOnceEvents();
                    if (!discoverPref.contains("discover_used")) {
                        discoverPref.add("discover_used");
                        AppUtils.saveSentOnceEvents(discoverPref);
                    }
                    // The previous selection is kept as discoverPlaylist before discoverData is
                    // replaced by a copy of the new one, so both are available to the service
                    // afterwards.
                    if (MusicService.playerService != null && MusicService.playerService.discoverData != null)
                        MusicService.playerService.discoverPlaylist = MusicService.playerService.discoverData.copy();

                    if (MusicService.playerService != null)
                        MusicService.playerService.discoverData = discover.copy();
                    // The results are tagged "discover_player_right" and played through
                    // MainActivity's player bar in DISCOVERY_MUSIC mode.
                    final PlayerBarFragment playerBar = ((MainActivity) activity).getPlayerBar();
                    if (playerBar != null) {
                        playerBar.setDiscover(discover);
                        playerBar.playTracksWithMode(AppUtils.tagMediaItems(items, "discover_player_right"),
                                PlaybackMode.DISCOVERY_MUSIC);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            // artist unfollowed
            } else if (statusCode == 200417) {

                try {
                    ArtistFollow response = (ArtistFollow) results.get("key_follow");
                    Track currentTrack = playerService.getCurrentTrack();

                    // The control may be null if the screen is destroyed.
                    if (!isRemoving() && activity != null && !activity.isFinishing()) {

                        // Follow requests report success as code 200, unlike the favourite calls,
                        // which use 1.
                        if (response != null
                                && response.getCode() == 200) {
                            AppUtils.makeToast(
                                    activity,
                                    getResources().getString(R.string.unfollow_artist_toast_new) + " "
                                            + currentTrack.getArtistName(), Toast.LENGTH_LONG).show();
                            MediaItem mediaArtist = null;
                            if (currentTrack.getMediaType() == MediaType.ARTIST_OLD) {

                                if (currentTrack.getSourceItem() != null
                                        && currentTrack.getSourceItem() instanceof MediaItem) {
                                    mediaArtist = (MediaItem) currentTrack.getSourceItem();
                                }
                            }
                            MediaItem mediaItem = new MediaItem(currentTrack.getId(), currentTrack.getTitle(),
                                    currentTrack.getAlbumName(), currentTrack.getArtistName(),
                                    getTrackId(currentTrack), currentTrack.getImageUrl(),
                                    MediaType.TRACK.toString().toLowerCase(), 0, 0, currentTrack.getImages(),
                                    currentTrack.getAlbumId(), currentTrack.sourcesection);
                            AppboyEventHelper.setFavouriteAttribute(getActivity(), AppboyEventHelper.favourited,
                                    MediaType.ARTIST_OLD, null, currentTrack.getSourceItem());

                            if (trackDetails != null) {
                                trackDetails.setFavoriteCount(trackDetails.getFavoriteCount() - 1);
                            }
                            playerService.getCurrentTrack().setFavorite(false);
                            updateTrackRating(false, playerService.getCurrentTrack());
                            Intent intent = new Intent("action_media_item__favorite_state_changed");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("extra_media_item", mediaItem);
                            if (mediaArtist != null) {
                                bundle.putSerializable("extra_media_item_artist", mediaArtist);
                            }
                            bundle.putBoolean("extra_media_item_favorite_is_favorite", false);
                            if (trackDetails != null) {
                                bundle.putInt("extra_media_item_favorite_count", trackDetails.getFavoriteCount());
                            }
                            intent.putExtras(bundle);
                            localBroadcastManager.sendBroadcast(intent);

                        } else {
                            if (currentTrack != null && currentTrack.getTitle() != null)
                                AppUtils.makeToast(activity, getResources().getString(R.string.follow_error_removing),
                                        Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }

                favoriteIcon.setClickable(true);

            // artist followed
            } else if (statusCode == 200414) {

                try {
                    ArtistFollow response = (ArtistFollow) results
                            .get("key_follow");
                    Track currentTrack = playerService.getCurrentTrack();

                    // The control may be null if the screen is destroyed.
                    if (!isDetached() && !isRemoving() && activity != null && !activity.isFinishing()) {

                        // After a follow succeeds, the counts change only when the details belong
                        // to the current track. The favourite state is then fetched again with
                        // this fragment as the listener.
                        if (response != null
                                && response.getCode() == 200) {
                            AppUtils.makeToast(
                                    activity,
                                    getResources().getString(R.string.follow_artist_toast_new) + " "
                                            + currentTrack.getArtistName(), Toast.LENGTH_LONG).show();
                            AppboyEventHelper.logMediaEvent(getActivity(), AppboyEventHelper.favourited,
                                    MediaType.ARTIST_OLD, null, currentTrack.getSourceItem(), null);

                            if (trackDetails != null && trackDetails.getId() == currentTrack.getId()) {
                                MediaItem mediaArtist = null;
                                if (currentTrack.getMediaType() == MediaType.ARTIST_OLD) {
                                    if (currentTrack.getSourceItem() != null
                                            && currentTrack.getSourceItem() instanceof MediaItem) {
                                        mediaArtist = (MediaItem) currentTrack.getSourceItem();
                                    }
                                }
                                MediaItem mediaItem = new MediaItem(currentTrack.getId(), currentTrack.getTitle(),
                                        currentTrack.getAlbumName(), currentTrack.getArtistName(),
                                        getTrackId(currentTrack), currentTrack.getImageUrl(),
                                        MediaType.TRACK.toString().toLowerCase(), 0, 0, currentTrack.getImages(),
                                        currentTrack.getAlbumId(), currentTrack.getSource());

                                try {
                                    trackDetails.setFavoriteCount(trackDetails.getFavoriteCount() + 1);
                                    trackDetails.setFavorite(true);
                                    playerService.getCurrentTrack().setFavorite(true);
                                    updateTrackRating(true, playerService.getCurrentTrack());
                                } catch (Exception ex) {
                                    AppLogger.error(getClass().getName() + ":3029", ex.toString());
                                }

                                Intent intent = new Intent("action_media_item__favorite_state_changed");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("extra_media_item", mediaItem);
                                if (mediaArtist != null) {
                                    bundle.putSerializable("extra_media_item_artist", mediaArtist);
                                }
                                bundle.putBoolean("extra_media_item_favorite_is_favorite", true);
                                if (trackDetails != null) {
                                    bundle.putInt("extra_media_item_favorite_count", trackDetails.getFavoriteCount());
                                }
                                intent.putExtras(bundle);
                                localBroadcastManager.sendBroadcast(intent);

                                if (mediaArtist != null) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("artist_name", mediaArtist.getTitle());
                                    AnalyticsUtil.logEventWithParams("follow_artist", map);
                                }
                            }

                            // In top-artists radio the content id is the artist id that
                            // setCurrentArtistId stored in lastUpdateTime, with the
                            // "ondemandradio" type. Otherwise it is the current track id with
                            // "song".
                            if (getPlaybackMode() == PlaybackMode.TOP_ARTISTS_RADIO)
                                cacheHelper.fetchContentList(lastUpdateTime + "",
                                        "ondemandradio", "favorite", this);
                            else
                                cacheHelper.fetchContentList(currentTrack.getId() + "",
                                        "song", "favorite", this);

                        } else {
                            if (currentTrack != null && currentTrack.getTitle() != null)
                                AppUtils.makeToast(activity, getResources().getString(R.string.follow_error_saving),
                                        Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }

                // This runs after the try whatever the response or screen state. Failures inside
                // the try above are logged.
                favoriteIcon.setClickable(true);

            // item added to favorites
            } else if (statusCode == 200201) {

                try {
                    BaseIxtaniaResponse response = (BaseIxtaniaResponse) results
                            .get("result_key_add_to_favorite");
                    Track currentTrack = playerService.getCurrentTrack();

                    // The control may be null if the screen is destroyed.
                    if (!isDetached() && !isRemoving() && activity != null && !activity.isFinishing()) {
                        // Code 1 means the add succeeded. The event type becomes podcast when the
                        // content type id is "110", and track otherwise. The count and flags
                        // change only when the details match the current track, and the service is
                        // told through updateTrackRating.
                        if (response.getCode() == 1) {
                            AppUtils.makeToast(activity, response.getMessage(), Toast.LENGTH_LONG).show();
                            String sourceSection = null;
                            if (currentTrack.getSource().equals("mood_radio"))
                                sourceSection = "radio_mood";
                            else if (currentTrack.getSource().equals("radio")) {
                                MediaItem mediaItem = (MediaItem) currentTrack.getSourceItem();
                                if (mediaItem != null && mediaItem.isEraRadio())
                                    sourceSection = "radio_era";
                                else if (mediaItem != null && mediaItem.getMediaType() == MediaType.ARTIST_OLD)
                                    sourceSection = "radio_artist";
                            } else if (currentTrack.getSourceItem() != null
                                    && currentTrack.getSource().equals("Recently Played")) {
                                MediaItem mediaItem = (MediaItem) currentTrack.getSourceItem();
                                if (mediaItem != null && mediaItem.isEraRadio())
                                    sourceSection = "radio_era";
                                else if (mediaItem != null && mediaItem.getMediaType() == MediaType.ARTIST_OLD)
                                    sourceSection = "radio_artist";
                            }

                            if (currentTrack.isStandalone()) {
                                if (trackDetails != null) {
                                    if (currentTrack.getContentTypeId() != null
                                            && currentTrack.getContentTypeId().equalsIgnoreCase("110")) {
                                        AppboyEventHelper.logMediaEvent(getActivity(), AppboyEventHelper.favourited,
                                                MediaType.PODCAST, trackDetails, currentTrack.getSourceItem(),
                                                sourceSection);
                                    } else {
                                        AppboyEventHelper.logMediaEvent(getActivity(), AppboyEventHelper.favourited,
                                                MediaType.TRACK, trackDetails, currentTrack.getSourceItem(),
                                                sourceSection);
                                    }
                                }
                            } else {
                                if (trackDetails != null) {
                                    AppboyEventHelper
                                            .setFavouriteAttribute(
                                                    getActivity(),
                                                    AppboyEventHelper.favourited,
                                                    currentTrack.getMediaType() == MediaType.ARTIST_OLD
                                                            || currentTrack.getMediaType() == MediaType.ALBUM
                                                            || currentTrack.getMediaType() == MediaType.PLAYLIST
                                                            ? MediaType.TRACK
                                                            : trackDetails.getContentTypeId() != null
                                                            && trackDetails.getContentTypeId().equalsIgnoreCase("110")
                                                            ? MediaType.PODCAST
                                                            : currentTrack.getMediaType(), trackDetails,
                                                    currentTrack.getSourceItem());
                                }
                            }

                            if (trackDetails != null && trackDetails.getId() == currentTrack.getId()) {
                                MediaItem mediaItem = new MediaItem(currentTrack.getId(), currentTrack.getTitle(),
                                        currentTrack.getAlbumName(), currentTrack.getArtistName(),
                                        getTrackId(currentTrack), currentTrack.getImageUrl(),
                                        MediaType.TRACK.toString().toLowerCase(), 0, 0, currentTrack.getImages(),
                                        currentTrack.getAlbumId(), currentTrack.getSource());
                                mediaItem.setStandalone(currentTrack.isStandalone());

                                try {
                                    trackDetails.setFavoriteCount(trackDetails.getFavoriteCount() + 1);
                                    trackDetails.setFavorite(true);
                                    playerService.getCurrentTrack().setFavorite(true);
                                    updateTrackRating(true, playerService.getCurrentTrack());
                                } catch (Exception ex) {
                                    AppLogger.error(getClass().getName() + ":3029", ex.toString());
                                }

                                Intent intent = new Intent("action_media_item__favorite_state_changed");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("extra_media_item", mediaItem);
                                bundle.putBoolean("extra_media_item_favorite_is_favorite", true);
                                if (trackDetails != null) {
                                    bundle.putInt("extra_media_item_favorite_count", trackDetails.getFavoriteCount());
                                }
                                intent.putExtras(bundle);
                                localBroadcastManager.sendBroadcast(intent);
                                if (playerService != null)
                                    playerService.disablePlayerFlag();
                            }

                            if (currentTrack != null && currentTrack.getContentTypeId() != null
                                    && currentTrack.getContentTypeId().equalsIgnoreCase("110")) {
                                // Podcasts get a second broadcast with only the two flags.
                                // FavoriteStateReceiver takes its podcast path for it and marks
                                // the current track and details as favourites.
                                Intent intent = new Intent("action_media_item__favorite_state_changed");
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("extra_media_item_favorite_is_favorite", true);
                                bundle.putBoolean("extra_media_item_favorite_is_podcast", true);
                                intent.putExtras(bundle);
                                localBroadcastManager.sendBroadcast(intent);
                            }

                            if (getPlaybackMode() == PlaybackMode.TOP_ARTISTS_RADIO)
                                cacheHelper.fetchContentList(lastUpdateTime + "",
                                        "ondemandradio", "favorite", this);
                            else
                                cacheHelper.fetchContentList(currentTrack.getId() + "",
                                        "song", "favorite", this);

                        } else {
                            if (currentTrack != null && currentTrack.getTitle() != null)
                                AppUtils.makeToast(
                                        activity,
                                        getResources().getString(R.string.favorite_error_saving,
                                                currentTrack.getTitle()),
                                        Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                }
                favoriteIcon.setClickable(true);

            // favorite state of a content item
            } else if (statusCode == 200423) {
                try {
                    favoriteIcon.setClickable(true);
                    // The result holds success, content_id and user_fav. Only a user_fav of 1
                    // marks a favourite, and any other value leaves it false.
                    boolean isSuccess = (Boolean) results.get("success");
                    long contentId = (Long) results.get("content_id");
                    if (isSuccess) {
                        boolean isFavorite = false;
                        int userFavorite = (Integer) results.get("user_fav");
                        if (userFavorite != 0 && userFavorite == 1) {
                            isFavorite = true;
                        }
                        // The result is applied only when the current track is still the one asked
                        // about, so an answer for a track that was skipped changes nothing.
                        if (playerService.getCurrentTrack().getId() == contentId) {
                            playerService.getCurrentTrack().setFavorite(isFavorite);
                            updateFavoriteIcon();
                            updateTrackRating(isFavorite, playerService.getCurrentTrack());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            return;
        }
        try {
            dismissLoadingDialog();

        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Posts defaultRunnable 2 s later on handler2 when one has been set.
     */
    public void startProgressUpdates() {
        try {
            if (defaultRunnable != null) {
                handler2.postDelayed(defaultRunnable, 2000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Anchors the settings popup to the settings button, as the button's own tap does.
     */
    public void showSettingsMenu() {
        try {
            bindControls(rootView.findViewById(R.id.main_player_bar_button_settings));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the cast button lazily and shows it. Failures are logged.
     */
    public void showMediaRouteButton() {
        if (AppUtils.isCastEnabled(activity)) {
            try {
                if (castButtonHolder == null) {
                    if (rootView != null) {
                        castButtonHolder = rootView.findViewById(R.id.media_route_button);
                    }
                }
                getMediaRouteButton().setVisibility(View.VISIBLE);

            } catch (Exception exception) {
                AppLogger.logException(exception);
            }
        }
    }

    void scheduleUpdate() {
        // Only music and discovery modes get the periodic update. Each call posts updateRunnable 6
        // s later, and hideExpandHandle removes it.
        if (getPlaybackMode() != PlaybackMode.MUSIC && getPlaybackMode() != PlaybackMode.DISCOVERY_MUSIC)
            return;
        handler2.postDelayed(updateRunnable, 6000);
    }
    private AppCompatImageButton previousBtn;
    private AppCompatImageButton queueBtn;
    private ActiveButton shuffleBtn;
    private ActiveButton nextBtn;
    private GlymphTextView favoriteLabel;
    private RelativeLayout secondaryLayout;
    private TwoStatesButton button2;
    int currentIndex;
    boolean expandHandleShown;
    boolean isCoverLoaded;
    private MediaItemOptionListener lyricsFragment = new FullPlayerMediaItemOptionListener(this);
    private MediaItemOptionListener musicFragment = new VideoOptionListener(this);
    boolean isInitialized;

    /**
     * Stops only the service's live radio updater; playback and the service itself carry on.
     */
    public void stopPlayerService() {
        if (this.playerService != null) {
            this.playerService.stopLiveRadioUpdater();
        }
    }

    public void playMoodRadio() {
        try {
            // The last pager page is taken to be DiscoveryOptionsFragment. Another page type
            // throws at the cast and is logged. Nothing happens unless the options changed; then
            // the new selection is searched, with results arriving as 200032, and the pager
            // scrolls back to the player page.
            DiscoveryOptionsFragment optionsFragment = (DiscoveryOptionsFragment) pagerAdapter.getItem(pagerAdapter.getCount() - 1);
            if (optionsFragment.hasChanges()) {
                discover = optionsFragment.getDiscover();
                AppUtils.makeToast(activity, activity.getResources().getString(R.string.please_wait), Toast.LENGTH_LONG).show();
                if (discover != null && discover.getMood() != null) {
                    AnalyticsTracker.trackEvent(AnalyticsCategory.MoodRadio.toString(), AnalyticsAction.Mood.toString(), discover.getMood().getName(), 0L);
                }
                searchDiscover();
                setCurrentPage(true);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Redraws the queue buttons without broadcasting, and resets the gym page's views when it
     * exists.
     */
    public void resetControls() {
        this.updateQueueButtons(false);

        if (gymModeFragment != null)
            gymModeFragment.resetViews();
    }

    public void updateSaveOfflineCacheState() {
        try {
            // Like updateCacheState, but keyed on trackDetails and touching only the save-offline
            // widgets, not the favourite icon. A track without details leaves the widgets as they
            // are.
            if (trackDetails != null &&
                    (getPlaybackMode() == PlaybackMode.MUSIC
                            || getPlaybackMode() == PlaybackMode.DISCOVERY_MUSIC
                            || getPlaybackMode() == PlaybackMode.TOP_ARTISTS_RADIO)) {
                CacheStatus.CacheState cacheState = null;
                cacheState = AudioCacheManager.getTrackCacheState(activity, "" + trackDetails.getId());
                AppLogger.log("-------SaveOffline-------- " + cacheState);
                if (cacheState != null) {
                    cacheProgress.setCacheState(cacheState);
                    if (cacheState == CacheStatus.CacheState.CACHED) {
                        saveOfflineLayout.setTag(true);
                    } else if (cacheState == CacheStatus.CacheState.QUEUED) {
                        cacheProgress.showProgressOnly(true);
                        saveOfflineLayout.setTag(null);
                        // set initial value
                        cacheProgress.setProgress(AudioCacheManager.getTrackCacheProgress(activity, "" + trackDetails.getId()));
                    } else if (cacheState == CacheStatus.CacheState.CACHING) {
                        saveOfflineLayout.setTag(null);
                        // set initial value
                        cacheProgress.setProgress(AudioCacheManager.getTrackCacheProgress(activity, "" + trackDetails.getId()));
                    } else {
                        cacheProgress.showProgressOnly(false);
                        saveOfflineLayout.setTag(false);
                    }

                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Removes whatever page is under the shared tag and hides its container.
     * commitAllowingStateLoss lets the removal run after state was saved, for example from a
     * network callback.
     */
    private void removeAdditionalFragment(boolean animate) {
        try {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            androidx.fragment.app.Fragment fragment = mFragmentManager.findFragmentByTag("drawer_content_action_button_fragment_tag");
            // the album and similar songs pages stay open while the player is initialized and not casting
            if ((playerService.isCastingActive() || playerService.getState() != PlayerService.PlayerState.INTIALIZED)
                    || (fragment == null || (!(fragment instanceof PlaylistFragment) && !(fragment instanceof PlayerActionFragment)))) {
                if (fragment != null) {
                    fragmentTransaction.remove(fragment);
                    fragmentTransaction.commitAllowingStateLoss();

                    rootView.findViewById(R.id.full_player_container_addtional).setVisibility(View.GONE);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the banner ad on the player page in music mode. That needs: not paused, no audio ad,
     * view attached, no casting, no subscription or free trial, and ads enabled. When the view is
     * also visible and no ad shows, the banner and its grandparent container are shown and an auto
     * refresh is scheduled; otherwise adRunnable retries in 5 s. When the first group of
     * conditions fails, the banner is hidden.
     */
    void setPlaying(boolean playing) {
        if (playerBarLayout == null) {
            playerBarLayout = getPageHeaderLayout();
        }
        try {
            if (!isBusy && !playerService.isAdPlaying() && !isCollapsed() && !playerService.isCastingActive()) {
                AdManager adManager = AdManager.getInstance(activity);

                if (playerService != null && (playerService.getPlayMode() == PlaybackMode.LIVE_STATION_RADIO
                        || playerService.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO ||
                        playerService.getPlayMode() == PlaybackMode.DISCOVERY_MUSIC)) {
                    return;
                }

                if (!SubscriptionChecker.isSubscribed(getActivity()) && !AppPreferences.getInstance(getActivity()).isFreeTrialUser()
                        && cacheManager.isAdsEnabled()) {
                    if (isVisible() && !isDetached() && !isAdShowing
                            && (playerService == null || !playerService.isCastingActive())) {
                        if (playerBarLayout == null)
                            playerBarLayout = getPageHeaderLayout();
                        playerBarLayout.setVisibility(View.VISIBLE);
                        ((RelativeLayout) (playerBarLayout.getParent().getParent()))
                                .setVisibility(View.VISIBLE);

                        adManager.showBanner(getActivity(), playerBarLayout, AdPlacement.Music_Player);

                        View view = getPageHeaderView();
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                            view.setOnClickListener(new FullPlayerClickListener(this));
                        }

                        // The refresh interval from AppUtils decides when adRefreshRunnable runs
                        // next.
                        scheduleAutoAdvance();
                    } else {
                        handler.postDelayed(adRunnable, 5 * 1000);
                    }
                }
                return;
            }
            hidePlayerAd();
        } catch (Exception e) {
            AppLogger.logException(e);
        } catch (Error e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Static, so every instance reads the new mode. It is also saved through AppPreferences for
     * later sessions.
     */
    public static void setViewMode(int viewMode) {
        currentPlayerState = viewMode;
        AppPreferences.getInstance(IxtaniaApplication.getContext()).setPlayerViewMode(currentPlayerState);
    }

    /**
     * Maps page ids to fragments. 1000 is the info page (network needed), 1001 similar songs (not
     * for local tracks), 1005 the album (not local, network needed), 1002 related videos (not
     * local), 1003 LyricsFragment2 and 1004 BackNavigationFragment. Any other id, or a failed
     * check, returns null, and showAdditionalContent then adds nothing.
     */
    private Fragment createPageFragment(int position) {
        if (position == 1000) {
            if (ensureNetwork(1015)) {
                return null;
            }
            // contentFragment is kept so that details arriving later in onSuccess reach it through
            // setDetails.
            contentFragment = new PlayerInfoFragment();
            Bundle args = new Bundle();
            args.putSerializable("fragment_argument_media_track_details", trackDetails);
            args.putSerializable("fragment_argument_track", playerService.getCurrentTrack());
            contentFragment.setArguments(args);
            contentFragment.setInfoListener(new PlayerTitleCallback(this));
            try {
                Map<String, String> eventsMap = new HashMap<String, String>();
                eventsMap.put(AnalyticsParam.TitleOfTheSong.toString(), playerService.getCurrentTrack().getTitle());
                AnalyticsTracker.logEvent(AnalyticsEvent.InfoTab.toString(),
                        eventsMap);
            } catch (Exception e) {
                AppLogger.error(FullMusicPlayerFragment.class.getName() + ":3275", e.toString());
            }
            contentFragment.setButton((Button) null);
            return contentFragment;
        }
        if (position == 1001) {
            if (playerService != null && playerService.getCurrentTrack() != null && playerService.getCurrentTrack().isLocal()) {
                return null;
            }

            PlayerActionFragment actionFragment = new PlayerActionFragment();
            actionFragment.setOptionListener(lyricsFragment);
            Bundle args = new Bundle();
            Track track = playerService.getCurrentTrack();
            // The track is prepared before being serialized into the arguments.
            SubscriptionChecker.prepareTrack(track);
            args.putSerializable("fragment_argument_track", track);
            args.putString("flurry_sub_section_description", AnalyticsSubSection.FullPlayerSimilarSongs.toString());
            actionFragment.setArguments(args);
            try {
                Map<String, String> eventsMap = new HashMap<String, String>();
                eventsMap.put(AnalyticsParam.TitleOfTheSong.toString(), track.getTitle());
                AnalyticsTracker.logEvent(AnalyticsEvent.SimilarSongs.toString(),
                        eventsMap);
            } catch (Exception e) {
                AppLogger.error(FullMusicPlayerFragment.class.getName() + ":3298",
                        e.toString());
            }
            return actionFragment;
        } else if (position == 1005) {
            if (playerService != null && playerService.getCurrentTrack() != null && playerService.getCurrentTrack().isLocal()) {
                return null;
            }


            if (ensureNetwork(1015)) {
                return null;
            }

            PlaylistFragment fragment = new PlaylistFragment();
            fragment.setOptionListener(lyricsFragment);
            Bundle args = new Bundle();
            args.putSerializable("fragment_argument_media_track_details", trackDetails);
            Track track = playerService.getCurrentTrack();
            SubscriptionChecker.prepareTrack(track);
            args.putSerializable("fragment_argument_track", track);
            args.putString("flurry_sub_section_description", AnalyticsParam.AlbumFullPlayer.toString());
            fragment.setArguments(args);
            try {
                Map<String, String> eventsMap = new HashMap<String, String>();
                // With trackDetails null this throws and is logged, but the album page is still
                // returned.
                eventsMap.put(AnalyticsParam.TitleOfTheSong.toString(), trackDetails.getTitle());
                AnalyticsTracker.logEvent(AnalyticsEvent.AlbumSongs.toString(),
                        eventsMap);
            } catch (Exception e) {
                AppLogger.error(FullMusicPlayerFragment.class.getName() + ":3298",
                        e.toString());
            }
            return fragment;
        } else if (position == 1002) {

            if (playerService != null && playerService.getCurrentTrack() != null && playerService.getCurrentTrack().isLocal()) {
                return null;
            }

            RelatedVideosFragment fragment = new RelatedVideosFragment();
            fragment.setOptionListener(musicFragment);
            fragment.setFromPlayer(true);
            Bundle args = new Bundle();
            args.putSerializable("fragment_argument_track_details", trackDetails);
            args.putString("fragment_argument_track_title", playerService.getCurrentTrack().getTitle());
            args.putString("flurry_sub_section_description", AnalyticsSubSection.VideoRelatedAudio.toString());
            fragment.setArguments(args);

            try {
                Map<String, String> eventsMap = new HashMap<String, String>();
                eventsMap.put(AnalyticsKeys.Title.toString(), playerService.getCurrentTrack().getTitle());
                eventsMap.put(AnalyticsKeys.Type.toString(),
                        AnalyticsKeys.Music.toString());
                AnalyticsTracker.logEvent(AnalyticsEvent.RelatedVideos.toString(),
                        eventsMap);
            } catch (Exception e) {
                AppLogger.error(FullMusicPlayerFragment.class.getName() + ":3322",
                        e.toString());
            }

            return fragment;
        } else if (position == 1003) {
            try {
                Map<String, String> eventsMap = new HashMap<String, String>();
                eventsMap.put(AnalyticsKeys.Title.toString(), playerService.getCurrentTrack().getTitle());
                AnalyticsTracker.logEvent(AnalyticsEvent.FullPlayerLyrics.toString(),
                        eventsMap);
            } catch (Exception e) {
                AppLogger.error(FullMusicPlayerFragment.class.getName() + ":3334",
                        e.toString());
            }

            LyricsFragment2 fragment = new LyricsFragment2();
            Track track = playerService.getCurrentTrack();
            Bundle args = new Bundle();
            args.putSerializable("fragment_argument_track", track);
            fragment.setToggleButton(button2);
            fragment.setArguments(args);
            return fragment;
        } else if (position == 1004) {
            try {
                Map<String, String> eventsMap = new HashMap<String, String>();
                eventsMap.put(AnalyticsKeys.Title.toString(), playerService.getCurrentTrack().getTitle());
                AnalyticsTracker.logEvent(AnalyticsEvent.FullPlayerTrivia.toString(),
                        eventsMap);
            } catch (Exception e) {
                AppLogger.error(FullMusicPlayerFragment.class.getName() + ":3354",
                        e.toString());
            }

            Fragment fragment = new BackNavigationFragment();
            Track track = playerService.getCurrentTrack();
            Bundle args = new Bundle();
            args.putSerializable("fragment_argument_track", track);
            fragment.setArguments(args);
            return fragment;
        }
        return null;
    }

    /**
     * Update view states
     *
     * @param broadcast should send a broadcast message to notify player queue
     *                  is updated
     */
    private void updateQueueButtons(boolean broadcast) {
        // queue buttons state
        if (playerService != null) {
            // Live radio deactivates next and previous (shuffleBtn is the previous view).
            // Discovery and top-artists radio allow next only. Music follows hasPrevious and
            // hasNext and disables prevArrow for a queue of one or fewer. A second pass below then
            // overrides this while a track plays, pauses or loads, and the queue-updated broadcast
            // is sent when asked.
            if (getPlaybackMode() == PlaybackMode.LIVE_STATION_RADIO) {
                nextBtn.deactivate();
                shuffleBtn.deactivate();
            } else if (getPlaybackMode() == PlaybackMode.DISCOVERY_MUSIC || getPlaybackMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
                if (nextBtn.getVisibility() != View.VISIBLE)
                    nextBtn.setVisibility(View.VISIBLE);

                nextBtn.activate();
                shuffleBtn.deactivate();
            } else {
                if (nextBtn.getVisibility() != View.VISIBLE)
                    nextBtn.setVisibility(View.VISIBLE);

                if (shuffleBtn.getVisibility() != View.VISIBLE)
                    shuffleBtn.setVisibility(View.VISIBLE);

                if (playerService.hasPrevious())
                    shuffleBtn.activate();
                else
                    shuffleBtn.deactivate();

                if (playerService.hasNext())
                    nextBtn.activate();
                else
                    nextBtn.deactivate();

                // For example, a one-track queue disables prevArrow, while two or more tracks
                // enable it.
                if (playerService.getQueue().size() <= 1) {
                    prevArrow.setEnabled(false);
                } else {
                    prevArrow.setEnabled(true);
                }
            }

            // The second pass wins. In discovery mode with no next track, next is deactivated even
            // though the first pass activated it.
            if (playerService.isPlayingOrPaused() || playerService.isLoading()) {

                if (getPlaybackMode() == PlaybackMode.MUSIC && playerService.hasPrevious()) {
                    shuffleBtn.activate();
                } else {
                    shuffleBtn.deactivate();
                }

                //NEXT enabling & disabling condition
                if (getPlaybackMode() != PlaybackMode.LIVE_STATION_RADIO && playerService.hasNext()) {
                    nextBtn.activate();
                } else {
                    nextBtn.deactivate();
                }
            }

            if (broadcast)
                activity.sendBroadcast(new Intent("com.ixtania.myplay.activity.player.player_queue_updated"));
        }
    }

    /**
     * Runs for each track change from onTrackChanged. It resets the per-track state, clears the
     * UI, lays the controls out for the mode, records the mode, locks the favourite control until
     * its state arrives, restarts the lyrics page, and picks the control set by category.
     */
    private void loadTrackInfo(Track track) {
        HomeActivity homeActivity = HomeActivity.instance;
        if (homeActivity != null) {
            homeActivity.hideSecondaryLayout();
        }
        resetTrackState(track);
        clearPlayerUi();
        updateComponentsVisibility();
        updatePlayPauseIcon();
        updateProgressBarVisibility();
        updateTitleText();
        updateCacheState();
        updateQueueButtons(false);
        // Must stay after updateComponentsVisibility: that method compares playerListener to the
        // service mode and skips its layout on a match.
        playerListener = getPlaybackMode();
        updateFavoriteState(track);
        restartPagerPlayback();
        if (track.getCategory() != null && track.getCategory().equalsIgnoreCase("110")) {
            hidePlayerControls();
        } else {
            showPlayerControls();
        }
    }

    /**
     * With casting off, it hides the cast button and leaves the router null. Otherwise it tints
     * the button white, hands it to the Cast framework, builds a selector for the app's cast id
     * and a MediaRouterCallback, and sets a click listener. switchMediaRoute and
     * startMediaRouteDiscovery depend on what is built here.
     */
    public void registerAccountReceiver() {
        if (!AppUtils.isCastEnabled(activity)) {
            rootView.findViewById(R.id.media_route_button).setVisibility(View.GONE);
            return;
        }
        try {
            castButtonHolder = rootView.findViewById(R.id.media_route_button);

            ((CustomMediaRouteButton) getMediaRouteButton()).setColor(R.color.white);
            CastButtonFactory.setUpMediaRouteButton(activity, getMediaRouteButton());
            mediaRouter = MediaRouter.getInstance(getActivity());
            mediaRouteSelector = new MediaRouteSelector.Builder()
                    .addControlCategory(CastMediaControlIntent.categoryForCast(getResources().getString(R.string.crome_cast_app_id)))
                    .build();

            mediaRouterCallback = new MediaRouterCallback();
            getMediaRouteButton().setRouteSelector(getMediaRouteSelector());
            getMediaRouteButton().setOnClickListener(new MediaRouteClickListener(this));
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Drops the artwork so that loadBlurredCover falls back to other sources, and shows a flat
     * translucent colour.
     */
    public void clearBackground() {
        try {
            artwork = null;
            ColorDrawable color = new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.white_transparant_artist));
            blurredArtView.setImageDrawable(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops before resetting, so playback ends before the service clears its state.
     */
    public void resetPlayerState() {
        if (playerService != null) {
            playerService.stopPlayback();
            playerService.reset();
        }
    }

    /**
     * Closes gym mode and the extra page, so the player itself is showing again.
     */
    public void refreshOnResume() {
        try {
            closeGymMode();
            removeAdditionalFragment(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshDisplay() {
        closeGymMode();
    }

    /**
     * The service's queue position, or -1 without a service. updateInfoBar treats -1 as having
     * nothing queued.
     */
    public int getPlayerIndex() {
        if (playerService != null) {
            return playerService.getQueuePosition();
        }
        return -1;
    }

    @Override
    public void onTrackChanged(Track track) {
        // A null track is ignored. A failure inside loadTrackInfo is logged and the rest still
        // runs, unless logging itself throws.
        if (track == null) {
            return;
        }
        try {
            loadTrackInfo(track);
        } catch (Exception e) {
            try {
                AppLogger.logException(e);
            } catch (Exception err) {
                AppLogger.logException(err);
                return;
            }
        }
        try {
            if (!playerService.isPlayingOrPaused()) {
                // While playback has not begun, the lock that resetTrackState set stays on, so
                // previous and next wait for onTrackLoaded.
                isAdShown = true;
            }
            resetFlags();
            // Each mode starts its own rotation and cancels the other. Music only hides the handle
            // and cancels the top-artists post.
            if (playerService.getPlayMode() == PlaybackMode.MUSIC) {
                hideExpandHandle(true);
                cancelHideTask();
            } else if (playerService.getPlayMode() == PlaybackMode.LIVE_STATION_RADIO) {
                startLiveStation();
                cancelHideTask();
            } else if (playerService.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
                startPlayerTrack();
                cancelDismissTask();
            } else {
                cancelHideTask();
                cancelHideTask();
                cancelDismissTask();
            }

            if (pagerAdapter != null && pagerAdapter.getLyricsFragment() != null) {
                pagerAdapter.getLyricsFragment().updateTrack(track);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses a CommentsActivity already on top, and NO_ANIMATION skips
     * the transition. The application context is used for the intent's component, while the
     * activity starts it.
     */
    protected void openComments(MediaItem track) {
        Intent goToComments = new Intent(activity.getApplicationContext(), CommentsActivity.class);
        goToComments.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        goToComments.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle extras = new Bundle();
        extras.putSerializable("extra_data_media_item", track);
        extras.putBoolean("extra_data_do_show_title", true);
        extras.putString("flurry_source_section", AnalyticsSubSection.FullPlayer.toString());
        goToComments.putExtras(extras);
        activity.startActivity(goToComments);
    }

	static int savedState;

	public static boolean isBuffering;

	public static boolean isPendingSeek;

	public static int defaultMode = 1;
	boolean isQueueShown;
    boolean hasShuffle;
    boolean detailsVisible;
	
	
	/**
	 * Called when a new track starts and in loaded into the player.
	 */
	@Override
	public void onTrackLoaded(Track track) {
		AppLogger.log("PlayerBarFragment",
				"Starts playing track: " + track.getId());
		// lastSeekTime holds the id stamped by resetTrackState. When the loaded track matches, the
		// time since trackStartTime is logged as start-up time with a type: live radio, local, a
		// source containing "mp3", cached, or else "HLS". For example, loading 1800 ms after the
		// stamp logs 1800.
		if (lastSeekTime == track.getId()) {
			
			String seekType = "HLS";
			if (playerService != null && playerService.getPlayMode() == PlaybackMode.LIVE_STATION_RADIO) {
				seekType = "Live Radio";
			}else if (track.isLocal()) {
				seekType = "Local";
			}
			else if (!TextUtils.isEmpty(track.getSource())
					&& track.getSource().contains("mp3")) {
				seekType = "MP3";
			}
			else if (track.isCached()) {
				seekType = "Offline";
			}
			bufferedMs = System.currentTimeMillis() - trackStartTime;
			AnalyticsTracker.logPlaybackStartTime(getActivity(),
					seekType, bufferedMs, track.getTitle());
		}
		// Both stamps are reset, so each track change is timed at most once.
		lastSeekTime = 0;
		trackStartTime = 0;

		if (HomeActivity.instance != null) {
			HomeActivity.instance.hideSecondaryLayout();
		}

		isFavoriteVisible = false;
		// Clearing isAdShown lets previous and next accept taps again now that the track is
		// loaded.
		isAdShown = false;
		updateTrackUi(track);
		scheduleUpdate();
		startProgressTimer();
		updateCacheState();
		if(pagerAdapter != null && pagerAdapter.getLyricsFragment() != null){
			pagerAdapter.getLyricsFragment().onTrackLoaded(track);
		}
		setRepeat(false);

	}

	@Override
	public void onTrackCached(Track track) {
		// Clears the track-change lock. Music stops the progress updater, and top-artists radio
		// refreshes its radio page. The icon and ads are refreshed, and the station and track
		// details are dropped so the next track starts without them.
		isAdShown = false;
		AppLogger.log("PlayerBarFragment",
				"Finished playing track: " + track.getId());
		if(playerService == null) return;
	
		if (playerService.getPlayMode() == PlaybackMode.MUSIC) {
			stopProgressUpdater();
		} else if (playerService.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
			RadioDetailsFragment fragment = (RadioDetailsFragment) mFragmentManager
					.findFragmentByTag("RadioDetailsFragment");
			if (fragment != null) {
				fragment.refreshRadio();
			}
		}
		updatePlayPauseIcon();
		refreshContent();
		// In music mode refreshContent already posts an ad refresh. This second call removes that
		// post and queues one again, so one refresh runs.
		refreshAd();

		liveStationDetails = null;
		trackDetails = null;
		liveStationDetails = null;

	}

	/**
	 * Pauses a playing track unless playback is forced; otherwise starts it,
	 * when caching is enabled only for cached or local tracks.
	 */
	private void togglePlayback(boolean forcePlay) {
		// forcePlay comes from the play button's selected state, which is true while the play or
		// replay icon shows.
		if (!forcePlay) {
			if (playerService != null && playerService.isPlaying()) {
				playerService.pausePlayback();
				return;
			}
		}
		// With audio caching enabled, only cached or local tracks start; any other track gets the
		// offline message.
		if (cacheManager.isAudioCachingEnabled()) {
			Track track = playerService.getCurrentTrack();
			if (track == null) {
				return;
			}
			if (AudioCacheManager.getTrackCacheState(activity, "" + track.getId()) == CacheStatus.CacheState.CACHED) {
				playerService.startPlayback();
			} else if (track.isLocal()) {
				playerService.startPlayback();
			} else {
				AppUtils.showOfflineMessage(getActivity());
			}
		} else {
			playerService.startPlayback();
		}
	}

	@Override
	public void onPlayToggle(int isPlay) {
		// Starts playback whatever value isPlay holds.
		playerService.startPlayback();
	}

	/**
	 * Called when all player activities are finished and the player is disposes
	 * the media player.
	 */
	@Override
	public void onPlaybackChanged() {
		// Clears the lock, stops casting on the service, clears the times and progress, hides the
		// handle, and lets the tab page release its lyrics.
		isAdShown = false;
		AppLogger.log("PlayerBarFragment",
				"Done with the party, finished playing the queue.");
		if (playerService != null) {
			playerService.stopCasting(false);
		}
		clearPlayerUi();
		hideExpandHandle(true);
		if (pagerAdapter != null && pagerAdapter.getLyricsFragment() != null) {
			pagerAdapter.getLyricsFragment().destroyLyricsFragment();
		}
	}


	protected void startSearch(String query) {
		// HomeActivity takes the search as a bundle flagged as coming from the full player; other
		// hosts open search through MainActivity with the action-bar source.
		Bundle bundle = new Bundle();
		bundle.putString("fragment_argument_query", query);
		bundle.putString("fragment_argument_type", "");
		bundle.putString("fragment_argument_type_id", "0");
		bundle.putString(
				"flurry_search_action_selected",
				currentKey);
		bundle.putBoolean(
				"from_full_player",
				true);
		if (activity instanceof HomeActivity) {
			((HomeActivity) activity).handleIntentBundle(bundle);
		} else {
			((MainActivity) activity).openSearch(
					query,
					AnalyticsParam2.ActionBarSearch.toString(),
					false);
		}
	}

	
	@Override
	public void refreshPlayerUi() {
		
		// Closing gym mode is the only refresh this callback needs.
		closeGymMode();
	}

	/** Tints the top and bottom shadow views with the given color. */
	private void setShadowColor(int color) {
		// The top gradient runs from the colour to transparent and the bottom one from transparent
		// to the colour, so the artwork fades into both edges. A colour of 0 makes both fully
		// transparent. setBackground exists from API 16; older devices use setBackgroundDrawable.
		GradientDrawable topGradient = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { color, 0 });
		GradientDrawable bottomGradient = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0, color });
		bottomGradient.setCornerRadius(0.0F);
		View root = this.rootView;
		if (root != null) {
			View bottomShadow = root.findViewById(R.id.ivBottomShadow);
			View topShadow = this.rootView.findViewById(R.id.ivTopShadow);
			if (Build.VERSION.SDK_INT > 15) {
				bottomShadow.setBackground(bottomGradient);
				topShadow.setBackground(topGradient);
			} else {
				bottomShadow.setBackgroundDrawable(bottomGradient);
				topShadow.setBackgroundDrawable(topGradient);
			}
		}
	}

	/**
	 * Shows the info dialog of the currently playing live station.
	 */
	@Override
	public void onOptionSelected(String optionTitle) {
	
		// Only the "Info" option acts, and only for a LiveStation item with a non-empty
		// description. The dialog cannot be cancelled by tapping outside, and it is not shown
		// while the activity is finishing.
		if (optionTitle.equals("Info")) {
			MediaItem item = (MediaItem) playerService.getCurrentTrack()
					.getMediaItem();
			if (item instanceof LiveStation) {
				String desc = ((LiveStation) item).getDescription();
				if (desc != null && !desc.equals("")) {
					try {
						if(!activity.isFinishing()){
							RadioPlayerInfoDialog aboutRadioDialog = new RadioPlayerInfoDialog(
									activity, desc);
									aboutRadioDialog.setCancelable(false);
									aboutRadioDialog.show();
						}
						
					} catch (Exception e) {
					}
				}

			}

		}

	}

	public void setMusicCategories(MusicCategoriesResponse categoriesResponse) {
		this.categoriesResponse = categoriesResponse;
	}

	@Override
	public void onStart(int requestId) {

		// Ignored while detached, being removed or with a finishing activity. 200015 resets the
		// per-track loaded flags, and 200014 shows the loading dialog that onSuccess or onFailure
		// dismisses.
		if (isDetached())
			return;

		if (isRemoving()) {
			return;
		}

		if (activity == null || activity.isFinishing())
			return;
		if (requestId == 200015) {

			AppLogger.info("PlayerBarFragment", "Loading media details");
			resetFlags();
		} else if (requestId == 200201) {
			AppLogger.info("PlayerBarFragment",
					"Adding to Favorites");
		} else if (requestId == 200202) {
			AppLogger.info("PlayerBarFragment",
					"Removing from favorites");
		} else if (requestId == 200014) {
			showLoadingDialog(R.string.application_dialog_loading_content);
		}
	}

	/**
	 * Update the UI to reflect a new loaded track.
	 * 
	 * @param track
	 */

	private void updateTrackUi(Track track) {

		// Redraws the icon and progress bar, reloads the artwork, and then in music mode shows the
		// duration in seconds and dims the controls if needed; discovery refreshes the cover art
		// instead.
		if (track == null)
			return;

		if (HomeActivity.instance != null) {
			HomeActivity.instance.hideSecondaryLayout();
		}

		updatePlayPauseIcon();
		updateProgressBarVisibility();
		PlaybackMode mode = getPlaybackMode();
			setRepeatMode(false);
			if (mode == PlaybackMode.MUSIC) {
	            timeText.setText(AppUtils.formatTime(playerService.getDuration() / 1000));
	            timeText.setText(AppUtils.formatTime(playerService.getDuration() / 1000));
	            dimPlayerControls();
		}else if (mode == PlaybackMode.DISCOVERY_MUSIC) {
			refreshCoverArt();
		}
	}

	public void addTracksToPlayerBar(List<Track> tracks, String key,
			String trackAction, int indexToPlay) {
		// currentIndex holds the start index only for this call and is set back to 0 afterwards.
		currentIndex = indexToPlay;
		PlayerBarFragment playerBar = ((MainActivity) activity)
				.getPlayerBar();
		if (playerBar != null) {
			playerBar.playTracksAtIndex(tracks, key, trackAction,
					currentIndex);
		}
		currentIndex = 0;
	}

	/** play a single track */
	public void playTrack(Track track) {
		// Feeds details for the track into onSuccess under the MediaStreamUrlRequest's id instead
		// of fetching over the network. For a cached track, they are parsed from the cached file
		// with status 200. Otherwise, the current trackDetails is used when its id matches, else
		// track.details, which may be null. Local tracks are ignored, and the artwork is reloaded
		// at the end.
		try {
			if (track.isLocal()) {
				return;
			}else{
			cacheHelper.cancelTrackRequest();
			boolean trackCached = false;
			String trackPath = AudioCacheManager.getTrackFilePath(activity, "" + track.getId());
			if (AudioCacheManager.getTrackCacheState(getActivity(),""+ track.getId()) == CacheStatus.CacheState.CACHED&& trackPath != null
					&& trackPath.length() > 0) {
				trackCached = true;
				MediaItem mediaItem = new MediaItem(track.getId(), null,
						null, null, null, null,
						MediaType.TRACK.toString(), 0, 0L,
						track.getArtistName());
				mediaItem.setTitle(track.getTitle());
				MediaStreamUrlRequest mediaRequest = new MediaStreamUrlRequest(
						"", "", "", mediaItem, null, null);
				ApiRequest.ContentRequest request = new ApiRequest.ContentRequest();
				request.cachedPath = trackPath;
				request.statusCode = 200;
				Map<String, Object> responseObject = mediaRequest
						.parseResponse(request);
				onSuccess(mediaRequest.getRequestId(), responseObject);
			}
			if (!trackCached) {
				MediaItem mediaItem = new MediaItem(track.getId(), null,
						null, null, null, null,
						MediaType.TRACK.toString(), 0, 0L,
						track.getArtistName());
				mediaItem.setTitle(track.getTitle());
				if (trackDetails != null
						&& trackDetails.getId() == track.getId()) {
					MediaStreamUrlRequest mediaRequest = new MediaStreamUrlRequest(
							"", "", "", mediaItem, null, null);
					Map<String, Object> tempResponse = new HashMap<String, Object>();
					tempResponse.put(
							"response_key_media_details",
							trackDetails);
					onSuccess(mediaRequest.getRequestId(), tempResponse);
				} else if (track.details != null) {
					MediaStreamUrlRequest mediaRequest = new MediaStreamUrlRequest(
							"", "", "", mediaItem, null, null);
					Map<String, Object> tempResponse = new HashMap<String, Object>();
					tempResponse.put(
							"response_key_media_details",
							track.details);
					onSuccess(mediaRequest.getRequestId(), tempResponse);
				} else {

					MediaStreamUrlRequest mediaRequest = new MediaStreamUrlRequest(
							"", "", "", mediaItem, null, null);
					Map<String, Object> tempResponse = new HashMap<String, Object>();
					tempResponse.put(
							"response_key_media_details",
							track.details);
					onSuccess(mediaRequest.getRequestId(), tempResponse);

					if (handler2 == null) {
						return;
					}

				}

			}
			setRepeatMode(false);
		}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	public void playTracks(List<Track> tracks, String key,
			String flurryAction) {
		// When the service is ready and in another mode, it switches to music with this list from
		// index 0 and records the source. Otherwise it removes the first track whose id matches
		// currentTrack from a copy and appends the rest through the player bar. That step is
		// deferred through runWhenReady while offline without caching.
		if (playerService!=null && playerService.isReady() && playerService.getPlayMode() != PlaybackMode.MUSIC) {
			playerService.playInMode(tracks,
                    0, PlaybackMode.MUSIC);
            playerService.setAnalyticsSource(key, flurryAction);
            return;
		}
		List<Track> tempIndexes = new ArrayList<Track>(tracks);
		if (currentTrack != null) {
			Track found = null;
			Iterator<Track> iterator = tempIndexes.iterator();
			while (iterator.hasNext()) {
				Track tempTrack = iterator.next();
				if (tempTrack.getId() == currentTrack.getId()) {
					found = tempTrack;
					break;
				}
			}
			if (found != null)
				tempIndexes.remove(found);
			currentTrack = null;
		}

		if (!AppUtils.isOnline() && !cacheManager.isAudioCachingEnabled()) {
			((MainActivity) activity).runWhenReady(new FullPlayerCallback2(
					this, tempIndexes, key, flurryAction));
		} else
			try {
				PlayerBarFragment playerBar = ((MainActivity) activity)
						.getPlayerBar();
				if (playerBar != null) {
					playerBar.addToQueue(tempIndexes, key, flurryAction,
							false, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

	}
	
	
	/**
	 * Reads details from the cache for refreshPlayerState when the track has none. Cached tracks
	 * parse with status 200. Others parse with whatever path AudioCacheManager gave and without a
	 * status. Local tracks give null, and any exception is printed and gives null.
	 */
	private MediaTrackDetails getMediaTrackDetails(Track track) {

		MediaTrackDetails trackDetails=null;
		try {
			boolean trackCached = false;
			if(track.isLocal()){
				return null;
			}
			String trackPath = AudioCacheManager
					.getTrackFilePath(activity, "" + track.getId()
							);
			if (AudioCacheManager.getTrackCacheState(getActivity(),""+ track.getId()) == CacheStatus.CacheState.CACHED&& trackPath != null
					&& trackPath.length() > 0) {
				trackCached = true;
				MediaItem mediaItem = new MediaItem(track.getId(), null,
						null, null, null, null,
						MediaType.TRACK.toString(), 0, 0L,
						track.getArtistName());
				mediaItem.setTitle(track.getTitle());
				MediaStreamUrlRequest mediaRequest = new MediaStreamUrlRequest(
						"", "", "", mediaItem, null, null);
				ApiRequest.ContentRequest request = new ApiRequest.ContentRequest();
				request.cachedPath = trackPath;
				request.statusCode = 200;
				Map<String, Object> responseObject = mediaRequest
						.parseResponse(request);
				   trackDetails = (MediaTrackDetails) responseObject.get("response_key_media_details");
			}
			if (!trackCached) {
				MediaItem mediaItem = new MediaItem(track.getId(), null,
						null, null, null, null,
						MediaType.TRACK.toString(), 0, 0L,
						track.getArtistName());
				mediaItem.setTitle(track.getTitle());
					MediaStreamUrlRequest mediaRequest = new MediaStreamUrlRequest(
							"", "", "", mediaItem, null, null);
					ApiRequest.ContentRequest request = new ApiRequest.ContentRequest();
					request.cachedPath = trackPath;
					Map<String, Object> response = mediaRequest.parseResponse(request);

					 trackDetails = (MediaTrackDetails)  response.get("response_key_media_details");
				

			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	
		return trackDetails;

	}
	/**
	 * Loads the artwork for the current track into the player. Local tracks load from their source
	 * path and others from getArtworkUrl. The same source as last time returns at once, so a
	 * second call for the same track does nothing. With no URL, the default images and colour are
	 * set. isPlayCalled is passed to the bitmap callback.
	 */
	public void setRepeatMode(boolean isPlayCalled) {
		if (playerService == null)
			return;
		if (playerService.getQueue() == null
				|| playerService.getQueueSize() <= 0)
			return;
		try {

			Track track = playerService.getCurrentTrack();
			String imageUrl = getArtworkUrl(track);

			if (track.isLocal()) {
				try {
					// currentArtUrl starts as "", so the first track always loads.
					if (currentArtUrl.equals(track.getSource())) {
						return;
					}
					currentArtUrl = track.getSource();
					ImageLoader.getInstance(activity).loadBitmap(track.getSource(),
							new FullPlayerArtworkCallback(this, isPlayCalled)
							);

				} catch (OutOfMemoryError e) {

				}
				return;
			}

			if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
				try {
					if (currentArtUrl.equals(imageUrl)) {
						return;
					}
					currentArtUrl = imageUrl;
					ImageLoader.getInstance(activity).loadBitmap(imageUrl,
							new FullPlayerBitmapCallback(this, isPlayCalled));

				} catch (OutOfMemoryError e) {

				}
			} else {
				albumArtView.setImageResource(R.drawable.background_home_tile_album_default);
				setDefaultCover();
				setDefaultAlbumArt();

			}

		} catch (Exception e) {
		}
	}

	/**
	 * The details' image set wins only when the details belong to this track and the track has no
	 * media path; otherwise the track's own image URL is used.
	 */
	private String getArtworkUrl(Track track) {

		if (trackDetails != null && track.getId() == trackDetails.getId()
				&& track.getMediaPath()==null) {
			return MediaUrlResolver.getImageUrl(trackDetails.getImages());
		}
		return track.getImageUrl();
	}

	/**
	 * The download entry is enabled only for downloadable details, and the actions flag only in
	 * discovery mode. The anchor is disabled while the popup is open so it cannot be reopened, and
	 * the dismiss listener receives the anchor. A dialog is marked as open.
	 */
	private void bindControls(View snapView) {
		try {
			boolean canDownload = trackDetails != null
					&& trackDetails.isDownloadable();
			boolean isActionsEnabled = getPlaybackMode() != null
					&& getPlaybackMode() == PlaybackMode.DISCOVERY_MUSIC;
			FullPlayerSettingsPopup popup = new FullPlayerSettingsPopup(
					activity, snapView, canDownload, isActionsEnabled);
			popup.setSelectionListener(this);
			popup.show(snapView);
			snapView.setEnabled(false);

			popup.setDismissListener(new PopupDismissListener(this, snapView));
			setAnyDialogOpen(true);
			AnalyticsTracker.trackEvent(AnalyticsCategory.Player
					.toString(), AnalyticsAction.ThreeDotsTop.toString(),
					"", 0L);
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	public void seekToAndResume(int progress) {
		// The argument goes straight to the service as a position, and a paused player resumes
		// after the seek.
		playerService.seekToPosition(progress);
		if (playerService.getState() == PlayerService.PlayerState.PAUSED) {
			playerService.startPlayback();
		}
	}

	void setAnyDialogOpen(boolean flag) {
		// Records that a dialog or popup covers the player; the logged tag shows the lyrics
		// auto-rotate reads it.
		this.isAnyDialogOpen = flag;
		AppLogger.log("FullMusicPlayer", "AutoLyrics:::isAnyDialogOpen : "+isAnyDialogOpen);
	}

	/**
	 * The flags come from updateDetailsButtons and decide which entries OptionsPopup2 offers. The
	 * anchor is disabled while open, as in bindControls.
	 */
	void bindSeekBar(View snapView) {
		try {
			OptionsPopup2 popup = new OptionsPopup2(activity,
					this.isQueueShown, this.detailsLoaded, this.hasShuffle,
					this.isCoverLoaded, this.hasRepeat, this.detailsVisible);
			popup.setOptionSelectedListener(this);
			popup.showPopup(snapView);
			snapView.setEnabled(false);
			popup.setDismissListener(new PlayerDismissListener(this, snapView));
			setAnyDialogOpen(true);
			AnalyticsTracker.trackEvent(AnalyticsCategory.Player
					.toString(), AnalyticsAction.ThreeDotsBottom.toString(),
					"", 0L);
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	
	private void updateFavoriteState(Track track) {

		// In music and discovery, or for a video, the favourite control is locked on each track
		// change until a favourite result re-enables it.
		if (getPlaybackMode() == PlaybackMode.MUSIC || getPlaybackMode() == PlaybackMode.DISCOVERY_MUSIC || track.getMediaType() == MediaType.VIDEO) {
			if (favoriteIcon != null) {
				favoriteIcon.setClickable(false);
			}
		}
	}

	public void queueTracks(List<Track> tracks, String source) {
		// Offline without caching, the tracks are queued through runWhenReady; otherwise they are
		// placed after the current one through the player bar.
		if (!AppUtils.isOnline() && !cacheManager.isAudioCachingEnabled()) {
			((MainActivity) activity).runWhenReady(new PlayerFragmentCallback(
					this, tracks, source));
		} else
			try {
				((MainActivity) activity).getPlayerBar()
						.playNextTracks(tracks, source);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	void showAdditionalContent(int page) {
		try {
			AppLogger.log("openConentFor", "Info call: openConentFor");
			// A null page, such as offline info or a local track's similar page, adds nothing.
			// Otherwise the container is shown and the page is added under the shared tag that
			// removeAdditionalFragment and hasActionButtonFragment look up.
			Fragment pageFragment = createPageFragment(page);

			if (pageFragment != null) {
				rootView.findViewById(
						R.id.full_player_container_addtional)
						.setVisibility(View.VISIBLE);
				FragmentTransaction ft = mFragmentManager
						.beginTransaction();
				ft.add(
								R.id.full_player_container_addtional,
								pageFragment, "drawer_content_action_button_fragment_tag");
				AppLogger.log("openConentFor", "Info call: openConentFor");
					ft.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logException(e);
		}

	}
    int playerHeightOffset;

    /**
     * Stores the artist id in the static lastUpdateTime, which the follow and favourite paths and
     * FavoriteStateReceiver use for artist items.
     */
    public static void setCurrentArtistId(long mObj) {
        lastUpdateTime = mObj;
    }

    void hideExpandHandle(boolean hasResult) {
        // Always cancels the pending update. With hasResult true, it also shows the title row and
        // hides the favourites row, ignoring a missing view.
        handler2.removeCallbacks(updateRunnable);
        expandHandleShown = false;

        if (hasResult) {
            try {
                RelativeLayout favoriteRow = (RelativeLayout) rootView.findViewById(R.id.rlExpandHandleFavorite);
                RelativeLayout titleRow = (RelativeLayout) rootView.findViewById(R.id.rlExpandHandleTitle);
                titleRow.setVisibility(View.VISIBLE);
                favoriteRow.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onOptionLabelSelected(String playerType) {
        try {

            // Compares the label against localized strings, except lyrics, which is matched
            // against the literal "Lyrics". The video label is compared ignoring case. View
            // details builds a MediaItem for the current track and passes it to an activity that
            // implements ConnectionListener, or else to HomeActivity.
            if (playerType.equals(getString(R.string.main_actionbar_share))) {
                onShareClicked();
            } else if (playerType.equals(getString(R.string.player_more_menu_similar))) {
                onSimilarClicked();
            } else if (playerType.equals(getString(R.string.general_trivia))) {
                onTriviaClicked();
            } else if (playerType.equals("Lyrics")) {
                onLyricsClicked();
            } else if (playerType.equals(getString(R.string.video_player_info_page_top_row_upper_text))) {
                onInfoClicked();
            } else if (playerType.equals(getString(R.string.comments_title))) {
                onCommentClicked();
            } else if (playerType.toLowerCase().equalsIgnoreCase(getString(R.string.search_results_layout_bottom_text_for_video))) {
                onVideoClicked();
            } else if (playerType.equals(getString(R.string.player_more_menu_album))) {
                onAlbumClicked();
            } else if (playerType.equals(getString(R.string.video_player_info_page_top_row_upper_text))) {
                showAdditionalContent(1000);
            } else if (playerType.equals(getString(R.string.media_details_custom_dialog_long_click_view_details))) {
                if (HomeActivity.instance != null && getActivity() != null) {
                    Track current = playerService.getCurrentTrack();
                    final MediaItem mediaItem = new MediaItem(current.getId(), current.getTitle(), current.getAlbumName(), current.getArtistName(), current.getImageUrl(),
                            current.getBigImageUrl(), MediaType.TRACK.toString().toLowerCase(), 0, 0, current.getImages(), current.getAlbumId(), current.getSource());
                    mediaItem.setMediaContentType(MediaContentType.MUSIC);
                    mediaItem.setMediaType(MediaType.TRACK);
                    mediaItem.setTypeId(current.getContentTypeId());
                    AnalyticsTracker.trackPageView();
                    if (getActivity() instanceof DialogHost.ConnectionListener) {
                        ((DialogHost.ConnectionListener) getActivity()).onMediaItemOptionSelected(-1, mediaItem,
                                getString(R.string.media_details_custom_dialog_long_click_view_details));
                    } else {
                        HomeActivity.instance.onMediaItemOptionSelected(-1, mediaItem,
                                getString(R.string.media_details_custom_dialog_long_click_view_details));
                    }

                    AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(), AnalyticsAction.ThreeDotsBottom.toString(), AnalyticsLabel.ViewDetails.toString(), 0L);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }


    /**
     * Shows the player options popup anchored to the given view.
     */
    private void bindPlayerBar(View view) {
        // Used in the radio modes from the view-settings tap. The anchor is disabled while the
        // popup shows.
        try {
            OptionsPopup3 optionsPopup = new OptionsPopup3(activity);
            optionsPopup.setOptionListener(this);
            optionsPopup.show(view);
            view.setEnabled(false);
            optionsPopup.setDismissListener(new PlayerOptionListener(this, view));
            setAnyDialogOpen(true);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onTrackProgress(Track track, int duration) {
        if (seekBar != null) {
            // The value is written as the seek bar's secondary progress, the buffered part of the
            // 0 to 99 scale.
            seekBar.setSecondaryProgress(duration);
        }
    }

    @Override
    public void onPlaybackError(PlayerService.PlayerError error) {
        AppLogger.info("PlayerBarFragment", "An Error occured while playing: " + error.toString() + " :: " + serverErrorHandled);

        // Clears the lock. Without connectivity and outside offline mode, MainActivity checks the
        // connection. serverErrorHandled is static, so only the first server error in the process
        // clicks actionButton. The progress bar and icon are redrawn in every case.
        isAdShown = false;
        if (error.equals(PlayerService.PlayerError.NO_CONNECTIVITY)) {
            if (!cacheManager.isOfflineMode()) {
                ((MainActivity) activity).checkConnection(new FullPlayerListener(this));
            }
        } else if (error.equals(PlayerService.PlayerError.DATA_ERROR)) {

        } else if (error.equals(PlayerService.PlayerError.SERVER_ERROR)) {

        }
        if (error.equals(PlayerService.PlayerError.SERVER_ERROR) && !serverErrorHandled) {
            serverErrorHandled = true;
            if (actionButton != null) {
                actionButton.performClick();
            }
            AppLogger.info("PlayerBarFragment", "An Error occured while playing: 1");
        }
        updateProgressBarVisibility();
        updatePlayPauseIcon();
    }

    /**
     * Stamps the id and start time that onTrackLoaded compares against, and drops per-track
     * details so old data does not show for the new track.
     */
    private void resetTrackState(Track cur) {
        trackDetails = null;
        liveStationDetails = null;
        isAdShown = true;

        lastSeekTime = cur.getId();
        bufferedMs = 0;
        trackStartTime = System.currentTimeMillis();
    }

    public void animateImageChange(final Context context, final ImageView iv, final int newDrawableID, int playerState) {
        // The last state is stored on the view under R.id.playing_state. The same state again
        // returns early, for example a second PAUSE while the pause icon already shows, so
        // repeated refreshes do not reset the image.
        if (iv.getTag(R.id.playing_state) != null) {
            int state = (int) iv.getTag(R.id.playing_state);
            if (state == playerState) {
                AppLogger.info("ImageViewAnimatedChange", "ImageViewAnimatedChange:" + state + "   ::: Already changed");
                if (MusicService.playerService != null) {
                    AppLogger.info("ImageViewAnimatedChange", "   : Player state:" + MusicService.playerService.getState());
                }
                return;
            }
        }
        Animation fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        fadeInAnimation.setDuration(200);

        Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        fadeOutAnimation.setDuration(200);

        AppLogger.info("ImageViewAnimatedChange", "ImageViewAnimatedChange:" + playerState + " changed");
        if (MusicService.playerService != null) {
            AppLogger.info("ImageViewAnimatedChange", "   : Player state:" + MusicService.playerService.getState());
        }
        iv.setTag(R.id.playing_state, playerState);
        iv.setImageResource(newDrawableID);
    }

    private void setLabelsClickable(boolean clickable) {
        // The flag is inverted: true makes both views unclickable, as onAdStarted does, and false
        // restores them, as onLoadCancelled does.
        if (clickable) {
            if (downloadIcon != null)
                downloadIcon.setClickable(false);
            if (prevArrow != null)
                prevArrow.setClickable(false);
        } else {
            if (downloadIcon != null)
                downloadIcon.setClickable(true);
            if (prevArrow != null)
                prevArrow.setClickable(true);
        }
    }

    @Override
    public void onTrackStarted(Track track) {
        // A started track only needs the play/pause icon redrawn.
        updatePlayPauseIcon();
    }

    private void onSlideOffset(boolean isOpen, float slideOffset) {
        AppLogger.info("slideOffset", "slideOffset:" + slideOffset);
        // Hides the handle only in the middle of a slide, with the offset strictly between 0 and
        // 1, and only while it shows. refreshPlayerState passes 0, so that call changes nothing.
        if (slideOffset != 1 && slideOffset != 0 && expandHandleShown) {
            hideExpandHandle(false);
        }
    }

    private void refreshPlayerState(View rootView) {
        // Runs from onCreateView. It posts the setup runnable after 500 ms, adopts the static
        // service, loads the artwork while isPaused is true, syncs discover both ways, fills
        // trackDetails from the track or the cached file, redraws the favourite and loop views,
        // and picks the control set by content type "110". Without a service the first track
        // lookup throws and is logged.
        try {
            final GlymphTextView flipButton = (GlymphTextView) rootView.findViewById(R.id.ivDownArrow);
            onSlideOffset(false, 0);
            handler2.postDelayed(new PlayerSetupRunnable(this), 500);
            if (MusicService.playerService != null) {
                playerService = MusicService.playerService;
            }
            if (isPaused) {
                setRepeatMode(true);
            }
            if (MusicService.playerService != null && discover != null) {
                MusicService.playerService.discoverData = discover;
            } else if (MusicService.playerService != null && discover == null) {
                discover = MusicService.playerService.discoverData;
            }
            Track t = playerService.getCurrentTrack();
            MediaTrackDetails td = (t != null) ? t.details : null;
            if (null == td)
                td = getMediaTrackDetails(t);
            if (null != td)
                trackDetails = td;
            updateFavoriteIcon();
            updateLoopShuffleButtons();
            if (t != null && t.getContentTypeId() != null && t.getContentTypeId().equalsIgnoreCase("110"))
                hidePlayerControls();
            else
                showPlayerControls();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public boolean isAdPlaying() {
        // False without a service, so callers can use it before binding.
        return playerService != null && playerService.isAdPlaying();
    }

    /** Sets whether a move to another track (previous/next tap) is under way. */
    void setTransitForMuysic(boolean inTransit) {
        isTrackChangeRequested = inTransit;
    }

    /** The full player counts as collapsed while its views are not attached. */
    public boolean isCollapsed() {
        return !isAttached;
    }

    /** The action bar (lyrics, trivia, info, playlist) keeps its space while hidden. */
    void setControlsVisible(boolean visible) {
        if (actionsLayout != null) {
            // INVISIBLE keeps the action bar's space, matching its initial state in initViews.
            actionsLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void showArtworkOverlay(boolean show) {
        // GONE removes the dark overlay from layout completely, unlike the action bar.
        if (darkOverlayImage != null) {
            darkOverlayImage.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void showLyrics(boolean show) {
        // Keeps the tab flag and the button's visibility in agreement.
        showLyricsTab = show;
        if (lyricsButton != null) {
            lyricsButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Builds the pages without the lyrics page; it is added once lyrics are found. */
    private void initPagerState() {
        if (pagerAdapter != null) {
            pagerAdapter.resetPages(false);
            isPagerReady = true;
        }
    }

    private void updateControls() {
        // Only the play icon depends on the service at this point; the rest is drawn once a track
        // arrives.
        if (playerService != null) {
            updatePlayPauseIcon();
        }
    }

    private void clearTrackInfo() {
        // Also clears isInfoRequested, so the pending info is treated as no longer asked for.
        isInfoRequested = false;
        if (titleView != null) titleView.setText("");
        if (subtitleView != null) subtitleView.setText("");
        if (comingUpNextLabel != null) comingUpNextLabel.setText("");
    }

    private void clearLiveStationInfo() {
        // Clears the live flag, then everything the track version clears.
        isLiveInfoRequested = false;
        clearTrackInfo();
    }

    /** Starts the live station's now-playing / coming-up-next rotation. */
    void startLiveStation() {
        handler2.removeCallbacks(dismissTask);
        handler2.post(dismissTask);
    }

    /** Starts the top artists radio's now-playing / coming-up-next rotation. */
    void startPlayerTrack() {
        handler2.removeCallbacks(hideTask);
        handler2.post(hideTask);
    }

    /** Shows the position the player moved to. */
    private void refreshProgress() {
        if (playerService != null && currentTimeView != null) {
            // The service reports milliseconds; dividing by 1000 gives the whole seconds that
            // formatTime shows.
            currentTimeView.setText(AppUtils.formatTime(playerService.getCurrentPosition() / 1000));
        }
    }

    private boolean shouldShowOfflineMessage() {
        // Shown only when offline; callers use it after the offline scan finds nothing to play.
        return !AppUtils.isOnline();
    }

    private boolean isOperationInProgress() {
        // Reads isLoading, which the constructor sets to false.
        return isLoading;
    }

    /** Ad playback blocks the track actions; the user is told so. */
    private boolean isActionBlocked() {
        if (isAdPlaying()) {
            AppUtils.makeToast(activity, getString(R.string.txt_playing_advertisement), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /** 0 while the service holds nothing to play, else 1. */
    private int getPlayerState() {
        return (playerService == null || playerService.isQueueEmpty()) ? 0 : 1;
    }

    private void onPlayerServiceReady() {
        updatePlayPauseIcon();
        // Runs once a service is available, so the icon and cast button reflect its state.
        switchMediaRoute();
    }

    private void onMediaDetailsFailed() {
        // Allows the details to be requested again and closes any loading dialog.
        isDetailsLoaded = false;
        dismissLoadingDialog();
    }

    /** The per-track loaded flags start over for a new track. */
    private void resetFlags() {
        isTriviaLoaded = false;
        isLyricsLoaded = false;
        isInfoLoaded = false;
        isSimilarLoaded = false;
        isVideoLoaded = false;
    }

    /** The banner shown by setPlaying is hidden again. */
    private void hidePlayerAd() {
        if (playerBarLayout != null) {
            playerBarLayout.setVisibility(View.GONE);
        }
        View view = getPageHeaderView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** Without any cast route left the cast button is hidden. */
    private void updateCastState() {
        // dimState counts routes from MediaRouterCallback. Two added and one removed leaves 1 and
        // the button stays; removing the second brings it to 0 and hides it.
        if (dimState <= 0) {
            hideMediaRouteButton();
        }
    }

    /** Pending posts that touch the views are dropped with the views. */
    private void releasePlayerViews() {
        if (handler2 != null) {
            handler2.removeCallbacks(updateRunnable);
            handler2.removeCallbacks(progressRunnable);
        }
        if (handler != null) {
            handler.removeCallbacks(trackInfoTimeoutRunnable);
            handler.removeCallbacks(liveInfoTimeoutRunnable);
        }
    }

    /** Drops the views that initViews and initViewPager looked up. */
    private void clearReferences() {
        // Called at the end of onDestroyView, so no view from the old layout is kept after it.
        // onCreateView's initViews fills them all again.
        drawerHeader = null;
        progressBarLayout = null;
        actionsLayout = null;
        saveOfflineLayout = null;
        cacheStateLayout = null;
        cacheStateProgressBar = null;
        viewSettingsButton = null;
        headerInfoButton = null;
        triviaButton = null;
        lyricsButton = null;
        moreButton = null;
        playlistButton = null;
        loopButton = null;
        favoriteButton = null;
        settingsButton = null;
        rewindButton = null;
        forwardButton = null;
        darkOverlayImage = null;
        playerBarGroup = null;
        bottomShadow = null;
        playerBarLayout = null;
    }

    /**
     * Returns true when offline, after showing the offline message, so callers proceed on false.
     * The id is passed by each call site.
     */
    public boolean ensureNetwork(int id) {
        if (!AppUtils.isOnline()) {
            AppUtils.showOfflineMessage(getActivity());
            return true;
        }
        return false;
    }

    private void setCurrentPage(boolean isFirst) {
        // isFirst is the smoothScroll flag. The target is the player page's index, or 0 when the
        // adapter has none.
        if (pagerAdapter == null) {
            return;
        }
        int currentPage = pagerAdapter.getQueuePageIndex();
        viewPager.setCurrentItem(currentPage, isFirst);
    }

    private void seekToProgress(SeekBar sb) {
        // Ignored during ads and while the seek bar is faded: applyPageScrollAlpha leaves it below
        // 1 on other pages.
        if (playerService != null && playerService.isAdPlaying()) {
            return;
        }
        AppLogger.log("PlayerBarFragment", "Seek bar Alpha:" + seekBar.getAlpha());
        if (seekBar.getAlpha() != 1)
            return;

        try {
            if (playerService != null && playerService.isPlayingOrPaused()) {
                int dur = playerService.getDuration();
                // Integer division comes first: 180000 / 100 * 25 = 45000 ms. Any remainder of
                // duration under 100 ms is dropped, e.g. 199999 / 100 * 50 = 99950.
                int pos = dur / 100 * sb.getProgress();
                playerService.seekToPosition(pos);
                timeText.setText(AppUtils.formatTime((playerService.getDuration()) / 1000));
                // A seek to 2 minutes (120000 ms) or later tells the service its play threshold
                // was reached.
                if (pos >= 2 * 60 * 1000) {
                    playerService.onPlayThresholdReached();
                }
            }
        } catch (Exception e) {

        }
    }

    private void updateTrackRating(boolean isFavorite, Track track) {
        // The service records the favourite state by the track's id.
        playerService.updateFavorite(isFavorite, track.getId());
    }

    private void updateDetailsButtons(MediaTrackDetails details) {
        // Reads this.trackDetails, which is what both callers pass. The shuffle, repeat and cover
        // flags feed OptionsPopup2, and both action buttons end up GONE in every branch. With
        // details disabled in preferences, all flags are cleared.
        try {
            detailsLoaded = true;
            hasRepeat = false;
            hasShuffle = false;
            detailsVisible = true;
            isCoverLoaded = trackDetails.hasCover();
            if (trackDetails.hasShuffle()) {
                hasShuffle = true;
                lyricsActionButton.setVisibility(View.GONE);

            } else {
                hasShuffle = false;
                lyricsActionButton.setVisibility(View.GONE);
            }
            if (trackDetails.hasRepeat()) {
                hasRepeat = true;
                likeButton.setVisibility(View.GONE);
            } else {
                hasRepeat = false;
                likeButton.setVisibility(View.GONE);
            }
            if (cacheManager.isDetailsDisabled()) {
                hasRepeat = false;
                hasShuffle = false;
                detailsVisible = false;
                detailsLoaded = false;
                likeButton.setVisibility(View.GONE);
                lyricsActionButton.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            AppLogger.error(FullMusicPlayerFragment.class.getName() + ":3191", ex.toString());
        }
    }

    private String getTrackId(Track track) {
        // Returns the artwork URL from getArtworkUrl; callers put it in the fifth MediaItem
        // argument.
        return getArtworkUrl(track);
    }

    private void setRepeat(boolean fromPlayerState) {
        // On the player page it lifts the artwork by half of playerHeightOffset and the three-dot
        // row by all of it, hides the blurred art and overlay, and shows the controls. For
        // example, an offset of 200 gives -100 and -200. Other pages undo this. When
        // fromPlayerState is false and the view is already in that state, judged by an alpha of 0,
        // it returns without redoing it.
        try {
            ViewGroup expandHandle = (ViewGroup) rootView.findViewById(R.id.rl3Dot);
            if (pagerAdapter.isPageOfType(viewPager.getCurrentItem(), DEFAULT_STATE)) {
                if (!fromPlayerState && blurredArtView.getAlpha() == 0f) {
                    return;
                }
                final int half = -(playerHeightOffset / 2);
                artContainer.setTranslationY(half);
                expandHandle.setTranslationY(-playerHeightOffset);

                blurredArtView.setAlpha(0f);
                overlayView.setAlpha(0f);
                AppLogger.info("onPageScrolled", "ViewPager onPageScrolled: 4");
                applyPageScrollAlpha(1f);
            } else {
                if (!fromPlayerState && artContainer.getAlpha() == 0f) {
                    return;
                }
                artContainer.setTranslationY(0);
                expandHandle.setTranslationY(0);
                blurredArtView.setAlpha(1f);
                overlayView.setAlpha(1f);
                AppLogger.info("onPageScrolled", "ViewPager onPageScrolled: 5");
                applyPageScrollAlpha(0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDiscover(Discover discover) {
        // The next refreshPlayerState or initViews pushes it to the service.
        this.discover = discover;
    }

    public void setActive(boolean active) {
        // Writes the static flag, so the value is shared by all instances.
        isActive = active;
    }

    @Override
    public void onError(int errorCode, String message) {
        // Errors may arrive off the UI thread, so ProgressUpdater is posted to it with the message
        // and code.
        if (activity != null) {
            activity.runOnUiThread(new ProgressUpdater(this, message, errorCode));
        }
    }

    @Override
    public void onLoadCancelled() {
        AppLogger.log("-------------onAdCompletion--------------");
        try {
            updatePlayPauseIcon();
            setLabelsClickable(false);
            if (playerService != null && !playerService.isAdPlaying()) {
                refreshAd();
            }
            if (getPlaybackMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
                RadioDetailsFragment spf = (RadioDetailsFragment) mFragmentManager.findFragmentByTag("RadioDetailsFragment");
                if (spf != null) {
                    spf.refreshPlayingState();
                }
            }
            dimPlayerControls();
            switchMediaRoute();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onAdStarted(AdError e) {
        // Marks an ad as playing app-wide and starts the updater so ad progress shows. It clears
        // the UI before writing the ad's duration, disables the loop and alternate-queue views,
        // hides the handle and hides the cast button through switchMediaRoute.
        AppUtils.setAdPlaying(true);
        if (HomeActivity.instance != null)
            HomeActivity.instance.hideSecondaryLayout();
        startProgressUpdater();
        updatePlayPauseIcon();
        clearPlayerUi();
        if (getPlaybackMode() == PlaybackMode.MUSIC) {
            dimPlayerControls();
        }
        setLabelsClickable(true);
        refreshContent();
        hideExpandHandle(true);
        updateProgressBarVisibility();
        timeText.setText(AppUtils.formatTime((playerService.getDuration() / 1000)));
        if (getPlaybackMode() != PlaybackMode.LIVE_STATION_RADIO) {
            dimPlayerControls();
        }
        switchMediaRoute();
    }

    private void setViewAlpha(View v, float alpha) {
        if (v != null) v.setAlpha(alpha);
    }

    @Override
    public void onStationDetails(LiveStationDetails stationDetails) {
        try {
            liveStationDetails = stationDetails;
            if (null != stationDetails) {
                if (getPlaybackMode() == PlaybackMode.LIVE_STATION_RADIO && playerService != null) {
                    updateTitleText();
                    if (deferLiveStation) {
                        try {
                            updateLiveStationInfo(stationDetails, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        liveStation = stationDetails;
                    } else {
                        liveStation = stationDetails;
                        if (stationDetails.getNowPlaying() != null) {
                            updateLiveStationInfo(stationDetails.getNowPlaying(), false);
                        }
                    }
                }
            } else {
                liveStation = null;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    void updateBackgroundColor(Bitmap artBitmap) {
        try {
            // Tries dark vibrant, then dark muted, muted and light muted, and falls back to the
            // theme's dark background. For example, art without a dark vibrant swatch but with a
            // dark muted one uses the dark muted colour.
            Palette palette = Palette.from(artBitmap).generate();
            Palette.Swatch dominantSwatch = palette.getDarkVibrantSwatch();
            if (null == dominantSwatch) {
                dominantSwatch = palette.getDarkMutedSwatch();
            }
            if (null == dominantSwatch) {
                dominantSwatch = palette.getMutedSwatch();
            }
            if (null == dominantSwatch) {
                dominantSwatch = palette.getLightMutedSwatch();
            }

            int newColor = (null == dominantSwatch) ? getActivity().getResources()
                    .getColor(R.color.dark_full_player_bg) : dominantSwatch.getRgb();

            View rootView = this.rootView.findViewById(R.id.main_player);
            // Animates from old color into the match color.
            if (newColor != 0) {
                if (backgroundColor != 0) {
                    animateBackground(rootView, backgroundColor, newColor);
                } else {
                    rootView.setBackgroundColor(newColor);
                }
                setShadowColor(newColor);
            }
            backgroundColor = newColor;
        } catch (Exception e) {
            AppLogger.logException(e);
            setShadowColor(0);
        }
    }

    private void animateBackground(View rootView, int fromColor, int toColor) {
        // Equal colours return early, so no animation runs for an unchanged background.
        if (fromColor == toColor) {
            return;
        }
        try {
            // ArgbEvaluator blends each channel over 250 ms. If the animator cannot start, the
            // colour is set directly.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
            colorAnimation.setDuration(250);
            colorAnimation.addUpdateListener(new BackgroundColorAnimatorListener(this, rootView));
            colorAnimation.start();
        } catch (Exception e) {
            rootView.setBackgroundColor(toColor);
        }
    }

    public static void crossfadeArtwork(final Context context, final ImageView newImage, final Bitmap bitmapImage) {
        // The animation loaded from fade_out runs first for 50 ms, and the listener receives the
        // new bitmap and the 2000 ms fade-in that follows.
        try {
            Animation fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
            fadeInAnimation.setDuration(50);

            Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            fadeOutAnimation.setDuration(2000);

            fadeInAnimation.setAnimationListener(new CrossfadeListener(newImage, bitmapImage, fadeOutAnimation));

            newImage.startAnimation(fadeInAnimation);
        } catch (Exception e) {
            AppLogger.logException(e);
        }

    }

    public void changeImage(final Context context, final ImageView previousImage, final int newDrawableID, int playerState) {
        // Logs the requested state, then leaves the decision to animateImageChange, which skips
        // repeats.
        try {

            AppLogger.info("ImageViewAnimatedChange", "Full ImageViewAnimatedChange:" + playerState + " changed");
            if (MusicService.playerService != null) {
                AppLogger.info("ImageViewAnimatedChange", "   : Player state:" + MusicService.playerService.getState());
            }
            animateImageChange(context, previousImage, newDrawableID, playerState);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void setArtwork(final Bitmap bitmap, String url) {
        // A null bitmap is ignored. Otherwise it becomes the artwork and the blurred cover is
        // rebuilt from it.
        if (bitmap != null) {
            try {
                AppUtils.applyArtworkBackground(getActivity(), bitmap, getActivity().getResources().getColor(R.color.white_transparant_artist));
                artwork = bitmap;
                loadBlurredCover();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

        /**
         * Media router callback that tracks the available cast routes.
         */
        private class MediaRouterCallback extends MediaRouter.Callback {

            @Override
            public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
                AppLogger.log("PlayerBarFragment", "MyMediaRouterCallback onRouteAdded");
                // Counts routes, so updateCastState hides the button only once the last one is
                // removed.
                dimState++;
                showMediaRouteButton();
            }

            @Override
            public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
                AppLogger.log("PlayerBarFragment", "MyMediaRouterCallback onRouteRemoved");
                dimState--;
                updateCastState();
            }

            @Override
            public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
                AppLogger.log("PlayerBarFragment", "MyMediaRouterCallback onRouteSelected");
                // CastDevice.getFromBundle reads the device from the route extras and gives null
                // for routes that carry none.
                castButtonView = CastDevice.getFromBundle(route.getExtras());
            }

            @Override
            public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
                AppLogger.log("PlayerBarFragment", "MyMediaRouterCallback onRouteUnselected: info=" + route);
                castButtonView = null;
            }
        }

        /**
         * Used to monitor favorite changes by another fragments or activities.
         */
        private static final class FavoriteStateReceiver extends BroadcastReceiver {
            /**
             * A weak reference lets the receiver, which is static and kept by
             * LocalBroadcastManager between onStart and onStop, avoid holding on to a destroyed
             * fragment.
             */
            private final WeakReference<FullMusicPlayerFragment> fragmentRef;

            FavoriteStateReceiver(FullMusicPlayerFragment fragment) {
                fragmentRef = new WeakReference<>(fragment);
            }

            /** Writes the new favorite state into the cached details of the item. */
            private void updateCachedFavorite(final Context context, final MediaItem item, final boolean isFavourite) {
                // The cached JSON keeps the item under "catalog" then "content", or under
                // "response". Only an existing user_fav is rewritten, 1 for favourite and 0
                // otherwise. Missing metadata throws and is printed.
                try {
                    String response = AudioCacheManager.getTrackMetadata(context, "" + item.getId());
                    JSONObject jsonObjectResponse = new JSONObject(response);
                    JSONObject jsonObjData = jsonObjectResponse.has("catalog") ? jsonObjectResponse.getJSONObject("catalog")
                            .getJSONObject("content") : jsonObjectResponse.getJSONObject("response");
                    if (jsonObjData.has("user_fav"))
                      jsonObjData.put("user_fav", isFavourite ? 1 : 0);

                    AudioCacheManager.updateTrackInfo(context, "" + item.getId(), jsonObjectResponse.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                // Updates the cached metadata first, even when the fragment is gone. The podcast
                // path only flips the icon, details and service track. The track path updates the
                // count, icon and flags when the item matches, then marks the matching queue
                // entry. Outside music mode and for non-video items it also stores view mode 1 or
                // 0.
                try {
                    String action = intent.getAction();
                    if ("action_media_item__favorite_state_changed".equalsIgnoreCase(action)) {

                        Bundle extras = intent.getExtras();
                        MediaItem mediaItem = (MediaItem) extras.getSerializable("extra_media_item");
                        boolean isFavourite = extras.getBoolean("extra_media_item_favorite_is_favorite");
                        boolean isPodCasts = extras.getBoolean("extra_media_item_favorite_is_podcast");
                        int mediaItemFavCount = extras.getInt("extra_media_item_favorite_count");

                        updateCachedFavorite(context,mediaItem,isFavourite);

                        FullMusicPlayerFragment fragment = fragmentRef.get();
                        if (fragment == null) {
                            return;
                        }
                        if (isPodCasts) {
                            if (isFavourite) {
                                fragment.favoriteIcon.setSelected(true);
                                fragment.trackDetails.setFavorite(true);
                                if(!(fragment.getPlaybackMode() == PlaybackMode.MUSIC) && !mediaItem.isVideo()){
                                    setViewMode(1);
                                }
                                try {
                                    if(MusicService.playerService != null){
                                        MusicService.playerService.getCurrentTrack().setFavorite(true);
                                        if (MusicService.playerService.getCurrentTrack().details!= null){
                                            MusicService.playerService.getCurrentTrack().details.setFavorite(true);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                fragment.favoriteIcon.setSelected(false);
                                fragment.trackDetails.setFavorite(false);
                                if(!(fragment.getPlaybackMode() == PlaybackMode.MUSIC) && !mediaItem.isVideo()){
                                    setViewMode(0);
                                }
                                try {
                                    if(MusicService.playerService != null) {
                                        MusicService.playerService.getCurrentTrack().setFavorite(false);
                                        if (MusicService.playerService.getCurrentTrack().details!= null){
                                            MusicService.playerService.getCurrentTrack().details.setFavorite(false);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            fragment.favoriteIcon.setClickable(true);

                        } else {
                            long mediaItemId = 0;
                            // Artist items are matched against the artist id set by
                            // setCurrentArtistId; all other items against the shown details' id.
                            if (mediaItem != null && mediaItem.getMediaType() == MediaType.ARTIST_OLD) {
                                mediaItemId = lastUpdateTime;
                            } else {
                                mediaItemId = fragment.trackDetails != null ? fragment.trackDetails.getId() : 0;
                            }

                            if (fragment.trackDetails != null && mediaItemId == mediaItem.getId()) {

                                fragment.getResources();
                                // A non-zero count in the broadcast is taken as is. A count of 0
                                // makes the local count move by one instead. For example, with a
                                // local count of 41, favouriting gives 42 and unfavouriting gives
                                // 40, never less than 0.
                                int favoriteCount = mediaItemFavCount == 0 ? (isFavourite ? fragment.trackDetails.getFavoriteCount() + 1 : Math.max(0, fragment.trackDetails.getFavoriteCount() - 1))
                                        : mediaItemFavCount;
                                fragment.trackDetails.setFavoriteCount(favoriteCount);
                                if (isFavourite) {
                                    fragment.favoriteIcon.setSelected(true);
                                    fragment.trackDetails.setFavorite(true);
                                    if(!(fragment.getPlaybackMode() == PlaybackMode.MUSIC) && !mediaItem.isVideo()){
                                        setViewMode(1);
                                    }
                                    try {
                                        if(MusicService.playerService != null) {
                                            MusicService.playerService.getCurrentTrack().setFavorite(true);
                                            if (MusicService.playerService.getCurrentTrack().details!= null){
                                                MusicService.playerService.getCurrentTrack().details.setFavorite(true);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    fragment.favoriteIcon.setSelected(false);
                                    fragment.trackDetails.setFavorite(false);
                                    if(!(fragment.getPlaybackMode() == PlaybackMode.MUSIC) && !mediaItem.isVideo()){
                                        setViewMode(0);
                                    }
                                    try {
                                        if(MusicService.playerService != null) {
                                            MusicService.playerService.getCurrentTrack().setFavorite(false);
                                            if (MusicService.playerService.getCurrentTrack().details!= null){
                                                MusicService.playerService.getCurrentTrack().details.setFavorite(false);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                fragment.favoriteIcon.setClickable(true);
                            }

                            Track track = new Track(mediaItem.getId(), mediaItem.getTitle(), mediaItem.getAlbumName(),
                                    mediaItem.getArtistName(), mediaItem.getImageUrl(), mediaItem.getBigImageUrl(), mediaItem.getImages(), mediaItem.getAlbumId(), mediaItem.getSource());
                            PlayQueue playQueue = fragment.playerService.getPrimaryQueue();
                            List<Track> tracks = fragment.getPlayerQueue();
                            // indexOf relies on Track.equals to find the entry built from the
                            // broadcast item.
                            if (tracks!=null && tracks.indexOf(track) != -1) {
                                Track trackFavorite = playQueue.getTrack(tracks.indexOf(track));
                                if (isFavourite) {
                                    trackFavorite.setFavorite(true);
                                    if (trackFavorite.details != null)
                                    trackFavorite.details.setFavorite(true);
                                } else {
                                    trackFavorite.setFavorite(false);
                                    if (trackFavorite.details != null)
                                    trackFavorite.details.setFavorite(false);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                   AppLogger.logException(e);
                }
            }
        }

        public class TrackReloadReceiver extends BroadcastReceiver {


            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    MediaTrackDetails mediaTrackDetails =
                            (MediaTrackDetails) intent.getSerializableExtra("response_key_media_details");
                    if(mediaTrackDetails !=null){
                        Track  track = new Track(mediaTrackDetails.getId(), mediaTrackDetails.getTitle(),
                                mediaTrackDetails.getAlbumName(), mediaTrackDetails.getArtistName(), mediaTrackDetails.getImageUrl(),
                                mediaTrackDetails.getBigImageUrl(), mediaTrackDetails.getImages(), mediaTrackDetails.getAlbumId(), mediaTrackDetails.source);
                        try {
                            if(MusicService.playerService !=null)
                            MusicService.playerService.getPrimaryQueue().updateTrack(track);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if(trackDetails != null && mediaTrackDetails.getId() == trackDetails.getId()){
                            trackDetails = mediaTrackDetails;
                            updateTitleText();
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }

            }
        }

        /**
         * View pager adapter holding the player's pages.
         */
        class PlayerPagerAdapter extends FragmentStatePagerAdapter {

            /**
             * Keeps direct references to each page next to the list, so callers can reach a page
             * by role without searching.
             */
            private FullPlayerPagerFragment playerFragment;
            private TabFragment tabFragment;
            private LyricsFragment lyricsFragment;
            private  DiscoveryOptionsFragment discoveryFragment;
            private List<Fragment> fragments = new ArrayList<>();
            private boolean dataLoaded;
            private boolean playbackActive;

            /** Whether the pages have their data yet. */
            public void setDataLoaded(boolean dataLoaded) {
                this.dataLoaded = dataLoaded;
            }

            /** Whether the lyrics page plays along with the track. */
            public void setPlaybackActive(boolean playbackActive) {
                this.playbackActive = playbackActive;
            }

            public PlayerPagerAdapter(FragmentManager fragmentManager) {
                super(fragmentManager);
            }

            /**
             * Acts only when page 0 is the lyrics page. With notification, the current item moves
             * back one so the same page stays on screen: on the player page at 1, it shows at 0
             * afterwards.
             */
            public void removeFirstPage(boolean isPagerNotify) {
                try {
                    if (isPageOfType(0, MODE_PLAYLIST)) {
                        if (lyricsFragment != null) {
                            lyricsFragment.onDestroyView();
                            lyricsFragment = null;
                        }
                        fragments.remove(0);
                        if (isPagerNotify) {
                            int currentSlot = viewPager.getCurrentItem();
                            notifyDataSetChanged();
                            viewPager.setCurrentItem(currentSlot - 1, false);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            /**
             * Drops the old pages, then builds them in order: lyrics when available, the player,
             * then a TabFragment in music mode, or discovery options in discovery mode when the
             * selection has no category. Other modes get the player page alone.
             */
            public void resetPages(boolean isLyricsAvailable) {
                destroySimilarFragment();
                removeFirstPage(false);
                destroyLyricsFragment();
                destroyQueueFragment();
                fragments.clear();
                if(isLyricsAvailable) {
                    lyricsFragment = new LyricsFragment();
                    addFragment(lyricsFragment);
                }
                playerFragment = new FullPlayerPagerFragment();
                addFragment(playerFragment);
                if(getPlaybackMode() == PlaybackMode.MUSIC) {
                    tabFragment = new TabFragment();
                    addFragment(tabFragment);
                }else if(getPlaybackMode() == PlaybackMode.DISCOVERY_MUSIC && discover !=null){
                    if(discover.getCategory() ==null) {
                        discoveryFragment = new DiscoveryOptionsFragment();
                        addFragment(discoveryFragment);
                    }
                }
                notifyDataSetChanged();
            }
            @Override
            public void notifyDataSetChanged() {
                if (rootView != null) {
                    if (fragments.size() > 1) {
                        rootView.findViewById(R.id.tab_layout).setVisibility(View.VISIBLE);
                        if (getPageType(0) == MODE_PLAYLIST) {
                            rootView.findViewById(R.id.viewLeft).setVisibility(View.VISIBLE);
                        } else {
                            rootView.findViewById(R.id.viewLeft).setVisibility(View.INVISIBLE);
                        }


                        if (getPageType(getCount() - 1) == PAGE_TYPE_SIMILAR || getPageType((getCount() - 1)) == PAGE_TYPE_LYRICS) {
                            rootView.findViewById(R.id.viewRight).setVisibility(View.VISIBLE);
                        } else {
                            rootView.findViewById(R.id.viewRight).setVisibility(View.INVISIBLE);
                        }

                    } else {
                        rootView.findViewById(R.id.tab_layout).setVisibility(View.GONE);
                        rootView.findViewById(R.id.viewRight).setVisibility(View.INVISIBLE);
                        rootView.findViewById(R.id.viewLeft).setVisibility(View.INVISIBLE);
                    }
                }
                super.notifyDataSetChanged();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }


            /**
             * Does nothing when lyrics are already first or the list is empty. With notification,
             * the current item moves forward one so the page on screen stays the same.
             */
            public void addFirstPage(boolean isPagerNotify) {
                if (isPageOfType(0, MODE_PLAYLIST)) {
                    return;
                }

                if (fragments.size() > 0) {
                    lyricsFragment = new LyricsFragment();
                    fragments.add(0, lyricsFragment);
                    if (isPagerNotify) {
                        int currentSlot = viewPager.getCurrentItem();
                        notifyDataSetChanged();
                        viewPager.setCurrentItem(currentSlot + 1, false);
                    }


                }
            }

            public void destroyQueueFragment() {
                if (playerFragment != null) {
                    playerFragment.onDestroy();
                    playerFragment = null;

                }
            }
            public void destroyLyricsFragment() {
                if (tabFragment != null) {
                    tabFragment.onDestroy();
                    tabFragment = null;

                }
            }

            public void destroySimilarFragment() {
                if (discoveryFragment != null) {
                    discoveryFragment.onDestroy();
                    discoveryFragment = null;
                }
            }

            /**
             * Only the lyrics, tab and discovery pages get onDestroyView here; the list is then
             * cleared in full.
             */
            public void destroyAllFragments() {
                if (fragments == null) {
                    return;
                }
                for (int frag = 0; frag < fragments.size(); frag++) {

                    Fragment fragmentToDestroy = fragments.get(frag);
                    if (fragmentToDestroy instanceof LyricsFragment) {
                        fragmentToDestroy.onDestroyView();
                    } else if (fragmentToDestroy instanceof TabFragment) {
                        fragmentToDestroy.onDestroyView();
                    }else if (fragmentToDestroy instanceof DiscoveryOptionsFragment) {
                        fragmentToDestroy.onDestroyView();
                    }
                }
                fragments.clear();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager rebuild every page on each notify, which is needed
                // because pages are inserted and removed at index 0.
                return POSITION_NONE;
            }

            public boolean isPageOfType(int position, int type) {
                // An index outside the list throws, is printed and gives false. An unknown type
                // also gives false.
                try {
                    if (type == MODE_PLAYLIST) {
                        return fragments.get(position) instanceof LyricsFragment;
                    } else if (type == DEFAULT_STATE) {
                        return fragments.get(position) instanceof FullPlayerPagerFragment;
                    }else if (type == PAGE_TYPE_LYRICS) {
                        return fragments.get(position) instanceof TabFragment;
                    }else if (type == PAGE_TYPE_SIMILAR) {
                        return fragments.get(position) instanceof DiscoveryOptionsFragment;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            public int getPageType(int position) {
                // Returns -1 for an index outside the list or a page of no known type.
                if (fragments.size() > position) {
                    Fragment discoveryFrag = fragments.get(position);
                    if (discoveryFrag instanceof LyricsFragment) {
                        return MODE_PLAYLIST;
                    } else if (discoveryFrag instanceof FullPlayerPagerFragment) {
                        return DEFAULT_STATE;
                    }else if (discoveryFrag instanceof TabFragment) {
                        return PAGE_TYPE_LYRICS;
                    }else if (discoveryFrag instanceof DiscoveryOptionsFragment) {
                        return PAGE_TYPE_SIMILAR;
                    }
                }
                return -1;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            public LyricsFragment getFirstFragment() {

                try {
                    if (fragments.get(0) instanceof LyricsFragment) {
                        return (LyricsFragment) fragments.get(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            public FullPlayerPagerFragment getQueueFragment() {
                if (playerFragment != null) {
                    return playerFragment;
                }

                return null;
            }
            public TabFragment getLyricsFragment() {
                if (tabFragment != null) {
                    return tabFragment;
                }
                return null;
            }

            public boolean hasMultiplePages() {
                if (fragments == null) {
                    return false;
                }
                return fragments.size() > 1;
            }

            public int getQueuePageIndex() {
                // The index of the player page, or 0 when none exists.
                if (fragments == null) {
                    return 0;
                }
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof FullPlayerPagerFragment) {
                        return i;
                    }

                }
                return 0;
            }

            private void addFragment(final Fragment fragment) {
                fragments.add(fragment);
            }
        }

        int playerBarHeight;

        private boolean is_show;
        private RelativeLayout bottomControls;

        void applyPageScrollAlpha(final float alpha) {
            // Fades the time labels, seek bar, bottom layout and both progress bars together. At 0
            // the seek bar is GONE and at 1 it is VISIBLE again. The bottom layout moves up by (1
            // - alpha) of the bar height: at alpha 0.25 with a 180 px bar, it moves 135 px. Any
            // failure is swallowed.
            try {
                AppLogger.log("onPageScrolled", "ViewPager onPageScrolled: 6::::: " + alpha);
                if (timeText != null) {
                    timeText.setAlpha(alpha);
                }
                currentTimeView.setAlpha(alpha);
                seekBar.setAlpha(alpha);
                if(alpha == 0){
                    seekBar.setVisibility(View.GONE);
                }else if(alpha == 1){
                    seekBar.setVisibility(View.VISIBLE);
                }
                bottomLayout2.setAlpha(alpha);
                if (playerBarHeight == 0) {
                    playerBarHeight = (int)
                            activity.getResources().getDimension(R.dimen.main_player_bar_height);
                }
                final float inverse = (1 - alpha) * 100;
                final float trans = (inverse * playerBarHeight) / 100f;
                bottomLayout2.setTranslationY(-trans);
                if (loadingProgress == null) {
                    loadingProgress = (ProgressBar) rootView.findViewById(R.id.pbPlayHorizontal);
                }
                if (bufferingProgress == null) {
                    bufferingProgress = (ProgressBar) rootView.findViewById(R.id.pbPlayHorizontal1);
                }
                loadingProgress.setAlpha(alpha);
                bufferingProgress.setAlpha(alpha);
            } catch (Exception e) {
            }

        }

        void updateTrackInfo(Track track, boolean whichPlaying) {
            // The subtitle joins album and artist with " | ", e.g. "A | B", or shows the artist
            // alone when the album is empty. The label reads now playing or coming up next.
            if (track != null) {
                try {
                    String title = track.getTitle();
                    String subtitle = track.getAlbumName();
                    if (TextUtils.isEmpty(subtitle)) {
                        subtitle = track.getArtistName();
                    } else {
                        subtitle = subtitle + " | " + track.getArtistName();
                    }
                    titleView.setText(title);
                    subtitleView.setText(subtitle);
                    if (whichPlaying) {
                        comingUpNextLabel.setText(R.string.text_now_playling);
                    } else {
                        comingUpNextLabel.setText(R.string.text_coming_up_next);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        }

        void updateLiveStationInfo(LiveStationDetails liveStationDetails, boolean isNowPlaying) {
            // The label is set first. A title of "no" in any case leaves the old title and
            // subtitle, and a null title throws and is logged.
            if (isNowPlaying) {
                comingUpNextLabel.setText(R.string.text_now_playling);
            } else {
                comingUpNextLabel.setText(R.string.text_coming_up_next);
            }
            try {
                if (liveStationDetails != null && !liveStationDetails.getTitle().equalsIgnoreCase("no")) {
                    playerService.getCurrentTrack();
                    String title = liveStationDetails.getTitle();
                    String subtitle = liveStationDetails.getSubtitle();
                    if (TextUtils.isEmpty(subtitle)) {
                        subtitle = liveStationDetails.getSubtitle();
                    }
                    titleView.setText(title);
                    subtitleView.setText(subtitle);
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }


        /**
         * Required by the listener interfaces; these three callbacks need no action here.
         */
        @Override
        public void onItemPositionSelected(int id) {
        }

        @Override
        public void onPlaybackStopped() {

        }

        @Override
        public void onOptionIndexSelected(int index) {
        }
}
