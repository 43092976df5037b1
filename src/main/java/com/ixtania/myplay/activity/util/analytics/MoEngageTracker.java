/*
 * Turns app analytics events and stored profile values into MoEngage SDK calls. initialize
 * configures the SDK and its push channels once for the Application. trackEvent switches on an
 * AnalyticsEvent's name and hands its data map to one private builder, which copies the non-null
 * entries into EventAttributes under MoEngage keys and records the event. trackUserProfile gathers
 * preferences, device info and cache counts into a string map and passes it to sendUserAttributes,
 * which also serves other callers and sets only the values it recognises, mostly skipping missing
 * or empty ones. The tracking methods fetch MoEHelper.getInstance on every call rather than
 * keeping one.
 */
package com.ixtania.myplay.activity.util.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.MoePushListener;
import com.ixtania.myplay.MyFcmMessageListenerService;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ads.config.DeviceInfo;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.AppLogger;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.EventAttributes;
import com.moengage.core.MoEngage;
import com.moengage.core.TaskManager;
import com.moengage.mi.MiPushController;
import com.moengage.push.PushManager;
import com.moengage.pushamp.data.remote.PushAmpServerSyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Maps app analytics events and user profile values to MoEngage event names and attribute keys.
 * Every member is static, and each call takes its Context from IxtaniaApplication.
 */
public class MoEngageTracker {

    /**
     * Set by initialize from the Application; the tracking methods in this class do not read it
     * and call MoEHelper.getInstance each time instead.
     */
    protected static MoEHelper moeHelper;


    /**
     * Built from the configured MoEngage.Builder in initialize and passed to MoEngage.initialise;
     * it stays null until initialize has run.
     */
    private static MoEngage moEngage;

    /**
     * Holds no state; every member is static, so callers never need an instance.
     */
    public MoEngageTracker() {

    }

    /**
     * METHOD TO TRACK USER PROFILE ATTRIBUTES
     */

    public static void trackUserProfile() {

        // Builds one snapshot of the profile as strings and hands it to sendUserAttributes, which
        // skips null or empty entries, so an unset preference is simply not sent. Every value is
        // read fresh from preferences, device info and the audio cache at call time.
        HashMap<String, String> userProfileData = new HashMap<>();

        // First and last names are joined with one space; when both are empty the value is a
        // single space, which the trim check in sendUserAttributes rejects, so no name is set.
        userProfileData.put("name", AppPreferences.getInstance(IxtaniaApplication.getContext()).getFirstName() + " " + AppPreferences.getInstance(IxtaniaApplication.getContext()).getLastName());
        userProfileData.put("acquisition_source", AppPreferences.getInstance(IxtaniaApplication.getContext()).getAcquisitionSource());
        userProfileData.put("phone", AppPreferences.getInstance(IxtaniaApplication.getContext()).getPhoneNumber());
        userProfileData.put("email", AppPreferences.getInstance(IxtaniaApplication.getContext()).getUserEmail());
        // Its presence and content decide which branch sendUserAttributes takes for the unique id
        // and ixtania_id attribute.
        userProfileData.put("ixtania_id", AppPreferences.getInstance(IxtaniaApplication.getContext()).getIxtaniaId());
        userProfileData.put("log_in_method", AppPreferences.getInstance(IxtaniaApplication.getContext()).getLoginMethod());
        userProfileData.put("log_in_status", AppPreferences.getInstance(IxtaniaApplication.getContext()).getLoginStatus());
        userProfileData.put("os", DeviceInfo.getInstance(IxtaniaApplication.getContext()).getOsName());
        userProfileData.put("os_version", DeviceInfo.getInstance(IxtaniaApplication.getContext()).getOsVersion());
        userProfileData.put("device_name", DeviceInfo.getInstance(IxtaniaApplication.getContext()).getDeviceName());
        userProfileData.put("device_model", DeviceInfo.getInstance(IxtaniaApplication.getContext()).getDeviceModel());
        // The size of the cached track list as text, so a user with 12 cached tracks sends "12".
        userProfileData.put("current_no_of_downloaded_songs", String.valueOf(AudioCacheManager.getCachedTracks(IxtaniaApplication.getContext()).size()));
        // Stored quality settings go through CommonAnalytics.getQualityName, so the attribute
        // holds that readable name rather than the raw preference value.
        userProfileData.put("audio_quality", CommonAnalytics.getQualityName(AppPreferences.getInstance(IxtaniaApplication.getContext()).getAudioQuality()));
        userProfileData.put("download_quality", CommonAnalytics.getQualityName(AppPreferences.getInstance(IxtaniaApplication.getContext()).getAudioDownloadQuality()));
        userProfileData.put("subscription_status", AppPreferences.getInstance(IxtaniaApplication.getContext()).getSubscriptionStatus());
        // The boolean becomes the text "true" or "false".
        userProfileData.put("completed_20_free_downloads", String.valueOf(AppPreferences.getInstance(IxtaniaApplication.getContext()).isFreeDownloadsCompleted()));
        userProfileData.put("app_code", ApiConfig.getInstance(IxtaniaApplication.getContext()).getAppCode());
        userProfileData.put("app_version", ApiConfig.getInstance(IxtaniaApplication.getContext()).getAppVersion());

        // Debug logging only; neither line changes the map.
        AppLogger.log("test1", "test1 = " + AppPreferences.getInstance(IxtaniaApplication.getContext()).getSelectedLanguages());
        AppLogger.log("test1", "test1 = " + AppPreferences.getInstance(IxtaniaApplication.getContext()).getLoginMethod());

        // Stored as JSON object text; a null or empty value skips language_selected entirely.
        String languageselected = AppPreferences.getInstance(IxtaniaApplication.getContext()).getSelectedLanguages();

        Gson gson = GsonProvider.getInstance().getGson(GsonProvider.sequence);


        // HashMapTypeToken supplies the generic Type that Gson needs to build a string map from
        // the JSON.
        Type type = new HashMapTypeToken().getType();

        ArrayList<String> list = new ArrayList<String>();


        if (!TextUtils.isEmpty(languageselected)) {

            // Only the values are kept; the parsed keys are printed and then discarded.
            HashMap<String, String> languageSelectedHashMap = gson.fromJson(languageselected, type);

            for (Map.Entry<String, String> entry : languageSelectedHashMap.entrySet()) {
                System.out.println("Key: " + entry.getKey() + " & " + "Value: " + entry.getValue());
                // A null map value becomes the text "null" here.
                String val = String.valueOf(entry.getValue());

                list.add(val);
            }
            // The list is written in its toString form, so values Hindi and Tamil yield "[Hindi,
            // Tamil]"; their order follows HashMap iteration, not the order in the stored JSON.
            userProfileData.put("language_selected", String.valueOf(list));
        }


        // Any stored playlist counts, so a single playlist is enough for "true"; the null second
        // argument is passed straight to getPlaylists.
        if (AudioCacheManager.getPlaylists(IxtaniaApplication.getContext(), null).size() > 0) {
            userProfileData.put("created_a_playlist", "true");
        } else {
            userProfileData.put("created_a_playlist", "false");
        }

        // ixtania_id is always put in this map, so a non-empty stored id sends this call down the
        // identified branch of sendUserAttributes.
        sendUserAttributes(userProfileData);


    }


