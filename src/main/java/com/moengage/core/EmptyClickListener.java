package com.moengage.core;

import android.content.DialogInterface;

/*
* On click listener that does nothing
* */
final class EmptyClickListener implements DialogInterface.OnClickListener {

    /**
     * Ignores both arguments, so only the dialog's own button handling happens.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
            // no-op
    }
}
