/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp.model.actions;

import com.moengage.inapp.model.enums.ActionType;

public class ShareAction extends Action {

    public final String text;

    public ShareAction(ActionType type, String text) {
        super(type);
        this.text = text;
    }
}
