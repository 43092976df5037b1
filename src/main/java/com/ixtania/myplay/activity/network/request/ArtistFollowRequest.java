/*
 * Builds a follow or unfollow call for one artist from a URL template, then turns the JSON reply
 * into a result map and mirrors the new follow state on the device. getRequestId, getUrl,
 * getMethod and getPostData describe the call, and parseResponse handles the reply. Before it
 * returns the map, parseResponse writes the reply's user id to AppPreferences. For a non-empty
 * artist id it also updates the audio cache status and the stored follow flag.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.RequestException;
import com.ixtania.myplay.activity.http.exceptions.RequestTimeoutException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.ArtistFollow;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.GsonProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows an artist with a GET (unfollows for the operation "del", request 200417) and returns a
 * map of the parsed ArtistFollow ("key_follow") and the operation string ("key_operation"). The
 * media item and position are added only when a media item was given.
 */
public class ArtistFollowRequest extends ApiRequest {

	private Context context;

	private MediaItem mediaItem;

	private String operation;

	private String artistId;

	private String userId;

	/**
	 * Index returned under "key_position". The short constructor sets it to -1, and it is left out
	 * whenever mediaItem is null.
	 */
	private int position;

	private String urlTemplate;

	/**
	 * 
	 * Constructor to initialize the required values to perform the request correctly.
	 * 
	 */
	public ArtistFollowRequest(Context context, String operation, String artistId, String userId, String urlTemplate, MediaItem mediaItem, int position) {
		this.context = context;
		this.operation = operation;
		this.artistId = artistId;
		this.userId = userId;
		this.urlTemplate = urlTemplate;
		this.mediaItem = mediaItem;
		this.position = position;
	}

	/**
	 * Variant with no media item, so parseResponse leaves "key_media_item" and "key_position" out
	 * of the map.
	 */
	public ArtistFollowRequest(Context context, String operation, String artistId, String userId, String urlTemplate) {
		this.context = context;
		this.operation = operation;
		this.artistId = artistId;
		this.userId = userId;
		this.urlTemplate = urlTemplate;
		this.mediaItem = null;
		this.position = -1;
	}

	@Override
	public int getRequestId() {
		// Any operation other than "del", null included, gives 200414. Calling equals on the
		// literal keeps a null operation from throwing.
		return "del".equals(operation) ? 200417 : 200414;
	}

	@Override
	public String getUrl(Context context) {
		// Replaces every occurrence of each placeholder. For example,
		// ".../a/@ARTIST_ID@/u/@USER_ID@" with artistId "42" and userId "7" gives ".../a/42/u/7".
		// Both ids must be non-null, because String.replace rejects a null replacement.
		return urlTemplate.replace("@ARTIST_ID@", artistId).replace("@USER_ID@", userId);
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	public String getPostData() {
		return null; // no additional POST data.
	}

	@Override
	public Map<String, Object> parseResponse(ContentRequest response) throws NetworkCheck, NetworkException, ServerException, AuthException, RequestTimeoutException, RequestException {
		AppLogger.log("ArtistFollow:::", response.responseBody);
		Gson gson = GsonProvider.getInstance().getGson(GsonProvider.sequence);
		try {
			// This AuthException is thrown inside the try, so the catch below turns it into a
			// NetworkCheck like any other failure.
			if (Thread.currentThread().isInterrupted())
				throw new AuthException();

			// An empty body makes Gson return null, and the getUserId call below then throws,
			// which also ends in NetworkCheck.
			ArtistFollow followedArtist = gson.fromJson(response.responseBody, ArtistFollow.class);
			Map<String, Object> parsedResponse = new HashMap<String, Object>();
			parsedResponse.put("key_follow", followedArtist);
			parsedResponse.put("key_operation", operation);
			if(mediaItem!=null)
			{
				parsedResponse.put("key_media_item", mediaItem);
				parsedResponse.put("key_position", position);
			}
			AppPreferences.getInstance(context).setFollowedArtistId(followedArtist.getUserId());
			// The cache status is written before Long.parseLong runs. A non-numeric artistId
			// therefore still changes the cache and then fails with NetworkCheck.
			if (!TextUtils.isEmpty(artistId)) {
				AudioCacheManager.updateCacheStatus(context, artistId,
						"del".equals(operation) ? "0" : "1", MediaType.ARTIST_OLD);
				DataResponseLoader.updateArtistFollow(context, Long.parseLong(artistId), !"del".equals(operation));
			}
			return parsedResponse;
		} catch (Exception e) {
			e.printStackTrace();
			throw new NetworkCheck();
		}
	}

	@Override
	public String getCacheKey() {
		return null;
	}

}
