/*
 * Shows all of the user's playlists in one RecyclerView: own playlists first, then favourite and
 * downloaded shared ones from the shared CacheManager, each id once, or an empty-state
 * HomeListingAdapter when there are none. Menu actions branch on playlist type: user-created
 * playlists get their tracks in pages of 20 through updateDownloadedPlaylist (answered in
 * onSuccess as 200400), offline playlists use the tracks on the item, and others go through
 * fetchMediaDetailsForPlayer (answered as 200015). onCreate registers the CacheManager listener
 * and a cache broadcast receiver, onCreateView builds the list and schedules the first refresh,
 * and onDestroy undoes both registrations.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.CacheManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.PlayerOption;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.operations.playlist.PlaylistAction;
import com.ixtania.myplay.activity.playlist.ContentType;
import com.ixtania.myplay.activity.playlist.PlaylistCM;
import com.ixtania.myplay.activity.playlist.PlaylistItemCM;
import com.ixtania.myplay.activity.playlist.UserPlaylistTrack;
import com.ixtania.myplay.activity.playlist.UserPlaylistTracklistStatus;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;
import com.ixtania.myplay.activity.ui.BrowseFragment;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter;
import com.ixtania.myplay.activity.ui.adapters.SearchResultsAdapter2;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.listeners.RefreshListener;
import com.ixtania.myplay.activity.util.AnalyticsSubSection;
import com.ixtania.myplay.activity.util.AnalyticsTracker2;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ContextMenuSection;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One object plays four roles: item-menu listener for the adapter, CacheManager data callback,
 * ResponseListener for DataManager requests (onStart shows the progress bar, onSuccess and
 * onFailure hide it) and RefreshListener, whose onContentRefresh reloads the list.
 */
public class PlaylistAllFragment extends Fragment implements MediaItemOptionListener, CacheManager.DataCallback, ResponseListener, RefreshListener {

    /**
     * The recycler view.
     */
    private RecyclerView recyclerView;
    /**
     * The adapter.
     */
    private SearchResultsAdapter2 adapter;
    /**
     * Looked up in setupRecyclerView; changed only through showProgress and hideProgress, which
     * act only on the current visibility.
     */
    private ProgressBar progressBar;
    /**
     * The shared CacheManager, set in onCreate and nulled in onDestroy; refreshList does nothing
     * while it is null.
     */
    private CacheManager dataManager;
    private View rootView;
    /**
     * Issues the media-detail and playlist-tracklist requests, always with this fragment as the
     * response listener.
     */
    private DataManager optionsHandler;
    /**
     * Registered on the activity in onCreate and unregistered in onDestroy; the null check keeps
     * it from being registered twice.
     */
    private CacheStateReceiver cacheReceiver;
    /**
     * Taken from the hosting HomeActivity, or from HomeActivity.instance otherwise; stays null if
     * neither gives one, and the offline add-to-queue path needs it.
     */
    private PlayerBarFragment playerBarFragment;

	private final int stateNone = 0;
	private final int stateLoading = 1;
	private final int stateLoaded = 2;
	private final int stateFailed = 3;
    /**
     * List of media items to show.
     */
    private List<MediaItem> mediaItems;
    /**
     * Tracks received so far in the current paged tracklist fetch. Example with a total of 45:
     * requests start at 1, 21 and 41; after the third page of 5 it is 45, which is not below the
     * total, so paging stops.
     */
    private int trackOffset = 0;

    /**
     * Safe to call before the view exists, because the bar is checked for null.
     */
    private void hideProgress() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView() {
        // rootView must already be inflated, so this runs only from onCreateView.
        recyclerView = rootView.findViewById(R.id.all_playlist_recycleView);

        recyclerView.addOnScrollListener(new MovableListener(this, getActivity(), true));
        // Turns off the over-scroll glow and stretch at the list edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Both branches clear the list background: setBackgroundDrawable before API 16, and
        // setBackground from API 16 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            recyclerView.setBackgroundDrawable(null);
        } else {
            recyclerView.setBackground(null);
        }
        progressBar = (ProgressBar) rootView.findViewById(com.ixtania.music.songs.R.id.progress_bar);

        // setting the padding
        recyclerView.setClipToPadding(false);

