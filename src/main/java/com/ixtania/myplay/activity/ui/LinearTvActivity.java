/*
 * Shows a scrolling list of linear TV channels and plays the chosen channel, either on a local
 * player controller inside the top portion or on a connected Cast receiver, while sending stream
 * analytics. On create, initViews sizes the layout, attaches the player and asks for the first
 * page of channels; onSuccess fills the adapter and, for the first page, picks a channel from the
 * intent's content_id, from what the receiver is already playing, or from the first row.
 * playChannel then requests a streaming URL, and the video response calls checkCastAndPlay, which
 * loads the stream on the receiver or on the local player. Receiver state comes back through
 * CastMediaListener.onStatusUpdated into updatePlaybackState. The current channel, video and cast
 * media info are copied to and from HomeActivity.instance so the two screens agree on what is
 * playing. Orientation changes switch between a portrait layout with a portrait banner and a
 * full-screen landscape layout with a landscape banner.
 */
package com.ixtania.myplay.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.BucketViewItem;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Video;
import com.ixtania.myplay.activity.player.AudioFocusHelper;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.widgets.CustomMediaRouteActionProvider;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.VideoActivityView;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppConstants;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AppVisibilityTracker;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.LanguageUtils;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.ScrollHost;
import com.ixtania.myplay.activity.util.ScrollListener;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.VideoResizer;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the share, full-screen and play/pause buttons through onClick, and receives data-request
 * results through onStart, onSuccess and onFailure. Those callbacks tell requests apart by code:
 * the 200405 results carry channel buckets and the 200068 results carry a Video to play.
 */
public class LinearTvActivity extends SecondaryActivity implements View.OnClickListener, ResponseListener {

	public static String sourceTag;
	/**
	 * Set to this screen in onCreate and cleared in onDestroy, so it is non-null only while the
	 * screen exists.
	 */
	public static LinearTvActivity instance;
	/**
	 * Set only by onConnectionLost, and only when a channel was playing. onConnectionRestored
	 * clears it and resumes, so a pause the user made is not undone when the connection returns.
	 */
	private boolean pausedForConnection;
	long lastApproxPosition;
	long lastStreamDuration;
	/**
	 * Below API 9 the plain portrait constant is used. From API 9 the sensor variant is used,
	 * which lets the device turn between both portrait directions.
	 */
	@SuppressLint("InlinedApi")
	private static final int portraitOrientation = android.os.Build.VERSION.SDK_INT < 9 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
	@SuppressLint("InlinedApi")
	private static final int landscapeOrientation = android.os.Build.VERSION.SDK_INT < 9 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
	/**
	 * A static analytics record for the current cast stream. updatePlaybackState builds it when
	 * the receiver starts playing a new content id. sendPlaybackAnalytics sends it and sets it
	 * back to null. Because it is static, it can outlive this activity.
	 */
	public static JSONObject playbackInfo = null;

	/**
	 * Run by onCastSessionConnected after the remote client and its listener are in place, so an
	 * implementation can issue cast commands at once.
	 */
	public interface CastReadyCallback {
		void onCastReady();
	}

	/**
	 * Set in initViews as half the space left above and below the player. For example, a 1080 px
	 * wide screen gives a top portion of 1296 and a player height of 720, so the margin is (1296 -
	 * 720) / 2 = 288.
	 */
	int videoTopMargin;
	/**
	 * Twice the player_margin dimension, one margin for each side. It is subtracted from the
	 * screen width to get the player's width.
	 */
	int playerHorizontalMargin;
	ChannelAdapter channelAdapter;
	private int screenWidth;
	/**
	 * Two thirds of the full screen width, for example 720 on a 1080 px screen. It is handed to
	 * VideoResizer and to the scroll listener as the player's full height.
	 */
	int playerHeight;
	private AudioNoisyReceiver audioNoisyReceiver;
	VideoResizer videoResizer;
	ScrollListener scrollListener;
	View backgroundView, bottomShadowView;
	private Toolbar toolbar;
	private Runnable hideControlsRunnable;
	TextView titleView, descriptionView;
	LinearLayout titleContainer;
	private PlayerService.PlayerController mediaPlayerController;
	AppCompatActivity activity;
	private PlayerService playerService;
	private PowerManager.WakeLock wakeLock;
	private ProgressBar loadingBar;
	private CountDownTimer hideTimer;
	OrientationMode orientationMode;
	private GlymphTextView shareButton, fullScreenButton;
	private DataManager dataStore;
	private View moreListProgress;
	Video currentVideo;
	/**
	 * Holds the MediaInfo built in checkCastAndPlay. Like the other cast fields below, it is
	 * stored as Object and cast back by a typed getter.
	 */
	Object castMediaInfo;
	MediaItem currentMediaItem;
	public ImageButton playPauseButton;
	public Object castMediaClient;
	public Object castContext;
	public Object castSession;
	private Object mediaRouter;
	private Object routeSelector;
	private Object routerCallback;
	private CastDevice selectedCastDevice;
	private Object sessionManagerListener;
	OrientationEventListener orientationListener;
	LinearTvActivity.CastReadyCallback castReadyCallback;
	Object castMediaListener;
	/**
	 * The item id that the Cast receiver reports for linear TV content, or an empty string when
	 * the receiver has none. It is refreshed from getCurrentContentId.
	 */
	String currentContentId;
	private View bannerView;
	private RelativeLayout portraitAdContainer;
	private View blankView;
	private RelativeLayout portraitAdSlot;
	RelativeLayout backgroundImageLayout;
	private RelativeLayout landscapeAdContainer;
	private RelativeLayout landscapeAdSlot;
	/**
	 * The banner load that is waiting to run. loadBannerAd removes it before posting a new one, so
	 * at most one load is pending.
	 */
	private Runnable adLoadRunnable;
	public boolean isPaused = false;
	protected long lastUpdateTime = 0;
	protected long totalWatchTime = 0;
	boolean isPlaybackSaved = false;
	boolean isPlaybackResumed = false;
	/**
	 * The adapter index of the playing channel, or -1 when none is selected. Several guards use -1
	 * to skip finishing a previous channel.
	 */
	int channelIndex = -1;
	boolean isStarted = false;
	/**
	 * Remembers across onPause and onResume whether the local player should resume.
	 * onPlaybackStopped also sets it, so the next onResume resumes the player.
	 */
	private boolean wasPlayingBeforePause = false;
	boolean isFullScreen = false;
	Handler handler = new Handler();
	/**
	 * The number of channel pages already loaded. Each request asks for pageNumber + 1, so the
	 * first request asks for page 1, and onSuccess increments it only after a page arrives with
	 * items.
	 */
	private int pageNumber = 0;
	/**
	 * Becomes false once a page comes back empty or null, or its handling throws. After that,
	 * loadMoreItems stops asking for more pages.
	 */
	private boolean hasMorePages = true;
	/**
	 * True while a page request from loadMoreItems is in flight. onSuccess and onFailure clear it,
	 * so scrolling to the last row does not start duplicate requests.
	 */
	private boolean isLoadingMore = false;
	private boolean isFetchingUrl = false;
	private String categoryName = "Lineartv";
	private String sectionId = "51";
	/**
	 * The player size and scale taken just before entering landscape full screen. The portrait
	 * branch of applyFullScreenLayout puts them back.
	 */
	private float savedVideoScale = 0.0f;
	private int savedWidth = 0;
	private int savedHeight = 0;
	/**
	 * The adapter pads its row count up to this minimum. The value -1 is below any list size, so
	 * no padding happens unless it is raised.
	 */
	int minItemCount = -1;
	/**
	 * Set by markPlaybackStarted and cleared by stopMusicTv. This sends the stream report once for
	 * each start, even if stopMusicTv is called several times.
	 */
	private boolean isStopPending = false;
	private long resumeTimestamp = 0;
	private long totalPlayTime = 0;
	private long sessionStartTime = 0;
	/**
	 * Starts at -1 so the first channel always counts as new in startPlaybackTracking. After that
	 * it holds the id of the item last tracked.
	 */
	private long lastMediaId = -1;
	/**
	 * The JSON analytics record built when tracking starts. recordPlayDuration parses it, adds the
	 * accumulated duration and saves it in user preferences.
	 */
	private String playbackInfoJson = null;
	/**
	 * Zero means no buffering is being timed. The receiver's buffering state sets it, and the
	 * first playing state after that turns it into a buffer time and resets it.
	 */
	private long bufferingStartTime = 0;
	/**
	 * Three states. It stays null until syncPlaybackState first finds the background player
	 * service active. Then it becomes true if that service was already paused, or false if this
	 * screen paused it. onDestroy resumes the service only in the false case.
	 */
	private Boolean resumeOnStart = null;
	int stopPosition = 0;
	int seekPosition = 0;
	Runnable upDatePlaybackRunnable = new LinearTvTickTask(this);
	Runnable progressRunnable = new LinearTvInitTask(this);

