/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp.model.actions;

import com.moengage.inapp.model.enums.ActionType;
import java.util.List;

public class ConditionAction extends Action {

    public final int widgetId;

    public final List<Condition> conditions;

    public ConditionAction(ActionType type, int widgetId, List<Condition> conditions) {
        super(type);
        this.widgetId = widgetId;
        this.conditions = conditions;
    }
}
