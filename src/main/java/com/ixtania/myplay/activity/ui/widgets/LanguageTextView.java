package com.ixtania.myplay.activity.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView used for all text that follows the app language. setFont(true) switches the text to
 * the bold face of the current typeface, setFont(false) back to the normal face.
 */
public class LanguageTextView extends AppCompatTextView {

    public LanguageTextView(Context context) {
        super(context);
    }

    public LanguageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFont(boolean bold) {
        setTypeface(Typeface.create(getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL));
    }
}
