/*
 * Closes the create-playlist dialog when its cancel button is tapped, without saving or sending
 * anything.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final CreatePlaylistDialog dialog;

    DismissClickListener2(CreatePlaylistDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view){
        dialog.dismiss();    
    }
}
