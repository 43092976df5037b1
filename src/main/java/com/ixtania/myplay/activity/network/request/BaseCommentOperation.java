package com.ixtania.myplay.activity.network.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the comment calls on the social server. Their replies may come wrapped as
 * {"response":{...}}; normalizeResponse takes the wrapper off so the models read the payload.
 */
public abstract class BaseCommentOperation extends ApiRequest {

    /**
     * The object under "response" when the body is a JSON object that has one; the body
     * unchanged otherwise (also when it is empty or not JSON).
     */
    protected String normalizeResponse(String body) {
        if (TextUtils.isEmpty(body)) {
            return body;
        }
        try {
            JSONObject root = new JSONObject(body);
            JSONObject inner = root.optJSONObject("response");
            return inner != null ? inner.toString() : body;
        } catch (JSONException e) {
            return body;
        }
    }
}
