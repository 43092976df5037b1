package com.ixtania.myplay.activity.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Icon view drawn from glyphs: its icons are string resources (R.string.icon_...) shown as text,
 * so an icon is set with setImageResource(stringId) and coloured with setTextColor.
 */
public class GlymphTextView extends AppCompatTextView {

    public GlymphTextView(Context context) {
        super(context);
    }

    public GlymphTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlymphTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the glyph held by the given string resource. */
    public void setImageResource(int glyphRes) {
        setText(glyphRes);
    }
}
