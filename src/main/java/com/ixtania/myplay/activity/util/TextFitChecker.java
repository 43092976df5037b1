/*
 * Size tester for AutoResizeTextView. Each call sets the view's paint to a candidate size,
 * measures the text's width and height, and checks that box against the available space. It
 * returns -1 when the text fits and 1 when the text must shrink, never 0.
 */
package com.ixtania.myplay.activity.util;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.Log;

class TextFitChecker implements AutoResizeTextView.SizeTester {

    final AutoResizeTextView textView;

    final RectF textBounds;

    TextFitChecker(AutoResizeTextView autoResizeTextView) {
        textView = autoResizeTextView;
        textBounds = new RectF();
    }

    @TargetApi(16)
    @Override
    public int testSize(int suggestedSize, RectF availableSpace) {
        // This changes the shared paint, which keeps the last tested size after the call returns.
        textView.paint.setTextSize(suggestedSize);

        final String text = textView.getText().toString();
        final boolean singleline = textView.getMaxLines() == 1;

        if (singleline) {
            textBounds.bottom = textView.paint.getFontSpacing();
            textBounds.right = textView.paint.measureText(text);
        } else {
            // Multi-line text is wrapped at widthLimit with the view's line spacing; text with too
            // many lines fails before any size check.
            StaticLayout layout = new StaticLayout(text, textView.paint,
                    textView.widthLimit, Layout.Alignment.ALIGN_NORMAL, textView.spacingMult,
                    textView.spacingAdd, true);
            Log.d("NLN", "Current Lines = " + layout.getLineCount());
            Log.d("NLN", "Max Lines = " + textView.getMaxLines());
            // Return early if we have more lines.
            if (textView.getMaxLines() != -1 && layout.getLineCount() > textView.getMaxLines()) {
                return 1;
            }
            textBounds.bottom = layout.getHeight();
            int maxWidth = -1;
            for (int i = 0; i < layout.getLineCount(); i++) {
                if (maxWidth < layout.getLineWidth(i)) {
                    maxWidth = (int) layout.getLineWidth(i);
                }
            }
            textBounds.right = maxWidth;
        }

        // The box is moved to the origin so that only size is compared. With available space from
        // 0,0 to 300,100, lines of width 280 and height 120 do not fit, so 1 is returned.
        textBounds.offsetTo(0, 0);
        if (availableSpace.contains(textBounds)) {
            return -1;
        }
        // Otherwise, make the text smaller.
        return 1;
    }
}
