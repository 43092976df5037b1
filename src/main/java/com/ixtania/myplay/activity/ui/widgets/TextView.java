package com.ixtania.myplay.activity.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Plain text of the app's own screens; it follows the app language like LanguageTextView.
 */
public class TextView extends LanguageTextView {

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
