/*
 * Sends the given continue-listening items as a JSON POST body to the user/continue_listening path
 * and reads back the list the server returns. getPostData serialises the stored list with
 * RequestSupport.gson. parseResponse checks the status, then reads the items array of the reply
 * payload into ContinueListeningItem objects.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Saves where the user stopped listening and reads back the continue-listening list.
 * Requires result: "result_key_stream_history": List of ContinueListeningItem.
 */
public class ContinueListeningRequest extends ApiRequest {

    private String baseUrl;
    private String userId;
    private ArrayList<ContinueListeningItem> items;

    public ContinueListeningRequest(String baseUrl, String userId, long contentId, String first, String second, Map<String, List<String>> extras, ArrayList<ContinueListeningItem> items) {
        this.baseUrl = baseUrl;
        this.userId = userId;
        this.items = items;
    }

    @Override
    public int getRequestId() {
        return 200070;
    }

    @Override
    public String getUrl(Context context) {
        // Only user_id goes in the URL; the items travel in the body.
        return RequestSupport.query(baseUrl + "user/continue_listening", "user_id", userId);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getPostData() {
        // The list is kept by reference and turned into JSON only at send time. Changes made to it
        // after construction and before sending therefore show up in the body.
        return RequestSupport.gson().toJson(items);
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        // The status is checked first; only after that call returns is the body read as the
        // payload and its items array converted.
        RequestSupport.checkStatus(response);
        JSONObject history = RequestSupport.payload(RequestSupport.body(response));
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("result_key_stream_history", RequestSupport.list(history, "items", ContinueListeningItem.class));
        return resultMap;
    }
}
