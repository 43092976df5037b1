package com.ixtania.myplay.activity.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Player action button (lyrics, trivia, like) with an on and an off state, shown by its selected
 * state.
 */
public class TwoStatesButton extends ActiveButton {

    public TwoStatesButton(Context context) {
        super(context);
    }

    public TwoStatesButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
