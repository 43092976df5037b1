/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp.model.actions;

import com.moengage.inapp.model.enums.ActionType;
import com.moengage.inapp.model.enums.TrackType;

import java.util.Map;

public class TrackAction extends Action {

    public final TrackType trackType;

    public final String name;

    public final Object value;

    public Map<String, Object> attributes;

    public TrackAction(ActionType type, TrackType trackType, String name, Object value, Map<String, Object> attributes) {
        super(type);
        this.trackType = trackType;
        this.name = name;
        this.value = value;
        this.attributes = attributes;
    }
}
