package com.ixtania.myplay.activity.util;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog extension for the list to show up as a Dialog box
 */
class DropDownDialog extends Dialog {

    /**
     * The menu that built this dialog. dismiss() adds nothing beyond Dialog's own behaviour.
     */
    final DropDownMenu dropDown;

    DropDownDialog(DropDownMenu dropDown, Context context) {
        super(context);
        this.dropDown = dropDown;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
