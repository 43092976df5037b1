/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp.model.actions;

import com.moengage.inapp.model.enums.ActionType;

/**
 * An action of an in-app message's widget.
 */
public class Action {

    public final ActionType type;

    public Action(ActionType type) {
        this.type = type;
    }
}
