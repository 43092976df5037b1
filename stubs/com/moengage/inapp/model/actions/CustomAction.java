/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp.model.actions;

import com.moengage.inapp.model.enums.ActionType;
import java.util.Map;

public class CustomAction extends Action {

    public final Map<String, Object> keyValuePairs;

    public CustomAction(ActionType type, Map<String, Object> keyValuePairs) {
        super(type);
        this.keyValuePairs = keyValuePairs;
    }
}
