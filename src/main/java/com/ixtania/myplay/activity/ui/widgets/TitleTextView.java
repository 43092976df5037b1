package com.ixtania.myplay.activity.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Title text of screens and sections; it follows the app language like LanguageTextView.
 */
public class TitleTextView extends LanguageTextView {

    public TitleTextView(Context context) {
        super(context);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
