/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.pushbase.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.moengage.core.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps received push messages in the SDK's inbox (its own shared preferences, newest last).
 */
public final class PushInboxHelper {

    private PushInboxHelper() {
    }

    public static void addMessageToInbox(Context context, Bundle payload) {
        SharedPreferences prefs = context.getSharedPreferences("moengage_inbox", Context.MODE_PRIVATE);
        try {
            JSONArray messages = new JSONArray(prefs.getString("messages", "[]"));
            JSONObject message = new JSONObject();
            for (String key : payload.keySet()) {
                message.put(key, String.valueOf(payload.get(key)));
            }
            messages.put(message);
            prefs.edit().putString("messages", messages.toString()).apply();
        } catch (JSONException e) {
            Logger.error("PushInboxHelper addMessageToInbox() : ", e);
        }
    }

    /**
     * Nothing beyond storing is done with an inbox message here.
     */
    public static void processInboxPayload(Context context, Bundle payload) {
        Logger.verbose("PushInboxHelper processInboxPayload() : " + payload.keySet());
    }
}
