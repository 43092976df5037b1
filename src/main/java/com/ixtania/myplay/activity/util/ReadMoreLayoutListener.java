/*
 * One-shot layout listener that waits until a TextView has been laid out, then cuts its text at a
 * line boundary and appends a suffix. It passes the result through AppUtils.buildReadMoreSpan so
 * the suffix can be acted on.
 */
package com.ixtania.myplay.activity.util;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Handles the OnGlobalLayout to add the 'Read More' options.
 */
final class ReadMoreLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TextView textView;
    final int maxLines;
    final String suffix;
    final boolean expandable;

    ReadMoreLayoutListener(TextView textView, int maxLines, String suffix, boolean expandable) {
        this.textView = textView;
        this.maxLines = maxLines;
        this.suffix = suffix;
        this.expandable = expandable;
    }

    @Override
    public void onGlobalLayout() {
        // Remove the listener before proceeding
        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        String displayableString;
        int lineEndIndex;
        // maxLines 0 keeps the first line only. With a line end of 40 and the suffix "More",
        // characters 0 to 36 are kept and " More" is appended, which makes room for the suffix.
        if (maxLines == 0) {
            // single line
            lineEndIndex = textView.getLayout().getLineEnd(0);
            String text = textView.getText().subSequence(0, lineEndIndex - suffix.length() + 1) + " " + suffix;
            displayableString = text;
        } else if (maxLines > 0 && textView.getLineCount() >= maxLines) {
            // cut to maxLines lines
            lineEndIndex = textView.getLayout().getLineEnd(maxLines - 1);
            String text = textView.getText().subSequence(0, lineEndIndex - suffix.length() + 1) + " " + suffix;
            displayableString = text;
        } else {
            // full text
            lineEndIndex = textView.getLayout().getLineEnd(textView.getLayout().getLineCount() - 1);
            String text = textView.getText().subSequence(0, lineEndIndex) + " " + suffix;
            displayableString = text;
        }

        textView.setText(displayableString);
        // LinkMovementMethod lets clickable spans in the text receive touches.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is parsed again with Html.fromHtml, so any markup in it is interpreted.
        textView.setText(AppUtils.buildReadMoreSpan(Html.fromHtml(textView.getText().toString()), textView, lineEndIndex,
                suffix, expandable), TextView.BufferType.SPANNABLE);
    }
}
