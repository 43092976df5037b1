/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp.model.actions;

import com.moengage.inapp.model.enums.ActionType;

public class CallAction extends Action {

    public final String number;

    public CallAction(ActionType type, String number) {
        super(type);
        this.number = number;
    }
}