    /**
     * Copies each present field of the event map to its MoEngage key and records
     * "added_to_playlist"; absent keys add nothing, so the attribute set varies from call to call.
     * The content name is read under the literal key "Content Name" rather than a CommonAnalytics
     * constant.
     */
    private static void trackAddedToPlaylist(HashMap<String, Object> data) {
        EventAttributes attributes = new EventAttributes();
        if (data.get(CommonAnalytics.contentType) != null) {
            attributes.addAttribute("content_type", data.get(CommonAnalytics.contentType));
        }
        if (data.get(CommonAnalytics.contentId) != null) {
            attributes.addAttribute("content_id", data.get(CommonAnalytics.contentId));
        }
        if (data.get("Content Name") != null) {
            attributes.addAttribute("content_name", data.get("Content Name"));
        }
        if (data.get(CommonAnalytics.singer) != null) {
            // Multi-value fields are sent twice: the raw comma text under a dup_ key and a
            // JSONArray of its parts under the plain key. Parts are not trimmed, so "A, B" becomes
            // the array "A", " B".
            attributes.addAttribute("dup_singer", data.get(CommonAnalytics.singer));

            // toString is called on whatever object is stored, so a non-String value is split by
            // its text form; text with no comma gives a one-element array.
            String[] singerList = data.get(CommonAnalytics.singer).toString().split(",");
            JSONArray jsonArray = new JSONArray();
            for (String name : singerList) {
                jsonArray.put(name);
            }
            attributes.addAttribute("singer", jsonArray);
        }
        if (data.get(CommonAnalytics.genre) != null) {
            attributes.addAttribute("genre", data.get(CommonAnalytics.genre));
        }
        if (data.get(CommonAnalytics.mood) != null) {
            attributes.addAttribute("mood", data.get(CommonAnalytics.mood));
        }
        if (data.get(CommonAnalytics.subGenre) != null) {
            attributes.addAttribute("subgenre", data.get(CommonAnalytics.subGenre));
        }
        if (data.get(CommonAnalytics.playlistId) != null) {
            attributes.addAttribute("playlist_id", data.get(CommonAnalytics.playlistId));
        }
        if (data.get(CommonAnalytics.albumId) != null) {
            attributes.addAttribute("album_id", data.get(CommonAnalytics.albumId));
        }
        if (data.get(CommonAnalytics.playlistName) != null) {
            attributes.addAttribute("playlist_name", data.get(CommonAnalytics.playlistName));
        }
        if (data.get(CommonAnalytics.language) != null) {
            attributes.addAttribute("language", data.get(CommonAnalytics.language));
        }
        if (data.get(CommonAnalytics.yearOfRelease) != null) {
            attributes.addAttribute("year_of_release", data.get(CommonAnalytics.yearOfRelease));
        }
        if (data.get(CommonAnalytics.tempo) != null) {
            attributes.addAttribute("tempo", data.get(CommonAnalytics.tempo));
        }
        if (data.get(CommonAnalytics.actor) != null) {

            attributes.addAttribute("dup_actor", data.get(CommonAnalytics.actor));

            String[] mList = data.get(CommonAnalytics.actor).toString().split(",");
            JSONArray jsonArray = new JSONArray();
            for (String name : mList) {
                jsonArray.put(name);
            }
            attributes.addAttribute("actor", jsonArray);
        }
        if (data.get(CommonAnalytics.musicDirector) != null) {
            // The slash is part of the attribute key itself, for both the dup_ and the array form.
            attributes.addAttribute("dup_music_director/composer", data.get(CommonAnalytics.musicDirector));

            String[] mList = data.get(CommonAnalytics.musicDirector).toString().split(",");
            JSONArray jsonArray = new JSONArray();
            for (String name : mList) {
                jsonArray.put(name);
            }
            attributes.addAttribute("music_director/composer", jsonArray);
        }
        if (data.get(CommonAnalytics.lyricist) != null) {
            attributes.addAttribute("dup_lyricist", data.get(CommonAnalytics.lyricist));

            String[] mList = data.get(CommonAnalytics.lyricist).toString().split(",");
            JSONArray jsonArray = new JSONArray();
            for (String name : mList) {
                jsonArray.put(name);
            }
            attributes.addAttribute("lyricist", jsonArray);
        }
        // Recorded only after every attribute has been added, with the event name matching the
        // trackEvent case label.
        MoEHelper.getInstance(IxtaniaApplication.getContext()).trackEvent("added_to_playlist", attributes);

    }

