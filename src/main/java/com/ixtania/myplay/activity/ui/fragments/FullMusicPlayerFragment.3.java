package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.FragmentActivity;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.LiveStationDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.widgets.ActiveButton;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.FullPlayerSettingsPopup;
import com.ixtania.myplay.activity.util.NetworkChecker;
import com.ixtania.myplay.activity.util.OptionsPopup2;
import com.ixtania.myplay.activity.util.OptionsPopup3;

public class FullMusicPlayerFragment extends BaseFragment2
        implements View.OnClickListener, ServiceConnection, PlayerService.ErrorListener, NetworkChecker.OnNetworkResultListener, ResponseListener, FavoriteHandler.FavoriteListener, PlayerService.LiveStationListener, PlayerService.PlaybackListener, SeekBar.OnSeekBarChangeListener, OptionsPopup2.OptionSelectedListener, FullPlayerSettingsPopup.SettingsSelectionListener, OptionsPopup3.OptionSelectedListener {
    public static int DEFAULT_STATE = 1;


    /**
     * Applies the widget layout for the current playback mode. Each view is touched only when its
     * visibility actually differs, so repeated calls do no redundant work. MUSIC shows the full
     * layout. Every other mode hides the time labels and the full-player layout, then adjusts per
     * mode. Later checks override earlier ones, so order matters.
     */
    private void updateComponentsVisibility() {
        // Skip if the UI is already set up for this mode
        if (playerListener == playerService.getPlayMode()) {
            AppLogger.verbose("FullMusicPlayerFragment", "updateComponentsVisibility:: UI aleady updated for " + playerListener.name());
            return;
        }

        if (playerService.getPlayMode() == PlaybackMode.MUSIC) {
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
            if (controlsLayout.getVisibility() != View.VISIBLE) {
                controlsLayout.setVisibility(View.VISIBLE);
            }

            updateLoopShuffleButtons();

        } else {
            // INVISIBLE rather than GONE keeps the seek bar's space in the layout, so surrounding
            // views do not shift when switching modes.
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
            if (controlsLayout.getVisibility() != View.VISIBLE) {
                controlsLayout.setVisibility(View.VISIBLE);
            }
            if (moreButtonLayout.getVisibility() != View.GONE) {
                moreButtonLayout.setVisibility(View.GONE);
            }

            updateLoopShuffleButtons();
            // This runs after controlsLayout was made VISIBLE above, so live station radio ends up
            // with the controls GONE. Keep this block after that line.
            if (getCurrentPlayMode() == PlaybackMode.LIVE_STATION_RADIO) {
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

            // These mode checks run after the live/other branch and take precedence over it for
            // comingUpNextLabel and discoveryIcon. For example, DISCOVERY_MUSIC ends with the
            // label GONE and the discovery icon VISIBLE.
            if (getCurrentPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
                if (discoveryIcon.getVisibility() != View.GONE) {
                    discoveryIcon.setVisibility(View.GONE);
                }
                if (comingUpNextLabel.getVisibility() != View.VISIBLE) {
                    comingUpNextLabel.setVisibility(View.VISIBLE);
                }
            }
            if (getCurrentPlayMode() == PlaybackMode.DISCOVERY_MUSIC) {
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
     * The favourite icon is refreshed before the cache check, even in modes where the cache widget
     * is left unchanged. Live station radio falls in that group.
     */
    private void updateCacheState() {
        if (playerService == null) {
            return;
        }
        Track track = playerService.getCurrentTrack();
        if (track == null) {
            return;
        }
        updateFavoriteIcon();
        // Cache state and progress are keyed by the track id as a string.
        CacheStatus.CacheState trackCacheStatus = AudioCacheManager.getTrackCacheState(activity, "" + track.getId());
        if (playerService.getPlayMode() == PlaybackMode.MUSIC
                || playerService.getPlayMode() == PlaybackMode.DISCOVERY_MUSIC
                || playerService.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
            cacheProgress.setNotCachedStateVisibility(true);
            // cacheStatusLayout's tag encodes the state: true means cached, null means queued or
            // caching, and false means anything else.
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
            // Applied after the progress and tag so the widget renders the final state last.
            cacheProgress.setCacheState(trackCacheStatus);
        }
    }

    /**
     * PLAYING shows stop for live station radio and pause otherwise, and leaves the button
     * unselected. Any other state selects the button. It shows replay when the queue is finished:
     * either COMPLETED with no next track, or COMPLETED_QUEUE. Otherwise it shows play.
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
        PlaybackMode mode = getCurrentPlayMode();
        AppLogger.verbose("PlayerbarFragment", "PlayerbarFragment updatePlayPauseIcon::::" + mode.name() + " State::" + playerService.getState());
        // Offline mode is read from the preferences object held in cacheManager.
        if (cacheManager.isOfflineMode() || track.isCached()) {
            if (playerService.getState() == PlayerService.PlayerState.PLAYING) {
                if (mode == PlaybackMode.LIVE_STATION_RADIO) {
                    changeImage(activity, v, R.drawable.ic_mini_player_stop, PlayerBarFragment.ICON_STATE_STOP);
                } else {
                    changeImage(activity, v, R.drawable.icon_pause_new, PlayerBarFragment.ICON_STATE_PAUSE);
                }
                v.setSelected(false);
            } else {
                if ((playerService.getState() == PlayerService.PlayerState.COMPLETED && !playerService.hasNextTrack())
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
                if ((playerService.getState() == PlayerService.PlayerState.COMPLETED && !playerService.hasNextTrack())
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
     * The seek bar and the loading spinner are shown as alternatives. The spinner shows while
     * MusicService.instance reports INTIALIZED, even if the service says it is prepared.
     */
    private void updateProgressBarVisibility() {
        ProgressBar progressBar = rootView.findViewById(R.id.pbPlayHorizontal);
        ProgressBar progressBar1 = rootView.findViewById(R.id.pbPlayHorizontal1);

        // Below Lollipop the indeterminate drawable is tinted by hand. Only the first bar gets the
        // tint.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.player_progress_bar_color), PorterDuff.Mode.SRC_IN);
        }

        // Music mode uses the first bar, every other mode the second one
        if (getCurrentPlayMode() == PlaybackMode.MUSIC) {
            if (progressBar1.getVisibility() != View.INVISIBLE) {
                progressBar1.setVisibility(View.INVISIBLE);
            }
        } else {
            if (progressBar.getVisibility() != View.INVISIBLE) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            // From here on, progressBar refers to whichever bar is active for this mode.
            progressBar = progressBar1;
        }

        if (playerService.isPrepared()) {
            progressBar.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.VISIBLE);

            if (MusicService.instance.getState() == PlayerService.PlayerState.INTIALIZED) {
                progressBar.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.INVISIBLE);
            }

        } else if (playerService != null) {
            if (MusicService.instance.getState() == PlayerService.PlayerState.INTIALIZED) {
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
     * prevArrow's colour follows the shuffle state, and downloadIcon's glyph follows the repeat
     * mode. Both controls are live only in MUSIC. Other modes disable them, grey them out and
     * reset the loop glyph to its white default.
     */
    private void updateLoopShuffleButtons() {

        if (getCurrentPlayMode() == PlaybackMode.MUSIC) {

            if (playerService.isShuffleOn()) {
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

    private final boolean isFirstLaunch;
    private final long startTime;

    /**
     * Does nothing while the fragment is detached. A missing track clears both lines of text.
     */
    private void updateTitleText() {
        if (getActivity() == null || activity == null) {
            return;
        }
        PlaybackMode mode = getCurrentPlayMode();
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
            // Without station details the subtitle is just the last search query. With details,
            // the station name becomes the title and the track title moves into the subtitle, e.g.
            // "query - Song".
            subTitle = lastSearchQuery;
            if (liveStationDetails != null) {
                subTitle = lastSearchQuery + " - " + title;
                title = liveStationDetails.getName();
            }
        } else if (mode == PlaybackMode.TOP_ARTISTS_RADIO) {
            // Top-artists radio takes its title from lastPlayedTitle rather than the track, and
            // falls back to the album name when the artist name is empty.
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
        // An empty title also blanks the subtitle, even when a subtitle was found. Modes not
        // handled above always land here, since their title stays "".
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
     * downloadIcon/prevArrow and previousButton/nextButton are shown as mutually exclusive pairs;
     * hidePlayerControls swaps them back.
     */
    private void showPlayerControls() {
        downloadIcon.setVisibility(View.VISIBLE);
        prevArrow.setVisibility(View.VISIBLE);

        previousButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
    }

    /**
     * Despite the name, this decides the lyrics page. Live station radio and a cached current
     * track in MUSIC leave the pager untouched.
     */
    private void startPlaybackIfNeeded() {
        if (getCurrentPlayMode() == PlaybackMode.LIVE_STATION_RADIO) {
            return;
        }

        if (getCurrentPlayMode() == PlaybackMode.MUSIC) {
            if (playerService != null && playerService.getCurrentTrack() != null) {
                if (playerService.getCurrentTrack().isCached()) {
                    return;
                }
            }
        }

        // Lyrics are fetched only when the track details already carry lyrics text and the network
        // is up. In every other case the first pager page is removed.
        if (pagerAdapter != null && trackDetails != null && !TextUtils.isEmpty(trackDetails.getLyrics())) {

            if (!AppUtils.isNetworkAvailable()) {
                pagerAdapter.removeFirstPage(true);
            } else {
                playerService.fetchLyrics(new PlayerStateListener(this), playerService.getCurrentTrack().getId());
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

    private RelativeLayout fullPlayerLayout, bottomLayout, cacheStatusLayout;
    TextView currentTimeView, timeText;
    ImageView albumArtView, albumArtView2;

    private AppCompatImageButton nextButton, previousButton;
    private ActiveButton playButton;
    private GlymphTextView favoriteIcon, prevArrow, downloadIcon, discoveryIcon, castIcon;
    private LinearLayout moreButtonLayout, bottomBar;

    private TextView titleView, subtitleView, comingUpNextLabel;

    PlayerPagerAdapter pagerAdapter;
    private Runnable defaultRunnable;
    FragmentActivity activity;
    private static int counter;

    public PlayerService playerService;
    ViewGroup artContainer;
    View overlayView;
    private String lastSearchQuery;
    private String lastPlayedTitle;
    private String extraText;
    boolean isAnyDialogOpen;
    View rootView;
    MediaTrackDetails trackDetails;
    LinearLayout controlsLayout;
    CustomCacheStateProgressBar cacheProgress;
    SeekBar seekBar;
    /**
     * The playback mode that updateComponentsVisibility compares against the service's mode before
     * reapplying visibility.
     */
    PlaybackMode playerListener;

    Discover discover;
    LiveStationDetails liveStationDetails;
    AppPreferences cacheManager;

    private class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // ACTION_HEADSET_PLUG is a sticky broadcast, so registering the receiver delivers the
            // current plug state at once. Skipping that initial delivery stops a "Headset
            // unplugged" toast from appearing just because the receiver was registered.
            if (action.equals(Intent.ACTION_HEADSET_PLUG) && !isInitialStickyBroadcast()) {
                // The extra is 0 for unplugged and 1 for plugged. A missing extra yields -1, which
                // matches no case and is ignored.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        AppLogger.debug("PlayerBarFragment", "Headset unplugged");
                        // An unplug only refreshes the play/pause icon. Any exception is logged
                        // and swallowed so the broadcast callback never throws.
                        try {
                            updatePlayPauseIcon();
                            Toast.makeText(context, "Headset unplugged", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            AppLogger.printStackTrace(e);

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
