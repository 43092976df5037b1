package com.ixtania.myplay.activity.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ActiveButton whose two states are named by State.
 */
public class TwoStatesActiveButton extends ActiveButton {

    public enum State {
        ACTIVE, INACTIVE
    }

    public TwoStatesActiveButton(Context context) {
        super(context);
    }

    public TwoStatesActiveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
