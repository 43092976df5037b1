/*
 * Drives the compact player bar. It binds to the player service and listens to its state, error,
 * queue, ad and live-station callbacks, keeping the bar's play button, title, favourite heart,
 * loading bar, spinning artwork and blurred background in step with the current track. Other
 * screens call into it to start playback: play a list now, add to the queue, play next, or start a
 * radio or discovery mode. It also opens the full player fragment over the activity. Details and
 * favourite replies arrive asynchronously through onSuccess and onFailure, keyed by numeric
 * request codes, and favourite changes are broadcast locally so cached metadata and queued copies
 * follow.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.AdItem;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.CachingSettings;
import com.ixtania.myplay.activity.data.dao.ixtania.BaseIxtaniaResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.LiveStationDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.data.dao.ixtania.TrackTrivia;
import com.ixtania.myplay.activity.network.request.MediaStreamUrlRequest;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.ui.mediabrowser.MediaBrowserManager;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.player.PlayerService.PlayerError;
import com.ixtania.myplay.activity.player.PlayerService.PlayerState;
import com.ixtania.myplay.activity.player.PlayQueue;
import com.ixtania.myplay.activity.player.ServiceBinder;
import com.ixtania.myplay.activity.ui.AdvertisingActivity;
import com.ixtania.myplay.activity.ui.CommentsActivity;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.dialogs.DiscoveryTrendDialog;
import com.ixtania.myplay.activity.ui.dialogs.TriviaDialog;
import com.ixtania.myplay.activity.ui.inappprompts.CachePrompt;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsKeys;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsSubSection;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppRater;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.DonutProgressNew;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.PlaybackProgressTimer;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.AppsFlyerTracker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the service's state, error, queue and live-station listener interfaces, the
 * progress-timer listener, the network response listener and the interstitial listener. It is also
 * the ServiceConnection handed to ServiceBinder, so connection callbacks arrive here directly.
 * Several fields are static (play mode, top artist id, load timing, blur cache), so every instance
 * shares them.
 */
