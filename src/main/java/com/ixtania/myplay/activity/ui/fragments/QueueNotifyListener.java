/*
 * Playback listener that keeps the downloads list's now-playing rows in step with the player.
 * Load, cache and change events all go through notifyAdapterForTrack, which finds the new track's
 * row and the previous current track's row and redraws only those two. onTrackChanged also clears
 * the highlight position first and adjusts list padding afterwards. Queue changes redraw the whole
 * list, and the remaining events are ignored.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtania.myplay.activity.ads.playback.errors.AdError;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.List;

/**
 * Listener for player track changes; notifies the list adapter for UI refresh.
 */
class QueueNotifyListener implements PlayerService.PlaybackListener {

    final AbstractDownloadsFragment fragment;

    QueueNotifyListener(AbstractDownloadsFragment fragment) {
        this.fragment = fragment;
    }

    private void notifyAdapterForTrack(Track track) {
        AppLogger.log("Notify", "Notify:::::::::: notifyRecyclerAdapterForPosition Called");

        // With no adapter or no list view there is nothing to redraw.
        if (fragment.adapter == null || fragment.recyclerView == null) return;

        // The count comes from the layout manager and the loop runs up to it inclusive. The
        // data.size() check skips indexes past the end; for example, with count 3 and 3 items, i =
        // 3 is skipped.
        int count = ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).getItemCount();
        List<MediaItem> data = fragment.adapter.getItems();
        int newPos = -1;
        int prevPos = -1;

        for (int i = 0; i <= count; ++i) {
            if (data.size() > i) {
                try {
                    MediaItem item = data.get(i);
                    // If a track id appears in several rows, newPos ends as the last matching
                    // index.
                    if (track.getId() == item.getId()) {
                        newPos = i;
                    } else if (item.getId() == fragment.adapter.getCurrentTrackId() && fragment.adapter.getCurrentTrackId() != -1L) {
                        prevPos = i;
                        fragment.adapter.setCurrentTrackId(-1L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        AppLogger.log("notifyRecyclerAdapterForPosition",
                "notifyRecyclerAdapterForPosition Prev pos:" + prevPos + " :: Current Pos:" + newPos);

        // -1 means no row was found, so nothing is redrawn for it.
        if (prevPos != -1) {
            fragment.adapter.notifyItemChanged(prevPos);
        }
        if (newPos != -1) {
            fragment.adapter.notifyItemChanged(newPos);
        }
    }

    @Override
    public void onTrackLoaded(Track track) {
        AppLogger.log("Notify", "Notify:::::::::: onStartPlayingTrack");
        notifyAdapterForTrack(track);
    }

    @Override
    public void onTrackCached(Track track) {
        AppLogger.log("Notify", "Notify:::::::::: onFinishPlayingTrack");
        notifyAdapterForTrack(track);
    }

    @Override
    public void onTrackChanged(Track track) {
        // The highlight position is cleared before the redraw, so the rebound rows use only the
        // track id.
        if (fragment.adapter != null) {
            fragment.adapter.setHighlightPosition(-1L);
        }
        notifyAdapterForTrack(track);
        AppLogger.log("Notify", "Notify:::::::::: onStartLoadingTrack");
        // Runs after the rows are redrawn, even when the adapter or list view was missing.
        fragment.adjustListPadding();
    }

    @Override
    public void onTrackStarted(Track track) { }

    @Override
    public void onTrackProgress(Track track, int progress) { }

    @Override
    public void onPlaybackChanged() {
        AppLogger.log("Notify", "Notify:::::::::: onFinishPlayingQueue");
        if (fragment.adapter != null) {
            // Queue changes can move any row, so every row is rebound.
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlaybackError(PlayerService.PlayerError error) { }

    @Override
    public void onAdError(AdError error) { }

    @Override
    public void onLoadCancelled() { }

    @Override
    public void onPlaybackStopped() { }
}
