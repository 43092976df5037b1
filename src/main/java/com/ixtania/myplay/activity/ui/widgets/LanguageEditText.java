/*
 * Adds no behaviour of its own. Its three constructors only pass their arguments to
 * AppCompatEditText, and layout inflation uses the one that takes the XML attributes. Text, hint
 * and input therefore work exactly as in a plain AppCompat edit field.
 */
package com.ixtania.myplay.activity.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field whose text and hint follow the app language.
 */
public class LanguageEditText extends AppCompatEditText {

    public LanguageEditText(Context context) {
        super(context);
    }

    public LanguageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
