/*
 * Acts as a process-wide singleton through which screens and services request content, social,
 * payment and settings data from the servers and report playback. Most request methods build a
 * request object from the server URLs in ApiConfig and the user id and URLs kept in
 * AppPreferences. They wrap it in a CallbackRequest with the caller's listener and run it on an
 * ApiRequest, either a new one or one held in a field so that a cancel method can stop it.
 * Playback reporting reads the last stored ping from the preferences and fires analytics events by
 * duration thresholds. Pings then pass through addEvent, which timestamps and saves each one,
 * reports it and, when pings are enabled and not paused, queues it for sending. getInstance must
 * build the instance before any other call, and addEvent replaces the kept Context with the
 * caller's.
 */
package com.ixtania.myplay.activity.ads;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ads.config.DeviceInfo;
import com.ixtania.myplay.activity.data.dao.ixtania.PlaylistItem;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.ContentPingIxtania;
import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.DiscoverSearchResultIndexer;
import com.ixtania.myplay.activity.data.dao.ixtania.DownloadOperationType;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaLoginType;
import com.ixtania.myplay.activity.data.dao.ixtania.MIActivityType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Mood;
import com.ixtania.myplay.activity.data.dao.ixtania.PlayerOption;
import com.ixtania.myplay.activity.data.dao.ixtania.RedeemCouponType;
import com.ixtania.myplay.activity.data.dao.ixtania.SubscriptionAutoRenewal;
import com.ixtania.myplay.activity.data.dao.ixtania.SubscriptionStatusResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.SubscriptionType;
import com.ixtania.myplay.activity.data.dao.ixtania.Tempo;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.data.dao.ixtania.social.ProfileLeaderboard;
import com.ixtania.myplay.activity.operations.playlist.PlaylistAction;
import com.ixtania.myplay.activity.network.request.AccountRequest;
import com.ixtania.myplay.activity.network.request.AppConfigRequest;
import com.ixtania.myplay.activity.network.request.AppVersionRequest;
import com.ixtania.myplay.activity.network.request.ArtistDetailsRequest;
import com.ixtania.myplay.activity.network.request.AutoRenewalRequest;
import com.ixtania.myplay.activity.network.request.BookmarkRequest;
import com.ixtania.myplay.activity.network.request.BrowseRequest;
import com.ixtania.myplay.activity.network.request.BucketLoader;
import com.ixtania.myplay.activity.network.request.CallbackRequest;
import com.ixtania.myplay.activity.network.request.CategoryRequest;
import com.ixtania.myplay.activity.network.request.ChartListRequest;
import com.ixtania.myplay.activity.network.request.ChartRequest;
import com.ixtania.myplay.activity.network.request.CommentListRequest;
import com.ixtania.myplay.activity.network.request.CommentPostOperation;
import com.ixtania.myplay.activity.network.request.ArtistFollowRequest;
import com.ixtania.myplay.activity.network.request.AppLanguageRequest;
import com.ixtania.myplay.activity.network.request.ConfigRequest;
import com.ixtania.myplay.activity.network.request.ContentByTypeRequest;
import com.ixtania.myplay.activity.network.request.ContentListRequest;
import com.ixtania.myplay.activity.network.request.ContinueListeningRequest;
import com.ixtania.myplay.activity.network.request.CouponRequest;
import com.ixtania.myplay.activity.network.request.DiscoverItemRequest;
import com.ixtania.myplay.activity.network.request.DiscoverSearchRequest;
import com.ixtania.myplay.activity.network.request.DownloadRecordRequest;
import com.ixtania.myplay.activity.network.request.DownloadRequest;
import com.ixtania.myplay.activity.network.request.EpisodeRequest;
import com.ixtania.myplay.activity.network.request.FavoriteAddRequest;
import com.ixtania.myplay.activity.network.request.FavoriteRemoveRequest;
import com.ixtania.myplay.activity.network.request.ForgotPasswordRequest;
import com.ixtania.myplay.activity.network.request.GenreRequest;
import com.ixtania.myplay.activity.network.request.HomeListRequest;
import com.ixtania.myplay.activity.network.request.IxtaniaLoginOperation;
import com.ixtania.myplay.activity.network.request.LeaderboardRequest;
import com.ixtania.myplay.activity.network.request.LocaleRequest;
import com.ixtania.myplay.activity.network.request.MediaActionRequest;
import com.ixtania.myplay.activity.network.request.MediaDetailRequest;
import com.ixtania.myplay.activity.network.request.MediaInfoRequest;
import com.ixtania.myplay.activity.network.request.MediaReactionRequest;
import com.ixtania.myplay.activity.network.request.MediaStatusRequest;
import com.ixtania.myplay.activity.network.request.MediaTrackRequest;
import com.ixtania.myplay.activity.network.request.MoodRequest;
import com.ixtania.myplay.activity.network.request.MusicContentRequest;
import com.ixtania.myplay.activity.network.request.MusicListRequest;
import com.ixtania.myplay.activity.network.request.MyPlayRequest;
import com.ixtania.myplay.activity.network.request.NewsRequest;
import com.ixtania.myplay.activity.network.request.PagedContentRequest;
import com.ixtania.myplay.activity.network.request.PagedListRequest;
import com.ixtania.myplay.activity.network.request.PingParams;
import com.ixtania.myplay.activity.network.request.ParamRequest;
import com.ixtania.myplay.activity.network.request.PlaylistAddRequest;
import com.ixtania.myplay.activity.network.request.PlaylistRequest;
import com.ixtania.myplay.activity.network.request.PodcastDurationFetchRequest;
import com.ixtania.myplay.activity.network.request.PodcastDurationUpdateRequest;
import com.ixtania.myplay.activity.network.request.PodcastLandingRequest;
import com.ixtania.myplay.activity.network.request.PodcastListRequest;
import com.ixtania.myplay.activity.network.request.PreferenceRequest;
import com.ixtania.myplay.activity.network.request.ProfileFetchRequest;
import com.ixtania.myplay.activity.network.request.ProfileRequest;
import com.ixtania.myplay.activity.network.request.QueryRequest;
import com.ixtania.myplay.activity.network.request.RadioRequest;
import com.ixtania.myplay.activity.network.request.RecommendedRequest;
import com.ixtania.myplay.activity.network.request.RegionRequest;
import com.ixtania.myplay.activity.network.request.RelatedContentRequest;
import com.ixtania.myplay.activity.network.request.ReportEventRequest;
import com.ixtania.myplay.activity.network.request.ReportRequest;
import com.ixtania.myplay.activity.network.request.SearchRequest;
import com.ixtania.myplay.activity.network.request.SessionRequest;
import com.ixtania.myplay.activity.network.request.ShareRequest;
import com.ixtania.myplay.activity.network.request.SimilarTracksRequest;
import com.ixtania.myplay.activity.network.request.StoreConfigRequest;
import com.ixtania.myplay.activity.network.request.StoreListRequest;
import com.ixtania.myplay.activity.network.request.SubscriptionPurchaseRequest;
import com.ixtania.myplay.activity.network.request.SuggestRequest;
import com.ixtania.myplay.activity.network.request.TagSearchRequest;
import com.ixtania.myplay.activity.network.request.TelcoRequest;
import com.ixtania.myplay.activity.network.request.TopListRequest;
import com.ixtania.myplay.activity.network.request.TrackActionRequest;
import com.ixtania.myplay.activity.network.request.TrackDetailsRequest;
import com.ixtania.myplay.activity.network.request.TrackListRequest;
import com.ixtania.myplay.activity.network.request.TrackPlayRequest;
import com.ixtania.myplay.activity.network.request.TrackStatsRequest;
import com.ixtania.myplay.activity.network.request.TrendingRequest;
import com.ixtania.myplay.activity.network.request.UrlRequest;
import com.ixtania.myplay.activity.network.request.UserActivityRequest;
import com.ixtania.myplay.activity.network.request.UserContentListRequest;
import com.ixtania.myplay.activity.network.request.UserContentRequest;
import com.ixtania.myplay.activity.network.request.UserPreferenceRequest;
import com.ixtania.myplay.activity.network.request.UserProfileRequest;
import com.ixtania.myplay.activity.network.request.UserStatusRequest;
import com.ixtania.myplay.activity.network.request.VideoListRequest;
import com.ixtania.myplay.activity.network.request.VideoStreamingUrlRequest;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayQueue;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.playlist.ContentType;
import com.ixtania.myplay.activity.playlist.PlaylistCM;
import com.ixtania.myplay.activity.services.FavoriteArtistService;
import com.ixtania.myplay.activity.services.ImagePrefetchingService;
import com.ixtania.myplay.activity.services.Stream_History_Service;
import com.ixtania.myplay.activity.services.UserLanguagePreferenceService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.ui.widgets.VideoActivityView;
import com.ixtania.myplay.activity.util.AnalyticsHelper;
import com.ixtania.myplay.activity.util.AnalyticsKeys;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AnalyticsTracker2;
import com.ixtania.myplay.activity.util.AnalyticsUtil;
import com.ixtania.myplay.activity.util.AppConstants;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.AssetReader;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.AnalyticsEvent;
import com.ixtania.myplay.activity.util.analytics.AppsFlyerTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;
import com.ixtania.myplay.activity.util.analytics.MoEngageTracker;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataManager {

    /**
     * The single shared instance, built lazily by getInstance. releaseInstance and
     * notifyApplicationExit set it back to null, so the next getInstance builds a new object with
     * the context passed then, while callers that still hold the old object keep using it.
     */
    private static DataManager instance;
    /**
     * Overwritten by every startDownload call with the directory chosen for that item's content
     * type, so it holds the directory of the last download that was started.
     */
    private File downloadDirectory;
    ApiConfig apiConfig;
    AppPreferences userPrefs;
    /**
     * Local store for the subscription status, moods, stored ping events and playlists;
     * isStoreReady reports whether it can be used yet.
     */
    CacheManager2 contentStore;
    /**
     * Context given to the first getInstance call, later replaced by whatever context is passed to
     * addEvent. Requests, broadcasts and service starts that use this field go through whichever
     * context was stored last.
     */
    Context context;
    /**
     * Holds the latest subscription-side request. fetchCategoryList, fetchTelcoOptionsFromServer,
     * purchaseSubscription and checkSubscription each replace it with a new ApiRequest, so it
     * refers only to the most recent of them.
     */
    ApiRequest subscriptionRequest = null;
    private DownloadManager downloadManager;
    private DeviceInfo deviceInfo;
    /**
     * Created on first use and then reused by the video streaming URL, media detail, player
     * detail, track detail, config and app config fetches, so these calls all go through one
     * ApiRequest object.
     */
    private ApiRequest mediaRequest = null;
    /**
     * Created on first use and shared by updateContinueListening and fetchPlaylistDetails.
     */
    private ApiRequest continueListeningRequest = null;
    /**
     * Created on first use and shared by many listing, profile, preference, chart, store and
     * playlist fetches; each new fetch goes through the same ApiRequest object as the previous
     * one.
     */
    private ApiRequest generalRequest = null;
    /**
     * Replaced by fetchTagSearch and performTrackAction; cancelDetailRequest stops whichever of
     * them ran last.
     */
    private ApiRequest detailRequest = null;
    /**
     * Replaced by fetchTrackLyrics, fetchTrackTrivia and fetchTrackDetails; cancelTrackRequest
     * stops the latest of them.
     */
    private ApiRequest trackRequest = null;
    /**
     * Set by fetchTrackPlayInfo and stopped by cancelTrackPlayRequest.
     */
    private ApiRequest trackPlayRequest = null;
    /**
     * Reused across suggestion fetches until cancelSearchSuggest cancels a running one and drops
     * it, after which the next fetch builds a new ApiRequest.
     */
    private ApiRequest suggestRequest = null;
    /**
     * Replaced by every search and searchQuery call, including the one made through
     * fetchDiscoverPage.
     */
    private ApiRequest listRequest = null;
    /**
     * Replaced by fetchRelatedContent and fetchSimilarTracks, so it refers to whichever of them
     * ran last.
     */
    private ApiRequest similarRequest = null;
    private ApiRequest artistRequest = null;
    /**
     * Set by fetchLeaderboard so that cancelLeaderboardRequest can stop it.
     */
    private ApiRequest leaderboardRequest = null;
    /**
     * Set by fetchUserProfile so that cancelProfileRequest can stop it.
     */
    private ApiRequest profileRequest = null;
    /**
     * Created on first use and reused by validateCoupon.
     */
    private ApiRequest couponRequest = null;
    /**
     * Created on first use and shared by the podcast duration fetch and update calls.
     */
    ApiRequest podcastRequest = null;
    /**
     * These statics outlive the instance. fetchMediaDetails sets the media item and listener, and
     * fetchMediaDetailsForPlayer also sets the player option, so they hold the values of the last
     * such request.
     */
    public static PlayerOption currentPlayerOption;
    public static ResponseListener currentListener;
    public static MediaItem currentMediaItem;

    /**
     * Volatile so a change made on another thread is seen at once; while it is true queuePingEvent
     * returns without queuing anything.
     */
    volatile boolean pingPaused = false;

    /**
     * Main-looper handler created lazily by sendPendingPing and reportLiveRadioPlayed, so the ping
     * and live radio tasks they post run on the main thread whichever thread called them.
     */
    private Handler handler;

    /**
     * Static copy of getDensityName taken when an instance is built; getDensityBucket returns null
     * until the first getInstance call.
     */
    private static String densityBucket;

    /**
     * Supplies the download directory for each content type in startDownload.
     */
    private AssetReader fileHelper;

    public static String getDensityBucket(){
        return densityBucket;
    }

    /**
     * Private so that getInstance is the only way to build one. Every helper is fetched or built
     * from the given context before densityBucket is filled in, and densityBucket is refreshed
     * each time a new instance is built, for example after releaseInstance.
     */
    private DataManager(Context context) {
        super();
        this.context = context;
        this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.apiConfig = ApiConfig.getInstance(this.context);
        this.userPrefs = AppPreferences.getInstance(this.context);
        this.deviceInfo = DeviceInfo.getInstance(this.context);
        this.contentStore = new CacheManager2(this.context);
        fileHelper = new AssetReader(getContext());
        densityBucket = getDensityName();
    }

    /**
     * Sends the cache's pending ping by posting a ContentPingTask to the main thread, but only
     * when a network is connected and a pending ping exists. Without a network the ping stays in
     * the cache for a later call or for sendStoredPings.
     */
    final void sendPendingPing() {
        ContentPingIxtania pendingPing = AudioCacheManager.getPendingPing(context);
        boolean networkAvailble = isNetworkAvailable();

        if (networkAvailble && context != null && pendingPing != null) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new ContentPingTask(this, pendingPing));
        }
    }

    /**
     * Synchronized with addEvent, so the two do not save pings at the same time. Each event held
     * in the store gets the current time and is saved to the cache one by one. When a network is
     * connected only the first one is then queued. Finally the store is overwritten with the
     * emptied list. With nothing stored it queues the cache's pending ping instead, if online.
     * Example: three stored events are all saved, event 0 is queued, and the store ends up empty.
     */
    public synchronized void sendStoredPings() {
        AppLogger.log("PingEventTrack", "DM :notifyPingApplicationStarts ");
        List<ContentPingIxtania> storedEventList = getStoredEvents();
        if (storedEventList != null && storedEventList.size() > 0) {
            AppLogger.log("PingEventTrack", "1");
            AppLogger.log("PingEventTrack", "2");
            for (int i = 0; i < storedEventList.size(); i++) {
                storedEventList.get(i).setTimestamp(System.currentTimeMillis());
                AudioCacheManager.savePing(context, storedEventList.get(i));
            }

            if (isNetworkAvailable()) {
                queuePingEvent(context, storedEventList.get(0));
            }

            // Clearing this same list before storing it makes storeEvents write an empty list; the
            // true flag is only written to the log.
            storedEventList.clear();
            storeEvents(storedEventList, true);
        } else {
            if (isNetworkAvailable() && context != null) {
                ContentPingIxtania pendingPing = AudioCacheManager.getPendingPing(context);
                if (pendingPing != null) {
                    queuePingEvent(context, pendingPing);
                }

            }
        }
        AppLogger.log("PingEventTrack", "Event Size :::" + (storedEventList != null ? storedEventList.size() : 0));
    }

    /**
     * report live radio played event
     */
    public void reportLiveRadioPlayed() {
        // Reports the stored last ping as a live radio play, unless the player is still playing
        // that id in MUSIC mode. Without a player service or current track it returns and keeps
        // the stored ping. Everything runs inside one try. Any exception, including a null login
        // status or a non-numeric content id, is printed, and the remaining events are not sent.
        try {
            ContentPingIxtania mLastChannelPinged = userPrefs.getLastSongPing();
            if (mLastChannelPinged != null && !TextUtils.isEmpty(mLastChannelPinged.getContentId())) {

                String mChannelPinged = mLastChannelPinged.getContentId();
                // The ping is left stored while its content id is still the track playing in MUSIC
                // mode, compared as text: a ping id "123" matches a current track whose id is 123.
                if (MusicService.playerService != null && MusicService.playerService.getPlayMode() == PlaybackMode.MUSIC) {
                    if (MusicService.playerService.getCurrentTrack() != null && MusicService.playerService.isPlaying()) {
                        if (("" + MusicService.playerService.getCurrentTrack().getId()).equals(mChannelPinged)) {
                            return;
                        }
                    }
                }
                if (MusicService.playerService == null || MusicService.playerService.getCurrentTrack() == null) {
                    return;
                }
                // reset
                userPrefs.setLastSongPing("");

                Map<String, String> params = new HashMap<>();
                params.put(AnalyticsParam.Title.toString(), mLastChannelPinged.getTitle());
                params.put(AnalyticsParam.Duration.toString(), String.valueOf(0));
                params.put(AnalyticsParam.Type.toString(), AnalyticsKeys.LiveRadio.toString());
                AnalyticsTracker.logEvent(AnalyticsKeys.SongPlayed.toString(), params);
                AppLogger.log("GA Event posted.");

                AppConstants.PlaybackSource computedSource = AppConstants.PlaybackSource.STREAM;
                Track mLastTrack = MusicService.playerService.getCurrentTrack();

                if (computedSource == AppConstants.PlaybackSource.CAST) {
                    HashMap<String, String> castMap = new HashMap<String, String>();
                    castMap.put("channel_index", String.valueOf(mLastChannelPinged.getContentId()));
                    castMap.put("channel_name", mLastChannelPinged.getTitle());
                    castMap.put("source", mLastTrack.getSource());
                    AnalyticsUtil.trackCastStart(getContext(), castMap);
                    castMap.put("cast_device", "chromecast");
                    AnalyticsUtil.logContentEvent(Long.parseLong(mLastChannelPinged.getContentId()), ContentType.track, String.valueOf(0), castMap, 0L, false);
                }
                Bundle bundle = new Bundle();
                bundle.putString("stream_type", "online");
                bundle.putString("content_type", "song");
                bundle.putString("subscription_type", userPrefs.getSubscriptionType());
                bundle.putString("app_version", getAppVersionName(context));
                bundle.putString("content_id", mLastChannelPinged.getContentId());
                // The key becomes "source1", made by appending the number 1 to "source".
                bundle.putString("source" + 1, "radio_live");
                // When the source list already carries the recently played live radio marker, no
                // extra source is added; otherwise "radio_live" is passed on to putSourceParams as
                // well.
                if (mLastTrack.getSourceList() != null && mLastTrack.getSourceList().contains("Recently_played_radio_live")) {
                    AnalyticsHelper.putSourceParams(bundle, mLastTrack.getSourceList(), null);
                } else {
                    AnalyticsHelper.putSourceParams(bundle, mLastTrack.getSourceList(), "radio_live");
                }
                // Login type takes one of three values: logged_in for a logged-in user, logged_out
                // when the stored login status equals the logged-out marker ignoring case, and
                // silent for anything else.
                if (userPrefs.isUserLoggedIn()) {
                    bundle.putString("login_type", "logged_in");
                } else {
                    if (userPrefs.getLoginStatus().equalsIgnoreCase(AppboyEventHelper.loggedOut)) {
                        bundle.putString("login_type", "logged_out");
                    } else {
                        bundle.putString("login_type", "silent");
                    }
                }
                AnalyticsHelper.logStreamEvent(context, bundle);


                CommonAnalytics.trackStreamStart(context, "Radio", mLastChannelPinged.getContentId());
                String contentId = "";
                String isAlbum = "";
                // An album id of 0 means no album, so the content id and album flag stay empty;
                // album id 77 gives content id "77" and flag "1".
                if (mLastTrack.getAlbumId() != 0) {
                    contentId = mLastTrack.getAlbumId() + "";
                    isAlbum = "1";
                }

                // The load time is kept in milliseconds and sent in whole seconds by integer
                // division, so 4500 ms is sent as 4.
                com.ixtania.myplay.activity.util.analytics.AnalyticsTracker.sendMediaStreamStartEvent(String.valueOf(mLastTrack.getId()), contentId, "21", isAlbum, "1",
                        (int) (PlayerBarFragment.getLoadElapsedTime() / 1000), "radio_live");

                mLastChannelPinged.setLoadTime(PlayerBarFragment.getLoadElapsedTime());
                // The ping is passed on with its load time; addEvent saves it, reports it and,
                // when pings are enabled, queues it.
                addEvent(context, mLastChannelPinged);

                AnalyticsTracker2.trackEvent(getContext(), "RPO");
                AnalyticsTracker2.trackEvent(getContext(), "MPO");
                // The channel's content id must parse as a long or this throws into the catch. The
                // resulting track-type media item is handed to a LiveRadioPostTask that runs on
                // the main thread.
                MediaItem mLiveRadioMediaItem = new MediaItem(Long.parseLong(mLastChannelPinged.getContentId()), mLastTrack.getTitle(), "", "", "", "", "" + MediaType.TRACK, 0, 0, mLastTrack.getSource());


                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }

                handler.post(new LiveRadioPostTask(this, mLiveRadioMediaItem));

                AppLogger.log("LiveRadioPlayedStreamEvent", "LiveRadioPlayedStreamEvent::::: Send");

                AppLogger.log("Apsalar Event posted.RPO");

            }
        } catch (Exception e) {

            e.printStackTrace();
        }


        AppLogger.log("LiveRadioPlayedStreamEvent", "LiveRadioPlayedStreamEvent::::: 2");
    }

    /**
     * report stream onCompletion of song play from json
     */
    public void reportStreamFromJson() {
        try {
            //getting json object from last played stream object
            String analyticsJson_str = getUserPrefs().getLastStreamJson();
            if (TextUtils.isEmpty(analyticsJson_str)) {
                //if analytics json string empty return from here
                return;
            }
            //create json obj from json string
            JSONObject analyticsJson = new JSONObject(analyticsJson_str);
            HashMap<String, Object> argMap = new HashMap<>();
            // getString, getLong and getInt throw when a key is missing or holds the wrong type.
            // The catch then logs the exception and the stored JSON is not cleared, so the next
            // call tries the same entry again.
            argMap.put(CommonAnalytics.source, analyticsJson.getString(CommonAnalytics.source));
            argMap.put(CommonAnalytics.contentTitle, analyticsJson.getString(CommonAnalytics.contentTitle));
            argMap.put(CommonAnalytics.contentType, analyticsJson.getString(CommonAnalytics.contentType));
            argMap.put(CommonAnalytics.contentId, analyticsJson.getLong(CommonAnalytics.contentId));
            argMap.put(CommonAnalytics.albumName, analyticsJson.getString(CommonAnalytics.albumName));
            argMap.put(CommonAnalytics.language, analyticsJson.getString(CommonAnalytics.language));
            argMap.put(CommonAnalytics.sourceType, analyticsJson.getString(CommonAnalytics.sourceType));
            // source_id may be absent
            if (analyticsJson.has(CommonAnalytics.sourceId))
                argMap.put(CommonAnalytics.sourceId, analyticsJson.getString(CommonAnalytics.sourceId));
            argMap.put(CommonAnalytics.sourceSection, analyticsJson.getString(CommonAnalytics.sourceSection));
            argMap.put(CommonAnalytics.userType, analyticsJson.getString(CommonAnalytics.userType));
            // context may be absent
            if (analyticsJson.has(CommonAnalytics.playContext))
                argMap.put(CommonAnalytics.playContext, analyticsJson.getString(CommonAnalytics.playContext));
            argMap.put(CommonAnalytics.playMode, analyticsJson.getString(CommonAnalytics.playMode));
            argMap.put(CommonAnalytics.streamType, analyticsJson.getString(CommonAnalytics.streamType));
            argMap.put(CommonAnalytics.duration, analyticsJson.getInt(CommonAnalytics.duration));
            // extraData is copied as whatever JSON value it holds, without converting it, so a
            // nested object or array reaches the map as an org.json value.
            argMap.put(CommonAnalytics.extraData, analyticsJson.get(CommonAnalytics.extraData));
            //track Stream map event
            CommonAnalytics.trackMapEvent(getContext(), CommonAnalytics.streamLabel, argMap);
            MoEngageTracker.trackEvent(new AnalyticsEvent("Stream", argMap));
            //send stream event to server
            com.ixtania.myplay.activity.util.analytics.AnalyticsTracker.sendMediaStreamEvent(String.valueOf(analyticsJson.getLong(CommonAnalytics.contentId)), "", "108",
                    "", "1", analyticsJson.getInt(CommonAnalytics.duration), analyticsJson.getInt(CommonAnalytics.bufferTime),
                    analyticsJson.getString(CommonAnalytics.source));
            //clear the stored object so that no event is sent again for a replay
            getUserPrefs().setLastStreamJson(null);

        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * report songs stream
     */
    public void reportSongStream() {
        try {
            ContentPingIxtania mLastChannelPinged = userPrefs.getLastSongPing();
            if (mLastChannelPinged != null && !TextUtils.isEmpty(mLastChannelPinged.getContentId())) {
                //get the channel id
                String mChannelPinged = mLastChannelPinged.getContentId();
                //skip if the player is still playing the same track
                if (MusicService.playerService != null && MusicService.playerService.getPlayMode() == PlaybackMode.MUSIC) {
                    if (MusicService.playerService.getCurrentTrack() != null && MusicService.playerService.isPlaying()) {
                        if (("" + MusicService.playerService.getCurrentTrack().getId()).equals(mChannelPinged)) {
                            return;
                        }
                    }
                }

                final PlaybackMode mode;
                //compute the PlaybackMode of the stream
                String streamType = mLastChannelPinged.getStreamType();
                // streamType must be non-null, since a null value throws into the outer catch with
                // the ping still stored. "music" and unknown types count as MUSIC and
                // "demand_radio" as top artists radio. "radio" returns before the ping is cleared,
                // so a radio ping is never reported here.
                if (streamType.equals("music")) {
                    mode = PlaybackMode.MUSIC;
                } else if (streamType.equals("demand_radio")) {
                    mode = PlaybackMode.TOP_ARTISTS_RADIO;
                } else if (streamType.equals("radio")) {
                    //no events are sent for radio
                    return;
                } else {
                    mode = PlaybackMode.MUSIC;
                }
                // reset
                userPrefs.setLastSongPing("");

                int duration = mLastChannelPinged.getDuration();
                Track lastSong = mLastChannelPinged.getTrack();
                int bufferTime = mLastChannelPinged.getBufferTime();
                try {
                    Object item = lastSong.getMediaItem();
                    // A ping read back through Gson returns an Object-typed media item as a
                    // LinkedTreeMap. It is turned into a JSON tree and read again as MediaItem so
                    // the analytics calls get a typed item. If that fails, the map is left in
                    // place and reporting goes on.
                    if (item != null && item instanceof LinkedTreeMap) {

                        LinkedTreeMap treeMap = (LinkedTreeMap) item;
                        JsonObject jsonObject = GsonProvider.getInstance().getGson(GsonProvider.sequence).toJsonTree(treeMap).getAsJsonObject();
                        MediaItem mediaItem = GsonProvider.getInstance().getGson(GsonProvider.sequence).fromJson(jsonObject, MediaItem.class);
                        lastSong.setMediaItem(mediaItem);

                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                // Top artists radio pings skip the direct events below and go through addEvent,
                // which runs trackPlayEvent and the ping queue instead.
                if (mode != PlaybackMode.TOP_ARTISTS_RADIO) {

                    // Durations are compared in the ping's own unit. At least 1 sends the stream
                    // and ping events. Above 10 adds the playback events and a count. At least 30
                    // adds the one-time first-stream event. A duration of 10 therefore sends only
                    // the first group.
                    if (mode != PlaybackMode.DISCOVERY_MUSIC && duration >= 1) {
                        CommonAnalytics.trackStreamEvent(context, CommonAnalytics.streamLabel, lastSong,
                                duration, bufferTime, CommonAnalytics.audio, CommonAnalytics.online,
                                mLastChannelPinged.getSourcePath());
                        com.ixtania.myplay.activity.util.analytics.AnalyticsTracker.sendMediaPingEvent(mLastChannelPinged);
                    }


                    if (mode != PlaybackMode.DISCOVERY_MUSIC && duration > 10) {
                        AppboyEventHelper.logTrackPlayback(context, AppboyEventHelper.playedSongOnline, lastSong);
                        AppLogger.log("Appboy Event posted." + mLastChannelPinged.getStreamType());
                        AppsFlyerTracker.trackMediaPlay(getContext(), String.valueOf(lastSong.getId()), "audio", "online", duration);

                        // The stream counter rises once per stream above 10, and stream_20 is sent
                        // on the call where the counter equals exactly 20, not on later ones.
                        userPrefs.incrementStreamCount();
                        if (mLastChannelPinged.getDuration() >= 30 && !userPrefs.isFirstStreamSent()) {
                            AppsFlyerTracker.trackContentEvent(getContext(), "first_stream", String.valueOf(lastSong.getId()));
                            userPrefs.setFirstStreamSent(true);
                        }

                        if (userPrefs.getStreamCount() == 20) {
                            AppsFlyerTracker.trackSimpleEvent(getContext(), "stream_20");
                        }
                    }
                } else {
                    addEvent(context, mLastChannelPinged);
                }
            }
        } catch (Exception e) {

            AppLogger.logException(e);
        }
    }

    /**
     * Reports the stored last video ping. It is skipped while the home screen's video view is
     * still playing the ping with the same event start timestamp; otherwise the ping is cleared
     * and then reported. Each reporting stage has its own try, so a failure in the analytics event
     * does not stop addEvent from saving the ping.
     */
    public void reportVideoPlayed() {
        ContentPingIxtania pendingPing = userPrefs.getLastVideoPing();
        if (pendingPing != null && !TextUtils.isEmpty(pendingPing.getContentId())) {
            try {
                String pingId = pendingPing.getEventStartTimestamp();
                if (!TextUtils.isEmpty(pingId)) {
                    if (HomeActivity.instance != null
                            && HomeActivity.instance.getVideoActivityView() != null) {
                        String playingVideoPingId = HomeActivity.instance.getVideoActivityView().getEventStartTimestamp();
                        if (!TextUtils.isEmpty(playingVideoPingId)
                                && playingVideoPingId.equals(pingId)) {
                            AppLogger.log("sendLastVideoPlayedStreamEvent",
                                    "sendLastVideoPlayedStreamEvent :: Video Already Playing");
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }

            // reset
            userPrefs.setLastVideoPing("");

            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AnalyticsParam.Title.toString(), pendingPing.getTitle());
                AppLogger.log("DataManager", "playCurrentPostion Duration: 1 " + pendingPing.getDuration());
                params.put(AnalyticsParam.Duration.toString(), String.valueOf(pendingPing.getDuration()));
                AnalyticsTracker.logEvent(AnalyticsKeys.VideoPlayed.toString(), params);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            try {
                AppConstants.PlaybackSource computedSource = AppConstants.PlaybackSource.STREAM;
                // Only the stream mode "offline_stream" counts as cached. A null stream mode
                // throws here, before addEvent, and the catch only logs it, so that ping is lost
                // without being saved.
                if (pendingPing.getStreamMode().equals("offline_stream"))
                    computedSource = AppConstants.PlaybackSource.CACHED;
                addEvent(getContext(), pendingPing);
                // Adds this ping's duration to the cache's play-time total, counting it as one
                // play.
                AudioCacheManager.addPlayDuration(getContext(), pendingPing.getDuration(), 1);
                if (computedSource == AppConstants.PlaybackSource.CACHED) {
                    AppLogger.verbose("DataManager", "Play Apsalar event posted");
                    // The offline and online events differ only in their label; both need a
                    // duration above 10, so a video played for 10 or less sends neither.
                    if (pendingPing.getDuration() > 10) {
                        AnalyticsTracker2.trackEvent(getContext(), "VPO", "Offline");
                        AnalyticsTracker2.trackEvent(getContext(), "MPO");
                    }

                    // Records offline_videoplayed in the one-time event set on the first offline
                    // play; later calls find it there and write nothing.
                    Set<String> sentOnceEvents = AppUtils.getSentOnceEvents();
                    if (!sentOnceEvents.contains("offline_videoplayed")) {
                        sentOnceEvents.add("offline_videoplayed");
                        AppUtils.saveSentOnceEvents(sentOnceEvents);
                    }

                } else {
                    AppLogger.verbose("DataManager", "Play Apsalar event posted");
                    if (pendingPing.getDuration() > 10) {
                        AnalyticsTracker2.trackEvent(getContext(), "VPO", "Online");
                        AnalyticsTracker2.trackEvent(getContext(), "MPO");
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * After this, getInstance builds a new object on its next call, while references to this one
     * stay usable and its request fields keep their state.
     */
    public void releaseInstance() {
        instance = null;
    }

    public boolean isStoreReady() {
        return contentStore.isReady();
    }

    public AppPreferences getUserPrefs() {
        return this.userPrefs;
    }

    public Context getContext() {
        return this.context;
    }

    public CacheManager2 getContentStore() {
        return this.contentStore;
    }

    public DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    /**
     * Uses the current context and screen width, so the result can differ from densityBucket,
     * which was taken when the instance was built.
     */
    public String getDensityName() {
        return resolveDensityName(this.context);
    }

    /**
     * Starts prefetching music images, at most once a day when prefetching is enabled.
     */
    public void startImagePrefetch() {
        boolean shouldPrefetch = false;
        if (this.userPrefs.isPrefetchEnabled()) {
            if (userPrefs.isPrefetchAllowed()) {
                shouldPrefetch = true;
            }
        }

        // date format is dd-MM-yy

        AppLogger.info("set date:" + userPrefs.getPrefetchDate());
        AppLogger.info("current date:" + AppUtils.formatDate(System.currentTimeMillis(), "dd-MM-yy"));

        shouldPrefetch = shouldPrefetch && userPrefs.getPrefetchDate().equals(AppUtils.formatDate(System.currentTimeMillis(), "dd-MM-yy"));

        if (!shouldPrefetch) {
            Intent imagePrefetchIntent = new Intent(getContext(), ImagePrefetchingService.class);
            try {
                this.context.startService(imagePrefetchIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts from the payment URL of ApiConfig and appends source, dlang and deeplink only when
     * each preference is non-empty, then the app version and OS parameters. Example: source
     * "banner" and dlang "hi" give url + "&source=banner&dlang=hi&ha_vc=...".
     */
    public String buildPaymentUrl() {
        this.userPrefs.getAffiliateCode();
        AppUtils.computeHash("YOUR_PAYMENT_AUTH_SALT" + this.userPrefs.getUserId());

        String paymentUrl = this.apiConfig.getPaymentUrl();
        if (!TextUtils.isEmpty(this.userPrefs.getPaymentSource()))
            paymentUrl = paymentUrl + "&source=" + this.userPrefs.getPaymentSource();
        if (!TextUtils.isEmpty(this.userPrefs.getDisplayLanguage()))
            paymentUrl = paymentUrl + "&dlang=" + this.userPrefs.getDisplayLanguage();

        if (!TextUtils.isEmpty(this.userPrefs.getDeeplink()))
            paymentUrl = paymentUrl + "&deeplink=" + this.userPrefs.getDeeplink();

        return appendAppVersionParams(paymentUrl);
    }

    /**
     * Recharge page on the payment server. auth is a hash of a fixed prefix joined with the user
     * id, and identity is the user id itself. Then come the device parameters and the same
     * optional source, dlang and deeplink as buildPaymentUrl, but no app version parameters.
     */
    public String buildRechargeUrl() {
        String auth = AppUtils.computeHash("YOUR_PAYMENT_AUTH_SALT" + this.userPrefs.getUserId());
        String rechargeUrl = this.apiConfig.getPaymentServerUrl() + "/recharge?auth=" + auth + "&identity=" + this.userPrefs.getUserId()
                + "&product=musicapp&platform=android"
                + DeviceInfo.getDeviceParams(this.context);

        if (!TextUtils.isEmpty(this.userPrefs.getPaymentSource()))
            rechargeUrl = rechargeUrl + "&source=" + this.userPrefs.getPaymentSource();
        if (!TextUtils.isEmpty(this.userPrefs.getDisplayLanguage()))
            rechargeUrl = rechargeUrl + "&dlang=" + this.userPrefs.getDisplayLanguage();
        if (!TextUtils.isEmpty(this.userPrefs.getDeeplink()))
            rechargeUrl = rechargeUrl + "&deeplink=" + this.userPrefs.getDeeplink();
        return rechargeUrl;
    }

    public ApiConfig getApiConfig() {
        return apiConfig;
    }

    /**
     * Picks an image size bucket from the shorter screen side, so rotation does not change it. A
     * 1080x2340 screen gives 1080, hence "1080x1920". Below 720, without display metrics, or on
     * any exception the result is "480x853".
     */
    public String getImageSizeParam() {
        String imageSize = null;
        DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
        if (mDisplayMetrics != null) {
            try {
                int displaySize = mDisplayMetrics.widthPixels;
                if (displaySize > mDisplayMetrics.heightPixels) {
                    displaySize = mDisplayMetrics.heightPixels;
                }

                // Thresholds are tested from the largest down, so a side of 1440 or more matches
                // first; 1000 falls through to "720x1280".
                if (displaySize >= 1440) {
                    imageSize = "1440x2560";
                } else if (displaySize >= 1080) {
                    imageSize = "1080x1920";
                } else if (displaySize >= 720) {
                    imageSize = "720x1280";
                } else {
                    imageSize = "480x853";
                }
            } catch (Exception e) {
                imageSize = "480x853";
            }
        } else {
            imageSize = "480x853";
        }
        if (TextUtils.isEmpty(imageSize)) {
            int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            switch (densityDpi) {
                case DisplayMetrics.DENSITY_LOW://low
                    imageSize = "480x853";
                    break;
                case DisplayMetrics.DENSITY_MEDIUM://Medium
                    imageSize = "480x853";
                    break;
                case DisplayMetrics.DENSITY_HIGH://high
                    imageSize = "480x853";
                    break;
                case DisplayMetrics.DENSITY_XHIGH://xhigh
                    imageSize = "720x1280";
                    break;
                case DisplayMetrics.DENSITY_TV://DENSITY_TV
                    imageSize = "720x1280";
                    break;
                case DisplayMetrics.DENSITY_XXHIGH://xxhigh
                    imageSize = "1080x1920";
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH://xxxhigh
                    imageSize = "1440x2560";
                    break;
                default:
                    imageSize = "480x853";
                    break;
            }
        }
        return imageSize;
    }

    public SubscriptionStatusResponse getSubscriptionStatus() {
        return contentStore.getSubscriptionStatus();
    }

    public List<Mood> getMoods() {
        return contentStore.getMoods();
    }

    /**
     * May return null when the store holds nothing, so callers such as sendStoredPings check for
     * null before using the list.
     */
    public List<ContentPingIxtania> getStoredEvents() {
        List<ContentPingIxtania> storedEventList = contentStore.getStoredEvents();
        if (storedEventList != null) {
            AppLogger.verbose("EventTrack DM.getStoredEvents", "" + storedEventList.size());
        }
        return storedEventList;
    }

    /**
     * Reads the code-to-name map that saveLanguageMap stored as JSON. When nothing is stored it
     * builds a default two-entry map for "hin" and "eng". Malformed stored JSON makes Gson throw
     * out of this method.
     */
    public HashMap<String, String> getLanguageMap() {
        String languageJson = userPrefs.getLanguagesJson();
        Gson gson = GsonProvider.getInstance().getGson(GsonProvider.sequence);

        HashMap<String, String> lanMap = null;
        if (!TextUtils.isEmpty(languageJson)) {
            lanMap = gson.fromJson(languageJson, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } else {
            lanMap = new HashMap<String, String>();
            lanMap.put("hin", "Hindi");
            lanMap.put("eng", "English");
        }
        return lanMap;
    }

    /**
     * Joins the map's keys with commas. HashMap order is unspecified, so {hin, eng} may come out
     * as "hin,eng" or "eng,hin". An exception or an empty map falls back to "hin,eng".
     */
    public String getLanguageCodes() {
        String mLanguageCodes = "";
        try {

            for (String lanCode : getLanguageMap().keySet()) {
                if (TextUtils.isEmpty(mLanguageCodes)) {
                    mLanguageCodes = lanCode;
                } else {
                    mLanguageCodes = mLanguageCodes + "," + lanCode;
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        if (TextUtils.isEmpty(mLanguageCodes)) {
            mLanguageCodes = "hin,eng";
        }
        return mLanguageCodes;
    }

    /**
     * True only when the active network exists and reports itself connected; a network that is
     * still connecting counts as unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Drops the singleton so the next getInstance starts again; it does not cancel any request
     * that is still running.
     */
    public void notifyApplicationExit() {

        AppLogger.verbose("EventTrack", "DM :notifyApplicationExits ");
        releaseInstance();
    }

    /**
     * Once per process, when the home screen first comes up: sends the play events kept while
     * they could not be sent, and prefetches the listing images.
     */
    public void onFirstLaunch(Context context) {
        AppLogger.verbose("EventTrack", "DM :notifyApplicationStarts ");
        // Both services are started with startService; the stream history start logs and swallows
        // a refusal, and the prefetch start prints it.
        startStreamHistoryService(context);
        startImagePrefetch();
    }

    /**
     * Fetches the stream of a video (request 200068) for the current network and the chosen
     * video quality ("high" until one is chosen).
     */
    public void getVideoDetails(MediaItem item, int nextItemType, String sourceSection, String sourceTitle,
                                ResponseListener listener, String castTag) {
        String videoQuality = userPrefs.getVideoQuality();
        if (TextUtils.isEmpty(videoQuality)) {
            videoQuality = "high";
        }
        // Bandwidth and connection type are read at call time, so the stream chosen follows the
        // network in use at that moment.
        fetchVideoStreamingUrl(item, VideoActivityView.getNetworkBandwidth(context), AppUtils.getNetworkType(context),
                videoQuality, listener, castTag);
    }

    /**
     * Asks the video server URL from the preferences when one is set, otherwise the main server
     * URL, and runs on the shared mediaRequest.
     */
    public void fetchVideoStreamingUrl(MediaItem item, int networkBandwidth, String connectionType, String videoQuality,
                                       ResponseListener listener, String castTag) {
        if (mediaRequest == null) {
            mediaRequest = new ApiRequest();
        }
        String url = TextUtils.isEmpty(userPrefs.getVideoServerUrl()) ? apiConfig.getServerUrl() : userPrefs.getVideoServerUrl();
        mediaRequest.execute(new CallbackRequest(listener, context, new VideoStreamingUrlRequest(url,
                apiConfig.getApiKey(), userPrefs.getUserId(), item, networkBandwidth, connectionType, videoQuality)),
                listener, context);
    }

    /**
     * The offline tracks were checked again: the lists showing them refresh.
     */
    public void notifyTracksChanged() {
        context.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.updated_cache"));
    }

    /**
     * Like the other notify methods, it sends a broadcast with only an action string and no
     * extras, through the current context.
     */
    public void notifyVideosChanged() {
        context.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.updated_video_cache"));
    }

    public void notifyPlaylistsChanged() {
        context.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.user_playlist_cached"));
    }

    public void notifyCacheChanged() {
        context.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.video_cache_state_updated"));
    }

    /**
     * Synchronized so two threads cannot each build an instance. The context is used only when an
     * instance is built, on the first call or after a release; later contexts are ignored here.
     */
    public static final synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager(context);

        }
        return instance;
    }

    /**
     * Trigger the fetch of media details by type and ID, using straight
     * information.
     */
    public void fetchMediaDetails(MediaItem media, ResponseListener listener) {
        // Default sizes are indexes 2, 3 and 1 of MediaUrlResolver for the current density. Albums
        // ask for 2 and 1, and playlists ask for a fixed "100x100" plus index 2.
        String imageSize = MediaUrlResolver.getImageSize(2, getDensityName())
                + "," + MediaUrlResolver.getImageSize(3, getDensityName()) + ","
                + MediaUrlResolver.getImageSize(1, getDensityName());
        if (media.getMediaType() == MediaType.ALBUM) {
            imageSize = MediaUrlResolver.getImageSize(2, getDensityName())
                    + "," + MediaUrlResolver.getImageSize(1, getDensityName());
        } else if (media.getMediaType() == MediaType.PLAYLIST) {
            imageSize = "100x100" + ","
                    + MediaUrlResolver.getImageSize(2, getDensityName());
        }

        // Kept in the static fields before the request starts, so they hold this item and listener
        // even while the reply is pending.
        currentMediaItem = media;
        currentListener = listener;

        if (mediaRequest == null) {
            mediaRequest = new ApiRequest();
        }

        CallbackRequest callbackRequest = new CallbackRequest(listener, context, new MediaDetailRequest(
                apiConfig.getServerUrl(), userPrefs.getUserId(), media, imageSize));
        mediaRequest.execute(callbackRequest,
                listener, context);
    }

    /**
     * Cancel all the pending search auto suggest requests.
     */
    public void cancelSearchSuggest() {
        // Cancels only a running request and then drops it, so the next fetchSearchSuggest builds
        // a new ApiRequest; an idle request is kept for reuse.
        AppLogger.info("cancelGetSearchAutoSuggest :::::::::::: ");
        if (suggestRequest != null && suggestRequest.isRunning()) {
            AppLogger.info("cancelGetSearchAutoSuggest :::::::::::: 1");
            suggestRequest.cancel();
            suggestRequest = null;
        }
    }

    /**
     * Stops the latest lyrics, trivia or details fetch if it is still running, and drops it.
     */
    public void cancelTrackRequest() {
        if (trackRequest != null && trackRequest.isRunning()) {
            trackRequest.cancel();
            trackRequest = null;
        }
    }

    /**
     * Stops the latest tag search or track action if it is still running, and drops it.
     */
    public void cancelDetailRequest() {
        if (detailRequest != null && detailRequest.isRunning()) {
            detailRequest.cancel();
            detailRequest = null;
        }
    }

    /**
     * Passes null params. loginWithTypeFlag accepts that for this type because signup_login_field
     * is not among the types whose params it fills in.
     */
    public void startSignupLogin(ResponseListener listener) {
        loginWithType(listener, null, IxtaniaLoginType.signup_login_field);
    }

    /**
     * Reads the store configuration from the store config URL of the preferences on the shared
     * generalRequest.
     */
    public void fetchAccountInfo(ResponseListener listener) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        CallbackRequest callbackRequest = new CallbackRequest(listener, context,
                new StoreConfigRequest(userPrefs.getStoreConfigUrl()));
        generalRequest.execute(callbackRequest, listener, context);
    }

    /**
     * Turns every playlist in the audio cache into a PlaylistItem and asks for their details. With
     * no cached playlists an empty list is still sent through fetchPlaylistDetails.
     */
    public void fetchDownloadedPlaylists(ResponseListener listener) {
        ArrayList<PlaylistCM> playlists = AudioCacheManager.getPlaylists(context, null);
        ArrayList<PlaylistItem> playlistItems = new ArrayList<PlaylistItem>();
        if (playlists != null) {
            for (PlaylistCM playlistCm : playlists) {
                playlistItems.add(new PlaylistItem(playlistCm));
            }
        }
        fetchPlaylistDetails(playlistItems, listener);
    }

    public void fetchProfileInfo(ResponseListener listener) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        CallbackRequest callbackRequest = new CallbackRequest(listener, context,
                new ProfileRequest(apiConfig.getServerUrl(), userPrefs.getUserId()));
        generalRequest.execute(callbackRequest, listener, context);
    }

    public void fetchProfileSettings(ResponseListener listener) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        CallbackRequest callbackRequest = new CallbackRequest(listener, context,
                new AccountRequest(userPrefs.getAccountSettingsUrl(), userPrefs.getUserId()));

        generalRequest.execute(callbackRequest, listener, context);
    }

    /**
     * Uses a fresh ApiRequest each call, so calls do not share one and are not cancelled by any
     * method here.
     */
    public void fetchMyPlayAccount(ResponseListener listener) {
        ApiRequest request = new ApiRequest();
        CallbackRequest callbackRequest = new CallbackRequest(listener, context,
                new MyPlayRequest(apiConfig.getMyPlayServerUrl(), userPrefs.getUserId()));
        request.execute(callbackRequest, listener, context);
    }

    /**
     * Sends the package name and version name; getAppVersionName returns null if the package is
     * not found, and that null is passed on.
     */
    public void checkAppVersion(ResponseListener listener) {
        ApiRequest request = new ApiRequest();
        CallbackRequest callbackRequest = new CallbackRequest(listener, context,
                new AppVersionRequest(apiConfig.getServerUrl(), context.getPackageName(), getAppVersionName((context))));
        request.execute(callbackRequest, listener, context);
    }

    public void loginWithType(ResponseListener listener, Map<String, Object> params,
                              IxtaniaLoginType type) {
        loginWithTypeFlag(listener, params, type, false);
    }

    public void cancelTrackPlayRequest() {
        if (trackPlayRequest != null && trackPlayRequest.isRunning()) {
            trackPlayRequest.cancel();
            trackPlayRequest = null;
        }
    }

    /**
     * Six login types get device defaults filled into params before the login runs. Other types
     * use params exactly as given.
     */
    public void loginWithTypeFlag(ResponseListener listener, Map<String, Object> params,
                                  IxtaniaLoginType type, boolean isReloginForDownload) {

        if (type == IxtaniaLoginType.myplay_login ||
                type == IxtaniaLoginType.myplay_signup ||
                type == IxtaniaLoginType.myplay_signup_validation ||
                type == IxtaniaLoginType.gigya_login ||
                type == IxtaniaLoginType.mobile_login ||
                type == IxtaniaLoginType.forgot_password) {
            // params must be non-null for these types. Existing hardware_id and silent_user_id
            // entries are kept over the defaults, and forgot_password never gets silent_user_id.
            if (!params.containsKey("hardware_id"))
                params.put("hardware_id", getDeviceInfo().getHardwareId());

            if (type != IxtaniaLoginType.forgot_password && !params.containsKey("silent_user_id"))
                params.put("silent_user_id", userPrefs.getUserId());
        }
        // signup_login_field builds the operation with the listener and does not run it through
        // ApiRequest; every other type runs on a fresh ApiRequest per call.
        if (type == IxtaniaLoginType.signup_login_field) {
            new IxtaniaLoginOperation(context, params, type, isReloginForDownload, listener);
        } else {
            ApiRequest relogin = new ApiRequest();
            relogin.execute(new IxtaniaLoginOperation(context, params, type, isReloginForDownload),
                    listener, context);

        }
    }

    /**
     * Logs in silently with the device hardware id and is_mobilelogin set to 0; loginWithTypeFlag
     * adds nothing more, since silent_login is not among its filled-in types.
     */
    public void silentLogin(ResponseListener listener) {
        Map<String, Object> loginMap = new HashMap<String, Object>();
        loginMap.put("hardware_id", getDeviceInfo().getHardwareId());
        loginMap.put("is_mobilelogin", 0);
        loginWithType(listener, loginMap, IxtaniaLoginType.silent_login);
    }

    /**
     * Asks for image sizes 2 and 3 for the current density, and adds "300x300" for ARTIST_OLD
     * items.
     */
    public void fetchArtistDetails(MediaItem item, ResponseListener listener) {
        ApiRequest request = new ApiRequest();

        String imageSize = MediaUrlResolver.getImageSize(2, getDensityName())
                + "," + MediaUrlResolver.getImageSize(3, getDensityName());
        if (item.getMediaType() == MediaType.ARTIST_OLD) {
            imageSize = imageSize + "," + "300x300";
        }
        CallbackRequest callbackRequest = new CallbackRequest(listener, context,
                new ArtistDetailsRequest(apiConfig.getServerUrl(), apiConfig.getApiKey(),
                        userPrefs.getUserId(), item, imageSize));
        request.execute(callbackRequest, listener, context);
    }

    /**
     * Trigger the fetching of the media related meta-data and extras.
     */
    public void fetchMediaExtras(MediaItem item, ResponseListener listener) {

        ApiRequest request = new ApiRequest();
        CallbackRequest callbackRequest = new CallbackRequest(listener, context, new MediaInfoRequest(context, item, userPrefs.getUserId(), userPrefs.getMediaInfoUrl(), apiConfig.getApiKey()));
        request.execute(callbackRequest, listener, context);
    }

    /**
     * Sends an AutoRenewalRequest for the given type and id to the payment server and keeps it as
     * the current subscriptionRequest.
     */
    public void fetchCategoryList(ResponseListener listener, String type, String id) {
        subscriptionRequest = new ApiRequest();
        CallbackRequest callbackRequest = new CallbackRequest(listener, context, new AutoRenewalRequest(context, apiConfig.getPaymentServerUrl(), type, id));
        subscriptionRequest.execute(callbackRequest, listener, context);
    }

    /**
     * Without a connected network nothing is sent and the listener is never called, so the caller
     * gets no failure callback either.
     */
    public void fetchPagedList(ResponseListener listener, int offset, int limit) {
        if (isNetworkAvailable()) {
            ApiRequest longRequest = new ApiRequest();
            CallbackRequest callbackRequest = new CallbackRequest(listener, context, new TrackListRequest(apiConfig.getServerUrl(), offset, limit, userPrefs.getUserId()));
            longRequest.execute(callbackRequest, listener, context);
        }
    }

    public void fetchSessionInfo(ResponseListener listener) {
        ApiRequest sessionRequest = new ApiRequest();
        CallbackRequest callbackRequest = new CallbackRequest(listener, context, new SessionRequest(apiConfig.getServerUrl(), userPrefs.getUserId()));
        sessionRequest.execute(callbackRequest, listener, context);
    }

    public void fetchMediaActions(MediaItem media, ResponseListener listener) {
        ApiRequest request = new ApiRequest();
        CallbackRequest callbackRequest = new CallbackRequest(listener, context, new MediaActionRequest(context, media, userPrefs.getUserId(), userPrefs.getMediaActionUrl(), apiConfig.getApiKey()));
        request.execute(callbackRequest, listener, context);


    }

    /**
     * The server URL and key come from string resources rather than ApiConfig. The request runs
     * directly on a fresh ApiRequest, without a CallbackRequest around it.
     */
    public void requestForgotPassword(String username, ResponseListener listener) {
        String url = context.getResources().getString(R.string.ixtania_forgot_password_server_url);
        String apiKey = context.getResources().getString(R.string.ixtania_forgot_password_key);
        ApiRequest resetPasswordRequest = new ApiRequest();
        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest(url, apiKey, username);
        resetPasswordRequest.execute(forgotPasswordRequest, listener, context);
    }

    /**
     * The BucketLoader gets the caller's context, while the callback and execute use the kept
     * context of this instance.
     */
    public void fetchOtpRequest(Context context, ResponseListener listener, String type) {
        ApiRequest requestManager = new ApiRequest();
        CallbackRequest request = new CallbackRequest(listener, this.context, new BucketLoader(context, userPrefs.getOtpUrl(), apiConfig.getApiKey(), userPrefs.getUserId(), type));
        requestManager.execute(request, listener, this.context);
    }

    /**
     * Sends the given index and the store id to the news URL of the preferences on the shared
     * generalRequest.
     */
    public void fetchChartItemsWithTag(ResponseListener listener, int index) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        CallbackRequest callbackRequest = new CallbackRequest(listener, context, new NewsRequest(userPrefs.getNewsUrl(), index, userPrefs.getStoreId()));
        generalRequest.execute(callbackRequest, listener, context);

    }

    /**
     * A media type name that maps to TRACK is sent as "song"; any other name is sent unchanged.
     */
    public void fetchContentByType(String contentId, String mediaType, ResponseListener listener) {
        ApiRequest request = new ApiRequest();
        String type = MediaType.getMediaItemByName(mediaType) == MediaType.TRACK ? "song" : mediaType;
        request.execute(new CallbackRequest(listener, context, new ContentByTypeRequest(apiConfig.getSocialServerUrl(),
                apiConfig.getApiKey(), userPrefs.getUserId(), contentId, type)), listener, context);
    }

    public void updatePlaylist(ResponseListener listener, long playlistId, String playlistName, String trackList,
                               PlaylistAction action) {
        String tracks = trackList;
        if (isNetworkAvailable()) {
            // Spaces between track ids become commas: "12 34 56" is sent as "12,34,56". A list
            // without spaces, or an empty one, goes through unchanged.
            String trackIds = !TextUtils.isEmpty(trackList) && trackList.contains(" ") ? trackList.replace(" ", ",") : tracks;
            new ApiRequest().execute(new CallbackRequest(listener, context, new TrackListRequest(apiConfig.getServerUrl(),
                    playlistId, playlistName, trackIds, action, userPrefs.getUserId())), listener, context);
        }
    }

    /**
     * Without a network nothing is sent. The callback request gets the plain listener, but execute
     * gets a MusicContentListener wrapping it, so replies pass through that wrapper first.
     */
    public void fetchMusicContent(ResponseListener listener) {
        if (isNetworkAvailable()) {
            new ApiRequest().execute(new CallbackRequest(listener, context, new MusicContentRequest(context,
                            apiConfig.getServerUrl(), apiConfig.getApiKey(), MediaContentType.MUSIC, userPrefs.getUserId(),
                            userPrefs.getMusicContentUrl())),
                    new MusicContentListener(this, listener), context);
        }
    }

    /**
     * Reads the landing listing (reply 200457, "response": HomeListingResponse) of the content
     * family of the given media type: podcast types ask for podcasts, video types for videos,
     * everything else for music.
     */
    public void fetchMediaList(ResponseListener listener, MediaType type, String param) {
        MediaContentType contentType = MediaContentType.MUSIC;
        if (type == MediaType.PODCAST || type == MediaType.PODCAST_ALBUM) {
            contentType = MediaContentType.PODCAST;
        } else if (type == MediaType.VIDEO || type == MediaType.VIDEO_PLAYLIST) {
            contentType = MediaContentType.VIDEO;
        }
        new ApiRequest().execute(new CallbackRequest(listener, context, new MusicContentRequest(context,
                apiConfig.getServerUrl(), apiConfig.getApiKey(), contentType, userPrefs.getUserId(),
                userPrefs.getMusicContentUrl())), listener, context);
    }

    /**
     * One page of the items of a recommended section (reply 200457, "response": HomeListingResponse
     * whose first listing holds the page), asked for by section id, page, page length and tag on
     * the music content URL.
     */
    public void fetchMediaPage(ResponseListener listener, String sectionId, int page, int length, String tag) {
        String base = userPrefs.getMusicContentUrl();
        // With no music content URL in the preferences, it falls back to the main server URL
        // followed by "content/music".
        if (TextUtils.isEmpty(base)) {
            base = apiConfig.getServerUrl() + "content/music";
        }
        // Uri.Builder encodes each value: section "12", page 2, length 20 and tag "top" give base
        // + "?section_id=12&page=2&length=20&tag=top". An empty tag is left out.
        android.net.Uri.Builder url = android.net.Uri.parse(base).buildUpon()
                .appendQueryParameter("section_id", sectionId)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("length", String.valueOf(length));
        if (!TextUtils.isEmpty(tag)) {
            url.appendQueryParameter("tag", tag);
        }
        new ApiRequest().execute(new CallbackRequest(listener, context, new MusicContentRequest(context,
                apiConfig.getServerUrl(), apiConfig.getApiKey(), MediaContentType.MUSIC, userPrefs.getUserId(),
                url.build().toString())), listener, context);
    }

    /**
     * Rebuilds the stored playing queue from the JSON array in the preferences, one Track per
     * array entry.
     */
    public List<Track> getStoredPlayingQueueTracks(AppPreferences prefs) {
        AppLogger.log("DataManager", "DataManager getStoredPlayingQueueMusic:: Start");
        try {
            String queueJson = prefs.getStoredPlayingQueueJson();
            // No stored queue returns null, which getStoredPlayQueue turns into a queue without
            // tracks.
            if (queueJson == null) {
                return null;
            }
            AppLogger.log("DataManager", "DataManager getStoredPlayingQueueMusic:: 1");
            JSONArray array = new JSONArray(queueJson);
            List<Track> tracks = new ArrayList<>();
            Gson gson = GsonProvider.getInstance().getGson(GsonProvider.sequence);
            for (int i = 0; i < array.length(); i++) {
                AppLogger.log("DataManager", "DataManager getStoredPlayingQueueMusic:: i : " + i);
                try {
                    Track track = gson.fromJson(array.getString(i), Track.class);
                    try {
                        // A media item read as a generic map is converted through a JSON tree and
                        // read again as MediaItem; on failure the track keeps whatever Gson gave
                        // it.
                        track.setMediaItem(gson.fromJson(gson.toJsonTree(track.getMediaItem()), MediaItem.class));
                    } catch (Exception e) {
                        // the track is kept without its media item
                    }
                    tracks.add(track);
                } catch (Exception | Error e) {
                    // unreadable entries are skipped
                }
            }
            AppLogger.log("DataManager", "DataManager getStoredPlayingQueueMusic:: End");
            return tracks;
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logException(e);
            // A missing or malformed array returns null here, whereas getStoredRecentTracks
            // returns an empty list in the same case.
            return null;
        }
    }

    public void fetchUserContent(String contentId, ResponseListener listener) {
        new ApiRequest().execute(new CallbackRequest(listener, context, new UserContentRequest(apiConfig.getServerUrl(),
                apiConfig.getApiKey(), userPrefs.getUserId(), contentId)), listener, context);
    }

    /**
     * Same as updatePlaylist, including the space-to-comma conversion and the offline case, with a
     * source value passed on to the request.
     */
    public void updatePlaylistWithSource(ResponseListener listener, long playlistId, String playlistName, String trackList,
                                         PlaylistAction action, String source) {
        String tracks = trackList;
        if (isNetworkAvailable()) {
            String trackIds = !TextUtils.isEmpty(trackList) && trackList.contains(" ") ? trackList.replace(" ", ",") : tracks;
            new ApiRequest().execute(new CallbackRequest(listener, context, new TrackListRequest(apiConfig.getServerUrl(),
                    playlistId, playlistName, trackIds, action, userPrefs.getUserId(), source)), listener, context);
        }
    }

    /**
     * Both the callback and execute use the caller's context, not the kept one, and the request
     * runs on the shared mediaRequest.
     */
    public void fetchConfig(Context context, ResponseListener listener) {
        if (mediaRequest == null) {
            mediaRequest = new ApiRequest();
        }
        mediaRequest.execute(new CallbackRequest(listener, context, new ConfigRequest(context, userPrefs.getConfigUrl())), listener, context);
    }

    /**
     * Maps TRACK to "song" and VIDEO_PLAYLIST to "vplaylist" before sending; other type names go
     * as given.
     */
    public void removeFavorite(String contentId, String mediaType, ResponseListener listener) {
        if (mediaType.equals(MediaType.TRACK.toString())) {
            mediaType = "song";
        }
        if (mediaType.equals(MediaType.VIDEO_PLAYLIST.toString())) {
            mediaType = "vplaylist";
        }
        new ApiRequest().execute(new CallbackRequest(listener, context, new FavoriteRemoveRequest(apiConfig.getServerUrl(),
                apiConfig.getApiKey(), this.userPrefs.getUserId(), mediaType, contentId)), listener, context);
        // The local favourite song count drops as soon as the request is sent, not when it
        // succeeds, and only while it is above 0, so it never goes negative.
        if (mediaType.equals("song") && this.userPrefs.getFavouriteSongCount() > 0) {
            AppPreferences prefs = this.userPrefs;
            prefs.setFavouriteSongCount(prefs.getFavouriteSongCount() - 1);
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("no_of_favourited_songs", String.valueOf(this.userPrefs.getFavouriteSongCount()));
            MoEngageTracker.sendUserAttributes(attributes);
        }
    }

    /**
     * Validates the code on the coupon server; the two trailing values are sent as empty strings
     * for a validation.
     */
    public void validateCoupon(ResponseListener listener, String couponCode) {
        if (couponRequest == null) {
            couponRequest = new ApiRequest();
        }
        couponRequest.execute(new CallbackRequest(listener, context, new CouponRequest(context, apiConfig.getCouponServerUrl(),
                userPrefs.getUserId(), RedeemCouponType.VALIDATE_COUPON, couponCode, "", "")), listener, context);
    }

    /**
     * Static, so it works without an instance; it returns null if the package cannot be found.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Without a connected network nothing is sent and the listener is not called.
     */
    public void updateDownloadedPlaylist(ResponseListener listener, PlaylistCM playlist, int first, int second, int third) {
        if (isNetworkAvailable()) {
            new ApiRequest().execute(new CallbackRequest(listener, context, new TrackListRequest(apiConfig.getServerUrl(),
                    playlist, userPrefs.getUserId(), first, second, third)), listener, context);
        }
    }

    /**
     * Starts the stream history service; a refusal from startService is logged and swallowed.
     */
    public void startStreamHistoryService(Context context) {
        try {
            context.startService(new Intent(context, Stream_History_Service.class));
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Replaces trackPlayRequest, so cancelTrackPlayRequest stops only the latest play info fetch.
     */
    public void fetchTrackPlayInfo(Track track, ResponseListener listener) {
        trackPlayRequest = new ApiRequest();
        trackPlayRequest.execute(new CallbackRequest(listener, context, new TrackPlayRequest(apiConfig.getServerUrl(),
                apiConfig.getApiKey(), track, userPrefs.getUserId())), listener, context);
    }

    /**
     * Rebuilds the recent tracks from the stored JSON array, dropping entries that cannot be read.
     * A missing or malformed array gives an empty list, never null.
     */
    public List<Track> getStoredRecentTracks(AppPreferences prefs) {
        List<Track> tracks = new ArrayList<>();
        try {
            String tracksJson = prefs.getStoredRecentTracksJson();
            if (tracksJson == null) {
                return tracks;
            }
            JSONArray array = new JSONArray(tracksJson);
            Gson gson = GsonProvider.getInstance().getGson(GsonProvider.sequence);
            for (int i = 0; i < array.length(); i++) {
                try {
                    Track track = gson.fromJson(array.getString(i), Track.class);
                    try {
                        track.setMediaItem(gson.fromJson(gson.toJsonTree(track.getMediaItem()), MediaItem.class));
                    } catch (Exception e) {
                        // the track is kept without its media item
                    }
                    tracks.add(track);
                } catch (Exception | Error e) {
                    // unreadable entries are skipped
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logException(e);
        }
        return tracks;
    }

    public void fetchPreferences(ResponseListener listener) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        generalRequest.execute(new CallbackRequest(listener, context, new PreferenceRequest(apiConfig.getServerUrl(),
                userPrefs.getPreferenceCode())), listener, context);
    }

    /**
     * Chooses image sizes by media type, stores the item, option and listener in the statics, and
     * reads from the video detail URL for video content.
     */
    public void fetchMediaDetailsForPlayer(MediaItem media, PlayerOption playerOption, ResponseListener listener) {
        String imageSize = MediaUrlResolver.getImageSize(2, getDensityName()) + ","
                + MediaUrlResolver.getImageSize(3, getDensityName()) + "," + MediaUrlResolver.getImageSize(1, getDensityName());
        if (media.getMediaType() == MediaType.ALBUM) {
            imageSize = MediaUrlResolver.getImageSize(2, getDensityName()) + "," + MediaUrlResolver.getImageSize(1, getDensityName());
        } else if (media.getMediaType() == MediaType.PLAYLIST) {
            imageSize = "100x100," + MediaUrlResolver.getImageSize(2, getDensityName());
        } else if (media.getMediaContentType() == MediaContentType.VIDEO && media.getMediaType() == MediaType.TRACK) {
            imageSize = MediaUrlResolver.getImageSize(1, getDensityName());
        } else if (media.getMediaType() != MediaType.TRACK && media.getMediaType() != MediaType.PODCAST) {
            if (media.getMediaContentType() == MediaContentType.VIDEO && media.getMediaType() == MediaType.VIDEO) {
                imageSize = MediaUrlResolver.getImageSize(1, getDensityName());
            }
        } else {
            // TRACK items that are not video, and PODCAST items, use the same 2, 3, 1 set as the
            // default.
            imageSize = MediaUrlResolver.getImageSize(2, getDensityName()) + ","
                    + MediaUrlResolver.getImageSize(3, getDensityName()) + "," + MediaUrlResolver.getImageSize(1, getDensityName());
        }
        currentMediaItem = media;
        currentPlayerOption = playerOption;
        currentListener = listener;
        if (mediaRequest == null) {
            mediaRequest = new ApiRequest();
        }
        String serverUrl = apiConfig.getServerUrl();
        // Video content reads from the video detail URL of the preferences; everything else reads
        // from the main server URL.
        String url = media.getMediaContentType() == MediaContentType.VIDEO ? userPrefs.getVideoDetailUrl() : serverUrl;
        mediaRequest.execute(new CallbackRequest(listener, context, new MediaTrackRequest(url, apiConfig.getApiKey(),
                userPrefs.getUserId(), media, playerOption, imageSize)), listener, context);
    }

    public void startFavoriteArtistService(Context context) {
        try {
            context.startService(new Intent(context, FavoriteArtistService.class));
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Asks the media status URL of the preferences about one item; the overload below does the
     * same from a content id and type name.
     */
    public void fetchMediaStatus(MediaItem item, ResponseListener listener) {
        new ApiRequest().execute(new CallbackRequest(listener, context, new MediaStatusRequest(context, item,
                userPrefs.getUserId(), userPrefs.getMediaStatusUrl())), listener, context);
    }

    public void fetchMediaStatus(String contentId, String mediaType, ResponseListener listener) {
        new ApiRequest().execute(new CallbackRequest(listener, context, new MediaStatusRequest(context, contentId,
                mediaType, userPrefs.getUserId(), userPrefs.getMediaStatusUrl())), listener, context);
    }

    /**
     * Sends the page, API key and content type parameter to the genre URL on the shared
     * generalRequest.
     */
    public void fetchGenres(ResponseListener listener, int page) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        generalRequest.execute(new CallbackRequest(listener, context, new GenreRequest(userPrefs.getGenreUrl(), page,
                apiConfig.getApiKey(), userPrefs.getContentTypeParam())), listener, context);
    }

    /**
     * Sends the page and region parameter to the region URL on the shared generalRequest.
     */
    public void fetchRegions(ResponseListener listener, int page) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        generalRequest.execute(new CallbackRequest(listener, context, new RegionRequest(userPrefs.getRegionUrl(), page,
                userPrefs.getRegionParam())), listener, context);
    }

    /**
     * Asks for image size indexes 5 and 2 for the current density.
     */
    public void fetchContentList(String contentId, String first, String second, ResponseListener listener) {
        String imageSize = MediaUrlResolver.getImageSize(5, getDensityName()) + "," + MediaUrlResolver.getImageSize(2, getDensityName());
        new ApiRequest().execute(new CallbackRequest(listener, context, new ContentListRequest(apiConfig.getServerUrl(),
                apiConfig.getApiKey(), userPrefs.getUserId(), contentId, imageSize, first, second)), listener, context);
    }

    public void cancelLeaderboardRequest() {
        if (leaderboardRequest != null && leaderboardRequest.isRunning()) {
            leaderboardRequest.cancel();
            leaderboardRequest = null;
        }
    }

    /**
     * URL choice by preference: the primary URL when primary URLs are in use, else the secondary
     * URL when those are, else the default recommended URL.
     */
    public void fetchRecommended(ResponseListener listener, int page, String tag, String extra) {
        String url = userPrefs.usePrimaryUrls() ? userPrefs.getRecommendedPrimaryUrl()
                : userPrefs.useSecondaryUrls() ? userPrefs.getRecommendedSecondaryUrl() : userPrefs.getRecommendedUrl();
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        generalRequest.execute(new CallbackRequest(listener, context, new RecommendedRequest(url, page,
                userPrefs.getStoreId(), tag)), listener, context);
        AppLogger.log("api check : ", "recommended called");
    }

    /** One page of the podcast landing screen (reply 200465, "response": HomeListingResponse). */
    public void fetchPodcastList(ResponseListener listener, int page) {
        // Reads one page from the podcast listing URL of the preferences on the shared
        // generalRequest.
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        generalRequest.execute(new CallbackRequest(listener, context,
                new PodcastLandingRequest(userPrefs.getPodcastListingUrl(), page)), listener, context);
    }

    public void fetchPodcastListing(ResponseListener listener, int page, String tag, String extra) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        // The URL template comes from preferences. Its @NAME@ placeholders are passed on
        // unreplaced, and tag is not used.
        generalRequest.execute(new CallbackRequest(listener, context,
                new PodcastListRequest(userPrefs.getPodcastListingUrl(),
                        page, extra)), listener, context);
    }

    /**
     * Replaces profileRequest, so cancelProfileRequest stops only the latest profile fetch.
     */
    public void fetchUserProfile(String userId, ResponseListener listener) {
        profileRequest = new ApiRequest();
        profileRequest.execute(new CallbackRequest(listener, context, new UserProfileRequest(context,
                apiConfig.getSocialServerUrl(), apiConfig.getApiKey(), userId, userPrefs.getUserProfileUrl())), listener, context);
    }

    public void cancelProfileRequest() {
        if (profileRequest != null && profileRequest.isRunning()) {
            profileRequest.cancel();
        }
    }

    /**
     * Sends an ArtistFollowRequest for the content id and type to the artist follow URL; a failure
     * while building or starting it is logged and the listener is not called.
     */
    public void fetchComments(String contentId, String contentType, ResponseListener listener) {
        try {
            new ApiRequest().execute(new CallbackRequest(listener, context, new ArtistFollowRequest(context, contentType,
                    contentId, userPrefs.getUserId(), userPrefs.getArtistFollowUrl())), listener, context);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Same request as fetchComments but sent to the artist unfollow URL of the preferences.
     */
    public void fetchRatings(String contentId, String contentType, ResponseListener listener) {
        try {
            new ApiRequest().execute(new CallbackRequest(listener, context, new ArtistFollowRequest(context, contentType,
                    contentId, userPrefs.getUserId(), userPrefs.getArtistUnfollowUrl())), listener, context);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void fetchMoodPlaylists(ResponseListener listener, String token, String subId) {
        final String USER_ID = "@USER_ID@";
        final String SUB_ID = "@SUB_ID@";
        final String TOKEN = "@TOKEN@";

        String userId = userPrefs.getUserId();

        String url = userPrefs.getMoodPlaylistUrl();

        // replaceAll reads each placeholder as a regular expression and each value as a
        // replacement string, so a value containing $ or a backslash is read as a group reference.
        // A null token or sub id throws.
        url = url.replaceAll(TOKEN, token).replaceAll(SUB_ID, subId).replaceAll(USER_ID, userId);
        UrlRequest urlRequest = new UrlRequest(url);
        new ApiRequest().execute(new CallbackRequest(listener, context, urlRequest), listener, context);
    }

    public void fetchPagedContent(ResponseListener listener, int start, int length) {
        try {
            new ApiRequest().execute(new CallbackRequest(listener, context, new PagedContentRequest(context,
                            userPrefs.getUserId(), userPrefs.getPagedContentUrl(), String.valueOf(start), String.valueOf(length))),
                    listener, context);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Follow request for one list item; the item and its list position travel with the request.
     */
    public void fetchCommentsForItem(MediaItem item, int position, String contentType, ResponseListener listener) {
        try {
            new ApiRequest().execute(new CallbackRequest(listener, context,
                            new ArtistFollowRequest(context, contentType, String.valueOf(item.getId()), userPrefs.getUserId(),
                                    userPrefs.getArtistFollowUrl(), item, position)),
                    listener, context);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Asks the user status from the MyPlay server URL with the given parameter.
     */
    public void fetchUserStatus(ResponseListener listener, String param) {
        new ApiRequest().execute(new CallbackRequest(listener, context, new UserStatusRequest(apiConfig.getMyPlayServerUrl(),
                userPrefs.getUserId(), param)), listener, context);
    }

    /**
     * Same URL choice as fetchRecommended: primary, then secondary, then the default trending URL.
     */
    public void fetchTrending(ResponseListener listener, MediaType type, String param) {
        String url = userPrefs.usePrimaryUrls() ? userPrefs.getTrendingPrimaryUrl()
                : userPrefs.useSecondaryUrls() ? userPrefs.getTrendingSecondaryUrl() : userPrefs.getTrendingUrl();
        try {
            new ApiRequest().execute(new CallbackRequest(listener, context, new TrendingRequest(context,
                    userPrefs.getUserId(), url, type, param)), listener, context);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Reports one saved ping to the analytics helpers by stream mode, content type and duration.
     * Only "offline_stream" and "stream" modes report anything. A null mode or type throws out of
     * addEvent after the ping was saved and before it is queued.
     */
    private void trackPlayEvent(Context context, ContentPingIxtania ping) {
        Track track = ping.getTrack();
        if (track != null) {
            if (ping.getStreamMode().equals("offline_stream")) {
                // Offline video sends all its events whatever the duration, even 0.
                if (ping.getStreamType().equals("video")) {
                    AppboyEventHelper.logTrackPlayback(context, AppboyEventHelper.playedVideoOffline, track);
                    AppLogger.log("Appboy Event posted. Offline" + ping.getStreamType());
                    AppsFlyerTracker.trackMediaPlay(getContext(), ping.getContentId(), "video", "offline", ping.getDuration());
                    CommonAnalytics.trackStreamEvent(this.context, CommonAnalytics.streamLabel, track,
                            ping.getDuration(), ping.getBufferTime(), CommonAnalytics.video,
                            CommonAnalytics.offline, ping.getSourcePath());
                    com.ixtania.myplay.activity.util.analytics.AnalyticsTracker.sendMediaPingEvent(ping);
                } else {
                    // Offline audio needs at least 1 for the stream and ping events and more than
                    // 10 for the playback events; a duration of 5 sends only the first group.
                    if (ping.getDuration() >= 1) {
                        CommonAnalytics.trackStreamEvent(this.context, CommonAnalytics.streamLabel, track,
                                ping.getDuration(), ping.getBufferTime(), CommonAnalytics.audio,
                                CommonAnalytics.offline, ping.getSourcePath());
                        com.ixtania.myplay.activity.util.analytics.AnalyticsTracker.sendMediaPingEvent(ping);
                    }
                    if (ping.getDuration() > 10) {
                        AppLogger.log("Appboy Event posted. Offline" + ping.getStreamType());
                        AppboyEventHelper.logTrackPlayback(context, AppboyEventHelper.playedSongOffline, track);
                        AppsFlyerTracker.trackMediaPlay(getContext(), String.valueOf(track.getId()), "audio", "offline",
                                ping.getDuration());
                    }
                }
            } else if (ping.getStreamMode().equals("stream")) {
                // Online video sends the stream, ping and playback events whatever the duration.
                // Above 10 it also counts the stream. At 30 or more it sends the first-stream
                // event once, and it sends stream_20 when the count reaches exactly 20.
                if (ping.getStreamType().equals("video")) {
                    AppboyEventHelper.logTrackPlayback(context, AppboyEventHelper.playedVideoOnline, track);
                    CommonAnalytics.trackStreamEvent(this.context, CommonAnalytics.streamLabel, track,
                            ping.getDuration(), ping.getBufferTime(), CommonAnalytics.video,
                            CommonAnalytics.online, ping.getSourcePath());
                    AppLogger.log("Appboy Event posted." + ping.getStreamType());
                    com.ixtania.myplay.activity.util.analytics.AnalyticsTracker.sendMediaPingEvent(ping);
                    if (ping.getDuration() > 10) {
                        AppsFlyerTracker.trackMediaPlay(getContext(), ping.getContentId(), "video", "online", ping.getDuration());
                        userPrefs.incrementStreamCount();
                        if (ping.getDuration() >= 30 && !userPrefs.isFirstStreamSent()) {
                            AppsFlyerTracker.trackContentEvent(getContext(), "first_stream", ping.getContentId());
                            userPrefs.setFirstStreamSent(true);
                        }
                        if (userPrefs.getStreamCount() == 20) {
                            AppsFlyerTracker.trackSimpleEvent(getContext(), "stream_20");
                        }
                    }
                } else if (!TextUtils.isEmpty(ping.getRadioType())) {
                    // Radio types other than discovery and mood radio report only when the track's
                    // source media type is ARTIST or ARTIST_OLD; other sources send nothing.
                    if (!ping.getRadioType().equals("discovery")
                            && !ping.getRadioType().equals(SourceSection.mood_radio.toString())) {
                        if (track.getSourceMediaType() != null && (track.getSourceMediaType() == MediaType.ARTIST
                                || track.getSourceMediaType() == MediaType.ARTIST_OLD)) {
                            if (track.getMediaItem() != null && track.getMediaItem() instanceof MediaItem) {
                                // The parent title is set only when the media item is already a
                                // typed MediaItem, not a generic map.
                                track.setParentTitle(((MediaItem) track.getMediaItem()).getTitle());
                            }
                            if (ping.getDuration() >= 1) {
                                CommonAnalytics.trackStreamEvent(this.context, CommonAnalytics.streamLabel,
                                        track, ping.getDuration(), ping.getBufferTime(), CommonAnalytics.radio,
                                        CommonAnalytics.online, ping.getSourcePath());
                                com.ixtania.myplay.activity.util.analytics.AnalyticsTracker.sendMediaPingEvent(ping);
                            }
                            if (ping.getDuration() > 10) {
                                AppLogger.log("Appboy Event posted. Recent on_demand_radio");
                                // The playback event is chosen in order: top artist radio first,
                                // then ARTIST_OLD sources as artist radio, and any other artist
                                // source as on-demand radio.
                                if (track.isTopArtistRadio()) {
                                    AppboyEventHelper.logTrackPlayback(context,
                                            AppboyEventHelper.playedTopArtistRadio, track);
                                } else if (track.getSourceMediaType() == MediaType.ARTIST_OLD) {
                                    AppboyEventHelper.logTrackPlayback(context,
                                            AppboyEventHelper.playedArtistRadio, track);
                                } else {
                                    AppboyEventHelper.logTrackPlayback(context,
                                            AppboyEventHelper.playedOnDemandRadio, track);
                                }
                                AppsFlyerTracker.trackMediaPlay(getContext(), String.valueOf(track.getId()), "radio",
                                        "online", ping.getDuration());
                            }
                        }
                    } else {
                        // Discovery and mood radio use the same 1 and 10 thresholds, sending the
                        // discover playback event above 10.
                        if (ping.getDuration() >= 1) {
                            CommonAnalytics.trackStreamEvent(this.context, CommonAnalytics.streamLabel, track,
                                    ping.getDuration(), ping.getBufferTime(), CommonAnalytics.radio,
                                    CommonAnalytics.online, ping.getSourcePath());
                            com.ixtania.myplay.activity.util.analytics.AnalyticsTracker.sendMediaPingEvent(ping);
                        }
                        if (ping.getDuration() > 10) {
                            AppLogger.log("Appboy Event posted. discovery");
                            AppboyEventHelper.logTrackPlayback(context, AppboyEventHelper.playedDiscover,
                                    track);
                            AppsFlyerTracker.trackMediaPlay(getContext(), String.valueOf(track.getId()), "radio", "online",
                                    ping.getDuration());
                        }
                    }
                }
            }
        }
    }

    /**
     * "video" in any case asks for size index 1, any other type for index 0.
     */
    public void fetchTopList(ResponseListener listener, String contentType) {
        String imageSize = contentType.equalsIgnoreCase("video") ? MediaUrlResolver.getImageSize(1, getDensityName())
                : MediaUrlResolver.getImageSize(0, getDensityName());
        new ApiRequest().execute(new CallbackRequest(listener, context, new TopListRequest(apiConfig.getSocialServerUrl(),
                apiConfig.getApiKey(), userPrefs.getUserId(), imageSize, contentType)), listener, context);
    }

    /**
     * Runs on the shared mediaRequest with size index 2, passing the details, option and flag to
     * the request unchanged.
     */
    public void fetchTrackDetailsForPlayer(MediaTrackDetails details, PlayerOption playerOption, ResponseListener listener,
                                           boolean flag) {
        String imageSize = MediaUrlResolver.getImageSize(2, getDensityName());
        if (mediaRequest == null) {
            mediaRequest = new ApiRequest();
        }
        mediaRequest.execute(new CallbackRequest(listener, context, new MediaTrackRequest(apiConfig.getServerUrl(),
                apiConfig.getApiKey(), userPrefs.getUserId(), details, playerOption, flag, imageSize)), listener, context);
    }

    /**
     * The LocaleRequest gets the caller's context, while the callback and execute use the kept
     * one.
     */
    public void fetchLocale(Context context, ResponseListener listener) {
        new ApiRequest().execute(new CallbackRequest(listener, this.context, new LocaleRequest(context,
                apiConfig.getServerUrl(), userPrefs.getUserId(), userPrefs.getLocaleUrl())), listener, this.context);
    }

    /** The languages the app can be shown in (request 200459), for the app language dialog. */
    public void fetchRecentPlays(Context context, ResponseListener listener) {
        new ApiRequest().execute(new CallbackRequest(listener, context, new AppLanguageRequest(userPrefs.getAppLanguageUrl())),
                listener, context);
    }

    /**
     * Runs on the shared mediaRequest with the caller's context for both the callback and execute.
     */
    public void fetchAppConfig(Context context, ResponseListener listener) {
        if (mediaRequest == null) {
            mediaRequest = new ApiRequest();
        }
        mediaRequest.execute(new CallbackRequest(listener, context, new AppConfigRequest(context, apiConfig.getServerUrl())),
                listener, context);
    }

    /**
     * Like fetchLocale, the request gets the caller's context and the callback the kept one; the
     * last parameter is not passed on.
     */
    public void fetchCategories(Context context, ResponseListener listener, String param) {
        new ApiRequest().execute(new CallbackRequest(listener, this.context, new CategoryRequest(context,
                apiConfig.getServerUrl(), userPrefs.getUserId(), userPrefs.getCategoryUrl())), listener, this.context);
    }

    /**
     * Passes the flag, parameter and count to the RadioRequest together with the server URL, API
     * key and user id.
     */
    public void fetchRadio(ResponseListener listener, boolean flag, String param, Integer count) {
        new ApiRequest().execute(new CallbackRequest(listener, context, new RadioRequest(apiConfig.getServerUrl(),
                apiConfig.getApiKey(), userPrefs.getUserId(), flag, param, count)), listener, context);
    }

    /**
     * Runs on the reused suggestRequest so cancelSearchSuggest can stop it, with fixed image sizes
     * "50x50,105x60".
     */
    public void fetchSearchSuggest(String query, String type, ResponseListener listener, boolean includeAll,
                                   boolean includeArtists) {
        if (suggestRequest == null) {
            suggestRequest = new ApiRequest();
        }
        SuggestRequest request = new SuggestRequest(apiConfig.getServerUrl(), query, type, apiConfig.getApiKey(),
                userPrefs.getUserId());
        request.setIncludeArtists(includeArtists);
        request.setImageSizes("50x50,105x60");
        request.setIncludeAll(includeAll);
        suggestRequest.execute(new CallbackRequest(listener, context, request), listener, context);
    }

    public void fetchTagSearch(String tag, ResponseListener listener) {
        // Asks for size index 2 twice, and the density name is also passed on its own.
        String imageSize = MediaUrlResolver.getImageSize(2, getDensityName()) + "," + MediaUrlResolver.getImageSize(2, getDensityName());
        detailRequest = new ApiRequest();
        detailRequest.execute(new CallbackRequest(listener, context, new TagSearchRequest(apiConfig.getServerUrl(),
                apiConfig.getApiKey(), userPrefs.getUserId(), tag, getDensityName(), imageSize)), listener, context);
    }

    /**
     * A type containing "video" in any case adds the first video size to the image size, for
     * example index 0 size + "," + videoSizes[0].
     */
    public void search(String query, String type, String start, String length, ResponseListener listener,
                       String source, boolean loadMore) {
        String imageSize = MediaUrlResolver.getImageSize(0, getDensityName());
        String sizes = !TextUtils.isEmpty(type) && type.toLowerCase().contains("video")
                ? imageSize + "," + MediaUrlResolver.videoSizes[0] : imageSize;
        SearchRequest request = new SearchRequest(apiConfig.getServerUrl(), query, type, start, length,
                apiConfig.getApiKey(), userPrefs.getUserId(), sizes, source);
        request.setLoadMore(loadMore);
        listRequest = new ApiRequest();
        listRequest.execute(new CallbackRequest(listener, context, request), listener, context);
    }

    /**
     * While pingPaused is true the ping is dropped here, but addEvent has already saved it to the
     * cache beforehand.
     */
    public void queuePingEvent(Context context, ContentPingIxtania ping) {
        if (pingPaused) {
            return;
        }
        AppLogger.log("PingEventTrack", "4");
        RequestManager.execute(new PingEventTask(this, context, ping));
    }

    /**
     * Joins tempo names in lower case with commas, so tempos printing as A and B give "a,b". A
     * null or empty list gives the AUTO name as printed, without lowering its case.
     */
    private String joinTempos(List<Tempo> tempos) {
        String joined = Tempo.AUTO.toString();
        if (!AppUtils.isEmpty(tempos)) {
            StringBuilder builder = new StringBuilder();
            int last = tempos.size() - 1;
            for (int i = 0; i <= last; i++) {
                builder.append(tempos.get(i).toString().toLowerCase());
                if (i < last) {
                    builder.append(",");
                }
            }
            joined = builder.toString();
        }
        return joined;
    }

    /**
     * Replaces listRequest. The search URL comes from the preferences, and the length is passed
     * after the source.
     */
    public void searchQuery(String query, String type, String start, ResponseListener listener, String length,
                            String source) {
        QueryRequest request = new QueryRequest(userPrefs.getSearchUrl(), query, type, start, userPrefs.getUserId(),
                source, length);
        listRequest = new ApiRequest();
        listRequest.execute(new CallbackRequest(listener, context, request), listener, context);
    }

    /**
     * One page of an artist's items of one content type ("more" of the artist page and its result
     * list): a search on the search URL for the artist id in the type code; replies as searchQuery
     * (200415).
     */
    public void fetchDiscoverPage(String type, String start, String length, ResponseListener listener, String typeId,
                                  String artistId) {
        // The artist id goes in as the query, the type code as the type, and the content type as
        // the source.
        searchQuery(artistId, typeId, start, listener, length, type);
    }

    /**
     * Sends the page and store id to the chart URL on the shared generalRequest.
     */
    public void fetchCharts(ResponseListener listener, int page) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        generalRequest.execute(new CallbackRequest(listener, context, new ChartRequest(userPrefs.getChartUrl(), page,
                userPrefs.getStoreId())), listener, context);
    }

    /**
     * A null item returns without calling the listener. Otherwise it sends the same request that
     * fetchTrackLyrics sends for that id.
     */
    public void fetchTrackStats(MediaItem item, int position, String first, String second, ResponseListener listener,
                                String third) {
        if (item == null) {
            return;
        }
        new ApiRequest().execute(new CallbackRequest(listener, context, new TrackStatsRequest(String.valueOf(item.getId()),
                false)), listener, context);
    }

    /**
     * Reads one page of episodes from the episode URL with a source parameter set on the request.
     */
    public void fetchEpisodes(ResponseListener listener, int page, String param, String source) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        EpisodeRequest request = new EpisodeRequest(userPrefs.getEpisodeUrl(), page, param);
        request.setSourceParam(source);
        generalRequest.execute(new CallbackRequest(listener, context, request), listener, context);
    }

    /**
     * Related content of an album item, or of a playlist track when no album item is given.
     */
    public void fetchRelatedContent(MediaItem track, MediaItem album, ResponseListener listener) {
        // The album wins when given; the request is keyed by the chosen item's parent id, not its
        // own id.
        MediaItem item = album != null ? album : track;
        String imageSize = MediaUrlResolver.getImageSize(1, getDensityName());
        similarRequest = new ApiRequest();
        similarRequest.execute(new CallbackRequest(listener, context, new RelatedContentRequest(apiConfig.getServerUrl(),
                String.valueOf(item.getParentId()), item.getMediaContentType(), item.getMediaType(), apiConfig.getApiKey(),
                imageSize, userPrefs.getUserId())), listener, context);
    }

    /**
     * Starts a PodcastDurationThread for the content id, which calls back the listener itself.
     */
    public void fetchPodcastDurationAsync(ResponseListener listener, long contentId) {
        if (podcastRequest == null) {
            podcastRequest = new ApiRequest();
        }
        new PodcastDurationThread(this, contentId, listener).start();
    }

    /**
     * Replaces similarRequest; the item's own id, content type and type are sent with the page and
     * source.
     */
    public void fetchSimilarTracks(MediaTrackDetails details, MediaItem item, ResponseListener listener, int page,
                                   String source) {
        AppLogger.log("Similar API", "Similar API Call start");
        String imageSize = MediaUrlResolver.getImageSize(1, getDensityName());
        similarRequest = new ApiRequest();
        similarRequest.execute(new CallbackRequest(listener, context, new SimilarTracksRequest(apiConfig.getServerUrl(),
                        String.valueOf(item.getId()), item.getMediaContentType(), item.getMediaType(), apiConfig.getApiKey(),
                        imageSize, userPrefs.getUserId(), page, source)),
                listener, context);
    }

    /**
     * Sends the page and content type parameter to the browse URL on the shared generalRequest.
     */
    public void fetchBrowseItems(ResponseListener listener, int page) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        generalRequest.execute(new CallbackRequest(listener, context, new BrowseRequest(userPrefs.getBrowseUrl(), page,
                userPrefs.getContentTypeParam())), listener, context);
    }

    /**
     * Asks for telco options without a content, using content id 0.
     */
    public void fetchTelcoOptions(ResponseListener listener, String contentType) {
        fetchTelcoOptionsForContent(listener, contentType, 0L);
    }

    public void fetchTelcoOptionsForContent(ResponseListener listener, String contentType, long contentId) {
        fetchTelcoOptionsFromServer(apiConfig.getPaymentServerUrl(), listener, contentType, contentId);
    }

    /**
     * The TelcoResponseListener keeps the server URL, content type and content id next to the
     * caller's listener. The callback request gets that listener directly, and execute gets a
     * ListenerWrapper around it.
     */
    public void fetchTelcoOptionsFromServer(String serverUrl, ResponseListener listener, String contentType,
                                            long contentId) {
        TelcoResponseListener telcoListener = new TelcoResponseListener(this, listener, serverUrl, contentType, contentId);
        subscriptionRequest = new ApiRequest();
        // The telco API URL comes from string resources, not from the serverUrl parameter, which
        // only reaches the listener.
        subscriptionRequest.execute(new CallbackRequest(telcoListener, context, new TelcoRequest(context,
                        context.getResources().getString(R.string.ixtania_pay_url_telco_api))),
                new ListenerWrapper(telcoListener), context);
    }

    public void fetchBuckets(ResponseListener listener, int page, String param, String bucketType) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        // "genreBucketList" reads from the genre bucket URL; any other bucket type reads from the
        // general bucket URL.
        String url = bucketType.equals("genreBucketList") ? userPrefs.getGenreBucketUrl() : userPrefs.getBucketUrl();
        generalRequest.execute(new CallbackRequest(listener, context, new PodcastListRequest(url, page, param)), listener,
                context);
    }

    /**
     * One page of the items of a listing bucket (reply 200405, "response": BucketViewItem), asked
     * for by the listing id on the general bucket URL.
     */
    public void fetchChartItems(ResponseListener listener, int page, String listingId) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        generalRequest.execute(new CallbackRequest(listener, context, new PodcastListRequest(userPrefs.getBucketUrl(),
                page, listingId)), listener, context);
    }

    /**
     * Replaces subscriptionRequest. The plan type is lower-cased before sending, so a null plan
     * type throws here; all the other arguments go to the request unchanged.
     */
    public void purchaseSubscription(String planId, String planType, SubscriptionType type, ResponseListener listener,
                                     String first, String second, String third, boolean flag, String fourth,
                                     String fifth, String sixth, String seventh) {
        this.subscriptionRequest = new ApiRequest();
        ApiRequest request = this.subscriptionRequest;
        Context context = this.context;
        String serverUrl = apiConfig.getPaymentServerUrl();
        String planTypeLower = planType.toLowerCase();
        String userId = userPrefs.getUserId();
        String apiKey = apiConfig.getApiKey();
        SubscriptionPurchaseRequest purchaseRequest = new SubscriptionPurchaseRequest(context, serverUrl, planId,
                planTypeLower, userId, type, apiKey, first, second, third, flag, fourth, fifth, sixth, seventh);
        request.execute(new CallbackRequest(listener, context, purchaseRequest), listener, this.context);
    }

    /**
     * Asks the ping URL of the settings for the subscription status of the user (reply 200073,
     * "response_key_subscription_check": SubscriptionStatusResponse). No content id is sent.
     */
    public void checkSubscription(ResponseListener listener, String userId) {
        // The current time in milliseconds is sent as the request's time value.
        subscriptionRequest = new ApiRequest();
        subscriptionRequest.execute(new CallbackRequest(listener, context, new PingParams(context, userPrefs.getPingUrl(),
                userId, apiConfig.getAuthKey(), null, String.valueOf(System.currentTimeMillis()), null, null)),
                listener, context);
    }

    /**
     * Sends total and streamed duration for one content id on the shared podcastRequest.
     */
    public void updatePodcastDuration(ResponseListener listener, String contentId, long totalDuration,
                                      long streamedDuration) {
        if (podcastRequest == null) {
            podcastRequest = new ApiRequest();
        }
        PodcastDurationUpdateRequest request = new PodcastDurationUpdateRequest(userPrefs.getPodcastDurationUpdateUrl(),
                userPrefs.getUserId(), totalDuration, streamedDuration, contentId);
        podcastRequest.execute(new CallbackRequest(listener, context, request), listener, context);
    }

    /**
     * Sends the preference code to the user preference URL on the shared generalRequest.
     */
    public void fetchUserPreferences(ResponseListener listener) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        generalRequest.execute(new CallbackRequest(listener, context, new UserPreferenceRequest(
                userPrefs.getUserPreferenceUrl(), userPrefs.getPreferenceCode())), listener, context);
    }

    /**
     * Copies a subscription status reply into the preferences and analytics attributes. An active
     * plan has status 1 and is also kept in the content store. Any other reply, including null,
     * marks the user unsubscribed with ads on. Auto-renewal state, trial flags and the status
     * label follow.
     */
    public void updateSubscriptionStatus(SubscriptionStatusResponse response) {
        if (response != null && response.getPlan() != null && response.getPlan().getStatus() == 1) {
            contentStore.storeSubscriptionStatus(response);
            userPrefs.setSubscribed(true);
            userPrefs.setSubscriptionFeatureEnabled(response.getPlan().isFeatureEnabled());
            userPrefs.setAdsEnabled(response.getPlan().isAdsEnabled());
            userPrefs.setRemainingDays(response.getPlan().getRemainingDays());
            userPrefs.setSubscriptionEndDate(response.getPlan().getEndDate());
            userPrefs.setSubscriptionStartDate(response.getPlan().getStartDate());
            userPrefs.setSubscriptionPlanName(response.getPlan().getPlanName());
            userPrefs.setSubscriptionPlanId(response.getPlan().getPlanId());
            // A payment source detail equal, ignoring case, to "Redeem with coins" or "promo" is
            // stored as "pro_with_coins"; any other value is stored as it is.
            userPrefs.setPaymentSourceDetail(!response.getPlan().getPaymentSourceDetail().equalsIgnoreCase("Redeem with coins")
                    && !response.getPlan().getPaymentSourceDetail().equalsIgnoreCase("promo")
                    ? response.getPlan().getPaymentSourceDetail() : "pro_with_coins");
            userPrefs.setPendingRenewalCount(0);
        } else {
            // These four settings are reset, but the stored plan name, dates and ids from an
            // earlier active plan are left as they were.
            userPrefs.setSubscribed(false);
            userPrefs.setSubscriptionFeatureEnabled(false);
            userPrefs.setRemainingDays(0);
            userPrefs.setAdsEnabled(true);
        }
        SubscriptionAutoRenewal renewal = response != null ? response.getAutoRenewal() : null;
        if (renewal != null) {
            // Auto-renewal is on only for status 1; without a renewal block it is off with an
            // empty message.
            if (renewal.getStatus() == 1) {
                userPrefs.setAutoRenewal(true);
            } else {
                userPrefs.setAutoRenewal(false);
            }
            userPrefs.setAutoRenewalMessage(renewal.getMessage());
        } else {
            userPrefs.setAutoRenewal(false);
            userPrefs.setAutoRenewalMessage("");
        }
        // With a null response or plan the first getter throws, the exception is logged, and the
        // one-time trial markers and trial attributes are left unchanged.
        try {
            Set<String> sentOnceEvents = AppUtils.getSentOnceEvents();
            userPrefs.setOfferType(response.getPlan().getOfferType());
            userPrefs.setSubscriptionId(response.getPlan().getSubscriptionId());
            if (response.getPlan().getOfferType() != null) {
                // The Free_Trial_Active marker is set while the offer type is "free" and removed
                // when it is anything else or null. The Free_Trial event goes out only once,
                // guarded by its own preference flag.
                if (response.getPlan().getOfferType().equals("free")) {
                    if (!sentOnceEvents.contains("Free_Trial_Active")) {
                        sentOnceEvents.add("Free_Trial_Active");
                        AppUtils.saveSentOnceEvents(sentOnceEvents);
                        if (!userPrefs.isFreeTrialEventSent()) {
                            AnalyticsTracker2.trackEvent(IxtaniaApplication.getAppContext(), "Free_Trial");
                            userPrefs.setFreeTrialEventSent(true);
                        }
                    }
                } else if (sentOnceEvents.contains("Free_Trial_Active")) {
                    sentOnceEvents.remove("Free_Trial_Active");
                    AppUtils.saveSentOnceEvents(sentOnceEvents);
                }
            } else if (sentOnceEvents.contains("Free_Trial_Active")) {
                sentOnceEvents.remove("Free_Trial_Active");
                AppUtils.saveSentOnceEvents(sentOnceEvents);
            }
            // trialTaken 1 and 0 set the attribute to true or false; any other value changes
            // nothing.
            if (response.getPlan().getTrialTaken() == 1) {
                AppboyEventHelper.setAppboyAttributeSafely(context, AppboyEventHelper.freeTrialTaken, "TRUE");
                CommonAnalytics.recordBooleanAttribute(context, "Free Trial Taken", true);
            } else if (response.getPlan().getTrialTaken() == 0) {
                AppboyEventHelper.setAppboyAttributeSafely(context, AppboyEventHelper.freeTrialTaken, "FALSE");
                CommonAnalytics.recordBooleanAttribute(context, "Free Trial Taken", false);
            }
            if (response.getPlan().getTrialTaken() == 1) {
                if (!sentOnceEvents.contains("Free_Trial_Taken")) {
                    sentOnceEvents.add("Free_Trial_Taken");
                    AppUtils.saveSentOnceEvents(sentOnceEvents);
                }
            } else if (response.getPlan().getTrialTaken() == 0 && sentOnceEvents.contains("Free_Trial_Taken")) {
                sentOnceEvents.remove("Free_Trial_Taken");
                AppUtils.saveSentOnceEvents(sentOnceEvents);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        try {
            if (response != null && response.getPlan() != null) {
                // Free trial outranks subscribed, which outranks free, when choosing the status
                // label.
                String status;
                // non-short-circuit on purpose: the preference is queried even without the null check
                if ((userPrefs != null) & userPrefs.isFreeTrialUser()) {
                    status = "Free Trial";
                } else if (userPrefs != null && userPrefs.isSubscribed()) {
                    status = "Subscribed";
                } else {
                    status = "Free";
                }
                if (userPrefs != null) {
                    userPrefs.setSubscriptionStatus(status);
                    HashMap<String, String> attributes = new HashMap<>();
                    attributes.put("subscription_status", userPrefs.getSubscriptionStatus());
                    MoEngageTracker.sendUserAttributes(attributes);
                }
                AppboyEventHelper.setAppboyAttributeSafely(context, AppboyEventHelper.subscriptionStatus, status);
                CommonAnalytics.setUserProperty(context, "Subscription Status", status);
                // Plan attributes are sent only for a non-free status, and each one only when its
                // value is non-empty.
                if (!status.equals("Free")) {
                    String planType = response.getPlan().getPlanType();
                    String paymentSource = response.getPlan().getPaymentSource();
                    String paymentSourceDetail = response.getPlan().getPaymentSourceDetail();
                    String endDate = response.getPlan().getEndDate();
                    String startDate = response.getPlan().getStartDate();
                    if (!TextUtils.isEmpty(planType)) {
                        AppboyEventHelper.setAppboyAttributeSafely(context, AppboyEventHelper.subscriptionPlanType, planType);
                        CommonAnalytics.setUserProperty(context, "Subscription Plan Type", planType);
                        // The plan type is lower-cased with a "pro_" prefix, so "Monthly" is
                        // stored as "pro_monthly".
                        userPrefs.setSubscriptionTypeName("pro_" + planType.toLowerCase());
                        AnalyticsHelper.logEvent(context, "subscription_type", "pro_" + planType.toLowerCase());
                    }
                    if (!TextUtils.isEmpty(paymentSource)) {
                        AppboyEventHelper.setAppboyAttributeSafely(context, AppboyEventHelper.subscriptionPaymentSource, paymentSource);
                        CommonAnalytics.setUserProperty(context, "Subscription Payment Source", paymentSource);
                    }
                    if (!TextUtils.isEmpty(paymentSourceDetail)) {
                        AppboyEventHelper.setAppboyAttributeSafely(context, AppboyEventHelper.subscriptionPaymentSourceDetail,
                                paymentSourceDetail);
                        CommonAnalytics.setUserProperty(context, "Subscription Payment Source Detail", paymentSourceDetail);
                    }
                    if (!TextUtils.isEmpty(endDate)) {
                        AppboyEventHelper.setAppboyAttributeSafely(context, AppboyEventHelper.subscriptionEndDate,
                                AppUtils.convertDate(endDate));
                        CommonAnalytics.setUserProperty(context, "Subscription End Date", AppUtils.convertDate(endDate));
                    }
                    if (!TextUtils.isEmpty(startDate)) {
                        AppboyEventHelper.setAppboyAttributeSafely(context, AppboyEventHelper.subscriptionStartDate,
                                AppUtils.convertDate(startDate));
                        CommonAnalytics.setUserProperty(context, "Subscription Start Date", AppUtils.convertDate(startDate));
                    }
                } else {
                    userPrefs.setSubscriptionTypeName("free");
                    AnalyticsHelper.logEvent(context, "subscription_type", "free");
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * CONTENT_DELIVERY requests go to the payment server and every other type to the download
     * server; only the content id, type and the last two strings are sent.
     */
    public void requestDownload(int position, long contentId, String first, String second, DownloadOperationType type,
                                ResponseListener listener, String third, String fourth, String fifth, String sixth) {
        String downloadServerUrl = apiConfig.getDownloadServerUrl();
        ApiRequest request = new ApiRequest();
        String url = type == DownloadOperationType.CONTENT_DELIVERY ? apiConfig.getPaymentServerUrl() : downloadServerUrl;
        request.execute(new CallbackRequest(listener, context, new DownloadRequest(url, userPrefs.getUserId(),
                String.valueOf(contentId), type, fifth, sixth)), listener, context);
    }

    /**
     * Appends the version code, version name and OS version, for example
     * "&ha_vc=57&ha_vn=3.2&ha_osv=..."; if the package is not found the URL comes back unchanged.
     */
    private String appendAppVersionParams(String url) {
        String versionName;
        int versionCode;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return url;
        }
        return url + "&ha_vc=" + versionCode + "&ha_vn=" + versionName + "&ha_osv=" + getDeviceInfo().getOsVersion();
    }

    /**
     * Download billing page: the same auth and identity as the recharge URL, plus
     * billing=download, the affiliate code, the content and album ids, and then the optional
     * source, dlang and deeplink.
     */
    public String buildDownloadPaymentUrl(long contentId, long albumId) {
        String auth = AppUtils.computeHash("YOUR_PAYMENT_AUTH_SALT" + userPrefs.getUserId());
        String paymentUrl = apiConfig.getPaymentUrl() + "?auth=" + auth + "&identity=" + userPrefs.getUserId()
                + "&product=musicapp&platform=android"
                + DeviceInfo.getDeviceParams(context) + "&billing=download&aff_code=" + userPrefs.getAffiliateCode()
                + "&content_id=" + contentId + "&album_id=" + albumId;
        if (!TextUtils.isEmpty(userPrefs.getPaymentSource())) {
            paymentUrl = paymentUrl + "&source=" + userPrefs.getPaymentSource();
        }
        if (!TextUtils.isEmpty(userPrefs.getDisplayLanguage())) {
            paymentUrl = paymentUrl + "&dlang=" + userPrefs.getDisplayLanguage();
        }
        return !TextUtils.isEmpty(userPrefs.getDeeplink()) ? paymentUrl + "&deeplink=" + userPrefs.getDeeplink() : paymentUrl;
    }

    /**
     * Wraps the stored tracks in a PlayQueue at position 0 with the current player service. No
     * stored JSON or any exception gives a queue built with a null track list.
     */
    public PlayQueue getStoredPlayQueue(AppPreferences prefs) {
        AppLogger.log("DataManager", "DataManager getStoredPlayingQueueMusic:: Start");
        try {
            if (prefs.getStoredPlayingQueueJson() == null) {
                return new PlayQueue(null, 0, MusicService.playerService);
            }
            List<Track> tracks = getStoredPlayingQueueTracks(prefs);
            AppLogger.log("DataManager", "DataManager getStoredPlayingQueueMusic:: End");
            return new PlayQueue(tracks, 0, MusicService.playerService);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logException(e);
            return new PlayQueue(null, 0, MusicService.playerService);
        }
    }

    /**
     * Replaces detailRequest, so cancelDetailRequest stops the latest track action; size index 2
     * is sent.
     */
    public void performTrackAction(Track track, String first, String second, String third, ResponseListener listener) {
        String imageSize = MediaUrlResolver.getImageSize(2, getDensityName());
        detailRequest = new ApiRequest();
        detailRequest.execute(new CallbackRequest(listener, context, new TrackActionRequest(apiConfig.getServerUrl(),
                apiConfig.getApiKey(), userPrefs.getUserId(), track, first, second, imageSize, third)), listener, context);
    }

    /** Lyrics of a track (request 200052); cancelTrackRequest stops it. */
    public void fetchTrackLyrics(Track track, ResponseListener listener) {
        trackRequest = new ApiRequest();
        trackRequest.execute(new CallbackRequest(listener, context, new TrackStatsRequest(String.valueOf(track.getId()),
                false)), listener, context);
    }

    /** Trivia of a track (request 200053); cancelTrackRequest stops it. */
    public void fetchTrackTrivia(Track track, ResponseListener listener) {
        trackRequest = new ApiRequest();
        trackRequest.execute(new CallbackRequest(listener, context, new TrackStatsRequest(String.valueOf(track.getId()),
                true)), listener, context);
    }

    /**
     * Replaces trackRequest, so cancelTrackRequest can stop it.
     */
    public void fetchTrackDetails(Track track, ResponseListener listener) {
        trackRequest = new ApiRequest();
        trackRequest.execute(new CallbackRequest(listener, context, new TrackDetailsRequest(apiConfig.getServerUrl(),
                apiConfig.getApiKey(), track, userPrefs.getUserId())), listener, context);
    }

    /**
     * Records a download of one content id at the download record URL of the preferences.
     */
    public void recordDownload(long contentId, ResponseListener listener) {
        new ApiRequest().execute(new CallbackRequest(listener, context, new DownloadRecordRequest(context, contentId,
                userPrefs.getDownloadRecordUrl(), userPrefs.getUserId())), listener, context);
    }

    /**
     * Sends a reaction for the item to the media reaction URL of the preferences.
     */
    public void performMediaAction(MediaItem item, ResponseListener listener) {
        new ApiRequest().execute(new CallbackRequest(listener, context, new MediaReactionRequest(context, item,
                userPrefs.getUserId(), userPrefs.getMediaReactionUrl())), listener, context);
    }

    /**
     * Synchronized with sendStoredPings so pings are saved one at a time.
     */
    public synchronized void addEvent(Context context, ContentPingIxtania ping) {
        AppLogger.verbose("PingEventTrack", "DM :addEvent ");
        // The kept context is replaced with the caller's before the null check, so even a null
        // ping changes which context later calls use.
        this.context = context;
        AppLogger.log("set Name ::::::::", getClass().getSimpleName());
        if (ping == null) {
            return;
        }
        // Stamped, saved and reported before queuing, so a ping dropped by a pause or a disabled
        // flag is still in the cache.
        ping.setTimestamp(System.currentTimeMillis());
        AudioCacheManager.savePing(this.context, ping);
        trackPlayEvent(this.context, ping);
        if (AppUtils.isPingEnabled()) {
            queuePingEvent(this.context, ping);
        }
    }

    /**
     * Delegates to the content store and returns its success flag.
     */
    public boolean storeMoods(List<Mood> moods) {
        return contentStore.storeMoods(moods);
    }

    /**
     * Records the discover filters as user properties, then runs the search whatever happened
     * while recording them.
     */
    public void searchDiscover(Discover discover, DiscoverSearchResultIndexer indexer, ResponseListener listener) {
        if (discover != null) {
            try {
                // A null mood or era throws here, which skips the remaining properties but not the
                // search below.
                String mood = discover.getMood().getName();
                if (!TextUtils.isEmpty(mood)) {
                    CommonAnalytics.setUserProperty(context, AppboyEventHelper.lastDiscoverMood, mood);
                }
                String category = discover.getCategory();
                if (!TextUtils.isEmpty(category)) {
                    CommonAnalytics.setUserProperty(context, AppboyEventHelper.lastDiscoverPreference, category);
                }
                String eraFrom = String.valueOf(discover.getEra().getFrom());
                if (!TextUtils.isEmpty(eraFrom)) {
                    CommonAnalytics.setUserProperty(context, AppboyEventHelper.lastDiscoverEraStart, eraFrom);
                }
                String eraTo = String.valueOf(discover.getEra().getTo());
                if (!TextUtils.isEmpty(eraTo)) {
                    CommonAnalytics.setUserProperty(context, AppboyEventHelper.lastDiscoverEraEnd, eraTo);
                }
                String tempos = joinTempos(discover.getTempos());
                if (!TextUtils.isEmpty(tempos)) {
                    CommonAnalytics.setUserProperty(context, AppboyEventHelper.lastDiscoverTempo, tempos);
                }
                String language = discover.getLanguage();
                if (!TextUtils.isEmpty(language)) {
                    CommonAnalytics.setUserProperty(context, AppboyEventHelper.lastDiscoverEnglishGenre, language);
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
        // Asks for size indexes 2 and 3 for the current density.
        String imageSize = MediaUrlResolver.getImageSize(2, getDensityName()) + "," + MediaUrlResolver.getImageSize(3, getDensityName());
        new ApiRequest().execute(new CallbackRequest(listener, context, new DiscoverSearchRequest(apiConfig.getServerUrl(),
                apiConfig.getApiKey(), userPrefs.getUserId(), discover, indexer, imageSize)), listener, context);
    }

    public void fetchDiscoverItems(String query, DiscoverSearchResultIndexer indexer, ResponseListener listener,
                                   Discover discover) {
        // Sends the query, indexer and filters to the discover URL of the preferences.
        new ApiRequest().execute(new CallbackRequest(listener, context, new DiscoverItemRequest(userPrefs.getDiscoverUrl(),
                query, indexer, discover)), listener, context);
    }

    /**
     * Without a connected network nothing is sent. The two strings are encoded with the
     * one-argument URLEncoder.encode, which turns spaces into "+".
     */
    public void fetchMusicList(String category, ResponseListener listener, String first, String second) {
        if (isNetworkAvailable()) {
            new ApiRequest().execute(new CallbackRequest(listener, context,
                    new MusicListRequest(apiConfig.getServerUrl(), apiConfig.getApiKey(), userPrefs.getUserId(), category,
                            MediaContentType.MUSIC, URLEncoder.encode(first), URLEncoder.encode(second))), listener, context);
        }
    }

    /**
     * An empty or null user id asks for the own profile of the logged-in user.
     */
    public void fetchProfile(Context context, String userId, ResponseListener listener) {
        String profileUserId = TextUtils.isEmpty(userId) ? userPrefs.getUserId() : userId;
        ProfileFetchRequest request = new ProfileFetchRequest(context, apiConfig.getSocialServerUrl(), apiConfig.getApiKey(),
                profileUserId, userPrefs.getProfileFetchUrl());
        new ApiRequest().execute(new CallbackRequest(listener, this.context, request), listener, this.context);
    }

    /**
     * Replaces leaderboardRequest, so cancelLeaderboardRequest stops only the latest one.
     */
    public void fetchLeaderboard(String userId, ProfileLeaderboard.TYPE type, ProfileLeaderboard.PERIOD period,
                                 ResponseListener listener) {
        LeaderboardRequest request = new LeaderboardRequest(context, apiConfig.getSocialServerUrl(), apiConfig.getApiKey(),
                userId, type, period, userPrefs.getLeaderboardUrl());
        leaderboardRequest = new ApiRequest();
        leaderboardRequest.execute(new CallbackRequest(listener, context, request), listener, context);
    }

    /**
     * Sends the three report values with the user id to the main server.
     */
    public void sendReport(String first, String second, String third, ResponseListener listener) {
        new ApiRequest().execute(new CallbackRequest(listener, context, new ReportRequest(apiConfig.getServerUrl(),
                apiConfig.getApiKey(), userPrefs.getUserId(), first, second, third)), listener, context);
    }

    /**
     * Marks the first favourite of a video or of any other type in the one-time event set, sends
     * the request, then reports the favourite and, for tracks, raises the local count. A null
     * media type throws at once, so nothing is sent.
     */
    public void addFavorite(String contentId, String mediaType, ResponseListener listener) {
        try {
            Set<String> sentOnceEvents = AppUtils.getSentOnceEvents();
            if (mediaType.equals(MediaType.VIDEO.toString())) {
                if (!sentOnceEvents.contains("favourited_video")) {
                    sentOnceEvents.add("favourited_video");
                    AppUtils.saveSentOnceEvents(sentOnceEvents);
                }
            } else if (!sentOnceEvents.contains("favourited_song")) {
                sentOnceEvents.add("favourited_song");
                AppUtils.saveSentOnceEvents(sentOnceEvents);
            }
            new ApiRequest().execute(new CallbackRequest(listener, context, new FavoriteAddRequest(apiConfig.getServerUrl(),
                    apiConfig.getApiKey(), userPrefs.getUserId(), mediaType, contentId)), listener, context);
            // Maps the type name to an analytics content type: ALBUM, PLAYLIST, ARTIST or
            // ARTIST_OLD, VIDEO and PODCAST get their own, and anything else, TRACK included,
            // stays track.
            ContentType contentType = ContentType.track;
            MediaType mediaItemByName = MediaType.getMediaItemByName(mediaType);
            if (mediaItemByName == MediaType.ALBUM) {
                contentType = ContentType.album;
            } else if (mediaItemByName == MediaType.PLAYLIST) {
                contentType = ContentType.playlist;
            } else if (mediaItemByName != MediaType.ARTIST && mediaItemByName != MediaType.ARTIST_OLD) {
                if (mediaItemByName == MediaType.VIDEO) {
                    contentType = ContentType.video;
                } else if (mediaItemByName == MediaType.PODCAST) {
                    contentType = ContentType.podcast;
                }
            } else {
                contentType = ContentType.artist;
            }
            AnalyticsUtil.trackFavorite(contentId, contentType);
            if (mediaItemByName == MediaType.TRACK) {
                // The count rises as soon as the request is sent, not when it succeeds.
                userPrefs.setFavouriteSongCount(userPrefs.getFavouriteSongCount() + 1);
                HashMap<String, String> attributes = new HashMap<>();
                attributes.put("no_of_favourited_songs", String.valueOf(userPrefs.getFavouriteSongCount()));
                MoEngageTracker.sendUserAttributes(attributes);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void fetchRatingsForItem(MediaItem item, int position, String contentType, ResponseListener listener) {
        try {
            new ApiRequest().execute(new CallbackRequest(listener, context,
                            new ArtistFollowRequest(context, contentType, String.valueOf(item.getId()), userPrefs.getUserId(),
                                    userPrefs.getArtistUnfollowUrl(), item, position)),
                    listener, context);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Sends start and length as text to the paged list URL of the preferences.
     */
    public void fetchPagedListItems(ResponseListener listener, int start, int length) {
        try {
            ApiRequest request = new ApiRequest();
            PagedListRequest pagedListRequest = new PagedListRequest(context, userPrefs.getUserId(),
                    userPrefs.getPagedListUrl(), String.valueOf(start), String.valueOf(length));
            request.execute(new CallbackRequest(listener, context, pagedListRequest), listener, context);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Same URL choice as fetchRecommended: primary, then secondary, then the default home list
     * URL.
     */
    public void fetchHomeList(ResponseListener listener, int start, int length, String param) {
        String url = userPrefs.usePrimaryUrls() ? userPrefs.getHomeListPrimaryUrl()
                : userPrefs.useSecondaryUrls() ? userPrefs.getHomeListSecondaryUrl() : userPrefs.getHomeListUrl();
        try {
            new ApiRequest().execute(new CallbackRequest(listener, context, new HomeListRequest(context,
                            userPrefs.getUserId(), url, String.valueOf(start), String.valueOf(length), param)), listener,
                    context);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Uses the trending list URLs in the same primary, secondary, default order.
     */
    public void fetchTrendingList(ResponseListener listener, MediaType type, String param) {
        String url = userPrefs.usePrimaryUrls() ? userPrefs.getTrendingListPrimaryUrl()
                : userPrefs.useSecondaryUrls() ? userPrefs.getTrendingListSecondaryUrl() : userPrefs.getTrendingListUrl();
        try {
            new ApiRequest().execute(new CallbackRequest(listener, context, new TrendingRequest(context,
                    userPrefs.getUserId(), url, type, param)), listener, context);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Same as fetchTrendingList, with a type name and start and length for paging.
     */
    public void fetchTrendingListPaged(ResponseListener listener, String type, int start, int length, String param) {
        String url = userPrefs.usePrimaryUrls() ? userPrefs.getTrendingListPrimaryUrl()
                : userPrefs.useSecondaryUrls() ? userPrefs.getTrendingListSecondaryUrl() : userPrefs.getTrendingListUrl();
        try {
            new ApiRequest().execute(new CallbackRequest(listener, context, new TrendingRequest(context,
                    userPrefs.getUserId(), url, type, start, length, param)), listener, context);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Video and video playlist types ask for size index 1 and every other type index 0.
     */
    public void fetchUserContentList(Context context, MediaType type, String userId, int start, int length,
                                     ResponseListener listener) {
        ApiRequest request = new ApiRequest();
        String imageSize = type != MediaType.VIDEO && type != MediaType.VIDEO_PLAYLIST
                ? MediaUrlResolver.getImageSize(0, getDensityName()) : MediaUrlResolver.getImageSize(1, getDensityName());
        // Album, track, playlist, video and artist types each have their own URL; any other type
        // sends an empty URL.
        String url = type == MediaType.ALBUM ? userPrefs.getUserAlbumsUrl()
                : type == MediaType.TRACK ? userPrefs.getUserTracksUrl()
                : type == MediaType.PLAYLIST ? userPrefs.getUserPlaylistsUrl()
                : type == MediaType.VIDEO ? userPrefs.getUserVideosUrl()
                : type == MediaType.ARTIST ? userPrefs.getUserArtistsUrl() : "";
        request.execute(new CallbackRequest(listener, this.context, new UserContentListRequest(context,
                        apiConfig.getSocialServerUrl(), apiConfig.getApiKey(), userId, type, url, imageSize,
                        String.valueOf(start), String.valueOf(length))),
                listener, this.context);
    }

    /**
     * TRACK is sent as "song"; other types are sent as their lower-cased enum name.
     */
    public void fetchCommentList(long contentId, MediaType type, int start, int length, ResponseListener listener) {
        ApiRequest request = new ApiRequest();
        String typeName = type.toString().toLowerCase();
        String contentType = type == MediaType.TRACK ? "song" : typeName;
        request.execute(new CallbackRequest(listener, context,
                new CommentListRequest(apiConfig.getSocialServerUrl(), apiConfig.getApiKey(), String.valueOf(contentId),
                        contentType, String.valueOf(start), String.valueOf(length), userPrefs.getUserId())), listener,
                context);
    }

    public void postComment(long contentId, MediaType type, String first, String second, ResponseListener listener) {
        ApiRequest request = new ApiRequest();
        String typeName = type.toString().toLowerCase();
        String contentType = type == MediaType.TRACK ? "song" : typeName;
        request.execute(new CallbackRequest(listener, context, new CommentPostOperation(context,
                apiConfig.getSocialServerUrl(), apiConfig.getApiKey(), String.valueOf(contentId), contentType,
                userPrefs.getUserId(), first, second)), listener, context);
    }

    /**
     * A type name that maps to TRACK is shared as "song"; any other name is sent unchanged.
     */
    public void shareContent(int contentId, String mediaType, String first, String second, ResponseListener listener) {
        ApiRequest request = new ApiRequest();
        String contentType = MediaType.getMediaItemByName(mediaType) == MediaType.TRACK ? "song" : mediaType;
        request.execute(new CallbackRequest(listener, context, new ShareRequest(apiConfig.getSocialServerUrl(),
                apiConfig.getApiKey(), String.valueOf(contentId), contentType, userPrefs.getUserId(), first, second)),
                listener, context);
    }

    /**
     * Sends the given key-value pairs with the user id to the main server.
     */
    public void sendParams(Map<String, String> params, ResponseListener listener) {
        new ApiRequest().execute(new CallbackRequest(listener, context, new ParamRequest(apiConfig.getServerUrl(),
                userPrefs.getUserId(), params)), listener, context);
    }

    /**
     * Passes the flag, parameter and count to the MoodRequest with the server URL and user id.
     */
    public void fetchMoodContent(ResponseListener listener, boolean flag, String param, Integer count) {
        new ApiRequest().execute(new CallbackRequest(listener, context, new MoodRequest(apiConfig.getServerUrl(),
                userPrefs.getUserId(), flag, param, count)), listener, context);
    }

    /**
     * Saves a playback position and duration for the content id at the bookmark URL.
     */
    public void saveBookmark(ResponseListener listener, String contentId, long position, long duration) {
        new ApiRequest().execute(new CallbackRequest(listener, context, new BookmarkRequest(userPrefs.getBookmarkUrl(),
                userPrefs.getUserId(), position, duration, contentId)), listener, getContext());
    }

    /**
     * Chooses a density name from the screen width in pixels in the current orientation, not from
     * the dpi value: up to 240 gives ldpi, up to 320 mdpi, up to 480 hdpi, and wider xdpi. A
     * 1080-pixel-wide screen gives "xdpi".
     */
    public static String resolveDensityName(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        String densityName = null;
        if (displayMetrics != null) {
            try {
                if (displayMetrics.widthPixels <= 240) {
                    densityName = "ldpi";
                } else if (displayMetrics.widthPixels <= 320) {
                    densityName = "mdpi";
                } else if (displayMetrics.widthPixels <= 480) {
                    densityName = "hdpi";
                } else {
                    densityName = "xdpi";
                }
            } catch (Exception e) {
                // falls back to the density based lookup below
            }
        }
        if (TextUtils.isEmpty(densityName)) {
            int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            if (densityDpi != 120) {
                if (densityDpi != 160) {
                    if (densityDpi != 240) {
                        if (densityDpi != 320 && densityDpi != 480) {
                            return "hdpi";
                        }
                        return "xdpi";
                    }
                    return "hdpi";
                }
                return "mdpi";
            }
            return "ldpi";
        }
        return densityName;
    }

    /**
     * Hands the playlists to the content store, which reports the outcome through the callback.
     */
    public void storePlaylists(Map<Long, PlaylistItem> playlists, CacheManager2.BooleanCallback callback) {
        contentStore.storePlaylists(playlists, callback);
    }

    /**
     * Keeps the chosen content language ids (comma-joined) and sends them to the user's settings.
     * Whether the selection is new only matters to the caller.
     */
    public void saveLanguageSelection(Context context, String languageIds, boolean isNewSelection) {
        userPrefs.setSelectedLanguages(languageIds);
        UserLanguagePreferenceService.syncLanguage(context);
    }

    /**
     * Stores the code-to-name map as JSON for getLanguageMap, and sends the names joined with
     * commas, for example "Hindi,English" in HashMap order. An empty map stores "{}" and sends
     * nothing.
     */
    public void saveLanguageMap(HashMap<String, String> languages) {
        String languageNames = "";
        for (String code : languages.keySet()) {
            if (TextUtils.isEmpty(languageNames)) {
                languageNames = languages.get(code);
                continue;
            }
            languageNames = languageNames + "," + languages.get(code);
        }
        if (!TextUtils.isEmpty(languageNames)) {
            AnalyticsUtil.setLanguagePrefs(languageNames);
        }
        String languageJson = GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(languages);
        userPrefs.setLanguagesJson(languageJson);
    }

    /**
     * Delegates to the content store; the fromPost flag only appears in the log.
     */
    public boolean storeEvents(List<ContentPingIxtania> events, boolean fromPost) {
        if (events != null) {
            AppLogger.verbose("EventTrack DM.storeEvents fromPost" + fromPost, "" + events.size());
        }
        return contentStore.storeEvents(events);
    }

    /**
     * Deletes the user's activity on the activity server.
     */
    public void deleteUserActivity(ResponseListener listener) {
        new ApiRequest().execute(new CallbackRequest(listener, context, new UserActivityRequest(
                apiConfig.getActivityServerUrl(), userPrefs.getUserId(), MIActivityType.DEL)), listener, context);
    }

    /**
     * Queues a hidden download through the system DownloadManager. The file is named title_id with
     * .mp4 for video and .mp3 otherwise, for example "Song_42.mp3". A null item does nothing.
     */
    public void startDownload(String url, MediaItem item) {
        if (item != null) {
            String title = item.getTitle();
            long id = item.getId();
            downloadDirectory = fileHelper.getDownloadDirectory(item.getMediaContentType());
            String fileName;
            if (item.getMediaContentType() == MediaContentType.VIDEO) {
                fileName = title + "_" + id + ".mp4";
            } else {
                fileName = title + "_" + id + ".mp3";
            }
            String encodedFileName = IxtaniaApplication.urlEncode(fileName);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            AppLogger.info("FileName :::::::::::: " + encodedFileName);
            request.setDescription(downloadDirectory.getName());
            request.setTitle("Downloading " + fileName);
            try {
                // The URL-encoded name goes into the chosen directory; if setting that destination
                // throws, the file goes to the public Music directory instead.
                request.setDestinationUri(Uri.fromFile(new File(downloadDirectory, encodedFileName)));
            } catch (Exception e) {
                AppLogger.logException(e);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, encodedFileName);
            }
            request.setVisibleInDownloadsUi(false);
            downloadManager.enqueue(request);
        }
    }

    /**
     * Given items are sent as they are. Otherwise one item is built from the content id and
     * strings, with the artwork added to extras under playlist_artwork, so extras must be non-null
     * whenever artwork is non-empty.
     */
    public void updateContinueListening(long contentId, String first, String second, Map<String, List<String>> extras,
                                        ArrayList<ContinueListeningItem> items, ResponseListener listener,
                                        String artwork) {
        ArrayList<ContinueListeningItem> listeningItems;
        if (items != null && items.size() > 0) {
            listeningItems = items;
        } else {
            if (!TextUtils.isEmpty(artwork)) {
                ArrayList<String> artworks = new ArrayList<>();
                artworks.add(artwork);
                extras.put("playlist_artwork", artworks);
            }
            listeningItems = new ArrayList<>();
            listeningItems.add(new ContinueListeningItem(contentId, second, first, extras));
        }
        if (this.continueListeningRequest == null) {
            this.continueListeningRequest = new ApiRequest();
        }
        this.continueListeningRequest.execute(new CallbackRequest(listener, context, new ContinueListeningRequest(
                apiConfig.getServerUrl(), userPrefs.getUserId(), contentId, first, second, extras, listeningItems)),
                listener, context);
    }

    /**
     * Runs on the shared continueListeningRequest with the playlist URL of the preferences.
     */
    public void fetchPlaylistDetails(ArrayList<PlaylistItem> playlists, ResponseListener listener) {
        if (continueListeningRequest == null) {
            continueListeningRequest = new ApiRequest();
        }
        continueListeningRequest.execute(new CallbackRequest(listener, context, new PlaylistRequest(playlists,
                apiConfig.getServerUrl(), userPrefs.getUserId(), userPrefs.getPlaylistUrl())), listener, context);
    }

    /**
     * Same URL, page and store id as fetchCharts, but sent as a ChartListRequest.
     */
    public void fetchChartList(ResponseListener listener, int page) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        generalRequest.execute(new CallbackRequest(listener, context, new ChartListRequest(userPrefs.getChartUrl(), page,
                userPrefs.getStoreId())), listener, context);
    }

    /**
     * Sends the page, parameter and API key to the store list URL on the shared generalRequest.
     */
    public void fetchStoreList(ResponseListener listener, int page, String param) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        generalRequest.execute(new CallbackRequest(listener, context, new StoreListRequest(userPrefs.getStoreListUrl(),
                page, param, apiConfig.getApiKey())), listener, context);
    }

    /**
     * Same as fetchStoreList with a source parameter set on the request.
     */
    public void fetchStoreListWithParam(ResponseListener listener, int page, String param, String source) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        StoreListRequest request = new StoreListRequest(userPrefs.getStoreListUrl(), page, param, apiConfig.getApiKey());
        request.setSourceParam(source);
        generalRequest.execute(new CallbackRequest(listener, context, request), listener, context);
    }

    /**
     * Asks the video list URL for one page with image size index 1.
     */
    public void fetchVideoList(ResponseListener listener, String first, String second, int page) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        String imageSize = MediaUrlResolver.getImageSize(1, getDensityName());
        VideoListRequest request = new VideoListRequest(userPrefs.getVideoListUrl(), first, imageSize, second, page);
        generalRequest.execute(new CallbackRequest(listener, context, request), listener, context);
    }

    /**
     * Reads the stored duration of one podcast on the shared podcastRequest.
     */
    public void fetchPodcastDuration(ResponseListener listener, long contentId) {
        if (podcastRequest == null) {
            podcastRequest = new ApiRequest();
        }
        PodcastDurationFetchRequest request = new PodcastDurationFetchRequest(context, contentId,
                userPrefs.getPodcastDurationFetchUrl(), userPrefs.getUserId());
        podcastRequest.execute(new CallbackRequest(listener, context, request), listener, context);
    }

    /**
     * Sends the parameter and flag with the user id on the shared generalRequest.
     */
    public void addToPlaylist(ResponseListener listener, String param, boolean flag) {
        if (generalRequest == null) {
            generalRequest = new ApiRequest();
        }
        generalRequest.execute(new CallbackRequest(listener, context, new PlaylistAddRequest(apiConfig.getServerUrl(),
                userPrefs.getUserId(), param, flag)), listener, context);
    }

    /**
     * Sent only when all three values are non-empty, with no listener, through executeSilently; a
     * failure while starting it is printed.
     */
    public void sendReportEvent(String first, String second, String third) {
        if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second) && !TextUtils.isEmpty(third)) {
            try {
                ApiRequest request = new ApiRequest();
                ReportEventRequest reportEventRequest = new ReportEventRequest(apiConfig.getServerUrl(), first, second, third);
                request.executeSilently(new CallbackRequest(null, getContext(), reportEventRequest), getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initialize() {
    }

    /**
     * Forwards every callback to the wrapped listener.
     */
    private class ListenerWrapper implements ResponseListener {
        private final ResponseListener delegate;

        public ListenerWrapper(ResponseListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onFailure(int operationId, ApiRequest.ErrorType errorType, String errorMessage) {
            delegate.onFailure(operationId, errorType, errorMessage);
        }

        @Override
        public void onStart(int operationId) {
            delegate.onStart(operationId);
        }

        @Override
        public void onSuccess(int operationId, Map<String, Object> responseObjects) {
            delegate.onSuccess(operationId, responseObjects);
        }
    }
}