        //setting the recycler view to the adapter
        ArrayList<MediaItem> mediaList = new ArrayList<>();
        // The adapter starts with an empty list; the real items arrive when the delayed
        // refreshList runs.
        adapter = new SearchResultsAdapter2(mediaList, getActivity(), null, null, null, true, "");
        // The RecyclerView has no adapter yet at this point, so this takes the
        // SearchResultsAdapter2 branch and hands the new adapter the home listings, if
        // BrowseFragment has them.
        updateAdapterState();

        adapter.setItemOptionListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setScrollListener(this);
    }

    private void showProgress() {
        if (progressBar != null && progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used by the offline-playlist add-to-queue path; it returns whatever onCreate resolved, which
     * may be null.
     */
    PlayerBarFragment getPlayerBarFragment() {
        return playerBarFragment;
    }

    /**
     * Picks one of three cases: with no items it swaps in the empty-state adapter; with items
     * while the empty-state adapter is showing it brings back SearchResultsAdapter2 with the new
     * items; otherwise it updates the current adapter in place. Any exception is logged.
     */
    public void refreshList() {
        try {
            // dataManager is null before onCreate and after onDestroy, so a delayed or late
            // refresh is skipped safely.
            if (dataManager != null) {
                mediaItems = getAllItems();
                if (AppUtils.isEmpty(mediaItems)) {
                    // This local adapter shadows the field, so the SearchResultsAdapter2 kept in
                    // the field can be re-attached once items appear.
                    HomeListingAdapter adapter = new HomeListingAdapter(getActivity(), getString(R.string.playlist_no_content_all));
                    recyclerView.setAdapter(adapter);
                    // Now that the RecyclerView holds the HomeListingAdapter, this wires
                    // HomeActivity as its click listener and gives it the listings.
                    updateAdapterState();
                } else if (recyclerView.getAdapter() instanceof HomeListingAdapter) {
                    if (adapter != null) {
                        recyclerView.setAdapter(adapter);
                        adapter.setMediaItems(mediaItems);
                    } else {
                        adapter = new SearchResultsAdapter2(mediaItems, getActivity(), null, null, null, false, "");
                        updateAdapterState();
                    }
                } else {
                    // Normal case: the list adapter is already showing, so only its items are
                    // replaced.
                    adapter.updateMediaItems(mediaItems);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * All of the user's playlists: the own ones (kept on the device, as By Me lists them), then the
     * favourite and the downloaded ones of the shared lists that are not listed yet.
     */
    private List<MediaItem> getAllItems() {
        // Own playlists come first, so they win when an id also appears in the shared lists.
        List<MediaItem> all = AccountFragment.getOwnItems(getActivity());
        // A copy, so putting the favourites in front does not change the CacheManager's own list.
        List<MediaItem> shared = new ArrayList<>(dataManager.getMediaItems());
        if (dataManager.favoriteItems != null) {
            // Favourites go in front of the downloaded items, so a playlist that is both keeps the
            // favourite's place.
            shared.addAll(0, dataManager.favoriteItems);
        }
        // A shared item is added only when no item already in the result has its id. The result
        // grows inside the loop, so repeats within the shared list are dropped too: id 7 as both
        // favourite and download is listed once.
        for (MediaItem item : shared) {
            boolean listed = false;
            for (MediaItem other : all) {
                listed |= other.getId() == item.getId();
            }
            if (!listed) {
                all.add(item);
            }
        }
        return all;
    }

    /**
     * Chooses by the RecyclerView's current adapter. The empty-state adapter gets HomeActivity as
     * its click listener plus the listings; otherwise the field adapter gets them, only when a
     * listing response exists. Both casts expect the activity to be a HomeActivity.
     */
    public void updateAdapterState() {
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof HomeListingAdapter) {
            HomeListingAdapter adapter = (HomeListingAdapter) recyclerView.getAdapter();
            adapter.setListingClickListener(((HomeActivity) getActivity()));
            if (BrowseFragment.getListingResponse() != null) {
                adapter.setListingData(BrowseFragment.getListingResponse().getListings());
            }
        } else {
            if (adapter != null && BrowseFragment.getListingResponse() != null) {
                adapter.setListener(((HomeActivity) getActivity()));
                adapter.setHomeListings(BrowseFragment.getListingResponse().getListings());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CacheManager is a shared instance, so the listener added next must be removed in
        // onDestroy.
        dataManager = CacheManager.getInstance(getActivity());
        dataManager.addListener(this);
        optionsHandler = DataManager.getInstance(getActivity().getApplicationContext());
        // The player bar is needed later for the offline add-to-queue path.
        if (playerBarFragment == null) {
            if (getActivity() instanceof HomeActivity) {
                playerBarFragment = ((HomeActivity) getActivity()).playerBar;
            } else {
                // Outside HomeActivity, the static HomeActivity.instance is used; it may be null,
                // and then the bar stays unset.
                MainActivity mainActivity = HomeActivity.instance;
                if (mainActivity != null) {
                    playerBarFragment = mainActivity.playerBar;
                }
            }
        }
        // Three actions are registered, but CacheStateReceiver reacts only to cache_state_updated
        // and track_cached; updated_cache is only logged.
        if (cacheReceiver == null) {
            cacheReceiver = new CacheStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ixtania.myplay.activity.intent.action.cache_state_updated");
            filter.addAction("com.ixtania.myplay.activity.intent.action.track_cached");
            filter.addAction("com.ixtania.myplay.activity.intent.action.updated_cache");
            // Registered on the activity, so onDestroy must unregister it from the same activity.
            getActivity().registerReceiver(cacheReceiver, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playlist_all, container, false);
        setupRecyclerView();
        // The first real load runs about one second later on this thread's Handler; if onDestroy
        // has cleared dataManager by then, refreshList skips.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                refreshList();
            }
        }, 1000);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes only this fragment's entry from the shared CacheManager's listener list.
        dataManager.listeners.remove(this);
        dataManager = null;
        adapter = null;
        recyclerView = null;
        if (cacheReceiver != null) {
            // requireNonNull throws if the fragment is no longer attached to an activity at this
            // point.
            Objects.requireNonNull(getActivity()).unregisterReceiver(cacheReceiver);
            cacheReceiver = null;
        }
    }

    @Override
    public void onFailure(int requestType, ApiRequest.ErrorType error, String errorMessage) {
        // Failures only hide the progress bar; no message is shown.
        hideProgress();
    }

    @Override
    public void onMediaItemOptionAddToQueueSelected(MediaItem mediaItem, int position) {
        // For a user-created playlist, its metadata JSON is saved under type "my_playlist", then
        // paging starts with option 2, which onSuccess turns into add-to-queue for each page.
        if (mediaItem.getPlaylistType() == MediaItem.USER_CREATE_PLAYLIST) {
            PlaylistCM playlistCM = new PlaylistCM(mediaItem.getId(), mediaItem.getTitle(), ContentType.playlist);
            String releaseMetadataJson = GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(playlistCM);
            AudioCacheManager.saveMediaDetails(getActivity(), "" + playlistCM.getId(), "my_playlist", releaseMetadataJson);

            fetchTracksPage(playlistCM, 2);
        } else if (mediaItem.getPlaylistType() == MediaItem.USER_OFFLINE_PLAYLIST) {

            // Offline playlists are queued straight from the tracks held on the item, without a
            // network request.
            AppUtils.updateCachedTracks(mediaItem);
            if (mediaItem != null) {
                List<Track> tracks = mediaItem.getTracks();
                if (tracks != null && tracks.size() > 0) {
                    if (mediaItem.getMediaType() == MediaType.PLAYLIST) {
                        mediaItem.setTrackCount(mediaItem.getTrackCount());
                        // The item's own track list is cleared before the tracks point back to it,
                        // so the JSON saved below stores the item without its tracks.
                        mediaItem.setTracks((List) null);
                        for (Track track : tracks) {
                            track.setMediaItem(mediaItem);
                            track.setSourceTag("my_playlist_all");
                            track.setCollectionName(mediaItem.getTitle());
                        }
                    }
                    getPlayerBarFragment().addToQueue(tracks, null, SourceSection.my_playlist_all.toString());
                    AudioCacheManager.saveMediaDetails(getActivity(), "" + mediaItem.getId(), mediaItem.getMediaType().toString(),
                            GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(mediaItem));
                }
            }

        } else {
            // Other types ask DataManager for full details; the result arrives in onSuccess as
            // request 200015 carrying OPTION_ADD_TO_QUEUE.
            optionsHandler.fetchMediaDetailsForPlayer(mediaItem, PlayerOption.OPTION_ADD_TO_QUEUE, this);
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
        // Removal is handed to the matching sibling tab of the parent BrowseFragment. If that tab
        // is another type nothing happens, and a parent that is not a BrowseFragment ends in a
        // logged ClassCastException.
        try {
            if (mediaItem.getPlaylistType() == MediaItem.USER_CREATE_PLAYLIST) {
                // User-created playlists are removed by the "me" tab's AccountFragment.
                Fragment fragment = ((BrowseFragment) getParentFragment()).getFragment(BrowseFragment.TAB_ME);
                if (fragment instanceof AccountFragment) {
                    ((AccountFragment) fragment).onMediaItemOptionRemoveSelected(mediaItem, position);
                }
            } else {
                // Not a user playlist: handled by the favorites tab.
                Fragment fragment = ((BrowseFragment) getParentFragment()).getFragment(BrowseFragment.TAB_FAVORITES);
                if (fragment instanceof PlaylistFavoriteFragment) {
                    ((PlaylistFavoriteFragment) fragment).onMediaItemOptionRemoveSelected(mediaItem, position);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onMediaItemOptionSaveOfflineSelected(MediaItem mediaItem, int position) {
        // User-created playlists fetch their tracks with option 3, which onSuccess turns into
        // saving each page offline.
        if (mediaItem.getPlaylistType() == MediaItem.USER_CREATE_PLAYLIST) {
            PlaylistCM playlistCM = new PlaylistCM(mediaItem.getId(), mediaItem.getTitle(), ContentType.playlist);

            fetchTracksPage(playlistCM, 3);
        } else if (mediaItem.getPlaylistType() == MediaItem.USER_OFFLINE_PLAYLIST) {
            // Already an offline playlist: nothing to do.

        } else {
            // Other types request details with OPTION_SAVE_OFFLINE, then log a long-press
            // context-menu event as album or as playlist.
            optionsHandler.fetchMediaDetailsForPlayer(mediaItem, PlayerOption.OPTION_SAVE_OFFLINE, this);
            if (mediaItem.getMediaType() == MediaType.ALBUM) {
                com.ixtania.myplay.activity.util.AnalyticsTracker.logContextMenuEvent(getActivity(), ContextMenuSection.LongPressMenuAlbum.toString(), mediaItem);
            } else {
                com.ixtania.myplay.activity.util.AnalyticsTracker.logContextMenuEvent(getActivity(), ContextMenuSection.LongPressMenuPlaylist.toString(), mediaItem);
            }
        }
    }

    @Override
    public void onMediaItemOptionShowDetailsSelected(MediaItem mediaItem, int position) {
		/* Media - item details activity */
        CacheStatus.CacheState cachedState = CacheStatus.CacheState.NOT_CACHED;
        // While offline, details open only if the playlist (for user-created playlists) or the
        // id's track is cached; otherwise the offline message is shown and nothing opens.
        if (!AppUtils.isOnline()) {
            if (mediaItem.getPlaylistType() == MediaItem.USER_CREATE_PLAYLIST) {
                cachedState = AudioCacheManager.getPlaylistCacheState(getActivity(), "" + mediaItem.getId());
            } else {
                cachedState = AudioCacheManager.getTrackCacheState(getActivity(), "" + mediaItem.getId());
            }
            if (cachedState == CacheStatus.CacheState.NOT_CACHED) {
                AppUtils.showOfflineMessage(getActivity());
                return;
            }
        }
        // Remove Show Ads item  .
        ArrayList<MediaItem> list = new ArrayList<>();
        // mediaItems is filled by refreshList, so this needs that first load to have run. The
        // selected position is recomputed against the ad-free list: with [A, ad, B] and B at
        // position 2, the list becomes [A, B] and position 1.
        for (int i = 0; i < mediaItems.size(); i++) {
            MediaItem item = mediaItems.get(i);
            // Items with an empty title are kept; only titles that start with the adapter's ad
            // prefix are dropped.
            if (TextUtils.isEmpty(item.getTitle()) || (!item.getTitle().startsWith(SearchResultsAdapter2.adUnitPrefix))) {
                list.add(mediaItems.get(i));
                //change position of selected item
                if (mediaItems.get(i).getId() == mediaItem.getId()) {
                    position = list.size() - 1;
                }
            }
        }
        Fragment mediaDetailsFragment = new MediaDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_MEDIA_ITEM", mediaItem);
        // The flags tell the details screen whether the item is a user-created or an offline
        // playlist.
        if (mediaItem.getPlaylistType() == MediaItem.USER_CREATE_PLAYLIST) {
            bundle.putBoolean("isfrom_user_playlist", true);
        } else if (mediaItem.getPlaylistType() == MediaItem.USER_OFFLINE_PLAYLIST) {
            bundle.putBoolean("EXTRA_IS_FROM_OFFLINE", true);
        }

        // The neighbour list and position are sent only when online, so offline the details screen
        // receives the item alone.
        if (AppUtils.isOnline()) {
            bundle.putSerializable("EXTRA_MEDIA_ITEM_ARRAY", list);
            bundle.putSerializable("EXTRA_MEDIA_ITEM_POS", position);
        }
        bundle.putString("flurry_source_section", SourceSection.my_playlist_all.toString());
        mediaDetailsFragment.setArguments(bundle);
        try {
            // No transaction starts while the activity is finishing.
            if (!getActivity().isFinishing()) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter,
                        R.anim.screen_slide_bottom_exit,
                        R.anim.screen_slide_bottom_enter,
                        R.anim.screen_slide_bottom_exit);
                // The details fragment is added over the home browse container and put on the back
                // stack, so Back removes it with the slide-out animation.
                transaction.add(R.id.home_browse_by_fragmant_container, mediaDetailsFragment,
                        "MediaDetailsActivity");
                transaction.addToBackStack("MediaDetailsActivity");
                // Lets the commit go through even after the activity state was saved, at the cost
                // that it may be lost if that state is restored.
                transaction.commitAllowingStateLoss();
                // The container is made visible only after the commit has been queued.
                getActivity().findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
                HomeActivity.refreshFragments();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMediaItemOptionShareSelected(MediaItem mediaItem, int position) {

    }

    @Override
    public void onMediaItemOptionShowVideoSelected(MediaItem mediaItem, int position) {

    }

    @Override
    public void onMediaItemOptionViewAlubmSelected(MediaItem mediaItem, int position) {

    }

    @Override
    public void onStart(int requestType) { showProgress(); }

    @Override
    public void onSuccess(int requestType, Map<String, Object> response) {
        try {
            hideProgress();
            switch (requestType) {
                case 200015:

                    MediaItem mediaItem = (MediaItem) response.get("response_key_media_item");

                    // ALBUM OR PLAYLIST ITEMS
                    if (mediaItem.getMediaType() == MediaType.ALBUM || mediaItem.getMediaType() == MediaType.PLAYLIST) {

                        MediaSetDetails setDetails = (MediaSetDetails) response.get("response_key_media_details");
                        PlayerOption playerOption = (PlayerOption) response.get("response_key_player_option");
                        // Tracks come tagged with the my_playlist_all section, then get their
                        // collection name and owning item; album tracks also get the album id.
                        List<Track> tracks = setDetails.getTracks(SourceSection.my_playlist_all.toString());

                        if (mediaItem.getMediaType() == MediaType.PLAYLIST) {
                            mediaItem.setTrackCount(setDetails.getTrackCount());
                            for (Track track : tracks) {
                                track.setMediaItem(mediaItem);
                                track.setSourceTag("my_playlist_all");
                                track.setCollectionName(setDetails.getTitle());
                            }
                        } else {
                            if (mediaItem.getMediaType() == MediaType.ALBUM) {
                                for (Track track : tracks) {
                                    track.setMediaItem(mediaItem);
                                    track.setAlbumId(setDetails.getAlbumId());
                                    track.setSourceTag("my_playlist_all");
                                    track.setCollectionName(setDetails.getTitle());
                                }
                            }
                        }

                        // Play now, play next and add to queue all go through MainActivity's
                        // player bar, then save the set details as JSON under the item id and
                        // media type.
                        if (playerOption == PlayerOption.OPTION_PLAY_NOW) {
                            ((MainActivity) getActivity()).playerBar.playNow(tracks, null, AnalyticsSubSection.MyFavorite.toString());
                            //caching the playlist tracks
                            AudioCacheManager.saveMediaDetails(getActivity(), "" + mediaItem.getId(), mediaItem.getMediaType().toString(),
                                    GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(setDetails));
                        } else if (playerOption == PlayerOption.OPTION_PLAY_NEXT) {
                            ((MainActivity) getActivity()).playerBar.playNextTracks(tracks, AnalyticsSubSection.MyFavorite.toString());
                            // caching the playlist tracks
                            AudioCacheManager.saveMediaDetails(getActivity(), "" + mediaItem.getId(), mediaItem.getMediaType().toString(),
                                    GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(setDetails));
                        } else if (playerOption == PlayerOption.OPTION_ADD_TO_QUEUE) {
                            ((MainActivity) getActivity()).playerBar.addToQueue(tracks, null, AnalyticsSubSection.MyFavorite.toString());
                            AudioCacheManager.saveMediaDetails(getActivity(), "" + mediaItem.getId(), mediaItem.getMediaType().toString(),
                                    GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(setDetails));

                        } else if (playerOption == PlayerOption.OPTION_SAVE_OFFLINE) {
                            // Already offline only when no track is left uncached.
                            boolean alreadyCached = true;
                            for (Track track : tracks) {
                                if (AudioCacheManager.getTrackCacheState(IxtaniaApplication.getContext(), "" + track.getId()) == CacheStatus.CacheState.NOT_CACHED) {
                                    alreadyCached = false;
                                    break;
                                }
                            }
                            // An empty track list counts as already cached, since the loop never
                            // runs, so it shows the toast. The return leaves onSuccess.
                            if (alreadyCached) {
                                if (mediaItem.getMediaType() == MediaType.ALBUM) {
                                    AppUtils.makeToast(getActivity(), getResources().getString(R.string.already_offline_message_album), Toast.LENGTH_SHORT).show();
                                } else if (mediaItem.getMediaType() == MediaType.PLAYLIST) {
                                    AppUtils.makeToast(getActivity(), getResources().getString(R.string.already_offline_message_playlist), Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            if (mediaItem.getMediaType() == MediaType.ALBUM) {
                                for (Track track : tracks) {
                                    track.setMediaItem(mediaItem);
                                }
                            }
                            // The set details take the item's media type before they are stored
                            // with the offline tracks.
                            setDetails.setMediaType(mediaItem.getMediaType());
                            SubscriptionChecker.saveTracksOffline(getActivity(), tracks, setDetails);
                        }
                    }
                    break;
                case 200400:
                    PlaylistAction action = (PlaylistAction) response.get("method");
                    // Only TRACKLIST answers with code 200 are handled; any other action or code
                    // is ignored.
                    if (action == PlaylistAction.TRACKLIST) {
                        PlaylistCM playlistCM = (PlaylistCM) response.get("response_key_playist");
                        UserPlaylistTracklistStatus tracklistStatus = (UserPlaylistTracklistStatus) response.get("response_key_track_list");
                        // The option given to fetchTracksPage comes back here: 1 plays now, 2 adds
                        // to the queue and 3 saves offline.
                        int playerOption = (int) response.get("response_key_action");
                        if (tracklistStatus.getCode() == 200) {
                            try {
                                if (tracklistStatus.getData() != null) {
                                    // trackList is cleared before each page, so it only holds the
                                    // page being handled.
                                    trackList.clear();
                                    ArrayList<PlaylistItemCM> playlistItemCMS = new ArrayList<>();
                                    PlaylistItemCM playlistItemCM;
                                    if (tracklistStatus.getData().getTracks() != null) {
                                        for (UserPlaylistTrack track : tracklistStatus.getData().getTracks()) {
                                            playlistItemCM = new PlaylistItemCM(track);
                                            // Each server track becomes a PlaylistItemCM and a
                                            // Track linked to the playlist, with the track info
                                            // copied over.
                                            Track saveTrack = new Track(playlistItemCM, playlistCM);
                                            saveTrack.setTrackInfo(playlistItemCM.getTrackInfo());
                                            trackList.add(saveTrack);
                                            playlistItemCMS.add(playlistItemCM);
                                        }
                                        // The playlist's items are replaced by this page's items,
                                        // not added to.
                                        playlistCM.setItems(playlistItemCMS);
                                        trackOffset += tracklistStatus.getData().getTracks().size();
                                    }
                                    // The next page is requested before the current page is
                                    // handled. Requests continue until trackOffset reaches the
                                    // reported total or a page comes back empty.
                                    if (!playlistItemCMS.isEmpty() && tracklistStatus.getData().getTotal() > trackOffset) {
                                        // The next page starts one past the tracks received so
                                        // far, with the same page size and option.
                                        optionsHandler.updateDownloadedPlaylist(this, playlistCM, trackOffset + 1, 20, playerOption);
                                    }

                                    // Option 1 tags each track and plays it now; the analytics
                                    // event is logged even for an empty page.
                                    if (playerOption == 1) {
                                        for (Track track : trackList) {
                                            track.setSourceItem(playlistCM);
                                            track.sourcesection = SourceSection.my_playlist_all.toString();
                                            track.setSourceTag("my_playlist_all");
                                        }
                                        if (!AppUtils.isEmpty(trackList)) {
                                            ((MainActivity) getActivity()).getPlayerBar().playNow(trackList, null, ContextMenuSection.MyPlaylist.toString());
                                        }
                                        AnalyticsTracker2.trackEvent(getActivity(), "PLC", "Played");

                                    } else if (playerOption == 2) {
                                        for (Track track : trackList) {
                                            track.setSourceItem(playlistCM);
                                            track.sourcesection = SourceSection.my_playlist_all.toString();
                                            track.setCollectionName(playlistCM.getTitle());
                                            track.setSourceTag("my_playlist_all");
                                        }
                                        if (!AppUtils.isEmpty(trackList)) {
                                            ((MainActivity) getActivity()).getPlayerBar().addToQueue(trackList, null, ContextMenuSection.MyPlaylist.toString());
                                        }
                                    } else if (playerOption == 3) {
                                        // Already offline only when no track is left uncached.
                                        boolean alreadyCached = true;
                                        // The tagging loop below still runs before a cached
                                        // playlist returns; an empty page counts as cached and
                                        // shows the toast.
                                        for (Track track : trackList) {
                                            if (AudioCacheManager.getTrackCacheState(IxtaniaApplication.getContext(), "" + track.getId()) == CacheStatus.CacheState.NOT_CACHED) {
                                                alreadyCached = false;
                                                break;
                                            }
                                        }
                                        // saving the tracks off line
                                        for (Track track : trackList) {
                                            track.setSourceItem(playlistCM);
                                            track.sourcesection = SourceSection.my_playlist_all.toString();
                                            track.setSourceTag("my_playlist_all");
                                        }
                                        if (alreadyCached) {
                                            AppUtils.makeToast(getActivity(), getResources().getString(R.string.already_offline_message_playlist), Toast.LENGTH_SHORT).show();
                                            // This return ends onSuccess entirely, so this page's
                                            // tracks are not saved again.
                                            return;
                                        }
                                        if (!AppUtils.isEmpty(trackList)) {
                                            SubscriptionChecker.saveTracksOffline(getActivity(), trackList);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                AppLogger.logException(e);
                            }
                        }
                    }
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onContentRefresh() {
        refreshList();
    }

    /**
     * The track list.
     */
    List<Track> trackList = new ArrayList<>();

    /**
     * Fetches the first page of the playlist's tracks.
     *
     * @param playlistCM   the playlist.
     * @param playerOption the action to perform with the fetched tracks.
     */
    private void fetchTracksPage(PlaylistCM playlistCM, final int playerOption) {
        // Resets the shared offset so onSuccess counts this playlist's pages from zero; the
        // server's start index is one-based, so the first request asks for 20 tracks from 1.
        trackOffset = 0;
        optionsHandler.updateDownloadedPlaylist(this, playlistCM, trackOffset + 1, 20, playerOption);
    }

    /**
     * Renames the first adapter item with this id and redraws only that row; does nothing after
     * onDestroy, when adapter is null, or when no item matches.
     */
    public void updateItemLabel(long id, String label) {
        if (adapter != null) {
            for (int i = 0; i < adapter.mediaItems.size(); i++) {
                if (adapter.mediaItems.get(i).getId() == id) {
                    adapter.mediaItems.get(i).setTitle(label);
                    if (adapter != null)
                        adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * An inner class, so it reaches the fragment's adapter. Any exception is ignored, so a
     * broadcast after onDestroy has cleared the adapter does nothing.
     */
    class CacheStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.log("========================= cachestateupdatereceived ========" + intent.getAction());
            // Cache-state and track-cached broadcasts redraw the whole list, so each row's cache
            // state shows the latest value.
            if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.cache_state_updated") || intent.getAction().equals("com.ixtania.myplay.activity.intent.action.track_cached")) {
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        }

    }
}
