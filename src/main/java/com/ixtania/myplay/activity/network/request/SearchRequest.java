package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.SearchResponse;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.Map;

/**
 * Searches the catalogue for a query (one type, or all when the type is empty), one page at a
 * time.
 * Requires result: "response_key_search": SearchResponse, "response_key_query",
 * "response_key_type", "response_key_type_id" (Strings); or, when the server answers with a
 * message instead of results, only "response_key_toast" (String).
 */
public class SearchRequest extends ApiRequest {

    private String baseUrl;
    private String query;
    private String type;
    private String start;
    private String length;
    private String apiKey;
    private String userId;
    private String imageSize;
    private String source;
    private boolean loadMore;

    public SearchRequest(String baseUrl, String query, String type, String start, String length, String apiKey, String userId, String imageSize, String source) {
        this.baseUrl = baseUrl;
        this.query = query;
        this.type = type;
        this.start = start;
        this.length = length;
        this.apiKey = apiKey;
        this.userId = userId;
        this.imageSize = imageSize;
        this.source = source;
    }

    @Override
    public int getRequestId() {
        return 200023;
    }

    @Override
    public String getUrl(Context context) {
        // The search screen sends its query URL-encoded already; the HTTP client encodes what a plain one needs.
        return RequestSupport.query(baseUrl + "search?query=" + query, "type", type, "start", start, "length", length,
                "user_id", userId, "api_key", apiKey, "images", imageSize, "source", source, "more", loadMore ? "1" : null);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        Map<String, Object> result = RequestSupport.searchResult(response, query, type, true);
        // The screens play or open a result by its content type: videos in the video player, the
        // rest (songs, albums, playlists) as music.
        SearchResponse found = (SearchResponse) result.get("response_key_search");
        for (int i = 0; found != null && found.getItems() != null && i < found.getItems().size(); i++) {
            MediaItem item = found.getItems().get(i);
            item.setMediaContentType(item.getMediaType() == MediaType.VIDEO ? MediaContentType.VIDEO : MediaContentType.MUSIC);
        }
        return result;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }
}
