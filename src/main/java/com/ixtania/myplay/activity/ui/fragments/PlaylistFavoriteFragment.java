/*
 * Shows the user's favorite playlists in a RecyclerView and keeps that list in step with favorite
 * changes made elsewhere. The fragment is the ResponseListener for its own DataManager requests,
 * and onSuccess branches on the request id: listing pages fill favoritesCache.favoriteItems,
 * removals update the list and broadcast the change, and detail fetches send tracks to the player
 * or to offline caching. The loaded items live in the shared CacheManager's favoriteItems list,
 * and pageNumber, totalCount and isLoadingMore control paging through refresh(). The receiver is
 * registered in onCreate and unregistered in onDestroy, and an empty result swaps in a
 * HomeListingAdapter showing a no-content message.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ads.CacheManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.BaseIxtaniaResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.PlayerOption;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.data.dao.ixtania.social.ProfileFavoriteMediaItems;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;
import com.ixtania.myplay.activity.ui.BrowseFragment;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter;
import com.ixtania.myplay.activity.ui.adapters.SearchResultsAdapter2;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.listeners.RefreshListener;
import com.ixtania.myplay.activity.util.AnalyticsSubSection;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.ContextMenuSection;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.SourceSection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlaylistFavoriteFragment extends Fragment implements ResponseListener, RefreshListener, MediaItemOptionListener {

    private View rootView;
    private ProgressBar progressBar;
    private DataManager musicManager;
    private AppPreferences preferences;
    /**
     * Shared CacheManager whose favoriteItems list backs the display; nulled in onDestroyView, so
     * callers check it before use.
     */
    private CacheManager favoritesCache;
    /**
     * Never reassigned in this class; refresh() adds it to the loaded count to form the next
     * request offset.
     */
    int pageNumber = 1;
    String userId;
    /**
     * Total reported by the last listing response; refresh() stops paging once the next offset
     * would pass it.
     */
    int totalCount = 0;
    /**
     * True from the start of a next-page request until its response or failure. While set,
     * onSuccess appends instead of replacing, and onStart(int) keeps the progress bar hidden.
     */
    boolean isLoadingMore = false;
    private SearchResultsAdapter2 favoriteAdapter;
    private RecyclerView recyclerView;
    private FavoriteStateReceiver favoriteReceiver;
    /**
     * Set by the remove option before the request is sent, because the removal response handler
     * reads it to log, broadcast and update the list.
     */
    MediaItem selectedItem;
    /**
     * Set once paging is exhausted so refreshDisplayedContext gives the home listings to the
     * favorites adapter; cleared when a new page request starts, and it also keeps refresh() from
     * scheduling that update twice.
     */
    boolean isAutoLoadPending = false;
    private LocalBroadcastManager broadcastManager;

    /**
     * progressBar is null until setupRecyclerView has run, so the null check covers calls that
     * arrive before the view exists.
     */
    private void hideProgress() {
        if (progressBar != null) {
            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Needs rootView to be inflated first; onCreateView calls it right after inflating.
     */
    private void setupRecyclerView() {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.favorite_playlist_recycleView);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // setBackground needs API 16, and older devices fall back to the deprecated
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= 16)
            recyclerView.setBackground(null);
        else
            recyclerView.setBackgroundDrawable(null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        recyclerView.setClipToPadding(false);
        List<MediaItem> mItems = new ArrayList<>();
        // Starts with an empty list, and displayItems fills it later through updateMediaItems.
        favoriteAdapter = new SearchResultsAdapter2(mItems, getActivity(), null, null, null, true, "");
        favoriteAdapter.setHomeListingEnabled(true);
        favoriteAdapter.setItemOptionListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(favoriteAdapter);
        // The fragment is handed as listener to both the adapter and the scroll listener;
        // refresh() is its RefreshListener callback and loads the next page.
        favoriteAdapter.setScrollListener(this);
        ProgressListenerAdapter listener = new ProgressListenerAdapter(this, getActivity(), true);

        recyclerView.addOnScrollListener(listener);
    }

    private void showProgress() {
        if (progressBar != null) {
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
        }
    }

    public SearchResultsAdapter2 getAdapter() {
        return favoriteAdapter;
    }

    public void refreshList() {
        // favoriteAdapter is null after onDestroyView, so a late call throws here and the
        // exception is only logged.
        try {
            favoriteAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    protected void showFetchingMoreToast() {
        AppUtils.makeToast(getActivity(), getString(R.string.fetching_more), Toast.LENGTH_SHORT).show();
    }

    public void refreshDisplayedContext() {
        // When the empty-state adapter is showing, it gets the home listings once they came. Otherwise the
        // favorites adapter gets them, but only after paging has reached the end.
        if (recyclerView != null && recyclerView.getAdapter() instanceof HomeListingAdapter && BrowseFragment.getListingResponse() != null) {
            HomeListingAdapter emptyAdapter = (HomeListingAdapter) recyclerView.getAdapter();
            // Casts the host to HomeActivity, so this path requires that host.
            emptyAdapter.setListingClickListener((HomeActivity) getActivity());
            emptyAdapter.setListingData(BrowseFragment.getListingResponse().getListings());
        } else if (isAutoLoadPending && favoriteAdapter != null && BrowseFragment.getListingResponse() != null) {
            favoriteAdapter.setListener((HomeActivity) getActivity());
            favoriteAdapter.setHomeListings(BrowseFragment.getListingResponse().getListings());
        }
    }

    public void displayItems(List<MediaItem> items) {
        // An empty result replaces the adapter with a HomeListingAdapter showing the no-content
        // text, then tries to fill it with the home listings.
        if (AppUtils.isEmpty(items)) {
            HomeListingAdapter emptyAdapter = new HomeListingAdapter(getActivity(), getString(R.string.playlist_no_content_favorite));
            emptyAdapter.setExpanded(true);
            recyclerView.setAdapter(emptyAdapter);
            refreshDisplayedContext();
        } else {
            // Only resets the adapter when the empty-state adapter is in place, so a normal update
            // does not rebind the whole list.
            if (recyclerView.getAdapter() != favoriteAdapter) {
                recyclerView.setAdapter(favoriteAdapter);
            }
            favoriteAdapter.updateMediaItems(items);
            favoritesCache.onItemsDisplayed();
        }

    }

    /**
     * Appends the item to the shared list, copies that list and redisplays it. A failure, such as
     * a null favoritesCache after the view is gone, is caught and logged.
     */
    public void onFavoriteAdded(MediaItem mediaItem) {
        try {
            favoritesCache.favoriteItems.add(mediaItem);
            List<MediaItem> music = new ArrayList<>();
            music.clear();
            for (MediaItem item : favoritesCache.favoriteItems) {
                // The condition tests the passed mediaItem, not each entry, so a PLAYLIST argument
                // copies every cached item, while any other type leaves the copy empty and
                // displayItems shows the empty state.
                if (mediaItem.getMediaType() == MediaType.PLAYLIST)
                    music.add(item);
            }
            displayItems(music);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * List.remove matches by equals; when no entry matches, the list is unchanged and is still
     * redisplayed.
     */
    public void onFavoriteRemoved(MediaItem mediaItem) {
        try {
            favoritesCache.favoriteItems.remove(mediaItem);
            List<MediaItem> music = new ArrayList<>();
            music.clear();
            for (MediaItem item : favoritesCache.favoriteItems) {
                if (mediaItem.getMediaType() == MediaType.PLAYLIST)
                    music.add(item);
            }
            displayItems(music);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context so the DataManager singleton does not hold this activity.
        musicManager = DataManager.getInstance(getActivity().getApplicationContext());
        preferences = musicManager.getUserPrefs();
        userId = musicManager.getUserPrefs().getUserId();

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        favoriteReceiver = new FavoriteStateReceiver();
        favoritesCache = CacheManager.getInstance(getActivity());

        // Listens for the generic favorite-change action and for the playlist-specific one; the
        // receiver handles each differently.
        IntentFilter intentFilter = new IntentFilter("action_media_item__favorite_state_changed");
        intentFilter.addAction("action_media_item__favorite_state_changed_" + MediaType.PLAYLIST.toString());
        // Registered for the fragment's whole lifetime, not the view's, so broadcasts can arrive
        // while favoritesCache and the adapter are null; the add and remove handlers catch and log
        // the resulting exceptions.
        broadcastManager.registerReceiver(favoriteReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playlist_favorite, container, false);
        // Fetched again because onDestroyView nulls the field while the fragment instance
        // survives.
        favoritesCache = CacheManager.getInstance(getActivity());
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(favoriteReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the shared list so that the next onStart finds size 0 and requests the first
        // page again.
        if (favoritesCache != null) {
            favoritesCache.favoriteItems = new ArrayList<MediaItem>();
        }
        favoritesCache = null;
        favoriteAdapter = null;
        recyclerView = null;
    }

    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
        hideProgress();
        // Clearing the flag lets refresh() retry the page on the next scroll.
        isLoadingMore = false;
        onDataLoaded();
    }

    @Override
    public void onMediaItemOptionAddToQueueSelected(MediaItem mediaItem, int position) {
        // Only music is handled. A single track is queued right away, while albums and playlists
        // first fetch their details, and onSuccess queues them based on the returned player
        // option.
        if (mediaItem.getMediaContentType() == MediaContentType.MUSIC) {
            if (mediaItem.getMediaType() == MediaType.TRACK) {
                Track musicTrack = new Track(mediaItem.getId(), mediaItem.getTitle(), mediaItem.getAlbumName(), mediaItem.getArtistName(), mediaItem.getImageUrl(), mediaItem.getBigImageUrl(), mediaItem.getImages(), mediaItem.getAlbumId(), SourceSection.my_playlist_favorites.toString());
                musicTrack.setSourceSection("my_playlist_favorites");
                List<Track> musicTracks = new ArrayList<Track>();
                musicTracks.add(musicTrack);
                ((MainActivity) getActivity()).playerBar.addToQueue(musicTracks, null, AnalyticsSubSection.MyFavorite.toString());
            } else {
                musicManager.fetchMediaDetailsForPlayer(mediaItem, PlayerOption.OPTION_ADD_TO_QUEUE, this);
            }
        }
    }

    @Override
    public void onMediaItemOptionPlayNextSelected(MediaItem mediaItem, int position) {
    }

    @Override
    public void onMediaItemOptionPlayNowSelected(MediaItem mediaItem, int position) {
    }

    @Override
    public void onMediaItemOptionRemoveSelected(MediaItem mediaItem, int position) {
        // Checked before storing selectedItem, so an offline attempt leaves the previous selection
        // in place.
        if (!AppUtils.isOnline()) {
            AppUtils.showOfflineMessage(getActivity());
        } else {
            selectedItem = mediaItem;
            musicManager.removeFavorite(String.valueOf(mediaItem.getId()), mediaItem.getMediaType().toString(), this);
        }
    }

    @Override
    public void onMediaItemOptionSaveOfflineSelected(MediaItem mediaItem, int position) {
        AppLogger.log("PlaylistFavoriteFragment", "Save Offline: " + mediaItem.getId());
        if (mediaItem.getMediaContentType() == MediaContentType.MUSIC) {
            // Only albums and playlists are fetched. Whether caching actually starts is decided in
            // onSuccess once the track list is known.
            if ((mediaItem.getMediaType() == MediaType.ALBUM) || (mediaItem.getMediaType() == MediaType.PLAYLIST)) {
                musicManager.fetchMediaDetailsForPlayer(mediaItem, PlayerOption.OPTION_SAVE_OFFLINE, this);
                if (mediaItem.getMediaType() == MediaType.ALBUM) {
                    com.ixtania.myplay.activity.util.AnalyticsTracker.logContextMenuEvent(getActivity(), ContextMenuSection.LongPressMenuAlbum.toString(), mediaItem);
                } else {
                    com.ixtania.myplay.activity.util.AnalyticsTracker.logContextMenuEvent(getActivity(), ContextMenuSection.LongPressMenuPlaylist.toString(), mediaItem);
                }
            }
        }
    }

    @Override
    public void onMediaItemOptionShareSelected(MediaItem mediaItem, int position) {
    }

    @Override
    public void onMediaItemOptionShowDetailsSelected(MediaItem mediaItem, int position) {
        AppLogger.log("PlaylistFavoriteFragment", "Show Details: " + mediaItem.getId());
        if (!AppUtils.isOnline()) {
            AppUtils.showOfflineMessage(getActivity());
        } else {
            mediaItem.setScreenSource("my_playlist_favorites");
            if (mediaItem.getMediaContentType() == MediaContentType.MUSIC) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The list sent to the details screen leaves out ad rows, so the selected position
                // has to be worked out again against the filtered list.
                List<MediaItem> resultsList = favoriteAdapter.getMediaItems();
                List<MediaItem> finalList = new ArrayList<MediaItem>();
                // Falls back to the adapter position if no entry's id matches. Example: with rows
                // [A, ad, B] and B chosen at position 2, finalList is [A, B] and the position
                // becomes 1.
                int checkPlayPost = position;
                // Skip ad entries and find the selected item's position in the remaining list
                for (int i = 0; i < resultsList.size(); i++) {

                    // Rows with an empty title are kept, and any other row is dropped only when
                    // its title starts with the ad unit prefix.
                    if (TextUtils.isEmpty(resultsList.get(i).getTitle()) || !resultsList.get(i).getTitle().startsWith(SearchResultsAdapter2.adUnitPrefix)) {
                        finalList.add(resultsList.get(i));
                        if (resultsList.get(i).getId() == mediaItem.getId()) {
                            checkPlayPost = finalList.size() - 1;
                        }
                    }
                }
                MediaDetailsFragment mediaDetailsFragment = new MediaDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_MEDIA_ITEM", mediaItem);
                bundle.putString("flurry_source_section", SourceSection.my_playlist_favorites.toString());
                bundle.putSerializable("EXTRA_MEDIA_ITEM_ARRAY", (Serializable) finalList);
                bundle.putSerializable("EXTRA_MEDIA_ITEM_POS", checkPlayPost);
                mediaDetailsFragment.setArguments(bundle);
                transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
                // Added over the browse container and pushed on the back stack, so Back removes
                // the details screen and shows this list again.
                transaction.add(R.id.home_browse_by_fragmant_container, mediaDetailsFragment, "MediaDetailsActivitySearch111");
                transaction.addToBackStack("MediaDetailsActivitySearch111");
                // Allows the commit even after the host state has been saved, in which case the
                // transaction may be lost on restore.
                transaction.commitAllowingStateLoss();

            }
        }
    }

    @Override
    public void onMediaItemOptionShowVideoSelected(MediaItem mediaItem, int position) {
    }

    @Override
    public void onMediaItemOptionViewAlubmSelected(MediaItem mediaItem, int position) {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (favoritesCache != null) {
            // Fetches the first 30 items only when the list exists and is empty; a null list
            // triggers no request.
            if (favoritesCache.favoriteItems != null && favoritesCache.favoriteItems.size() == 0) {
                musicManager.fetchUserContentList(getActivity(), MediaType.PLAYLIST, userId, pageNumber, 30, this);
            }
        }
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> data) {
        // Runs for every response, including removal and detail results.
        hideProgress();
        // Favorite playlists of the profile
        if (requestId == 200097) {
            // The view may already be destroyed, and then the result is dropped and the paging
            // flag is reset.
            if (favoritesCache == null || favoriteAdapter == null) {
                isLoadingMore = false;
                return;
            }
            try {
                ProfileFavoriteMediaItems profileFavoriteMediaItems = (ProfileFavoriteMediaItems) data.get("result_key_profile_favorite_media_items");

                // A next-page response appends to the loaded items, while any other listing
                // response replaces the list.
                if (favoritesCache.favoriteItems != null && isLoadingMore) {
                    favoritesCache.favoriteItems.addAll(profileFavoriteMediaItems.mediaItems);
                } else {
                    favoritesCache.favoriteItems = profileFavoriteMediaItems.mediaItems;
                }
                totalCount = profileFavoriteMediaItems.totalCount;
            } catch (Exception e) {
                AppLogger.logException(e);
                // If the response cannot be read, a next-page load is abandoned. A first load goes
                // on and displays whatever favoriteItems already holds.
                if (isLoadingMore) {
                    hideProgress();
                    isLoadingMore = false;
                    onDataLoaded();
                    return;
                }
            }
            MediaType leaderboardMediaType = (MediaType) data.get("result_key_profile_leaderboard");

            // This branch runs whenever favoriteItems is non-null or a page load was in progress,
            // so the code below it is reached only when the list is null and isLoadingMore is
            // false.
            if (isLoadingMore || favoritesCache.favoriteItems != null) {
                if (favoritesCache.favoriteItems != null && favoritesCache.favoriteItems.size() > 0) {
                    // The preference flag makes the favorites list get sent to Appboy once, the
                    // first time it is non-empty for playlists.
                    if (leaderboardMediaType == MediaType.PLAYLIST && !preferences.isPlaylistFavoritesLogged()) {
                        AppboyEventHelper.sendMediaListWithTag(getActivity(), favoritesCache.favoriteItems, "Playlist");
                        preferences.setPlaylistFavoritesLogged(true);
                    }
                }
                displayItems(favoritesCache.favoriteItems);
                isLoadingMore = false;
                onDataLoaded();
                return;
            }
            displayItems(favoritesCache.favoriteItems);
            onDataLoaded();

        // Removal of a favorite
        } else if (requestId == 200202) {
            try {
                BaseIxtaniaResponse baseIxtaniaResponse = (BaseIxtaniaResponse) data.get("result_key_remove_from_favorite");

                // Code 1 means the removal succeeded, and any other code shows an error toast
                // naming the selected item.
                if (baseIxtaniaResponse.getCode() == 1) {
                    if (selectedItem != null) {
                        AppboyEventHelper.logMediaEvent(getActivity(), AppboyEventHelper.favourited,
                                selectedItem.getMediaType(), selectedItem, null, null);
                    }
                    Intent mediaItemFavoriteStateChangesIntent;
                    Bundle mediaItemFavoriteStateChangesData;
                    mediaItemFavoriteStateChangesIntent = new Intent("action_media_item__favorite_state_changed");
                    mediaItemFavoriteStateChangesData = new Bundle();
                    mediaItemFavoriteStateChangesData.putSerializable("extra_media_item", selectedItem);
                    mediaItemFavoriteStateChangesData.putBoolean("extra_media_item_favorite_is_favorite", false);
                    // Marks the broadcast as coming from this screen so that this fragment's own
                    // receiver skips it; the list is updated directly by onFavoriteRemoved below.
                    mediaItemFavoriteStateChangesData.putBoolean("extra_is_from_favorite_screen", true);
                    int count = 0;
                    mediaItemFavoriteStateChangesData.putInt("extra_media_item_favorite_count", count);
                    mediaItemFavoriteStateChangesIntent.putExtras(mediaItemFavoriteStateChangesData);
                    broadcastManager.sendBroadcast(mediaItemFavoriteStateChangesIntent);
                    onFavoriteRemoved(selectedItem);
                    AppUtils.makeToast(getActivity(), baseIxtaniaResponse.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    AppUtils.makeToast(getActivity(), getResources().getString(R.string.favorite_error_removing, selectedItem.getTitle()), Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                // Exceptions, such as a null response or a null selectedItem in the error toast,
                // are only logged.
                AppLogger.error(PlaylistFavoriteFragment.class.getName() + ":601", e.toString());
            }
        // Track list of an album or playlist
        } else if (requestId == 200015) {
            MediaItem mediaItem = (MediaItem) data.get("response_key_media_item");
            if ((mediaItem.getMediaType() == MediaType.ALBUM) || (mediaItem.getMediaType() == MediaType.PLAYLIST)) {
                MediaSetDetails mediaSetDetails = (MediaSetDetails) data.get("response_key_media_details");
                PlayerOption playerOption = (PlayerOption) data.get("response_key_player_option");

                // Each track gets the source media item and section. Playlist tracks also take the
                // set's images, and album tracks take the set's album id.
                List<Track> trackList = mediaSetDetails.getTracks(SourceSection.my_playlist_favorites.toString());
                if (mediaItem.getMediaType() == MediaType.PLAYLIST) {
                    mediaItem.setImages(mediaSetDetails.getImages());
                    for (Track track : trackList) {
                        track.setMediaItem(mediaItem);
                        track.setSourceSection("my_playlist_favorites");
                        track.setSourceItem(mediaSetDetails.getTag());
                    }
                } else if (mediaItem.getMediaType() == MediaType.ALBUM) {
                    for (Track track : trackList) {
                        track.setMediaItem(mediaItem);
                        track.setAlbumId(mediaSetDetails.getAlbumId());
                        track.setSourceSection("my_playlist_favorites");
                        track.setSourceItem(mediaSetDetails.getTag());
                    }
                }
                // These three options push the tracks to MainActivity's player bar, so this path
                // requires that host, then cache the details JSON under the item's id and type.
                if (playerOption == PlayerOption.OPTION_PLAY_NOW) {
                    ((MainActivity) getActivity()).playerBar.playNow(trackList, null, SourceSection.my_playlist_favorites.toString());
                    AudioCacheManager.saveMediaDetails(getActivity(), mediaItem.getId() + "", mediaItem.getMediaType().toString(), GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(mediaSetDetails));
                } else if (playerOption == PlayerOption.OPTION_PLAY_NEXT) {
                    ((MainActivity) getActivity()).playerBar.playNextTracks(trackList, SourceSection.my_playlist_favorites.toString());
                    AudioCacheManager.saveMediaDetails(getActivity(), mediaItem.getId() + "", mediaItem.getMediaType().toString(), GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(mediaSetDetails));
                } else if (playerOption == PlayerOption.OPTION_ADD_TO_QUEUE) {
                    ((MainActivity) getActivity()).playerBar.addToQueue(trackList, null, SourceSection.my_playlist_favorites.toString());
                    AudioCacheManager.saveMediaDetails(getActivity(), mediaItem.getId() + "", mediaItem.getMediaType().toString(), GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(mediaSetDetails));
                } else if (playerOption == PlayerOption.OPTION_SAVE_OFFLINE) {
                    // Only start caching when at least one track is not cached yet
                    boolean trackNotCached = false;
                    // Stops at the first track in NOT_CACHED state, because a single one is enough
                    // to start caching.
                    for (Track track : trackList) {
                        if (AudioCacheManager.getTrackCacheState(IxtaniaApplication.getContext(), track.getId() + "") == CacheStatus.CacheState.NOT_CACHED) {
                            trackNotCached = true;
                            break;
                        }
                    }
                    if (!trackNotCached) {
                        if (mediaItem.getMediaType() == MediaType.ALBUM) {
                            AppUtils.makeToast(getActivity(), getResources().getString(R.string.already_offline_message_album), Toast.LENGTH_SHORT).show();
                        } else if (mediaItem.getMediaType() == MediaType.PLAYLIST) {
                            AppUtils.makeToast(getActivity(), getResources().getString(R.string.already_offline_message_playlist), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (mediaItem.getMediaType() == MediaType.ALBUM) {
                            for (Track item : trackList) {
                                item.setMediaItem(mediaItem);
                            }
                        }
                        // Tags the details with the item's type before passing the tracks to
                        // SubscriptionChecker for offline saving.
                        mediaSetDetails.setMediaType(mediaItem.getMediaType());
                        SubscriptionChecker.saveTracksOffline(getActivity(), trackList, mediaSetDetails);
                    }
                }
            }
        }

    }

    @Override
    public void refresh() {
        // The guards stop overlapping page requests and skip paging while no list has been loaded.
        if ((!isLoadingMore) && favoritesCache != null && (favoritesCache.favoriteItems != null)) {
            // The next offset is pageNumber plus the loaded count. Example: pageNumber 1 with 30
            // items loaded and totalCount 75 gives 31 <= 75, so the next 30 are fetched from offset
            // 31.
            if (pageNumber + favoritesCache.favoriteItems.size() <= totalCount) {
                musicManager.fetchUserContentList(PlaylistFavoriteFragment.this.getActivity(), MediaType.PLAYLIST, userId, pageNumber + favoritesCache.favoriteItems.size(), 30, this);
                // Set after the request is sent so that onSuccess treats the response as a next
                // page and appends it.
                isLoadingMore = true;
                isAutoLoadPending = false;
                showFetchingMoreToast();
            } else if (favoritesCache.favoriteItems.size() > 0 && !isAutoLoadPending) {
                // Setting the flag first means later scrolls at the end do not schedule the update
                // again until a new page request clears it.
                isAutoLoadPending = true;
                // Posting through rootView runs the update 100 ms later on the view's thread.
                rootView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshDisplayedContext();
                    }
                }, 100);
            }
        }

    }

    /**
     * Empty hook called after each listing response or failure; it is protected so that a subclass
     * can react.
     */
    protected void onDataLoaded() {

    }

    /**
     * Inner class, so it reaches the fragment's fields and handlers directly.
     */
    private class FavoriteStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The generic action carries the changed item and its new state, and only PLAYLIST
            // items are applied here.
            if ("action_media_item__favorite_state_changed".equalsIgnoreCase(intent.getAction())) {
                Bundle data = intent.getExtras();
                // Skips broadcasts this screen sent itself, because they have already been applied
                // locally.
                if (!data.getBoolean("extra_is_from_favorite_screen", false)) {
                    MediaItem mediaItem = (MediaItem) data.getSerializable("extra_media_item");
                    if (mediaItem == null) {
                        return;
                    }
                    if (mediaItem.getMediaType() == MediaType.PLAYLIST)
                    {
                        if (!data.getBoolean("extra_media_item_favorite_is_favorite")) {
                            onFavoriteRemoved(mediaItem);
                        } else {
                            onFavoriteAdded(mediaItem);
                        }
                    }
                }
            } else if (("action_media_item__favorite_state_changed_" + MediaType.PLAYLIST.toString()).equalsIgnoreCase(intent.getAction())) {
                // The playlist-specific action reloads the list from offset 1. When no page load
                // is running, onSuccess replaces the list instead of appending.
                musicManager.fetchUserContentList(getActivity(), MediaType.PLAYLIST, userId, 1, 30, PlaylistFavoriteFragment.this);
            }
        }
    }

    /**
     * Called by the request layer when a request begins. The spinner is shown only for loads that
     * are not next-page loads, which announce themselves with a toast instead.
     */
    @Override
    public void onStart(int requestId) {
        if (!isLoadingMore) {
            showProgress();
        }

    }
}
