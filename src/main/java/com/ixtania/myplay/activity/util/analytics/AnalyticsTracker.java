/*
 * Static facade that turns app actions such as login, playback pings, downloads, stream errors,
 * searches and swipes into analytics SDK events, and writes a matching debug log line for each.
 * register configures the SDK's server URL, initializes it from string resources and hooks its
 * activity lifecycle callbacks; unregister removes those callbacks again. Most event methods build
 * an EventParams with a fixed event name and fixed keys, then hand it to trackEvent. trackEvent
 * swallows and logs any SDK exception, while the session, token and launch methods call the SDK
 * directly without that guard.
 */
package com.ixtania.myplay.activity.util.analytics;

import android.app.Application;
import android.text.TextUtils;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.data.dao.ixtania.ContentPingIxtania;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ScreenTracker;

import tracking.sdk.analytics.core.AnalyticsSdk;
import app.event.tracking.EventParams;

import java.util.ArrayList;

public class AnalyticsTracker {

    public static final void register(Application application) {
        String affiliateId = application.getResources().getString(R.string.affiliate_id);
        // The server URL from ApiConfig is given to the SDK before init, and the lifecycle
        // callbacks are registered only after init has run.
        AnalyticsSdk.setBaseUrl(ApiConfig.getInstance(application).getAnalyticsServerUrl());
        AnalyticsSdk.init(application, application.getResources().getString(R.string.app_key), "MUSIC", affiliateId, "musicapp", true);
        application.registerActivityLifecycleCallbacks(AnalyticsSdk.getInstance().getLifecycleCallbacks());
        AppLogger.log("IxtaniaAnalytics :: register");
    }

    public static final void unregister(Application application) {
        application.unregisterActivityLifecycleCallbacks(AnalyticsSdk.getInstance().getLifecycleCallbacks());
        AppLogger.log("IxtaniaAnalytics :: unregister");
    }

    public static final void sendAppLaunchEvent() {
        AnalyticsSdk.getInstance().sendAppLaunchEvent();
        AppLogger.log("IxtaniaAnalytics :: sendAppLanuchEvent :: ");
    }

    public static final void updateFcmToken(String fcmToken) {
        AnalyticsSdk.getInstance().updateFcmToken(fcmToken);
        AppLogger.log("IxtaniaAnalytics :: updateFCMToken :: " + fcmToken);
    }

    public static final void updateAffiliateId(String affiliateId) {
        AnalyticsSdk.getInstance().updateAffiliateId(affiliateId);
        AppLogger.log("IxtaniaAnalytics :: updateAffiliateId :: " + affiliateId);
    }

    /**
     * loginType must not be null, and only the exact, case-sensitive value "AUTO" skips the
     * logout; for example "auto" still logs out before the login event is sent.
     */
    public static final void sendLoginEvent(String cellular, String operator, String loginType) {
        // Any non-automatic login first ends the previous session
        if(!loginType.equals("AUTO")) {
            logout();
        }
        AnalyticsSdk.getInstance().sendLoginEvent(cellular, operator, loginType);
        AppLogger.log("IxtaniaAnalytics :: sendLoginEvent :: " + cellular + " :: " + operator + " :: " + loginType);

    }

    public static final void logout() {
        AnalyticsSdk.getInstance().logout();
        AppLogger.log("IxtaniaAnalytics :: onLogout");
    }

