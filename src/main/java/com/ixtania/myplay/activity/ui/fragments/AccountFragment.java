/*
 * Fragment that lists the playlists the user created, read from the device store, in a
 * RecyclerView with pull-to-refresh. It registers with the shared CacheManager in onCreate and
 * unregisters in onDestroy. Each path that changes the data ends in refreshList: pull-to-refresh,
 * a content refresh from the cache, a successful playlist request, and a rename. refreshList
 * rebuilds the rows or, when there are none, swaps in a listing adapter with a message. Row
 * options either open details, pass the offline save to the "all" tab, or delete the playlist from
 * the device and the shared list.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.CacheManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.operations.playlist.PlaylistAction;
import com.ixtania.myplay.activity.playlist.PlaylistCM;
import com.ixtania.myplay.activity.ui.BrowseFragment;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter;
import com.ixtania.myplay.activity.ui.adapters.SearchResultsAdapter2;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The "by me" page of My Playlists: the playlists the user created, as kept on the device, with
 * a button that creates a new one and pull-to-refresh.
 */
public class AccountFragment extends Fragment implements MediaItemOptionListener, CacheManager.DataCallback,
        ResponseListener, SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private RecyclerView recyclerView;
    private SearchResultsAdapter2 adapter;
    private CacheManager cacheManager;
    private DataManager dataManager;
    /**
     * This handler runs on the main thread and posts the swipe-stop runnable. onDestroy clears
     * anything still queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The media type shown (set by the pager) and its optional category. */
    private MediaType mediaType = MediaType.PLAYLIST;
    private String category;
    View progressView;
    SwipeRefreshLayout swipeRefresh;
    /** The playlist an option was picked for, and its row. */
    MediaItem mediaItem;
    /**
     * -1 until the details option is picked for a row.
     */
    int selectedPosition = -1;

    public void setMediaType(MediaType mediaType, String category) {
        this.mediaType = mediaType;
        this.category = category;
    }

    public SearchResultsAdapter2 getAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cacheManager = CacheManager.getInstance(getActivity());
        // Registered as a data callback, so onContentRefresh reloads this page. onDestroy removes
        // it again.
        cacheManager.addListener(this);
        dataManager = DataManager.getInstance(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playlist_byme, container, false);
        progressView = rootView.findViewById(R.id.progress_bar);
        swipeRefresh = rootView.findViewById(R.id.byme_playlist_swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
        rootView.findViewById(R.id.byme_playlist_create).setOnClickListener(new NetworkCheckClickListener(this));
        recyclerView = rootView.findViewById(R.id.byme_playlist_recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new OfflineDialogCallback(this, getActivity(), true));
        // The adapter starts empty and is filled by refreshList. It is kept in a field so it can
        // be put back after the empty-state adapter.
        adapter = new SearchResultsAdapter2(new ArrayList<MediaItem>(), getActivity(), null, null, null, true, "");
        adapter.setItemOptionListener(this);
        recyclerView.setAdapter(adapter);
        // This runs after recyclerView is assigned, so refreshList passes its null check on first
        // display.
        refreshList();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cacheManager != null) {
            // This undoes the addListener from onCreate, so the cache no longer calls back into a
            // destroyed fragment.
            cacheManager.listeners.remove(this);
        }
        // A queued SwipeRefreshStopRunnable is dropped rather than run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone, these nulls make refreshList and updateDisplayedData skip all
        // view work until onCreateView runs again.
        adapter = null;
        recyclerView = null;
        swipeRefresh = null;
    }

    /**
     * The user's own playlists, as kept on the device (CreatePlaylistDialog keeps each one made;
     * the shared list is rebuilt by the downloads page from the cached ones only).
     */
    static List<MediaItem> getOwnItems(Context context) {
        List<MediaItem> own = new ArrayList<>();
        // Each stored playlist becomes a MediaItem marked as user-created. The list is rebuilt on
        // every call.
        for (PlaylistCM playlist : AudioCacheManager.getPlaylists(context, null)) {
            MediaItem item = new MediaItem(playlist);
            item.setPlaylistType(MediaItem.USER_CREATE_PLAYLIST);
            own.add(item);
        }
        return own;
    }

    /**
     * Shows the own playlists again; with none, the no-content message and the home listings
     * take the list. Pull-to-refresh stops afterwards.
     */
    public void refreshList() {
        try {
            // Without a view or cache, only the swipe stop below runs.
            if (recyclerView != null && cacheManager != null) {
                List<MediaItem> items = getOwnItems(getActivity());
                if (AppUtils.isEmpty(items)) {
                    // With no own playlists, a listing adapter carrying the no-content text
                    // replaces the playlist adapter.
                    recyclerView.setAdapter(new HomeListingAdapter(getActivity(), getString(R.string.playlist_no_content_byme)));
                } else {
                    // This puts the playlist adapter back when playlists reappear after the empty
                    // state.
                    if (recyclerView.getAdapter() != adapter) {
                        recyclerView.setAdapter(adapter);
                    }
                    adapter.updateMediaItems(items);
                }
                updateDisplayedData();
            }
        } catch (Exception e) {
            // Any error is only logged. The swipe stop below still runs, so the spinner does not
            // stay on.
            AppLogger.logException(e);
        }
        handler.post(new SwipeRefreshStopRunnable(this));
    }

    /** Hands the home listings (BrowseFragment's last listing reply) to whichever adapter shows. */
    public void updateDisplayedData() {
        // This needs a listing reply and a HomeActivity, which also serves as the click listener
        // set below.
        if (recyclerView == null || BrowseFragment.getListingResponse() == null || !(getActivity() instanceof HomeActivity)) {
            return;
        }
        // The empty-state adapter gets the listings itself. Otherwise they go into the playlist
        // adapter as extra content.
        if (recyclerView.getAdapter() instanceof HomeListingAdapter) {
            HomeListingAdapter listing = (HomeListingAdapter) recyclerView.getAdapter();
            listing.setListingClickListener((HomeActivity) getActivity());
            listing.setListingData(BrowseFragment.getListingResponse().getListings());
        } else if (adapter != null) {
            adapter.setListener((HomeActivity) getActivity());
            adapter.setHomeListings(BrowseFragment.getListingResponse().getListings());
        }
    }

    /** A playlist renamed elsewhere gets its new name here too. */
    public void updateItemName(long playlistId, String playlistName) {
        // Every item with the matching id in CacheManager's shared list gets the new title, and
        // then the page reloads.
        for (MediaItem item : cacheManager.getMediaItems()) {
            if (item.getId() == playlistId) {
                item.setTitle(playlistName);
            }
        }
        refreshList();
    }

    /** Sends the playlist with the given tracks (space-separated ids) to the server. */
    void addItemToPlaylist(long playlistId, String playlistName, String trackList) {
        // This fragment is the listener, so a success reloads the page and a failure shows the
        // error.
        dataManager.updatePlaylist(this, playlistId, playlistName, trackList, PlaylistAction.UPDATE);
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    @Override
    public void onContentRefresh() {
        refreshList();
    }

    @Override
    public void onStart(int requestId) {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> response) {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        // Any successful reply reloads the list, whatever the request id.
        refreshList();
    }

    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        // A failure without a message hides the spinner and shows nothing.
        if (getActivity() != null && errorMessage != null) {
            AppUtils.makeToast(getActivity(), errorMessage, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The play and queue options have no effect on this page.
     */
    @Override
    public void onMediaItemOptionPlayNowSelected(MediaItem mediaItem, int position) {
    }

    @Override
    public void onMediaItemOptionPlayNextSelected(MediaItem mediaItem, int position) {
    }

    @Override
    public void onMediaItemOptionAddToQueueSelected(MediaItem mediaItem, int position) {
    }

    @Override
    public void onMediaItemOptionShowDetailsSelected(MediaItem mediaItem, int position) {
        // The chosen item and row are kept after the details page opens.
        this.mediaItem = mediaItem;
        this.selectedPosition = position;
        Fragment fragment = new MediaDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_MEDIA_ITEM", mediaItem);
        args.putString("flurry_source_section", mediaItem.getSourceSection());
        fragment.setArguments(args);
        // The transaction is skipped while the activity is gone or finishing. It commits with
        // state loss allowed, so a late tap does not throw.
        if (getActivity() != null && !getActivity().isFinishing()) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // The details page is added on top of this one and put on the back stack, so Back
            // returns to the list.
            transaction.add(R.id.home_browse_by_fragmant_container, fragment, "MediaDetailsActivity");
            transaction.addToBackStack("MediaDetailsActivity");
            transaction.commitAllowingStateLoss();
        }
    }

    /** Saving offline pages the playlist's tracks in on the "all" tab, which saves them. */
    @Override
    public void onMediaItemOptionSaveOfflineSelected(MediaItem mediaItem, int position) {
        // This relies on the parent being BrowseFragment. If the "all" tab is not a
        // PlaylistAllFragment, the option does nothing.
        Fragment fragment = ((BrowseFragment) getParentFragment()).getFragment(BrowseFragment.TAB_ALL);
        if (fragment instanceof PlaylistAllFragment) {
            ((PlaylistAllFragment) fragment).onMediaItemOptionSaveOfflineSelected(mediaItem, position);
        }
    }

    @Override
    public void onMediaItemOptionShareSelected(MediaItem mediaItem, int position) {
    }

    /** Takes the playlist off the device and the shared list, so every playlist page drops it. */
    @Override
    public void onMediaItemOptionRemoveSelected(MediaItem mediaItem, int position) {
        // The device store takes the playlist id as a string.
        AudioCacheManager.deletePlaylist(getActivity(), String.valueOf(mediaItem.getId()));
        cacheManager.getMediaItems().remove(mediaItem);
        cacheManager.onItemsDisplayed();
    }

    @Override
    public void onMediaItemOptionViewAlubmSelected(MediaItem mediaItem, int position) {
    }

    @Override
    public void onMediaItemOptionShowVideoSelected(MediaItem mediaItem, int position) {
    }
}