    private static void trackAppLaunch(HashMap<String, Object> data) {
        // new Handler() without a Looper argument binds to the calling thread's Looper, so this
        // must run on a thread that has one, such as the main thread, or construction throws. Only
        // source is copied into the attributes handed to the runnable.
        EventAttributes attributes = new EventAttributes();
        if (data.get(CommonAnalytics.source) != null) {
            attributes.addAttribute("source", data.get(CommonAnalytics.source));
        }

        // the launch event is sent 30 seconds later
        new Handler().postDelayed(new AppLaunchRunnable(attributes), 30000);

    }

    /**
     * Records "created_playlist" with at most two attributes, playlist name and content type.
     */
    private static void trackCreatedPlaylist(HashMap<String, Object> data) {
        EventAttributes attributes = new EventAttributes();
        if (data.get(CommonAnalytics.playlistName) != null) {
            attributes.addAttribute("playlist_name", data.get(CommonAnalytics.playlistName));
        }
        if (data.get(CommonAnalytics.contentType) != null) {
            attributes.addAttribute("content_type", data.get(CommonAnalytics.contentType));
        }
        MoEHelper.getInstance(IxtaniaApplication.getContext()).trackEvent("created_playlist", attributes);

    }

    /**
     * Uses the same field mapping as trackAddedToPlaylist but adds song name, original album name,
     * subscription status and download quality, has no content_name, and after recording the event
     * refreshes the downloaded-song count through sendUserAttributes.
     */
    private static void trackOfflinedSong(HashMap<String, Object> data) {
        EventAttributes attributes = new EventAttributes();
        if (data.get(CommonAnalytics.contentType) != null) {
            attributes.addAttribute("content_type", data.get(CommonAnalytics.contentType));
        }
        if (data.get(CommonAnalytics.sourceName) != null) {
            // sourceName is stored under album_name, while originalAlbumName keeps its own
            // original_album_name key.
            attributes.addAttribute("album_name", data.get(CommonAnalytics.sourceName));
        }
        if (data.get(CommonAnalytics.contentId) != null) {
            attributes.addAttribute("content_id", data.get(CommonAnalytics.contentId));
        }
        if (data.get(CommonAnalytics.songName) != null) {
            attributes.addAttribute("song_name", data.get(CommonAnalytics.songName));
        }
        if (data.get(CommonAnalytics.originalAlbumName) != null) {
            attributes.addAttribute("original_album_name", data.get(CommonAnalytics.originalAlbumName));
        }
        if (data.get(CommonAnalytics.singer) != null) {
            attributes.addAttribute("dup_singer", data.get(CommonAnalytics.singer));

            String[] singerList = data.get(CommonAnalytics.singer).toString().split(",");
            JSONArray jsonArray = new JSONArray();
            for (String name : singerList) {
                jsonArray.put(name);
            }
            attributes.addAttribute("singer", jsonArray);
        }
        if (data.get(CommonAnalytics.genre) != null) {
            attributes.addAttribute("genre", data.get(CommonAnalytics.genre));
        }
        if (data.get(CommonAnalytics.mood) != null) {
            attributes.addAttribute("mood", data.get(CommonAnalytics.mood));
        }
        if (data.get(CommonAnalytics.subGenre) != null) {
            attributes.addAttribute("subgenre", data.get(CommonAnalytics.subGenre));
        }
        if (data.get(CommonAnalytics.playlistId) != null) {
            attributes.addAttribute("playlist_id", data.get(CommonAnalytics.playlistId));
        }
        if (data.get(CommonAnalytics.albumId) != null) {
            attributes.addAttribute("album_id", data.get(CommonAnalytics.albumId));
        }
        if (data.get(CommonAnalytics.playlistName) != null) {
            attributes.addAttribute("playlist_name", data.get(CommonAnalytics.playlistName));
        }
        if (data.get(CommonAnalytics.language) != null) {
            attributes.addAttribute("language", data.get(CommonAnalytics.language));
        }
        if (data.get(CommonAnalytics.yearOfRelease) != null) {
            attributes.addAttribute("year_of_release", data.get(CommonAnalytics.yearOfRelease));
        }
        if (data.get(CommonAnalytics.tempo) != null) {
            attributes.addAttribute("tempo", data.get(CommonAnalytics.tempo));
        }
        if (data.get(CommonAnalytics.actor) != null) {

            attributes.addAttribute("dup_actor", data.get(CommonAnalytics.actor));
            String[] mList = data.get(CommonAnalytics.actor).toString().split(",");
            JSONArray jsonArray = new JSONArray();
            for (String name : mList) {
                jsonArray.put(name);
            }
            attributes.addAttribute("actor", jsonArray);
        }
        if (data.get(CommonAnalytics.musicDirector) != null) {
            attributes.addAttribute("dup_music_director/composer", data.get(CommonAnalytics.musicDirector));
            String[] mList = data.get(CommonAnalytics.musicDirector).toString().split(",");
            JSONArray jsonArray = new JSONArray();
            for (String name : mList) {
                jsonArray.put(name);
            }
            attributes.addAttribute("music_director/composer", jsonArray);
        }
        if (data.get(CommonAnalytics.lyricist) != null) {
            attributes.addAttribute("dup_lyricist", data.get(CommonAnalytics.lyricist));
            String[] mList = data.get(CommonAnalytics.lyricist).toString().split(",");
            JSONArray jsonArray = new JSONArray();
            for (String name : mList) {
                jsonArray.put(name);
            }
            attributes.addAttribute("lyricist", jsonArray);
        }

        if (data.get(CommonAnalytics.subscriptionStatus) != null) {
            attributes.addAttribute("subscription_status", data.get(CommonAnalytics.subscriptionStatus));
        }
        if (data.get(CommonAnalytics.downloadQuality) != null) {
            attributes.addAttribute("download_quality", data.get(CommonAnalytics.downloadQuality));
        }
        // The event is recorded before the profile count is sent, so the two calls reach MoEngage
        // in that order.
        MoEHelper.getInstance(IxtaniaApplication.getContext()).trackEvent("offlined_song", attributes);
        HashMap<String, String> userProfileData = new HashMap<>();
        // This map has no ixtania_id, so sendUserAttributes takes its else branch and sends only
        // the anonymous id and the refreshed download count. The user id step is skipped.
        userProfileData.put("current_no_of_downloaded_songs", String.valueOf(AudioCacheManager.getCachedTracks(IxtaniaApplication.getContext()).size()));
        sendUserAttributes(userProfileData);

    }

