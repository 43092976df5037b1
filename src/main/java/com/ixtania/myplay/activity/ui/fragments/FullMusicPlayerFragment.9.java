package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.dao.ixtania.LiveStation;
import com.ixtania.myplay.activity.data.dao.ixtania.LiveStationDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.MusicCategoriesResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.network.request.MediaStreamUrlRequest;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.dialogs.EqualiserAlertDialog;
import com.ixtania.myplay.activity.ui.dialogs.RadioPlayerInfoDialog;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsParam2;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.FullPlayerSettingsPopup;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.OptionsPopup2;
import com.ixtania.myplay.activity.util.OptionsPopup3;
import com.ixtania.myplay.activity.util.PlaybackProgressTimer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FullMusicPlayerFragment extends BaseFragment2 implements
		View.OnClickListener, ServiceConnection, PlayerService.PlayerStateListener,
		PlaybackProgressTimer.OnNetworkResultListener, ResponseListener,
		PlayerActionsFragment.FavoriteListener, PlayerService.ErrorListener,
		PlayerService.OnQueueChangeListener, SeekBar.OnSeekBarChangeListener,
		FullPlayerSettingsPopup.SettingsSelectionListener,
		OptionsPopup2.OptionSelectedListener, OptionsPopup3.OptionSelected3Listener {

	public static boolean isActive3;

	private static boolean isAdShowing;

	private static long savedTimestamp;

	private static int currentPlayerState;

	static int savedState;

	private static long lastSeekTime;

	private static long trackStartTime;
	private static long bufferedMs;

	public static boolean isBuffering;

	public static boolean isPendingSeek;

	public static int defaultMode = 1;

	private final boolean isFirstLaunch;
	private final long startTime;
	
	private Object mediaRouter;
	private Object castSession;
	FragmentActivity activity;
	androidx.fragment.app.l mFragmentManager;

	DataManager cacheHelper;

	AppPreferences cacheManager;

	Handler handler2;

	public PlayerService playerService;

	TextView timeText;
	private GlymphTextView favoriteIcon;

	PlayerDetailsFragment detailsFragment;

	PlayerPagerAdapter pagerAdapter;

	Runnable refreshRunnable;
	Runnable updateRunnable;
	private String currentKey;
	int currentIndex;

	private int dimState;
	private long lastSyncTime;

	ImageView albumArtView, albumArtView2;
	View rootView;
	View overlayView;

	MediaTrackDetails trackDetails;
	LiveStationDetails liveStationDetails;

	public Track currentTrack;

	RelativeLayout playerBarLayout;
	private MusicCategoriesResponse categoriesResponse;

	private MediaItemOptionListener musicFragment;
	private MediaItemOptionListener lyricsFragment;

	private EqualiserAlertDialog bottomSheet;

	boolean isAdShown;
	boolean isFavoriteVisible;
	boolean isQueueShown;
	boolean detailsLoaded;
	boolean hasShuffle;
	boolean hasRepeat;
	boolean detailsVisible;
	boolean isCoverLoaded;

	String currentArtUrl;
	
	
	/**
	 * Called when a new track starts and in loaded into the player.
	 */
	@Override
	public void onTrackLoaded(Track track) {
		AppLogger.logDebug("PlayerBarFragment",
				"Starts playing track: " + track.getId());
		// The analytics event fires only when lastSeekTime matches the id of the track just
		// loaded; both static values are reset to 0 below, so each load is reported at most once.
		if (lastSeekTime == track.getId()) {
			
			// The type is picked by priority: live radio mode first, then local, then a source
			// containing "mp3", then offline, and HLS when none match.
			String seekType = "HLS";
			if (playerService != null && playerService.getPlayMode() == PlaybackMode.LIVE_STATION_RADIO) {
				seekType = "Live Radio";
			}else if (track.isLocal()) {
				seekType = "Local";
			}
			else if (!TextUtils.isEmpty(track.getSource())
					&& track.getSource().contains("mp3")) {
				seekType = "MP3";
			}
			else if (track.isOffline()) {
				seekType = "Offline";
			}
			// Time from trackStartTime to this load; a start of 10,000 and a now of 12,500 give
			// 2,500 ms.
			bufferedMs = System.currentTimeMillis() - trackStartTime;
			AnalyticsTracker.trackEvent(getActivity(),
					seekType, bufferedMs, track.getDuration());
		}
		// Cleared so that a later load of another track does not report with stale timing.
		lastSeekTime = 0;
		trackStartTime = 0;

		if (HomeActivity.instance != null) {
			HomeActivity.instance.hideSecondaryLayout();
		}

		isFavoriteVisible = false;
		isAdShown = false;
		updateTrackUi(track);
		scheduleUpdate();
		startProgressTimer();
		updateCacheState();
		if(pagerAdapter != null && pagerAdapter.getLyricsFragment() != null){
			pagerAdapter.getLyricsFragment().onTrackLoaded(track);
		}
		setRepeat(false);

	}

	@Override
	public void onTrackCached(Track track) {
		isAdShown = false;
		AppLogger.logDebug("PlayerBarFragment",
				"Finished playing track: " + track.getId());
		if(playerService == null) return;
	
		// In MUSIC mode the progress updater stops; in TOP_ARTISTS_RADIO the radio fragment found
		// by its tag is asked to refresh instead.
		if (playerService.getPlayMode() == PlaybackMode.MUSIC) {
			stopProgressUpdater();
		} else if (playerService.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
			RadioDetailsFragment fragment = (RadioDetailsFragment) mFragmentManager
					.a("RadioDetailsFragment");
			if (fragment != null) {
				fragment.refreshRadio();
			}
		}
		updatePlayPauseIcon();
		refreshContent();
		refreshAd();

		// Details are dropped so the next track cannot show the previous track's data.
		liveStationDetails = null;
		trackDetails = null;
		liveStationDetails = null;

	}

	/**
	 * Pauses a playing track unless playback is forced; otherwise starts it,
	 * when caching is enabled only for cached or local tracks.
	 */
	private void togglePlayback(boolean forcePlay) {
		// Unless play is forced, a playing track is only paused and nothing starts.
		if (!forcePlay) {
			if (playerService != null && playerService.isPlaying()) {
				playerService.pausePlayback();
				return;
			}
		}
		// With caching enabled, only a cached or local track may start; any other track shows
		// alert 1018. A null current track does nothing.
		if (cacheManager.isCachingEnabled()) {
			Track track = playerService.getCurrentTrack();
			if (track == null) {
				return;
			}
			if (AudioCacheManager.getCacheStatus(activity, "" + track.getId()) == CacheStatus.CacheState.CACHED) {
				playerService.startPlayback();
			} else if (track.isLocal()) {
				playerService.startPlayback();
			} else {
				showOfflineAlert(1018);
			}
		} else {
			playerService.startPlayback();
		}
	}

	@Override
	public void onPlayToggle(int isPlay) {
		playerService.startPlayback();
	}

	/**
	 * Called when all player activities are finished and the player is disposes
	 * the media player.
	 */
	@Override
	public void onPlaybackChanged() {
		isAdShown = false;
		AppLogger.logDebug("PlayerBarFragment",
				"Done with the party, finished playing the queue.");
		if (playerService != null) {
			// Casting is stopped before the player UI is cleared and the lyrics page is torn down.
			playerService.stopCasting(false);
		}
		clearPlayerUi();
		hideExpandHandle(true);
		if (pagerAdapter != null && pagerAdapter.getLyricsFragment() != null) {
			pagerAdapter.getLyricsFragment().destroyLyricsFragment();
		}
	}


	/**
	 * Opens search with the query. The activity must be a HomeActivity or a MainActivity; any
	 * other type fails the cast.
	 */
	protected void startSearch(String query) {
		Bundle bundle = new Bundle();
		bundle.putString("fragment_argument_query", query);
		bundle.putString("fragment_argument_type", "");
		bundle.putString("fragment_argument_type_id", "0");
		bundle.putString(
				"flurry_search_action_selected",
				currentKey);
		bundle.putBoolean(
				"from_full_player",
				true);
		if (activity instanceof HomeActivity) {
			((HomeActivity) activity).handleIntentBundle(bundle);
		} else {
			((MainActivity) activity).openSearch(
					query,
					AnalyticsParam2.ActionBarSearch.toString(),
					false);
		}
	}

	
	@Override
	public void refreshPlayerUi() {
		
		closeGymMode();
	}

	/** Tints the top and bottom shadow views with the given color. */
	private void setShadowColor(int color) {
		// The top shadow fades from the color to transparent downward, and the bottom shadow from
		// transparent to the color.
		GradientDrawable topGradient = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { color, 0 });
		GradientDrawable bottomGradient = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0, color });
		bottomGradient.setCornerRadius(0.0F);
		View root = this.rootView;
		if (root != null) {
			View bottomShadow = root.findViewById(R.id.ivBottomShadow);
			View topShadow = this.rootView.findViewById(R.id.ivTopShadow);
			// setBackground exists from API 16, so older versions use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT > 15) {
				bottomShadow.setBackground(bottomGradient);
				topShadow.setBackground(topGradient);
			} else {
				bottomShadow.setBackgroundDrawable(bottomGradient);
				topShadow.setBackgroundDrawable(topGradient);
			}
		}
	}

	/**
	 * Shows the info dialog of the currently playing live station.
	 */
	@Override
	public void onOptionSelected(String optionTitle) {
	
		// Only "Info" is handled. The dialog opens only for a live station with a non-empty
		// description while the activity is not finishing.
		if (optionTitle.equals("Info")) {
			MediaItem item = (MediaItem) playerService.getCurrentTrack()
					.getMediaItem();
			if (item instanceof LiveStation) {
				String desc = ((LiveStation) item).getInfo();
				if (desc != null && !desc.equals("")) {
					try {
						if(!activity.isFinishing()){
							RadioPlayerInfoDialog aboutRadioDialog = new RadioPlayerInfoDialog(
									activity, desc);
									aboutRadioDialog.setCancelable(false);
									aboutRadioDialog.show();
						}
						
					} catch (Exception e) {
					}
				}

			}

		}

	}

	public void setMusicCategories(MusicCategoriesResponse categoriesResponse2) {
		this.categoriesResponse = categoriesResponse2;
	}

	@Override
	public void onStart(int requestId) {

		// Callbacks can arrive after the fragment has left or its activity is closing, so those
		// cases are ignored.
		if (isDetached())
			return;

		if (isRemoving()) {
			return;
		}

		if (activity == null || activity.isFinishing())
			return;
		// 200015 is logged as loading media details and resets the flags; 200014 shows the loading
		// dialog.
		if (requestId == 200015) {

			AppLogger.logInfo("PlayerBarFragment", "Loading media details");
			resetFlags();
		} else if (requestId == 200201) {
			AppLogger.logInfo("PlayerBarFragment",
					"Adding to Favorites");
		} else if (requestId == 200202) {
			AppLogger.logInfo("PlayerBarFragment",
					"Removing from favorites");
		} else if (requestId == 200014) {
			showLoadingDialog(R.string.application_dialog_loading_content);
		}
	}

	/**
	 * Update the UI to reflect a new loaded track.
	 * 
	 * @param track
	 */

	private void updateTrackUi(Track track) {

		if (track == null)
			return;

		if (HomeActivity.instance != null) {
			HomeActivity.instance.hideSecondaryLayout();
		}

		updatePlayPauseIcon();
		updateProgressBarVisibility();
		PlaybackMode mode = getPlayMode();
			setRepeatMode(false);
			if (mode == PlaybackMode.MUSIC) {
	            // The duration is divided by 1000 before formatting, so 215000 becomes 215.
	            timeText.setText(AppUtils.formatTime(playerService.getDuration() / 1000));
	            timeText.setText(AppUtils.formatTime(playerService.getDuration() / 1000));
	            dimPlayerControls();
		}else if (mode == PlaybackMode.DISCOVERY_MUSIC) {
			refreshCoverArt();
		}
	}

	public void addTracksToPlayerBar(List<Track> tracks, String key,
			String trackAction, int indexToPlay) {
		// currentIndex holds indexToPlay only for this call and is back at 0 afterwards.
		currentIndex = indexToPlay;
		PlayerBarFragment playerBar = ((MainActivity) activity)
				.getPlayerBarFragment();
		if (playerBar != null) {
			playerBar.addToQueueAndPlay(tracks, key, trackAction,
					currentIndex);
		}
		currentIndex = 0;
	}

	/** play a single track */
	public void playTrack(Track track) {
		try {
			// Local tracks are not handled here.
			if (track.isLocal()) {
				return;
			}else{
			cacheHelper.onAppIdle();
			boolean trackCached = false;
			String trackPath = AudioCacheManager.getCachePath(activity, "" + track.getId());
			// For a cached track, details come from the cached file through a ContentRequest
			// marked status 200, and are passed to onSuccess the same way as a network response.
			if (AudioCacheManager.getCacheStatus(getActivity(),""+ track.getId()) == CacheStatus.CacheState.CACHED&& trackPath != null
					&& trackPath.length() > 0) {
				trackCached = true;
				MediaItem mediaItem = new MediaItem(track.getId(), null,
						null, null, null, null,
						MediaType.TRACK.toString(), 0, track.getTitle(),
						track.getArtist());
				mediaItem.setTitle(track.getTitle());
				MediaStreamUrlRequest mediaRequest = new MediaStreamUrlRequest(
						"", "", "", mediaItem, null, null);
				ApiRequest.ContentRequest request = new ApiRequest.ContentRequest();
				request.filePath = trackPath;
				request.statusCode = 200;
				Map<String, Object> responseObject = mediaRequest
						.getResponse(request);
				onSuccess(mediaRequest.getRequestId(), responseObject);
			}
			if (!trackCached) {
				MediaItem mediaItem = new MediaItem(track.getId(), null,
						null, null, null, null,
						MediaType.TRACK.toString(), 0, track.getTitle(),
						track.getArtist());
				mediaItem.setTitle(track.getTitle());
				// Stored trackDetails are reused only when their id matches this track; otherwise
				// the track's own details are passed.
				if (trackDetails != null
						&& trackDetails.getId() == track.getId()) {
					MediaStreamUrlRequest mediaRequest = new MediaStreamUrlRequest(
							"", "", "", mediaItem, null, null);
					Map<String, Object> tempResponse = new HashMap<String, Object>();
					tempResponse.put(
							"response_key_media_details",
							trackDetails);
					onSuccess(mediaRequest.getRequestId(), tempResponse);
				} else if (track.details != null) {
					MediaStreamUrlRequest mediaRequest = new MediaStreamUrlRequest(
							"", "", "", mediaItem, null, null);
					Map<String, Object> tempResponse = new HashMap<String, Object>();
					tempResponse.put(
							"response_key_media_details",
							track.details);
					onSuccess(mediaRequest.getRequestId(), tempResponse);
				} else {

					MediaStreamUrlRequest mediaRequest = new MediaStreamUrlRequest(
							"", "", "", mediaItem, null, null);
					Map<String, Object> tempResponse = new HashMap<String, Object>();
					tempResponse.put(
							"response_key_media_details",
							track.details);
					onSuccess(mediaRequest.getRequestId(), tempResponse);

					if (handler2 == null) {
						return;
					}

				}

			}
			setRepeatMode(false);
		}
		} catch (Exception e) {
		}
	}

	public void playTracks(List<Track> tracks, String key,
			String flurryAction) {
		// When the service is ready but in another mode, it switches to MUSIC with exactly these
		// tracks and nothing is queued.
		if (playerService!=null && playerService.isPlaybackReady() && playerService.getPlayMode() != PlaybackMode.MUSIC) {
			playerService.playInMode(tracks,
                    PlaybackMode.MUSIC);
            playerService.setTrackSource(key, flurryAction);
            return;
		}
		// A copy is made, so removing the current track leaves the caller's list unchanged.
		List<Track> tempIndexes = new ArrayList<Track>(tracks);
		if (currentTrack != null) {
			Track found = null;
			Iterator<Track> iterator = tempIndexes.iterator();
			while (iterator.hasNext()) {
				Track tempTrack = iterator.next();
				// Only the first entry with the current track's id is removed, so it is not queued
				// again; currentTrack is consumed once.
				if (tempTrack.getId() == currentTrack.getId()) {
					found = tempTrack;
					break;
				}
			}
			if (found != null)
				tempIndexes.remove(found);
			currentTrack = null;
		}

		// When offline with caching disabled, queueing waits in runWhenReady; otherwise the tracks
		// go to the player bar queue.
		if (!AppUtils.isOnline() && !cacheManager.isCachingEnabled()) {
			((MainActivity) activity).runWhenReady(new FullPlayerCallback2(
					this, tempIndexes, key, flurryAction));
		} else
			try {
				PlayerBarFragment playerBar = ((MainActivity) activity)
						.getPlayerBarFragment();
				if (playerBar != null) {
					playerBar.addToQueue(tempIndexes, key, flurryAction,
							false, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

	}
	
	
	private MediaTrackDetails getMediaTrackDetails(Track track) {

		MediaTrackDetails trackDetails=null;
		try {
			boolean trackCached = false;
			// Returns null for local tracks and for any exception; a cached track is parsed from
			// its cached file.
			if(track.isLocal()){
				return null;
			}
			String trackPath = AudioCacheManager
					.resolveCachePath(activity, "" + track.getId(),
							MediaType.TRACK);
			if (AudioCacheManager.getCacheStatus(getActivity(),""+ track.getId()) == CacheStatus.CacheState.CACHED&& trackPath != null
					&& trackPath.length() > 0) {
				trackCached = true;
				MediaItem mediaItem = new MediaItem(track.getId(), null,
						null, null, null, null,
						MediaType.TRACK.toString(), 0, track.getTitle(),
						track.getArtist());
				mediaItem.setTitle(track.getTitle());
				MediaStreamUrlRequest mediaRequest = new MediaStreamUrlRequest(
						"", "", "", mediaItem, null, null);
				ApiRequest.ContentRequest request = new ApiRequest.ContentRequest();
				request.filePath = trackPath;
				request.statusCode = 200;
				Map<String, Object> responseObject = mediaRequest
						.getResponse(request);
				   trackDetails = (MediaTrackDetails) responseObject.get("response_key_media_details");
			}
			if (!trackCached) {
				MediaItem mediaItem = new MediaItem(track.getId(), null,
						null, null, null, null,
						MediaType.TRACK.toString(), 0, track.getTitle(),
						track.getArtist());
				mediaItem.setTitle(track.getTitle());
					MediaStreamUrlRequest mediaRequest = new MediaStreamUrlRequest(
							mediaItem, null, false);
					Map<String, Object> response = mediaRequest.parseResponse(trackPath);

					 trackDetails = (MediaTrackDetails)  response.get("response_key_media_details");
				

			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	
		return trackDetails;

	}
	/**
	 * Loads the current track's artwork. Does nothing without a service or with an empty queue.
	 */
	public void setRepeatMode(boolean isPlayCalled) {
		if (playerService == null)
			return;
		if (playerService.getQueueTracks() == null
				|| playerService.getQueueSize() <= 0)
			return;
		try {

			Track track = playerService.getCurrentTrack();
			String imageUrl = getArtworkUrl(track);

			// Local tracks load artwork from their source path.
			if (track.isLocal()) {
				try {
					// The same URL as the last load is skipped, so a track's art is not fetched
					// twice.
					if (currentArtUrl.equals(track.getSource())) {
						return;
					}
					currentArtUrl = track.getSource();
					ImageLoader.getInstance(activity).load(track.getSource(),
							new FullPlayerArtworkCallback(this, isPlayCalled),
							getContext());

				} catch (OutOfMemoryError e) {

				}
				return;
			}

			if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
				try {
					if (currentArtUrl.equals(imageUrl)) {
						return;
					}
					currentArtUrl = imageUrl;
					ImageLoader.getInstance(activity).load(imageUrl,
							new FullPlayerBitmapCallback(this, isPlayCalled));

				} catch (OutOfMemoryError e) {

				}
			} else {
				// Without any artwork URL, the default images are used.
				albumArtView.setImageResource(R.drawable.background_home_tile_album_default);
				setDefaultCover();
				setDefaultAlbumArt();

			}

		} catch (Exception e) {
		}
	}

	private String getArtworkUrl(Track track) {

		// Artwork from details is used only when the details belong to this track and it has no
		// local path; otherwise the track's own image URL is returned.
		if (trackDetails != null && track.getId() == trackDetails.getId()
				&& track.getLocalPath()==null) {
			return MediaUrlResolver.resolveArtwork(trackDetails.getArtworkKey());
		}
		return track.getImageUrl();
	}

	private void bindControls(View snapView) {
		try {
			// The download option is offered only when the details allow downloading; the actions
			// are enabled only in DISCOVERY_MUSIC.
			boolean canDownload = trackDetails != null
					&& trackDetails.isDownloadable();
			boolean isActionsEnabled = getPlayMode() != null
					&& getPlayMode() == PlaybackMode.DISCOVERY_MUSIC;
			FullPlayerSettingsPopup popUp2 = new FullPlayerSettingsPopup(
					activity, snapView, canDownload, isActionsEnabled);
			popUp2.setSelectionListener(this);
			popUp2.show(snapView);
			// The anchor is disabled while the popup is open, so it cannot open twice.
			snapView.setEnabled(false);

			popUp2.setDismissListener(new PopupDismissListener(this, snapView));
			// The log marks this flag as read by the AutoLyrics feature.
			setAnyDialogOpen(true);
			AnalyticsTracker.trackEvent(AnalyticsCategory.Player
					.toString(), AnalyticsAction.ThreeDotsTop.toString(),
					"", 0L);
		} catch (Exception e) {
			AppLogger.logError(e);
		}
	}

	/**
	 * Seeks first, then resumes if the player was paused.
	 */
	public void onProgressChanged2(int progress) {
		playerService.seekToPosition(progress);
		if (playerService.getPlayerState() == PlayerService.PlayerState.PAUSED) {
			playerService.startPlayback();
		}
	}

	boolean isAnyDialogOpen;

	private void setAnyDialogOpen(boolean flag) {
		this.isAnyDialogOpen = flag;
		AppLogger.logDebug("FullMusicPlayer", "AutoLyrics:::isAnyDialogOpen : "+isAnyDialogOpen);
	}

	private void bindSeekBar(View snapView) {
		try {
			OptionsPopup2 popUp2 = new OptionsPopup2(activity,
					this.isQueueShown, this.detailsLoaded, this.hasShuffle,
					this.isCoverLoaded, this.hasRepeat, this.detailsVisible);
			popUp2.setOptionSelectedListener(this);
			popUp2.showPopup(snapView);
			snapView.setEnabled(false);
			popUp2.setDismissListener(new PlayerDismissListener(this, snapView));
			setAnyDialogOpen(true);
			AnalyticsTracker.trackEvent(AnalyticsCategory.Player
					.toString(), AnalyticsAction.ThreeDotsBottom.toString(),
					"", 0L);
		} catch (Exception e) {
			AppLogger.logError(e);
		}
	}

	
	private void updateFavoriteState(Track track) {

		// The favorite icon is made unclickable in MUSIC or DISCOVERY_MUSIC mode or for videos;
		// this method never makes it clickable again.
		if (getPlayMode() == PlaybackMode.MUSIC || getPlayMode() == PlaybackMode.DISCOVERY_MUSIC || track.isVideo()) {
			if (favoriteIcon != null) {
				favoriteIcon.setClickable(false);
			}
		}
	}

	public void queueTracks(List<Track> tracks, String source) {
		// Same rule as playTracks: offline with caching disabled defers the work until the
		// activity is ready.
		if (!AppUtils.isOnline() && !cacheManager.isCachingEnabled()) {
			((MainActivity) activity).runWhenReady(new PlayerFragmentCallback(
					this, tracks, source));
		} else
			try {
				((MainActivity) activity).getPlayerBarFragment()
						.playNextTracks(tracks, source);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private void showAdditionalContent(int page) {
		try {
			AppLogger.logDebug("openConentFor", "Info call: openConentFor");
			Fragment pageFragment = createPageFragment(page);

			if (pageFragment != null) {
				// The container is made visible before the fragment is added, under a tag by which
				// it can be found later.
				rootView.findViewById(
						R.id.full_player_container_addtional)
						.setVisibility(View.VISIBLE);
				androidx.fragment.app.y ft = mFragmentManager
						.a();
				ft.a(
								R.id.full_player_container_addtional,
								pageFragment, "drawer_content_action_button_fragment_tag");
				AppLogger.logDebug("openConentFor", "Info call: openConentFor");
					ft.a();
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logError(e);
		}

	}
	
	
	private class HeadsetPlugReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
				// The sticky broadcast delivered on registration is ignored.
				if (isInitialStickyBroadcast()) {
					return;
				}

				// The state extra is 0 for unplugged and 1 for plugged; a missing extra reads as
				// -1 and is ignored.
				int state = intent.getIntExtra("state", -1);
				switch (state) {
				case 0:
					AppLogger.logInfo("PlayerBarFragment", "Headset unplugged");

					try {
						updatePlayPauseIcon();
						Toast.makeText(context, "Headset unplugged", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						AppLogger.logError(e);
					}

					break;
				case 1:
					AppLogger.logInfo("PlayerBarFragment", "Headset plugged");
					break;
				default:
				}
			}
		}

	}

}
