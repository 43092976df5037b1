/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp.model.actions;

import com.moengage.inapp.model.enums.ActionType;

public class CopyAction extends Action {

    public final String text;

    public final String label;

    public CopyAction(ActionType type, String text, String label) {
        super(type);
        this.text = text;
        this.label = label;
    }
}
