/*
 * Turns user actions, playback and network calls into named analytics events, each carrying a
 * property map. Most of these events go through the private trackEvent, which passes them to
 * UserProfileUtils and AmplitudeUtils and writes a log line. Most public track methods build a
 * fresh HashMap and usually add only non-empty values. Some also hand that same map to
 * MoEngageTracker, AnalyticsHelper or AnalyticsTracker. Play events go through trackPlayEvent,
 * whose event name also chooses between a stream path, an offline path and a plain path; when a
 * track's details are missing, it hands the work to a TrackDetailsTask through RequestManager and
 * returns. trackNetworkCall skips trackEvent and sends performance events to AmplitudeUtils
 * directly, while the remaining static helpers turn raw numbers, lists and source sections into
 * the text these maps store.
 */
package com.ixtania.myplay.activity.util.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.util.AnalyticsHelper;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ContentSearchType;
import com.ixtania.myplay.activity.util.MusicSourceSection;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Entry point for the app's analytics. Each track method builds a property map and hands it to
 * trackEvent, which forwards it to the user profile and Amplitude and writes a log line. Some
 * methods also send a MoEngage event or call AnalyticsHelper or AnalyticsTracker. The public
 * fields below are property keys and event labels read by trackPlayEvent and by callers. Many
 * methods here write the same texts as literals, so changing a field's value does not rename those
 * keys. The fields are not final, so any code can reassign them.
 */
public class CommonAnalytics {
    /**
     * Album key that trackPlayEvent uses when the event name equals streamLabel; every other play
     * event stores the album under albumName instead.
     */
    public static String originalAlbumName = "Original Album Name";
    public static String podcasts = "Podcasts";
    /**
     * trackPlayEvent writes this key next to the album key only when the track's content type id
     * is 110, so those plays carry the album name under two keys.
     */
    public static String podcastAlbumName = "podcast_album_name";
    public static String music = "Music";
    public static String albumName = "Album Name";
    public static String tatasky = "Tatasky";
    public static String singer = "Singer";
    public static String genre = "Genre";
    public static String subGenre = "Sub Genre";
    public static String mood = "Mood";
    public static String yearOfRelease = "Year of release";
    public static String tempo = "Tempo";
    public static String actor = "Actor";
    public static String musicDirector = "Music Director/Composer";
    public static String lyricist = "Lyricist";
    public static String language = "Language";
    public static String connectionType = "Connection Type";
    public static String loginStatus = "Login Status";
    public static String audioQuality = "Audio Quality";
    public static String downloadQuality = "Download Quality";
    /** PRO, Free Trial, Free */
    public static String subscriptionStatus = "Subscription Status";
    public static String consumptionType = "Consumption Type";
    public static String contentType ="Content Type";
    /**
     * Key for the played duration in stream events. durationBackground holds the background part,
     * and durationForeground holds duration minus that part.
     */
    public static String duration = "duration";
    public static String durationForeground = "duration_fg";
    public static String durationBackground = "duration_bg";
    public static String bufferTime = "Buffer Time";
    public static String castStartTime = "Cast Start Time";

    /**
     * trackPlayEvent fills this only on stream events, with the whole-number string from
     * getDurationPercentage, for example "25".
     */
    public static String percentageCompletion = "Percentage Completion";

    /**
     * trackPlayEvent and trackMapEvent compare the event name to this value with equals. A match
     * turns on the stream-only properties and the extra AnalyticsHelper and MoEngage calls.
     * Reassigning the field changes which event names take that path.
     */
    public static String streamLabel = "Stream";
    public static String deviceModel = "Device model";
    /**
     * trackPlayEvent treats an event with this name as a download. It gets download quality, a
     * recomputed subscription status, playlist and podcast-host fields, and its own MoEngage event
     * named offlined_song.
     */
    public static String offlinedSong = "Offlined Song";
    public static String deviceBrand = "Device Brand";
    public static String clickedPromoUnit = "Clicked on Promo Unit";
    public static String bannerId = "BannerID";
    public static String registrationSuccess = "registration_success";
    public static String bannerName = "Banner_Name";
    public static String registrationStart = "registration_start";
    public static String method = "method";
    public static String skip = "skip";
    public static String login = "login";
    public static String registrationTappedRegister = "Registration - tapped on register here";
    public static String errorType = "Error Type";
    public static String forgotPassword = "forgot password";
    public static String partnerName = "partner_name";
    public static String registrationNameFilled = "Registration - Name Filled";
    public static String partnerId = "partner_id";
    public static String registrationEmailFilled = "Registration - Email Filled";
    public static String name = "Name";
    public static String registrationPasswordFilled = "Registration - Password Filled";
    public static String planType = "Plan type";
    public static String registrationPasswordConfirmFilled = "Registration - Password confirmation Filled";
    /**
     * Value of loginStatus in stream events when AppPreferences reports a logged-in user; silent
     * is used in every other case.
     */
    public static String loggedIn = "Logged in";
    public static String registrationError = "Registration - Error";
    public static String silent = "Silent";
    public static String vendorPro = "Vendor Pro";
    public static String offline = "Offline";

    /**
     * Inside trackPlayEvent, this key is always written with the class prefix, because that method
     * has a parameter that is also called source and would shadow it.
     */
    public static String source ="Source";

    public static String online = "Online";
    public static String contentId = "Content ID";
    public static String audio = "Audio";
    public static String label = "Label";
    public static String podcast = "Podcast";
    public static String albumId = "Album ID";
    public static String video = "Video";
    public static String playlistId = "Playlist ID";
    public static String radio = "Radio";
    public static String brazeId = "braze_id";
    public static String musicTv = "music_tv";
    /**
     * Present only on stream events. It holds the final entry of the track's source list, or the
     * track's single source when there is no list.
     */
    public static String lastSource = "Last Source";
    public static String similarTab = "Similar Tab";
    public static String bucketName = "Bucket Name";
    public static String topSongs = "Top Songs";
    public static String songName = "Song Name";
    public static String albums = "Albums";
    /**
     * Filled from the track's source or section name, or from an item source in trackContentClick;
     * getSourceOrDefault may swap it for a section label.
     */
    public static String sourceName = "Source Name";
    public static String playlists = "Playlists";
    public static String podcastHost = "podcast_host";
    public static String videos = "Videos";
    public static String playlistName = "Playlist Name";
    public static String artists = "Artists";
    public static String subscriptionType = "Subscription Type";
    public static String contentTitle = "Content Title";
    public static String sourceType = "Source Type";
    public static String sourceId = "Source ID";
    public static String sourceSection = "Source Section";
    public static String userType = "User Type";
    public static String playContext = "Context";
    public static String playMode = "Play Mode";
    public static String streamType = "Stream Type";
    public static String extraData = "Extra Data";

    /**
     * Sends the same map to trackEvent as "App Launch" and to MoEngageTracker as "app_launch". The
     * source is stored without an emptiness check, so a null or empty value goes out as it is.
     */
    public static final void trackAppLaunch(String source) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("Source", source);

        trackEvent("App Launch", map);

