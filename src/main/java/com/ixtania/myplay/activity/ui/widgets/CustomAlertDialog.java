package com.ixtania.myplay.activity.ui.widgets;

import android.content.Context;

import com.ixtania.myplay.activity.ui.dialogs.CustomAlertBuilder;

/**
 * The app's alert dialog: the CustomAlertBuilder layout (title, message, two buttons) under the
 * name its callers use, with the listener told when a dialog built on it closes.
 */
public class CustomAlertDialog extends CustomAlertBuilder {

    public CustomAlertDialog(Context context) {
        super(context);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
