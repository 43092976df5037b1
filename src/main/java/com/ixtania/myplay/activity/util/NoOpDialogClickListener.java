/*
 * Dialog click listener that ignores every click, leaving only the dialog's own default handling.
 */
package com.ixtania.myplay.activity.util;

import android.content.DialogInterface;

/**
 * NoOp implementation of DialogInterface.OnClickListener
 */
final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
