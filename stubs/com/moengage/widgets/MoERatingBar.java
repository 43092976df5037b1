/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * The rating widget of an in-app message.
 */
public class MoERatingBar extends RatingBar {

    public MoERatingBar(Context context) {
        super(context);
    }

    public MoERatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
