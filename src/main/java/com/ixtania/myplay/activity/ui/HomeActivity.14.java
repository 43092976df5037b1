package com.ixtania.myplay.activity.ui;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import selreto.events.SelreToEvents;
import com.google.android.gms.cast.MediaInfo;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.operations.BackgroundExecutor;
import com.ixtania.myplay.activity.common.OnCategoryItemSelectedListener;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.LiveStation;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaCategoryType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.PlayerOption;
import com.ixtania.myplay.activity.data.dao.ixtania.Podcast;
import com.ixtania.myplay.activity.data.dao.ixtania.PodcastDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.PlayerQueue;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.services.ReloadTracksDataService;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter;
import com.ixtania.myplay.activity.ui.fragments.BrowseFragment;
import com.ixtania.myplay.activity.ui.fragments.ListingFragment;
import com.ixtania.myplay.activity.ui.fragments.MoreBucketFragment;
import com.ixtania.myplay.activity.ui.listeners.HomeViewDAOListener;
import com.ixtania.myplay.activity.ui.listeners.OnHomeListingItemSelectedListener;
import com.ixtania.myplay.activity.ui.listeners.OnItemSelectedListener;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.PageNotifier;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;
import com.ixtania.sdk.selreto.OnSelreToItemClickListener;

import java.util.ArrayList;
import java.util.List;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;

/**
 * Home screen that routes selections from home listings, categories, brand hub and cast callbacks
 * to detail screens, tabs or playback.
 */
