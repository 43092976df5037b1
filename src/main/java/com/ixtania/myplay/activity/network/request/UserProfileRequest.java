package com.ixtania.myplay.activity.network.request;

import android.content.Context;

/**
 * Reads the public profile of another user from the social server, as ProfileFetchRequest does. The
 * reply text goes under "response".
 */
public class UserProfileRequest extends ProfileFetchRequest {

    public UserProfileRequest(Context context, String baseUrl, String apiKey, String userId, String url) {
        super(context, baseUrl, apiKey, userId, url);
    }

    @Override
    public int getRequestId() {
        return 200094;
    }
}