        MoEngageTracker.trackEvent(new AnalyticsEvent("app_launch", map));
    }

    /**
     * context is not read here; only the source goes into the event.
     */
    public static final void trackPageView(Context context, String source) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("Source", source);

        trackEvent("Page View", map);
    }

    /**
     * Sends the event labelled "Tapped News Feed" with a null map. trackEvent accepts null, and
     * its log line then holds only the event name.
     */
    public static final void trackSearchTapped() {
        trackEvent("Tapped News Feed", (HashMap<String, Object>) null);
    }

    public static final void trackSpotlightClicked() {
        trackEvent("Spotlight Clicked", (HashMap<String, Object>) null);
    }

    /**
     * Both values are stored without checks, so a null language is still sent under "Language
     * Chosen".
     */
    public static final void trackLanguageSelected(String language, String source) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Language Chosen", language);
        hashMap.put("Source", source);

        trackEvent("Language Selected", hashMap);
    }

    public static final void trackLanguageChanged() {
        trackEvent("Language Changed", (HashMap<String, Object>) null);
    }

    /**
     * Skips when key or value is null or empty. The pair goes first to
     * UserProfileUtils.setProfileKeyValue and then to AmplitudeUtils.clearUserProperty. An
     * exception from either call is logged and swallowed, so if the first call throws, the second
     * one never runs.
     */
    public static void setUserAttribute(Context context, String key, String value) {
        try {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }
            // Set UserAttribute on UserProfile
            UserProfileUtils.setProfileKeyValue(context, key, value);
            // Set UserAttribute on amplitude
            AmplitudeUtils.clearUserProperty(context, key, value);
        } catch (Exception e) {
        AppLogger.logException(e);
        }
    }

    /**
     * Like setUserAttribute, but it writes through UserProfileUtils.setProfileString and
     * AmplitudeUtils.addUserProperty. Empty input is ignored and exceptions are logged, not
     * rethrown.
     */
    public static void setUserProperty(Context context, String key, String value) {
        try {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }
            // Set UserProperty on UserProfile
            UserProfileUtils.setProfileString(context, key, value);
            // Set add UserProperty on Amplitude
            AmplitudeUtils.addUserProperty(context, key, value);
        } catch (Exception e) {
        AppLogger.logException(e);
        }
    }

    public static final void trackMiniPlayerLongPress(String action) {
        HashMap<String, Object> map = new HashMap<>();

        // The action text is stored as passed, even if it is null.
        map.put("Action", action);

        trackEvent("Mini_Player_Long_Press", map);
    }

    /**
     * mediaType decides how trackDetail is read. VIDEO_PLAYLIST reads it as a MediaItem, ALBUM and
     * PLAYLIST read it as MediaSetDetails, and the track-like types read it as MediaTrackDetails.
     * In the last two groups, mediaItem is the fallback when trackDetail is null. A cast or null
     * failure anywhere is caught and logged, and then nothing at all is sent, not even the
     * MoEngage event.
     */
    public static final void trackFavourited(MediaType mediaType, Object trackDetail, Object mediaItem, String source) {
        HashMap<String, Object> map = new HashMap<>();
        // A null or empty source is replaced by the current screen, so Source is normally present
        // in every branch that writes it.
        if (TextUtils.isEmpty(source)) {
            source = ScreenTracker.getCurrentScreen();
        }
        try {

            // trackDetail is cast and dereferenced with no null check in this branch. A null value
            // throws, the catch logs it, and no event is sent.
            if (mediaType == MediaType.VIDEO_PLAYLIST) {
                MediaItem item = (MediaItem) trackDetail;
                map.put("Content ID", item.getId());

                if (!TextUtils.isEmpty(mediaType.toString())) {
                    // Category is the text from MediaType.getMediaItemName, not the raw toString
                    // value that the check above reads.
                    map.put("Category", MediaType.getMediaItemName(mediaType));
                }

                if (!TextUtils.isEmpty(item.getTitle())) {
                    map.put("Name", item.getTitle());
                }

                if (!TextUtils.isEmpty(item.getLanguage())) {
                    map.put("Language", item.getLanguage());
                }

                if (!TextUtils.isEmpty(source)) {
                    map.put("Source", source);
                }

                trackEvent("Favourited", map);

            } else if (mediaType == MediaType.ALBUM || mediaType == MediaType.PLAYLIST) {
                // The detail object is preferred; mediaItem is read only when trackDetail is null.
                MediaSetDetails mediaSetDetails = (MediaSetDetails) trackDetail;

                if (mediaSetDetails != null) {
                    map.put("Content ID", mediaSetDetails.getId());
                    if (!TextUtils.isEmpty(mediaType.toString())) {
                        map.put("Category", MediaType.getMediaItemName(mediaType));
                    }
                    if (!TextUtils.isEmpty(mediaSetDetails.getTitle())) {
                        map.put("Name", mediaSetDetails.getTitle());
                    }

                    if (!TextUtils.isEmpty(mediaSetDetails.getLanguage())) {
                        map.put("Language", mediaSetDetails.getLanguage());
                    }

                    if (!TextUtils.isEmpty(mediaSetDetails.getReleaseYear())) {
                        map.put("Year of release", mediaSetDetails.getReleaseYear());
                    }

                    if (!TextUtils.isEmpty(source)) {
                        map.put("Source", source);
                    }

                    trackEvent("Favourited", map);
                } else if (mediaItem != null && mediaItem instanceof MediaItem) {
                    MediaItem item = (MediaItem) mediaItem;

                    map.put("Content ID", item.getId());
                    if (!TextUtils.isEmpty(mediaType.toString())) {
                        map.put("Category", MediaType.getMediaItemName(mediaType));
                    }

                    if (!TextUtils.isEmpty(item.getTitle())) {
                        map.put("Name", item.getTitle());
                    }

                    if (!TextUtils.isEmpty(item.getLanguage())) {
                        map.put("Language", item.getLanguage());
                    }

                    if (!TextUtils.isEmpty(source)) {
                        map.put("Source", source);
                    }

                    trackEvent("Favourited", map);
                }
            } else if (mediaType == MediaType.TRACK || mediaType == MediaType.VIDEO || mediaType == MediaType.ARTIST || mediaType == MediaType.ARTIST_OLD || mediaType == MediaType.PODCAST) {
                // trackDetails and trackDetail are the same object. The cast comes before the null
                // check, and casting a null reference does not throw.
                MediaTrackDetails trackDetails = (MediaTrackDetails) trackDetail;

                if (trackDetail != null) {

                    // type ids 109 and 110 denote podcast content
                    if (((MediaTrackDetails) trackDetail).getContentTypeId() != null && (((MediaTrackDetails) trackDetail).getContentTypeId().equalsIgnoreCase("109")
                            || ((MediaTrackDetails) trackDetail).getContentTypeId().equalsIgnoreCase("110"))) {
                        if (!TextUtils.isEmpty(mediaType.toString())) {
                            // For type ids 109 and 110, Category is the PODCAST constant's text
                            // instead of the name from getMediaItemName.
                            map.put("Category", MediaType.PODCAST.toString());
                        }
                    } else {

                        if (!TextUtils.isEmpty(mediaType.toString())) {
                            map.put("Category", MediaType.getMediaItemName(mediaType));
                        }
                    }

                    if ((mediaType == MediaType.ARTIST || mediaType == MediaType.ARTIST_OLD) && trackDetail != null) {
                        // For artists, the same object is also cast to MediaItem. It must be an
                        // instance of both types, otherwise the ClassCastException ends the method
                        // through the catch.
                        MediaItem mediaTrackDetails = (MediaItem) trackDetail;
                        if (!TextUtils.isEmpty(mediaTrackDetails.getTitle())) {
                            map.put("Name", ((MediaTrackDetails) trackDetail).getTitle());
                        }
                    }

                    // The podcast host is recorded for the PODCAST type and for any detail with
                    // type id 109 or 110. It is stored even when the host is null.
                    if ((mediaType == MediaType.PODCAST || (((MediaTrackDetails) trackDetail).getContentTypeId() != null && (((MediaTrackDetails) trackDetail).getContentTypeId().equalsIgnoreCase("109") || ((MediaTrackDetails) trackDetail).getContentTypeId().equalsIgnoreCase("110"))))) {
                        map.put("podcast_host", ((MediaTrackDetails) trackDetail).getPodcastHost());
                    }


                    // Source is added only here, inside the detail branch; the mediaItem fallback
                    // below never writes Source.
                    if (!TextUtils.isEmpty(source)) {
                        map.put("Source", source);
                    }

                    // When the title is non-empty, the Name written here replaces any artist name
                    // set above.
                    if (trackDetails != null) {
                        map.put("Content ID", trackDetails.getId());

                        if (!TextUtils.isEmpty(trackDetails.getTitle())) {
                            map.put("Name", trackDetails.getTitle());
                        }

                        if (!TextUtils.isEmpty(trackDetails.getSingers())) {
                            map.put("Singer", trackDetails.getSingers());
                        }

                        if (!TextUtils.isEmpty(trackDetails.getTempo())) {
                            map.put("Tempo", trackDetails.getTempo());
                        }

                        if (!TextUtils.isEmpty(trackDetails.getGenre())) {
                            map.put("Genre", trackDetails.getGenre());
                        }

                        if (!TextUtils.isEmpty(trackDetails.getMood())) {
                            map.put("Mood", trackDetails.getMood());
                        }

                        if (!TextUtils.isEmpty(trackDetails.getLanguage())) {
                            map.put("Language", trackDetails.getLanguage());
                        }

                        if (!TextUtils.isEmpty(trackDetails.getReleaseYear())) {
                            map.put("Year of release", trackDetails.getReleaseYear());
                        }

                        if (!TextUtils.isEmpty(trackDetails.getCast())) {
                            map.put("Actor", trackDetails.getCast());
                        }

                        if (!TextUtils.isEmpty(trackDetails.getMusicDirector())) {
                            map.put("Music Director/Composer", trackDetails.getMusicDirector());
                        }

                        if (!TextUtils.isEmpty(trackDetails.getLyricist())) {
                            map.put("Lyricist", trackDetails.getLyricist());
                        }
                    }
                } else if (mediaItem != null && mediaItem instanceof MediaItem) {
                    MediaItem item = (MediaItem) mediaItem;

                    map.put("Content ID", item.getId());

                    if (!TextUtils.isEmpty(item.getTitle())) {
                        map.put("Name", item.getTitle());
                    }

                    if (item.getTypeId() != null && (item.getTypeId().equalsIgnoreCase("109") || item.getTypeId().equalsIgnoreCase("110"))) {
                        if (!TextUtils.isEmpty(mediaType.toString())) {
                            map.put("Category", MediaType.PODCAST.toString());
                        }
                        map.put("podcast_host", item.getPodcastHost());
                    }

                    if (!TextUtils.isEmpty(item.getSingers())) {
                        map.put("Singer", item.getSingers());
                    }

                    if (!TextUtils.isEmpty(item.getGenre())) {
                        map.put("Genre", item.getGenre());
                    }

                    if (!TextUtils.isEmpty(item.getLanguage())) {
                        map.put("Language", item.getLanguage());
                    }

                    if (!TextUtils.isEmpty(item.getReleaseYear())) {
                        map.put("Year of release", item.getReleaseYear());
                    }

                    if (!TextUtils.isEmpty(item.getCast())) {
                        map.put("Actor", item.getCast());
                    }

                    if (!TextUtils.isEmpty(item.getMusicDirector())) {
                        map.put("Music Director/Composer", item.getMusicDirector());
                    }

                    // An album id of 0 counts as absent and is left out.
                    if (item.getAlbumId() != 0) {
                        map.put("Album ID", item.getAlbumId());
                    }
                }

                // Sent once for every track-like call that does not throw. The map is empty when
                // both objects are null.
                trackEvent("Favourited", map);
            }

            // Runs after every branch that did not throw. This includes a mediaType that none of
            // the branches handles, in which case MoEngage receives an empty map.
            MoEngageTracker.trackEvent(new AnalyticsEvent("favourited", map));

        } catch (Exception e) {
        AppLogger.logException(e);
        }
    }

    /**
     * Delegates with the screen current at call time as the source.
     */
    public static final void trackCreatedPlaylistForSource(String playlistName) {
        trackCreatedPlaylist(playlistName, ScreenTracker.getCurrentScreen());
    }

    /**
     * Does nothing unless both track and playlistName are non-null. An empty playlist name still
     * sends the event, but without the Playlist Name key.
     */
    public static final void trackAddedToPlaylist(String playlistName, Track track) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            if (track != null && playlistName != null) {

                if (track.getContentTypeId() != null && track.getContentTypeId().equalsIgnoreCase("110")) {
                    map.put(contentType, "Podcast");
                    if (!(TextUtils.isEmpty(track.getTitle()))) {
                        map.put("Podcast Name", track.getTitle());
                    }
                } else {
                    if (!(TextUtils.isEmpty(track.getTitle()))) {
                        map.put("Content Name", track.getTitle());
                    }
                }
                // The id is stored even when it is 0, unlike in trackPlayEvent.
                map.put("Content ID", track.getId());
                if (!(TextUtils.isEmpty(playlistName))) {
                    map.put("Playlist Name", playlistName);
                }
                if (!(TextUtils.isEmpty(track.getTitle()))) {
                    map.put("Content Name", track.getTitle());
                }

                // getSingers is read from the track itself, but only when details is present, the
                // same guard the other detail fields use.
                if (track.details != null && !(TextUtils.isEmpty(track.getSingers()))) {
                    map.put("Singer", track.getSingers());
                }

                if (track.details != null && !(TextUtils.isEmpty(track.details.getGenre()))) {
                    map.put("Genre", track.details.getGenre());
                }


                if (track.details != null && !(TextUtils.isEmpty(track.details.getTempo()))) {
                    map.put("Tempo", track.details.getTempo());
                }

                if (track.details != null && !(TextUtils.isEmpty(track.details.getMood()))) {
                    map.put("Mood", track.details.getMood());
                }

                if (track.details != null && !(TextUtils.isEmpty(track.details.getLanguage()))) {
                    map.put("Language", track.details.getLanguage());
                }

                if (track.details != null && !(TextUtils.isEmpty(track.details.getReleaseYear()))) {
                    map.put("Year of release", track.details.getReleaseYear());
                }

                if (track.details != null && !(TextUtils.isEmpty(track.details.getCast()))) {
                    map.put("Actor", track.details.getCast());
                }

                if (track.details != null && !(TextUtils.isEmpty(track.details.getMusicDirector()))) {
                    map.put("Music Director/Composer", track.details.getMusicDirector());
                }

                if (track.details != null && !(TextUtils.isEmpty(track.details.getLyricist()))) {
                    map.put("Lyricist", track.details.getLyricist());
                }
                trackEvent("Added to Playlist", map);

                // MoEngage receives the very map object that trackEvent just got.
                MoEngageTracker.trackEvent(new AnalyticsEvent("added_to_playlist", map));
            }
        } catch (Exception e) {
        AppLogger.logException(e);
        }
    }

    /**
     * Playlist Name is stored even if it is null, and Content Type is fixed to Audio. Before any
     * event is sent, the created_a_playlist attribute is set to "true" through MoEngageTracker.
     */
    public static final void trackCreatedPlaylist(String playlistName, String source) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("Playlist Name", playlistName);
        map.put("Content Type", "Audio");
        if (!TextUtils.isEmpty(source)) {
            map.put("Source", source);

        }

        // Setting user profile attributes
        HashMap<String, String> userAttributes = new HashMap<>();
        // A separate String-to-String map is used because sendUserAttributes takes a different map
        // type from the event methods.
        userAttributes.put("created_a_playlist", "true");
        MoEngageTracker.sendUserAttributes(userAttributes);

        trackEvent("Created Playlist", map);

        MoEngageTracker.trackEvent(new AnalyticsEvent("created_playlist", map));
    }

    /**
     * The source argument is never read. Source comes from the current screen, which is fetched
     * twice: once for the check and once for the value. Everything else matches
     * trackCreatedPlaylist, except that contentType is used as passed.
     */
    public static final void trackCreatedPlaylistWithType(String playlistName,String contentType, String source) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("Playlist Name", playlistName);
        map.put("Content Type", contentType);

        if (!TextUtils.isEmpty(ScreenTracker.getCurrentScreen())) {
            map.put("Source", ScreenTracker.getCurrentScreen());

        }

        // Setting user profile attributes
        HashMap<String, String> userAttributes = new HashMap<>();
        userAttributes.put("created_a_playlist", "true");
        MoEngageTracker.sendUserAttributes(userAttributes);

        trackEvent("Created Playlist", map);

        MoEngageTracker.trackEvent(new AnalyticsEvent("created_playlist", map));
    }

    /**
     * Position is stored as an int, so the profile and Amplitude get a number, not text.
     */
    public static final void trackArtworkTapped(String source, String bucket, String artworkType, int position) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("Source Page", source);
        map.put("Source Bucket", bucket);
        map.put("Artwork Type", artworkType);
        map.put("Position within Bucket", position);

        trackEvent("Artwork Tapped", map);
    }

    /**
     * Amplitude and the profile get position as a number. AnalyticsTracker gets it as text, so
     * 3 becomes "3". source goes only to AnalyticsTracker.
     */
    public static final void trackBucketSwiped(String source, String bucketName, int position) {
        HashMap<String, Object> map = new HashMap<>();

        // The key is the fixed text "bucket swiped" and the value is the bucket name.
        map.put("bucket swiped", bucketName);
        map.put("Last visible Position within Bucket", position);

        trackEvent("Bucket Swiped", map);
        AnalyticsTracker.sendBucketSwiped(source, bucketName, String.valueOf(position));
    }

    /**
     * The row index is stored as an int, unchecked.
     */
    public static final void trackPageScrolled(String sourcePage, int lastVisibleRow) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("Source Page", sourcePage);
        map.put("Last visible row position", lastVisibleRow);

        trackEvent("Page Scrolled", map);
    }

    /**
     * trackEvent gets no properties here, while MoEngage gets an empty but non-null map.
     */
    public static final void trackSubscriptionBack() {
        trackEvent("Subscription - Clicked Back from Ixtania Pro Page", (HashMap<String, Object>) null);

        HashMap<String, Object> moEngageMap = new HashMap<>();

        MoEngageTracker.trackEvent(new AnalyticsEvent("subscription_back_from_plan_page", moEngageMap));
    }

    /**
     * The event name is the registrationTappedRegister field, so reassigning that field renames
     * this event.
     */
    public static final void trackRegistrationTapped() {
        trackEvent(registrationTappedRegister, (HashMap<String, Object>) null);
    }

    /**
     * Confirmation holds the boolean itself, not a text value.
     */
    public static final void trackSubscriptionSuccess(boolean status) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("Confirmation", status);

        trackEvent("Subscription - Susscessful", map);
    }

    /**
     * The same map goes to trackEvent and to the MoEngage event subscription_opened_plan_page.
     */
    public static final void trackSubscriptionPlanPageOpened(String source) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("Source", source);

        trackEvent("Subscription - Opened Ixtania Pro Page", map);

        MoEngageTracker.trackEvent(new AnalyticsEvent("subscription_opened_plan_page", map));
    }

    /**
     * state holds the mode text as passed; no values are checked.
     */
    public static final void trackNightMode(String mode) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("state", mode);

        trackEvent("night_mode", map);
    }

    /**
     * Key and value are the same fixed text. source goes only to AnalyticsTracker, labelled
     * "Popular Search".
     */
    public static final void trackPopularSearchTapped(String source) {
        HashMap<String, Object> map = new HashMap<>();

        // Key and value are the same fixed text, so the event carries no per-call data apart from
        // the AnalyticsTracker call below.
        map.put("Clicked Popular Search", "Clicked Popular Search");
        trackEvent("Clicked Popular Search", map);

        AnalyticsTracker.sendSearchClicked(source, "Popular Search");
    }

    /**
     * source goes only to AnalyticsTracker, labelled "RecentSearch".
     */
    public static final void trackRecentSearchTapped(String source) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("Tapped recent searches", "Tapped recent searches");
        trackEvent("Tapped recent searches", map);

        AnalyticsTracker.sendSearchClicked(source, "RecentSearch");
    }

    /**
     * The section name is stored as it is, even when null or empty.
     */
    public static final void trackSearchMoreTapped(String contentName) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("Section", contentName);

        trackEvent("Search More tapped", map);
    }

    public static final void trackSearchClicked(String source) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("Source", source);

        trackEvent("Clicked Searched", map);
    }

    /**
     * Both values are stored without checks.
     */
    public static final void trackDetailPageSwipe(String source, String direction) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("Source", source);
        map.put("Direction", direction);

        trackEvent("Detail_page_Swipe", map);
    }

    /**
     * The keyword is stored even when it is null or empty.
     */
    public static final void trackSearchResultPopulated(String keyword) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("keyword", keyword);
        trackEvent("Search Result Populated", map);
    }

    /**
     * The same map is sent to trackEvent and then passed with the context to
     * AnalyticsHelper.logStreamStart.
     */
    public static final void trackStreamStart(Context context, String contentType, String contentId) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("Content Type", contentType);
        map.put("Content ID", contentId);

        trackEvent("Stream Start", map);

        AnalyticsHelper.logStreamStart(context, map);
    }


    /**
     * Every argument is stored unchecked. contentId stays a long, and the codes and duration stay
     * ints, so numbers rather than text reach the profile and Amplitude.
     */
    public static final void trackStreamFailed(String consumptionType, String contentType, long contentId, String errorType, String connectionType, int sCode, int pCode, int duration) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("Consumption Type", consumptionType);
        map.put("Content Type", contentType);
        map.put("Content ID", contentId);
        map.put("Error Type", errorType);
        map.put("Connection Type", connectionType);
        map.put("S code", sCode);
        map.put("P code", pCode);
        map.put("duration", duration);

        trackEvent("Stream Failed", map);
    }

    /**
     * Always passes isAddToPending as true. A track whose details are not loaded yet is therefore
     * queued through enqueueStreamEvent instead of being sent at once.
     */
    public static final void trackStreamEvent(Context context, String source, Track track, long duration,
                                              long statementStart,
                                              String contentType, String consumptionType,
                                              int backGroundPlayedDuration) {
        trackPlayEvent(context, source, track, duration, statementStart, contentType, consumptionType, true, backGroundPlayedDuration);
    }

    /**
     * Sends a map that the caller built. Nothing happens for an empty name or a null map. Only an
     * event whose name equals streamLabel is also passed to AnalyticsHelper.logStream.
     */
    public static final void trackMapEvent(Context context, String eventName, HashMap<String, Object> params) {
        if (!(TextUtils.isEmpty(eventName)) && params != null) {
            trackEvent(eventName, params);
            if (eventName.equals(streamLabel)) {
                AnalyticsHelper.logStream(context, params);
            }
        }
    }

    /**
     * Builds two maps with the same two entries, so the MoEngage event and trackEvent each get
     * their own instance. MoEngage receives its event before trackEvent runs.
     */
    public static final void trackLocalStream() {
        HashMap<String, Object> map = new HashMap<>();

        map.put("Consumption Type", "Local");
        map.put("Content Type", "Audio");

        HashMap<String, Object> moEngageMap = new HashMap<>();

        moEngageMap.put("Consumption Type", "Local");
        moEngageMap.put("Content Type", "Audio");

        MoEngageTracker.trackEvent(new AnalyticsEvent("Stream", moEngageMap));

        trackEvent("Stream", map);
    }

    /**
     * Packs every argument of a play event into a TrackDetailsTask and hands it to
     * RequestManager.execute. The constructor takes contentType and the context before source, so
     * its order differs from this method's parameters. Keep that order in mind whenever either
     * signature changes.
     */
    private static void enqueueStreamEvent(final Context appContext,
                                           final String source,
                                           final Track track,
                                           final long duration,
                                           final long streamStartDuration,
                                           final String contentType,
                                           final String consumptionType, int backGroundPlayedDuration) {
        TrackDetailsTask task = new TrackDetailsTask(track,
                contentType, appContext, source, duration, streamStartDuration, consumptionType, backGroundPlayedDuration);
        RequestManager.execute(task);
    }

    /**
     * The common sink for the track methods. params may be null; it is passed on unchanged, and
     * the log line then holds only the name.
     */
    private static void trackEvent(String eventName, HashMap<String, Object> params) {
        UserProfileUtils.setProfileProperties(params, eventName);
        AmplitudeUtils.trackEventWithProperties(eventName, params);
        // Entries follow HashMap iteration order, which is unspecified. Each entry adds text such
        // as ", Source = [home] ".
        String log = "";
        if (null != params) {
            for (String key : params.keySet()) {
                log += ", " + key + " = [" + params.get(key) + "] ";
            }
        }
        AppLogger.log("CommonAnalytics :: Event = [" + eventName + "]" + log);
    }

    /**
     * source is both the event name given to trackEvent and the switch that chooses between the
     * stream path, the offline path and a plain path. A null source or a null track sends nothing.
     * Puts happen in order, so a later put under the same key wins; for example, the non-stream
     * path replaces Source with the download source.
     */
    public static final void trackPlayEvent(Context context, String source, Track track, long duration, long statementStart,
                                       String contentType, String consumptionType, boolean isAddToPending, int backGroundPlayedDuration) {


        HashMap<String, Object> map = new HashMap<>();
        if (null != source) {
            // DataManager is read only for the device model on the stream path, but it is fetched
            // here for every non-null source.
            DataManager dataManager = DataManager.getInstance(context);
            if (null != track) {
                // Details not loaded yet: fetch them first, the event is sent afterwards
                if (isAddToPending && null == track.details) {
                    // Returns right after queuing, so a track without details is never sent twice
                    // by this call.
                    enqueueStreamEvent(context, source, track, duration, statementStart, contentType, consumptionType, backGroundPlayedDuration);
                    return;
                }
                // Supplies the subscription, login and quality settings that the branches below
                // read.
                AppPreferences preferences = AppPreferences.getInstance(context);

                if (null != track.getSourceList() && track.getSourceList().size() > 0) {
                    // Works on a copy, so adding to or clearing the list below never changes the
                    // track's own source list.
                    ArrayList<String> sourceList = new ArrayList<>();
                    sourceList.addAll(track.getSourceList());
                    String currentSource = PlayerService.getSourceName(track, track.getSourceSection());
                    // Radio and recommendation sources are appended after the history, while
                    // notification, discover and auto_play replace it. For example, history [home,
                    // search] with radio_mood gives Source "home, search, radio_mood" and Last
                    // Source "radio_mood" on a stream event. With notification, both keys become
                    // "notification".
                    if (!TextUtils.isEmpty(currentSource) && (currentSource.equals("radio_mood")
                            || currentSource.equals("radio_artist")
                            || currentSource.equals("radio_era")
                            || currentSource.equals("recommended_songs")
                            || currentSource.equals("discover_player_right"))) {
                        sourceList.add(currentSource);
                    } else if (!TextUtils.isEmpty(currentSource) && (currentSource.equals("notification")
                            || currentSource.equals("discover")
                            || currentSource.equals("auto_play"))) {
                        sourceList.clear();
                        sourceList.add(currentSource);
                    }
                    // Stream events keep the whole de-duplicated path plus the last entry; every
                    // other event keeps only the last entry. The list is non-empty here, because
                    // the source list was non-empty and clear is always followed by add.
                    if (source.equals(streamLabel)) {
                        map.put(CommonAnalytics.source, joinDistinct(sourceList));
                        map.put(lastSource, sourceList.get(sourceList.size() - 1));
                    } else {
                        map.put(CommonAnalytics.source, sourceList.get(sourceList.size() - 1));
                    }
                } else {
                    // Without a source list, the track's single source fills Source, and also Last
                    // Source on stream events. An empty source leaves both keys out.
                    if (!TextUtils.isEmpty(track.getSource())) {
                        map.put(CommonAnalytics.source, track.getSource());
                        if (source.equals(streamLabel)) {
                            map.put(lastSource, track.getSource());
                        }
                    }
                }

                // Ids of 0 count as missing and are not written.
                if (track.getId() != 0) {
                    map.put(contentId, track.getId());
                }

                if (track.getAlbumId() != 0) {
                    map.put(CommonAnalytics.albumId, track.getAlbumId());
                }

                // Details can be null here only when isAddToPending was false; the event then goes
                // out without these content fields.
                if (null != track.details) {
                    if (!TextUtils.isEmpty(track.details.getTitle())) {
                        map.put(CommonAnalytics.songName, track.details.getTitle());
                    }
                    if (!TextUtils.isEmpty(track.details.getAlbumName())) {
                        // Stream events store the album under Original Album Name, and all other
                        // events under Album Name.
                        String labelName = albumName;
                        if (source.equals(streamLabel)) {
                            labelName = CommonAnalytics.originalAlbumName;
                        }
                        map.put(labelName, track.details.getAlbumName());

                        if (null != track.getContentTypeId() && track.getContentTypeId().equalsIgnoreCase("110")) {
                            map.put(CommonAnalytics.podcastAlbumName, track.details.getAlbumName());
                        }
                    }
                    if (!TextUtils.isEmpty(track.details.getTempo())) {
                        map.put(tempo, track.details.getTempo());
                    }
                    if (!TextUtils.isEmpty(track.details.getSingers())) {
                        map.put(singer, track.details.getSingers());
                    }
                    if (!TextUtils.isEmpty(track.details.getGenre())) {
                        map.put(CommonAnalytics.genre, track.details.getGenre());
                    }
                    if (!TextUtils.isEmpty(track.details.getSubGenre())) {
                        map.put(CommonAnalytics.subGenre, track.details.getSubGenre());
                    }
                    if (!TextUtils.isEmpty(track.details.getMood())) {
                        String labelName = mood;

                        map.put(labelName, track.details.getMood());
                    }
                    if (!TextUtils.isEmpty(track.details.getLanguage())) {
                        map.put(language, track.details.getLanguage());
                    }
                    if (!TextUtils.isEmpty(track.details.getReleaseYear())) {
                        map.put(yearOfRelease, track.details.getReleaseYear());
                    }
                    if (!TextUtils.isEmpty(track.details.getCast())) {
                        map.put(actor, track.details.getCast());
                    }
                    if (!TextUtils.isEmpty(track.details.getMusicDirector())) {
                        map.put(musicDirector, track.details.getMusicDirector());
                    }
                    if (!TextUtils.isEmpty(track.details.getLyricist())) {
                        map.put(lyricist, track.details.getLyricist());
                    }
                }

                // Stream-only block covering label, bucket, playlist, source name, subscription,
                // network, login, consumption, durations, device and quality, plus completion
                // percentage.
                if (source.equals(streamLabel)) {
                    if (null != track.details && !TextUtils.isEmpty(track.details.getLabel())) {
                        map.put(CommonAnalytics.label, track.details.getLabel());
                    }

                    if (!TextUtils.isEmpty(track.getBucketName())) {
                        map.put(bucketName, track.getBucketName());
                    }
                    // Playlist fields are filled only when the track was played from a playlist;
                    // the media item is cast to MediaItem for its id and title.
                    if (null != track.getMediaItem() && track.getMediaType() == MediaType.PLAYLIST) {
                        map.put(playlistId, ((MediaItem) track.getMediaItem()).getId());
                        if(!TextUtils.isEmpty(((MediaItem) track.getMediaItem()).getTitle())){
                            map.put(playlistName, ((MediaItem) track.getMediaItem()).getTitle());
                        }
                    }
                    // Uses the track's source name, or its section name when the source name is
                    // empty. getSourceOrDefault may swap either one for a search, favourites, auto
                    // or similar-tab label.
                    if (!TextUtils.isEmpty(track.getSourceName())) {
                        map.put(CommonAnalytics.sourceName, getSourceOrDefault(track, track.getSourceName()));
                    } else if (!TextUtils.isEmpty(track.getSectionName())) {
                        map.put(CommonAnalytics.sourceName, getSourceOrDefault(track, track.getSectionName()));
                    }
                    // A free trial outranks a subscription, and having neither gives Free.
                    String subscriptionStatuss = "Free";
                    if (preferences != null & preferences.isFreeTrialUser()) {
                        subscriptionStatuss = "Free Trial";
                    } else if(preferences != null && preferences.isSubscribed()) {
                        subscriptionStatuss = "PRO";
                    }
                    map.put(subscriptionStatus, subscriptionStatuss);

                    // Left out when AppUtils.getNetworkType returns null or empty text.
                    String netInfo = AppUtils.getNetworkType(context);
                    if (!TextUtils.isEmpty(netInfo)) {
                        map.put(connectionType, netInfo);
                    }
                    if (preferences != null & preferences.isUserLoggedIn()) {
                        map.put(loginStatus, loggedIn);
                    } else {
                        map.put(loginStatus, silent);
                    }
                    if (!TextUtils.isEmpty(consumptionType)) {
                        map.put(CommonAnalytics.consumptionType, consumptionType);
                    }

                    // Both the total and the background part are stored. The foreground part is
                    // their difference: 200 with 50 in the background gives 150.
                    map.put(CommonAnalytics.duration, duration);
                    map.put(durationBackground, backGroundPlayedDuration);
                    map.put(durationForeground,  (duration - backGroundPlayedDuration));

                    if (!TextUtils.isEmpty(dataManager.getDeviceInfo().getDeviceModel())) {
                        map.put(deviceModel, dataManager.getDeviceInfo().getDeviceModel());
                    }
                    // The platform's manufacturer string, stored without a check.
                    map.put(deviceBrand, Build.MANUFACTURER);
                    if (preferences != null) {
                        // getQualityName turns the stored setting into a label, for example 128
                        // into High.
                        String audioQualityName = getQualityName(preferences.getAudioQuality());
                        map.put(audioQuality, audioQualityName);
                    }
                    // getDurationPercentage divides statementStart by 1000 first. Duration 30 with
                    // statementStart 120000 gives "25".
                    String percentage = getDurationPercentage(duration, statementStart);
                    map.put(percentageCompletion, percentage);
                } else {
                    // Path for Offlined Song and every other non-stream name. Download quality
                    // depends on content type, and equals is called on contentType, so contentType
                    // must be non-null here whenever preferences exists.
                    if (preferences != null) {
                        if (contentType.equals(video)) {
                            String downalodQuality = getQualityName(preferences.getVideoDownloadQuality());
                            map.put(downloadQuality, downalodQuality);
                        } else {
                            String downalodQuality = getQualityName(preferences.getAudioDownloadQuality());
                            map.put(downloadQuality, downalodQuality);
                        }

                    }
                    // Replaces any Source set from the source list above with the download source,
                    // when there is one.
                    if (!TextUtils.isEmpty(track.getDownloadSource())) {
                        map.put(CommonAnalytics.source, track.getDownloadSource());
                    }
                }

                // Content Type is Podcast when the track, or else its details, carries type id
                // 110; otherwise it is the caller's contentType.
                if (null != track.getContentTypeId() && track.getContentTypeId().equalsIgnoreCase("110")) {
                    map.put(CommonAnalytics.contentType, podcast);
                } else {
                    if (null != track.details && track.details.getContentTypeId() != null && track.details.getContentTypeId().equalsIgnoreCase("110")) {
                        map.put(CommonAnalytics.contentType, CommonAnalytics.podcast);
                    } else {
                        map.put(CommonAnalytics.contentType, contentType);
                    }
                }


                // Stream events also reach AnalyticsHelper.logStream and a MoEngage Stream event,
                // both before trackEvent and both with the same map.
                if (source.equals(streamLabel)) {
                    AnalyticsHelper.logStream(context, map);

                    MoEngageTracker.trackEvent(new AnalyticsEvent("Stream", map));

                } else if (source.equals(offlinedSong)) {
                    // Offline events get their own subscription status: PRO by default, Free Trial
                    // for trial users, and Free for anyone not subscribed. This matches the stream
                    // rule whenever preferences exist.
                    String offlineSubscriptionStatus = "PRO";
                    boolean hasPreferences = preferences != null;
                    if (preferences.isFreeTrialUser() & hasPreferences) {
                        offlineSubscriptionStatus = "Free Trial";
                    } else if (preferences == null || !preferences.isSubscribed()) {
                        offlineSubscriptionStatus = "Free";
                    }
                    map.put(subscriptionStatus, offlineSubscriptionStatus);

                	// Same playlist fields as the stream block, because that block does not run
                	// for offline events.
                	if (track.getMediaItem() != null && track.getMediaType() == MediaType.PLAYLIST) {
						map.put(playlistId, ((MediaItem) track.getMediaItem()).getId());
                    	if(!TextUtils.isEmpty(((MediaItem) track.getMediaItem()).getTitle())){
							map.put(playlistName, ((MediaItem) track.getMediaItem()).getTitle());
                    	}
					}

                    if (!TextUtils.isEmpty(track.getSourceName())) {
                        map.put(CommonAnalytics.sourceName, getSourceOrDefault(track, track.getSourceName()));
                    } else if (!TextUtils.isEmpty(track.getSectionName())) {
                        map.put(CommonAnalytics.sourceName, getSourceOrDefault(track, track.getSectionName()));
                    }

                    // The podcast host comes from the track first, and from its details only when
                    // the track itself has no 110 id.
                    if (null != track.getContentTypeId() && track.getContentTypeId().equalsIgnoreCase("110")) {
                        map.put(CommonAnalytics.podcastHost, track.getPodcastHost());
                    } else {
                        if (null != track.details && track.details.getContentTypeId() != null && track.details.getContentTypeId().equalsIgnoreCase("110")) {
                            map.put(CommonAnalytics.podcastHost, track.details.getPodcastHost());
                        }
                    }

                    // The offline MoEngage event is sent before trackEvent, with the same map.
                    MoEngageTracker.trackEvent(new AnalyticsEvent("offlined_song", map));
                }

                // The event name is source itself, for example "Stream" or "Offlined Song".
                trackEvent(source, map);

                // For content type id 110 the play position is posted through saveBookmark with
                // duration multiplied by 1000, e.g. 95 becomes 95000. NoOpResponseListener
                // discards the response.
                if (null != track.getContentTypeId() && track.getContentTypeId().equalsIgnoreCase("110")) {
                    DataManager.getInstance(context).saveBookmark(new NoOpResponseListener(), String.valueOf(track.getId()), statementStart, duration * 1000);
                }
            }
        }
    }

    /**
     * A tap on a content item: the screen, the item's id and content type, and the item's own
     * source when it has one.
     */
    public static final void trackContentClick(String source, long contentId, String contentType, String itemSource) {
        HashMap<String, Object> map = new HashMap<>();

        // Source, id and content type are stored even when null; only Source Name needs a
        // non-empty item source.
        map.put(CommonAnalytics.source, source);
        map.put(CommonAnalytics.contentId, contentId);
        map.put(CommonAnalytics.contentType, contentType);
        if (!TextUtils.isEmpty(itemSource)) {
            map.put(sourceName, itemSource);
        }

        trackEvent("Content Click", map);
    }

    public static final void trackThemeSelected(String themeName) {
        HashMap<String, Object> map = new HashMap<String, Object>();

        // Key and event name are the same fixed text; the value is the theme name as passed.
        map.put("theme_selected", themeName);

        trackEvent("theme_selected", map);
    }

    /**
     * Event with no properties.
     */
    public static final void trackTncContinue() {
        trackEvent("Tapped TnC Continue", (HashMap<String, Object>) null);
    }

    /**
     * Names a finished request from its URL and an optional flag. It then sends api_performance
     * for ordinary requests, or web_view_performance for a fixed set of web pages. Nothing reaches
     * the user profile, because trackEvent is not used. url must be non-null, and flag must be
     * non-null whenever the URL matches a branch that compares it.
     */
    public static void trackNetworkCall(String url, int responseCode, long time, String flag, boolean isWebView) {
        // Drops the query string: "path?x=1" splits into ["path", "x=1"] and keeps "path". A URL
        // without "?" stays as it is.
        String[] urlParts = url.split("\\?");
        if (urlParts.length > 1) {
            url = urlParts[0];
        }
        // postFix keeps the query-less URL with its scheme; it is used for logging and for the
        // web-view page check.
        String postFix = new String(url);
        // String.replace removes every occurrence, and whether "https:" appears decides which
        // scheme text is stripped before the comparisons below.
        boolean isSecuredUrl = url.contains("https:");

        if (isSecuredUrl) {
            url = url.replace("https:", "");
        } else {
            url = url.replace("http:", "");
        }
        // name stays empty when no branch matches, and the event is still sent with an empty name.
        // Comparisons ignore case, and the first matching branch wins.
        String name = "";
        if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/settings/appimages.php")) {
            name = "launch_fetch_app_images";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/content/playcount")) {
            name = "song_play_count";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/content/radio/live_radiodetails")) {
            name = "live_radio_details";
        } else if (url.equalsIgnoreCase("//203.0.113.10/musicservicecm_signup/signup_login/") || (url.equalsIgnoreCase("//accounts.musicservice.example/webservice/music/"))) {
            name = "launch_sign_in_sing_up_silent";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/badge_alert")) {
            name = "user_badge_alert";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/settings/promo")) {
            name = "music_home_promo_unit";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/discover/option")) {
            name = "mood_radio_options";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/music_home.php")) {
            name = "launch_music_home_api";
        } else if (url.equalsIgnoreCase("//203.0.113.10/paymusicservice/telco.php")) {
            name = "launch_msisdn_detection";
        } else if (url.equalsIgnoreCase("//pay.musicservice.example/webservice/subscription_status.php")) {
            name = "launch_subscription_status";
        } else if (url.equalsIgnoreCase("//203.0.113.10/musicservicecgbilling/v2/offer/device_offer.php")) {
            name = "launch_device_offer";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/content/home_v2/getstore") || (url.equalsIgnoreCase("//capi.musicservice.example/webservice/thirdparty/content/home_v2/getstore")) || (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/home_v2/getstore"))) {
            name = "launch_store_n_country_code";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/language")) {
            name = "languages_available";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/user_lang.php") || url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/user_lang_pref_new.php") || url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/preference/save_language")) {
            name = "set_user_chosen_language";
        } else if (url.equalsIgnoreCase("//www.musicservice.example/musicapp/terms-and-conditions/")) {
            name = "tnc_page";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/home_v2/listing")) {
            // For this listing URL the flag picks the name; an unmatched flag leaves name empty.
            if (flag.equalsIgnoreCase("playlists")) {
                name = "top_nav_playlist_listing";
            } else if (flag.equalsIgnoreCase("home")) {
                name = "music_home_listing";
            } else if (flag.equalsIgnoreCase("video")) {
                name = "top_nav_videos_listing";
            } else if (flag.equalsIgnoreCase("radio")) {
                name = "top_nav_radios_listing";
            } else if (flag.equalsIgnoreCase("podcast")) {
                name = "top_nav_podcast_listing";
            }
        } else if (url.equalsIgnoreCase("//203.0.113.10/musicservicecgbilling/v2/offer/check_offer_msisdn.php")) {
            name = "music_home_msisdn_offer_check";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/user_lang_pref.php")) {
            name = "music_home_user_language";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/settings/versioncheck")) {
            name = "music_home_app_version_check";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/follow_artist/get")) {
            name = "music_home_followed_artist";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/user/recommendation")) {
            name = "recommendation_1_page";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/user/recommendation/user_recom")) {
            // An empty flag maps to my_music_playlists_recommended, the album and video flags
            // share one name, and any other flag leaves name empty.
            if (flag.equalsIgnoreCase("more_video")) {
                name = "recommendation_1_video_more";
            } else if (flag.equalsIgnoreCase("more_albums")) {
                name = "recommendation_1_album_more";
            } else if (flag.equalsIgnoreCase("more_playlist")) {
                name = "recommendation_1_playlist_more";
            } else if (flag.equalsIgnoreCase("more_songs")) {
                name = "recommendation_1_songs_more";
            } else if (flag.equalsIgnoreCase("more_artists")) {
                name = "recommendation_1_artist_more";
            } else if (flag.equalsIgnoreCase("more_podcast_track")) {
                name = "recommendation_1_podcast_track_more";
            } else if (flag.equalsIgnoreCase("more_podcast_album")) {
                name = "recommendation_1_podcast_album_more";
            } else if (flag.equalsIgnoreCase("playlist")) {
                name = "tom_nav_playlist_listing_recommended_playlist";
            } else if (flag.equalsIgnoreCase("album")) {
                name = "my_music_favorites_recommended_video_album_playlist";
            } else if (flag.equalsIgnoreCase("video")) {
                name = "my_music_favorites_recommended_video_album_playlist";
            } else if (flag.equalsIgnoreCase("more_podcast")) {
                name = "my_music_favorites_recommended_podcast_episode_album";
            } else if (flag.equalsIgnoreCase("")) {
                name = "my_music_playlists_recommended";
            }
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/home_v2/playlist_listing")) {
            // Any flag other than genre gives the browse listing name.
            if (flag.equalsIgnoreCase("genre")) {
                name = "top_nav_playlist_genre_listing";
            } else {
                name = "top_nav_playlist_browse_listing";
            }
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/home_v2/view_bucket")) {
            // Any flag other than podcast gives the videos-more name.
            if (flag.equalsIgnoreCase("podcast")) {
                name = "podcast_bucket_more";
            } else {
                name = "top_nav_videos_more";
            }
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/video/video_playlist_details")) {
            name = "video_playlist_details";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/home_v2/lineartv_viewbucket_v1")) {
            name = "top_nav_channels_listing";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/search_v2/popular_keyword")) {
            name = "search_popular_keywords";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/search/auto_suggest_new") || (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/content/search/auto_suggest_new"))) {
            name = "search_auto_suggest";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/search/album")) {
            name = "search_result_album_more";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/search/playlist")) {
            name = "search_result_playlist_more";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/search/song")) {
            name = "search_result_songs_more";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/search/artist")) {
            name = "search_result_artist_more";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/search/video")) {
            name = "search_result_video_more";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/recom_artist/getrecomartist")) {
            name = "my_music_recommended_artist";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/user/recommendation/songs_may_like")) {
            name = "my_music_favorites_recommended_song";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/user_playlists/playlist_revision")) {
            name = "my_music_playlist_revision";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/my_favorites.php")) {
            name = "my_music_favorites_content";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/follow_artist/get") || (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/follow_artist/get"))) {
            name = "my_music_favorites_followed_artist";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/recom_artist/getrecomartist")) {
            name = "my_music_favorites_recommended_artist";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/user/recommendation/songs_may_like")) {
            name = "my_music_favorites_recommended_song";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/user_playlists/set")) {
            name = "create_playlist_ugc";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/user_playlists/edit")) {
            name = "edit_playlist_ugc";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/user_playlists/get")) {
            name = "user_playlist_list";
        } else if (url.equalsIgnoreCase("//203.0.113.10/musicservicecm_signup/signup_login/method=signup_login_field")) {
            name = "my_profile_sign_up";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/my_profile.php")) {
            name = "get_user_profile";
        } else if (url.equalsIgnoreCase("//www.musicservice.example/user/verification")) {
            name = "redeem_coins";
        } else if (url.equalsIgnoreCase("//www.musicservice.example/earn-coins/music/android/")) {
            name = "earn_more_coins_page";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/my_badges.php")) {
            name = "user_badges";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/leaderboard.php")) {
            // Any flag other than 7days gives the all-days name.
            if (flag.equalsIgnoreCase("7days")) {
                name = "leaderboard_7_days";
            } else {
                name = "leaderboard_all_days";
            }
        } else if (url.equalsIgnoreCase("//www.musicservice.example/musicapp/faq/")) {
            name = "help_faq";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/feedback/subject")) {
            name = "user_feedback";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/feedback/save")) {
            name = "save_user_feedback";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/music/album_details")) {
            name = "album_details";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/content/music/similar")) {
            // Only the album flag gives the album name; every other flag means similar songs.
            if (flag.equalsIgnoreCase("album")) {
                name = "album_details_similar";
            } else {
                name = "similar_songs";
            }
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/content/music/similar_playlists")) {
            name = "playlist_details_similar";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/user/discover/search_v2")) {
            name = "mood_radio_song_details";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/my_favorites/favorite_content")) {
            // artist, album and podcast_album flags give their own check names; anything else
            // falls back to the favorites content name.
            if (flag.equalsIgnoreCase("artist")) {
                name = "artist_details_followed_check";
            } else if (flag.equalsIgnoreCase("album")) {
                name = "album_details_favorited_check";
            } else if (flag.equalsIgnoreCase("podcast_album")) {
                name = "podcast_details_favorited_check";
            } else {
                name = "my_music_favorites_content";
            }
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/music/playlist_details")) {
            name = "playlist_details";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/artist/artist_details")) {
            name = "artist_details";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/artist/artist_more")) {
            name = "artist_details_content_more";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/follow_artist/set") || (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/follow_artist/set"))) {
            name = "artist_details_follow";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/follow_artist/del") || (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/follow_artist/del"))) {
            name = "artist_details_unfollow";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/favorite/add_favorite")) {
            name = "favorited";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/favorite/remove_favorite")) {
            name = "unfavorited";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/share_url")) {
            name = "share_url";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/music/song_details")) {
            name = "song_details";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/hls/aplayback.php")) {
            name = "playback_url_song";
        } else if (url.equalsIgnoreCase("//203.0.113.20/musicservice/nowplaying/nowPlayingDuration.php")) {
            name = "live_radio_song_details";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/content/radio/ondemand_radiodetails")) {
            name = "on_demand_radio_details";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/radio/celeb_radiodetails")) {
            name = "artist_radio_details";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/hls/v/v.php")) {
            name = "playback_url_video";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/video/video_details")) {
            name = "video_details";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/content/music/trivia")) {
            name = "trivia";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/discover/search")) {
            name = "mood_radio_list";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/video/similar")) {
            name = "similar_videos";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/lyricsbgresponse.php")) {
            name = "lyrics_background";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/home_v2/podcast_listing")) {
            name = "top_nav_podcast_category_listng";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/music/podcast_details")) {
            name = "podcast_details";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/home_v2/podcast_category_more")) {
            name = "podcast_category_page_bucket_more";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/content/music/similar_podcast")) {
            name = "podcast_details_similar";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/music/similar_podcast")) {
            name = "podcast_details_similar";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/content/podcast_streaming/getStreamingAllDuration")) {
            name = "podcast_details_progress_check";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/content/podcast_streaming/saveStreamingDuration")) {
            name = "podcast_details_progress_save";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/rewards/getusercoinsdetails")) {
            name = "user_coin_balance";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/stream_history")) {
            name = "music_home_recently_played";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/settings/left_menu_5.2.13.php")) {
            name = "hamburger_menu";
        } else if (url.equalsIgnoreCase("//203.0.113.10/musicservicecm_signup/spa/user_profile.php")) {
            name = "user_profile";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/user_playlists/mergeplaylist")) {
            name = "swipe_down_to_fetch_playlist";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/user/user_playlists/tracklist")) {
            name = "user_playlist_details";
        } else if (url.equalsIgnoreCase("//capi.musicservice.example/webservice/musicservice/content/artist/artist_bucket")) {
            name = "artist_details_content";
        } else if (url.equalsIgnoreCase("//api.musicservice.example/webservice/musicservice/content/artist/artist_bucket")) {
            name = "artist_details_content";
        } else if (url.equalsIgnoreCase("//pay.musicservice.example/")) {
            name = "subscription_get_plans";
        }
        // Logged for every call, whether or not a name was found.
        AppLogger.log("url:::: [", "=" + postFix + "] = Code = " + responseCode + " = Time = " + time + " = apiType = " + flag + " = name = " + name);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("name", name);
        // These seven codes go under error_code; any other code, such as 200 or 404, goes under
        // response_code.
        if (responseCode == 500 || responseCode == 400 || responseCode == 403 || responseCode == 601 || responseCode == 602 || responseCode == 603 || responseCode == 604) {
            map.put("error_code", responseCode);
        } else {
            map.put("response_code", responseCode);
        }
        // The full query-less URL, scheme included, is sent along with the name.
        map.put("url", postFix);
        // Network type is read from the application context, not from the caller.
        map.put("network_type", AppUtils.getNetworkType(IxtaniaApplication.getAppContext()));
        // Web-view calls always also get response_code, so an error code appears under both keys.
        // Only the four listed pages, compared with scheme and without query, produce a
        // web_view_performance event; other web-view URLs are only logged.
        if (isWebView) {
            map.put("response_code", responseCode);
            if (postFix.equalsIgnoreCase("https://rewards.musicservice.example/") || postFix.equalsIgnoreCase("https://www.musicservice.example/musicapp/faq/")
                    || postFix.equalsIgnoreCase("https://www.musicservice.example/earn-coins/music/android/") || postFix.equalsIgnoreCase("https://pay.musicservice.example/")) {
                // load_time carries the caller's time value unchanged.
                map.put("load_time", time);
                AmplitudeUtils.trackEventWithProperties("web_view_performance", map);
                AppLogger.log("url::::: [", "web - " + map.toString());
            }
        } else {
            // Non-web-view calls always send api_performance, with the time stored as
            // response_time.
            map.put("response_time", time);
            AmplitudeUtils.trackEventWithProperties("api_performance", map);
            AppLogger.log("url::::: [", "api - " + map.toString());
        }
    }

    /**
     * Maps a stored quality setting to its label: 1 gives Auto, 320 gives HD, 128 gives High and
     * 32 gives Low. Every other value, such as 64 or 0, gives Medium.
     */
    public static String getQualityName(int qulatityNumber) {
        String qualityName;
        if (qulatityNumber == 1) {
            qualityName = "Auto";
        } else if (qulatityNumber == 320) {
            qualityName = "HD";
        } else if (qulatityNumber == 128) {
            qualityName = "High";
        } else if (qulatityNumber == 32) {
            qualityName = "Low";
        } else {
            qualityName = "Medium";
        }
        return qualityName;
    }

    /**
     * statementStart is divided by 1000 as a long before widening, so 120999 becomes 120. The
     * result is duration over that value times 100, rounded by Math.round: duration 30 with 120000
     * gives 25.0 and "25". Results above 100 are not capped. A statementStart under 1000 makes the
     * divisor zero, and the double division then yields Infinity or NaN instead of throwing.
     */
    public static String getDurationPercentage(long duration, long statementStart) {
        double statementStartSeconds = statementStart / 1000;
        double durationValue = duration;
        double percentage = (durationValue - 0.0) / (statementStartSeconds - 0.0) * 100.0;
        int percentageInt = (int) Math.round(percentage);
        AppLogger.log("getDurationToPercentage ::: " + statementStartSeconds + " :: " + durationValue + " :: " + percentage
                + " :: " + percentageInt);

        return String.valueOf(percentageInt);
    }

    /**
     * Joins tokens with ", " and keeps the first occurrence of each in order, so [home, search,
     * home] gives "home, search". An empty list gives an empty string, and a null token is
     * appended as "null".
     */
    public static String joinDistinct(List<String> source) {
        List<String> list = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        // list.contains scans the tokens kept so far, so each token costs a pass over them.
        for (String token : source) {
            if (!list.contains(token)) {
                sb.append(token);
                sb.append(", ");
                list.add(token);
            }
        }
        // The pattern is anchored to the end, so only the final separator is removed.
        return sb.toString().replaceAll(", $", "");
    }

    /**
     * Returns a MusicSourceSection label for search, favourites, auto and similar-tab tracks, and
     * null otherwise. The search and favourites labels also depend on media type, and a media type
     * those branches do not list gives null. Sections are compared with equals against enum names,
     * so case matters. Any exception, such as one from a null section, is printed and null is
     * returned.
     */
    public static String getSourceType(Track track) {
        String sourceType = null;

        try {
            // Either the main section or the sub-section may mark a search; getSubSourceSection is
            // read only when the main section is not a search.
            if (track.getSourceSection().equals(SourceSection.search.toString()) || track.getSourceSection().equals(ContentSearchType.Search.toString())
                    || (track.getSubSourceSection().equals(SourceSection.search.toString()) || track.getSubSourceSection().equals(ContentSearchType.Search.toString()))) {
                if (track.getMediaType() == MediaType.PLAYLIST) {
                    sourceType = MusicSourceSection.Search_Playlists.toString();
                } else if (track.getMediaType() == MediaType.ALBUM) {
                    sourceType = MusicSourceSection.Search_Albums.toString();
                } else if (track.getMediaType() == MediaType.TRACK) {
                    sourceType = MusicSourceSection.Search_Songs.toString();
                }
            } else if (track.getSourceSection().equals(SourceSection.favorites.toString()) || (track.getSubSourceSection().equals(SourceSection.favorites.toString())
                    || track.getSourceSection().equals(SourceSection.my_favorites_albums.toString()) || track.getSourceSection().equals(SourceSection.my_favorites_artists.toString())
                    || track.getSourceSection().equals(SourceSection.my_favorites_playlists.toString()) || track.getSourceSection().equals(SourceSection.my_favorites_songs.toString())
                    || track.getSourceSection().equals(SourceSection.my_favorites_video_playlists.toString()) || track.getSourceSection().equals(SourceSection.my_favorites_videos.toString()))) {
                // Favourite artists are recognised by ARTIST_OLD or by the my_favorites_artists
                // section, before the other media types are checked.
                if (track.getMediaType() == MediaType.ARTIST_OLD
                        || track.getSourceSection().equals(SourceSection.my_favorites_artists.toString())) {
                    sourceType = MusicSourceSection.Favorite_Artists.toString();
                } else if (track.getMediaType() == MediaType.PLAYLIST) {
                    sourceType = MusicSourceSection.Favorite_Playlists.toString();
                } else if (track.getMediaType() == MediaType.ALBUM) {
                    sourceType = MusicSourceSection.Favorite_Albums.toString();
                } else if (track.getMediaType() == MediaType.TRACK) {
                    sourceType = MusicSourceSection.Favorite_Songs.toString();
                }
            } else if (track.getSourceSection().equals(SourceSection.auto.toString()) || (track.getSubSourceSection().equals(SourceSection.auto.toString()))) {
                sourceType = MusicSourceSection.Auto.toString();
            } else if (track.getSourceSection().equals(SourceSection.similar_tab.toString()) || (track.getSubSourceSection().equals(SourceSection.similar_tab.toString()))) {
                sourceType = MusicSourceSection.Similar_Tab.toString();
            }
        } catch (Exception e) {
            // The stack trace is printed rather than passed to AppLogger, and sourceType is still
            // null at that point.
            e.printStackTrace();
        }

        return sourceType;
    }

    /**
     * Returns the getSourceType label when the track has a non-empty source section and that label
     * is non-empty; otherwise it returns defaultValue. For example, a section equal to search with
     * media type TRACK gives the Search_Songs label instead of the passed name. track must be
     * non-null.
     */
    public static String getSourceOrDefault(Track track, String defaultValue) {
        String value = defaultValue;
        if (!TextUtils.isEmpty(track.getSourceSection())) {
            String getSource = getSourceType(track);
            if (!TextUtils.isEmpty(getSource)) {
                value = getSource;
            }
        }
        return value;
    }

    /**
     * Skips when either text is empty. Otherwise it writes the profile property, asks
     * AmplitudeUtils to set it only if it changed, and then logs the pair.
     */
    public static void recordAttribute(Context context, String attributeName, String attributeValue) {
        if (!TextUtils.isEmpty(attributeName) && !TextUtils.isEmpty(attributeValue)) {
            UserProfileUtils.setProfileProperty(attributeName, attributeValue);
            AmplitudeUtils.setUserPropertyIfChanged(context, attributeName, attributeValue);
            AppLogger.log("CommonAnalytics :: attributeName = [" + attributeName + "], arg1 = [" + attributeValue + "]");
        }
    }

    /**
     * Only the name is checked, because a boolean cannot be empty. The profile receives a Boolean
     * object, and AmplitudeUtils receives the primitive.
     */
    public static void recordBooleanAttribute(Context context, String attributeName, boolean attributeValue) {
        if (TextUtils.isEmpty(attributeName)) {
            return;
        }
        UserProfileUtils.setProfileProperty(attributeName, Boolean.valueOf(attributeValue));
        AmplitudeUtils.setBooleanUserPropertyIfChanged(context, attributeName, attributeValue);
        AppLogger.log("CommonAnalytics :: attributeName = [" + attributeName + "], arg1 = [" + attributeValue + "]");
    }

    /**
     * Only the user profile is cleared; nothing here touches AmplitudeUtils.
     */
    public static void clearUtils(Context context) {
        UserProfileUtils.clearProfile(context);
    }

    /**
     * Calls only UserProfileUtils.initProfile with the application; no AmplitudeUtils method is
     * called here.
     */
    public static final void initAmplitude(Application application) {
        UserProfileUtils.initProfile(application);
    }
}
