/*
 * Builds a GET request for discover search results and turns the JSON reply into a paging indexer
 * plus a list of music MediaItems. getUrl joins the base URL, the fixed search path, the user id,
 * device parameters, an optional images value, and the parameters that getDiscoverParams and
 * getIndexerParams derive from the discover and indexer objects. parseResponse finds the catalog
 * under "response", or uses the root when that key is absent. It reads start, length and total
 * from "@attributes", or from the catalog itself, and maps each "content" entry to a MediaItem.
 * The result map carries the new indexer and the item list under two keys. The request sends no
 * body and supplies no cache key.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.ads.config.DeviceInfo;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class DiscoverSearchRequest extends QueryRequest {

    private final String query;
    private final String baseUrl;
    private final String userId;
    private final String images;
    /**
     * Selection state that getDiscoverParams turns into query parameters on every getUrl call.
     */
    private final com.ixtania.myplay.activity.data.dao.ixtania.Discover discover;
    /**
     * Paging state that getIndexerParams appends to the URL; the reply's paging comes back as a
     * new indexer in the result map, and this one is not updated.
     */
    private final com.ixtania.myplay.activity.data.dao.ixtania.DiscoverSearchResultIndexer indexer;

    public DiscoverSearchRequest(String baseUrl, final String query, String userId,
                                 com.ixtania.myplay.activity.data.dao.ixtania.Discover discover,
                                 com.ixtania.myplay.activity.data.dao.ixtania.DiscoverSearchResultIndexer indexer,
                                 final String images) {
        this.baseUrl = baseUrl;
        this.query = query;
        this.userId = userId;
        this.images = images;
        this.discover = discover;
        this.indexer = indexer;
    }

    @Override
    public int getRequestId() {
        // The same fixed id is returned by every instance of this request.
        return 200032;
    }

    @Override
    public String getUrl(Context context) {
        StringBuilder builder = new StringBuilder();
        // baseUrl is concatenated directly with the path, so it must end with its own separator;
        // for example a base of "host/api/" gives "host/api/user/discover/search?user_id=42".
        builder.append(baseUrl).append("user/discover/search").append("?");
        builder.append("user_id").append("=").append(userId);
        // No separator is added here before the device parameters; the helper's returned string is
        // appended exactly as it is.
        builder.append(DeviceInfo.getDeviceParams(context));
        // TextUtils.isEmpty treats both null and "" as empty, so the images parameter is left out
        // in either case.
        if (!TextUtils.isEmpty(images)) {
            builder.append("&");
            builder.append("images").append("=").append(images);
        }
        builder.append(getDiscoverParams(discover));
        builder.append(getIndexerParams(indexer));

        return builder.toString();
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getPostData() {
        return null;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    /**
     * Requires result:
     * <ol>
     * <li>"result_key_discover_search_result_indexer":
     * com.ixtania.myplay.activity.data.dao.ixtania.DiscoverSearchResultIndexer
     * </li>
     * <li>"result_key_media_items": List<MediaItem></li>
     * </ol>
     */
    @Override
    public Map<String, Object> parseResponse(ContentRequest contentRequest)
            throws com.ixtania.myplay.activity.http.exceptions.NetworkCheck,
            com.ixtania.myplay.activity.http.exceptions.NetworkException,
            com.ixtania.myplay.activity.http.exceptions.ServerException, AuthException {

        AppLogger.log("DiscoverResponce", contentRequest.responseBody);
        JSONParser jsonParser = new JSONParser();

        List<MediaItem> tracks = new ArrayList<MediaItem>();

        Map<String, Object> resultMap = new HashMap<String, Object>();
        try {
            // json-simple returns a plain Object, so the cast assumes the root is a JSON object; a
            // syntax error surfaces as ParseException, which the catch at the end turns into
            // NetworkCheck.
            Map responseJsonObject = (Map) jsonParser.parse(contentRequest.responseBody);
            Map contentCatalog;
            // Without "response", an error is logged and the root map itself is treated as the
            // catalog, so parsing continues rather than stopping.
            if (responseJsonObject.containsKey("response")) {
                contentCatalog = (Map) responseJsonObject.get("response");
            } else {
                contentCatalog = responseJsonObject;
                // Process error JSON.
                AppLogger.error("DiscoverSearchResultsOperation", "Incorrect server responce! Key Catalog is absent");
            }

            Map contentAttributes;
            // Paging values may be nested under "@attributes" or sit directly on the catalog map;
            // both layouts are read the same way below.
            if (contentCatalog.containsKey("@attributes")) {
                contentAttributes = (Map) contentCatalog.get("@attributes");
            } else {
                contentAttributes = contentCatalog;
            }

            // contents stays empty when "content" is absent.
            List contents = new ArrayList();
            if (contentCatalog.containsKey("content")) {
                contents = (List) contentCatalog.get("content");
            } else {
                // Handle the case when the content key is absent
                AppLogger.error("DiscoverSearchResultsOperation", "Incorrect server responce! Key Content is absent");
            }


            // Presence is checked on contentAttributes, where the values are read from.
            // Missing start, length or total there ends parsing with NetworkCheck.
            if (contentAttributes.containsKey("start") && contentAttributes.containsKey("length")
                    && contentAttributes.containsKey("total")) {

                int startIndex = 0;
                int length = 0;
                int total = 0;

                if (contentAttributes.containsKey("start")) {
                    // json-simple stores integral numbers as Long, so each value is unboxed and
                    // narrowed with intValue; for example start 20, length 10 and total 57 produce
                    // an indexer of (20, 10, 57).
                    startIndex = ((Long) contentAttributes.get("start")).intValue();
                } else {
                    // Handle the case when the content key is absent
                    AppLogger.error("DiscoverSearchResultsOperation", "Incorrect server responce! Key startIndex is absent");
                }

                if (contentAttributes.containsKey("length")) {
                    length = ((Long) contentAttributes.get("length")).intValue();
                } else {
                    // Handle the case when the content key is absent
                    AppLogger.error("DiscoverSearchResultsOperation", "Incorrect server responce! Key length is absent");
                }

                // "total" takes precedence, and "max" is read only when "total" is missing from
                // the attributes.
                if (contentAttributes.containsKey("total")) {
                    total = ((Long) contentAttributes.get("total")).intValue();
                } else if (contentAttributes.containsKey("max")) {
                    total = ((Long) contentAttributes.get("max")).intValue();
                } else {
                    // Handle the case when the content key is absent
                    AppLogger.error("DiscoverSearchResultsOperation", "Incorrect server responce! Key max is absent");
                }

                com.ixtania.myplay.activity.data.dao.ixtania.DiscoverSearchResultIndexer returnedIndexer = new com.ixtania.myplay.activity.data.dao.ixtania.DiscoverSearchResultIndexer(
                        startIndex, length, total);
                // The indexer is stored before any content is parsed, so a later ParseException
                // still discards the whole result map.
                resultMap.put("result_key_discover_search_result_indexer", returnedIndexer);
            } else {
                throw new NetworkCheck();
            }

            for (Object content : contents) {
                Map contentData = (Map) content;
                // content_id and album_id are unboxed from Long, so an entry that lacks either key
                // throws NullPointerException while being parsed.
                int id = ((Long) contentData.get("content_id")).intValue();
                String albumName = (String) contentData.get("album_name");
                String title = (String) contentData.get("title");
                String image = (String) contentData.get("image");
                // The "big_image" value is passed as the thumbnail argument, while "image" is
                // passed as the main image.
                String thumbnail = (String) contentData.get("big_image");
                String itemType = (String) contentData.get("type");

                // Search entries carry no duration here, so every item is built with a null
                // duration.
                String duration = null;

                // The map starts out empty. Map.get replaces it with null when "images" is
                // missing, and a value that is not a map throws ClassCastException, which is
                // caught and printed so the empty map stays.
                Map imageUrlList = new HashMap();
                try {

                    imageUrlList = (Map) contentData.get("images");
                } catch (Exception firebaseEx) {

                    firebaseEx.printStackTrace();
                }

                long albumid = (Long) contentData.get("album_id");

                int songsCount = 0;
                // songs_count is read only when the type matches PLAYLIST, ignoring case; every
                // other item keeps a count of 0.
                if (itemType.equalsIgnoreCase(com.ixtania.myplay.activity.data.dao.ixtania.MediaType.PLAYLIST.toString()) && contentData.containsKey("songs_count")) {
                    songsCount = ((Long) contentData.get("songs_count")).intValue();

                }

                com.ixtania.myplay.activity.data.dao.ixtania.MediaItem item = new com.ixtania.myplay.activity.data.dao.ixtania.MediaItem(id, title, albumName, duration, image, thumbnail, itemType, songsCount, 0, imageUrlList, albumid, com.ixtania.myplay.activity.util.SourceSection.discovery.toString());
                // Every parsed item is tagged as MUSIC, whatever its "type" field says.
                item.setMediaContentType(com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType.MUSIC);
                tracks.add(item);
            }
        } catch (ParseException exception) {
            // Only a JSON syntax error is converted here; the partial item list is dropped and
            // callers receive NetworkCheck.
            exception.printStackTrace();
            throw new NetworkCheck();
        }
        // The list is stored even when no content was found, so callers always find this key once
        // parsing succeeds.
        resultMap.put("result_key_media_items", tracks);
        return resultMap;
    }

}
