/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp.model.actions;

import com.moengage.inapp.model.enums.ActionType;
import com.moengage.inapp.model.enums.NavigationType;

import java.util.Map;

public class NavigationAction extends Action {

    public final NavigationType navigationType;

    public final String url;

    public final Map<String, Object> extras;

    public NavigationAction(ActionType type, NavigationType navigationType, String url, Map<String, Object> extras) {
        super(type);
        this.navigationType = navigationType;
        this.url = url;
        this.extras = extras;
    }
}