    /**
     * Records "favourited"; the category is rewritten for radio sources and the remaining fields
     * follow the shared mapping.
     */
    private static void trackFavourited(HashMap<String, Object> data) {
        EventAttributes attributes = new EventAttributes();
        if (data.get("Category") != null) {

            // When Category is present, source is compared with equals directly, so such events
            // must also carry a source. Sources radio_mood, radio_artist and radio_era all give
            // "On Demand Radio"; any other source keeps the given Category, e.g. source "album"
            // with Category "Song" sends "Song".
            if (data.get(CommonAnalytics.source).equals("radio_mood") || data.get(CommonAnalytics.source).equals("radio_artist") || data.get(CommonAnalytics.source).equals("radio_era")) {
                attributes.addAttribute("category", "On Demand Radio");
            } else {
                attributes.addAttribute("category", data.get("Category"));
            }
        }
        if (data.get(CommonAnalytics.name) != null) {
            attributes.addAttribute("name", data.get(CommonAnalytics.name));
        }
        if (data.get(CommonAnalytics.contentId) != null) {
            attributes.addAttribute("content_id", data.get(CommonAnalytics.contentId));
        }
        if (data.get(CommonAnalytics.singer) != null) {
            attributes.addAttribute("dup_singer", data.get(CommonAnalytics.singer));
            // String.valueOf is used here instead of toString; for a non-null value both give the
            // same text.
            String[] singerList = String.valueOf(data.get(CommonAnalytics.singer)).split(",");
            JSONArray jsonArray = new JSONArray();
            for (String name : singerList) {
                jsonArray.put(name);
            }
            attributes.addAttribute("singer", jsonArray);
        }
        if (data.get(CommonAnalytics.genre) != null) {
            attributes.addAttribute("genre", data.get(CommonAnalytics.genre));
        }
        if (data.get(CommonAnalytics.mood) != null) {
            attributes.addAttribute("mood", data.get(CommonAnalytics.mood));
        }
        if (data.get(CommonAnalytics.subGenre) != null) {
            attributes.addAttribute("subgenre", data.get(CommonAnalytics.subGenre));
        }
        if (data.get(CommonAnalytics.playlistId) != null) {
            attributes.addAttribute("playlist_id", data.get(CommonAnalytics.playlistId));
        }
        if (data.get(CommonAnalytics.albumId) != null) {
            attributes.addAttribute("album_id", data.get(CommonAnalytics.albumId));
        }
        if (data.get(CommonAnalytics.playlistName) != null) {
            attributes.addAttribute("playlist_name", data.get(CommonAnalytics.playlistName));
        }
        if (data.get(CommonAnalytics.language) != null) {
            attributes.addAttribute("language", data.get(CommonAnalytics.language));
        }
        if (data.get(CommonAnalytics.yearOfRelease) != null) {
            attributes.addAttribute("year_of_release", data.get(CommonAnalytics.yearOfRelease));
        }
        if (data.get(CommonAnalytics.tempo) != null) {
            attributes.addAttribute("tempo", data.get(CommonAnalytics.tempo));
        }
        if (data.get(CommonAnalytics.actor) != null) {

            attributes.addAttribute("dup_actor", data.get(CommonAnalytics.actor));
            String[] mList = data.get(CommonAnalytics.actor).toString().split(",");
            JSONArray jsonArray = new JSONArray();
            for (String name : mList) {
                jsonArray.put(name);
            }
            attributes.addAttribute("actor", jsonArray);
        }
        if (data.get(CommonAnalytics.musicDirector) != null) {
            attributes.addAttribute("dup_music_director/composer", data.get(CommonAnalytics.musicDirector));

            String[] mList = data.get(CommonAnalytics.musicDirector).toString().split(",");
            JSONArray jsonArray = new JSONArray();
            for (String name : mList) {
                jsonArray.put(name);
            }
            attributes.addAttribute("music_director/composer", jsonArray);
        }
        if (data.get(CommonAnalytics.lyricist) != null) {

            attributes.addAttribute("dup_lyricist", data.get(CommonAnalytics.lyricist));
            String[] mList = data.get(CommonAnalytics.lyricist).toString().split(",");
            JSONArray jsonArray = new JSONArray();
            for (String name : mList) {
                jsonArray.put(name);
            }
            attributes.addAttribute("lyricist", jsonArray);
        }
        MoEHelper.getInstance(IxtaniaApplication.getContext()).trackEvent("favourited", attributes);

    }

    /**
     * The data map is ignored; the event is recorded with empty attributes.
     */
    private static void trackForgotPassword(HashMap<String, Object> data) {
        EventAttributes attributes = new EventAttributes();
        MoEHelper.getInstance(IxtaniaApplication.getContext()).trackEvent("login_forgot_password", attributes);

    }

