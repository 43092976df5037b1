/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp.model.actions;

import com.moengage.inapp.model.enums.ActionType;

public class SmsAction extends Action {

    public final String number;

    public final String body;

    public SmsAction(ActionType type, String number, String body) {
        super(type);
        this.number = number;
        this.body = body;
    }
}
