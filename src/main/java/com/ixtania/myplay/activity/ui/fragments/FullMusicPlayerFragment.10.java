package com.ixtania.myplay.activity.ui.fragments;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.ViewPager;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ads.playback.errors.AdError;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.LiveStationDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.widgets.ActiveButton;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.TwoStatesButton;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsLabel;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.DialogHost;
import com.ixtania.myplay.activity.util.FullPlayerSettingsPopup;
import com.ixtania.myplay.activity.util.OptionsPopup2;
import com.ixtania.myplay.activity.util.OptionsPopup3;
import com.ixtania.myplay.activity.util.PlaybackProgressTimer;
import com.ixtania.myplay.activity.util.ScreenTracker;

public class FullMusicPlayerFragment extends BaseFragment2 implements View.OnClickListener, ServiceConnection, PlayerService.PlaybackListener, PlaybackProgressTimer.OnNetworkResultListener, ResponseListener, FavoriteFragment.FavoriteListener, PlayerService.ErrorListener, PlayerService.OnQueueChangeListener, SeekBar.OnSeekBarChangeListener, FullPlayerSettingsPopup.SettingsSelectionListener, OptionsPopup2.OptionSelectedListener, OptionsPopup3.OptionSelectedListener {
    static int activeInstances;
    public static boolean isActive3;
    public static int DEFAULT_STATE = 1;
    private static int currentPlayerState;
    private static long lastUpdateTime;
    LiveStationDetails liveStationDetails;
    FragmentManager mFragmentManager;
    ViewPager viewPager;
    PlayerPagerAdapter pagerAdapter;
    Bitmap artwork;
    ImageView albumArtView2;
    ViewGroup artContainer;
    View overlayView;
    int playerHeightOffset;
    View rootView;
    Handler handler2;
    FragmentActivity activity;
    public PlayerService playerService;
    MediaDetailsLoader contentFragment;
    public boolean isAttached;
    Runnable adRefreshRunnable;
    AppPreferences cacheManager;
    boolean isAdShown;
    boolean hasRepeat;
    boolean hasShuffle;
    boolean isCoverLoaded;
    boolean detailsVisible;
    boolean detailsLoaded;
    private boolean isActive;
    boolean expandHandleShown;
    LiveStationDetails liveStation;
    Discover discover;
    TextView timeText;
    SeekBar seekBar;
    boolean isPaused;
    private static long lastSeekTime;
    Runnable updateRunnable;
    MediaTrackDetails trackDetails;
    private final boolean isFirstLaunch;
    boolean isAnyDialogOpen;
    private final long startTime;
    private static long trackStartTime;
    private static long bufferedMs;
    String currentArtUrl;
    private static boolean isAdShowing;
    private View.OnClickListener clickListener;
    boolean deferLiveStation;
    private int backgroundColor;
    private Runnable defaultRunnable;
    private PlayStateReceiver playStateReceiver;
    private HeadsetPlugReceiver headsetReceiver;
    private Object mediaRouter;
    private int dimState;
    private TwoStatesButton likeButton;
    private TwoStatesButton likeButton2;
    private RelativeLayout fullPlayerLayout;
    private GlymphTextView downloadIcon;
    private GlymphTextView favoriteIcon;
    private GlymphTextView prevArrow;
    private ActiveButton actionButton;

    public static void setCurrentArtistId(long mObj) {
        lastUpdateTime = mObj;
    }