    /**
     * cType is "22" when the media type is "video" in any case and "21" otherwise; sType is "1"
     * for play type "stream" and "0" otherwise, so both getters must return non-null values.
     */
    public static final void sendMediaPingEvent(ContentPingIxtania contentPing) {
        String cType = contentPing.getMediaType().equalsIgnoreCase("video") ? "22" : "21";
        String sType = contentPing.getPlayType().equalsIgnoreCase("stream") ?  "1" : "0";
        String pType, pId;
        // pId prefers the playlist id, falls back to the album id, and is empty when both are
        // empty or null.
        if (TextUtils.isEmpty(contentPing.getPlaylistId())) {
            if (TextUtils.isEmpty(contentPing.getAlbumId())) {
                pType = "";
                pId = "";
            } else {
                pType = "";
                pId = contentPing.getAlbumId();
            }
        } else {
            pType = "";
            pId = contentPing.getPlaylistId();
        }


        // With a track, its source list wins, then its own source, then its source section;
        // without a track the ping's source is used; if none applies, source stays empty.
        String source = "";
        if (contentPing.getTrack() != null) {
            Track track = contentPing.getTrack();
            if (track.getSourceList() != null && track.getSourceList().size() > 0) {

                // Copying into a new list lets the add and clear below change only this local
                // list, never the track's stored source list.
                ArrayList<String> sources = new ArrayList<>();

                ArrayList<String> arrayFromDB = track.getSourceList();
                sources.addAll(arrayFromDB);

                String sourceFromTrack;
                sourceFromTrack = PlayerService.getSourceName(track, track.getSourceSection());

                // Radio and recommendation names are appended to the track's sources, while
                // notification, discover and auto_play replace them entirely; any other name
                // leaves the list as it was. Example: sources [home] with "discover" become
                // [discover], and with "radio_era" become [home, radio_era].
                if (!TextUtils.isEmpty(sourceFromTrack) && (sourceFromTrack.equals("radio_mood") || sourceFromTrack.equals("radio_artist") || sourceFromTrack.equals("radio_era")
                        || sourceFromTrack.equals("recommended_songs") || sourceFromTrack.equals("discover_player_right"))) {
                    sources.add(sourceFromTrack);
                } else if (!TextUtils.isEmpty(sourceFromTrack) && (sourceFromTrack.equals("notification") || sourceFromTrack.equals("discover") || sourceFromTrack.equals("auto_play"))) {
                    sources.clear();
                    sources.add(sourceFromTrack);
                }



                source = CommonAnalytics.joinDistinct(sources);
            } else if (!TextUtils.isEmpty(track.getSource())) {
                source = track.getSource();
            } else if (!TextUtils.isEmpty(track.getSourceSection())) {
                source = track.getSourceSection();
            }
        } else if (!TextUtils.isEmpty(contentPing.getSource())) {
            source = contentPing.getSource();
        }

        // Buffer time is divided by 1000 with integer truncation, so 2500 becomes 2; the duration
        // is passed through unchanged.
        AnalyticsTracker.sendMediaStreamEvent(contentPing.getContentId(), pId, cType, pType, sType,
                contentPing.getDuration(), contentPing.getBufferTime() / 1000, source);

    }

    /**
     * src is built from ScreenTracker's current source sections, joined the same way as media
     * sources, and the response string is sent under scode.
     */
    public static final void sendSignupApiError(String url, String response) {
        String src = CommonAnalytics.joinDistinct(ScreenTracker.getSourceSections());
        EventParams params = new EventParams("API_ERROR");
        params.put("src", src);
        params.put("url", url);
        params.put("scode", response);
        trackEvent(params);
        AppLogger.log("IxtaniaAnalytics :: signupApiError :: screen = [" + src + "], url = [" + url + "], scode = [" + response + "]");
    }

    /**
     * The result count travels as a string under results_found.
     */
    public static final void sendSearchResultPopulated(String keyword, String count) {
        EventParams params = new EventParams("SEARCH_RESULT");
        params.put("keyword", keyword);
        params.put("results_found", count);
        trackEvent(params);
        AppLogger.log("IxtaniaAnalytics :: searchResultPopulated :: keyword = [" + keyword + "], resultsFound = [" + count + "]");
    }

    /**
     * Uses the same keys as MEDIA_STREAM except length, and the buffer is put as an int.
     */
    public static final void sendMediaStreamStartEvent(String cId, String pId, String cType, String pType, String sType, int buffer, String source) {
        EventParams params = new EventParams("MEDIA_STREAM_START");
        params.put("cid", cId);
        params.put("pid", pId);
        params.put("ctype", cType);
        params.put("ptype", pType);
        params.put("stype", sType);
        params.put("buff", buffer);
        params.put("src", source);

        trackEvent(params);
        AppLogger.log("IxtaniaAnalytics :: sendMediaStreamStartEvent :: cId = [" + cId + "" + pId + "], cType = [" + cType + "], pType = [" + pType + "], sType = [" + sType + "], buffer = [" + buffer + "], source = [" + source + "]");
    }

