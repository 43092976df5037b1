package com.ixtania.myplay.activity.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.playlist.ContentType;
import com.ixtania.myplay.activity.playlist.PlaylistCM;
import com.ixtania.myplay.activity.ui.CommentsActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.ItemMenuDialog;
import com.ixtania.myplay.activity.util.OptionsPopup;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Details of albums, playlists and tracks. A pager runs over the media items the opener passes
 * ("EXTRA_MEDIA_ITEM_ARRAY" from "EXTRA_MEDIA_ITEM_POS", or the single "EXTRA_MEDIA_ITEM"), with
 * previous/next buttons; the tracks of the current item are listed below it and played through the
 * player bar.
 */
public class MediaDetailsFragment extends BaseFragment implements ResponseListener {

    private static final String TAG = "MediaDetailsFragment";
    private static final int REQUEST_MEDIA_DETAILS = 200015;
    private static final int REQUEST_ADD_FAVORITE = 200201;
    private static final int REQUEST_REMOVE_FAVORITE = 200202;
    private static final int REQUEST_MEDIA_STATUS = 200423;

    // Pager over the media items.
    public ViewPager viewPager;
    public ImageView previousButton;
    public ImageView nextButton;
    /** Last selected page, -1 before the first selection (no swipe is tracked for it). */
    public int lastPagePosition = -1;
    /** Analytics source of the swipes: the section the details were opened from. */
    public String detailsSource;
    private final ArrayList<MediaItem> mediaItems = new ArrayList<>();
    private int startPosition;

    // The current item and its details.
    MediaItem mediaItem;
    MediaSetDetails mediaDetails;
    MediaTrackDetails trackDetails;
    String sourceSection;
    /** The sub section (e.g. the search tab) the details were opened from, for analytics. */
    String subSection;
    String source;
    /** Analytics event of this screen: the kind of details shown. */
    String eventName;
    /** The user's own playlist shown here (renamed from the menu); null for other items. */
    PlaylistCM playlist;
    /** Saving offline is for subscribers only: locked for the others. */
    boolean saveOfflineLocked;
    /** The view kept above the soft keyboard. */
    View paddingView;
    boolean isFromOffline;
    boolean addToQueue;

    DataManager dataManager;
    Context appContext;
    final Handler handler = new Handler(Looper.getMainLooper());

