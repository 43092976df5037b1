package com.ixtania.myplay.activity.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import com.ixtania.myplay.activity.communication.CommunicationManager;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.communication.exceptions.ConnectionException;
import com.ixtania.myplay.activity.communication.exceptions.OperationException;
import com.ixtania.myplay.activity.http.exceptions.RequestException;
import com.ixtania.myplay.activity.api.exceptions.ResponseException;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaCategoryType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.NewVersionCheckResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.PlayerOption;
import com.ixtania.myplay.activity.data.dao.ixtania.PromoUnit;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.network.request.MediaStreamUrlRequest;
import com.ixtania.myplay.activity.player.PlayerQueue;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.services.ReloadTracksDataService;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter3;
import com.ixtania.myplay.activity.ui.fragments.ListeningNowFragment;
import com.ixtania.myplay.activity.ui.fragments.MoreBucketFragment2;
import com.ixtania.myplay.activity.ui.fragments.MoreVideoBucketFragment;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.ui.fragments.SearchResultsFragment;
import com.ixtania.myplay.activity.ui.fragments.VideoPlaylistDetailsFragment;
import com.ixtania.myplay.activity.ui.listeners.ItemActionListener;
import com.ixtania.myplay.activity.ui.listeners.ListingItemListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsSubSection;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.DialogHost;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.Analytics;
import com.ixtania.myplay.activity.util.GooeyMenu.RadialButtonLayout;
import com.ixtania.sdk.selreto.OnSelreToItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;

