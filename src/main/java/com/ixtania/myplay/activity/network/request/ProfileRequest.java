/*
 * Reads the user's profile, keeps only its "languages" array as a list of strings, saves that list
 * to private shared preferences and returns it. getUrl stores the application context that
 * parseResponse later writes with. The save therefore only happens when getUrl ran first with a
 * non-null context. getSavedProfile reads the same file and key back without a request.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the user's profile from the server, of which the app keeps the language ids the user
 * picked. They are saved on the device, so getSavedProfile gives them without a call.
 * Requires result: "response": ArrayList of language ids (String).
 */
public class ProfileRequest extends ApiRequest {

    private String baseUrl;
    private String userId;
    /**
     * Set by getUrl, not by the constructor, and null until then.
     */
    private Context context;

    private static final String PREFERENCES_NAME = "ixtania_profile";
    private static final String KEY_LANGUAGES = "language_ids";

    public ProfileRequest(String baseUrl, String userId) {
        this.baseUrl = baseUrl;
        this.userId = userId;
    }

    @Override
    public int getRequestId() {
        return 200408;
    }

    @Override
    public String getUrl(Context context) {
        // The application context is kept instead of the caller's, so the request holds no
        // shorter-lived context.
        this.context = context != null ? context.getApplicationContext() : null;
        return RequestSupport.query(baseUrl + "user/profile", "user_id", userId);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        RequestSupport.checkStatus(response);
        JSONObject profile = RequestSupport.payload(RequestSupport.body(response));
        ArrayList<String> languageIds = new ArrayList<String>();
        // A profile without "languages" gives an empty list, which is still saved as "[]";
        // getSavedProfile then returns an empty list, not null.
        JSONArray languages = profile.optJSONArray("languages");
        if (languages != null) {
            for (int i = 0; i < languages.length(); i++) {
                languageIds.add(languages.optString(i));
            }
        }
        if (context != null) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background. Each read replaces the previous list; ["en","hi"] is stored as that JSON
            // text.
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                    .putString(KEY_LANGUAGES, new JSONArray(languageIds).toString()).apply();
        }
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("response", languageIds);
        return resultMap;
    }

    /**
     * The language ids of the last profile read, or null when no profile was read yet.
     */
    public static ArrayList<String> getSavedProfile(Context context) {
        String saved = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGES, null);
        if (saved == null) {
            return null;
        }
        try {
            // Saved text that does not parse as a JSON array gives null, the same as when no
            // profile was saved.
            JSONArray languages = new JSONArray(saved);
            ArrayList<String> languageIds = new ArrayList<String>();
            for (int i = 0; i < languages.length(); i++) {
                languageIds.add(languages.optString(i));
            }
            return languageIds;
        } catch (JSONException e) {
            return null;
        }
    }
}
