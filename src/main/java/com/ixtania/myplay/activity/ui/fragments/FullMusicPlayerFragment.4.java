package com.ixtania.myplay.activity.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ads.CacheManager2;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.share.ShareDialogFactory;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.MusicCategoriesResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.SettingsActivity;
import com.ixtania.myplay.activity.ui.widgets.ActiveButton;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.TwoStatesButton;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsKey;
import com.ixtania.myplay.activity.util.AnalyticsLabel;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.FullPlayerSettingsPopup;
import com.ixtania.myplay.activity.util.OptionsPopup2;
import com.ixtania.myplay.activity.util.OptionsPopup3;
import com.ixtania.myplay.activity.util.PlaybackProgressTimer;
import com.ixtania.myplay.activity.util.ShareSource;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Full-screen player fragment. playerService can be null when no service is bound, so most members
 * check it before use; a few fall back to other sources or defaults instead.
 */
public class FullMusicPlayerFragment extends BaseFragment2 implements View.OnClickListener, ServiceConnection, PlayerService.PlaybackListener, PlaybackProgressTimer.OnNetworkResultListener,
        ResponseListener, FavoriteHandler.FavoriteListener, PlayerService.ErrorListener, PlayerService.OnQueueChangeListener, SeekBar.OnSeekBarChangeListener, FullPlayerSettingsPopup.SettingsSelectionListener,
        OptionsPopup2.OptionSelectedListener, OptionsPopup3.OptionSelectedListener {
    /**
     * These static fields are shared by every instance of this fragment.
     */
    private static boolean isAdShowing;
    private static int currentPlayerState;
    static int activeInstances;
    private static long lastSeekTime;
    private static long trackStartTime;
    public static int MODE_PLAYLIST = 0;
    public static int PAGE_TYPE_DETAILS = 1;
    public static int PAGE_TYPE_LYRICS = 2;
    public static int PAGE_TYPE_SIMILAR = 3;
    FragmentActivity activity;
    DataManager cacheHelper;
    AppPreferences cacheManager;
    SeekBar seekBar;
    TextView currentTimeView;
    TextView timeText;
    private AppCompatImageButton previousButton;
    private ActiveButton shuffleButton;
    private ActiveButton actionButton;
    private ActiveButton downloadButton;
    private GlymphTextView favoriteIcon;
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    LinearLayout controlsLayout;
    private TextView titleView;
    MediaDetailsLoader contentFragment;
    private TextView subtitleView;
    private TextView comingUpNextLabel;
    private GlymphTextView castIcon;
    private GlymphTextView moreIcon;
    private LinearLayout bottomBar;
    Discover discover;
    private TwoStatesButton triviaButton;
    private LinearLayout favoriteButtonLayout;
    private TwoStatesButton likeButton2;
    private long lastSyncTime;
    private HeadsetPlugReceiver headsetReceiver;
    private Object mediaRouter;
    private PlayStateReceiver playStateReceiver;
    FragmentManager mFragmentManager;
    ViewPager viewPager;
    private Object castSession;
    PlayerPagerAdapter pagerAdapter;
    private Object castButtonHolder;
    ImageView albumArtView;
    private MusicCategoriesResponse categoriesResponse;
    ImageView albumArtView2;
    View overlayView;
    View rootView;
    private final boolean isFirstLaunch;
    private final long startTime;
    private boolean isAdLoading;
    private boolean isPaused2;
    Handler handler2;
    public PlayerService playerService;
    MediaTrackDetails trackDetails;
    private String currentKey;
    public boolean isAttached;
    boolean isAdRefreshing;
    Handler handler;
    Runnable adRunnable;
    boolean isUserSeeking;
    boolean isDiscoverShown;
    boolean hasRepeat;
    public MediaItem currentMediaItem;
    String adErrorCode;
    private int backgroundColor;
    private int dimState;
    PlaybackMode playerListener;

    private class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                if(isInitialStickyBroadcast()){
                    // Initial sticky broadcast is sent immediately when registering and it is not a change.
                    return;
                }
                // A missing extra yields -1, which falls to the default branch and is ignored,
                // like any value other than 0 or 1.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    // On unplug, only the play/pause icon and a toast are updated here; pausing is
                    // not done in this receiver. Failures are logged so the receiver never throws.
                    case 0:
                        AppLogger.debug("PlayerBarFragment", "Headset unplugged");
                        String msg = "Headset unplugged";
                        try{
                            updatePlayPauseIcon();
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }catch (Exception e){
                            AppLogger.logException(e);
                        }
                        break;
                    case 1:
                        AppLogger.debug("PlayerBarFragment", "Headset plugged");
                        break;
                    default:
                }
            }
        }
    }

    private void onPanelExpand() {
        stopProgressUpdater();
        if(!(playerService.getPlayMode() == PlaybackMode.LIVE_STATION_RADIO))
            stopPlayerService();
        if (playerService != null && playerService.isPlayingOrPaused() && playerService.getPlayMode() == PlaybackMode.MUSIC) {
            startProgressUpdater();
            // Duration and position are in milliseconds and formatTime receives whole seconds,
            // e.g. 185000 ms becomes 185.
            timeText.setText(AppUtils.formatTime(playerService.getDuration() / 1000));

            try {
                int currentPosition = playerService.getPosition();
                // A negative position means none is known yet, so the elapsed time shows 00:00 and
                // the seek bar is left unchanged.
                if (currentPosition >= 0) {
                    currentTimeView.setText(AppUtils.formatTime(currentPosition/1000));
                    // Float division keeps the fraction before scaling to a percentage. For
                    // example, position 90000 and duration 180000 give 0.5 * 100 = 50; integer
                    // division would give 0. A duration of 0 makes the quotient Infinity, which
                    // the cast turns into Integer.MAX_VALUE, or NaN at position 0, which the cast
                    // turns into 0.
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

        // Track details are taken only in MUSIC mode, and only when both the current track and its
        // details are non-null. Otherwise the previous trackDetails stays.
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

        // A second UI refresh runs 500 ms later, after the synchronous updates below.
        handler2.postDelayed(new PlayerRefreshRunnable(this), 500);

        updateComponentsVisibility();
        updatePlayPauseIcon();
        updateProgressBarVisibility();
        updateQueueButtons(false);

        // While an ad plays, the expand handle is hidden and the controls dimmed only if the ad
        // reported an error and the mode is not live station radio. Progress updates are scheduled
        // only when no ad is playing and the mode is MUSIC.
        if (playerService.isAdPlaying()) {
            if(playerService.getAdError()!=null && !(getPlaybackMode() == PlaybackMode.LIVE_STATION_RADIO)) {
                hideExpandHandle(true);
                dimPlayerControls();
            }
        } else if(getPlaybackMode() == PlaybackMode.MUSIC){
            scheduleUpdate();
        }
        adjustPlayerBarHeight();
        // Stays "No type" when no service is bound or the mode is none of those matched below.
        String section = "No type";
        if (playerService != null) {
            PlaybackMode playMode = playerService.getPlayMode();
            if (playMode == PlaybackMode.MUSIC) {
                section = AnalyticsKey.Music.toString();
            } else if (playMode == PlaybackMode.LIVE_STATION_RADIO || playMode == PlaybackMode.TOP_ARTISTS_RADIO) {
                section = AnalyticsKey.Radio.toString();
            } else if (playMode == PlaybackMode.DISCOVERY_MUSIC) {
                section = AnalyticsKey.DiscoveryMusic.toString();
            }
        }
        // The progress timer is not started while an ad is playing.
        if (playerService != null && !playerService.isAdPlaying()) {
            startProgressTimer();
        }
        if (getPlaybackMode() == PlaybackMode.TOP_ARTISTS_RADIO || getPlaybackMode() == PlaybackMode.LIVE_STATION_RADIO) {
            RadioDetailsFragment fragment = (RadioDetailsFragment) mFragmentManager.findFragmentByTag("RadioDetailsFragment");
            if (fragment != null) {
                fragment.refresh();
            }
        }
        // Broadcast so other components learn the player panel is now open.
        Intent intent = new Intent();
        intent.setAction("playerdraweropen");
        intent.putExtra("isDrawerOpen" , true);
        activity.sendBroadcast(intent);
        AppLogger.info("onPanelExpand", "onPanelExpand: 4");
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyticsKey.Type.toString(), section);

        // These two flags record how the expand was triggered. Each one is reset here, so it is
        // reported for the next expand only. isAdLoading wins over isPaused2; with neither set,
        // the expand is logged as a drag.
        if (isAdLoading) {
            isAdLoading = false;
            params.put(AnalyticsKey.ActionDone.toString(), AnalyticsKey.QueueButtonClicked.toString());
        } else if (isPaused2) {
            isPaused2 = false;
            params.put(AnalyticsKey.ActionDone.toString(), AnalyticsKey.TextButtonClicked.toString());
        } else {
            params.put(AnalyticsKey.ActionDone.toString(), AnalyticsKey.Drag.toString());
        }

        AnalyticsTracker.logEvent(AnalyticsEvent.FullPlayer.toString(), params);
        AppLogger.info("onPanelExpand", "onPanelExpand: 5");
        AppLogger.info("onPanelExpand", "onPanelExpand: 13");
        // Route switching and playback start come last, after the UI and analytics state above
        // have been set.
        switchMediaRoute();
        startPlaybackIfNeeded();
    }

    private void notifyAppIdle() {
        cacheHelper.onAppIdle();
    }

    /**
     * Returns null, not an empty list, when no service is bound; callers must handle null.
     */
    public List<Track> getPlayerQueue(){
        if(playerService!=null) return this.playerService.getQueueTracks();
        return null;
    }
    /**
     * Returns 0 when no service is bound.
     */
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
     * Falls back in order: the bound service, then the static MusicService.playerService, then
     * MUSIC when neither is set. This means callers never get null.
     */
    public PlaybackMode getPlaybackMode(){
        if(playerService!=null) return playerService.getPlayMode();
        else if(MusicService.playerService!=null) return MusicService.playerService.getPlayMode();
        else return PlaybackMode.MUSIC;
    }

    public void hideMediaRouteButton(){
        if(AppUtils.isCastSupported(activity)) {
            try {
                // The cast button holder is looked up once, when the root view exists. Any failure
                // is logged so the player keeps working without the cast button.
                if (castButtonHolder == null && rootView!=null) castButtonHolder = rootView.findViewById(com.ixtania.music.songs.R.id.media_route_button);
                getMediaRouteButton().setVisibility(View.GONE);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    public void onAlbumClicked(){
        showAdditionalContent(1005);
        AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(), AnalyticsAction.ThreeDotsBottom.toString(), AnalyticsLabel.Album.toString(),0L);
    }
    public void onVideoClicked(){
        showAdditionalContent(1002);
        AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(), AnalyticsAction.ThreeDotsBottom.toString(), AnalyticsLabel.Video.toString(),0L);
    }

    public void onCommentClicked(){

        // The body runs only when ensureNetwork returns false. The analytics below are logged even
        // if no service is bound.
        if (!ensureNetwork(1011)){
            if (playerService!=null) {
                Track track = playerService.getCurrentTrack();
                if (null != track){
                    // Builds a MediaItem of type "track" from the current track; nothing is opened
                    // when no track is current.
                    openComments(new MediaItem(track.getId(), track.getTitle(), track.getAlbumName(), track.getArtistName(),
                            getTrackId(track), track.getImageUrl(), MediaType.TRACK.name().toLowerCase(), 0, 0, track.getBigImageUrl(), track.getAlbumId(), track.getArtistId()));
                }
                refreshDisplay();
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put(AnalyticsKey.OptionSelected.toString(), AnalyticsKey.Comment.toString());
            AnalyticsTracker.logEvent(AnalyticsKey.FullPlayerMore.toString(), params);

            AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(), AnalyticsAction.ThreeDotsBottom.toString(), AnalyticsLabel.Comments.toString(),0L);
        }
    }
    public void onShareClicked() {
        // Needs ensureNetwork to return false and a bound service. The connectivity check that
        // follows decides between the share dialog and a no-connectivity toast.
        if ((!ensureNetwork(1013)) && playerService != null) {
            if(cacheHelper.isNetworkAvailable()) {
                try {
                    Track track = playerService.getCurrentTrack();

                    // These keys are read by the share dialog built below. Any exception while
                    // building it is swallowed, so nothing is shown and nothing is logged.
                    Map<String, Object> dataHolder = new HashMap<String, Object>();
                    dataHolder.put("title_data", track.getTitle());
                    dataHolder.put("sub_title_data", track.getAlbumName());
                    dataHolder.put("thumb_url_data",
                            MediaUrlResolver.getThumbnailUrl(track.getImageUrls()));
                    dataHolder.put("media_type_data", MediaType.TRACK);
                    dataHolder.put("content_id_data", track.getId());

                    ShareDialogFactory.newInstance(dataHolder,
                            ShareSource.FullPlayer.toString()).show(mFragmentManager, "ShareDialogFragment");

                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AnalyticsKey.OptionSelected.toString(), AnalyticsKey.Share.toString());
                    AnalyticsTracker.logEvent(AnalyticsKey.FullPlayerMore.toString(), params);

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
    public void onInfoClicked() {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put(AnalyticsKey.OptionSelected.toString(), AnalyticsKey.Info.toString());
            AnalyticsTracker.logEvent(AnalyticsKey.FullPlayerMore.toString(), params);
            showAdditionalContent(1000);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void onLyricsClicked() {
        // Triggers the button's own click handler so lyrics open through the same path as a direct
        // tap.
        likeButton2.performClick();
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyticsKey.OptionSelected.toString(), AnalyticsKey.Lyrics.toString());
        AnalyticsTracker.logEvent(AnalyticsKey.FullPlayerMore.toString(), params);
    }

    public void onSimilarClicked() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyticsKey.OptionSelected.toString(), AnalyticsKey.Similar.toString());
        AnalyticsTracker.logEvent(AnalyticsKey.FullPlayerMore.toString(),params);
        AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(), AnalyticsAction.ThreeDotsBottom.toString(), AnalyticsLabel.Similar.toString(),0L);
        showAdditionalContent(1001);
    }

    public void onTriviaClicked() {
        // Triggers the trivia button's own click handler, so trivia opens through the same path as
        // a direct tap.
        triviaButton.performClick();
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyticsKey.OptionSelected.toString(), AnalyticsKey.Trivia.toString());
        AnalyticsTracker.logEvent(AnalyticsKey.FullPlayerMore.toString(), params);
        AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(), AnalyticsAction.ThreeDotsBottom.toString(), AnalyticsLabel.Trivia.toString(),0L);
    }

    public void stopMediaRouteDiscovery() {
        if(AppUtils.isCastSupported(activity)) {
            if (mediaRouter != null)
                getMediaRouter().removeCallback(getMediaRouterCallback());
        }
        super.onPause();
    }

    public void startMediaRouteDiscovery() {
        if(!AppUtils.isCastSupported(activity)) return;
        getMediaRouter().addCallback(getMediaRouteSelector(), getMediaRouterCallback(), 4);
    }

    public void onSleepModeClicked() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyticsKey.SleepMode.toString(), "Sleep Mode");
        AnalyticsTracker.logEvent(AnalyticsKey.SleepMode.toString(), params);
    }
    public void onGymModeClicked() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyticsKey.SleepMode.toString(), "Gym Mode");
        AnalyticsTracker.logEvent(AnalyticsEvent.FullPlayerTrivia.toString(), params);
        showGymModeFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity, or this cast throws ClassCastException. cacheHelper
        // must be set before cacheManager is read from it below.
        this.activity = (FragmentActivity) activity;
        cacheHelper = DataManager.getInstance(this.activity);
        try {
            // Categories load only once per instance. A failure leaves categoriesResponse null, so
            // getCategoriesResponse may return null.
            if (categoriesResponse == null) {
                categoriesResponse = new CacheManager2(getActivity()).getMusicCategories();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        cacheManager = cacheHelper.getUserPrefs();
    }

    public boolean hasActionButtonFragment() {
        boolean hasFragment = false;
        try {
            // This tag must match the one used when the action button fragment is added.
            if (mFragmentManager.findFragmentByTag("drawer_content_action_button_fragment_tag") != null) {
                hasFragment = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasFragment;
    }

    public boolean isSimilarPageShown() {
        try {
            if (viewPager != null && pagerAdapter != null) {
                if (pagerAdapter.isPageType(viewPager.getCurrentItem(), PAGE_TYPE_SIMILAR)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns true when the back or other action counts as handled: a dialog is shown, or the
     * activity is finishing. Returns false when the current track is not local or no track is
     * available.
     */
    public boolean showLocalSongMessage() {
        if (playerService != null && playerService.getCurrentTrack() != null && playerService.getCurrentTrack().isLocal()) {
            try {
                if(getActivity().isFinishing()) return true;
                final CustomAlertDialog prompt = new CustomAlertDialog(activity);
                String message = getResources().getString(com.ixtania.music.songs.R.string.local_song_message);
                AppUtils.localizeText(activity, message);
                prompt.setMessage(message);
                String ok = getResources().getString(com.ixtania.music.songs.R.string.ok);
                AppUtils.localizeText(activity, ok);
                prompt.setNegativeButton(ok, null);
                prompt.show();
                // The dialog-open flag is set after show, and the cancel listener is attached
                // after that.
                setAnyDialogOpen(true);
                prompt.setOnCancelListener(new DialogCancelListener(this));
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            return true;
        }
        return false;
    }

    public boolean dismissSimilarPage() {
        if (isSimilarPageShown()) {
            setCurrentPage(true);
            return true;
        }
        return false;
    }
    public boolean isQueuePageShown(){
        try {
            if (viewPager != null && pagerAdapter != null){
                // The queue counts as shown only when the pager is on index 0 and that page is of
                // type MODE_PLAYLIST.
                if (viewPager.getCurrentItem()==0 && pagerAdapter.isPageType(0, MODE_PLAYLIST)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public TabFragment getActiveTabFragment() {
        try {
            if (viewPager != null && pagerAdapter != null) {
                // Only the lyrics page yields a tab fragment; every other page, or a missing pager
                // or adapter, yields null.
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
     * Returns true when a lyrics tab was open and has been closed, so callers can treat the action
     * as consumed.
     */
    public boolean closeActiveTab() {
        TabFragment f = getActiveTabFragment();
        if (f != null) {
            f.close();
            return true;
        }

        return false;
    }

    public void openAudioSettings() {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("isAudioSetting", true);
        startActivity(intent);
    }

    public void goBack() {
        // activity is null until onAttach runs, so nothing happens before attachment.
        if (activity != null) {
            activity.onBackPressed();
        }
    }
    
    public void onConfirmClicked() {
        showConfirmDialog();
    }
}
