/*
 * Image button for player controls with two looks. activate and deactivate each change the enabled
 * flag and the alpha together, so the dimmed look and the disabled state stay in step as long as
 * callers switch the button only through these two methods.
 */
package com.ixtania.myplay.activity.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * Player control button that can be switched off (deactivate: disabled and dimmed) and back on
 * (activate).
 */
public class ActiveButton extends AppCompatImageButton {

    /**
     * An alpha of 0.4 draws a switched-off control at 40% opacity, so it stays visible but looks
     * unavailable.
     */
    private static final float INACTIVE_ALPHA = 0.4f;

    public ActiveButton(Context context) {
        super(context);
    }

    public ActiveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActiveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void activate() {
        setEnabled(true);
        setAlpha(1f);
    }

    public void deactivate() {
        setEnabled(false);
        setAlpha(INACTIVE_ALPHA);
    }
}
