package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.util.PopupOptionsDialog;

class ItemMenuClickListener implements android.view.View.OnClickListener {

    final AdFragment owner;

    ItemMenuClickListener(AdFragment owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        try {
            // The view's tag must be an Integer index into owner.mediaItems. A missing tag or
            // a bad index throws, which is caught and printed, and no sheet opens.
            int i = ((Integer) view.getTag()).intValue();
            owner.bottomSheet = new PopupOptionsDialog(owner.activity, 1, owner.mediaItems.get(i), i, owner.optionListener, owner.activity, owner.sourceName, owner.editMode, owner.offlineMode);
            owner.bottomSheet.showPopup(view);
            // The view stays disabled until the sheet is dismissed, so repeated taps cannot open
            // more sheets.
            view.setEnabled(false);
            owner.bottomSheet.setDismissListener(new DismissEnableListener3(this, view));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