    /**
     * Adds length to the start event's keys; sendMediaPingEvent calls this with the ping's
     * duration and its buffer time in whole thousands.
     */
    public static final void sendMediaStreamEvent(String cId, String pId, String cType, String pType, String sType, int length, int buffer, String source) {
        EventParams params = new EventParams("MEDIA_STREAM");
        params.put("cid", cId);
        params.put("pid", pId);
        params.put("ctype", cType);
        params.put("ptype", pType);
        params.put("stype", sType);
        params.put("length", length);
        params.put("buff", buffer);
        params.put("src", source);

        trackEvent(params);
        AppLogger.log("IxtaniaAnalytics :: sendMediaStreamEvent :: cId = [" + cId + "" + pId + "], cType = [" + cType + "], pType = [" + pType + "], sType = [" + sType + "], duration = [" + length + "], buffer = [" + buffer + "], source = [" + source + "]");

    }

    /**
     * The argument order here is cType before pId, unlike the stream methods, so callers must pass
     * them in that order.
     */
    public static final void sendMediaDownloadEvent(String cId, String cType, String pId, String pType, String source) {
        EventParams params = new EventParams("MEDIA_STREAM_DOWNLOAD");
        params.put("cid", cId);
        params.put("pid", pId);
        params.put("ctype", cType);
        params.put("ptype", pType);
        params.put("src", source);

        trackEvent(params);
        AppLogger.log("IxtaniaAnalytics :: sendMediaDownloadEvent :: cId = [" + cId + "], cType = [" + cType + "" + pId + "], pType = [" + pType + "], source = [" + source + "]");

    }

    /**
     * Takes cType before pId like the download event and adds scode, pcode, stype and length; the
     * log line shows only the first six values.
     */
    public static final void sendMediaStreamErrorEvent(String cId, String cType, String pId, String pType, String scode, String pcode, String source, String sType, int length) {
        EventParams params = new EventParams("MEDIA_STREAM_ERROR");
        params.put("cid", cId);
        params.put("pid", pId);
        params.put("ctype", cType);
        params.put("ptype", pType);
        params.put("scode", scode);
        params.put("pcode", pcode);
        params.put("src", source);
        params.put("stype", sType);
        params.put("length", length);

        trackEvent(params);
        AppLogger.log("IxtaniaAnalytics :: sendMediaStreamErrorEvent :: cId = [" + cId + "], cType = [" + cType + "" + pId + "], pType = [" + pType + "], scode = [" + scode + "], pcode = [" + pcode + "]");

    }

    public static final void sendSearchClicked(String keyword, String searchScreen) {
        EventParams params = new EventParams("SEARCH_CLICK");
        params.put("keyword", keyword);
        params.put("section", searchScreen);
        trackEvent(params);
        AppLogger.log("IxtaniaAnalytics :: searchClicked :: keyword = [" + keyword + "], section = [" + searchScreen + "]");

    }

    public static final void sendSearchResultClicked(String keyword, String topResultSection, String typeClicked, String cId, String cType, String pId, String pType) {
        EventParams params = new EventParams("SEARCH_RESULT_CLICK");
        params.put("keyword", keyword);
        params.put("more_clicked", topResultSection);
        params.put("section", typeClicked);
        // Content keys are sent only when cId is non-empty, so with an empty or null cId the event
        // carries just keyword, more_clicked and section.
        if (!TextUtils.isEmpty(cId)) {
            params.put("cid", cId);
            params.put("pid", pId);
            params.put("ctype", cType);
            params.put("ptype", pType);
        }

        trackEvent(params);
        AppLogger.log("IxtaniaAnalytics :: searchResultClicked :: keyword = [" + keyword + "], moreClicked = [" + topResultSection + "], section = [" + typeClicked + "" + cId + "], cType = [" + cType + "" + pId + "], pType = [" + pType + "]");

    }

    public static final void sendBucketSwiped(String name, String source, String lastVisiblePosition) {
        EventParams params = new EventParams("BUCKET_SWIPE");
        params.put("name", source);
        params.put("screen", name);
        params.put("lastvisibleitem", lastVisiblePosition);

        trackEvent(params);
        AppLogger.log("IxtaniaAnalytics :: bucketSwiped :: screen = [" + name + "], name = [" + source + "], lastVisiblePosition = [" + lastVisiblePosition + "]");

    }

    /**
     * Any exception thrown by the SDK while tracking is logged and dropped, so a failing analytics
     * call never propagates to the caller.
     */
    private final static void trackEvent(EventParams params) {
        try {
            AnalyticsSdk.getInstance().trackEvent(params);
        } catch (Exception exe) {
            AppLogger.logException(exe);
        }
    }
}
