/*
 * Opens an options popup for the media item whose index is held in the tapped view's Integer tag.
 * It uses the owning fragment's items, option listener, activity and source name.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.util.PopupOptionsDialog;

class DownloadButtonClickListener implements View.OnClickListener {
	final AdFragment owner;

	DownloadButtonClickListener(AdFragment owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		int i = ((Integer) v.getTag()).intValue();
		owner.bottomSheet = new PopupOptionsDialog(owner.activity.getBaseContext(), 1, owner.mediaItems.get(i), i, owner.optionListener, owner.activity, owner.sourceName,true,true);
	    owner.bottomSheet.showPopup(v);
        // Disabled so repeated taps cannot open another popup. The dismiss listener enables it
        // again.
        v.setEnabled(false);
        owner.bottomSheet.setDismissListener(new DismissEnableListener4(this, v));
	}
}
