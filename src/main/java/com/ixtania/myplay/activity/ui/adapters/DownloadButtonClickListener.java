package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.BottomSheetUtils;

/**
 * Opens the item's action bottom sheet from its download button.
 */
class DownloadButtonClickListener implements View.OnClickListener {
	final AdFragment owner;

	DownloadButtonClickListener(AdFragment adfragment) {
		owner = adfragment;
	}

	public void onClick(View v) {
		// The view tag must be an Integer index into owner.items.
		int i = ((Integer) v.getTag()).intValue();
		owner.bottomSheet = new BottomSheetUtils(owner.activity.getBaseContext(), 1, (MediaItem)owner.items.get(i), i, owner.actionListener, owner.activity, owner.parentFragment, owner.sourceSection, owner.subSourceSection,true,true);
	    owner.bottomSheet.show(v);
        // Disabling the button blocks a second sheet from opening while one is shown. The dismiss
        // listener enables it again.
        v.setEnabled(false);
        owner.bottomSheet.setOnDismissListener(new DismissEnableListener4(this, v));
	}
}
