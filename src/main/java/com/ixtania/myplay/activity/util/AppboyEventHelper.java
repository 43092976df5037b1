/*
 * Holds analytics key names and static helpers that send user attributes, favourites and media
 * lists to CommonAnalytics, AmplitudeUtils and the Appboyservice, plus a deep-link parser. The
 * attribute setters differ in which CommonAnalytics call they make and in how they treat
 * exceptions: setAppboyAttribute logs and filters favourite keys, the Safely variant logs
 * failures, and the Quietly variant drops them. Source-name helpers turn raw section identifiers
 * and Track sources into display strings. buildDeepLinkIntent splits a path list into positional
 * segments, then runs two if-else chains that write a screen "code" and related extras into the
 * caller's Intent and return it, or return null for the home host.
 */
package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.services.Appboyservice;
import com.ixtania.myplay.activity.util.analytics.AmplitudeUtils;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppboyEventHelper {
	/**
	 * Key and event-name strings used as attribute keys or key parts. They are public static but
	 * not final, so any caller can reassign them, and every helper that builds a key from one
	 * reads the current value.
	 */
	public static String registrationInitiatedVia = "Registration Initiated Via";
	public static String languageChanged = "Language Changed";
	public static String registrationSuccessful = "Registration Successful";
	public static String spotlightClicked = "Spotlight Clicked";
	public static String clickedBackFromProPage = "Clicked Back from Ixtania Pro Page";
	public static String downloadedSongsCount = "Number of Downloaded Songs";
	public static String subscriptionSuccessful = "Subscription Susscessful";
	public static String downloadedAlbumsCount = "Number of Downloaded Albums";
	public static String openedProPage = "Opened Ixtania Pro Page";
	public static String downloadedPlaylistsCount = "Number of Downloaded Playlists";
	public static String appCode = "App Code";
	public static String downloadedVideoPlaylistsCount = "Number of Downloaded Videos Playlists";
	public static String age = "Age";
	public static String downloadedVideosCount = "Number of Downloaded Videos";
	public static String lastDiscoverMood = "Last_Discover_Mood";
	public static String localSongsCount = "Number of Local Songs";
	public static String lastDiscoverPreference = "Last_Discover_Preference";
	public static String lastDiscoverEraStart = "Last_Discover_Era_Start";
	public static String lastDiscoverEraEnd = "Last_Discover_Era_End";
	public static String lastDiscoverTempo = "Last_Discover_Tempo";
	public static String lastDiscoverEnglishGenre = "Last_Discover_English_Genre";
	/**
	 * Used as a key prefix: setFavouriteAttribute and sendMediaListWithTag build keys such as
	 * "Favourited_Album", and setAppboyAttribute forwards a key with this prefix only when it is
	 * "Favourited_Artist", ignoring case.
	 */
	public static String favourited = "Favourited";
	public static String phone = "phone";
	public static String lastName = "last_name";
	public static String firstName = "first_name";
	public static String email = "email";
	public static String ixtaniaId = "Ixtania ID";
	public static String mobileAdvertisingId = "Mobile Advertising ID";
	public static String imei = "IMEI";
	public static String songConsumption = "Song_Consumption";
	public static String freeTrialTaken = "Free Trial Taken";
	public static String currentCoinsBalance = "Current Coins Balance";
	public static String currentConnectivity = "Current_Connectivity";
	public static String os = "OS";
	public static String songName = "Song Name";
	public static String osVersion = "OS Version";
	public static String videoName = "Video Name";
	public static String deviceModel = "Device Model";
	public static String audioQuality = "Audio Quality";
	public static String deviceName = "Device Name";
	public static String playedDiscover = "Played Discover";
	public static String musicDownloadQuality = "Music Download Quality";
	public static String mobileCarrier = "Mobile Carrier";
	public static String videoDownloadQuality = "Video Download Quality";
	public static String playedOnDemandRadio = "Played On Demand Radio";
	public static String notificationToken = "Notification Token";
	public static String playedArtistRadio = "Played Artist Radio";
	public static String categorySelected = "Category selected";
	public static String playedLiveRadio = "Played Live Radio";
	public static String playlistName = "Playlist Name";
	public static String playedSongOnline = "Played Song Online";
	public static String contentType = "Content Type";
	public static String playedVideoOnline = "Played Video Online";
	/**
	 * Combined by logDownloadedTrack as offline + "_" + type + "_" + songName or videoName, giving
	 * keys such as "Offline_Song_Song Name".
	 */
	public static String offline = "Offline";
	public static String playedVideoOffline = "Played Video Offline";
	/**
	 * Sent as the tag by sendMyAudioPlaylist as it stands, with no favourited prefix.
	 */
	public static String myAudioPlaylist = "My Audio Playlist";
	public static String playedSongOffline = "Played Song Offline";
	public static String playedLocalSong = "Played Local Song";
	public static String playedEraRadio = "Played Era Radio";
	public static String playedTopArtistRadio = "Played Top Artist Radio";
	public static String removedFavourite = "Removed Favourite";
	public static String success = "Success";
	public static String offlinedSong = "Offlined Song";
	public static String logInSource = "Log In Source";
	public static String offlinedVideo = "Offlined Video";
	public static String loginSource = "Login Source";
	public static String clickedPromoUnit = "Clicked on Promo Unit";
	public static String source = "Source";
	public static String createdPlaylist = "Created Playlist";
	public static String subscriptionStatus = "Subscription Status";
	public static String addedToPlaylist = "Added to Playlist";
	public static String subscriptionPlanType = "Subscription Plan Type";
	public static String searchResultPopulated = "Search Result Populated";
	public static String subscriptionStartDate = "Subscription Start Date";
	public static String clickedPopularSearch = "Clicked Popular Search";
	public static String subscriptionEndDate = "Subscription End Date";
	public static String clickedSearched = "Clicked Searched";
	public static String subscriptionPaymentSource = "Subscription Payment Source";
	public static String searchTabClicked = "Search Tab Clicked";
	public static String subscriptionPaymentSourceDetail = "Subscription Payment Source Detail";
	public static String loggedIn = "Logged in";
	public static String userLoggedInStatus = "User Logged In Status";
	public static String silent = "Silent";
	public static String confirmation = "Confirmation";
	public static String loggedOut = "Logged out";
	public static String addedOn = "ADDED_ON";
	public static String registrationFlowStarted = "Registration Flow Started";
	/**
	 * A single key for every language value: setLanguageAttributes sends each selected and offered
	 * language under this same key.
	 */
	public static String languagesSelected = "Languages Selected";


	/**
	 * pContext is not used; the id is read through the application context, so this works before
	 * any Activity exists. It returns null when the preferences lookup throws, and otherwise
	 * whatever getIxtaniaId returns, which may also be null.
	 */
	public static final String getCurrentUserId(Context pContext) {
		String ixtaniaId = null;
		try {
			// Any exception from the preferences singleton is logged and swallowed, so callers
			// must treat null as "no user".
			ixtaniaId = AppPreferences.getInstance(IxtaniaApplication.getContext()).getIxtaniaId();
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		return ixtaniaId;
	}

	/**
	 * attribute must be non-null: the string concatenation tolerates null, but startsWith below
	 * would throw. value may be null and is passed on unchanged.
	 */
	public static void setAppboyAttribute(Context pContext, String attribute, String value) {
		logAppboyEvent("Appboy Attribute ::::: " + attribute + ": " + value);
		AppLogger.log("Appboy Attribute :::::" + attribute + ": " + value);

		// Favourites are only sent for artists
		if (!attribute.startsWith(favourited) || (attribute.startsWith(favourited) && attribute.equalsIgnoreCase(favourited + "_Artist"))) {
			CommonAnalytics.setUserProperty(pContext, attribute, value);
		}
	}

	/**
	 * Uses CommonAnalytics.recordAttribute rather than setUserProperty or setUserAttribute. It
	 * neither filters the key nor writes a log line on success. Exceptions are logged and not
	 * rethrown.
	 */
	public static final void setAppboyAttributeSafely(Context pContext, String key, String value) {
		try {
			CommonAnalytics.recordAttribute(pContext, key, value);
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	/**
	 * Uses CommonAnalytics.setUserAttribute and discards any exception without logging, so a
	 * failed call leaves no trace. setFavouriteAttribute and setLanguageAttributes go through this
	 * path, so the artist-only favourite filter in setAppboyAttribute does not apply to them.
	 */
	public static final void setAppboyAttributeQuietly(Context pContext, String key, String value) {
		try {
			CommonAnalytics.setUserAttribute(pContext, key, value);
		} catch (Exception e) {
		}
	}

	/**
	 * Maps an internal source identifier to the display label sent with analytics. Matching is
	 * exact and case-sensitive, so "Artist_Detail" does not match "artist_detail" and is returned
	 * unchanged.
	 */
	public static String toSourceDisplayName(String raw) {
		// Unknown sources are returned unchanged
		String sec = raw;
		// TextUtils.isEmpty is true for both null and "", so both are returned as given without
		// reaching the switch, which would throw on a null String.
		if(!TextUtils.isEmpty(raw)) {

			// Any value not listed keeps its raw form, because sec starts as raw. Several keys
			// share a label: "video_related", "player_similar" and "Video Player Similar" all
			// become "Similar".
			switch (raw) {
				case "video":
					sec="Video Tab";					 break;
					case "video_related":
					sec="Similar"; break;
				case "videoalbum":
					sec="Video Album"; break;
				case "musicvideos":
					sec="Music Detail Video"; break;
				case "player_videos":
					sec="Music Player Videos";
					break;
				case "music":
					sec="Music Tab";
					break;
				case "live_radio":
					sec="Live Radio Section";
					break;
				case "on_demand_radio":
					sec="On Demand Radio Section";
					break;
				case "discovery":
					sec="Discover";
					break;
				case "search":
					sec="Search";
					break;
				case "song_detail":
					sec="Song Detail";
					break;
				case "album_detail":
					sec="Album Detail";
					break;
				case "playlist_detail":
					sec="Playlist Detail";
					break;
				case "playeralbum":
					sec="Music Player Album";
					break;
				case "deeplink":
					sec="Deeplink";
					break;
				case "my_playlist":
					sec="My Playlist";
					break;
				case "player_similar":
					sec="Similar";
					break;
				case "userprofile":
					sec="User Profile";
					break;
				case "my_favorites":
					sec="Favourite";
					break;
				case "mystream":
					sec="My Stream";
					break;
				case "offline":
					sec="Offline";
					break;
				case "downloads":
					sec="Downloads";
					break;

				case "player_media_featured":
					sec="Featured";
					break;
					// Some keys, such as this one and "Recently Played", are already in display
					// form. This one is renamed; "Recently Played" maps to itself.
					case "Video Player Similar":
					sec="Similar";
					break;
				 case "auto_play":
					sec="Auto";
					break;
				 case "Recently Played":
					sec="Recently Played";
					break;
				 case "Similar tab":
					sec="Similar Bucket";
					break;
					 // Stacked labels fall through to one assignment: both recommended_album and
					 // recommended_playlist give "Recommendation Bucket", the same label that
					 // recommended_song gets below.
					 case "recommended_album":
					 case "recommended_playlist":
					sec="Recommendation Bucket";
					break;
					 case "recommended_artist_radio":
					sec="Recommended Artists";
					break;
				 case "recommended_song":
					sec="Recommendation Bucket";
					break;
				 case "similar_album":
					sec="Similar Album";
					break;
				 case "similar_playlist":
					sec="Similar Playlist";
					break;
				case "notification":
					sec="Notification";
					break;
				case "artist_detail":
					sec="Artist Page";
					break;
				case "radio":
					sec="Radio Page";
					break;
				case "mood_radio":
					sec="Mood Radio";
					break;
				case "playlist_page":
					sec="Playlist Page";
					break;

				case "video_playlist":
					sec="Video Playlist";
					break;
				case "video_bucket":
					sec="Video Bucket";
					break;
				case "home_page_video_bucket":
					sec="Home Page Video Bucket";
					break;
				case "similar_video":
					sec="Similar Video";
					break;
				case "offline_playlist":
					sec="Offline Playlist";
					break;
				case "offline_song":
					sec="Offline Song";
					break;
				case "offline_video":
					sec="Offline Video";
					break;
				case "similar_artist":
					sec="Similar Artist Detail";
					break;


						case "video_playlist_more":
					sec="Video Playlist More";
					break;
						case "video_bucket_more":
					sec="Video Bucket More";
					break;
						case "artist_songs":
					sec="Artist Songs";
					break;
						case "artist_playlists":
					sec="Artist Playlist";
					break;
						case "artist_albums":
					sec="Artist Album";
					break;
						case "artist_radio":
					sec="Artist Radio";
					break;

				case "my_playlist_all":
					sec="My Playlist All";
					break;
				case "my_playlist_me":
					sec="My Playlist Me";
					break;
				case "my_playlist_favorites":
					sec="My Playlist Favorites";
					break;
				case "my_playlist_downloads":
					sec="My Playlist Downloads";
					break;
				case "my_favorites_songs":
					sec="My Favorites Songs";
					break;
				case "my_favorites_playlists":
					sec="My Favorites Playlists";
					break;
				case "my_favorites_videos":
					sec="My Favorites Videos";
					break;
				case "my_favorites_albums":
					sec="My Favorites Albums";
					break;
				case "my_favorites_video_playlists":
					sec="My Favorites Video Playlists";
					break;
			}
		}
		return sec;
	}

	/**
	 * Returns a MusicSourceSection name for tracks that came from search, favourites, auto play or
	 * the similar tab, checking the section first and then the source for each. It returns null
	 * for any other source and for a media type that a branch does not list.
	 */
	public static String getTrackSourceName(Track pTrack) {
		try {
			// Search wins over the later branches, because its test runs first: a track whose
			// section is search and whose source is favorites gets a Search_ name. Both the
			// SourceSection and ContentSearchType spellings of search are accepted. If
			// getSourceSection() returns null, the first equals throws before the source is
			// checked, and the method returns null.
			if(pTrack.getSourceSection().equals(SourceSection.search.toString()) || pTrack.getSourceSection().equals(ContentSearchType.Search.toString())
					|| pTrack.getSource().equals(SourceSection.search.toString()) || pTrack.getSource().equals(ContentSearchType.Search.toString())) {
				if(pTrack.getMediaType() == MediaType.PLAYLIST) {
					return MusicSourceSection.Search_Playlists.toString();
				}else if(pTrack.getMediaType() == MediaType.ALBUM) {
					return MusicSourceSection.Search_Albums.toString();
				}else if(pTrack.getMediaType() == MediaType.TRACK) {
					return MusicSourceSection.Search_Songs.toString();
				}
			}else if(pTrack.getSourceSection().equals(SourceSection.favorites.toString()) || pTrack.getSource().equals(SourceSection.favorites.toString())) {
				if(pTrack.getMediaType() == MediaType.PLAYLIST) {
					return MusicSourceSection.Favorite_Playlists.toString();
				}else if(pTrack.getMediaType() == MediaType.ALBUM) {
					return MusicSourceSection.Favorite_Albums.toString();
				}else if(pTrack.getMediaType() == MediaType.TRACK) {
					return MusicSourceSection.Favorite_Songs.toString();
				}else if(pTrack.getMediaType() == MediaType.ARTIST_OLD) {
					return MusicSourceSection.Favorite_Artists.toString();
				}
			}else if(pTrack.getSourceSection().equals(SourceSection.auto.toString()) || pTrack.getSource().equals(SourceSection.auto.toString())) {
					return MusicSourceSection.Auto.toString();
			}
			else if(pTrack.getSourceSection().equals(SourceSection.similar_tab.toString()) || pTrack.getSource().equals(SourceSection.similar_tab.toString()))
			{
				return MusicSourceSection.Similar_Tab.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only writes to AppLogger; despite the name, nothing is sent to an analytics service here.
	 */
	public static final void logAppboyEvent(String pEvent) {
		try {
			AppLogger.log(pEvent);
		} catch (Exception e) {
			AppLogger.logException(e);
			AppLogger.log("Appboy event fail ::: " + pEvent + " :: " + e.getMessage());
		} catch (Error e) {
			AppLogger.logException(e);
			AppLogger.log("Appboy event fail01 ::: " + pEvent + " :: " + e.getMessage());
		}
	}

	/**
	 * pContext and pEvent are ignored. Only the media type, object, extra and source reach
	 * CommonAnalytics.trackFavourited.
	 */
	public static final void logMediaEvent(Context pContext, String pEvent, MediaType pMediaType, Object pMediaObject, Object pExtra, String pSource) {
		CommonAnalytics.trackFavourited(pMediaType, pMediaObject, pExtra, pSource);
	}

	/**
	 * Sets the favourited attribute for the given media.
	 *
	 * @param pContext
	 * @param pAction
	 * @param pMediaType
	 * @param pMediaObject
	 * @param pExtra
	 */
	public static final void setFavouriteAttribute(Context pContext, String pAction, MediaType pMediaType, Object pMediaObject, Object pExtra) {
		// The branches are tested in order. Any MediaItem is handled first whatever its type, and
		// only non-MediaItem objects reach the casts to MediaSetDetails or MediaTrackDetails. A
		// wrong object type or a null object makes a cast or getter throw, and the outer catch
		// only logs it. Each key has the form favourited + "_" + MediaType.getMediaItemName(type).
		try {
			if (pMediaObject != null && pMediaObject instanceof MediaItem) {
				MediaItem mediaItem = (MediaItem) pMediaObject;
				if (pMediaType == MediaType.VIDEO_PLAYLIST) {
					setAppboyAttributeQuietly(pContext, favourited + "_" + MediaType.getMediaItemName(pMediaType), mediaItem.getTitle());
				} else if (pMediaType == MediaType.ALBUM) {
					setAppboyAttributeQuietly(pContext, favourited + "_" + MediaType.getMediaItemName(pMediaType), mediaItem.getAlbumName());
				} else {
					setAppboyAttributeQuietly(pContext, favourited + "_" + MediaType.getMediaItemName(pMediaType), mediaItem.getTitle());
				}
			} else if (pMediaType == MediaType.ALBUM || pMediaType == MediaType.PLAYLIST) {
				MediaSetDetails setDetails = (MediaSetDetails) pMediaObject;
				setAppboyAttributeQuietly(pContext, favourited + "_" + MediaType.getMediaItemName(pMediaType), setDetails.getTitle());
			} else if (pMediaType == MediaType.TRACK || pMediaType == MediaType.VIDEO) {
				MediaTrackDetails trackDetails = (MediaTrackDetails) pMediaObject;
				if (pAction != null && trackDetails != null) {
					setAppboyAttributeQuietly(pContext, favourited + "_" + MediaType.getMediaItemName(pMediaType), trackDetails.getTitle());
				}
			} else if ((pMediaType == MediaType.ARTIST || pMediaType == MediaType.ARTIST_OLD) && pAction != null && pExtra != null) {
				// When the type's item name is "On Demand Radio", the key is the fixed
				// "Favourited_On_Demand_Radio" rather than a key built from the name, which would
				// contain spaces. A blank title sends nothing in either sub-branch.
				if (MediaType.getMediaItemName(pMediaType).equals("On Demand Radio")
						&& !TextUtils.isEmpty(((MediaItem) pExtra).getTitle())) {
					setAppboyAttributeQuietly(pContext, favourited + "_On_Demand_Radio", ((MediaItem) pExtra).getTitle());
				} else if (pMediaType == MediaType.ARTIST_OLD && pExtra != null
						&& !TextUtils.isEmpty(((MediaItem) pExtra).getTitle())) {
					setAppboyAttributeQuietly(pContext, favourited + "_" + MediaType.getMediaItemName(pMediaType), ((MediaItem) pExtra).getTitle());
				}
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	public static void logOutAppboyUser(final Context pContext, String pPattern) {
	}

	public static final void logEventWithProperties(Context pContext, String pEvent, Map<String, String> pProperties) {
	}

	public static final void logTrackPlayback(final Context pContext, final String pAction, final Track pTrack) {
	}

	public static final void resetUser(Context pContext) {
	}

	public static void logNavigation(Context pContext, final String pParam) {
	}

	public static void logClick(final Context pContext, final String pParam) {
	}

	public static void logImpression(Context pContext, final String pParam) {
	}

	public static final void logStringEvent(final Context pContext, final String pDescription, final String pValue) {
	}

	/**
	 * Logs a track related event.
	 * 
	 * @param pContext
	 * @param pAction
	 * @param pSourceSection
	 * @param pTrack
	 */
	public static final void logTrackEvent(Context pContext, String pAction, String pSourceSection, Track pTrack) {
		CommonAnalytics.trackAddedToPlaylist(pSourceSection, pTrack);
	}

	/**
	 * Records a numeric attribute.
	 * 
	 * @param pContext
	 * @param pAction
	 * @param pValue
	 */
	public static final void setLongAttribute(final Context pContext, final String pAction, final long pValue) {
		// A null key is skipped silently. The long is turned into its decimal text, so 42 is sent
		// as "42".
		if (pAction != null) {
			try {
				// The log line follows the record call, so a failure in recordAttribute skips the
				// log and is reported only through logException.
				CommonAnalytics.recordAttribute(pContext, pAction, "" + pValue);
				logAppboyEvent("Appboy Attribute :::::" + pAction + ": " + pValue);
			} catch (Exception e) {
				AppLogger.logException(e);
			}
		}
	}

	/**
	 * Sets the name of an offlined song or video as a user attribute.
	 * 
	 * @param pContext
	 * @param pTrack
	 * @param pMediaType
	 */
	public final static void logDownloadedTrack(Context pContext, Track pTrack, String pMediaType) {
		try {
			// The single & binds tighter than &&, so the details and media-type tests run only
			// after pTrack is known to be non-null. The result is the same as using && throughout.
			if (pTrack != null && pTrack.details != null & !TextUtils.isEmpty(pMediaType)) {
				// The comparison is case-sensitive: only "Video" gives "Offline_Video_Video Name".
				// Any other non-empty type, for example "Song", gives "Offline_Song_Song Name".
				// The value is the title, or the album name when the title is empty.
				if (pMediaType.equals("Video")) {
					CommonAnalytics.setUserProperty(pContext, offline + "_" + pMediaType + "_" + videoName, TextUtils.isEmpty(pTrack.details.getTitle()) ? pTrack.details.getAlbumName() : pTrack.details.getTitle());
				} else {
					CommonAnalytics.setUserProperty(pContext, offline + "_" + pMediaType + "_" + songName, TextUtils.isEmpty(pTrack.details.getTitle()) ? pTrack.details.getAlbumName() : pTrack.details.getTitle());
				}
			}

		} catch (Exception e) {
			AppLogger.logException(e);
		}

	}

	/**
	 * Sending a MediaItem List to Appboy
	 *
	 * @param pMediaItems
	 * @param pTag
	 */
	public static void sendMediaListWithTag(final Context pContext, List<MediaItem> pMediaItems, String pTag) {

		// A null or empty list starts no service. The list is handed to Appboyservice through the
		// Intent, so pContext must be able to start services.
		if (pMediaItems != null && pMediaItems.size() > 0) {
			Intent i = new Intent(pContext, Appboyservice.class);
			// The cast succeeds only when the runtime List implementation is Serializable, for
			// example ArrayList; otherwise it throws ClassCastException, which is not caught here.
			i.putExtra(Appboyservice.EXTRA_MEDIA_ITEMS, (Serializable) pMediaItems);
			// The tag gets the favourite prefix, so a tag of "Artist" is delivered as
			// "Favourited_Artist".
			i.putExtra(Appboyservice.EXTRA_TAG, favourited + "_" + pTag);
		    pContext.startService(i);
		}

	}

	/**
	 * Sending a MediaItem List to Appboy
	 *
	 * @param pMediaItems
	 */
	public static void sendMyAudioPlaylist(final Context pContext, List<MediaItem> pMediaItems) {
		// Same hand-off as sendMediaListWithTag, but the tag is myAudioPlaylist as it stands.
		if (pMediaItems != null && pMediaItems.size() > 0) {
			Intent i = new Intent(pContext, Appboyservice.class);
			i.putExtra(Appboyservice.EXTRA_MEDIA_ITEMS, (Serializable) pMediaItems);
			i.putExtra(Appboyservice.EXTRA_TAG, myAudioPlaylist);
			pContext.startService(i);
		}

	}

	public static void logUserAction(Context pContext, final String pAction) {
	}

	public static void logScreenView(final Context pContext, final String pScreenName) {
	}

	/**
	 * Sets the Languages Selected attribute from both maps.
	 * 
	 * @param pContext
	 * @param langOfferedMap
	 * @param langSelectedMap
	 */
	public static void setLanguageAttributes(Context pContext, HashMap<String, String> langOfferedMap, HashMap<String, String> langSelectedMap) {

		// Setting the Language Selected Attribute.
		if (pContext != null && langSelectedMap != null) {
			// An empty identify value is sent for the key once, before any selected language is
			// written.
			AmplitudeUtils.sendIdentify(pContext,languagesSelected,"");
			// Each selected language is written under the one languagesSelected key through the
			// quiet setter, in HashMap iteration order, which is unspecified. Keys are used only
			// to fetch values.
			for (String key : langSelectedMap.keySet()) {
				setAppboyAttributeQuietly(pContext, languagesSelected, langSelectedMap.get(key));
			}
		}

		// Offered languages go through setAppboyAttribute instead, which logs each one and calls
		// setUserProperty. The key has no "Favourited" prefix, so none is filtered out. A null
		// context skips both loops.
		if (pContext != null && langOfferedMap != null) {

			for (String key : langOfferedMap.keySet()) {
				setAppboyAttribute(pContext, languagesSelected, langOfferedMap.get(key));
			}

		}

	}

	/**
	 * Maps a bitrate-like code to a quality label.
	 */
	public static String getAudioQualityName(int i) {

		// Reading the nested ternary: 1 gives "Auto", 320 "HD", 128 "High", 32 "Low", and any
		// other value, such as 64 or 0, gives "Medium".
		return i != 1 ? i == 320 ? "HD" : i == 128 ? "High" : i == 32 ? "Low" : "Medium" : "Auto";

	}

	public static void syncMediaItem(Context pContext, MediaItem mediaItem) {

		// The second argument is passed as null, and the work is asynchronous through DataManager;
		// the FavouriteCallback receives the item and context for use when the fetch completes.
		DataManager.getInstance(pContext).fetchMediaDetailsForPlayer(mediaItem, null, new FavouriteCallback(mediaItem,pContext));
	}

	/**
	 * Fills extras on the passed Intent and returns that same object, since putExtra changes it in
	 * place. The one exception is the home host, which returns null. pathList must hold at least
	 * two elements, and data is read only for selreto, promocode and promo links. The "content_id"
	 * extra is the int 0 on list screens and a String elsewhere, so readers must not assume one
	 * type.
	 */
	public static Intent buildDeepLinkIntent(Intent intent,List<String> pathList,Uri data,Context pContext) {

		String webUrl;

		String host;
		String content_type;
		String content_id;
		String artist_id;
		String myplaylistType;

		int i =0;

		// Skip the scheme and host parts when the path carries them
		if(((pathList.get(0).equalsIgnoreCase("ixtania") || pathList.get(0).equalsIgnoreCase("hungamamusic")) && pathList.get(1).equalsIgnoreCase("www.musicapp.example"))){
			i = 2;

		}

		// Up to five segments are taken in order: host, content_type, content_id, artist_id,
		// myplaylistType. Missing ones stay null. For example, ["song", "lyrics", "99"] gives host
		// "song", content_type "lyrics", content_id "99", and artist_id and myplaylistType null.
		if (pathList.size()>i) {
			host = pathList.get(i);
			i++;
		} else {
			host = null ;
		}

		if (pathList.size()>i) {

			content_type = pathList.get(i);
			i++;
		} else {
			content_type = null ;
		}

		if (pathList.size()>i) {
			content_id = pathList.get(i);
			i++;
		} else {
			content_id = null ;
		}
		if (pathList.size()>i) {
			artist_id = pathList.get(i);
			i++;
		} else {
			artist_id = null ;
		}

		if (pathList.size()>i) {
			myplaylistType = pathList.get(i);
		} else {
			myplaylistType = null ;
		}

		// Strips a query string that arrived inside the id segment, e.g. "123?src=push" becomes
		// "123". The selreto lookup below runs only when the id had no "?".
		if (content_id != null && content_id.contains("?")) {
			content_id = content_id.substring(0, content_id.indexOf('?'));
		}else if(content_type != null && content_type.contains("selreto")){
			// Brand hub id comes from the query string
			String[] queryParts = data.getSchemeSpecificPart().split("\\?",2);
			// Only the text after the first "?" of the scheme-specific part is split on "&". With
			// no "?", the array is empty and content_id ends as "". For example,
			// "selreto?x=1&selreto_id=55" gives content_id "55".
			String[] singleParamsArray = queryParts.length > 1 ? queryParts[1].split("&") : new String[0];

			// content_id becomes "" rather than staying null when no selreto_id pair is found.
			// The first match wins and the key test ignores case. A pair with no value, such as
			// "selreto_id=", is skipped because split drops the trailing empty string.
			content_id = "";
			for (int p = 0; p < singleParamsArray.length; ++p) {
				String[] splitedSingleArray = singleParamsArray[p].split("=");
				if(splitedSingleArray[0].equalsIgnoreCase("selreto_id")&&splitedSingleArray.length > 1) {
					content_id = splitedSingleArray[1];
					break;
				}
			}
		}

		// host must be non-null from here on: a list holding only the two prefix segments leaves
		// it null, and the next call throws.
		AppLogger.log(host+" :: "+ content_type +" ::: "+content_id);

		// The home host is the one case that returns null, so callers must check for it instead of
		// launching the result.
		if (host.equalsIgnoreCase("home")) {
			return null;

		}

		// These three hosts set a code without returning. Control then passes through the second
		// chain, which matches none of them at its named hosts or prefixes, so the code set here
		// is the one returned.
		if (host.equalsIgnoreCase("mymusic")) {

			intent.putExtra("code", "79");
		}else if (host.equalsIgnoreCase("foryou")) {

			intent.putExtra("code", "80");
		}
		else if (host.equalsIgnoreCase("blank")) {

			intent.putExtra("code", "-2");
		}
         else if(host.equalsIgnoreCase("podcasts")){
			// Four non-empty segments after the host give code 90, with the podcast name, title
			// and id taken from the second, fourth and fifth segments.
			if(!TextUtils.isEmpty(content_type) && !TextUtils.isEmpty(content_id) && !TextUtils.isEmpty(artist_id) && !TextUtils.isEmpty(myplaylistType )){
				intent.putExtra("code", "90");
				intent.putExtra("content_type", "109");
				intent.putExtra("podcast_name", content_type);
				intent.putExtra("podcast_title",artist_id );
				intent.putExtra("podcast_id", myplaylistType );
				return intent;

			}else if(!TextUtils.isEmpty(content_type) && !TextUtils.isEmpty(content_id) && (TextUtils.isEmpty(artist_id) )){

				// Only when artist_id is empty: "explore" opens a category (code 89) named by
				// content_id; any other content_type is a podcast name with content_id as its id
				// (code 87).
				if(content_type.equalsIgnoreCase("explore")) {
					intent.putExtra("code", "89");

					intent.putExtra("category_name", content_id);
					return intent;
				}

				intent.putExtra("code", "87");
				intent.putExtra("content_type", "109");
				intent.putExtra("podcast_name", content_type);
				intent.putExtra("content_id", "");
				intent.putExtra("podcast_id", content_id);
				return intent;

			}
			// Reached when artist_id is set but myplaylistType is empty, or when content_type or
			// content_id is empty. No return follows, so the second chain's podcasts branch runs
			// next. It overwrites this with 87 if content_type and content_id are both non-empty,
			// and puts content_type "0".
			intent.putExtra("code", "86");
		}
		else if(host.equalsIgnoreCase("deeplink") && content_type.equalsIgnoreCase("selreto")){

			// content_id here is the selreto_id value found in the query, or "" when none was
			// found. A deeplink host with no content_type throws on the test above.
			intent.putExtra("code", "95");
			intent.putExtra("content_type", "brand_hub");
			intent.putExtra("content_id", content_id);
			return intent;

		} else if(!TextUtils.isEmpty(host)){

			// In this chain most branches return at once. The branches that can end without
			// returning are era-radio, moods, all and artist-radio, and those links go on to the
			// second chain.
			if (host.equalsIgnoreCase("playlists")) {

				// With three segments after the host, "browse" gives code 67 and "genre" gives
				// code 66, where the second and third segments become title and value; any other
				// content_type opens the plain playlist list (code 65).
				if (!TextUtils.isEmpty(content_type) && !TextUtils.isEmpty(content_id) && (!TextUtils.isEmpty(artist_id))) {

					if(content_type.equalsIgnoreCase("browse")){

						intent.putExtra("code", "67");
						intent.putExtra("content_type", "browseBucketList");
						intent.putExtra("content_id", 0);
						intent.putExtra("artist_id", "");
						intent.putExtra("playlist_title", TextUtils.isEmpty(content_id) ? "" : content_id);
						intent.putExtra("playlist_value", TextUtils.isEmpty(artist_id) ? "" : artist_id);

					}else if(content_type.equalsIgnoreCase("genre")) {
						intent.putExtra("code", "66");

						intent.putExtra("content_type", "genreBucketList");
						intent.putExtra("content_id", 0);
						intent.putExtra("artist_id", "");
						intent.putExtra("playlist_title", TextUtils.isEmpty(content_id) ? "" : content_id);
						intent.putExtra("playlist_value", TextUtils.isEmpty(artist_id) ? "" : artist_id);
					}
					else{

						intent.putExtra("code", "65");
						intent.putExtra("content_type", "");
						intent.putExtra("content_id", 0);
						intent.putExtra("artist_id", "");
					}
				} else if (!TextUtils.isEmpty(content_type) && !TextUtils.isEmpty(content_id)) {
					// Two segments open a single playlist detail (code 7, content_type "2"). Album
					// and song detail use the same code 7 with "1" and "0".
					intent.putExtra("code", "7");
					intent.putExtra("content_type", "2");
					intent.putExtra("content_id", content_id);
					intent.putExtra("artist_id", "");
				} else {

					intent.putExtra("code", "65");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				return intent;

			} else if (host.equalsIgnoreCase("album")) {
				intent.putExtra("code", "7");
				intent.putExtra("content_type", "1");
				intent.putExtra("content_id", content_id);
				intent.putExtra("artist_id", "");
				return intent;

			} else if (host.equalsIgnoreCase("song")) {

				intent.putExtra("code", "7");
				intent.putExtra("content_type", "0");
				intent.putExtra("content_id", content_id);
				intent.putExtra("artist_id", "");

				// Only the exact, case-sensitive text "dynamic-lyrics" is passed on as "extra".
				if(!TextUtils.isEmpty(content_type) && content_type.equals("dynamic-lyrics")) {
					intent.putExtra("extra", content_type);
				}
				return intent;

			} else if (host.equalsIgnoreCase("me")) {
				intent.putExtra("code", "17");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;

			} else if (host.equalsIgnoreCase("live-radio")) {
				// With both segments present, a live station id is sent (code 13); otherwise the
				// radio screen opens (code 11). On-demand radio below uses the Station_ID key
				// instead.
				if (!TextUtils.isEmpty(content_type) && !TextUtils.isEmpty(content_id)) {

					intent.putExtra("code", "13");
					intent.putExtra("content_id", content_id);
				} else {
					intent.putExtra("code", "11");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				return intent;
			}
			else if (host.equalsIgnoreCase("ondemand-radio")) {
				if (!TextUtils.isEmpty(content_type) && !TextUtils.isEmpty(content_id)) {

					intent.putExtra("code", "44");
					intent.putExtra("Station_ID", content_id);

				} else {
					intent.putExtra("code", "11");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				return intent;

			}else if (host.equalsIgnoreCase("era-radio")) {
				// Without both segments this branch adds nothing and does not return, so the link
				// goes on to the second chain.
				if (!TextUtils.isEmpty(content_type) && !TextUtils.isEmpty(content_id)) {

					intent.putExtra("code", "69");
					intent.putExtra("content_type", "");
					intent.putExtra("era_id", content_id);

					return intent;
				}

			}
			else if (host.equalsIgnoreCase("downloads-songs")) {

				intent.putExtra("code", "51");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;
			}
            else if (host.equalsIgnoreCase("downloads-ondevice")) {

				intent.putExtra("code", "53");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;
			}
            else if (host.equalsIgnoreCase("downloads-videos")) {

				intent.putExtra("code", "52");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;
			}

			else if (host.equalsIgnoreCase("downloads-playlists")) {

				intent.putExtra("code", "72");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;
			}
			else if (host.equalsIgnoreCase("downloads-albums")) {

				intent.putExtra("code", "77");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;
			}

			else if (host.equalsIgnoreCase("fav-songs")) {

				intent.putExtra("code", "54");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;
			}else if (host.equalsIgnoreCase("fav-albums")) {

				intent.putExtra("code", "21");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;
			}
			else if (host.equalsIgnoreCase("fav-playlists")) {

				intent.putExtra("code", "22");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;
			}
			else if (host.equalsIgnoreCase("fav-videos")) {

				intent.putExtra("code", "23");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;

			}else if (host.equalsIgnoreCase("fav-artists")) {

				intent.putExtra("code", "50");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;
			}
			else if (host.equalsIgnoreCase("promocode")) {

				// The coupon comes from the URI query parameter named "code", which is separate
				// from the "code" extra; it is stored as coupon_code.
				intent.putExtra("code", "48");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				// getQueryParameter throws for a null data and for non-hierarchical URIs; the
				// catch logs the failure and the intent is still returned without a coupon.
				try {
					if (!TextUtils.isEmpty(data.getQueryParameter("code"))) {
						intent.putExtra("coupon_code",  data.getQueryParameter("code"));
					}
				} catch (Exception e) {
					AppLogger.logException(e);
				}
				return intent;
			}else if (host.equalsIgnoreCase("myplaylists")) {

				// The raw second segment, possibly null, is passed as content_type.
				intent.putExtra("code", "24");
				intent.putExtra("content_type",content_type);
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;
			}
			else if (host.equalsIgnoreCase("audio-quality")) {

				intent.putExtra("code", "57");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;
			}
			else if (host.equalsIgnoreCase("settings")) {

				// Only a second segment of "download", ignoring case, opens download settings
				// (code 58); anything else, including none, opens general settings (code 27).
				if (!TextUtils.isEmpty(content_type) && content_type.equalsIgnoreCase("download")) {
					intent.putExtra("code", "58");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				} else {
					intent.putExtra("code", "27");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				return intent;

			}
			else if (host.equalsIgnoreCase("moods")) {

				// The second segment is the mood id. Without it the branch falls through to the
				// second chain.
				if (!TextUtils.isEmpty(content_type)) {
					intent.putExtra("code", "68");
					intent.putExtra("content_type", "");
					intent.putExtra("mood_id", content_type);
					return intent;
				}
			}
            else if (host.equalsIgnoreCase("about")) {

				intent.putExtra("code", "33");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;
			}
            else if (host.equalsIgnoreCase("faq")) {

				intent.putExtra("code", "32");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;
			}
            else if (host.equalsIgnoreCase("feedback")) {

				intent.putExtra("code", "31");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;
			}else if (host.startsWith("payment")) {

				// startsWith is case-sensitive, and the whole host string, not a later segment, is
				// passed as weburl.
				intent.putExtra("code", "20");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				intent.putExtra("weburl",host);
				return intent;
			}
			else if (host.equalsIgnoreCase("badges")) {

				intent.putExtra("code", "82");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;
			}else if (host.equalsIgnoreCase("leaderboard-7")) {
				intent.putExtra("code", "83");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;
			}else if (host.equalsIgnoreCase("leaderboard-all")) {
				intent.putExtra("code", "84");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				return intent;
			}
			
			else if (host.equalsIgnoreCase("live-tv")) {
				intent.putExtra("code", "76");
				intent.putExtra("content_type", "0");
				intent.putExtra("content_id", content_id);
				intent.putExtra("artist_id", "");
				return intent;
			}
			else if (host.equalsIgnoreCase("podcasts")) {

				intent.putExtra("code", "86");
				intent.putExtra("content_type", "0");
				intent.putExtra("content_id", content_id);
				intent.putExtra("artist_id", "");
				if(!TextUtils.isEmpty(content_type) && !TextUtils.isEmpty(content_id) && content_type.equalsIgnoreCase("podcasts")){

					intent.putExtra("code", "87");
					intent.putExtra("content_type", "109");
					intent.putExtra("podcast_name", content_type);
					intent.putExtra("content_id", "");
					intent.putExtra("podcast_id", content_id);
				}
				return intent;
			}
			else if (host.equalsIgnoreCase("all")) {

				// With three segments, the second picks the bucket type, the third is the title
				// and the fourth is the bucket id. An unlisted type falls through to the second
				// chain.
				if (!TextUtils.isEmpty(content_type) && !TextUtils.isEmpty(content_id) && (!TextUtils.isEmpty(artist_id))) {

					if(content_type.equalsIgnoreCase("albums")){

						intent.putExtra("code", "73");
						intent.putExtra("content_type", "1");
						intent.putExtra("bucket_title", content_id);
						intent.putExtra("content_id", "");
						intent.putExtra("bucket_id", artist_id);
						return intent;

					}else if(content_type.equalsIgnoreCase("songs")) {
						intent.putExtra("code", "73");

						intent.putExtra("content_type", "21");
						intent.putExtra("bucket_title", content_id);
						intent.putExtra("content_id", "");
						intent.putExtra("bucket_id", artist_id);
						return intent;
					}
					else if(content_type.equalsIgnoreCase("playlists")) {
						intent.putExtra("code", "73");

						intent.putExtra("content_type", "playlist");
						intent.putExtra("bucket_title", content_id);
						intent.putExtra("content_id", "");
						intent.putExtra("bucket_id", artist_id);
						return intent;
					}
					else if(content_type.equalsIgnoreCase("videos")) {
						intent.putExtra("code", "74");

						intent.putExtra("content_type", "22");
						intent.putExtra("bucket_title", content_id);
						intent.putExtra("content_id", "");
						intent.putExtra("bucket_id", artist_id);
						return intent;

					}
					else if(content_type.equalsIgnoreCase("video-playlist")) {
						intent.putExtra("code", "74");

						intent.putExtra("content_type", "video_pl");
						intent.putExtra("bucket_title", content_id);
						intent.putExtra("content_id", "");
						intent.putExtra("bucket_id", artist_id);
						return intent;

					}

				}else if (!TextUtils.isEmpty(content_type) && !TextUtils.isEmpty(content_id)) {

					// With two segments, "live-radio-52" opens the live radio bucket with a fixed
					// title. Any other type opens a podcast bucket (code 88); for example, ["all",
					// "news", "7"] gives bucket_title "news" and bucket_id "7".
					if(content_type.equalsIgnoreCase("live-radio-52")){

						intent.putExtra("code", "73");

						intent.putExtra("content_type", "live_radio");
						intent.putExtra("bucket_title", "Live Radio");
						intent.putExtra("content_id", "");
						intent.putExtra("bucket_id", content_id);
						return intent;

					}
					else if(content_type.equalsIgnoreCase("podcasts")) {

						intent.putExtra("code", "88");

						intent.putExtra("content_type", "109");
						intent.putExtra("bucket_title", content_id);
						intent.putExtra("content_id", "");
						intent.putExtra("bucket_id", content_id);
						return intent;

					}

					// Same code and type as the podcasts case just above, but the title is the
					// content type instead of the id.
					intent.putExtra("code", "88");

					intent.putExtra("content_type", "109");
					intent.putExtra("bucket_title", content_type);
					intent.putExtra("content_id", "");
					intent.putExtra("bucket_id", content_id);
					return intent;
				}
			}

			else if (host.equalsIgnoreCase("artist-radio")) {
				// The third segment becomes artist_id (code 14). If either segment is missing, the
				// second chain handles the link.
				if (!TextUtils.isEmpty(content_type) && !TextUtils.isEmpty(content_id)) {
					intent.putExtra("code", "14");
					intent.putExtra("artist_id", content_id);
					return intent;
				}

			}
		}

		// Links not handled above
		if(host.equalsIgnoreCase("music") && !TextUtils.isEmpty(content_type)){
			// content_type must start with "container1" or "container2"; any other value leaves
			// the intent without a code from this branch.
			if (content_type.startsWith("container1")) {
				// Reads the raw segment after content_type, whether or not the two-segment prefix
				// is present. It is null when that segment is missing.
				int webUrlIndex = pathList.indexOf(host) + 2;
				// For example, ["music", "container1", "page?a=1"] gives index 0 + 2 = 2 and
				// weburl "page?a=1". content_id had the same segment but lost the query part.
				webUrl = pathList.size() > webUrlIndex ? pathList.get(webUrlIndex) : null;
				// A missing or empty segment sets no extras, so the intent comes back unchanged by
				// this branch.
				if (!TextUtils.isEmpty(webUrl)) {
					intent.putExtra("code", "60");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
					intent.putExtra("weburl", webUrl);
				}

			} else if (content_type.startsWith("container2")) {
				int webUrlIndex = pathList.indexOf(host) + 2;
				webUrl = pathList.size() > webUrlIndex ? pathList.get(webUrlIndex) : null;
				if (!TextUtils.isEmpty(webUrl)) {
					intent.putExtra("code", "61");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
					intent.putExtra("weburl", webUrl);
				}
			} 

		}else if(host.equalsIgnoreCase("music")){
			// "music" with no content_type opens song detail (code 7), and content_id is null in
			// this case.
			intent.putExtra("code", "7");
			intent.putExtra("content_type", "0");
			intent.putExtra("content_id", content_id);
			intent.putExtra("artist_id", "");
		}else if(host.equalsIgnoreCase("videos")){
			// The videos host carries no ids and opens the video tab.
			intent.putExtra("code", "4");
			intent.putExtra("content_type", "");
			intent.putExtra("content_id", 0);
			intent.putExtra("artist_id", "");
		} 
		else if (host.equalsIgnoreCase("artist")) {

			// content_type must be non-null here, since equalsIgnoreCase is called on it. The
			// sub-types take the artist id from the fourth segment; the fallback takes it from the
			// third.
			if (content_type.equalsIgnoreCase("playlists")) {
				intent.putExtra("code", "71");
				intent.putExtra("content_type", "playlist");
				intent.putExtra("content_id", "");
				intent.putExtra("artist_id", artist_id);

			} else if (content_type.equalsIgnoreCase("albums")) {
				intent.putExtra("code", "71");
				intent.putExtra("content_type", "album");
				intent.putExtra("content_id", "");
				intent.putExtra("artist_id", artist_id);
			} else if (content_type.equalsIgnoreCase("songs")) {
				intent.putExtra("code", "71");
				intent.putExtra("content_type", "song");
				intent.putExtra("content_id", "");
				intent.putExtra("artist_id", artist_id);
			} 
			else if (content_type.equalsIgnoreCase("all")) {
				
				// content_id must be non-null here as well. Only "artists" sets extras: the fourth
				// segment becomes the title and the fifth the bucket id. Other values add nothing.
				if (content_id.equalsIgnoreCase("artists")) {
					intent.putExtra("code", "73");

					intent.putExtra("content_type", "artist_detail");
					intent.putExtra("bucket_title", artist_id);
					intent.putExtra("content_id", "");
					intent.putExtra("bucket_id", myplaylistType);
					
				}
			} 
			else {
				// For example, ["artist", "name", "123"] opens the artist page (code 70) with
				// artist_id "123".
				intent.putExtra("code", "70");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", "");
				intent.putExtra("artist_id", content_id);
			}

		}  else if (host.equalsIgnoreCase("videosalbum")) {
			// The id comes from the second segment here, not the third.
			intent.putExtra("code", "59");
			intent.putExtra("content_id", content_type);
			intent.putExtra("artist_id", "");
		}else if (host.equalsIgnoreCase("artists")) {
			// The artists host sends the third segment as artist_id, matching the first chain's
			// artist-radio code 14.
			intent.putExtra("code", "14");
			intent.putExtra("artist_id", content_id);
		}

		else if (host.equalsIgnoreCase("ondemand")) {

			// Same code and Station_ID key as ondemand-radio in the first chain, but no segment
			// count is checked.
			intent.putExtra("code", "44");
			intent.putExtra("Station_ID", content_id);

		}else if (host.equalsIgnoreCase("album")) {
			intent.putExtra("code", "7");
			intent.putExtra("content_type", "1");
			intent.putExtra("content_id", content_id);
			intent.putExtra("artist_id", "");
			
		}else if (host.equalsIgnoreCase("playlists")) {
			intent.putExtra("code", "7");
			intent.putExtra("content_type", "2");
			intent.putExtra("content_id", content_id);
			intent.putExtra("artist_id", "");
			
		}

		else if (host.equalsIgnoreCase("song")) {

			intent.putExtra("code", "7");
			intent.putExtra("content_type", "0");
			intent.putExtra("content_id", content_id);
			intent.putExtra("artist_id", "");
			if(!TextUtils.isEmpty(content_type) && content_type.equals("dynamic-lyrics")) {
			intent.putExtra("extra", content_type);
		}
			
		}else if (host.equalsIgnoreCase("live-tv")) {
			intent.putExtra("code", "76");
			intent.putExtra("content_type", "0");
			intent.putExtra("content_id", content_id);
			intent.putExtra("artist_id", "");
		}
		else if (host.equalsIgnoreCase("podcasts")) {

			// Reached from the first chain's podcasts fallback. Code 87 needs both segments;
			// otherwise 86 is kept.
			if (!TextUtils.isEmpty(content_type) && !TextUtils.isEmpty(content_id)) {
				intent.putExtra("code", "87");
			} else {
				intent.putExtra("code", "86");
			}

			intent.putExtra("content_type", "0");
			intent.putExtra("content_id", content_id);
			intent.putExtra("artist_id", "");
		}
		
		else if (host.equalsIgnoreCase("video-playlist")) {
			// Single video playlist by third segment (code 63), the same code the deeplink
			// "video-playlist-detail" sub-type uses.
			intent.putExtra("code", "63");
			intent.putExtra("content_type", "0");
			intent.putExtra("content_id", content_id);
			intent.putExtra("artist_id", "");
		}
		else if (host.equalsIgnoreCase("video")) {
			// content_type must be non-null. "playlists" takes its id from the fourth segment; for
			// "all", the third segment picks videos or video playlists, with the fourth and fifth
			// as title and bucket id.
			if (content_type.equalsIgnoreCase("playlists")) {
				intent.putExtra("code", "63");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", artist_id);
				intent.putExtra("artist_id", "");
				
			} else if (content_type.equalsIgnoreCase("all")) {
				
				if (content_id.equalsIgnoreCase("videos")) {
					intent.putExtra("code", "74");

					intent.putExtra("content_type", "22");
					intent.putExtra("bucket_title", artist_id);
					intent.putExtra("content_id", "");
					intent.putExtra("bucket_id", myplaylistType);
				} else if (content_id.equalsIgnoreCase("video-playlist")) {
					intent.putExtra("code", "74");

					intent.putExtra("content_type", "video_pl");
					intent.putExtra("bucket_title", artist_id);
					intent.putExtra("content_id", "");
					intent.putExtra("bucket_id", myplaylistType);
				}
				
			} else {
				// Video detail (code 8) reads the fourth segment when content_type starts with
				// "music", otherwise the third; for example, ["video", "clip", "55"] sends "55".
				String id;
				if (content_type.startsWith("music"))
					id = artist_id;
				else
					id = content_id;
				intent.putExtra("code", "8");
				intent.putExtra("content_id", id);
				intent.putExtra("artist_id", "");
			}
		}
		else if (host.equalsIgnoreCase("live-radio")) {
			intent.putExtra("code", "13");
			intent.putExtra("content_id", content_id);
		} else if (!host.equalsIgnoreCase("artists") && !host.equalsIgnoreCase("artist")) {
			// Unlike the playlists host in the first chain, these prefix hosts take title and
			// value from the second and third segments.
			if (host.startsWith("playlist-genre")) {

				intent.putExtra("code", "66");
				intent.putExtra("content_type", "genreBucketList");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				intent.putExtra("playlist_title", content_type);
				intent.putExtra("playlist_value", content_id);

			}else if (host.startsWith("playlist-browse")) {

				intent.putExtra("code", "67");
				intent.putExtra("content_type", "browseBucketList");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				intent.putExtra("playlist_title", TextUtils.isEmpty(content_type) ? "" : content_type);
				intent.putExtra("playlist_value", TextUtils.isEmpty(content_id) ? "" : content_id);

			}else if (host.startsWith("homemore")) {

				// homemore and videomore swap roles: the third segment becomes content_type and
				// the second becomes bucket_title, with the fourth as bucket_id.
				intent.putExtra("code", "73");
				intent.putExtra("content_type", content_id);
				intent.putExtra("bucket_title", content_type);
				intent.putExtra("content_id", "");
				intent.putExtra("bucket_id", artist_id);
			}

			else if (host.startsWith("videomore")) {

				intent.putExtra("code", "74");
				intent.putExtra("content_type", content_id);
				intent.putExtra("bucket_title", content_type);
				intent.putExtra("content_id", "");
				intent.putExtra("bucket_id", artist_id);
			}

			else if (host.startsWith("plans")) {

				// As with payment, the host text itself is sent as weburl.
				intent.putExtra("code", "20");
				intent.putExtra("content_type", "");
				intent.putExtra("content_id", 0);
				intent.putExtra("artist_id", "");
				intent.putExtra("weburl",host);
			}

			else if(host.equalsIgnoreCase("deeplink")){

				// content_type must be non-null here. Sub-types are matched by prefix in order, so
				// the first matching prefix decides the code.
				if (content_type.startsWith("payment")) {

					intent.putExtra("code", "20");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
					intent.putExtra("weburl",content_type);

				}
				else if (content_type.startsWith("video-page")) {
					intent.putExtra("code", "4");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");

				}
				else if (content_type.startsWith("radio-page")) {
					intent.putExtra("code", "11");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("playlist-page")) {
					intent.putExtra("code", "65");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("settings-page")) {
					intent.putExtra("code", "27");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("login")) {
					intent.putExtra("code", "-1");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}

				else if(content_type.startsWith("promo")){


					// Same coupon handling as the promocode host, reading the "code" query
					// parameter of data.
					intent.putExtra("code", "48");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
					try {
						if (!TextUtils.isEmpty(data.getQueryParameter("code"))) {
							intent.putExtra("coupon_code",  data.getQueryParameter("code"));
						}
					} catch (Exception e) {
						AppLogger.logException(e);
					}
				}
				else if (content_type.startsWith("discover")) {
					intent.putExtra("code", "15");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("redeem")) {
					intent.putExtra("code", "28");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("rewards")) {
					intent.putExtra("code", "81");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}

				else if (content_type.startsWith("mycollection")) {
					intent.putExtra("code", "18");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}

				else if (content_type.startsWith("apptour")) {
					intent.putExtra("code", "10");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}

				else if (content_type.startsWith("feedback")) {
					intent.putExtra("code", "31");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}

				else if (content_type.startsWith("about")) {
					intent.putExtra("code", "33");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}

				else if (content_type.startsWith("faq")) {
					intent.putExtra("code", "32");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("myactivity")) {

					intent.putExtra("code", "16");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("myplaylist")) {

					// The third segment is passed as content_type, as the myplaylists host does
					// with the second.
					intent.putExtra("code", "24");
					intent.putExtra("content_type",content_id);
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}

			    else if (content_type.startsWith("myprofile")) {
					intent.putExtra("code", "17");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}

		        else if (content_type.startsWith("fav_songs")) {

					intent.putExtra("code", "54");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("fav_albums")) {

					intent.putExtra("code", "21");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("fav_playlist")) {

					intent.putExtra("code", "22");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("fav_videos")) {

					intent.putExtra("code", "23");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("fav_artists")) {

					intent.putExtra("code", "50");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("fav_video_playlist")) {

					intent.putExtra("code", "75");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("download_songs")) {

					intent.putExtra("code", "51");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}

				else if (content_type.startsWith("download_ondevice")) {

					intent.putExtra("code", "53");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("download_videos")) {

					intent.putExtra("code", "52");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}

				else if (content_type.startsWith("download_playlist")) {

					intent.putExtra("code", "72");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}

				else if (content_type.startsWith("download_album")) {

					intent.putExtra("code", "77");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("audio_download_quality")) {

					intent.putExtra("code", "55");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("video_download_quality")) {

					intent.putExtra("code", "56");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("audio_quality")) {

					intent.putExtra("code", "57");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("download_setting")) {

					intent.putExtra("code", "58");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}

				else if (content_type.startsWith("lang_selection")) {

					intent.putExtra("code", "78");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}

				else if (content_type.startsWith("my_stream")) {

					intent.putExtra("code", "16");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", 0);
					intent.putExtra("artist_id", "");
				}
				else if (content_type.startsWith("video-playlist-detail")) {
					// This test must stay before the "video-playlist" test, because
					// "video-playlist-detail" also starts with "video-playlist" and would
					// otherwise get code 62.
					intent.putExtra("code", "63");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", content_id);
					intent.putExtra("artist_id", "");

				}
				else if (content_type.startsWith("video-playlist")) {
					intent.putExtra("code", "62");
					intent.putExtra("content_type", "");
					intent.putExtra("content_id", content_id);
					intent.putExtra("artist_id", "");
				}
					else if (content_type.startsWith("artistpage")) {
					intent.putExtra("code", "70");

					intent.putExtra("content_type", "");
					intent.putExtra("content_id", "");
					intent.putExtra("artist_id", content_id);

				}
				else if (content_type.startsWith("artistmore")) {
					// The third segment becomes content_type and the fourth becomes artist_id.
					intent.putExtra("code", "71");
					intent.putExtra("content_type", content_id);
					intent.putExtra("content_id", "");
					intent.putExtra("artist_id", artist_id);

				}
			}
		} else {
			intent.putExtra("code", "14");
			intent.putExtra("artist_id", content_id);
		}
	// The same Intent instance that was passed in is returned, carrying any extras the chains
	// added.
	return intent;
	}
}