    private static void trackLoginSuccessful(HashMap<String, Object> data) {
        // The stored Ixtania id is passed first, before the login event is recorded, and this
        // order is kept.
        MoEHelper.getInstance(IxtaniaApplication.getContext()).setUniqueId(AppPreferences.getInstance(IxtaniaApplication.getContext()).getIxtaniaId());
        EventAttributes attributes = new EventAttributes();
        // Only method is read from the data map; any other entry is ignored.
        if (data.get(CommonAnalytics.method) != null) {
            attributes.addAttribute("method", data.get(CommonAnalytics.method));
        }
        MoEHelper.getInstance(IxtaniaApplication.getContext()).trackEvent("login_successful", attributes);
    }

    private static void trackLogout(HashMap<String, Object> data) {
        EventAttributes attributes = new EventAttributes();
        // The data map is ignored, and the event name "Logout" keeps its capital letter, matching
        // the trackEvent case label.
        MoEHelper.getInstance(IxtaniaApplication.getContext()).trackEvent("Logout", attributes);
    }

    private static void trackRegistrationSuccess(HashMap<String, Object> data) {
        // The stored Ixtania id is passed first, before the registration event is recorded,
        // mirroring the login path.
        MoEHelper.getInstance(IxtaniaApplication.getContext()).setUniqueId(AppPreferences.getInstance(IxtaniaApplication.getContext()).getIxtaniaId());
        EventAttributes attributes = new EventAttributes();
        // As with login, method is the only field copied.
        if (data.get(CommonAnalytics.method) != null) {
            attributes.addAttribute("method", data.get(CommonAnalytics.method));
        }
        MoEHelper.getInstance(IxtaniaApplication.getContext()).trackEvent("registration_success", attributes);
    }

