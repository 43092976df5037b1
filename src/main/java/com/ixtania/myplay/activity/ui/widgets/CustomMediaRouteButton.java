package com.ixtania.myplay.activity.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.mediarouter.app.MediaRouteButton;

/**
 * Cast button whose icon can be tinted to the toolbar colour.
 */
public class CustomMediaRouteButton extends MediaRouteButton {

    public CustomMediaRouteButton(Context context) {
        super(context);
    }

    public CustomMediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tints the cast icon with the given colour resource. */
    public void setColor(int colorRes) {
        Drawable icon = ContextCompat.getDrawable(getContext(), androidx.mediarouter.R.drawable.mr_button_light);
        if (icon == null) {
            return;
        }
        icon = DrawableCompat.wrap(icon).mutate();
        DrawableCompat.setTint(icon, ContextCompat.getColor(getContext(), colorRes));
        setRemoteIndicatorDrawable(icon);
    }
}
