/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moe.pushlibrary;

import android.content.Context;

import com.moengage.core.EventAttributes;
import com.moengage.core.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks events and user attributes. The stand-in keeps the user's attributes and logs what it
 * tracks; it sends nothing.
 */
public class MoEHelper {

    private static MoEHelper instance;

    private final Map<String, Object> userAttributes = new HashMap<>();

    private MoEHelper() {
    }

    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MoEHelper();
        }
        return instance;
    }

    public void trackEvent(String name, EventAttributes attributes) {
        Logger.verbose("MoEHelper trackEvent() : " + name + " " + (attributes == null ? "{}" : attributes.build()));
    }

    public void setUserAttribute(String name, Object value) {
        userAttributes.put(name, value);
    }

    public Object getUserAttribute(String name) {
        return userAttributes.get(name);
    }

    /**
     * The user's id in the app.
     */
    public void setUniqueId(String id) {
        userAttributes.put("USER_ATTRIBUTE_UNIQUE_ID", id);
    }

    public void setFullName(String name) {
        userAttributes.put("USER_ATTRIBUTE_USER_NAME", name);
    }

    public void setNumber(String number) {
        userAttributes.put("USER_ATTRIBUTE_USER_MOBILE", number);
    }

    public void setEmail(String email) {
        userAttributes.put("USER_ATTRIBUTE_USER_EMAIL", email);
    }
}
