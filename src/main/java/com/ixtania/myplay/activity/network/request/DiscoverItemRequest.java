/*
 * Builds the discover page URL from a template and reads the reply into the wheel settings, one
 * page of media items and the paging window. getUrl fills the query into the template, then the
 * user placeholders, then appends the wheel and paging parameters built by QueryRequest.
 * parseResponse checks the status and reads the payload. When the reply carries no discover
 * object, it falls back to the Discover given at construction, so the caller keeps its current
 * wheels.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.DiscoverSearchResultIndexer;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads the discover wheels and a page of the items they select (discover URL template with
 * @QUERY@; the selection and the page are sent as parameters).
 * Requires result: "result_key_discover_items": Discover, "result_key_media_items": List of
 * MediaItem, "result_key_discover_search_result_indexer": DiscoverSearchResultIndexer.
 */
public class DiscoverItemRequest extends ApiRequest {

    private String url;
    private String query;
    private DiscoverSearchResultIndexer indexer;
    private Discover discover;

    public DiscoverItemRequest(String url, String query, DiscoverSearchResultIndexer indexer, Discover discover) {
        this.url = url;
        this.query = query;
        this.indexer = indexer;
        this.discover = discover;
    }

    @Override
    public int getRequestId() {
        return 200421;
    }

    @Override
    public String getUrl(Context context) {
        // Order matters: the QUERY placeholder is filled before UrlTemplates.fillUser sees the
        // template. The discover and indexer parameters are then appended directly onto the filled
        // string.
        return UrlTemplates.fillUser(context, RequestSupport.fill(url, "QUERY", query))
                + QueryRequest.discoverParams(discover) + QueryRequest.indexerParams(indexer);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        RequestSupport.checkStatus(response);
        JSONObject page = RequestSupport.payload(RequestSupport.body(response));
        Map<String, Object> resultMap = new HashMap<String, Object>();
        JSONObject wheels = page.optJSONObject("discover");
        // optJSONObject yields null when discover is missing or is not an object. In that case the
        // wheels sent with the request are returned; otherwise they are read again from the
        // object's JSON text.
        resultMap.put("result_key_discover_items", wheels != null ? RequestSupport.read(wheels.toString(), Discover.class) : discover);
        resultMap.put("result_key_media_items", RequestSupport.list(page, "content", MediaItem.class));
        // Missing start, length or total fields read as 0 through optInt, so a reply with no
        // paging fields gives an indexer built from 0, 0 and 0.
        resultMap.put("result_key_discover_search_result_indexer", new DiscoverSearchResultIndexer(page.optInt("start"),
                page.optInt("length"), page.optInt("total")));
        return resultMap;
    }
}
