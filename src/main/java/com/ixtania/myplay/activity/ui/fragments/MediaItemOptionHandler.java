/*
 * Handles the option menu of rows in the downloaded-playlist list, reaching the screen through
 * adapter.owner for its player bar and activity. Play now, play next and add to queue share
 * savedTracks, then pass the list to the player bar only when there are tracks and a player bar
 * exists. Remove deletes the saved tracks and marks the playlist NOT_CACHED on the calling thread,
 * then starts a PlaylistDownloadLoader on a new thread to rebuild the list.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.List;

/**
 * Options of a downloaded playlist row: play now, play next and add to queue take the tracks
 * saved on the device; show details opens the playlist's page; delete removes the saved playlist.
 * The other options do nothing here.
 */
class MediaItemOptionHandler implements MediaItemOptionListener {

    /**
     * Only the adapter's owner is used, for its player bar and its activity.
     */
    final PlaylistDownloadFragment.PlaylistAdapter adapter;

    MediaItemOptionHandler(PlaylistDownloadFragment.PlaylistAdapter adapter) {
        this.adapter = adapter;
    }

    /** The saved tracks of the playlist, each from the downloads page. */
    private List<Track> savedTracks(MediaItem mediaItem) {
        // Called before getTracks, so the list read below is whatever the item holds after this
        // call.
        AppUtils.updateCachedTracks(mediaItem);
        List<Track> tracks = mediaItem.getTracks();
        // A null track list is returned as it is, and the play options skip it through
        // AppUtils.isEmpty.
        if (tracks != null) {
            for (Track track : tracks) {
                // The tags are set on the item's own Track objects, so they stay on those tracks
                // after this method returns.
                track.setSourcePage("my_playlist_downloads");
                track.setCollectionName(mediaItem.getTitle());
            }
        }
        return tracks;
    }

    @Override
    public void onMediaItemOptionPlayNowSelected(MediaItem mediaItem, int position) {
        List<Track> tracks = savedTracks(mediaItem);
        // When there are no tracks or no player bar, the tap does nothing. The null second
        // argument is passed as it stands.
        if (!AppUtils.isEmpty(tracks) && adapter.owner.getPlayerBarFragment() != null) {
            adapter.owner.getPlayerBarFragment().playNow(tracks, null, SourceSection.my_playlist_downloads.toString());
        }
    }

    @Override
    public void onMediaItemOptionPlayNextSelected(MediaItem mediaItem, int position) {
        List<Track> tracks = savedTracks(mediaItem);
        if (!AppUtils.isEmpty(tracks) && adapter.owner.getPlayerBarFragment() != null) {
            adapter.owner.getPlayerBarFragment().playNextTracks(tracks, SourceSection.my_playlist_downloads.toString());
        }
    }

    @Override
    public void onMediaItemOptionAddToQueueSelected(MediaItem mediaItem, int position) {
        List<Track> tracks = savedTracks(mediaItem);
        if (!AppUtils.isEmpty(tracks) && adapter.owner.getPlayerBarFragment() != null) {
            adapter.owner.getPlayerBarFragment().addToQueue(tracks, null, SourceSection.my_playlist_downloads.toString());
        }
    }

    @Override
    public void onMediaItemOptionShowDetailsSelected(MediaItem mediaItem, int position) {
        // The static activity instance may be null, and then the tap is ignored.
        if (HomeActivity.instance != null) {
            HomeActivity.instance.openMediaItem(mediaItem, false);
        }
    }

    @Override
    public void onMediaItemOptionSaveOfflineSelected(MediaItem mediaItem, int position) {
    }

    @Override
    public void onMediaItemOptionShareSelected(MediaItem mediaItem, int position) {
    }

    @Override
    public void onMediaItemOptionRemoveSelected(MediaItem mediaItem, int position) {
        // The saved tracks go, and a user playlist kept offline is no longer; the list is read again.
        SubscriptionChecker.deleteTracks(adapter.owner.getActivity(), savedTracks(mediaItem));
        // The playlist's numeric id becomes the string key for its cache state.
        AudioCacheManager.updatePlaylistCacheState(adapter.owner.getActivity(), String.valueOf(mediaItem.getId()),
                CacheStatus.CacheState.NOT_CACHED, null);
        // The loader starts only after the delete and the cache update have returned. It runs on
        // its own thread, and nothing here waits for it.
        new Thread(new PlaylistDownloadLoader(adapter.owner)).start();
    }

    @Override
    public void onMediaItemOptionViewAlubmSelected(MediaItem mediaItem, int position) {
    }

    @Override
    public void onMediaItemOptionShowVideoSelected(MediaItem mediaItem, int position) {
    }
}
