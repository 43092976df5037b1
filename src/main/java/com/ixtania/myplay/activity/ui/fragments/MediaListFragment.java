package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.PromoUnit;
import com.ixtania.myplay.activity.data.dao.ixtania.social.ProfileFavoriteMediaItems;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One page of a user's favourites: the items of one media type (arguments
 * "fragment_argument_media_type" and "fragment_argument_user_id"), read page by page from the
 * social server. Taps go to the item option listener, and the browse listener hears of every
 * loaded list and count.
 */
public class MediaListFragment extends BaseFragment implements ResponseListener {

    /** Told of the items and the total count each time a list of one type has loaded. */
    public interface BrowseListener {
        void onMediaItemsLoaded(MediaType mediaType, String filter, List<MediaItem> mediaItems);

        void onMediaItemCountLoaded(MediaType mediaType, String filter, int mediaCount);
    }

    private static final int PAGE_LENGTH = 30;

    /** The items shown, in server order. The host reads it directly. */
    public List<MediaItem> mediaItems = new ArrayList<>();

    private MediaType mediaType = MediaType.TRACK;
    private String userId;
    private DataManager dataManager;
    private MediaItemOptionListener mediaItemOptionListener;
    private BrowseListener browseListener;
    private PromoUnit promoUnit;
    private int totalCount;
    private boolean isLoading;

    private TextView headerView;
    private TextView emptyView;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private MediaItemRowAdapter adapter;

    public void setMediaItemOptionListener(MediaItemOptionListener listener) {
        this.mediaItemOptionListener = listener;
    }

    public void setBrowseListener(BrowseListener listener) {
        this.browseListener = listener;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public List<MediaItem> getMediaItems() {
        return mediaItems;
    }

    /** Kept for the list; the rows of this list show no promotion yet. */
    public void setPromoUnit(PromoUnit promoUnit) {
        this.promoUnit = promoUnit;
    }

    /** The host's pager turned to (or away from) this page. */
    public void setPageSelected(boolean selected) {
        if (selected) {
            refreshHeader();
        }
    }

    /** The screen this list is a page of; null when the list stands on its own. */
    public Fragment getContentFragment() {
        return getParentFragment();
    }

    /** The list came to the front again: its header is brought up to date and an empty list is read. */
    public void onShown() {
        refreshHeader();
        if (mediaItems.isEmpty()) {
            loadMediaItems();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = DataManager.getInstance(getActivity().getApplicationContext());
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.getSerializable("fragment_argument_media_type") != null) {
                mediaType = (MediaType) arguments.getSerializable("fragment_argument_media_type");
            }
            userId = arguments.getString("fragment_argument_user_id");
        }
        if (userId == null) {
            userId = dataManager.getUserPrefs().getUserId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_media_list, container, false);
        headerView = rootView.findViewById(R.id.media_list_header);
        emptyView = rootView.findViewById(R.id.media_list_empty);
        progressBar = rootView.findViewById(R.id.media_list_progress);
        recyclerView = rootView.findViewById(R.id.media_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MediaItemRowAdapter(mediaItems);
        adapter.setOnRowClickListener(this::onItemClicked);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new HomeScrollListener(this, getActivity(), false));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showItems();
        if (mediaItems.isEmpty()) {
            loadMediaItems();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        headerView = null;
        emptyView = null;
        progressBar = null;
        recyclerView = null;
        adapter = null;
    }

    /** Reads the list again from its first page. */
    public void loadMediaItems() {
        if (dataManager == null || isLoading) {
            return;
        }
        mediaItems.clear();
        totalCount = 0;
        showItems();
        requestPage(1);
    }

    private void requestPage(int start) {
        isLoading = true;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        dataManager.fetchUserContentList(getActivity(), mediaType, userId, start, PAGE_LENGTH, this);
    }

    /** The header names the type of the list and how many items it holds. */
    public void refreshHeader() {
        if (headerView == null || !isAdded()) {
            return;
        }
        headerView.setText(getString(getTypeTitle(mediaType)) + " (" + totalCount + ")");
    }

    public void resetScroll() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /** Takes an item out of the list after it was removed from the favourites. */
    public void removeMediaItem(MediaItem mediaItem) {
        if (mediaItems.remove(mediaItem)) {
            totalCount = Math.max(0, totalCount - 1);
            showItems();
            if (browseListener != null) {
                browseListener.onMediaItemCountLoaded(mediaType, null, totalCount);
            }
        }
    }

    private void onItemClicked(MediaItem mediaItem, int position) {
        if (mediaItemOptionListener == null) {
            return;
        }
        // Songs and episodes play from the list; every other item opens its details.
        if (mediaItem.getMediaType() == MediaType.TRACK || mediaItem.getMediaType() == MediaType.PODCAST) {
            mediaItemOptionListener.onMediaItemOptionPlayNowSelected(mediaItem, position);
        } else {
            mediaItemOptionListener.onMediaItemOptionShowDetailsSelected(mediaItem, position);
        }
    }

    private void showItems() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (emptyView != null) {
            emptyView.setText(R.string.discovery_results_error_message_no_results);
            emptyView.setVisibility(mediaItems.isEmpty() && !isLoading ? View.VISIBLE : View.GONE);
        }
        refreshHeader();
    }

    private static int getTypeTitle(MediaType type) {
        switch (type) {
            case ARTIST:
            case ARTIST_OLD:
                return R.string.favorite_title_artists;
            case ALBUM:
                return R.string.favorite_title_albums;
            case PLAYLIST:
                return R.string.favorite_title_playlists;
            case VIDEO:
                return R.string.favorite_title_videos;
            case PODCAST:
                return R.string.favorite_title_podcast_epiosde;
            case PODCAST_ALBUM:
                return R.string.favorite_title_podcast_album;
            default:
                return R.string.favorite_title_songs;
        }
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        if (requestId != 200097) {
            return;
        }
        isLoading = false;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // A reply for another type (an earlier request of this page) is not shown.
        if (responseObjects.get("result_key_profile_leaderboard") != mediaType) {
            return;
        }
        ProfileFavoriteMediaItems page = (ProfileFavoriteMediaItems) responseObjects.get("result_key_profile_favorite_media_items");
        if (page != null && page.mediaItems != null) {
            mediaItems.addAll(page.mediaItems);
            totalCount = Math.max(page.totalCount, mediaItems.size());
        }
        showItems();
        if (browseListener != null) {
            browseListener.onMediaItemsLoaded(mediaType, null, mediaItems);
            browseListener.onMediaItemCountLoaded(mediaType, null, totalCount);
        }
        // The next page follows until the server's total is reached.
        if (page != null && page.mediaItems != null && !page.mediaItems.isEmpty() && mediaItems.size() < totalCount) {
            requestPage(mediaItems.size() + 1);
        }
    }

    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
        if (requestId != 200097) {
            return;
        }
        AppLogger.log("MediaListFragment", "Failed loading " + mediaType + ": " + errorMessage);
        isLoading = false;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        showItems();
    }
}
