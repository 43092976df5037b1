/*
 * Adds no behaviour of its own. Its three constructors only pass their arguments to
 * AppCompatButton, and layout inflation uses the one that takes the XML attributes. It therefore
 * acts exactly like a plain AppCompat button.
 */
package com.ixtania.myplay.activity.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button whose label follows the app language.
 */
public class LanguageButton extends AppCompatButton {

    public LanguageButton(Context context) {
        super(context);
    }

    public LanguageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
