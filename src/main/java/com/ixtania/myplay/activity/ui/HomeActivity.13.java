package com.ixtania.myplay.activity.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.PlayerOption;
import com.ixtania.myplay.activity.data.dao.ixtania.PromoUnit;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerQueue;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.services.ReloadTracksDataService;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter3;
import com.ixtania.myplay.activity.ui.fragments.ArtistDetailFragment;
import com.ixtania.myplay.activity.ui.fragments.BaseFragment;
import com.ixtania.myplay.activity.ui.fragments.ContentListFragment;
import com.ixtania.myplay.activity.ui.fragments.DownloadsFragment;
import com.ixtania.myplay.activity.ui.fragments.DownloadsOnDeviceFragment;
import com.ixtania.myplay.activity.ui.fragments.GridSectionAdapter;
import com.ixtania.myplay.activity.ui.fragments.HomeContentFragment;
import com.ixtania.myplay.activity.ui.fragments.LeftMenuFragment;
import com.ixtania.myplay.activity.ui.fragments.MediaListFragment;
import com.ixtania.myplay.activity.ui.fragments.MoreArtistFragment;
import com.ixtania.myplay.activity.ui.fragments.MoreBucketFragment;
import com.ixtania.myplay.activity.ui.fragments.MoreBucketFragment2;
import com.ixtania.myplay.activity.ui.fragments.MoreVideoBucketFragment;
import com.ixtania.myplay.activity.ui.fragments.MyMusicFragment;
import com.ixtania.myplay.activity.ui.fragments.NewsFeedFragment;
import com.ixtania.myplay.activity.ui.fragments.PlaylistListingFragment;
import com.ixtania.myplay.activity.ui.fragments.PodcastDetailFragment;
import com.ixtania.myplay.activity.ui.fragments.RadioListingFragment;
import com.ixtania.myplay.activity.ui.fragments.SearchFragment;
import com.ixtania.myplay.activity.ui.fragments.SearchResultFragment;
import com.ixtania.myplay.activity.ui.fragments.SearchResultsFragment;
import com.ixtania.myplay.activity.ui.fragments.UserProfileFragment;
import com.ixtania.myplay.activity.ui.fragments.VideoAlbumFragment;
import com.ixtania.myplay.activity.ui.fragments.social.LeaderboardFragment;
import com.ixtania.myplay.activity.ui.fragments.social.SocialFragment;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.listeners.ItemActionListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.HomeBottomTabBar;
import com.ixtania.myplay.activity.ui.widgets.VideoActivityView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.DialogHost;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.sdk.selreto.OnSelreToItemClickListener;
import thirdparty.sdk.brandhub.ads.events.api.BrandHubEvents;

import java.util.ArrayList;
import java.util.List;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;

/**
 * Main screen host. Routes fragments to the toolbar, tab bar and current-fragment state, and
 * handles audio focus and noisy-audio events for music and video. Also listens for refresh, logout
 * and restart broadcasts.
 */
