/*
 * Shows one item's content list: onCreate reads the arguments, onViewCreated starts the content
 * list request once, and the response fills a list of media items that the row adapter draws. The
 * item list belongs to the fragment, not its view, so it outlives onDestroyView; a response that
 * arrives while no view exists still fills it, and the next view's adapter shows it without asking
 * again. showItems is the single place that hides the spinner and switches the empty message, for
 * success and failure alike.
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
import com.ixtania.myplay.activity.data.dao.ixtania.ArtistBucket;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The content list of one item (arguments "content_id", "type", "source" and "title"): its songs,
 * albums, playlists and podcasts as the content list request returns them, in that order.
 */
public class ContentListFragment extends BaseFragment implements ResponseListener {

    /**
     * Shared with each adapter made in onCreateView; cleared and refilled only by onSuccess.
     */
    private final List<MediaItem> mediaItems = new ArrayList<>();
    private DataManager dataManager;
    private String contentId;
    private String type;
    private String source;
    private String title;

    private TextView headerView;
    private TextView emptyView;
    private ProgressBar progressBar;
    private MediaItemRowAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = DataManager.getInstance(getActivity().getApplicationContext());
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Any argument may be missing; a missing content_id means no request is made.
            contentId = arguments.getString("content_id");
            type = arguments.getString("type");
            source = arguments.getString("source");
            title = arguments.getString("title");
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
        headerView.setText(title);
        headerView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        // Asks only when nothing is loaded yet and there is an id, e.g. coming back from the back
        // stack with 20 items shows them at once with no new request.
        if (mediaItems.isEmpty() && !TextUtils.isEmpty(contentId)) {
            progressBar.setVisibility(View.VISIBLE);
            dataManager.fetchContentList(contentId, type, source, this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are dropped with the view tree; showItems checks each for null, so a late
        // response does not touch views that are gone.
        headerView = null;
        emptyView = null;
        progressBar = null;
        adapter = null;
    }

    /** The screen came to the front: the host's toolbar shows its title. */
    public void updateToolbar(boolean withSlideAnimation, boolean disableAnimations) {
        // Only a MainActivity host has the toolbar title setter; other hosts are left as they are.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setActionBarTitle(title, "");
        }
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        // This listener handles only the content list request; responses for any other request id
        // are ignored.
        if (requestId != 200413) {
            return;
        }
        // Cleared before the bucket is read, so a missing bucket leaves the list empty and the
        // empty message shows.
        mediaItems.clear();
        ArtistBucket bucket = (ArtistBucket) responseObjects.get("result_key_object_media_items");
        if (bucket != null) {
            addAll(bucket.getSongs());
            addAll(bucket.getAlbums());
            addAll(bucket.getPlaylists());
            addAll(bucket.getPodcasts());
        }
        showItems();
    }

    private void addAll(List<MediaItem> items) {
        // Null groups are skipped, so a bucket with only albums still shows them.
        if (items != null) {
            mediaItems.addAll(items);
        }
    }

    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
        if (requestId != 200413) {
            return;
        }
        AppLogger.log("ContentListFragment", "Content list failed: " + errorMessage);
        // A failure is shown like an empty result: the spinner goes and the no-results message
        // appears if the list is still empty.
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
