/*
 * Parsing here has side effects. parseResponse writes the configuration into app settings through
 * the context kept from construction, and only then returns the body. A listener therefore sees
 * the reply after the settings already hold it.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the app configuration: the URL templates of the content server ("urls", saved through
 * AppPreferences.setConfigUrls under the names the getters read) and the server base URLs
 * ("servers", saved through ApiConfig.setServerUrl), and whether Music TV is offered ("tv_enabled",
 * saved through AppPreferences.setTvEnabled). The reply text also goes under "response".
 */
public class ConfigRequest extends ApiRequest {

    /**
     * Kept for the settings writes in parseResponse; getUrl ignores its own context argument.
     */
    private Context context;
    private String url;

    public ConfigRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public int getRequestId() {
        return 200404;
    }

    @Override
    public String getUrl(Context context) {
        // The URL is used as given; no placeholders are filled.
        return url;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        // Runs before any setting is written, so a reply it rejects changes nothing.
        RequestSupport.checkStatus(response);
        String body = RequestSupport.body(response);
        JSONObject config = RequestSupport.payload(body);
        JSONObject urls = config.optJSONObject("urls");
        if (urls != null) {
            Map<String, String> templates = new HashMap<String, String>();
            JSONArray names = urls.names();
            // org.json's names() returns null for an empty object, hence the null check. For
            // example, {"urls":{"home":"x"}} produces the one-entry map {home=x}, and optString
            // turns values that are not strings into their text.
            for (int i = 0; names != null && i < names.length(); i++) {
                String name = names.optString(i);
                templates.put(name, urls.optString(name));
            }
            // All templates are passed in one call, after the whole loop has finished.
            AppPreferences.getInstance(context).setConfigUrls(templates);
        }
        // optBoolean yields false when the key is missing, so a config without "tv_enabled" turns
        // the flag off rather than leaving it as it was.
        AppPreferences.getInstance(context).setTvEnabled(config.optBoolean("tv_enabled"));
        JSONObject servers = config.optJSONObject("servers");
        if (servers != null) {
            JSONArray names = servers.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String name = names.optString(i);
                // Each server URL is saved on its own as it is read; unlike the templates, no map
                // is collected first.
                ApiConfig.getInstance(context).setServerUrl(name, servers.optString(name));
            }
        }
        Map<String, Object> resultMap = new HashMap<String, Object>();
        // The unparsed body is still returned, so listeners can read any fields that were not
        // saved above.
        resultMap.put("response", body);
        return resultMap;
    }
}
