/*
 * Click handler that toggles read-more text. It restores the full text kept in the view's tag,
 * then reapplies the formatting: every line with a "View Less" link when expanded, or three lines
 * with "More" when collapsed.
 */
package com.ixtania.myplay.activity.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Handles the On ClickListener to show or hide 'Read More' options.
 */
final class ReadMoreClickListener extends AppUtils.ThrottledClickListener {

    final boolean expanded;
    final TextView textView;

    ReadMoreClickListener(boolean enabled, TextView textView, boolean expanded) {
        super(enabled);
        this.textView = textView;
        this.expanded = expanded;
    }

    @Override
    public void onClick(View v) {
        ViewGroup.LayoutParams lp = textView.getLayoutParams();
        textView.setLayoutParams(lp);
        // The tag must hold the full text; a null tag throws here.
        textView.setText(textView.getTag().toString(), TextView.BufferType.SPANNABLE);
        textView.invalidate();
        if (expanded) {
            AppUtils.applyReadMore(textView, -1, "View Less", false);
        } else {
            AppUtils.applyReadMore(textView, 3, "More", true);
        }
    }
}
