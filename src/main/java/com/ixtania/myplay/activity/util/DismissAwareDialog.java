package com.ixtania.myplay.activity.util;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog that keeps the DismissListener2 it was created for.
 */
class DismissAwareDialog extends Dialog {
    final DismissListener2 owner;

    DismissAwareDialog(DismissListener2 o, Context ctx) {
        super(ctx);
        owner = o;
    }

    @Override public void dismiss() {
        super.dismiss();
    }
}
