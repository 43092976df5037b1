/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp.model.actions;

import com.moengage.inapp.model.enums.ActionType;
import com.moengage.inapp.model.enums.InputType;

import java.util.List;

public class UserInputAction extends Action {

    public final InputType inputType;

    public final int widgetId;

    public final List<Action> actions;

    public UserInputAction(ActionType type, InputType inputType, int widgetId, List<Action> actions) {
        super(type);
        this.inputType = inputType;
        this.widgetId = widgetId;
        this.actions = actions;
    }
}
