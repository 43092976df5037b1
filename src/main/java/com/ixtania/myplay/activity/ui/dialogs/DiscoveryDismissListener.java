package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;

/**
 * It's a dismiss listener
 * To dismiss the discovery trend dialog
 *
 */
class DiscoveryDismissListener implements View.OnClickListener {
	
	final DiscoveryTrendDialog dialog;
	
	DiscoveryDismissListener(DiscoveryTrendDialog attachedDialog){
		this.dialog = attachedDialog;
	}

	@Override
	public void onClick(View v) {
		// The close button leaves the show-again preference unchanged.
		dialog.dismiss();
	}

}
