/*
 * A clickable span for the terms text: a tap starts the activity described by the intent given at
 * construction. updateDrawState does not call super, so ClickableSpan's default link colour is
 * skipped and the link is only underlined.
 */
package com.ixtania.myplay.activity.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class TermsLinkSpan extends ClickableSpan {
    final ActivityTermsOfUse activity;
    final Intent tosIntent;
    TermsLinkSpan(ActivityTermsOfUse activityTermsOfUse, Intent intent) {
        this.activity = activityTermsOfUse;
        this.tosIntent = intent;
    }

    public void onClick( View view) {
        this.activity.startActivity(this.tosIntent);
    }

    public void updateDrawState( TextPaint textPaint) {
        textPaint.setUnderlineText(true);
    }
}
