/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp.model.actions;

import java.util.List;

import org.json.JSONObject;

/**
 * Actions to run when the filter matches the widget's input.
 */
public class Condition {

    public final JSONObject filter;

    public final List<Action> actions;

    public Condition(JSONObject filter, List<Action> actions) {
        this.filter = filter;
        this.actions = actions;
    }
}
