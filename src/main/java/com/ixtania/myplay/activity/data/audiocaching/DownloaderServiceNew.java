/*
 * Background service that takes download requests as intents, records each track or video in the
 * cache table as queued, and forwards the queued items to DownloaderService. onCreate loads the
 * preferences that both cache methods need for the first-download event. Items found already
 * cached are removed from the incoming list in place, so the forwarded list is the filtered input.
 * Download type 6 carries a track list; type 7 carries either one media item or a list of them.
 */
package com.ixtania.myplay.activity.data.audiocaching;

import android.app.IntentService;
import android.content.Intent;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.playlist.ContentType;
import com.ixtania.myplay.activity.playlist.PlaylistCM;
import com.ixtania.myplay.activity.util.AnalyticsUtil;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.analytics.AppsFlyerTracker;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A background {@link IntentService} which queues tracks and videos in the cache table and passes the
 * queued items on to {@link DownloaderService} for download.
 */
public class DownloaderServiceNew extends IntentService {

	private AppPreferences settings;

	public DownloaderServiceNew() {
		super("DownloaderServiceNew");
	}

	/**
	 * Queues the given Track in the Cache Table. Returns true if the Track was queued and false if the
	 * track was already cached and does not need caching.
	 */
	private boolean cacheTrack(Track track) {
		if (track == null)
			return false;

		// "0" stands for no album or playlist source, and it is what gets stored with the cache
		// row in that case.
		String albumId = "0", playlistId = "0";
		
		try {
			// The source item decides the ids. A PlaylistCM gives a playlist id. A MediaItem gives
			// an album or playlist id depending on its media type. Any other media type leaves
			// both ids at "0".
			if (track.getSourceItem() != null) {
				AppLogger.log("playlist_id","222222222222 > 1");
				if (track.getSourceItem() instanceof PlaylistCM) {
			          playlistId = ((PlaylistCM)track.getSourceItem()).getId()+"";
			        } else {
			        	MediaItem mediaItem = (MediaItem) track.getSourceItem();
			        	if (mediaItem.getMediaType() == MediaType.ALBUM) {
				            albumId = mediaItem.getId() + "";
					      } else if(mediaItem.getMediaType() == MediaType.PLAYLIST) {
						    	AppLogger.log("playlist_id","222222222222 > 2");
					            playlistId = mediaItem.getId() + "";
				        }
			       }
			    }
		} catch (Exception e) {
			// A failed cast or lookup is only logged, and the ids keep whatever they already held,
			// so queuing goes on.
			AppLogger.log("playlist_id","222222222222 > 3");
		}

		AppLogger.log("DownloaderServiceNew ::: " + albumId + " ::: " + playlistId);
		boolean isSubscriptionMode = SubscriptionChecker.isSubscriptionMode(getApplicationContext());
		boolean isTrackCached = false;
		boolean isTrackEntered = false;

		// The path lookup separates three cases. Null means there is no row yet, so a new row is
		// inserted. For a row whose state is anything but NOT_CACHED, the track counts as cached.
		// A NOT_CACHED row is re-queued by a state update. An empty path and a non-empty path are
		// handled the same way.
		String trackPath = AudioCacheManager.getTrackLocalPath(getApplicationContext(),""+track.getId(), isSubscriptionMode);
		if (trackPath != null) {
			if (trackPath.length() > 0) {
				CacheStatus.CacheState cacheState = AudioCacheManager.getTrackCacheState(getApplicationContext(),""+track.getId(),isSubscriptionMode);
				if (cacheState != CacheStatus.CacheState.NOT_CACHED) {
					isTrackCached = true;
				} else {//requeuing
					isTrackEntered = true;
				}

			} else if (trackPath.length() == 0) {
				CacheStatus.CacheState cacheState = AudioCacheManager.getTrackCacheState(getApplicationContext(),""+track.getId(),isSubscriptionMode);
				if (cacheState != CacheStatus.CacheState.NOT_CACHED) {
					isTrackCached = true;
				} else {//requeuing
					isTrackEntered = true;
				}
			}
		} else {//new entry
			isTrackCached = false;
			isTrackEntered = false;
		}


		/*
		 * Change status of track in databse only if it is not alread in
		 * downloaded status
		 */
		if (isTrackCached) {
			// An already cached track gets updateTrackInfo with an empty string and is reported as
			// not needing a download.
			AudioCacheManager.updateTrackInfo(getApplicationContext(),""+track.getId(),"");
			
			return false;// Do not cache the track
			
		} else {
			//set data
			if (!isTrackEntered) { // do insert query
				// The metadata is a JSON object whose "response" member holds content_id, title
				// and album_name. If building it throws, an empty string is stored instead.
				String metadata = "";
				try {
					JSONObject objMetaData = new JSONObject();
					JSONObject objResponse = new JSONObject();
					objResponse.put("content_id", track.getId());
					objResponse.put("title", track.getTitle());
					objResponse.put("album_name", track.getAlbumName());
					objMetaData.put("response", objResponse);

					metadata = objMetaData.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				AudioCacheManager.insertTrack(getApplicationContext(),""+track.getId(), "", metadata, CacheStatus.CacheState.QUEUED.toString(), albumId, playlistId);

				//first download ever
				settings.getDownloadedSongCount();
				// The first-download event fires only for user type 1 and only once, because the
				// flag is saved right after.
				if(!settings.isFirstDownloadDone() && settings.getUserType() == 1) {
					AppsFlyerTracker.trackContentEvent(getApplicationContext(),"first_download",String.valueOf(track.getId()));
					settings.setFirstDownloadDone(true);
				}
			}else {
				AudioCacheManager.updateTrackCacheState(getApplicationContext(),""+track.getId(), CacheStatus.CacheState.QUEUED.toString());
			}
		}

		// Both newly inserted and re-queued tracks reach this point and return true.
		AnalyticsUtil.logContentStop(track.getId(), ContentType.track);
		return true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		settings = AppPreferences.getInstance(getApplicationContext());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if(intent == null)
			return;

		try {
			// A missing download_type defaults to 1, which matches neither branch, so such an
			// intent does nothing.
			int downloadType = intent.getIntExtra("download_type", 1);
			if (downloadType == 6) {
				List<Track> tracks = (List<Track>) intent.getSerializableExtra("download_itemable_list");
				if(!AppUtils.isEmpty(tracks)) {
					// Removing at i and stepping i back keeps the loop on the element that slid
					// into that slot. For example, in [a, b, c] with a cached, a is removed, b
					// moves to index 0 and i goes back to 0.
					for(int i = 0; i < tracks.size(); i++) {
						if(!cacheTrack(tracks.get(i))) {
							tracks.remove(i);
							i--;
						}
					}

					try {
						// The track list is forwarded even when every track was removed, whereas
						// the video branch forwards only a non-empty list.
						Intent downloadIntent = new Intent(getApplicationContext(), DownloaderService.class);
						downloadIntent.putExtra("download_type", 6);
						downloadIntent.putExtra("download_itemable_list", (Serializable) tracks);
						startService(downloadIntent);
					} catch (Exception e) {
						AppLogger.logException(e);
					}
				}
			} else if(downloadType == 7) {
				if(intent.hasExtra("download_media_item")) {
					// A single media item is queued but is not forwarded to DownloaderService
					// here.
					MediaItem mediaItem = (MediaItem) intent.getSerializableExtra("download_media_item");
					cacheMediaItem(mediaItem);
				} else if(intent.hasExtra("download_itemable_list")) {
					List<MediaItem> mediaItems = (List) intent.getSerializableExtra("download_itemable_list");
					for(int i = 0; i < mediaItems.size(); i++) {
						if(!cacheMediaItem(mediaItems.get(i))) {
							mediaItems.remove(i);
							i--;
						}
					}

					try {
						if(mediaItems.size() > 0) {
							Intent downloadIntent = new Intent(getApplicationContext(), DownloaderService.class);
							downloadIntent.putExtra("download_type", 7);
							downloadIntent.putExtra("download_itemable_list", (Serializable) mediaItems);
							startService(downloadIntent);
						}
					} catch (Exception e) {
						AppLogger.logException(e);
					}
				}
			}
		} catch (Exception e) {
			// Any failure while reading extras or queuing is logged, and the intent ends without
			// rethrowing.
			AppLogger.logException(e);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		AppLogger.log("DownloaderServiceNew ::::::::::::: onStart");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLogger.log("DownloaderServiceNew ::::::::::::: onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean stopService(Intent name) {
		AppLogger.log("DownloaderServiceNew ::::::::::::: stopService");
		return super.stopService(name);
	}
	
	/**
	 * Queues the given MediaItem in the Cache Table. Returns true if the MediaItem was queued and false if the
	 * MediaItem was already cached and does not need caching.
	 */
	private boolean cacheMediaItem(MediaItem mediaItem) {
		boolean isMediaItemCached = false;
		boolean isMediaItemEntered = false;

		// Unlike tracks, video state is decided by the path alone. A non-empty path counts as
		// cached, an empty path as an existing row to re-queue, and null as a new row.
		String mediaPath = AudioCacheManager.getVideoLocalPath(getApplicationContext(),""+mediaItem.getId());
		if (mediaPath != null) {
			if (mediaPath.length() > 0) {
				//Cached
				isMediaItemCached = true;
			} else if (mediaPath.length() == 0) {
				//Already in the table, requeuing
				isMediaItemEntered = true;
			}
		} else {//new entry
			isMediaItemCached = false;
			isMediaItemEntered = false;
		}

		/*
		 * Change status of track in databse only if it is not alread in
		 * downloaded status
		 */
		if (isMediaItemCached) {
			return false;// Do not cache the track
		} else {
			if (!isMediaItemEntered) { // do insert query
				
				AudioCacheManager.insertVideo(getApplicationContext(),""+mediaItem.getId(), "", "", CacheStatus.CacheState.QUEUED.toString());

				//first download ever
				if(!settings.isFirstDownloadDone()) {
					AppsFlyerTracker.trackContentEvent(getApplicationContext(),"first_download",String.valueOf(mediaItem.getId()));
					settings.setFirstDownloadDone(true);
				}
			}else {
				AudioCacheManager.updateVideoCacheState(getApplicationContext(),""+mediaItem.getId(), CacheStatus.CacheState.QUEUED.toString());
			}
		}
		
		// The state-updated broadcast goes out for each queued or re-queued video, but not for
		// cached ones, which return earlier.
		Intent intent = new Intent("com.ixtania.myplay.activity.intent.action.video_cache_state_updated");
		sendBroadcast(intent);
		
		AnalyticsUtil.logContentStop(mediaItem.getId(), ContentType.video);
		return true;
	}
}