    private class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // Headset-plug is a sticky broadcast, and registering the receiver replays the
                // last state at once. Skipping that replay keeps the unplugged toast from showing
                // on every registration.
                if (!isInitialStickyBroadcast()) {
                    // A value of 0 means unplugged and 1 means plugged. -1 is the fallback when
                    // the extra is missing, which falls through to default and does nothing.
                    int state = intent.getIntExtra("state", -1);
                    switch (state) {
                        case 0:
                            AppLogger.debug("PlayerBarFragment", "Headset unplugged");
                            try {
                                updatePlayPauseIcon();
                                Toast.makeText(context, "Headset unplugged", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                AppLogger.logException(e);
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
    }

    void hideExpandHandle(boolean hasResult) {
        // Pending update callbacks are removed first so a queued run cannot show the handle again
        // after it is hidden.
        handler2.removeCallbacks(updateRunnable);
        expandHandleShown = false;

        // Only with a result is the title row shown and the favorite row made invisible. Missing
        // views are ignored silently.
        if (hasResult) {
            try {
                RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.rlExpandHandleFavorite);
                RelativeLayout relativeLayout2 = (RelativeLayout) rootView.findViewById(R.id.rlExpandHandleTitle);
                relativeLayout2.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onOptionLabelSelected(String playerType) {
        try {

            // Options are matched by their displayed, localized label text. This means the popup
            // labels and these strings must stay identical.
            if (playerType.equals(getString(R.string.main_actionbar_share))) {
                shareTrack();
            } else if (playerType.equals(getString(R.string.player_more_menu_similar))) {
                showSimilar();
            } else if (playerType.equals(getString(R.string.general_trivia))) {
                showTrivia();
            } else if (playerType.equals("Lyrics")) {
                showLyrics();
            } else if (playerType.equals(getString(R.string.video_player_info_page_top_row_upper_text))) {
                showInfoPage();
            } else if (playerType.equals(getString(R.string.comments_title))) {
                showComments();
            } else if (playerType.toLowerCase().equalsIgnoreCase(getString(R.string.search_results_layout_bottom_text_for_video))) {
                showVideo();
            } else if (playerType.equals(getString(R.string.player_more_menu_album))) {
                showAlbum();
            } else if (playerType.equals(getString(R.string.video_player_info_page_top_row_upper_text))) {
                showAdditionalContent(1000);
            } else if (playerType.equals(getString(R.string.media_details_custom_dialog_long_click_view_details))) {
                if (HomeActivity.instance != null && getActivity() != null) {
                    // The current track may be null, and a null track ends in the catch below with
                    // nothing opened.
                    Track current = playerService.getCurrentTrack();
                    final MediaItem mediaItem = new MediaItem(current.getId(), current.getTitle(), current.getAlbumName(), current.getArtistName(), current.getImageUrl(),
                            current.getBigImageUrl(), MediaType.TRACK.toString().toLowerCase(), 0, 0, current.getImages(), current.getAlbumId(), current.getPlaylistId());
                    mediaItem.setMediaContentType(MediaContentType.MUSIC);
                    mediaItem.setMediaType(MediaType.TRACK);
                    mediaItem.setTypeCode(current.getTypeCode());
                    ScreenTracker.trackScreenView();
                    // An activity that implements the connection listener handles the option.
                    // Otherwise the shared HomeActivity instance does, with -1 as the position.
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
        try {
            OptionsPopup3 optionsPopup = new OptionsPopup3(activity);
            optionsPopup.setOptionListener(this);
            optionsPopup.showAsDialog(view);
            // The anchor view is disabled while the popup is open so it cannot open a second one.
            // The dismiss listener is given the same view.
            view.setEnabled(false);
            optionsPopup.setOnDismissListener(new PlayerOptionListener(this, view));
            setAnyDialogOpen(true);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onTrackProgress(Track track, int duration) {
        if (seekBar != null) {
            // The value passed in as duration drives the secondary, buffered progress, not the
            // main one.
            seekBar.setSecondaryProgress(duration);
        }
    }

    @Override
    public void onPlaybackError(PlayerService.PlayerError error) {
        AppLogger.info("PlayerBarFragment", "An Error occured while playing: " + error.toString() + " :: " + isActive3);

        isAdShown = false;
        if (error.equals(PlayerService.PlayerError.NO_CONNECTIVITY)) {
            if (!HomeActivity.isOfflineMode) {
                ((MainActivity) activity).showNoConnectivityDialog(new FullPlayerListener(this));
            }
        } else if (error.equals(PlayerService.PlayerError.DATA_ERROR)) {

        } else if (error.equals(PlayerService.PlayerError.SERVER_ERROR)) {

        }
        // The static flag is set before the click, so later server errors skip the click for as
        // long as it stays true. Because it is static, this holds across fragment instances.
        if (error.equals(PlayerService.PlayerError.SERVER_ERROR) && !isActive3) {
            isActive3 = true;
            if (actionButton != null) {
                actionButton.performClick();
            }
            AppLogger.info("PlayerBarFragment", "An Error occured while playing: 1");
        }
        updateProgressBarVisibility();
        updatePlayPauseIcon();
    }

    private void resetTrackState(Track cur) {
        trackDetails = null;
        liveStationDetails = null;
        isAdShown = true;

        // The current track's id is stored in lastSeekTime, and the buffered time is reset for the
        // new track.
        lastSeekTime = cur.getId();
        bufferedMs = 0;
        // This is wall-clock time, so it shifts if the device clock changes.
        trackStartTime = System.currentTimeMillis();
    }

    public void animateImageChange(final Context context, final ImageView iv, final int newDrawableID, int playerState) {
        // The tag keyed by R.id.playing_state holds the last state applied to this view. A repeat
        // call with the same state returns early and leaves the image untouched.
        if (iv.getTag(R.id.playing_state) != null) {
            int state = (int) iv.getTag(R.id.playing_state);
            if (state == playerState) {
                AppLogger.info("ImageViewAnimatedChange", "ImageViewAnimatedChange:" + state + "   ::: Already changed");
                if (MusicService.playerService != null) {
                    AppLogger.info("ImageViewAnimatedChange", "   : Player state:" + MusicService.playerService.getPlayerState());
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
            AppLogger.info("ImageViewAnimatedChange", "   : Player state:" + MusicService.playerService.getPlayerState());
        }
        // The tag is written before the image so the next call can detect an unchanged state.
        iv.setTag(R.id.playing_state, playerState);
        iv.setImageResource(newDrawableID);
    }

    private void setLabelsClickable(boolean clickable) {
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
        updatePlayPauseIcon();
    }

    private void onSlideOffset(boolean isOpen, float slideOffset) {
        AppLogger.info("slideOffset", "slideOffset:" + slideOffset);
        // Only intermediate offsets hide the handle. 0 and 1 are the resting collapsed and
        // expanded positions.
        if (slideOffset != 1 && slideOffset != 0 && expandHandleShown) {
            hideExpandHandle(false);
        }
    }

    private void refreshPlayerState(View rootView) {
        try {
            final GlymphTextView flipButton = (GlymphTextView) rootView.findViewById(R.id.ivDownArrow);
            onSlideOffset(false, 0);
            // The setup runnable runs 500 ms later on handler2, after the synchronous updates
            // below.
            handler2.postDelayed(new PlayerSetupRunnable(this), 500);
            if (MusicService.playerService != null) {
                playerService = MusicService.playerService;
            }
            if (isPaused) {
                setRepeatMode(true);
            }
            // Discover data is synced in one direction only. A value held by the fragment is
            // pushed into the service; otherwise the fragment adopts the service's value.
            if (MusicService.playerService != null && discover != null) {
                MusicService.playerService.discoverData = discover;
            } else if (MusicService.playerService != null && discover == null) {
                discover = MusicService.playerService.discoverData;
            }
            // If playerService is still null here, the exception lands in the catch below. In that
            // case the like, loop and control updates are skipped.
            Track t = playerService.getCurrentTrack();
            MediaTrackDetails td = (t != null) ? t.details : null;
            // When the track carries no details of its own, they are looked up separately. A null
            // result keeps the previous trackDetails.
            if (null == td)
                td = getMediaTrackDetails(t);
            if (null != td)
                trackDetails = td;
            updateLikeState();
            updateLoopShuffleButtons();
            // Only tracks with type code "110" hide the player controls. A null track or null type
            // code shows them.
            if (t != null && t.getTypeCode() != null && t.getTypeCode().equalsIgnoreCase("110"))
                hidePlayerControls();
            else
                showPlayerControls();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public boolean ensureNetwork(int id) {
        if (!AppUtils.isOnline()) {
            AppUtils.showOfflineMessage(getActivity());
            // This returns true when offline, after the offline message is shown, and false when
            // online.
            return true;
        }
        return false;
    }

    private void setCurrentPage(boolean isFirst) {
        if (pagerAdapter == null) {
            return;
        }
        int currentPage = pagerAdapter.getQueuePageIndex();
        // The flag is passed as ViewPager's smoothScroll argument.
        viewPager.setCurrentItem(currentPage, isFirst);
    }

    private void seekToProgress(SeekBar sb) {
        // Seeking is blocked while an ad plays, so the ad's duration is never used to compute a
        // position.
        if (playerService != null && playerService.isAdPlaying()) {
            return;
        }
        AppLogger.debug("PlayerBarFragment", "Seek bar Alpha:" + seekBar.getAlpha());
        // Seeks are ignored unless the bar is fully opaque, so a dimmed seek bar cannot move
        // playback.
        if (seekBar.getAlpha() != 1)
            return;

        try {
            if (playerService != null && playerService.isPlayingOrPaused()) {
                int dur = playerService.getDuration();
                // Progress is read as a percentage of the duration. The division happens first in
                // integer math, so the duration is truncated to whole hundredths. Example: a
                // duration of 215,050 ms gives 2150 per step, and progress 40 gives 86,000 ms.
                int pos = dur / 100 * sb.getProgress();
                playerService.seekToPosition(pos);
                timeText.setText(AppUtils.formatTime((playerService.getDuration()) / 1000));
                // Seeking to two minutes (120,000 ms) or beyond reports a track start, even if
                // playback jumped straight there.
                if (pos >= 2 * 60 * 1000) {
                    playerService.reportTrackStart();
                }
            }
        } catch (Exception e) {

        }
    }

    private void updateTrackRating(boolean isFavorite, Track track) {
        playerService.updateFavoriteStatesInQueue(isFavorite, track.getId());
    }

    private void updateDetailsButtons(MediaTrackDetails details) {
        try {
            detailsLoaded = true;
            hasRepeat = false;
            hasShuffle = false;
            detailsVisible = true;
            // This reads the trackDetails field, not the parameter, so the field must be set
            // before the call. If it is null, the exception is caught and only logged.
            isCoverLoaded = trackDetails.hasCover();
            if (trackDetails.hasShuffle()) {
                hasShuffle = true;
                likeButton2.setVisibility(View.GONE);

            } else {
                hasShuffle = false;
                likeButton2.setVisibility(View.GONE);
            }
            if (trackDetails.hasRepeat()) {
                hasRepeat = true;
                likeButton.setVisibility(View.GONE);
            } else {
                hasRepeat = false;
                likeButton.setVisibility(View.GONE);
            }
            // The preference check runs last, so it overrides whatever the track details enabled
            // and clears all the detail flags.
            if (cacheManager.isDetailsDisabled()) {
                hasRepeat = false;
                hasShuffle = false;
                detailsVisible = false;
                detailsLoaded = false;
                likeButton.setVisibility(View.GONE);
                likeButton2.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            AppLogger.error(FullMusicPlayerFragment.class.getName() + ":3191", ex.toString());
        }
    }

    private String getTrackId(Track track) {
        return getArtworkUrl(track);
    }

    private void setRepeat(boolean fromPlayerState) {
        try {
            ViewGroup expandHandle = (ViewGroup) rootView.findViewById(R.id.rl3Dot);
            if (pagerAdapter.isPageOfType(viewPager.getCurrentItem(), DEFAULT_STATE)) {
                // Outside player-state calls, an alpha already at 0 means this layout is in place,
                // so the work is skipped.
                if (!fromPlayerState && albumArtView2.getAlpha() == 0f) {
                    return;
                }
                // The art container moves up by half the offset and the handle by the full offset.
                // Example: an offset of 400 gives -200 and -400.
                final int half = -(playerHeightOffset / 2);
                artContainer.setTranslationY(half);
                expandHandle.setTranslationY(-playerHeightOffset);

                albumArtView2.setAlpha(0f);
                overlayView.setAlpha(0f);
                AppLogger.info("onPageScrolled", "ViewPager onPageScrolled: 4");
                applyPageScrollAlpha(1f);
            } else {
                // The same shortcut applies here: an alpha of 0 on the container means this layout
                // is already applied.
                if (!fromPlayerState && artContainer.getAlpha() == 0f) {
                    return;
                }
                artContainer.setTranslationY(0);
                expandHandle.setTranslationY(0);
                albumArtView2.setAlpha(1f);
                overlayView.setAlpha(1f);
                AppLogger.info("onPageScrolled", "ViewPager onPageScrolled: 5");
                applyPageScrollAlpha(0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDiscover(Discover discover) {
        this.discover = discover;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    @Override
    public void onError(int errorCode, String message) {
        if (activity != null) {
            // The callback is forwarded to the UI thread because the updater touches views.
            activity.runOnUiThread(new ProgressUpdater(this, message, errorCode));
        }
    }

    @Override
    public void onLoadCancelled() {
        AppLogger.log("-------------onAdCompletion--------------");
        try {
            updatePlayPauseIcon();
            setLabelsClickable(false);
            // A new ad is requested only when the service is not already playing one.
            if (playerService != null && !playerService.isAdPlaying()) {
                refreshAd();
            }
            // In artists radio mode, the radio details screen is refreshed only if it is currently
            // added under its tag.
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
        // The global ad flag is set before any UI work so the updates below see ad playback.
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
        // The service reports milliseconds, and the time text takes whole seconds.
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
                    // With deferral on, the whole station details object is applied. Otherwise
                    // only the now-playing entry is applied, and only when it is present.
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
                // Null details clear the live station but leave the UI as it was.
                liveStation = null;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private void updateBackgroundColor(Bitmap artBitmap) {
        try {
            Palette palette = Palette.from(artBitmap).generate();
            // Swatches are tried from dark vibrant through dark muted and muted to light muted. If
            // all are null, the dark player background color from resources is used.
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
                // A backgroundColor of 0 means no color has been applied yet, so the first color
                // is set directly instead of animated.
                if (backgroundColor != 0) {
                    animateBackground(rootView, backgroundColor, newColor);
                } else {
                    rootView.setBackgroundColor(newColor);
                }
                setPageVisibility(newColor);
            }
            // The color is stored even when it is 0 and nothing was applied. The next call then
            // sets its color directly.
            backgroundColor = newColor;
        } catch (Exception e) {
            AppLogger.logException(e);
            // On failure, 0 is passed so page visibility is still updated without a real color.
            setPageVisibility(0);
        }
    }

    private void animateBackground(View rootView, int fromColor, int toColor) {
        // Equal colors skip the animator entirely.
        if (fromColor == toColor) {
            return;
        }
        try {
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new d.p.a.a.g_2(), fromColor, toColor);
            colorAnimation.setDuration(250);
            colorAnimation.addUpdateListener(new BackgroundColorAnimatorListener(this, rootView));
            colorAnimation.start();
        } catch (Exception e) {
            // If the animator cannot be built or started, the target color is applied without
            // animation.
            rootView.setBackgroundColor(toColor);
        }
    }

    public static void crossfadeArtwork(final Context context, final ImageView newImage, final Bitmap bitmapImage) {
        try {
            Animation fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
            // The image fades out over 50 ms. The listener is given the bitmap and the 2000 ms
            // fade-in for the next step.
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
        try {

            AppLogger.info("ImageViewAnimatedChange", "Full ImageViewAnimatedChange:" + playerState + " changed");
            if (MusicService.playerService != null) {
                AppLogger.info("ImageViewAnimatedChange", "   : Player state:" + MusicService.playerService.getPlayerState());
            }
            animateImageChange(context, previousImage, newDrawableID, playerState);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void setArtwork(final Bitmap bitmap, String url) {
        // A null bitmap is ignored, and the current artwork and background stay as they are.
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


}
