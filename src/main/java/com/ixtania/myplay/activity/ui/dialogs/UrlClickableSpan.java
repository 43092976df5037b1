/*
 * Clickable span wrapping a URLSpan in MiAccountDialog text; a tap logs the span, dismisses the
 * dialog and starts the login activity instead of opening the link.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.ixtania.myplay.activity.util.AppLogger;

class UrlClickableSpan extends ClickableSpan {
    final MiAccountDialog dialog;
    final URLSpan urlSpan;

    UrlClickableSpan(MiAccountDialog owner, URLSpan span) {
        this.dialog = owner;
        this.urlSpan = span;
    }

    @Override
    public void onClick(View widget) {
        AppLogger.log("Clicked on :::::: " + urlSpan);
        dialog.dismiss();
        dialog.startLoginActivity();
    }

}
