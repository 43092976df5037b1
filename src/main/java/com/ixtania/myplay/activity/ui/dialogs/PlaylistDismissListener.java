package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;

/**
 * It's a dismiss listener class
 * This dismiss listener will use to dismiss the dialog
 *
 */
class PlaylistDismissListener implements View.OnClickListener {

	final EditPlaylistNameDialog dialog;
	
	PlaylistDismissListener(EditPlaylistNameDialog target) {
		dialog = target;
	}
    
    @Override
    public void onClick(View v) {
    	// Closes without saving. Neither the name callback nor the server update runs.
    	dialog.dismiss();
    }
}
