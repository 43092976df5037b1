package com.ixtania.myplay.activity.util;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog that keeps the MediaOptionsPopup it was created for.
 */
class DismissAwareDialog extends Dialog {
    final MediaOptionsPopup owner;

    DismissAwareDialog(MediaOptionsPopup owner, Context ctx) {
        super(ctx);
        this.owner = owner;
    }

    @Override public void dismiss() {
        super.dismiss();
    }
}