    /**
     * Records "Stream" only for plays that meet the duration rule or are marked complete;
     * isCompleted marks local plays and on-demand radio, which are sent whatever their duration.
     */
    private static void trackStream(HashMap<String, Object> data) {

        // Starts false and becomes true only in the local and on-demand radio cases below.
        Boolean isCompleted = false;

        EventAttributes attributes = new EventAttributes();
        if (data.get(CommonAnalytics.consumptionType) != null) {
            attributes.addAttribute("consumption_type", data.get(CommonAnalytics.consumptionType));
            // Compared without case, so "Local" or "LOCAL" also marks the play complete.
            if (String.valueOf(data.get(CommonAnalytics.consumptionType)).equalsIgnoreCase("local")) {
                isCompleted = true;
            }
        }

        if (data.get(CommonAnalytics.contentType) != null) {
            // contentType must be exactly "Radio" here. For radio, source must be non-null;
            // lastSource is read only when source is not radio_live, and then it must be non-null
            // as well.
            if (data.get(CommonAnalytics.contentType).equals("Radio")) {
                if (data.get(CommonAnalytics.source).equals("radio_live") || data.get(CommonAnalytics.lastSource).equals("radio_live")) {
                    attributes.addAttribute("content_type", "live_radio");
                } else {
                    attributes.addAttribute("content_type", "on_demand_radio");

                    // Only on-demand radio counts as complete; live radio stays under the duration
                    // rule.
                    isCompleted = true;
                }
            } else {
                attributes.addAttribute("content_type", data.get(CommonAnalytics.contentType));
            }
            // music_tv takes song_name from name; a songName entry, if present, is added under the
            // same key after this.
            if (data.get(CommonAnalytics.contentType).equals("music_tv")) {
                attributes.addAttribute("song_name", data.get(CommonAnalytics.name));
            }
        }
        if (data.get(CommonAnalytics.contentId) != null) {
            attributes.addAttribute("content_id", data.get(CommonAnalytics.contentId));
        }
        if (data.get(CommonAnalytics.songName) != null) {
            attributes.addAttribute("song_name", data.get(CommonAnalytics.songName));
        }
        if (data.get(CommonAnalytics.originalAlbumName) != null) {
            attributes.addAttribute("original_album_name", data.get(CommonAnalytics.originalAlbumName));
        }
        if (data.get(CommonAnalytics.singer) != null) {
            attributes.addAttribute("dup_singer", data.get(CommonAnalytics.singer));


            // The extra toString on the String result changes nothing.
            String[] singerList = String.valueOf(data.get(CommonAnalytics.singer)).toString().split(",");
            JSONArray jsonArray = new JSONArray();
            for (String name : singerList) {
                jsonArray.put(name);
            }
            attributes.addAttribute("singer", jsonArray);
        }
        if (data.get(CommonAnalytics.genre) != null) {
            attributes.addAttribute("genre", data.get(CommonAnalytics.genre));
        }
        if (data.get(CommonAnalytics.mood) != null) {
            attributes.addAttribute("mood", data.get(CommonAnalytics.mood));
        }
        if (data.get(CommonAnalytics.subGenre) != null) {
            attributes.addAttribute("subgenre", data.get(CommonAnalytics.subGenre));
        }
        // duration is attached only when it parses to 30 or more: "45" adds it, "20" and "0" do
        // not. The value must be integer text, as parseInt throws on anything else; the "0" check
        // stops before parsing only for that exact String.
        if (data.get(CommonAnalytics.duration) != null && !data.get(CommonAnalytics.duration).equals("0") && Integer.parseInt(String.valueOf(data.get(CommonAnalytics.duration))) >= 30) {
            attributes.addAttribute("duration", data.get(CommonAnalytics.duration));
        }
        if (data.get(CommonAnalytics.playlistId) != null) {
            attributes.addAttribute("playlist_id", data.get(CommonAnalytics.playlistId));
        }
        if (data.get(CommonAnalytics.albumId) != null) {
            attributes.addAttribute("album_id", data.get(CommonAnalytics.albumId));
        }
        if (data.get(CommonAnalytics.playlistName) != null) {
            attributes.addAttribute("playlist_name", data.get(CommonAnalytics.playlistName));
        }
        if (data.get(CommonAnalytics.language) != null) {
            attributes.addAttribute("language", data.get(CommonAnalytics.language));
        }
        if (data.get(CommonAnalytics.yearOfRelease) != null) {
            attributes.addAttribute("year_of_release", data.get(CommonAnalytics.yearOfRelease));
        }
        if (data.get(CommonAnalytics.tempo) != null) {
            attributes.addAttribute("tempo", data.get(CommonAnalytics.tempo));
        }
        if (data.get(CommonAnalytics.actor) != null) {
            attributes.addAttribute("dup_actor", data.get(CommonAnalytics.actor));
            String[] mList = data.get(CommonAnalytics.actor).toString().split(",");
            JSONArray jsonArray = new JSONArray();
            for (String name : mList) {
                jsonArray.put(name);
            }
            attributes.addAttribute("actor", jsonArray);
        }
        if (data.get(CommonAnalytics.musicDirector) != null) {
            attributes.addAttribute("dup_music_director/composer", data.get(CommonAnalytics.musicDirector));
            String[] mList = data.get(CommonAnalytics.musicDirector).toString().split(",");
            JSONArray jsonArray = new JSONArray();
            for (String name : mList) {
                jsonArray.put(name);
            }
            attributes.addAttribute("music_director/composer", jsonArray);
        }
        if (data.get(CommonAnalytics.lyricist) != null) {
            attributes.addAttribute("dup_lyricist", data.get(CommonAnalytics.lyricist));
            String[] mList = data.get(CommonAnalytics.lyricist).toString().split(",");
            JSONArray jsonArray = new JSONArray();
            for (String name : mList) {
                jsonArray.put(name);
            }
            attributes.addAttribute("lyricist", jsonArray);
        }
        if (data.get(CommonAnalytics.connectionType) != null) {
            attributes.addAttribute("connection_type", data.get(CommonAnalytics.connectionType));
        }
        if (data.get(CommonAnalytics.subscriptionStatus) != null) {
            attributes.addAttribute("subscription_status", data.get(CommonAnalytics.subscriptionStatus));
        }
        if (data.get(CommonAnalytics.loginStatus) != null) {
            attributes.addAttribute("login_status", data.get(CommonAnalytics.loginStatus));
        }
        if (data.get(CommonAnalytics.audioQuality) != null) {
            attributes.addAttribute("audio_quality", data.get(CommonAnalytics.audioQuality));
        }

        // sent for a duration of 0 or at least 30, otherwise only for local plays and on-demand radio
        if (data.get(CommonAnalytics.duration) != null && ((Integer.parseInt(String.valueOf(data.get(CommonAnalytics.duration))) == 0) || (Integer.parseInt(String.valueOf(data.get(CommonAnalytics.duration))) >= 30))) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).trackEvent("Stream", attributes);
        } else if (isCompleted) {
            // Reached for durations 1 to 29 or a missing duration. For example, "15" on an online
            // song sends nothing, while "15" with consumption type local is sent without a
            // duration attribute.
            MoEHelper.getInstance(IxtaniaApplication.getContext()).trackEvent("Stream", attributes);
        }
    }

    /**
     * Records "subscription_back_from_plan_page"; source goes under the capitalised key "Source",
     * unlike trackAppLaunch, which uses lowercase "source".
     */
    private static void trackSubscriptionBack(HashMap<String, Object> data) {
        EventAttributes attributes = new EventAttributes();

        if (data.get(CommonAnalytics.source) != null) {
            attributes.addAttribute("Source", data.get(CommonAnalytics.source));
        }
        MoEHelper.getInstance(IxtaniaApplication.getContext()).trackEvent("subscription_back_from_plan_page", attributes);
    }

    /**
     * Same shape as trackSubscriptionBack, under its own event name and the same "Source" key.
     */
    private static void trackSubscriptionOpened(HashMap<String, Object> data) {
        EventAttributes attributes = new EventAttributes();
        if (data.get(CommonAnalytics.source) != null) {
            attributes.addAttribute("Source", data.get(CommonAnalytics.source));
        }
        MoEHelper.getInstance(IxtaniaApplication.getContext()).trackEvent("subscription_opened_plan_page", attributes);
    }

    /**
     * Copies only name and content_id before recording "vendor_Pro".
     */
    private static void trackVendorPro(HashMap<String, Object> data) {
        EventAttributes attributes = new EventAttributes();
        if (data.get(CommonAnalytics.name) != null) {
            attributes.addAttribute("name", data.get(CommonAnalytics.name));
        }
        if (data.get(CommonAnalytics.contentId) != null) {
            attributes.addAttribute("content_id", data.get(CommonAnalytics.contentId));
        }
        MoEHelper.getInstance(IxtaniaApplication.getContext()).trackEvent("vendor_Pro", attributes);
    }


    /**
     * Sets both static fields and then registers the push handlers. Builder settings are applied
     * before build, and MoEngage.initialise runs before MoEHelper.getInstance, so the helper is
     * obtained only after the SDK has its configuration.
     */
    public static void initialize(Application application) {
        MoEngage.Builder builder = new MoEngage.Builder(application,
                "YOUR_MOENGAGE_APP_ID");
        builder.setNotificationSmallIcon(R.drawable.ic_notification);
        builder.setNotificationLargeIcon(R.drawable.icon_launcher);
        // Notification tags created by the SDK carry the "notify_" prefix.
        builder.setNotificationTagPrefix("notify_");
        builder.setNotificationType(5);
        builder.enableNotificationStacking();
        moEngage = builder.build();
        MoEngage.initialise(moEngage);
        moeHelper = MoEHelper.getInstance((Context) application);

        // Incoming MoEngage push messages are routed to MoePushListener.
        PushManager.getInstance().setMessageListener(new MoePushListener());


        // The FCM service, the Mi push controller and the sync task each receive the Application,
        // and all run after the SDK is initialised above.
        MyFcmMessageListenerService.initialize(application);
        MiPushController.getInstance().initialiseMiPush(application);
        // One PushAmpServerSyncTask is handed to the MoEngage TaskManager, with the boolean and
        // null arguments passed as given.
        TaskManager.getInstance(application).startTask(new PushAmpServerSyncTask(application, true, null));
    }

    /**
     * Dispatches on the exact, case-sensitive event name, so "Stream" and "stream" differ. Each
     * handler except trackAppLaunch records its event under the same name as its case label.
     */
    public static void trackEvent(AnalyticsEvent event) {
        // The name must be non-null, since switching on a null String throws NullPointerException.
        String eventName = event.getEventName();
        switch (eventName) {
            case "Stream":
                trackStream(event.getEventData());
                break;
            case "offlined_song":
                trackOfflinedSong(event.getEventData());
                break;
            case "registration_success":
                trackRegistrationSuccess(event.getEventData());
                break;
            case "login_forgot_password":
                trackForgotPassword(event.getEventData());
                break;
            case "login_successful":
                trackLoginSuccessful(event.getEventData());
                break;
            case "subscription_opened_plan_page":
                trackSubscriptionOpened(event.getEventData());
                break;
            case "subscription_back_from_plan_page":
                trackSubscriptionBack(event.getEventData());
                break;
            case "favourited":
                trackFavourited(event.getEventData());
                break;
            case "created_playlist":
                trackCreatedPlaylist(event.getEventData());
                break;
            case "added_to_playlist":
                trackAddedToPlaylist(event.getEventData());
                break;
            case "vendor_Pro":
                trackVendorPro(event.getEventData());
                break;
            case "Logout":
                trackLogout(event.getEventData());
                break;
            case "app_launch":
                trackAppLaunch(event.getEventData());
                break;
            // Listed explicitly but records nothing, the same as the default case for unknown
            // names.
            case "order_successful":
                break;
            default:
                break;
        }
    }



    /**
     * Public entry for any string map of profile values; trackUserProfile and trackOfflinedSong
     * both call it. Each known key is applied only when present and non-empty, except
     * no_of_favourited_songs, which needs only to be non-null. Unknown keys are ignored, and some
     * known keys, such as age_group or notification_token, are never put by the two callers here.
     */
    public static void sendUserAttributes(HashMap<String, String> valueMap) {


        // The anonymous id goes to both MoEngage and CommonAnalytics on both branches. Only a
        // non-empty ixtania_id adds the id steps.
        if (valueMap.get("ixtania_id") != null && String.valueOf(valueMap.get("ixtania_id")).length() > 0) {

            // The id step runs only when the stored login status is "Logged in" (any case) and the
            // ixtania_id differs from the stored anonymous id. getLoginStatus() must not return
            // null here, or equalsIgnoreCase throws.
            if (AppPreferences.getInstance(IxtaniaApplication.getContext()).getLoginStatus().equalsIgnoreCase("Logged in") && !AppPreferences.getInstance(IxtaniaApplication.getContext()).getAnonymousId().equals(valueMap.get("ixtania_id"))) {
                // Example: status "LOGGED IN", anonymous id a1 and ixtania_id u7 make u7 the
                // unique id; if ixtania_id equals the anonymous id, setUniqueId is skipped but
                // ixtania_id is still set as an attribute below.
                MoEHelper.getInstance(IxtaniaApplication.getContext()).setUniqueId(valueMap.get("ixtania_id"));
            }

            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("moe_anonymous_id", AppPreferences.getInstance(IxtaniaApplication.getContext()).getAnonymousId());
            // CommonAnalytics receives only the anonymous id from this method; every other key
            // goes to MoEngage alone.
            CommonAnalytics.setUserProperty(IxtaniaApplication.getContext(), "moe_anonymous_id", AppPreferences.getInstance(IxtaniaApplication.getContext()).getAnonymousId());

            // Set as an attribute whether or not setUniqueId ran above.
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("ixtania_id", valueMap.get("ixtania_id"));

        } else {

            // Without an ixtania_id, no unique id and no ixtania_id attribute are set.
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("moe_anonymous_id", AppPreferences.getInstance(IxtaniaApplication.getContext()).getAnonymousId());
            CommonAnalytics.setUserProperty(IxtaniaApplication.getContext(), "moe_anonymous_id", AppPreferences.getInstance(IxtaniaApplication.getContext()).getAnonymousId());


        }
        // A Silent status, matched without case, is kept as log_in_status but shown as "Anonymous"
        // in Current_Status; any other status, e.g. "Logged in", fills both attributes with the
        // same text.
        if (valueMap.get("log_in_status") != null && String.valueOf(valueMap.get("log_in_status")).length() > 0) {
            if (valueMap.get("log_in_status").equalsIgnoreCase("Silent")) {
                MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("log_in_status", valueMap.get("log_in_status"));
                MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("Current_Status", "Anonymous");
            } else {
                MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("log_in_status", valueMap.get("log_in_status"));
                MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("Current_Status", valueMap.get("log_in_status"));
            }
        }
        // log_in_method, acquisition_source and the flag and count keys below are copied unchanged
        // under identical attribute names.
        if (valueMap.get("log_in_method") != null && String.valueOf(valueMap.get("log_in_method")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("log_in_method", valueMap.get("log_in_method"));
        }
        if (valueMap.get("acquisition_source") != null && String.valueOf(valueMap.get("acquisition_source")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("acquisition_source", valueMap.get("acquisition_source"));
        }
        if (valueMap.get("completed_20_free_downloads") != null && String.valueOf(valueMap.get("completed_20_free_downloads")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("completed_20_free_downloads", valueMap.get("completed_20_free_downloads"));
        }
        if (valueMap.get("created_a_playlist") != null && String.valueOf(valueMap.get("created_a_playlist")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("created_a_playlist", valueMap.get("created_a_playlist"));
        }
        if (valueMap.get("current_no_of_downloaded_songs") != null && String.valueOf(valueMap.get("current_no_of_downloaded_songs")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("current_no_of_downloaded_songs", valueMap.get("current_no_of_downloaded_songs"));
        }
        // no_of_downloaded_songs is a separate key from current_no_of_downloaded_songs;
        // trackUserProfile and trackOfflinedSong fill only the latter.
        if (valueMap.get("no_of_downloaded_songs") != null && String.valueOf(valueMap.get("no_of_downloaded_songs")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("no_of_downloaded_songs", valueMap.get("no_of_downloaded_songs"));
        }
        if (valueMap.get("language_selected") != null && String.valueOf(valueMap.get("language_selected")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("language_selected", valueMap.get("language_selected"));
        }
        if (valueMap.get("app_code") != null && String.valueOf(valueMap.get("app_code")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("app_code", valueMap.get("app_code"));
        }
        if (valueMap.get("mobile_advertising_id") != null && String.valueOf(valueMap.get("mobile_advertising_id")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("mobile_advertising_id", valueMap.get("mobile_advertising_id"));
        }
        if (valueMap.get("age_group") != null && String.valueOf(valueMap.get("age_group")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("age_group", valueMap.get("age_group"));
        }
        if (valueMap.get("app_version") != null && String.valueOf(valueMap.get("app_version")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("app_version", valueMap.get("app_version"));
        }
        // The trim check rejects a name made only of spaces, such as the single space
        // trackUserProfile builds from two empty names.
        if (valueMap.get("name") != null && String.valueOf(valueMap.get("name")).length() > 0 && !String.valueOf(valueMap.get("name")).trim().isEmpty()) {

            // a name that looks like an e-mail address is cut at the "@"
            if (String.valueOf(valueMap.get("name")).contains("@")) {
                // split drops trailing empty parts, so a name of just "@" yields an empty array
                // and the length check skips it, while a name starting with "@" yields an empty
                // first part, which is then set as the full name.
                String name[] = (String.valueOf(valueMap.get("name"))).split("@");
                if (name.length > 0) {
                    MoEHelper.getInstance(IxtaniaApplication.getContext()).setFullName(name[0]);
                }
            } else {
                MoEHelper.getInstance(IxtaniaApplication.getContext()).setFullName(valueMap.get("name"));
            }
        }
        // The phone number goes through setNumber rather than a custom attribute.
        if (valueMap.get("phone") != null && String.valueOf(valueMap.get("phone")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setNumber(valueMap.get("phone"));
        }
        if (valueMap.get("email") != null && String.valueOf(valueMap.get("email")).length() > 0) {
            // A value without "@" is dropped with no fallback, so no email is set for it.
            if (String.valueOf(valueMap.get("email")).contains("@")) {
                MoEHelper.getInstance(IxtaniaApplication.getContext()).setEmail(valueMap.get("email"));

            }
        }


        // These device fields are filled by trackUserProfile from DeviceInfo.
        if (valueMap.get("os") != null && String.valueOf(valueMap.get("os")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("os", valueMap.get("os"));
        }
        if (valueMap.get("os_version") != null && String.valueOf(valueMap.get("os_version")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("os_version", valueMap.get("os_version"));
        }
        if (valueMap.get("device_name") != null && String.valueOf(valueMap.get("device_name")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("device_name", valueMap.get("device_name"));
        }
        if (valueMap.get("device_model") != null && String.valueOf(valueMap.get("device_model")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("device_model", valueMap.get("device_model"));
        }
        if (valueMap.get("notification_token") != null && String.valueOf(valueMap.get("notification_token")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("notification_token", valueMap.get("notification_token"));
        }
        if (valueMap.get("audio_quality") != null && String.valueOf(valueMap.get("audio_quality")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("audio_quality", valueMap.get("audio_quality"));
        }
        if (valueMap.get("download_quality") != null && String.valueOf(valueMap.get("download_quality")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("download_quality", valueMap.get("download_quality"));
        }
        if (valueMap.get("subscription_status") != null && String.valueOf(valueMap.get("subscription_status")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("subscription_status", valueMap.get("subscription_status"));
        }
        if (valueMap.get("dominant_language") != null && String.valueOf(valueMap.get("dominant_language")).length() > 0) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("dominant_language", valueMap.get("dominant_language"));
        }
        if (valueMap.get("onboarding_completed") != null && String.valueOf(valueMap.get("onboarding_completed")).length() > 0) {
            // sent only once, then remembered in the preferences
            if (!AppPreferences.getInstance(IxtaniaApplication.getContext()).isOnboardingCompletedSent()) {
                MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("onboarding_completed", valueMap.get("onboarding_completed"));
                // The flag stores Boolean.valueOf of the sent text: "true" marks it sent, while
                // "false" or any other text leaves it false, so the value is sent again on the
                // next call.
                AppPreferences.getInstance(IxtaniaApplication.getContext()).setOnboardingCompletedSent(Boolean.valueOf(valueMap.get("onboarding_completed")));
            }
        }
        // Only null is checked here, so an empty string is still sent.
        if (valueMap.get("no_of_favourited_songs") != null) {
            MoEHelper.getInstance(IxtaniaApplication.getContext()).setUserAttribute("no_of_favourited_songs", valueMap.get("no_of_favourited_songs"));
        }
    }


}