    View rootView;
    TextView titleView;
    TextView subtitleView;
    /** The subtitle of the item; it takes turns with the play and favorite counts. */
    String defaultSubtitle;
    /** The counts are shown at the next turn of the subtitle (PlayCountRunnable). */
    boolean showCountsNext;
    ImageView playButton;
    ImageView favoriteButton;
    /** The save-offline button; its tag is true once the item is saved (OfflineClickListener). */
    View saveOfflineView;
    /** Opens the own playlist's menu; shown for the user's playlists only. */
    View moreView;
    /** Favorite type sent with the add/remove request ("album", "playlist", "song"...). */
    String favoriteMediaType;
    boolean backgroundSet;
    /** The action row with the play button, and the bar that stays on top: colored from the artwork. */
    View headerView;
    View stickyHeaderView;
    /** Color taken from the artwork of the current item (play buttons, top bar). */
    int themeColor;
    private View progressView;
    MediaDetailsAdapter adapter;
    /** The favorite toggle of the top actions (setupViews) and its icon, and the main icon. */
    View favoriteButtonHeader;
    GlymphTextView favoriteImageHeader;
    GlymphTextView favoriteImage;
    /** Screen event that the favorite action is logged under. */
    String screenEventName = "MediaDetails";
    /** Set while an action waits for the player; consumed once (ClearDeepLinkRunnable...). */
    String deepLink;
    /** A download that startDownload could not start yet, and the listing it came from. */
    boolean isDownloadPending;
    String listingName;
    /** The playlist row the tracks belong to, handed to the track menu when usePlaylistItem. */
    MediaItem playlistItem;
    boolean usePlaylistItem;
    String sourceId;
    /** Picks in a track's menu: view details / view album open the song's details. */
    ItemMenuDialog.ItemMenuListener itemMenuListener = new ItemMenuDialog.ItemMenuListener() {
        @Override
        public void onTrackPosition(Track track, int position) {
        }

        @Override
        public void onTrackMenuSelected(Track track, String menuTitle) {
            handler.post(new com.ixtania.myplay.activity.ui.MediaDetailsOpenDetailsRunnable(
                    MediaDetailsFragment.this, menuTitle, AppUtils.toMediaItem(track)));
        }
    };
    private final FragmentManager.OnBackStackChangedListener backStackListener =
            new com.ixtania.myplay.activity.ui.PagerBackStackListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        dataManager = DataManager.getInstance(appContext);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mediaItem = (MediaItem) args.getSerializable("EXTRA_MEDIA_ITEM");
        sourceSection = args.getString("flurry_source_section", "");
        if (sourceSection == null) {
            sourceSection = "";
        }
        detailsSource = sourceSection;
        source = mediaItem != null ? mediaItem.getSource() : null;
        subSection = args.getString("flurry_sub_source_section");
        if (subSection == null && mediaItem != null) {
            subSection = mediaItem.getSubSourceSection();
        }
        isFromOffline = args.getBoolean("EXTRA_IS_FROM_OFFLINE", false);
        saveOfflineLocked = !SubscriptionChecker.isSubscribed(appContext);
        addToQueue = args.getBoolean("add_to_queue", false);
        int position = 0;
        Object items = args.getSerializable("EXTRA_MEDIA_ITEM_ARRAY");
        if (items instanceof List) {
            for (Object item : (List) items) {
                if (item instanceof MediaItem) {
                    mediaItems.add((MediaItem) item);
                }
            }
            Object pos = args.getSerializable("EXTRA_MEDIA_ITEM_POS");
            if (pos instanceof Integer) {
                position = (Integer) pos;
            }
        }
        if (mediaItems.isEmpty() && mediaItem != null) {
            mediaItems.add(mediaItem);
        }
        if (position < 0 || position >= mediaItems.size()) {
            position = 0;
        }
        if (!mediaItems.isEmpty()) {
            mediaItem = mediaItems.get(position);
        }
        lastPagePosition = -1;
        startPosition = position;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_media_details, container, false);
        titleView = rootView.findViewById(R.id.media_details_title);
        subtitleView = rootView.findViewById(R.id.media_details_subtitle);
        playButton = rootView.findViewById(R.id.media_details_play);
        favoriteButton = rootView.findViewById(R.id.media_details_favorite);
        progressView = rootView.findViewById(R.id.media_details_progress);
        previousButton = rootView.findViewById(R.id.media_details_previous);
        nextButton = rootView.findViewById(R.id.media_details_next);
        viewPager = rootView.findViewById(R.id.media_details_pager);
        headerView = rootView.findViewById(R.id.media_details_header);
        stickyHeaderView = rootView.findViewById(R.id.media_details_sticky_header);
        rootView.findViewById(R.id.media_details_play_top).setOnClickListener(new PerformClickListener(this));

        rootView.findViewById(R.id.media_details_close)
                .setOnClickListener(new com.ixtania.myplay.activity.ui.PagerClickListener(this));
        previousButton.setOnClickListener(new com.ixtania.myplay.activity.ui.PagerPrevClickListener(this));
        nextButton.setOnClickListener(new com.ixtania.myplay.activity.ui.PagerNextClickListener(this));
        playButton.setOnClickListener(new ForwardingClickListener(this));
        favoriteButton.setOnClickListener(new ForwardingClickListener(this));
        saveOfflineView = rootView.findViewById(R.id.media_details_save_offline);
        saveOfflineView.setOnClickListener(new OfflineClickListener(this));
        moreView = rootView.findViewById(R.id.media_details_more);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });

        RecyclerView list = rootView.findViewById(R.id.media_details_list);
        paddingView = list;
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MediaDetailsAdapter(this);
        list.setAdapter(adapter);

        viewPager.setAdapter(new ItemPagerAdapter());
        // A view made again (back from another screen) shows the page that was left.
        int position = lastPagePosition >= 0 ? lastPagePosition : startPosition;
        viewPager.setCurrentItem(position, false);
        lastPagePosition = position;
        viewPager.addOnPageChangeListener(new com.ixtania.myplay.activity.ui.PagerPageChangeListener2(this));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showItem(position);
            }
        });
        updateNavigationButtons();
        getParentFragmentManager().addOnBackStackChangedListener(backStackListener);
        showItem(position);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        getParentFragmentManager().removeOnBackStackChangedListener(backStackListener);
        handler.removeCallbacksAndMessages(null);
        rootView = null;
        super.onDestroyView();
    }

    /** Shows the previous/next buttons where there is a page on that side. */
    public void updateNavigationButtons() {
        if (viewPager == null || previousButton == null || nextButton == null) {
            return;
        }
        int position = viewPager.getCurrentItem();
        previousButton.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(position < mediaItems.size() - 1 ? View.VISIBLE : View.GONE);
    }

    /** Closes the details screen: pops it off the back stack of its activity. */
    public void onCloseClick() {
        Activity activity = getActivity();
        if (activity == null || !isAdded()) {
            return;
        }
        getParentFragmentManager().popBackStack();
    }

    @Override
    public boolean onBackPressed() {
        onCloseClick();
        return true;
    }

    /**
     * Redraws the header bar for the current item. With {@code scrollToTop} the track list is also
     * moved back to its first row.
     */
    public void refreshActionBar(boolean scrollToTop) {
        if (rootView == null || mediaItem == null) {
            return;
        }
        titleView.setText(mediaItem.getTitle());
        favoriteButton.setVisibility(isFromOffline ? View.GONE : View.VISIBLE);
        if (scrollToTop) {
            RecyclerView list = rootView.findViewById(R.id.media_details_list);
            list.scrollToPosition(0);
        }
    }

    /** The menu of the user's own playlist: renaming it (MediaMenuItemListener). */
    void showMenu(View anchor) {
        OptionsPopup popup = new OptionsPopup(getActivity(),
                new String[]{getString(R.string.media_details_custom_dialog_long_click_edit)}, null, sourceSection, mediaItem);
        popup.setOptionSelectedListener(new MediaMenuItemListener(this));
        popup.show(anchor);
    }

    private void showItem(int position) {
        if (position < 0 || position >= mediaItems.size()) {
            return;
        }
        mediaItem = mediaItems.get(position);
        mediaDetails = null;
        eventName = mediaItem.getMediaType() == MediaType.PLAYLIST ? AnalyticsEvent.PlaylistDetail.toString()
                : mediaItem.getMediaType() == MediaType.ALBUM ? AnalyticsEvent.AlbumSongs.toString()
                : AnalyticsEvent.InfoTab.toString();
        playlist = mediaItem.getMediaType() == MediaType.PLAYLIST
                && mediaItem.getPlaylistType() == MediaItem.USER_CREATE_PLAYLIST
                ? new PlaylistCM(mediaItem.getId(), mediaItem.getTitle(), ContentType.playlist) : null;
        moreView.setVisibility(playlist != null ? View.VISIBLE : View.GONE);
        trackDetails = null;
        adapter.setTracks(new ArrayList<Track>());
        favoriteMediaType = favoriteType(mediaItem);
        defaultSubtitle = !TextUtils.isEmpty(mediaItem.getAlbumName()) ? mediaItem.getAlbumName()
                : mediaItem.getArtistName();
        subtitleView.setText(defaultSubtitle);
        String id = String.valueOf(mediaItem.getId());
        saveOfflineView.setTag((mediaItem.getMediaType() == MediaType.ALBUM ? AudioCacheManager.getAlbumCacheState(appContext, id)
                : mediaItem.getMediaType() == MediaType.PLAYLIST ? AudioCacheManager.getPlaylistCacheState(appContext, id)
                : AudioCacheManager.getTrackCacheState(appContext, id)) != CacheStatus.CacheState.NOT_CACHED);
        showCountsNext = true;
        refreshActionBar(true);
        refreshDetails();
        // The favourite toggle waits for the item's kept favourite state.
        favoriteButton.setEnabled(false);
        dataManager.fetchMediaStatus(id, favoriteMediaType, this);
    }

    private static String favoriteType(MediaItem item) {
        if (item.getMediaType() == MediaType.TRACK) {
            return "song";
        }
        return item.getMediaType().toString().toLowerCase();
    }

    /** Requests the details of the current item again. */
    public void refreshDetails() {
        if (mediaItem == null || dataManager == null) {
            return;
        }
        dataManager.fetchMediaDetails(mediaItem, this);
    }

    /** The tracks of the current item, as listed. */
    ArrayList<Track> getTrackList() {
        return new ArrayList<>(adapter.tracks);
    }

    /** The header is laid out again after its subtitle changed (a line more or less). */
    void refreshSubtitleLayout() {
        if (headerView != null) {
            headerView.requestLayout();
        }
    }

    /** The listed tracks of the current item, to be saved offline together (under its id). */
    ArrayList<Track> collectMediaItems() {
        ArrayList<Track> tracks = getTrackList();
        for (Track track : tracks) {
            prepareTrackForPlayback(track);
            track.setSourceItem(mediaItem);
        }
        return tracks;
    }

    /** Plays the tracks at once through the player bar of the hosting MainActivity. */
    void playTracks(List<Track> tracks, String screenName, String section) {
        playTracksFromPosition(tracks, screenName, section, 0);
    }

    /** Plays the tracks through the player bar, starting at {@code position}. */
    void playTracksFromPosition(List<Track> tracks, String screenName, String section, int position) {
        if (!(getActivity() instanceof MainActivity) || tracks == null || tracks.isEmpty()) {
            return;
        }
        PlayerBarFragment playerBar = ((MainActivity) getActivity()).playerBar;
        if (playerBar == null) {
            return;
        }
        if (position <= 0 && !playerBar.hasPlayerService()) {
            // The player service is still starting: played once it is there.
            handler.post(new QueueWhenReadyRunnable(this, tracks, handler));
            return;
        }
        String playSection = !TextUtils.isEmpty(section) ? section : sourceSection;
        if (position <= 0) {
            playerBar.playTracks(tracks, screenName, playSection);
        } else {
            playerBar.playTracksAtIndex(tracks, screenName, playSection, position);
        }
    }

    /** A track of the current album/playlist is played from it: it carries the item and section. */
    void prepareTrackForPlayback(Track track) {
        track.setMediaItem(mediaItem);
        if (!TextUtils.isEmpty(sourceSection)) {
            track.setSourceSection(sourceSection);
        }
        if (mediaItem.getMediaType() == MediaType.ALBUM && mediaDetails != null) {
            track.setAlbumName(mediaDetails.getTitle());
        }
        track.setCollectionName(mediaItem.getTitle());
    }

    /** The rows show the queue state again after tracks were queued. */
    void refreshQueue() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Opens details of another item shown on this screen, on top of this one. */
    public void onMediaItemOptionShowDetailsSelected(MediaItem item, String section) {
        if (item == null || getActivity() == null || !isAdded()) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_MEDIA_ITEM", item);
        args.putString("flurry_source_section", sourceSection);
        if (!TextUtils.isEmpty(section)) {
            args.putString("flurry_sub_source_section", section);
        }
        MediaDetailsFragment details = new MediaDetailsFragment();
        details.setArguments(args);
        getParentFragmentManager().beginTransaction().add(getId(), details, "MediaDetailsActivity")
                .addToBackStack("MediaDetailsActivity").commitAllowingStateLoss();
    }

    /** Opens details of another item shown on this screen (row {@code position} of its list). */
    void onMediaItemOptionShowDetailsSelected(MediaItem item, int position) {
        onMediaItemOptionShowDetailsSelected(item, (String) null);
    }

    /** The album of the current item, in details of its own. */
    void openAlbum() {
        if (mediaItem == null || mediaItem.getAlbumId() <= 0) {
            return;
        }
        MediaItem album = new MediaItem(mediaItem.getAlbumId(), mediaItem.getAlbumName(), mediaItem.getAlbumName(),
                mediaItem.getArtistName(), mediaItem.getImageUrl(), mediaItem.getBigImageUrl(),
                MediaType.ALBUM.toString(), 0, 0, mediaItem.getImages(), mediaItem.getAlbumId(), sourceSection);
        album.setMediaContentType(MediaContentType.MUSIC);
        onMediaItemOptionShowDetailsSelected(album, subSection);
    }

    /** Plays the video of the current item in the video player. */
    void openVideoItem() {
        if (mediaItem == null || getActivity() == null) {
            return;
        }
        MediaItem video = mediaItem.copy();
        video.setMediaContentType(MediaContentType.VIDEO);
        Intent intent = new Intent();
        intent.putExtra("extra_media_item_video", video);
        intent.putExtra("flurry_source_section", sourceSection);
        PlayerService.startVideoActivity(getActivity(), intent);
    }

    /** Tells a free user that saving offline is for subscribers, with the way to upgrade. */
    void showSaveOfflineLocked() {
        if (getActivity() != null) {
            SubscriptionChecker.showRefusal(getActivity());
        }
    }

    /**
     * Saves the item offline: an album or playlist with its loaded tracks, any other item as one
     * track. The save button shows the request as taken while the save goes ahead.
     */
    void saveOffline(View view, MediaItem item, MediaSetDetails details, String section, boolean fromMenu) {
        if (getActivity() == null || item == null) {
            return;
        }
        if (details != null && (item.getMediaType() == MediaType.ALBUM || item.getMediaType() == MediaType.PLAYLIST)) {
            // The listed tracks go with the set's details; CacheCompleteRunnable marks the button.
            new MediaCacheRunnable(this).run();
            return;
        }
        Track track = new Track(item.getId(), item.getTitle(), item.getAlbumName(), item.getArtistName(),
                item.getImageUrl(), item.getBigImageUrl(), item.getImages(), item.getAlbumId(), section);
        track.details = trackDetails;
        boolean saved = SubscriptionChecker.saveOffline(getActivity(), item, track);
        if (saved && view != null && !fromMenu) {
            view.setTag(Boolean.TRUE);
        }
    }

    /** The comments of the item. */
    void openComments(MediaItem item, int position) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), CommentsActivity.class);
        intent.putExtra("extra_data_media_item", item);
        intent.putExtra("extra_data_do_show_title", true);
        intent.putExtra("flurry_source_section", sourceSection);
        startActivity(intent);
    }

    /** Menu of one track row: play now, play next or add to the queue. */
    void openTrackMenu(final Track track) {
        if (getActivity() == null || track == null || !(getActivity() instanceof MainActivity)) {
            return;
        }
        final List<Track> tracks = new ArrayList<>();
        tracks.add(track);
        String[] options = {getString(R.string.media_details_play_now),
                getString(R.string.music_detial_3dot_for_playnext),
                getString(R.string.media_details_custom_dialog_long_click_add_to_queue)};
        new AlertDialog.Builder(getActivity()).setTitle(track.getTitle())
                .setItems(options, (dialog, which) -> {
                    PlayerBarFragment playerBar = ((MainActivity) getActivity()).playerBar;
                    if (playerBar == null) {
                        return;
                    }
                    if (which == 0) {
                        playerBar.playNow(tracks, null, sourceSection);
                    } else if (which == 1) {
                        playerBar.playNextTracks(tracks, sourceSection);
                    } else {
                        playerBar.addToQueue(tracks, null, sourceSection);
                    }
                }).show();
    }

    /** Shows the sticky header once the list has scrolled past the header, and hides it above. */
    void hideShowTab(int scrolledY) {
        if (headerView != null && stickyHeaderView != null) {
            stickyHeaderView.setVisibility(scrolledY > headerView.getHeight() ? View.VISIBLE : View.GONE);
        }
    }

    /** Clicks of the header buttons. */
    void handleViewClick(View view) {
        if (view == playButton) {
            if (mediaDetails != null && (mediaItem.getMediaType() == MediaType.ALBUM
                    || mediaItem.getMediaType() == MediaType.PLAYLIST)) {
                // The whole album/playlist plays as soon as the player service is there.
                handler.post(new PlaylistRetryRunnable(this, mediaDetails, handler));
            } else {
                playTracks(getTrackList(), null, sourceSection);
            }
        } else if (view == favoriteButton) {
            toggleFavorite(view);
        }
    }

    private void toggleFavorite(View view) {
        if (!AppUtils.isOnline()) {
            AppUtils.showOfflineMessage(getActivity());
            return;
        }
        view.setEnabled(false);
        String id = String.valueOf(mediaItem.getId());
        if (view.isSelected()) {
            dataManager.removeFavorite(id, favoriteMediaType, this);
        } else {
            dataManager.addFavorite(id, favoriteMediaType, this);
        }
    }

    /** Loaded artwork of the current item: the screen's background, blurred and dimmed. */
    void applyBackgroundBitmap(Bitmap bitmap) {
        if (bitmap == null || rootView == null || getActivity() == null) {
            return;
        }
        Bitmap blurred = AppUtils.blurBitmap(bitmap, 20, getActivity());
        if (blurred != null) {
            BitmapDrawable background = new BitmapDrawable(getResources(), blurred);
            // Dimmed so the white texts stay readable over it.
            background.setColorFilter(0xFF777777, PorterDuff.Mode.MULTIPLY);
            rootView.setBackground(background);
        }
        Palette.from(bitmap).generate(new PaletteGenerateListener(this));
    }

    @Override
    public void onStart(int requestId) {
        if (requestId == REQUEST_MEDIA_DETAILS && progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        if (rootView == null) {
            return;
        }
        if (requestId == REQUEST_MEDIA_DETAILS) {
            progressView.setVisibility(View.GONE);
            // The details of another page that was left before they came are dropped.
            Object item = responseObjects.get("response_key_media_item");
            if (item instanceof MediaItem && ((MediaItem) item).getId() != mediaItem.getId()) {
                return;
            }
            Object details = responseObjects.get("response_key_media_details");
            List<Track> tracks = new ArrayList<>();
            if (details instanceof MediaSetDetails) {
                mediaDetails = (MediaSetDetails) details;
                tracks = mediaDetails.getTracks(sourceSection);
                if (!TextUtils.isEmpty(mediaDetails.getSubtitle())) {
                    defaultSubtitle = mediaDetails.getSubtitle();
                    subtitleView.setText(defaultSubtitle);
                }
            } else if (details instanceof MediaTrackDetails) {
                trackDetails = (MediaTrackDetails) details;
                Track track = new Track(trackDetails.getId(), trackDetails.getTitle(), trackDetails.getAlbumName(),
                        trackDetails.getArtistName(), trackDetails.getImageUrl(), trackDetails.getBigImageUrl(),
                        trackDetails.getImages(), trackDetails.getAlbumId(), sourceSection);
                track.details = trackDetails;
                tracks.add(track);
            }
            adapter.setTracks(tracks);
            loadArtwork();
            // Opened to add its tracks to the queue (video in audio): done once.
            if (addToQueue && !tracks.isEmpty() && getActivity() instanceof MainActivity
                    && ((MainActivity) getActivity()).playerBar != null) {
                addToQueue = false;
                ((MainActivity) getActivity()).playerBar.addToQueue(tracks, null, sourceSection);
            }
        } else if (requestId == REQUEST_ADD_FAVORITE || requestId == REQUEST_REMOVE_FAVORITE) {
            favoriteButton.setEnabled(true);
            favoriteButton.setSelected(requestId == REQUEST_ADD_FAVORITE);
        } else if (requestId == REQUEST_MEDIA_STATUS) {
            favoriteButton.setEnabled(true);
            favoriteButton.setSelected(Integer.valueOf(1).equals(responseObjects.get("user_fav")));
        }
    }

    @Override
    public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
        if (rootView == null) {
            return;
        }
        AppLogger.log(TAG, "request " + requestId + " failed: " + errorMessage);
        if (requestId == REQUEST_MEDIA_DETAILS) {
            progressView.setVisibility(View.GONE);
        } else if (requestId == REQUEST_ADD_FAVORITE || requestId == REQUEST_REMOVE_FAVORITE || requestId == REQUEST_MEDIA_STATUS) {
            favoriteButton.setEnabled(true);
        }
        if (!TextUtils.isEmpty(errorMessage) && getActivity() != null) {
            AppUtils.makeToast(getActivity(), errorMessage, 0).show();
        }
    }

    private void loadArtwork() {
        View page = viewPager.findViewWithTag(mediaItem.getId());
        String url = mediaDetails != null ? mediaDetails.getImageUrl()
                : trackDetails != null ? trackDetails.getImageUrl() : null;
        if (page instanceof ImageView && !TextUtils.isEmpty(url)) {
            backgroundSet = false;
            ImageLoader.getInstance(appContext).loadBitmap(url, new ArtworkLoadFallbackCallback(this, (ImageView) page));
        }
    }

    /** One artwork page per media item. */
    private class ItemPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mediaItems.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            MediaItem item = mediaItems.get(position);
            image.setTag(item.getId());
            image.setContentDescription(item.getTitle());
            // A tap on the artwork plays, as the play button does.
            image.setOnClickListener(new PerformClickListener(MediaDetailsFragment.this));
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                ImageLoader.getInstance(container.getContext()).load(null, item.getImageUrl(), image,
                        R.drawable.background_home_tile_album_default, TAG);
            } else {
                image.setImageResource(R.drawable.background_home_tile_album_default);
            }
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /** Rows of the tracks of the current item; each row root carries its Track. */
    /** Binds the top action views that InflateToolbarRunnable inflated into the root view. */
    void setupViews(LayoutInflater inflater) {
        favoriteButtonHeader = rootView.findViewById(R.id.media_details_favorite_header);
        favoriteImageHeader = rootView.findViewById(R.id.media_details_favorite_header_icon);
    }

    /** Saves the item offline; a refused save (not subscribed, no network) stays pending. */
    void startDownload(View view, MediaItem item, String section, String listing, boolean resumed) {
        item.setSourceSection(section);
        listingName = listing;
        isDownloadPending = !SubscriptionChecker.saveItemOffline(getActivity(), item, null);
    }

    void resumePendingDownload() {
        startDownload(null, mediaItem, sourceSection, listingName, true);
    }

    public static class MediaDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final MediaDetailsFragment fragment;
        final List<Track> tracks = new ArrayList<>();

        MediaDetailsAdapter(MediaDetailsFragment fragment) {
            this.fragment = fragment;
        }

        void setTracks(List<Track> list) {
            tracks.clear();
            tracks.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_details_track, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Track track = tracks.get(position);
            View row = holder.itemView;
            row.setTag(R.id.view_tag_object, track);
            ((TextView) row.findViewById(R.id.media_details_track_title)).setText(track.getTitle());
            ((TextView) row.findViewById(R.id.media_details_track_artist)).setText(track.getArtistName());
            View play = row.findViewById(R.id.media_details_track_play);
            play.setOnClickListener(new TrackPlayClickListener(this, position));
            row.setOnClickListener(new ProxyClickListener(fragment, play));
            row.findViewById(R.id.media_details_track_menu).setOnClickListener(new TrackMenuClickListener(this));
        }

        @Override
        public int getItemCount() {
            return tracks.size();
        }
    }

    /** Plays the listed tracks from the tapped row. */
    static class TrackPlayClickListener implements View.OnClickListener {
        final MediaDetailsAdapter adapter;
        final int position;

        TrackPlayClickListener(MediaDetailsAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            adapter.fragment.playTracksFromPosition(adapter.fragment.getTrackList(), null,
                    adapter.fragment.sourceSection, position);
        }
    }
}
