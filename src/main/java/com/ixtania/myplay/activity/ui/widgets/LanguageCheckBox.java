/*
 * Adds no behaviour of its own. Its three constructors only pass their arguments to
 * AppCompatCheckBox, and layout inflation uses the one that takes the XML attributes. Checking and
 * labels therefore work exactly as in a plain AppCompat check box.
 */
package com.ixtania.myplay.activity.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Check box whose label follows the app language.
 */
public class LanguageCheckBox extends AppCompatCheckBox {

    public LanguageCheckBox(Context context) {
        super(context);
    }

    public LanguageCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
