package com.ixtania.myplay.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.common.DeviceConfig;
import com.ixtania.myplay.activity.common.ImageHelper;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ads.CacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStateHelper;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.MediaDetailsCache;
import com.ixtania.myplay.activity.data.dao.ixtania.ArtistFollow;
import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.DiscoverSearchResultIndexer;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.NewVersionCheckResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.PlayerOption;
import com.ixtania.myplay.activity.data.dao.ixtania.PromoUnit;
import com.ixtania.myplay.activity.data.dao.ixtania.SubscriptionStatusResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.data.dao.ixtania.VersionCheckResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.Video;
import com.ixtania.myplay.activity.operations.IBaseGestureListener;
import com.ixtania.myplay.activity.operations.TaskExecutor;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayMode;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.player.VideoQueue;
import com.ixtania.myplay.activity.services.ReloadTracksDataService;
import com.ixtania.myplay.activity.ui.adapters.HomeTilesAdapter;
import com.ixtania.myplay.activity.ui.fragments.BaseFragment;
import com.ixtania.myplay.activity.ui.fragments.HomeContentFragment;
import com.ixtania.myplay.activity.ui.fragments.MediaItemsFragment;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.ui.listeners.ItemSelectionListener;
import com.ixtania.myplay.activity.ui.listeners.NavigationListener;
import com.ixtania.myplay.activity.ui.listeners.ScreenListener;
import com.ixtania.myplay.activity.util.AnalyticsUtil;
import com.ixtania.myplay.activity.util.AppConstants;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.PlaySource;
import com.ixtania.myplay.activity.util.ScreenSection;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.TrackListUpdater;
import com.ixtania.myplay.activity.util.analytics.AnalyticsEvent;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;
import com.ixtania.myplay.activity.util.analytics.MoEngageTracker;
import com.ixtania.sdk.selreto.OnSelreToItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class HomeActivity extends MainActivity implements IBaseGestureListener, ScreenListener,
		MediaItemsFragment.MediaItemActionListener, BaseFragment.BrowseListener, ItemSelectionListener,
		NavigationListener, TrackListUpdater.Listener, HomeTilesAdapter.OnItemClickListener,
		OnSelreToItemClickListener, f.g.a.a.a.a.a_2 {

	public static HomeActivity instance;
	private RestartReceiver restartReceiver;
	public BaseFragment browseFragment;

	private DiscoverSearchResultIndexer discoverSearchResultIndexer;

	public MediaItem selectedMediaItem;

	Context context;

	AppPreferences appSettings;

	PlayerBarFragment playerBarFragment;

	private boolean isPremiumUser;

	private d.m.a.b_2 localBroadcastManager;

	int currentSection;

	int bottomTabId;

	/**
	 * Method ids whose responses are still awaited; the loading dialog closes only after it
	 * empties.
	 */
	private List<Integer> loadingDialogCodes;

	private boolean isBusy;

	boolean userDetailsReceived;

	boolean playQueuedNow;

	/**
	 * Holds -5 once the details screen was opened for a play-and-open request.
	 */
	private int castRetryCount;
	public boolean isHomeReady;
	public List<MediaItem> mediaItemList;

	List<ContinueListeningItem> continueListeningItems;
	int retryCount;

	/**
	 * Drops all cached queue and browse JSON, reloads track data and brings HomeActivity back to
	 * the top with "finish_restart" set.
	 */
	private class RestartReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Clear all caches before sending the app to restart
			appSettings.setQueueJson(null);
			appSettings.setSourceJson(null);
			appSettings.setPlaylistJson(null);
			appSettings.setMoodsJson(null);
			appSettings.setSearchJson(null);
			appSettings.setRecentJson(null);

			Intent tracksService = new Intent(HomeActivity.this,
					ReloadTracksDataService.class);
			startService(tracksService);

			// Finish current activity and restart
			Intent mStartActivity = new Intent(HomeActivity.this,
					HomeActivity.class);
			// CLEAR_TOP removes the activities above an existing HomeActivity instead of stacking
			// a second one.
			mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mStartActivity.putExtra("finish_restart", true);
			startActivity(mStartActivity);
			hideLoadingDialog();
		}

	}

	/**
	 * Any refresh broadcast queues a fresh cache check; nothing from the intent is used.
	 */
	private class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			TaskExecutor.enqueue(new CacheCheckTask(HomeActivity.this));
		}
	}

	/**
	 * Playback is paused before the login flags are cleared. The activity is then closed through
	 * the parent's back handling and finish.
	 */
	private class LogoutReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			playerBarFragment.pauseCurrentTrack();
			appSettings.setLoggedIn(false);
			appSettings.setOfflineMode(false);
			appSettings.setAutoLoginEnabled(false);

			HomeActivity.super.onBackPressed();
			HomeActivity.this.finish();

			hideLoadingDialog();
		}

	}

	/**
	 * Handles every completed request by its method id. Each branch catches its own failures, and
	 * the outer catch keeps one bad response from skipping the pending-code cleanup at the end.
	 */
	@Override
	public void onSuccess(int methodIdentifier, Map<String, Object> data) {
		try {
			AppLogger.log("1 HomeTime:   onSuccess"+methodIdentifier);
			if (methodIdentifier == 200075) {
				VersionCheckResponse response = (VersionCheckResponse) data
						.get("response_key_version_check");
				if (response != null) {

					appSettings.setVersionChecked(true);

					if (!response.getVersion().equalsIgnoreCase(
							SessionHelper.getVersionHelper().getVersionName())) {

						// No update dialog when the activity was opened with the "mail" extra or
						// while offline.
						if (!getIntent().getBooleanExtra("mail", false) && AppUtils.isNetworkAvailable()) {
							showNewVersionDialog();
						}

					}
				}
			} else if (methodIdentifier == 200076) {
				NewVersionCheckResponse response = (NewVersionCheckResponse) data
						.get("response_key_version_check");
				if (response != null) {

					// A forced update leaves the version flag unset, so the check and its dialog
					// come back on the next run. An optional update is checked only once.
					if (!response.isForceUpdate())
						appSettings.setVersionChecked(true);

					if (!getIntent().getBooleanExtra("mail", false) && AppUtils.isNetworkAvailable()) {
						showVersionDialog(response);
					}

				}
			} else if (methodIdentifier == 200015) {
				try {
					// Nothing happens if the layout has no progress bar.
					findViewById(R.id.progressbar).setVisibility(View.GONE);
				} catch (Exception e) {
				}
				try {
					AppLogger.logDebug("MediaTilesAdapter",
							"Play button click: Media detail OnSuccess 4");
					MediaItem mediaItem = (MediaItem) data
							.get("response_key_media_item");
					// Only albums, playlists and podcast albums are played from this response. Any
					// other type falls through to the dialog handling.
					if (mediaItem != null && (mediaItem.getMediaType() == MediaType.ALBUM
							|| mediaItem.getMediaType() == MediaType.PLAYLIST
							|| mediaItem.getMediaType() == MediaType.PODCAST_ALBUM)) {
						MediaSetDetails details = (MediaSetDetails) data
								.get("response_key_media_details");
						PlayerOption option = (PlayerOption) data
								.get("response_key_player_option");
						AppLogger.logDebug("MediaTilesAdapter",
								"Play button click: Media detail OnSuccess 5");
						List<Track> tracks;
						// Items opened from recently played take their tracks from that section's
						// list. All others use the music section.
						if (!TextUtils.isEmpty(mediaItem.getSourceSection())
								&& mediaItem.getSourceSection().equals(PlaySource.RecentlyPlayed.toString())) {
							tracks = details.getTracks(PlaySource.RecentlyPlayed.toString());
						} else {
							tracks = details.getTracks(SourceSection.music.toString());
						}
						// Playlists pass their name on to the media item. Albums and podcast
						// albums stamp their album id on every track instead.
						if (mediaItem.getMediaType() == MediaType.PLAYLIST) {
							mediaItem.setPlaylistName(details.getPlaylistName());
							for (Track track : tracks) {
								track.setMediaItem(mediaItem);
								track.setSource("music_home");
								track.setCategory(details.getCategory());
							}
						} else if (mediaItem.getMediaType() == MediaType.ALBUM) {
							for (Track track : tracks) {
								track.setMediaItem(mediaItem);
								track.setAlbumId(details.getAlbumId());
								track.setSource("music_home");
								track.setCategory(details.getCategory());
							}
						} else if (mediaItem.getMediaType() == MediaType.PODCAST_ALBUM) {
							for (Track track : tracks) {
								track.setMediaItem(mediaItem);
								track.setAlbumId(details.getAlbumId());
								track.setSource("music_home");
								track.setCategory(details.getCategory());
							}
						}
						AppLogger.logDebug("MediaTilesAdapter",
								"Play button click: Media detail OnSuccess 6");
						String section = ScreenSection.MusicNew.toString();
						if (!TextUtils.isEmpty(mediaItem.getSourceSection())
								&& mediaItem.getSourceSection().equals(PlaySource.RecentlyPlayed.toString())) {
							section = PlaySource.RecentlyPlayed.toString();
						}
						if (option == PlayerOption.OPTION_PLAY_NOW) {
							AppLogger.logDebug("MediaTilesAdapter",
									"Play button click: Media detail OnSuccess OPTION_PLAY_NOW");
							playerBarFragment.playNow(tracks, null, section);
							// Details are cached as JSON under the item id and type once playback
							// has been requested.
							MediaDetailsCache.saveDetails(this, "" + mediaItem.getId(),
									mediaItem.getMediaType().toString(),
									GsonProvider.getInstance().getGson(GsonProvider.DEFAULT).toJson(details));
						} else if (option == PlayerOption.OPTION_PLAY_NOW_AND_OPEN) {
							AppLogger.logDebug("MediaTilesAdapter",
									"Play button click: Media detail OnSuccess OPTION_PLAY_NOW_AND_OPEN");
							playerBarFragment.playNow(tracks, null, section);
							// -5 marks that the details screen was already opened for this play
							// request. Later OPTION_PLAY_NOW_AND_OPEN responses only start
							// playback until castRetryCount is set to something else.
							if (castRetryCount != -5) {
								onMediaItemOptionShowDetailsSelected(mediaItem, castRetryCount);
								castRetryCount = -5;
							}
							MediaDetailsCache.saveDetails(this, "" + mediaItem.getId(),
									mediaItem.getMediaType().toString(),
									GsonProvider.getInstance().getGson(GsonProvider.DEFAULT).toJson(details));
						} else if (option == PlayerOption.OPTION_PLAY_NEXT) {
							AppLogger.logDebug("MediaTilesAdapter",
									"Play button click: Media detail OnSuccess OPTION_PLAY_NEXT");
							playerBarFragment.playNext(tracks, subSectionDescription);
							MediaDetailsCache.saveDetails(this, "" + mediaItem.getId(),
									mediaItem.getMediaType().toString(),
									GsonProvider.getInstance().getGson(GsonProvider.DEFAULT).toJson(details));
						} else if (option == PlayerOption.OPTION_ADD_TO_QUEUE) {
							AppLogger.logDebug("MediaTilesAdapter",
									"Play button click: Media detail OnSuccess OPTION_ADD_TO_QUEUE");
							// playQueuedNow turns a single add-to-queue into play now. The tracks
							// are inserted after the current one and the first of them starts at
							// once. An empty track list throws here and is logged by the catch
							// further down.
							if (playQueuedNow) {
								AppLogger.logDebug("MediaTilesAdapter",
										"Play button click: Media detail OnSuccess "
												+ MusicService.instance.getCurrentPosition());
								playerBarFragment.playNext(tracks, section);
								MusicService.instance.playTrack(tracks.get(0));
								AppLogger.logDebug("MediaTilesAdapter",
										"Play button click: Media detail OnSuccess "
												+ MusicService.instance.getCurrentPosition());
								playQueuedNow = false;
							} else {
								playerBarFragment.addToQueue(tracks, null, section);
							}
							MediaDetailsCache.saveDetails(this, "" + mediaItem.getId(),
									mediaItem.getMediaType().toString(),
									GsonProvider.getInstance().getGson(GsonProvider.DEFAULT).toJson(details));
						} else if (option == PlayerOption.OPTION_SAVE_OFFLINE) {
							// Only saves when at least one track is not cached yet
							boolean hasUncachedTrack = false;
							// The loop stops at the first uncached track. A fully cached set only
							// gets a toast for its type.
							for (Track track : tracks) {
								if (CacheStateHelper.getTrackCacheState("" + track.getId())
										== CacheStatus.State.NOT_CACHED) {
									hasUncachedTrack = true;
									break;
								}
							}
							if (!hasUncachedTrack) {
								if (mediaItem.getMediaType() == MediaType.ALBUM) {
									AppUtils.showToast(context,
											getResources().getString(R.string.already_offline_message_album),
											Toast.LENGTH_SHORT).show();
								} else if (mediaItem.getMediaType() == MediaType.PLAYLIST) {
									AppUtils.showToast(context,
											getResources().getString(R.string.already_offline_message_playlist),
											Toast.LENGTH_SHORT).show();
								} else if (mediaItem.getMediaType() == MediaType.PODCAST_ALBUM) {
									AppUtils.showToast(context,
											getResources().getString(R.string.already_offline_message_podcast),
											Toast.LENGTH_SHORT).show();
								}
							} else {
								if (mediaItem.getMediaType() == MediaType.ALBUM
										|| mediaItem.getMediaType() == MediaType.PODCAST_ALBUM) {
									for (Track track : tracks) {
										track.setMediaItem(mediaItem);
									}
								}
								// The download source is copied only when the item has one, so
								// tracks keep their own value otherwise.
								if (!TextUtils.isEmpty(mediaItem.getDownloadSource())) {
									for (Track track : tracks) {
										track.setDownloadSource(mediaItem.getDownloadSource());
									}
								}
								// The media type is set on the details before saving, so the
								// offline record knows its own type.
								details.setMediaType(mediaItem.getMediaType());
								CacheManager.saveOffline(this, tracks, details);
							}
						}
					}
				} catch (Exception e) {
					AppLogger.logErrorMessage(getClass().getName() + ":438", e.toString());
				}
				// The dialog stays up while isBusy is set. It is then closed by the pending-code
				// check at the end.
				if (!isBusy) {
					hideLoadingDialog();
				}
			} else if (methodIdentifier == 200073) {
				SubscriptionStatusResponse response = (SubscriptionStatusResponse) data
						.get("response_key_subscription_check");
				// Account type 1 can only switch isPremiumUser on here; this branch never switches
				// it off.
				if (response != null && response.getSubscription() != null
						&& response.getSubscription().getAccountType() == 1) {
					if(!isPremiumUser && appSettings.hasSubscription())
						isPremiumUser = true;

					// Subscriber attributes are sent only while subscriptions are still pending
					// for a premium user.
					if(!appSettings.getPendingSubscriptions().isEmpty() && isPremiumUser){
						HashMap<String, Object> userAttributes = new HashMap<String, Object>();
						userAttributes.put("Tata_sky_Pro",
								AppPreferences.getInstance(IxtaniaApplication.getContext()).getSubscriberId()
										+ " "
										+ AppPreferences.getInstance(IxtaniaApplication.getContext()).getSubscriberPlan());
						MoEngageTracker.sendUserAttributes(userAttributes);
					}
				}
			} else if (methodIdentifier == 200063) {
				try {
					List<Track> tracks = (List<Track>) data
							.get("result_key_object_tracks");
					MediaItem mediaItem = (MediaItem) data
							.get("result_key_object_media_item");
					int userFavorite = (Integer) data
							.get("result_key_object_user_favorite");
					// Images are filled only when the item has none: the image URL is tried first,
					// then the artwork URL, stored as a one-element list under "image_100x100". If
					// both are empty, images stays null.
					Map images = mediaItem.getImages();
					if (images == null && !TextUtils.isEmpty(mediaItem.getImageUrl())) {
						List<String> urls = new ArrayList<>();
						urls.add(mediaItem.getImageUrl());
						images = new HashMap<>();
						images.put("image_100x100", urls);
						mediaItem.setImages(images);
					} else if (images == null && !TextUtils.isEmpty(mediaItem.getArtworkUrl())) {
						List<String> urls = new ArrayList<>();
						urls.add(mediaItem.getArtworkUrl());
						images = new HashMap<>();
						images.put("image_100x100", urls);
						mediaItem.setImages(images);
					}
					String sourceSection = mediaItem.getSourceSection();
					for (Track track : tracks) {
						track.setMediaItem(mediaItem);
						track.sourcesection = sourceSection;
						track.setSource(mediaItem.getScreenSource());
					}
					// Radio id and favourite state are set before playRadio, so the player bar can
					// read them when the radio starts.
					PlayerBarFragment.setRadioMediaId(mediaItem.getId());
					PlayerBarFragment.setRadioFavoriteState(userFavorite);
					getPlayerService().playRadio(tracks, PlayMode.TOP_ARTISTS_RADIO);
					bottomTabId = R.id.home_bottom_tab_radio;
					MediaDetailsCache.saveDetails(this, "" + mediaItem.getId(),
							mediaItem.getMediaType().toString(),
							GsonProvider.getInstance().getGson(GsonProvider.DEFAULT).toJson(mediaItem));
					MediaDetailsCache.saveMediaItem(this, "" + mediaItem.getId(),
							mediaItem.getMediaType().toString(), mediaItem.getTitle(), images, null, null);
				} catch (Exception e) {
				}
				hideLoadingDialog();
			} else if (methodIdentifier == 200064) {
				try {
					MediaItem mediaItem = (MediaItem) data
							.get("result_key_object_media_item");
					if (mediaItem != null) {
						refreshPromo(mediaItem);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				hideLoadingDialog();
			} else if (methodIdentifier == 200019) {
				try {
					userDetailsReceived = true;
					// Both promo fields hold the same object from this response.
					promoUnit = (PromoUnit) data
							.get("response_key_user_detail");
					promoUnit2 = (PromoUnit) data
							.get("response_key_user_detail");
					showVersionDialog(promoUnit);
				} catch (Exception e) {
				}
			} else if (methodIdentifier == 200043) {
				AppLogger.logDebug("API Call", "API call3");
				Video response = (Video) data
						.get("response_key_video_streaming_adp");
				// Fallback order: first resolved source URL for the density bucket, then the image
				// URL, then the artwork URL.
				String[] list = ImageHelper.resolveUrls(
						selectedMediaItem.getSourceUrl(), 1,
						DeviceConfig.getDensityBucket());
				String streamUrl = "";
				if (list != null && list.length > 0)
					streamUrl = list[0];

				if (TextUtils.isEmpty(streamUrl))
					streamUrl = selectedMediaItem.getImageUrl();
				if (TextUtils.isEmpty(streamUrl))
					streamUrl = selectedMediaItem.getArtworkUrl();

				MediaInfo mediaInfo = AppUtils.buildMediaInfo(
						mediaItemList.indexOf(selectedMediaItem),
						selectedMediaItem.getTitle(),
						selectedMediaItem.getSubtitle(), 0, response.getVideoUrl(),
						AppUtils.getDeviceId(),
						streamUrl, selectedMediaItem.getId(), this, response.getLicenseUrl());
				hideLoadingDialog();
				// The first video after the home screen is ready is loaded straight into the cast
				// session, and the flag is cleared. Every later video is appended to the cast
				// queue instead. indexOf returns -1 if the item is not in mediaItemList.
				if (isHomeReady) {
					loadCastVideo(0, true, mediaInfo);
					isHomeReady = false;
				} else {
					JSONObject datum = new JSONObject();
					try {
						datum.put("itemId", "" + selectedMediaItem.getId());
						datum.put("isVideo", "1");
						datum.put("videoPos", mediaItemList.indexOf(selectedMediaItem));
						MediaQueueItem.Builder item = new MediaQueueItem.Builder(
								mediaInfo);
						getCastClient().a(item.build(), null);
						showToast(AppConstants.CAST_VIDEO_QUEUED);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The retry prompt is shown whether the video was loaded or queued.
				showCastRetry();
			} else if (methodIdentifier == 200068) {
				AppLogger.logDebug("API Call", "API call3");
				Video response = (Video) data
						.get("response_key_video_streaming_adp_ixtania");
				String[] list = ImageHelper.resolveUrls(
						selectedMediaItem.getSourceUrl(), 1,
						DeviceConfig.getDensityBucket());
				String streamUrl = "";
				if (list != null && list.length > 0)
					streamUrl = list[0];

				if (TextUtils.isEmpty(streamUrl))
					streamUrl = selectedMediaItem.getImageUrl();
				if (TextUtils.isEmpty(streamUrl))
					streamUrl = selectedMediaItem.getArtworkUrl();

				MediaInfo mediaInfo = AppUtils.buildMediaInfo(
						mediaItemList.indexOf(selectedMediaItem),
						selectedMediaItem.getTitle(),
						selectedMediaItem.getSubtitle(), 0, response.getVideoUrl(),
						AppUtils.getDeviceId(),
						streamUrl, selectedMediaItem.getId(), this, response.getLicenseUrl());

				hideLoadingDialog();
				if (isHomeReady) {
					loadCastVideo(0, true, mediaInfo);
					isHomeReady = false;
				} else {
					JSONObject datum = new JSONObject();
					try {
						datum.put("itemId", "" + selectedMediaItem.getId());
						datum.put("isVideo", "1");
						datum.put("videoPos", mediaItemList.indexOf(selectedMediaItem));
						MediaQueueItem.Builder item = new MediaQueueItem.Builder(
								mediaInfo);
						getCastClient().a(item.build(), null);
						showToast(AppConstants.CAST_VIDEO_QUEUED);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				showCastRetry();
			} else if (methodIdentifier == 200070) {
				continueListeningItems = (List<ContinueListeningItem>) data
						.get("result_key_stream_history");


				// Nothing is pushed when no list fragments exist; the items are still kept in
				// continueListeningItems.
				List<HomeContentFragment> listFragments=getListFragments();
				if (listFragments!=null)
				{
					for (HomeContentFragment fragment: listFragments)
					{
						fragment.setContinueListeningItems(continueListeningItems);
					}
				}
			} else if (methodIdentifier == 200421) {
				try {
					this.discoverSearchResultIndexer = (DiscoverSearchResultIndexer) data
							.get("result_key_discover_search_result_indexer");

					Discover discoverWheels = (Discover) data
							.get("result_key_discover_items");
					List<MediaItem> results = (List<MediaItem>) data
							.get("result_key_media_items");

					// With no results the user only gets a toast, and current playback and the
					// discover state stay as they are.
					if (AppUtils.isListEmpty(results)) {
						AppUtils.showToast(
								this,
								this.getString(R.string.discovery_results_error_message_no_results),
								Toast.LENGTH_SHORT).show();
					} else {
						// The playlist now in the player is kept as the previous one before the
						// new discover playlist replaces it. Both steps are skipped while the
						// music service is not running.
						if (MusicService.instance != null && MusicService.instance.discoverPlaylist != null) {
							MusicService.instance.previousDiscoverPlaylist =
									MusicService.instance.discoverPlaylist.toPlaylist();
						}
						if (MusicService.instance != null)
							MusicService.instance.discoverPlaylist = discoverWheels.toPlaylist();

						DiscoverPlayer.setDiscover(discoverWheels);
						DiscoverPlayer.playTracks(toTracks(results),
								PlayMode.DISCOVERY_MUSIC);
					}
				} catch (Exception e) {
					AppLogger.logError(e);
				}
			} else if (methodIdentifier == 200422) {
				try {
					// A missing "success" value fails on unboxing and ends in the catch below,
					// with nothing queued.
					if ((Boolean) data.get("success")) {
						ArrayList<MediaItem> videos = (ArrayList<MediaItem>) data.get("video_list");
						int action = (Integer) data.get("action");
						String contentId = "";
						// content_id is read on its own so that a bad value leaves it empty
						// instead of dropping the whole list. Videos keep their own content id
						// when it is empty.
						try {
							contentId = (String) data.get("content_id");
						} catch (Exception e) {
							e.printStackTrace();
						}
						for (MediaItem video : videos) {
							if (!TextUtils.isEmpty(contentId)) {
								video.setContentId(contentId);
							}
							video.screensource = SourceSection.video_playlist.toString();
							video.setScreenName("video_playlist");
						}
						// Action 4 only caches the playlist, and only when the raw response text
						// is non-empty. Action 1 replaces the queue and starts at play_pos; a
						// negative position just fills the queue. Action 2 appends and restarts
						// the current video only when the draggable panel is closed.
						if (action == 4) {
							String response = (String) data.get("response");
							if (!TextUtils.isEmpty(response)) {
								try {
									CacheManager.saveVideoPlaylist(this, videos, response);
								} catch (Exception e) {
									AppLogger.logError(e);
								}
							}
						} else if (action == 1) {
							int playPosition = (Integer) data.get("play_pos");
							VideoQueue.clear();
							VideoQueue.addAll(videos);
							if (playPosition >= 0) {
								VideoQueue.getInstance().setCurrentPosition(playPosition);
								Intent intent = new Intent();
								intent.putExtra("extra_media_item_video",
										VideoQueue.getVideo(playPosition));
								intent.putExtra("play_from_position", true);
								intent.putExtra("flurry_source_section",
										SourceSection.video_playlist.toString());
								intent.putExtra("ixtania_source_section",
										SourceSection.video_playlist.toString());
								PlayerService.playVideo(this, intent);
							}
						} else if (action == 2) {
							VideoQueue.addAll(videos);
							AppUtils.showToast(this,
									getString(R.string.video_add_to_queue_msg),
									Toast.LENGTH_SHORT).show();
							int currentPosition = VideoQueue.getInstance().getCurrentPosition();
							if (currentPosition >= 0 && instance != null && instance.getDraggablePanel() != null
									&& !instance.getDraggablePanel().isDraggableOpened()) {
								if (isCastConnected() && isCastPlaying()) {
									// Returning here also skips removing this id from
									// loadingDialogCodes below, so a cast session that is already
									// playing leaves the queued videos in place without touching
									// the dialog bookkeeping.
									return;
								}
								VideoQueue.getInstance().setCurrentPosition(currentPosition);
								Intent intent = new Intent();
								intent.putExtra("extra_media_item_video",
										VideoQueue.getVideoAt(currentPosition));
								intent.putExtra("play_from_position", true);
								intent.putExtra("flurry_source_section",
										SourceSection.video_playlist.toString());
								intent.putExtra("ixtania_source_section",
										SourceSection.video_playlist.toString());
								PlayerService.playVideo(this, intent);
							}
						}
					}
				} catch (Exception e) {
					AppLogger.logError(e);
				}
			} else if (methodIdentifier == 200414) {
				try {
					ArtistFollow response = (ArtistFollow) data
							.get("key_follow");

					String operation = (String) data
							.get("key_operation");

					MediaItem mediaItem = (MediaItem) data
							.get("key_media_item");
					// The cast unboxes the stored Integer, so a missing position throws and is
					// logged.
					int position = (int) data.get("key_position");

					// Code 200 means the follow was saved. Any other answer, or none, puts the
					// favourite flag back.
					if (response != null
							&& response.getCode() == 200) {

						mediaItem.setFavorite(true);
						AppboyEventHelper.logMediaDetails(
								HomeActivity.this,
								AppboyEventHelper.favourited,
								mediaItem.getMediaType(), null, mediaItem, null);
						String artistName = mediaItem.getDisplayName();

						if (TextUtils.isEmpty(artistName))
							artistName = mediaItem.getTitle();

						AppUtils.showToast(
								HomeActivity.this,
								getResources().getString(
										R.string.follow_artist_toast_new)
										+ " " + artistName,
								Toast.LENGTH_LONG).show();

						Intent intent = new Intent(
								"action_media_item__favorite_state_changed");

						Bundle bundle = new Bundle();
						bundle.putSerializable(
								"extra_media_item", mediaItem);
						bundle.putSerializable(
								"extra_media_item_artist",
								mediaItem);
						bundle.putBoolean(
								"extra_media_item_favorite_is_favorite", true);
						// Listeners get a count of 0, not a real follower total.
						bundle.putInt("extra_media_item_favorite_count",
								0);

						intent.putExtras(bundle);

						localBroadcastManager.a(intent);

						String artistId = "" + mediaItem.getId();

						String category = "ondemandradio";

						SessionHelper.sendFavoriteEvent(artistId, category,
								"favorite", this);

						HashMap<String, String> props = new HashMap<String, String>();
						props.put("artist_name", mediaItem.getTitle());
						AnalyticsUtil.logEventWithParams(
								"follow_artist", props);
					} else {
						// The flag is reset so the item matches the failed server state.
						mediaItem.setFavorite(false);
						AppUtils.showToast(
								HomeActivity.this,
								getResources().getString(
										R.string.follow_error_saving),
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					AppLogger.logError(e);
				}
			} else if (methodIdentifier == 200417) {
				try {
					ArtistFollow response = (ArtistFollow) data
							.get("key_follow");

					String operation = (String) data
							.get("key_operation");

					MediaItem mediaItem = (MediaItem) data
							.get("key_media_item");
					int position = (int) data.get("key_position");

					if (response != null
							&& response.getCode() == 200) {
						mediaItem.setFavorite(false);
						AppboyEventHelper.logFavouriteMedia(HomeActivity.this,
								AppboyEventHelper.favourited,
								mediaItem.getMediaType(), null, mediaItem);
						String artistName = mediaItem.getDisplayName();

						if (TextUtils.isEmpty(artistName))
							artistName = mediaItem.getTitle();

						AppUtils.showToast(
								HomeActivity.this,
								getResources().getString(
										R.string.unfollow_artist_toast_new)
										+ " " + artistName,
								Toast.LENGTH_LONG).show();

						Intent intent = new Intent(
								"action_media_item__favorite_state_changed");
						Bundle bundle = new Bundle();
						bundle.putSerializable(
								"extra_media_item", mediaItem);
						bundle.putSerializable(
								"extra_media_item_artist",
								mediaItem);
						bundle.putBoolean(
								"extra_media_item_favorite_is_favorite", false);
						bundle.putInt("extra_media_item_favorite_count",
								0);

						intent.putExtras(bundle);
						localBroadcastManager.a(intent);
					} else {
						// Unfollow failed, so the item is marked as followed again.
						mediaItem.setFavorite(true);
						AppUtils.showToast(
								HomeActivity.this,
								getResources()
										.getString(
												R.string.follow_error_removing),
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					AppLogger.logError(e);
				}
			} else if (methodIdentifier == 200463) {
				String response = (String) data.get("response");
				// Stays set unless the user id could be saved from the response
				boolean needToEncodeUserId = true;
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Only status 1 counts as success. In every other case the user id is still
					// saved after the try.
					if (jsonObject.optInt("status", 0) == 1) {
						JSONObject data2 = jsonObject
								.optJSONObject("data");
						String userId = data2.optString("UserId", "");

						if (!TextUtils.isEmpty(userId)) {

							// The stored value always comes from AppUtils.getUserId, never from
							// the UserId in the response. The response only decides whether it is
							// saved here or in the fallback below. Either way it is saved exactly
							// once.
							String hash = AppUtils.getUserId(getApplicationContext());
							SessionHelper.saveUserId(this, hash);
							needToEncodeUserId = false;
						}
						AppboyEventHelper.setAppboyAttributeSafely(this,
								CommonAnalytics.partnerName, appSettings.getSignupDate());
						AppboyEventHelper.setAppboyAttributeSafely(this,
								CommonAnalytics.partnerId, appSettings.getSignupSource());

						HashMap<String, String> properties = new HashMap<String, String>();
						properties.put(CommonAnalytics.name,
								CommonAnalytics.vendorName);
						properties.put(CommonAnalytics.planType,
								CommonAnalytics.music);
						AppboyEventHelper.logEventWithProperties(this,
								CommonAnalytics.vendorPro, properties);

						HashMap<String, Object> eventProperties = new HashMap<String, Object>();
						eventProperties.put(CommonAnalytics.name,
								CommonAnalytics.vendorName);
						eventProperties.put(CommonAnalytics.planType,
								CommonAnalytics.music);

						MoEngageTracker.trackEvent(new AnalyticsEvent("vendor_Pro",eventProperties));
					}
				}
				catch(Exception e){
					AppLogger.logError(e);
				}
				// The analytics date is stored whatever the response held.
				appSettings.setLastAnalyticsDate(AppUtils.formatDate(System.currentTimeMillis(), "dd-MM-yy"));

				// Covers every path where the response did not give a user id, including parse
				// errors.
				if(needToEncodeUserId){
					String hash = AppUtils.getUserId(getApplicationContext());
					SessionHelper.saveUserId(this, hash);
				}
			}
		} catch (Exception e) {
			AppLogger.logError(e);
		}
		// Integer.valueOf makes this call List.remove(Object), which drops the first matching id.
		// A plain int would call remove(int) and treat 200015 as an index. The dialog closes only
		// once every pending code has answered and isBusy is false.
		List<Integer> codes = loadingDialogCodes;
		if (codes != null) {
			codes.remove(Integer.valueOf(methodIdentifier));
			if (loadingDialogCodes.isEmpty() && !isBusy) {
				hideLoadingDialog();
			}
		}
	}

	PromoUnit promoUnit;
	PromoUnit promoUnit2;
	String subSectionDescription;

}
