/*
 * Handles option choices for rows of the downloaded albums list; only add-to-queue and
 * show-details do anything, and the other callbacks are empty. Add-to-queue looks up the album's
 * stored MediaSetDetails by the passed index, tags its offline tracks and queues them on the
 * player bar. It then saves the details as JSON through AudioCacheManager. Show-details rebuilds
 * every album row of the owning adapter as a MediaItem list and opens MediaDetailsFragment over
 * the browse container at the selected album's position.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.ArrayList;
import java.util.List;

class OfflineAlbumOptionListener implements MediaItemOptionListener {
    final DownloadsAlbumsFragment.DownloadsAdapter owner;

    OfflineAlbumOptionListener(DownloadsAlbumsFragment.DownloadsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onMediaItemOptionPlayNowSelected(MediaItem mediaItem, int playListtype) {
    }

    @Override
    public void onMediaItemOptionPlayNextSelected(MediaItem mediaItem, int playListtype) {
    }

    @Override
    public void onMediaItemOptionAddToQueueSelected(MediaItem mediaItem, int playListtype) {
        AppLogger.log("DownloadsAlbumsFragment", "Add to queue: " + mediaItem.getId());
        // The int parameter is used as an index into owner.items, so it must be the row position
        // and within range.
        MediaSetDetails details = this.owner.items.get(playListtype);
        if (details != null) {
            List<Track> tracks = details.getTracks(SourceSection.offlinealbum.toString());
            // Only a non-empty track list is queued and saved; otherwise nothing happens.
            if (tracks != null && tracks.size() > 0) {
                // Album metadata is copied onto each track only for album items; other media types
                // are queued as they are stored.
                if (mediaItem.getMediaType() == MediaType.ALBUM) {
                    mediaItem.setAlbumId(details.getAlbumId());
                    for (Track track : tracks) {
                        track.setMediaItem(mediaItem);
                        track.setSource("download_albums");
                        track.setAlbumName(details.getTitle());
                    }
                }
                owner.fragment.getPlayerBar().addToQueue(tracks, null, SourceSection.offlinealbum.toString());
                // The details are stored under the item id as a string plus its media type name,
                // serialized with the GsonProvider sequence Gson.
                AudioCacheManager.saveMediaDetails(owner.fragment.getActivity(),
                        "" + mediaItem.getId(),
                        mediaItem.getMediaType().toString(),
                        GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(details));
            }
        }

    }

    @Override
    public void onMediaItemOptionSaveOfflineSelected(MediaItem mediaItem, int playListtype) {
    }

    @Override
    public void onMediaItemOptionViewAlubmSelected(MediaItem mediaItem, int playListtype) {
    }

    @Override
    public void onMediaItemOptionShowDetailsSelected(MediaItem mediaItem, int itemsType) {
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        // pos keeps the passed value when no album row matches the selected id.
        int pos = itemsType;
        for(int i = 0; i < owner.items.size(); i++){
            // Only rows of view type 1 become list entries, so pos counts within that filtered
            // list: if rows 1 and 3 are type 1 and row 3 matches, pos is 1.
            if(owner.getItemViewType(i) == 1){
                MediaSetDetails details = owner.items.get(i);
                MediaItem albumItem = new MediaItem(
                        details.getId(),
                        details.getTitle(),
                        "",
                        "",
                        details.getImageUrl(),
                        details.getBigImageUrl(),
                        MediaContentType.MUSIC.toString(),
                        details.getTrackCount(),
                        0,
                        details.getImages(),
                        0L,
                        SourceSection.offlinealbum.toString()
                );
                albumItem.setSource("download_albums");
                albumItem.setMediaType(MediaType.ALBUM);
                mediaItems.add(albumItem);
                if(albumItem.getId() == mediaItem.getId()){
                    pos = mediaItems.size() - 1;
                }
            }
        }
        Fragment fragment = new MediaDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_MEDIA_ITEM", mediaItem);
        args.putBoolean("EXTRA_IS_FROM_OFFLINE", true);
        args.putString("flurry_source_section", mediaItem.getSourceSection());
        args.putSerializable("EXTRA_MEDIA_ITEM_ARRAY", mediaItems);
        args.putSerializable("EXTRA_MEDIA_ITEM_POS", pos);
        fragment.setArguments(args);
        try {
            // No transaction starts while the activity is finishing; exceptions, such as a null
            // activity once the fragment is detached, are printed.
            if (!owner.fragment.getActivity().isFinishing()) {
                androidx.fragment.app.FragmentTransaction transaction = owner.fragment.getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
                // The details screen is added rather than replacing the current fragment and goes
                // on the back stack under the same tag, so back removes it and the list beneath
                // stays in place.
                transaction.add(R.id.home_browse_by_fragmant_container, fragment, "MediaDetailsActivity");
                transaction.addToBackStack("MediaDetailsActivity");
                // commitAllowingStateLoss lets the commit proceed after the activity has saved its
                // state, instead of throwing.
                transaction.commitAllowingStateLoss();
                owner.fragment.getActivity().findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
                HomeActivity.refreshFragments();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMediaItemOptionRemoveSelected(MediaItem mediaItem, int itemsType) {
    }

    @Override
    public void onMediaItemOptionShareSelected(MediaItem mediaItem, int itemsType) {
    }

    @Override
    public void onMediaItemOptionShowVideoSelected(MediaItem mediaItem, int itemsType) {
    }
}
