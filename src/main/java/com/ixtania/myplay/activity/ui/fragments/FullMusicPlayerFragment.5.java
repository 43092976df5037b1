package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.FragmentActivity;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.LiveStationDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.player.ServiceBinder;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.dialogs.EqualiserAlertDialog;
import com.ixtania.myplay.activity.ui.widgets.ActiveButton;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.TwoStatesActiveButton;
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
import com.ixtania.myplay.activity.util.ContextMenuSection;
import com.ixtania.myplay.activity.util.FullPlayerSettingsPopup;
import com.ixtania.myplay.activity.util.OptionsPopup2;
import com.ixtania.myplay.activity.util.OptionsPopup3;
import com.ixtania.myplay.activity.util.PlaybackProgressTimer;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.AppsFlyerTracker;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Full-screen player. It relays button taps to PlayerService and keeps the play/pause, loop,
 * shuffle, favourite and offline controls in step with the service. Many controls go inactive
 * while isAdShown is set or an ad is playing.
 */
public class FullMusicPlayerFragment extends BaseFragment2 implements
        View.OnClickListener,
        ServiceConnection,
        PlayerService.PlaybackListener,
        PlaybackProgressTimer.ProgressListener,
        ResponseListener,
        FavoritesFragment.FavoriteListener,
        PlayerService.LiveStationListener,
        PlayerService.ErrorListener,
        SeekBar.OnSeekBarChangeListener,
        FullPlayerSettingsPopup.SettingsSelectionListener,
        OptionsPopup2.OptionSelectedListener,
        OptionsPopup3.OptionSelectedListener {

    /**
     * These fields are static, so their values are shared by every instance of this fragment and
     * outlive any one of them.
     */
    public static boolean isActive2;
    private static boolean userDragging;
    private static long lastUpdateTime;
    private static int currentPlayerState;
    static int mCurrentBufferPercentage;
    private static long trackStartTime;
    private static long bufferedMs;
    private static long lastSeekTime;
    public static boolean isActive3;

    private static TwoStatesActiveButton.State activeState = TwoStatesActiveButton.State.ACTIVE;

    /**
     * Compared with pagerAdapter.getPageType(); the shuffle handler checks only the last page for
     * PAGE_TYPE_LYRICS.
     */
    public static int DEFAULT_STATE = 1;
    public static int PAGE_TYPE_LYRICS = 2;

    FragmentActivity activity;
    RelativeLayout handleLayout;
    DataManager cacheHelper;
    AppPreferences cacheManager;
    private PlaybackProgressTimer appSettings;
    private RelativeLayout headerLayout;
    private boolean isAdLoading;
    SeekBar seekBar;
    TextView currentTimeView;
    private AppCompatImageButton previousButton;
    private AppCompatImageButton nextButton;
    private ActiveButton shuffleButton;
    private ActiveButton actionButton;
    private ActiveButton downloadButton;
    private GlymphTextView favoriteIcon;
    private RelativeLayout fullPlayerLayout;
    LinearLayout controlsLayout;
    private TextView totalTimeView;
    private TextView titleView;
    private GlymphTextView castIcon;
    LiveStationDetails liveStationDetails;
    PlayerPagerAdapter pagerAdapter;
    CustomCacheStateProgressBar cacheProgress;
    ImageView albumArtView;
    ViewGroup artContainer;
    private EqualiserAlertDialog equaliserDialog;
    private final boolean isFirstLaunch;
    private final long startTime;
    private boolean isDiscoverShown;
    private boolean isBusy;
    ServiceBinder.ServiceToken serviceToken;
    public PlayerService playerService;
    MediaTrackDetails trackDetails;
    public boolean isAttached;
    Handler handler;
    boolean isAdShown;
    boolean isTrackChangeRequested;
    boolean isMinimiseVisible;


    @Override
    public void onClick(View view) {

        if (playerService != null && playerService.isReady()) {
            switch (view.getId()) {
                case R.id.main_player_bar_button_play:
                case R.id.main_player_bar_button_play_handle:
                    try {
                        if (playerService != null && !playerService.isQueueEmpty()) {
                            // In this state play only resumes from PAUSED. Any other player state
                            // gets the advertisement toast instead.
                            if (playerService.getPlayerState() == PlayerService.PlayerState.PAUSED) {

                                playCurrentTrack(view.isSelected());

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
                        // Collapsing is refused while an ad is playing, so the full player cannot
                        // be closed over it.
                        if (!isAdPlaying()) {


                            activity.onBackPressed();
                        }

                    }
                    break;


                default:
                    // Every control not listed above lands here while isReady() is true.
                    AppUtils.makeToast(getActivity(), getString(R.string.txt_playing_advertisement), Toast.LENGTH_SHORT).show();
            }
        } else {
            switch (view.getId()) {
                case R.id.ivDownArrow:
                    if (activity != null) {
                        if (!isAdPlaying()) {


                            activity.onBackPressed();
                            // Only the down arrow records a Minimize event; the two handles below
                            // collapse without tracking.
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
                            // A play request is already queued. Returning here keeps a second tap
                            // from starting playback twice, and no state broadcast goes out.
                            if (playerService.isPlayPending()) {
                                return;
                            }
                            // Once the whole queue has finished, play restarts the queue instead
                            // of the current track.
                            if (playerService.getPlayerState() == PlayerService.PlayerState.COMPLETED_QUEUE) {
                                playerService.repeatQueue();
                            } else {
                                playCurrentTrack(view.isSelected());
                            }


                            // PlayStateReceiver picks this up and redraws the play/pause icon.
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
                            // Percentage after a 15 s rewind. For example, at 100 s of 200 s: (100
                            // - 15) * 100 / 200 = 42, with integer division dropping the .5. At 15
                            // s or earlier the bar goes to 0.
                            int progress = playerService.mediaPlayer.getPositionInSeconds() > 15 ? (playerService.mediaPlayer.getPositionInSeconds() - 15) * 100 / playerService.mediaPlayer.getDurationInSeconds() : 0;
                            seekBar.setProgress(progress);
                        }
                        refreshProgress();
                    }
                    break;
                case R.id.main_player_bar_button_forward_15_secs:
                    if (MusicService.playerService != null) {
                        playerService.fastForward();
                        if (playerService.isPlayingOrPaused()) {
                            // Percentage after a 15 s skip ahead, applied only when more than 15 s
                            // remain. For example, at 100 s of 200 s: (100 + 15) * 100 / 200 = 57.
                            int progress = playerService.mediaPlayer.getDurationInSeconds() - playerService.mediaPlayer.getPositionInSeconds() > 15 ? (playerService.mediaPlayer.getPositionInSeconds() + 15) * 100 / playerService.mediaPlayer.getDurationInSeconds() : 0;
                            seekBar.setProgress(progress);
                        }
                        refreshProgress();
                    }
                    break;
                case R.id.main_player_bar_button_previous:
                    PlayerService service = MusicService.playerService;
                    // && binds tighter than ||, so isAdShown blocks the tap on its own, whether or
                    // not the service exists. A successful skip below sets isAdShown, and further
                    // skip taps then get "Please wait..." while it stays set.
                    if (service != null && service.getPlayerState() == PlayerService.PlayerState.INTIALIZED || isAdShown) {
                        AppUtils.makeToast(activity, "Please wait...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // This is set before the queue checks, so it is true even when no track change
                    // follows.
                    isTrackChangeRequested = true;

                    if (playerService != null && !playerService.isQueueEmpty()) {
                        if (playerService.hasPrevious()) {
                            Track previousTrack = null;
                            // In offline mode previousTrack stays null. The favourite re-enable
                            // and timer scheduling below therefore run only after an online move.
                            if (cacheManager.isOfflineMode()) {
                                // Offline: jump to the nearest earlier track that is local or cached
                                List<Track> listTracks = getQueueTracks();
                                int indexTrack = getPlayerIndex();
                                int jumpIndex = -1;
                                // Walks backwards from the track before the current one, skipping
                                // null entries. The first track that is local or CACHED wins. For
                                // example, at index 5 with 4 and 3 uncached and 2 cached, playback
                                // jumps to 2. If nothing qualifies, jumpIndex stays -1.
                                for (int i = indexTrack - 1; i >= 0; i--) {
                                    Track track1 = listTracks.get(i);
                                    if (track1 == null) {
                                        continue;
                                    }
                                    CacheStatus.CacheState cacheState = AudioCacheManager.getTrackCacheState(activity.getApplicationContext(), "" + track1.getId());
                                    if (track1.isLocal() || cacheState == CacheStatus.CacheState.CACHED) {
                                        jumpIndex = i;
                                        break;
                                    }
                                }


                                if (jumpIndex != -1) {
                                    playerService.jumpToIndex(jumpIndex);
                                    isAdShown = true;
                                } else if (playerService != null && shouldShowOfflineMessage()) {
                                    AppUtils.showOfflineOnlyMessage(getActivity());
                                }
                            } else {
                                previousTrack = playerService.moveToPreviousTrack();

                            }
                            if (previousTrack != null) {
                                try {
                                    isAdShown = true;
                                    favoriteIcon.setClickable(true);
                                    appSettings.schedule(100002);
                                } catch (Exception e) {
                                    // A failure here is only logged; the track move has already
                                    // happened.
                                    AppLogger.error(FullMusicPlayerFragment.class.getName() + ":1139", e.toString());
                                }
                            }
                        }
                    }
                    // These events are recorded whenever the tap gets past the wait guard, even if
                    // the queue was empty or no move occurred.
                    AnalyticsTracker.logEvent(AnalyticsKeys.PrevFromFullPlayer.toString());
                    AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(),
                            AnalyticsAction.SkipToPrevious.toString(),
                            "", (long) 0);
                    break;
                case R.id.main_player_bar_button_next:
                    PlayerService service2 = MusicService.playerService;
                    if (service2 != null && service2.getPlayerState() == PlayerService.PlayerState.INTIALIZED || isAdShown) {
                        AppUtils.makeToast(activity, "Please wait...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    isTrackChangeRequested = true;


                    if (playerService != null && !playerService.isQueueEmpty()) {
                        if (playerService.hasNext()) {
                            if (cacheManager.isOfflineMode()) {
                                // Offline: jump to the nearest later track that is local or cached
                                List<Track> listTracks = getQueueTracks();
                                int indexTrack = getPlayerIndex();
                                int jumpIndex = -1;
                                // Same search as for previous but forwards: from the next index to
                                // the end of the queue, first local or CACHED track.
                                for (int i = indexTrack + 1; i < listTracks.size(); i++) {
                                    Track track1 = listTracks.get(i);
                                    if (track1 == null) {
                                        continue;
                                    }
                                    CacheStatus.CacheState cacheState = AudioCacheManager.getTrackCacheState(activity.getApplicationContext(), "" + track1.getId());
                                    if (track1.isLocal() || cacheState == CacheStatus.CacheState.CACHED) {
                                        jumpIndex = i;
                                        break;
                                    }
                                }


                                if (jumpIndex != -1) {
                                    playerService.jumpToIndex(jumpIndex);
                                    isAdShown = true;
                                } else if (playerService != null && shouldShowOfflineMessage()) {
                                    AppUtils.showOfflineOnlyMessage(getActivity());
                                }
                            } else {
                                // Unlike the previous button, the online path here starts playback
                                // itself once a next track is returned.
                                Track nextTrack = playerService.moveToNextTrack();
                                if (nextTrack != null) {
                                    playerService.startPlayback2();
                                    isAdShown = true;
                                }

                            }

                            // Re-enabled in both online and offline modes whenever hasNext() was
                            // true, even if no jump took place.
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
                        // Cycles ON -> OFF -> REAPLAY_SONG -> ON. Any mode other than ON or OFF
                        // also leads to ON.
                        PlayerService.RepeatMode mode = playerService.getRepeatMode();
                        String LoopModeString;
                        if (mode == PlayerService.RepeatMode.ON) {
                            LoopModeString = getResources().getString(R.string.player_loop_mode_off);
                            AppUtils.announce(activity, LoopModeString);
                            playerService.setRepeatMode(PlayerService.RepeatMode.OFF);
                        } else if (mode == PlayerService.RepeatMode.OFF) {
                            LoopModeString = getResources().getString(R.string.player_loop_mode_replay_song);
                            AppUtils.announce(activity, LoopModeString);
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
                        // Shuffle toggles the alternate queue. The order of what plays next
                        // changes, so the queue buttons and a lyrics tab on the last page are
                        // refreshed below.
                        if (playerService.isAlternateQueueActive()) {
                            modeString = getResources().getString(R.string.player_shuffle_mode_off);
                            AppUtils.announce(activity, modeString);
                            playerService.disableAlternateQueue();
                            AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(),
                                    AnalyticsAction.Shuffle.toString(),
                                    "", (long) 0);
                        } else {
                            modeString = getResources().getString(R.string.player_shuffle_mode_on);
                            AppUtils.announce(activity, modeString);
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
                                // The cast is guarded by the page-type check; only a lyrics page
                                // is assumed to be a TabFragment.
                                TabFragment tabFragment = (TabFragment) pagerAdapter.getPageAt(lastPage);
                                tabFragment.refreshContent();
                            }
                        }

                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                    break;
                case R.id.main_player_content_actions_bar_button_playlist:
                    // Local tracks ignore the playlist, favourite and save-offline buttons.
                    if (playerService != null && playerService.getCurrentTrack() != null) {
                        if (playerService.getCurrentTrack().isLocal()) {
                            return;
                        }
                    }
                    // The action runs only when ensureNetwork() returns false; a true result means
                    // it was not allowed here.
                    if (!ensureNetwork(1014)) {
                        AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(),
                                AnalyticsAction.AddToPlaylist.toString(),
                                "", (long) 0);
                        showPlaylistDialog();
                    }

                    break;
                case R.id.iv_full_player_share:
                    shareTrack();

                    break;

                case R.id.main_player_content_info_bar_button_view_settings:
                    // startLiveStation() runs on every tap of this button. Radio modes then bind
                    // the player bar and return; all other modes bind the normal controls.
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
                    if (playerService != null && playerService.getCurrentTrack() != null) {
                        if (playerService.getCurrentTrack().isLocal()) {
                            return;
                        }
                    }
                    // Logged-out users get the login dialog and the toggle is not performed.
                    if (!cacheHelper.isUserLoggedIn()) {
                        ((MainActivity) activity).showLoginDialog(new PlayerStateListener2(this));
                        return;
                    } else {
                        // The icon is made non-clickable when a toggle is sent. Further taps are
                        // dropped until it becomes clickable again, for example after a skip.
                        if (!favoriteIcon.isClickable()) {
                            return;
                        }
                    }
                    View mView;
                    // Both container ids resolve to favoriteIcon, so the selected state, and with
                    // it add versus remove, is always read from the icon.
                    if (view.getId() == R.id.main_player_bar_button_add_to_favorites_parent) {
                        mView = favoriteIcon;
                    } else if (view.getId() == R.id.main_player_bar_button_add_to_favorites_) {
                        mView = favoriteIcon;
                    } else {
                        mView = view;
                    }

                    if (!ensureNetwork(1010)) {
                        if (cacheHelper.isUserLoggedIn()) {
                            try {
                                if (playerService != null) {
                                    mView.setClickable(false);

                                    Track currentTrack = playerService.getCurrentTrack();

                                    // Selected means the track is currently a favourite, so this
                                    // tap removes it. The icon is swapped before the server
                                    // replies.
                                    if (mView.isSelected()) {
                                        favoriteIcon.setImageResource(R.string.icon_main_player_favorites_white);

                                        // trackDetails is filled from the current track only when
                                        // empty. Its non-null state gates the local favourite flag
                                        // below.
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
                                        // Tracks whose category id is "110" (case-insensitive) go
                                        // under type "podcast_track"; every other track goes under
                                        // "song".
                                        if (currentTrack != null && currentTrack.getCategoryId() != null && currentTrack.getCategoryId().equalsIgnoreCase("110")) {
                                            cacheHelper.removeFromFavorites(String.valueOf(currentTrack.getId()), "podcast_track", this);
                                        } else if (currentTrack != null) {
                                            cacheHelper.removeFromFavorites(String.valueOf(currentTrack.getId()), "song", this);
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
                                            if (currentTrack.getCategoryId() != null && currentTrack.getCategoryId().equalsIgnoreCase("110")) {
                                                cacheHelper.addToFavorites(String.valueOf(currentTrack.getId()), "podcast_track", this);
                                                AppsFlyerTracker.trackFavourite(getActivity().getApplicationContext(), "podcast_track", String.valueOf(lastUpdateTime));
                                            } else {
                                                cacheHelper.addToFavorites(String.valueOf(currentTrack.getId()), "song", this);
                                                AppsFlyerTracker.trackFavourite(getActivity().getApplicationContext(), "song", String.valueOf(lastUpdateTime));

                                            }
                                        }
                                        // Only adding a favourite counts toward the rating prompt.
                                        new AppRater(activity).registerEvent(true);

                                    }

                                    Map<String, String> map = new HashMap<String, String>();
                                    Enum mode = playerService.getPlayMode();


                                    // This assumes getCurrentTrack() is non-null; otherwise the
                                    // exception is caught and logged after the request was already
                                    // sent.
                                    map.put(AnalyticsParam.TitleContentID.toString(),
                                            playerService.getCurrentTrack().getTitle() + "_"
                                                    + playerService.getCurrentTrack().getId());
                                    map.put(AnalyticsParam.Type.toString(), mode.toString());
                                    // The Source parameter is added only for this id, not for the
                                    // two container ids.
                                    if (view.getId() == R.id.main_player_bar_button_add_to_favorites) {
                                        map.put(AnalyticsParam.Source.toString(), AnalyticsSubSection.MiniPlayer.toString());
                                    }


                                    AnalyticsTracker.logEventWithParams(AnalyticsEvent.FavoriteButton.toString(), map);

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
                    // The tag holds the track's cached flag as a Boolean. If it is missing,
                    // updateCacheState() is expected to set it; if it is still null, the tap does
                    // nothing.
                    Object tagObj = view.getTag();
                    if (tagObj == null) {
                        updateCacheState();
                        tagObj = view.getTag();
                    }
                    if (playerService != null && tagObj != null) {

                        boolean isCached = (boolean) tagObj;
                        // An already cached track is ignored. An uncached one needs the network
                        // check to pass before it is saved.
                        if (!isCached && !ensureNetwork(1016)) {
                            Track track = playerService.getCurrentTrack();
                            if (track != null) {
                                Track trackCopy = track.copy();
                                String radioSection = null;

                                // Maps the track source to a radio sub-section. "mood_radio"
                                // becomes radio_mood. "radio" and "Recently Played" become
                                // radio_era or radio_artist depending on the source item. Anything
                                // else leaves null. getSource() must be non-null here.
                                if (track.getSource().equals("mood_radio")) {
                                    radioSection = "radio_mood";
                                } else if (track.getSource().equals("radio")) {
                                    MediaItem section = (MediaItem) track.getSourceObject();

                                    if (section != null && section.isEraRadio()) {
                                        radioSection = "radio_era";
                                    } else if (section != null && section.getMediaType() == MediaType.ARTIST_OLD) {
                                        radioSection = "radio_artist";
                                    }

                                } else if (track.getSourceObject() != null && track.getSource().equals("Recently Played")) {
                                    MediaItem section = (MediaItem) track.getSourceObject();

                                    if (section != null && section.isEraRadio()) {
                                        radioSection = "radio_era";
                                    } else if (section != null && section.getMediaType() == MediaType.ARTIST_OLD) {
                                        radioSection = "radio_artist";
                                    }

                                }
                                trackCopy.setSubSection(radioSection);

                                // A discovery source section is kept; any other value, including
                                // null, becomes fullplayer.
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
                                item.setCategoryId(track.getCategoryId());


                                SubscriptionChecker.saveOffline(activity, item, trackCopy);
                                // The progress ring shows at once instead of waiting for the first
                                // cache update.
                                cacheProgress.showProgressOnly(true);
                                AppUtils.trackSaveOffline(activity,
                                        ContextMenuSection.FullPlayer.toString(), item);
                                AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(),
                                        AnalyticsAction.Downloads.toString(),
                                        "", (long) 0);
                            }
                        }
                    }
                    break;

                case R.id.main_player_content_actions_bar_button_header_info:
                    // Extra content opens only for a playing or paused track and not while another
                    // operation is running.
                    if (playerService.getPlayerState() == PlayerService.PlayerState.PLAYING ||
                            playerService.getPlayerState() == PlayerService.PlayerState.PAUSED) {
                        if (isOperationInProgress()) {
                            return;
                        }

                        showAdditionalContent(1000);
                    }
                    break;

            }
        }
    }


    /**
     * Reacts to headset plug changes by redrawing the play/pause icon on unplug.
     */
    private class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // Registering for this action delivers the last plug state straight away. Skipping
                // it keeps a toast from appearing just because the receiver was registered.
                if (isInitialStickyBroadcast()) {
                    // Don't respond to sticky broadcasts
                    return;
                }
                // The platform reports 0 for unplugged and 1 for plugged. A missing extra gives
                // -1, which matches neither case and is ignored.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        AppLogger.debug("PlayerBarFragment", "Headset unplugged");
                        try {
                            // The icon is redrawn to match the state the service now reports after
                            // the unplug.
                            updatePlayPauseIcon();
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

    /**
     * Receives the play_state_changed broadcast that onClick sends after a play/pause tap, keeping
     * the icon in step with the service.
     */
    class PlayStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.play_state_changed")) {
                updatePlayPauseIcon();
            }
        }

    }

}
