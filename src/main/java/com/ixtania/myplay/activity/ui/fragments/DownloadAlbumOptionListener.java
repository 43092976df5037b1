/*
 * Option-menu listener for rows of the downloaded albums list. Only two options act. Add-to-queue
 * looks up the album details at the row's position, tags its offline tracks, queues them on the
 * player bar and caches the details as JSON. Show-details builds podcast-album items from the
 * album rows and asks the home activity to open the podcast detail for the selected item. Every
 * other option does nothing.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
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

class DownloadAlbumOptionListener implements MediaItemOptionListener
{
	final DownloadsAlbumsFragment2.DownloadsAdapter adapter;

	DownloadAlbumOptionListener(DownloadsAlbumsFragment2.DownloadsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onMediaItemOptionPlayNowSelected(MediaItem mediaItem, int position) {
	}

	@Override
	public void onMediaItemOptionAddToQueueSelected(MediaItem mediaItem, int position) {
		AppLogger.info("DownloadsAlbumsFragment", "Add to queue: " + mediaItem.getId());
		// position indexes adapter.items directly, so it must be a valid row index; an
		// out-of-range value makes get throw. A null entry skips the whole action.
		MediaSetDetails albumDetails = adapter.items.get(position);

		if (albumDetails != null) {
			List<Track> selectedAlbumTracks = albumDetails
					.getTracks(SourceSection.offlinealbum.toString());
			// A missing or empty offline track list means nothing is queued and no details are
			// saved.
			if (selectedAlbumTracks != null && selectedAlbumTracks.size() > 0) {
				// Only album items get their images copied from the details, and only then is each
				// track given the media item, the source page download_albums and the album title.
				// Other media types are queued with their tracks unchanged.
				if(mediaItem.getMediaType() == MediaType.ALBUM){
					mediaItem.setImages(albumDetails.getImages());
					for (Track track: selectedAlbumTracks) {
						track.setMediaItem(mediaItem);
						track
						.setSourcePage("download_albums");
						track.setAlbumName(albumDetails.getTitle());
					}
				}
				// Tracks are queued before the details are saved, so a failure in addToQueue means
				// nothing is cached.
				adapter.fragment.getPlayerBar().addToQueue(selectedAlbumTracks,
						null,
						SourceSection.offlinealbum.toString());
				// Stores the album details as JSON.
				AudioCacheManager.saveMediaDetails(adapter.fragment.getActivity(), "" + mediaItem.getId(), mediaItem.getMediaType().toString(), GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(albumDetails));
			}
		}
	}

	@Override
	public void onMediaItemOptionRemoveSelected(MediaItem mediaItem, int position) {
	}

	@Override
	public void onMediaItemOptionPlayNextSelected(MediaItem mediaItem, int position) {
	}

	@Override
	public void onMediaItemOptionViewAlubmSelected(MediaItem mediaItem, int position) {
	}

	@Override
	public void onMediaItemOptionSaveOfflineSelected(MediaItem mediaItem, int position) {
	}

	@Override
	public void onMediaItemOptionShowDetailsSelected(MediaItem mediaItem, int position) {
		ArrayList<MediaItem> mItems = new ArrayList<MediaItem>();
		int size = adapter.items.size();
		// Walks every adapter row in order, so the built list mirrors the album rows as they
		// appear on screen.
		for (int i = 0;i<size;i++) {
			// rows of view type 1 hold album details
			if (adapter.getItemViewType(i) == 1 ) {
				MediaSetDetails albumDetails = adapter.items.get(i);
				// Each album row becomes a MediaItem of content type MUSIC, with empty second and
				// third strings and a zero long value. It is then retyped as PODCAST_ALBUM with
				// category 109.
				MediaItem item = new MediaItem(albumDetails.getAlbumId(), albumDetails.getTitle(), "", "", albumDetails.getImageUrl(), albumDetails.getBigImageUrl(), MediaContentType.MUSIC.toString(), albumDetails.getTrackCount(), albumDetails.getPlaylistCount(), albumDetails.getImages(), 0L, SourceSection.offlinealbum.toString());
				item.setSourcePage("download_albums");
				item.setMediaType(MediaType.PODCAST_ALBUM);
				item.setCategory("109");
				mItems.add(item);
				
				if (item.getId() == mediaItem.getId()) {
					// position becomes the 1-based count of items collected so far. For example,
					// if the matching album is the third album row, position is 3.
					position = mItems.size();
				}
			}
		}
		// HomeActivity.instance is a static reference. When it is null the tap has no effect. When
		// it is set, the detail opens for the tapped mediaItem itself.
		HomeActivity homeActivity = HomeActivity.instance;
		if (homeActivity != null) {
			homeActivity.showPodcastDetail(mediaItem, true);
		}
	}

	@Override
	public void onMediaItemOptionShowVideoSelected(MediaItem mediaItem, int position) {
	}

	@Override
	public void onMediaItemOptionShareSelected(MediaItem mediaItem, int position) {
	}
}
