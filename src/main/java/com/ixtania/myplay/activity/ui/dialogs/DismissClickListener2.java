package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;

/**
 * Cancel button handler; closes the dialog without saving.
 */
class DismissClickListener2 implements View.OnClickListener {
    final CreatePlaylistDialog dialog;

    DismissClickListener2(CreatePlaylistDialog createplaylistdialog) {
        dialog = createplaylistdialog;
    }

    public void onClick(View view){
        dialog.dismiss();    
    }
}
