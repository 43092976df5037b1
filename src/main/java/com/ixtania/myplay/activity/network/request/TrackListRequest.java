/*
 * One class serves three kinds of call, chosen by which fields are set. A non-null playlist
 * selects the track page; otherwise a null action selects the page of playlists; otherwise the
 * action is sent as a POST that creates or updates a playlist. getUrl, getMethod, getPostData and
 * parseResponse each test these two fields in that same order, which keeps the URL, method, body
 * and parser in step. Testing them in a different order in one method would pair a URL with the
 * wrong method or parser. Each constructor fills only the fields of its kind and leaves the rest
 * at null or zero.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;
import com.ixtania.myplay.activity.operations.playlist.PlaylistAction;
import com.ixtania.myplay.activity.playlist.PlaylistCM;
import com.ixtania.myplay.activity.playlist.UserPlaylistSetStatus;
import com.ixtania.myplay.activity.playlist.UserPlaylistTracklistStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's playlists on the server: a page of the playlists (offset, limit), a playlist made
 * or changed (CREATE / UPDATE with its track ids), or a page of the tracks of a playlist
 * (TRACKLIST, with the player action to take on them).
 * Requires result: "method": the PlaylistAction (null for the page of playlists);
 * CREATE/UPDATE: "response_key_playist": UserPlaylistSetStatus;
 * TRACKLIST: "response_key_playist": the PlaylistCM, "response_key_track_list":
 * UserPlaylistTracklistStatus, "response_key_action": the player action (int);
 * page of playlists: "response": the reply text.
 */
public class TrackListRequest extends ApiRequest {

    private String baseUrl;
    private int offset;
    private int limit;
    private String userId;
    private long playlistId;
    private String playlistName;
    private String trackIds;
    private PlaylistAction action;
    private String source;
    private PlaylistCM playlist;
    private int start;
    private int length;
    private int playerAction;

    /**
     * Page of playlists: playlist and action stay null, so every method takes the GET branch for
     * "user/playlists" with offset and limit.
     */
    public TrackListRequest(String baseUrl, int offset, int limit, String userId) {
        this.baseUrl = baseUrl;
        this.offset = offset;
        this.limit = limit;
        this.userId = userId;
    }

    /**
     * Create or update: action is non-null and playlist is null, so the request is a POST; source
     * stays null here.
     */
    public TrackListRequest(String baseUrl, long playlistId, String playlistName, String trackIds, PlaylistAction action, String userId) {
        this.baseUrl = baseUrl;
        this.playlistId = playlistId;
        this.playlistName = playlistName;
        this.trackIds = trackIds;
        this.action = action;
        this.userId = userId;
    }

    /**
     * Same as the constructor above, with a source added to the query string.
     */
    public TrackListRequest(String baseUrl, long playlistId, String playlistName, String trackIds, PlaylistAction action, String userId, String source) {
        this.baseUrl = baseUrl;
        this.playlistId = playlistId;
        this.playlistName = playlistName;
        this.trackIds = trackIds;
        this.action = action;
        this.userId = userId;
        this.source = source;
    }

    /**
     * Track page of a playlist: takes the PlaylistCM, the start and length of the page, and the
     * player action, which parseResponse hands back unchanged.
     */
    public TrackListRequest(String baseUrl, PlaylistCM playlist, String userId, int start, int length, int playerAction) {
        this.baseUrl = baseUrl;
        this.playlist = playlist;
        this.userId = userId;
        this.start = start;
        this.length = length;
        this.playerAction = playerAction;
    }

    @Override
    public int getRequestId() {
        return 200400;
    }

    @Override
    public String getUrl(Context context) {
        if (playlist != null) {
            return RequestSupport.query(baseUrl + "user/playlist/tracks", "playlist_id", playlist.getId(), "user_id", userId,
                    "start", start, "length", length);
        }
        if (action == null) {
            return RequestSupport.query(baseUrl + "user/playlists", "user_id", userId, "offset", offset, "limit", limit);
        }
        // The action's toString in lower case ends the path; for example, an action whose toString
        // is "UPDATE" gives "user/playlist/update".
        return RequestSupport.query(baseUrl + "user/playlist/" + action.toString().toLowerCase(), "user_id", userId, "source", source);
    }

    @Override
    public HttpMethod getMethod() {
        return playlist != null || action == null ? HttpMethod.GET : HttpMethod.POST;
    }

    @Override
    public String getPostData() {
        if (playlist != null || action == null) {
            return null;
        }
        // The form body carries the id, name and track ids. The name and track ids go through
        // RequestSupport.enc, while the numeric id is appended directly. For example, id 42 gives
        // a body starting "playlist_id=42&title=", followed by the encoded name.
        return "playlist_id=" + playlistId + "&title=" + RequestSupport.enc(playlistName) + "&tracks=" + RequestSupport.enc(trackIds);
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        Map<String, Object> resultMap;
        // For a track page, the request's own playlist and player action are added next to the
        // parsed status, so the caller gets back the values it asked with.
        if (playlist != null) {
            resultMap = RequestSupport.modelResult(response, "response_key_track_list", UserPlaylistTracklistStatus.class);
            resultMap.put("response_key_playist", playlist);
            resultMap.put("response_key_action", playerAction);
            resultMap.put("method", PlaylistAction.TRACKLIST);
            return resultMap;
        }
        if (action == null) {
            return RequestSupport.rawResult(response);
        }
        resultMap = RequestSupport.modelResult(response, "response_key_playist", UserPlaylistSetStatus.class);
        resultMap.put("method", action);
        return resultMap;
    }
}
