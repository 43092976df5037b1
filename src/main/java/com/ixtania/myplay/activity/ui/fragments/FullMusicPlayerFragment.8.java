package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheInfo;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.CommentsActivity;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.dialogs.DiscoveryTrendDialog;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.ActiveButton;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.CustomMediaRouteButton;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.TwoStatesButton;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsKey;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsSource;
import com.ixtania.myplay.activity.util.AnalyticsSubSection;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ConnectivityHelper;
import com.ixtania.myplay.activity.util.FullPlayerSettingsPopup;
import com.ixtania.myplay.activity.util.OptionsPopup2;
import com.ixtania.myplay.activity.util.OptionsPopup3;
import java.util.HashMap;
import java.util.Map;

public class FullMusicPlayerFragment extends BaseFragment2 implements View.OnClickListener,
        ServiceConnection, PlayerService.PlaybackListener, ConnectivityHelper.OnNetworkResultListener, ResponseListener,
        GymModeFragment.FavoriteListener, PlayerService.ErrorListener, PlayerService.OnQueueChangeListener,
        SeekBar.OnSeekBarChangeListener, FullPlayerSettingsPopup.SettingsSelectionListener,
        OptionsPopup2.OptionListener, OptionsPopup3.OptionListener3 {
    public static boolean isActive;
    private static boolean isAdShowing;
    private static long bufferedMs;
    private static int currentPlayerState;
    static int activeInstances;
    private static long lastSeekTime;
    private static long lastUpdateTime;
    private static long trackStartTime;
    public static int DEFAULT_STATE = 1;
    FragmentActivity activity;
    RelativeLayout playerBarLayout;
    DataManager cacheHelper;
    AppPreferences cacheManager;
    private boolean isBusy;
    TextView timeText;
    TextView currentTimeView;
    DiscoveryTrendDialog optionsDialog;
    private AppCompatImageButton previousBtn;
    private AppCompatImageButton queueBtn;
    private ActiveButton shuffleBtn;
    private ActiveButton nextBtn;
    private GlymphTextView favoriteLabel;
    private RelativeLayout saveOfflineLayout;
    private RelativeLayout secondaryLayout;
    PlayerInfoFragment contentFragment;
    Discover discover;
    private GlymphTextView prevArrow;
    GymModeFragment gymModeFragment;
    private TwoStatesButton button2;
    private Object mediaRouter;
    private Object mediaRouteSelector;
    androidx.fragment.app.l mFragmentManager;
    private Object mediaRouterCallback;
    PlayerPagerAdapter pagerAdapter;
    private Object castButtonHolder;
    private Object castSession;

    // Caching button properties
    CustomCacheStateProgressBar cacheProgress;
    Bitmap artwork;
    ImageView albumArtView;
    ImageView albumArtView2;
    View overlayView;
    View rootView;
    private final boolean isFirstLaunch;
    private final long startTime;
    private boolean isPaused;
    public PlayerService playerService;
    MediaTrackDetails trackDetails;
    int currentIndex;
    Runnable updateRunnable;
    Handler handler;
    Runnable adRunnable;
    boolean isAdShown;
    boolean isUserSeeking;
    boolean expandHandleShown;
    boolean isCoverLoaded;
    boolean isSeeking;
    private MediaItemOptionListener lyricsFragment;
    private MediaItemOptionListener musicFragment;
    Runnable adRefreshRunnable;
    PlaybackMode playerListener;
    private Runnable defaultRunnable;
    boolean isInitialized;

    private class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_HEADSET_PLUG is a sticky broadcast, so registering this receiver delivers the
            // last known state at once; isInitialStickyBroadcast() filters that replay out so only
            // real plug or unplug events reach the switch.
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                if (!isInitialStickyBroadcast()) {
                    // The "state" extra is 0 for unplugged and 1 for plugged; a missing extra
                    // yields -1, which matches no case and is ignored.
                    int headSetState = intent.getIntExtra("state", -1);
                    switch (headSetState) {
                        case 0:
                            AppLogger.debug("PlayerBarFragment", "Headset unplugged");
                            try {
                                // If refreshing the icon throws, the toast is skipped and the
                                // exception is only logged, so the receiver never crashes.
                                FullMusicPlayerFragment.this.updatePlayPauseIcon();
                                Toast.makeText(context, "Headset unplugged", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                AppLogger.logException(e);
                            }
                            break;
                        case 1:
                            AppLogger.debug("PlayerBarFragment", "Headset plugged");
                            break;
                    }
                }
            }
        }
    }

    /**
     * Only the live radio updater is stopped; the service keeps running.
     */
    public void stopPlayerService() {
        if (this.playerService != null) {
            this.playerService.stopLiveRadioUpdater();
        }
    }

    public void playMoodRadio() {
        try {
            // The last pager page is expected to be the discovery options page; a wrong type or
            // null adapter ends up in the catch and nothing is reloaded.
            DiscoveryOptionsFragment optionsFragment = (DiscoveryOptionsFragment) pagerAdapter.getFragment(pagerAdapter.getCount() - 1);
            // Nothing is reloaded when the options are unchanged.
            if (optionsFragment.hasChanges()) {
                discover = optionsFragment.getDiscover();
                AppUtils.makeToast(activity, activity.getResources().getString(R.string.please_wait), 1).show();
                // The mood event is tracked only when a mood is set, but the discover content is
                // loaded either way.
                if (discover != null && discover.getMood() != null) {
                    AnalyticsTracker.trackEvent(AnalyticsCategory.MoodRadio.toString(), AnalyticsAction.Mood.toString(), discover.getMood().getName(), 0L);
                }
                loadDiscover();
                setCurrentPage(true);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void resetControls() {
        this.updateQueueButtons(false);

        if (gymModeFragment != null)
            gymModeFragment.resetViews();
    }

    /**
     * Cache state is shown only for MUSIC, DISCOVERY_MUSIC and TOP_ARTISTS_RADIO with known track
     * details. The saveOfflineLayout tag records it: true when cached, null while queued or
     * caching, false otherwise. A null cache state leaves the views as they were.
     */
    public void updateCacheState2() {
        try {
            if (trackDetails != null &&
                    (getCurrentPlayMode() == PlaybackMode.MUSIC
                            || getCurrentPlayMode() == PlaybackMode.DISCOVERY_MUSIC
                            || getCurrentPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO)) {
                CacheInfo.CacheState cacheState = null;
                // The cache manager looks tracks up by id as a string, for example id 42 becomes
                // "42".
                cacheState = AudioCacheManager.getTrackCacheState(activity, "" + trackDetails.getId());
                AppLogger.log("-------SaveOffline-------- " + cacheState);
                if (cacheState != null) {
                    cacheProgress.setCacheState(cacheState);
                    if (cacheState == CacheInfo.CacheState.CACHED) {
                        saveOfflineLayout.setTag(true);
                    } else if (cacheState == CacheInfo.CacheState.QUEUED) {
                        cacheProgress.showProgressOnly(true);
                        saveOfflineLayout.setTag(null);
                        // set initial value
                        cacheProgress.setProgress(AudioCacheManager.getTrackCacheProgress(activity, "" + trackDetails.getId()));
                    } else if (cacheState == CacheInfo.CacheState.CACHING) {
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

    private void removeAdditionalFragment(boolean animate) {
        try {
            androidx.fragment.app.y fragmentTransaction = mFragmentManager.a();
            androidx.fragment.app.Fragment fragment = mFragmentManager.a("drawer_content_action_button_fragment_tag");
            // the album and similar songs pages stay open while the player is initialized and not casting
            if ((playerService.isCasting() || playerService.getPlayerState() != PlayerService.PlayerState.INTIALIZED)
                    || (fragment == null || (!(fragment instanceof PlaylistFragment) && !(fragment instanceof PlayerActionFragment)))) {
                if (fragment != null) {
                    fragmentTransaction.c(fragment);
                    fragmentTransaction.b();

                    rootView.findViewById(R.id.full_player_container_addtional).setVisibility(View.GONE);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Banner gate: a banner is considered only when not busy, no audio ad is playing, the player
     * is expanded and not casting; otherwise the ad is hidden. The playing argument does not
     * affect the outcome. Errors are caught as well as Exceptions so a banner failure cannot take
     * the player down.
     */
    private void setPlaying(boolean playing) {
        if (playerBarLayout == null) {
            playerBarLayout = getHeaderLayout();
        }
        try {
            if (!isBusy && !playerService.isAdPlaying() && !isCollapsed() && !playerService.isCasting()) {
                AdManager adManager = AdManager.getInstance(activity);

                // Live radio, top artists radio and discovery return here without showing a banner
                // and without hiding one that is already shown.
                if (playerService != null && (playerService.getPlayMode() == PlaybackMode.LIVE_STATION_RADIO
                        || playerService.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO ||
                        playerService.getPlayMode() == PlaybackMode.DISCOVERY_MUSIC)) {
                    return;
                }

                // Subscribers, trial users and users with ads disabled also return without
                // reaching hidePlayerAd().
                if (!SubscriptionChecker.isSubscribed(getActivity()) && !SubscriptionChecker.isTrialActive(getActivity())
                        && !cacheManager.isAdsDisabled()) {
                    if (isVisible() && !isDetached() && !isAdShowing
                            && (playerService == null || !playerService.isCasting())) {
                        if (playerBarLayout == null)
                            playerBarLayout = getHeaderLayout();
                        // The banner sits inside a container two levels up, so that grandparent
                        // must be made visible too; a different layout nesting makes this cast
                        // fail, which the catch below only logs.
                        playerBarLayout.setVisibility(View.VISIBLE);
                        ((RelativeLayout) (playerBarLayout.getParent().getParent()))
                                .setVisibility(View.VISIBLE);

                        adManager.showBanner(getActivity(), playerBarLayout, AdPlacement.Music_Player);

                        View view = getHeaderView();
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                            view.setOnClickListener(new FullPlayerClickListener(this));
                        }

                        scheduleAutoAdvance();
                    } else {
                        // When the fragment is hidden, detached, an ad is already showing or
                        // casting started, the attempt is retried through adRunnable after 5 *
                        // 1000 = 5000 ms.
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
     * Static so the view mode can be stored without a fragment instance; it is kept in memory and
     * also persisted through the application context.
     */
    public static void setViewMode(int viewMode) {
        currentPlayerState = viewMode;
        AppPreferences.getInstance(IxtaniaApplication.getContext()).setPlayerViewMode(currentPlayerState);
    }

    /**
     * Maps a page code to its fragment: 1000 info, 1001 similar songs, 1005 album, 1002 related
     * videos, 1003 lyrics, 1004 trivia. Any other code, a failed network check or a local track
     * (for 1001, 1005 and 1002) yields null, so callers must handle a missing page.
     */
    private Fragment createPageFragment(int position) {
        if (position == 1000) {
            if (ensureNetwork(1015)) {
                return null;
            }
            // The info page is kept in contentFragment so it can be reached after creation.
            contentFragment = new PlayerInfoFragment();
            Bundle args = new Bundle();
            args.putSerializable("fragment_argument_media_track_details", trackDetails);
            args.putSerializable("fragment_argument_track", playerService.getCurrentTrack());
            contentFragment.setArguments(args);
            contentFragment.setInfoListener(new PlayerTitleCallback(this));
            try {
                // Analytics failures are logged and never stop the page from being built.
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
            // The track is prepared before it is put into the arguments, so the page receives the
            // prepared state.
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
                eventsMap.put(AnalyticsKey.Title.toString(), playerService.getCurrentTrack().getTitle());
                eventsMap.put(AnalyticsKey.Type.toString(),
                        AnalyticsKey.Music.toString());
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
                eventsMap.put(AnalyticsKey.Title.toString(), playerService.getCurrentTrack().getTitle());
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
                eventsMap.put(AnalyticsKey.Title.toString(), playerService.getCurrentTrack().getTitle());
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
            // Live radio has no queue, so both queue controls are off. Discovery and top artists
            // radio can always skip forward but never step back.
            if (getCurrentPlayMode() == PlaybackMode.LIVE_STATION_RADIO) {
                nextBtn.deactivate();
                shuffleBtn.deactivate();
            } else if (getCurrentPlayMode() == PlaybackMode.DISCOVERY_MUSIC || getCurrentPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
                if (nextBtn.getVisibility() != View.VISIBLE)
                    nextBtn.setVisibility(View.VISIBLE);

                nextBtn.activate();
                shuffleBtn.deactivate();
            } else {
                if (nextBtn.getVisibility() != View.VISIBLE)
                    nextBtn.setVisibility(View.VISIBLE);

                if (shuffleBtn.getVisibility() != View.VISIBLE)
                    shuffleBtn.setVisibility(View.VISIBLE);

                // shuffleBtn follows hasPrevious(), so it is enabled only when a previous track
                // exists.
                if (playerService.hasPrevious())
                    shuffleBtn.activate();
                else
                    shuffleBtn.deactivate();

                if (playerService.hasNext())
                    nextBtn.activate();
                else
                    nextBtn.deactivate();

                // With one track or an empty queue prevArrow is disabled.
                if (playerService.getQueueTracks().size() <= 1) {
                    prevArrow.setEnabled(false);
                } else {
                    prevArrow.setEnabled(true);
                }
            }

            // While playing, paused or preparing, this block overrides the one above: shuffleBtn
            // is on only in MUSIC with a previous track, and nextBtn in any non-live mode only
            // when hasNext() is true, so discovery modes lose their unconditional next here when
            // nothing follows.
            if (playerService.isPlayingOrPaused() || playerService.isPreparing()) {

                if (getCurrentPlayMode() == PlaybackMode.MUSIC && playerService.hasPrevious()) {
                    shuffleBtn.activate();
                } else {
                    shuffleBtn.deactivate();
                }

                //NEXT enabling & disabling condition
                if (getCurrentPlayMode() != PlaybackMode.LIVE_STATION_RADIO && playerService.hasNext()) {
                    nextBtn.activate();
                } else {
                    nextBtn.deactivate();
                }
            }

            // Listeners for this action are told the queue changed; pass false when the change
            // came from a queue broadcast to avoid echoing it.
            if (broadcast)
                activity.sendBroadcast(new Intent("com.ixtania.myplay.activity.player.player_queue_updated"));
        }
    }

    /**
     * Order matters: the track state is reset and the UI cleared before each part is redrawn, and
     * the play mode is read only after the queue buttons are updated.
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
        playerListener = getCurrentPlayMode();
        updateFavoriteState(track);
        restartPagerPlayback();
        // The category comparison ignores case; a null category id always shows the controls.
        if (track.getCategoryId() != null && track.getCategoryId().equalsIgnoreCase("110")) {
            hidePlayerControls();
        } else {
            showPlayerControls();
        }
    }

    /**
     * Without cast support the route button is hidden and no MediaRouter, selector or callback is
     * created, so those fields stay null. Any failure during setup is logged and can leave the
     * button partly configured.
     */
    public void registerAccountReceiver() {
        if (!AppUtils.isCastSupported(activity)) {
            rootView.findViewById(R.id.media_route_button).setVisibility(View.GONE);
            return;
        }
        try {
            castButtonHolder = rootView.findViewById(R.id.media_route_button);

            ((CustomMediaRouteButton) getMediaRouteButton()).setColor(R.color.white);
            com.google.android.gms.cast.framework.b_2.a(activity, getMediaRouteButton());
            mediaRouter = MediaRouter.getInstance(getActivity());
            // The selector accepts only routes that can run the receiver app whose id is in
            // crome_cast_app_id.
            mediaRouteSelector = new MediaRouteSelector.Builder()
                    .addControlCategory(com.google.android.gms.cast.b_2.a(getResources().getString(R.string.crome_cast_app_id)))
                    .build();

            mediaRouterCallback = new MediaRouterCallback();
            getMediaRouteButton().setRouteSelector(getMediaRouteSelector());
            getMediaRouteButton().setOnClickListener(new MediaRouteClickListener(this));
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * The cached artwork is dropped and the background is painted with a translucent color instead
     * of an image.
     */
    public void clearBackground() {
        try {
            artwork = null;
            ColorDrawable color = new ColorDrawable(androidx.core.content.a_2.a(getActivity(), R.color.white_transparant_artist));
            albumArtView2.setImageDrawable(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Playback is stopped before the last source is restored; nothing happens while no service is
     * bound.
     */
    public void resetPlayerState() {
        if (playerService != null) {
            playerService.stopPlayback();
            playerService.lastSource();
        }
    }

    public void refreshOnResume() {
        try {
            closeGymMode();
            if (isCollapsed()) {
                removeAdditionalFragment(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshDisplay() {
        closeGymMode();
    }

    /**
     * Returns -1 while no player service is bound.
     */
    public int getPlayerIndex() {
        if (playerService != null) {
            return playerService.getQueuePosition();
        }
        return -1;
    }

    /**
     * A null track is ignored. If loading the track info fails the error is logged and the
     * mode-specific steps still run; only a failure of the logging itself ends the call.
     */
    @Override
    public void onTrackChanged(Track track) {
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
            // When the new track is not yet playing or paused, isAdShown is set to true before the
            // flags are reset.
            if (!playerService.isPlayingOrPaused()) {
                isAdShown = true;
            }
            resetFlags();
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

            // The lyrics page, when it exists, is pointed at the new track so it does not keep the
            // previous lyrics.
            if (pagerAdapter != null && pagerAdapter.getLyricsFragment() != null) {
                pagerAdapter.getLyricsFragment().updateTrack(track);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

    }

    /**
     * SINGLE_TOP reuses a comments screen already at the top instead of stacking another, and
     * NO_ANIMATION suppresses the transition.
     */
    protected void openComments(MediaItem track) {
        Intent goToComments = new Intent(activity.getApplicationContext(), CommentsActivity.class);
        goToComments.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        goToComments.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle extras = new Bundle();
        extras.putSerializable("extra_data_media_item", track);
        extras.putBoolean("extra_data_do_show_title", true);
        extras.putString("flurry_source_section", AnalyticsSource.FullPlayer.toString());
        goToComments.putExtras(extras);
        activity.startActivity(goToComments);
    }

}
