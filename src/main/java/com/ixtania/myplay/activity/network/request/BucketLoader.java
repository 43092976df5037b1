package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.BucketViewItem;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Two uses. Built with the OTP URL it asks the server to send a one-time password of a type to
 * the user (the reply text goes under "response"). Built with only a device name it loads the
 * bucket at a URL given later (load), keeping each reply in memory while caching is on.
 */
public class BucketLoader extends ApiRequest {

    /**
     * Bucket replies by URL, shared by all loaders.
     */
    private static final Map<String, String> CACHE =
            Collections.synchronizedMap(new HashMap<String, String>());

    private final Context context;
    private String url;
    private String apiKey;
    private String userId;
    private String type;
    private String device;
    private boolean cacheEnabled;

    public BucketLoader(Context context, String url, String apiKey, String userId, String type) {
        this.context = context;
        this.url = url;
        this.apiKey = apiKey;
        this.userId = userId;
        this.type = type;
    }

    public BucketLoader(Context context, String device) {
        this.context = context;
        this.device = device;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public int getRequestId() {
        return device != null ? 200405 : 200449;
    }

    @Override
    public String getUrl(Context context) {
        if (device != null) {
            return RequestSupport.query(url, "device", device);
        }
        return RequestSupport.query(RequestSupport.fill(url, "USER_ID", userId), "type", type, "api_key", apiKey);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    /**
     * Loads the bucket at request.url on the calling thread (from memory when caching is on and
     * it was loaded before).
     * Requires result: "response": BucketViewItem.
     */
    public Map<String, Object> load(ContentRequest request) throws Exception {
        this.url = request.url;
        String body = cacheEnabled ? CACHE.get(url) : null;
        ContentRequest reply;
        if (body != null) {
            reply = new ContentRequest();
            reply.responseBody = body;
            reply.statusCode = 200;
        } else {
            reply = new com.ixtania.myplay.activity.api.ApiRequest().execute(this, context);
        }
        Map<String, Object> result = parseResponse(reply);
        if (cacheEnabled) {
            CACHE.put(url, reply.responseBody);
        }
        return result;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        if (device != null) {
            return RequestSupport.modelResult(response, "response", BucketViewItem.class);
        }
        return RequestSupport.rawResult(response);
    }
}
