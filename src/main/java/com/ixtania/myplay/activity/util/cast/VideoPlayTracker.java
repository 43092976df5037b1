/*
 * Records when a cast video starts and, when it stops, sends play analytics for it. startTracking
 * stores one TrackingEntry per media id. stopTracking looks that entry up, logs a VideoPlayed
 * event and, for a positive play position, a set of content and stream-start events, then removes
 * the entry. A ReentrantLock guards trackingMap across both calls, and getInstance hands out one
 * shared instance. A stop with no matching start does nothing.
 */
package com.ixtania.myplay.activity.util.cast;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.DeviceInfo;
import com.ixtania.myplay.activity.playlist.ContentType;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.util.AnalyticsHelper;
import com.ixtania.myplay.activity.util.AnalyticsKeys;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AnalyticsUtil;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.AnalyticsTracker2;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VideoPlayTracker {

    private static VideoPlayTracker instance;
    public static String logTag = "";
    /**
     * Keyed by media id; a second start for the same id replaces the earlier entry.
     */
    public HashMap<String, TrackingEntry> trackingMap = new HashMap<>();
    /**
     * Set by the constructor and the first getInstance; later getInstance calls ignore their
     * context argument.
     */
    private static Context appContext;
    private Lock lock = new ReentrantLock();
    DataManager dataManager;


    public class TrackingEntry {
        public String mediaId;
        /**
         * Holds the value returned by getUserId, which is the DeviceInfo hardware id.
         */
        public String sessionId;
        public String title;
        /**
         * Passed to logContentEvent as its saved-time string when the video stops.
         */
        public long position;


        public TrackingEntry(String mediaId, String sessionId, String title, long position) {
            this.mediaId = mediaId;
            this.sessionId = sessionId;
            this.title = title;
            this.position = position;

        }
    }

    public VideoPlayTracker(Context context) {
        appContext = context;
        dataManager = DataManager.getInstance(appContext);
        // The returned id is discarded here.
        getUserId();
    }

    /**
     * The first call creates the instance from its context; every later call returns that same
     * instance.
     */
    public static VideoPlayTracker getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPlayTracker(context);
            appContext = context;
        }
        return instance;
    }

    /**
     * Builds an entry with the current hardware id and stores it under mediaId while holding the
     * lock. dataManager is refreshed on each call.
     */
    public void startTracking(String mediaId, String title, long position) {


        try {
            lock.lockInterruptibly();
            dataManager = DataManager.getInstance(appContext);
            String userId = getUserId();
            TrackingEntry detail = new TrackingEntry(mediaId, userId, title, position);
            AppLogger.log(logTag, "start Tracking Video Play Event1: " + mediaId + " ::: Size: mediaDetail:" + trackingMap.size() + " has:" + trackingMap.containsKey(mediaId));
            trackingMap.put(mediaId, detail);
            AppLogger.log(logTag, "start Tracking Video Play Event2: " + mediaId + " ::: Size: mediaDetail:" + trackingMap.size() + " has:" + trackingMap.containsKey(mediaId));

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        lock.unlock();
    }

    public String getUserId() {

        String deviceId = DeviceInfo.getInstance(appContext).getHardwareId();

        return deviceId;

    }

    /**
     * Consumes the entry started for mediaId. playCurrentPostion is reported as the duration, and
     * completed is passed to the content event.
     */
    public void stopTracking(boolean completed, int playCurrentPostion, String mediaId) {
        try {

            lock.lockInterruptibly();


            // The early returns unlock themselves because they skip the final unlock.
            if (trackingMap.size() == 0) {
                lock.unlock();
                return;
            }
            TrackingEntry detail = trackingMap.get(mediaId);

            if (detail == null || TextUtils.isEmpty(detail.mediaId)) {
                lock.unlock();
                return;
            }

            String userId = detail.sessionId;
            // A null sessionId skips every event, but the entry is still removed below.
            if (userId != null) {
                // Prepare all the parameters to send along with the event.
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AnalyticsParam.Title.toString(), detail.title);
                    AppLogger.log(logTag, "PlayEvent playCurrentPostion Duration: 1 " + playCurrentPostion);
                    params.put(AnalyticsParam.Duration.toString(), String.valueOf(playCurrentPostion));
                    // Log the event.
                    AnalyticsTracker.logEvent(AnalyticsKeys.VideoPlayed.toString(), params);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }

            }
            //Play Event
            if (userId != null && playCurrentPostion > 0) {
                long saved_time = 0;
                try {
                    saved_time = (detail.position);
                } catch (Exception ex) {
                }
                try {
                    HashMap<String, String> analyticsParams = new HashMap<String, String>();
                    AnalyticsUtil.addUserParams(appContext, analyticsParams);
                    analyticsParams.put("cast_device", "chromecast");
                    // The media id must parse as a long. A non-numeric id throws here and skips
                    // the rest of this block, but the entry is still removed.
                    AnalyticsUtil.logContentEvent(Long.parseLong(detail.mediaId), ContentType.video, String.valueOf(saved_time),analyticsParams,playCurrentPostion,completed);
                    Bundle bundle = new Bundle();
                    bundle.putString("stream_type", "online");
                    bundle.putString("content_type", "video");
                    bundle.putString("subscription_type", dataManager.getUserPrefs().getSubscriptionType());
                    bundle.putString("app_version", DataManager.getAppVersionName(appContext));
                    bundle.putString("content_id", detail.mediaId);
                    // Logged in gives logged_in; a login status equal to
                    // AppboyEventHelper.loggedOut, ignoring case, gives logged_out; anything else
                    // gives silent.
                    if (dataManager.getUserPrefs().isUserLoggedIn()) {
                        bundle.putString("login_type", "logged_in");
                    } else if (dataManager.getUserPrefs().getLoginStatus().equalsIgnoreCase(AppboyEventHelper.loggedOut)) {
                        bundle.putString("login_type", "logged_out");
                    } else {
                        bundle.putString("login_type", "silent");
                    }
                    AnalyticsHelper.logBundle(appContext, bundle);

                    CommonAnalytics.trackStreamStart(appContext, "Video", detail.mediaId);
                    // The fully qualified name is needed because the simple name AnalyticsTracker
                    // refers to the imported util class. The load elapsed time is divided by 1000
                    // and truncated to int.
                    com.ixtania.myplay.activity.util.analytics.AnalyticsTracker.sendMediaStreamStartEvent(String.valueOf(detail.mediaId), "", "", "", "", (int) (PlayerBarFragment.getLoadElapsedTime() / 1000), "");

                    try {
                        AppLogger.info(logTag, "Play Apsalar event posted");
                        AnalyticsTracker2.trackEvent(appContext, "", "ChromeCast");
                        AnalyticsTracker2.trackPlayEvent(appContext, "");
                    } catch (Exception ex) {
                        AppLogger.logException(ex);
                    }
                    AppLogger.info(logTag, "Play event posted");
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
            }

            // Runs whether or not any event was sent, so each start is reported at most once.
            trackingMap.remove(mediaId);
            AppLogger.log(logTag, "Stop Video Play Event: " + detail.mediaId + " ::: Size: mediaDetail:" + trackingMap.size());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        lock.unlock();
    }
}
