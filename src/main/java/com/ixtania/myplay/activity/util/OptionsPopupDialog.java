package com.ixtania.myplay.activity.util;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog extension for the options list to show up as a Dialog box
 */
class OptionsPopupDialog extends Dialog {
    /**
     * The popup that built this dialog; this class only stores it and never reads it.
     */
    final OptionsPopup3 owner;

    OptionsPopupDialog(OptionsPopup3 option_popup, Context context) {
        super(context);
        owner = option_popup;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
