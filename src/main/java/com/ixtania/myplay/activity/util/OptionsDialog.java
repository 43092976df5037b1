package com.ixtania.myplay.activity.util;

import android.app.Dialog;
import android.content.Context;

/** The dialog an options popup shows its rows in. */
class OptionsDialog extends Dialog {
    final OptionsPopup owner;

    OptionsDialog(OptionsPopup owner, Context context) {
        super(context);
        this.owner = owner;
    }
}