public class HomeActivity extends MainActivity
		implements ResponseListener, MediaItemOptionListener, ListeningNowFragment.ListeningNowListener,
		SearchResultsFragment.MediaItemActionListener, ItemActionListener, ListingItemListener,
		DialogHost.ConnectionListener, HomeListingAdapter3.HomeListingListener, OnSelreToItemClickListener,
		f.g.a.a.a.a.a_2 {

	public static HomeActivity instance;
	PromoUnit promoUnit;
	private PlayerBarFragment.TrackReloadReceiver trackReloadReceiver;
	private WifiReceiver wifiReceiver;
	public SearchResultsFragment searchResultsFragment;
	String currentTitle;
	Context appContext;
	AppPreferences appSettings;
	public float distanceY;
	public float dragOffset;
	ViewPager viewPager;
	RadialButtonLayout radialButtonLayout;
	private boolean isAlive;
	boolean fromNotification;
	Runnable pendingRunnable;
	boolean pendingRefresh;
	private boolean showPromo;
	boolean alwaysRefresh;
	boolean contentRefreshPending;
	boolean promoRefreshPending;
	int retryCount;

	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			HomeActivity activity;
			// Each broadcast starts a cache check in the background instead of on the main thread.
			RequestManager.runInBackground((activity = HomeActivity.this).new CacheCheckTask(activity));
		}
	}

	private class LogoutReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Playback is paused and pending login, signup and sync are cleared before the screen
			// closes, so none of them resumes after logout.
			playerBarFragment.pauseCurrentTrack();
			appSettings.setPendingLogin(false);
			appSettings.setPendingSignup(false);
			appSettings.setPendingSync(false);
			HomeActivity.super.onBackPressed();
			HomeActivity.this.finish();
			hideLoadingDialog();
		}
	}

	/**
	 * Clears the cached listings and restarts the home screen.
	 */
	private class RestartReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// All six cached listings are cleared, so the relaunched screen loads fresh data.
			appSettings.setCachedHomeListing(null);
			appSettings.setCachedVideoListing(null);
			appSettings.setCachedRadioListing(null);
			appSettings.setCachedDiscoverListing(null);
			appSettings.setCachedPlaylistListing(null);
			appSettings.setCachedArtistListing(null);
			Activity activity = HomeActivity.this;
			activity.startService(new Intent(activity, ReloadTracksDataService.class));
			Intent certificationIntent = new Intent(HomeActivity.this, HomeActivity.class);
			// CLEAR_TOP removes activities above HomeActivity in the task. "finish_restart" marks
			// this launch as a restart.
			certificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			certificationIntent.putExtra("finish_restart", true);
			HomeActivity.this.startActivity(certificationIntent);
			hideLoadingDialog();
		}
	}

	@Override
	public MoreVideoBucketFragment showMoreBucket(HomeListingData mHomeListingData, String row_id) {
		// Buckets opened this way are never treated as coming from recommendations.
		return showMoreBucketWithFlag(mHomeListingData, row_id, false);
	}

	public MoreVideoBucketFragment showMoreBucketWithFlag(HomeListingData mHomeListingData, String row_id, boolean fromRecommended) {
		// Offline, the call is handed to checkConnection with its arguments and null is returned,
		// so callers must accept a null fragment. If checkConnection throws, the bucket opens
		// anyway.
		if (!AppUtils.isOnline()) {
			try {
				checkConnection(new HomeListingStringCallback(this, mHomeListingData, row_id));
				return null;
			} catch (Exception e) {
				AppLogger.logException(e);
			}
		}
		ViewPager pager = viewPager;
		// Only buckets opened from recommendations switch the pager, to page 1.
		if (pager != null && fromRecommended) {
			pager.setCurrentItem(1);
		}
		if (!TextUtils.isEmpty(mHomeListingData.getTitle())) {
			AnalyticsTracker.trackEvent(AnalyticsCategory.MusicPage.toString(),
					AnalyticsAction.MoreButtonTapped.toString(), mHomeListingData.getTitle(), 0L);
		}
		MoreVideoBucketFragment fragment = new MoreVideoBucketFragment();
		fragment.setBucketListener(this);
		Bundle extraBundle = new Bundle();
		extraBundle.putSerializable("EXTRA_HOME_LISTING_DATA", mHomeListingData);
		extraBundle.putSerializable("EXTRA_HOME_LISTING_SECTION", row_id);
		extraBundle.putBoolean("EXTRA_IS_FROM_RECOMMENDED", fromRecommended);
		fragment.setArguments(extraBundle);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
		fragmentTransaction.setCustomAnimations(com.ixtania.music.songs.R.anim.screen_slide_bottom_enter, com.ixtania.music.songs.R.anim.screen_slide_bottom_exit, com.ixtania.music.songs.R.anim.screen_slide_bottom_enter,
				com.ixtania.music.songs.R.anim.screen_slide_bottom_exit);
		fragmentTransaction.a(com.ixtania.music.songs.R.id.home_browse_by_fragmant_container, fragment, "MoreVideoBucketFragment");
		// The back-stack name equals the fragment tag, so the entry can be found by either.
		fragmentTransaction.addToBackStack("MoreVideoBucketFragment");
		fragmentTransaction.b();
		// The progress bar is hidden and the container shown so the added fragment is visible.
		findViewById(com.ixtania.music.songs.R.id.progressbar).setVisibility(View.GONE);
		findViewById(com.ixtania.music.songs.R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
		refreshFragments2();
		return fragment;
	}

	@Override
	public void openListingContent(HomeListingContent content, HomeListingContent parentContent, int position, int type) {
		if (!AppUtils.isOnline()) {
			try {
				checkConnection(new ListingContentCallback(this, content, parentContent, position, type));
				return;
			} catch (Exception e) {
				AppLogger.logException(e);
			}
		}
		// Without a parent, an empty parent id is passed.
		String parentId = parentContent != null ? "" + parentContent.getId() : "";
		MediaActionHelper.openListing(this, "" + content.getId(), parentId, type);
	}

	public void playMediaList(ArrayList<MediaItem> items, int position) {
		try {
			MediaItem item;
			// A position of 0 or below checks the first item. An empty list throws here, is caught
			// below, and the queue is still replaced.
			if (position > 0) {
				item = items.get(position);
			} else {
				item = items.get(0);
			}
			// Offline, a first item that is not cached defers the whole call to checkConnection
			// and stops. If checkConnection throws, playback continues anyway.
			if (item != null && !AppUtils.isOnline()
					&& AudioCacheManager.getCacheState(getApplicationContext(), "" + item.getId()) != CacheStatus.CacheState.CACHED) {
				try {
					checkConnection(new MediaListCallback(this, items, position));
					return;
				} catch (Exception e) {
					AppLogger.logException(e);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The queue is replaced, not extended. When position is negative, the items are queued but
		// nothing starts.
		PlayerQueue.clearQueue();
		PlayerQueue.appendItems(items);
		if (position >= 0) {
			PlayerQueue.getInstance().setPosition(position);
			Intent intent = new Intent();
			intent.putExtra("extra_media_item_video", PlayerQueue.getCurrentItem());
			intent.putExtra("play_from_position", true);
			// Source sections come from the first item, not the selected one, so items must be
			// non-empty whenever position >= 0.
			intent.putExtra("flurry_source_section", items.get(0).getSourceSection());
			intent.putExtra("ixtania_source_section", items.get(0).getSourceSection());
			PlayerService.startVideoActivity(this, intent);
		}
	}

	/**
	 * When no item is passed, one is derived from the listing. If that also yields null, no source
	 * section extra is set.
	 */
	public void showPlaylistDetails(HomeListingContent mHomeListingData, MediaItem fromMediaItem, boolean fromListening) {
		MediaItem mediaItem = fromMediaItem;
		Fragment fragment = new VideoPlaylistDetailsFragment();
		((VideoPlaylistDetailsFragment) fragment).setMediaSelectionListener(this);
		Bundle extraBundle = new Bundle();
		extraBundle.putSerializable("EXTRA_HOME_LISTING_DATA", mHomeListingData);
		if (mediaItem == null) {
			mediaItem = AppUtils.toMediaItem(mHomeListingData);
		}
		if (mediaItem != null) {
			extraBundle.putString("flurry_source_section", mediaItem.getSourceSection());
		}
		extraBundle.putBoolean("isnotification", fromNotification);
		fragment.setArguments(extraBundle);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
		fragmentTransaction.setCustomAnimations(com.ixtania.music.songs.R.anim.screen_slide_bottom_enter, com.ixtania.music.songs.R.anim.screen_slide_bottom_exit, com.ixtania.music.songs.R.anim.screen_slide_bottom_enter,
				com.ixtania.music.songs.R.anim.screen_slide_bottom_exit);
		fragmentTransaction.a(com.ixtania.music.songs.R.id.home_browse_by_fragmant_container, fragment, "VideoPlaylistDetailsFragment");
		fragmentTransaction.addToBackStack("VideoPlaylistDetailsFragment");
		fragmentTransaction.b();
		findViewById(com.ixtania.music.songs.R.id.progressbar).setVisibility(View.GONE);
		findViewById(com.ixtania.music.songs.R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
		refreshFragments2();
		// Reset after the arguments are built, so the notification flag applies to this screen
		// only.
		fromNotification = false;
	}

	private void showCategoryPlaylists(HomeListingContent mHomeListingData) {
		Fragment fragment = new MoreBucketFragment2();
		((MoreBucketFragment2) fragment).setItemClickListener(this);
		Bundle extraBundle = new Bundle();
		extraBundle.putSerializable("EXTRA_HOME_LISTING_DATA", mHomeListingData);
		fragment.setArguments(extraBundle);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
		fragmentTransaction.setCustomAnimations(com.ixtania.music.songs.R.anim.screen_slide_bottom_enter, com.ixtania.music.songs.R.anim.screen_slide_bottom_exit, com.ixtania.music.songs.R.anim.screen_slide_bottom_enter,
				com.ixtania.music.songs.R.anim.screen_slide_bottom_exit);
		fragmentTransaction.a(com.ixtania.music.songs.R.id.home_browse_by_fragmant_container, fragment, "CategoryPlaylistBucketFragment");
		fragmentTransaction.addToBackStack("CategoryPlaylistBucketFragment");
		fragmentTransaction.b();
		findViewById(com.ixtania.music.songs.R.id.progressbar).setVisibility(View.GONE);
		findViewById(com.ixtania.music.songs.R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
	}

	public void toggleArtistFollow(MediaItem mediaItem, int position) {
		// A selected follow sends "set" and is tracked in analytics. Unfollowing sends "del" and
		// is not tracked.
		if (mediaItem.isFollowSelected()) {
			MediaActionHelper.follow(mediaItem, position, "set", this);
			AnalyticsTracker.trackEvent(AnalyticsCategory.Artist.toString(),
					AnalyticsAction.FollowArtist.toString(), null, 0L);
			Analytics.logFollow(getApplicationContext(), "Artist", String.valueOf(mediaItem.getId()));
		} else {
			MediaActionHelper.unfollow(mediaItem, position, "del", this);
		}
	}

	private void openLiveTv(long contentId) {
		AppLogger.log("Live TV Deeplink :::::::::::::::::: 0");
		AppLogger.log("Live TV Deeplink :::::::::::::::::: 2");
		Intent intent = new Intent(this, LinearTvActivity.class);
		// -1 means no specific channel, so the extra is left out.
		if (contentId != -1L) {
			intent.putExtra("content_id", contentId);
		}
		startActivity(intent);
	}

	private void showNewVersionDialog(NewVersionCheckResponse response) {
		try {
			// A dialog is not shown on an activity that is finishing, since its window may already
			// be gone.
			if (!isFinishing()) {
				CustomAlertDialog dialog = new CustomAlertDialog(this);
				Context context = appContext;
				String title = getResources().getString(com.ixtania.music.songs.R.string.new_version_title);
				AppUtils.translate(context, title);
				dialog.setTitle(title);
				Context messageContext = appContext;
				String message = getResources().getString(com.ixtania.music.songs.R.string.new_version_message);
				AppUtils.translate(messageContext, message);
				dialog.setMessage(message);
				// A mandatory update cannot be dismissed
				if (response.isMandatory()) {
					dialog.setCancelable(false);
				} else {
					dialog.setCancelable(true);
				}
				Context upgradeContext = appContext;
				String upgradeText = getResources().getString(com.ixtania.music.songs.R.string.upgrade_now_button);
				AppUtils.translate(upgradeContext, upgradeText);
				dialog.setPositiveButton(upgradeText, new UpgradeClickListener(this, response));
				// A mandatory update gets no remind-later button, so upgrading is the only choice.
				if (!response.isMandatory()) {
					Context remindContext = appContext;
					String remindText = getResources().getString(com.ixtania.music.songs.R.string.remind_me_later_button);
					AppUtils.translate(remindContext, remindText);
					dialog.setNegativeButton(remindText, new RemindLaterClickListener(this));
				}
				dialog.show();
			}
		} catch (Exception | Error e) {}
	}

	private void handlePromoUnit(PromoUnit unit) {
		try {
			showPromo = false;
			boolean defaultResult = true;
			if (unit != null) {
				try {
					// The promo targets user groups by login and subscription state
					showPromo = unit.getTargetUsers().contains("All Users") || (appSettings.isUserLoggedIn() && unit.getTargetUsers().contains("Logged in User")
							? SubscriptionChecker.isProUser(this) ? unit.getTargetUsers().contains("Pro User")
							: SubscriptionChecker.isFreeTrialUser(this)
							? unit.getTargetUsers().contains("Free Trial Users") : unit.getTargetUsers().contains("FREE Users")
							: !appSettings.isUserLoggedIn() && unit.getTargetUsers().contains("Non Logged Users")
							&& (!SubscriptionChecker.isProUser(this)
							|| unit.getTargetUsers().contains("Pro User")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Because && binds tighter than ||, this branch runs when a matching unit arrived, or
			// when promos are disabled or not ready. The else branch runs only when promos are
			// enabled and ready but no unit matched.
			if (unit != null && showPromo || !AppLogger.isPromoEnabled(this)
					|| !AppLogger.isPromoReady(this)) {
				// An incoming unit replaces the held one only while the held one is the
				// placeholder with id -1 and the unit matched. A real promo already held is kept.
				if (promoUnit != null && unit != null && promoUnit.getPromoId() == -1 && showPromo) {
					promoUnit = unit;
				}
			} else {
				// Id -1 marks "no promo". showPromo then becomes true only if a content, general
				// or promo refresh is pending, so applyPromoUnit still runs to refresh content.
				promoUnit = new PromoUnit(-1, null, null, null, null, null, null);
				showPromo = !contentRefreshPending && !pendingRefresh && !promoRefreshPending ? false : defaultResult;
			}
			// Showing a promo consumes the content and general refresh flags but not
			// promoRefreshPending. With alwaysRefresh, applyPromoUnit runs even without a promo,
			// and no flag is cleared.
			if (showPromo) {
				AppLogger.debug("Refresh Content::", "1");
				applyPromoUnit();
				contentRefreshPending = false;
				pendingRefresh = false;
			} else if (alwaysRefresh) {
				applyPromoUnit();
			}
			AppLogger.debug("Refresh Content::", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void playMediaStream(String cachedResponse, MediaItem mediaItem, boolean openPlayer, boolean playNow) {
		// The first matching branch wins. Offline without offline mode defers to
		// StreamPlayCallback. Offline in cache playback mode defers to CachedStreamPlayCallback.
		// Otherwise, whether online or in offline mode without cache playback, playback goes ahead
		// here.
		if (!AppUtils.isOnline() && !appSettings.isOfflineMode()) {
			checkConnection(new StreamPlayCallback(this, cachedResponse, mediaItem, openPlayer, playNow));
		} else if (!AppUtils.isOnline() && appSettings.isCachePlaybackMode()) {
			try {
				checkConnection(new CachedStreamPlayCallback(this, cachedResponse, mediaItem, openPlayer, playNow));
			} catch (Exception e) {
				AppLogger.logException(e);
			}
		} else {
			int handled;
			// A cached stream response is parsed as if it came from the server
			if (cachedResponse != null && cachedResponse.length() > 0) {
				MediaStreamUrlRequest request;
				if (openPlayer) {
					// playNow with openPlayer means play and open the player; without openPlayer
					// it means play only. When playNow is false, the item is queued either way.
					request = new MediaStreamUrlRequest("", "", "", mediaItem,
							playNow ? PlayerOption.OPTION_PLAY_NOW_AND_OPEN : PlayerOption.OPTION_ADD_TO_QUEUE, null);
				} else {
					request = new MediaStreamUrlRequest("", "", "", mediaItem,
							playNow ? PlayerOption.OPTION_PLAY_NOW : PlayerOption.OPTION_ADD_TO_QUEUE, null);
				}
				try {
					CommunicationManager.Response response = new CommunicationManager.Response();
					response.body = cachedResponse;
					response.code = 200;
					onSuccess(request.getOperationId(), request.parseResponse(response));
				} catch (RequestException e) {
					e.printStackTrace();
				} catch (ResponseException e) {
					e.printStackTrace();
				} catch (OperationException e) {
					e.printStackTrace();
				} catch (ConnectionException e) {
					e.printStackTrace();
				}
				handled = 1;
			} else {
				handled = 0;
			}
			AppLogger.debug("MediaTilesAdapter",
					"Play button click: showMediaDetails OnSuccess 3");
			if (handled == 0) {
				if (openPlayer) {
					MediaActionHelper.playMediaItem(mediaItem, playNow ? PlayerOption.OPTION_PLAY_NOW_AND_OPEN : PlayerOption.OPTION_ADD_TO_QUEUE, this);
				} else {
					MediaActionHelper.playMediaItem(mediaItem, playNow ? PlayerOption.OPTION_PLAY_NOW : PlayerOption.OPTION_ADD_TO_QUEUE, this);
				}
			}
		}
	}

	@Override
	public void updateView(int position) {
		super.updateView(position);
	}

	private void handlePlayClick(int position, List<HomeListingContent> contents, MediaItem mediaItem) {
		try {
			List<MediaItem> mediaItems = new ArrayList<>();
			// Every listing entry is converted, and position indexes that full list. mediaItem
			// only decides whether to play; only tracks are played.
			for (HomeListingContent content : contents) {
				mediaItems.add(AppUtils.toMediaItem(content));
			}
			AppLogger.log("handlePlayClick :::::::: " + position + " :::::: " + mediaItem.getMediaType());
			if (mediaItem.getMediaType() == MediaType.TRACK) {
				List<Track> tracks = toTracks2(mediaItems);
				TrackPlayHelper.playTracks(tracks, null, AnalyticsSubSection.OfflineMusic.toString(), position);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	public void openMediaItem(MediaItem mediaItem, final boolean justPlay, ArrayList<MediaItem> arrayList, int pos, String fromActivityTypeId, HomeListingContent mHomeListingContent) {
		// Here the call is deferred only when offline mode is on. Offline without offline mode,
		// the item opens normally.
		if (!AppUtils.isOnline() && appSettings.isOfflineMode()) {
			try {
				checkConnection(new MediaItemListCallback(this, mediaItem, justPlay, arrayList, pos, fromActivityTypeId, mHomeListingContent));
				return;
			} catch (Exception e) {
				AppLogger.logException(e);
			}
		}
		// Videos always go to the video player and return early, so justPlay, the list and the
		// position are ignored for them.
		if (mediaItem.getMediaContentType() == MediaContentType.VIDEO) {
			// launchVideoActivity
			Intent intent = new Intent();
			intent.putExtra("extra_media_item_video", mediaItem);
			// fromNotification is consumed by the first screen opened, so only that screen is
			// attributed to the notification.
			if (fromNotification) {
				intent.putExtra("flurry_source_section", SourceSection.notification.toString());
				fromNotification = false;
			} else {
				intent.putExtra("flurry_source_section", mediaItem.getSourceSection());
			}
			intent.putExtra("ixtania_source_section", SourceSection.video.toString());
			PlayerService.startVideoActivity(this, intent);
			return;
		}

		// The details screen opens unless a track is only to be played.
		boolean shouldOpenNowPlaying = !justPlay || mediaItem.getMediaType() != MediaType.TRACK;

		if (shouldOpenNowPlaying) {
			Fragment fragment = new MediaDetailsFragment();
			Bundle bundle4 = new Bundle();
			bundle4.putSerializable("EXTRA_MEDIA_ITEM", mediaItem);
			bundle4.putSerializable("EXTRA_MEDIA_ITEM_ARRAY", arrayList);
			bundle4.putSerializable("EXTRA_MEDIA_ITEM_POS", pos);
			bundle4.putSerializable("EXTRA_MEDIA_ITEM_TYPE_ID", fromActivityTypeId);
			bundle4.putSerializable("EXTRA_MEDIA_ITEM_HOME_LISTING_CONTENT", mHomeListingContent);
			if (fromNotification) {
				bundle4.putString("flurry_source_section", SourceSection.notification.toString());
				fromNotification = false;
			} else {
				bundle4.putString("flurry_source_section", mediaItem.getSourceSection());
			}
			fragment.setArguments(bundle4);
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
			fragmentTransaction.setCustomAnimations(com.ixtania.music.songs.R.anim.screen_slide_bottom_enter, com.ixtania.music.songs.R.anim.screen_slide_bottom_exit, com.ixtania.music.songs.R.anim.screen_slide_bottom_enter,
					com.ixtania.music.songs.R.anim.screen_slide_bottom_exit);
			fragmentTransaction.a(com.ixtania.music.songs.R.id.home_browse_by_fragmant_container, fragment, "MediaDetailsActivity");
			fragmentTransaction.addToBackStack("MediaDetailsActivity");
			fragmentTransaction.b();
			findViewById(com.ixtania.music.songs.R.id.progressbar).setVisibility(View.GONE);
			hideBottomNavigation();
			refreshFragments2();
		} else {
			AppLogger.debug("Track Click", "Just Play Song");
		}
		if (justPlay) {
			playItem(mediaItem);
			try {
				findViewById(com.ixtania.music.songs.R.id.progressbar).setVisibility(View.GONE);
			} catch (Exception e) {
			}
		}
	}

	public void openMediaCategory(MediaItem mediaItem, MediaCategoryType mediaCategoryType) {
		// Unlike the other entry points, a failure in checkConnection also returns, so nothing
		// opens.
		if (!AppUtils.isOnline() && appSettings.isOfflineMode()) {
			try {
				checkConnection(new MediaCategoryCallback(this, mediaItem, mediaCategoryType));
				return;
			} catch (Exception e) {
				AppLogger.logException(e);
				return;
			}
		}
		// Only top-artist radio and live stations are handled; other category types do nothing.
		// For radio, artist items are flagged as radio and opened as a category item, and other
		// types open the artist details.
		if (mediaCategoryType == MediaCategoryType.TOP_ARTISTS_RADIO) {
			Map<String, String> data = new HashMap<String, String>();
			data.put(AnalyticsParam.ArtistName.toString(), mediaItem.getTitle());
			AnalyticsTracker.logEvent(AnalyticsEvent.TopArtistRadio.toString(), data);

			if (mediaItem.getMediaType() == MediaType.ARTIST) {
				// artist
				mediaItem.setRadio(true);
				openCategoryItem(mediaItem, mediaCategoryType);
			} else {
				openArtistDetail(mediaItem);
			}
		} else if (mediaCategoryType == MediaCategoryType.LIVE_STATIONS) {
			Map<String, String> data = new HashMap<String, String>();
			data.put(AnalyticsParam.Title.toString(), mediaItem.getTitle());
			AnalyticsTracker.logEvent(AnalyticsEvent.LiveRadio.toString(), data);
			openCategoryItem(mediaItem, mediaCategoryType);
		}
	}

}
