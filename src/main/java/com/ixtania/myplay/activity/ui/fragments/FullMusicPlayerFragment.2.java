package com.ixtania.myplay.activity.ui.fragments;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.mediarouter.media.MediaRouter;
import androidx.viewpager.widget.ViewPager;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.LiveStationDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.MusicCategoriesResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayMode;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.dialogs.EqualiserAlertDialog;
import com.ixtania.myplay.activity.ui.dialogs.PlaylistDialogFragment;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.FullPlayerSettingsPopup;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.NetworkObserver;
import com.ixtania.myplay.activity.util.OptionsPopup2;
import com.ixtania.myplay.activity.util.OptionsPopup3;
import com.ixtania.myplay.activity.util.PlaySource;
import java.util.ArrayList;
import java.util.List;

public class FullMusicPlayerFragment extends BaseFragment2
        implements View.OnClickListener, ServiceConnection,
        PlayerService.PlayerStateListener, NetworkObserver.OnNetworkResultListener,
        ResponseListener, GymModeFragment.FavoriteListener, PlayerService.ErrorListener,
        PlayerService.OnQueueChangeListener, SeekBar.OnSeekBarChangeListener, FullPlayerSettingsPopup.SettingsSelectionListener, OptionsPopup2.OptionSelectedListener, OptionsPopup3.OptionSelectedListener {

    /**
     * Static fields are shared by every instance and outlive recreation of the fragment. A value
     * of 1 here turns the favourite icon blue outside on-demand modes.
     */
    private static int currentPlayerState;
    static int savedIndex;
    private static long savedTimestamp;
    public static boolean sharedFlag;
    /**
     * These are page types compared with PlayerPagerAdapter.getPageType.
     */
    public static int MODE_PLAYLIST = 0;
    public static int DEFAULT_STATE = 1;
    FragmentActivity activity;
    DataManager dataManager;
    AppPreferences cacheManager;
    SeekBar seekBar;
    TextView currentTimeView;
    TextView timeText;
    private AppCompatImageButton actionButton;
    private GlymphTextView favoriteIcon;
    private RelativeLayout infoLayout;
    LinearLayout controlsLayout;
    PlayerPanelFragment panelFragment;
    Discover discover;
    GymModeFragment gymModeFragment;
    LiveStationDetails liveStationDetails;
    private long lastSyncTime;
    String currentLyrics;
    private FullMusicPlayerFragment.HeadsetPlugReceiver headsetReceiver;
    private Object mediaRouter;
    private Object mediaRouteSelector;
    FragmentManager mFragmentManager;
    ViewPager viewPager;
    private Object mediaRouterCallback;
    PlayerPagerAdapter pagerAdapter;
    private Object castSessionManager;
    private Object castListener;
    Bitmap artwork;
    private MusicCategoriesResponse musicCategoriesResponse;
    ImageView albumArtView2;
    private EqualiserAlertDialog bottomSheet;
    View rootView;
    private final boolean featureEnabled;
    private final long refreshInterval;
    private boolean pendingUpdate;
    Handler handler2;
    public PlayerService playerService;
    MediaTrackDetails trackDetails;
    Runnable adRefreshRunnable;
    int autoAdvanceDelaySec;
    Handler autoAdvanceHandler;
    Handler handler;
    Runnable adRunnable;
    boolean isQueueOpen;
    boolean isLyricsOpen;
    boolean isGymModeOpen;
    boolean isDetailsOpen;
    boolean isRadioMode;
    private View.OnClickListener clickListener;
    private MediaItemOptionListener mediaItemOptionListener;
    private MediaItemOptionListener queueOptionListener;
    public MediaItem currentMediaItem;
    private boolean isFirstLoad;
    long gymModeStartTime;
    String sourceName;
    private int lastPosition;
    Runnable updateRunnable;
    private int savedPage;
    Runnable refreshRunnable;
    boolean deferLiveStation;
    Runnable hideTask;
    Runnable dismissTask;

    private class HeadsetPlugReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only headset-plug broadcasts are handled. Unplugging refreshes the play/pause icon
            // and shows a toast; plugging in is only logged.
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                // ACTION_HEADSET_PLUG is a sticky broadcast, so registering the receiver
                // immediately replays the last state. That replay is skipped so no "unplugged"
                // toast appears just because the receiver was registered.
                if (isInitialStickyBroadcast()) return;
                // The "state" extra is 0 for unplugged and 1 for plugged. A missing extra reads as
                // -1 and falls through to default, doing nothing.
                switch (intent.getIntExtra("state", -1)) {
                    case 0:
                        AppLogger.debug("PlayerBarFragment", "Headset unplugged");

                        // Any failure while updating the icon or showing the toast is logged and
                        // swallowed so the receiver never throws.
                        try{
                            updatePlayPauseIcon();
                            Toast.makeText(context, "Headset unplugged", Toast.LENGTH_SHORT).show();
                        }catch (Exception ignored){
                            AppLogger.logException(ignored);
                        }

                        break;
                    case 1:
                        AppLogger.debug("PlayerBarFragment", "Headset plugged");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    final void openEqualizer() {
        AppLogger.log(
                "------------------- " + Build.VERSION.SDK_INT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            try {
                // Launch system equalizer activity
                final Intent audioEffectIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                // The audio session id ties the system equaliser to this player's output, and the
                // package name identifies the app to it.
                audioEffectIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, playerService.getAudioSession());
                audioEffectIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, activity.getPackageName());
                // Request code 1 identifies the result. If no activity handles the intent, the
                // exception is caught and nothing happens.
                startActivityForResult(audioEffectIntent, 1);
            } catch (Exception e) {
            }
        }
    }

    private void showGymModeFragment() {
        // Records when gym mode was opened.
        gymModeStartTime = System.currentTimeMillis();
        gymModeFragment = new GymModeFragment();
        gymModeFragment.setPlayerControlsListener(new PlayerControlsListener(this));
        gymModeFragment.setFavoriteListener(this);

        // The container is made visible before the fragment is added. The "PlayerGymModeFragment"
        // tag is the key for finding this fragment later.
        rootView.findViewById(R.id.full_player_container_addtional).setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.a(R.id.full_player_container_addtional, gymModeFragment, "PlayerGymModeFragment");
        fragmentTransaction.a(4097);
        fragmentTransaction.a();
    }

    private void refreshCoverArt() {

        try {
            // All three checks must pass before the cover is refreshed. If the fragment is
            // detached, getActivity() returns null and the outer catch silently skips the refresh.
            if (getActivity().isFinishing()) return;
            if (!cacheManager.isFullPlayerCoverEnabled()) return;
            if (!cacheManager.isCoverDownloadEnabled()) return;
            getActivity().runOnUiThread(new CoverArtRunnable(this));
        } catch (Exception e) {
        }
    }

    private void restartPagerPlayback() {
        // Playback is restarted only when the pager has a MODE_PLAYLIST page at index 0.
        if (pagerAdapter != null && pagerAdapter.hasPageAt(0, FullMusicPlayerFragment.MODE_PLAYLIST)) {
            resumeActivePage();
            pagerAdapter.setPlaybackActive(true);

            // Page types MODE_PLAYLIST (0) and DEFAULT_STATE (1) are treated alike here.
            if (pagerAdapter.getPageType(viewPager.getCurrentItem()) == FullMusicPlayerFragment.MODE_PLAYLIST || pagerAdapter.getPageType(viewPager.getCurrentItem()) == DEFAULT_STATE) {
                FullMusicPlayerFragment.this.setCurrentPage(false);
                FullMusicPlayerFragment.this.setRepeat(true);
            }
        }
    }

    private void clearPlayerUi() {
        AppLogger.info("PlayerBarFragment", "CLEAR PLAYER");
        try {
            // Resets both progress values to zero, sets both time labels to "00:00" and leaves
            // seeking enabled.
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
            seekBar.setEnabled(true);
            timeText.setText("00:00");
            currentTimeView.setText("00:00");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void saveTopArtistsRadio() {
        // Details are persisted as JSON only in TOP_ARTISTS_RADIO with details present. In every
        // other case the stored value is reset to an empty string, which restoreTopArtistsDetails
        // treats as nothing to restore.
        if (trackDetails != null && getPlayMode() == PlayMode.TOP_ARTISTS_RADIO) {
            cacheManager.setTopArtistsRadioDetails(GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(trackDetails));
        } else {
            cacheManager.setTopArtistsRadioDetails("");
        }
    }

    private void loadBlurredCover() {
        try {
            if (albumArtView2 == null) {
                return;
            }
            // A cached artwork bitmap is blurred on the UI thread. Otherwise the player bar's
            // bitmap is borrowed, blurred with the transparent tint and kept in artwork, so later
            // calls take the first branch.
            if (this.artwork != null) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new BlurredCoverRunnable(this));
                }
            } else {
                // If HomeActivity.instance is null, the outer catch absorbs the exception and the
                // cover is left unchanged.
                if (HomeActivity.instance.musicPlayerBar != null) {
                    Bitmap b = HomeActivity.instance.musicPlayerBar.getArtworkBitmap();
                    if (b != null) {
                        AppUtils.blurBitmap(getActivity(),
                                b,
                                getActivity().getResources().getColor(R.color.white_transparant_artist));
                        this.artwork = b;
                        this.albumArtView2.setImageBitmap(this.artwork);
                    }
                } else {
                    setDefaultCover();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    final void setDefaultCover() {
        if (albumArtView2 != null) {
            albumArtView2.setImageResource(R.drawable.ic_default_blur_music);
        }
    }

    private void setDefaultAlbumArt() {
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.background_home_tile_album_default);
        updateBackgroundColor(bmp);
    }

    private void adjustPlayerBarHeight() {
        try {
            if (activity == null || rootView == null) return;
            activity.getResources().getDimensionPixelSize(R.dimen.main_player_bar_height);
            int height = AppUtils.getPlayerBarHeight(getActivity());

            RelativeLayout bar = (RelativeLayout) rootView.findViewById(R.id.main_player_bar);
            // The bar and the three-dot container always get the same computed height.
            bar.getLayoutParams().height = height;


            // Adjust 3dot menu
            ViewGroup moreContainer = (ViewGroup) rootView.findViewById(R.id.rl3Dot);
            moreContainer.getLayoutParams().height = height;
        } catch (Exception ignored) {
        }
    }

    private void updateFavoriteIcon() {

        // An empty Track stands in when the service has no current track, so isOnDemand() can be
        // called without a null check.
        Track track = new Track("");
        if (MusicService.playerService != null && MusicService.playerService.getCurrentTrack() != null)
            track = MusicService.playerService.getCurrentTrack();

        if (getPlayMode() == PlayMode.MUSIC
                || getPlayMode() == PlayMode.DISCOVERY_MUSIC ||
                getPlayMode() == PlayMode.TOP_ARTISTS_RADIO ||
                track.isOnDemand()) {
            // Without a bound playerService the icon falls back to the white, unselected state.
            if (playerService != null ? playerService.getCurrentTrack().isFavorite() : false) {
                favoriteIcon.setImageResource(R.string.icon_main_player_favorites_blue);
                favoriteIcon.setSelected(true);
            } else {
                favoriteIcon.setImageResource(R.string.icon_main_player_favorites_white);
                favoriteIcon.setSelected(false);
            }
        } else {
            // Outside on-demand modes the icon is blue when currentPlayerState is 1. Once
            // selected, it stays selected here, because isSelected() alone keeps it blue.
            if (currentPlayerState == 1 || favoriteIcon.isSelected()) {
                favoriteIcon.setImageResource(R.string.icon_main_player_favorites_blue);
                favoriteIcon.setSelected(true);
            } else {
                favoriteIcon.setImageResource(R.string.icon_main_player_favorites_white);
                favoriteIcon.setSelected(false);
            }
        }
    }

    private void restoreTopArtistsDetails() {
        if (getPlayMode() == PlayMode.TOP_ARTISTS_RADIO) {
            String data = AppPreferences.getInstance(getActivity()).getTopArtistsRadioDetails();
            // An empty value means nothing was saved. A parse failure is ignored and leaves
            // trackDetails as it was.
            if (!TextUtils.isEmpty(data)) {
                try {
                    trackDetails = GsonProvider.getInstance().getGson(GsonProvider.sequence).fromJson(data, MediaTrackDetails.class);
                } catch (Exception ignored) {
                }
            }
        }
    }

    final void updateInfoBar() {
        try {
            // The label text is read once and cached in currentLyrics. Later calls reuse it.
            if (currentLyrics == null) {
                String noOfPlay = getResources().getString(R.string.media_details_no_of_play);
                AppUtils.registerText(activity, noOfPlay);
                currentLyrics = noOfPlay;
            }
            int pos = getPlayerIndex();

            RelativeLayout favorites = (RelativeLayout) rootView.findViewById(R.id.rlExpandHandleFavorite);
            RelativeLayout info = (RelativeLayout) rootView.findViewById(R.id.rlExpandHandleTitle);

            // When getPlayerIndex returns -1, the title handle is forced visible and favourites
            // stay hidden.
            if (pos != -1) {

                // This acts as a toggle. A visible title handle is hidden together with favourites
                // once details exist; otherwise the title is shown and favourites stay hidden.
                if (info.getVisibility() == View.VISIBLE) {
                    if (trackDetails != null) {
                        info.setVisibility(View.INVISIBLE);
                        favorites.setVisibility(View.INVISIBLE);

                        // Counts are rewritten only when the track id differs from the one last
                        // shown. Live station radio always rewrites them. lastSyncTime holds
                        // trackDetails.getId(), not a time.
                        if (getPlayMode() == PlayMode.LIVE_STATION_RADIO || lastSyncTime != trackDetails.getId()) {
                            lastSyncTime = trackDetails.getId();

                            String totalPlay = trackDetails.getNumOfPlays() + "";
                            String totalFav = trackDetails.getNumOfFav() + "";


                            final TextView txtPlayed = (TextView) rootView.findViewById(R.id.main_player_content_info_bar_text_played);
                            final TextView txtPlayed1 = (TextView) rootView.findViewById(R.id.main_player_content_info_bar_text_played1);
                            final TextView txtFavorite = (TextView) rootView.findViewById(R.id.main_player_content_info_bar_text_favorite);

                            AppLogger.info("value", "totalPlayed value:" + totalPlay);
                            // Only values longer than three characters go through formatCount.
                            // "999" is shown unchanged, while "12345" is reformatted.
                            if (totalFav.length() > 3) {
                                totalFav = AppUtils.formatCount(totalFav, 0);
                            }
                            if (totalPlay.length() > 3) {

                                totalPlay = AppUtils.formatCount(totalPlay, 0);

                                AppLogger.info("value", "totalPlayed value new:" + totalPlay);
                            }


                            txtPlayed1.setText(currentLyrics);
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

    final void scheduleRefresh() {
        // Removing the pending callback before posting keeps at most one refresh queued, and each
        // call restarts the 500 ms wait. For example, calls at 0 ms and 300 ms produce a single
        // run at about 800 ms.
        handler2.removeCallbacks(refreshRunnable);
        int delay = 500;
        handler2.postDelayed(refreshRunnable, delay);
    }

    private void showPlaylistDialog() {
        try {
            if (dataManager.isNetworkAvailable()) {

                List<Track> tracks = new ArrayList<Track>();
                tracks.add(playerService.getCurrentTrack());

                PlaylistDialogFragment playlistDialogFragment = PlaylistDialogFragment.newInstance(tracks, false, PlaySource.FullPlayer.toString());

                // The screen source comes from the current track's source, and any case left unset
                // becomes "full_player".
                String pageName = null;
                Track model = playerService.getCurrentTrack();
                if (model != null) {
                    if (model.getSource().equals("mood_radio")) {
                        pageName = "radio_mood";
                    } else if (model.getSource().equals("radio")) {
                        MediaItem mediaItem = (MediaItem) model.getTag();
                        if (mediaItem != null && mediaItem.isEra()) {
                            pageName = "radio_era";
                        } else if (mediaItem != null && mediaItem.getMediaType() == MediaType.ARTIST_OLD) {
                            pageName = "radio_artist";
                        }
                    } else if (model.getTag() != null && model.getSource().equals("Recently Played")) {
                        MediaItem mediaItem = (MediaItem) model.getTag();
                        if (mediaItem != null && mediaItem.isEra()) {
                            pageName = "radio_era";
                        } else if (mediaItem != null && mediaItem.getMediaType() == MediaType.ARTIST_OLD) {
                            pageName = "radio_artist";
                        }
                    }
                }

                pageName = (TextUtils.isEmpty(pageName) ? "full_player" : pageName);

                // The screen source is added to the arguments produced by newInstance before the
                // dialog is shown.
                Bundle bundle = playlistDialogFragment.getArguments();
                bundle.putString("extra_screen_source", pageName);
                playlistDialogFragment.setArguments(bundle);

                playlistDialogFragment.setPlaylistListener(new PlayerStateListener3(this));
                playlistDialogFragment.show(mFragmentManager, "PlaylistDialogFragment");
                // The dialog-open flag is set only after show() is called.
                setAnyDialogOpen(true);
            } else {
                ((MainActivity) activity).showOfflineAlert(new FullPlayerListener2(this));
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }


    }

    private void switchMediaRoute() {
        if (AppUtils.isCastSupported(activity)) {
            try {
                // While an ad plays, or when casting is disabled, the fallback is shown regardless
                // of route availability.
                if (playerService.isAdPlaying() || cacheManager.isCastDisabled()) {
                    showFallbackRoute();
                } else {
                    if (getMediaRouter().isRouteAvailable(getMediaRouteSelector(), 3)
                            && AppUtils.isCastAvailable(getActivity())) {
                        showMediaRouteButton();
                    } else {
                        showFallbackRoute();
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    private void showConfirmDialog() {
        try {
            // With the equaliser alert enabled, the dialog is shown instead of opening the
            // equaliser directly. No dialog is shown if the activity is finishing.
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
                // The equaliser-open event is reported to AdManager before the system panel is
                // launched.
                AdManager.getInstance(getActivity()).onEqualiserOpened();
                openEqualizer();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private void scheduleAutoAdvance() {
        autoAdvanceDelaySec = AppUtils.getAutoAdvanceDelay((Context) getActivity());
        // The delay is in seconds and is converted to milliseconds, so 5 becomes 5000.
        this.autoAdvanceHandler.postDelayed(this.adRefreshRunnable, autoAdvanceDelaySec * 1000);
    }

    private MediaRouter getMediaRouter() {
        return (MediaRouter) mediaRouter;
    }

    private void startProgressTimer() {

        // When the fragment is detached, the ad refresh delay defaults to 30 seconds.
        int delay2Sec = getActivity() != null ? AppUtils.getAdRefreshDelay((Context) getActivity()) : 30;
        // The pending adRunnable is cleared first so only one is ever queued from here.
        this.handler.removeCallbacks(this.adRunnable);
        if (getPlayMode() == PlayMode.MUSIC) {

            // Only MUSIC mode schedules an ad refresh. 30 seconds becomes 30000 ms.
            this.handler.postDelayed(this.adRunnable, delay2Sec * 1000);
            scheduleUpdate();

        } else if (getPlayMode() == PlayMode.DISCOVERY_MUSIC) {

            scheduleUpdate();

        } else if (getPlayMode() == PlayMode.LIVE_STATION_RADIO
                || getPlayMode() == PlayMode.TOP_ARTISTS_RADIO
        ) {
            // In radio modes the expand handle is hidden and updates are delegated to
            // RadioDetailsFragment, if it is present.
            hideExpandHandle(true);
            RadioDetailsFragment radioDetailsFragment = (RadioDetailsFragment) this.mFragmentManager.findFragmentByTag("RadioDetailsFragment");
            if (radioDetailsFragment != null) {
                radioDetailsFragment.scheduleUpdate();
            }
        }

    }

    final void pauseActivePage() {
        PlayerPagerAdapter adapter = this.pagerAdapter;
        // Pausing, like resuming, applies only when page 0 is a MODE_PLAYLIST page.
        if (adapter != null && adapter.hasPageAt(0, FullMusicPlayerFragment.MODE_PLAYLIST)) {
            PlayerPageFragment fragment = pagerAdapter.getActivePage();
            if (fragment != null) fragment.pause();
        }
    }

    private void startProgressUpdater() {
        AppLogger.info("PlayerBarFragment", "startProgressUpdater");
        if (playerService != null) playerService.startProgressUpdates();
        seekBar.setEnabled(true);
    }

    private void refreshContent() {
        // DISCOVERY_MUSIC refreshes nothing. Other non-music modes delegate to
        // RadioDetailsFragment.
        if (getPlayMode() == PlayMode.MUSIC) {
            refreshAd();
        } else if (getPlayMode() != PlayMode.DISCOVERY_MUSIC) {
            RadioDetailsFragment radioDetailsFragment = (RadioDetailsFragment) this.mFragmentManager.findFragmentByTag("RadioDetailsFragment");
            if (radioDetailsFragment != null) {
                radioDetailsFragment.refreshAd();
            }
        }
    }

    final void resumeActivePage() {
        PlayerPagerAdapter adapter = this.pagerAdapter;
        if (adapter != null && adapter.hasPageAt(0, FullMusicPlayerFragment.MODE_PLAYLIST)) {
            PlayerPageFragment fragment = pagerAdapter.getActivePage();
            if (fragment != null) fragment.resume();
        }
    }

    private void stopProgressUpdater() {

        if (playerService != null) {
            playerService.stopProgressUpdates();
            // The seek bar is disabled only when a service is bound. startProgressUpdater
            // re-enables it unconditionally.
            seekBar.setEnabled(false);
        }
    }

    private void cancelDismissTask() {
        try {
            // Both cancel methods clear deferLiveStation as well as their own callback.
            deferLiveStation = false;
            handler2.removeCallbacks(dismissTask);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private void cancelHideTask() {
        try {
            deferLiveStation = false;
            handler2.removeCallbacks(hideTask);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    final void dimPlayerControls() {
        float alpha = 1.0f;
        if (playerService != null &&
                controlsLayout != null &&
                (playerService.isAdPlaying() || (playerService.getCurrentTrack() != null && playerService.getCurrentTrack().isRestricted()))) {
            // Controls are dimmed to 0.3 during ads or restricted tracks. Any other case restores
            // 1.0, and a null controlsLayout always leaves it at 1.0.
            alpha = 0.3f;
        }

        // The same alpha applies to the controls, info and favourite views so they dim together.
        setViewAlpha(controlsLayout, alpha);
        setViewAlpha(infoLayout, alpha);
        setViewAlpha(favoriteIcon, alpha);
    }


}