public class HomeActivity extends MainActivity implements ResponseListener, MediaItemOptionListener,
        SearchResultsFragment.MediaItemActionListener, BaseFragment.BrowseListener,
        ItemActionListener, HomeListingListener, DialogHost.ConnectionListener, HomeListingAdapter3.HomeListingListener,
        OnSelreToItemClickListener, BrandHubEvents {
    /**
     * Static, so this flag is shared by every HomeActivity instance.
     */
    static boolean homeReloadNeeded;
    PromoUnit promoUnit2;
    public BaseFragment currentFragment;
    VideoActivityView videoView;
    public MediaItem selectedMediaItem;
    AppPreferences appSettings;
    String castSourceTag;
    String mSourceSectionName;
    String mSourceTitle;
    int mNextContentType;
    public int currentVideoPosition;
    protected HomeBottomTabBar bottomTabBar;
    private LocalBroadcastManager localBroadcastManager;
    LinearLayout bannerLayout;
    boolean fromNotification;
    final Handler uiHandler;
    Runnable pendingRunnable;
    boolean awaitingResult;
    public boolean isHomeReady;
    public boolean isPlayPending;
    /**
     * Created on first use by playMediaItem and reused afterwards.
     */
    public List<MediaItem> mediaItemList;
    public int loadedCount;
    boolean isMiniPlayerShown;
    int mNextItemType;
    boolean isBannerVisible;
    Runnable scheduledRunnable;

    /**
     * RefreshReceiver runs a CacheCheckTask through the RequestManager.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            HomeActivity activity = HomeActivity.this;
            // Each broadcast starts a new CacheCheckTask. A broadcast that arrives while an
            // earlier task is still running is not dropped here.
            RequestManager.execute(activity.new CacheCheckTask(activity));
        }
    }

    /**
     * LogoutReceiver resets the player bar and the login flags, then closes the HomeActivity.
     */
    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The player is reset before the login flags are cleared.
            playerBarFragment.resetPlayer();
            appSettings.setLoggedIn(false);
            appSettings.setSocialLoggedIn(false);
            appSettings.setRegistered(false);
            // HomeActivity.super runs the superclass back handling and skips any override in this
            // class. finish and cleanUp follow it.
            HomeActivity.super.onBackPressed();
            finish();
            cleanUp();
        }
    }

    /**
     * RestartReceiver clears the cached data, starts ReloadTracksDataService
     * and starts a new HomeActivity instance on top of a cleared task.
     */
    private class RestartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // All six caches are set to null before the reload service and the new HomeActivity
            // are started.
            appSettings.setHomeCache(null);
            appSettings.setBrowseCache(null);
            appSettings.setCategoriesCache(null);
            appSettings.setMenuCache(null);
            appSettings.setPlaylistsCache(null);
            appSettings.setRadioCache(null);
            Activity activity = HomeActivity.this;
            activity.startService(new Intent(activity, ReloadTracksDataService.class));
            Intent restartIntent = new Intent(HomeActivity.this, HomeActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing HomeActivity in
            // the task when this intent is delivered.
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            restartIntent.putExtra("finish_restart", true);
            HomeActivity.this.startActivity(restartIntent);
            cleanUp();
        }
    }

    /**
     * Updates the tab bar, toolbar and current fragment state for the given fragment.
     *
     * @param fragment the fragment
     */
    public void openFragment(Fragment fragment) {

        // Branches are tested top to bottom with instanceof, so a fragment matching two listed
        // types takes the first branch. Placement matters when adding a type.
        try {
            // The video panel is minimized before any fragment is handled, including the delayed
            // detail screens.
            minimizeVideoPanel();
            /*
             * Detail screens are opened after a 50 ms delay.
             */
            if (fragment instanceof MediaDetailsFragment) {
                // These detail cases return at once, and any further work for them happens in the
                // posted runnables. Code running right after openFragment cannot assume the detail
                // screen is current yet.
                uiHandler.postDelayed(new OpenMediaDetailsRunnable(this, fragment), 50);
            } else if (fragment instanceof com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment) {
                uiHandler.postDelayed(new OpenMediaDetailsFragmentRunnable(this, fragment), 50);
            } else if (fragment instanceof ArtistDetailFragment) {
                uiHandler.postDelayed(new OpenArtistDetailRunnable(this, fragment), 50);
            } else if (fragment instanceof MoreBucketFragment) {

                hideHomeTabBar();
                AppUtils.setHomeScreenShown(false);
                setLogoVisible(false);
                setTitleVisible(false);
                MoreBucketFragment fragment2 = (MoreBucketFragment) fragment;
                setCurrentFragment(fragment2);
                ((MoreBucketFragment) fragment).refreshToolbar(false, true);
            } else if (fragment instanceof MoreArtistFragment) {

                hideHomeTabBar();
                AppUtils.setHomeScreenShown(false);
                setLogoVisible(false);
                setTitleVisible(false);
                MoreArtistFragment fragment2 = (MoreArtistFragment) fragment;
                setCurrentFragment(fragment2);
                ((MoreArtistFragment) fragment).updateToolbar(false, true);
            } else if (fragment instanceof PlaylistListingFragment) {

                hideHomeTabBar();
                AppUtils.setHomeScreenShown(false);
                setLogoVisible(false);
                setTitleVisible(false);
                PlaylistListingFragment fragment2 = (PlaylistListingFragment) fragment;
                setCurrentFragment(fragment2);
                ((PlaylistListingFragment) fragment).updateTitle(false, true);
            } else if (fragment instanceof MoreBucketFragment2) {

                hideHomeTabBar();
                AppUtils.setHomeScreenShown(false);
                setLogoVisible(false);
                setTitleVisible(false);
                MoreBucketFragment2 fragment2 = (MoreBucketFragment2) fragment;
                setCurrentFragment(fragment2);
                ((MoreBucketFragment2) fragment).refreshToolbar(false, true);
            } else if (fragment instanceof MoreVideoBucketFragment) {

                hideHomeTabBar();
                AppUtils.setHomeScreenShown(false);
                setLogoVisible(false);
                setTitleVisible(false);
                MoreVideoBucketFragment fragment2 = (MoreVideoBucketFragment) fragment;
                setCurrentFragment(fragment2);
                ((MoreVideoBucketFragment) fragment).refreshState(false, true);
            } else if (fragment instanceof DiscoverFragment) {

                hideHomeTabBar();
                DiscoverFragment fragment2 = (DiscoverFragment) fragment;
                setCurrentFragment(fragment2);
                ((DiscoverFragment) fragment).setBrowseMode(true);
                ((DiscoverFragment) fragment).refreshContent();
                if (!appSettings.isFirstTimeHintShown()) {
                    showFirstTimeHint();
                }
            } else if (fragment instanceof SearchResultsPageFragment) {

                hideHomeTabBar();
                SearchResultsPageFragment fragment2 = (SearchResultsPageFragment) fragment;
                setCurrentFragment(fragment2);
                ((SearchResultsPageFragment) fragment).refreshTitle(false, true);
            } else if (fragment instanceof SearchResultFragment) {

                hideHomeTabBar();
                AppUtils.setHomeScreenShown(false);
                setLogoVisible(false);
                setTitleVisible(false);
                SearchResultFragment fragment2 = (SearchResultFragment) fragment;
                setCurrentFragment(fragment2);
                ((SearchResultFragment) fragment).refreshHeader(false, true);
            } else if (fragment instanceof PlaylistsFragment) {

                hideHomeTabBar();
                PlaylistsFragment fragment2 = (PlaylistsFragment) fragment;
                setCurrentFragment(fragment2);
                ((PlaylistsFragment) fragment).refreshAll(false, true);
            } else if (fragment instanceof FavoritesFragment) {

                hideHomeTabBar();
                FavoritesFragment fragment2 = (FavoritesFragment) fragment;
                setCurrentFragment(fragment2);
                ((FavoritesFragment) fragment).refreshFavorites(false, true);
            } else if (fragment instanceof TrackListFragment) {

                hideHomeTabBar();
                TrackListFragment fragment2 = (TrackListFragment) fragment;
                setCurrentFragment(fragment2);
                ((TrackListFragment) fragment).updateToolbar(false, true);
            } else if (fragment instanceof MediaListFragment) {

                hideHomeTabBar();
                // currentFragment keeps its previous value when the list has no content fragment,
                // but onShown still runs.
                if (((MediaListFragment) fragment).getContentFragment() != null) {
                    setCurrentFragment(((MediaListFragment) fragment).getContentFragment());
                }
                ((MediaListFragment) fragment).onShown();
            } else if (fragment instanceof SocialFragment) {

                hideHomeTabBar();
                SocialFragment fragment2 = (SocialFragment) fragment;
                // Here the current fragment becomes the inner content fragment, not the
                // SocialFragment itself. The leaderboard and profile cases below do the same.
                setCurrentFragment(fragment2.getContentFragment());
                ((SocialFragment) fragment).refreshPlayerUi();
            } else if (fragment instanceof LeaderboardFragment) {

                hideHomeTabBar();
                LeaderboardFragment fragment2 = (LeaderboardFragment) fragment;
                setCurrentFragment(fragment2.getContentFragment());
                ((LeaderboardFragment) fragment).refreshPlayerUi();
            } else if (fragment instanceof UserProfileFragment) {

                hideHomeTabBar();
                UserProfileFragment fragment2 = (UserProfileFragment) fragment;
                setCurrentFragment(fragment2.getContentFragment());
                ((UserProfileFragment) fragment).refreshPlayerUi();
            } else if (fragment instanceof GridSectionAdapter) {
                hideHomeTabBar();
                GridSectionAdapter fragment2 = (GridSectionAdapter) fragment;
                setCurrentFragment(fragment2);
                ((GridSectionAdapter) fragment).updateToolbar(false, true);

            } else if (fragment instanceof SearchFragment) {
                // Search is prepared and the activity refreshed before the search fragment becomes
                // current.
                prepareSearch();
                refreshHomeActivity(this);
                refreshActionBar(false, true);
                hideHomeTabBar();
                setCurrentFragment((SearchFragment) fragment);
            } else if (fragment instanceof SearchResultsFragment) {

                refreshHomeActivity(this);
                hideHomeTabBar();
                Fragment fragment2 = fragment;
                // The parent search fragment becomes current, and its stored query is run again
                // before the results view is toggled.
                setCurrentFragment(((SearchResultsFragment) fragment2).parentSearch);
                ((SearchResultsFragment) fragment2).parentSearch.performSearch(((SearchResultsFragment) fragment2).parentSearch.searchQuery);
                ((SearchResultsFragment) fragment2).toggleSearch();
            } else if (fragment instanceof SearchResultsFragment) {

                hideHomeTabBar();
                Fragment fragment2 = fragment;
                setCurrentFragment(((SearchResultsFragment) fragment2).parentSearch);
                ((SearchResultsFragment) fragment2).parentSearch.performSearch(((SearchResultsFragment) fragment2).parentSearch.searchQuery);
            } else if (fragment instanceof VideoAlbumFragment) {

                hideHomeTabBar();
                VideoAlbumFragment fragment2 = (VideoAlbumFragment) fragment;
                setCurrentFragment(fragment2);
                ((VideoAlbumFragment) fragment).refreshToolbar(false, true);
            } else if (fragment instanceof DownloadsFragment) {

                hideHomeTabBar();
                DownloadsFragment fragment2 = (DownloadsFragment) fragment;
                ((DownloadsFragment) fragment).refreshActionBar(false, true);
                setCurrentFragment(fragment2);
                ((DownloadsFragment) fragment).returnToHome();
            } else if (fragment instanceof DownloadsOnDeviceFragment) {

                hideHomeTabBar();
                DownloadsOnDeviceFragment fragment2 = (DownloadsOnDeviceFragment) fragment;
                ((DownloadsOnDeviceFragment) fragment).updateToolbar(false, true);
                setCurrentFragment(fragment2);
            } else if (fragment instanceof ArtistDetailFragment) {

                hideHomeTabBar();
                AppUtils.setHomeScreenShown(false);
                setLogoVisible(false);
                setTitleVisible(false);
                refreshActionBar(false, true);
                ArtistDetailFragment fragment2 = (ArtistDetailFragment) fragment;
                setCurrentFragment(fragment2);
                ((ArtistDetailFragment) fragment).refreshPlayerUi(false, true);
            } else if (fragment instanceof RadioListingFragment) {

                hideHomeTabBar();
                AppUtils.setHomeScreenShown(false);
                setLogoVisible(false);
                setTitleVisible(false);
                RadioListingFragment fragment2 = (RadioListingFragment) fragment;
                setCurrentFragment(fragment2);
                ((RadioListingFragment) fragment).onVisibilityChanged(false, true);
            } else if (fragment instanceof ContentListFragment) {

                hideHomeTabBar();
                AppUtils.setHomeScreenShown(false);
                setLogoVisible(false);
                setTitleVisible(false);
                ContentListFragment fragment2 = (ContentListFragment) fragment;
                setCurrentFragment(fragment2);
                ((ContentListFragment) fragment).updateToolbar(false, true);
            } else if (fragment instanceof MyMusicFragment) {

                hideHomeTabBar();
                MyMusicFragment fragment2 = (MyMusicFragment) fragment;
                ((MyMusicFragment) fragment).onDisplayChanged(false, true);
                setCurrentFragment(fragment2);


            } else if (fragment instanceof HomeContentFragment || fragment instanceof LeftMenuFragment) {

                restoreHomeUi();
                // Opening home shows the tab bar only when no video panel is open. With an open
                // panel, the panel is minimized instead and the tab bar is left as it is.
                if (videoView != null && videoView.isDraggablePanelOpen()) {
                    minimizeVideoPanel();
                } else {
                    setHomeTabBarVisible(true);
                }


            } else if (fragment instanceof NewsFeedFragment) {
                hideHomeTabBar();
                AppUtils.setHomeScreenShown(false);
                setLogoVisible(false);
                setTitleVisible(false);
                resetToolbar();
                NewsFeedFragment fragment2 = (NewsFeedFragment) fragment;
                setCurrentFragment(fragment2);
                ((NewsFeedFragment) fragment).refreshView(false, true);
            }
        } catch (Exception e) {
            // An exception in any branch is logged and swallowed, so a failed branch can leave the
            // toolbar and current fragment partly updated.
            AppLogger.logException(e);
        }
    }

    private void showSelretoBanner(String bannerAdUnit) {
        try {
            AdPlacement adPlacement = AdPlacement.Home_Selreto_Banner;
            // Home_Selreto_Banner is an enum constant, so setting its ad unit id changes it for
            // every other user of that placement in the process.
            adPlacement.setAd_unit_id(bannerAdUnit);
            RelativeLayout rl_ad_banner_selreto = (RelativeLayout) ViewFinder.findView(R.id.rl_ad_banner_selreto);
            AdManager adManager = AdManager.getInstance(this);
            // The container is emptied and hidden when ads are disabled, no network is available
            // or the ad unit is empty. A banner is requested only when all three checks pass.
            if (!AppLogger.isAdEnabled(this) || !AppLogger.isNetworkAvailable(this) || TextUtils.isEmpty(bannerAdUnit)) {
                if (rl_ad_banner_selreto.getChildCount() > 0)
                    rl_ad_banner_selreto.removeAllViews();
                rl_ad_banner_selreto.setVisibility(View.GONE);

            } else {
                rl_ad_banner_selreto.setVisibility(View.VISIBLE);
                HomeLoadListener homeLoadListener = new HomeLoadListener(this);
                adManager.showBannerWithCallback(this, rl_ad_banner_selreto, adPlacement, homeLoadListener);

            }
            // Runs on both paths: the sticky banner is always hidden once this banner is handled.
            // The video margin is recomputed after both visibility changes.
            setStickyBannerVisible(false);
            updateVideoViewMargin();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /*
        This method shows a Podcast detail screen
     */
    public void showPodcastDetail(MediaItem mediaItem, boolean isneedtoplay) {

        // When playback is not requested, the app is online and a premium check is required, the
        // click goes through HomeMediaItemClickListener and no fragment is opened here. A failure
        // on that path also returns without opening one.
        if (!isneedtoplay && !AppUtils.isOfflineMode() && appSettings.isPremiumCheckRequired()) {
            try {
                HomeMediaItemClickListener mClickListener = new HomeMediaItemClickListener(this, mediaItem);
                handleItemClick(mClickListener);
                return;
            } catch (Exception e) {
                AppLogger.logException(e);
                return;
            }
        }
        //Set PodcastDetailFragment
        PodcastDetailFragment fragment = new PodcastDetailFragment();

        Bundle args = new Bundle();
        args.putSerializable("EXTRA_MEDIAITEM_DATA", mediaItem);
        // A null source section is passed as an empty string, so the fragment always finds a
        // non-null value under this key.
        args.putString("flurry_source_section", mediaItem.getSourceSection() == null ? "" : mediaItem.getSourceSection());
        args.putBoolean("isnotification", fromNotification);
        boolean frompage = getIntent().getBooleanExtra("artistpage", false) ? true : false;
        if (getIntent().getBooleanExtra("artistpagemore", false)) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("content_type")) {
                String contentType = getIntent().getStringExtra("content_type");
                args.putString("moreContnetType", contentType);
                frompage = true;
            }
        }
        // The "isneedtoplay" argument comes from the "artistpage" intent extra. It is also set to
        // true when "artistpagemore" is set and the extras contain "content_type". The
        // isneedtoplay parameter only decides the premium-check branch above.
        args.putBoolean("isneedtoplay", frompage);
        fragment.setArguments(args);
        //Create the transaction
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The same slide-from-bottom pair is used for the pop animations, so leaving with back
        // reverses the entry motion.
        transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
        transaction.a(R.id.home_browse_by_fragmant_container, fragment, "PodcastDetailFragment");
        transaction.addToBackStack("PodcastDetailFragment");
        transaction.b();
        findViewById(R.id.progressbar).setVisibility(View.GONE);

        findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
        onDetailScreenShown();
        // The notification flag is consumed by one detail screen. Later screens opened in this
        // activity are not marked as coming from a notification.
        fromNotification = false;
    }

    /**
     * Transient and permanent focus loss are handled the same way. The player bar is hidden, and
     * the video is paused only when it is playing, showing an ad or loading the next video and its
     * panel is not closed. Regaining focus resumes video only when the panel is open. Other focus
     * values do nothing.
     */
    public void onAudioFocusChanged(int focusChange) {

        try {
            AppLogger.debug(" ::::::::::::: onAudioFocusChange ::::::::::::::::::: " + focusChange);
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                try {
                    if ((playerBarManager != null) && isPlayerBarVisible()) {
                        hidePlayerBar();
                    }
                    if(videoView!=null) {
                        AppLogger.debug("onPause HomeScreen ::::::::::::: 0 " + videoView.isVideoPlaying() + " ::: " + videoView.adHandler.isAdPlaying + " ::: " + videoView.isDraggableClosed());
                    }
                    if ((videoView != null) && (videoView.isVideoPlaying() || videoView.adHandler.isAdPlaying || videoView.isLoadingNextVideo()) && !videoView.isDraggableClosed()) {
                        AppLogger.debug("onPause HomeScreen ::::::::::::: 1");
                        videoView.onPause();
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                try {
                    if ((playerBarManager != null) && isPlayerBarVisible()) {
                        hidePlayerBar();
                    }
                    if(videoView!=null) {
                        AppLogger.debug("onPause HomeScreen ::::::::::::: 0 " + videoView.isVideoPlaying() + " ::: " + videoView.adHandler.isAdPlaying + " ::: " + videoView.isDraggableClosed());
                    }
                    if ((videoView != null) && (videoView.isVideoPlaying() || videoView.adHandler.isAdPlaying || videoView.isLoadingNextVideo()) && !videoView.isDraggableClosed()) {
                        AppLogger.debug("onPause HomeScreen ::::::::::::: 1");
                        videoView.onPause();
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
            else if(focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                try {
                    if (videoView != null && videoView.isDraggableOpened()) {
                        videoView.onResume();
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        } catch (Exception e) {
            AppLogger.error(HomeActivity.class.getName() + ":605", e.toString());
        }
    }

    /**
     * Replaces the player queue and mediaItemList with this single item, so the positions set
     * below are always 0.
     */
    public void playMediaItem(MediaItem item) {
        prepareVideoPlayback();
        PlayerQueue.getInstance();
        PlayerQueue.clearQueue();
        if(mediaItemList!=null)
            mediaItemList.clear();
        else
            mediaItemList = new ArrayList<MediaItem>();
        mediaItemList.add(item);
        PlayerQueue.appendItem(item);
        // The queue and list are replaced even when the item is already playing. Only the playback
        // start is skipped then.
        if (!isItemPlaying(item)) {
            if (isPlayerExpanded()) {
                setPlayerExpanded(false);
            }
            if (MusicService.playerService != null) {
                removeMusicItemsOnPlay();
                MusicService.playerService.setupConnection();
                MusicService.playerService.clearMediaListener();
            }
            PlayerService ps = MusicService.playerService;
            // Paused music is left as is. Only a playing track is saved as last played, stopped
            // and announced through the play_state_changed broadcast.
            if (ps != null && ps.isPlayingOrPaused()) {
                if (MusicService.playerService.getPlayerState() == PlayerService.PlayerState.PLAYING) {
                    MusicService.playerService.saveLastPlayed();
                    MusicService.playerService.stopPlayback();
                    MusicService.playerService.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.play_state_changed"));
                    MusicService.playerService.syncPlaybackState();
                }
            }
            AppUtils.makeToast(this, "Please wait..", Toast.LENGTH_SHORT).show();
            // These flags and the selected item are set before checkSessionAndNavigate and
            // playVideo run.
            isPlayPending = true;
            isHomeReady = true;
            // With one item in the list, indexOf returns 0 for both positions.
            currentVideoPosition = mediaItemList.indexOf(item);
            loadedCount = mediaItemList.indexOf(item);
            selectedMediaItem = item;
            checkSessionAndNavigate();
            showMiniCastPlayerBar();
            MediaPlaybackHelper.playVideo(item, mNextContentType, mSourceSectionName, mSourceTitle, this, castSourceTag);
        } else {
            AppUtils.makeToast(this, "Video already playing", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void playItem(MediaItem mFullListMediaItem) {
        try {
            // Only MUSIC content is played, and other content types are ignored. A null item
            // throws inside the try and is only logged.
            MediaContentType contentType = mFullListMediaItem.getMediaContentType();
            if (contentType == MediaContentType.MUSIC) {
                MediaType mediaType = mFullListMediaItem.getMediaType();
                if (mediaType == MediaType.TRACK) {
                    Track track = new Track(mFullListMediaItem.getId(),
                            mFullListMediaItem.getTitle(), mFullListMediaItem.getAlbumName(), mFullListMediaItem.getArtistName(), mFullListMediaItem.getImageUrl(),
                            mFullListMediaItem.getBigImageUrl(), mFullListMediaItem.getImages(),
                            mFullListMediaItem.getAlbumId(), mFullListMediaItem.getSourceSection());
                    track.setExtra(mFullListMediaItem.getExtra());

                    // A single track is played as a one-item list. Failing to show the progress
                    // bar does not stop playback.
                    List<Track> trackList = new ArrayList<>();
                    trackList.add(track);
                    try {
                        findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
                    } catch (Exception ignore) {
                    }
                    TrackPlaybackHelper.playNow(trackList, null, mFullListMediaItem.getSourceSection());


                } else {
                    // Music items that are not tracks go through MediaPlaybackHelper with the
                    // play-now option.
                    MediaPlaybackHelper.playMediaItem(mFullListMediaItem, PlayerOption.OPTION_PLAY_NOW, this);
                }
            }
        } catch (Exception exc) {
            AppLogger.error(HomeActivity.class.getName() + ":1076", exc.toString());
        }
    }

    /**
     * Converting list of MediaItems to List of Tracks.
     * Items whose title, album and artist are all "no" are skipped.
     */
    public static List<Track> toTracks(List<MediaItem> mediaItems) {
        // Stays null when the input list is null or empty, so callers get null rather than an
        // empty list.
        List<Track> tracks = null;

        if (!AppUtils.isListEmpty(mediaItems)) {
            tracks = new ArrayList<Track>();

            for (MediaItem item : mediaItems) {

                // A MediaItem is skipped only when its title, album name and artist name are all
                // non-empty and each equals "no" ignoring case. For example "No"/"no"/"NO" is
                // skipped, while "no"/"no"/"" is kept because an empty artist name alone is enough
                // to keep it.
                if (TextUtils.isEmpty(item.getTitle()) || !item.getTitle().equalsIgnoreCase("no")
                        || TextUtils.isEmpty(item.getAlbumName()) || !item.getAlbumName().equalsIgnoreCase("no")
                        || TextUtils.isEmpty(item.getArtistName()) || !item.getArtistName().equalsIgnoreCase("no")) {

                    // Every converted Track gets the mood_radio source section, whatever section
                    // the MediaItem itself carries.
                    Track track = new Track(item.getId(), item.getTitle(), item.getAlbumName(),
                            item.getArtistName(), item.getImageUrl(), item.getBigImageUrl(),
                            item.getImages(), item.getAlbumId(), SourceSection.mood_radio.toString());
                    tracks.add(track);
                }
            }
        }

        return tracks;
    }

    /**
     * Unlike the audio focus handler, a noisy-audio event never pauses the video while an ad is
     * playing or loading. Any other action, including null, is ignored.
     */
    public void handleAudioBecomingNoisy(String action) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            try {
                if ((playerBarManager != null) && isPlayerBarVisible()) {
                    hidePlayerBar();
                }
                if(videoView!=null) {
                    AppLogger.debug("onPause HomeScreen ::::::::::::: 0 " + videoView.isVideoPlaying() + " ::: " + videoView.adHandler.isAdPlaying + " ::: " + videoView.isDraggableClosed());
                }
                if ((videoView != null) && (videoView.isVideoPlaying() || videoView.isLoadingNextVideo()) && !videoView.isDraggableClosed()){
                    AppLogger.debug("onPause HomeScreen ::::::::::::: 1");
                    if (!videoView.adHandler.isAdPlaying && !videoView.adHandler.isAdLoading) {
                        videoView.onPause();
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

}
