/*
 * A second clickable span on the terms screen that behaves like TermsLinkSpan. A tap starts the
 * stored intent through ActivityTermsOfUse, and the text is only underlined, keeping the
 * surrounding text colour.
 */
package com.ixtania.myplay.activity.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class TermsSecondaryLinkSpan extends ClickableSpan {
    final ActivityTermsOfUse activity;
    final Intent tosIntent;

    TermsSecondaryLinkSpan(ActivityTermsOfUse activityTermsOfUse, Intent intent) {
        this.activity = activityTermsOfUse;
        this.tosIntent = intent;
    }

    public void onClick(View view) {
        activity.startActivity(this.tosIntent);
    }

    public void updateDrawState(TextPaint textPaint) {
        textPaint.setUnderlineText(true);
    }
}
