/*
 * Shows the downloaded songs with search, sort options and an optional create-playlist entry. When
 * the view is ready, the fragment registers a receiver for track-cached broadcasts and reloads the
 * list on a background thread through reloadRunnable. The same reload runs again whenever a
 * broadcast targets tab 0 or no tab. Sort state lives in sortByLatest and sortByAlbum. Latest
 * takes precedence over album, and both false means A–Z by title. initViews, onSortClicked and
 * onItemsFiltered all test the flags in that order. Listing responses go to setsAdapter when it
 * exists, otherwise to adapter.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.SortOptionsPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class DownloadsMusicFragment extends AbstractDownloadsFragment implements ResponseListener {
    /**
     * Assigned in onViewReady; onItemsFiltered reads its free cache limit, so filtering must not
     * run before the view is ready.
     */
    AppPreferences cacheSettings;
    private final String tag = "DownloadsMusicFragment";
    private TrackCachedReceiver trackCachedReceiver;
    /**
     * Each reload runs this on a new thread rather than on the main thread.
     */
    Runnable reloadRunnable = new PlaylistLoadRunnable3(this);
    /**
     * The defaults start the screen in "latest" mode.
     */
    boolean sortByAlbum = false;
    boolean sortByLatest = true;

    private class TrackCachedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.track_cached")) {
                Bundle bundle = intent.getExtras();
                // Only reload when the broadcast targets no tab or the first tab
                if (!bundle.containsKey("current_tab") || bundle.getInt("current_tab") == 0) {
                    DownloadsMusicFragment.this.startReload();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the field lets onViewReady register a fresh receiver when the view is
        // recreated.
        if (this.trackCachedReceiver != null) {
            getActivity().unregisterReceiver(this.trackCachedReceiver);
            this.trackCachedReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    void initViews() {
        // The label follows the same precedence as the sorting: latest, then album, then A–Z.
        if (this.sortByLatest) {
            this.sortOptionView.setText(R.string.sort_by_latest);
        } else if (this.sortByAlbum) {
            this.sortOptionView.setText(R.string.sort_by_album);
        } else {
            this.sortOptionView.setText(R.string.sort_by_a_z);
        }
    }

    @Override
    void onViewReady(View view) {
        this.cacheSettings = AppPreferences.getInstance(getContext());
        // The guard prevents a second registration if onViewReady runs again while a receiver is
        // still registered.
        if (this.trackCachedReceiver == null) {
            this.trackCachedReceiver = new TrackCachedReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.ixtania.myplay.activity.intent.action.track_cached");
            getActivity().registerReceiver(this.trackCachedReceiver, intentFilter);
        }
        this.searchBox.setHint(getActivity().getResources().getString(R.string.download_search_hint_song));
        setupSearch();
        // The create-playlist entry is shown and wired only when the layout provides that view.
        View createPlaylistView = this.createPlaylistView;
        if (createPlaylistView != null) {
            this.showCreatePlaylist = true;
            createPlaylistView.setVisibility(View.VISIBLE);
            this.createPlaylistView.setOnClickListener(new SettingsDialogClickListener(this));
        }
        // Initial load; later loads come from the track-cached receiver.
        startReload();
    }

    private void startReload() {
        new Thread(this.reloadRunnable).start();
    }

    /**
     * Joins the ids of a snapshot of items with commas. For example, ids 5, 9 and 12 give
     * "5,9,12", and an empty list gives "".
     */
    final String getMediaIdsCsv() {
        ArrayList arrayList = new ArrayList(items);
        String csv = "";
        for (int i = 0; i < arrayList.size(); i++) {
            long id = ((MediaItem) arrayList.get(i)).getId();
            if (TextUtils.isEmpty(csv)) {
                csv = "" + id;
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(csv);
                stringBuilder.append(",");
                stringBuilder.append(id);
                csv = stringBuilder.toString();
            }
        }
        return csv;
    }

    @Override
    void onSortClicked(View view) {
        // The menu offers the two sort modes that are not active, with settings always last. For
        // example, in latest mode it offers A–Z, album, settings. The same array goes to
        // SortOptionListener2 so it can map the chosen option back.
        String[] sortOptions;
        if (this.sortByLatest) {
            sortOptions = new String[]{getString(R.string.go_offline_option_sort_a_to_z),
                    getString(R.string.go_offline_option_sort_album),
                    getString(R.string.go_offline_option_settings)};
        } else if (this.sortByAlbum) {
            sortOptions = new String[]{getString(R.string.go_offline_option_sort_a_to_z),
                    getString(R.string.go_offline_option_sort_latest),
                    getString(R.string.go_offline_option_settings)};
        } else {
            sortOptions = new String[]{getString(R.string.go_offline_option_sort_latest),
                    getString(R.string.go_offline_option_sort_album),
                    getString(R.string.go_offline_option_settings)};
        }
        // Failures while building or showing the popup are logged and not rethrown.
        try {
            SortOptionsPopup sortOptionsPopup = new SortOptionsPopup(getActivity(), sortOptions, null, true);
            sortOptionsPopup.setOnOptionSelectedListener(new SortOptionListener2(this, sortOptions));
            sortOptionsPopup.show(view);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    void onItemsFiltered(ArrayList<MediaItem> arrayList, ArrayList<MediaSetDetails> arrayList2) {
        // In album mode the items are sorted by album name. In latest mode the order is kept,
        // except that it is reversed for a non-subscriber whose item count is within the free
        // cache limit. For example, with a limit of 10, 8 items are reversed and 12 are left as
        // they are.
        if (this.sortByLatest || this.sortByAlbum) {
            if (this.sortByAlbum) {
                sortByAlbumName();
            } else if (this.sortByLatest && !SubscriptionChecker.isSubscribed(getActivity()) && this.items.size() <= this.cacheSettings.getFreeCacheLimit()) {
                Collections.reverse(this.items);
            }
            // Returning here keeps the latest and album orders from being overwritten by the title
            // sort.
            return;
        }
        // Reached only when both flags are false, meaning A–Z mode.
        sortByTitle();
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        // Only request 200455 is handled; responses to any other request are ignored.
        if (requestId == 200455) {
            try {
                HomeListingResponse homeListingResponse = (HomeListingResponse) responseObjects.get("response");
                // When setsAdapter exists it gets the listings and the return skips the plain
                // adapter.
                if (this.setsAdapter != null) {
                    this.setsAdapter.updateListings(homeListingResponse.getListings());
                    return;
                }
                this.adapter.setListings(homeListingResponse.getListings());
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
    }

    final void sortByTitle() {
        Collections.sort(this.items, new MediaItemTitleComparator(this));
    }

    final void sortByAlbumName() {
        Collections.sort(this.items, new AlbumComparator());
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
