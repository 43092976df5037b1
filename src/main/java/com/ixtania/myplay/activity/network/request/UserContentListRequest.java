/*
 * Reads a page of a user's favourites of one MediaType and marks each returned item with the
 * content type it is opened as. getUrl takes its base from the url field when that is non-empty,
 * filling USER_ID in it. Otherwise it uses "user/favorites" under the base URL with user id and
 * type. Either way, start, length, image size and API key are added. parseResponse maps the body
 * to ProfileFavoriteMediaItems, sets the content type on each item and echoes the asked MediaType
 * under the leaderboard key.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.social.ProfileFavoriteMediaItems;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a page of a user's favourite items of one type (URL template of that type, or
 * "user/favorites" on the social server).
 * Requires result: "result_key_profile_favorite_media_items": ProfileFavoriteMediaItems,
 * "result_key_profile_leaderboard": the MediaType asked for.
 */
public class UserContentListRequest extends ApiRequest {

    private String baseUrl;
    private String apiKey;
    private String userId;
    private MediaType type;
    private String url;
    private String imageSize;
    private String start;
    private String length;

    public UserContentListRequest(Context context, String baseUrl, String apiKey, String userId, MediaType type, String url, String imageSize, String start, String length) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.userId = userId;
        this.type = type;
        this.url = url;
        this.imageSize = imageSize;
        this.start = start;
        this.length = length;
    }

    @Override
    public int getRequestId() {
        return 200097;
    }

    @Override
    public String getUrl(Context context) {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to "user/favorites"; the
        // MediaType object itself is passed as the type value.
        String base = !TextUtils.isEmpty(url) ? RequestSupport.fill(url, "USER_ID", userId)
                : RequestSupport.query(baseUrl + "user/favorites", "user_id", userId, "type", type);
        return RequestSupport.query(base, "start", start, "length", length, "images", imageSize, "api_key", apiKey);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        Map<String, Object> resultMap = RequestSupport.modelResult(response, "result_key_profile_favorite_media_items", ProfileFavoriteMediaItems.class);
        // The favourites screens open an item by its content type: artists as radio, videos in
        // the video player, podcasts and the rest (songs, albums, playlists) as music.
        ProfileFavoriteMediaItems page = (ProfileFavoriteMediaItems) resultMap.get("result_key_profile_favorite_media_items");
        // For example, MediaType.VIDEO_PLAYLIST gives VIDEO, ARTIST_OLD gives RADIO, and any type
        // not named, including null, gives MUSIC.
        MediaContentType contentType = type == MediaType.ARTIST || type == MediaType.ARTIST_OLD ? MediaContentType.RADIO
                : type == MediaType.VIDEO || type == MediaType.VIDEO_PLAYLIST ? MediaContentType.VIDEO
                : type == MediaType.PODCAST || type == MediaType.PODCAST_ALBUM ? MediaContentType.PODCAST : MediaContentType.MUSIC;
        // The loop condition stops on a null page or a null item list, so a missing or empty list
        // leaves the result as parsed, with only the type added after.
        for (int i = 0; page != null && page.mediaItems != null && i < page.mediaItems.size(); i++) {
            page.mediaItems.get(i).setMediaContentType(contentType);
        }
        resultMap.put("result_key_profile_leaderboard", type);
        return resultMap;
    }
}