public class PlayerBarFragment extends BaseFragment2 implements View.OnClickListener, PlayerService.PlayerStateListener,
        PlaybackProgressTimer.Listener, ResponseListener, PlayerService.ErrorListener,
        PlayerService.QueueListener, AdManager.InterstitialListener, PlayerService.LiveStationListener, android.content.ServiceConnection {

    /**
     * Type strings sent with favourite add and remove requests. podcastTrackType is used for
     * tracks whose content type id equals "110", and songType for every other track. Both are
     * public, static and not final.
     */
    public static String songType = "song";
    public static String podcastTrackType = "podcast_track";
    /**
     * Static flag that onResume sets back to false when it finds it set; nothing else in this
     * class assigns it.
     */
    public static boolean wasBackgrounded;
    /** States of the play button icon, kept in its R.id.playing_state tag by the full player. */
    public static final int ICON_STATE_PLAY = 1;
    public static final int ICON_STATE_PAUSE = 2;
    public static final int ICON_STATE_STOP = 3;
    public static final int ICON_STATE_REPLAY = 4;
    /**
     * Artist id sent instead of a track id when favouriting in top-artists radio mode, and
     * compared with ARTIST_OLD items in favourite broadcasts. setTopArtistId also passes it to the
     * full player.
     */
    private static long topArtistId;
    /**
     * Static play-mode number kept by setPlayMode, which mirrors it into the service, the full
     * player's view mode and the preferences. Favourite broadcasts change it to 1 or 0 when the
     * service is outside MUSIC mode.
     */
    private static int playMode;
    /**
     * Count of live instances: onCreate adds one and onDestroyView takes one away.
     */
    static int activeInstances;
    /**
     * Id of the track whose load is being timed. resetTrackState sets it when loading starts, and
     * onStartPlayingTrack measures only when the starting track has this id, then sets it back to
     * 0.
     */
    private static long loadingTrackId;
    /**
     * Wall-clock start of the timed load in milliseconds, taken from System.currentTimeMillis by
     * resetTrackState and cleared to 0 once playback starts.
     */
    private static long loadStartTime;
    /**
     * Load-to-play time of the last timed track. A load that starts at 10000 ms and begins playing
     * at 11250 ms stores 1250 here, and that same value is sent with the playback-start analytics.
     */
    private static long loadElapsedTime;
    /**
     * Becomes true on the first SERVER_ERROR, so later server errors skip that branch in
     * onErrorHappened. Nothing in this class sets it back to false.
     */
    public static boolean serverErrorShown;
    public static int requestCodePlayNow = 1000;
    public static int requestCodeAddToQueue = 1001;
    public static int requestCodePlayNext = 1002;
    public static int requestCodeDownload = 1003;
    /**
     * Static blur cache shared by all instances. Each blur task sets both lastBlurKey and
     * blurDrawable to null when its blur fails, and getBlurDrawable hands the drawable out to
     * callers.
     */
    static String lastBlurKey = "";
    static Drawable blurDrawable;
    /**
     * Last artwork URL given to loadBlurredArtwork. updateBlurBackground also passes it as the key
     * for the blur task it builds for a local track.
     */
    static String currentArtworkUrl;
    /**
     * Translated "Advertisement" label, looked up on the first onResume and kept afterwards.
     */
    private String advertisementTitle;
    /**
     * Receiver for queue-updated and TrackRemoved broadcasts. onCreate registers it only while
     * this is null, and onDestroyView unregisters it and sets this back to null, so a second
     * unregister is skipped.
     */
    private QueueUpdateReceiver queueUpdateReceiver;
    FragmentActivity activity;
    DataManager dataManager;
    AppPreferences appPreferences;
    /**
     * Endless rotation of the round artwork, built lazily by startArtworkRotation. On API 19 and
     * later it is paused rather than cancelled, so a resume continues from the angle where it
     * stopped.
     */
    private ObjectAnimator artworkRotator;
    String songsAddedMessage;
    private String songAddedMessage;
    private String songAlreadyInQueueMessage;
    private String liveRadioTitle;
    private String topArtistRadioTitle;
    /**
     * Progress timer that exists only between onResume and onPause. onPause detaches, cancels and
     * drops it, and onResume builds a new one with this fragment as listener.
     */
    private PlaybackProgressTimer progressTimer;
    /**
     * Round progress view. initViews sets its maximum to 99, and clearPlayerProgress and
     * resetProgressBar put its progress back to 0.
     */
    DonutProgressNew progressDonut;
    /** The bar's title: the playing track's title. */
    android.widget.TextView titleText;
    private ImageView playPauseButton;
    private LocalBroadcastManager localBroadcastManager;
    private FavoriteStateReceiver favoriteStateReceiver;
    private TrackReloadReceiver trackReloadReceiver;
    private PlayStateReceiver playStateReceiver;
    /**
     * True once the view has been inflated and false after onPause. onServiceConnected refreshes
     * the blurred background only while it is true.
     */
    boolean viewVisible;
    AdManager adManager;
    /**
     * True between onPause and the next onResume.
     */
    boolean isPaused;
    /**
     * The full player this bar opened, or null. openFullMusicPlayer returns early while it is set,
     * so closeFullPlayer and ensureFullPlayerOpen null it to allow a new one. Nulling it does not
     * remove the fragment from the activity.
     */
    private FullMusicPlayerFragment fullPlayerFragment;
    /**
     * Performance trace timing one track load. resetTrackState starts a new one outside ads and
     * sets it to null during ads; onStartPlayingTrack stops it when it exists.
     */
    private Trace playbackTrace;
    private DiscoveryTrendDialog discoverDialog;
    /**
     * Discovery data. On service connect a value held here is copied to the service; otherwise the
     * service's value is taken over.
     */
    private Discover discover;
    private FragmentManager mFragmentManager;
    /**
     * Last live station details from the service. Both resetTrackState and onFinishPlayingTrack
     * clear it.
     */
    LiveStationDetails liveStationDetails;
    /**
     * Key of the artwork last blurred into the background. updateBlurBackground skips remote
     * artwork whose URL equals it, so the same image is not loaded and blurred again.
     */
    String lastBlurUrl;
    ArtworkBitmapBlurTask bitmapBlurTask;
    /**
     * Blur of the whole artwork bitmap from a blur task; it is passed to the full player through
     * setArtwork and returned by getBlurredBitmap.
     */
    private Bitmap blurredBitmap;
    Drawable backgroundDrawable;
    /**
     * Dialog that onFinishPlayingTrack and onFinishPlayingQueue dismiss when it is showing.
     */
    TriviaDialog partyDialog;
    View rootView;
    /**
     * Square pixel size requested for artwork bitmaps: the screen width less a third of it. A
     * 1080-pixel-wide screen gives 1080 - 360 = 720.
     */
    private int artworkSize;
    private RelativeLayout dragHandle;
    private HeadsetPlugReceiver headsetReceiver;
    /**
     * Content type sent with favourite requests and the favourite content-list fetch when the
     * service is in top-artists radio mode.
     */
    private final String onDemandRadioType = "ondemandradio";
    /**
     * Reply code that marks a favourite add or remove reply as successful; any other code shows
     * the error toast.
     */
    private int successStatus = 1;
    /**
     * Trivia for the current track, stored when a 200053 reply arrives.
     */
    TrackTrivia trackTrivia = null;
    /**
     * Handler bound to the looper of the thread that constructs the fragment. Delayed bar
     * refreshes, the advertising launch, detail retries and the resume after an unshown ad are
     * posted here.
     */
    Handler handler = new Handler();
    /**
     * The connected player service, copied from MusicService.playerService in onServiceConnected
     * and nulled in onServiceDisconnected and onDestroy. Many methods check it for null before
     * use.
     */
    public PlayerService playerService = null;
    /** The binding to the player service, from onStart to onStop. */
    private ServiceBinder.ServiceToken serviceToken;
    /**
     * Server details for the current track. resetTrackState and onFinishPlayingTrack clear it,
     * onSuccess fills it, and in TOP_ARTISTS_RADIO mode it is saved to preferences as JSON and
     * restored after reconnecting.
     */
    MediaTrackDetails trackDetails = null;
    /**
     * Listeners told of each new track when the mode is neither MUSIC nor DISCOVERY_MUSIC.
     * addTrackListener skips a listener that is already present.
     */
    private List<TrackListener> trackListeners = new ArrayList<TrackListener>();
    /**
     * Listeners told of live station changes. onDestroy sets the list to null, after which add and
     * remove check for null before touching it.
     */
    private List<LiveStationListener> liveStationListeners = new ArrayList<LiveStationListener>();
    /**
     * Track remembered when playNow receives exactly one track. The next playTracksWithSource
     * removes the first entry with the same id from its list and then clears this.
     */
    public Track singleTrack = null;
    /**
     * Index a new queue should start from, set by playTracksAtIndex. playQueueNow reads it and
     * sets it back to 0; playNow reads it for lists of several tracks and resets it when that
     * track is already current.
     */
    int startIndex = 0;
    /**
     * Snapshot of the service's current track, taken just before the queue is rebuilt, so
     * replaceQueueAndPlay can select the same track again afterwards.
     */
    Track currentQueueTrack = null;
    /**
     * True from a load, skip or play-now request until the track starts, finishes, the queue ends
     * or an error arrives. onNextClick refuses to skip while it is set.
     */
    boolean playerLoading = false;
    /**
     * Set by onNextClick and cleared in onStart, onPause and when a track starts playing.
     */
    boolean nextRequested = false;
    boolean wasPanelOpen = false;
    boolean closedByBack = false;
    boolean fullPlayerClosed = false;
    public MediaItem currentMediaItem = null;
    float dimAlpha = 0.3f;
    /**
     * Callback that receives the artwork bitmaps requested by loadBlurredArtwork; it is built once
     * with this fragment.
     */
    ImageLoader.BitmapCallback artworkCallback = new ArtworkLoadCallback(this);
    /**
     * Guards requestTrackDetails so only one details refresh is scheduled at a time.
     * stopDetailsRefresh clears it, allowing a new one.
     */
    private boolean isRefreshScheduled = false;
    /**
     * Retry counter that requestTrackDetails and stopDetailsRefresh both set back to 0.
     */
    int progressRetries = 0;
    int maxProgressRetries = 15;
    /**
     * Runnables on handler. requestTrackDetails posts detailsRefreshRunnable immediately;
     * requestTrackDetailsRetry posts periodicRefreshRunnable 2000 ms later; stopDetailsRefresh
     * removes detailsRefreshRunnable.
     */
    Runnable detailsRefreshRunnable = new PlaybackCountdownRunnable(this);
    Runnable periodicRefreshRunnable = new PlayerBarRefreshRunnable(this);
    /**
     * Receiver for the action formed from the package name plus "_castActOpen", registered in
     * onCreate and unregistered and nulled in onDestroyView.
     */
    private BroadcastReceiver castOpenReceiver = new CastOpenReceiver(this);
    /**
     * Callback on the activity's media controller. It stays null until registerMediaCallback finds
     * a controller, and unregisterMediaCallback nulls it again.
     */
    private MediaControllerCallback mediaCallback = null;
    /** The media-browser connection to MusicService, which gives the activity its media controller. */
    private MediaBrowserManager mediaBrowserManager;
    /**
     * Interstitial ad handed over by onInterstitialLoaded and dropped in onInterstitialClosed.
     */
    AdItem interstitialAd = null;
    /**
     * Whether an interstitial is on screen. onInterstitialClosed resumes the service after the ad
     * only while this is true, then clears it.
     */
    boolean isAdShowing = false;

    /**
     * Codes stored in pendingResultAction. Each one names the play call that onActivityResult
     * repeats when request 1145 returns RESULT_OK.
     */
    private final int actionPlayNow = 1;
    private final int actionAddToQueue = 2;
    private final int actionPlayNext = 3;
    private final int actionPlayMode = 4;
    private final int actionPlayRadio = 5;
    /**
     * Which code above is waiting. The initial 0 matches none of them, so nothing is replayed.
     */
    private int pendingResultAction = 0;

    // Pending action state for play interception
    private List<Track> pendingTracks = null;
    private String pendingSection = null;
    private String pendingSourceSection = null;
    private PlaybackMode pendingPlayerMode = null;

    /**
     * Public no-argument constructor that the platform uses when it recreates the fragment.
     */
    public PlayerBarFragment() {
    }

    /**
     * Redraws the bar from the service's state just after connecting. Progress is stopped and then
     * restarted only for music that is playing, and pending playback is cancelled in every mode
     * except live station radio. The icon, loading bar, progress donut, mini player and title are
     * then refreshed in that order.
     */
    private void refreshPlayerState() {
        stopPlayerProgress();
        AppLogger.log("----mLiveRadioUpdater.detail==null---8 ");
        if (playerService.getPlayMode() != PlaybackMode.LIVE_STATION_RADIO) {
            cancelPendingPlayback();
        }
        // Only MUSIC mode that is actually playing restarts progress updates. Paused music and the
        // radio modes keep the donut disabled by the earlier stopPlayerProgress.
        if (playerService != null && playerService.isPlaying()
                && playerService.getPlayMode() == PlaybackMode.MUSIC) {
            startProgressUpdater();
        }
        resetProgressBar();
        updatePlayPauseIcon();
        updateFavoriteButton();
        updateProgressBar();
        updateProgressVisibility();
        // showMiniPlayer(false) shows the mini player only if it is not marked hidden.
        // updateMiniPlayerVisibility then applies the video-panel and empty-queue rules on top of
        // that.
        setPlayerVisible(false);
        updateMiniPlayerVisibility();
        updateTrackState();
    }

    /**
     * Cancels the data manager's track play request in flight. onDestroyView calls this, so no
     * track-play request is left pending once the view is gone.
     */
    private void releaseDataManager() {
        dataManager.cancelTrackPlayRequest();
    }

    /**
     * Paints the drag view black, drops the background drawable and blurred bitmap, clears the
     * full player's background and asks for memory to be released. Used when there is no artwork,
     * the queue is empty or blurring failed.
     */
    private void resetBackground() {
        // A failed lookup or cast of the drag view is only logged, so the references below are
        // still cleared.
        try {
            ((RelativeLayout) rootView.findViewById(R.id.dragView)).setBackgroundColor(Color.BLACK);
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        backgroundDrawable = null;
        blurredBitmap = null;
        if (fullPlayerFragment != null) {
            fullPlayerFragment.clearBackground();
        }
        AppUtils.releaseMemory();
    }

    /**
     * Clears the player progress after it was stopped.<br>
     * *****This method should be called only on the UI Thread *****
     */
    private void clearPlayerProgress() {
        AppLogger.info("PlayerBarFragment", "CLEAR PLAYER");
        progressDonut.setProgress(0.0f);
    }

    /**
     * Requests the next track to be played from the Player Service.
     */
    private void onNextClick() {
        // While the service is initialising a track or this bar has a load in flight, the tap only
        // shows a wait toast and returns, so nextRequested and both analytics events are skipped.
        if ((MusicService.playerService != null && MusicService.playerService.getState() == PlayerState.INTIALIZED) || playerLoading) {
            AppUtils.makeToast(activity, "Please wait...", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before any check on the queue, so it is true even when nothing is skipped.
        nextRequested = true;
        // A skip needs a service that is not loading and that reports a next track.
        if (playerService != null && !playerService.isLoading() && playerService.hasNext()) {
            if (appPreferences.isOfflineMode()) {
                // Offline, the queue is scanned from just after the current position. At position
                // 2, with index 3 not cached and index 4 cached, index 4 is played directly.
                // trackIndex stays -1 when nothing playable is found.
                List<Track> tracks = getQueueTracksSafe();
                int trackIndex = -1;
                // In offline mode only a local or cached track can be played next.
                for (int i = getQueuePositionSafe() + 1; i < tracks.size(); i++) {
                    Track item = tracks.get(i);
                    if (item != null) {
                        CacheStatus.CacheState status = AudioCacheManager.getTrackCacheState(activity.getApplicationContext(), "" + item.getId());
                        if (item.isLocal() || status == CacheStatus.CacheState.CACHED) {
                            trackIndex = i;
                            break;
                        }
                    }
                }
                // With no playable track ahead, the offline message appears only while something
                // is still playing; otherwise the tap ends here without playing.
                if (trackIndex != -1) {
                    playerService.playFromPosition(trackIndex);
                    playerLoading = true;
                } else if (playerService != null && isServicePlaying()) {
                    AppUtils.showOfflineMessage(getActivity());
                }
            } else if (playerService.getNextTrack() != null) {
                playerService.play();
                playerLoading = true;
            }
        }
        AppLogger.info("PlayerbarFragment", "NextClick isPlayerLoading:::" + playerLoading);
        // Both analytics events are sent after every tap that passed the first check, whether a
        // track was skipped or not.
        AnalyticsTracker.logEvent(AnalyticsKeys.NextFromMiniPlayer.toString());
        AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(),
                AnalyticsAction.SkipToNext.toString(),
                "",
                0L);
    }

    /**
     * Finishes the advertising screen through its static instance when one exists and is not
     * already finishing; errors are only logged.
     */
    private void closeAdvertising() {
        try {
            if (AdvertisingActivity.instance != null && !AdvertisingActivity.instance.isFinishing()) {
                AdvertisingActivity.instance.finish();
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * Clears the home screen for the player: menus close, the bar refreshes, video or casting
     * playback stops, the draggable video panel closes and the pending media item is dropped.
     * Without a home activity nothing happens.
     */
    private void collapseHomePanel() {
        HomeActivity mHomeActivity = HomeActivity.instance;
        if (mHomeActivity != null) {
            mHomeActivity.dismissMenus();
            HomeActivity.instance.refreshPlayerBar();
            PlayerService service = MusicService.playerService;
            if (service != null && (service.isVideoPlaying() || MusicService.playerService.isCastingActive())) {
                PlayerService.stopVideoPlayback();
                HomeActivity.instance.setVideoPlaying(false);
            }
            if (MusicService.playerService != null && HomeActivity.instance.getVideoActivityView() != null
                    && !HomeActivity.instance.getVideoActivityView().isDraggableClosed()) {
                // isNotificationVisible is true only for the duration of the panel close and is
                // set false straight after.
                MusicService.playerService.isNotificationVisible = true;
                HomeActivity.instance.getVideoActivityView().closeDraggablePanal();
                MusicService.playerService.isNotificationVisible = false;
            }
            HomeActivity.instance.pendingMediaItem = null;
        }
    }

    public static long getTopArtistId() {
        return topArtistId;
    }

    /**
     * Posts the bar updater only when an interstitial has been handed over; with none, nothing
     * happens.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            handler.post(new PlayerBarUpdater(this));
        }
    }

    public static int getPlayMode() {
        return playMode;
    }

    /**
     * Reads the activity's mini player container; with no activity attached the result is false.
     */
    private boolean isMiniPlayerVisible() {
        Activity activity = this.activity;
        return activity != null && activity.findViewById(R.id.mini_music_player).getVisibility() == View.VISIBLE;
    }

    public static long getLoadElapsedTime() {
        return loadElapsedTime;
    }

    /**
     * Opens the advertising screen for an audio ad only while the activity is alive, the app is
     * visible and no advertising screen exists, so a second one is not started from here while one
     * is open. Errors are logged.
     */
    final void showAdvertising() {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (!IxtaniaApplication.isAppVisible()) {
                return;
            }
            if (AdvertisingActivity.instance != null) {
                return;
            }
            startActivity(new Intent(activity, AdvertisingActivity.class));
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * Shows the discovery-trend dialog for the current track when the feature is on, the
     * preference asks for it and the discovery data has a title. A dialog already open is
     * dismissed and replaced, and the show flag is switched off before the new one appears. Errors
     * are printed.
     */
    private void showDiscoverDialog() {
        try {
            if (!getActivity().isFinishing()) {
                if (!appPreferences.isDiscoveryTrendEnabled()) {
                    return;
                }
                if (!appPreferences.shouldShowDiscoveryTrend()) {
                    return;
                }
                if (discover != null && !TextUtils.isEmpty(discover.getTitle())) {
                    if (discoverDialog != null && discoverDialog.isShowing()) {
                        discoverDialog.dismiss();
                    }
                    discoverDialog = new DiscoveryTrendDialog(activity, playerService.getCurrentTrack());
                    discoverDialog.setCancelable(true);
                    discoverDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    appPreferences.setShowTrendDialog(false);
                    discoverDialog.show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reset the progress bar values and maximum.<br>
     * ***** This method should be called only on the UI Thread *****
     */
    private void resetProgressBar() {
        AppLogger.info("PlayerBarFragment", "CLEAR PLAYER");
        progressDonut.setProgress(0.0f);
        // Unlike clearPlayerProgress, this also re-enables the donut.
        progressDonut.setEnabled(true);
    }

    /**
     * In MUSIC mode only, removes both scheduled refreshes and posts one periodicRefreshRunnable
     * 2000 ms from now. stopDetailsRefresh also clears isRefreshScheduled, so requestTrackDetails
     * can schedule again afterwards.
     */
    private void requestTrackDetailsRetry() {
        if (getPlayerMode() == PlaybackMode.MUSIC) {
            handler.removeCallbacks(periodicRefreshRunnable);
            stopDetailsRefresh();
            handler.postDelayed(periodicRefreshRunnable, 2000L);
        }
    }

    /**
     * Saves trackDetails as JSON only in TOP_ARTISTS_RADIO mode. In any other mode, or with no
     * details, an empty string is stored, so restoreTrackDetails later loads nothing.
     */
    private void saveTrackDetails() {
        if (trackDetails != null && getPlayerMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
            Gson gson = GsonProvider.getInstance().getGson(GsonProvider.DEFAULT);
            appPreferences.setTopArtistTrackDetails(gson.toJson(trackDetails));
        } else {
            appPreferences.setTopArtistTrackDetails("");
        }
    }

    /**
     * Updates the heart in MUSIC and DISCOVERY_MUSIC modes from the service's current track. Its
     * details are adopted into trackDetails, and the heart shows a favourite when either the
     * details or the track's own flag say so. Other modes leave the heart as it is.
     */
    private void updateTrackDetailsFromServer() {
        if (getPlayerMode() != PlaybackMode.MUSIC
                && getPlayerMode() != PlaybackMode.DISCOVERY_MUSIC) {
            int currentPlayMode = playMode;
        } else {
            PlayerService service = MusicService.playerService;
            if (service != null && service.getCurrentTrack() != null) {
                trackDetails = MusicService.playerService.getCurrentTrack().details;
            }
            MediaTrackDetails details = trackDetails;
            boolean isFavorite;
            if (details == null || !details.isFavorite()) {
                isFavorite = playerService != null && playerService.getCurrentTrack().isFavorite();
            } else {
                isFavorite = true;
            }
            if (!isFavorite) {
                if (playerService != null && playerService.getCurrentTrack() != null
                        && playerService.getCurrentTrack().details != null) {
                    playerService.getCurrentTrack().details.isFavorite();
                }
            }
            showFavorite(isFavorite);
        }
    }

    /**
     * After a reconnect in TOP_ARTISTS_RADIO mode, reloads the details saved by saveTrackDetails.
     * An empty value or a parse failure leaves trackDetails unchanged.
     */
    private void restoreTrackDetails() {
        if (getPlayerMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
            String details = AppPreferences.getInstance(getActivity()).getTopArtistTrackDetails();
            if (!TextUtils.isEmpty(details)) {
                try {
                    Gson gson = GsonProvider.getInstance().getGson(GsonProvider.DEFAULT);
                    trackDetails = gson.fromJson(details, MediaTrackDetails.class);
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Shows the caching prompt when the caching settings call for it; the play entry points call
     * this before starting playback.
     */
    private void showCachingPrompt() {
        if (CachingSettings.shouldShowCachingPrompt(activity)) {
            new CachePrompt(activity).show(true);
        }
    }

    /**
     * Updates the UI progress after playback has commenced.<br>
     * ***** This method should be called only on the UI Thread *****
     */
    private void startProgressUpdater() {
        AppLogger.info("PlayerBarFragment", "startProgressUpdater");
        if (playerService != null) {
            playerService.startProgressUpdates();
        }
        // The donut is enabled even when no service is connected.
        progressDonut.setEnabled(true);
    }

    /**
     * Starts or resumes the artwork spin. The animator is built once, turning the artwork from 0
     * to 360 degrees every 5000 ms at a constant speed and repeating without end, which is 72
     * degrees a second.
     */
    private void startArtworkRotation() {
        if (activity != null && rootView != null) {
            // Pausing first leaves a running animator paused, so the check below resumes it from
            // its current angle instead of restarting it at 0 degrees.
            pauseArtworkRotation();
            CircleImageView ivArtwork = (CircleImageView) rootView.findViewById(R.id.ivArtworkNew);
            if (artworkRotator == null) {
                artworkRotator = ObjectAnimator.ofFloat(ivArtwork, "rotation", 0.0f, 360.0f);
                artworkRotator.setDuration(5000L);
                artworkRotator.setRepeatCount(-1);
                artworkRotator.setInterpolator(new LinearInterpolator());
            }
            if (artworkRotator.isPaused()) {
                artworkRotator.resume();
            } else if (!artworkRotator.isStarted()) {
                artworkRotator.start();
            }
        }
    }

    /**
     * Starts the details refresh for the playing track when details are enabled in preferences and
     * for the track, MUSIC is playing online and no refresh is scheduled. Track play info is
     * fetched with this fragment as listener and detailsRefreshRunnable is posted at once. A null
     * trackDetails throws inside the try, which only logs it, so nothing is scheduled.
     */
    final void requestTrackDetails() {
        try {
            boolean shouldRequestDetails = appPreferences.isPlaybackDetailsEnabled() && trackDetails.isSocialEnabled();
            if (!isRefreshScheduled && shouldRequestDetails && playerService != null && playerService.isPlaying()
                    && playerService.getPlayMode() == PlaybackMode.MUSIC && !appPreferences.isOfflineMode()) {
                // The runnable is removed before being posted again, so only one copy sits in the
                // queue.
                handler.removeCallbacks(detailsRefreshRunnable);
                progressRetries = 0;
                isRefreshScheduled = true;
                Track track = playerService.getCurrentTrack();
                if (track != null) {
                    if (shouldRequestDetails) {
                        dataManager.fetchTrackPlayInfo(track, this);
                    }
                    trackDetails.setPlaying(true);
                    handler.post(detailsRefreshRunnable);
                }
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * Stops updating the UI player progress after a playback has finished.<br>
     * ***** This method should be called only on the UI Thread *****
     */
    private void stopPlayerProgress() {
        // Without a service, the donut keeps whatever enabled state it had.
        if (playerService != null) {
            playerService.stopProgressUpdates();
            progressDonut.setEnabled(false);
        }
    }

    /**
     * Pauses the spin. On API 19 and later an existing animator is paused, so it can resume at the
     * same angle; on older versions, or before the animator exists, any view animation on the
     * artwork is cleared instead.
     */
    private void pauseArtworkRotation() {
        if (activity != null && rootView != null) {
            ImageView ivArtwork = (CircleImageView) rootView.findViewById(R.id.ivArtworkNew);
            if (Build.VERSION.SDK_INT >= 19 && artworkRotator != null) {
                if (artworkRotator.isRunning()) {
                    artworkRotator.pause();
                }
                return;
            }
            ivArtwork.clearAnimation();
        }
    }

    /**
     * Detaches the callback from the activity's media controller when a controller exists, and
     * forgets it either way so registerMediaCallback can attach a fresh one.
     */
    private void unregisterMediaCallback() {
        if (mediaCallback != null) {
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
            if (controller != null) {
                controller.unregisterCallback(mediaCallback);
            }
            mediaCallback = null;
        }
    }

    /**
     * Copies the current track's title into the bar. While an ad plays the previous title stays.
     */
    private void updateTrackState() {
        if (playerService != null && !playerService.isAdPlaying() && playerService.getCurrentTrack() != null) {
            titleText.setText(playerService.getCurrentTrack().getTitle());
        }
    }

    /**
     * Updates the visibility of the progress bar according to the service
     * current state and active mode.<br>
     * ***** This method should be called only on the UI Thread *****
     */
    private void updateProgressVisibility() {
        if (playerService.getPlayMode() == PlaybackMode.MUSIC) {
            if (progressDonut.getVisibility() != View.INVISIBLE) {
                progressDonut.setVisibility(View.INVISIBLE);
            }
        } else {
            if (progressDonut.getVisibility() != View.INVISIBLE) {
                progressDonut.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Updates the UI of the play/pause toggle button using the Player service
     * current state (PLAYING/PAUSED).
     * <p/>
     * ***** This method should be called only on the UI Thread *****
     */
    void updatePlayPauseIcon() {
        if (playerService == null) {
            return;
        }
        Track item = playerService.getCurrentTrack();
        if (item == null) {
            return;
        }
        PlaybackMode mode = getPlayerMode();
        AppLogger.info("PlayerbarFragment", "PlayerbarFragment updatePlayPauseIcon::::" + mode.name() + " State::" + playerService.getState());
        boolean isOfflineMode = appPreferences.isOfflineMode();
        // The artwork spins only while playing. For streamed tracks online, outside live station
        // radio, it also waits until a buffering track is prepared.
        boolean isStartRotate = true;
        if (!isOfflineMode && !item.isLocal()) {
            if (playerService.getState() == PlayerState.PLAYING) {
                if (mode != PlaybackMode.LIVE_STATION_RADIO
                        && MusicService.playerService != null && MusicService.playerService.isBuffering()
                        && !MusicService.playerService.isPrepared()) {
                    isStartRotate = false;
                }
                // A cleared selection marks playing. onClick passes this flag to handlePlayPause,
                // where false on a playing service means pause; any state other than PLAYING
                // leaves the button selected.
                playPauseButton.setSelected(false);
            } else {
                if ((playerService.getState() == PlayerState.COMPLETED && !playerService.hasNext()) || playerService.getState() == PlayerState.COMPLETED_QUEUE) {
                    playPauseButton.setSelected(true);
                } else {
                    playPauseButton.setSelected(true);
                }
                isStartRotate = false;
            }
        } else {
            if (playerService.getState() == PlayerState.PLAYING) {
                playPauseButton.setSelected(false);
            } else {
                if ((playerService.getState() == PlayerState.COMPLETED && !playerService.hasNext()) || playerService.getState() == PlayerState.COMPLETED_QUEUE) {
                    playPauseButton.setSelected(true);
                } else {
                    playPauseButton.setSelected(true);
                }
                isStartRotate = false;
            }
        }
        if (isStartRotate) {
            startArtworkRotation();
        } else {
            pauseArtworkRotation();
        }
    }

    /**
     * Updates the visibility of the loading bar according to the player
     * service current state.<br>
     * ***** This method should be called only on the UI Thread *****
     */
    void updateProgressBar() {
        ProgressBar loadingBar = (ProgressBar) rootView.findViewById(R.id.pbPlayHorizontal);
        // Before API 21 the loading bar's indeterminate drawable is tinted with the player colour
        // by hand.
        if (Build.VERSION.SDK_INT < 21) {
            int playerProgressBarColor = getResources().getColor(
                    R.color.player_progress_bar_color);
            loadingBar.getIndeterminateDrawable().setColorFilter(playerProgressBarColor, PorterDuff.Mode.SRC_IN);
        }
        // During an ad and for tracks alike, the loading bar is visible only while the service is
        // in the INTIALIZED state.
        if (playerService.isAdPlaying()) {
            loadingBar.setVisibility(View.INVISIBLE);
            if (MusicService.playerService.getState() == PlayerState.INTIALIZED) {
                loadingBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (playerService != null) {
                if (MusicService.playerService.getState() == PlayerState.INTIALIZED) {
                    loadingBar.setVisibility(View.VISIBLE);
                } else {
                    loadingBar.setVisibility(View.INVISIBLE);
                }
            } else {
                loadingBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Cancels the scheduled details refresh and resets its guard and counter, so
     * requestTrackDetails can start a new one.
     */
    public void stopDetailsRefresh() {
        progressRetries = 0;
        isRefreshScheduled = false;
        handler.removeCallbacks(detailsRefreshRunnable);
    }

    /**
     * Drops local queue tracks whose files no longer exist and broadcasts the removed position for
     * each. Afterwards the player stops if the queue is empty, or restarts at the service's
     * current index if the playing track was among those removed. A null queue does nothing.
     */
    public void removeDeletedLocalSongs() {
        List<Track> tracks = getQueueTracksSafe();
        if (tracks != null) {
            boolean currentTrackDeleted = false;
            for (int i = 0; i < tracks.size(); i++) {
                if (tracks.get(i).isLocal()) {
                    String songPath = tracks.get(i).getMediaPath();
                    if (!new File(songPath).exists()) {
                        // The current position is read again on each match, after earlier removals
                        // have shifted the queue.
                        if (i == getQueuePositionSafe()) {
                            currentTrackDeleted = true;
                        }
                        playerService.removeFromQueue(i);
                        tracks.remove(i);
                        Intent intent = new Intent("action_local_song_deleted");
                        intent.putExtra("position", i);
                        getActivity().sendBroadcast(intent);
                        // Stepping back re-checks the slot the next track has moved into. For [A,
                        // B, C] with B missing, B goes at index 1 and C, now at 1, is checked
                        // next.
                        i--;
                    }
                }
            }
            if (getQueueSizeSafe() == 0) {
                stopAndClearPlayer();
            } else if (currentTrackDeleted) {
                if (playerService != null) {
                    playerService.playFromPosition(MusicService.playerService.getCurrentIndex());
                }
            }
            getActivity().sendBroadcast(new Intent("com.ixtania.myplay.activity.player.player_queue_updated"));
        }
    }

    /**
     * Refreshes mini player visibility unless the service is missing or idle.
     */
    public void refreshIfActive() {
        if (playerService != null && playerService.getState() != PlayerState.IDLE) {
            updateMiniPlayerVisibility();
        }
    }

    /**
     * A queue change shows the mini player even when it was marked hidden, and resets the full
     * player's controls when one is open.
     */
    public void onQueueUpdated() {
        setPlayerVisible(true);
        if (fullPlayerFragment != null) {
            fullPlayerFragment.resetControls();
        }
    }

    public void restartPlayerService() {
        if (playerService != null) {
            playerService.restart();
        }
    }

    public void syncPlayerService() {
        if (playerService != null) {
            playerService.refreshQueue();
        }
    }

    /**
     * Acts as a tap on the play button after clearing the home panel, so the button's selected
     * flag decides between play and pause.
     */
    public void togglePlayPause() {
        collapseHomePanel();
        onClick(playPauseButton);
    }

    /**
     * Refreshes the heart and, when the full player is open, its cache state.
     */
    public void onFullPlayerRefresh() {
        updateFavoriteButton();
        if (fullPlayerFragment != null) {
            fullPlayerFragment.updateCacheState();
        }
    }

    /**
     * Shows a dialog about storage permission that cannot be cancelled, with its Ok button handled
     * by StoragePermissionListener. The play icon is redrawn afterwards, even when the activity
     * was finishing or the dialog failed.
     */
    public void showPermissionRequiredDialog() {
        try {
            if (!getActivity().isFinishing()) {
                CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
                dialog.setTitle("Permission Required");
                dialog.setMessage(getString(R.string.permission_storage_title) + ": "
                        + getString(R.string.permission_storage_message));
                dialog.setPositiveButton("Ok", new StoragePermissionListener(this));
                dialog.setCancelable(false);
                dialog.show();
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        updatePlayPauseIcon();
    }

    public void showMiniPlayerDefault() {
        showMiniPlayer(false);
    }

    /**
     * Stops the service playback and clears the UI.
     */
    public void stopAndClearPlayer() {
        // An idle service is left alone; otherwise video playback stops as well, before the audio
        // is stopped and reset and the donut cleared.
        if (playerService != null && playerService.getState() != PlayerState.IDLE) {
            PlayerService.stopVideoPlayback();
            playerService.stop();
            playerService.reset();
            clearPlayerProgress();
        }
    }

    /**
     * Stops and Clears the Player and its UI.<br>
     * ***** This method should be called only on the UI Thread *****
     */
    public void resetPlayer() {
        // Unlike stopAndClearPlayer, this stops and resets in any state, idle included, and leaves
        // video playback alone.
        if (playerService != null) {
            playerService.stop();
            playerService.reset();
            clearPlayerProgress();
        }
    }

    /**
     * Collapses only when the full player is attached and its drawer is open.
     */
    public void closeFullPlayerIfOpen() {
        if (isFullPlayerVisible() && isFullPlayerReady()) {
            collapseFullPlayer();
        }
    }

    /**
     * Forgets the full player reference without removing the fragment, so the next
     * openFullMusicPlayer builds a new one.
     */
    public void closeFullPlayer() {
        AppLogger.log("FullPlayer :::::::::::::::: closeFullMusicPlayer");
        if (fullPlayerFragment != null) {
            fullPlayerFragment = null;
            AppLogger.log("FullPlayer :::::::::::::::: closeFullMusicPlayer   1");
        }
    }

    /**
     * Asks the open full player to run refreshOnResume; without one nothing happens.
     */
    public void collapseFullPlayer() {
        if (fullPlayerFragment != null) {
            fullPlayerFragment.refreshOnResume();
        }
    }

    /**
     * Sends a back press to the activity while the full player is attached. The return value is
     * false in every case.
     */
    public boolean handleBackPress() {
        if (isFullPlayerVisible()) {
            activity.onBackPressed();
        }
        return false;
    }

    /**
     * Pauses the current track in the player.
     */
    public void pauseCurrentTrack() {
        if (playerService != null) {
            playerService.pausePlayback();
        }
    }

    public Bitmap getBlurredBitmap() {
        return blurredBitmap;
    }

    /**
     * Null-safe getters: without a service the position is -1, the queue null and the size 0.
     */
    public int getQueuePositionSafe() {
        if (playerService != null) {
            return playerService.getQueuePosition();
        }
        return -1;
    }

    public List<Track> getQueueTracksSafe() {
        if (playerService != null) {
            return playerService.getQueue();
        }
        return null;
    }

    public int getQueueSizeSafe() {
        if (playerService != null) {
            return playerService.getQueueSize();
        }
        return 0;
    }

    /**
     * Mini player refresh whose exceptions are logged rather than thrown.
     */
    public void refreshMiniPlayer() {
        try {
            updateMiniPlayerVisibility();
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    public Drawable getBlurDrawable() {
        return blurDrawable;
    }

    public FullMusicPlayerFragment getFullPlayer() {
        return fullPlayerFragment;
    }

    public boolean isAdShowingNow() {
        return isAdShowing;
    }

    public Track getCurrentTrack() {
        if (playerService != null) {
            return playerService.getCurrentTrack();
        }
        return null;
    }

    /**
     * Returns the Player service current player mode.
     *
     * @return the Player service current player mode
     */
    public PlaybackMode getPlayerMode() {
        if (playerService != null) {
            return playerService.getPlayMode();
        }
        // MUSIC is the fallback mode while no service is connected, and IDLE is the fallback state
        // in getPlayerState.
        return PlaybackMode.MUSIC;
    }

    public PlayerState getPlayerState() {
        if (playerService != null) {
            return playerService.getState();
        }
        return PlayerState.IDLE;
    }

    /**
     * Hides mini player ui.
     */
    public void hideMiniPlayer() {
        try {
            // Only a visible container is hidden, and the home activity is told the mini player is
            // no longer shown.
            if (activity != null && activity.findViewById(R.id.mini_music_player).getVisibility() == View.VISIBLE) {
                activity.findViewById(R.id.mini_music_player).setVisibility(View.GONE);
                if (HomeActivity.instance != null) {
                    HomeActivity.instance.setMiniPlayerShown(false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows or hides the mini player container depending on the queue and
     * the home panel state.
     */
    public void updateMiniPlayerVisibility() {
        try {
            // On the comments screen the mini player is hidden in every case.
            if (getActivity() instanceof CommentsActivity) {
                activity.findViewById(R.id.mini_music_player).setVisibility(View.GONE);
                return;
            }
            // Records the mini player as shown when the home screen already displays it.
            if (HomeActivity.instance != null
                    && HomeActivity.instance.findViewById(R.id.mini_music_player).getVisibility() == View.VISIBLE
                    && HomeActivity.instance != null) {
                HomeActivity.instance.setMiniPlayerShown(true);
            }
            if (getQueueSizeSafe() > 0) {
                // With no home instance recorded yet, an attached home activity is adopted as that
                // instance.
                if (HomeActivity.instance == null && activity != null && activity instanceof HomeActivity) {
                    HomeActivity.instance = (HomeActivity) activity;
                }
                // A maximised video panel that is open, or maximised while the full player shows,
                // takes the screen: the full player gets a back press and the mini player is
                // hidden.
                if (HomeActivity.instance != null && HomeActivity.instance.getVideoActivityView() != null
                        && HomeActivity.instance.getVideoActivityView().isDraggablePanelMaximize()
                        && (HomeActivity.instance.getVideoActivityView().isDraggablePanelOpen() || isFullPlayerVisibleSafe())) {
                    if (isFullPlayerVisible()) {
                        if (isFullPlayerReady()) {
                            collapseFullPlayer();
                        }
                        activity.onBackPressed();
                    }
                    hideMiniPlayer();
                } else if (HomeActivity.instance != null) {
                    if (HomeActivity.instance.isMiniPlayerHidden()) {
                        HomeActivity.instance.showMiniPlayerPanel(false);
                    } else {
                        HomeActivity.instance.showMiniPlayerPanel(true);
                    }
                }
                AppLogger.info("hidePanel", "hideShowMiniPlayer showPanel");
            } else if (getQueueSizeSafe() == 0) {
                if (isFullPlayerVisible()) {
                    if (isFullPlayerReady()) {
                        collapseFullPlayer();
                    }
                    activity.onBackPressed();
                }
                getPlayerMode();
                hideMiniPlayer();
                AppLogger.info("hidePanel", "hideShowMiniPlayer hidePanel");
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * Same checks as showAdvertising: an alive activity, a visible app and no advertising screen
     * already open.
     */
    public boolean canShowAds() {
        try {
            return activity != null && !activity.isFinishing() && IxtaniaApplication.isAppVisible() && AdvertisingActivity.instance == null;
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        return true;
    }

    /**
     * True when the drawer action-button fragment is present in this activity's fragment manager.
     */
    public boolean hasDrawerFragment() {
        return mFragmentManager.findFragmentByTag("drawer_content_action_button_fragment_tag") != null;
    }

    /**
     * isFullPlayerVisible, with any exception turned into false.
     */
    public boolean isFullPlayerVisibleSafe() {
        try {
            return isFullPlayerVisible();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The full player counts as ready only while its drawer is open; isFullPlayerVisible instead
     * reads its attached flag.
     */
    public boolean isFullPlayerReady() {
        if (fullPlayerFragment != null) {
            return fullPlayerFragment.isDrawerOpen();
        }
        return false;
    }

    public boolean isFullPlayerVisible() {
        if (fullPlayerFragment != null) {
            return fullPlayerFragment.isAttached;
        }
        return false;
    }

    public boolean hasInterstitialAd() {
        return interstitialAd != null;
    }

    /**
     * True only for an interstitial that reports it has loaded; exceptions give false.
     */
    public boolean isInterstitialReady() {
        boolean isInterstitialReady = false;
        try {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                isInterstitialReady = true;
            }
            return isInterstitialReady;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean isFullPlayerLoading() {
        if (fullPlayerFragment != null) {
            return fullPlayerFragment.isLoading;
        }
        return false;
    }

    public boolean hasPlayerService() {
        return playerService != null;
    }

    public boolean isServicePlaying() {
        if (playerService != null) {
            return playerService.isPlaying();
        }
        return false;
    }

    /** The player service is busy (playing, paused or preparing a track), so it must not stop. */
    public boolean isServiceLoading() {
        return playerService != null && !playerService.isIdle();
    }

    /** Back in the full player: an open drawer is collapsed and takes the press. */
    public boolean handleDrawerBack() {
        if (isFullPlayerReady()) {
            collapseFullPlayer();
            return true;
        }
        return false;
    }

    /**
     * When request 1145 returns RESULT_OK, the play call that stored pendingResultAction is
     * repeated with the pending tracks, sections and mode: play now, add to queue, play next, play
     * in a mode or play a radio. Other codes and results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.log("PlayerBarFragment.onActivityResult :: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1145 && resultCode == Activity.RESULT_OK) {
            switch (pendingResultAction) {
                case actionPlayNow:
                    playTracks(pendingTracks, pendingSection, pendingSourceSection);
                    break;
                case actionAddToQueue:
                    playTracksWithSource(pendingTracks, pendingSection, pendingSourceSection);
                    break;
                case actionPlayNext:
                    playTracksWithSection(pendingTracks, pendingSourceSection);
                    break;
                case actionPlayMode:
                    playInPlayerMode(pendingTracks, pendingPlayerMode);
                    break;
                case actionPlayRadio:
                    playTracksWithMode(pendingTracks, pendingPlayerMode);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the activity cast to FragmentActivity and fetches the data manager and its
     * preferences; onCreate and the click handlers depend on these. An activity of another type
     * makes the cast throw.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
        dataManager = DataManager.getInstance(this.activity);
        appPreferences = dataManager.getUserPrefs();
    }

    /**
     * Called when user presses a button of the player bar.
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // While an ad plays, taps are limited. During INTIALIZED they are ignored; the play
        // buttons only resume a paused ad; the handles still open the full player; any other
        // button shows the advertisement toast.
        if (playerService != null && playerService.isAdPlaying()) {
            if (playerService.getState() == PlayerState.INTIALIZED) {
                return;
            }
            switch (view.getId()) {
                case R.id.main_player_bar_button_play:
                case R.id.main_player_bar_button_play_handle:
                    try {
                        if (playerService != null && !playerService.isLoading()) {
                            if (playerService.getState() == PlayerState.PAUSED) {
                                handlePlayPause(view.isSelected());
                                updatePlayPauseIcon();
                                // This broadcast reaches PlayStateReceiver, which redraws the icon
                                // for the new state.
                                activity.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.play_state_changed"));
                            } else {
                                AppUtils.makeToast(getActivity(), getString(R.string.txt_playing_advertisement), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ex) {
                        AppLogger.logException(ex);
                    }
                    break;
                case R.id.rlExpandHandle:
                case R.id.main_player_bar_handle:
                    openFullMusicPlayer(false);
                    break;
                default:
                    AppUtils.makeToast(getActivity(), getString(R.string.txt_playing_advertisement), Toast.LENGTH_SHORT).show();
                    break;
            }
            return;
        }
        int viewId = view.getId();
        switch (viewId) {
            case R.id.rlExpandHandle:
            case R.id.main_player_bar_handle:
                openFullMusicPlayer(false);
                break;
            case R.id.main_player_bar_button_play_handle:
                try {
                    // Taps are ignored while the service is initialising, loading or blocked.
                    if (playerService.getState() == PlayerState.INTIALIZED) {
                        return;
                    }
                    if (playerService != null && !playerService.isLoading()) {
                        if (playerService.isBlocked()) {
                            return;
                        }
                        // After the whole queue has finished, a tap replays it; otherwise the
                        // button's selected flag picks play or pause.
                        if (playerService.getState() == PlayerState.COMPLETED_QUEUE) {
                            playerService.replay();
                        } else {
                            handlePlayPause(view.isSelected());
                        }
                        updatePlayPauseIcon();
                        // A track still buffering and not yet prepared also gets a please-wait
                        // toast.
                        if (MusicService.playerService != null && MusicService.playerService.isBuffering()
                                && !MusicService.playerService.isPrepared()) {
                            AppUtils.makeToast(activity, activity.getResources().getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
                        }
                        activity.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.play_state_changed"));
                    }
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
                break;
            case R.id.main_player_bar_button_add_to_favorites:
                // Local files cannot be favourited from the bar.
                if (playerService != null && playerService.getCurrentTrack() != null && playerService.getCurrentTrack().isLocal()) {
                    return;
                }
                // checkStoragePermission returns true when there is no network, after showing the
                // offline message, so the favourite request goes ahead only when it returns false.
                if (!checkStoragePermission(1010)) {
                    // When the data manager reports no network, the activity's connection check is
                    // run with a PlayerBarCallback instead of sending a request.
                    if (dataManager.isNetworkAvailable()) {
                        try {
                            if (playerService != null) {
                                // The heart stays unclickable until the reply arrives; onSuccess
                                // and onFailure make it clickable again.
                                view.setClickable(false);
                                Track track = playerService.getCurrentTrack();
                                // A selected heart means the track is already a favourite, so the
                                // tap removes it; otherwise it adds it. When details exist the
                                // local favourite flag flips at once, before the server answers.
                                if (view.isSelected()) {
                                    if (trackDetails == null && track != null) {
                                        trackDetails = MusicService.playerService.getCurrentTrack().details;
                                    }
                                    if (trackDetails != null) {
                                        playerService.getCurrentTrack().setFavorite(false);
                                        MusicService.playerService.getCurrentTrack().setFavorite(false);
                                    }
                                    // In top-artists radio the artist id is sent with the
                                    // ondemandradio type; otherwise the track id, typed
                                    // podcast_track when its content type id is "110" and song
                                    // otherwise.
                                    if (getPlayerMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
                                        dataManager.removeFavorite(String.valueOf(topArtistId), onDemandRadioType, this);
                                    } else {
                                        String type = track.getContentTypeId().equals("110") ? podcastTrackType : songType;
                                        dataManager.removeFavorite(String.valueOf(track.getId()), type, this);
                                    }
                                } else {
                                    if (trackDetails == null && track != null) {
                                        trackDetails = MusicService.playerService.getCurrentTrack().details;
                                    }
                                    if (trackDetails != null) {
                                        playerService.getCurrentTrack().setFavorite(true);
                                        MusicService.playerService.getCurrentTrack().setFavorite(true);
                                    }
                                    if (getPlayerMode() == PlaybackMode.TOP_ARTISTS_RADIO
                                            && getActivity() != null) {
                                        dataManager.addFavorite(String.valueOf(topArtistId), onDemandRadioType, this);
                                        AppsFlyerTracker.trackFavourite(getActivity().getApplicationContext(),
                                                onDemandRadioType, String.valueOf(topArtistId));
                                    } else if (track != null && getActivity() != null) {
                                        String type = songType;
                                        if (track.getContentTypeId().equals("110")) {
                                            type = podcastTrackType;
                                        }
                                        dataManager.addFavorite(String.valueOf(track.getId()), type, this);
                                        AppsFlyerTracker.trackFavourite(getActivity().getApplicationContext(),
                                                type, String.valueOf(track.getId()));
                                    }
                                    // Adding a favourite counts as a significant event for the
                                    // rating prompt.
                                    new AppRater(activity).onSignificantEvent(true);
                                }
                                // The analytics event carries the title and id joined by an
                                // underscore, the play mode and, for the bar's heart, the mini
                                // player as source.
                                Map<String, String> categoryMap = new HashMap<String, String>();
                                Enum playModeName = playerService.getPlayMode();
                                categoryMap.put(AnalyticsParam.TitleContentID.toString(),
                                        playerService.getCurrentTrack().getTitle() + "_"
                                                + playerService.getCurrentTrack().getId());
                                categoryMap.put(AnalyticsParam.Type.toString(), playModeName.toString());
                                if (viewId == R.id.main_player_bar_button_add_to_favorites) {
                                    categoryMap.put(AnalyticsParam.Source.toString(),
                                            AnalyticsSubSection.MiniPlayer.toString());
                                }
                                AnalyticsTracker.logEvent(AnalyticsEvent.FavoriteButton.toString(), categoryMap);
                            }
                        } catch (Exception e) {
                            AppLogger.error(PlayerBarFragment.class.getName() + ":1345", e.toString());
                        }
                    } else {
                        ((MainActivity) activity).checkConnection(new PlayerBarCallback(this));
                    }
                }
                break;
        }
    }

    /**
     * Relies on the activity from onAttach. Sets up the ad manager, instance count, local
     * broadcasts and translated messages, routes hardware volume keys to the music stream, and
     * registers the queue and cast receivers that onDestroyView unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adManager = AdManager.getInstance(getActivity());
        activeInstances++;
        mFragmentManager = activity.getSupportFragmentManager();
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        favoriteStateReceiver = new FavoriteStateReceiver(this);
        trackReloadReceiver = new TrackReloadReceiver();

        Resources resources = getResources();
        songAddedMessage = resources.getString(R.string.main_player_bar_message_song_added_to_queue);
        songsAddedMessage = resources.getString(R.string.main_player_bar_message_songs_added_to_queue);
        songAlreadyInQueueMessage = resources.getString(R.string.main_player_bar_message_song_already_in_queue);
        String liveRadio = resources.getString(R.string.live_radio_blue_title);
        liveRadio = AppUtils.getTranslatedText(activity, liveRadio);
        liveRadioTitle = liveRadio;
        String topArtistRadio = resources.getString(R.string.radio_top_artist_radio);
        topArtistRadio = AppUtils.getTranslatedText(activity, topArtistRadio);
        topArtistRadioTitle = topArtistRadio;
        // Receiver for headset plug, registered in onStart.
        headsetReceiver = new HeadsetPlugReceiver();
        // Failures to register are ignored; an Error, such as running out of memory, only triggers
        // a memory release.
        try {
            if (queueUpdateReceiver == null) {
                queueUpdateReceiver = new QueueUpdateReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.ixtania.myplay.activity.player.player_queue_updated");
                intentFilter.addAction("TrackRemoved");
                getActivity().registerReceiver(queueUpdateReceiver, intentFilter);
            }
        } catch (Exception ex) {
        } catch (Error ex) {
            AppUtils.releaseMemory();
        }
        IntentFilter castFilter = new IntentFilter(activity.getPackageName() + "_castActOpen");
        activity.registerReceiver(castOpenReceiver, castFilter);
    }

    /**
     * Releases memory, enables the action bar show and hide animation when the activity is a
     * MainActivity, then inflates the bar and wires its views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.releaseMemory();
        try {
            ((MainActivity) activity).getSupportActionBar().setShowHideAnimationEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        appPreferences = AppPreferences.getInstance(getActivity());
        rootView = inflater.inflate(R.layout.playerbar_new_sopported_lang_new, container, false);
        viewVisible = true;
        initViews(rootView);
        prepareUi();
        return rootView;
    }

    /**
     * Detaches from the service first, then unbinds the view's drawables and drops references to
     * views, activity and service. liveStationListeners becomes null, which the add and remove
     * methods check for.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        onServiceDisconnected(null);
        if (rootView != null) {
            try {
                int sdkVersion = Integer.parseInt("" + Build.VERSION.SDK_INT);
                AppUtils.unbindDrawables(rootView);
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }
        }
        backgroundDrawable = null;
        partyDialog = null;
        playPauseButton = null;
        activity = null;
        dataManager = null;
        progressDonut = null;
        rootView = null;
        AppLogger.log("PlayerBar PlayerService ::::::::::::::::: 1");
        playerService = null;
        mFragmentManager = null;
        playerService = null;
        localBroadcastManager = null;
        dragHandle = null;
        currentQueueTrack = null;
        singleTrack = null;
        trackDetails = null;
        headsetReceiver = null;
        currentArtworkUrl = null;
        lastBlurUrl = null;
        liveStationListeners = null;
        discoverDialog = null;
    }

    /**
     * Cancels the pending track request, decrements the instance count, stops state callbacks and
     * unregisters the two receivers from onCreate, nulling each so a second call skips it.
     * Unregister failures are only logged.
     */
    @Override
    public void onDestroyView() {
        releaseDataManager();
        activeInstances--;
        if (playerService != null) {
            playerService.removePlayerStateListener(this);
        }
        try {
            if (castOpenReceiver != null) {
                activity.unregisterReceiver(castOpenReceiver);
                castOpenReceiver = null;
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        try {
            if (queueUpdateReceiver != null) {
                activity.unregisterReceiver(queueUpdateReceiver);
                queueUpdateReceiver = null;
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        super.onDestroyView();
    }

    /**
     * Handles failed replies by request code: 200015 is only logged; 200201 and 200202 dismiss the
     * loading dialog and make the heart clickable again; 200014 dismisses the dialog. Other codes
     * are ignored.
     */
    @Override
    public void onFailure(int requestCode, ApiRequest.ErrorType errorType, String data) {
        if (requestCode == 200015) {
            AppLogger.log("PlayerBarFragment", "Failed loading media details: " + errorType.toString() + " " + data);
        } else if (requestCode == 200201) {
            AppLogger.log("PlayerBarFragment", "Failed Adding to Favorites");
            dismissLoadingDialog();
            enableFavoriteButton();
        } else if (requestCode == 200202) {
            AppLogger.log("PlayerBarFragment", "Failed Removing from favorites");
            dismissLoadingDialog();
            enableFavoriteButton();
        } else if (requestCode == 200014) {
            dismissLoadingDialog();
        }
    }

    /**
     * Marks the fragment paused and its view hidden, detaches, cancels and drops the progress
     * timer and stops error callbacks; onResume restores each of these.
     */
    @Override
    public void onPause() {
        isPaused = true;
        viewVisible = false;
        nextRequested = false;
        progressTimer.setListener(null);
        progressTimer.cancel();
        progressTimer = null;
        if (playerService != null) {
            playerService.removeErrorListener(this);
        }
        super.onPause();
    }

    /**
     * For request 10001, play() is called once for each granted entry, so two granted permissions
     * call it twice.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10001:
                for (int i = 0; i < grantResults.length; i++) {
                    AppLogger.log(" :::>>>> " + grantResults[i]);
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (playerService != null) {
                            playerService.play();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds a new progress timer, registers the play-state and video receiver once until onStop
     * removes it, and resumes error callbacks. The activity must be a MainActivity for the cast
     * below.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        wasPanelOpen = false;
        closedByBack = false;
        progressTimer = new PlaybackProgressTimer(200);
        progressTimer.setListener(this);
        if (advertisementTitle == null) {
            advertisementTitle = AppUtils.getTranslatedText(activity, "Advertisement");
        }
        try {
            if (playStateReceiver == null) {
                playStateReceiver = new PlayStateReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.ixtania.myplay.activity.intent.action.play_state_changed");
                filter.addAction("com.ixtania.myplay.activity.intent.action.video_player_start");
                filter.addAction("com.ixtania.myplay.activity.intent.action.video_player_end");
                activity.registerReceiver(playStateReceiver, filter);
            }
        } catch (Exception ex) {
        } catch (Error ex) {
            AppUtils.releaseMemory();
        }
        if (playerService != null) {
            playerService.addErrorListener(this);
        }
        MainActivity mainActivity = (MainActivity) activity;
        // While the MainActivity is recreating, this returns before the progress updater is
        // started.
        if (MainActivity.isRecreating) {
            return;
        }
        try {
            if (wasBackgrounded) {
                wasBackgrounded = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        startProgressUpdater();
    }

    /**
     * Connects this player bar to the Player Service.<br>
     * ***** This method should be called only on the UI Thread *****
     */
    public void onServiceConnected(ComponentName className, IBinder service) {
        AppLogger.log("PlayerBar PlayerService ::::::::::::::::: 01");
        // The binder argument is not used; the service comes from the static
        // MusicService.playerService, which is why onStart can call this directly with null
        // arguments.
        playerService = MusicService.playerService;
        playerService.addPlayerStateListener(this);
        playerService.addErrorListener(this);
        playerService.addQueueListener(this);
        // The service keeps this bar as its player; onServiceDisconnected clears that link only if
        // it still points here.
        playerService.setPlayerBar(this);
        AppLogger.log("PlayerBarFragment", "Player bar connected to service.");
        if (viewVisible) {
            updateBlurBackground();
        }
        refreshPlayerState();
        // A discovery value held here is pushed to the service; otherwise the service's value is
        // adopted.
        if (MusicService.playerService != null && discover != null) {
            MusicService.playerService.discoverData = discover;
        } else if (MusicService.playerService != null && discover == null) {
            discover = MusicService.playerService.discoverData;
        }
        restoreTrackDetails();
        // An ad already playing opens the advertising screen 1000 ms later unless one is showing;
        // otherwise any leftover advertising screen is closed.
        if (playerService.isAdPlaying() && !isAdShowing) {
            handler.postDelayed(new AdvertisingLaunchRunnable(this), 1000L);
        } else {
            closeAdvertising();
        }
        // A playing service gets one extra bar refresh 1000 ms later.
        if (playerService != null && playerService.getState() == PlayerState.PLAYING) {
            handler.postDelayed(new PlayerBarRefreshRunnable(this), 1000L);
        }
    }

    /**
     * Stops error and queue callbacks and, only if the service still names this bar as its player,
     * clears that link, so a newer bar's registration survives. State callbacks are removed in
     * onDestroyView instead.
     */
    public void onServiceDisconnected(ComponentName className) {
        AppLogger.log("PlayerBarFragment", "Player bar disconnected from service.");
        if (playerService != null) {
            playerService.removeErrorListener(this);
            playerService.removeQueueListener(this);
            if (playerService.player == this) {
                playerService.setPlayerBar(null);
            }
        }
        AppLogger.log("PlayerBar PlayerService ::::::::::::::::: 0");
        playerService = null;
    }

    /**
     * Connects the media browser and controller callback, binds the service once per start,
     * registers the favourite, reload and headset receivers and clears nextRequested. Exceptions
     * are swallowed, and an Error only releases memory.
     */
    @Override
    public void onStart() {
        try {
            super.onStart();
            if (mediaBrowserManager != null) {
                mediaBrowserManager.connect();
            }
            registerMediaCallback();
            nextRequested = false;
            AppLogger.log("PlayerBar PlayerService ::::::::::::::::: 00");
            // Binding starts the player service; its connection arrives in onServiceConnected.
            if (serviceToken == null) {
                serviceToken = ServiceBinder.bindActivityService(activity, this);
            }
            // When the service instance already exists, the bar connects at once instead of
            // waiting for the bind callback.
            if (MusicService.playerService != null) {
                onServiceConnected(null, null);
            }
            IntentFilter favoriteReceiveFilter = new IntentFilter("action_media_item__favorite_state_changed");
            // Favourite and reload events come through the local broadcast manager; the headset
            // receiver is registered on the activity.
            localBroadcastManager.registerReceiver(favoriteStateReceiver, favoriteReceiveFilter);
            IntentFilter trackReceiveFilter = new IntentFilter("action_media_detail_reloaded");
            localBroadcastManager.registerReceiver(trackReloadReceiver, trackReceiveFilter);
            IntentFilter headsetPlugFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            activity.registerReceiver(headsetReceiver, headsetPlugFilter);
        } catch (Exception ex) {
        } catch (Error ex) {
            AppUtils.releaseMemory();
        }
    }

    /**
     * Undoes onStart: controller callback, media browser, service binding, both local receivers
     * and the headset receiver, plus the play-state receiver registered in onResume, then ends the
     * analytics session.
     */
    @Override
    public void onStop() {
        unregisterMediaCallback();
        if (mediaBrowserManager != null) {
            mediaBrowserManager.disconnect();
        }
        ServiceBinder.unbindService(serviceToken);
        serviceToken = null;
        localBroadcastManager.unregisterReceiver(favoriteStateReceiver);
        localBroadcastManager.unregisterReceiver(trackReloadReceiver);
        // Unregistering a receiver that is not registered throws; that failure is ignored here.
        try {
            activity.unregisterReceiver(headsetReceiver);
        } catch (Exception ex) {
        }
        try {
            if (playStateReceiver != null) {
                activity.unregisterReceiver(playStateReceiver);
                playStateReceiver = null;
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        super.onStop();
        AnalyticsTracker.endSession(activity);
    }

    /**
     * Handles replies by request code after hiding the activity's progress bar: track details,
     * favourite add and remove, trivia, and a code forwarded to the full player. The loading
     * dialog is dismissed at the end, and also when any exception escapes.
     */
    @Override
    @SuppressLint("NewApi")
    public void onSuccess(int requestCode, Map<String, Object> response) {
        try {
            activity.findViewById(R.id.progressbar).setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (requestCode == 200015) {
                AppLogger.log("PlayerBarFragment", "Success loading media details");
                // A details reply that arrives after the queue has emptied stops the player
                // instead of applying the details.
                if (playerService != null && getQueueSizeSafe() == 0) {
                    stopAndClearPlayer();
                    return;
                }
                try {
                    trackDetails = (MediaTrackDetails) response.get("response_key_media_details");
                    saveTrackDetails();
                    // The details are attached to the current track only when it has none and the
                    // ids match, and the service is then told the track changed.
                    if (playerService.getCurrentTrack().details == null && playerService.getCurrentTrack() != null
                            && playerService.getCurrentTrack().getId() == trackDetails.getId()) {
                        playerService.getCurrentTrack().details = trackDetails;
                        playerService.notifyTrackChanged();
                    }
                    if (trackDetails != null) {
                        // A missing album name and id, and missing artwork, are filled in from the
                        // details.
                        if (playerService.getCurrentTrack() != null && TextUtils.isEmpty(playerService.getCurrentTrack().getAlbumName())) {
                            playerService.getCurrentTrack().setAlbumName(trackDetails.getAlbumName());
                            playerService.getCurrentTrack().setAlbumId(trackDetails.getAlbumId());
                        }
                        if (TextUtils.isEmpty(MediaUrlResolver.getImageUrl(playerService.getCurrentTrack().getImages()))
                                && !TextUtils.isEmpty(MediaUrlResolver.getImageUrl(trackDetails.getImages()))) {
                            playerService.getCurrentTrack().setImages(trackDetails.getImages());
                        }
                        if (fullPlayerFragment != null && playerService.getCurrentTrack() != null) {
                            fullPlayerFragment.playTrack(playerService.getCurrentTrack());
                        }
                        updateTrackDetailsFromServer();
                        // After a details reply, a periodic refresh is scheduled 2000 ms later in
                        // MUSIC mode and the service's queue is refreshed.
                        requestTrackDetailsRetry();
                        if (playerService != null) {
                            playerService.refreshQueue();
                        }
                    }
                } catch (Exception ex) {
                    AppLogger.error("PlayerBarFragment:2955", ex.toString());
                } catch (Error ex) {
                    AppLogger.error("PlayerBarFragment:2955", ex.toString());
                }
            } else if (requestCode == 200201) {
                try {
                    enableFavoriteButton();
                    BaseIxtaniaResponse result = (BaseIxtaniaResponse) response.get("result_key_add_to_favorite");
                    Track track = playerService.getCurrentTrack();
                    if (!isDetached() && !isRemoving() && activity != null && !activity.isFinishing()) {
                        // Reply code 1 is success, and the server's message is shown as a toast.
                        if (result.getCode() == successStatus) {
                            AppUtils.makeToast(activity, result.getMessage(), Toast.LENGTH_LONG).show();
                            if (trackDetails != null) {
                                // Source type for the favourite event: mood_radio gives
                                // radio_mood; radio, or Recently Played with a source item, gives
                                // radio_era for an era radio and radio_artist for an ARTIST_OLD
                                // item; anything else stays null.
                                String sourceType = null;
                                if (track.getSource().equals("mood_radio")) {
                                    sourceType = "radio_mood";
                                } else if (track.getSource().equals("radio")) {
                                    MediaItem mi = (MediaItem) track.getSourceItem();
                                    if (mi != null && mi.isEraRadio()) {
                                        sourceType = "radio_era";
                                    } else if (mi != null && mi.getMediaType() == MediaType.ARTIST_OLD) {
                                        sourceType = "radio_artist";
                                    }
                                } else if (track.getSourceItem() != null && track.getSource().equals("Recently Played")) {
                                    MediaItem mi = (MediaItem) track.getSourceItem();
                                    if (mi != null && mi.isEraRadio()) {
                                        sourceType = "radio_era";
                                    } else if (mi != null && mi.getMediaType() == MediaType.ARTIST_OLD) {
                                        sourceType = "radio_artist";
                                    }
                                }
                                AppboyEventHelper.logMediaEvent(
                                        getActivity(),
                                        AppboyEventHelper.favourited,
                                        MediaType.TRACK,
                                        trackDetails,
                                        null, sourceType);
                            }

                            // update the track.
                            if (trackDetails != null && trackDetails.getId() == track.getId()) {
                                MediaItem mediaItem = new MediaItem(track.getId(), track.getTitle(), track.getAlbumName(), track.getArtistName(),
                                        getTrackArtworkUrl(track), track.getBigImageUrl(), MediaType.TRACK.toString().toLowerCase(), 0, 0,
                                        track.getImages(), track.getAlbumId(), track.getSource());
                                mediaItem.setCategory(track.getCategory());
                                try {
                                    // The count goes up locally, so 10 becomes 11, and 11 is
                                    // broadcast below. Because the broadcast count is not 0,
                                    // FavoriteStateReceiver stores it as sent rather than adding
                                    // one again.
                                    trackDetails.setFavoriteCount(trackDetails.getFavoriteCount() + 1);
                                    trackDetails.setFavorite(true);
                                    playerService.getCurrentTrack().setFavorite(true);
                                    setTrackFavorite(true, playerService.getCurrentTrack());
                                } catch (Exception ex) {
                                    AppLogger.error(getClass().getName() + ":3029", ex.toString());
                                }
                                // The local broadcast reaches FavoriteStateReceiver, which also
                                // patches the cached metadata and the queued copy of the track.
                                Intent intent = new Intent("action_media_item__favorite_state_changed");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("extra_media_item", mediaItem);
                                bundle.putBoolean("extra_media_item_favorite_is_favorite", true);
                                if (trackDetails != null) {
                                    bundle.putInt("extra_media_item_favorite_count", trackDetails.getFavoriteCount());
                                }
                                intent.putExtras(bundle);
                                localBroadcastManager.sendBroadcast(intent);
                            }
                            // The favourite content list is then fetched again, for the artist in
                            // top-artists radio and for the track otherwise.
                            if (getPlayerMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
                                dataManager.fetchContentList("" + topArtistId, onDemandRadioType, "favorite", this);
                            } else {
                                dataManager.fetchContentList("" + track.getId(), songType, "favorite", this);
                            }
                        } else if (track != null && track.getTitle() != null) {
                            // A reply with any other code shows an error toast naming the track.
                            AppUtils.makeToast(activity,
                                    getResources().getString(
                                            R.string.favorite_error_saving,
                                            track.getTitle()), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {
                }
            } else if (requestCode == 200202) {
                enableFavoriteButton();
                BaseIxtaniaResponse result = (BaseIxtaniaResponse) response.get("result_key_remove_from_favorite");
                Track track = playerService.getCurrentTrack();
                if (!isRemoving() && activity != null && !activity.isFinishing()) {
                    if (result.getCode() == successStatus) {
                        AppUtils.makeToast(activity, result.getMessage(), Toast.LENGTH_LONG).show();
                        MediaItem mediaItem = new MediaItem(track.getId(), track.getTitle(), track.getAlbumName(), track.getArtistName(),
                                getTrackArtworkUrl(track), track.getBigImageUrl(), MediaType.TRACK.toString().toLowerCase(), 0, 0,
                                track.getImages(), track.getAlbumId(), track.sourcesection);
                        // The removal event uses TRACK as the type for album and playlist media,
                        // and the track's own media type otherwise.
                        if (trackDetails != null) {
                            AppboyEventHelper.setFavouriteAttribute(
                                    getActivity(),
                                    AppboyEventHelper.favourited,
                                    (track.getMediaType() != MediaType.ALBUM && track.getMediaType() != MediaType.PLAYLIST) ? track.getMediaType() : MediaType.TRACK,
                                    trackDetails,
                                    track.getSourceItem());
                        }
                        if (trackDetails != null) {
                            // The count drops locally. From 1 it becomes 0; the receiver treats a
                            // broadcast 0 as not supplied and computes max(0, 0 - 1), which is
                            // still 0.
                            trackDetails.setFavoriteCount(trackDetails.getFavoriteCount() - 1);
                        }
                        playerService.getCurrentTrack().setFavorite(false);
                        setTrackFavorite(false, playerService.getCurrentTrack());
                        Intent intent = new Intent("action_media_item__favorite_state_changed");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_media_item", mediaItem);
                        bundle.putBoolean("extra_media_item_favorite_is_favorite", false);
                        if (trackDetails != null) {
                            bundle.putInt("extra_media_item_favorite_count", trackDetails.getFavoriteCount());
                        }
                        intent.putExtras(bundle);
                        localBroadcastManager.sendBroadcast(intent);
                    } else if (track != null && track.getTitle() != null) {
                        AppUtils.makeToast(activity,
                                getResources().getString(
                                        R.string.favorite_error_removing,
                                        track.getTitle()), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (requestCode == 200014) {
            } else if (requestCode == 200053) {
                // Trivia for the track is stored in trackTrivia.
                trackTrivia = (TrackTrivia) response.get("result_key_object_track_trivia");
            } else if (requestCode == 200052) {
            } else if (requestCode == 200423) {
                // Code 200423 goes to the full player when it is open and a track is current.
                try {
                    if (fullPlayerFragment != null && playerService.getCurrentTrack() != null) {
                        fullPlayerFragment.onSuccess(requestCode, response);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            dismissLoadingDialog();
        } catch (Exception ex) {
            AppLogger.logException(ex);
            dismissLoadingDialog();
        }
    }

    public boolean isPlayerEngaged() {
        if (playerService != null) {
            return playerService.isPlayingOrPaused();
        }
        return false;
    }

    /**
     * Only with ads enabled and a network: becomes the ad manager's interstitial listener and
     * posts the bar updater.
     */
    public void loadInterstitialAd() {
        if (AppLogger.isAdsEnabled(getContext()) && AppLogger.isNetworkAvailable(getContext())) {
            adManager.setInterstitialListener(this);
            handler.post(new PlayerBarUpdater(this));
        }
    }

    public void refreshFullPlayer() {
        if (fullPlayerFragment != null) {
            fullPlayerFragment.refreshQueue();
        }
    }

    /**
     * When the full player's drawer is not open, the reference is dropped and a new full player
     * opened; whichever one is then held starts its progress updates.
     */
    public void ensureFullPlayerOpen() {
        if (!isFullPlayerReady()) {
            fullPlayerFragment = null;
            openFullMusicPlayer(false);
        }
        if (fullPlayerFragment != null) {
            fullPlayerFragment.startProgressUpdates();
        }
    }

    /**
     * A player action handed on by the launch intent (from the player bar or the queue). Action
     * 0, the one the queue sends, opens the full player.
     */
    public void handlePlayerAction(int action) {
        if (action == 0) {
            openFullMusicPlayer(false);
        }
    }

    /**
     * Resumes the song through the video panel when that panel is not closed.
     */
    public void resumeSongIfPanelOpen() {
        HomeActivity mHomeActivity = HomeActivity.instance;
        if (mHomeActivity != null && mHomeActivity.getVideoActivityView() != null
                && !HomeActivity.instance.getVideoActivityView().isDraggableClosed()) {
            HomeActivity.instance.getVideoActivityView().resumeSongIfPaused();
        }
    }

    public void collapseAndPlayNext() {
        collapseHomePanel();
        onNextClick();
    }

    /**
     * Connects to MusicService once something plays: the service publishes the playback on its media
     * session and notification, and gives the activity its media controller.
     */
    private void connectMediaBrowser() {
        // The manager is built once and reused; connect is called on it on every track start.
        if (mediaBrowserManager == null) {
            mediaBrowserManager = new MediaBrowserManager(activity, MusicService.class) {
                @Override
                protected void onControllerConnected(MediaControllerCompat controller) {
                    // The controller is set on the activity first because registerMediaCallback
                    // looks it up there and does nothing without one.
                    MediaControllerCompat.setMediaController(activity, controller);
                    registerMediaCallback();
                }
            };
        }
        mediaBrowserManager.connect();
    }

    /**
     * Attaches the callback once. With no controller yet it stays null, so the next call from
     * onStart or from the controller connection tries again.
     */
    public void registerMediaCallback() {
        if (mediaCallback == null) {
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
            if (controller != null) {
                mediaCallback = new MediaControllerCallback();
                controller.registerCallback(mediaCallback);
            }
        }
    }

    /**
     * Back from the full player: an open drawer is collapsed and false returned. Otherwise the
     * reference is dropped, a back press goes to the activity, the drawer toggle resyncs and true
     * is returned.
     */
    public boolean closeFullPlayerOnBack() {
        if (isFullPlayerReady()) {
            collapseFullPlayer();
            return false;
        }
        closeFullPlayer();
        activity.onBackPressed();
        Intent intent = new Intent();
        intent.setAction("playerdraweropen");
        intent.putExtra("isDrawerOpen", false);
        try {
            ((MainActivity) activity).drawerToggle.syncState();
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        fullPlayerClosed = true;
        return true;
    }

    /**
     * Refreshes the blurred background from the current track. A local track's file is decoded and
     * blurred by a task run through RequestManager; a remote track is loaded only when its URL
     * differs from lastBlurUrl. A missing service, an empty queue or any failure resets the
     * background to black.
     */
    public void updateBlurBackground() {
        AppUtils.releaseMemory();
        if (playerService != null && playerService.getQueueSize() > 0) {
            try {
                Track track = playerService.getCurrentTrack();
                if (track.isLocal()) {
                    RequestManager.execute(new ArtworkUrlBlurTask(track.getMediaPath(), currentArtworkUrl));
                } else {
                    String url = getArtworkUrl(track);
                    if (lastBlurUrl == null || (lastBlurUrl != null && !lastBlurUrl.equals(url))) {
                        AppLogger.info("setBlurImage", "setBlurImage");
                        loadBlurredArtwork(url);
                    }
                }
            } catch (Exception ex) {
                resetBackground();
            }
        } else {
            resetBackground();
        }
    }

    public void cancelPendingPlayback() {
        if (playerService != null) {
            playerService.cancelPendingPlayback();
        }
    }

    /**
     * Tags each track with its source sections and makes the list the service's queue from index
     * 0; PlayerBarCallback5 receives the tracks and the mode.
     */
    final void playTracksForMode(List<Track> tracks, PlaybackMode mode) {
        if (playerService != null) {
            for (Track track : tracks) {
                attachSourceSections(track);
            }
            playerService.setQueueAndPlay(tracks, 0, new PlayerBarCallback5(this, tracks, mode));
        }
    }

    /**
     * Stores the mode statically and pushes it, with the top artist id, to the service when one
     * exists, to the full player's view mode and to the preferences.
     */
    public static void setPlayMode(int mode) {
        playMode = mode;
        if (MusicService.playerService != null) MusicService.playerService.setTopArtist(topArtistId, mode);
        FullMusicPlayerFragment.setViewMode(mode);
        AppPreferences.getInstance(IxtaniaApplication.getContext()).setPlayMode(playMode);
    }

    /**
     * Gives the track the current screen's source sections. A track from recently_downloaded
     * played on the my_music screen gets a new list of those sections with recently_downloaded
     * appended; any other track gets the list ScreenTracker returns.
     */
    private void attachSourceSections(Track track) {
        ArrayList<String> tmpSourceSections = new ArrayList<>();
        if (track != null && !TextUtils.isEmpty(track.getSourceSection())
                && !TextUtils.isEmpty(ScreenTracker.getCurrentScreen())
                && track.getSourceSection().equals("recently_downloaded")
                && ScreenTracker.getCurrentScreen().equals("my_music")) {
            tmpSourceSections.addAll(ScreenTracker.getSourceSections());
            tmpSourceSections.add("recently_downloaded");
            track.setSourceList(tmpSourceSections);
        } else {
            track.setSourceList(ScreenTracker.getSourceSections());
        }
    }

    /**
     * Gets details for a newly started streamed track without a network trip when it can. Cached
     * metadata is parsed and passed to onSuccess; otherwise trackDetails or the track's own
     * details are replayed when they match. Only when none apply is a PlayItemTask posted 500 ms
     * later. Local tracks are skipped and exceptions swallowed.
     */
    private void fetchTrackDetails(Track item) {
        try {
            if (item.isLocal()) {
                return;
            }
            // Any earlier track play request is cancelled before new details are looked up.
            dataManager.cancelTrackPlayRequest();
            boolean isTrackCached = false;
            String content = AudioCacheManager.getTrackMetadata(activity, "" + item.getId());
            if (AudioCacheManager.getTrackCacheState(getActivity(), "" + item.getId()) == CacheStatus.CacheState.CACHED
                    && !TextUtils.isEmpty(content)) {
                MediaItem mediaItem = new MediaItem(item.getId(), null, null, null,
                        null, null, MediaType.TRACK.toString(),
                        0, item.getAlbumId(), item.getSource());
                mediaItem.setAlbumId(item.getAlbumId());
                // The cached JSON runs through the same parser a network reply uses, with status
                // 200, and reaches onSuccess under that request's id, so it is handled like a
                // network reply.
                MediaStreamUrlRequest op = new MediaStreamUrlRequest("", "", "", mediaItem, null, null);
                ApiRequest.ContentRequest opContent = new ApiRequest.ContentRequest();
                opContent.responseBody = content;
                opContent.statusCode = 200;
                onSuccess(op.getRequestId(), op.parseResponse(opContent));
                isTrackCached = true;
            }
            if (!isTrackCached) {
                MediaItem mediaItem = new MediaItem(item.getId(), null, null, null,
                        null, null, MediaType.TRACK.toString(),
                        0, item.getAlbumId(), item.getSource());
                mediaItem.setAlbumId(item.getAlbumId());
                // Details already held for this id are replayed through onSuccess as a ready-made
                // reply map.
                if (trackDetails != null && trackDetails.getId() == item.getId()) {
                    MediaStreamUrlRequest op = new MediaStreamUrlRequest("", "", "", mediaItem, null, null);
                    Map<String, Object> finalMap = new HashMap<>();
                    finalMap.put("response_key_media_details", trackDetails);
                    onSuccess(op.getRequestId(), finalMap);
                } else if (item.details != null) {
                    MediaStreamUrlRequest op = new MediaStreamUrlRequest("", "", "", mediaItem, null, null);
                    Map<String, Object> finalMap = new HashMap<>();
                    finalMap.put("response_key_media_details", item.details);
                    onSuccess(op.getRequestId(), finalMap);
                } else {
                    handler.postDelayed(new PlayItemTask(this, mediaItem), 500L);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Records the URL as the current artwork and loads it as a square of artworkSize pixels
     * through artworkCallback. An empty URL puts the default album tile on the artwork instead.
     */
    private void loadBlurredArtwork(String url) {
        currentArtworkUrl = url;
        if (!TextUtils.isEmpty(url)) {
            ImageLoader imageLoader = ImageLoader.getInstance(activity);
            int size = artworkSize;
            imageLoader.loadBitmap(url, size, size, artworkCallback);
        } else {
            try {
                ((CircleImageView) rootView.findViewById(R.id.ivArtworkNew))
                        .setImageResource(R.drawable.background_home_tile_album_default);
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }
        }
    }

    /**
     * Callback from the service when a new track started playing.
     */
    private void onTrackStarting(Track item) {
        if (item == null) {
            return;
        }
        HomeActivity mHomeActivity = HomeActivity.instance;
        if (mHomeActivity != null) {
            mHomeActivity.refreshPlayerBar();
        }
        updatePlayPauseIcon();
        updateProgressBar();
        PlaybackMode mode = getPlayerMode();
        // In MUSIC mode progress restarts and the details, blurred background and title are
        // refreshed.
        if (mode == PlaybackMode.MUSIC) {
            startProgressUpdater();
            fetchTrackDetails(item);
            updateBlurBackground();
            updateTrackState();
        } else {
            // Other modes fetch details except in live station radio, notify track listeners
            // except in discovery, show the trend dialog in discovery, then blur the artwork and
            // write the track back into the primary queue.
            if (mode != PlaybackMode.LIVE_STATION_RADIO) {
                fetchTrackDetails(item);
            }
            if (mode != PlaybackMode.DISCOVERY_MUSIC) {
                for (TrackListener listener : trackListeners) {
                    if (listener != null) {
                        listener.onTrackSelected(playerService.getCurrentTrack());
                    }
                }
            }
            if (mode == PlaybackMode.DISCOVERY_MUSIC) {
                showDiscoverDialog();
            }
            setRadioBlurImage(item);
            updatePlayerTrack(item);
        }
    }

    /**
     * Entry point for playing a list now. During an ad the tracks wait in the service as MUSIC
     * with their analytics source. Offline without offline mode, the activity's connection check
     * gets a listener to retry. Otherwise playNow runs. Exceptions are printed.
     */
    public void playTracks(List<Track> tracks, String screenName, String sourceSection) {
        if (playerService != null && playerService.isAdPlaying()) {
            playerService.queueWhileAd(tracks, PlaybackMode.MUSIC);
            playerService.setAnalyticsSource(screenName, sourceSection);
            return;
        }
        try {
            if (!AppLogger.isNetworkAvailable(getActivity()) && !appPreferences.isOfflineMode()) {
                ((MainActivity) activity).checkConnection(new PlaybackSourceListener(this, tracks, screenName, sourceSection));
            } else {
                AppLogger.info("MediaTilesAdapter", "Play button click: PlayNow 7");
                playNow(tracks, screenName, sourceSection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a list at once. A longer list replaces the queue when its start track is already
     * current, or else stops the player and prepares a new queue. A single track that is already
     * current is resumed, one found elsewhere in the queue is jumped to, and any other starts a
     * new queue.
     */
    public void playNow(List<Track> tempTracks, String screenName, String sourceSection) {
        if (canPlayImmediately(actionPlayNow, tempTracks, screenName, sourceSection, null)) {
            return;
        }
        showCachingPrompt();
        if (playerService == null) {
            return;
        }
        AppLogger.info("MediaTilesAdapter", "State:::::::::::: " + playerService.getState().toString());
        if (AppUtils.isEmpty(tempTracks)) {
            return;
        }
        AppLogger.info("MediaTilesAdapter", "Play button click: PlayNow 9");
        try {
            // A single track is remembered, so a following playTracksWithSource call leaves it
            // out.
            if (tempTracks.size() == 1) {
                singleTrack = tempTracks.get(0);
            }
            try {
                // Leaving a radio or discovery mode first stops the player, resetting it as well
                // when an ad plays.
                if (playerService.getPlayMode() != PlaybackMode.MUSIC) {
                    if (playerService.isAdPlaying()) {
                        playerService.reset();
                    }
                    stopAndClearPlayer();
                }
            } catch (Exception e) {
            }
            AppLogger.info("MediaTilesAdapter", "Play button click: PlayNow 10");
            if (tempTracks.size() > 1) {
                // Titles are joined with a trailing comma for analytics, for example "A,B,C,".
                StringBuilder songsAddedToQueue = new StringBuilder();
                currentQueueTrack = playerService.getCurrentTrack();
                for (Track track : tempTracks) {
                    songsAddedToQueue.append(track.getTitle());
                    songsAddedToQueue.append(",");
                    attachSourceSections(track);
                }
                if (tempTracks.size() > 0) {
                    // The list's track at startIndex is compared with the one currently playing.
                    Track firstItem = tempTracks.get(startIndex);
                    if (playerService != null && currentQueueTrack != null && firstItem.getId() == currentQueueTrack.getId()) {
                        // queue is still same; startIndex is consumed here too, so a later plain
                        // play does not start from this list's index
                        startIndex = 0;
                        playerService.clearQueue();
                        playerService.setQueueAndPlay(tempTracks, -1, new QueueAddCallback(this, tempTracks));
                    } else {
                        if (!playerService.isAdPlaying()) {
                            stopAndClearPlayer();
                        }
                        // Otherwise the player is stopped, unless an ad plays, and prepare is
                        // given PlaybackStartListener with the list.
                        playerService.prepare(new PlaybackStartListener(this, tempTracks));
                    }
                    // Analytics are sent only when both the screen and the section are known.
                    if (screenName != null && sourceSection != null) {
                        Map<String, String> categoryMap = new HashMap<String, String>();
                        categoryMap.put(AnalyticsParam.SourceSection.toString(), sourceSection);
                        categoryMap.put(AnalyticsParam.SongsAddedToQueue.toString(), songsAddedToQueue.toString());
                        AnalyticsTracker.logEvent(screenName, categoryMap);
                    }
                }
                AppLogger.info("MediaTilesAdapter", "Play button click: PlayNow 12");
            } else {
                // For a single track, outside MUSIC mode the old queue is cleared first.
                if (playerService.getPlayMode() != PlaybackMode.MUSIC) {
                    playerService.clearQueue();
                }
                currentQueueTrack = playerService.getCurrentTrack();
                if (playerService != null && currentQueueTrack != null && tempTracks.size() == 1
                        && tempTracks.get(0).getId() == currentQueueTrack.getId()) {
                    // the requested track is already the current one
                    if (playerService.getState() != PlayerState.PLAYING) {
                        playerService.play();
                    } else if (playerService.isPlaying() && playerService.getState() == PlayerState.PLAYING) {
                        String nowPlaying = getString(R.string.queue_bottom_text_now_playing);
                        nowPlaying = AppUtils.getTranslatedText(getActivity(), nowPlaying);
                        AppUtils.makeToast(getActivity(), nowPlaying, Toast.LENGTH_SHORT).show();
                    }
                    try {
                        activity.findViewById(R.id.progressbar).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (tempTracks.size() == 1) {
                    attachSourceSections(tempTracks.get(0));
                    // indexOf relies on Track equality; a match elsewhere in the queue is played
                    // from its position and nothing else changes.
                    int index = getQueueTracksSafe().indexOf(tempTracks.get(0));
                    if (index >= 0) {
                        // track already present in queue
                        playerService.playAtPosition(index);
                        return;
                    }
                }
                if (playerService != null && currentQueueTrack != null && tempTracks.get(0).getId() == currentQueueTrack.getId()) {
                    // queue is still same
                    playerService.clearQueue();
                    replaceQueueAndPlay(tempTracks);
                    playerService.setCurrentTrack(currentQueueTrack);
                    if (playerService.getState() != PlayerState.PLAYING) {
                        playerService.play();
                    } else if (playerService.isPlaying() && playerService.getState() == PlayerState.PLAYING) {
                        String nowPlaying = getString(R.string.queue_bottom_text_now_playing);
                        nowPlaying = AppUtils.getTranslatedText(getActivity(), nowPlaying);
                        AppUtils.makeToast(getActivity(), nowPlaying, Toast.LENGTH_SHORT).show();
                    }
                    try {
                        activity.findViewById(R.id.progressbar).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // new queue
                    if (!playerService.isAdPlaying()) {
                        stopAndClearPlayer();
                    }
                    // A new queue: prepare is given PlayerBarCallback3 with the single-track list,
                    // analytics record the title and the plural added-to-queue toast is shown.
                    playerService.prepare(new PlayerBarCallback3(this, tempTracks));
                    Map<String, String> categoryMap = new HashMap<String, String>();
                    categoryMap.put(AnalyticsParam.SourceSection.toString(), sourceSection);
                    categoryMap.put(AnalyticsParam.SongsAddedToQueue.toString(), tempTracks.get(0).getTitle());
                    AnalyticsTracker.logEvent(screenName, categoryMap);
                    AppUtils.makeToast(activity, songsAddedMessage, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            AppLogger.error(PlayerBarFragment.class.getName() + ":252", e.toString());
        }
    }

    /**
     * Starts a list in a given mode: the caching prompt may show, an ad is reset, progress stops,
     * the player resets and prepare is given PlayModeStartListener with the tracks and mode. An
     * empty list does nothing, and exceptions, including those from a missing service, are
     * swallowed.
     */
    public void playTracksInMode(List<Track> tempTracks, PlaybackMode mode) {
        if (canPlayImmediately(actionPlayMode, tempTracks, null, null, mode)) {
            return;
        }
        showCachingPrompt();
        try {
            if (!AppUtils.isEmpty(tempTracks)) {
                if (playerService.isAdPlaying()) {
                    playerService.reset();
                }
                stopPlayerProgress();
                resetPlayer();
                playerService.prepare(new PlayModeStartListener(this, tempTracks, mode));
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Writes the track's current data into the service's primary queue.
     */
    public void updatePlayerTrack(Track item) {
        if (playerService != null) {
            playerService.getPrimaryQueue().updateTrack(item);
        }
    }

    /**
     * Opens the full player when the queue index changes and it is not already attached.
     */
    public void onQueueIndexChanged(int newIndex) {
        if (!isFullPlayerVisible()) {
            openFullMusicPlayer(false);
        }
    }

    /**
     * Plays the queue entry at the given position after the caching prompt check.
     */
    public void playQueueItem(int position) {
        showCachingPrompt();
        if (playerService != null) {
            playerService.playAtPosition(position);
        }
    }

    /**
     * When the ad cannot be shown, because the activity is gone or finishing, the app is hidden or
     * an advertising screen exists, the service resumes after the ad through the handler.
     * Otherwise the interstitial is shown.
     */
    public void onInterstitialReady() {
        try {
            if (activity == null || activity.isFinishing() || !IxtaniaApplication.isAppVisible()
                    || AdvertisingActivity.instance != null) {
                if (MusicService.playerService != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (MusicService.playerService != null) {
                                MusicService.playerService.resumeAfterAd();
                            }
                        }
                    });
                }
                return;
            }
            showInterstitialAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drops the ad and resumes the service only if this bar was showing it; the flag is cleared in
     * either case.
     */
    @Override
    public void onInterstitialClosed() {
        interstitialAd = null;
        AppLogger.info("DFP ::", "Interstitial :::::::: onClosed PlayerBarFragment : " + isAdShowing);
        if (isAdShowing) {
            if (MusicService.playerService != null) {
                MusicService.playerService.resumeAfterAd();
            }
        }
        isAdShowing = false;
    }

    /**
     * Uses the details' artwork only for the same track and only when the track carries no images;
     * otherwise returns the track's own image URL.
     */
    private String getArtworkUrl(Track item) {
        if (trackDetails != null && item.getId() == trackDetails.getId() && item.getImages() == null) {
            return MediaUrlResolver.getImageUrl(trackDetails.getImages());
        }
        return item.getImageUrl();
    }

    /**
     * Returns true, after showing the offline message, when there is no network, and false
     * otherwise; callers stop their action on true.
     */
    public boolean checkStoragePermission(int requestCode) {
        boolean isOffline = false;
        if (!AppLogger.isNetworkAvailable(getActivity())) {
            isOffline = true;
            AppUtils.showOfflineMessage(getActivity());
        }
        return isOffline;
    }

    private String getTrackArtworkUrl(Track track) {
        return getArtworkUrl(track);
    }

    /**
     * At the end of the queue the dialog closes, loading ends, the service's queue is marked
     * inactive and the donut is reset.
     */
    @Override
    public void onFinishPlayingQueue() {
        Dialog dialog = partyDialog;
        if (dialog != null && dialog.isShowing()) {
            partyDialog.dismiss();
        }
        playerLoading = false;
        AppLogger.info("PlayerBarFragment", "Done with the party, finished playing the queue.");
        if (playerService != null) {
            playerService.setQueueActive(false);
        }
        resetProgressBar();
    }

    /**
     * Static entry point that forwards to the instance method playQueueNow.
     */
    static void playQueueNowOn(PlayerBarFragment fragment, List<Track> tracks, boolean isPlayOnly) {
        fragment.playQueueNow(tracks, isPlayOnly);
    }

    /**
     * Puts the bar into its loading state: details and timers are reset, progress stops, pending
     * playback is cancelled and each indicator is redrawn. The mini player is rechecked only when
     * it is not already visible.
     */
    private void updateUIWhenPlayerLoading(Track item) {
        AppLogger.log("Test :::::::::::::::::: updateUIWhenPlayerLoading ::::::::::::::::::" + playerService.getPlayMode());
        HomeActivity mHomeActivity = HomeActivity.instance;
        if (mHomeActivity != null) {
            mHomeActivity.refreshPlayerBar();
        }
        resetTrackState(item);
        stopPlayerProgress();
        cancelPendingPlayback();
        resetProgressBar();
        updatePlayPauseIcon();
        updateProgressBar();
        updateFavoriteButton();
        updateProgressVisibility();
        setPlayerVisible(false);
        if (!isMiniPlayerVisible()) {
            updateMiniPlayerVisibility();
        }
    }

    /**
     * Adds the tracks to the end of the queue, clearing it first in top-artists radio, discovery
     * or live station modes. The mini player is then shown even if it was marked hidden, and
     * currentQueueTrack is selected again when one was taken.
     */
    private void replaceQueueAndPlay(List<Track> tracks) {
        if (playerService.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO
                || playerService.getPlayMode() == PlaybackMode.DISCOVERY_MUSIC
                || playerService.getPlayMode() == PlaybackMode.LIVE_STATION_RADIO) {
            stopAndClearPlayer();
            playerService.clearQueue();
        }
        playerService.appendToQueue(tracks);
        setPlayerVisible(true);
        if (currentQueueTrack != null) {
            playerService.setCurrentTrack(currentQueueTrack);
        }
    }

    /**
     * Blurs the item's artwork for non-MUSIC modes, resetting the background when that fails.
     */
    private void setRadioBlurImage(Track item) {
        AppLogger.info("setRadioBlurImage", "setRadioBlurImage");
        AppUtils.releaseMemory();
        try {
            loadBlurredArtwork(getArtworkUrl(item));
        } catch (Exception ex) {
            AppLogger.logException(ex);
            resetBackground();
        }
    }

    /**
     * Plays a queue starting from a given track.
     *
     * @param tracks the queue tracks.
     * @param screenName the name of the screen which user came from, so it
     * will be sent with the analytics events.
     * @param sourceSection the name of the section which user came from, so it
     * will be sent with the analytics events.
     * @param startFromTrack the track index to start from.
     */
    public void playTracksAtIndex(List<Track> tracks,
            String screenName, String sourceSection, int startFromTrack) {
        // playQueueNow reads this index and sets it back to 0; playNow reads it for lists of
        // several tracks.
        startIndex = startFromTrack;
        playTracks(tracks, screenName, sourceSection);
    }

    /**
     * Inserts tracks to play next. Radio and discovery modes are cleared first. With an empty
     * queue or outside MUSIC mode, stored discovery tracks are resumed if any and the tracks added
     * next. Otherwise the added count and toast update, the tracks are added next and, by state,
     * playback resumes or the first track is inserted and played.
     */
    public void playNextTracks(List<Track> list, String source) {
        if (canPlayImmediately(actionPlayNext, list, null, pendingSourceSection, null)) {
            return;
        }
        showCachingPrompt();
        try {
            if (!AppUtils.isEmpty(list)) {
                if (playerService.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO
                        || playerService.getPlayMode() == PlaybackMode.DISCOVERY_MUSIC
                        || playerService.getPlayMode() == PlaybackMode.LIVE_STATION_RADIO) {
                    stopAndClearPlayer();
                    playerService.clearQueue();
                }
                for (Track track : list) {
                    attachSourceSections(track);
                }
                List<Track> queueTrackList = getQueueTracksSafe();
                if (AppUtils.isEmpty(queueTrackList) || getPlayerMode() != PlaybackMode.MUSIC) {
                    addDiscoveryTracks(null);
                    playerService.addNext(list);
                } else {
                    AppLogger.log(" ::::::::::::: playNextNew 1");
                    AppLogger.log(" ::::::::::::: playNextNew 2");
                    try {
                        if (list.size() > 0) {
                            appPreferences.updateSongsAddedCount(list.size(), false);
                            AppLogger.log(" ::::::::::::: playNextNew 3");
                            AppUtils.makeToast(activity, songsAddedMessage, Toast.LENGTH_SHORT).show();
                            playerService.addNext(list);
                            int currentIndex = playerService.getCurrentIndex();
                            if (playerService.getState() == PlayerState.PAUSED
                                    || playerService.getState() == PlayerState.IDLE) {
                                playerService.play();
                            } else if (playerService.getState() == PlayerState.COMPLETED_QUEUE
                                    || playerService.getState() == PlayerState.STOPPED) {
                                // After a finished queue or a stop, the first track goes right
                                // after the current one: current index 3 puts it at 4.
                                playerService.insertTrack(list.get(0), currentIndex + 1);
                                playerService.play();
                            } else if (playerService.getState() == PlayerState.INTIALIZED) {
                                // While initialising, the first track goes to position 1 when the
                                // old queue had entries, otherwise to 0.
                                if (queueTrackList.size() > 0) {
                                    playerService.insertTrack(list.get(0), 1);
                                } else {
                                    playerService.insertTrack(list.get(0), 0);
                                }
                                playerService.play();
                            }
                            AppLogger.log(" ::::::::::::: playNextNew 4");
                        } else {
                            Toast.makeText(activity, songAlreadyInQueueMessage,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        AppLogger.error(getClass().getName() + ":861", ex.toString());
                    }
                }
                setPlayerVisible(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears the old track's details and marks a load, stamps the start for timing and, outside
     * ads, starts a performance trace named offline_play for cached tracks and online_play
     * otherwise.
     */
    private void resetTrackState(Track item) {
        trackDetails = null;
        liveStationDetails = null;
        playerLoading = true;
        AppLogger.info("PlayerbarFragment",
                "resetVariablesWhenSongChange isPlayerLoading:::" + playerLoading);
        loadingTrackId = item.getId();
        loadElapsedTime = 0L;
        loadStartTime = System.currentTimeMillis();
        if (playerService != null && !playerService.isAdPlaying()) {
            if (item.isCached()) {
                playbackTrace = FirebasePerformance.getInstance().newTrace("offline_play");
            } else {
                playbackTrace = FirebasePerformance.getInstance().newTrace("online_play");
            }
            AppLogger.log(" ::: Trace Start ::: " + playbackTrace);
            playbackTrace.start();
        } else {
            playbackTrace = null;
        }
    }

    /**
     * Plays a list of tracks, with an assigned source section.
     *
     * @param tracks the tracks to be played.
     * @param screenName the name of the screen which user came from, so it
     * will be sent with the analytics events.
     * @param sourceSection the name of the section which user came from, so it
     * will be sent with the analytics events.
     */
    public void playTracksWithSource(List<Track> tracks,
            String screenName, String sourceSection) {
        if (canPlayImmediately(actionAddToQueue, tracks, screenName, sourceSection, null)) {
            return;
        }
        // During an ad outside MUSIC mode the tracks wait in the service with their analytics
        // source instead.
        if (playerService != null && playerService.isAdPlaying() && playerService.getPlayMode() != PlaybackMode.MUSIC) {
            playerService.queueWhileAd(tracks, PlaybackMode.MUSIC);
            playerService.setAnalyticsSource(screenName, sourceSection);
            return;
        }
        // Works on a copy, so the caller's list is untouched. The first entry with singleTrack's
        // id is removed once: after playNow([B]), a list [A, B, C] adds only A and C.
        List<Track> newList = new ArrayList<>(tracks);
        if (singleTrack != null) {
            Track matchingTrack = null;
            for (Track item : newList) {
                if (item.getId() == singleTrack.getId()) {
                    matchingTrack = item;
                    break;
                }
            }
            if (matchingTrack != null) {
                newList.remove(matchingTrack);
            }
            singleTrack = null;
        }
        // Offline without offline mode, the activity's connection check gets the trimmed list to
        // retry; otherwise it is added to the queue.
        if (!AppLogger.isNetworkAvailable(getActivity()) && !appPreferences.isOfflineMode()) {
            ((MainActivity) activity).checkConnection(new PlaybackSourceListener(this, newList, screenName, sourceSection));
        } else {
            if (playerService != null) {
                addToQueue(newList, screenName, sourceSection, false, false);
            }
        }
    }

    /**
     * A track beginning to load redraws the bar in its loading state and then refreshes the home
     * action bar; redraw failures are logged, so the action bar still refreshes.
     */
    @Override
    public void onStartLoadingTrack(Track item) {
        AppLogger.log("Test :::::::::::::::::: onStartLoadingTrack ::::::::::::::::::" + playerService.getPlayMode());
        if (item == null) {
            return;
        }
        try {
            AppLogger.log("Test :::::::::::::::::: onStartLoadingTrack :::::::::::::::::: 1");
            updateUIWhenPlayerLoading(item);
        } catch (Exception ex) {
            AppLogger.log("Test :::::::::::::::::: onStartLoadingTrack :::::::::::::::::: 11");
            AppLogger.logException(ex);
        }
        HomeActivity mHomeActivity = HomeActivity.instance;
        if (mHomeActivity != null) {
            mHomeActivity.refreshActionBar();
        }
    }

    /**
     * Appends the given tracks to the current Player Service queue.
     *
     * @param tracks the list of tracks to add.
     * @param screenName the name of the screen which user came from, so it
     * will be sent with the analytics events.
     * @param sourceSection the name of the section which user came from, so it
     * will be sent with the analytics events.
     * @param addToTop
     * @param isPlayLists
     */
    public void addToQueue(List<Track> tracks, String screenName, String sourceSection) {
        addToQueue(tracks, screenName, sourceSection, false, false);
    }

    /**
     * Adds tracks. With an empty queue or outside MUSIC mode, a stored discovery session is
     * resumed with the tracks, or they are played now. Otherwise they go to the end of the queue
     * and, by state, playback resumes or the first track is inserted and played. Mini player
     * visibility is rechecked at the end.
     */
    public void addToQueue(List<Track> tracks, String screenName,
            String sourceSection, boolean addToTop, boolean isPlayLists) {
        showCachingPrompt();
        if (!AppUtils.isEmpty(tracks)) {
            for (Track track : tracks) {
                attachSourceSections(track);
            }
            List<Track> listQueueOld = getQueueTracksSafe();
            StringBuilder songsAddedToQueue = new StringBuilder();
            if (AppUtils.isEmpty(listQueueOld) || getPlayerMode() != PlaybackMode.MUSIC) {
                if (!addDiscoveryTracks(tracks)) {
                    playQueueNow(tracks, false);
                }
                try {
                    // A singular or plural toast is chosen by list size.
                    if (tracks.size() > 1) {
                        AppUtils.makeToast(activity, songsAddedMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.makeToast(activity, songAddedMessage, Toast.LENGTH_SHORT).show();
                    }
                    for (Track track : tracks) {
                        songsAddedToQueue.append(track.getTitle());
                        songsAddedToQueue.append(",");
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put(AnalyticsParam.SourceSection.toString(), sourceSection);
                    map.put(AnalyticsParam.SongsAddedToQueue.toString(), songsAddedToQueue.toString());
                    AnalyticsTracker.logEvent(screenName, map);
                } catch (Exception ex) {
                    AppLogger.error(PlayerBarFragment.class.getName() + ":278", ex.toString());
                }
            } else {
                currentQueueTrack = playerService.getCurrentTrack();
                int position = playerService.getCurrentIndex();
                AppLogger.log(" ::::::::::::: addToQueue 2");
                // Analytics list only titles not already in the queue, by Track equality. If all
                // were present no event is sent, but the added count still uses the full list
                // size.
                for (Track track : tracks) {
                    if (!listQueueOld.contains(track)) {
                        songsAddedToQueue.append(track.getTitle());
                        songsAddedToQueue.append(",");
                    }
                }
                try {
                    if (tracks.size() > 0) {
                        appPreferences.updateSongsAddedCount(tracks.size(), false);
                        if (!TextUtils.isEmpty(songsAddedToQueue.toString())) {
                            Map<String, String> map = new HashMap<>();
                            map.put(AnalyticsParam.SourceSection.toString(), sourceSection);
                            map.put(AnalyticsParam.SongsAddedToQueue.toString(), songsAddedToQueue.toString());
                            AnalyticsTracker.logEvent(screenName, map);
                        }
                        AppLogger.log(" ::::::::::::: addToQueue 3");
                        AppUtils.makeToast(activity, songsAddedMessage, Toast.LENGTH_SHORT).show();
                        // The old size is taken before appending: adding [X, Y] to a 5-track queue
                        // while stopped inserts X at 5.
                        int queuePositionBefore = listQueueOld.size();
                        replaceQueueAndPlay(tracks);
                        if (playerService.getState() == PlayerState.PAUSED
                                || playerService.getState() == PlayerState.IDLE) {
                            playerService.play();
                        } else if (playerService.getState() == PlayerState.COMPLETED_QUEUE) {
                            // After the queue completed, the first track goes right after the
                            // previous current index.
                            playerService.insertTrack(tracks.get(0), position + 1);
                            playerService.play();
                        } else if (playerService.getState() == PlayerState.INTIALIZED
                                || playerService.getState() == PlayerState.STOPPED) {
                            playerService.insertTrack(tracks.get(0), queuePositionBefore);
                            playerService.play();
                        }
                        AppLogger.log(" ::::::::::::: addToQueue 4");
                    }
                } catch (Exception ex) {
                    AppLogger.error(PlayerBarFragment.class.getName() + ":314", ex.toString());
                }
            }
            updateMiniPlayerVisibility();
        }
    }

    /**
     * queueWhileAd returns true when it kept the tracks for after an ad; otherwise the network
     * check comes before playTracksInMode.
     */
    public void playInPlayerMode(List<Track> tempTracks, PlaybackMode mode) {
        if (playerService != null && playerService.queueWhileAd(tempTracks, mode)) {
            return;
        }
        if (!AppLogger.isNetworkAvailable(getActivity()) && !appPreferences.isOfflineMode()) {
            ((MainActivity) activity).checkConnection(new PlayerBarPlaybackListener(this, tempTracks, mode));
        } else {
            playTracksInMode(tempTracks, mode);
        }
    }

    public void removeTrackListener(TrackListener listener) {
        trackListeners.remove(listener);
    }

    /**
     * Removes a live station listener while the list still exists.
     */
    public void removeLiveStationListener(LiveStationListener listener) {
        if (liveStationListeners != null) {
            liveStationListeners.remove(listener);
        }
    }

    /**
     * Shows the mini player only on the home screen, with no full or video player open and the
     * container not yet visible. It appears when the queue has tracks and is not marked hidden, or
     * after a queue update, and is hidden otherwise.
     */
    public void showMiniPlayer(boolean afterQueueUpdate) {
        try {
            if (HomeActivity.instance != null && HomeActivity.instance.homeLayout != null
                    && !isFullPlayerVisibleSafe() && !HomeActivity.instance.isVideoPlayerOpen()
                    && activity != null && activity.findViewById(R.id.mini_music_player).getVisibility() != View.VISIBLE) {
                if (getQueueSizeSafe() > 0 && (!HomeActivity.instance.isMiniPlayerHidden() || afterQueueUpdate)) {
                    activity.findViewById(R.id.mini_music_player).setVisibility(View.VISIBLE);
                    if (HomeActivity.instance != null) {
                        HomeActivity.instance.setMiniPlayerShown(true);
                    }
                } else {
                    hideMiniPlayer();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ends timing and the trace: if this is the timed track, its load time is logged with a source
     * label. Loading flags then clear, the media browser connects, a buffering track refreshes a
     * few indicators and onTrackStarting completes the update.
     */
    @Override
    public void onStartPlayingTrack(Track track) {
        AppLogger.info("PlayerBarFragment", "Starts playing track: " + track.getId());
        AppLogger.log("Test :::::::::::::::::: onStartPlayingTrack ::::::::::::::::::" + playerService.getPlayMode());
        if (loadingTrackId == track.getId()) {
            // Labels are checked in order: live station radio, then a local file, then a media
            // path containing mp3, then a cached track as Offline; HLS stays when none apply.
            String sourceName = "HLS";
            if (playerService != null && playerService.getPlayMode() == PlaybackMode.LIVE_STATION_RADIO) {
                sourceName = "Live Radio";
            } else if (track.isLocal()) {
                sourceName = "Local";
            } else if (!TextUtils.isEmpty(track.getMediaPath()) && track.getMediaPath().contains("mp3")) {
                sourceName = "MP3";
            } else if (track.isCached()) {
                sourceName = "Offline";
            }
            loadElapsedTime = System.currentTimeMillis() - loadStartTime;
            AnalyticsTracker.logPlaybackStartTime(getActivity(), sourceName, loadElapsedTime, track.getTitle());
        }
        AppLogger.log(" ::: Trace Stop ::: " + playbackTrace);
        if (playbackTrace != null) {
            playbackTrace.stop();
        }
        loadingTrackId = 0L;
        loadStartTime = 0L;
        nextRequested = false;
        playerLoading = false;
        AppLogger.info("PlayerbarFragment", "StartPlaying isPlayerLoading:::" + playerLoading);
        connectMediaBrowser();
        if (playerService.isBuffering()) {
            updateProgressVisibility();
            setPlayerVisible(false);
            updateFavoriteButton();
        }
        onTrackStarting(track);
    }

    /**
     * Tags each track and plays the list from index 0. Live station tracks from recently_played
     * get Recently_played_radio_live added; in other modes, a first track whose source item is an
     * ARTIST from recently_played adds Recently_played_radio_era to every track.
     */
    public void playRadioTracks(List<Track> tempTracks, PlaybackMode mode) {
        if (playerService != null) {
            if (mode == PlaybackMode.LIVE_STATION_RADIO) {
                for (Track track : tempTracks) {
                    attachSourceSections(track);
                    if (!TextUtils.isEmpty(track.getSourceSection())
                            && track.getSourceSection().equals("recently_played")) {
                        track.getSourceList().add("Recently_played_radio_live");
                    }
                }
            } else {
                String recentlyPlayedSource = null;
                Track firstTrack = tempTracks.get(0);
                if (firstTrack != null && firstTrack.getSourceItem() != null && firstTrack.getSourceItem() instanceof MediaItem) {
                    MediaItem mi = (MediaItem) firstTrack.getSourceItem();
                    if (mi.getMediaType() == MediaType.ARTIST
                            && !TextUtils.isEmpty(mi.getSourceSection())
                            && mi.getSourceSection().equals("recently_played")) {
                        recentlyPlayedSource = "Recently_played_radio_era";
                    }
                }
                for (Track track : tempTracks) {
                    attachSourceSections(track);
                    if (!TextUtils.isEmpty(recentlyPlayedSource)) {
                        track.getSourceList().add(recentlyPlayedSource);
                    }
                }
            }
            playerService.setQueueAndPlay(tempTracks, 0, new PlayerBarCallback5(this, tempTracks, mode));
        }
    }

    /**
     * Network check first, then playNextTracks with the tracks and section.
     */
    public void playTracksWithSection(List<Track> tempTracks, String sourceSection) {
        if (!AppLogger.isNetworkAvailable(getActivity()) && !appPreferences.isOfflineMode()) {
            ((MainActivity) activity).checkConnection(new PlayerBarMediaListener(this, tempTracks, sourceSection));
        } else {
            playNextTracks(tempTracks, sourceSection);
        }
    }

    /**
     * Like playTracksInMode, but it also returns when an ad keeps the tracks, cancels pending
     * playback first and prepares with RadioModeStartListener.
     */
    public void playTracksWithMode(List<Track> tempTracks, PlaybackMode mode) {
        if (canPlayImmediately(actionPlayRadio, tempTracks, null, null, mode)) {
            return;
        }
        if (playerService != null && playerService.queueWhileAd(tempTracks, mode)) {
            return;
        }
        cancelPendingPlayback();
        showCachingPrompt();
        try {
            if (!AppUtils.isEmpty(tempTracks)) {
                if (playerService.isAdPlaying()) {
                    playerService.reset();
                }
                stopPlayerProgress();
                resetPlayer();
                playerService.prepare(new RadioModeStartListener(this, tempTracks, mode));
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Any play request resumes the service, whatever its request code.
     */
    @Override
    public void onPlayRequested(int requestCode) {
        playerService.play();
    }

    /**
     * Stores the artist id statically and passes it to the full player.
     */
    public static void setTopArtistId(long artistId) {
        topArtistId = artistId;
        FullMusicPlayerFragment.setCurrentArtistId(artistId);
    }

    /**
     * A finished track closes the dialog, ends loading, stops progress in MUSIC mode, redraws the
     * icon and clears the live station and track details.
     */
    @Override
    public void onFinishPlayingTrack(Track track) {
        Dialog dialog = partyDialog;
        if (dialog != null && dialog.isShowing()) {
            partyDialog.dismiss();
        }
        playerLoading = false;
        AppLogger.info("PlayerbarFragment", "FinishPlaying isPlayerLoading:::" + playerLoading);
        AppLogger.info("PlayerBarFragment", "Finished playing track: " + track.getId());
        if (playerService.getPlayMode() == PlaybackMode.MUSIC) {
            stopPlayerProgress();
        }
        updatePlayPauseIcon();
        liveStationDetails = null;
        trackDetails = null;
    }

    /**
     * Removes the first queue match for each id. Removing the playing track stops playback and
     * later restarts at the service's current index; an emptied queue stops and refreshes the
     * player. A non-empty id list ends with a queue-updated broadcast, and the return value is
     * null in every case.
     */
    public Track removeTracksByIds(ArrayList<Long> trackIds) {
        try {
            if (playerService != null) {
                boolean shouldUpdate = false;
                for (Long id : trackIds) {
                    long trackId = id.longValue();
                    // The queue is read again for each id, since earlier removals shift positions.
                    List<Track> tracks = getQueueTracksSafe();
                    int index = -1;
                    if (tracks != null) {
                        for (int i = 0; i < tracks.size(); i++) {
                            if (tracks.get(i).getId() == trackId) {
                                index = i;
                                break;
                            }
                        }
                    }
                    if (index > -1) {
                        if (playerService.getCurrentIndex() == index) {
                            playerService.stop();
                            playerService.removeFromQueue(index);
                            shouldUpdate = true;
                            continue;
                        }
                        playerService.removeFromQueue(index);
                    }
                }
                if (trackIds.size() > 0) {
                    if (playerService.getQueueSize() == 0) {
                        stopAndClearPlayer();
                        refreshIfActive();
                    } else if (shouldUpdate) {
                        playerService.playFromPosition(playerService.getCurrentIndex());
                    }
                    activity.sendBroadcast(new Intent("com.ixtania.myplay.activity.player.player_queue_updated"));
                }
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        return null;
    }

    /**
     * A cleared selected flag on a playing service pauses. Otherwise playback starts, but offline
     * only for cached or local tracks; any other track leads to checkStoragePermission, which
     * shows the offline message only when there is no network.
     */
    private void handlePlayPause(boolean selected) {
        if (!selected && playerService != null && playerService.isPlaying()) {
            playerService.pause();
            return;
        }
        if (appPreferences.isOfflineMode()) {
            Track item = playerService.getCurrentTrack();
            if (item == null) {
                return;
            }
            if (AudioCacheManager.getTrackCacheState(activity, "" + item.getId()) == CacheStatus.CacheState.CACHED) {
                playerService.play();
            } else if (item.isLocal()) {
                playerService.play();
            } else {
                checkStoragePermission(1018);
            }
        } else {
            playerService.play();
        }
    }

    /**
     * Makes the list the queue and plays from startIndex. During an ad in radio or discovery modes
     * it refuses with a toast; during a MUSIC ad the tracks wait in the service. Leaving a
     * non-MUSIC mode stops the player and, unless isPlayOnly, clears the queue. startIndex is
     * reset on each path that reads it.
     */
    void playQueueNow(List<Track> tracks, boolean isPlayOnly) {
        try {
            if (playerService.isAdPlaying() && (playerService.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO
                    || playerService.getPlayMode() == PlaybackMode.LIVE_STATION_RADIO
                    || playerService.getPlayMode() == PlaybackMode.DISCOVERY_MUSIC)) {
                AppUtils.makeToast(getActivity(),
                        "You are playing On Demand Radio/Discovery Songs.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (playerService.isAdPlaying()) {
                playerService.queueTracks(tracks, startIndex);
                startIndex = 0;
                return;
            }
            if (playerService.getPlayMode() != PlaybackMode.MUSIC) {
                if (getQueueSizeSafe() > 0) {
                    AppLogger.info("playNowNew()",
                            "helperPlayNow Called :: Display PlayList Dialog ::: Play Mode:" + getPlayerMode());
                } else {
                    AppLogger.info("playNowNew()",
                            "helperPlayNow Called :: Do Not Display Dialog ::: Play Mode:" + getPlayerMode());
                }
                stopAndClearPlayer();
                if (!isPlayOnly) {
                    playerService.clearQueue();
                }
            }
            stopPlayerProgress();
            clearPlayerProgress();
            playerLoading = true;
            int index = startIndex;
            startIndex = 0;
            AppLogger.info("PlayerbarFragment", "PlayNow Click isPlayerLoading:::" + playerLoading + " :: " + index);
            playerService.setQueueAndPlay(tracks, index, new PlayNowTracksCallback(this, tracks, index));
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Resumes a stored discovery session: its recent tracks, with the given ones appended, play
     * from the saved discovery position and discovery is broadcast as closed. Returns true only in
     * that case, so callers fall back to their own playback otherwise.
     */
    public boolean addDiscoveryTracks(List<Track> tempTracks) {
        boolean added = false;
        if (!TextUtils.isEmpty(appPreferences.getDiscoverySession())) {
            // The please-wait toast appears whenever a session exists, even when no stored tracks
            // are then found.
            AppUtils.makeToast(getActivity(), getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
            List<Track> tracks = dataManager.getStoredRecentTracks(appPreferences);
            if (tracks.size() > 0) {
                if (tempTracks != null) {
                    tracks.addAll(tempTracks);
                }
                playTracksAtIndex(tracks, null, null, appPreferences.getDiscoveryPosition());
                activity.sendBroadcast(new Intent("action_discovery_closed"));
                added = true;
            }
        }
        return added;
    }

    /**
     * Skips listeners already present; addLiveStationListener adds without that check.
     */
    public void addTrackListener(TrackListener listener) {
        if (trackListeners != null && !trackListeners.contains(listener)) {
            trackListeners.add(listener);
        }
    }

    /**
     * Adds a live station listener while the list still exists.
     */
    public void addLiveStationListener(LiveStationListener listener) {
        if (liveStationListeners != null) {
            liveStationListeners.add(listener);
        }
    }

    /**
     * Opens the Music Player Screen if it wasn't visible yet.
     *
     * @param isAdPlaying indicates if click occurred while ad was playing.
     */
    public void openFullMusicPlayer(boolean isAdPlaying) {
        // These steps run on every call, even when a full player is already open and the method
        // returns early.
        playerService.setMiniPlayerMode(false);
        resumeSongIfPanelOpen();
        collapseHomePanel();
        AppLogger.log("FullPlayer :::::::::::::::: openFullMusicPlayer " + (fullPlayerFragment != null));
        if (fullPlayerFragment != null) {
            return;
        }
        // When opened for an ad that is still playing, only a toast appears.
        if (isAdPlaying) {
            if (playerService != null && playerService.isAdPlaying()) {
                AppUtils.makeToast(getActivity(), getString(R.string.txt_playing_advertisement), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // An open search is closed before the player slides in.
        if (HomeActivity.instance != null && HomeActivity.instance.getCurrentFragment() != null
                && HomeActivity.instance.getCurrentFragment() instanceof SearchFragment) {
            ((SearchFragment) HomeActivity.instance.getCurrentFragment()).closeSearch();
        }
        closeFullPlayer();
        activity.findViewById(R.id.full_music_player).setVisibility(View.VISIBLE);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.full_player_slide_bottom_enter,
                R.anim.full_player_slide_bottom_exit,
                R.anim.full_player_slide_bottom_enter,
                R.anim.full_player_slide_bottom_exit);
        // The new fragment replaces the container's content with slide animations and goes on the
        // back stack, so a back press can pop it.
        fullPlayerFragment = new FullMusicPlayerFragment();
        fullPlayerFragment.setActive(isAdPlaying);
        ft.replace(R.id.full_music_player, fullPlayerFragment);
        ft.addToBackStack((String) null);
        ft.commit();
        AppLogger.log("FullPlayer :::::::::::::::: openFullMusicPlayer      1");
        if (HomeActivity.instance != null) {
            HomeActivity.instance.onFullPlayerOpened();
        }
    }

    /**
     * Ends loading, asks the activity to check the connection for NO_CONNECTIVITY unless the
     * offline alert is already up, flags the first SERVER_ERROR, then redraws the icon and loading
     * bar.
     */
    @Override
    public void onErrorHappened(PlayerError errorType) {
        AppLogger.info("PlayerBarFragment", "An Error occured while playing: " + errorType.toString() + " :: " + serverErrorShown);
        playerLoading = false;
        if (errorType == PlayerError.NO_CONNECTIVITY && !HomeActivity.isOfflineAlertShown) {
            ((MainActivity) activity).checkConnection(new PlayerBarCallback(this));
        }
        if (errorType == PlayerError.SERVER_ERROR && !serverErrorShown) {
            serverErrorShown = true;
            AppLogger.info("PlayerBarFragment", "An Error occured while playing: 1");
        }
        updatePlayPauseIcon();
        updateProgressBar();
    }

    @Override
    public void onTrackUpdated(Track track) {
        updatePlayPauseIcon();
    }

    /**
     * Initialize views from inflated layout.
     *
     * @param rootView the layout inflated in this fragment.
     */
    private void initViews(View rootView) {
        dragHandle = (RelativeLayout) rootView.findViewById(R.id.main_player_bar_handle);
        // The activity's mini player stays hidden until a queue shows it.
        activity.findViewById(R.id.mini_music_player).setVisibility(View.GONE);
        if (HomeActivity.instance != null) {
            HomeActivity.instance.setMiniPlayerShown(false);
        }
        dragHandle.setOnClickListener(this);
        dragHandle.setOnLongClickListener(new PlayerBarLongClickListener(this));
        // The bar's heart: its taps go to onClick, which adds or removes the song as a favourite.
        rootView.findViewById(R.id.main_player_bar_button_add_to_favorites).setOnClickListener(this);
        progressDonut = (DonutProgressNew) rootView.findViewById(R.id.main_player_bar_progress_bar_seek_bar_handle);
        playPauseButton = (ImageView) rootView.findViewById(R.id.main_player_bar_button_play_handle);
        playPauseButton.setOnClickListener(this);
        titleText = (android.widget.TextView) rootView.findViewById(R.id.main_player_bar_text_title);
        progressDonut.setMax(99);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int spacing = -(width / 35);
        AppLogger.info("Spacing", "Spacing:" + spacing);
        artworkSize = width - width / 3;
    }

    /**
     * Writes the new favourite flag for the track into the service and updates the heart.
     */
    private void setTrackFavorite(boolean newStatus, Track track) {
        playerService.updateFavorite(newStatus, track.getId());
        showFavorite(newStatus);
    }

    /** The bar's heart shows whether the song is a favourite, and takes taps again. */
    private void showFavorite(boolean favorite) {
        rootView.findViewById(R.id.main_player_bar_button_add_to_favorites).setSelected(favorite);
        enableFavoriteButton();
    }

    /**
     * Makes the heart tappable again; a destroyed view is skipped.
     */
    private void enableFavoriteButton() {
        if (rootView != null) {
            rootView.findViewById(R.id.main_player_bar_button_add_to_favorites).setClickable(true);
        }
    }

    /**
     * Sends a reply to the open full player, or handles it here when none is open; without a
     * current track nothing happens.
     */
    public void forwardSuccess(int requestCode, Map<String, Object> response) {
        try {
            if (fullPlayerFragment != null && playerService.getCurrentTrack() != null) {
                fullPlayerFragment.onSuccess(requestCode, response);
            } else if (playerService.getCurrentTrack() != null) {
                onSuccess(requestCode, response);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the discovery data and passes it to an open full player.
     */
    public void setDiscover(Discover discover) {
        this.discover = discover;
        if (fullPlayerFragment != null) {
            fullPlayerFragment.setDiscover(discover);
        }
    }

    /**
     * Handles the error on the UI thread through ErrorCallbackRunnable.
     */
    @Override
    public void onError(int requestCode, String data) {
        activity.runOnUiThread(new ErrorCallbackRunnable(this, requestCode));
    }

    /**
     * After an ad, progress stops, the icon and title are redrawn and the advertising screen
     * closes.
     */
    @Override
    public void onAdCompletion() {
        AppLogger.log("-------------onAdCompletion--------------");
        stopPlayerProgress();
        updatePlayPauseIcon();
        updateTrackState();
        closeAdvertising();
    }

    /**
     * When an ad starts, the details refresh stops, progress restarts for the ad, indicators
     * redraw and the advertising screen opens if allowed; the title updates only in MUSIC mode.
     */
    @Override
    public void onAdStarted(PlayerService.AudioAd ad) {
        AppUtils.setAdPlaying(true);
        HomeActivity mHomeActivity = HomeActivity.instance;
        if (mHomeActivity != null) {
            mHomeActivity.refreshPlayerBar();
        }
        stopDetailsRefresh();
        startProgressUpdater();
        updatePlayPauseIcon();
        updateProgressBar();
        if (getPlayerMode() == PlaybackMode.MUSIC) {
            updateTrackState();
        }
        showAdvertising();
    }

    /**
     * Stores the details and notifies listeners: changed in live station mode, cleared when the
     * details are null or handling fails. The full player receives the details in every case, null
     * included.
     */
    @Override
    public void onLiveStationUpdated(LiveStationDetails details) {
        try {
            this.liveStationDetails = details;
            if (details != null) {
                if (getPlayerMode() == PlaybackMode.LIVE_STATION_RADIO && playerService != null) {
                    for (LiveStationListener listener : liveStationListeners) {
                        if (listener != null) {
                            listener.onLiveStationChanged(details.getDetails());
                        }
                    }
                }
            } else {
                for (LiveStationListener listener : liveStationListeners) {
                    if (listener != null) {
                        listener.onLiveStationCleared();
                    }
                }
            }
        } catch (Exception ex) {
            if (liveStationListeners != null) {
                for (LiveStationListener listener : liveStationListeners) {
                    if (listener != null) {
                        listener.onLiveStationCleared();
                    }
                }
            }
            AppLogger.logException(ex);
        }
        if (fullPlayerFragment != null) {
            fullPlayerFragment.onStationDetails(details);
        }
    }

    /**
     * Both blur tasks pass a BitmapDrawable, whose bitmap is taken here; the update itself runs on
     * the UI thread, whichever thread the task used.
     */
    void updateBlurArtwork(Bitmap sbBitmap, Drawable drawable, String key) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        activity.runOnUiThread(new UpdateBlurArtworkRunnable(this, bitmap, sbBitmap, drawable, key));
    }

    /**
     * Only keeps the ad; whether it is shown is decided in onInterstitialReady.
     */
    @Override
    public void onInterstitialLoaded(AdItem ad) {
        try {
            AppLogger.info("Placement", "2 Splash DFP:: " + System.currentTimeMillis());
            AppLogger.log(" :::::::::::::::: onAdLoaded :::::::::::::::::1 " + IxtaniaApplication.isAppVisible());
            interstitialAd = ad;
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    private void prepareUi() {
    }

    private boolean canPlayImmediately(int action, List<Track> tracks, String section, String sourceSection, PlaybackMode mode) {
        return false;
    }

    private void setPlayerVisible(boolean afterQueueUpdate) {
        showMiniPlayer(afterQueueUpdate);
    }

    private void updateFavoriteButton() {
    }

    @Override
    public void onTrackProgress(Track track, int playbackDuration) {
    }

    @Override
    public void onStart(int requestCode) {
    }

    public boolean isPlayerFullyLoaded() {
        return false;
    }

    /**
     * Controller callback that only logs playback state changes; queue and session events go to
     * the base class and metadata changes are ignored.
     */
    private class MediaControllerCallback extends MediaControllerCompat.Callback {

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            try {
                AppLogger.log("PlayerBarFragment :: MediaBrowserListener ::: " + state.getState());
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            super.onQueueChanged(queue);
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
        }
    }

    /**
     * Queue broadcasts: a true track_deleted or queue_updated extra resets the full player and
     * shows the mini player; a true clearQueue extra only rechecks visibility.
     */
    class QueueUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && (intent.hasExtra("track_deleted") && intent.getBooleanExtra("track_deleted", false)
                    || intent.hasExtra("queue_updated") && intent.getBooleanExtra("queue_updated", false))) {
                PlayerBarFragment.this.onQueueUpdated();
            } else if (intent != null && intent.hasExtra("clearQueue") && intent.getBooleanExtra("clearQueue", false)) {
                PlayerBarFragment.this.updateMiniPlayerVisibility();
            }
        }
    }

    /**
     * On a details reload, a Track built from the details replaces its entry in the service's
     * playing queue, and trackDetails is swapped when the ids match; failures are logged.
     */
    public class TrackReloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                MediaTrackDetails details = (MediaTrackDetails) intent.getSerializableExtra("response_key_media_details");
                if (details != null) {
                    Track track = new Track(details.getId(), details.getTitle(), details.getAlbumName(), details.getSingers(),
                            details.getImageUrl(), details.getBigImageUrl(), details.getImages(), details.getAlbumId(), details.source);
                    try {
                        if (MusicService.playerService != null) {
                            MusicService.playerService.getPlayingQueue().updateTrack(track);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (PlayerBarFragment.this.trackDetails != null && details.getId() == PlayerBarFragment.this.trackDetails.getId()) {
                        PlayerBarFragment.this.trackDetails = details;
                    }
                }
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }
        }
    }

    /**
     * Receiver of the headset plug events.
     */
    private class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The headset plug broadcast is sticky, so registering in onStart delivers the last
            // state at once; isInitialStickyBroadcast filters that out, so only real plug changes
            // act.
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG) && !isInitialStickyBroadcast()) {
                switch (intent.getIntExtra("state", -1)) {
                    // State 0 is an unplug: the icon redraws and a toast shows. State 1 is only
                    // logged.
                    case 0:
                        AppLogger.log("PlayerBarFragment", "Headset unplugged");
                        try {
                            PlayerBarFragment.this.updatePlayPauseIcon();
                            Toast.makeText(context, "Headset unplugged", Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            AppLogger.logException(ex);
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
     * Blurs a local track's artwork: the file is decoded, then two blurs are made, a screen-shaped
     * one for the bar background and one of the whole image for the full player.
     */
    private class ArtworkUrlBlurTask implements Runnable {

        Bitmap sbBitmap;
        Bitmap bitmapBlur;
        String artworkUrl;
        String artworKey;

        public ArtworkUrlBlurTask(String artworkUrl, String artworKey) {
            this.artworkUrl = artworkUrl;
            this.artworKey = artworKey;
        }

        /**
         * An Error in the crop returns null. An OutOfMemoryError in the first blur leaves the crop
         * unblurred; in the second it leaves bitmapBlur null, while another exception there uses
         * the unblurred image.
         */
        protected Drawable blurArtwork(String... params) {
            try {
                int bitmapwidth = sbBitmap.getWidth();
                Display display = PlayerBarFragment.this.activity.getWindowManager().getDefaultDisplay();
                float ratio = (float) display.getHeight() / display.getWidth();
                int croppedWidth = Math.min(sbBitmap.getWidth(), (int) (sbBitmap.getWidth() / ratio));
                // Crops a centered strip whose aspect ratio matches the screen, at full bitmap
                // height. For a 600x600 bitmap on a 1080x1920 display, ratio = 1920/1080 ≈ 1.778,
                // croppedWidth = (int)(600 / 1.778) = 337, and the strip starts at x = (600 - 337)
                // / 2 = 131. On a landscape display the ratio is below 1, so croppedWidth is
                // capped at the bitmap width and the whole bitmap is used.
                Bitmap bitmap = Bitmap.createBitmap(sbBitmap, (bitmapwidth - croppedWidth) / 2, 0, croppedWidth, sbBitmap.getHeight());
                try {
                    bitmap = AppUtils.blurBitmap(bitmap, 25, PlayerBarFragment.this.activity);
                } catch (OutOfMemoryError ex) {
                    System.gc();
                } catch (Exception ex) {
                }
                try {
                    bitmapBlur = AppUtils.blurBitmap(sbBitmap, 25, PlayerBarFragment.this.activity);
                } catch (OutOfMemoryError ex) {
                    System.gc();
                } catch (Exception ex) {
                    bitmapBlur = sbBitmap;
                }
                BitmapDrawable bgDrawable = new BitmapDrawable(bitmap);
                PlayerBarFragment.this.lastBlurUrl = artworKey;
                return bgDrawable;
            } catch (Error ex) {
                return null;
            }
        }

        /**
         * A null result clears the static blur cache. The whole-image blur is handed to the full
         * player whether or not the background worked, and exceptions are swallowed.
         */
        @Override
        public void run() {
            try {
                sbBitmap = AppUtils.decodeBitmap(PlayerBarFragment.this.activity, artworkUrl);
                Drawable drawable = blurArtwork();
                if (drawable != null && PlayerBarFragment.this.activity != null) {
                    PlayerBarFragment.this.updateBlurArtwork(sbBitmap, drawable, artworKey);
                } else {
                    PlayerBarFragment.lastBlurKey = null;
                    PlayerBarFragment.blurDrawable = null;
                }
                PlayerBarFragment.this.blurredBitmap = bitmapBlur;
                if (PlayerBarFragment.this.fullPlayerFragment != null) {
                    PlayerBarFragment.this.fullPlayerFragment.setArtwork(PlayerBarFragment.this.blurredBitmap, artworKey);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Same two blurs, for an artwork bitmap that is already loaded.
     */
    class ArtworkBitmapBlurTask implements Runnable {

        Bitmap bitmapBlur;
        Bitmap sbBitmap;
        String artworKey;

        public ArtworkBitmapBlurTask(Bitmap artwork, String artworKey) {
            this.sbBitmap = artwork;
            this.artworKey = artworKey;
        }

        protected Drawable blurArtwork(String... params) {
            try {
                int bitmapwidth = sbBitmap.getWidth();
                Display display = PlayerBarFragment.this.activity.getWindowManager().getDefaultDisplay();
                float ratio = (float) display.getHeight() / display.getWidth();
                // For a 720x720 bitmap on a 1080x2340 screen the ratio is about 2.167, so the
                // width is 332 and the strip starts at x = 194.
                int croppedWidth = (int) (sbBitmap.getWidth() / ratio);
                Bitmap bitmap = Bitmap.createBitmap(sbBitmap, (bitmapwidth - croppedWidth) / 2, 0, croppedWidth, sbBitmap.getHeight());
                try {
                    bitmap = AppUtils.blurBitmap(bitmap, 25, PlayerBarFragment.this.activity);
                } catch (OutOfMemoryError ex) {
                    System.gc();
                } catch (Exception ex) {
                }
                try {
                    bitmapBlur = AppUtils.blurBitmap(sbBitmap, 25, PlayerBarFragment.this.activity);
                } catch (OutOfMemoryError ex) {
                    System.gc();
                } catch (Exception ex) {
                    bitmapBlur = sbBitmap;
                }
                BitmapDrawable bgDrawable = new BitmapDrawable(bitmap);
                PlayerBarFragment.this.lastBlurUrl = artworKey;
                return bgDrawable;
            } catch (Error ex) {
                return null;
            }
        }

        /**
         * Same hand-over as the URL task, but Errors and exceptions are logged.
         */
        @Override
        public void run() {
            try {
                Drawable drawable = blurArtwork();
                if (drawable != null && PlayerBarFragment.this.activity != null) {
                    PlayerBarFragment.this.updateBlurArtwork(sbBitmap, drawable, artworKey);
                } else {
                    PlayerBarFragment.lastBlurKey = null;
                    PlayerBarFragment.blurDrawable = null;
                }
                PlayerBarFragment.this.blurredBitmap = bitmapBlur;
                if (PlayerBarFragment.this.fullPlayerFragment != null) {
                    PlayerBarFragment.this.fullPlayerFragment.setArtwork(PlayerBarFragment.this.blurredBitmap, artworKey);
                }
            } catch (Error ex) {
                AppLogger.logException(ex);
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }
        }
    }

    /**
     * A play-state change redraws the icon when the state is playing, paused or stopped; video
     * start and end refresh the mini player and the home action bar.
     */
    class PlayStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.play_state_changed")) {
                if (PlayerBarFragment.this.getPlayerState() == PlayerState.PLAYING) {
                    PlayerBarFragment.this.updatePlayPauseIcon();
                } else if (PlayerBarFragment.this.getPlayerState() == PlayerState.PAUSED
                        || PlayerBarFragment.this.getPlayerState() == PlayerState.STOPPED) {
                    PlayerBarFragment.this.updatePlayPauseIcon();
                }
            } else if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.video_player_start")
                    || intent.getAction().equals("com.ixtania.myplay.activity.intent.action.video_player_end")) {
                PlayerBarFragment.this.refreshMiniPlayer();
                HomeActivity mHomeActivity = HomeActivity.instance;
                if (mHomeActivity != null) {
                    mHomeActivity.refreshActionBar();
                }
            }
        }
    }

    /**
     * Static, with a weak reference, so the registered receiver does not keep a destroyed fragment
     * alive; cached metadata is patched even when the fragment is gone.
     */
    private static final class FavoriteStateReceiver extends BroadcastReceiver {

        private final WeakReference<PlayerBarFragment> fragmentReference;

        FavoriteStateReceiver(PlayerBarFragment fragment) {
            fragmentReference = new WeakReference<>(fragment);
        }

        /**
         * Sets user_fav to 1 or 0 in the item's cached JSON, under catalog.content when a catalog
         * exists and under response otherwise, then writes the JSON back; when the key is absent
         * the JSON is written back unchanged.
         */
        private void updateCachedTrackDetails(Context context, MediaItem item, boolean isFavorite) {
            try {
                String details = AudioCacheManager.getTrackMetadata(context, "" + item.getId());
                if (!TextUtils.isEmpty(details)) {
                    JSONObject object = new JSONObject(details);
                    JSONObject content;
                    if (object.has("catalog")) {
                        content = object.getJSONObject("catalog").getJSONObject("content");
                    } else {
                        content = object.getJSONObject("response");
                    }
                    if (content.has("user_fav")) {
                        content.put("user_fav", isFavorite ? 1 : 0);
                    }
                    AudioCacheManager.updateTrackInfo(context, "" + item.getId(), object.toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("action_media_item__favorite_state_changed".equalsIgnoreCase(intent.getAction())) {
                    Bundle extras = intent.getExtras();
                    MediaItem mediaItem = (MediaItem) extras.getSerializable("extra_media_item");
                    boolean isFavorite = extras.getBoolean("extra_media_item_favorite_is_favorite");
                    int favoriteCount = extras.getInt("extra_media_item_favorite_count");
                    updateCachedTrackDetails(context, mediaItem, isFavorite);
                    PlayerBarFragment fragment = fragmentReference.get();
                    if (fragment == null) {
                        return;
                    }
                    if (fragment.trackDetails != null) {
                        // ARTIST_OLD items are matched against the static top artist id; others
                        // against the current details' id.
                        long mediaId = mediaItem.getMediaType() == MediaType.ARTIST_OLD ? PlayerBarFragment.topArtistId : fragment.trackDetails.getId();
                        if (mediaId == mediaItem.getId()) {
                            fragment.getResources();
                            // A count of 0 in the extras is treated as "not supplied" and derived
                            // from the local value instead: with 10 favorites, a favorite event
                            // gives 11 and an unfavorite event gives 9, never less than 0.
                            if (favoriteCount == 0) {
                                if (isFavorite) {
                                    favoriteCount = fragment.trackDetails.getFavoriteCount() + 1;
                                } else {
                                    favoriteCount = Math.max(0, fragment.trackDetails.getFavoriteCount() - 1);
                                }
                            }
                            fragment.trackDetails.setFavoriteCount(favoriteCount);
                            if (isFavorite) {
                                fragment.trackDetails.setFavorite(true);
                                // Outside MUSIC mode a favourite sets play mode 1 unless the item
                                // is an era radio; an unfavourite sets 0.
                                if (fragment.getPlayerMode() != PlaybackMode.MUSIC && !mediaItem.isEraRadio()) {
                                    PlayerBarFragment.setPlayMode(1);
                                }
                                try {
                                    if (MusicService.playerService != null) {
                                        MusicService.playerService.getCurrentTrack().setFavorite(true);
                                        if (MusicService.playerService.getCurrentTrack().details != null) {
                                            MusicService.playerService.getCurrentTrack().details.setFavorite(true);
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                fragment.trackDetails.setFavorite(false);
                                if (fragment.getPlayerMode() != PlaybackMode.MUSIC) {
                                    PlayerBarFragment.setPlayMode(0);
                                }
                                try {
                                    if (MusicService.playerService != null) {
                                        MusicService.playerService.getCurrentTrack().setFavorite(false);
                                        if (MusicService.playerService.getCurrentTrack().details != null) {
                                            MusicService.playerService.getCurrentTrack().details.setFavorite(false);
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    // A Track built from the item finds its queued copy by equality and updates
                    // that copy's flags; the queue is saved even when no copy is found.
                    Track track = new Track(mediaItem.getId(), mediaItem.getTitle(), mediaItem.getAlbumName(), mediaItem.getArtistName(),
                            mediaItem.getImageUrl(), mediaItem.getBigImageUrl(), mediaItem.getImages(), mediaItem.getAlbumId(), mediaItem.getSource());
                    PlayQueue playingQueue = fragment.playerService.getPlayingQueue();
                    if (fragment.getQueueTracksSafe() != null && fragment.getQueueTracksSafe().indexOf(track) != -1) {
                        Track queuedTrack = playingQueue.getTrack(fragment.getQueueTracksSafe().indexOf(track));
                        if (isFavorite) {
                            queuedTrack.setFavorite(true);
                            if (queuedTrack.details != null) {
                                queuedTrack.details.setFavorite(true);
                            }
                        } else {
                            queuedTrack.setFavorite(false);
                            if (queuedTrack.details != null) {
                                queuedTrack.details.setFavorite(false);
                            }
                        }
                    }
                    playingQueue.saveQueue();
                }
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }
        }
    }

    /**
     * Told when live station details change or are cleared.
     */
    public interface LiveStationListener {
        void onLiveStationChanged(LiveStationDetails details);

        void onLiveStationCleared();
    }

    /**
     * Told which track was selected when a new one starts outside MUSIC and DISCOVERY_MUSIC modes.
     */
    public interface TrackListener {
        void onTrackSelected(Track track);
    }
}
