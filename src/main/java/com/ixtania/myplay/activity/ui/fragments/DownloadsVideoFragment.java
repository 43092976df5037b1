/*
 * Video variant of the downloads list, built on the fields of AbstractDownloadsFragment (items,
 * adapter, searchBox, sortOptionView and others). Two flags pick the order: latest, album, or
 * title A–Z when both are false. initViews labels the sort control from them, onSortClicked offers
 * the other two orders plus settings, and onItemsFiltered applies the order after filtering.
 * Reloading means passing cachedSongsRunnable to RequestManager.execute: once when the view is
 * ready, whenever refreshAdapter finds no adapter, and on each video-cached broadcast. The
 * receiver for that broadcast lives from onViewReady to onDestroyView.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.SortOptionsPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class DownloadsVideoFragment extends AbstractDownloadsFragment implements ResponseListener
{
    private VideoCachedReceiver videoCachedReceiver;
    private final String tag = "DownloadsVideoFragment";
    boolean sortByLatest = true;
    boolean sortByAlbum = false;

    Runnable cachedSongsRunnable = new OfflineLoadTask(this);

    /**
     * Runs cachedSongsRunnable through RequestManager.execute each time it is called.
     */
    private void cancelPendingRefresh()
    {
        RequestManager.execute(cachedSongsRunnable);
    }

    /**
     * Sorts the inherited items list in place; the same applies to sortByAlbumOrder.
     */
    final void sortByTitle()
    {
        Collections.sort(items, new MediaItemTitleComparator());
    }

    final void sortByAlbumOrder()
    {
        Collections.sort(items, new AlbumComparator());
    }

    @Override
    void initViews()
    {
        // If both flags are true, latest wins, which matches the order of checks in onSortClicked
        // and onItemsFiltered.
        if (sortByLatest)
        {
            sortOptionView.setText(R.string.sort_by_latest);
        }
        else if (sortByAlbum)
        {
            sortOptionView.setText(R.string.sort_by_album);
        }
        else
        {
            sortOptionView.setText(R.string.sort_by_a_z);
        }
    }

    @Override
    public void refreshAdapter()
    {
        if (adapter != null)
        {
            AppLogger.log("DownloadMusicFragment", "DownloadMusicFragment onResume downloadsAdapter");
            adapter.setSearchText(searchText);
            adapter.refresh(items);
        }
        else
        {
            // With no adapter yet, the list is reloaded instead of refreshed.
            cancelPendingRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        if (videoCachedReceiver != null)
        {
            getActivity().unregisterReceiver(videoCachedReceiver);
            videoCachedReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseMap)
    {
        // Only request 200457 is handled; responses with any other id are ignored.
        if (requestId == 200457)
        {
            try
            {
                HomeListingResponse response = (HomeListingResponse)responseMap.get("response");
                // setsAdapter takes the listings when it exists; otherwise the main adapter
                // receives them. A missing or wrongly typed response is caught and logged.
                if (this.setsAdapter != null)
                {
                    this.setsAdapter.updateListings(response.getListings());
                }
                else
                {
                    this.adapter.setListings(response.getListings());
                }
            }
            catch (Exception e)
            {
                AppLogger.logException(e);
            }
        }
    }

    @Override
    void onViewReady(View rootView)
    {
        // The null check stops a second registration; onDestroyView unregisters the receiver and
        // clears the field.
        if (videoCachedReceiver == null)
        {
            videoCachedReceiver = new VideoCachedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ixtania.myplay.activity.intent.action.video_track_cached");
            getActivity().registerReceiver(videoCachedReceiver, filter);
        }
        searchBox.setHint(getActivity().getResources().getString(R.string.download_search_hint_video));
        setupSearch();
        cancelPendingRefresh();
        if (createPlaylistView != null)
        {
            createPlaylistView.setVisibility(View.GONE);
        }
    }

    @Override
    void onSortClicked(View view)
    {
        String[] items;
        // The menu lists the two orders not currently active, then settings. Example: while
        // sorting by latest it shows A–Z, album, settings. The same array goes to
        // SortOptionSelectedListener so it can map the picked entry.
        if (sortByLatest)
        {
            items = new String[]{getString(R.string.go_offline_option_sort_a_to_z), getString(R.string.go_offline_option_sort_album), getString(R.string.go_offline_option_settings)};
        }
        else if (sortByAlbum)
        {
            items = new String[]{getString(R.string.go_offline_option_sort_a_to_z), getString(R.string.go_offline_option_sort_latest), getString(R.string.go_offline_option_settings)};
        }
        else
        {
            items = new String[]{getString(R.string.go_offline_option_sort_latest), getString(R.string.go_offline_option_sort_album), getString(R.string.go_offline_option_settings)};
        }

        try
        {
            SortOptionsPopup sortOptionsPopup = new SortOptionsPopup(getActivity(), items, null, true);
            sortOptionsPopup.setOnOptionSelectedListener(new SortOptionSelectedListener(this, items));
            sortOptionsPopup.show(view);
        }
        catch (Exception e)
        {
            AppLogger.logException(e);
        }
    }

    @Override
    void onItemsFiltered(ArrayList<MediaItem> items, ArrayList<MediaSetDetails> sets)
    {
        // With sortByLatest set nothing is sorted, so items keep the order they arrived in. The
        // sort is applied to the inherited items field.
        if (!sortByLatest && !sortByAlbum)
        {
            sortByTitle();
        }
        else if (sortByAlbum)
        {
            sortByAlbumOrder();
        }
    }

    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String message)
    {
    }

    @Override
    public void onStart(int requestId)
    {
    }

    private class VideoCachedReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Reloads only for the video-cached action this receiver was registered for.
            if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.video_track_cached"))
            {
                cancelPendingRefresh();
            }
        }
    }
}
