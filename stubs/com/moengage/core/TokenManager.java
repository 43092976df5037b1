/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core;

import android.content.Context;

import com.moengage.core.rest.RequestBuilder;
import com.moengage.core.rest.Response;
import com.moengage.core.rest.RestClient;
import com.moengage.core.utils.RestUtils;

import org.json.JSONObject;

/**
 * Sends the stored push token to the SDK's server and marks it sent.
 */
public class TokenManager {

    public void syncPushToken(final Context context) {
        TaskManager.getInstance(context).startTask(new com.moengage.core.executor.SdkTask(context) {
            @Override
            public com.moengage.core.executor.TaskResult execute() {
                ConfigurationProvider provider = ConfigurationProvider.getInstance(context);
                String token = provider.getPushToken();
                if (token == null) {
                    return taskResult;
                }
                try {
                    RequestBuilder request = RestUtils.getBaseRequestBuilder(
                            RestUtils.getBaseUriBuilder().appendEncodedPath("v2/device/token").build(),
                            RequestBuilder.RequestType.POST, RestUtils.getBaseRequest(context));
                    JSONObject body = new JSONObject();
                    body.put("push_id", token);
                    request.addBody(body);
                    Response response = new RestClient(request.build()).executeRequest();
                    provider.setPushTokenSent(ResponseUtils.isSuccessful(response));
                } catch (Exception e) {
                    Logger.error("TokenManager syncPushToken() : ", e);
                }
                return taskResult;
            }

            @Override
            public boolean isSynchronous() {
                return false;
            }

            @Override
            public String getTaskTag() {
                return "SYNC_PUSH_TOKEN";
            }
        });
    }
}
