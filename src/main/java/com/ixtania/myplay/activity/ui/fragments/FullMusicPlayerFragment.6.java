package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.player.ServiceBinder;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.TrendNowActivity;
import com.ixtania.myplay.activity.ui.dialogs.DiscoveryTrendDialog;
import com.ixtania.myplay.activity.ui.dialogs.SleepTimerDialogFragment;
import com.ixtania.myplay.activity.ui.widgets.ActiveButton;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.TwoStatesButton;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsKeys;
import com.ixtania.myplay.activity.util.AnalyticsLabel;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.FullPlayerSettingsPopup;
import com.ixtania.myplay.activity.util.OptionsPopup2;
import com.ixtania.myplay.activity.util.OptionsPopup3;
import com.ixtania.myplay.activity.util.PlaybackProgressTimer;
import com.ixtania.myplay.activity.util.ScreenTracker;

/**
 * Full-screen player. It follows the shared PlayerService through state, load and error listeners,
 * and it registers broadcast receivers in pairs across the lifecycle: onCreate and onStop, onStart
 * and onStop, onResume and onStop.
 */
public class FullMusicPlayerFragment extends BaseFragment2 implements View.OnClickListener,
        ServiceConnection, PlayerService.PlaybackListener, PlaybackProgressTimer.OnNetworkResultListener, ResponseListener,
        FavoriteHandler.FavoriteListener, PlayerService.ErrorListener, PlayerService.OnQueueChangeListener, SeekBar.OnSeekBarChangeListener, FullPlayerSettingsPopup.SettingsSelectionListener, OptionsPopup2.OptionSelectedListener, OptionsPopup3.OptionSelectedListener {
    private final long minTimeToRefreshAdOnSeek;
    public static int DEFAULT_STATE = 1;
    public static boolean isActive2;
    public static boolean isActive3;
    private final boolean debugEnabled;
    /**
     * Static, so it is shared by every instance. onResume clears it together with isActive2.
     */
    private static boolean isAdShowing;
    private static long lastUpdateTime;
    private static long lastSeekTime;
    /**
     * Counts live instances for the static cachedBackground. onCreate increments it and
     * onDestroyView decrements it, and the bitmap is recycled only when the count reaches zero.
     */
    static int activeInstances;
    /**
     * Shared across instances. Recycle it only when no other instance is left, or a live view
     * could draw a recycled bitmap.
     */
    private static BitmapDrawable cachedBackground;
    PlayerPagerAdapter pagerAdapter;
    ViewPager viewPager;
    FragmentActivity activity;
    String trackId;
    String currentArtUrl;
    boolean isActive;
    boolean isUserSeeking;
    private Object mediaRouteSelector;
    private Object mediaRouter;
    private Object castButtonHolder;
    private Object castButtonView;
    ServiceBinder.ServiceToken mediaSession;
    private FavoriteStateReceiver favoriteReceiver;
    private HeadsetPlugReceiver headsetReceiver;
    public PlayerService playerService;
    private TrackReloadReceiver trackReloadReceiver;
    private LocalBroadcastManager localBroadcastManager;
    MediaDetailsLoader contentFragment;
    private PlaybackProgressTimer appSettings;
    AppPreferences cacheManager;
    Handler autoAdvanceHandler;
    private String lastPlayedTitle;
    private String lastSearchQuery;
    Handler handler;
    DataManager cacheHelper;
    private GlymphTextView discoveryIcon;
    private GlymphTextView castIcon;

    boolean isResumed;

    private String currentKey;
    private GlymphTextView downloadIcon;
    private TwoStatesButton likeButton;
    private AppCompatImageButton previousButton;
    private AppCompatImageButton nextButton;
    private ActiveButton playButton;
    private ActiveButton shuffleButton;
    private ActiveButton actionButton;
    private ActiveButton downloadButton;

    Discover discover;
    MediaTrackDetails trackDetails;
    View rootView;
    private boolean isBusy;
    RelativeLayout playerBarLayout;
    ViewGroup artContainer;
    ImageView albumArtView;
    ImageView albumArtView2;
    Bitmap artwork;
    private LinearLayout bottomBar;
    private RelativeLayout bottomLayout;
    private RelativeLayout bottomLayout2;
    private RelativeLayout actionBarLayout;
    boolean isFavoriteVisible;
    View overlayView;
    ProgressBar bufferingProgress;
    ProgressBar loadingProgress;
    private TextView subtitleView;
    private TextView titleView;
    boolean detailsLoaded;
    boolean isDiscoverShown;
    private RelativeLayout fullPlayerLayout;
    private GlymphTextView prevArrow;
    private TextView comingUpNextLabel;
    LinearLayout controlsLayout;
    private LinearLayout moreButtonLayout;
    private GlymphTextView favoriteIcon;
    private TwoStatesButton likeButton2;
    boolean isAdRefreshing;
    FragmentManager mFragmentManager;
    DiscoveryTrendDialog optionsDialog;
    private boolean isAdShown;
    CustomCacheStateProgressBar cacheProgress;
    TextView currentTimeView;
    TextView timeText;
    SeekBar seekBar;
    public boolean isAttached;
    boolean isPaused;
    private PlayStateReceiver playStateReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the decrement in onDestroyView, or cachedBackground is recycled
        // too early or never.
        activeInstances++;
        AppLogger.log("FullMusicPlayerFragment :::::::::::::::::::::::::::: onCreateView");
        mFragmentManager = getChildFragmentManager();

        // Hardware volume keys control the music stream while this screen is up, not the ringer.
        // activity must already be set here.
        activity.setVolumeControlStream(
                AudioManager.STREAM_MUSIC);

        localBroadcastManager = LocalBroadcastManager
                .getInstance(activity);
        favoriteReceiver = new FavoriteStateReceiver(
                this);
        trackReloadReceiver = new TrackReloadReceiver();
        lastSearchQuery = getResources().getString(com.ixtania.music.songs.R.string.live_radio_blue_title);
        AppUtils.prepareString(this.activity, lastSearchQuery);
        lastPlayedTitle = getResources().getString(com.ixtania.music.songs.R.string.radio_top_artist_radio);
        AppUtils.prepareString(this.activity, lastPlayedTitle);
        headsetReceiver = new HeadsetPlugReceiver();
        /*Register for headset listener*/
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // Registered once per instance here, but unregistered in onStop. A later onStart does not
        // register it again.
        activity.registerReceiver(headsetReceiver, intentFilter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every branch below does the same thing, so isAdRefreshing is always true once a view
        // exists. That flag lets onStart, onResume and onPause run in full.
        isAttached = true;

        ((MainActivity) activity).getSupportActionBar().setShowHideAnimationEnabled(true);

        cacheManager = AppPreferences.getInstance(getActivity());

        rootView = inflater.inflate(com.ixtania.music.songs.R.layout.fragment_full_music_player,
                container, false);
        initViews();
        // onServiceConnected skips refreshTrackInfo while this is true. Only onPause sets it back
        // to false.
        isPaused = true;
        PlayerService service = MusicService.playerService;
        if (service != null) {
            playerService = service;
            if (playerService.getPlayMode() == PlaybackMode.MUSIC) {
                refreshPlayerState(rootView);
                isAdRefreshing = true;
            } else {
                refreshPlayerState(rootView);
                isAdRefreshing = true;
            }
        } else {
            refreshPlayerState(rootView);
            isAdRefreshing = true;
        }
        restoreTopArtistsDetails();
        ScreenTracker.trackScreen("full_player");

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rootView != null && playerBarLayout != null) {
            // Only when a view was built, since the ad lifecycle is tied to playerBarLayout.
            AdManager.onDestroy(FullMusicPlayerFragment.class, playerBarLayout);
        }
        if (rootView != null)
            try {
                // The concatenation and parse give back the same int as SDK_INT.
                int currentapiVersion = Integer.parseInt("" + android.os.Build.VERSION.SDK_INT);
                AppUtils.unbindDrawables(rootView, currentapiVersion);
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
        albumArtView2 = null;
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
        likeButton2 = null;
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
        if (!TextUtils.isEmpty(trackId)) {
            ScreenTracker.endScreen(trackId);
            // Cleared after ending, so the same track screen is never ended twice.
            trackId = null;
        }

        ScreenTracker.clearScreens();
        AppLogger.log("FullMusicPlayerFragment :::::::::::::::::::::::::::: onDestoryView");
        disableLyricsAutoRotate();
        cancelHideTask();
        cancelDismissTask();
        isAttached = false;
        if (pagerAdapter != null) {
            try {
                // Detach the pager before destroying its fragments, so it stops asking the adapter
                // for pages during teardown.
                viewPager.setAdapter(null);
                pagerAdapter.destroyAllFragments();
                pagerAdapter = null;
                viewPager = null;
            } catch (Exception er) {
                er.printStackTrace();
            }
        }

        releasePlayerViews();
        // Must run before the check below. Reaching zero means this was the last instance using
        // cachedBackground.
        activeInstances--;
        if (playerService != null)
            playerService.removeStateListener(this);
        // Called directly to drop the error listener and the service reference. The argument is
        // unused.
        onServiceDisconnected(null);

        // The isRecycled check avoids recycling a bitmap twice.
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
        try {
            // Only a media-details failure closes the open content fragment.
            if (operationId == 200015) {
                AppLogger.log("PlayerBarFragment",
                        "Failed loading media details: " + errorType.toString() + " " + errorMessage);
                onMediaDetailsFailed();
                if (contentFragment != null) {
                    closeContentFragment();
                    contentFragment = null;
                }
            } else if (operationId != 200201 && operationId != 200414) {
                if (operationId != 200202 && operationId != 200417) {
                    if (operationId == 200014) {
                        hideLoadingDialog();
                    } else if (operationId == 200423) {
                        // Re-enables the favorite control so the user can try again.
                        favoriteIcon.setClickable(true);
                    }
                } else {
                    AppLogger.log("PlayerBarFragment", "Failed Removing from favorites");
                    favoriteIcon.setClickable(true);
                    hideLoadingDialog();
                }
            } else {
                AppLogger.log("PlayerBarFragment", "Failed Adding to Favorites");
                favoriteIcon.setClickable(true);
                hideLoadingDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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


            // Menu entries are matched by their localized label text. Changing these string
            // resources changes which branch runs.
            if (menuString.equals(audioMenuString)) {
                // The action runs only when ensureNetwork returns false.
                if (!ensureNetwork(1015)) {
                    showAudioSettings();
                    AnalyticsTracker
                            .trackEvent(AnalyticsCategory.Player.toString(),
                                    AnalyticsAction.ThreeDotsTop
                                            .toString(),
                                    AnalyticsLabel.AudioSettings
                                            .toString(), 0);
                }
            } else if (menuString.equals(equalizerMenuString)) {
                showEqualizerSettings();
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
                // Only when the dialog already exists right after show(). Otherwise no cancel
                // listener is attached.
                if (dialogFragment.getDialog() != null) {
                    dialogFragment.getDialog().setOnCancelListener(
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    setAnyDialogOpen(false);
                                }
                            });
                    setAnyDialogOpen(false);
                }

                onSleepModeSelected();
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

                startGymMode();
                AnalyticsTracker
                        .trackEvent(AnalyticsCategory.Player.toString(),
                                AnalyticsAction.ThreeDotsTop
                                        .toString(),
                                AnalyticsLabel.GymMode.toString(), 0);
            } else if (menuString.equals(download_Mp3String)) {
                // When blocked, return straight away so no download is attempted.
                if (!isActionBlocked()) {
                    downloadIfAllowed();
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
                                    track.getTag());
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
        // Without a view set up, only the framework call runs.
        if(!isAdRefreshing){
            super.onPause();
            return;
        }

        if (rootView != null && playerBarLayout != null) {
            AdManager.onPause(FullMusicPlayerFragment.class, playerBarLayout);
        }
        isBusy = true;
        isPaused = false;
        isFavoriteVisible = false;
        if (appSettings != null) {
            // The listener is cleared before cancel so no tick reaches this fragment after
            // pausing. onResume creates a new timer.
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
        // Drags are applied once, in onStopTrackingTouch. Here only user changes made without a
        // drag, such as taps or key presses, seek immediately.
        if (fromUser && !isUserSeeking) {
            seekToProgress(seekBar);
            AnalyticsTracker
                    .trackEvent(AnalyticsCategory.Player.toString(),
                            AnalyticsAction.Seekbar.toString(), "", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause and onStart: with no view set up, nothing else is started.
        if(!isAdRefreshing){

            return;
        }

        if (rootView != null && playerBarLayout != null) {
            AdManager.onResume(FullMusicPlayerFragment.class, playerBarLayout);
        }

        isBusy = false;
        isResumed = false;
        isDiscoverShown = false;

        appSettings = new PlaybackProgressTimer(200);
        appSettings.setListener(FullMusicPlayerFragment.this);


        try {
            // Guarded so the receiver is registered only once. onStop unregisters it and sets it
            // to null, so the next resume registers it again.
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
        // When resume is blocked, the isActive2 handling and the progress updater are skipped. The
        // load listener is still added.
        if (activity != null && ((MainActivity) activity).isPlayerResumeBlocked) {
            return;
        }
        try {
            // A one-shot static request: playback is paused once and the flag is cleared, along
            // with isAdShowing.
            if (isActive2) {
                setPlaying(false);
                isActive2 = false;
                isAdShowing = false;

            }
        } catch (Exception er) {
            er.printStackTrace();
        }

        startProgressUpdater();
    }

    @Override
    public void onServiceConnected(ComponentName arg0, IBinder arg1) {
        // The binder argument is ignored and the shared static service is used instead. onStart
        // also calls this method directly with nulls.
        playerService = MusicService.playerService;
        playerService.addStateListener(FullMusicPlayerFragment.this);
        playerService.addLoadListener(FullMusicPlayerFragment.this);
        if (!isPaused) {
            refreshTrackInfo();
            setRepeatMode(false);
        }
        restoreTopArtistsDetails();

        onPlayerServiceReady();

    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {

        AppLogger.log("PlayerBarFragment", "Player bar disconnected from service.");
        try {
            // Guarded because playerService may already be null, since onDestroyView calls this
            // method too.
            playerService.removeErrorListener(FullMusicPlayerFragment.this);
        } catch (Exception er) {
            er.printStackTrace();
        }
        playerService = null;
    }

    @Override
    public void onStart() {
        // Same gate as onResume and onPause.
        if(!isAdRefreshing){
            super.onStart();
            return;
        }


        try {
            super.onStart();
            isFavoriteVisible = false;
            // Binds only once. onStop unbinds and sets the token to null, so the next onStart
            // binds again.
            if (mediaSession == null) {
                mediaSession = ServiceBinder.bindActivityService(activity,
                        this);
            }
            IntentFilter filter = null;
            filter = new IntentFilter(
                    "action_media_item__favorite_state_changed");
            localBroadcastManager.registerReceiver(favoriteReceiver,
                    filter);
            IntentFilter filter2 = new IntentFilter("action_media_detail_reloaded");
            localBroadcastManager.registerReceiver(trackReloadReceiver, filter2);
            // Runs the connection setup right away instead of waiting for the bind callback.
            onServiceConnected(null, null);

        } catch (Exception | Error er) {
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isUserSeeking = true;
    }

    @Override
    public void onStop() {
        AppLogger.log("FullMusicPlayerFragment :::::::::::::::::::::::::::: onStop");
        // The token is set to null after unbinding so that onStart binds again.
        ServiceBinder.unbindService(mediaSession);
        mediaSession = null;
        // Must match the registrations made in onStart. LocalBroadcastManager ignores a receiver
        // that is not registered.
        localBroadcastManager.unregisterReceiver(favoriteReceiver);
        localBroadcastManager.unregisterReceiver(trackReloadReceiver);
        // Context.unregisterReceiver throws IllegalArgumentException when the receiver is not
        // registered, for example on a second onStop.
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
        isUserSeeking = false;
        seekToProgress(seekBar);
    }





    class PlayStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // The video start and end actions are delivered here too, but only play-state changes
            // update the icon.
            if (arg1.getAction().equals(
                    "com.ixtania.myplay.activity.intent.action.play_state_changed")) {
                updatePlayPauseIcon();
            }
        }

    }

    private class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // ACTION_HEADSET_PLUG is sticky, so registering delivers the last known state at
                // once. Skipping that replay avoids an unplug toast when the screen opens.
                if (!isInitialStickyBroadcast()) {
                    // 0 means unplugged, 1 means plugged, and -1 means the extra is missing, which
                    // falls through with no action.
                    int state = intent.getIntExtra("state", -1);
                    switch (state) {
                        case 0:
                            AppLogger.log("PlayerBarFragment", "Headset unplugged");
                            try {

                                updatePlayPauseIcon();
                                Toast.makeText(context, "Headset unplugged", Toast.LENGTH_SHORT).show();
                            } catch (Exception mE) {
                                AppLogger.logException(mE);
                            }
                            break;
                        case 1:
                            AppLogger.log("PlayerBarFragment", "Headset plugged");

                            break;
                        default:

                    }
                }
            }

        }

    }
}
