/*
 * Keeps this tab's downloaded episode list current and in order. onViewReady fetches the
 * preferences, registers a receiver for the track_cached action if none is held, sets up search
 * and the optional create-playlist button, and starts a reload on a new thread; onDestroyView
 * unregisters the receiver. After filtering, onItemsFiltered reorders the items by the two sort
 * flags, and onSortClicked offers the other modes in a popup whose listener gets the array it
 * showed. Listing replies that reach the request callbacks are handed to the adapter.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.SortOptionsPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Downloaded podcast episodes tab of the downloads screen. Its list is loaded by MediaItemsLoader
 * (again on every track_cached broadcast) and kept sorted by latest, album or title.
 */
public class OfflineFragment extends AbstractDownloadsFragment implements ResponseListener {
    /**
     * Null until onViewReady; onItemsFiltered reads its free cache limit when sorting by latest
     * for a user without a subscription.
     */
    AppPreferences cacheSettings;
    /** isSortedByLatest takes priority over isSortedByAlbum; both false means A to Z by title. */
    boolean isSortedByAlbum = false;
    boolean isSortedByLatest = true;
    /**
     * The same runnable instance serves every reload, whether from the view or a broadcast, each
     * on its own new thread.
     */
    final Runnable reloadRunnable = new MediaItemsLoader(this);
    /**
     * Null while no receiver is registered; the null checks keep registration and unregistration
     * paired, one of each per view.
     */
    private TrackCachedReceiver trackCachedReceiver;

    private class TrackCachedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ixtania.myplay.activity.intent.action.track_cached".equals(intent.getAction())) {
                startReload();
            }
        }
    }

    @Override
    void initViews() {
        if (isSortedByLatest) {
            sortOptionView.setText(R.string.sort_by_latest);
        } else if (isSortedByAlbum) {
            sortOptionView.setText(R.string.sort_by_album);
        } else {
            sortOptionView.setText(R.string.sort_by_a_z);
        }
    }

    @Override
    void onViewReady(View view) {
        cacheSettings = AppPreferences.getInstance(getContext());
        // A receiver already held is reused, so a repeated onViewReady does not register a second
        // one.
        if (trackCachedReceiver == null) {
            trackCachedReceiver = new TrackCachedReceiver();
            getActivity().registerReceiver(trackCachedReceiver,
                    new IntentFilter("com.ixtania.myplay.activity.intent.action.track_cached"));
        }
        searchBox.setHint(getString(R.string.download_search_hint_Podcast));
        setupSearch();
        // The create-playlist view may be absent from the layout; when present it is shown,
        // flagged, and opens the dialog on tap.
        if (createPlaylistView != null) {
            showCreatePlaylist = true;
            createPlaylistView.setVisibility(View.VISIBLE);
            createPlaylistView.setOnClickListener(new OpenDialogClickListener(this));
        }
        startReload();
    }

    @Override
    public void onDestroyView() {
        // Clearing the field after unregistering lets the next onViewReady register a fresh
        // receiver.
        if (trackCachedReceiver != null) {
            getActivity().unregisterReceiver(trackCachedReceiver);
            trackCachedReceiver = null;
        }
        super.onDestroyView();
    }

    private void startReload() {
        // The work runs off the UI thread, and the thread is not kept, so a started reload cannot
        // be stopped from here.
        new Thread(reloadRunnable).start();
    }

    /** The source the listed episodes are played from. */
    String getSourceName() {
        return "download_songs";
    }

    @Override
    void onSortClicked(View view) {
        String[] options;
        // The popup lists the two sort modes not active now, then settings.
        if (isSortedByLatest) {
            options = new String[]{getString(R.string.go_offline_option_sort_a_to_z),
                    getString(R.string.go_offline_option_sort_album), getString(R.string.go_offline_option_settings)};
        } else if (isSortedByAlbum) {
            options = new String[]{getString(R.string.go_offline_option_sort_a_to_z),
                    getString(R.string.go_offline_option_sort_latest), getString(R.string.go_offline_option_settings)};
        } else {
            options = new String[]{getString(R.string.go_offline_option_sort_latest),
                    getString(R.string.go_offline_option_sort_album), getString(R.string.go_offline_option_settings)};
        }
        // Failures in building or showing the popup are logged instead of thrown.
        try {
            SortOptionsPopup popup = new SortOptionsPopup(getActivity(), options, null, true);
            // The listener receives the exact array shown, in the order built above.
            popup.setOnOptionSelectedListener(new OfflineSortOptionListener(this, options));
            popup.show(view);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    void onItemsFiltered(ArrayList<MediaItem> filteredItems, ArrayList<MediaSetDetails> sets) {
        if (isSortedByAlbum) {
            sortByAlbum();
        } else if (isSortedByLatest) {
            // Latest order is the loaded order reversed, only for users without a subscription
            // whose list is within the free cache limit; otherwise the loaded order stays. For
            // example, with a limit of 5, three items are reversed, while six items stay as
            // loaded.
            if (!SubscriptionChecker.isSubscribed(getActivity()) && items.size() <= cacheSettings.getFreeCacheLimit()) {
                Collections.reverse(items);
            }
        } else {
            sortAlphabetically();
        }
    }

    final void sortAlphabetically() {
        // Sorts the items field in place with the title comparator, which is given this fragment.
        Collections.sort(items, new TitleComparator7(this));
    }

    final void sortByAlbum() {
        // Collections.sort is stable, so items the album comparator finds equal keep their loaded
        // order.
        Collections.sort(items, new AlbumComparator());
    }

    @Override
    public void onStart(int requestId) {
    }

    /** The listings (reply 200457) go below the episodes. */
    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        // Both request ids set the listings; any other id is ignored.
        if (requestId == 200457 || requestId == 200455) {
            try {
                HomeListingResponse response = (HomeListingResponse) responseObjects.get("response");
                // A null response, or an adapter not yet built, leaves the listings as they were;
                // a failed cast is logged by the catch below.
                if (response != null && adapter != null) {
                    adapter.setListings(response.getListings());
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * A failed request changes nothing; the listings keep whatever they last held.
     */
    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
    }
}
