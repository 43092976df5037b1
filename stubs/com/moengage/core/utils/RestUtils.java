/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.moengage.core.ConfigurationProvider;
import com.moengage.core.model.BaseRequest;
import com.moengage.core.model.SdkConfig;
import com.moengage.core.rest.RequestBuilder;

import org.json.JSONException;

public final class RestUtils {

    private RestUtils() {
    }

    /**
     * The SDK server's base URL, from SdkConfig.serverUrl.
     */
    public static Uri.Builder getBaseUriBuilder() {
        return Uri.parse(SdkConfig.getConfig().serverUrl).buildUpon();
    }

    public static RequestBuilder getBaseRequestBuilder(Uri uri, RequestBuilder.RequestType type,
                                                       BaseRequest baseRequest) {
        RequestBuilder builder = new RequestBuilder(uri, type);
        if (baseRequest.appId != null) {
            builder.addHeader("MOE-APPKEY", baseRequest.appId);
        }
        return builder;
    }

    public static BaseRequest getBaseRequest(Context context) throws JSONException {
        JsonBuilder params = new JsonBuilder();
        params.put("os", "ANDROID");
        params.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        params.put("app_id", SdkConfig.getConfig().appId);
        String token = ConfigurationProvider.getInstance(context).getPushToken();
        if (token != null) {
            params.put("push_id", token);
        }
        return new BaseRequest(SdkConfig.getConfig().appId, params);
    }
}
