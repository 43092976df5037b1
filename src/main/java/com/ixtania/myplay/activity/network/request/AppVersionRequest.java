/*
 * Asks the server's version_check endpoint about a package and version name. The reply is mapped
 * onto a VersionCheckResponse and stored under "response_key_version_check".
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.VersionCheckResponse;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks whether a newer version of the app is out.
 * Requires result: "response_key_version_check": VersionCheckResponse.
 */
public class AppVersionRequest extends ApiRequest {

    private String baseUrl;
    private String packageName;
    private String versionName;

    /**
     * Package and version name are used as given. The check applies to whatever pair the caller
     * passes, not necessarily the installed app.
     */
    public AppVersionRequest(String baseUrl, String packageName, String versionName) {
        this.baseUrl = baseUrl;
        this.packageName = packageName;
        this.versionName = versionName;
    }

    @Override
    public int getRequestId() {
        return 200075;
    }

    @Override
    public String getUrl(Context context) {
        // Both values travel as query pairs. "content/version_check" is appended to baseUrl, which
        // must end with '/' for the path to join.
        return RequestSupport.query(baseUrl + "content/version_check", "package", packageName, "version", versionName);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        // modelResult reads the reply into the model class and places it under the given key,
        // which is where the listener looks for it.
        return RequestSupport.modelResult(response, "response_key_version_check", VersionCheckResponse.class);
    }
}