public class HomeActivity extends MainActivity implements OnCategoryItemSelectedListener, HomeViewDAOListener, ListingFragment.Listener,
        BrowseFragment.Listener, OnItemSelectedListener, OnHomeListingItemSelectedListener, PageNotifier.Listener,
        HomeListingAdapter.Callback, OnSelreToItemClickListener, SelreToEvents {

    Runnable pendingRunnable;
    HomeActivity.HomePagerAdapter pagerAdapter;
    boolean isPlayerVisible;
    public BrowseFragment browseFragment;
    ViewPager viewPager;
    String subSectionDescription;
    public List<MediaItem> mediaItemList;
    int mNextItemType;
    String mSourceSectionName;
    String mSourceTitle;
    public MediaItem selectedMediaItem;
    public int loadedCount;
    String currentTitle;
    public int currentVideoPosition;
    /**
     * Re-entry guard for playNextVideoOnCast.
     */
    boolean isNextVideoAdded;
    int retryCount;
    AppPreferences appSettings;
    boolean fromNotification;
    private View mProgressBar;
    /**
     * Tab ids in the order they were shown. addBottomNavTab keeps this list at least as long as
     * fragmentCount.
     */
    private ArrayList<Integer> tabHistory;
    int bottomTabId;
    /**
     * castSourceTag is handed to loadNextVideo when the next cast video is loaded.
     */
    String castItemId, castSourceTag;
    private Bundle savedState;

    void addBottomNavTab(int currentTab) {
        // Pads tabHistory so it holds one entry per counted fragment before the new tab is added.
        // With history [A] and fragmentCount 3, it becomes [A, A, A] and then [A, A, A,
        // currentTab]. An empty history is never padded, because there is no last tab to copy.
        int fragmentCount = getSupportFragmentManager().c();
        AppLogger.debug("BottomNavigation Add ::::::: 0 " + fragmentCount);
        if (fragmentCount > tabHistory.size() && tabHistory.size() > 0) {
            int lastTab = tabHistory.get(tabHistory.size() - 1);
            for (int i = tabHistory.size(); i < fragmentCount; i++) {
                tabHistory.add(lastTab);
            }
        }
        tabHistory.add(currentTab);
        AppLogger.debug("BottomNavigation Add ::::::: 1 " + tabHistory.size());
    }

    @Override
    public void addItemToQueue(MediaItem mediaItem) {
        // Only MUSIC items are queued. A single track is wrapped in a one-element list; other
        // music types go through the add-to-queue player option. Any exception, including one from
        // a null item, ends the call without effect or log.
        try {
            if (mediaItem.getMediaContentType() == MediaContentType.MUSIC) {
                if (mediaItem.getMediaType() == MediaType.TRACK) {
                    Track track = new Track(mediaItem.getId(), mediaItem.getTitle(), mediaItem
                            .getAlbumName(), mediaItem.getArtistName(), mediaItem.getImageUrl(), mediaItem.getBigImageUrl(),
                            mediaItem.getImages(), mediaItem.getAlbumId(), mediaItem.getSourceSection());
                    List<Track> trackList = new ArrayList<Track>();
                    trackList.add(track);
                    TrackQueueHelper.addToQueue(trackList, null, subSectionDescription);
                } else {
                    MediaPlaybackHelper.handlePlayerOption(mediaItem, PlayerOption.OPTION_ADD_TO_QUEUE, HomeActivity.this);
                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void openMediaItem(MediaItem arg0, boolean autoPlay) {

        // While the app is not ready, the call is queued once through runWhenReady, and only if
        // shouldDeferOpen allows it. If queuing throws, or deferral is off, the item is opened
        // immediately.
        if (!AppUtils.isAppReady()) {

            if (appSettings.shouldDeferOpen()) {

                try {
                    runWhenReady(() -> openMediaItem(arg0, autoPlay));
                    return;
                } catch (Exception e) {
                    AppLogger.error(e);
                }
            }
        }
        if (arg0.getMediaContentType() == MediaContentType.VIDEO) {
            Intent intent = new Intent();
            intent.putExtra("extra_media_item_video", arg0);
            // fromNotification applies to a single open. The first item opened after a
            // notification is tagged with the notification source, and then the flag is cleared.
            if (fromNotification) {
                intent.putExtra("flurry_source_section", SourceSection.notification.toString());
                fromNotification = false;
            } else {
                intent.putExtra("flurry_source_section", arg0.getSourceSection());
            }
            // The video screen always receives the video section tag. Only the flurry section
            // varies.
            intent.putExtra("ixtania_source_section", SourceSection.video.toString());
            PlayerService.startVideoActivity(HomeActivity.this, intent);

        } else {
            // The details screen is skipped only for autoplayed tracks. An autoplayed item that is
            // not a track gets both the details screen and playback.
            if (!autoPlay || arg0.getMediaType() != MediaType.TRACK) {
                MediaDetailsFragment mediaDetailsFragment = new MediaDetailsFragment();
                Bundle args = new Bundle();
                args.putSerializable("EXTRA_MEDIA_ITEM", arg0);
                if (fromNotification) {
                    args.putString("flurry_source_section", SourceSection.notification.toString());
                    fromNotification = false;
                } else {
                    args.putString("flurry_source_section", arg0.getSourceSection());
                }
                mediaDetailsFragment.setArguments(args);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
                fragmentTransaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter,
                        R.anim.screen_slide_bottom_exit);
                fragmentTransaction.a(R.id.home_browse_by_fragmant_container, mediaDetailsFragment, "MediaDetailsActivity");
                fragmentTransaction.addToBackStack("MediaDetailsActivity");
                fragmentTransaction.b();
                findViewById(R.id.progressbar).setVisibility(View.GONE);

                hideLoading();
                refreshFragments();
            } else {
                AppLogger.info("Track Click", "Just Play Song");
            }

            // The details screen above is already committed by the time playback starts for
            // autoPlay.
            if (autoPlay) {
                playItem(arg0);

                try {
                    findViewById(R.id.progressbar).setVisibility(View.GONE);
                } catch (Exception ee) {

                }
            }
        }
    }

    public void openCategoryItem(MediaItem mediaItem, MediaCategoryType mediaCategoryType) {
        try {
            if (mediaCategoryType == MediaCategoryType.TOP_ARTISTS_RADIO) {
                MediaPlaybackHelper.playArtistRadio(mediaItem, this);
            } else if (mediaCategoryType == MediaCategoryType.LIVE_STATIONS) {
                playLiveStation(mediaItem);
            }
        } catch (Exception e) {

            // The fallback runs only after the first attempt threw. A LiveStation is retried
            // through playLiveStation; any other LIVE_STATIONS item goes to live radio by id and
            // url. An exception thrown here reaches the caller.
            if (mediaItem instanceof LiveStation) {
                playLiveStation(mediaItem);
            } else if (mediaCategoryType == MediaCategoryType.LIVE_STATIONS) {
                MediaPlaybackHelper.playLiveRadio(mediaItem.getId() + "", mediaItem.getSourceSection(), mediaItem.getUrl(), this);
            }
        }
    }

    private void playNextVideoOnCast(MediaInfo mediaInfo) {
        AppLogger.info("NextVideoAdd", "FromQueueNextVideoCast::::::::" + isNextVideoAdded);
        MediaItem nextModel = null;
        try {
            nextModel = PlayerQueue.getNextItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the queue has no next item, or getNextItem threw, the decision passes to
        // queueNextVideo and the list-based lookup below is not used.
        if (nextModel == null) {
            queueNextVideo(mediaInfo);
            return;
        }
        // isNextVideoAdded blocks re-entry while a next video is being loaded. It is cleared again
        // at the end of this method.
        if (isNextVideoAdded)
            return;
        AppLogger.info("NextVideoAdd", "NextVideoCast::::::::" + isNextVideoAdded + " ::: mCurruntVideoPosition:" + currentVideoPosition + " :: New Added1 :" + nextModel.getTitle());
        //item found, so play next video
        isNextVideoAdded = true;
        AppLogger.info("NextVideoAdd", "FromQueueNextVideoCast::::::::" + isNextVideoAdded + " ::: mCurruntVideoPosition:" + currentVideoPosition + " :: loadedCount:" + loadedCount);
        // The next item is always taken from currentVideoPosition + 1, whatever loadedCount held
        // before. At position 2 it loads index 3, and only when the list has at least 4 entries. A
        // blocked item is not loaded, and nothing further down the list is tried.
        loadedCount = currentVideoPosition + 1;
        if (loadedCount < mediaItemList.size()) {
            selectedMediaItem = mediaItemList.get(loadedCount);
            AppLogger.info("NextVideoAdd", "FromQueueNextVideoCast::" + selectedMediaItem.getTitle());
            if (!AppUtils.isBlocked(selectedMediaItem) && selectedMediaItem != null) {
                MediaPlaybackHelper.loadNextVideo(selectedMediaItem, mNextItemType, mSourceSectionName, mSourceTitle, HomeActivity.this, castSourceTag);
            }
        }
        isNextVideoAdded = false;
    }


    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The player is stopped and the login flags are cleared before the activity finishes
            // and releases its resources.
            playerBarFragment.stopPlayer();
            appSettings.setLoggedIn(false);
            appSettings.setRealUser(false);
            appSettings.setSocialLogin(false);
            HomeActivity.super.onBackPressed();
            finish();
            releaseResources();

        }

    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The refresh runs on the background executor, so the receiver returns immediately.
            BackgroundExecutor.execute(new RefreshTask(HomeActivity.this));
        }

    }

    private class RestartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // All six caches are cleared so the relaunched home screen loads fresh data rather
            // than cached listings.
            appSettings.setHomeCache(null);
            appSettings.setMusicCache(null);
            appSettings.setVideoCache(null);
            appSettings.setRadioCache(null);
            appSettings.setDiscoverCache(null);
            appSettings.setPlaylistCache(null);
            // starts the Reload Tracks Service
            startService(new Intent(HomeActivity.this, ReloadTracksDataService.class));
            Intent httpIntent = new Intent(HomeActivity.this, HomeActivity.class);
            // CLEAR_TOP removes activities above an existing HomeActivity, and the finish_restart
            // extra marks the launch as a restart.
            httpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            httpIntent.putExtra("finish_restart", true);
            startActivity(httpIntent);

            releaseResources();
        }

    }

    public void openListingItemWithPager(Object userObject, boolean isForSwipeUp) {
        // The pager moves only for swipe-up opens, and only when it exists. The item is opened in
        // either case.
        if (viewPager != null && isForSwipeUp) {
            viewPager.setCurrentItem(1);
        }
        openListingItem(userObject);
    }

    public static void refreshHomeActivity(Context context) {
        // Has no effect unless the context is a HomeActivity. It clears any pending back action
        // before showing the home tab.
        if (context != null && context instanceof HomeActivity) {
            ((HomeActivity) context).clearPendingBackAction();
            ((HomeActivity) context).showHomeTab();
        }
    }

    @Override
    public void openListingItem(Object object) {
        try {

            // Unlike openMediaItem, this defers whenever the app is not ready, with no
            // shouldDeferOpen check. If runWhenReady throws, it falls through and opens now.
            if (!AppUtils.isAppReady()) {

                try {
                    runWhenReady(() -> openListingItem(object));
                    return;
                } catch (Exception e) {
                    AppLogger.error(e);
                }
            }
            if (object instanceof HomeListingContent) {
                HomeListingContent listItem = (HomeListingContent) object;
                if (listItem != null) {

                    if (!TextUtils.isEmpty(listItem.getBucketName())) {
                        AnalyticsTracker.trackEvent(AnalyticsCategory.MusicPage.toString(),
                                AnalyticsAction.BucketTapped.toString(), listItem.getBucketName(), 0);
                    }

                    String type = listItem.getListingType();
                    if (!TextUtils.isEmpty(type)) {
                        // Section types switch screens or tabs and return before the item is
                        // converted, so they never reach the type handling below.
                        if (type.equals("section_playlists")) {
                            CommonAnalytics.logScreen(HomeActivity.this, "playlists");
                            showCategoryPlaylist();
                            return;
                        } else if (type.equals("section_videos")) {
                            CommonAnalytics.logScreen(HomeActivity.this, "videos");
                            bottomTabId = R.id.home_bottom_tab_video;
                            selectTabSafely(bottomTabId);
                            return;
                        } else if (type.equals("section_radio")) {
                            CommonAnalytics.logScreen(HomeActivity.this, "Radio");
                            bottomTabId = R.id.home_bottom_tab_radio;
                            selectTabSafely(bottomTabId);
                            return;
                        } else if (type.equals("section_linear_tv")) {
                            CommonAnalytics.logScreen(HomeActivity.this, "podcast_landing_screen");
                            AnalyticsTracker
                                    .trackEvent(AnalyticsCategory.LinearTV.toString(),
                                            AnalyticsAction.HomeTopNavigation.toString(), null,
                                            0);
                            showCategoryPodcast();
                            return;
                        }
                        MediaItem item = AppUtils.toMediaItem(listItem);
                        // An empty bucket opens and autoplays the single item. Otherwise playback
                        // starts at this item's index in its bucket; indexOf gives -1 when the
                        // item is not in its own bucket list.
                        if (type.equals("21")) {
                            if (AppUtils.isEmptyList(listItem.getBucketItems())) {
                                openMediaItem(item, true);
                            } else {
                                handlePlayClick(listItem.getBucketItems().indexOf(listItem), listItem.getBucketItems(), item);
                            }

                        } else if (type.equals("userMydownload")) {
                            if (AppUtils.isEmptyList(listItem.getBucketItems())) {
                                openMediaItem(item, true);
                            } else {
                                handlePlayClick(listItem.getBucketItems().indexOf(listItem), listItem.getBucketItems(), item);
                            }
                        } else if (type.equals("1")) {
                            openMediaItem(item, false);
                        } else if (type.equals("live_radio")) {
                            MediaCategoryType mediaCategoryType = MediaCategoryType.LIVE_STATIONS;
                            AppUtils.toLiveStation(listItem);
                            openMediaCategory(item, mediaCategoryType);
                        } else if (type.equals("artist_detail")) {
                            openArtistDetail(item);
                        } else if (type.equals("playlist") || type.equals("userMyplaylist")) {
                            openMediaItem(item, false);
                        } else if (type.equals("22")) {
                            openMediaItem(item, false);
                        } else if (type.equals("tp_link")) {
                            AppUtils.openLink(this, listItem.getLink());
                        } else if (type.equals("genreBucketList")) {
                            showCategoryPlaylists(listItem);
                            AnalyticsTracker.trackEvent(
                                    AnalyticsCategory.Playlists.toString(),
                                    AnalyticsAction.Genre.toString(),
                                    listItem.getName(), 0);
                        } else if (type.equals("browseBucketList")) {
                            showCategoryPlaylists(listItem);
                            AnalyticsTracker.trackEvent(
                                    AnalyticsCategory.Playlists.toString(),
                                    AnalyticsAction.Browse.toString(),
                                    listItem.getName(), 0);
                        } else if (type.equals("radio")) {
                            // The item is retagged as an artist with artist radio set before it is
                            // opened as a top-artists-radio category.
                            item.setMediaType(MediaType.ARTIST);
                            item.setArtistRadio(true);
                            openMediaCategory(item, MediaCategoryType.TOP_ARTISTS_RADIO);
                        } else if (type.equals("mood")) {
                            openMoodCategories(item);
                        } else if (type.equals("video_pl")) {
                            showPlaylistDetails(listItem, item, false);
                        } else if (type.equals("109")) {
                            showPodcastDetail(item, false);
                        } else if (type.equals("110")) {
                            handlePlayClick(listItem.getBucketItems().indexOf(listItem), listItem.getBucketItems(), item);
                        } else if (type.equals("60")) {
                            // isPlayerVisible and currentTitle are set before the login check, so
                            // they hold even when the login screen opens instead of the game.
                            isPlayerVisible = true;
                            currentTitle = listItem.getTitle();
                            if (!AppPreferences.getInstance(getApplicationContext()).isUserLoggedIn()) {
                                openMiniGamesLogin();
                            } else {
                                openWebGame();
                            }
                        }
                    }
                }
            } else if (object instanceof MediaItem) {
                openMediaItem((MediaItem) object, false);
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    @Override
    public void openMoreBucket(HomeListingData data) {
        showMoreBucketFragment(data, false, false);
    }
    public void showMoreBucketFragment(HomeListingData data, boolean isFromRecommended, boolean isFromPodcast) {

        // Until the app is ready, the open is queued through runWhenReady and this call returns.
        // If queuing throws, the fragment is opened now.
        if (!AppUtils.isAppReady()) {
            try {
                runWhenReady(() -> openMoreBucket(data));
                return;
            } catch (Exception e) {
                AppLogger.error(e);
            }
        }
        // Only recommended-bucket opens move the pager, with a smooth scroll to page 1.
        if (isFromRecommended) {
            if (viewPager != null) {
                viewPager.setCurrentItem(1, true);
            }
        }
        AnalyticsTracker.trackEvent(AnalyticsCategory.MusicPage.toString(),
                AnalyticsAction.MoreButtonTapped.toString(), data.getTitle(), 0);
        MoreBucketFragment moreBucketFragment = new MoreBucketFragment();
        moreBucketFragment.setContentListener(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_HOME_LISTING_DATA", data);
        bundle.putBoolean("EXTRA_IS_FROM_RECOMMENDED", isFromRecommended);
        bundle.putBoolean("EXTRA_IS_FROM_PODCAST", isFromPodcast);
        moreBucketFragment.setArguments(bundle);
        // Enter, exit, pop-enter and pop-exit use the same slide pair, so returning reverses the
        // opening animation.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
        fragmentTransaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter,
                R.anim.screen_slide_bottom_exit);
        fragmentTransaction.a(R.id.home_browse_by_fragmant_container, moreBucketFragment, "MoreBucketFragment");
        // The back stack name matches the fragment tag, so the entry can be found by either one.
        fragmentTransaction.addToBackStack("MoreBucketFragment");
        fragmentTransaction.b();
        findViewById(R.id.progressbar).setVisibility(View.GONE);
        // The container is made visible explicitly, because it may have been hidden when no
        // overlay fragment was shown.
        findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
        refreshFragments();
    }

    public void openListingItem(Object object, List<HomeListingContent> list, int posOnBucket) {

        try {

            // The pager moves to page 1 before the ready check, so it moves even when the open is
            // deferred, and again when the deferred call runs.
            if (viewPager != null) {
                viewPager.setCurrentItem(1);
            }
            if (!AppUtils.isAppReady()) {

                try {
                    runWhenReady(() -> openListingItem(object, list, posOnBucket));
                    return;
                } catch (Exception e) {
                    AppLogger.error(e);
                }
            }
            if (object instanceof HomeListingContent) {

                HomeListingContent listItem = (HomeListingContent) object;
                if (listItem != null) {

                    if (!TextUtils.isEmpty(listItem.getBucketName())) {
                        AnalyticsTracker.trackEvent(AnalyticsCategory.MusicPage.toString(), AnalyticsAction.BucketTapped.toString(), listItem.getBucketName(), 0);
                    }

                    String type = listItem.getListingType();
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals("section_playlists")) {
                            showCategoryPlaylist();
                            return;
                        } else if (type.equals("section_videos")) {
                            bottomTabId = R.id.home_bottom_tab_video;
                            selectTabSafely(bottomTabId);
                            return;
                        } else if (type.equals("section_radio")) {
                            bottomTabId = R.id.home_bottom_tab_radio;
                            selectTabSafely(bottomTabId);
                            return;
                        } else if (type.equals("section_linear_tv")) {
                            AnalyticsTracker.trackEvent(AnalyticsCategory.LinearTV.toString(), AnalyticsAction.HomeTopNavigation.toString(), null, 0);
                            // The linear TV activity is started only when tryOpenLinearTv reports
                            // that nothing was opened.
                            boolean isOpened = tryOpenLinearTv(null, true, -1);
                            if (!isOpened) {
                                Intent podcastActivi = new Intent(HomeActivity.this, LinearTvActivity.class);
                                startActivity(podcastActivi);

                            }
                            return;
                        }
                        ArrayList<MediaItem> mediaItemlist = new ArrayList<>();
                        if (list != null) {
                            // Items that fail to convert are removed from the caller's own list,
                            // and i is stepped back so the element that shifts into slot i is not
                            // skipped. With [a, b, c] where b fails, b is removed, i returns to 1,
                            // and c is converted next. Afterwards list and mediaItemlist have the
                            // same length, index for index.
                            for (int i = 0; i < list.size(); i++) {
                                try {
                                    mediaItemlist.add(AppUtils.toMediaItem(list.get(i)));
                                } catch (Exception e) {
                                    list.remove(i);
                                    i--;
                                    e.printStackTrace();
                                }
                            }
                        }
                        MediaItem item = AppUtils.toMediaItem(listItem);
                        if (type.equals("21")) {
                            if (AppUtils.isEmptyList(listItem.getBucketItems())) {
                                openMediaItem(item, true);
                            } else {
                                handlePlayClick(listItem.getBucketItems().indexOf(listItem), listItem.getBucketItems(), item);
                            }
                        } else if (type.equals("userMydownload")) {
                            if (AppUtils.isEmptyList(listItem.getBucketItems())) {
                                openMediaItem(item, true);
                            } else {
                                handlePlayClick(listItem.getBucketItems().indexOf(listItem), listItem.getBucketItems(), item);
                            }

                        } else if (type.equals("1")) {
                            openMediaItem(item, false, mediaItemlist, posOnBucket, type, listItem);
                        } else if (type.equals("live_radio")) {
                            MediaCategoryType mediaCategoryType = MediaCategoryType.LIVE_STATIONS;
                            AppUtils.toLiveStation(listItem);
                            openMediaCategory(item, mediaCategoryType);
                        } else if (type.equals("artist_detail")) {

                            openArtistDetail(item);
                        } else if (type.equals("playlist")
                                || type.equals("userMyplaylist")) {
                            openMediaItem(item, false, mediaItemlist, posOnBucket, type, listItem);

                        } else if (type.equals("22")) {
                            openMediaItem(item, false);
                        } else if (type.equals("tp_link")) {
                            AppUtils.openLink(this, listItem.getLink());
                        } else if (type.equals("genreBucketList")) {
                            showCategoryPlaylists(listItem);
                            AnalyticsTracker.trackEvent(
                                    AnalyticsCategory.Playlists.toString(), AnalyticsAction.Genre.toString(),
                                    listItem.getName(), 0);
                        } else if (type.equals("browseBucketList")) {
                            showCategoryPlaylists(listItem);
                            AnalyticsTracker.trackEvent(
                                    AnalyticsCategory.Playlists.toString(), AnalyticsAction.Browse.toString(),
                                    listItem.getName(), 0);
                        } else if (type.equals("podcastCategoriesBucket")) {

                            openMediaItem(item, false, mediaItemlist, posOnBucket, type, listItem);
                        } else if (type.equals("109")) {
                            showPodcastDetail(item, false);
                        } else if (type.equals("110")) {

                            // With no bucket list, playback falls back to the caller's
                            // posOnBucket.
                            if (listItem.getBucketItems() != null) {
                                handlePlayClick(listItem.getBucketItems().indexOf(listItem), listItem.getBucketItems(), item);
                            } else {
                                handlePlayClick(posOnBucket, listItem.getBucketItems(), item);

                            }
                        } else if (type.equals("radio")) {
                            item.setMediaType(MediaType.ARTIST);
                            item.setArtistRadio(true);
                            openMediaCategory(item, MediaCategoryType.TOP_ARTISTS_RADIO);
                        } else if (type.equals("mood")) {
                            openMoodCategories(item);
                        } else if (type.equals("video_pl")) {

                            showPlaylistDetails(listItem, item, false);

                        }
                    }
                }
            } else if (object instanceof PodcastDetails) {
                // The podcast is wrapped as a TRACK media item marked "podcast" so it can go
                // through showPodcastDetail.
                Podcast podcastItem = ((PodcastDetails) object).getPodcast();
                MediaItem mMediaItem = new MediaItem(podcastItem.getId(), podcastItem.getTitle(), "", podcastItem.getAlbumName(),
                        podcastItem.getImageUrl(), "", MediaType.TRACK.name(), 0, 0L, "podcast");
                showPodcastDetail(mMediaItem, false);
            } else if (object instanceof MediaItem) {
                openMediaItem((MediaItem) object, false);
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }

    }
}
