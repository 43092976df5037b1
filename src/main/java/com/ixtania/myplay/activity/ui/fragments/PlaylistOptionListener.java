/*
 * Handles options chosen on rows of the downloaded-playlists adapter, reading each row's
 * MediaSetDetails from owner.playlists by the position passed in. Add to queue tags the playlist's
 * offline tracks with the item and a source, hands them to the player bar and stores the details
 * as JSON through AudioCacheManager. Show details builds an item from every playlist row, finds
 * the chosen one's index and adds a MediaDetailsFragment over the home container. Remove deletes
 * the tracks through SubscriptionChecker and then has the fragment adjust its list padding.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Option handler for the downloaded-playlists list: add-to-queue queues the playlist's tracks,
 * show-details opens the details pager over the downloaded playlists and delete removes the
 * playlist's saved tracks; the other options are ignored.
 */
class PlaylistOptionListener implements MediaItemOptionListener {
    /**
     * The adapter whose playlists list and fragment every handled option reads through.
     */
    final DownloadsPlaylistsFragment.PlaylistsAdapter owner;

    PlaylistOptionListener(DownloadsPlaylistsFragment.PlaylistsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onMediaItemOptionPlayNowSelected(MediaItem mediaItem, int position) {
    }

    @Override
    public void onMediaItemOptionPlayNextSelected(MediaItem mediaItem, int position) {
    }

    @Override
    public void onMediaItemOptionAddToQueueSelected(MediaItem mediaItem, int position) {
        AppLogger.log("DownloadsPlaylistsFragment", "Add to queue: " + mediaItem.getId());
        // The position is an adapter position, ad rows included.
        MediaSetDetails details = owner.playlists.get(position);
        // A null entry at the position queues nothing.
        if (details != null) {
            List<Track> tracks = details.getTracks(SourceSection.offlineplaylist.toString());
            // A null or empty track list skips both the queueing and the save.
            if (tracks != null && tracks.size() > 0) {
                for (Track track : tracks) {
                    // The tags are set before addToQueue, so the queued tracks carry the item and
                    // the download_playlists source.
                    track.setMediaItem(mediaItem);
                    track.setSource("download_playlists");
                }
                DownloadsPlaylistsFragment fragment = owner.fragment;
                fragment.getPlayerBar().addToQueue(tracks, null, SourceSection.offlineplaylist.toString());
                // The details are saved as JSON under the item's id and media type, after the
                // tracks have been queued.
                AudioCacheManager.saveMediaDetails(fragment.getActivity(),
                        "" + mediaItem.getId(),
                        mediaItem.getMediaType().toString(),
                        GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(details));
            }
        }
    }

    @Override
    public void onMediaItemOptionSaveOfflineSelected(MediaItem mediaItem, int position) {
    }

    @Override
    public void onMediaItemOptionViewAlubmSelected(MediaItem mediaItem, int position) {
    }

    @Override
    public void onMediaItemOptionShowDetailsSelected(MediaItem mediaItem, int position) {
        // Every playlist row (view type 1) goes into the pager, so the details screen can move
        // between downloaded playlists; pos becomes the index of the selected one.
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        // pos keeps the adapter position if no playlist row's id matches the chosen item.
        int pos = position;
        for (int i = 0; i < owner.playlists.size(); i++) {
            // Rows of any other view type are skipped and take no index. For example, with rows
            // [ad, A, B] and B chosen at position 2, mediaItems is [A, B] and pos becomes 1.
            if (owner.getItemViewType(i) == 1) {
                MediaSetDetails details = owner.playlists.get(i);
                MediaItem item = new MediaItem(details.getId(), details.getTitle(), "", "", details.getImageUrl(),
                        details.getBigImageUrl(), MediaContentType.MUSIC.toString(), details.getTrackCount(),
                        details.getAlbumCount(), details.getImages(), 0L, SourceSection.offlineplaylist.toString());
                item.setScreenSource("download_playlists");
                // User-made playlists get the user-create playlist type; every item then gets the
                // PLAYLIST media type.
                if (details.getMediaType() == MediaType.MY_PLAYLIST) {
                    item.setPlaylistType(MediaItem.USER_CREATE_PLAYLIST.intValue());
                }
                item.setMediaType(MediaType.PLAYLIST);
                mediaItems.add(item);
                // If several rows share the id, the last match sets pos.
                if (item.getId() == mediaItem.getId()) {
                    pos = mediaItems.size() - 1;
                }
            }
        }
        Fragment fragment = new MediaDetailsFragment();
        Bundle args = new Bundle();
        // The tapped item goes in together with the array, its index and the offline flag.
        args.putSerializable("EXTRA_MEDIA_ITEM", mediaItem);
        args.putBoolean("EXTRA_IS_FROM_OFFLINE", true);
        args.putString("flurry_source_section", mediaItem.getSourceSection());
        args.putSerializable("EXTRA_MEDIA_ITEM_ARRAY", mediaItems);
        args.putSerializable("EXTRA_MEDIA_ITEM_POS", pos);
        fragment.setArguments(args);
        try {
            // Nothing is added while the activity is finishing; any exception here, a null
            // activity included, is printed rather than thrown.
            if (!owner.fragment.getActivity().isFinishing()) {
                androidx.fragment.app.FragmentTransaction transaction = owner.fragment.getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
                transaction.add(R.id.home_browse_by_fragmant_container, fragment, "MediaDetailsActivity");
                transaction.addToBackStack("MediaDetailsActivity");
                // commitAllowingStateLoss lets the transaction go through even after the
                // activity's state has been saved, at the cost of it being lost on restore.
                transaction.commitAllowingStateLoss();
                // The container is made visible after the commit so the details screen shows, and
                // then HomeActivity refreshes its fragments.
                owner.fragment.getActivity().findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
                HomeActivity.refreshFragments();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMediaItemOptionRemoveSelected(MediaItem mediaItem, int position) {
        // The playlist's saved tracks go; the list is read again from the cache.
        MediaSetDetails details = owner.playlists.get(position);
        SubscriptionChecker.deleteTracks(owner.fragment.getActivity(),
                details.getTracks(SourceSection.offlineplaylist.toString()));
        // Padding is adjusted only after the tracks have been deleted.
        owner.fragment.adjustListPadding();
    }

    @Override
    public void onMediaItemOptionShareSelected(MediaItem mediaItem, int position) {
    }

    @Override
    public void onMediaItemOptionShowVideoSelected(MediaItem mediaItem, int position) {
    }
}
