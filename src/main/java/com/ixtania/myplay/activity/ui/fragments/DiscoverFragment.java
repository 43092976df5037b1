/*
 * Lists what the discover search returns for one Discover selection. onCreate builds the selection
 * from an optional mood item, onViewCreated searches once while the list is empty, and the
 * response replaces the shared item list that the row adapter draws. isLoading lets only one
 * search run at a time, and the header shows the selection's title only in browse mode. Items live
 * on the fragment, so a new view after onDestroyView shows them again without a new search.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Mood;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The discover screen: the music the discover search finds for a selection. A mood item in the
 * arguments ("EXTRA_MEDIAITEM_DATA", from a deep link) selects that mood; without one the server's
 * default selection is searched.
 */
public class DiscoverFragment extends BaseFragment implements ResponseListener {

    private final List<MediaItem> mediaItems = new ArrayList<>();
    /**
     * The search selection; it stays at its defaults unless a mood item is passed in.
     */
    private final Discover discover = new Discover();
    private DataManager dataManager;
    /** Opened as a browse screen above the home pages: the header names the selection. */
    private boolean browseMode;
    /**
     * Set when a search starts and cleared only by a response or failure for the discover request,
     * so refreshContent calls made in between are dropped.
     */
    private boolean isLoading;

    private TextView headerView;
    private TextView emptyView;
    private ProgressBar progressBar;
    private MediaItemRowAdapter adapter;

    public void setBrowseMode(boolean browseMode) {
        // May be called before the view exists; showHeader then waits until onViewCreated calls it
        // again.
        this.browseMode = browseMode;
        showHeader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = DataManager.getInstance(getActivity().getApplicationContext());
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getSerializable("EXTRA_MEDIAITEM_DATA") != null) {
            MediaItem moodItem = (MediaItem) arguments.getSerializable("EXTRA_MEDIAITEM_DATA");
            // The mood id is cast to int, e.g. a media item id of 42 gives mood 42; the item's
            // title also becomes the selection's title for the header.
            discover.setMood(new Mood((int) moodItem.getId(), moodItem.getTitle(), moodItem.getImageUrl(), null));
            discover.setTitle(moodItem.getTitle());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_media_list, container, false);
        headerView = rootView.findViewById(R.id.media_list_header);
        emptyView = rootView.findViewById(R.id.media_list_empty);
        progressBar = rootView.findViewById(R.id.media_list_progress);
        RecyclerView recyclerView = rootView.findViewById(R.id.media_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MediaItemRowAdapter(mediaItems);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showHeader();
        if (mediaItems.isEmpty()) {
            refreshContent();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        headerView = null;
        emptyView = null;
        progressBar = null;
        adapter = null;
    }

    /** Searches the selection again from its first result. */
    public void refreshContent() {
        // No search runs before onCreate has set the DataManager, or while another search is
        // running.
        if (dataManager == null || isLoading) {
            return;
        }
        isLoading = true;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Results come back to onSuccess or onFailure under the discover request id.
        dataManager.searchDiscover(discover, null, this);
    }

    private void showHeader() {
        if (headerView == null) {
            return;
        }
        String title = discover.getTitle();
        headerView.setText(title);
        // Hidden outside browse mode, and in browse mode too when the selection has no title.
        headerView.setVisibility(browseMode && !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart(int requestId) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        // Only the discover request id is handled here; other ids are ignored and leave isLoading
        // as it is.
        if (requestId != 200032) {
            return;
        }
        isLoading = false;
        // The new result replaces the old list instead of adding to it; a missing list leaves it
        // empty.
        mediaItems.clear();
        List<MediaItem> found = (List<MediaItem>) responseObjects.get("result_key_media_items");
        if (found != null) {
            mediaItems.addAll(found);
        }
        showItems();
    }

    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
        if (requestId != 200032) {
            return;
        }
        AppLogger.log("DiscoverFragment", "Discover search failed: " + errorMessage);
        // Clearing isLoading lets refreshContent try again after a failure.
        isLoading = false;
        showItems();
    }

    private void showItems() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (emptyView != null) {
            emptyView.setText(R.string.discovery_results_error_message_no_results);
            emptyView.setVisibility(mediaItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