	/**
	 * Failures here are only printed, so a layout without this toolbar still opens.
	 */
	private void setupToolbarNavigation() {
		try {
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
			toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Syncs with what the Cast receiver is playing. It does nothing when the receiver reports no
	 * linear TV content id. When HomeActivity holds the same item, its index, media info and video
	 * are copied here and the views are refreshed. When no channel index is known afterwards,
	 * pending requests are cancelled and a content lookup task is run.
	 */
	final void refreshCurrentChannel() {
		currentContentId = getCurrentContentId();
		if (TextUtils.isEmpty(currentContentId)) {
			return;
		}
		if (HomeActivity.instance != null) {
			currentMediaItem = HomeActivity.instance.currentMediaItem;
			// The receiver's id is a string and the item id is a number, so the number is turned
			// into a string before comparing. For example, item 512 matches only the receiver id
			// "512".
			if (currentMediaItem != null && currentContentId.equals("" + currentMediaItem.getId())) {
				channelIndex = HomeActivity.instance.currentIndex;
				castMediaInfo = HomeActivity.instance.castMediaInfo;
				currentVideo = HomeActivity.instance.currentVideo;
				updateTitleViews();
				updateCastingView();
				syncPlaybackState();
			}
			if (channelAdapter != null) {
				channelAdapter.notifyDataSetChanged();
			}
		}
		if (channelIndex == -1) {
			RequestManager.cancelAll();
			RequestManager.execute(new LinearTvFindContentTask(this));
		}
	}

	/**
	 * The previous listener is removed first, so calling this again does not stack listeners that
	 * would each react to the same scroll.
	 */
	private void setupRecyclerScroll() {
		RelativeLayout rlPlayer = (RelativeLayout) findViewById(R.id.rlPlayer);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewLinearTv);
		int statusBarHeight = AppUtils.getStatusBarHeight(this);
		if (scrollListener != null) {
			recyclerView.removeOnScrollListener(scrollListener);
		}
		// The listener receives the player's computed height, the player container's current
		// layout height and the status bar height.
		recyclerView.addOnScrollListener(scrollListener = new BannerScrollListener(this, this, playerHeight, rlPlayer.getLayoutParams().height, statusBarHeight));
	}

	/**
	 * Gets the remote media client of the current session and attaches a new CastMediaListener, so
	 * receiver status reaches updatePlaybackState. It then recolours HomeActivity's cast icon and
	 * notifies castReadyCallback. Any exception, for example from a session without a client, is
	 * only printed.
	 */
	private void onCastSessionConnected() {
		try {
			castMediaClient = getCastSession().getRemoteMediaClient();
			castMediaListener = new CastMediaListener();
			addCastMediaListener();
			AppLogger.log("LinearTvActivity", "Cast ::::::::::::::::::::: onApplicationConnected");
			if (HomeActivity.instance != null && HomeActivity.instance.getVideoActivityView() != null) {
				HomeActivity.instance.getVideoActivityView().updateCastIconColor();
			}
			if (castReadyCallback != null) {
				castReadyCallback.onCastReady();
			}
			AppLogger.info("MainActivity", "LinearTv:Cast ::: setUpRemoteMedia");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * In portrait, the content is drawn behind the status bar with a stable layout. In landscape,
	 * the navigation bar is also hidden in non-sticky immersive mode. If getScreenOrientation
	 * reports square, the flags are left unchanged.
	 */
	private void applyImmersiveMode() {
		if (AppUtils.isImmersiveSupported()) {
			int uiOptions = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			} else if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
			}
		}
	}

	/**
	 * Stops the periodic progress task, then adds the time played so far to the saved record.
	 */
	private void stopProgressTracking() {
		if (handler != null) {
			handler.removeCallbacks(progressRunnable);
		}
		recordPlayDuration();
	}

	/**
	 * When the receiver is connected and playing, the local player is paused and its icon set to
	 * playing, so the channel does not also play on the device. Controls are then shown as if
	 * tapped. In both branches the casting panel stays hidden, and only the small casting logo
	 * changes.
	 */
	final void updateCastingView() {
		View rlCasting = findViewById(R.id.rlCasting);
		View topLogo = findViewById(R.id.view_logo_casting);
		if (isCastConnected() && isCastPlaying()) {
			rlCasting.setVisibility(View.GONE);
			topLogo.setVisibility(View.VISIBLE);
			if (mediaPlayerController.isPlaying()) {
				mediaPlayerController.pause();
				setPlayPauseIcon(false, false);
			}
			updateControls(true);
		} else {
			rlCasting.setVisibility(View.GONE);
			topLogo.setVisibility(View.GONE);
		}
	}

	/**
	 * Turns the receiver's player state into local bookkeeping. Paused keeps the position and
	 * schedules the tick task after one second. Playing cancels that task, starts a new analytics
	 * record when the content changed, and resets the stored positions. Buffering sends any
	 * pending record and starts the buffer clock once.
	 */
	private void updatePlaybackState() {
		int playerState = getCastMediaClient().getPlayerState();
		int idleReason = getCastMediaClient().getIdleReason();
		// The approximate stream position is cast to int, and is read once so every branch logs
		// the same value.
		int streamPosition = (int) getCastMediaClient().getApproximateStreamPosition();

		switch (playerState) {
			case MediaStatus.PLAYER_STATE_IDLE:
				if (idleReason == MediaStatus.IDLE_REASON_FINISHED) {
					AppLogger.log("LinearTvActivity", "LinearTv updatePlaybackState IDLE_REASON_FINISHED");
				} else if (idleReason == MediaStatus.IDLE_REASON_NONE) {
					AppLogger.log("LinearTvActivity", "LinearTv updatePlaybackState IDLE_REASON_NONE");
				}
				break;
			case MediaStatus.PLAYER_STATE_PAUSED:
				seekPosition = 0;
				stopPosition = streamPosition;
				// Passing true asks the delayed update task for a forced refresh. The playing
				// branch passes false.
				postPlaybackUpdate(true);
				handler.postDelayed(upDatePlaybackRunnable, 1000);
				AppLogger.log("LinearTvActivity", "LinearTv updatePlaybackState PLAYER_STATE_PAUSED:: " + streamPosition);
				break;
			case MediaStatus.PLAYER_STATE_PLAYING:
				handler.removeCallbacks(upDatePlaybackRunnable);
				AppLogger.log("LinearTvActivity", "LinearTv updatePlaybackState PLAYER_STATE_PLAYING:: " + streamPosition + " :: stopPos:" + stopPosition + " :: seek:" + seekPosition);

				postPlaybackUpdate(false);

				if (seekPosition > 0 && stopPosition > 0) {
					seekCastTo(seekPosition);
				}

				try {
					// A record is rebuilt only when none exists or its content id differs from the
					// current item. Repeated playing updates for the same stream therefore keep
					// the first start time.
					if (playbackInfo == null || playbackInfo.getLong(CommonAnalytics.contentId) != currentMediaItem.getId()) {
						playbackInfo = buildPlaybackInfo();
						playbackInfo.put(CommonAnalytics.castStartTime, System.currentTimeMillis());
						if (bufferingStartTime != 0) {
							// The buffer time is in whole seconds. For example, buffering that
							// started 3,700 ms earlier is stored as 3.
							playbackInfo.put(CommonAnalytics.bufferTime, (int) ((System.currentTimeMillis() - bufferingStartTime) / 1000));
							bufferingStartTime = 0;
						}
						CommonAnalytics.trackStreamStart(getApplicationContext(), CommonAnalytics.musicTv, String.valueOf(currentMediaItem.getId()));
						com.ixtania.myplay.activity.util.analytics.AnalyticsTracker.sendMediaStreamStartEvent(String.valueOf(currentMediaItem.getId()), "", "", "",
								"", playbackInfo.getInt(CommonAnalytics.bufferTime), playbackInfo.getString(CommonAnalytics.source));
					}
				} catch (Exception e) {
					AppLogger.logException(e);
				}

				stopPosition = 0;
				seekPosition = 0;

				syncPlaybackState();
				break;
			case MediaStatus.PLAYER_STATE_BUFFERING:
				AppLogger.log("LinearTvActivity", "LinearTv updatePlaybackState PLAYER_STATE_BUFFERING");
				sendPlaybackAnalytics(this);
				// The clock starts only on the first buffering update, so several updates in a row
				// still measure from the earliest one.
				if (bufferingStartTime == 0) {
					bufferingStartTime = System.currentTimeMillis();
				}
				break;
			default:
				AppLogger.log("LinearTvActivity", "LinearTv updatePlaybackState Default: " + playerState);
				break;
		}
	}

	/**
	 * The channel title and subtitle always fill the in-page views. The action bar repeats them
	 * only when that title block is fully transparent or the screen is full screen, and otherwise
	 * shows the generic linear TV heading.
	 */
	final void updateTitleViews() {
		if (currentMediaItem != null) {
			titleView.setText(currentMediaItem.getTitle());
			descriptionView.setText(currentMediaItem.getSubtitle());

			if (titleContainer.getAlpha() == 0 || isFullScreen) {
				setActionBarTitle(titleView.getText().toString().trim(), descriptionView.getText().toString().trim());
			} else {
				setActionBarTitle(getString(R.string.home_section_linear_tv), "");
			}
		}
	}

	/**
	 * While the local player is playing, the time since resumeTimestamp is added to totalPlayTime
	 * and saved as whole seconds in the parsed record. For example, a resume 42,300 ms ago adds
	 * 42,300 ms, and a total of 42,300 ms is saved as 42. If no record string was built, parsing
	 * throws and is only logged.
	 */
	final void recordPlayDuration() {
		if (mediaPlayerController != null && mediaPlayerController.isPlaying()) {
			totalPlayTime = totalPlayTime + (System.currentTimeMillis() - resumeTimestamp);
			try {
				JSONObject json = new JSONObject(playbackInfoJson);
				json.put(CommonAnalytics.duration, (int) (totalPlayTime / 1000));
				dataStore.getUserPrefs().saveVideoPlaybackInfo(json.toString());
				AppLogger.log("VideoPlayDuration :::::::::::: " + dataStore.getUserPrefs().getPlayDuration());
			} catch (Exception e) {
				AppLogger.logException(e);
			}
		}
		syncPlaybackState();
		AppLogger.log("VideoPlayDuration :::::::::::: " + totalPlayTime);
	}

	/**
	 * Takes a screen-bright wake lock so the screen stays on while this screen is in the
	 * foreground. onResume acquires it and onPause releases it.
	 */
	private void acquireWakeLock() {
		try {
			PowerManager mgr = ((PowerManager) activity.getSystemService(Activity.POWER_SERVICE));
			wakeLock = mgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Music:Tv wake lock");
			wakeLock.acquire();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean stopPlayerSafely() {
		try {
			releaseWakeLock();
			mediaPlayerController.stop();
			AppLogger.info("New Video", "New Video Play: 3");
		} catch (Exception e) {
			AppLogger.logException(e);
			AppLogger.info("New Video", "New Video Play: 5");
		}
		AppLogger.info("New Video", "New Video Play: 6");
		return false;
	}

	private CastSession getCastSession() {
		return (CastSession) castSession;
	}

	/**
	 * Takes an analytics snapshot of the current item together with the source sections, the
	 * subscription plan, the network type, the login state and the device. Items without a model
	 * or a network type simply leave those keys out. bufferTime counts whole seconds since
	 * sessionStartTime, which playChannel sets. For example, a stream that is ready 2,800 ms after
	 * the channel was picked records 2.
	 */
	private JSONObject buildPlaybackInfo() {
		JSONObject currentPlaybackInfo = new JSONObject();
		try {
			currentPlaybackInfo.put(CommonAnalytics.source, CommonAnalytics.joinDistinct(ScreenTracker.getSourceSections()));
			currentPlaybackInfo.put(CommonAnalytics.lastSource, ScreenTracker.getCurrentScreen());
			currentPlaybackInfo.put(CommonAnalytics.contentId, currentMediaItem.getId());
			currentPlaybackInfo.put(CommonAnalytics.language, currentMediaItem.getLanguage());
			currentPlaybackInfo.put(CommonAnalytics.sourceName, currentMediaItem.getSubtitle());
			currentPlaybackInfo.put(CommonAnalytics.name, currentMediaItem.getTitle());
			currentPlaybackInfo.put(CommonAnalytics.audioQuality, CommonAnalytics.getQualityName(AppPreferences.getInstance(IxtaniaApplication.getAppContext()).getAudioQuality()));

			String contentPlan = "Free";
			AppPreferences preference = dataStore.getUserPrefs();
			if (preference != null & preference.isFreeTrialUser()) {
				contentPlan = "Free Trial";
			} else if (preference != null && preference.isSubscribed()) {
				contentPlan = "";
			}
			currentPlaybackInfo.put(CommonAnalytics.subscriptionType, contentPlan);
			String connectionType = AppUtils.getNetworkType(getApplicationContext());
			if (!TextUtils.isEmpty(connectionType)) {
				currentPlaybackInfo.put(CommonAnalytics.connectionType, connectionType);
			}

			boolean hasPreference = preference != null;
			if (preference.isUserLoggedIn() & hasPreference) {
				currentPlaybackInfo.put(CommonAnalytics.loginStatus, CommonAnalytics.loggedIn);
			} else {
				currentPlaybackInfo.put(CommonAnalytics.loginStatus, CommonAnalytics.silent);
			}
			currentPlaybackInfo.put(CommonAnalytics.consumptionType, CommonAnalytics.online);
			if (!TextUtils.isEmpty(dataStore.getDeviceInfo().getDeviceModel())) {
				currentPlaybackInfo.put(CommonAnalytics.deviceModel, dataStore.getDeviceInfo().getDeviceModel());
			}
			currentPlaybackInfo.put(CommonAnalytics.deviceBrand, android.os.Build.MANUFACTURER);
			currentPlaybackInfo.put(CommonAnalytics.contentType, CommonAnalytics.musicTv);
			currentPlaybackInfo.put(CommonAnalytics.bufferTime, (int) ((System.currentTimeMillis() - sessionStartTime) / 1000));
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		return currentPlaybackInfo;
	}

	private MediaRouteSelector getRouteSelector() {
		return (MediaRouteSelector) routeSelector;
	}

	private MediaRouter getMediaRouter() {
		return (MediaRouter) mediaRouter;
	}

	private MediaRouter.Callback getRouterCallback() {
		return (MediaRouter.Callback) routerCallback;
	}

	/**
	 * Created lazily and then cached, so the object added in initCastManager is the same one
	 * removeCastSessionListener removes. A new instance could not be removed.
	 */
	private SessionManagerListener getSessionManagerListener() {
		if (sessionManagerListener != null) {
			AppLogger.info("MainActivity", "LinearTv:Cast ::: mSessionManagerListener1");
			return (SessionManagerListener) sessionManagerListener;
		}
		sessionManagerListener = new CastSessionListener2(this);
		AppLogger.info("MainActivity", "LinearTv:Cast ::: mSessionManagerListener");
		return (SessionManagerListener) sessionManagerListener;
	}

	private RemoteMediaClient.Listener getCastMediaListener() {
		return (RemoteMediaClient.Listener) castMediaListener;
	}

	/**
	 * Hides both the status bar and the navigation bar on top of the layout flags. It is used when
	 * landscape full screen is entered and whenever controls change in landscape.
	 */
	private void enterImmersiveMode() {
		if (AppUtils.isImmersiveSupported()) {
			int uiOptions = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			checkImmersiveMode();
		}
	}

	/**
	 * Builds the screen. The top portion is 1.2 times the screen width. The list's blank header
	 * row is that height minus the status bar plus padding, so the first channel row starts just
	 * below the player. dataStore has to be assigned before the page request, and initPlayer has
	 * to run before the request's onSuccess can start a channel.
	 */
	private void initViews() {
		bannerView = LayoutInflater.from(this).inflate(R.layout.list_item_linear_tv_banner, null, false);
		blankView = LayoutInflater.from(this).inflate(R.layout.list_item_linear_tv_blank_view, null, false);
		dataStore = DataManager.getInstance(activity);
		moreListProgress = findViewById(R.id.pbMoreList);
		shareButton = (GlymphTextView) findViewById(R.id.btn_video_share);
		shareButton.setOnClickListener(this);
		fullScreenButton = (GlymphTextView) findViewById(R.id.btn_full_screen);
		fullScreenButton.setOnClickListener(this);
		playPauseButton = (ImageButton) findViewById(R.id.button_video_player_play_pause);
		loadingBar = (ProgressBar) findViewById(R.id.pbVideo);
		playPauseButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTvName);
		descriptionView = (TextView) findViewById(R.id.tvTvDesc);
		titleContainer = (LinearLayout) findViewById(R.id.llTitle);
		backgroundView = findViewById(R.id.ivBg);
		backgroundView.setAlpha(0);
		bottomShadowView = findViewById(R.id.ivBottomShadow);
		bottomShadowView.setAlpha(0);
		int listControllers = (int) getResources().getDimension(R.dimen.margin_8dp);

		playerHorizontalMargin = (int) getResources().getDimension(R.dimen.player_margin) * 2;

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewLinearTv);

		int displayWidth = AppUtils.getScreenWidth(this);
		// For example, a 1080 px wide screen gives a top portion of 1296 px.
		int topPortionHeight = (int) (displayWidth * 1.2);
		int blankHeight = topPortionHeight - AppUtils.getStatusBarHeight(this) + (int) getResources().getDimension(R.dimen.content_padding_8);

		RelativeLayout rlBlankView = (RelativeLayout) blankView.findViewById(R.id.rlBlankView);
		rlBlankView.getLayoutParams().height = blankHeight;
		backgroundImageLayout = (RelativeLayout) findViewById(R.id.rlBackgroundImage);
		backgroundImageLayout.getLayoutParams().height = topPortionHeight;
		backgroundImageLayout.getLayoutParams().width = displayWidth;

		RelativeLayout rlTopPortion = (RelativeLayout) findViewById(R.id.rlTopPortion);
		rlTopPortion.getLayoutParams().height = topPortionHeight;

		RelativeLayout rlPlayer = (RelativeLayout) findViewById(R.id.rlPlayer);
		screenWidth = displayWidth;
		playerHeight = screenWidth * 2 / 3;
		int playerWidth = displayWidth - playerHorizontalMargin;
		// The player container uses the margin-reduced width with a 3:2 ratio. For example, 1080
		// minus 48 of margins gives 1032 by 688. playerHeight, by contrast, uses the full width.
		rlPlayer.getLayoutParams().height = playerWidth * 2 / 3;
		rlPlayer.getLayoutParams().width = playerWidth;
		// The title block gets the top portion's height less the player width. For example, 1296 -
		// 1032 = 264.
		titleContainer.getLayoutParams().height = topPortionHeight - playerWidth;
		videoTopMargin = (topPortionHeight - playerHeight) / 2;
		videoResizer = new VideoResizer(rlPlayer, (View) rlPlayer.getParent(), screenWidth, playerHeight);

		int gridTileWidth = (AppUtils.getScreenWidth(this) - (((int) getResources().getDimension(R.dimen.content_padding_8) * 2) + (listControllers * 2))) / 1;
		RecyclerView.LayoutManager recyclerViewLayoutManager;
		recyclerViewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

		recyclerView.setLayoutManager(recyclerViewLayoutManager);
		channelAdapter = new ChannelAdapter(this, gridTileWidth);
		recyclerView.setAdapter(channelAdapter);
		recyclerView.setClipToPadding(false);
		setupRecyclerScroll();

		// The countdown lasts 4 seconds with a 1 second tick. startHideTimer restarts it after
		// each play/pause tap.
		hideTimer = new HideCountDownTimer(this, 4000L, 1000L);
		setBottomGradient(getResources().getColor(R.color.white));
		initPlayer();
		// Asks for the first page, since pageNumber is still 0.
		dataStore.fetchBuckets(this, pageNumber + 1, sectionId, categoryName);
		loadPortraitBanner();

		ImageView videoPoster = (ImageView) findViewById(R.id.iv_poster_temp);
		videoPoster.post(new PosterRunnable(this, videoPoster));
	}

	/**
	 * Builds a player controller on the shared player service and attaches it to the surface view.
	 * If that service does not exist, the exception is only logged and mediaPlayerController stays
	 * null, which the many null checks later allow.
	 */
	private void initPlayer() {
		try {
			RelativeLayout rlTopPortion = (RelativeLayout) findViewById(R.id.rlTopPortion);
			StyledPlayerView videoSurfaceView = (StyledPlayerView) findViewById(R.id.videoview_video_surface_view);
			mediaPlayerController = MusicService.playerService.new PlayerController(false);
			mediaPlayerController.attach(videoSurfaceView, activity, rlTopPortion);
			videoSurfaceView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	/**
	 * When cast is connected, only the receiver's state counts. Otherwise the local controller's
	 * state counts.
	 */
	private boolean isPlayerActive() {
		if (isCastConnected()) {
			return isCastPlaying();
		} else {
			return mediaPlayerController.isPlaying();
		}
	}

	/**
	 * The repeat tag is set by setRepeatMode. A missing tag counts as not repeating.
	 */
	private boolean isRepeatMode() {
		return this.playPauseButton != null && playPauseButton.getTag(R.string.TAG_IS_REPEAT) != null && (Boolean) playPauseButton.getTag(R.string.TAG_IS_REPEAT);
	}

	/**
	 * Loads a banner only with network and ads enabled. The container and slot views live inside
	 * the list's banner row, not in the activity layout.
	 */
	private void loadPortraitBanner() {
		if (AppLogger.isNetworkAvailable(this) && AppLogger.isAdsEnabled(this)) {
			this.portraitAdContainer = (RelativeLayout) bannerView.findViewById(R.id.rlBannerAdPort);
			this.portraitAdSlot = (RelativeLayout) bannerView.findViewById(R.id.rl_ad_banner_port);
			loadBannerAd(this.portraitAdSlot, AdPlacement.LinearTv_Portrait_Banner, false);
		}
	}

	/**
	 * The landscape slots are found in the activity layout. When there is no network or ads are
	 * off, this returns before anything is looked up.
	 */
	private void loadLandscapeBanner() {
		if (!AppLogger.isNetworkAvailable(this) || !AppLogger.isAdsEnabled(this)) {
			return;
		}

		this.landscapeAdContainer = (RelativeLayout) findViewById(R.id.rlBannerAdLand1);
		this.landscapeAdSlot = (RelativeLayout) findViewById(R.id.rl_ad_banner_Land1);
		loadBannerAd(this.landscapeAdSlot, AdPlacement.LinearTv_Landscape_Banner, true);
	}

	/**
	 * Sends the streaming URL request for currentMediaItem with the current bandwidth and network
	 * type. A quality of "high" is used and saved when none is set. The reply arrives in onSuccess
	 * under 200068.
	 */
	final void requestVideoUrl() {
		AppPreferences preferences = dataStore.getUserPrefs();
		updateTitleViews();
		int networkBandwidth = VideoActivityView.getNetworkBandwidth(activity);
		String connectionType = AppUtils.getNetworkType(getApplicationContext());
		String videoQuality = preferences.getVideoQuality();
		if (TextUtils.isEmpty(videoQuality)) {
			videoQuality = "high";
			preferences.setVideoQuality("high");
		}
		dataStore.fetchVideoStreamingUrl(currentMediaItem, networkBandwidth, connectionType, videoQuality, this, null);
	}

	/**
	 * Marks the background player service as held and pauses it while it is playing, prepared or
	 * casting, so its audio does not overlap the channel. resumeOnStart is set only on the first
	 * call that gets this far. The paused branch is reached only when the service reports casting
	 * active while paused.
	 */
	final void syncPlaybackState() {
		if (playerService != null) {
			playerService.setPlaybackHeld(true);
			if (playerService.isCastingActive() || (playerService.getState() == PlayerService.PlayerState.PLAYING) || (playerService.getState() == PlayerService.PlayerState.PREPARED)) {
				if (playerService.getState() == PlayerService.PlayerState.PAUSED) {
					if (resumeOnStart == null) {
						resumeOnStart = true;
					}
				} else {
					if (resumeOnStart == null) {
						resumeOnStart = false;
					}
					playerService.pausePlayback();
				}
			}
		}
	}

	/**
	 * Toggles the receiver between play and pause. It does this only when media info, a current
	 * item, a channel index and a remote media session all exist.
	 */
	private void resumeCastPlayback() {
		if (castMediaInfo != null && currentMediaItem != null && channelIndex != -1 && ((RemoteMediaClient) castMediaClient).hasMediaSession()) {
			((RemoteMediaClient) castMediaClient).togglePlayback();
		}
	}

	/**
	 * Starts the current video. It holds the background service, resets the local player and takes
	 * the stream URL, falling back to the second URL when the first is empty. It then builds the
	 * cast media info. With cast connected, it clears HomeActivity's cast item, shares this
	 * screen's state and loads the stream on the receiver from position 0 with autoplay. Otherwise
	 * it plays the URL on the local controller.
	 */
	final void checkCastAndPlay() {
		syncPlaybackState();
		if (mediaPlayerController != null) {
			mediaPlayerController.reset();
		}
		String videoUrl = (currentVideo.getStreamUrl());
		if (TextUtils.isEmpty(videoUrl)) {
			videoUrl = (currentVideo.getFallbackUrl());
		}
		castMediaInfo = AppUtils.buildMediaInfo(channelIndex, currentMediaItem.getTitle(), currentMediaItem.getSubtitle(), 0, videoUrl, AppUtils.getDeviceId(), currentMediaItem.getImageUrl(), currentMediaItem.getId(), activity, currentVideo.getAdUrl());
		updateCastingView();
		HomeActivity.setPlayerType(AppConstants.PLAYER_TYPE_LINEAR_TV);
		if (isCastConnected()) {
			if (HomeActivity.instance != null) {
				HomeActivity.instance.currentCastItem = null;
			}
			saveHomeState();
			castSeek(0, true);
		} else {
			if (mediaPlayerController != null) {
				mediaPlayerController.play(videoUrl, true);
			}
		}
	}

	/**
	 * Schedules the progress task after 5 seconds and marks the resume time. For a new item, it
	 * resets totalPlayTime, stores a fresh record and sends stream start events. The same item
	 * keeps adding to its existing total.
	 */
	final void startPlaybackTracking() {
		if (handler != null) {
			handler.postDelayed(progressRunnable, 5 * 1000);
		}
		if (currentMediaItem != null) {
			if (lastMediaId != currentMediaItem.getId()) {
				totalPlayTime = 0;
				try {
					JSONObject playInfo = buildPlaybackInfo();
					playbackInfoJson = playInfo.toString();
					CommonAnalytics.trackStreamStart(getApplicationContext(), CommonAnalytics.musicTv, String.valueOf(currentMediaItem.getId()));
					com.ixtania.myplay.activity.util.analytics.AnalyticsTracker.sendMediaStreamStartEvent(String.valueOf(currentMediaItem.getId()), "", "", "",
							"", playInfo.getInt(CommonAnalytics.bufferTime), playInfo.getString(CommonAnalytics.source));
				} catch (JSONException e) {
					AppLogger.logException(e);
				}
			}
			lastMediaId = currentMediaItem.getId();
		}
		resumeTimestamp = System.currentTimeMillis();
	}

	/**
	 * The lock is set to null after release, so a second call does nothing.
	 */
	private void releaseWakeLock() {
		if (wakeLock != null) {
			try {
				wakeLock.release();
				wakeLock = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The views are looked up again here because loadPortraitBanner assigns them only when ads
	 * load. The container is hidden only when an ad view was actually present.
	 */
	final void removePortraitAd() {
		try {
			this.portraitAdContainer = (RelativeLayout) bannerView.findViewById(R.id.rlBannerAdPort);
			this.portraitAdSlot = (RelativeLayout) bannerView.findViewById(R.id.rl_ad_banner_port);
			if (portraitAdSlot.getChildCount() > 0) {
				portraitAdSlot.removeAllViewsInLayout();
				portraitAdSlot.removeAllViews();
				portraitAdContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does the same as removePortraitAd for the landscape slot in the activity layout, and
	 * likewise hides the container only when it had a child.
	 */
	final void removeLandscapeAd() {
		try {
			this.landscapeAdContainer = (RelativeLayout) findViewById(R.id.rlBannerAdLand1);
			this.landscapeAdSlot = (RelativeLayout) findViewById(R.id.rl_ad_banner_Land1);
			if (landscapeAdSlot.getChildCount() > 0) {
				landscapeAdSlot.removeAllViewsInLayout();
				landscapeAdSlot.removeAllViews();
				landscapeAdContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the cached listener from getSessionManagerListener so the same object is removed.
	 * Nothing happens without a cast context.
	 */
	private void removeCastSessionListener() {
		try {
			if (getCastContext() != null) {
				getCastContext().getSessionManager().removeSessionManagerListener(getSessionManagerListener(), CastSession.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every media detail header from the toolbar. The index steps back after each removal
	 * because the later children shift down one place.
	 */
	private void setupToolbarTitle() {
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			View childView = toolbar.getChildAt(i);
			if (childView instanceof LinearLayout && childView.getId() == R.id.ll_media_detail_header) {
				toolbar.removeViewAt(i);
				i--;
			}
		}
		setActionBarTitle(getString(R.string.home_section_linear_tv), "");
	}

	/**
	 * Copies the channel index, item, video and cast media info to HomeActivity.
	 * refreshCurrentChannel reads them back, so the two screens share one playback state.
	 */
	final void saveHomeState() {
		if (HomeActivity.instance != null) {
			HomeActivity.instance.currentIndex = channelIndex;
			HomeActivity.instance.currentMediaItem = this.currentMediaItem;
			HomeActivity.instance.currentVideo = this.currentVideo;
			HomeActivity.instance.castMediaInfo = this.castMediaInfo;
		}
	}

	/**
	 * Locks to sensor landscape and lets the orientation listener watch for rotation back. The
	 * listener is created on first use and re-enabled after that.
	 */
	public void switchToLandscape() {
		setRequestedOrientation(landscapeOrientation);
		orientationMode = OrientationMode.WATCH_FOR_LANDSCAPE_CHANGES;
		if (orientationListener == null) {
			createOrientationListener(true);
		} else {
			orientationListener.enable();
		}
	}

	public void switchToPortrait() {
		setRequestedOrientation(portraitOrientation);
		orientationMode = OrientationMode.WATCH_FOR_POTRAIT_CHANGES;
		if (orientationListener == null) {
			createOrientationListener(true);
		} else {
			orientationListener.enable();
		}
	}

	/**
	 * Restarts playback. With cast connected, the receiver reloads the stream from 0 if media info
	 * exists. Otherwise the local controller resumes. A fixed portrait lock is widened to sensor,
	 * and the repeat state and icon are cleared.
	 */
	public void onPlaybackStopped() {
		wasPlayingBeforePause = true;
		if (mediaPlayerController != null) {
			setVideoVisibility(true);
			if (isCastConnected()) {
				if (currentVideo != null && castMediaInfo != null) {
					castSeek(0, true);
				}
			} else {
				mediaPlayerController.resume();
			}
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
			setRepeatMode(false);
			setPlayPauseIcon(false, false);
		}
		onPlaybackIdle();
	}

	/**
	 * Arms isStopPending so the next stopMusicTv sends a single stream report.
	 */
	public void markPlaybackStarted() {
		resumeTimestamp = System.currentTimeMillis();
		startPlaybackTracking();
		isStopPending = true;
	}

	/**
	 * Only logs the state. The test is true when the sticky immersive flag is already set, because
	 * adding it changes nothing.
	 */
	public void checkImmersiveMode() {
		int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
		boolean isImmersive = (uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions;
		if (isImmersive) {
			AppLogger.info("LinearTvActivity", "Turning immersive mode mode off. ");
		} else {
			AppLogger.info("LinearTvActivity", "Turning immersive mode mode on.");
		}
	}

	/**
	 * Cancels before starting, so the 4 second countdown runs again from each call.
	 */
	public void startHideTimer() {
		cancelHideTimer();
		if (hideTimer != null) {
			hideTimer.start();
		}
	}

	/**
	 * Applies the layout for the current orientation. Portrait swaps the landscape banner for the
	 * portrait one and restores the saved player size and scale, bar colours, the status bar
	 * spacer and the toolbar. Landscape saves the current player size first, then sets a black
	 * background and grows the player to the screen width plus the navigation bar height with a
	 * 3:2 ratio. It also enters immersive mode and hides controls unless the touch shadow is
	 * showing.
	 */
	public void applyFullScreenLayout() {
		if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			removeLandscapeAd();
			loadPortraitBanner();
			videoResizer.restoreSize(savedWidth, savedHeight);
			videoResizer.setScale(savedVideoScale);
			((RelativeLayout) findViewById(R.id.rlTopPortion)).setBackgroundColor(Color.TRANSPARENT);
			fullScreenButton.setImageResource(R.string.icon_full_screen_white);
			applyImmersiveMode();
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(getResources().getColor(R.color.myTextPrimaryColor));
				activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.myPrimaryDarkColornew));
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}
			findViewById(R.id.statusBarBackgroundLinearLayout).getLayoutParams().height = AppUtils.getStatusBarHeight(this);
			setFullScreenFlag(false);
			updateTitleViews();
			toolbar.setVisibility(View.VISIBLE);
			handler.postDelayed(new AdapterRefresher(this), 100);
		} else {
			removePortraitAd();
			loadLandscapeBanner();
			((RelativeLayout) findViewById(R.id.rlTopPortion)).setBackgroundColor(Color.BLACK);
			savedVideoScale = videoResizer.getScale();
			RelativeLayout.LayoutParams params = videoResizer.getLayoutParams();
			savedWidth = params.width;
			savedHeight = params.height;
			setFullScreenFlag(true);

			int width = AppUtils.getScreenWidth(this) + AppUtils.getNavigationBarHeight(this);
			// For example, a width of 1920 + 144 = 2064 gives a height of 2064 * 2 / 3 = 1376.
			int height = width * 2 / 3;
			videoResizer.setScale(0.0f);
			videoResizer.setSize(width, height);
			fullScreenButton.setImageResource(R.string.icon_small_screen_white);
			enterImmersiveMode();
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				activity.getWindow().setNavigationBarColor(0);
				activity.getWindow().setStatusBarColor(0);
			}
			findViewById(R.id.statusBarBackgroundLinearLayout).getLayoutParams().height = 0;
			updateTitleViews();
			RecyclerView recyclerViewLinearTv = (RecyclerView) findViewById(R.id.recyclerViewLinearTv);
			recyclerViewLinearTv.invalidate();
			recyclerViewLinearTv.requestLayout();
			if (findViewById(R.id.ivShadowForTouch).getVisibility() != View.VISIBLE) {
				updateControls(false);
			}
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LanguageUtils.wrapContext(newBase));
	}

	/**
	 * In full screen, Back only returns to portrait. Otherwise a playing channel is finished and
	 * its controls hidden before the activity closes.
	 */
	@Override
	public void onBackPressed() {
		if (isFullScreenMode()) {
			switchToPortrait();
			return;
		}
		if (channelIndex != -1 && currentMediaItem != null) {
			onPlaybackComplete(null);
			updateControls(false);
		}
		super.onBackPressed();
	}

	/**
	 * Handles the full-screen toggle, share, and play/pause. The play/pause path picks one of
	 * three cases: replay from the start in repeat mode, pause while active, or resume while idle.
	 * Replay and resume stop early with a message when offline. Every play/pause path restarts the
	 * hide timer.
	 */
	@Override
	public void onClick(final View view) {
		int viewId = view.getId();
		if (viewId == R.id.btn_full_screen) {
			if (isFullScreenMode()) {
				switchToPortrait();
			} else {
				AnalyticsTracker.trackEvent(AnalyticsCategory.LinearTV.toString(), AnalyticsAction.FullPlayer.toString(), null, 0);
				switchToLandscape();
			}
		} else if (viewId == R.id.btn_video_share) {
			if (currentMediaItem != null) {
				AnalyticsTracker.trackEvent(AnalyticsCategory.LinearTV.toString(), AnalyticsAction.Share.toString(), null, 0);
				String uri = "https://www.streamhub.example/live-tv/" + currentMediaItem.getTitle().trim().toLowerCase() + "/" + currentMediaItem.getId() + "/";
				// The title is trimmed and lowercased before this, so for example "Music Hits"
				// becomes "music-hits".
				uri = uri.replaceAll(" ", "-");
				String data = "Check out this, " + uri + ": " + currentMediaItem.getTitle() + " on StreamHub. Get the app on www.streamhub.example now.";
				getActivityContext();
				AppUtils.shareContent(this, "", data, null, null, null);
			} else {
				AppLogger.info("onClick", "Share Click: Media Item Not available");
			}
		} else if (viewId == R.id.button_video_player_play_pause) {
			// In repeat mode, the player seeks to 0 and, if streaming is allowed and a video
			// exists, shows the surface. The whole start sequence runs again only when the
			// controller is not ready.
			if (mediaPlayerController != null && playPauseButton.getTag(R.string.TAG_IS_REPEAT) != null && (Boolean) playPauseButton.getTag(R.string.TAG_IS_REPEAT)) {
				if (!AppUtils.isOnline()) {
					try {
						AppUtils.showOfflineMessage(activity, false);
						return;
					} catch (Exception e) {
						AppLogger.logException(e);
					}
				}
				mediaPlayerController.seekTo(0L);
				if (AppUtils.isOnlineStreamingAllowed() && currentVideo != null) {
					setVideoVisibility(true);
					setRepeatMode(false);
					if (!mediaPlayerController.isReady()) {
						checkCastAndPlay();
					}
				}
				setPlayPauseIcon(false, false);
				onPlaybackIdle();
				setRepeatMode(false);
			} else if (isPlayerActive()) {
				if (hasCastContent()) {
					resumeCastPlayback();
				} else {
					stopProgressTracking();
					mediaPlayerController.pause();
				}
				setPlayPauseIcon(false, true);
			} else if (!isPlayerActive()) {
				if (!AppUtils.isOnline()) {
					try {
						AppUtils.showOfflineMessage(activity, false);
						return;
					} catch (Exception e) {
						AppLogger.logException(e);
					}
				}
				onPlaybackStopped();
				setPlayPauseIcon(false, false);
				syncPlaybackState();
			}
			startHideTimer();
		}
	}

	/**
	 * Landscape applies full screen only when it is not already on. Portrait always reapplies the
	 * portrait layout.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		AppLogger.info("LinearTv ", "LinearTv onConfigurationChanged ::::::::: " + newConfig.orientation);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (!isFullScreenMode()) {
				applyFullScreenLayout();
			}
		} else {
			applyFullScreenLayout();
		}
	}

	/**
	 * Sets up the screen. instance and playerService are set before initViews, because initPlayer
	 * and syncPlaybackState use the shared service. initViews runs before initCastManager, because
	 * a cast failure writes through dataStore. A receiver then pauses the video when the audio
	 * output is about to change.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linear_tv);
		instance = null;
		instance = this;
		playerService = MusicService.playerService;
		activity = this;
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		HomeActivity.setPlayerType(AppConstants.PLAYER_TYPE_LINEAR_TV);
		initToolbar();
		Drawable upArrow = this.getResources().getDrawable(R.drawable.back_material_btn);
		upArrow.mutate().setColorFilter(this.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.actionbar_linear_tv_header);
		setupToolbarNavigation();
		toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		toolbar.setBackgroundColor(Color.TRANSPARENT);
		setupToolbarTitle();
		AppUtils.applyTheme(this);

		ScreenTracker.startScreen("music_tv");

		initViews();

		initCastManager();

		if (AudioFocusHelper.getInstance() != null) {
			AudioFocusHelper.getInstance().requestFocus(AppConstants.PLAYER_TYPE_LINEAR_TV, true);
		}

		// Pauses the video when the audio output is about to change, e.g. headphones unplugged
		final IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		audioNoisyReceiver = new AudioNoisyReceiver();
		registerReceiver(audioNoisyReceiver, filter);
	}

	/**
	 * Adds the cast button only when cast is enabled. A recolour task for the button is posted
	 * after 500 ms.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if (AppUtils.isCastEnabled(this)) {
			try {
				inflater.inflate(R.menu.menu_search_actionbar1, menu);
				CustomMediaRouteActionProvider mediaRouterActionProvider = (CustomMediaRouteActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.media_route_menu_item));
				mediaRouterActionProvider.setRouteSelector(getRouteSelector());
				handler.postDelayed(new LinearTvCastColorTask(this, mediaRouterActionProvider), 500);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Releases the player, the receiver, the pending hide task, the orientation listener and the
	 * cast listeners. When nothing is casting, it resets the shared player type. It restarts the
	 * background service only when this screen paused it (resumeOnStart false), that service is
	 * paused and not loading, and HomeActivity's draggable panel is closed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayerController != null) {
			mediaPlayerController.release(1);
		}
		try {
			if (audioNoisyReceiver != null) {
				unregisterReceiver(audioNoisyReceiver);
			}
			audioNoisyReceiver = null;
		} catch (Exception e) {
		}

		try {
			if (hideControlsRunnable != null) {
				handler.removeCallbacks(hideControlsRunnable);
				hideControlsRunnable = null;
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		if (orientationListener != null) {
			orientationListener.disable();
		}
		unregisterCastListener();
		ScreenTracker.endScreen();

		if (!isCastPlaying()) {
			HomeActivity.setPlayerType(AppConstants.DEFAULT_PLAYER_TYPE);
		}
		instance = null;
		removeCastSessionListener();
		pausePlayerService();
		if (!isCastPlaying() && HomeActivity.instance != null && HomeActivity.instance.playerBar != null) {
			if (playerService != null && !playerService.isLoading()
					&& playerService.getState() == PlayerService.PlayerState.PAUSED
					&& HomeActivity.instance.getVideoActivityView() != null
					&& !HomeActivity.instance.getVideoActivityView().isDraggablePanelOpen()) {
				if (resumeOnStart != null && !resumeOnStart) {
					playerService.startPlayback2();
					resumeOnStart = false;
				}
			}
		}
		stopPlayerSafely();
	}

	/**
	 * Stops route discovery, releases the wake lock and pauses a local player. It first stores
	 * whether that player was playing, so onResume can resume it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (AppUtils.isCastEnabled(this)) {
				getMediaRouter().removeCallback(getRouterCallback());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		isPaused = true;
		releaseWakeLock();
		IxtaniaApplication.onAppBackground();
		if (mediaPlayerController != null && !isCastConnected()) {
			wasPlayingBeforePause = mediaPlayerController.isPlaying();
			mediaPlayerController.pause();
		}
		if (MusicService.playerService != null)
			MusicService.playerService.disablePlayerFlag();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Restarts route discovery with active scanning, takes the wake lock again and resumes the
	 * local player only if it was playing at pause time.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		AppVisibilityTracker.getInstance(getBaseContext()).onResume(this);

		try {
			if (AppUtils.isCastEnabled(this)) {
				getMediaRouter().addCallback(getRouteSelector(), getRouterCallback(), MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		isPaused = false;
		acquireWakeLock();
		IxtaniaApplication.onAppForeground();
		if (mediaPlayerController != null && wasPlayingBeforePause) {
			mediaPlayerController.resume();
			wasPlayingBeforePause = false;
		}
		if (MusicService.playerService != null)
			MusicService.playerService.disablePlayerFlag();
	}

	/**
	 * The list spinner appears only for the first page, and URL requests mark a fetch as in
	 * progress.
	 */
	@Override
	public void onStart(int requestCode) {
		try {
			if (requestCode == 200405 && pageNumber == 0) {
				moreListProgress.setVisibility(View.VISIBLE);
			} else if (requestCode == 200068) {
				isFetchingUrl = true;
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppVisibilityTracker.getInstance(getBaseContext()).onStop(this);
	}

	/**
	 * Handles bucket pages and video responses. Bucket items are tagged with their bucket and
	 * source, and are appended to the adapter. Only the first page chooses a channel: the
	 * receiver's current linear TV item when it is casting, then the intent's content_id, and
	 * otherwise the first row.
	 */
	@Override
	public void onSuccess(int requestCode, Map<String, Object> response) {
		if (requestCode == 200405) {
			try {
				if (channelAdapter == null) return;
				moreListProgress.setVisibility(View.GONE);
				currentContentId = getCurrentContentId();

				BucketViewItem itemDetails = (BucketViewItem) response.get("response");
				if (itemDetails != null) {
					List<HomeListingContent> items = itemDetails.getContents();
					if (items != null && items.size() > 0) {
						HomeListingContent matchedItem = null;
						for (HomeListingContent homeListingContent : items) {
							homeListingContent.setBucketName(itemDetails.getBucketName());
							homeListingContent.setSourceTag("music_tv");
							homeListingContent.setSourceSection(SourceSection.musicTv.toString());
							String info = homeListingContent.getInfo();
							// The text after the first "|" becomes the extra info. For example,
							// "a|b|c" stores "b", while text without "|" stores nothing.
							if (!TextUtils.isEmpty(info) && info.contains("|")) {
								String[] data = info.split("\\|");
								if (data.length > 1) {
									homeListingContent.setExtraInfo(data[1]);
								}
							}
							if (!TextUtils.isEmpty(currentContentId) && currentContentId.equals("" + homeListingContent.getId())) {
								matchedItem = homeListingContent;
							}
						}
						long providedContentId;
						Bundle extras = getIntent().getExtras();
						if (extras != null && extras.containsKey("content_id")) {
							providedContentId = extras.getLong("content_id");
						} else {
							providedContentId = -1;
						}

						channelAdapter.setItems(items);
						if (pageNumber == 0) {
							boolean playNow = false;
							// A Video is built from the matching item's info only when one was
							// found. With cast playing but no match, no channel is started here.
							if (isCastConnected() && isCastPlaying() && hasCastContent()) {
								if (matchedItem != null) {
									currentVideo = new Video(matchedItem.getInfo(), 0, MediaType.TRACK.toString().toLowerCase(), 0, 0, 0, 0);
									refreshCurrentChannel();
								}
							} else if (providedContentId > -1) {
								// If the requested id is not in this page, the first row plays
								// instead.
								if (!playChannelById(providedContentId)) {
									playNow = true;
								}
							} else {
								playNow = true;
							}
							if (playNow) {
								currentMediaItem = null;
								playChannel(0);
							}
							handler.postDelayed(new ChannelStartRunnable(this), 500);
						}
						pageNumber++;
					} else {
						hasMorePages = false;
					}
				} else {
					hasMorePages = false;
				}
			} catch (final Exception e) {
				hasMorePages = false;
				e.printStackTrace();
			}
			isLoadingMore = false;
		} else if (requestCode == 200068) {
			setPlayPauseIcon(false, false);
			playPauseButton.setVisibility(View.GONE);

			currentVideo = (Video) response.get("response_key_video_streaming_adp_ixtania");

			isFetchingUrl = false;
			AppLogger.info("isAPIcallingForURL", "isAPIcallingForURL:" + isFetchingUrl + " Onsuccess");

			String id = (String) response.get("content_id");

			if (!TextUtils.isEmpty(id) && id.equals("" + currentMediaItem.getId()) && currentVideo != null) {
				checkCastAndPlay();
			} else {
				AppLogger.info("isAPIcallingForURL", "Video Change");
			}
		}
	}

	@Override
	protected void onUserLeaveHint() {
		AppVisibilityTracker.getInstance(getBaseContext()).onUserLeave(true, this);
		super.onUserLeaveHint();
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}

	/**
	 * Builds a two-stop gradient from transparent at the top to the given colour at the bottom.
	 * setBackground exists only from API 16, hence the version check.
	 */
	private void setBottomGradient(int color) {
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { android.graphics.Color.TRANSPARENT, color });
		gd.setCornerRadius(0f);
		if (android.os.Build.VERSION.SDK_INT > 15) {
			bottomShadowView.setBackground(gd);
		} else {
			bottomShadowView.setBackgroundDrawable(gd);
		}
	}

	/**
	 * Starts the channel at an adapter index, and -1 maps to the first one. Picking the channel
	 * that is already playing only shows a toast. Otherwise any previous channel is finished, the
	 * new item becomes current, and the list is redrawn to move the highlight. Picking the channel
	 * also restarts the buffer clock before the URL request.
	 */
	void playChannel(int position) {
		if (position == -1) {
			position = 0;
		}

		HomeListingContent selectedTiles = channelAdapter.getItem(position);
		if (currentMediaItem != null && selectedTiles != null && currentMediaItem.getId() == selectedTiles.getId()) {
			AppUtils.makeToast(this, getResources().getString(R.string.txt_video_already_playing), Toast.LENGTH_SHORT).show();
			return;
		}

		if (channelIndex != -1 && currentMediaItem != null) {
			onPlaybackComplete(null);
		}

		AnalyticsTracker.trackEvent(AnalyticsCategory.LinearTV.toString(), AnalyticsAction.Channels.toString(), selectedTiles.getTitle(), 0);
		channelIndex = position;
		AppPreferences preferences = dataStore.getUserPrefs();
		currentMediaItem = AppUtils.toMediaItem(selectedTiles);
		updateTitleViews();
		if (TextUtils.isEmpty(preferences.getVideoQuality())) {
			preferences.setVideoQuality("high");
		}

		setPlayPauseIcon(false, false);
		playPauseButton.setVisibility(View.GONE);
		// The channel's stream comes from the video server (200068), which plays it.
		sessionStartTime = System.currentTimeMillis();
		channelAdapter.notifyDataSetChanged();
		requestVideoUrl();
	}

	/**
	 * The toolbar is included only in full screen. In portrait it stays visible whatever the
	 * controls do.
	 */
	private void setControlsVisibility(int visibility) {
		fullScreenButton.setVisibility(visibility);
		shareButton.setVisibility(visibility);
		findViewById(R.id.ivShadowForTouch).setVisibility(visibility);
		if (isFullScreen) {
			toolbar.setVisibility(visibility);
		}
	}

	/**
	 * Runs as a 200 ms debounce. Each call removes the pending update before posting a new one, so
	 * quick receiver updates lead to one run.
	 */
	private void postPlaybackUpdate(final boolean force) {
		if (this.hideControlsRunnable != null) {
			this.handler.removeCallbacks(this.hideControlsRunnable);
		}
		this.handler.postDelayed(this.hideControlsRunnable = new LinearTvLoadTask(this, force), 200);
	}

	public CastContext getCastContext() {
		return (CastContext) castContext;
	}

	public RemoteMediaClient getCastMediaClient() {
		return (RemoteMediaClient) castMediaClient;
	}

	/**
	 * Reads the session from the shared CastContext rather than the cached castSession field, so
	 * it reflects the current session. It returns false when cast is disabled or the lookup
	 * throws.
	 */
	public boolean isCastConnected() {
		if (AppUtils.isCastEnabled(this)) {
			boolean isCastActive = false;
			try {
				Session castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentSession();
				if (castSession != null && castSession.isConnected()) {
					isCastActive = true;
				}
				return isCastActive;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * True only when cast is enabled, a session is connected and its remote client is playing.
	 * Exceptions, such as a missing client, give false.
	 */
	public boolean isCastPlaying() {
		if (!AppUtils.isCastEnabled(this)) {
			return false;
		}
		boolean isCastPlaying = false;
		try {
			if (isCastConnected() && getCastSession().getRemoteMediaClient().isPlaying()) {
				isCastPlaying = true;
			}
		} catch (Exception e) {
		}
		return isCastPlaying;
	}

	public boolean isCastAvailable() {
		final boolean[] casAvailable = new boolean[1];
		if (!AppUtils.isCastEnabled(this)) {
			return false;
		}
		try {
			HomeActivity.instance.runOnUiThread(new LinearTvPlaybackCheckRunnable(this, casAvailable));
			return casAvailable[0];
		} catch (Exception e) {
			AppLogger.logException(e);
			return false;
		}
	}

	public boolean isFullScreenMode() {
		return isFullScreen;
	}

	/**
	 * True when the receiver holds linear TV content, that is, when getCurrentContentId is
	 * non-empty.
	 */
	public boolean hasCastContent() {
		return !TextUtils.isEmpty(getCurrentContentId());
	}

	/**
	 * Asks for the next page only when online and at least one page has loaded. The adapter must
	 * report at least 12 rows, with the header and banner rows counted among them, more pages must
	 * remain, and no request may be in flight.
	 */
	public void loadMoreItems() {
		if (AppUtils.isOnline()) {
			if (channelAdapter != null && channelAdapter.getItemCount() >= 12 && hasMorePages && pageNumber != 0 && !isLoadingMore) {
				isLoadingMore = true;
				AppUtils.makeToast(activity, getString(R.string.fetching_more), Toast.LENGTH_SHORT).show();
				dataStore.fetchBuckets(this, pageNumber + 1, sectionId, categoryName);
			}
		}
	}

	/**
	 * The video counts as loaded once the loading spinner is not visible.
	 */
	public boolean isVideoLoaded() {
		return findViewById(R.id.pbVideo).getVisibility() != View.VISIBLE;
	}

	/**
	 * Goes through the button click, so a pause here follows the same path as a tap, including
	 * saving play time, updating the icon and restarting the hide timer.
	 */
	public void pauseIfPlaying() {
		if (mediaPlayerController.isPlaying()) {
			playPauseButton.performClick();
		}
	}

	/** The connection went away: a playing channel pauses until it comes back. */
	public void onConnectionLost() {
		if (mediaPlayerController != null && mediaPlayerController.isPlaying()) {
			pausedForConnection = true;
			pauseIfPlaying();
		}
	}

	/** The connection is back: a channel paused by its loss plays on. */
	public void onConnectionRestored() {
		if (pausedForConnection) {
			pausedForConnection = false;
			playPauseButton.performClick();
		}
	}

	/**
	 * Without a client the removal throws, and the exception is only printed.
	 */
	public void unregisterCastListener() {
		try {
			getCastMediaClient().removeListener(getCastMediaListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lifts the hold that syncPlaybackState set, but only when the service has a play pending.
	 */
	void pausePlayerService() {
		if (playerService != null && playerService.isPlayPending()) {
			playerService.setPlaybackHeld(false);
		}
	}

	public void clickPlayPause() {
		playPauseButton.performClick();
	}

	public void unlockOrientation() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	/**
	 * Builds the route selector for the app's receiver id and registers the session listener. If a
	 * session already exists, it connects to it at once. If the cast framework fails, cast is
	 * marked unsupported in user preferences and castContext is cleared, so later getters return
	 * null.
	 */
	public void initCastManager() {
		AppLogger.info("MainActivity", "LinearTv:Cast ::: InitilizeCastManager");
		if (!AppUtils.isCastEnabled(this)) {
			return;
		}
		mediaRouter = MediaRouter.getInstance(getApplicationContext());
		routeSelector = new MediaRouteSelector.Builder().addControlCategory(CastMediaControlIntent.categoryForCast(getResources().getString(R.string.crome_cast_app_id))).build();
		routerCallback = new RouteCallback();
		try {
			castContext = CastContext.getSharedInstance(this);
			getCastContext().getSessionManager().addSessionManagerListener(getSessionManagerListener(), CastSession.class);
			castSession = getCastContext().getSessionManager().getCurrentSession();
			if (castSession != null) {
				onCastSessionConnected();
			}
		} catch (Exception e) {
			e.printStackTrace();
			dataStore.getUserPrefs().setCastSupported(false);
			castContext = null;
		}
	}

	public void addCastMediaListener() {
		try {
			getCastMediaClient().addListener(getCastMediaListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancelHideTimer() {
		if (hideTimer != null) {
			hideTimer.cancel();
		}
	}

	/**
	 * Returns the receiver's itemId only when its custom data has is_linear_tv equal to "1". Other
	 * content, missing keys and any exception all give an empty string, as does the absence of a
	 * client.
	 */
	public String getCurrentContentId() {
		try {
			if (castMediaClient == null) {
				return "";
			}
			if (!isCastAvailable()) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		try {
			JSONObject customData = getCastMediaClient().getMediaStatus().getMediaInfo().getCustomData();
			String contentId = customData.get("itemId").toString();
			String isTv = customData.get("is_linear_tv").toString();
			boolean isOurTv = !TextUtils.isEmpty(isTv) && isTv.equals("1");
			if (isOurTv) {
				return contentId;
			}
		} catch (Exception ex) {
		}
		return "";
	}

	/**
	 * Compares the display's width and height. Equal sides give ORIENTATION_SQUARE, which the
	 * portrait and landscape branches elsewhere both skip.
	 */
	public int getScreenOrientation() {
		Display display = getWindowManager().getDefaultDisplay();
		int orientation;
		if (display.getWidth() == display.getHeight()) {
			orientation = Configuration.ORIENTATION_SQUARE;
		} else {
			if (display.getWidth() < display.getHeight()) {
				orientation = Configuration.ORIENTATION_PORTRAIT;
			} else {
				orientation = Configuration.ORIENTATION_LANDSCAPE;
			}
		}
		return orientation;
	}

	public MediaInfo getCastMediaInfo() {
		return (MediaInfo) castMediaInfo;
	}

	public void setLoadingVisibility(int visibility) {
		if (loadingBar != null) {
			loadingBar.setVisibility(visibility);
		}
	}

	/**
	 * Writes into the custom action bar view. Below API 16 nothing changes. An empty subtitle
	 * hides the subtitle line instead of leaving a blank row.
	 */
	final void setActionBarTitle(String title, String subTitle) {
		if (Build.VERSION.SDK_INT >= 16) {
			TextView mainTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.header);
			TextView subTitleHeader = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.header_sub);
			if (mainTitle != null) {
				mainTitle.setText(title);
				mainTitle.invalidate();
				mainTitle.requestLayout();
			}
			if (subTitleHeader != null) {
				if (TextUtils.isEmpty(subTitle)) {
					subTitleHeader.setVisibility(View.GONE);
				} else {
					subTitleHeader.setText(subTitle);
					subTitleHeader.setVisibility(View.VISIBLE);
				}
				subTitleHeader.invalidate();
			}
			getSupportActionBar().getCustomView().invalidate();
			getSupportActionBar().getCustomView().requestLayout();
		}
	}

	/**
	 * Chooses the icon first. When nothing is playing, it shows repeat in repeat mode and play
	 * otherwise. When the receiver holds linear TV content, the icon follows the receiver and the
	 * controls are forced to show. didTap then shows or hides the play/pause button and the other
	 * controls, and landscape reapplies immersive mode in both cases.
	 */
	public void updateControls(boolean didTap) {
		try {
			if (!isPlayerActive()) {
				if (isRepeatMode()) {
					setPlayPauseIcon(true, false);
				} else {
					setPlayPauseIcon(false, true);
				}
			} else if (hasCastContent()) {
				setPlayPauseIcon(false, !isCastPlaying());
				didTap = true;
			}

			if (didTap) {
				setPlayPauseVisibility(View.VISIBLE);
				if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
					enterImmersiveMode();
				}
				setControlsVisibility(View.VISIBLE);
			} else {
				setPlayPauseVisibility(View.GONE);
				if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
					enterImmersiveMode();
				}
				setControlsVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the sensor listener at normal rate. It is enabled only when asked.
	 */
	private void createOrientationListener(boolean enable) {
		orientationListener = new LinearTvOrientationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
		if (enable) {
			orientationListener.enable();
		}
	}

	/**
	 * Stores the repeat state as a Boolean tag on the button. isRepeatMode and onClick read it
	 * back.
	 */
	public void setRepeatMode(boolean isRepeat) {
		playPauseButton.setTag(R.string.TAG_IS_REPEAT, Boolean.valueOf(isRepeat));
	}

	/**
	 * Posts a banner load after 500 ms, replacing any load that is still pending. A slot that
	 * already has a child is left alone. Without network or with ads off, the slot is hidden.
	 */
	private void loadBannerAd(RelativeLayout adSlot, AdPlacement adPlacement, boolean isRemoveAd) {
		getActivityContext();
		AdManager manager = AdManager.getInstance(this);
		if (AppLogger.isNetworkAvailable(this) && AppLogger.isAdsEnabled(this)) {
			if (adLoadRunnable != null) {
				handler.removeCallbacks(adLoadRunnable);
			}
			if (adSlot.getChildCount() > 0) {
				return;
			}
			handler.postDelayed(adLoadRunnable = new BannerAdRunnable(this, adSlot, isRemoveAd, manager, adPlacement), 500);
		} else {
			adSlot.setVisibility(View.GONE);
		}
	}

	public void setPlayPauseVisibility(int visibility) {
		playPauseButton.setVisibility(visibility);
	}

	/**
	 * Repeat takes priority over paused. The pause icon shows only when the button is neither
	 * repeating nor paused.
	 */
	public void setPlayPauseIcon(boolean isRepeat, boolean paused) {
		int drawable;
		if (isRepeat) {
			drawable = R.drawable.icon_widget_player_repeat_white;
		} else if (paused) {
			drawable = R.drawable.icon_play_new;
		} else {
			drawable = R.drawable.icon_pause_new;
		}
		playPauseButton.setImageResource(drawable);
	}

	public void setFullScreenFlag(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}

	private void seekCastTo(long seconds) {
		if (seconds > 2) {
			seconds -= 2;
		}
		try {
			if (getCastMediaClient().hasMediaSession()) {
				AppLogger.log("LinearTvActivity", "LinearTv updatePlaybackState seekPosition:: " + (stopPosition + seconds));
				if (castMediaInfo != null) {
					castSeek(0, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing unless markPlaybackStarted armed it. Otherwise it disarms itself, saves the
	 * play time and sends the saved stream report once.
	 */
	public void stopMusicTv(final boolean isMidPlayStatus, int errorCode) {
		if (!isStopPending) {
			return;
		}
		isStopPending = false;
		stopProgressTracking();
		AppLogger.log(" :::::::::::::: stop Music TV ::::::::::::::: ");
		dataStore.reportStreamFromJson();
	}

	/**
	 * Leaves the button in repeat mode with the repeat icon and shows the controls, so the next
	 * tap replays the channel.
	 */
	public void onPlaybackComplete(MediaPlayer mp) {
		try {
			AppUtils.setPlaybackCompleted(true);
			setPlayPauseIcon(true, mediaPlayerController.isPaused());
			if (playPauseButton != null) {
				setPlayPauseIcon(false, true);
			}
			setRepeatMode(false);
			setPlayPauseIcon(true, false);
			setRepeatMode(true);
			updateControls(true);
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	/**
	 * Shows the player surface and hides the placeholder logo, or the reverse. When hidden, the
	 * logo shows the default tile image.
	 */
	public void setVideoVisibility(boolean visibility) {
		AppLogger.info("updateVideoVisibility", "updateVideoVisibility ::: " + visibility);
		StyledPlayerView surfaceView = (StyledPlayerView) findViewById(R.id.videoview_video_surface_view);
		View logo = findViewById(R.id.view_logo);
		if (visibility) {
			surfaceView.setVisibility(View.VISIBLE);
			logo.setVisibility(View.GONE);
		} else {
			surfaceView.setVisibility(View.GONE);
			logo.setVisibility(View.VISIBLE);
			((ImageView) logo).setImageResource(R.drawable.background_home_tile_video_default);
		}
	}

	/**
	 * Loads the current media info on the receiver at the given position, and autoplays when the
	 * flag is true. Without a session or client it does nothing.
	 */
	private void castSeek(int newPosition, boolean resumeOnStart) {
		if (castSession == null) {
			return;
		}
		RemoteMediaClient remoteMediaClient = getCastSession().getRemoteMediaClient();
		if (remoteMediaClient == null) {
			return;
		}
		remoteMediaClient.load(getCastMediaInfo(), resumeOnStart, newPosition);
	}

	/**
	 * Looks through the loaded channels in order and plays the first one with the id.
	 * currentMediaItem is cleared first so playChannel's already-playing check does not block it.
	 * Returns false when no loaded channel matches.
	 */
	private boolean playChannelById(final long contentId) {
		int playPosition = -1;
		try {
			List<HomeListingContent> channels = channelAdapter.getItems();
			for (int i = 0; i < channels.size(); i++) {
				if (channels.get(i).getId() == contentId) {
					playPosition = i;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (playPosition > -1) {
			currentMediaItem = null;
			playChannel(playPosition);
			return true;
		}
		return false;
	}

	/**
	 * Sends the pending cast record as a stream event, if there is one. Its duration is the whole
	 * seconds since the cast start time. For example, 95,400 ms gives 95. playbackInfo is cleared
	 * after the try block, even when a key is missing, so each record is sent at most once.
	 */
	public static final void sendPlaybackAnalytics(Context context) {
		JSONObject playInfo = playbackInfo;
		if (playInfo == null) {
			return;
		}
		try {
			HashMap<String, Object> analytics = new HashMap<String, Object>();
			analytics.put(CommonAnalytics.source, playInfo.getString(CommonAnalytics.source));
			analytics.put(CommonAnalytics.lastSource, playInfo.getString(CommonAnalytics.lastSource));
			analytics.put(CommonAnalytics.contentId, playInfo.getLong(CommonAnalytics.contentId));
			analytics.put(CommonAnalytics.language, playInfo.getString(CommonAnalytics.language));
			analytics.put(CommonAnalytics.sourceName, playInfo.getString(CommonAnalytics.sourceName));
			analytics.put(CommonAnalytics.subscriptionType, playInfo.getString(CommonAnalytics.subscriptionType));
			if (playInfo.has(CommonAnalytics.connectionType)) {
				analytics.put(CommonAnalytics.connectionType, playInfo.getString(CommonAnalytics.connectionType));
			}
			analytics.put(CommonAnalytics.loginStatus, playInfo.getString(CommonAnalytics.loginStatus));
			analytics.put(CommonAnalytics.consumptionType, playInfo.getString(CommonAnalytics.consumptionType));
			if (playInfo.has(CommonAnalytics.deviceModel)) {
				analytics.put(CommonAnalytics.deviceModel, playInfo.getString(CommonAnalytics.deviceModel));
			}
			analytics.put(CommonAnalytics.deviceBrand, playInfo.getString(CommonAnalytics.deviceBrand));
			analytics.put(CommonAnalytics.contentType, playInfo.getString(CommonAnalytics.contentType));
			int stayTime = (int) ((System.currentTimeMillis() - playInfo.getLong(CommonAnalytics.castStartTime)) / 1000);
			analytics.put(CommonAnalytics.duration, stayTime);

			CommonAnalytics.trackMapEvent(context.getApplicationContext(), CommonAnalytics.streamLabel, analytics);
			com.ixtania.myplay.activity.util.analytics.AnalyticsTracker.sendMediaStreamEvent(String.valueOf(playInfo.getLong(CommonAnalytics.contentId)), "", "", "",
					"", ((Integer) analytics.get(CommonAnalytics.duration)).intValue(), playInfo.getInt(CommonAnalytics.bufferTime), playInfo.getString(CommonAnalytics.source));
		} catch (JSONException e) {
			AppLogger.logException(e);
		}
		playbackInfo = null;
	}

	private Activity getActivityContext() {
		return this;
	}

	/** Drops the remote client and its listener of a cast session that has ended. */
	static void resetCastState(LinearTvActivity activity) {
		activity.castMediaClient = null;
		activity.castMediaListener = null;
	}

	public void onCastSessionEnded() {
	}

	public void onCastPlaybackPaused() {
	}

	public void onPlaybackIdle() {
	}

	@Override
	public void onFailure(int requestCode, ApiRequest.ErrorType errorType, String message) {
		if (requestCode == 200405) {
			moreListProgress.setVisibility(View.GONE);
			isLoadingMore = false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * Pauses through pauseIfPlaying when the audio output is about to change. Once the controller
	 * is set, this happens only if it is playing.
	 */
	private class AudioNoisyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, Intent intent) {
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && mediaPlayerController != null) {
				pauseIfPlaying();
			}
		}
	}

	/**
	 * Keeps the device of the selected route while discovery runs between onResume and onPause.
	 * Unselecting the route clears it.
	 */
	private class RouteCallback extends MediaRouter.Callback {

		@Override
		public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {
			Log.d("LinearTvActivity", "onRouteSelected");
			selectedCastDevice = CastDevice.getFromBundle(info.getExtras());
		}

		@Override
		public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
			Log.d("LinearTvActivity", "onRouteUnselected: info=" + info);
			selectedCastDevice = null;
		}
	}

	/**
	 * Forwards receiver events from the remote media client. Status updates drive the casting
	 * views and updatePlaybackState, and HomeActivity's mini player is refreshed while browsing or
	 * when the receiver holds linear TV content.
	 */
	class CastMediaListener implements RemoteMediaClient.Listener {

		@Override
		public void onMetadataUpdated() {
			AppLogger.info("MainActivity", "LinearTv:Cast ::: onMetadataUpdated");
			AppLogger.info("CastMediaClientListener", "CastMediaClientListener ::::: onMetadataUpdated");
			if (HomeActivity.instance != null && HomeActivity.instance.playerBar != null
					&& (HomeActivity.instance.isBrowseVisible() || hasCastContent())) {
				HomeActivity.instance.playerBar.refreshMiniPlayer();
			}
		}

		@Override
		public void onPreloadStatusUpdated() {
			AppLogger.info("MainActivity", "LinearTv:Cast ::: onPreloadStatusUpdated " + isCastPlaying());
			AppLogger.info("CastMediaClientListener", "CastMediaClientListener ::::: onPreloadStatusUpdated");
		}

		@Override
		public void onQueueStatusUpdated() {
			AppLogger.info("MainActivity", "LinearTv:Cast ::: onQueueStatusUpdated " + isCastPlaying());
			AppLogger.info("CastMediaClientListener", "CastMediaClientListener ::::: onQueueStatusUpdated");
		}

		@Override
		public void onSendingRemoteMediaRequest() {
			AppLogger.info("MainActivity", "LinearTv:Cast ::: onSendingRemoteMediaRequest");
		}

		/**
		 * Each status update clears HomeActivity's ready flag. The mini player is refreshed here
		 * only when no favorites or discovery music is playing on the service.
		 */
		@Override
		public void onStatusUpdated() {
			AppLogger.info("MainActivity", "LinearTv:Cast ::: onStatusUpdated " + isCastPlaying());

			boolean isMusicPlaying = MusicService.playerService != null
					&& (MusicService.playerService.isFavoritesPlaying() || MusicService.playerService.isDiscoveryMusicPlaying());
			if (isCastPlaying()) {
				updateCastingView();
			}
			AppLogger.info("onQueueStatusUpdated", "LinearTv:Cast loadRemoteMedia1 onStatusUpdated:::");

			if (HomeActivity.instance != null && HomeActivity.instance.isHomeReady) {
				HomeActivity.instance.isHomeReady = false;
			}

			updatePlaybackState();
			if (HomeActivity.instance != null && HomeActivity.instance.playerBar != null
					&& !isMusicPlaying && (HomeActivity.instance.isBrowseVisible() || hasCastContent())) {
				HomeActivity.instance.playerBar.refreshMiniPlayer();
			}
			AppLogger.info("CastMediaClientListener", "CastMediaClientListener ::::: :: isMusicPlaying:" + isMusicPlaying);
		}

		@Override
		public void onAdBreakStatusUpdated() {
		}
	}

	/**
	 * The list has a blank header at position 0 and the shared banner row at position 1, and
	 * channel rows follow from position 2. A channel row maps to item index position - 2, so
	 * getItemCount adds those two rows to itemCount.
	 */
	public class ChannelAdapter extends RecyclerView.Adapter {

		private final int typeItem;
		private final int typeFooter;
		private final int typeHeader;
		private int itemCount;
		private List<HomeListingContent> items;
		private int minCount;
		Activity context;
		private ImageLoader imageLoader;
		private String imageTag;
		final LinearTvActivity activity = LinearTvActivity.this;

		/**
		 * The width argument is not stored. minCount is replaced by the activity's minItemCount
		 * before it pads the starting count of zero.
		 */
		public ChannelAdapter(Activity context, int width) {
			typeItem = 1;
			typeFooter = 2;
			typeHeader = 3;
			itemCount = 0;
			items = new ArrayList<>();
			minCount = 7;
			this.context = context;
			itemCount = items.size();
			minCount = minItemCount;
			if (itemCount < minCount) {
				itemCount = minCount;
			}
			imageLoader = ImageLoader.getInstance(context);
			imageTag = ImageLoader.DEFAULT_TAG;
		}

		private HomeListingContent getItem(int position) {
			return items.get(position);
		}

		public boolean isValidPosition(int position) {
			if (position > 0) {
				try {
					if (position < items.size()) {
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return false;
		}

		@Override
		public int getItemCount() {
			int otherItems = 2;
			return itemCount + otherItems;
		}

		public List<HomeListingContent> getItems() {
			return items;
		}

		/**
		 * Binding the last row asks for the next page. loadMoreItems's own guards decide whether a
		 * request is sent.
		 */
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof ChannelViewHolder) {
				bindItem((ChannelViewHolder) holder, position);
			}

			int itemCount = getItemCount();
			if (itemCount > 0 && position == itemCount - 1) {
				loadMoreItems();
			}
		}

		/**
		 * The header and banner rows reuse the single views that initViews inflated, so each of
		 * those rows appears only once in the list.
		 */
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == typeItem) {
				View itemView = LayoutInflater.from(context).inflate(R.layout.item_linear_tv_new, parent, false);
				return new ChannelViewHolder(itemView);
			}
			if (viewType == typeFooter) {
				return new FooterViewHolder(bannerView);
			}
			return new EmptyViewHolder(blankView);
		}

		/**
		 * Appends to the existing list rather than replacing it, so pages pile up. The count is
		 * then padded to minItemCount and the whole list is redrawn.
		 */
		public void setItems(List<HomeListingContent> items) {
			this.items.addAll(new ArrayList<>(items));
			this.itemCount = this.items.size();

			minCount = minItemCount;
			if (itemCount < minCount) {
				itemCount = minCount;
			}
			notifyDataSetChanged();
		}

		private String getImageUrl(HomeListingContent item) {
			return item.getImageUrl();
		}

		/**
		 * The current channel gets the selection colour and every other row gets the normal
		 * background. When there is no image URL, the loader is called with no URL so the default
		 * tile shows. If there is no item for the row, for example a padded row, getItem throws
		 * and the catch blanks the row and removes its click listener.
		 */
		private void bindItem(ChannelViewHolder holder, final int holderPosition) {
			final int position = holderPosition - 2;
			try {
				final HomeListingContent listingItem = getItem(position);
				listingItem.setSourceSection(SourceSection.video_bucket_more.toString());
				listingItem.setSourceTag("video_more");
				if (listingItem != null) {
					if (currentMediaItem != null) {
						if (currentMediaItem.getId() == listingItem.getId()) {
							holder.container.setBackgroundColor(AppUtils.getThemeColor(context, R.attr.video_select_color, R.color.white));
						} else {
							holder.container.setBackgroundColor(AppUtils.getThemeColor(getActivityContext(), R.attr.bgColor, R.color.white));
						}
					} else {
						holder.container.setBackgroundColor(AppUtils.getThemeColor(getActivityContext(), R.attr.bgColor, R.color.white));
					}

					holder.titleText.setText(listingItem.getTitle());
					holder.subtitleText.setText(listingItem.getSubtitle());

					holder.posterImage.setVisibility(View.VISIBLE);
					holder.divider.setVisibility(View.VISIBLE);

					try {
						String imageUrl = getImageUrl(listingItem);
						holder.posterImage.setImageBitmap(null);

						if (context != null && !TextUtils.isEmpty(imageUrl)) {
							imageLoader.load(new LinearTvCallback(this), imageUrl, holder.posterImage, R.drawable.background_home_tile_video_default, imageTag);
						} else {
							imageLoader.load(null, null, holder.posterImage, R.drawable.background_home_tile_video_default, imageTag);
						}
					} catch (Error e) {
						AppLogger.logWarning(getClass() + ":701", e.toString());
					}
					holder.itemView.setOnClickListener(new ChannelClickListener(this, position, listingItem));
				}
			} catch (Exception e) {
				holder.titleText.setText("");
				holder.subtitleText.setText("");
				holder.posterImage.setVisibility(View.INVISIBLE);
				holder.itemView.setOnClickListener(null);
				holder.divider.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Row 0 is the blank header, row 1 is the banner and every later row is a channel,
		 * whatever the list holds.
		 */
		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return typeHeader;
			}
			if (position == 1) {
				return typeFooter;
			}
			return typeItem;
		}

		private class EmptyViewHolder extends RecyclerView.ViewHolder {
			public EmptyViewHolder(View itemView) {
				super(itemView);
			}
		}

		private class FooterViewHolder extends RecyclerView.ViewHolder {
			public FooterViewHolder(View itemView) {
				super(itemView);
			}
		}

		class ChannelViewHolder extends RecyclerView.ViewHolder {

			View container;
			TextView titleText;
			TextView subtitleText;
			ImageView posterImage;
			View divider;

			public ChannelViewHolder(View itemView) {
				super(itemView);
				container = itemView.findViewById(R.id.llMain);
				titleText = (TextView) itemView.findViewById(R.id.tvTitle);
				subtitleText = (TextView) itemView.findViewById(R.id.tvSubTitle);
				posterImage = (ImageView) itemView.findViewById(R.id.iv_poster);
				divider = itemView.findViewById(R.id.viewDivider);
			}
		}
	}

	/**
	 * Tells the orientation listener which rotation to watch for after a forced switch.
	 * switchToLandscape sets the landscape watch and switchToPortrait sets the portrait watch.
	 */
	enum OrientationMode {
		WATCH_FOR_LANDSCAPE_CHANGES,
		SWITCH_FROM_LANDSCAPE_TO_STANDARD,
		WATCH_FOR_POTRAIT_CHANGES,
		SWITCH_FROM_POTRAIT_TO_STANDARD
	}
}
